package com.dradaren.ancoGraphics.commands;

import javax.swing.Icon;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.swing.AToolBarToggleButton;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * A toggle button switching the main 2D editor between two plans: {@link #getPlan()} while not
 * pressed and {@link #getSelectedPlan()} while pressed. Subclasses give the plans, icons and
 * texts.
 */
public abstract class AToolBarCommandPlan extends AToolBarCommand
{
	static final long serialVersionUID = -8064301236497716802L;

	protected AToolBarCommandPlan()
	{
		super("ge.plan", AToolBarCommand.class.getName(), false);
		AToolBarToggleButton button = createToggleButton();
		button.setIcon(getIcon());
		button.setSelectedIcon(getSelectedIcon());
		setShortDescription(getToolTip());
		setLongDescription(getDescription());
		setAddToButtonGroup(false);
	}

	protected abstract Icon getIcon();

	protected abstract Icon getSelectedIcon();

	/** The plan while not pressed. */
	protected abstract int getPlan();

	/** The plan while pressed. */
	protected abstract int getSelectedPlan();

	/** Text key of the description. */
	protected abstract String getDescription();

	/** Text key of the tool tip. */
	protected abstract String getToolTip();

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.setPlan(isSelected() ? getSelectedPlan() : getPlan());
		}
	}

	@Override
	public void textInit()
	{
		super.textInit();
		if(getComponent() != null)
		{
			getComponent().setToolTipText(ATextResource.getText(getToolTip()));
		}
	}
}
