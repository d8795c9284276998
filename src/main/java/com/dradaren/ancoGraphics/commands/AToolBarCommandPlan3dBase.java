package com.dradaren.ancoGraphics.commands;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.graphics3D.commands.I_ToggleCommand3d;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Switches the main editor to one plan (1 = XY, 2 = YZ, 3 = XZ, 4 = 3D). The plan commands are
 * toggle buttons excluding each other.
 */
abstract class AToolBarCommandPlan3dBase extends AToolBarCommand implements I_ToggleCommand3d
{
	static final long serialVersionUID = 2119301745632254123L;

	private final int mPlan;

	AToolBarCommandPlan3dBase(String pName, int pPlan)
	{
		super(pName, AToolBarCommand.class.getName(), false);
		mPlan = pPlan;
		setShortDescription(pName + ".toolTip");
		AToolBarToggleButton button = createToggleButton();
		Icon icon = getIcon();
		if(icon != null)
		{
			button.setIcon(icon);
		}
	}

	/** Hook: the icon of the button. */
	protected Icon getIcon()
	{
		return getSmallIcon();
	}

	/** The icon with pMargin pixels of space around it. */
	public Icon getIconEnlarged(final Icon pIcon, final int pMargin)
	{
		if(pIcon == null)
		{
			return null;
		}
		return new Icon()
		{
			public void paintIcon(Component pComponent, Graphics pGraphics, int pX, int pY)
			{
				pIcon.paintIcon(pComponent, pGraphics, pX + pMargin / 2, pY + pMargin / 2);
			}

			public int getIconWidth()
			{
				return pIcon.getIconWidth() + pMargin;
			}

			public int getIconHeight()
			{
				return pIcon.getIconHeight() + pMargin;
			}
		};
	}

	public int getPlan()
	{
		return mPlan;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.setPlan(mPlan);
		}
	}
}
