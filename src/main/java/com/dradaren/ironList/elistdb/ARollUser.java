package com.dradaren.ironList.elistdb;

import ch.mbh.eList.Defines;
import ch.mbh.eList.properties.utils.AProductTableColumn;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is the base class for all user defined rollsets.
 */
public class ARollUser extends AProduct implements Serializable {

	static final long serialVersionUID = -2634880007143268861L;
	
    /** the value which defines the BD number */
    protected int mBD;
    
    /** the roll ID */
    protected transient String mRollID;

    /**
     * Constructor with the key of the roll set
     * 
     * @param pKey the key
     */
    public ARollUser(String pKey) {
        // This extends AProduct directly, not ARoll, so it has no diameter range, factor or
        // tolerances, only a BD number.
        super(pKey);
    	setMovable(true);
    	setResizeable(true);
        setLayer(40);
    }
    

    /**
     * Returns the table values.
     * 
     * @return the table values
     */
    public Object[] getTableValues() {
        int col = 0;
        // Four slots are filled: type, key, BD and this product. The header therefore needs at
        // least three entries.
        Object [] table = new Object[Defines.PRODUCT_TABLE_HEADER_ROLLSET.length+1];
        table[col++] = "type";    
        table[col++] = this.getKey();
        table[col++] = new Integer(this.getBD());
        table[col++] = this;
        return table;
    }
    
    /**
     * Returns a vector containing the table's columns.
     * 
     * @return the table's columns
     */
    public Vector<AProductTableColumn> getTableColumns() {
        // Built once and cached. The three indices match getTableValues.
        if (mTableColumns == null) {
            mTableColumns = new Vector<AProductTableColumn>();
            mTableColumns.add(new AProductTableColumn(0, Defines.PRODUCT_TABLE_HEADER_ROLLSET[0], String.class, false));
            mTableColumns.add(new AProductTableColumn(1, Defines.PRODUCT_TABLE_HEADER_ROLLSET[1], String.class, false));
            mTableColumns.add(new AProductTableColumn(2, Defines.PRODUCT_TABLE_HEADER_ROLLSET[2], Integer.class, false));
        }

        return mTableColumns;
    }
    
    
    /**
     * Creates the roll symbol.
     * <p>
     * Don't call this method directly.
     */
    public void createShape() {

    	super.createShape();

    }
    
    
    /**
     * Update the shape (refresh it after changes).
     * <p>
     * The shape is completely recalculated and repainted.
     */
    protected void refreshShape() {
    	super.refreshShape();
    }
    
    
    /**
     * Set the BD number.
     * 
     * @param pBD the BD number
     */
    public void setBD(int pBD) {
        mBD = pBD;
    }
    
    
    /**
     * Return the BD number.
     * 
     * @return the BD number
     */
    public int getBD() {
        return mBD;
    }
    
    
    /**
     * Set the roll ID.
     * 
     * @param pRollID the roll ID
     */
    public void setRollID(String pRollID) {
        // The roll ID is transient and becomes null after deserialization, while the BD number is
        // kept.
        mRollID = pRollID;
    }
    
    
    /**
     * Return the roll ID.
     * 
     * @return the roll ID
     */
    public String getRollID() {
        return mRollID;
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
        // Only the BD number is read from the record. A non-numeric token throws
        // NumberFormatException, which is not caught here.
        try {
            // load the  values to the class variables
            setBD(Integer.parseInt(getNextElement(pTokenizer)));
        } catch (NoSuchElementException nex) {
            throw nex;
        }
    }
    
    
    /**
     * Returns the string representation of the roll set.
     * 
     * @return the string representation
     */
    public String toString() {
        // The text is just the BD number. For example, 160 gives "160".
        return String.valueOf(getBD());
    }


	/**
	 * Returns the itemstring type character of the current 
	 * roll object.
	 * 
	 * @return <code>null</code> (no type character)
	 */
	public String getType() {
		// No type string. This differs from the ARoll subclasses, which each return their own.
		return null;
	}

}
