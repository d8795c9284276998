/*
 * Command that opens SpecialSteelQualityDialog for the current position, handing it the LoadPanel
 * given at construction. The panel reference is its only state, and undoIt does nothing.
 */
package ch.mbh.ancoplus.eta.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.eta.gui.LoadPanel;
import ch.mbh.ancoplus.eta.util.Constants;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.SpecialSteelQualityDialog;

//=============================================================================
/**
 * This command creates a new steel quality.
 * 
 */
//=============================================================================
public class CommandCreateSQ extends ACommand implements ADefines
{
  //---------------------------------------------------------------------------
  private static final String TEXT_KEY = "COMMAND_ANCOSAN_CREATE_STEELQUALITAET";
  private static final String TOOLTIP_KEY =
      "TOOLTIP_ANCOSAN_CREATE_STEELQUALITAET";
  /**
   * Panel passed to the dialog on each run; it is set once in the constructor.
   */
  private LoadPanel mLoadPanel = null;

  //---------------------------------------------------------------------------
  /**
   * The constructor.
   */
  //---------------------------------------------------------------------------
  public CommandCreateSQ(LoadPanel pLoadPanel)
  {
    // Label text comes from TEXT_KEY; "createSQ" is the icon name and the module class name is the
    // third argument.
    super(ATextResource.getText(TEXT_KEY), "createSQ", Constants.MODULE_CLASS.getName());
    // setShortDescription receives the key TOOLTIP_KEY itself, not looked-up text.
    setShortDescription(TOOLTIP_KEY);
  	this.mLoadPanel = pLoadPanel;
  }

  //---------------------------------------------------------------------------
  @Override
  public void doIt()
  {
    // The project node is cast to APosition without a null check and passed to the dialog together
    // with the frame and the panel.
    APosition aPosition = (APosition)ALibGlobals.getProjectNode();
    SpecialSteelQualityDialog.showDialog(ALibGlobals.getFrame(),
    		this.mLoadPanel, 
        aPosition);
  }

  //---------------------------------------------------------------------------
  @Override
  public void undoIt()
  {
  }

}
