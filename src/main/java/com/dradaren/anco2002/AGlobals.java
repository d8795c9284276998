package com.dradaren.anco2002;

import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.AShapeEcke;
import com.dradaren.anco2002.AGraphics.AShapeRand;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.util.CalculationModule;

import java.awt.event.ActionListener;
import java.awt.geom.GeneralPath;

/**
 * The host's shared objects: active calculation module, its database, the load panel and action
 * listener of the main window, the edge and corner shapes of the ground plan, the product chosen
 * by the last calculation, and a few switches.
 */
public class AGlobals
{
  private static CalculationModule mCalculationModule = null;
  private static ADatabase mDatabase = null;
  private static ALoadPanel mLoadPanel = null;
  private static ActionListener mActionListener = null;
  private static AShapeEcke mShapeEcke = null;
  private static AShapeRand mShapeRand = null;
  private static GeneralPath mColumnShape = null;
  private static I_AncoProduct mAncoProduct = null;
  private static boolean mEdgeRotatable = false;
  private static boolean mDevelopmentVersion = Boolean.getBoolean("anco2002.development");
  private static boolean mCalculating = false;
  private static boolean mAddNumberAncoplus = false;

  public static CalculationModule getCalculationModule()
  {
    return mCalculationModule;
  }

  public static void setCalculationModule(CalculationModule pModule)
  {
    mCalculationModule = pModule;
  }

  /**
   * The active module (the model of the main window's module-dependent parts).
   */
  public static CalculationModule getModel()
  {
    return mCalculationModule;
  }

  public static ADatabase getDatabase()
  {
    return mDatabase;
  }

  public static void setDatabase(ADatabase pDatabase)
  {
    mDatabase = pDatabase;
  }

  public static ALoadPanel getLoadPanel()
  {
    return mLoadPanel;
  }

  public static void setLoadPanel(ALoadPanel pLoadPanel)
  {
    mLoadPanel = pLoadPanel;
  }

  public static ActionListener getActionListener()
  {
    return mActionListener;
  }

  public static void setActionListener(ActionListener pActionListener)
  {
    mActionListener = pActionListener;
  }

  public static AShapeEcke getShapeEcke()
  {
    return mShapeEcke;
  }

  public static void setShapeEcke(AShapeEcke pShapeEcke)
  {
    mShapeEcke = pShapeEcke;
  }

  public static AShapeRand getShapeRand()
  {
    return mShapeRand;
  }

  public static void setShapeRand(AShapeRand pShapeRand)
  {
    mShapeRand = pShapeRand;
  }

  /**
   * Outline of the support drawn last (wall inside), for the ground plan.
   */
  public static GeneralPath getColumnShape()
  {
    return mColumnShape;
  }

  public static void setColumnShape(GeneralPath pColumnShape)
  {
    mColumnShape = pColumnShape;
  }

  public static I_AncoProduct getAncoProduct()
  {
    return mAncoProduct;
  }

  public static void setAncoProduct(I_AncoProduct pAncoProduct)
  {
    mAncoProduct = pAncoProduct;
  }

  /**
   * Whether the edge of the slab (edge and corner supports) may be rotated in the editor.
   */
  public static boolean isEdgeRotatable()
  {
    return mEdgeRotatable;
  }

  public static void setEdgeRotatable(boolean pEdgeRotatable)
  {
    mEdgeRotatable = pEdgeRotatable;
  }

  /**
   * Development build (system property anco2002.development): extra traces.
   */
  public static boolean isDevelopmentVersion()
  {
    return mDevelopmentVersion;
  }

  public static void setDevelopmentVersion(boolean pDevelopmentVersion)
  {
    mDevelopmentVersion = pDevelopmentVersion;
  }

  /**
   * True while the main window runs a calculation (as opposed to a redraw of the input).
   */
  public static boolean isCalculating()
  {
    return mCalculating;
  }

  public static void setCalculating(boolean pCalculating)
  {
    mCalculating = pCalculating;
  }

  /**
   * Whether the products of the ground plan are numbered in the drawing and prints.
   */
  public static boolean isAddNumberAncoplus()
  {
    return mAddNumberAncoplus;
  }

  public static void setAddNumberAncoplus(boolean pAddNumberAncoplus)
  {
    mAddNumberAncoplus = pAddNumberAncoplus;
  }
}
