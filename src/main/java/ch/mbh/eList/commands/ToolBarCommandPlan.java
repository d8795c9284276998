/*
 * Single lazily created plan toggle that feeds its icons, plan values and text keys to the
 * superclass through the overridden hooks. showShape clicks the button only while it is selected,
 * so an unselected button is left as it is.
 */
package ch.mbh.eList.commands;

import ch.mbh.eList.Defines;

import com.dradaren.ancoGraphics.commands.AToolBarCommandPlan;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ToolBarCommandPlan extends AToolBarCommandPlan
{
	private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_PLAN";
	private static final String DESCRIPTION_KEY = "DESCRIPTION_BUTTON_PLAN"; 

	private static ToolBarCommandPlan mInstance = null;

	public static ToolBarCommandPlan getInstance ()
	{
		if (mInstance == null)
		{
			mInstance = new ToolBarCommandPlan ();
		}
		return mInstance;
	}

	private ToolBarCommandPlan()
	{
		super();
	}
	
	public void showShape ()
	{
		if (isSelected())
		{
			doClick();
		}
	}
	
	protected Icon getIcon ()
	{
		return new ImageIcon (Defines.MAIN_CLASS.getResource ("icons/planSchema.gif"));
	}
	
	/**
	 * The unselected state pairs planSchema.gif with plan 1; the selected state pairs
	 * planOriginal.gif with plan 256.
	 */
	protected int getPlan ()
	{
		return 1;
	}
	
	protected Icon getSelectedIcon ()
	{
		return new ImageIcon (Defines.MAIN_CLASS.getResource ("icons/planOriginal.gif"));
	}
	
	protected int getSelectedPlan ()
	{
		return 256;
	}
	
	protected String getDescription ()
	{
		return DESCRIPTION_KEY;
	}
	
	protected String getToolTip ()
	{
		return TOOLTIP_KEY;
	}
}
