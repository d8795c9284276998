package com.dradaren.ancoGraphics.pixeleditor;

public class PixelEditorPanel extends javax.swing.JPanel
{
}
