package com.dradaren.ancoGraphics.properties;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.graphics.GraphicProperties;
import ch.aliter.jALib.graphics.GraphicPropertiesManager;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.properties.gui.A_PropertiesPanel;

/**
 * Settings page of the graphics editor: background colour, grid distance and text size of the
 * drawings. The pages of the element kinds are placed below it (its title).
 */
public class AGraphicPropertiesPanel extends A_PropertiesPanel
{
	static final long serialVersionUID = 5725136722047520014L;

	private static final String TITLE_KEY = "ge.properties.title";
	private static final String GRID_KEY = "__GRID__";

	private final ALibPropertiesDAO mProperties;
	private final GraphicProperties mGraphicProperties;
	private final GraphicProperties mGridProperties;
	private final JLabel mBackgroundLabel = new JLabel();
	private final JLabel mGridLabel = new JLabel();
	private final JLabel mFontSizeLabel = new JLabel();
	private final JButton mBackgroundButton = new JButton("  ");
	private final JSpinner mGridSize = new JSpinner(new SpinnerNumberModel(100, 1, 10000, 10));
	private final JSpinner mFontSize = new JSpinner(new SpinnerNumberModel(10, 4, 72, 1));

	public AGraphicPropertiesPanel(ALibPropertiesDAO pProperties)
	{
		super();
		mProperties = pProperties;
		Object root = pProperties == null ? null : pProperties.getViewableGraphicProperties();
		mGraphicProperties = root instanceof GraphicProperties ? (GraphicProperties)root
				: GraphicPropertiesManager.getViewableGraphicProperties("__EDITOR__", getClass());
		mGridProperties = GraphicPropertiesManager.getViewableGraphicProperties(GRID_KEY, com.dradaren.ancoGraphics.gui.AEditor.class);
		mBackgroundButton.addActionListener(e -> {
			Color color = JColorChooser.showDialog(this, getPanelTitle(), mBackgroundButton.getBackground());
			if(color != null)
			{
				mBackgroundButton.setBackground(color);
			}
		});
		JPanel grid = new JPanel(new GridLayout(0, 2, 5, 5));
		grid.add(mBackgroundLabel);
		grid.add(mBackgroundButton);
		grid.add(mGridLabel);
		grid.add(mGridSize);
		grid.add(mFontSizeLabel);
		grid.add(mFontSize);
		add(grid, java.awt.BorderLayout.NORTH);
		textInit();
		select();
	}

	@Override
	public String getPanelTitle()
	{
		return ATextResource.getText(TITLE_KEY);
	}

	public void textInit()
	{
		mBackgroundLabel.setText(ATextResource.getText("ge.properties.background"));
		mGridLabel.setText(ATextResource.getText("ge.properties.gridSize"));
		mFontSizeLabel.setText(ATextResource.getText("ge.properties.fontSize"));
	}

	public void select()
	{
		mBackgroundButton.setBackground(mGraphicProperties.getBackgroundColor());
		mGridSize.setValue(mGridProperties.getGridSize() > 0 ? mGridProperties.getGridSize() : 100);
		mFontSize.setValue(mGraphicProperties.getFontSize() > 0 ? mGraphicProperties.getFontSize() : 10);
	}

	public boolean save()
	{
		mGraphicProperties.setBackgroundColor(mBackgroundButton.getBackground());
		mGraphicProperties.setFontSize(((Number)mFontSize.getValue()).intValue());
		mGridProperties.setGridSize(((Number)mGridSize.getValue()).intValue());
		GraphicPropertiesManager.refresh();
		if(mProperties != null)
		{
			mProperties.saveProperties();
		}
		return true;
	}
}
