/*
 * Switches the current position to the calculation variant that sets ETA.mETA_useZEUS to false,
 * and then recalculates it. doIt first updates the module's radio button, the static flag and the
 * position's ETA_EC2 option. It then ORs a fixed set of bits into the option setup and resets form
 * and location. Next it rebuilds the LoadPanelPlus and StuetzePanel. Only if
 * ACalculation.setModulClass() succeeds does it refresh the frame and run ETA.calculate.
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
 * This command sets the ancoplus eta enironment.
 * 
 */
//=============================================================================
public class CommandCalculationOptionAncoplus extends ACommand
{
  //---------------------------------------------------------------------------
  private static final String COMMAND_KEY = "eta.extra.calculation.ETA_EC2.ancoPLUS";

  /**
   * Shared instance, created on the first call to getInstance; the constructor is public, so
   * further instances can still be created directly.
   */
  private static CommandCalculationOptionAncoplus mInstance = null;

  /**
   * Module whose radio button doIt updates; it may be null, and then that step is skipped.
   */
  private Module mModule = null;


  //---------------------------------------------------------------------------
  public CommandCalculationOptionAncoplus(Module pModule)
  {
    super(ATextResource.getText(COMMAND_KEY), false);
    setNameKey(COMMAND_KEY);

    this.mModule = pModule;
  }

  //---------------------------------------------------------------------------
  public static CommandCalculationOptionAncoplus getInstance(Module pModule)
  {
    // Only the first call creates the instance, so a Module passed on any later call is ignored
    // and the first caller's module stays in use.
    if (mInstance == null)
    {
      mInstance = new CommandCalculationOptionAncoplus(pModule);
    }
    return mInstance;
  }

  //---------------------------------------------------------------------------
  public void doIt()
  {

    // The project node is cast and used without a null check, so doIt needs an open position.
    APosition aPosition = (APosition)ALibGlobals.getProjectNode();
    if (this.mModule != null)
      this.mModule.setRadioButtonAncoPLUSorZEUS(false);
    // The flag is static on ETA, so this choice applies to every later ETA call and not only to
    // this position.
    ETA.mETA_useZEUS = false;
    aPosition.setETA_EC2_Option(false);
    System.out.
        println("ancoPLUS_ETA..CommandCalculationOptionAncoplus.doIt() ZEUS=" + ETA.mETA_useZEUS);

    AMainFrameGUI aFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();

    // saveSetup keeps the value from before the change; below, it is used only in the log line.
    long saveSetup = aPosition.getOptionSetup();
    long setup = saveSetup;

    //Option-Setup setzen:
    setup |= 0x200L;
    // Each |= only adds bits and never clears any, so bits that are already set stay set, and
    // running the command twice gives the same setup.
    setup |= 0x400L;
    setup |= 0x800L;
    setup |= 0x1000L;
    setup |= 0x10000L;
    aPosition.setOptionSetup(setup);
    System.out.
        println("ancoPLUS_ETA..CommandCalculationOptionAncoplus.doIt() saveSetup=" +
        saveSetup + " setup=" + setup);

    //Form und Lage:
    aPosition.setForm("FORM_RECHTECK");
    aPosition.setLage("LAGE_INNEN");

    // The frame's panels are cast to this module's panel classes and rebuilt, so they reflect the
    // form and location set just above.
    LoadPanelPlus aLoadPanel = (LoadPanelPlus)aFrame.getLoadPanel();
    aLoadPanel.buildFrame();

    StuetzePanel aStuetzePanel = (StuetzePanel)aFrame.getStuetzePanel();
    aStuetzePanel.buildFrame();

    // If setModulClass returns false, doIt leaves before updateAll and ETA.calculate; the flag,
    // the option and the setup stay changed, but the position is not recalculated.
    if (ACalculation.setModulClass())
    {
      aFrame.updateAll(true, false);
    }
    else
    {
      return;
    }

    // Any exception from the calculation is only printed to standard output and not rethrown, so
    // the command still ends normally.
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
  }

  //---------------------------------------------------------------------------
  @Override
  public void undoIt()
  {
  }

}
