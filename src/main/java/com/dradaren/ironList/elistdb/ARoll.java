package com.dradaren.ironList.elistdb;

import ch.mbh.eList.Defines;
import ch.mbh.eList.properties.utils.AProductTableColumn;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is the base class for all roll diameters.
 * <p>
 * The iron list construction ARollSet contains several ARoll
 * objects.
 * 
 * @see AProductTable
 */
public class ARoll extends AProduct implements Serializable {

    static final long serialVersionUID = 2113220358817146053L;

    /** minimal diameter in the range */
    protected int mDmin;
    /** maximal diameter in the range */
    protected int mDmax;
    /** the value which defines the BD / BR factor */
    protected int mBRFactor;
    /** minimal internal diameter */
    protected int mBDmin;
    
    /** positive allowance */
    protected int mTolerancePlus;
    /** negative allowance */
    protected int mToleranceMinus;
    
    /** minimal length to a bend */
    protected int mAmin;
    /** minimal length to fill the roll diameter and bend again */
    protected int mBmin;
    /** minimal length between two bends */
    protected int mLmin0;
    
    // roll terminology
    protected String mTerminology;

    // the practical BD
    protected transient int mBD;
    
    /**
     * Constructor with the key of the roll
     * 
     * @param pKey the key
     */
    public ARoll(String pKey) {
        // The constructor loads nothing. All limits stay 0 until loadFromTokenizer or the setters
        // run.
        super(pKey);
    	setMovable(true);
    	setResizeable(true);
        setLayer(40);
        setPlan(-1);
    }
    

    /**
     * Returns the table values.
     * 
     * @return the table values
     */
    public Object[] getTableValues() {
        int col = 0;
        // Twelve slots are filled: type, key, nine values and this product. The header therefore
        // needs at least eleven entries.
        Object [] table = new Object[Defines.PRODUCT_TABLE_HEADER_ROLL.length+1];
        table[col++] = "type";    
        table[col++] = this.getKey();
        table[col++] = new Integer(this.getDmin());
        table[col++] = new Integer(this.getDmax());
        table[col++] = new Integer(this.getBRFactor());
        table[col++] = new Integer(this.getBDmin());
        table[col++] = new Integer(this.getTolerancePlus());
        table[col++] = new Integer(this.getToleranceMinus());
        table[col++] = new Integer(this.getAmin());
        table[col++] = new Integer(this.getBmin());
        table[col++] = new Integer(this.getLmin0());
        table[col++] = this;
        return table;
    }
    
    /**
     * Returns a vector containing the table's columns.
     * 
     * @return the table's columns
     */
    public Vector<AProductTableColumn> getTableColumns() {
        // Built once and cached. The eleven indices match the value order in getTableValues.
        if (mTableColumns == null) {
            mTableColumns = new Vector<AProductTableColumn>();
            mTableColumns.add(new AProductTableColumn(0, Defines.PRODUCT_TABLE_HEADER_ROLL[0], String.class, false));
            mTableColumns.add(new AProductTableColumn(1, Defines.PRODUCT_TABLE_HEADER_ROLL[1], String.class, false));
            mTableColumns.add(new AProductTableColumn(2, Defines.PRODUCT_TABLE_HEADER_ROLL[2], Integer.class, false));
            mTableColumns.add(new AProductTableColumn(3, Defines.PRODUCT_TABLE_HEADER_ROLL[3], Integer.class, false));
            mTableColumns.add(new AProductTableColumn(4, Defines.PRODUCT_TABLE_HEADER_ROLL[4], Integer.class, false));
            mTableColumns.add(new AProductTableColumn(5, Defines.PRODUCT_TABLE_HEADER_ROLL[5], Integer.class, false));
            mTableColumns.add(new AProductTableColumn(6, Defines.PRODUCT_TABLE_HEADER_ROLL[6], Integer.class, false));
            mTableColumns.add(new AProductTableColumn(7, Defines.PRODUCT_TABLE_HEADER_ROLL[7], Integer.class, false));
            mTableColumns.add(new AProductTableColumn(8, Defines.PRODUCT_TABLE_HEADER_ROLL[8], Integer.class, false));
            mTableColumns.add(new AProductTableColumn(9, Defines.PRODUCT_TABLE_HEADER_ROLL[9], Integer.class, false));
            mTableColumns.add(new AProductTableColumn(10, Defines.PRODUCT_TABLE_HEADER_ROLL[10], Integer.class, false));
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
     * Set the lowest diameter of the set range (default value).
     * 
     * @param pDmin the lowest diameter of the range
     */
    protected void setDmin(int pDmin) {
        mDmin = pDmin;
    }
    
    
    /**
     * Return the lowest diameter of the set range.
     * 
     * @return the lowest diameter of the range
     */
    public int getDmin() {
        return mDmin;
    }
    
    
    /**
     * Set the highest diameter of the set range (default value).
     * 
     * @param pDmax the highest diameter of the range
     */
    protected void setDmax(int pDmax) {
        mDmax = pDmax;
    }
    
    
    /**
     * Return the highest diameter of the set range
     * 
     * @return the highest diameter of the range
     */
    public int getDmax() {
        return mDmax;
    }


    /**
     * Set the RC factor which defines the multiplicator of
     * steel diameter to calculate roll BD (BD = D * rc).
     *
     *  @param pBRFactor the RC factor
     */
    public void setBRFactor(int pBRFactor) {
        mBRFactor = pBRFactor;
    }


    /**
     * Return the RC factor which defines the multiplicator of steel diameter
     * to calculate roll BD.
     * <p>
     * BD = D * RC.
     * 
     * @return the RC factor
     */
    public int getBRFactor() {
        return mBRFactor;
    }
    
    
    /**
     * Return the minimal internal diameter (BDmin)
     * of the roll.
     * 
     * @return the minimal internal diameter
     */
    public int getBDmin() {
        return mBDmin;
    }
    
    
    /**
     * Set the minimal internal diameter (BDmin)
     * of the roll.
     * 
     * @param pBDmin the minimal internal diameter
     */
    public void setBDmin(int pBDmin) {
        mBDmin = pBDmin;
    }
    
    
    /**
     * Set the positive allowance of the roll diameter.
     * 
     * @param pTolerancePlus the positive allowance of the roll diameter
     */
    public void setTolerancePlus(int pTolerancePlus) {
        mTolerancePlus = pTolerancePlus;
    }
    
    
    /**
     * Return the positive allowance of the roll diameter.
     * 
     * @return the positive allowance of the roll diameter
     */
    public int getTolerancePlus() {
        return mTolerancePlus;
    }
    
    
    /**
     * Set the negative allowance of the roll diameter.
     * 
     * @param pToleranceMinus the negative allowance of the roll diameter
     */
    public void setToleranceMinus(int pToleranceMinus) {
        mToleranceMinus = pToleranceMinus;
    }
    
    
    /**
     * Return the negative allowance of the roll diameter.
     * 
     * @return the negative allowance of the roll diameter
     */
    public int getToleranceMinus() {
        return mToleranceMinus;
    }
    
    
    /**
     * The minimal length to a product bend relating to the
     * diameter of the roll.
     * <p>
     * @return the minimal length to a product bend
     */
    public int getAmin() {
        return mAmin;
    }

    
    /**
     * Set the minimal length to a product bend relating to the
     * diameter of the roll.
     * 
     * @param pAmin the minimal length to a product bend
     */
    public void setAmin(int pAmin) {
        mAmin = pAmin;
    }
    
    
    /**
     * The minimal length to fill the roll diameter and
     * bend again.
     * 
     * @return the minimal length to fill the roll
     */
    public int getBmin() {
        return mBmin;
    }
    
    
    /**
     * Set the minimal length to fill the roll diameter and
     * bend again.
     * 
     * @param pBmin the minimal length to fill the roll
     */
    public void setBmin(int pBmin) {
        mBmin = pBmin;
    }
    
    
    /**
     * Get the minimal length between two bends
     * (lower limit for 0° bend).
     * 
     * @return the minimal length between two bends
     */
    public int getLmin0() {
        return mLmin0;
    }
    
    
    /**
     * Set the minimal length between two bends
     * (lower limit for 0° bend).
     * 
     * @param pLmin0 the minimal length between two bends
     */
    public void setLmin0(int pLmin0) {
        this.mLmin0 = pLmin0;
    }

    
    /**
     * Set the roll terminology.
     * 
     * @param pTerminology the roll terminology
     */
    protected void setTerminology(String pTerminology) {
        mTerminology = pTerminology;
    }

    
    /**
     * Get the roll terminology.
     * 
     * @return the roll terminology
     */
    public String getTerminology() {
        return mTerminology;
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
        // Token order is Dmin, Dmax, factor, BDmin, plus tolerance, minus tolerance, Amin, Bmin,
        // Lmin0. Terminology and practical BD are not read. A short record keeps the fields read
        // before the missing one.
        try {
            setDmin(Integer.parseInt(getNextElement(pTokenizer)));
            setDmax(Integer.parseInt(getNextElement(pTokenizer)));
            setBRFactor(Integer.parseInt(getNextElement(pTokenizer)));
            setBDmin(Integer.parseInt(getNextElement(pTokenizer)));
            setTolerancePlus(Integer.parseInt(getNextElement(pTokenizer)));
            setToleranceMinus(Integer.parseInt(getNextElement(pTokenizer)));
            setAmin(Integer.parseInt(getNextElement(pTokenizer)));
            setBmin(Integer.parseInt(getNextElement(pTokenizer)));
            setLmin0(Integer.parseInt(getNextElement(pTokenizer)));
        } catch (NoSuchElementException nex) {
            throw nex;
        }
    }


    /**
     * Return the roll diameter which fits to the given steel diameter.
     * <p>
     * A roll is valid for a given range of steel diameters.
     * 
     * @param pD the given steel diameter
     * @return the roll diameter for the given steel diameter
     * if the steel diameter is in this roll's range<br>
     * Otherwise <tt>0</tt> is returned.
     */
    public int getRollDiameter(int pD) {
        // check if this roll exists for the given steel diameter
        if (pD >= mDmin && pD <= mDmax) {
        	// The range is inclusive at both ends. For example, with Dmin = 6, Dmax = 16 and
        	// factor 4, D = 16 gives 64, while D = 20 gives 0. A factor of 0 also gives 0, so a 0
        	// result cannot tell the two cases apart. The tolerances and BDmin play no part here.
        	return mBRFactor * pD;
        } else {
        	return 0;
        }
    }
    
    
    /**
     * Set the practical BD.
     * 
     * @param pBD the practical BD
     */
    public void setBD(int pBD) {
    	// mBD is transient, so it is 0 again after deserialization and has to be set anew.
    	mBD = pBD;
    }
    
    
    /**
     * Return the practical BD.
     * 
     * @return the practical BD
     */
    public int getBD() {
    	return mBD;
    }
    
	/**
	 * Default implementation: nothing to do.
	 */
	public void addCode(char pCodeKey) {
		// default implementation: nothing to do
	}
	

	/**
	 * Returns the itemstring type character of the current 
	 * roll object.
	 * <p>
	 * This method has to be implemented by each of the roll
	 * classes that inherit from ARoll.
	 * 
	 * @return the itemstring type character
	 */
	public String getType() {
		// The base returns null. Each roll subclass returns its own type string.
		return null;
	}
	
}
