/*
 * Single lazily created toolbar button, hidden by default and kept out of the button group, that
 * opens the shape database dialog for the current position. doIt fills a new ADrawList by copy
 * from the position's draw list and passes that new list to the dialog, not the position's own
 * list object. The project node must be an APosition or the cast fails.
 */
package ch.mbh.eList.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.eList.Defines;
import ch.mbh.eList.shapeDB.gui.ShapeDatabaseDialog;

import com.dradaren.ancoGraphics.commands.AToolBarCommand;
import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.project.APosition;

public class ToolBarCommandShapeDatabase extends AToolBarCommand
{
	private final static String TOOLTIP_BUTTON_KEY       = "TOOLTIP_BUTTON_SHAPE_ASSUME";
	private final static String DESCRIPTION_BUTTON_KEY   = "DESCRIPTION_BUTTON_SHAPE_ASSUME";

	private static ToolBarCommandShapeDatabase mInstance = null;

	public static ToolBarCommandShapeDatabase getInstance ()
	{
		if (mInstance == null)
		{
			mInstance = new ToolBarCommandShapeDatabase ();
		}
		return mInstance;
	}

	private ToolBarCommandShapeDatabase()
	{
		super ("saveShape", Defines.MAIN_CLASS.getName(), false);		
		setShortDescription(TOOLTIP_BUTTON_KEY);
		setLongDescription(DESCRIPTION_BUTTON_KEY);
		setDefaultVisibility(false);
		setToolBarID("0");          
		setToolBarID("2");
		setAddToButtonGroup(false);
		createButton();
	}
	
	public void doIt()
	{
		APosition position = (APosition) ALibGlobals.getProjectNode();
		
		ADrawList origList = position.getDrawList();
		
		ADrawList drawList = new ADrawList();
		drawList.copy(origList);
		
		ShapeDatabaseDialog.openDialog(ALibGlobals.getFrame(), drawList);
	}
}
