/*
 * Command that opens SpecialConcreteQualityDialog for the current position, handing it the
 * LoadPanel given at construction so the dialog can work with that panel. The panel reference is
 * its only state, and undoIt does nothing.
 */
package ch.mbh.ancoplus.eta.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.eta.gui.LoadPanel;
import ch.mbh.ancoplus.eta.util.Constants;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.SpecialConcreteQualityDialog;

//=============================================================================
/**
 * This command creates a new concrete quality.
 * 
 */
//=============================================================================
public class CommandCreateBQ extends ACommand implements ADefines
{
  //---------------------------------------------------------------------------
  private static final String TEXT_KEY = "COMMAND_ANCOSAN_CREATE_BETONQUALITAET";
  private static final String TOOLTIP_KEY =
      "TOOLTIP_ANCOSAN_CREATE_BETONQUALITAET";
  /**
   * Panel passed to the dialog on each run; it is set once in the constructor.
   */
  private LoadPanel mLoadPanel = null;

  //---------------------------------------------------------------------------
  /**
   * The constructor.
   */
  //---------------------------------------------------------------------------
  public CommandCreateBQ(LoadPanel pLoadPanel)
  {
    // Uses the superclass constructor that takes the label text, the icon name "createBQ" and the
    // module class name.
    super(ATextResource.getText(TEXT_KEY),
        "createBQ",
        Constants.MODULE_CLASS.getName());
    // setShortDescription receives the key TOOLTIP_KEY itself, while the label above is the text
    // looked up for TEXT_KEY.
    setShortDescription(TOOLTIP_KEY);
    this.mLoadPanel = pLoadPanel;
  }

  //---------------------------------------------------------------------------
  @Override
  public void doIt()
  {
    // The same start message goes to both standard output and standard error.
    System.out.println("ancoPLUS_ETA..CommandCreateBQ.doIt(begin)");
    System.err.println("ancoPLUS_ETA..CommandCreateBQ.doIt(begin)");

    // The project node is cast to APosition without a null check before being handed to the
    // dialog.
    APosition aPosition = (APosition)ALibGlobals.getProjectNode();
    SpecialConcreteQualityDialog.showDialog(ALibGlobals.getFrame(),
        this.mLoadPanel,
        aPosition);
  }

  //---------------------------------------------------------------------------
  @Override
  public void undoIt()
  {
  }

}
