/*
 * Anchor-system command for the atlas anchor. Its lifecycle methods are empty and getAnchorModel
 * returns null, so selecting it neither calculates nor draws anything. getInstance creates one
 * shared instance lazily, although the public constructor allows others.
 */
package ch.mbh.faplan.command;

import ch.mbh.faplan.model.A_AnchorModel;
import ch.mbh.faplan.project.Position;

public class CommandCalcAtlas extends A_CommandAnchorSystem {
   static final long serialVersionUID = -1L;

   private static final String NAME_KEY = "faplan.command.name.atlasAnchor";
   private static final String TOOLTIP_KEY = "faplan.command.toolTip.calcAtlas";

   private static CommandCalcAtlas mInstance = null;

   public static CommandCalcAtlas getInstance() {
      if (mInstance == null) {
         mInstance = new CommandCalcAtlas();
      }
      return mInstance;
   }

   public CommandCalcAtlas() {
      super("atlas", NAME_KEY, TOOLTIP_KEY);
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
      // Always null, so any caller that needs a model must check for it.
      return null;
   }

   public void setPosition(Position pPosition) {

   }

   public void doIt() {

   }
}
