package ch.mbh.faplan.command;

import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.faplan.graphics.I_Opening;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;

import com.dradaren.ancoGraphics.commands.AToolBarPopupCommand;

import java.util.ArrayList;

/**
 * Abstrakte Command-Klasse für Grundflächen-Eingabe.
 */
public abstract class A_CommandBase extends ACommand implements FaplanConstants {
	static final long serialVersionUID = -5583908046551502935L;

	/**
	 * Key for tooltip values.
	 */
	private static final String TOOLTIP_KEY = "faplan.command.toolTip.";

	/**
	 * Null until a subclass assigns it.
	 */
	protected double[] mAnchorPoint = null;

	private AToolBarPopupCommand mParent = null;

	/**
	 * Command-Klasse für Bezugspunkt-Eingabe.
	 * @param pGeometry	Referenzgeoemetriename.
	 * @param pParent Parentsklasse
	 */
	public A_CommandBase(String pGeometry, AToolBarPopupCommand pParent) {
		super(pGeometry, FaplanConstants.MAIN_CLASS.getName(), false);
		// The last two characters of the geometry name are cut for the tooltip key, so "wallA1"
		// gives the prefix plus "wallA". A name shorter than two characters throws
		// StringIndexOutOfBoundsException.
		setShortDescription(getTooltipPrefix() + pGeometry.substring(0, pGeometry.length() - 2));
		mParent = pParent;
	}

	/**
	 * Command-Klasse für Bezugspunkt-Eingabe.
	 * @param pGeometry	Komponentenname.
	 * @param pResourceClassName	Resourcename.
	 * @param pParent Parentsklasse
	 */
	public A_CommandBase(String pGeometry, String pResourceClassName, AToolBarPopupCommand pParent) {
		super(pGeometry, pResourceClassName, false);
		// Same tooltip rule as the other constructor: the last two characters of the name are
		// dropped.
		setShortDescription(getTooltipPrefix() + pGeometry.substring(0, pGeometry.length() - 2));
		mParent = pParent;
	}

	/**
	 * Do-Routine.
	 * @param pWallClass Class of Shape (wall category)
	 * @param pAnchorPoint Referencepoint of shape
	 * @param pShapeCounts Number of shapes
	 * @param pDimensionLines Dimension lines
	 * @param pMeasuringBasisPoint Hinge points for dimension lines
	 * @param pOpenings Openings 
	 */
	public abstract void create(Class<?> pWallClass, double[] pAnchorPoint, int[] pShapeCounts,
	    int[] pDimensionLines, int pMeasuringBasisPoint, ArrayList<I_Opening> pOpenings);

	/**
	 * Returns anchorpoint.
	 *
	 * @return	Punktarray.
	 */
	public abstract double[] getAnchorPoint();

	/**
	 * Returns geometry.
	 *
	 * @return	Referenzgeometrie.
	 */
	public abstract double[][] getGeometry();

	/**
	 * Returns tooltip prefix for base shapes.
	 *
	 * @return String
	 */
	protected abstract String getTooltipPrefix();

	/**
	 * Interne Do-Routine.
	 * @param pWallClass Class of Shape (wall category)
	 * @param pAnchorPoint Referencepoint of shape
	 * @param pShapeCount Number of shapes
	 * @param pCoordinates Coordinates of polygon
	 * @param pDimensionLines Dimension lines
	 * @param pMeasuringBasisPoint Hinge points for dimension lines
	 * @param pOpenings Openings
	 * @param pCommandBase CommandBase of shape
	 * @return Wall 
	 */
	protected Wall doIt(Class<?> pWallClass, double[] pAnchorPoint, int pShapeCount,
	    double[][] pCoordinates, int[][] pDimensionLines, int pMeasuringBasisPoint,
	    ArrayList<I_Opening> pOpenings, Class<?> pCommandBase) {
		Model model = FaplanGlobals.getModel();
		// Entries of this class are deleted from the model before the new geometry is set for that
		// class.
		model.delete(pWallClass, false);
		Wall wall = model.setWallGeometry(pWallClass, pAnchorPoint, pShapeCount, pCoordinates,
		    pDimensionLines, pMeasuringBasisPoint, pOpenings, pCommandBase);

		// Without a parent popup command, the toolbar is left unchanged.
		if (mParent != null) {
			AToolBarToggleButton button = (AToolBarToggleButton) (Object) mParent.getComponent();

			// A selected parent button takes on this command's icon and is deselected, so it shows
			// the shape that was just created.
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
