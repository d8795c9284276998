package ch.mbh.eList.commands;

import ch.aliter.jALib.commands.ACommand;
import ch.mbh.eList.Defines;
import ch.mbh.eList.shapeDB.gui.CreateDatabaseDialog;
import ch.mbh.eList.shapeDB.gui.DatabaseWizardPanel;
import ch.mbh.eList.shapeDB.gui.ShapeDatabaseDialog;

import com.dradaren.ironList.shapeDB.AShapeDB;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Creates a new shape database through CreateDatabaseDialog, saves it, makes it the database of
 * the shape database dialog and lists it in the database wizard panel that holds the button.
 */
public class CommandNewDatabase extends ACommand
{
	private static final long serialVersionUID = 1L;

	private ShapeDatabaseDialog mShapeDatabaseDialog = null;

	public CommandNewDatabase(ShapeDatabaseDialog pShapeDatabaseDialog)
	{
		super("newDatabase", Defines.MAIN_CLASS.getName(), false);
		setName(null);
		setShortDescription("TOOLTIP_COMMAND_NEW_DATABASE");
		mShapeDatabaseDialog = pShapeDatabaseDialog;
	}

	public void actionPerformed(ActionEvent pEvent)
	{
		AShapeDB database = CreateDatabaseDialog.openDialog(mShapeDatabaseDialog);
		if (database != null)
		{
			database.getDatabaseFile().getParentFile().mkdirs();
			database.save();
			mShapeDatabaseDialog.setDatabase(database);
			mShapeDatabaseDialog.clearShapeScript();
			if (pEvent.getSource() instanceof java.awt.Component)
			{
				DatabaseWizardPanel panel = (DatabaseWizardPanel) SwingUtilities.getAncestorOfClass(DatabaseWizardPanel.class,
						(java.awt.Component) pEvent.getSource());
				if (panel != null)
				{
					panel.select();
				}
			}
		}
	}
}
