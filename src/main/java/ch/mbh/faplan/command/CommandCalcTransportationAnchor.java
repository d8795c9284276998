/*
 * Anchor-system command for the transportation anchor with the "transport" icon. Each override is
 * empty and getAnchorModel returns null, so executing it changes nothing. getInstance creates a
 * shared instance lazily, although the constructor stays public.
 */
package ch.mbh.faplan.command;

import ch.mbh.faplan.model.A_AnchorModel;
import ch.mbh.faplan.project.Position;

public class CommandCalcTransportationAnchor extends A_CommandAnchorSystem {
   static final long serialVersionUID = -1L;

   private static final String NAME_KEY = "faplan.command.name.transportationAnchor";
   private static final String TOOLTIP_KEY = "faplan.command.toolTip.calcTransportationAnchor";

   private static CommandCalcTransportationAnchor mInstance = null;

   public static CommandCalcTransportationAnchor getInstance() {
      if (mInstance == null) {
         mInstance = new CommandCalcTransportationAnchor();
      }
      return mInstance;
   }

   public CommandCalcTransportationAnchor() {
      super("transport", NAME_KEY, TOOLTIP_KEY);
   }

   public void initialize() throws Exception {
   }

   @Override
   public void initGUI(boolean pIsSelected) throws Exception {

   }

   @Override
   public void delete() {
   }

   public void updateGraphic() throws Exception {

   }

   @Override
   public A_AnchorModel getAnchorModel() {
      // Always null, so code that fetches the model from this command gets nothing to calculate
      // with.
      return null;
   }

   public void setPosition(Position pPosition) {

   }

   public void doIt() {
   }


}
