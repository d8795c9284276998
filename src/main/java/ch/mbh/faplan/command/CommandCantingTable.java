package ch.mbh.faplan.command;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import javax.swing.JCheckBox;

/**
 * Command that sets the text (label) of its parent according to parent's selection state.
 */
public class CommandCantingTable extends ACommand {
   private static final String CANTING_TABLE_ANGLE_KEY = "faplan.gui.transportation.cantingTableAngle";

   private JCheckBox mParent = null;

   /**
    * Constructor.
    *
    * @param pParent parent check box which text is set
    */
   public CommandCantingTable(JCheckBox pParent) {
      mParent = pParent;
   }

   /**
    * Executes the command.
    */
   public void doIt() {
      // When selected, the box shows the angle label text; when unselected, the text is cleared.
      // The check box passed in must not be null.
      if (mParent.isSelected()) {
         mParent.setText(ATextResource.getText(CANTING_TABLE_ANGLE_KEY));
      } else {
         mParent.setText("");
      }
   }

   /**
    * Unexecutes the command.
    */
   public void undoIt() {
   }
}
