package com.dradaren.anco2002;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.dao.ADefaultProjectNode;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeAncoPLUS;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilz;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX24;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerY24;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One support (column, wall end, wall, girder) of a project: the element's input (form, lage, slab,
 * sizes, covers, loads, reinforcement, options), the results the calculation writes, and the draw
 * list holding the ground plan with the placed products. Saved with the project (Java
 * serialization).
 */
public class APosition extends ADefaultProjectNode implements Serializable, Cloneable
{
  static final long serialVersionUID = 3871203554281409471L;

  /** Reinforcement input forms (UG type): percent, diameter/spacing before calculation, cm2/m, mm2/m, diameter/spacing, diameter/number. */
  public static final String[] UG_TYPES = { "UG_PERCENT", "UG_PRE_DIAM_DIST", "UG_CM2", "UG_MM2", "UG_DIAM_DIST", "UG_DIAM_NUMBER" };

  private ADrawList mDrawList = new ADrawList();
  private String mMessage;
  private boolean mAncoSAN;
  private boolean mAncoplusSchub;
  private boolean mPreCalculation;
  private int mUGLayerType;

  /** Product groups of the static layout (filled by fillSplittedAncoPlusArray). */
  private transient List<I_AncoProduct> mSplittedProducts;
  private transient List<Integer> mSplittedCounts;

  public APosition()
  {
    super();
    Object props = ALibGlobals.getProperties();
    if (props instanceof AProperties)
    {
      copyDefaults((AProperties)props);
    }
  }

  /**
   * A new position takes the settings' defaults: product flavour, module, lage, concrete, UG type,
   * Kr factor, approach level and option setup.
   */
  public void copyDefaults(AProperties pProperties)
  {
    mAncoSAN = pProperties.isAncoSAN();
    mAncoplusSchub = pProperties.isAncoplusSchub();
    mPreCalculation = pProperties.isPreCalculation();
    mModul = pProperties.getModul();
    mModulKey = pProperties.getModulKey();
    if (pProperties.getLage() != null)
    {
      setLage(pProperties.getLage());
    }
    // shear (Schub) is calculated for walls and beams, punching for columns
    boolean shearLage = mLage != null && (mLage.startsWith("LAGE_MAUER") || mLage.startsWith("LAGE_TRAEGER") || mLage.startsWith("LAGE_UNTERZUG"));
    if (mAncoplusSchub && !shearLage)
    {
      mLage = "LAGE_MAUER_EINSEITIG";
    }
    if (mAncoplusSchub)
    {
      // beside a wall the "span" is the length of the reinforced zone L(VRd) the products cover,
      // not the slab's span between columns
      mMaxSpannweite = SCHUB_ZONE_DEFAULT;
      mMaxSpannweiteX = SCHUB_ZONE_DEFAULT;
      mMaxSpannweiteY = SCHUB_ZONE_DEFAULT;
      // a beam takes its products per metre as they stand (a wall's layout sets them to L / s);
      // until then those of the standard spacing
      mNrAncoplusPerMeter = SCHUB_ZONE_DEFAULT / (double)mAncoplusSchubS;
    }
    else if (!mAncoplusSchub && shearLage)
    {
      setLage("LAGE_INNEN");
    }
    if (pProperties.getBetonQualitaet() != null)
    {
      mBetonQualitaet = pProperties.getBetonQualitaet();
    }
    mUGType = pProperties.getUGType();
    if (pProperties.getKrFactor() > 0)
    {
      mKrFactor = pProperties.getKrFactor();
    }
    mApproachLevel = pProperties.getApproachLevel();
    mOptionSetup = pProperties.getOptionSetup();
    mTerminologie = pProperties.getTerminologie();
    mDmax = pProperties.getDmax();
  }

  /**
   * A copy with its own draw list (subpositions of a wall, save-and-copy).
   */
  @Override
  public Object clone()
  {
    try
    {
      APosition copy = (APosition)super.clone();
      copy.mDrawList = new ADrawList();
      copy.mDrawList.copy(mDrawList);
      copy.mSplittedProducts = null;
      copy.mSplittedCounts = null;
      copy.mObjectID = System.nanoTime();
      return copy;
    }
    catch (CloneNotSupportedException ex)
    {
      throw new IllegalStateException(ex);
    }
  }

  public ADrawList getDrawList()
  {
    return mDrawList;
  }

  // --------------------------------------------------------------------------
  // flavour
  // --------------------------------------------------------------------------

  public boolean isAncoSAN()
  {
    return mAncoSAN;
  }

  public boolean isAncoplusSchub()
  {
    return mAncoplusSchub;
  }

  public boolean isPreCalculation()
  {
    return mPreCalculation;
  }

  // --------------------------------------------------------------------------
  // names
  // --------------------------------------------------------------------------

  /**
   * Position name, followed by the translated subposition name for the zones of a wall.
   */
  public String getFullName()
  {
    String name = getPositionName();
    if (name != null && ATextResource.isKeyValid(name))
    {
      name = ATextResource.getText(name); // the default name of a new position is a text key
    }
    String sub = getSubpositionName();
    if (sub == null || sub.length() == 0)
    {
      return name;
    }
    return name + " - " + ATextResource.getText(sub);
  }

  public String getTotalPositionName()
  {
    return getFullName();
  }

  public boolean isLageMauerVersetzt()
  {
    return "LAGE_MAUER_VERSETZT".equals(mLage);
  }

  /**
   * The column size of a wall's zone B (eccentric load) follows zone A: it is edited on the main
   * position only. A wall without the eccentric load is one position (the command taking the load
   * off leaves it not main).
   */
  public boolean isEditableInputFieldOnMauerZweiseitig()
  {
    return !("LAGE_MAUER_ZWEISEITIG".equals(mLage) && isWithSchubEccentricLoad() && !mMainPosition);
  }

  public boolean isEditableInputFieldOnMauerVersetzt()
  {
    return !(isLageMauerVersetzt() && !mMainPosition);
  }

  public boolean isWithSchubEccentricLoad()
  {
    return "EL_WITH".equals(mSchubEccentricLoadID);
  }

  // --------------------------------------------------------------------------
  // shear (Schub)
  // --------------------------------------------------------------------------

  private boolean mHideVRdAussen;

  /**
   * Whether the design sheet leaves out the concrete resistance outside the products (shear).
   */
  public boolean hideVRdAussen()
  {
    return mHideVRdAussen;
  }

  public void setHideVRdAussen(boolean pHide)
  {
    mHideVRdAussen = pHide;
  }

  private boolean mUseShearhead;

  /**
   * Whether the position is to take a ZEUS shear head (ZEUS options).
   */
  public boolean useShearhead()
  {
    return mUseShearhead;
  }

  public void setUseShearhead(boolean pUseShearhead)
  {
    mUseShearhead = pUseShearhead;
  }

  /**
   * The product type of a wall: per side, with "2x" for products on both sides.
   */
  public String getAncoPlusTypSchub()
  {
    return (mNrSeiten == 2 ? "2x " : "") + mAncoPlusTyp;
  }

  /**
   * Title of the x reinforcement: its layer (outside for layer type 0).
   */
  public String getMenuLabelUgxText()
  {
    return mUGLayerType == 0 ? CommandReinforcementLayerX13.getLabel(this, "") : CommandReinforcementLayerX24.getLabel(this, "");
  }

  public String getMenuLabelUgyText()
  {
    return mUGLayerType == 0 ? CommandReinforcementLayerY24.getLabel(this, "") : CommandReinforcementLayerY13.getLabel(this, "");
  }

  // --------------------------------------------------------------------------
  // messages ("I:" info, "WR:" warning, "E:" error, followed by a text key or a text)
  // --------------------------------------------------------------------------

  public void setMessage(String pMessage)
  {
    mMessage = pMessage;
  }

  /**
   * The message without its type prefix.
   */
  public String getMessage()
  {
    if (mMessage == null)
    {
      return null;
    }
    int index = mMessage.indexOf(':');
    String type = index > 0 ? mMessage.substring(0, index) : "";
    return type.equals("I") || type.equals("WR") || type.equals("E") ? mMessage.substring(index + 1) : mMessage;
  }

  /**
   * The type prefix of the message ("I:", "WR:", "E:"), null without message or prefix.
   */
  public String getMessageType()
  {
    if (mMessage == null)
    {
      return null;
    }
    int index = mMessage.indexOf(':');
    if (index <= 0)
    {
      return null;
    }
    String type = mMessage.substring(0, index + 1);
    return type.equals("I:") || type.equals("WR:") || type.equals("E:") ? type : null;
  }

  // --------------------------------------------------------------------------
  // reinforcement
  // --------------------------------------------------------------------------

  public String getUGTypeAsString()
  {
    return mUGType >= 0 && mUGType < UG_TYPES.length ? UG_TYPES[mUGType] : "";
  }

  /**
   * Order of the upper reinforcement layers: 0 x over y (x outside), 1 y over x.
   */
  public int getUGLayerType()
  {
    return mUGLayerType;
  }

  public void setUGLayerType(int pUGLayerType)
  {
    mUGLayerType = pUGLayerType;
  }

  /**
   * Static heights dx, dy of the upper reinforcement for the given bar diameters: slab thickness
   * less the upper cover and the layers lying outside (mm).
   */
  public double[] getStaticHeights(int pDiamX, int pDiamY)
  {
    double top = mDO - mBUTop;
    if (mUGLayerType == 0)
    {
      return new double[] { top - pDiamX / 2.0, top - pDiamX - pDiamY / 2.0 };
    }
    return new double[] { top - pDiamY - pDiamX / 2.0, top - pDiamY / 2.0 };
  }

  /**
   * Reinforcement ratio in percent of bars of the diameter at the spacing (mm) for the static
   * height d (mm).
   */
  public static double reinforcementRatio(int pDiameter, int pDistance, double pD)
  {
    double as = Math.PI * pDiameter * pDiameter / 4.0 * 1000.0 / pDistance;
    return as / (1000.0 * pD) * 100.0;
  }

  // --------------------------------------------------------------------------
  // visibility of the input fields (by form, lage, slab and options)
  // --------------------------------------------------------------------------

  private boolean isSchubLage()
  {
    return mLage != null && (mLage.startsWith("LAGE_MAUER") || ACalculation.isTraegerOrUnterzug(mLage));
  }

  public boolean isVisibleFieldD()
  {
    return true;
  }

  /**
   * Width b: columns that are not round; of the shear positions beams only (a wall has its
   * thickness alone).
   */
  public boolean isVisibleFieldB()
  {
    return isSchubLage() ? ACalculation.isTraegerOrUnterzug(mLage) : !"FORM_RUND".equals(mForm);
  }

  public boolean isVisibleFieldRB()
  {
    return "LAGE_RAND".equals(mLage) || "LAGE_ECK".equals(mLage);
  }

  public boolean isVisibleFieldRD()
  {
    return "LAGE_ECK".equals(mLage) || ("LAGE_RAND".equals(mLage) && "FORM_RUND".equals(mForm)) || "LAGE_ESECK".equals(mLage)
      || (mLage != null && mLage.startsWith("LAGE_MAUER"));
  }

  public boolean isVisibleFieldAlphaRB()
  {
    return isVisibleFieldRB();
  }

  public boolean isVisibleFieldAlphaRD()
  {
    return "LAGE_ECK".equals(mLage);
  }

  public boolean isVisibleFieldB1()
  {
    return "LAGE_WAND".equals(mLage) || "LAGE_ESECK".equals(mLage);
  }

  /** b2: the second leg of a wall corner, the length of a downstand beam */
  public boolean isVisibleFieldB2()
  {
    return "LAGE_WAND".equals(mLage) || ACalculation.isUnterzug(mLage);
  }

  /**
   * The height hs of a downstand beam.
   */
  public boolean isVisibleFieldHS()
  {
    return ACalculation.isUnterzug(mLage);
  }

  /**
   * The static height d as one field; a foundation takes dx / dy instead.
   */
  public boolean isVisibleFieldHM()
  {
    return !isVisibleFieldHMxy();
  }

  public boolean isVisibleFieldHMxy()
  {
    return "DECKE_FUNDAMENT".equals(mDecke);
  }

  public boolean isVisibleFieldQR()
  {
    return true;
  }

  public boolean isVisibleFieldBQ()
  {
    return true;
  }

  public boolean isVisibleFieldBeta()
  {
    return !isSchubLage();
  }

  public boolean isVisibleFieldEF()
  {
    return !isSchubLage();
  }

  public boolean isVisibleFieldDA()
  {
    return !mAncoSAN;
  }

  public boolean isVisibleFieldApproachLevel()
  {
    return !isSchubLage() && !mAncoSAN && !mPreCalculation;
  }

  /**
   * Live load q: shown on flat slabs (a slab on the ground and a foundation take the ground
   * pressure in the same field instead).
   *
   * @param pLoadPanel true for the load panel, false for the settings panel
   */
  public boolean isVisibleFieldNutzlastQ(boolean pLoadPanel)
  {
    return "DECKE_FLACH".equals(mDecke) && !isSchubLage() && pLoadPanel == !mQUserDefined;
  }

  public boolean isVisibleFieldNutzlastQ(boolean pLoadPanel, boolean pSchub)
  {
    return pSchub ? isSchubLage() && pLoadPanel : isVisibleFieldNutzlastQ(pLoadPanel);
  }

  /**
   * Ground pressure q: foundations and ground slabs; in the load panel, else in the settings panel.
   */
  public boolean isVisibleFieldBodenpressungQ(boolean pLoadPanel)
  {
    boolean onGround = "DECKE_FUNDAMENT".equals(mDecke) || "DECKE_BODEN".equals(mDecke);
    return onGround && (pLoadPanel || !mQUserDefined);
  }

  public boolean isVisibleFieldEccentricLoadType(boolean pLoadPanel)
  {
    return pLoadPanel && !isSchubLage();
  }

  /**
   * One span field instead of an x/y pair: round and oval inner columns of a flat slab.
   */
  private boolean isSingleSpan()
  {
    return "DECKE_FLACH".equals(mDecke) && "LAGE_INNEN".equals(mLage) && !"FORM_RECHTECK".equals(mForm);
  }

  /**
   * Where the punching spans are entered: the SIA modules take a flat slab's spans in the
   * Spannweite fields and the LF fields only for slabs on ground (both rows share one label);
   * the other modules take every span in the LF fields.
   */
  private boolean isSpanInLF()
  {
    return !isSchubLage() && (!"DECKE_FLACH".equals(mDecke) || mModul == null || !mModul.startsWith("SIA262"));
  }

  public boolean isVisibleFieldLF()
  {
    return isSingleSpan() && isSpanInLF();
  }

  public boolean isVisibleFieldLFx()
  {
    return !isSingleSpan() && isSpanInLF();
  }

  public boolean isVisibleFieldLFy()
  {
    return isVisibleFieldLFx();
  }

  public boolean isVisibleFieldSpannweite()
  {
    return isSchubLage() || (isSingleSpan() && !isSpanInLF());
  }

  public boolean isVisibleFieldSpannweiteX()
  {
    return !isSchubLage() && !isSingleSpan() && !isSpanInLF();
  }

  public boolean isVisibleFieldSpannweiteY()
  {
    return isVisibleFieldSpannweiteX();
  }

  public boolean isVisibleFieldMSD()
  {
    return mApproachLevel == 3 && "FORM_RUND".equals(mForm);
  }

  public boolean isVisibleFieldMSDxy()
  {
    return mApproachLevel == 3 && !"FORM_RUND".equals(mForm);
  }

  public boolean isVisibleFieldRS()
  {
    return mApproachLevel >= 2 && "FORM_RUND".equals(mForm);
  }

  public boolean isVisibleFieldRSxy()
  {
    return mApproachLevel >= 2 && !"FORM_RUND".equals(mForm);
  }

  public boolean isVisibleFieldUgPercent()
  {
    return mUGType == 0 && isSchubLage();
  }

  public boolean isVisibleFieldUgPercentX()
  {
    return mUGType == 0 && !isSchubLage();
  }

  public boolean isVisibleFieldUgPercentY()
  {
    return isVisibleFieldUgPercentX();
  }

  public boolean isVisibleFieldUgDiamDist()
  {
    return (mUGType == 1 || mUGType == 4) && isSchubLage();
  }

  public boolean isVisibleFieldUgDiamDistX()
  {
    return (mUGType == 1 || mUGType == 4) && !isSchubLage();
  }

  public boolean isVisibleFieldUgDiamDistY()
  {
    return isVisibleFieldUgDiamDistX();
  }

  public boolean isVisibleFieldUgCrossSection()
  {
    return (mUGType == 2 || mUGType == 3) && isSchubLage();
  }

  public boolean isVisibleFieldUgCrossSectionX()
  {
    return (mUGType == 2 || mUGType == 3) && !isSchubLage();
  }

  public boolean isVisibleFieldUgCrossSectionY()
  {
    return isVisibleFieldUgCrossSectionX();
  }

  // --------------------------------------------------------------------------
  // products in the draw list
  // --------------------------------------------------------------------------

  /**
   * Groups the statically placed products of the ground plan (not the construction anchors and
   * shear heads) by type, in the order of the draw list.
   *
   * @return the number of products
   */
  public int fillSplittedAncoPlusArray()
  {
    Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
    Map<String, I_AncoProduct> products = new LinkedHashMap<String, I_AncoProduct>();
    int total = 0;
    for (I_GraphicElement element : mDrawList)
    {
      if (element instanceof AShapeAncoPLUS && ((AShapeAncoPLUS)element).isStatic())
      {
        I_AncoProduct product = ((AShapeAncoPLUS)element).getAncoProduct();
        if (product == null)
        {
          continue;
        }
        String type = product.getTypenBezeichnung();
        counts.merge(type, 1, Integer::sum);
        products.putIfAbsent(type, product);
        total++;
      }
    }
    mSplittedProducts = new ArrayList<I_AncoProduct>(products.values());
    mSplittedCounts = new ArrayList<Integer>(counts.values());
    return total;
  }

  private void ensureSplitted()
  {
    if (mSplittedProducts == null)
    {
      fillSplittedAncoPlusArray();
    }
  }

  public int getNumberOfSplittedAncoPlusTypes()
  {
    ensureSplitted();
    return mSplittedProducts.size();
  }

  public I_AncoProduct getSplittedAncoPlus(int pIndex)
  {
    ensureSplitted();
    return pIndex < mSplittedProducts.size() ? mSplittedProducts.get(pIndex) : null;
  }

  public int getSplittedAncoPlusAnzahl(int pIndex)
  {
    ensureSplitted();
    return pIndex < mSplittedCounts.size() ? mSplittedCounts.get(pIndex) : 0;
  }

  public String getSplittedAncoPlusTyp(int pIndex)
  {
    I_AncoProduct product = getSplittedAncoPlus(pIndex);
    return product == null ? "" : product.getTypenBezeichnung();
  }

  public int getTotalNrOfAncoPlus()
  {
    ensureSplitted();
    int total = 0;
    for (Integer count : mSplittedCounts)
    {
      total += count;
    }
    return total;
  }

  /**
   * Forgets the product groups, so that the next access reads the draw list again (after the
   * calculation placed new products).
   */
  public void resetSplittedAncoPlus()
  {
    mSplittedProducts = null;
    mSplittedCounts = null;
  }

  /**
   * Number of products under the key (construction anchors "constA_g", "constB_g").
   */
  public int getAncoPlusAnzahl(String pKey)
  {
    int count = 0;
    for (I_GraphicElement element : mDrawList)
    {
      if (element instanceof AShapeAncoPLUS && pKey.equals(element.getKey()))
      {
        count++;
      }
    }
    return count;
  }

  public String getAncoPlusTyp(String pKey)
  {
    for (I_GraphicElement element : mDrawList)
    {
      if (element instanceof AShapeAncoPLUS && pKey.equals(element.getKey()))
      {
        return ((AShapeAncoPLUS)element).getAncoProduct().getTypenBezeichnung();
      }
    }
    return "";
  }

  public int getAncoPlusAnzahl()
  {
    return mAncoPlusAnzahl;
  }

  public void setAncoPlusAnzahl(int pAncoPlusAnzahl)
  {
    mAncoPlusAnzahl = pAncoPlusAnzahl;
  }

  public String getAncoPlusTyp()
  {
    return mAncoPlusTyp;
  }

  public void setAncoPlusTyp(String pAncoPlusTyp)
  {
    mAncoPlusTyp = pAncoPlusTyp;
  }

  private int mAncoPlusAnzahl;
  private String mAncoPlusTyp = "";
  private String mStahlpilzTyp;

  /**
   * The shear head placed under the key ("pilz" calculated, "pilzF" fixed), null if none.
   */
  public AShapeStahlpilz getStahlpilz(String pKey)
  {
    I_GraphicElement element = mDrawList.getElement(pKey);
    return element instanceof AShapeStahlpilz ? (AShapeStahlpilz)element : null;
  }

  public String getStahlpilzTyp(String pKey)
  {
    AShapeStahlpilz shape = getStahlpilz(pKey);
    return shape == null ? null : shape.getStahlpilz().getTyp();
  }

  public String getStahlpilzTyp()
  {
    return mStahlpilzTyp;
  }

  public void setStahlpilzTyp(String pStahlpilzTyp)
  {
    mStahlpilzTyp = pStahlpilzTyp;
  }

  /**
   * Result lines of the design sheet and assembly scheme: for product group pIndex, line 1 the
   * type, line 2 the count and anchor layout, line 3 length and anchor diameter. Index 0 of line
   * 1 gives the title of the result column.
   */
  public String getResultLine1(int pIndex)
  {
    if (pIndex == 0)
    {
      return ATextResource.getText("PRINT_ANCOPLUS_TYP");
    }
    return getSplittedAncoPlusTyp(pIndex - 1);
  }

  public String getResultLine2(int pIndex)
  {
    I_AncoProduct product = getSplittedAncoPlus(Math.max(0, pIndex - 1));
    if (product == null)
    {
      return "";
    }
    return getSplittedAncoPlusAnzahl(Math.max(0, pIndex - 1)) + " x " + product.getNS() + " / " + product.getXC() + " mm";
  }

  public String getResultLine3(int pIndex)
  {
    I_AncoProduct product = getSplittedAncoPlus(Math.max(0, pIndex - 1));
    if (product == null)
    {
      return "";
    }
    if (pIndex == 0)
    {
      return "L = " + product.getL() + " mm";
    }
    return "\u00D8 " + product.getDA() + " mm";
  }

  /**
   * Lines the position takes in the lists: one per product group plus its title, at least 2.
   */
  public int getPrintLines()
  {
    return Math.max(2, getNumberOfSplittedAncoPlusTypes() + 1);
  }

  /**
   * Name of the support picture of the lists (icons/support_<element>.gif beside the host's main
   * class).
   */
  public String getSupportImageID()
  {
    String element = ACalculation.getElementName(mForm, mLage);
    return "icons/support_" + (element == null ? "RechteckInnen" : element) + ".gif";
  }

  /**
   * A picture of a plan of the position's drawing (1 ground plan, 2 surface view, ...) of the
   * given size in pixels, for the design sheet.
   */
  public BufferedImage createImage(int pWidth, int pHeight, int pPlan)
  {
    BufferedImage image = new BufferedImage(Math.max(1, pWidth), Math.max(1, pHeight), BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = image.createGraphics();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setColor(Color.WHITE);
    g2.fillRect(0, 0, pWidth, pHeight);
    int savePlan = mDrawList.getCurrentPlan();
    mDrawList.setCurrentPlan(this, pPlan);
    mDrawList.createImage(0, 0, pWidth, pHeight, g2, ADefaultGraphicElement.OUTPUT_IMAGE, 1.0);
    mDrawList.setCurrentPlan(savePlan);
    g2.dispose();
    return image;
  }

  private int m1stAnchorDistanceMax;
  private int m1stAnchorDistanceMin;
  private double mASerf;
  private double mAcx;
  private double mAcy;
  private double mAlpha;
  private int mAlphaRB;
  private int mAlphaRD;
  /** Anchors per constructive group: two, or three where the module offers the choice. */
  private int mAnchorCount = 2;
  private int mAnchorDiameter;
  private double mAnchorDistanceFactor;
  private String mAnchorType;
  private boolean mAncoFORTE;
  private int mAncoplusSchubAlpha = 45;
  private int mAncoplusSchubE = 150;
  private double mAncoplusSchubKc;
  private double mAncoplusSchubKv = 1.0;
  private String mAncoplusSchubKvID = "COEFFICIENT_KV_MD";
  private String mAncoplusSchubL1mode = "MODE_L1_AUTO";
  private int mAncoplusSchubL1value;
  private double mAncoplusSchubMdExt;
  private double mAncoplusSchubMdInt;
  private boolean mAncoplusSchubSplitted;
  private int mAncosanAnzahl;
  private int mAncosanCo2;
  private int mAncosanCu2;
  private int mAncosanDistance;
  private int mAncosanK;
  private int mAncosanMsan;
  private String mAncosanType = "";
  private int mAncosanVser;
  private int mApproachLevel = 2;
  private int mB;
  private int mB1;
  private int mB2;
  private double mBSx;
  private double mBSy;
  private int mBUDown = 30;
  private int mBUTop = 30;
  private int mBeff = 300;
  private double mBeta = 1.15;
  private double mBetaRed;
  private boolean mBetaUserDefined;
  private String mBetonQualitaet = "";
  private int mCS;
  private int mCUP = 20;
  private int mCZeus;
  private boolean mCalculationOK;
  private int mCas;
  private boolean mCubusImport;
  private double mCubusVLoad;
  private int mD;
  private int mDA;
  private int mDO = 250;
  private String mDecke = "DECKE_FLACH";
  private int mDeff = 300;
  private double mDeltaAlfa;
  private double mDeltaQ;
  private double mDeltaQduStuetze;
  private double mDeltaQua;
  private int mDeltaUI;
  private boolean mDisplayExpanded;
  private int mDmax = 32;
  private double mEF = 1.0;
  private boolean mETA_EC2_Option;
  private boolean mETA_doHigher;
  private double mETA_uiZEUS;
  private String mEccentricLoadID = "EL_DEFAULT";
  private double mFC;
  private double mFCK;
  private double mFSD;
  private String mForm = "FORM_RECHTECK";
  private int mHM = 210;
  private int mHMx = 210;
  private int mHMy = 210;
  private int mHPmax;
  private int mHPmaxMode;
  private int mHS;
  private double mKappa = 1.0;
  private double mKappaA = 1.0;
  private double mKdInnen;
  private double mKe = 0.9;
  private double mKr;
  private int mKrFactor = 3;
  private double mKrFactorEff = 1.0;
  private double mKvAussen;
  private double mKvInnen;
  private int mL;
  private int mLA;
  private int mLB;
  private int mLC;
  private int mLD;
  private int mLF = 6000;
  private int mLFx = 6000;
  private int mLFy = 6000;
  private int mLS;
  private String mLage = "LAGE_INNEN";
  private int mLimitB1B2;
  private double mMRdx;
  private double mMRdy;
  private int mMSD;
  private int mMSDx;
  private int mMSDy;
  private boolean mMainPosition = true;
  private int mMandatoryAnchorDiameter;
  private boolean mManualEntry;
  /** Length (mm) of the reinforced zone beside a wall until the user gives the one of his design. */
  private static final int SCHUB_ZONE_DEFAULT = 1000;
  private int mMaxSpannweite = 6000;
  private int mMaxSpannweiteX = 6000;
  private int mMaxSpannweiteY = 6000;
  private int mMdx;
  private int mMdy;
  private String mModul = "";
  private String mModulKey = "";
  private boolean mMountedFromBottom;
  private double mNEdx;
  private double mNEdy;
  private String mNachweisAExpression;
  private String mNachweisAText;
  private String mNachweisBExpression;
  private String mNachweisBText;
  private String mNachweisCExpression;
  private String mNachweisCText;
  private double mNrAncoplusPerMeter;
  private int mNrSeiten = 1;
  private int mNumberOfSupports = 1;
  private int mOptionCalculation = 1;
  private long mOptionSetup;
  private int mOptionSpread;
  private double mPsi;
  private double mPsiVRdc;
  private double mPsiVRdcMax;
  private double mPsiVRdcUa;
  private double mPsiVRds;
  private double mPsiy;
  private int mQ;
  private int mQR;
  private int mQRmax;
  private double mQRmaxAncoPLUS;
  private int mQRmaxColumn;
  private int mQRmaxMit;
  private int mQRmaxOhne;
  private double mQRmaxQp;
  private double mQRmaxUa;
  private boolean mQUserDefined;
  private double mQrui;
  private int mRB;
  private int mRD;
  private int mRS;
  private int mRSx;
  private int mRSy;
  private boolean mReinforcementNotNecessary;
  private double mRy;
  private int mSchubBuegelDiameter;
  private String mSchubEccentricLoadID = "EL_NONE";
  private boolean mSchubElastic;
  private double mSigmaSdAncoplus;
  private String mStahlQualitaet = "B500B";
  private double mTC;
  private double mTRUA;
  private double mTRUI;
  private String mTerminologie = "";
  private double mUA;
  private double mUG;
  private int mUGCrossSection;
  private int mUGCrossSectionX;
  private int mUGCrossSectionY;
  private int mUGDiam = 16;
  private int mUGDiamX = 16;
  private int mUGDiamY = 16;
  private int mUGDist = 150;
  private int mUGDistX = 150;
  private int mUGDistY = 150;
  private int mUGNumberX;
  private int mUGNumberY;
  private int mUGType;
  private double mUGx = 1.0;
  private double mUGy = 1.0;
  private double mUI;
  private double mUaLSeff;
  private double mUgMax;
  private double mUred;
  private double mV1;
  private double mVRdAussen;
  private double mVRdAussenTotLsEff;
  private double mVRdMax;
  private double mVRdTot;
  private double mVRdcTot;
  private double mVRdsTot;
  private double mVdex;
  private boolean mVisibleEcentricLoadDialog;
  private boolean mVorfabrizierteStuetze;
  private double mWx;
  private double mWy;
  private double mZ;
  private int mZeusDesign;
  private int mZeusDesignMode;
  private int mZeusDistanceG;
  private int mZeusDistanceGMode;
  private int mAncoplusSchubS = 250;

  public int get1stAnchorDistanceMax()
  {
    return m1stAnchorDistanceMax;
  }

  public void set1stAnchorDistanceMax(int p1stAnchorDistanceMax)
  {
    m1stAnchorDistanceMax = p1stAnchorDistanceMax;
  }

  public int get1stAnchorDistanceMin()
  {
    return m1stAnchorDistanceMin;
  }

  public void set1stAnchorDistanceMin(int p1stAnchorDistanceMin)
  {
    m1stAnchorDistanceMin = p1stAnchorDistanceMin;
  }

  public double getASerf()
  {
    return mASerf;
  }

  public void setASerf(double pASerf)
  {
    mASerf = pASerf;
  }

  public double getAcx()
  {
    return mAcx;
  }

  public void setAcx(double pAcx)
  {
    mAcx = pAcx;
  }

  public double getAcy()
  {
    return mAcy;
  }

  public void setAcy(double pAcy)
  {
    mAcy = pAcy;
  }

  public double getAlpha()
  {
    return mAlpha;
  }

  public void setAlpha(double pAlpha)
  {
    mAlpha = pAlpha;
  }

  public int getAlphaRB()
  {
    return mAlphaRB;
  }

  public void setAlphaRB(int pAlphaRB)
  {
    mAlphaRB = pAlphaRB;
  }

  public int getAlphaRD()
  {
    return mAlphaRD;
  }

  public void setAlphaRD(int pAlphaRD)
  {
    mAlphaRD = pAlphaRD;
  }

  public int getAnchorCount()
  {
    return mAnchorCount;
  }

  public void setAnchorCount(int pAnchorCount)
  {
    mAnchorCount = pAnchorCount;
  }

  public int getAnchorDiameter()
  {
    return mAnchorDiameter;
  }

  public void setAnchorDiameter(int pAnchorDiameter)
  {
    mAnchorDiameter = pAnchorDiameter;
  }

  public double getAnchorDistanceFactor()
  {
    return mAnchorDistanceFactor;
  }

  public void setAnchorDistanceFactor(double pAnchorDistanceFactor)
  {
    mAnchorDistanceFactor = pAnchorDistanceFactor;
  }

  public String getAnchorType()
  {
    return mAnchorType;
  }

  public void setAnchorType(String pAnchorType)
  {
    mAnchorType = pAnchorType;
  }

  public boolean isAncoFORTE()
  {
    return mAncoFORTE;
  }

  public void setAncoFORTE(boolean pAncoFORTE)
  {
    mAncoFORTE = pAncoFORTE;
  }

  public int getAncoplusSchubAlpha()
  {
    return mAncoplusSchubAlpha;
  }

  public void setAncoplusSchubAlpha(int pAncoplusSchubAlpha)
  {
    mAncoplusSchubAlpha = pAncoplusSchubAlpha;
  }

  public int getAncoplusSchubE()
  {
    return mAncoplusSchubE;
  }

  public void setAncoplusSchubE(int pAncoplusSchubE)
  {
    mAncoplusSchubE = pAncoplusSchubE;
  }

  public double getAncoplusSchubKc()
  {
    return mAncoplusSchubKc;
  }

  public void setAncoplusSchubKc(double pAncoplusSchubKc)
  {
    mAncoplusSchubKc = pAncoplusSchubKc;
  }

  public double getAncoplusSchubKv()
  {
    return mAncoplusSchubKv;
  }

  public void setAncoplusSchubKv(double pAncoplusSchubKv)
  {
    mAncoplusSchubKv = pAncoplusSchubKv;
  }

  public String getAncoplusSchubKvID()
  {
    return mAncoplusSchubKvID;
  }

  public void setAncoplusSchubKvID(String pAncoplusSchubKvID)
  {
    mAncoplusSchubKvID = pAncoplusSchubKvID;
  }

  public String getAncoplusSchubL1mode()
  {
    return mAncoplusSchubL1mode;
  }

  public void setAncoplusSchubL1mode(String pAncoplusSchubL1mode)
  {
    mAncoplusSchubL1mode = pAncoplusSchubL1mode;
  }

  public int getAncoplusSchubL1value()
  {
    return mAncoplusSchubL1value;
  }

  public void setAncoplusSchubL1value(int pAncoplusSchubL1value)
  {
    mAncoplusSchubL1value = pAncoplusSchubL1value;
  }

  public double getAncoplusSchubMdExt()
  {
    return mAncoplusSchubMdExt;
  }

  public void setAncoplusSchubMdExt(double pAncoplusSchubMdExt)
  {
    mAncoplusSchubMdExt = pAncoplusSchubMdExt;
  }

  public double getAncoplusSchubMdInt()
  {
    return mAncoplusSchubMdInt;
  }

  public void setAncoplusSchubMdInt(double pAncoplusSchubMdInt)
  {
    mAncoplusSchubMdInt = pAncoplusSchubMdInt;
  }

  public boolean getAncoplusSchubSplitted()
  {
    return mAncoplusSchubSplitted;
  }

  public void setAncoplusSchubSplitted(boolean pAncoplusSchubSplitted)
  {
    mAncoplusSchubSplitted = pAncoplusSchubSplitted;
  }

  public int getAncosanAnzahl()
  {
    return mAncosanAnzahl;
  }

  public void setAncosanAnzahl(int pAncosanAnzahl)
  {
    mAncosanAnzahl = pAncosanAnzahl;
  }

  public int getAncosanCo2()
  {
    return mAncosanCo2;
  }

  public void setAncosanCo2(int pAncosanCo2)
  {
    mAncosanCo2 = pAncosanCo2;
  }

  public int getAncosanCu2()
  {
    return mAncosanCu2;
  }

  public void setAncosanCu2(int pAncosanCu2)
  {
    mAncosanCu2 = pAncosanCu2;
  }

  public int getAncosanDistance()
  {
    return mAncosanDistance;
  }

  public void setAncosanDistance(int pAncosanDistance)
  {
    mAncosanDistance = pAncosanDistance;
  }

  public int getAncosanK()
  {
    return mAncosanK;
  }

  public void setAncosanK(int pAncosanK)
  {
    mAncosanK = pAncosanK;
  }

  public int getAncosanMsan()
  {
    return mAncosanMsan;
  }

  public void setAncosanMsan(int pAncosanMsan)
  {
    mAncosanMsan = pAncosanMsan;
  }

  public String getAncosanType()
  {
    return mAncosanType;
  }

  public void setAncosanType(String pAncosanType)
  {
    mAncosanType = pAncosanType;
  }

  public int getAncosanVser()
  {
    return mAncosanVser;
  }

  public void setAncosanVser(int pAncosanVser)
  {
    mAncosanVser = pAncosanVser;
  }

  public int getApproachLevel()
  {
    return mApproachLevel;
  }

  public void setApproachLevel(int pApproachLevel)
  {
    mApproachLevel = pApproachLevel;
  }

  public int getB()
  {
    return mB;
  }

  public void setB(int pB)
  {
    mB = pB;
  }

  public int getB1()
  {
    return mB1;
  }

  public void setB1(int pB1)
  {
    mB1 = pB1;
  }

  public int getB2()
  {
    return mB2;
  }

  public void setB2(int pB2)
  {
    mB2 = pB2;
  }

  public double getBSx()
  {
    return mBSx;
  }

  public void setBSx(double pBSx)
  {
    mBSx = pBSx;
  }

  public double getBSy()
  {
    return mBSy;
  }

  public void setBSy(double pBSy)
  {
    mBSy = pBSy;
  }

  public int getBUDown()
  {
    return mBUDown;
  }

  public void setBUDown(int pBUDown)
  {
    mBUDown = pBUDown;
  }

  public int getBUTop()
  {
    return mBUTop;
  }

  public void setBUTop(int pBUTop)
  {
    mBUTop = pBUTop;
  }

  public int getBeff()
  {
    return mBeff;
  }

  public void setBeff(int pBeff)
  {
    mBeff = pBeff;
  }

  public double getBeta()
  {
    return mBeta;
  }

  public void setBeta(double pBeta)
  {
    mBeta = pBeta;
  }

  public double getBetaRed()
  {
    return mBetaRed;
  }

  public void setBetaRed(double pBetaRed)
  {
    mBetaRed = pBetaRed;
  }

  public boolean isBetaUserDefined()
  {
    return mBetaUserDefined;
  }

  public void setBetaUserDefined(boolean pBetaUserDefined)
  {
    mBetaUserDefined = pBetaUserDefined;
  }

  public String getBetonQualitaet()
  {
    return mBetonQualitaet;
  }

  public void setBetonQualitaet(String pBetonQualitaet)
  {
    mBetonQualitaet = pBetonQualitaet;
  }

  public int getCS()
  {
    return mCS;
  }

  public void setCS(int pCS)
  {
    mCS = pCS;
  }

  public int getCUP()
  {
    return mCUP;
  }

  public void setCUP(int pCUP)
  {
    mCUP = pCUP;
  }

  public int getCZeus()
  {
    return mCZeus;
  }

  public void setCZeus(int pCZeus)
  {
    mCZeus = pCZeus;
  }

  public boolean isCalculationOK()
  {
    return mCalculationOK;
  }

  public void setCalculationOK(boolean pCalculationOK)
  {
    mCalculationOK = pCalculationOK;
  }

  public int getCas()
  {
    return mCas;
  }

  public void setCas(int pCas)
  {
    mCas = pCas;
  }

  public boolean isCubusImport()
  {
    return mCubusImport;
  }

  public void setCubusImport(boolean pCubusImport)
  {
    mCubusImport = pCubusImport;
  }

  public double getCubusVLoad()
  {
    return mCubusVLoad;
  }

  public void setCubusVLoad(double pCubusVLoad)
  {
    mCubusVLoad = pCubusVLoad;
  }

  public int getD()
  {
    return mD;
  }

  public void setD(int pD)
  {
    mD = pD;
  }

  public int getDA()
  {
    return mDA;
  }

  public void setDA(int pDA)
  {
    mDA = pDA;
  }

  public int getDO()
  {
    return mDO;
  }

  public void setDO(int pDO)
  {
    mDO = pDO;
  }

  public String getDecke()
  {
    return mDecke;
  }

  public void setDecke(String pDecke)
  {
    mDecke = pDecke;
  }

  public int getDeff()
  {
    return mDeff;
  }

  public void setDeff(int pDeff)
  {
    mDeff = pDeff;
  }

  public double getDeltaAlfa()
  {
    return mDeltaAlfa;
  }

  public void setDeltaAlfa(double pDeltaAlfa)
  {
    mDeltaAlfa = pDeltaAlfa;
  }

  public double getDeltaQ()
  {
    return mDeltaQ;
  }

  public void setDeltaQ(double pDeltaQ)
  {
    mDeltaQ = pDeltaQ;
  }

  public double getDeltaQduStuetze()
  {
    return mDeltaQduStuetze;
  }

  public void setDeltaQduStuetze(double pDeltaQduStuetze)
  {
    mDeltaQduStuetze = pDeltaQduStuetze;
  }

  public double getDeltaQua()
  {
    return mDeltaQua;
  }

  public void setDeltaQua(double pDeltaQua)
  {
    mDeltaQua = pDeltaQua;
  }

  public int getDeltaUI()
  {
    return mDeltaUI;
  }

  public void setDeltaUI(int pDeltaUI)
  {
    mDeltaUI = pDeltaUI;
  }

  public boolean isDisplayExpanded()
  {
    return mDisplayExpanded;
  }

  public void setDisplayExpanded(boolean pDisplayExpanded)
  {
    mDisplayExpanded = pDisplayExpanded;
  }

  public int getDmax()
  {
    return mDmax;
  }

  public void setDmax(int pDmax)
  {
    mDmax = pDmax;
  }

  public double getEF()
  {
    return mEF;
  }

  public void setEF(double pEF)
  {
    mEF = pEF;
  }

  public boolean getETA_EC2_Option()
  {
    return mETA_EC2_Option;
  }

  public void setETA_EC2_Option(boolean pETA_EC2_Option)
  {
    mETA_EC2_Option = pETA_EC2_Option;
  }

  public boolean getETA_doHigher()
  {
    return mETA_doHigher;
  }

  public void setETA_doHigher(boolean pETA_doHigher)
  {
    mETA_doHigher = pETA_doHigher;
  }

  public double getETA_uiZEUS()
  {
    return mETA_uiZEUS;
  }

  public void setETA_uiZEUS(double pETA_uiZEUS)
  {
    mETA_uiZEUS = pETA_uiZEUS;
  }

  public String getEccentricLoadID()
  {
    return mEccentricLoadID;
  }

  public void setEccentricLoadID(String pEccentricLoadID)
  {
    mEccentricLoadID = pEccentricLoadID;
  }

  public double getFC()
  {
    return mFC;
  }

  public void setFC(double pFC)
  {
    mFC = pFC;
  }

  public double getFCK()
  {
    return mFCK;
  }

  public void setFCK(double pFCK)
  {
    mFCK = pFCK;
  }

  public double getFSD()
  {
    return mFSD;
  }

  public void setFSD(double pFSD)
  {
    mFSD = pFSD;
  }

  public String getForm()
  {
    return mForm;
  }

  public void setForm(String pForm)
  {
    mForm = pForm;
  }

  public int getHM()
  {
    return mHM;
  }

  public void setHM(int pHM)
  {
    mHM = pHM;
  }

  public int getHMx()
  {
    return mHMx;
  }

  public void setHMx(int pHMx)
  {
    mHMx = pHMx;
  }

  public int getHMy()
  {
    return mHMy;
  }

  public void setHMy(int pHMy)
  {
    mHMy = pHMy;
  }

  public int getHPmax()
  {
    return mHPmax;
  }

  public void setHPmax(int pHPmax)
  {
    mHPmax = pHPmax;
  }

  public int getHPmaxMode()
  {
    return mHPmaxMode;
  }

  public void setHPmaxMode(int pHPmaxMode)
  {
    mHPmaxMode = pHPmaxMode;
  }

  public int getHS()
  {
    return mHS;
  }

  public void setHS(int pHS)
  {
    mHS = pHS;
  }

  public double getKappa()
  {
    return mKappa;
  }

  public void setKappa(double pKappa)
  {
    mKappa = pKappa;
  }

  public double getKappaA()
  {
    return mKappaA;
  }

  public void setKappaA(double pKappaA)
  {
    mKappaA = pKappaA;
  }

  public double getKdInnen()
  {
    return mKdInnen;
  }

  public void setKdInnen(double pKdInnen)
  {
    mKdInnen = pKdInnen;
  }

  public double getKe()
  {
    return mKe;
  }

  public void setKe(double pKe)
  {
    mKe = pKe;
  }

  public double getKr()
  {
    return mKr;
  }

  public void setKr(double pKr)
  {
    mKr = pKr;
  }

  public int getKrFactor()
  {
    return mKrFactor;
  }

  public void setKrFactor(int pKrFactor)
  {
    mKrFactor = pKrFactor;
  }

  public double getKrFactorEff()
  {
    return mKrFactorEff;
  }

  public void setKrFactorEff(double pKrFactorEff)
  {
    mKrFactorEff = pKrFactorEff;
  }

  public double getKvAussen()
  {
    return mKvAussen;
  }

  public void setKvAussen(double pKvAussen)
  {
    mKvAussen = pKvAussen;
  }

  public double getKvInnen()
  {
    return mKvInnen;
  }

  public void setKvInnen(double pKvInnen)
  {
    mKvInnen = pKvInnen;
  }

  public int getL()
  {
    return mL;
  }

  public void setL(int pL)
  {
    mL = pL;
  }

  public int getLA()
  {
    return mLA;
  }

  public void setLA(int pLA)
  {
    mLA = pLA;
  }

  public int getLB()
  {
    return mLB;
  }

  public void setLB(int pLB)
  {
    mLB = pLB;
  }

  public int getLC()
  {
    return mLC;
  }

  public void setLC(int pLC)
  {
    mLC = pLC;
  }

  public int getLD()
  {
    return mLD;
  }

  public void setLD(int pLD)
  {
    mLD = pLD;
  }

  public int getLF()
  {
    return mLF;
  }

  public void setLF(int pLF)
  {
    mLF = pLF;
  }

  public int getLFx()
  {
    return mLFx;
  }

  public void setLFx(int pLFx)
  {
    mLFx = pLFx;
  }

  public int getLFy()
  {
    return mLFy;
  }

  public void setLFy(int pLFy)
  {
    mLFy = pLFy;
  }

  public int getLS()
  {
    return mLS;
  }

  public void setLS(int pLS)
  {
    mLS = pLS;
  }

  public String getLage()
  {
    return mLage;
  }

  /**
   * A two-sided wall offers the eccentric load (shear: zones A and B, one per face).
   */
  public void setLage(String pLage)
  {
    mLage = pLage;
    mVisibleEcentricLoadDialog = "LAGE_MAUER_ZWEISEITIG".equals(pLage);
  }

  public int getLimitB1B2()
  {
    return mLimitB1B2;
  }

  public void setLimitB1B2(int pLimitB1B2)
  {
    mLimitB1B2 = pLimitB1B2;
  }

  public double getMRdx()
  {
    return mMRdx;
  }

  public void setMRdx(double pMRdx)
  {
    mMRdx = pMRdx;
  }

  public double getMRdy()
  {
    return mMRdy;
  }

  public void setMRdy(double pMRdy)
  {
    mMRdy = pMRdy;
  }

  public int getMSD()
  {
    return mMSD;
  }

  public void setMSD(int pMSD)
  {
    mMSD = pMSD;
  }

  public int getMSDx()
  {
    return mMSDx;
  }

  public void setMSDx(int pMSDx)
  {
    mMSDx = pMSDx;
  }

  public int getMSDy()
  {
    return mMSDy;
  }

  public void setMSDy(int pMSDy)
  {
    mMSDy = pMSDy;
  }

  public boolean isMainPosition()
  {
    return mMainPosition;
  }

  public void setMainPosition(boolean pMainPosition)
  {
    mMainPosition = pMainPosition;
  }

  public int getMandatoryAnchorDiameter()
  {
    return mMandatoryAnchorDiameter;
  }

  public void setMandatoryAnchorDiameter(int pMandatoryAnchorDiameter)
  {
    mMandatoryAnchorDiameter = pMandatoryAnchorDiameter;
  }

  public boolean isManualEntry()
  {
    return mManualEntry;
  }

  public void setManualEntry(boolean pManualEntry)
  {
    mManualEntry = pManualEntry;
  }

  public int getMaxSpannweite()
  {
    return mMaxSpannweite;
  }

  public void setMaxSpannweite(int pMaxSpannweite)
  {
    mMaxSpannweite = pMaxSpannweite;
  }

  public int getMaxSpannweiteX()
  {
    return mMaxSpannweiteX;
  }

  public void setMaxSpannweiteX(int pMaxSpannweiteX)
  {
    mMaxSpannweiteX = pMaxSpannweiteX;
  }

  public int getMaxSpannweiteY()
  {
    return mMaxSpannweiteY;
  }

  public void setMaxSpannweiteY(int pMaxSpannweiteY)
  {
    mMaxSpannweiteY = pMaxSpannweiteY;
  }

  public int getMdx()
  {
    return mMdx;
  }

  public void setMdx(int pMdx)
  {
    mMdx = pMdx;
  }

  public int getMdy()
  {
    return mMdy;
  }

  public void setMdy(int pMdy)
  {
    mMdy = pMdy;
  }

  public String getModul()
  {
    return mModul;
  }

  public void setModul(String pModul)
  {
    mModul = pModul;
  }

  public String getModulKey()
  {
    return mModulKey;
  }

  public void setModulKey(String pModulKey)
  {
    mModulKey = pModulKey;
  }

  public boolean isMountedFromBottom()
  {
    return mMountedFromBottom;
  }

  public void setMountedFromBottom(boolean pMountedFromBottom)
  {
    mMountedFromBottom = pMountedFromBottom;
  }

  public double getNEdx()
  {
    return mNEdx;
  }

  public void setNEdx(double pNEdx)
  {
    mNEdx = pNEdx;
  }

  public double getNEdy()
  {
    return mNEdy;
  }

  public void setNEdy(double pNEdy)
  {
    mNEdy = pNEdy;
  }

  public String getNachweisAExpression()
  {
    return mNachweisAExpression;
  }

  public void setNachweisAExpression(String pNachweisAExpression)
  {
    mNachweisAExpression = pNachweisAExpression;
  }

  public String getNachweisAText()
  {
    return mNachweisAText;
  }

  public void setNachweisAText(String pNachweisAText)
  {
    mNachweisAText = pNachweisAText;
  }

  public String getNachweisBExpression()
  {
    return mNachweisBExpression;
  }

  public void setNachweisBExpression(String pNachweisBExpression)
  {
    mNachweisBExpression = pNachweisBExpression;
  }

  public String getNachweisBText()
  {
    return mNachweisBText;
  }

  public void setNachweisBText(String pNachweisBText)
  {
    mNachweisBText = pNachweisBText;
  }

  public String getNachweisCExpression()
  {
    return mNachweisCExpression;
  }

  public void setNachweisCExpression(String pNachweisCExpression)
  {
    mNachweisCExpression = pNachweisCExpression;
  }

  public String getNachweisCText()
  {
    return mNachweisCText;
  }

  public void setNachweisCText(String pNachweisCText)
  {
    mNachweisCText = pNachweisCText;
  }

  public double getNrAncoplusPerMeter()
  {
    return mNrAncoplusPerMeter;
  }

  public void setNrAncoplusPerMeter(double pNrAncoplusPerMeter)
  {
    mNrAncoplusPerMeter = pNrAncoplusPerMeter;
  }

  public int getNrSeiten()
  {
    return mNrSeiten;
  }

  public void setNrSeiten(int pNrSeiten)
  {
    mNrSeiten = pNrSeiten;
  }

  public int getNumberOfSupports()
  {
    return mNumberOfSupports;
  }

  public void setNumberOfSupports(int pNumberOfSupports)
  {
    mNumberOfSupports = pNumberOfSupports;
  }

  public int getOptionCalculation()
  {
    return mOptionCalculation;
  }

  public void setOptionCalculation(int pOptionCalculation)
  {
    mOptionCalculation = pOptionCalculation;
  }

  public long getOptionSetup()
  {
    return mOptionSetup;
  }

  public void setOptionSetup(long pOptionSetup)
  {
    mOptionSetup = pOptionSetup;
  }

  public int getOptionSpread()
  {
    return mOptionSpread;
  }

  public void setOptionSpread(int pOptionSpread)
  {
    mOptionSpread = pOptionSpread;
  }

  public double getPsi()
  {
    return mPsi;
  }

  public void setPsi(double pPsi)
  {
    mPsi = pPsi;
  }

  public double getPsiVRdc()
  {
    return mPsiVRdc;
  }

  public void setPsiVRdc(double pPsiVRdc)
  {
    mPsiVRdc = pPsiVRdc;
  }

  public double getPsiVRdcMax()
  {
    return mPsiVRdcMax;
  }

  public void setPsiVRdcMax(double pPsiVRdcMax)
  {
    mPsiVRdcMax = pPsiVRdcMax;
  }

  public double getPsiVRdcUa()
  {
    return mPsiVRdcUa;
  }

  public void setPsiVRdcUa(double pPsiVRdcUa)
  {
    mPsiVRdcUa = pPsiVRdcUa;
  }

  public double getPsiVRds()
  {
    return mPsiVRds;
  }

  public void setPsiVRds(double pPsiVRds)
  {
    mPsiVRds = pPsiVRds;
  }

  public double getPsiy()
  {
    return mPsiy;
  }

  public void setPsiy(double pPsiy)
  {
    mPsiy = pPsiy;
  }

  public int getQ()
  {
    return mQ;
  }

  public void setQ(int pQ)
  {
    mQ = pQ;
  }

  public int getQR()
  {
    return mQR;
  }

  public void setQR(int pQR)
  {
    mQR = pQR;
  }

  public int getQRmax()
  {
    return mQRmax;
  }

  public void setQRmax(int pQRmax)
  {
    mQRmax = pQRmax;
  }

  public double getQRmaxAncoPLUS()
  {
    return mQRmaxAncoPLUS;
  }

  public void setQRmaxAncoPLUS(double pQRmaxAncoPLUS)
  {
    mQRmaxAncoPLUS = pQRmaxAncoPLUS;
  }

  public int getQRmaxColumn()
  {
    return mQRmaxColumn;
  }

  public void setQRmaxColumn(int pQRmaxColumn)
  {
    mQRmaxColumn = pQRmaxColumn;
  }

  public int getQRmaxMit()
  {
    return mQRmaxMit;
  }

  public void setQRmaxMit(int pQRmaxMit)
  {
    mQRmaxMit = pQRmaxMit;
  }

  public int getQRmaxOhne()
  {
    return mQRmaxOhne;
  }

  public void setQRmaxOhne(int pQRmaxOhne)
  {
    mQRmaxOhne = pQRmaxOhne;
  }

  public double getQRmaxQp()
  {
    return mQRmaxQp;
  }

  public void setQRmaxQp(double pQRmaxQp)
  {
    mQRmaxQp = pQRmaxQp;
  }

  public double getQRmaxUa()
  {
    return mQRmaxUa;
  }

  public void setQRmaxUa(double pQRmaxUa)
  {
    mQRmaxUa = pQRmaxUa;
  }

  public boolean isQUserDefined()
  {
    return mQUserDefined;
  }

  public void setQUserDefined(boolean pQUserDefined)
  {
    mQUserDefined = pQUserDefined;
  }

  public double getQrui()
  {
    return mQrui;
  }

  public void setQrui(double pQrui)
  {
    mQrui = pQrui;
  }

  public int getRB()
  {
    return mRB;
  }

  public void setRB(int pRB)
  {
    mRB = pRB;
  }

  public int getRD()
  {
    return mRD;
  }

  public void setRD(int pRD)
  {
    mRD = pRD;
  }

  public int getRS()
  {
    return mRS;
  }

  public void setRS(int pRS)
  {
    mRS = pRS;
  }

  public int getRSx()
  {
    return mRSx;
  }

  public void setRSx(int pRSx)
  {
    mRSx = pRSx;
  }

  public int getRSy()
  {
    return mRSy;
  }

  public void setRSy(int pRSy)
  {
    mRSy = pRSy;
  }

  public boolean isReinforcementNotNecessary()
  {
    return mReinforcementNotNecessary;
  }

  public void setReinforcementNotNecessary(boolean pReinforcementNotNecessary)
  {
    mReinforcementNotNecessary = pReinforcementNotNecessary;
  }

  public double getRy()
  {
    return mRy;
  }

  public void setRy(double pRy)
  {
    mRy = pRy;
  }

  public int getSchubBuegelDiameter()
  {
    return mSchubBuegelDiameter;
  }

  public void setSchubBuegelDiameter(int pSchubBuegelDiameter)
  {
    mSchubBuegelDiameter = pSchubBuegelDiameter;
  }

  public String getSchubEccentricLoadID()
  {
    return mSchubEccentricLoadID;
  }

  public void setSchubEccentricLoadID(String pSchubEccentricLoadID)
  {
    mSchubEccentricLoadID = pSchubEccentricLoadID;
  }

  public boolean isSchubElastic()
  {
    return mSchubElastic;
  }

  public void setSchubElastic(boolean pSchubElastic)
  {
    mSchubElastic = pSchubElastic;
  }

  public double getSigmaSdAncoplus()
  {
    return mSigmaSdAncoplus;
  }

  public void setSigmaSdAncoplus(double pSigmaSdAncoplus)
  {
    mSigmaSdAncoplus = pSigmaSdAncoplus;
  }

  public String getStahlQualitaet()
  {
    return mStahlQualitaet;
  }

  public void setStahlQualitaet(String pStahlQualitaet)
  {
    mStahlQualitaet = pStahlQualitaet;
  }

  public double getTC()
  {
    return mTC;
  }

  public void setTC(double pTC)
  {
    mTC = pTC;
  }

  public double getTRUA()
  {
    return mTRUA;
  }

  public void setTRUA(double pTRUA)
  {
    mTRUA = pTRUA;
  }

  public double getTRUI()
  {
    return mTRUI;
  }

  public void setTRUI(double pTRUI)
  {
    mTRUI = pTRUI;
  }

  public String getTerminologie()
  {
    return mTerminologie;
  }

  public void setTerminologie(String pTerminologie)
  {
    mTerminologie = pTerminologie;
  }

  public double getUA()
  {
    return mUA;
  }

  public void setUA(double pUA)
  {
    mUA = pUA;
  }

  public double getUG()
  {
    return mUG;
  }

  public void setUG(double pUG)
  {
    mUG = pUG;
  }

  public int getUGCrossSection()
  {
    return mUGCrossSection;
  }

  public void setUGCrossSection(int pUGCrossSection)
  {
    mUGCrossSection = pUGCrossSection;
  }

  public int getUGCrossSectionX()
  {
    return mUGCrossSectionX;
  }

  public void setUGCrossSectionX(int pUGCrossSectionX)
  {
    mUGCrossSectionX = pUGCrossSectionX;
  }

  public int getUGCrossSectionY()
  {
    return mUGCrossSectionY;
  }

  public void setUGCrossSectionY(int pUGCrossSectionY)
  {
    mUGCrossSectionY = pUGCrossSectionY;
  }

  public int getUGDiam()
  {
    return mUGDiam;
  }

  public void setUGDiam(int pUGDiam)
  {
    mUGDiam = pUGDiam;
  }

  public int getUGDiamX()
  {
    return mUGDiamX;
  }

  public void setUGDiamX(int pUGDiamX)
  {
    mUGDiamX = pUGDiamX;
  }

  public int getUGDiamY()
  {
    return mUGDiamY;
  }

  public void setUGDiamY(int pUGDiamY)
  {
    mUGDiamY = pUGDiamY;
  }

  public int getUGDist()
  {
    return mUGDist;
  }

  public void setUGDist(int pUGDist)
  {
    mUGDist = pUGDist;
  }

  public int getUGDistX()
  {
    return mUGDistX;
  }

  public void setUGDistX(int pUGDistX)
  {
    mUGDistX = pUGDistX;
  }

  public int getUGDistY()
  {
    return mUGDistY;
  }

  public void setUGDistY(int pUGDistY)
  {
    mUGDistY = pUGDistY;
  }

  public int getUGNumberX()
  {
    return mUGNumberX;
  }

  public void setUGNumberX(int pUGNumberX)
  {
    mUGNumberX = pUGNumberX;
  }

  public int getUGNumberY()
  {
    return mUGNumberY;
  }

  public void setUGNumberY(int pUGNumberY)
  {
    mUGNumberY = pUGNumberY;
  }

  public int getUGType()
  {
    return mUGType;
  }

  public void setUGType(int pUGType)
  {
    mUGType = pUGType;
  }

  public double getUGx()
  {
    return mUGx;
  }

  public void setUGx(double pUGx)
  {
    mUGx = pUGx;
  }

  public double getUGy()
  {
    return mUGy;
  }

  public void setUGy(double pUGy)
  {
    mUGy = pUGy;
  }

  public double getUI()
  {
    return mUI;
  }

  public void setUI(double pUI)
  {
    mUI = pUI;
  }

  public double getUaLSeff()
  {
    return mUaLSeff;
  }

  public void setUaLSeff(double pUaLSeff)
  {
    mUaLSeff = pUaLSeff;
  }

  public double getUgMax()
  {
    return mUgMax;
  }

  public void setUgMax(double pUgMax)
  {
    mUgMax = pUgMax;
  }

  public double getUred()
  {
    return mUred;
  }

  public void setUred(double pUred)
  {
    mUred = pUred;
  }

  public double getV1()
  {
    return mV1;
  }

  public void setV1(double pV1)
  {
    mV1 = pV1;
  }

  public double getVRdAussen()
  {
    return mVRdAussen;
  }

  public void setVRdAussen(double pVRdAussen)
  {
    mVRdAussen = pVRdAussen;
  }

  public double getVRdAussenTotLsEff()
  {
    return mVRdAussenTotLsEff;
  }

  public void setVRdAussenTotLsEff(double pVRdAussenTotLsEff)
  {
    mVRdAussenTotLsEff = pVRdAussenTotLsEff;
  }

  public double getVRdMax()
  {
    return mVRdMax;
  }

  public void setVRdMax(double pVRdMax)
  {
    mVRdMax = pVRdMax;
  }

  public double getVRdTot()
  {
    return mVRdTot;
  }

  public void setVRdTot(double pVRdTot)
  {
    mVRdTot = pVRdTot;
  }

  public double getVRdcTot()
  {
    return mVRdcTot;
  }

  public void setVRdcTot(double pVRdcTot)
  {
    mVRdcTot = pVRdcTot;
  }

  public double getVRdsTot()
  {
    return mVRdsTot;
  }

  public void setVRdsTot(double pVRdsTot)
  {
    mVRdsTot = pVRdsTot;
  }

  public double getVdex()
  {
    return mVdex;
  }

  public void setVdex(double pVdex)
  {
    mVdex = pVdex;
  }

  public boolean isVisibleEcentricLoadDialog()
  {
    return mVisibleEcentricLoadDialog;
  }

  public void setVisibleEcentricLoadDialog(boolean pVisibleEcentricLoadDialog)
  {
    mVisibleEcentricLoadDialog = pVisibleEcentricLoadDialog;
  }

  public boolean isVorfabrizierteStuetze()
  {
    return mVorfabrizierteStuetze;
  }

  public void setVorfabrizierteStuetze(boolean pVorfabrizierteStuetze)
  {
    mVorfabrizierteStuetze = pVorfabrizierteStuetze;
  }

  public double getWx()
  {
    return mWx;
  }

  public void setWx(double pWx)
  {
    mWx = pWx;
  }

  public double getWy()
  {
    return mWy;
  }

  public void setWy(double pWy)
  {
    mWy = pWy;
  }

  public double getZ()
  {
    return mZ;
  }

  public void setZ(double pZ)
  {
    mZ = pZ;
  }

  public int getZeusDesign()
  {
    return mZeusDesign;
  }

  public void setZeusDesign(int pZeusDesign)
  {
    mZeusDesign = pZeusDesign;
  }

  public int getZeusDesignMode()
  {
    return mZeusDesignMode;
  }

  public void setZeusDesignMode(int pZeusDesignMode)
  {
    mZeusDesignMode = pZeusDesignMode;
  }

  public int getZeusDistanceG()
  {
    return mZeusDistanceG;
  }

  public void setZeusDistanceG(int pZeusDistanceG)
  {
    mZeusDistanceG = pZeusDistanceG;
  }

  public int getZeusDistanceGMode()
  {
    return mZeusDistanceGMode;
  }

  public void setZeusDistanceGMode(int pZeusDistanceGMode)
  {
    mZeusDistanceGMode = pZeusDistanceGMode;
  }

  public int getAncoplusSchubS()
  {
    return mAncoplusSchubS;
  }

  public void setAncoplusSchubS(int pAncoplusSchubS)
  {
    mAncoplusSchubS = pAncoplusSchubS;
  }
}
