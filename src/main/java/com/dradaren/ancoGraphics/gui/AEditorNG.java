package com.dradaren.ancoGraphics.gui;

import java.util.ArrayList;
import java.util.List;

import ch.aliter.jALib.ALibGlobals;

import com.dradaren.ancoGraphics.ADefaultAreaList;
import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.commands.AToolBarCommand;
import com.dradaren.ancoGraphics.properties.ADefaultToolBarList;

/**
 * An editor whose drawing area is built by {@link #setDisplayMode(int[])}; several of them show
 * the plans of one draw list side by side. Its own commands stand in the frame's tools column, so
 * its tool bars hold only the application's commands of the settings' tool bar list; the info
 * line below the drawing shows the application's results.
 */
public class AEditorNG extends AEditor
{
	static final long serialVersionUID = 7046924127730001943L;

	public AEditorNG(ADefaultDrawList pDrawList, ADefaultAreaList<?> pAreaList)
	{
		super(pDrawList, pAreaList, getApplicationToolBarList(), false, null, true);
		addInfoPanel();
	}

	@Override
	protected List<AToolBarCommand> getEditorCommands(ADefaultToolBarList pToolBarList)
	{
		return new ArrayList<AToolBarCommand>();
	}

	/** The tool bar list of the application's settings (their getToolBarList()), null without one. */
	private static ADefaultToolBarList getApplicationToolBarList()
	{
		try
		{
			Object properties = ALibGlobals.getProperties();
			return (ADefaultToolBarList) properties.getClass().getMethod("getToolBarList").invoke(properties);
		}
		catch (Exception ex)
		{
			return null;
		}
	}
}
