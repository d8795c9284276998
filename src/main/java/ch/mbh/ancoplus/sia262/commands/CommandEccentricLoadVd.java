/*
 * Opens the dialog for the Ke coefficient of the current project position and keeps this command's
 * label in step with it. The label is the localized text for sia262.EL_VD followed by the
 * position's current Ke. It is rebuilt on construction, after a confirmed dialog and on each
 * observer update.
 */
package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262.gui.AExcentricLoadCoefficientDialog;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

/**
 * This <i>Command</i> presents the dialog for input of Ke.
 * 
 * @stereotype Command
 */
public class CommandEccentricLoadVd extends ACommand
{
   private final static String COMMAND_KEY = "sia262.EL_VD";
   
   public CommandEccentricLoadVd()
   {
      super( ATextResource.getText( COMMAND_KEY ), false );  
      setNameKey( COMMAND_KEY ); 
      textInit();
   }
   
   public void doIt()
   {
      APosition position = (APosition) ALibGlobals.getProjectNode();
      AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
      
      if( AExcentricLoadCoefficientDialog.openDialog( ancoPLUSFrame, position ) )
      {
         ancoPLUSFrame.updateCalculation( true );
         ancoPLUSFrame.setChangedGlobal( true );
         textInit();
      }
   }
   
   public void undoIt() {}

   public void update(Observable o, Object arg)
   {
      textInit();
   }
   
   /**
    * Reads the current project node, and the constructor calls it, so a project node must already
    * exist when the command is built. For example, with the text T and Ke 0.5, the label reads
    * T0.5.
    */
   @Override
   public void textInit()
   {
      APosition position = (APosition) ALibGlobals.getProjectNode();
      setName( ATextResource.getText( COMMAND_KEY ) + position.getKe() );
   }
   
}
