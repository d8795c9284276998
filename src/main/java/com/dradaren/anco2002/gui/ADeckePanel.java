package com.dradaren.anco2002.gui;

import com.dradaren.anco2002.APosition;

public class ADeckePanel extends javax.swing.JPanel
{
  protected APosition mPosition;
  protected com.dradaren.anco2002.ADatabase.ADatabase mDatabase;
  protected AMainFrameGUI mMainFrameGUI;
}
