/*
 * Runs the anchor calculation for the current project position. It finds the position's module
 * through the module manager, calculates that module's anchor model, reports the outcome to the
 * calculation listener, builds results into the position, and then simulates a click on the 3D
 * canvas. The wait cursor is shown throughout and reset in finally, even when a step throws.
 * getInstance returns the most recently constructed instance.
 */
package ch.mbh.faplan.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.module.ModuleManager;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.model.A_AnchorModel;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.util.AnchorSystemModule;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Robot;
import java.awt.event.InputEvent;

/**
 * Command calculating the anchor system.
 */
public class CommandCalculate extends ACommand {
   private static final String TEXT_KEY = "faplan.command.text.calculate";
   private static final String TOOLTIP_KEY = "faplan.command.toolTip.calculate";
   private static CommandCalculate mInstance = null;

   /**
    * False by default, so doIt runs until setEnabled(true) is called.
    */
   private boolean mEnabled = false;

   /**
    * Constuctor
    *
    * @param pShowText display text in button
    */
   public CommandCalculate(boolean pShowText) {
      super(ATextResource.getText(TEXT_KEY), "calculator", FaplanConstants.MAIN_CLASS.getName());
      if (pShowText) {
         setNameKey(TEXT_KEY);
      }
      setShortDescription(TOOLTIP_KEY);
      // Each construction overwrites the shared instance, so getInstance returns null before the
      // first one and the latest one afterwards.
      mInstance = this;
   }

   /**
    * Returns instance of command.
    */
   public static CommandCalculate getInstance() {
      return mInstance;
   }

   /**
    * Sets the enabled flag; while it is set, doIt does nothing.
    *
    * @param pEnabled enable or disable state
    */
   public void setEnabled(boolean pEnabled) {
      mEnabled = pEnabled;
   }

   /**
    * Simulates a mouse click on the 3D canvas and restores the mouse position.
    */
   private void performMouseClick() {
      try {
         MCanvas3d canvas3d = MGraphics3dGlobals.getCanvas3d();
         // The click target is 10 pixels right of and below the canvas's top-left corner on
         // screen.
         Point loc = canvas3d.getLocationOnScreen();
         PointerInfo mp = MouseInfo.getPointerInfo();
         Point oldLoc = mp.getLocation();

         // The Robot is bound to the screen device the pointer is currently on.
         Robot robot = new Robot(mp.getDevice());
         robot.mouseMove(loc.x + 10, loc.y + 10);
         robot.mousePress(InputEvent.BUTTON1_MASK);
         robot.mouseRelease(InputEvent.BUTTON1_MASK);
         // The pointer goes back to where it was, so the only visible effect is the click on the
         // canvas.
         robot.mouseMove(oldLoc.x, oldLoc.y);
      } catch (Exception ex) {
         // A failed click is only logged; the calculation and results have already been handled by
         // then.
         System.out.println("CommandCalculate.performMouseClick() exception: " + ex.getMessage());
         ex.printStackTrace();
      }
   }

   /**
    * Executes the command.
    */
   public void doIt() {
      if (mEnabled) {
         return;
      }
      try {
         MGraphics3dGlobals.setCursor(java.awt.Cursor.WAIT_CURSOR);

         Position position = (Position)ALibGlobals.getProjectNode();
         ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
         AnchorSystemModule module = (AnchorSystemModule)moduleManager.getModule(position.getModul());
         A_AnchorModel anchorModel = module.getAnchorModel();

         // The result flag is passed to the listener even when false, and results are built either
         // way.
         boolean calculationOK = anchorModel.calculate();

         // The listener is notified before buildResults, so it sees the calculation state before
         // the position's results exist.
         FaplanCalculationListener.getInstance().notifyCalculationState(null, calculationOK);
         anchorModel.buildResults(position);

         performMouseClick();
      } catch (Exception ex) {
         ex.printStackTrace();
         ATrace.showErrorLog();
      } finally {
         MGraphics3dGlobals.resetCursor();
      }
   }

   /**
    * Unexecutes the command.
    */
   public void undoIt() {
   }
} // class CommandCalculate
