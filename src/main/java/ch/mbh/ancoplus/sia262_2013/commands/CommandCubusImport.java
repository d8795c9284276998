/*
 * Lets the user pick a CUBUS .pea file and opens the CUBUS import dialog for it. The start
 * directory comes from the stored import path, and an empty path counts as none. Files with any
 * other extension are ignored without a message. Failures while opening the dialog are printed and
 * the error log is shown; they are not passed on to the caller.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.filter.ACubusImportFileFilter;
import com.dradaren.anco2002.gui.AImportDialogCubus;

import javax.swing.JFileChooser;

/**
 * Opens a CUBUS import file and shows the import dialog
 */
public class CommandCubusImport extends ACommand 
{
  /**
   * Filled on the first getInstance call; the public constructor still allows separate instances.
   */
  private static CommandCubusImport mInstance = null; 

  
  public CommandCubusImport()
  {
    super(ATextResource.getText("MENU_FILE_CUBUS_IMPORT"), "cubusSmall", Constants.MODULE_CLASS.getName());//$NON-NLS-1$
    setNameKey("MENU_FILE_CUBUS_IMPORT");
  }

  
  public static CommandCubusImport getInstance()
  {
    if(mInstance==null)
      mInstance= new CommandCubusImport();
    return mInstance;
  }

  
  public void doIt()
  {
    System.out.println("ancoPLUS_SIA262_2013..CommandCubusImport.doIt()"); //$NON-NLS-1$
    //get default import directory
    AProperties myProperties= (AProperties)ALibGlobals.getProperties();
    String myImportPath= myProperties.getImportPath();
    // An empty string is normalized to null, so JFileChooser starts in its default directory
    // instead of an empty path.
    if(myImportPath!=null && myImportPath.length()==0)
      myImportPath= null;
    
    //define dialog
    JFileChooser myFileChooser= new JFileChooser(myImportPath);
    myFileChooser.setDialogTitle(ATextResource.getText("TITLE_OPEN_CUBUS_IMPORT_FILE")); //$NON-NLS-1$
    myFileChooser.setMultiSelectionEnabled(false);
    ACubusImportFileFilter myCubusFilter= new ACubusImportFileFilter();
    myFileChooser.addChoosableFileFilter(myCubusFilter);
    //show dialog and get file
    int fileChosen= myFileChooser.showOpenDialog(ALibGlobals.getFrame());
    // A cancelled or closed chooser ends the command without any action.
    if(fileChosen==JFileChooser.APPROVE_OPTION)
    {
      // Lower-cased only for the extension check, so "BEAM.PEA" passes as well as "beam.pea".
      String myImportFileName= myFileChooser.getSelectedFile().toString().toLowerCase();
      if(myImportFileName.endsWith(".pea")) //$NON-NLS-1$
      {
        try
        { 
          // The original selected file is passed, not the lower-cased name, so the path keeps its
          // case.
          AImportDialogCubus.openDialog(ALibGlobals.getFrame(), myFileChooser.getSelectedFile());
        }
        catch(Exception ex)
        {
          // The exception is printed and the error log window is shown; doIt then returns
          // normally.
          ex.printStackTrace();
          ATrace.showErrorLog();
        }
      }
    }
  }
  
  
  public void undoIt()
  {
    
  }
}
