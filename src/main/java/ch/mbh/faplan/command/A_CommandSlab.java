package ch.mbh.faplan.command;

import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.faplan.graphics.I_Opening;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;

import java.util.ArrayList;

/**
 * Abstrakte Command-Klasse für Gebäudeteile.
 */
public abstract class A_CommandSlab extends ACommand {
  /**
   * Key for tooltip values.
   */
  private static final String TOOLTIP_KEY = "faplan.command.toolTip.";
  /**
   * Both fields are null until a subclass sets them. The getters return these arrays themselves,
   * so callers share them.
   */
  protected double[] mAnchorPoint = null;
  protected double[][] mGeometry = null;
  private CommandSlabs mParent = null;

  /**
   * Command-Klasse für Bezugspunkt-Eingabe.
   * 
   * @param pGeometry Geoemtriename.
   * @param pParent Referenz zum Parent-Objekt
   */
  public A_CommandSlab(String pGeometry, CommandSlabs pParent) {
    super(pGeometry, FaplanConstants.MAIN_CLASS.getName(), false);
    // The tooltip key uses the full geometry name, unlike A_CommandBase, which cuts the last two
    // characters.
    setShortDescription(TOOLTIP_KEY + pGeometry);
    mParent = pParent;
  }

  /**
   * Command-Klasse für Bezugspunkt-Eingabe.
   * @param pGeometry	Geoemtriename.
   * @param pResourceClassName	Resourcename.
   * @param pParent Referenz zum Parent-Objekt
   */
  public A_CommandSlab(String pGeometry, String pResourceClassName, CommandSlabs pParent) {
    // This constructor sets no tooltip.
    super(pGeometry, pResourceClassName, false);
    mParent = pParent;
  }

  /**
   * Do-Routine.
   * @param pSlabClass Class of Shape (wall category)
   * @param pAnchorPoint Referencepoint of shape
   * @param pShapeCounts Number of shapes
   * @param pDimensionLines Dimension lines
   * @param pMeasuringBasisPoint Hinge points for dimension lines
   * @param pOpenings Openings 
   */
  public abstract void create(Class<?> pSlabClass, double[] pAnchorPoint, int[] pShapeCounts,
      int[] pDimensionLines, int pMeasuringBasisPoint, ArrayList<I_Opening> pOpenings);

  /**
   * Returns anchorpoint.
   *
   * @return	Bezugspunkt
   */
  public double[] getAnchorPoint() {
    return mAnchorPoint;
  }

  /**
   * Returns geometry.
   *
   * @return	double [] []
   */
  public double[][] getGeometry() {
    return mGeometry;
  }

  /**
   * Interne Do-Routine.
   * @param pSlabClass Class of Shape (wall category)
   * @param pAnchorPoint Referencepoint of shape
   * @param pShapeCount Number of shapes
   * @param pCoordinates Coordinates of polygon
   * @param pDimensionLines Dimension lines
   * @param pMeasuringBasisPoint Hinge points for dimension lines
   * @param pOpenings Openings
   * @param pCommand CommandBase of shape
   * @return Wall
   */
  protected Wall doIt(Class<?> pSlabClass, double[] pAnchorPoint, int pShapeCount,
      double[][] pCoordinates, int[][] pDimensionLines, int pMeasuringBasisPoint,
      ArrayList<I_Opening> pOpenings, Class<?> pCommand) {
    Model model = FaplanGlobals.getModel();
    // Entries of this class are deleted from the model before the new geometry is set for that
    // class.
    model.delete(pSlabClass, false);
    Wall wall = model.setWallGeometry(pSlabClass, pAnchorPoint, pShapeCount, pCoordinates,
        pDimensionLines, pMeasuringBasisPoint, pOpenings, pCommand);

    // Without a parent, the toolbar is left unchanged.
    if (mParent != null) {
      AToolBarToggleButton button = (AToolBarToggleButton) (Object) mParent.getComponent();
      // A selected parent button takes on this command's icon and is deselected, so it shows the
      // slab that was just created.
      if (button.isSelected()) {
        // Ikon direkt wieder setzen und Parent abwählen
        button.setIcon(getSmallIcon());
        mParent.setSelected(false);
      }
    }

    return wall;
  }

  /**
   * Undo ist nicht implementiert.
   */
  public void undoIt() {
  }
}
