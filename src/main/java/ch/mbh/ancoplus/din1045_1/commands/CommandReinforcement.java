/*
 * A menu and toolbar command that switches how reinforcement is displayed by writing its fixed
 * type code (mUGType) to the current position and to the saved properties. After the switch it
 * triggers a recalculation and marks the project as changed. textInit puts this command's small
 * icon on the reinforcement menu when the position's type matches the command's type. update
 * re-runs textInit only when the active module's class matches this module's class, and subclasses
 * supply the type code.
 */
package ch.mbh.ancoplus.din1045_1.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.din1045_1.util.Constants;

import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.util.ModuleLoader;

import java.util.Observable;

import javax.swing.Icon;
import javax.swing.JMenu;

public class CommandReinforcement extends ACommand
{
	/**
	 * Type code that doIt writes and that textInit compares against the position's type; it is set
	 * once by the constructor.
	 */
	private int mUGType = 0;

	public CommandReinforcement( String pCommandTitleKey, int pUGType )
	{
		super( ATextResource.getText( pCommandTitleKey ), false );
		setNameKey( pCommandTitleKey );
		mUGType = pUGType;
	}


	public CommandReinforcement( String pCommandTitleKey, String pIconName, int pUGType )
	{
		super( ATextResource.getText( pCommandTitleKey ), pIconName,
			   Constants.MODULE_CLASS.getName() );

		setNameKey( pCommandTitleKey );
		mUGType = pUGType;
	}

	public void setReinforcementMenuText( boolean pIsManuallyChanged )
	{
		// The menu icon is refreshed first; the load panel focus is adjusted afterwards.
		textInit();

		ALoadPanel loadPanel = AGlobals.getLoadPanel();
		// On a manual change, focus follows the position's expanded state; otherwise the load
		// panel's focus is reset.
		if ( pIsManuallyChanged )
		{
			APosition position = ( APosition ) ALibGlobals.getProjectNode();
			loadPanel.setFocus( position.isDisplayExpanded() );
		}
		else
		{
			loadPanel.resetFocus();
		}
	}


	public void doIt()
	{
		APosition position = ( APosition ) ALibGlobals.getProjectNode();
		// The type goes into the position and into the properties, which are saved at once.
		position.setUGType( mUGType );
		position.setChanged( true );
		AProperties properties = ( AProperties ) ALibGlobals.getProperties();
		properties.setUGType( mUGType );
		properties.saveProperties();
		AMainFrameGUI ancoPLUSFrame = ( AMainFrameGUI ) ALibGlobals.getFrameObject();
		ancoPLUSFrame.updateCalculation( true );
		ancoPLUSFrame.setChangedGlobal( true );
		// true means the load panel focus is taken from the position's expanded state.
		setReinforcementMenuText( true );
	}

	public void undoIt()
	{
	}

	public void update( Observable o, Object arg )
	{
		try
		{
			AProperties properties = ( AProperties ) ALibGlobals.getProperties();
			String className = ModuleLoader.getModuleClassName(
					properties.getModul() );
			// If the module class cannot be resolved, the catch below swallows the exception and
			// the text stays as it was.
			if ( className.equals( Constants.MODULE_CLASS.getName() ) )
			{
				textInit();
			}
		}
		catch ( ClassNotFoundException e )
		{}
	}

	@Override
	public void textInit()
	{
		Object frameObject = ALibGlobals.getFrameObject();
		// Without a main frame, only the inherited text setup runs.
		if ( frameObject != null && frameObject instanceof AMainFrameGUI )
		{
			AMainFrameGUI ancoPLUSFrame = ( AMainFrameGUI ) frameObject;
			APosition position = ( APosition ) ALibGlobals.getProjectNode();
			// UG type 1 is shown as diameter/distance (4)
			if ( position.getUGType() == 1 )
			{
				// This changes the position's stored type itself. For example, a position holding
				// 1 becomes 4, so only the command with type 4 sets its icon.
				position.setUGType( 4 );
			}
			if ( position.getUGType() == mUGType )
			{
				JMenu menuReinforcement = ancoPLUSFrame.getReinforcementMenu();
				Icon icon = getSmallIcon();
				menuReinforcement.setIcon( icon );
			}
		}
		super.textInit();
	}
}
