package ch.mbh.faplan.command;

/**
 * Command creating a new shape.
 */
public class CommandFrontbaseReveal
      extends A_CommandFrontbase {
   private static int[][] COORDINATES = {
      {80, -360}, {80, 210}, {0, 250}, {0, 340}, {180, 370}, {180, -360}
   };

   private static int[] ANCHOR_POINT = {0, 370};

   private static CommandFrontbaseReveal mInstance = null;

   /**
    * Returns the instance of the command singleton.
    *
    * @return instance of the command singleton.
    */
   public static CommandFrontbaseReveal getInstance() {
      if (mInstance == null) {
         mInstance = new CommandFrontbaseReveal();
      }
      return mInstance;
   }

   public CommandFrontbaseReveal() {
      super("frontbaseReveal");
   }

   /**
    * Executes the command.
    */
   public void doIt() {
      // Executing the command only prints a trace line to standard output. It changes nothing in
      // the model.
      System.out.println("CommandFrontbaseReveal.doIt() retVal=");
   } // doIt
} // class CommandFrontbaseReveal
