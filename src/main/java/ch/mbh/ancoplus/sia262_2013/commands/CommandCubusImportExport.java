/*
 * Acts as a toolbar entry for CUBUS transfers. Without a command-line file argument, it shows a
 * popup with import and export entries under the invoking component. With such an argument, it
 * goes straight to the export. The popup is built once in the constructor, and the anchor
 * component must be set through setInvoker before doIt runs.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.AAnco2002;

import java.awt.Component;

import javax.swing.JPopupMenu;

public class CommandCubusImportExport extends ACommand 
{
  private static CommandCubusImportExport mInstance = null; 
  private JPopupMenu mToolsContext = null;
  private Component mInvoker = null;
  
  
  public CommandCubusImportExport()
  {
    super(ATextResource.getText("COMMAND_CUBUS_IMPORT_EXPORT"), false);
    setShortDescription("TOOLTIP_BUTTON_CUBUS_IMPORT_EXPORT"); //$NON-NLS-1$
    initContextMenu();
  }
  
  
  public static CommandCubusImportExport getInstance()
  {
    if(mInstance==null)
      mInstance= new CommandCubusImportExport();
    return mInstance;
  }
  
  
  private void initContextMenu()
  {
    // The menu holds its own command instances, separate from the shared ones returned by the
    // getInstance methods.
    CommandCubusImport commandCubusImport= new CommandCubusImport();
    CommandCubusExport commandCubusExport= new CommandCubusExport();
    mToolsContext= new JPopupMenu();
    mToolsContext.add(commandCubusImport);
    mToolsContext.add(commandCubusExport);
  }
  
  
  public void setInvoker(Component pInvoker)
  {
    mInvoker= pInvoker;
  }
  
  
  public void doIt()
  {
    if (AAnco2002.getArgFileName() == null)
    {
      // Opens directly under the invoker, at y equal to its height; a null invoker fails here.
      mToolsContext.show(mInvoker,0,mInvoker.getHeight());
    }
    else
    {
      // With a file argument there is no import choice, and the shared export instance runs its
      // own dialog flow.
      CommandCubusExport.getInstance().doIt();
    }
  }
  
  
  public void undoIt()
  {
  }
}
