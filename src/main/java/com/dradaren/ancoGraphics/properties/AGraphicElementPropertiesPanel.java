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
 * Settings page of one kind of graphic element: line colour and width and, if shown, the fill
 * colour, on the screen. Saving tells the elements (through the graphic properties manager).
 */
public class AGraphicElementPropertiesPanel extends A_PropertiesPanel
{
	static final long serialVersionUID = -2071233716722045213L;

	private final String mTitleKey;
	private final ALibPropertiesDAO mProperties;
	private final GraphicProperties mGraphicProperties;
	private final JLabel mStrokeColorLabel = new JLabel();
	private final JLabel mStrokeWidthLabel = new JLabel();
	private final JLabel mFillColorLabel = new JLabel();
	private final JButton mStrokeColorButton = new JButton("  ");
	private final JButton mFillColorButton = new JButton("  ");
	private final JSpinner mStrokeWidth = new JSpinner(new SpinnerNumberModel(1.0, 0.1, 20.0, 0.5));

	/**
	 * @param pTitleKey text key of the page title
	 * @param pKey key of the element's graphic properties
	 * @param pElementClass the element's class (gives the defaults)
	 */
	public AGraphicElementPropertiesPanel(String pTitleKey, String pKey, Class<?> pElementClass, ALibPropertiesDAO pProperties)
	{
		super();
		mTitleKey = pTitleKey;
		mProperties = pProperties;
		mGraphicProperties = GraphicPropertiesManager.getViewableGraphicProperties(pKey, pElementClass);
		mStrokeColorButton.addActionListener(e -> chooseColor(mStrokeColorButton));
		mFillColorButton.addActionListener(e -> chooseColor(mFillColorButton));
		JPanel grid = new JPanel(new GridLayout(0, 2, 5, 5));
		grid.add(mStrokeColorLabel);
		grid.add(mStrokeColorButton);
		grid.add(mStrokeWidthLabel);
		grid.add(mStrokeWidth);
		grid.add(mFillColorLabel);
		grid.add(mFillColorButton);
		add(grid, java.awt.BorderLayout.NORTH);
		setShowFillColor(false);
		textInit();
		select();
	}

	private void chooseColor(JButton pButton)
	{
		Color color = JColorChooser.showDialog(this, getPanelTitle(), pButton.getBackground());
		if(color != null)
		{
			pButton.setBackground(color);
		}
	}

	/** Shows the fill colour (for elements with areas). */
	public void setShowFillColor(boolean pShow)
	{
		mFillColorLabel.setVisible(pShow);
		mFillColorButton.setVisible(pShow);
	}

	@Override
	public String getPanelTitle()
	{
		return ATextResource.getText(mTitleKey);
	}

	public void textInit()
	{
		mStrokeColorLabel.setText(ATextResource.getText("ge.properties.strokeColor"));
		mStrokeWidthLabel.setText(ATextResource.getText("ge.properties.strokeWidth"));
		mFillColorLabel.setText(ATextResource.getText("ge.properties.fillColor"));
	}

	/** Shows the current values. */
	public void select()
	{
		mStrokeColorButton.setBackground(mGraphicProperties.getStrokeColor());
		mFillColorButton.setBackground(mGraphicProperties.getFillColor());
		mStrokeWidth.setValue((double)mGraphicProperties.getStrokeWidth());
	}

	public boolean save()
	{
		mGraphicProperties.setStrokeColor(mStrokeColorButton.getBackground());
		mGraphicProperties.setFillColor(mFillColorButton.getBackground());
		mGraphicProperties.setStrokeWidth(((Number)mStrokeWidth.getValue()).floatValue());
		GraphicPropertiesManager.refresh();
		if(mProperties != null)
		{
			mProperties.saveProperties();
		}
		return true;
	}
}
