/*
 * Edits the base where it overlaps the front base. It fills a reused border panel with both walls
 * and shows an OK/Cancel dialog. On OK, it sets the base's length and height and updates the base
 * geometry, and the frontbases toggle is reset either way. Unlike the front base command, it
 * copies no section lengths or heights between the walls.
 */
package ch.mbh.faplan.command;

import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.gui.WallBorderPropertyPanel;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.gui.PropertyDialog;

import java.awt.Frame;

/**
 * Command editing the base overlapping the front base.
 */
public class CommandFrontbaseOverlap
      extends A_CommandFrontbase {
   private static final String PROPERTY_DIALOG_TITLE = "faplan.property.Wall.dialogTitleFrontbaseOverlap";

   private WallBorderPropertyPanel mPropertyPanel = null;

   private static CommandFrontbaseOverlap mInstance = null;

   public static CommandFrontbaseOverlap getInstance() {
      if (mInstance == null) {
         mInstance = new CommandFrontbaseOverlap();
      }
      return mInstance;
   }

   public CommandFrontbaseOverlap() {
      super("frontbaseOverlap");
   }


   @Override
   public void doIt() {
      // Created on first use and reused; setValues reloads both walls' values each time.
      if (mPropertyPanel == null) {
         mPropertyPanel = new WallBorderPropertyPanel("frontbaseOverlap");
      }

      Model model = FaplanGlobals.getModel();
      Base base = (Base)model.getWall(Base.class);
      FrontBase frontBase = (FrontBase)model.getWall(FrontBase.class);

      mPropertyPanel.setValues(base, frontBase);

      // A new Frame owns the shared PropertyDialog on every call.
      Frame frame = new Frame();
      PropertyDialog dialog = PropertyDialog.getInstance(frame);
      dialog.setButtons(new int[] {PropertyDialog.OK, PropertyDialog.CANCEL});

      int retValue = PropertyDialog.showDialog(frame, mPropertyPanel, PROPERTY_DIALOG_TITLE);
      if (retValue == PropertyDialog.OK) {
         mPropertyPanel.requestFocus();

         // Only the base changes; the front base is read just to give the panel its starting
         // values.
         base.setLength(mPropertyPanel.getLength());
         base.setHeight(mPropertyPanel.getHeight());

         model.updateWallGeometry(base, mPropertyPanel);
      }

      // reset button state
      CommandFrontbases.getInstance().setSelected(false);
   }
}
