/*
 * Holds the settings of a steel list project together with per-list calculation results.
 * Persistent fields carry defaults for new positions (diameters, terminator and tap types, units,
 * print options) and file locations, whose getters fall back to paths under the user home
 * directory when the stored path is empty or missing. Transient fields hold stock lists, weight
 * totals and terminator and steel summaries, each kept per list index 0 or 1 and created lazily on
 * the first update. deleteStockList discards all of these results at once, after which the getters
 * report 0 or null again.
 */
package com.dradaren.ironList.properties.dao;

import ch.aliter.jALib.production.I_Stock;
import ch.aliter.jALib.properties.dao.ALibProperties;
import ch.mbh.eList.Defines;
import ch.mbh.eList.project.I_CustomerPositionDAO;
import ch.mbh.eList.project.I_PositionDAO;
import ch.mbh.eList.properties.dao.I_CustomerProperties;
import ch.mbh.eList.utils.ProductStatistic;

import com.dradaren.ironList.graphics.APrintableDrawingProperties;
import com.dradaren.ironList.graphics.AViewableDrawingProperties;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AProperties extends ALibProperties implements I_PositionDAO, Serializable {

    /**
     * The fixed serialVersionUID keeps streams written earlier readable; changing it makes stored
     * objects fail to deserialize.
     */
    static final long serialVersionUID = 5312434385151786630L;
    private String mProductImportFile;
    private String mShapeDatabase;
    private String mDAOClassName;
    private String mDAOClassParameter;
    private int mPrintOption;
    private String mRollSet;
    private int mArt;
    private String mTerminatorBeginType;
    private String mTapBeginType;
    private String mTerminatorEndType;
    private String mTapEndType;
    private String mSteelType;

    private String mAccessoriesType;
    private String mAccessoriesComment;

    private int mD;
    private int mD2;
    private boolean mPrintWithAddresses;
    /**
     * Transient fields are not written when the object is serialized and come back as null, false
     * or 0, because Java does not run this Serializable class's constructor on deserialization;
     * mProcessID, for example, loses its "BG1" default that way.
     */
    private transient String mFormNumber;
    private transient String mProcessID;
    private transient String mBasicRollID;
    private transient int mBRFactor;
    private transient boolean mBeginBaronTerminator;
    private transient boolean mEndBaronTerminator;
    private transient String mBaronTap;
    private AToolBarList mToolBarList;
    /**
     * Working stock list and the list derived from it by createPPSLightStockList; both are dropped
     * together by deleteStockList.
     */
    private transient Vector<I_Stock> mStockList = null;
    private transient Vector<I_Stock> mPPSlightStockList = null;
    private boolean mIsRollIDMeasured;
    private int mMeasureUnit;
    private int mLengthenType;
    /**
     * Each weight array is created with length 2 on its first set call, so the list index must be
     * 0 or 1 or an ArrayIndexOutOfBoundsException is thrown.
     */
    private transient double[] mWeightTotal;
    private transient double[] mTheoreticalWeightTotal;
    private transient double[] mWeightFIX;
    private transient double[] mTheoreticalWeightFIX;
    private transient double[] mWeightBGS;
    private transient double[] mTheoreticalWeightBGS;
    private transient double[] mWeightTerminators;
    /**
     * One map per list index, keyed by article number; the array exists only after the first
     * accepted updateTerminatorSummery call.
     */
    private transient Map<String, ProductStatistic>[] mTerminatorSummery = null;
    private transient Map<String, Double[]>[] mSteelWeightSummery = null;     //Double[0] = weight, Double[1] = theoreticalWeight
    private transient String mPriceDate;
    private boolean mIsDrawingShape;
    private transient int mApplicationOption;
    private int mListMaxHeight;
    private int mBuildingPartLength;
    private I_CustomerProperties mCustomerProperties;
    private transient Defines.CombinedPanel mCombinedPanel;

    /**
     * Defaults for a newly created object only; the non-transient ones survive serialization, the
     * transient ones do not.
     */
    public AProperties() {
        // Print options form a bit set; the default combines bits 1, 4 and 8 into the value 13.
        mPrintOption = 1 | 4 | 8;
        mArt = Defines.ACTION_POSITION_ART_STEEL;
        mTerminatorBeginType = "ST";
        mTapBeginType = null;
        mTerminatorEndType = "ST";
        mTapEndType = null;
        mAccessoriesComment = "";

        mBaronTap = null;
        mBeginBaronTerminator = false;
        mEndBaronTerminator = false;

        mD = Defines.DEFAULT_PRIMARY_DIAMETER;
        mD2 = Defines.DEFAULT_SECONDARY_DIAMETER;
        mPrintWithAddresses = true;
        mProcessID = "BG1";
        mIsRollIDMeasured = false;
        mMeasureUnit = Defines.DEFAULT_MEASURE_UNIT;
        mLengthenType = Defines.DEFAULT_LENGTHEN_MEASURING;
        mIsDrawingShape = false;
        mListMaxHeight = Defines.DEFAULT_LIST_HEIGHT;
        mBuildingPartLength = Defines.DEFAULT_BUILDING_PART_LENGTH;
        
        // Runs last so both drawing property objects exist before the object is used; calling it
        // later replaces them with fresh ones.
        initGraphicProperties();
    }
    
    public void initGraphicProperties() {
        setViewableGraphicProperties(new AViewableDrawingProperties());
        setPrintableGraphicProperties(new APrintableDrawingProperties());
    }

    public void setShapeDatabase(String pShapeDatabase) {
        mShapeDatabase = pShapeDatabase;
    }

    /**
     * Any stored path that is null, empty, does not end in "/shapes/standard.ess" or names no
     * existing file is replaced by the default under the user home, and the replacement is stored.
     * A path "/data/my.ess" therefore becomes home + "/shapes/standard.ess". The default path
     * itself is not checked for existence.
     */
    public String getShapeDatabase() {
        if (mShapeDatabase == null || mShapeDatabase.length() <= 0 ||
            !mShapeDatabase.endsWith("/shapes/standard.ess")) {
           mShapeDatabase = getUserHomeDir() + "/shapes/standard.ess";
        } else {
            File shapeDatabase = new File(mShapeDatabase);
            if (!shapeDatabase.exists()) {
                mShapeDatabase = getUserHomeDir() + "/shapes/standard.ess";
            }
        }
        return mShapeDatabase;
    }

    public void setProductImportFile(String pProductImportFile) {
        mProductImportFile = pProductImportFile;
    }

    public String getProductImportFile() {
        // Same fallback as for the shape database, but any file name is accepted as long as it
        // exists; only a null, empty or missing path is replaced by home +
        // "/import/Datenbank.txt".
        if (mProductImportFile == null || mProductImportFile.length() <= 0) {
            mProductImportFile = getUserHomeDir() + "/import/Datenbank.txt";
        } else {
            File productImportFile = new File(mProductImportFile);
            if (!productImportFile.exists()) {
                mProductImportFile = getUserHomeDir() + "/import/Datenbank.txt";
            }
        }
        return mProductImportFile;
    }

    public void setDAOClassName(String pDAOClassName) {
        mDAOClassName = pDAOClassName;
    }

    public String getDAOClassName() {
        return mDAOClassName;
    }

    public void setDAOClassParameter(String pDAOClassParameter) {
        mDAOClassParameter = pDAOClassParameter;
    }

    public String getDAOClassParameter() {
        return mDAOClassParameter;
    }

    public void setPrintOption(int pPrintOption) {
        mPrintOption = pPrintOption;
    }

    public int getPrintOption() {
        return mPrintOption;
    }

    public void setPrintWithAddresses(boolean pPrintWithAddresses) {
        mPrintWithAddresses = pPrintWithAddresses;
    }

    public boolean getPrintWithAddresses() {
        return mPrintWithAddresses;
    }

    public void setToolBarList(AToolBarList pToolBarList) {
        mToolBarList = pToolBarList;
    }

    public AToolBarList getToolBarList() {
        // A tool bar list whose version is below 1 is discarded and rebuilt as a new version 1
        // list.
        if (mToolBarList != null && mToolBarList.getVersion() < 1) {
            mToolBarList = null;
        }

        if (mToolBarList == null) {
            mToolBarList = new AToolBarList();
            mToolBarList.setVersion(1);
        }
        // The back reference is set on every call, so a list restored from a stream or passed to
        // setToolBarList is also linked to these properties.
        mToolBarList.setProperties(this);
        return mToolBarList;
    }

    public void setFormNumber(String pFormNumber) {
        mFormNumber = pFormNumber;
    }

    public String getFormNumber() {
        return mFormNumber;
    }

    public void setProcessID(String pProcessID) {
        mProcessID = pProcessID;
    }

    public String getProcessID() {
        return mProcessID;
    }

    public void setBasicRollID(String pBasicRollID) {
        mBasicRollID = pBasicRollID;
    }

    public String getBasicRollID() {
        return mBasicRollID;
    }

    /**
     * Set the basic roll factor.
     * @param pBRFactor int basic roll factor
     */
    public void setBRFactor(int pBRFactor) {
        mBRFactor = pBRFactor;
    }

    public int getBRFactor() {
        return mBRFactor;
    }

    public void setBeginBaronTerminator(boolean pBeginBaronTerminator) {
        mBeginBaronTerminator = pBeginBaronTerminator;
    }

    public boolean isBeginBaronTerminator() {
        return mBeginBaronTerminator;
    }

    public void setEndBaronTerminator(boolean pEndBaronTerminator) {
        mEndBaronTerminator = pEndBaronTerminator;
    }

    public boolean isEndBaronTerminator() {
        return mEndBaronTerminator;
    }

    public void setBaronTap(String pBaronTap) {
        mBaronTap = pBaronTap;
    }

    public String getBaronTap() {
        return mBaronTap;
    }

    
    public void setStockList(Vector<I_Stock> pStockList) {
        mStockList = pStockList;
    }

    public Vector<I_Stock> getStockList() {
        return mStockList;
    }

    /**
     * Release the stock lists together with the weight totals and summaries.
     */
    public void deleteStockList() {
        // A list is set to null only when it holds at least one element; an empty but non-null
        // list is kept.
        if (mStockList != null && mStockList.size() > 0) {
            for (I_Stock stock : mStockList)
                stock = null;
            mStockList = null;   //delete the list
        }
        if (mPPSlightStockList != null && mPPSlightStockList.size() > 0) {
            for (I_Stock stock : mPPSlightStockList)
                stock = null;
            mPPSlightStockList = null;   //delete the list
        }
        // Clearing the summaries and weight arrays here makes every weight getter return 0 and the
        // summary getters return null until new values are set.
        deleteSteelWeightSummery();
        deleteTerminatorSummery();
        mWeightTotal = null;
        mTheoreticalWeightTotal = null;
        mWeightFIX = null;
        mTheoreticalWeightFIX = null;
        mWeightBGS = null;
        mTheoreticalWeightBGS = null;
        mWeightTerminators = null;
    }

    public Vector<I_Stock> createPPSLightStockList() {
        // Requires a stock list to be set, since iterating a null list throws a
        // NullPointerException. Any earlier light list is replaced by a new one filled with the
        // result of clone() on each stock.
        mPPSlightStockList = new Vector<I_Stock>();
        for (I_Stock stock : mStockList)
            mPPSlightStockList.add((I_Stock)stock.clone());
        return mPPSlightStockList;
    }
    
    public Vector<I_Stock> getPPSLightStockList() {
        return mPPSlightStockList;        
    }
    
    public void setPPSLightStockList(Vector<I_Stock> pStockList) {
        mPPSlightStockList = pStockList;
    }

    public void setWeightTotal(int pList, double pWeightTotal) {
        // The array is sized for list indexes 0 and 1; the other weight setters below follow the
        // same lazy pattern.
        if (mWeightTotal == null)
            mWeightTotal = new double[2];
        mWeightTotal[pList] = pWeightTotal;
    }

    public double getWeightTotal(int pList) {
        // Returns 0 while no value has been set for any list, so readers need not check whether
        // totals have been computed.
        if (mWeightTotal == null)
            return 0;
        else
            return mWeightTotal[pList];
    }

    public void setTheoreticalWeightTotal(int pList, double pTheoreticalWeightTotal) {
        if (mTheoreticalWeightTotal == null)
            mTheoreticalWeightTotal = new double[2];
        mTheoreticalWeightTotal[pList] = pTheoreticalWeightTotal;
    }

    public double getTheoreticalWeightTotal(int pList) {
        if (mTheoreticalWeightTotal == null)
            return 0;
        else
            return mTheoreticalWeightTotal[pList];
    }

    public void setWeightFIX(int pList, double pWeightFIX) {
        if (mWeightFIX == null)
            mWeightFIX = new double[2];
        mWeightFIX[pList] = pWeightFIX;
    }

    public double getWeightFIX(int pList) {
        if (mWeightFIX == null)
            return 0;
        else
            return mWeightFIX[pList];
    }

    public void setTheoreticalWeightFIX(int pList, double pTheoreticalWeightFIX) {
        if (mTheoreticalWeightFIX == null)
            mTheoreticalWeightFIX = new double[2];
        mTheoreticalWeightFIX[pList] = pTheoreticalWeightFIX;
    }

    public double getTheoreticalWeightFIX(int pList) {
        if (mTheoreticalWeightFIX == null)
            return 0;
        else
            return mTheoreticalWeightFIX[pList];
    }

    public void setWeightBGS(int pList, double pWeightBGS) {
        if (mWeightBGS == null)
            mWeightBGS = new double[2];
        mWeightBGS[pList] = pWeightBGS;
    }

    public double getWeightBGS(int pList) {
        if (mWeightBGS == null)
            return 0;
        else
            return mWeightBGS[pList];
    }

    public void setTheoreticalWeightBGS(int pList, double pTheoreticalWeightBGS) {
        if (mTheoreticalWeightBGS == null)
            mTheoreticalWeightBGS = new double[2];
        mTheoreticalWeightBGS[pList] = pTheoreticalWeightBGS;
    }

    public double getTheoreticalWeightBGS(int pList) {
        if (mTheoreticalWeightBGS == null)
            return 0;
        else
            return mTheoreticalWeightBGS[pList];
    }

    public void setWeightTerminators(int pList, double pWeightTerminators) {
        if (mWeightTerminators == null)
            mWeightTerminators = new double[2];
        mWeightTerminators[pList] = pWeightTerminators;
    }

    public double getWeightTerminators(int pList) {
        if (mWeightTerminators == null)
            return 0;
        else
            return mWeightTerminators[pList];
    }

    public Map<String, ProductStatistic> getTerminatorSummery(int pList) {
        // Returns null when no summary was ever built or the index lies beyond the array; a
        // negative index still throws.
        if (mTerminatorSummery == null || mTerminatorSummery.length < pList + 1)
            return null;
        else
            return mTerminatorSummery[pList];
    }

    public void updateTerminatorSummery(int pList, String pArticleNumber, String pProductDescription, int pSteelDiameter, int pNumber) {
        // Calls without an article number or with a count of zero or less are ignored and create
        // no map.
        if (pArticleNumber != null && !pArticleNumber.isEmpty() && pNumber > 0) {
            if (mTerminatorSummery == null)
                mTerminatorSummery = new HashMap[2];

            if (mTerminatorSummery[pList] == null)
                mTerminatorSummery[pList] = new HashMap<String, ProductStatistic>();

            ProductStatistic ps = null;
            // An existing statistic is reused, so the description and diameter from the first call
            // for an article are kept and later ones are ignored; only the count is added to.
            if (mTerminatorSummery[pList].containsKey(pArticleNumber)) {
                ps = mTerminatorSummery[pList].get(pArticleNumber);
            } else {
                ps = new ProductStatistic(pArticleNumber, pProductDescription, pSteelDiameter);
            }
            ps.addNumber(pNumber);
            mTerminatorSummery[pList].put(pArticleNumber, ps);
        }
    }

    private void deleteTerminatorSummery() {    //called from deleteStockList
        // Unlike clearTerminatorSummery, this drops the array itself, so getTerminatorSummery
        // returns null afterwards instead of an empty map.
        if (mTerminatorSummery != null && mTerminatorSummery.length > 0) {
            for (int ii = 0; ii < mTerminatorSummery.length; ii++) {
                if (mTerminatorSummery[ii] != null) {
                    for (Map.Entry<String, ProductStatistic> entry : mTerminatorSummery[ii].entrySet())
                        entry = null;
                    mTerminatorSummery[ii] = null;
                }
            }
            mTerminatorSummery = null;
        }
    }

    public void clearTerminatorSummery() {
        // Empties each map but keeps the array and maps, so getTerminatorSummery then returns an
        // empty map rather than null.
        if (mTerminatorSummery != null && mTerminatorSummery.length > 0) {
            for (int ii = 0; ii < mTerminatorSummery.length; ii++) {
                if (mTerminatorSummery[ii] != null) {
                    mTerminatorSummery[ii].clear();
                }
            }
        }
    }

    public Map<String, Double[]> getSteelWeightSummery(int pList) {
        if (mSteelWeightSummery == null || mSteelWeightSummery.length < pList + 1)
            return null;
        else
            return mSteelWeightSummery[pList];
    }

    public void updateSteelWeightSummery(int pList, String pSteelType, double pWeight, double pTheoreticalWeight, int pNumber) {
        // No input is filtered here: a zero count adds nothing, and a null steel type is accepted
        // as a HashMap key.
        if (mSteelWeightSummery == null)
            mSteelWeightSummery = new HashMap[2];

        if (mSteelWeightSummery[pList] == null)
            mSteelWeightSummery[pList] = new HashMap<String, Double[]>();

        Double[] weights = null;
        if (mSteelWeightSummery[pList].containsKey(pSteelType)) {
            weights = mSteelWeightSummery[pList].get(pSteelType);
        } else {
            weights = new Double[2];
            weights[0] = new Double(0);
            weights[1] = new Double(0);
        }
        // Values are weighted by the count: weight 2.5, theoretical 2.4 and count 4 add 10.0 and
        // 9.6. The += unboxes, adds and stores a new Double in the same array, so totals
        // accumulate over repeated calls for a steel type.
        weights[0] += pWeight * pNumber;
        weights[1] += pTheoreticalWeight * pNumber;
        mSteelWeightSummery[pList].put(pSteelType, weights);
    }

    private void deleteSteelWeightSummery() {
        // Drops the array entirely so getSteelWeightSummery returns null, whereas
        // clearSteelWeightSummery leaves empty maps behind.
        if (mSteelWeightSummery != null && mSteelWeightSummery.length > 0) {
            for (int ii = 0; ii < mSteelWeightSummery.length; ii++) {
                if (mSteelWeightSummery[ii] != null) {
                    for (Map.Entry<String, Double[]> entry : mSteelWeightSummery[ii].entrySet())
                        entry = null;
                    mSteelWeightSummery[ii] = null;
                }
            }
            mSteelWeightSummery = null;
        }
    }

    public void clearSteelWeightSummery() {
        if (mSteelWeightSummery != null && mSteelWeightSummery.length > 0) {
            for (int ii = 0; ii < mSteelWeightSummery.length; ii++) {
                if (mSteelWeightSummery[ii] != null) {
                    mSteelWeightSummery[ii].clear();
                }
            }
        }
    }

    public void setPriceDate(String pPriceDate) {
        mPriceDate = pPriceDate;
    }

    public String getPriceDate() {
        return mPriceDate;
    }

    /**
     * Get the accessories type
     * @return string accessories type
     */
    public String getAccessoriesType() {
        return mAccessoriesType;
    }

    public String getAccessoriesComment() {
        return mAccessoriesComment;
    }

    public void setAccessoriesComment(String accessoriesComment) {
        mAccessoriesComment = accessoriesComment;
    }

    public int getArt() {
        return mArt;
    }

    public int getD() {
        return mD;
    }

    public int getD2() {
        return mD2;
    }

    public String getEndDate() {
        return null;
    }

    public String getFeNumber() {
        return null;
    }

    public int getLength() {
        return 0;
    }

    public String getPositionText() {
        return null;
    }

    public double getPrice() {
        return 0;
    }

    /**
     * Get the Rollset Name
     */
    public String getRollSet() {
        return mRollSet;
    }

    public String getSteelType() {
        return mSteelType;
    }

    public String getTapBeginType() {
        return mTapBeginType;
    }

    public String getTapEndType() {
        return mTapEndType;
    }

    public String getTerminatorBeginType() {
        return mTerminatorBeginType;
    }

    public String getTerminatorEndType() {
        return mTerminatorEndType;
    }

    public double getWeight() {
        return 0;
    }

    public void setAccessoriesType(String pAccessoriesType) {
        mAccessoriesType = pAccessoriesType;
    }

    public void setArt(int pArt) {
        mArt = pArt;
    }

    public void setD(int pD) {
        mD = pD;
    }

    public void setD2(int pD2) {
        mD2 = pD2;
    }

    public void setEndDate(String pEndDate) {

    }

    public void setFeNumber(String pFeNumber) {

    }

    public void setLength(int pLength) {

    }

    public void setPositionText(String pText) {

    }

    public void setPrice(double pPrice) {

    }

    public void setRollSet(String pRollSet) {
        mRollSet = pRollSet;
    }

    public void setSteelType(String pSteelType) {
        mSteelType = pSteelType;
    }

    public void setTapBeginType(String pTapBeginType) {
        mTapBeginType = pTapBeginType;
    }

    public void setTapEndType(String pTapEndType) {
        mTapEndType = pTapEndType;
    }

    public void setTerminatorBeginType(String pTerminatorBeginType) {
        mTerminatorBeginType = pTerminatorBeginType;
    }

    public void setTerminatorEndType(String pTerminatorEndType) {
        mTerminatorEndType = pTerminatorEndType;
    }

    public void setWeight(double pWeight) {

    }

    @Override
    public int getNumberOfPositions() {
        return 0;
    }

    @Override
    public void setNumberOfPositions(int pNumberOfPositions) {

    }

    @Override
    public String getCustomerPositionName() {
        return null;
    }

    @Override
    public void setCustomerPositionName(String pCustomerPositionName) {
    }

    @Override
    public void setCustomerPosition(I_CustomerPositionDAO customerPosition) {

    }

    @Override
    public I_CustomerPositionDAO getCustomerPosition() {
        return null;
    }
    
    @Override
    public String getBuildingPart() {
        return null;
    }
    @Override
    public String getListNumber() {
        return null;
    }

    @Override
    public void setBuildingPart(String buildingPart) {

    }

    @Override
    public void setListNumber(String listNumber) {

    }

    @Override
    public boolean isRollIdMeasured() {
        return mIsRollIDMeasured;
    }

    @Override
    public void setRollMeasuring(boolean pIsRoolIdMeasured) {
        mIsRollIDMeasured = pIsRoolIdMeasured;
    }

    public boolean isDrawingShape() {
        return mIsDrawingShape;
    }

    public void setDrawingShape(boolean isDrawingShape) {
        mIsDrawingShape = isDrawingShape;
    }

    public int getListMaxHeight() {
        // A height of 0, the value of an int never set, is replaced by the default and stored.
        if (mListMaxHeight == 0)
            mListMaxHeight = Defines.DEFAULT_LIST_HEIGHT;
        return mListMaxHeight;
    }

    public void setListMaxHeight(int listMaxHeight) {
        mListMaxHeight = listMaxHeight;
    }

    @Override
    public void setMeasureUnit(int pMeasureUnit) {
        mMeasureUnit = pMeasureUnit;
    }

    @Override
    public int getMeasureUnit() {
        // An undefined unit is replaced by the default and stored, so callers always receive a
        // defined unit.
        if (mMeasureUnit == Defines.MEASURE_UNIT_NOT_DEFINED)
            mMeasureUnit = Defines.DEFAULT_MEASURE_UNIT;
        return mMeasureUnit;
    }

    @Override
    public void setLengthenType(int pLengthenType) {
        mLengthenType = pLengthenType;
    }

    @Override
    public int getLengthenType() {
        // Same rule as for the measure unit: an undefined lengthening type is replaced by the
        // default and stored.
        if (mLengthenType == Defines.LENGTHEN_MEASURING_NOT_DEFINED)
            mLengthenType = Defines.DEFAULT_LENGTHEN_MEASURING;
        return mLengthenType;
    }

    @Override
    public int getBuildingPartLength() {
       return mBuildingPartLength;
    }

    @Override
    public void setBuildingPartLength(int buildingPartLength) {
        mBuildingPartLength = buildingPartLength;
    }

    public I_CustomerProperties getCustomerProperties() {
        return mCustomerProperties;
    }

    public void setCustomerProperties(I_CustomerProperties customerProperties) {
        this.mCustomerProperties = customerProperties;
    }

    @Override
    public int getApplicationOption() {
        return mApplicationOption;
    }

    @Override
    public void setApplicationOption(int pApplicationOption) {
        mApplicationOption = pApplicationOption;
    }

    public boolean isPrimaryPanel() {
        // The panel field is transient and starts as null, so both checks report false until
        // setCombinedPanel is called and again after deserialization.
        return mCombinedPanel == Defines.CombinedPanel.primary;
    }

    public boolean isSecondaryPanel() {
        return mCombinedPanel == Defines.CombinedPanel.secondary;
    }

    public void setCombinedPanel(Defines.CombinedPanel combinedPanel) {
        mCombinedPanel = combinedPanel;
    }
    
    public String getProjectFileExtension() {
        // Same extension that AProject appends in getFileName.
        return ".elt";
    }

    public long getAccessBitUserIntern() {
        // Both access values are single-bit masks: 4 is bit 2 and 1048576 is bit 20, so they can
        // be combined with other bits without overlap.
        return 4;
    }
    
    public long getAccessBitUserDevelopment() {
        return 1048576L;
    }
    
    @Override
    public String toString() {
        // The program name is trimmed of surrounding whitespace before being returned.
        return (getProgramName().trim());
    }
}
