/*
 * Toolbar popup grouping the base shape commands. Building the singleton fills its context menu
 * with the small-icon instance of each base command, with this popup as their parent. Rectangle
 * and trapezoid stay enabled, while pentagon, hexagon and triangle are added disabled.
 */
package ch.mbh.faplan.command;

import ch.mbh.faplan.util.FaplanConstants;

import com.dradaren.ancoGraphics.commands.AToolBarPopupCommand;

public class CommandBases extends AToolBarPopupCommand {
   private static final String TOOLTIP_KEY = "faplan.command.toolTip.bases";
   private static final String DESCRIPTION_KEY = "faplan.command.description.bases";
   private static final boolean SMALL_ICON = true;

   private static CommandBases mInstance = null;

   /**
    * Lazy singleton; the first call also creates the base command singletons through
    * initContextMenu.
    */
   public static CommandBases getInstance() {
      if (mInstance == null) {
         mInstance = new CommandBases();
      }
      return mInstance;
   }

   private CommandBases() {
      super("bases", FaplanConstants.MAIN_CLASS.getName(), TOOLTIP_KEY, DESCRIPTION_KEY);
      setToolBarID("1");

      initContextMenu();
      setDefaultVisibility(true);
   }

   /**
    * The order of the calls here sets the order of entries in the popup menu.
    */
   private void initContextMenu() {
      // Base
      addContextItem(CommandBaseRectangle.getInstance(this, SMALL_ICON));
      addContextItem(CommandBaseTrapezoid.getInstance(this, SMALL_ICON));
      addContextItem(CommandBasePentagon.getInstance(this, SMALL_ICON)).setEnabled(false);
      addContextItem(CommandBaseHexagon.getInstance(this, SMALL_ICON)).setEnabled(false);
      addContextItem(CommandBaseTriangle.getInstance(this, SMALL_ICON)).setEnabled(false);
   } // initContextMenu
} // class CommandBases
