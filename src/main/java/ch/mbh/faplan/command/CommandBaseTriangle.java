/*
 * Builds a triangular base wall from the configured base length, height and thickness, then hands
 * its section geometry to the shared wall-creation code. There are two singletons, one per icon
 * size, but only the small-icon one holds the anchor point and geometry. Each geometry or creation
 * method on the large-icon instance forwards to it. create() derives the triangle from properties,
 * calls create(...) to fill mGeometry and build the wall, and then creates isolation and front
 * base for this class. doIt() clears the model before rebuilding.
 */
package ch.mbh.faplan.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.I_Opening;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanGlobals;

import java.util.ArrayList;

public class CommandBaseTriangle extends A_CommandBase {
   private static final String TOOLTIP_PREFIX_KEY = "faplan.command.toolTip.";

   /**
    * Twelve rows of x, y, z coordinates: three sections of four corner points each, filled in that
    * order by create(...).
    */
   private double[][] mGeometry = new double[12][3];

   /**
    * Passed unchanged to doIt together with the geometry; the columns are read by the shared base
    * code.
    */
   public static final int[][] DIMENSION_LINES = {
      {3, 11, 0, 2, 1, -3, 4, 5, 6, 7},
      {3, 6, 2, 2, 2, 3, 1, 2, 5, 6},
      {11, 8, 0, 4, 3, -3, 1, 2, 5, 6},
   };

   public static final int MEASURING_BASIS_POINT = 3;

   private static CommandBaseTriangle mInstance16 = null;
   private static CommandBaseTriangle mInstance32 = null;

   /**
    * Lazily creates one instance per icon size, named "baseTriangle16" or "baseTriangle32"; the
    * parent is used only on the first call for each size.
    */
   public static CommandBaseTriangle getInstance(CommandBases pParent, boolean smallIcon) {
      if (smallIcon) {
         if (mInstance16 == null) {
            mInstance16 = new CommandBaseTriangle(pParent, "baseTriangle16");
         }
         return mInstance16;
      } else {
         if (mInstance32 == null) {
            mInstance32 = new CommandBaseTriangle(pParent, "baseTriangle32");
         }
         return mInstance32;
      }
   }

   /**
    * Returns only the small-icon instance, which stays null until getInstance(parent, true) has
    * been called.
    */
   public static CommandBaseTriangle getInstance() {
      return mInstance16;
   }

   private CommandBaseTriangle(CommandBases pParent, String pCommand) {
      super(pCommand, pParent);
   }

   /**
    * The large-icon instance delegates here, so both toolbar entries report the anchor point built
    * by the small-icon one.
    */
   public double[] getAnchorPoint() {
      if (this == mInstance32) {
         return mInstance16.getAnchorPoint();
      } else {
         return mAnchorPoint;
      }
   }

   public double[][] getGeometry() {
      if (this == mInstance32) {
         return mInstance16.getGeometry();
      } else {
         return mGeometry;
      }
   }

   @Override
   protected String getTooltipPrefix() {
      return TOOLTIP_PREFIX_KEY;
   }

   public void create() {
      if (this == mInstance32) {
         mInstance16.create();
         return;
      }

      try {
         FaplanProperties p = (FaplanProperties)ALibGlobals.getProperties();
         // The anchor centres the base on x and y and puts it below the origin on z; for example,
         // length 400, height 300 and thickness 20 give (-200, -150, -20).
         mAnchorPoint = new double[3];
         mAnchorPoint[0] = -p.getBaseLength() / 2.;
         mAnchorPoint[1] = -p.getBaseHeight() / 2.;
         mAnchorPoint[2] = -p.getBaseThickness();

         // The x positions 0, L/2 and L with heights 0, H and 0 put the apex at mid-length;
         // integer division turns length 401 into an apex at 200.
         int[] baseLenght = {
            0, p.getBaseLength() / 2, p.getBaseLength()
         };
         int[] baseHeight = {0, p.getBaseHeight(), 0};

         create(Base.class, mAnchorPoint, baseLenght, baseHeight, p.getBaseThickness(), null);

         // Isolation and front base are created only after the base exists, and they receive this
         // class so they follow the triangle shape.
         CommandIsolation.getInstance().create(getClass());
         CommandFrontbaseBase.getInstance().create(getClass());
      } catch (Exception ex) {
         ex.printStackTrace();
         ATrace.showErrorLog();
      }
   }

   public void create(Class<?> pWallClass, double[] pAnchorPoint, int[] pLenght, int[] pHeight, int pThickness,
                      ArrayList<I_Opening> pOpenings) {
      if (this == mInstance32) {
         mInstance16.create(pWallClass, pAnchorPoint, pLenght, pHeight, pThickness, pOpenings);
         return;
      }

      // The caller's anchor array is stored as given, replacing the one computed in create().
      mAnchorPoint = pAnchorPoint;
      int row = -1;
      int shapeCount = 0;

      // shape 1
      int x;
      // Each section writes four corners at one x: (x,0,0), (x,h,0), (x,h,t), (x,0,t).
      // Pre-incrementing row puts the first corner in row 0 and the last one in row 11. With the
      // heights from create(), the first and third sections have h = 0 and collapse to lines.
      x = pLenght[0];
      mGeometry[++row][0] = x;
      mGeometry[row][1] = 0.;
      mGeometry[row][2] = 0.;
      mGeometry[++row][0] = x;
      mGeometry[row][1] = pHeight[0];
      mGeometry[row][2] = 0.;
      mGeometry[++row][0] = x;
      mGeometry[row][1] = pHeight[0];
      mGeometry[row][2] = pThickness;
      mGeometry[++row][0] = x;
      mGeometry[row][1] = 0.;
      mGeometry[row][2] = pThickness;
      shapeCount++;

      // shape 2
      x = pLenght[1];
      mGeometry[++row][0] = x;
      mGeometry[row][1] = 0.;
      mGeometry[row][2] = 0.;
      mGeometry[++row][0] = x;
      mGeometry[row][1] = pHeight[1];
      mGeometry[row][2] = 0.;
      mGeometry[++row][0] = x;
      mGeometry[row][1] = pHeight[1];
      mGeometry[row][2] = pThickness;
      mGeometry[++row][0] = x;
      mGeometry[row][1] = 0.;
      mGeometry[row][2] = pThickness;
      shapeCount++;

      // shape 3
      x = pLenght[2];
      mGeometry[++row][0] = x;
      mGeometry[row][1] = 0.;
      mGeometry[row][2] = 0.;
      mGeometry[++row][0] = x;
      mGeometry[row][1] = pHeight[2];
      mGeometry[row][2] = 0.;
      mGeometry[++row][0] = x;
      mGeometry[row][1] = pHeight[2];
      mGeometry[row][2] = pThickness;
      mGeometry[++row][0] = x;
      mGeometry[row][1] = 0.;
      mGeometry[row][2] = pThickness;
      shapeCount++;

      // shapeCount 3 tells doIt how many four-point sections mGeometry holds.
      Wall wall = doIt(pWallClass, pAnchorPoint, shapeCount, mGeometry, DIMENSION_LINES, MEASURING_BASIS_POINT,
                       pOpenings, getClass());

      // Cloning gives the wall its own copies, so later changes to the caller's arrays do not
      // reach it.
      wall.setLengths(pLenght.clone());
      wall.setHeights(pHeight.clone());
   }

   @Override
   public void doIt() {
      if (this == mInstance32) {
         mInstance16.doIt();
         return;
      }

      System.out.println("CommandBaseTriangle.doIt()");
      Model model = FaplanGlobals.getModel();
      // The whole model is deleted first, so the triangle replaces any existing walls instead of
      // being added to them.
      model.delete(true);
      create();
   } // doIt
}
