/*
 * Exports the project to a CUBUS .per file and decides on the target file first. If a CUBUS import
 * file is known, the user is offered its name with .per in place of .pea and may accept it, rename
 * it or cancel. Otherwise an open dialog lets the user browse for the file. Both paths end in
 * AExportCubusFile.exportData.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.filter.ACubusExportFileFilter;
import com.dradaren.anco2002.gui.AImportDialogCubus;
import com.dradaren.anco2002.model.dataExport.AExportCubusFile;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Exports the data to a CUBUS export file
 */
public class CommandCubusExport extends ACommand 
{
  /**
   * Created lazily by getInstance; the constructor is public, so other code can still build
   * separate instances.
   */
  private static CommandCubusExport mInstance = null;


  public CommandCubusExport()
  {
    super(ATextResource.getText("MENU_FILE_CUBUS_EXPORT"), "cubusSmall", Constants.MODULE_CLASS.getName());//$NON-NLS-1$
    setNameKey("MENU_FILE_CUBUS_EXPORT");
  }


  public static CommandCubusExport getInstance()
  {
    if(mInstance==null)
      mInstance= new CommandCubusExport();
    return mInstance;
  }

  
  /**
    * renames selected file for CUBUS export
    * @param pExportFile default export file
    * @return selected export file
    */
  private File renameExportFile(File pExportFile)
  {
    //define dialog
    JFileChooser fileChooser= new JFileChooser();
    // Preselects the suggested file, so accepting the dialog unchanged keeps the suggested name.
    fileChooser.setSelectedFile(pExportFile);
    fileChooser.setDialogTitle(ATextResource.getText("TITLE_EXPORT_DATA")); //$NON-NLS-1$
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    ACubusExportFileFilter cubusFilter= new ACubusExportFileFilter();
    fileChooser.addChoosableFileFilter(cubusFilter);
    //show dialog and get file
    int fileChosen= fileChooser.showSaveDialog(ALibGlobals.getFrame());
    // A cancel returns null; in doIt this falls through to the default case, and the
    // Yes/Rename/Cancel question is shown again.
    if(fileChosen!=JFileChooser.CANCEL_OPTION)
    {
      return fileChooser.getSelectedFile();
    }
    return null;
  }

  /**
    * choses a file for CUBUS export
    * @return file to be exported
    */
  private File choseExportFile()
  {
    //get default export directory
    AProperties myProperties= (AProperties)ALibGlobals.getProperties();
    String myImportPath= myProperties.getExportPath();
    // An empty stored path is treated like no path, so JFileChooser opens in its default
    // directory.
    if(myImportPath!=null && myImportPath.length()==0)
      myImportPath= null;
    
    //define dialog
    JFileChooser myFileChooser= new JFileChooser(myImportPath);
    myFileChooser.setDialogTitle(ATextResource.getText("TITLE_OPEN_CUBUS_EXPORT_FILE")); //$NON-NLS-1$
    myFileChooser.setMultiSelectionEnabled(false);
    ACubusExportFileFilter myCubusFilter= new ACubusExportFileFilter();
    myFileChooser.addChoosableFileFilter(myCubusFilter);
    //show dialog and get file
    int fileChosen= myFileChooser.showOpenDialog(ALibGlobals.getFrame());
    // Only an approved selection yields a file; a cancel or a closed dialog returns null and doIt
    // exports nothing.
    if(fileChosen==JFileChooser.APPROVE_OPTION)
    {
      String fileName= myFileChooser.getSelectedFile().toString();
      // add export extension if missing
      if(fileName.toLowerCase().endsWith(".per")) //$NON-NLS-1$
      {
        return myFileChooser.getSelectedFile();
      }
      else
      {
        return new File(fileName + ".per"); //$NON-NLS-1$
      }
    }
    return null;
  }

  
  private void export(File pExportFile)
  {
    // Every export path in doIt ends here, so this is the single place where data is written.
    AExportCubusFile.exportData(pExportFile);
  }
  
    
  public void doIt()
  {
    // A non-null file means an import was done earlier; its name becomes the suggestion for the
    // export.
    File importFile= AImportDialogCubus.getImportFile();
    if(importFile!=null)
    {
      //if import was made suggest export with import name (.pea)
      
      String importFileName= importFile.toString().toLowerCase();
      // The whole path is lower-cased, and only a trailing .pea is replaced. For example,
      // "C:\Work\Beam.PEA" becomes "c:\work\beam.per". A name without .pea stays unchanged.
      String exportFileName= importFileName.replaceFirst("\\.pea$",".per"); //$NON-NLS-1$ //$NON-NLS-2$
      File exportFile= new File(exportFileName);
      
      String message= ATextResource.getText("QUESTION_CUBUS_EXPORT") + exportFileName; //$NON-NLS-1$
      
      // Starts at 0, so the loop condition holds and the dialog is shown at least once.
      int myOption=0;
      // Repeats until Cancel (index 2) is chosen or the dialog is closed (CLOSED_OPTION, -1);
      // every successful export leaves through a return inside the loop.
      while(myOption!=2 && myOption!=JOptionPane.CLOSED_OPTION)
      {
        Object[] options = {ATextResource.getText("OPTION_YES"), ATextResource.getText("OPTION_RENAME"), ATextResource.getText("OPTION_CANCEL")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Returns the index of the pressed button within options: 0 for Yes, 1 for Rename, 2 for
        // Cancel.
        myOption = JOptionPane.showOptionDialog(ALibGlobals.getFrame() , 
                                                      message, 
                                                      ATextResource.getText("QUESTION_TITLE"),  //$NON-NLS-1$
                                                      JOptionPane.YES_NO_OPTION, 
                                                      JOptionPane.QUESTION_MESSAGE, 
                                                      null, 
                                                      options, 
                                                      options[0]);
        switch(myOption)
        {
          case 0: 
            export(exportFile);
            return;
          // With no break, a cancelled rename falls into default, and the loop asks again with the
          // original suggestion.
          case 1:
            File renamedExportFile= renameExportFile(exportFile);
            if(renamedExportFile!=null)
            {
              export(renamedExportFile);
              return;
            }
          default: 
        }
      }
    }
    else
    {
      //no import was made allow to browse export file
      File exportFile= choseExportFile();
      if(exportFile!=null)
      {
        export(exportFile);
      }
    }
  }
  
  
  public void undoIt()
  {
    
  }
}
