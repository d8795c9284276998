/*
 * Holds a list of products together with display settings for one product type: sort order,
 * category, a steel-quality bitmask, a price-editable flag, a table header and a transient Swing
 * button. Lookup methods scan the list in order and return the first product, or every product,
 * whose diameters and key match. Some methods cast elements to ARoll or ASteel, so they work only
 * when the group holds those subtypes. Text for the name, title, description, button and tooltip
 * comes from ATextResource keys built from "PRODUCT_NAME_" plus the type. compareTo sorts groups
 * by display order.
 */
package com.dradaren.ironList.elistdb;

import ch.aliter.jALib.ATextResource;
import ch.mbh.eList.properties.utils.AProductTableColumn;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;

/**
 * Container for product entries.
 */
public class AProductGroup extends ArrayList<AProduct> implements Comparable<AProductGroup> {

    static final long serialVersionUID = 424800012624663728L;

    /**
     * Builds every resource key through getName(), is written into column 0 of each table row, and
     * is the prefix of the image name.
     */
    private String mType;

    /**
     * The only key used by compareTo.
     */
    private int mDisplayOrder;
    private int mCategory = 0;
    private int mArt = 0;
    /**
     * Bitmask that is ANDed with a steel's qualities. With 0b0101 here and 0b0100 on the steel the
     * result is 4 and the button is enabled; with 0b0010 the result is 0 and the button is
     * disabled.
     */
    private int mSteelQualities = 0;

    private String mVPDateFrom;

    private boolean mPriceEditable = false; // true : price can be manually set

    private String[] mTableHeader;

    /**
     * Transient, so it is null after deserialization, and the button methods do nothing until
     * setProductButton is called again.
     */
    private transient JButton mProductButton = null;


    public String getName() {
        return "PRODUCT_NAME_" + mType;
    }

    public void setTableHeader(String[] pTableHeader) {
        mTableHeader = pTableHeader;
    }

    public String[] getTableHeader() {
        return mTableHeader;
    }

    /**
     * Each row is the array returned by that product's getTableValues, with column 0 overwritten
     * by this group's type. An empty group returns null.
     */
    public Object[][] getProductTableList() {
        Object[][] tableList = null;

        int size = this.size();
        String type = getType();
        int ii = 0;
        for (AProduct product : this) {
            Object[] row = product.getTableValues();

            // The column count is known only once a product has supplied a row, so the array is
            // allocated on the first pass.
            if (tableList == null) {
                tableList = new Object[size][row.length];
            }

            tableList[ii] = row;
            tableList[ii][0] = type;
            ii++;
        }

        return tableList;
    }

    /**
     * Uses the first product's columns on the assumption that every product in the group shares
     * them; returns null when the group is empty.
     */
    public Vector<AProductTableColumn> getProductTableColumns() {
        if (this.size() > 0) {
            AProduct product = this.get(0);
            return product.getTableColumns();
        }

        return null;
    }

    public void setType(String pType) {
        mType = pType;
    }

    public String getType() {
        return mType;
    }

    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        mDisplayOrder = displayOrder;
    }

    public void setCategory(int pCategory) {
        mCategory = pCategory;
    }

    public int getCategory() {
        return mCategory;
    }

    public void setArt(int pArt) {
        mArt = pArt;
    }

    public int getArt() {
        return mArt;
    }

    public void setSteelQualities(int pSteelQualities) {
        mSteelQualities = pSteelQualities;
    }

    public int getSteelQualities() {
        return mSteelQualities;
    }

    public void setVPDateFrom(String pVPDateFrom) {
        mVPDateFrom = pVPDateFrom;
    }

    public String getVPDateFrom() {
        return mVPDateFrom;
    }

    public void setPriceEditable(boolean pPriceEditable) {
        mPriceEditable = pPriceEditable;
    }

    public boolean isPriceEditable() {
        return mPriceEditable;
    }

    public void setProductButton(JButton pProductButton) {
        mProductButton = pProductButton;
    }

    public JButton getProductButton() {
        return mProductButton;
    }

    // Aktiviert bzw. deaktiviert product Button in Abhängigkeit vom
    // Steel und seiner Steel qualities unter besonderer Berücksichtugung
    // von Primär-Durchmesser.
    public void setProductButtonEnabled(ASteel pSteel) {
        if (mProductButton != null) {
            // Enables only when the steel is non-null, some product's primary diameter equals the
            // steel's getD(), and the quality bits overlap.
            if ((pSteel != null) && (this.getProduct(pSteel.getD()) != null) && (((mSteelQualities & pSteel.getSteelQualities()) != 0))) {
                mProductButton.setEnabled(true);
            } else {
                mProductButton.setEnabled(false);
            }
        }
    }

    // Aktiviert bzw. deaktiviert product Button in Abhängigkeit vom
    // Steel und seiner Steel qualities unter besonderer Berücksichtugung
    // Sekundär-Durchmesser.
    public void setProductButtonEnabledWithSecondaryDiameter(ASteel pSteel) {
        if (mProductButton != null) {
            // Same rule as setProductButtonEnabled, except the steel's getD() is matched against
            // each product's secondary diameter getD2().
            if ((pSteel != null) && (this.getProductWithSecondaryDiameter(pSteel.getD()) != null) && (((mSteelQualities & pSteel.getSteelQualities()) != 0))) {
                mProductButton.setEnabled(true);
            } else {
                mProductButton.setEnabled(false);
            }
        }
    }

    public void setProductButtonTooltipText() {
        if (mProductButton != null) {
            // The tooltip key is the bare name key, e.g. "PRODUCT_NAME_HL".
            mProductButton.setToolTipText(ATextResource.getText(getToolTipTextID()));
        }
    }

    /**
     * Copies the products into an array in list order; an empty group gives a zero-length array.
     */
    public AProduct[] getDiameters() {
        ArrayList<AProduct> typeList = new ArrayList<AProduct>();

        int n = size();
        for (int ii = 0; ii < n; ii++) {
            AProduct product = this.get(ii);
            typeList.add(product);
        }

        return typeList.toArray(new AProduct[0]);
    }

    /**
     * Returns the first product whose primary diameter is exactly equal to the argument, or null.
     */
    public AProduct getProduct(int pPrimaryDiameter) {
        int n = size();
        for (int ii = 0; ii < n; ii++) {
            AProduct product = this.get(ii);
            if (product.getD() == pPrimaryDiameter) {
                return product;
            }
        }

        return null;
    }

    public AProduct getProductWithSecondaryDiameter(int pSecondaryDiameter) {
        int n = size();
        for (int ii = 0; ii < n; ii++) {
            AProduct product = this.get(ii);
            if (product.getD2() == pSecondaryDiameter) {
                return product;
            }
        }

        return null;
    }

    /**
     * A product is returned only if both its key and its primary diameter match.
     */
    public AProduct getTerminator(String pKey, int pPrimaryDiameter) {
        int n = size();
        for (int ii = 0; ii < n; ii++) {
            AProduct product = this.get(ii);
            if (product.getD() == pPrimaryDiameter && product.getKey().equals(pKey)) {
                return product;
            }
        }

        return null;
    }

    /**
     * Every element is cast to ARoll, and the range test is inclusive. With Dmin 10 and Dmax 16,
     * diameters 10, 12 and 16 match and 17 does not.
     */
    public ARoll getRoll(int pPrimaryDiameter) {
        int n = size();
        for (int ii = 0; ii < n; ii++) {
            ARoll roll = (ARoll)this.get(ii);

            if (roll.getDmin() <= pPrimaryDiameter && pPrimaryDiameter <= roll.getDmax()) {
                return roll;
            }
        }

        return null;
    }

    /**
     * Like getRoll(int), but the bend-roll factor must also be equal.
     */
    public ARoll getRoll(int pPrimaryDiameter, int pBRFactor) {
        int n = size();
        for (int ii = 0; ii < n; ii++) {
            ARoll roll = (ARoll)this.get(ii);

            if (roll.getDmin() <= pPrimaryDiameter && pPrimaryDiameter <= roll.getDmax() &&  roll.getBRFactor() == pBRFactor) {
                return roll;
            }
        }

        return null;
    }

    public void clearTemporarySteelFields() {
        int n = size();
        for (int ii = 0; ii < n; ii++) {
            // Every element is cast to ASteel and has its accumulated real and theoretical lengths
            // reset.
            ASteel steel = (ASteel)this.get(ii);
            steel.clearTotalLength();
            steel.clearTotalTheoreticalLength();
        }
    }

    public double getTotalSteelWeight(int pList) {
        double weight = 0.0d;

        int groupSize = this.size();
        for (int ii = 0; ii < groupSize; ii++) {
            ASteel steel = (ASteel)this.get(ii);

            int processCategory = steel.getProcessCategory();
            // Each steel is weighted with its own process category for list pList.
            weight += steel.getTotalWeight(pList, processCategory);
        }

        return weight;
    }

    public int getTotalSteelLength(int pList) {
        int length = 0;

        int groupSize = this.size();
        for (int ii = 0; ii < groupSize; ii++) {
            ASteel steel = (ASteel)this.get(ii);

            int processCategory = steel.getProcessCategory();
            length += steel.getTotalLength(pList, processCategory);
        }

        return length;
    }

    /**
     * pPrimaryDiameter is compared with getD2() and pSecondaryDiameter with getD(). A secondary
     * value of 0 drops the getD() test.
     */
    public AProduct getTerminator(String pKey, int pPrimaryDiameter, int pSecondaryDiameter) {
        int n = size();
        for (int ii = 0; ii < n; ii++) {
            AProduct product = this.get(ii);
            if (pSecondaryDiameter == 0) {
                if (product.getKey().equals(pKey) && (product.getD2() == pPrimaryDiameter)) {
                    return product;
                }
            } else {
                if (product.getKey().equals(pKey) && (product.getD2() == pPrimaryDiameter) && (product.getD() == pSecondaryDiameter)) {
                    return product;
                }
            }
        }

        return null;
    }

    /**
     * Returns every match in list order, possibly none. When pUseSecondaryDiameterOnly is false, a
     * match on either diameter is enough.
     */
    public AProduct[] getTerminatorList(String pKey, int pDiameter, boolean pUseSecondaryDiameterOnly) {
        ArrayList<AProduct> terminatorList = new ArrayList<AProduct>();

        // Diameter 25 is looked up as 26 and 28 as 30; all other values pass through unchanged.
        if (pDiameter == 25) {
            pDiameter = 26;
        }
        if (pDiameter == 28) {
            pDiameter = 30;
        }

        if (pUseSecondaryDiameterOnly) {
            int n = size();
            for (int ii = 0; ii < n; ii++) {
                AProduct product = this.get(ii);
                if (product.getKey().equals(pKey) && (product.getD2() == pDiameter)) {
                    terminatorList.add(product);
                }
            }
        } else {
            int n = size();
            for (int ii = 0; ii < n; ii++) {
                AProduct product = this.get(ii);
                if (product.getKey().equals(pKey) && ((product.getD() == pDiameter) || (product.getD2() == pDiameter))) {
                    terminatorList.add(product);
                }
            }
        }

        return terminatorList.toArray(new AProduct[0]);
    }

    public String getDescriptionTitle() {
        // For type "HL" the key is "PRODUCT_NAME_HL_TITLE".
        return ATextResource.getText(this.getName() + "_TITLE");
    }

    public String getDescriptionText() {
        return ATextResource.getText(this.getName() + "_DESCRIPTION");
    }

    public String getDescriptionImageName() {
        // Uses the raw type rather than a resource key, e.g. "HLanwendung.png".
        return this.getType() + "anwendung.png";
    }

    public String getButtonText() {
        return ATextResource.getText(this.getName() + "_BUTTON_TEXT");
    }

    public String toString() {
        // Returns the localized name, so Swing lists and combo boxes show translated text.
        return ATextResource.getText(this.getName()  );
    }

    public String getToolTipTextID() {
        return this.getName();
    }


    /**
     * Sorts ascending by display order; groups with equal order compare as 0.
     */
    @Override
    public int compareTo(AProductGroup productGroup) {
        if (mDisplayOrder < productGroup.getDisplayOrder()) {
            return -1;
        } else if(mDisplayOrder > productGroup.getDisplayOrder()) {
            return 1;
        } else {
            return 0;
        }
    }


}
