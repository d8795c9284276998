package com.dradaren.anco2002.layer;

import ch.mbh.graphics3D.layer.MLayerDAO;
import ch.mbh.graphics3D.layer.MLayerManager;

import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

/**
 * The layer of the tension forms (stress distribution along the control perimeter from the
 * moments), shown or hidden in the editor's layer panel; the ground plan is redrawn on a change.
 */
public class ALayerTension
{
  public static final String NAME = "layer.tension";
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
    MLayerManager.registerObserver(REPAINT, new MLayerDAO(NAME, new Color(255, 128, 0)));
  }

  public static void setVisible(boolean pVisible)
  {
    MLayerManager.getInstance().setVisible(NAME, pVisible);
  }

  /**
   * Whether the layer is shown (also when it was never registered).
   */
  public static boolean isVisible()
  {
    MLayerDAO layer = MLayerManager.getInstance().get(NAME);
    return layer == null || layer.isVisible();
  }
}
