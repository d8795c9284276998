/*
 * Creates the front base wall for a given base command class and edits base and front base
 * together through a property dialog. create() builds the wall with the configured front base
 * thickness, an isolation class and an air gap. doIt() loads both walls into a reused border panel
 * and shows an OK/Cancel dialog. On OK, it copies length and height to one wall and the section
 * arrays from the other, then updates the front base geometry. The frontbases toggle is reset
 * whichever button is pressed.
 */
package ch.mbh.faplan.command;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.graphics.Isolation;
import ch.mbh.faplan.gui.WallBorderPropertyPanel;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.gui.PropertyDialog;

import java.awt.Frame;

/**
 * Command creating and editing the front base.
 */
public class CommandFrontbaseBase
      extends A_CommandFrontbase
      implements FaplanConstants {
   private static final String PROPERTY_DIALOG_TITLE = "faplan.property.Wall.dialogTitleFrontbaseBase";

   /**
    * Created on the first doIt and reused; setValues refreshes it each time.
    */
   private WallBorderPropertyPanel mPropertyPanel = null;

   private static CommandFrontbaseBase mInstance = null;

   public static CommandFrontbaseBase getInstance() {
      if (mInstance == null) {
         mInstance = new CommandFrontbaseBase();
      }
      return mInstance;
   }

   public CommandFrontbaseBase() {
      super("frontbaseBase");
   }

   public void create(Class<?> pCommandBase) {
      FaplanProperties properties = (FaplanProperties)ALibGlobals.getProperties();
      // The air thickness stays 0 unless the current position has air, and only then is the
      // configured value used.
      int airThickness = 0;

      Position position = (Position)ALibGlobals.getProjectNode();
      if (position.isAirExisting()) {
         airThickness = properties.getAirThickness();
      }

      Model model = FaplanGlobals.getModel();
      // The passed base command class goes to the model, so the front base follows whichever base
      // shape requested it.
      model.createWall(FrontBase.class, properties.getFrontBaseThickness(), airThickness, Isolation.class, false,
                       pCommandBase);
   } // create

   @Override
   public void doIt() {
      if (mPropertyPanel == null) {
         mPropertyPanel = new WallBorderPropertyPanel("frontbaseBase");
      }

      Model model = FaplanGlobals.getModel();
      Base base = (Base)model.getWall(Base.class);
      FrontBase frontBase = (FrontBase)model.getWall(FrontBase.class);

      mPropertyPanel.setValues(base, frontBase);

      // A new Frame is made on each call to own the shared PropertyDialog.
      Frame frame = new Frame();
      PropertyDialog dialog = PropertyDialog.getInstance(frame);
      dialog.setButtons(new int[] {PropertyDialog.OK, PropertyDialog.CANCEL});

      int retValue = PropertyDialog.showDialog(frame, mPropertyPanel, PROPERTY_DIALOG_TITLE);
      if (retValue == PropertyDialog.OK) {
         mPropertyPanel.requestFocus();

         // When the panel resizes the front base, the front base takes the new size and copies the
         // base's section lengths and heights; otherwise the base takes the size and copies the
         // front base's arrays. Cloning keeps the two walls' arrays separate.
         if (mPropertyPanel.resizeFrontBase()) {
            frontBase.setLength(mPropertyPanel.getLength());
            frontBase.setHeight(mPropertyPanel.getHeight());
            frontBase.setLengths(base.getLengths().clone());
            frontBase.setHeights(base.getHeights().clone());
         } else {
            base.setLength(mPropertyPanel.getLength());
            base.setHeight(mPropertyPanel.getHeight());
            base.setLengths(frontBase.getLengths().clone());
            base.setHeights(frontBase.getHeights().clone());
         }

         // The front base geometry is updated in both branches, even when only the base's sizes
         // changed.
         model.updateWallGeometry(frontBase, mPropertyPanel);
      }

      // reset button state
      CommandFrontbases.getInstance().setSelected(false);
   }
}
