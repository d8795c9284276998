package com.dradaren.ancoGraphics.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A place in the editor where an application puts a view of its own (e.g. a model viewer).
 */
public class AExternalPanelContainer extends JPanel
{
	static final long serialVersionUID = -6602716316301536021L;

	public AExternalPanelContainer()
	{
		super(new BorderLayout());
	}
}
