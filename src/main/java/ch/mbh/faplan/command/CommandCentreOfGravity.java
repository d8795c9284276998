/*
 * Toolbar toggle that shows the current module's gravity load shape opaque when selected and
 * transparent otherwise. setSelected sets the button and then runs doIt, so a toggle from code and
 * one from a click take the same path. Each doIt looks up the anchor model again through position,
 * module and module manager, so it always acts on the current position. If the model has no
 * gravity shape, the button is forced off.
 */
package ch.mbh.faplan.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.faplan.graphics.ShapePointLoad;
import ch.mbh.faplan.model.A_AnchorModel;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.util.AnchorSystemModule;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;
import ch.mbh.faplan.util.FaplanConstants;

import com.dradaren.ancoGraphics.commands.AToolBarCommand;

/**
 * Toggle command showing the gravity load shape opaque or transparent.
 */
public class CommandCentreOfGravity extends AToolBarCommand {
   private static final String TOOLTIP = "faplan.command.toolTip.loadGravity";
   private static final String DESCRIPTION = "faplan.command.description.loadGravity";

   private static CommandCentreOfGravity mInstance = null;

   /**
    * Returns the instance of the command singleton.
    *
    * @return instance of the command singleton.
    */
   public static CommandCentreOfGravity getInstance() {
      // Lazy singleton; the constructor also builds the toggle button that doIt reads.
      if (mInstance == null) {
         mInstance = new CommandCentreOfGravity();
      }
      return mInstance;
   }

   /**
    * Constuctor
    */
   public CommandCentreOfGravity() {
      super("loadGravity", FaplanConstants.MAIN_CLASS.getName(), false);
      setShortDescription(TOOLTIP);
      setLongDescription(DESCRIPTION);
      setToolBarID("1");
      setDefaultVisibility(true);

      // Creating the toggle button here makes getComponent return an AToolBarToggleButton, which
      // setSelected and doIt cast to.
      createToggleButton();
   } // constructor

   /**
    * Sets the selection state of the command.
    *
    * @param pIsSelected selection state
    */
   public void setSelected(boolean pIsSelected) {
      // The button state is set before doIt because doIt reads it to choose opaque or transparent.
      AToolBarToggleButton button = (AToolBarToggleButton)getComponent();
      button.setSelected(pIsSelected);

      doIt();
   }

   /**
    * Executes the command.
    */
   public void doIt() {
      // Position, module and anchor model are resolved on every call instead of being cached.
      Position position = (Position)ALibGlobals.getProjectNode();
      ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
      AnchorSystemModule module = (AnchorSystemModule)moduleManager.getModule(position.getModul());
      A_AnchorModel anchorModel = module.getAnchorModel();
      ShapePointLoad shape = anchorModel.getGravityLoadShape();
      AToolBarToggleButton button = (AToolBarToggleButton)getComponent();

      // Without a shape, the button is cleared so it cannot appear selected while nothing is
      // shown.
      if (shape == null) {
         button.setSelected(false);
         return;
      }

      if (button.isSelected()) {
         shape.setOpaque();
      } else {
         shape.setTransparent();
      }
   }
} // class CommandCentreOfGravity
