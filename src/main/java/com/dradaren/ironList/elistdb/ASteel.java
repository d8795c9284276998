/*
 * Holds one steel shape's catalogue data (the dimension D, the sizes B1, B and A, a weight factor,
 * terminology and LZ) and turns it into rows for the product and price tables. Values arrive
 * through loadFromTokenizer in a fixed token order and are kept in private fields behind setters
 * and getters. Two transient 2×4 arrays, indexed by list and process category, collect measured
 * and theoretical lengths, and the weight methods apply the same cross-section formula to them as
 * getWeightProMM. Both arrays are created lazily, so they are null until the first set call and
 * again after deserialization, and their getters then yield 0.
 */
package com.dradaren.ironList.elistdb;

import ch.mbh.eList.Defines;
import ch.mbh.eList.properties.utils.AProductTableColumn;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* ASteel describes any steel shape
*/
public class ASteel extends ASteelShape
{
  static final long serialVersionUID = -2343341294352941796L;

  // Steel properties
  private int  mD;
  private double mWeight;
  private String mTerminology;
  private double mLZ;

private int mB1;
private int mB;
private int mA;

  // transient properties
  private transient int[][] mTotalLength;
  /**
   * Both length arrays are [list][category]: column 0 is a sum slot rebuilt by its getter, and
   * columns 1 to 3 hold per-category values.
   */
  private transient int[][] mTotalTheoreticalLength;
  


  public ASteel(String pKey) {
    super(pKey);
  }

  /**
   * returns table values to display in the table of elements
   */
  @Override
  public Object[] getTableValues() {
    // Fills the row in the column order that getTableColumns declares, ending with the object
    // itself in the extra last slot, which is why the array is one longer than the header.
    int ii = 0;

    Object[] table = new Object[Defines.PRODUCT_TABLE_HEADER_STEEL.length + 1];
    table[ii++] = "type";
    table[ii++] = new Integer(getD());
    table[ii++] = new Integer(getB1());
    table[ii++] = new Integer(getB());
    table[ii++] = new Integer(getA());
    table[ii++] = new Integer(this.getSteelQualities());
    table[ii++] = new Double(this.getWeight());
    table[ii++] = this.getArticleNumber();
    table[ii++] = new Double(getVP());
    table[ii++] = new Double(getLZ());
    table[ii++] = this;

    return table;
  }
  
  @Override
  public Object[] getPriceValues() {
	    int ii = 0;
	    // Every numeric value is turned into a String here, unlike the boxed values in
	    // getTableValues.
	    Object[] table = new Object[5];
	    table[ii++] = this.getName();
	    table[ii++] = String.valueOf(this.getD());
	    table[ii++] = this.getArticleNumber();
	    table[ii++] = String.valueOf(this.getVP());
	    table[ii++] = String.valueOf(this.getLZ());
	    return table;
	  }

  /**
   * returns table header to display the colums
   */
  @Override
  public Vector<AProductTableColumn> getTableColumns() {
    // Built once and cached in the inherited mTableColumns; each column's class must match the
    // type stored at the same index by getTableValues, e.g. index 6 is Double because the weight
    // is boxed as Double.
    if (mTableColumns == null) {
      mTableColumns = new Vector<AProductTableColumn>();
      mTableColumns.add(new AProductTableColumn(0, Defines.PRODUCT_TABLE_HEADER_STEEL[0], String.class, false));
      mTableColumns.add(new AProductTableColumn(1, Defines.PRODUCT_TABLE_HEADER_STEEL[1], Integer.class, false));
      
      mTableColumns.add(new AProductTableColumn(2, Defines.PRODUCT_TABLE_HEADER_STEEL[2], Integer.class, false));
      mTableColumns.add(new AProductTableColumn(3, Defines.PRODUCT_TABLE_HEADER_STEEL[3], Integer.class, false));
      mTableColumns.add(new AProductTableColumn(4, Defines.PRODUCT_TABLE_HEADER_STEEL[4], Integer.class, false));
      mTableColumns.add(new AProductTableColumn(5, Defines.PRODUCT_TABLE_HEADER_STEEL[5], Integer.class, false));
      mTableColumns.add(new AProductTableColumn(6, Defines.PRODUCT_TABLE_HEADER_STEEL[6], Double.class, false));
      mTableColumns.add(new AProductTableColumn(7, Defines.PRODUCT_TABLE_HEADER_STEEL[7], String.class, false));
      mTableColumns.add(new AProductTableColumn(8, Defines.PRODUCT_TABLE_HEADER_STEEL[8], Double.class, false));
      mTableColumns.add(new AProductTableColumn(9, Defines.PRODUCT_TABLE_HEADER_STEEL[9], Double.class, false));
    }

    return mTableColumns;
  }

  @Override
  protected void setD(int pD) {
    mD = pD;
  }

  @Override
  public int getD() {
    return mD;
  }
  
  protected void setB1(int pB1) {
	    mB1 = pB1;
	  }

  public int getB1() {
  return mB1;
  }
  
  protected void setB(int pB) {
	    mB = pB;
	  }

  public int getB() {
  return mB;
  }
  
  protected void setA(int pA) {
	    mA = pA;
	  }

  public int getA() {
  return mA;
  }
  
  @Override
  public void setLZ(double pLZ) {
	    mLZ = pLZ;
	  }

  
  @Override
  public double getLZ() {
	    return mLZ;
	  }

  @Override
  public void setWeight(double pWeight) 
  {
    mWeight = pWeight;
  }

  @Override
  public double getWeight() 
  {
    return mWeight;
  }
  

public double getWeightProMM(){
	  // Circular cross-section π·D²/4 times mWeight, divided by 1,000,000. Example: D = 10 and
	  // mWeight = 7.85 give 78.54 × 7.85 / 1,000,000 ≈ 0.000617.
	  double gewichtProMillimeter = (mWeight * mD  * mD * Math.PI) / 4000000;
	return gewichtProMillimeter;
  }

  protected void setTerminology(String pTerminology) 
  {
    mTerminology = pTerminology;
  }

  @Override
  public String getTerminology() 
  {
    return mTerminology;
  }

  /**
   * process id mapped to process category
   */
  public int getProcessCategory() {
    // Falls back to the standard process ID when none is set. Matching is exact and
    // case-sensitive: "Fix" and "BGS" map to their categories, and any other string, e.g. "fix",
    // maps to BGN.
    int process = 0;
    
    String processId = getProcessID();
    if (processId == null) 
    {
      processId = getStandardProcessID();
    }

      if (processId.equals("Fix")) {
        process = Defines.PROCESSID_CATEGORY_FIX;
      } else if (processId.equals("BGS")) {
        process = Defines.PROCESSID_CATEGORY_BGS;
      } else {
        process = Defines.PROCESSID_CATEGORY_BGN;
      }

    return process;
  }

  /**
   * totalLength[list][processCategory]
   * totalLength[][0] = total length on list
   * @param pList
   * @param pProcessId
   * @param pTotalLength
   */
  public void setTotalLength(int pList, int pProcessId, int pTotalLength) {
    if (mTotalLength == null) {
      // Created on first write; pList must be 0 or 1 and pProcessId 0 to 3, otherwise an
      // ArrayIndexOutOfBoundsException is thrown.
      mTotalLength = new int[2][4]; // 2: number of lists, 4: number of processes
    }

    mTotalLength[pList][pProcessId] = pTotalLength;
  }

  public int getTotalLength(int pList, int pProcessId) {
    if (mTotalLength == null) {
      return 0;
    }

    // Category 0 is recomputed as the sum of columns 1 to 3 and written back, so a value set at
    // index 0 is overwritten. Example: [x, 100, 200, 50] returns 350.
    if (pProcessId == 0) {
      mTotalLength[pList][0] = 0;
      for (int ii=0; ii<mTotalLength[pList].length; ii++) {
        if (ii != 0) {
          mTotalLength[pList][0] += mTotalLength[pList][ii];
        }
      }

      return mTotalLength[pList][0];

    }

    return mTotalLength[pList][pProcessId];
  }

  public void clearTotalLength() {
    // Zeroes the cells but keeps the array, so later getters read 0 instead of taking the null
    // path.
    if (mTotalLength != null) {
      for (int ii=0; ii<mTotalLength.length; ii++) {
        for (int i1=0; i1<mTotalLength[ii].length; i1++) {
          mTotalLength[ii][i1] = 0;
        }
      }
    }
  }

  /**
   * totalTheoreticalLength[list][processCategory]
   * totalTheoreticalLength[][0] = total theoretical length on list
   * @param pList
   * @param pProcessId
   * @param pTotalTheoreticalLength
   */
  public void setTotalTheoreticalLength(int pList, int pProcessId, int pTotalTheoreticalLength) {
    if (mTotalTheoreticalLength == null) {
      mTotalTheoreticalLength = new int[2][4]; // 2: number of lists, 4: number of processes
    }

    mTotalTheoreticalLength[pList][pProcessId] = pTotalTheoreticalLength;
  }

  public int getTotalTheoreticalLength(int pList, int pProcessId) {
    if (mTotalTheoreticalLength == null) {
      return 0;
    }

    if (pProcessId == 0) {
      mTotalTheoreticalLength[pList][0] = 0;
      for (int ii=0; ii<mTotalTheoreticalLength[pList].length; ii++) {
        if (ii != 0) {
          mTotalTheoreticalLength[pList][0] += mTotalTheoreticalLength[pList][ii];
        }
      }

      return mTotalTheoreticalLength[pList][0];

    }

    return mTotalTheoreticalLength[pList][pProcessId];
  }

  public void clearTotalTheoreticalLength() {
    if (mTotalTheoreticalLength != null) {
      for (int ii=0; ii<mTotalTheoreticalLength.length; ii++) {
        for (int i1=0; i1<mTotalTheoreticalLength[ii].length; i1++) {
          mTotalTheoreticalLength[ii][i1] = 0;
        }
      }
    }
  }

  public double getTotalWeight(int pList, int pProcessId) {
    if (mTotalLength != null) {
      // Example: D = 10, mWeight = 7.85 and a length of 1000 give about 0.617. Column 0 is read as
      // stored, so its weight is current only after getTotalLength(pList, 0) has refreshed the
      // sum.
      return ((Math.pow(mD, 2)) * Math.PI * mTotalLength[pList][pProcessId] * mWeight) / 4000000;
    }

    return 0;
  }

  public double getTotalTheoreticalWeight(int pList, int pProcessId) {
    if (mTotalTheoreticalLength != null) {
      // Column 0 likewise needs getTotalTheoreticalLength(pList, 0) to be called first.
      return ((Math.pow(mD, 2)) * Math.PI * mTotalTheoreticalLength[pList][pProcessId] * mWeight) / 4000000;
    }

    return 0;
  }



  /*
   * overwrites abstract method. Always reads steel shape data
   */
  @Override
  public void loadFromTokenizer(StringTokenizer pTokenizer) throws NoSuchElementException {
    try {
      // Four integers are read via nextToken, then weight, article number, VP and LZ via
      // getNextElement. A short line throws NoSuchElementException, rethrown unchanged; a
      // malformed number throws NumberFormatException, and the fields already set stay changed.
      setD(Integer.parseInt(pTokenizer.nextToken()));
      setB1(Integer.parseInt(pTokenizer.nextToken()));
      setB(Integer.parseInt(pTokenizer.nextToken()));
      setA(Integer.parseInt(pTokenizer.nextToken()));
      setWeight(Double.parseDouble(getNextElement(pTokenizer)));
      setArticleNumber(getNextElement(pTokenizer));
      setVP(Double.parseDouble(getNextElement(pTokenizer)));
      setLZ(Double.parseDouble(getNextElement(pTokenizer)));
    } catch (NoSuchElementException nex) {
      throw nex;
    }
  }

  public boolean isInSummary() {
    return false;
  }

  @Override
  public String toString() {
	  // Only the diameter D is shown, e.g. "12".
	  return String.valueOf(mD);
  }

}
