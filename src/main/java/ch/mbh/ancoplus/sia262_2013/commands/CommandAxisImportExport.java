/*
 * Shows a popup menu below a toolbar component, with a single axis-import entry, but only when the
 * program was started without a file argument. The menu is built once in the constructor. The
 * component it is anchored to is supplied later through setInvoker. getInstance returns one shared
 * instance, created on first use.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.AAnco2002;

import java.awt.Component;

import javax.swing.JPopupMenu;

public class CommandAxisImportExport extends ACommand 
{
  private static CommandAxisImportExport mInstance = null; 
  private JPopupMenu mToolsContext = null;
  private Component mInvoker = null;
  
  
  public CommandAxisImportExport()
  {
    super(ATextResource.getText("COMMAND_AXIS_IMPORT_EXPORT"), false);
    setShortDescription("TOOLTIP_BUTTON_AXIS_IMPORT_EXPORT"); //$NON-NLS-1$
    initContextMenu();
  }
  
  
  public static CommandAxisImportExport getInstance()
  {
    if(mInstance==null)
      mInstance= new CommandAxisImportExport();
    return mInstance;
  }
  
  
  private void initContextMenu()
  {
    CommandAxisImport commandAxisImport= new CommandAxisImport();
    mToolsContext= new JPopupMenu();
    mToolsContext.add(commandAxisImport);
  }
  
  
  public void setInvoker(Component pInvoker)
  {
    // Must be called before doIt, because doIt reads this component's height to place the menu.
    mInvoker= pInvoker;
  }
  
  
  public void doIt()
  {
    if (AAnco2002.getArgFileName() == null)
    {
      // Places the menu at x 0 and y equal to the invoker's height, so it opens directly under the
      // button.
      mToolsContext.show(mInvoker,0,mInvoker.getHeight());
    }
  }
  
  
  public void undoIt()
  {
  }
}
