package ch.mbh.faplan.command;

/**
 * Command creating a new shape.
 */
public class CommandFrontbaseCorner
      extends A_CommandFrontbase {
   private static int[][] COORDINATES = {
      {80, -360}, {80, 210}, {0, 250}, {0, 340}, {180, 370}, {180, -360}
   };

   private static int[] ANCHOR_POINT = {0, 370};

   private static CommandFrontbaseCorner mInstance = null;

   /**
    * Returns the instance of the command singleton.
    *
    * @return instance of the command singleton.
    */
   public static CommandFrontbaseCorner getInstance() {
      if (mInstance == null) {
         mInstance = new CommandFrontbaseCorner();
      }
      return mInstance;
   }

   /**
    * Toolbar command registered under "frontbaseCorner". Executing it has no effect on the model.
    */
   public CommandFrontbaseCorner() {
      super("frontbaseCorner");
   }

   /**
    * Executes the command.
    */
   public void doIt() {
   } // doIt
} // class CommandFrontbaseCorner
