package com.dradaren.ancoGraphics.properties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComponent;

import com.dradaren.ancoGraphics.commands.AToolBarCommand;
import com.dradaren.ancoGraphics.commands.AToolBarCommandDelete;
import com.dradaren.ancoGraphics.commands.AToolBarCommandGlue;
import com.dradaren.ancoGraphics.commands.AToolBarCommandGrid;
import com.dradaren.ancoGraphics.commands.AToolBarCommandMeasure;
import com.dradaren.ancoGraphics.commands.AToolBarCommandMove;
import com.dradaren.ancoGraphics.commands.AToolBarCommandPlan3d;
import com.dradaren.ancoGraphics.commands.AToolBarCommandPlanXY;
import com.dradaren.ancoGraphics.commands.AToolBarCommandPlanXZ;
import com.dradaren.ancoGraphics.commands.AToolBarCommandPlanYZ;
import com.dradaren.ancoGraphics.commands.AToolBarCommandProperties;
import com.dradaren.ancoGraphics.commands.AToolBarCommandRotate;
import com.dradaren.ancoGraphics.commands.AToolBarCommandText;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomDefault;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomMinus;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomPlus;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomRegion;

/**
 * The commands of an editor's tool bars: the editor's own commands (which the application may
 * disable by key) and the application's commands, which the subclass adds in
 * {@link #initApplicationToolBar()}. The list is kept in the settings; the commands themselves
 * are built anew in each session.
 */
public class ADefaultToolBarList implements Serializable
{
	static final long serialVersionUID = 2367091863740208741L;

	private int mVersion = 0;
	/** The editor's rotations are off until the application enables them (e.g. by its access key). */
	private HashSet<String> mDisabledEditorComponents = new HashSet<String>(java.util.Arrays.asList("ge.editorRotations"));
	private transient ArrayList<AToolBarCommand> mCommands = null;

	/** Hook: adds the application's commands with addCommand(). */
	protected void initApplicationToolBar()
	{
	}

	private ArrayList<AToolBarCommand> getCommands()
	{
		if(mCommands == null)
		{
			mCommands = new ArrayList<AToolBarCommand>();
			initApplicationToolBar();
		}
		return mCommands;
	}

	/** The application's commands (built on first use). */
	public List<AToolBarCommand> getApplicationCommands()
	{
		return new ArrayList<AToolBarCommand>(getCommands());
	}

	/** Forgets the application's commands; they are built again on the next use. */
	public void reset()
	{
		mCommands = null;
	}

	public void addCommand(AToolBarCommand pCommand)
	{
		addCommand(pCommand, Integer.MAX_VALUE);
	}

	/** Adds the command at the position (if it is not in the list yet). */
	public void addCommand(AToolBarCommand pCommand, int pIndex)
	{
		if(mCommands == null)
		{
			mCommands = new ArrayList<AToolBarCommand>();
		}
		if(!mCommands.contains(pCommand))
		{
			mCommands.add(Math.max(0, Math.min(pIndex, mCommands.size())), pCommand);
		}
	}

	/** Adds a command the user may show in the tool bar. */
	public void addCommandToPropertyList(AToolBarCommand pCommand)
	{
		addCommand(pCommand);
	}

	/** Removes the commands with the key (their name). */
	public void removeCommand(String pKey)
	{
		if(mCommands != null)
		{
			mCommands.removeIf(command -> pKey != null && pKey.equals(command.getIconName()));
		}
	}

	/** The component of the application command with the key, null if there is none. */
	public JComponent getApplicationComponent(String pKey)
	{
		for(AToolBarCommand command : getCommands())
		{
			if(pKey != null && (pKey.equals(command.getIconName()) || pKey.equals(command.getNameKey())))
			{
				return command.getComponent();
			}
		}
		return null;
	}

	/** The editor's own commands that are not disabled. */
	public List<AToolBarCommand> getEditorCommands()
	{
		List<AToolBarCommand> commands = new ArrayList<AToolBarCommand>();
		AToolBarCommand[] all = {AToolBarCommandPlanXY.getInstance(), AToolBarCommandPlanYZ.getInstance(),
				AToolBarCommandPlanXZ.getInstance(), AToolBarCommandPlan3d.getInstance(), AToolBarCommandZoomPlus.getInstance(),
				AToolBarCommandZoomMinus.getInstance(), AToolBarCommandZoomRegion.getInstance(),
				AToolBarCommandZoomDefault.getInstance(), AToolBarCommandGrid.getInstance(), AToolBarCommandGlue.getInstance(),
				AToolBarCommandMeasure.getInstance(), AToolBarCommandText.getInstance(), AToolBarCommandProperties.getInstance(),
				AToolBarCommandMove.getInstance(), AToolBarCommandRotate.getInstance(), AToolBarCommandDelete.getInstance()};
		for(AToolBarCommand command : all)
		{
			if(isEditorComponentEnabled(command.getIconName()))
			{
				commands.add(command);
			}
		}
		return commands;
	}

	public boolean isEditorComponentEnabled(String pKey)
	{
		return !mDisabledEditorComponents.contains(pKey);
	}

	/** Hides editor components (by key, e.g. "ge.grid"). */
	public void setEditorComponentDisabled(String... pKeys)
	{
		for(String key : pKeys)
		{
			mDisabledEditorComponents.add(key);
		}
	}

	/** Shows editor components hidden before. */
	public void setEditorComponentEnabled(String... pKeys)
	{
		for(String key : pKeys)
		{
			mDisabledEditorComponents.remove(key);
		}
	}

	public int getVersion()
	{
		return mVersion;
	}

	public void setVersion(int pVersion)
	{
		mVersion = pVersion;
	}
}
