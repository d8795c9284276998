/*
 * Lets the user set the eccentric load Vd through a beta dialog, and keeps the current beta
 * visible in the command's name. textInit rebuilds that name from the resource text and
 * aPosition.getBeta(). It runs at construction, on every observer update and after a confirmed
 * dialog. doIt opens AExcentricLoadBetaDialog and acts only when the dialog returns true. Each new
 * instance replaces the one that getInstance returns.
 */
package ch.mbh.ancoplus.eta.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.eta.gui.AExcentricLoadBetaDialog;
import ch.mbh.ancoplus.eta.gui.LoadPanelPlus;
import ch.mbh.ancoplus.eta.util.Constants;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

//=============================================================================
/**
 * The command for setting the eccentric axial load {@code Vd} by a beta
 * parameter.
 * 
 */
//=============================================================================
public class CommandEccentricLoadVd extends ACommand
implements Constants
{

  private static final String COMMAND_KEY = "eta.EL_VD";

  /**
   * Set by every constructor call, so it holds the most recently created instance and is null
   * before the first one.
   */
  private static CommandEccentricLoadVd mInstance = null;

  /**
   * Panel refreshed after a confirmed dialog; doIt assumes it is not null.
   */
  private LoadPanelPlus mParent = null;

  //---------------------------------------------------------------------------
  /**
   * The constructor.
   * 
   * @param pParent
   *          the parent
   */
  //---------------------------------------------------------------------------
  public CommandEccentricLoadVd(LoadPanelPlus pParent)
  {
    super(ATextResource.getText(COMMAND_KEY), false);
    setNameKey(COMMAND_KEY);
    this.mParent = pParent;
    // textInit reads the project node without a null check, so a position must already exist when
    // the command is created.
    this.textInit();
    // The instance is registered only after its name has been set.
    mInstance = this;
  }

  //---------------------------------------------------------------------------
  /**
   * Returns the most recently created instance of this class.
   * 
   * @return the instance
   */
  //---------------------------------------------------------------------------
  public static CommandEccentricLoadVd getInstance()
  {
    return mInstance;
  }

  //---------------------------------------------------------------------------
  @Override
  public void textInit()
  {
    APosition aPosition = (APosition)ALibGlobals.getProjectNode();
    // The name is the resource text followed directly by the beta's string form, with no
    // separator.
    this.setName(ATextResource.getText(COMMAND_KEY)
        + aPosition.getBeta());
  }

  //---------------------------------------------------------------------------
  @Override
  public void update(Observable pObservable, Object pArgument)
  {
    // Any notification rebuilds the name, whatever the observable or argument, so a changed beta
    // shows up in the name.
    this.textInit();
  }

  //---------------------------------------------------------------------------
  @Override
  public void doIt()
  {
    APosition aPosition = (APosition)ALibGlobals.getProjectNode();
    AMainFrameGUI ancoPLUSFrame =
        (AMainFrameGUI)ALibGlobals.getFrameObject();
    // The dialog edits the position; a false result skips the refresh, the recalculation and the
    // renaming.
    if (AExcentricLoadBetaDialog.openDialog(ancoPLUSFrame, aPosition))
    {
      this.mParent.refreshPanel();
      ancoPLUSFrame.updateCalculation(true);
      ancoPLUSFrame.setChangedGlobal(true);
      // The name is rebuilt last, so it carries the beta just confirmed in the dialog.
      this.textInit();
    }
  }

  //---------------------------------------------------------------------------
  @Override
  public void undoIt()
  {
  }

}
