package com.dradaren.anco2002.layer;

import ch.mbh.graphics3D.layer.MLayerDAO;
import ch.mbh.graphics3D.layer.MLayerManager;

import com.dradaren.anco2002.AUtils.AMeasure;
import com.dradaren.ancoGraphics.AGraphicsGlobals;

import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

/**
 * The layer of the dimension lines (the "run" display of the ground plan); it is kept unique, so
 * a module change does not drop it. Showing it switches the measuring on.
 */
public class ALayerMeasuring extends MLayerDAO implements Observer
{
  static final long serialVersionUID = 1L;

  public static final String NAME = "layer.measuring";
  private static ALayerMeasuring mInstance = null;

  private ALayerMeasuring()
  {
    super(NAME, Color.black);
    setUnique(true);
  }

  /**
   * The layer, registered with the layer manager on first use.
   */
  public static ALayerMeasuring getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ALayerMeasuring();
      MLayerManager.registerObserver(mInstance, mInstance);
    }
    return mInstance;
  }

  @Override
  public void update(Observable pObservable, Object pArgument)
  {
    AMeasure.setMeasuring(isVisible());
    repaintEditor();
  }

  static void repaintEditor()
  {
    if (AGraphicsGlobals.getEditor() != null)
    {
      AGraphicsGlobals.getEditor().repaint();
    }
  }
}
