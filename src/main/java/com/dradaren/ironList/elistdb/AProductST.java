package com.dradaren.ironList.elistdb;

import ch.mbh.eList.Defines;
import ch.mbh.eList.Globals;
import ch.mbh.eList.properties.utils.AProductTableColumn;

import java.awt.Color;
import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class defines a straight iron item.
 * <p>
 * @see eList.Model
 */
public class AProductST extends AProduct implements Serializable {

    /**
     * Changing this value makes previously serialized ST products unreadable.
     */
    static final long serialVersionUID = 6618496328677082635L;

    /** steel diameter */
    private int mD;

    
    /**
     * Simple Constructor with termination key.
     * 
     * @param pTerminatorKey the termination key
     */
    public AProductST(String pTerminatorKey) {
        super(pTerminatorKey);
    }

    /**
     * Constructor with StringTokenizer and termination key.
     * 
     * @param pTokenizer the prepared StringTokenizer
     * @param pTerminatorKey the termination key
     */
    public AProductST(StringTokenizer pTokenizer, String pTerminatorKey) {
        super(pTerminatorKey);
        // set the line parameters
        setMovable(true);
        setResizeable(true);
        setLayer(40);

        loadFromTokenizer(pTokenizer);
    }
    
    /**
     * Constructor with steel diameter and termination key.
     * 
     * @param pSteelDiameter the steel diameter
     * @param pTerminatorKey the termination key
     */
    public AProductST(int pSteelDiameter, String pTerminatorKey) {
        super(pTerminatorKey);
        // set the line parameters
        setMovable(true);
        setResizeable(true);
        setLayer(40);

        // Only D is set here. Delta L is not set in this constructor, unlike the tokenizer path.
        mD = pSteelDiameter;
        
        // Only this constructor sets art and steel qualities. The tokenizer constructor leaves
        // them as they are.
        setArt(1);
        setSteelQualities(0);
    }
    

    /**
     * Returns the table values.
     * 
     * @return the table values
     */
    public Object[] getTableValues() {
        int col = 0;
        // One slot per header entry, plus a last one that holds this product.
        Object [] table = new Object[Defines.PRODUCT_TABLE_HEADER_ST.length+1];
        table[col++] = "type";    
        table[col++] = this.getKey();
        table[col++] = new Integer(this.getD());
        table[col++] = new Integer(this.getDeltaL());
        table[col++] = this; 
        return table;
    }
    
    /**
     * Returns a vector containing the table's columns.
     * 
     * @return the table's columns
     */
    public Vector<AProductTableColumn> getTableColumns() {
        // Built once and cached. The column indices follow getTableValues.
        if (mTableColumns == null) {
            mTableColumns = new Vector<AProductTableColumn>();
            mTableColumns.add(new AProductTableColumn(0, Defines.PRODUCT_TABLE_HEADER_ST[0], String.class, false));
            mTableColumns.add(new AProductTableColumn(1, Defines.PRODUCT_TABLE_HEADER_ST[1], String.class, false));
            mTableColumns.add(new AProductTableColumn(2, Defines.PRODUCT_TABLE_HEADER_ST[2], Integer.class, false));
            mTableColumns.add(new AProductTableColumn(3, Defines.PRODUCT_TABLE_HEADER_ST[3], Integer.class, false));
        }

        return mTableColumns;
    }

    
    /**
     * Create the shape of the product and set its colors.
     */
    public void createShape() {

        super.createShape();

        // use model's "fill color" for this shape
        mShapeFillColor = Globals.getModel().getProductFillColor();
        mShapeColor = Color.black;
    }


    /**
     * Update the shape.
     * <p>
     * The shape is completely recalculated and repainted.
     */
    protected void refreshShape() {

        super.refreshShape();
    }


    /**
     * Set the steel diameter.
     *
     * @param pD the steel diameter
     */
    protected void setD(int pD) {
        mD = pD;
    }


    /**
     * Get the steel diameter.
     *
     * @return the steel diameter
     */
    public int getD() {
        return mD;
    }


    /**
     * Load attributes of a product from the database and store
     * the loaded values to the class variables.
     *
     * @param pTokenizer the prepared tokenizer
     * @throws NoSuchElementException   if there is no more element in this
     *          StringTokenizer
     */
    public void loadFromTokenizer(StringTokenizer pTokenizer) throws NoSuchElementException {
        // Token order is D, then delta L, read directly with nextToken. A missing token throws
        // NoSuchElementException, and a non-numeric one throws NumberFormatException. Values
        // already set are kept.
        try {
            // load the text messages to the class variables
            setD(Integer.parseInt(pTokenizer.nextToken()));
            setDeltaL(Integer.parseInt(pTokenizer.nextToken()));
        } catch (NoSuchElementException nex) {
            throw nex;
        }
    }

    /**
     * Returns a string representation of the product.
     * 
     * @return the string representation
     */
    public String toString() {
        // Gives "PRODUCT_NAME_ST".
        return "PRODUCT_NAME_" + this.getType();
    }

    public String getType() {
        return "ST";
    }
 
}
