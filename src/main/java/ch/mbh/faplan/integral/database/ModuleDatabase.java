/*
 * Holds the module's lookup tables for fixing depths, sheet thicknesses, resting point distances,
 * support anchors and clamping anchors, and saves the whole object with Java serialization.
 * loadDatabase reads the file named after the current module and registers the result in
 * FaplanGlobals. If that read fails with an I/O error, it creates an empty instance, runs the
 * inherited import and saves the result. During import, importDatabase is called per spreadsheet
 * row and picks a table by the symbol column. Hash tables are looked up by key, while the vector
 * tables are scanned for the first matching row; a lookup that finds nothing throws.
 */
package ch.mbh.faplan.integral.database;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.utils.AExcel;
import ch.mbh.faplan.database.Database;
import ch.mbh.faplan.exceptions.CalculationException;
import ch.mbh.faplan.integral.dao.ClampingAnchor;
import ch.mbh.faplan.integral.dao.FixingDepth;
import ch.mbh.faplan.integral.dao.RestingPointDistance;
import ch.mbh.faplan.integral.dao.SheetThickness;
import ch.mbh.faplan.integral.dao.SupportAnchor;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanGlobals;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFRow;

public class ModuleDatabase extends Database implements Serializable
{
  /**
   * The UID is fixed at -1, so stored files stay readable only while the serialized fields stay
   * compatible; an incompatible file raises InvalidClassException, an IOException, which makes
   * loadDatabase re-import.
   */
  static final long serialVersionUID = -1L;

  /**
   * Symbols that importDatabase compares with the row's first column to choose the target table;
   * any other symbol leaves the row unused.
   */
  private static final String IMPORT_KEY_FIXING_DEPTH = "FIXING_DEPTH";
  private static final String IMPORT_KEY_SHEET_THICKNESS = "SHEET_THICKNESS";
  private static final String IMPORT_KEY_RESTING_PT_DISTANCE = "RESTING_PT_DISTANCE";
  private static final String IMPORT_KEY_SUPPORT_ANCHOR = "SUPPORT_ANCHOR";
  private static final String IMPORT_KEY_CLAMPING_ANCHOR = "CLAMPING_ANCHOR";
  
  /**
   * Keyed by the row's dv cell, not by its key, so a later row with the same dv replaces the
   * earlier one.
   */
  private Map<Integer, FixingDepth> mFixingDepthTable = new HashMap<Integer, FixingDepth>();
  /**
   * Kept in import order; the linear lookups return the first row that matches, so earlier rows
   * win over later duplicates.
   */
  private Vector<SheetThickness> mSheetThicknessTable = new Vector<SheetThickness>();
  private Vector<RestingPointDistance> mRestingPointDistance = new Vector<RestingPointDistance>();
  /**
   * One object per key: later rows with the same key only add load values to it.
   */
  private Map<String, SupportAnchor> mSupportAnchorTable = new HashMap<String, SupportAnchor>();
  /**
   * Keys must have the form built by getClampingAnchor, e.g. "8-15"; a duplicate key replaces the
   * earlier row.
   */
  private Map<String, ClampingAnchor> mClampingAnchorTable = new HashMap<String, ClampingAnchor>();

  // stores only references - no save needed
  private transient ArrayList<SupportAnchor> mSupportAnchorList = null;

  /**
   * Writes this object to mDatabaseFile, which loadDatabase sets, so loadDatabase must run first;
   * I/O errors are only printed, and the caller gets no sign of failure.
   */
  public void saveDatabase()
  {
    try
    {
      FileOutputStream fs = new FileOutputStream(mDatabaseFile);
      try
      {
        ObjectOutputStream os = new ObjectOutputStream(fs);
     
        // store object
        os.writeObject(this);
        os.close();
      }
      finally
      {
        fs.close();
      }
    }
    catch(IOException ex)
    {
      System.err.println(ex.toString());
    }
  }
  
  /**
   * Loads the database for the modul specified by property modul.
   * If the database file can't be read, the database is imported and saved.
   * @return the database or null, if a stored class is not found.
   */
  public static Database loadDatabase()
  {
    FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
    
    // For module "X" the name is "faplanDB_X.fpl"; it is appended directly, so the database path
    // must end with a separator.
    String databaseFilename = "faplanDB_" + properties.getModul() + ".fpl";
    mDatabaseFile = properties.getDatabasePath() + databaseFilename;
    Database myDatabase = null;
    
    try
    {
      FileInputStream fs = new FileInputStream(mDatabaseFile);
      try
      {
        ObjectInputStream is = new ObjectInputStream(fs);
     
        // retrieve the object
        myDatabase = (Database)is.readObject();
        // The loaded object becomes the global database before the stream is closed.
        FaplanGlobals.setDatabase(myDatabase);

        is.close();
      }
      finally
      {
        fs.close();
      }
    }
    catch(ClassNotFoundException ex)
    {
      System.err.println("ClassNotFoundEx: " + ex.toString());
      // The caller receives null and no global database version is set.
      return null;
    }
    catch(IOException ex)
    {
      System.err.println("IOException: " + ex.toString());
      // file or database empty, try import
      myDatabase = new ModuleDatabase();
      FaplanGlobals.setDatabase(myDatabase);
      myDatabase.importDatabase();
      myDatabase.saveDatabase();
    }    
    // myDatabase is non-null here because the ClassNotFound path has already returned; the raw
    // Vector cast requires the wind assign list to be a Vector.
    properties.setDatabaseVersion(myDatabase.getDatabaseVersion());
    Collections.sort((Vector)myDatabase.getWindAssignList());
    return  myDatabase;
  }

  /**
   * cellNumber points at the cell just before the first value, and each branch increments it
   * before each read; e.g. FIXING_DEPTH with cellNumber 2 reads cells 3 through 10. The caller's
   * cellNumber is unchanged.
   */
  public void importDatabase(String pSymbol, String pKey, HSSFRow row, short cellNumber)
  {
    if(pSymbol.equals(IMPORT_KEY_FIXING_DEPTH))
    {
      FixingDepth fd = new FixingDepth();
      fd.setKey(pKey);
      cellNumber++;
      int dv = AExcel.getIntegerValue(row, cellNumber);
      fd.setDv(dv);
      cellNumber++;
      fd.setHvSupportAnchor(AExcel.getIntegerValue(row, cellNumber));
      cellNumber++;
      fd.setHtSupportAnchor(AExcel.getIntegerValue(row, cellNumber));
      cellNumber++;
      fd.setHvClampingAnchorFront(AExcel.getIntegerValue(row, cellNumber));
      cellNumber++;
      fd.setHtClampingAnchorFront(AExcel.getIntegerValue(row, cellNumber));
      cellNumber++;
      fd.setHvClampingAnchorBase(AExcel.getIntegerValue(row, cellNumber));
      cellNumber++;
      fd.setHtClampingAnchorBase(AExcel.getIntegerValue(row, cellNumber));
      cellNumber++;
      fd.setTClampingAnchor(AExcel.getIntegerValue(row, cellNumber));
      
      // The map key is dv, so getFixingDepth(dv) finds this row.
      mFixingDepthTable.put(dv, fd);
    }
    else if(pSymbol.equals(IMPORT_KEY_SHEET_THICKNESS))
    {
      SheetThickness st = new SheetThickness();
      
      st.setKey(pKey);
      cellNumber++;
      st.setRuleComplied(AExcel.getBoolValue(row, cellNumber));
      cellNumber++;
      st.setDV(AExcel.getIntegerValue(row, cellNumber));
      cellNumber++;
      st.setDD(AExcel.getIntegerValue(row, cellNumber));
      cellNumber++;
      // Thickness values are stored per wind assign key "1", "2", "3" and "3+"; getSheetThickness
      // reads them back by that key.
      st.addST("1", AExcel.getDoubleValue(row, cellNumber));
      cellNumber++;
      st.addST("2", AExcel.getDoubleValue(row, cellNumber));
      cellNumber++;
      st.addST("3", AExcel.getDoubleValue(row, cellNumber));
      cellNumber++;
      st.addST("3+", AExcel.getDoubleValue(row, cellNumber));

      mSheetThicknessTable.add(st);
    }
    else if(pSymbol.equals(IMPORT_KEY_RESTING_PT_DISTANCE))
    {
      RestingPointDistance rpd = new RestingPointDistance();
      
      rpd.setKey(pKey);
      cellNumber++;
      rpd.setLess20(AExcel.getBoolValue(row, cellNumber));
      cellNumber++;
      rpd.setT(AExcel.getDoubleValue(row, cellNumber));
      cellNumber++;
      rpd.setDD(AExcel.getIntegerValue(row, cellNumber));
      cellNumber++;
      rpd.setSTr(AExcel.getIntegerValue(row, cellNumber));
      cellNumber++;
      rpd.setSHa(AExcel.getIntegerValue(row, cellNumber));
      
      mRestingPointDistance.add(rpd);
    }
    else if(pSymbol.equals(IMPORT_KEY_SUPPORT_ANCHOR))
    {
      cellNumber++;
      int hA = AExcel.getIntegerValue(row, cellNumber);
      cellNumber++;
      int width = AExcel.getIntegerValue(row, cellNumber);
      cellNumber++;
      double t = AExcel.getDoubleValue(row, cellNumber);

      // Only the first row for a key sets hA, width and t; later rows still consume those cells,
      // but their values are discarded.
      SupportAnchor sa = mSupportAnchorTable.get(pKey);
      if(sa == null)
      {
        sa = new SupportAnchor(pKey);
        sa.setHA(hA);
        sa.setWidth(width);
        sa.setT(t);
        mSupportAnchorTable.put(pKey, sa);
      }
      
      cellNumber ++;
      int dV = AExcel.getIntegerValue(row, cellNumber);
      cellNumber ++;
      int dD = AExcel.getIntegerValue(row, cellNumber);

      cellNumber ++;
      // Each row adds four loads for one dV/dD pair, one per wind assign key.
      sa.addLoad(dV, dD, "1", AExcel.getDoubleValue(row, cellNumber));
      cellNumber ++;
      sa.addLoad(dV, dD, "2", AExcel.getDoubleValue(row, cellNumber));
      cellNumber ++;
      sa.addLoad(dV, dD, "3", AExcel.getDoubleValue(row, cellNumber));
      cellNumber ++;
      sa.addLoad(dV, dD, "3+", AExcel.getDoubleValue(row, cellNumber));
    }
    else if(pSymbol.equals(IMPORT_KEY_CLAMPING_ANCHOR))
    {
      ClampingAnchor ca = new ClampingAnchor();

      ca.setKey(pKey);
      cellNumber++;
      ca.setT(AExcel.getDoubleValue(row, cellNumber));
      cellNumber++;
      ca.setDD(AExcel.getIntegerValue(row, cellNumber));
      cellNumber++;
      ca.setNRdZ(AExcel.getDoubleValue(row, cellNumber));
      cellNumber++;
      ca.setNRdD(AExcel.getDoubleValue(row, cellNumber));

      mClampingAnchorTable.put(pKey, ca);
    }
  }

  /**
   * Built once from the table values and then cached, so callers share the same list; the field is
   * transient, so after loading it starts as null and is rebuilt on the next call.
   */
  public Collection<SupportAnchor> getSupportAnchorList()
  {
    if(mSupportAnchorList == null)
      mSupportAnchorList = new ArrayList<SupportAnchor>(mSupportAnchorTable.values());
      
    return mSupportAnchorList;
  }

  public ClampingAnchor getClampingAnchor(double pT, int pDD)
  {
    // Example: pT 1.5 and pDD 8 give "8-15"; the int cast truncates, so a pT just below 1.5 gives
    // "8-14" and finds nothing.
    String key = pDD + "-" + (int)(pT * 10);
    return mClampingAnchorTable.get(key);
  }

  public FixingDepth getFixingDepth(int pDv)
  {
    // Returns null if no imported row has this dv.
    return mFixingDepthTable.get(pDv);
  }

  public double getSheetThickness(boolean pRuleComplied, int pDV, int pDD, String pWindAssignKey)
                                  throws CalculationException, Exception
  {
    for(SheetThickness st : mSheetThicknessTable)
    {
      if(st.isRuleComplied() == pRuleComplied &&
        st.getDV() == pDV &&
        st.getDD() == pDD)
      {
        // If the first matching row has 0.0 for this wind key, a CalculationException with
        // localized text is thrown instead of a value; if no row matches at all, a plain Exception
        // is thrown.
        double t = st.getST(pWindAssignKey);
        if(t == 0.0)
        {
          String msg = ATextResource.getText("faplan.error.typeNotProved");
          throw new CalculationException(msg);
        }
          
        return t;
      }
    }

    throw new Exception("sheet thickness not found (dV=" + pDV + " dD=" + pDD + " wK=" + pWindAssignKey);
  }

  public int getRestingPointDistanceTr(boolean pLess20, double pT, int pDD)
                                        throws Exception
  {
    for(RestingPointDistance rpd : mRestingPointDistance)
    {
      if(rpd.isLess20() == pLess20 &&
         rpd.getT() == pT &&
         rpd.getDD() == pDD)
      {   
        return rpd.getSTr();
      }
    }

    throw new Exception("resting point distance sTr not found (t=" + pT + " dD=" + pDD);
  }
  
  /**
   * Uses the same match rules as getRestingPointDistanceTr but returns sHa; the two scans must
   * stay in step.
   */
  public int getRestingPointDistanceHa(boolean pLess20, double pT, int pDD)
                                       throws Exception
  {
    for(RestingPointDistance rpd : mRestingPointDistance)
    {
      if(rpd.isLess20() == pLess20 &&
         rpd.getT() == pT &&
         rpd.getDD() == pDD)
      {   
        return rpd.getSHa();
      }
    }

    throw new Exception("resting point distance sHa not found (t=" + pT + " dD=" + pDD);
  }
}
