package com.dradaren.ancoGraphics.properties;

public class AGraphicElementPropertiesPanel extends javax.swing.JPanel
{
}
