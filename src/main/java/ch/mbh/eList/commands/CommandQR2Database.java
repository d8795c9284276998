/*
 * Lazily created single command that, when run, pops up a menu holding an import and a create
 * sub-command just below a chosen component. The menu is built once in the constructor. setInvoker
 * must be called before doIt, because doIt reads the invoker's height to place the menu. Undo does
 * nothing.
 */
package ch.mbh.eList.commands;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.eList.Defines;

import java.awt.Component;

import javax.swing.JPopupMenu;

public class CommandQR2Database extends ACommand
{

   private static CommandQR2Database mInstance = null;

   private JPopupMenu mToolsContext = null;

   private Component mInvoker = null;

   private static final String TEXT_KEY = "COMMAND_QRCODE_IMPORT";

   private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_QR2DATABASE";

   private CommandQR2Database ()
   {
      super (ATextResource.getText (TEXT_KEY), "qr2Database", Defines.MAIN_CLASS.getName ());
      setShortDescription (TOOLTIP_KEY);
      // Both sub-command items are added here once, so every later doIt shows the same menu.
      initContextMenu ();
      System.out.println ("CommandQR2Database() command=" + TEXT_KEY + " tooltip=" + TOOLTIP_KEY);
   }

   public static CommandQR2Database getInstance ()
   {
      if (mInstance == null)
      {
         mInstance = new CommandQR2Database ();
      }
      return mInstance;
   }

   private void initContextMenu ()
   {
      // create the context menu
      CommandImportQR2Database commandImportQR2Database = new CommandImportQR2Database ();
      CommandCreateQR2Database commandCreateQR2Database = new CommandCreateQR2Database ();

      mToolsContext = new JPopupMenu ();

      mToolsContext.add (commandImportQR2Database);
      mToolsContext.add (commandCreateQR2Database);
   }

   public void setInvoker (Component pInvoker)
   {
      mInvoker = pInvoker;
   }

   public void doIt ()
   {
      // The coordinates are in the invoker's space, so x 0 and y equal to its height put the
      // menu's corner at the invoker's lower-left edge.
      mToolsContext.show (mInvoker, 0, mInvoker.getHeight ());
   }

   public void undoIt ()
   {
   }
}
