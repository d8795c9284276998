package com.dradaren.anco2002.ADatabase;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.dao.LichteWeiteG;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The product and material database of a norm module: ancoPLUS, ancoPLUS Forte, ANCOLIGHT and
 * ancoSAN products, ZEUS shear heads, concrete qualities, steels, the constants of the national
 * annexes (by module key), the largest anchor diameters and the clear distances of the shear heads.
 * A module keeps it Java-serialized as database&lt;Module&gt;.acp (.aps Schub, .acs ancoSAN); the
 * first time it is built by importDatabase from the data that ships with the host.
 */
public abstract class ADatabase implements Serializable
{
  static final long serialVersionUID = -4725316098227105398L;

  /** Resource folder of the data files (one per module: database&lt;Module&gt;.txt). */
  public static final String DATA_PATH = "/com/dradaren/anco2002/ADatabase/data/";

  /** The file the module keeps its database in (set by the module before loading). */
  protected static String mDatabaseFile = null;

  protected Vector<AAncoPLUS> mAncoPLUSTable = new Vector<AAncoPLUS>();
  protected Vector<AAncoPLUSForte> mAncoPLUSForteTable = new Vector<AAncoPLUSForte>();
  protected Vector<AAncosan> mAncosanTable = new Vector<AAncosan>();
  protected Vector<AStahlpilz> mPilzTable = new Vector<AStahlpilz>();
  protected HashMap<String, ABeton> mBetonTable = new HashMap<String, ABeton>();
  protected HashMap<String, ASteel> mSteelTable = new HashMap<String, ASteel>();
  protected HashMap<String, HashMap<String, ANationalConstant>> mNationalAnnexTable = new HashMap<String, HashMap<String, ANationalConstant>>();
  protected Vector<AMaximalAnchorDiameter> mMaxDATable = new Vector<AMaximalAnchorDiameter>();
  protected Vector<LichteWeiteG> mLichteWeiteList = new Vector<LichteWeiteG>();
  protected String mDatabaseVersion = null;

  /**
   * Fills the database from the module's data file (DATA_PATH + "database" + name + ".txt"), for
   * the product flavour of the settings: products marked for it, and its version. A line is
   * "TABLE;field;field;...", "#" starts a comment; see the data files for the fields.
   *
   * @param pModuleName name of the module (SIA262_2013, ETA, ...)
   */
  public void importDatabase(String pModuleName)
  {
    String flavour = getFlavour();
    String resource = DATA_PATH + "database" + pModuleName + ".txt";
    InputStream in = ADatabase.class.getResourceAsStream(resource);
    if (in == null)
    {
      ATrace.write(1, "ADatabase.importDatabase(): no data " + resource);
      return;
    }
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
    {
      String line;
      int lineNumber = 0;
      while ((line = reader.readLine()) != null)
      {
        lineNumber++;
        line = line.trim();
        if (line.length() == 0 || line.startsWith("#"))
        {
          continue;
        }
        String[] f = line.split(";", -1);
        try
        {
          importLine(f, flavour);
        }
        catch (RuntimeException ex)
        {
          throw new IllegalArgumentException(resource + ":" + lineNumber + ": " + ex, ex);
        }
      }
    }
    catch (IOException ex)
    {
      ATrace.write(1, "ADatabase.importDatabase(): " + ex);
    }
    for (AStahlpilz sp : mPilzTable)
    {
      sp.linkNewZeus(mPilzTable);
    }
  }

  private void importLine(String[] pF, String pFlavour)
  {
    String table = pF[0];
    String[] rest = java.util.Arrays.copyOfRange(pF, 1, pF.length);
    switch (table)
    {
      case "VERSION":
        if (rest[0].equals(pFlavour))
        {
          mDatabaseVersion = rest[1];
        }
        break;
      case "BETON":
        ABeton beton = new ABeton(rest);
        mBetonTable.put(beton.getKey(), beton);
        break;
      case "STEEL":
        ASteel steel = new ASteel(rest[0]);
        steel.setFSK(Double.parseDouble(rest[1]));
        steel.setFSD(Double.parseDouble(rest[2]));
        mSteelTable.put(steel.getKey(), steel);
        break;
      case "CONST":
        HashMap<String, ANationalConstant> annex = mNationalAnnexTable.get(rest[0]);
        if (annex == null)
        {
          annex = new HashMap<String, ANationalConstant>();
          mNationalAnnexTable.put(rest[0], annex);
        }
        ANationalConstant constant = new ANationalConstant(java.util.Arrays.copyOfRange(rest, 1, rest.length));
        annex.put(constant.getName(), constant);
        break;
      case "MAXDA":
        mMaxDATable.add(new AMaximalAnchorDiameter(Integer.parseInt(rest[0]), Integer.parseInt(rest[1])));
        break;
      case "LICHTEWEITE":
        mLichteWeiteList.add(new LichteWeiteG(Double.parseDouble(rest[0])));
        break;
      case "PILZ":
        if (rest[0].contains(pFlavour))
        {
          mPilzTable.add(new AStahlpilz(java.util.Arrays.copyOfRange(rest, 1, rest.length)));
        }
        break;
      default:
        importProduct(table, rest, pFlavour);
    }
  }

  /**
   * A product line: table, flavours (acp,aps,acs), terminologies (CH,DE,...), then the product's
   * fields from the short type on. One product is made per terminology.
   */
  private void importProduct(String pTable, String[] pF, String pFlavour)
  {
    if (!pF[0].contains(pFlavour))
    {
      return;
    }
    for (String terminology : pF[1].split(","))
    {
      String[] fields = java.util.Arrays.copyOfRange(pF, 2, pF.length);
      fields[2] = terminology;
      switch (pTable)
      {
        case "ANCOPLUS":
          mAncoPLUSTable.add(new AAncoPLUS(fields));
          break;
        case "LIGHT":
          mAncoPLUSTable.add(new AAncoLIGHT(fields));
          break;
        case "FORTE":
          mAncoPLUSForteTable.add(new AAncoPLUSForte(fields));
          break;
        case "ANCOSAN":
          mAncosanTable.add(new AAncosan(fields));
          break;
        default:
          throw new IllegalArgumentException("unknown table " + pTable);
      }
    }
  }

  /**
   * "acs" for ancoSAN, "aps" for ancoPLUS Schub, else "acp".
   */
  protected static String getFlavour()
  {
    Object props = ALibGlobals.getProperties();
    if (props instanceof AProperties)
    {
      AProperties properties = (AProperties)props;
      if (properties.isAncoSAN())
      {
        return "acs";
      }
      if (properties.isAncoplusSchub())
      {
        return "aps";
      }
    }
    return "acp";
  }

  /**
   * Writes the database to its file (Java serialization).
   */
  public void saveDatabase()
  {
    try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(mDatabaseFile)))
    {
      os.writeObject(this);
    }
    catch (IOException ex)
    {
      System.err.println(ex.toString());
    }
  }

  public String getDatabaseVersion()
  {
    return mDatabaseVersion;
  }

  public Vector<AAncoPLUS> getAncoPLUSTable()
  {
    return mAncoPLUSTable;
  }

  public Vector<AAncoPLUSForte> getAncoPLUSForteTable()
  {
    return mAncoPLUSForteTable;
  }

  public Vector<AAncosan> getAncosanTable()
  {
    return mAncosanTable;
  }

  public Vector<AStahlpilz> getPilzTable()
  {
    return mPilzTable;
  }

  public HashMap<String, ABeton> getBetonTable()
  {
    return mBetonTable;
  }

  public HashMap<String, ASteel> getSteelTable()
  {
    return mSteelTable;
  }

  public ABeton getBeton(String pKey)
  {
    return mBetonTable.get(pKey);
  }

  public boolean containsBeton(String pKey)
  {
    return mBetonTable.containsKey(pKey);
  }

  /**
   * The constants of the national annex of a module key (empty if it has none).
   */
  public HashMap<String, ANationalConstant> getNationalAnnexTable(String pModuleKey)
  {
    HashMap<String, ANationalConstant> annex = mNationalAnnexTable.get(pModuleKey);
    return annex == null ? new HashMap<String, ANationalConstant>() : annex;
  }

  /**
   * A constant of the module key's national annex; null if it has no such constant.
   */
  public ANationalConstant getConstant(String pModuleKey, String pName)
  {
    return getNationalAnnexTable(pModuleKey).get(pName);
  }

  /**
   * The first ancoPLUS of the short type (case ignored) for terminology and norm.
   */
  public AAncoPLUS getAncoPLUS(String pShortType, String pTerminology, String pNorm)
  {
    return find(mAncoPLUSTable, pShortType, pTerminology, pNorm);
  }

  public AAncoPLUSForte getAncoPLUSForte(String pShortType, String pTerminology, String pNorm)
  {
    return find(mAncoPLUSForteTable, pShortType, pTerminology, pNorm);
  }

  public boolean hasAncoPLUSForte(String pTerminology, String pNorm)
  {
    for (AAncoPLUSForte forte : mAncoPLUSForteTable)
    {
      if (forte.getTerminologie().equals(pTerminology) && forte.getNorm().equals(pNorm))
      {
        return true;
      }
    }
    return false;
  }

  private static <T extends AAncoPLUS> T find(List<T> pTable, String pShortType, String pTerminology, String pNorm)
  {
    for (T product : pTable)
    {
      if (product.getTyp().equalsIgnoreCase(pShortType) && product.getTerminologie().equals(pTerminology)
        && product.getNorm().equals(pNorm))
      {
        return product;
      }
    }
    return null;
  }

  public Collection<LichteWeiteG> getLichteWeiteList()
  {
    return mLichteWeiteList;
  }

  /**
   * The largest anchor diameter for the slab thickness: the entry of the smallest HM not below
   * pHM; null if the slab is thicker than every entry.
   */
  public AMaximalAnchorDiameter getMaxDA(int pHM)
  {
    AMaximalAnchorDiameter found = null;
    for (AMaximalAnchorDiameter entry : mMaxDATable)
    {
      if (entry.getHM() >= pHM && (found == null || entry.getHM() < found.getHM()))
      {
        found = entry;
      }
    }
    return found;
  }

  /**
   * The anchor diameters of the products for the position's slab, "0" (any) first.
   */
  public String[] getAncoPLUSAnchorDiameters(APosition pPosition)
  {
    TreeSet<Integer> diameters = new TreeSet<Integer>();
    AMaximalAnchorDiameter max = getMaxDA(pPosition.getHM());
    for (AAncoPLUS product : mAncoPLUSTable)
    {
      if (max == null || product.getDA() <= max.getDA())
      {
        diameters.add(product.getDA());
      }
    }
    List<String> list = new ArrayList<String>();
    list.add("0");
    for (Integer diameter : diameters)
    {
      list.add(String.valueOf(diameter));
    }
    return list.toArray(new String[0]);
  }

  /**
   * Whether a product type given by hand ("AP3-250") names a product of the database.
   */
  public boolean testAncoPLUS(String pLongType)
  {
    if (pLongType == null)
    {
      return false;
    }
    int digit = 0;
    while (digit < pLongType.length() && !Character.isDigit(pLongType.charAt(digit)))
    {
      digit++;
    }
    String shortType = pLongType.substring(0, digit);
    for (AAncoPLUS product : mAncoPLUSTable)
    {
      if (product.getTyp().equalsIgnoreCase(shortType))
      {
        return true;
      }
    }
    return false;
  }
}
