package com.dradaren.anco2002.layer;

import ch.mbh.graphics3D.layer.MLayerDAO;
import ch.mbh.graphics3D.layer.MLayerManager;

import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

/**
 * The layer of the moments' dimensions (eccentricities) in the ground plan.
 */
public class ALayerTorqueMeasuring
{
  public static final String NAME = "layer.torqueMeasuring";
  private static final Observer REPAINT = new Observer()
  {
    @Override
    public void update(Observable pObservable, Object pArgument)
    {
      ALayerMeasuring.repaintEditor();
    }
  };

  public static void registerLayer()
  {
    MLayerManager.registerObserver(REPAINT, new MLayerDAO(NAME, new Color(128, 0, 128)));
  }

  public static boolean isVisible()
  {
    MLayerDAO layer = MLayerManager.getInstance().get(NAME);
    return layer == null || layer.isVisible();
  }
}
