package com.dradaren.anco2002.gui;

import ch.aliter.jALib.AInputField;

import com.dradaren.anco2002.ADatabase.AReinforcementTable;
import com.dradaren.anco2002.AFocusListener;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A list of the usual bar diameters (or spacings) under an input field; a click takes the value
 * into the field and hands the field to the focus listener.
 */
public class AReinforcementListWindow
{
  private static final int[] DISTANCES = { 100, 110, 120, 125, 130, 140, 150, 160, 170, 175, 180, 190, 200, 220, 250, 300 };

  /**
   * @param pKind 1 (or an odd field id) diameters, else spacings
   */
  public static void openDialog(final AInputField pField, int pKind, final AFocusListener pFocusListener)
  {
    Integer[] values;
    if (pKind % 2 == 1)
    {
      int[][] pairs = AReinforcementTable.getInstance().getDiamDistArray(0, 100);
      java.util.TreeSet<Integer> diameters = new java.util.TreeSet<Integer>();
      for (int[] pair : pairs)
      {
        diameters.add(pair[0]);
      }
      values = diameters.toArray(new Integer[0]);
    }
    else
    {
      values = new Integer[DISTANCES.length];
      for (int ii = 0; ii < DISTANCES.length; ii++)
      {
        values[ii] = DISTANCES[ii];
      }
    }
    final JWindow window = new JWindow(SwingUtilities.getWindowAncestor(pField));
    final JList<Integer> list = new JList<Integer>(values);
    list.addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting() && list.getSelectedValue() != null)
      {
        pField.setValue(list.getSelectedValue());
        window.dispose();
        if (pFocusListener != null)
        {
          pFocusListener.evaluate(pField);
        }
      }
    });
    window.addWindowFocusListener(new WindowAdapter()
    {
      @Override
      public void windowLostFocus(WindowEvent pEvent)
      {
        window.dispose();
      }
    });
    list.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent pEvent)
      {
        if (pEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
          window.dispose();
        }
      }
    });
    window.getContentPane().add(new JScrollPane(list));
    window.setSize(Math.max(60, pField.getWidth()), 160);
    if (pField.isShowing())
    {
      Point p = pField.getLocationOnScreen();
      window.setLocation(p.x, p.y + pField.getHeight());
    }
    window.setVisible(true);
    list.requestFocusInWindow();
  }
}
