package com.dradaren.ancoGraphics.properties;

public class AGraphicPropertiesPanel extends javax.swing.JPanel
{
}
