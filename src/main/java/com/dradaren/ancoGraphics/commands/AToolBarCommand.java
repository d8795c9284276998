package com.dradaren.ancoGraphics.commands;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.swing.AButton;
import ch.aliter.jALib.swing.AToolBarToggleButton;

/**
 * A command shown as a button in one of the editor's tool bars (the tool bar is chosen by its
 * tool bar id). Whether it is shown by default is its default visibility.
 */
public class AToolBarCommand extends ACommand
{
	static final long serialVersionUID = 6075314420426386312L;

	/** The text bundle of the graphics framework. */
	public static final String RESOURCE = "resources.AncoGraphicsResource";

	static
	{
		ATextResource.addResource(RESOURCE);
	}

	private String mToolBarID = "0";
	private boolean mDefaultVisibility = true;
	private boolean mAddToButtonGroup = true;

	/** A command with icon icons/&lt;name&gt; next to the program's main class. */
	public AToolBarCommand(String pName)
	{
		super(pName);
	}

	/** A command with icon icons/&lt;name&gt; next to the resource class. */
	public AToolBarCommand(String pName, String pResourceClassName, boolean pSelectedIcon)
	{
		super(pName, pResourceClassName, pSelectedIcon);
	}

	/** Creates the command's button and makes it the command's component. */
	public AButton createButton()
	{
		AButton button = new AButton(this);
		button.setFocusable(false);
		button.setHideActionText(getSmallIcon() != null);
		setComponent(button);
		return button;
	}

	/** Creates the command's toggle button and makes it the command's component. */
	public AToolBarToggleButton createToggleButton()
	{
		AToolBarToggleButton button = new AToolBarToggleButton(this);
		setComponent(button);
		return button;
	}

	/** The command's button, created as plain button on first use. */
	@Override
	public JComponent getComponent()
	{
		if(super.getComponent() == null)
		{
			createButton();
		}
		return super.getComponent();
	}

	public String getToolBarID()
	{
		return mToolBarID;
	}

	public void setToolBarID(String pToolBarID)
	{
		mToolBarID = pToolBarID;
	}

	public boolean isDefaultVisibility()
	{
		return mDefaultVisibility;
	}

	public void setDefaultVisibility(boolean pDefaultVisibility)
	{
		mDefaultVisibility = pDefaultVisibility;
	}

	/** True if the command's button is shown in its tool bar. */
	public boolean isVisible()
	{
		return mDefaultVisibility;
	}

	public void setVisible(boolean pVisible)
	{
		mDefaultVisibility = pVisible;
		getComponent().setVisible(pVisible);
	}

	public boolean isAddToButtonGroup()
	{
		return mAddToButtonGroup;
	}

	/** Toggle buttons of commands with this flag exclude each other in their tool bar. */
	public void setAddToButtonGroup(boolean pAddToButtonGroup)
	{
		mAddToButtonGroup = pAddToButtonGroup;
	}

	public boolean isSelected()
	{
		JComponent component = getComponent();
		return component instanceof AbstractButton && ((AbstractButton)component).isSelected();
	}

	/** Sets the button's selection without running the command. */
	public void setSelected(boolean pSelected)
	{
		JComponent component = getComponent();
		if(component instanceof AbstractButton)
		{
			((AbstractButton)component).setSelected(pSelected);
		}
	}

	/** Clicks the button (toggles it) and runs the command. */
	public void doClick()
	{
		JComponent component = getComponent();
		if(component instanceof AbstractButton)
		{
			((AbstractButton)component).doClick();
		}
		else
		{
			doIt();
		}
	}
}
