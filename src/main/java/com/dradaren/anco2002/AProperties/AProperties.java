package com.dradaren.anco2002.AProperties;

import ch.aliter.jALib.properties.dao.ALibProperties;

import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.ASteel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The AncoPLUS settings (Java-serialized under the home directory): the product flavour (ancoPLUS,
 * ancoPLUS Schub, ancoSAN, pre-calculation), the defaults a new position takes (lage, concrete,
 * reinforcement input form, Kr factor, approach level, option setup), the concrete and steel
 * qualities the user defined, the editor's tool bar list and ZEUS settings.
 */
public class AProperties extends ALibProperties implements Serializable
{
  static final long serialVersionUID = -3960214178102739114L;

  private boolean mAncoSAN = false;
  private boolean mAncoplusSchub = false;
  private boolean mPreCalculation = false;
  private String mLage = "LAGE_INNEN";
  private String mBetonQualitaet = null;
  private int mUGType = 0;
  private int mKrFactor = 0;
  private int mApproachLevel = 2;
  // the modules' standard option setup (as their shear flavour sets it); with bits 0x400000 and
  // 0x800000 the width b of rectangular and oval columns is entered, without them b equals a
  private long mOptionSetup = 29827098L;
  private double mBeta = 0.0;
  private int mDmax = 32;
  private double mGammaSZeus = 1.15;
  private int mTensionLayer = 0;
  private int mVersionGeneration = 0;
  private ArrayList<ABeton> mConcreteQualities = new ArrayList<ABeton>();
  private ArrayList<ASteel> mSteelQualities = new ArrayList<ASteel>();
  private AToolBarList mToolBarList = new AToolBarList();
  private transient String mDatabaseVersion = null;
  private transient boolean mZeusValid = false;

  public boolean isAncoSAN()
  {
    return mAncoSAN;
  }

  public void setAncoSAN(boolean pAncoSAN)
  {
    mAncoSAN = pAncoSAN;
  }

  public boolean isAncoplusSchub()
  {
    return mAncoplusSchub;
  }

  public void setAncoplusSchub(boolean pAncoplusSchub)
  {
    mAncoplusSchub = pAncoplusSchub;
  }

  public boolean isPreCalculation()
  {
    return mPreCalculation;
  }

  public void setPreCalculation(boolean pPreCalculation)
  {
    mPreCalculation = pPreCalculation;
  }

  public String getLage()
  {
    return mLage;
  }

  public String getBetonQualitaet()
  {
    return mBetonQualitaet;
  }

  public void setBetonQualitaet(String pBetonQualitaet)
  {
    mBetonQualitaet = pBetonQualitaet;
  }

  public int getUGType()
  {
    return mUGType;
  }

  public void setUGType(int pUGType)
  {
    mUGType = pUGType;
  }

  public int getKrFactor()
  {
    return mKrFactor;
  }

  public void setKrFactor(int pKrFactor)
  {
    mKrFactor = pKrFactor;
  }

  public int getApproachLevel()
  {
    return mApproachLevel;
  }

  public long getOptionSetup()
  {
    return mOptionSetup;
  }

  public void setOptionSetup(long pOptionSetup)
  {
    mOptionSetup = pOptionSetup;
  }

  public double getBeta()
  {
    return mBeta;
  }

  public void setBeta(double pBeta)
  {
    mBeta = pBeta;
  }

  public int getDmax()
  {
    return mDmax;
  }

  public void setDmax(int pDmax)
  {
    mDmax = pDmax;
  }

  public double getGammaSZeus()
  {
    return mGammaSZeus;
  }

  public void setGammaSZeus(double pGammaSZeus)
  {
    mGammaSZeus = pGammaSZeus;
  }

  /**
   * The layer shown with the tension forms; -2 hides the tension layer.
   */
  public int getTensionLayer()
  {
    return mTensionLayer;
  }

  /**
   * The oldest product generation the calculation offers.
   */
  public int getVersionGeneration()
  {
    return mVersionGeneration;
  }

  /**
   * The terminology (country) of the texts and products.
   */
  public String getTerminologie()
  {
    return getTerminology();
  }

  public AToolBarList getToolBarList()
  {
    if (mToolBarList == null)
    {
      mToolBarList = new AToolBarList();
    }
    return mToolBarList;
  }

  public String getDatabaseVersion()
  {
    return mDatabaseVersion;
  }

  public void setDatabaseVersion(String pDatabaseVersion)
  {
    mDatabaseVersion = pDatabaseVersion;
  }

  /**
   * Whether the ZEUS options belong to the active module (set while a module's GUI stands).
   */
  public boolean isZeusValid()
  {
    return mZeusValid;
  }

  public void setZeusValid(boolean pZeusValid)
  {
    mZeusValid = pZeusValid;
  }

  // --------------------------------------------------------------------------
  // user-defined concrete and steel qualities
  // --------------------------------------------------------------------------

  public ArrayList<ABeton> getConcreteQualityList()
  {
    return mConcreteQualities;
  }

  public boolean containsConcreteQuality(String pKey)
  {
    return getConcreteQuality(pKey) != null;
  }

  public ABeton getConcreteQuality(String pKey)
  {
    for (ABeton beton : mConcreteQualities)
    {
      if (beton.getKey().equals(pKey))
      {
        return beton;
      }
    }
    return null;
  }

  /**
   * Adds the quality, replacing one of the same key.
   */
  public void addConcreteQuality(ABeton pBeton)
  {
    removeConcreteQuality(pBeton.getKey());
    mConcreteQualities.add(pBeton);
  }

  public boolean removeConcreteQuality(String pKey)
  {
    ABeton beton = getConcreteQuality(pKey);
    return beton != null && mConcreteQualities.remove(beton);
  }

  public ArrayList<ASteel> getSteelQualityList()
  {
    return mSteelQualities;
  }

  public ASteel getSteelQuality(String pKey)
  {
    for (ASteel steel : mSteelQualities)
    {
      if (steel.getKey().equals(pKey))
      {
        return steel;
      }
    }
    return null;
  }
}
