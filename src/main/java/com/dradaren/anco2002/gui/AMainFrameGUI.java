package com.dradaren.anco2002.gui;

public class AMainFrameGUI extends javax.swing.JFrame
{
  public com.dradaren.anco2002.AGraphics.AAreaList getAreaList() { return null; }
}
