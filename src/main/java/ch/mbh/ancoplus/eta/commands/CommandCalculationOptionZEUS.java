/*
 * Switches the current position to the calculation variant that sets ETA.mETA_useZEUS to true,
 * recalculates it and writes an info message. doIt updates the module's radio button, the static
 * flag and the position's ETA_EC2 option, and disables the matching combo boxes through ETA. It
 * then resets form and location and rebuilds the LoadPanelPlus and StuetzePanel. Only if
 * ACalculation.setModulClass() succeeds does it refresh the frame, run ETA.calculate and show the
 * text for INFO_KEY. Unlike the sibling option command, it leaves the option setup bits untouched.
 */
package ch.mbh.ancoplus.eta.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.eta.Module;
import ch.mbh.ancoplus.eta.calculation.ETA;
import ch.mbh.ancoplus.eta.gui.LoadPanelPlus;
import ch.mbh.ancoplus.eta.gui.StuetzePanel;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

//=============================================================================
/**
 * This command sets the ZEUS eta enironment.
 * 
 */
//=============================================================================
public class CommandCalculationOptionZEUS extends ACommand
{
  //---------------------------------------------------------------------------
  private static final String COMMAND_KEY = "eta.extra.calculation.ETA_EC2.ZEUS";
  /**
   * Resource key whose text is written through ETA.writeInfoMessage after the calculation.
   */
  private static final String INFO_KEY = "eta.info.ZEUS";

  /**
   * Shared instance, created on the first call to getInstance; the public constructor still allows
   * other instances.
   */
  private static CommandCalculationOptionZEUS mInstance = null;

  /**
   * Module whose radio button doIt updates; it may be null, and then that step is skipped.
   */
  private Module mModule = null;

  //---------------------------------------------------------------------------
  /**
   * The constructor.
   */
  //---------------------------------------------------------------------------
  public CommandCalculationOptionZEUS(Module pModule)
  {
    super(ATextResource.getText(COMMAND_KEY), false);
    setNameKey(COMMAND_KEY);
    this.mModule = pModule;
  }

  //---------------------------------------------------------------------------
  public static CommandCalculationOptionZEUS getInstance(Module pModule)
  {
    // Only the first call creates the instance, so a Module passed on any later call is ignored.
    if (mInstance == null)
    {
      mInstance = new CommandCalculationOptionZEUS(pModule);
    }
    return mInstance;
  }

  //---------------------------------------------------------------------------
  public void doIt()
  {
    // The project node is cast and used without a null check, so an open position is required.
    APosition aPosition = (APosition)ALibGlobals.getProjectNode();

    if (this.mModule != null)
      this.mModule.setRadioButtonAncoPLUSorZEUS(true);

    // The flag is static on ETA and shared by all later ETA calls.
    ETA.mETA_useZEUS = true;
    aPosition.setETA_EC2_Option(true);

    System.out.
        println("ancoPLUS_ETA..CommandCalculationOptionZEUS.doIt() ZEUS=" +
        ETA.mETA_useZEUS + " lage=" + aPosition.getLage());

    AMainFrameGUI aFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
    // The combo boxes are disabled before the panels are rebuilt below.
    ETA.disableComboBoxesZEUS();

    //Form und Lage:
    aPosition.setForm("FORM_RECHTECK");
    aPosition.setLage("LAGE_INNEN");

    // The panels are rebuilt after form and location change, so they show the new values.
    LoadPanelPlus aLoadPanel = (LoadPanelPlus)aFrame.getLoadPanel();
    aLoadPanel.buildFrame();

    StuetzePanel aStuetzePanel = (StuetzePanel)aFrame.getStuetzePanel();
    aStuetzePanel.buildFrame();

    // A false result from setModulClass ends doIt here, with the flag and option already switched
    // but no recalculation and no info message.
    if (ACalculation.setModulClass())
    {
      aFrame.updateAll(true, false);
    }
    else
    {
      return;
    }

    // Exceptions from the calculation are only printed, so doIt still goes on to write the info
    // message.
    try
    {
      ETA.calculate(aPosition);
    }
    catch (Exception e)
    {
      System.out.
          println("ancoPLUS_ETA..CommandCalculationOptionZEUS.doIt() Exception=" +
          e);
    }

    //Info-Text schreiben: ZEUS gewählt
    String tText = ATextResource.getText(INFO_KEY);
    // This runs whenever the calculation was started, even if it threw; it is skipped only on the
    // early return above.
    ETA.writeInfoMessage(tText);

    System.out.
        println("ancoPLUS_ETA..CommandCalculationOptionZEUS.doIt(end) ZEUS=" +
        ETA.mETA_useZEUS + " lage=" + aPosition.getLage());
  }

  //---------------------------------------------------------------------------
  @Override
  public void undoIt()
  {
  }

}
