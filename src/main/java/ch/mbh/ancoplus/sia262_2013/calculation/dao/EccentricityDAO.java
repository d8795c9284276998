/*
 * Holds the input, intermediate values and results of an eccentricity calculation as public fields
 * that callers fill in directly. clear() resets the results for reuse, and the getters derive the
 * x and y distances between the theoretical and eccentric centres. traceResults writes the values
 * to the trace, with the detailed ones gated by the access key. clone() gives an independent copy
 * that includes its centre points.
 */
package ch.mbh.ancoplus.sia262_2013.calculation.dao;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.awt.geom.Point2D;

public class EccentricityDAO implements Cloneable
{
	// Grundlagen
	public double vd = 0;

	// Ausgabe
	public double ake = 0;

	public double akeWithoutZEUS = 0;

	public double uRedCalc = 0;

	public double uRedDraw = 0;

	public int raua = 0;

	public int raua2 = 0;

	public int raub = 0;

	public int raub2 = 0;

	public double uRedEff = 0;

	public double uRedGeom = 0;

	public double eu = 0;

	public double eAlpha = 0;

	public double ke = 0;

	public double keGeom = 0;

	public double raGeom = 0;

	public double rbGeom = 0;

	public double rsx = 0;

	public double rsy = 0;

	public double msdx = 0;

	public double msdy = 0;

	// PSI
	public double psi = 0;

	public double psiX = 0;

	public double psiY = 0;

	public double bsx = 0;

	public double bsy = 0;

	// Schwerpunkte (Koordinaten)
	public Point2D.Float centreUTheor = new Point2D.Float();

	public Point2D.Float centreURedGeom = new Point2D.Float();

	public Point2D.Float centreEcc = new Point2D.Float();

	/**
	 * Resets every output and centre point to zero but leaves the input vd untouched.
	 */
	public void clear()
	{
		ake = 0;
		akeWithoutZEUS = 0;
		uRedCalc = 0;
		uRedDraw = 0;

		raua = 0;
		raua2 = 0;
		raub = 0;
		raub2 = 0;

		uRedEff = 0;
		uRedGeom = 0;
		eu = 0;
		eAlpha = 0;
		ke = 0;
		keGeom = 0;
		raGeom = 0;
		rbGeom = 0;

		rsx = 0;
		rsy = 0;
		msdx = 0;
		msdy = 0;

		psi = 0;
		psiX = 0;
		psiY = 0;

		bsx = 0;
		bsy = 0;

		centreUTheor.setLocation(0, 0);
		centreURedGeom.setLocation(0, 0);
		centreEcc.setLocation(0, 0);
	}

	public float getEUx()
	{
		// Distance along x regardless of sign: centres at 120 and 80 give 40.
		return Math.abs(centreUTheor.x - centreEcc.x);
	}

	public float getEUy()
	{
		return Math.abs(centreUTheor.y - centreEcc.y);
	}

	public void traceResults()
	{
		// Uses the current project node, cast to APosition, as the position.
		APosition pPosition = (APosition) ALibGlobals.getProjectNode();

		traceResults(pPosition);
	}

	public void traceResults(APosition pPosition)
	{
		ATrace.write(3, "bsx                        ", bsx);
		ATrace.write(3, "bsy                        ", bsy);
		ATrace.write(3, "ψ                          ", Constants.FORMAT_00000.format(psi));
		ATrace.write(3, "ψx                         ", Constants.FORMAT_00000.format(psiX));
		ATrace.write(3, "ψy                         ", Constants.FORMAT_00000.format(psiY));
		ATrace.write(3, "ex [mm]                    ", centreEcc.x);
		ATrace.write(3, "ey [mm]                    ", centreEcc.y);
		ATrace.write(3, "eu [mm]                    ", eu);
		ATrace.write(3, "eux [mm]                   ", getEUx());
		ATrace.write(3, "euy [mm]                   ", getEUy());

		// Without a position, no delta Q is subtracted from vd.
		double deltaQdu = 0.0;

		if (pPosition != null)
		{
			deltaQdu = pPosition.getDeltaQ();
		}

		// Eccentricity in mm times the reduced shear, scaled by 1e-3 to give kNm: ey 50, vd 200
		// and delta Q 20 give 50 * 180 * 1e-3 = 9. Mdx takes the y offset and Mdy the x offset.
		ATrace.write(3, "Mdx gerechnet [kNm]        ", centreEcc.y * (vd - deltaQdu) * 1.0E-3);
		ATrace.write(3, "Mdy gerechnet [kNm]        ", centreEcc.x * (vd - deltaQdu) * 1.0E-3);

		AProperties properties = (AProperties) ALibGlobals.getProperties();
		long key = properties.getAccessKey();

		// Detailwerte nur mit entsprechendem Zugriffsschlüssel
		if ((key & 0x200L) == 0)
		{
			return;
		}

		ATrace.write(3, "A(ke) [mm2]                ", ake);
		// Diameter of a circle with area ake: 7854 mm2 gives about 100 mm.
		ATrace.write(3, "b(ke) [mm]                 ", Math.sqrt(4 * ake / Math.PI));
		ATrace.write(3, "α(red point) [Grad]        ", eAlpha);
		ATrace.write(3, "Ke                         ", ke);
		ATrace.write(3, "ke,geom                    ", keGeom);
		ATrace.write(3, "uRed,geom [mm]             ", uRedGeom);
		ATrace.write(3, "ra,geom [mm]               ", raGeom);
		ATrace.write(3, "rb,geom [mm]               ", rbGeom);
		ATrace.write(3, "uRed,rechnen [mm]          ", uRedCalc);
		ATrace.write(3, "uRed,skizze (inkl. dUi)[mm]", uRedDraw);
		ATrace.write(3, "uRed,eff [mm]              ", uRedEff);
		ATrace.write(3, "raua(1) [mm]               ", raua);
		ATrace.write(3, "raua2 [mm]                 ", raua2);
		ATrace.write(3, "raub(1) [mm]               ", raub);
		ATrace.write(3, "raub2 [mm]                 ", raub2);
		ATrace.write(3, "rsx [mm]                   ", rsx);
		ATrace.write(3, "rsy [mm]                   ", rsy);
		// At approach level 3 the moments come from the position instead of this object's fields;
		// without a position the fields are used.
		if (pPosition != null && pPosition.getApproachLevel() == 3)
		{
			ATrace.write(3, "msdx                       ", pPosition.getMSDx());
			ATrace.write(3, "msdy                       ", pPosition.getMSDy());
		}
		else
		{
			ATrace.write(3, "msdx                       ", msdx);
			ATrace.write(3, "msdy                       ", msdy);
		}

	}

	@Override
	public EccentricityDAO clone()
	{
		try
		{
			// super.clone copies every field shallowly, so the three points are replaced with new
			// ones to keep the clone and the original from sharing mutable centres. Because the
			// class implements Cloneable, Object.clone does not throw here and the null branch is
			// not reached.
			EccentricityDAO pEccCloned = (EccentricityDAO) super.clone();

			pEccCloned.centreUTheor = new Point2D.Float(centreUTheor.x, centreUTheor.y);
			pEccCloned.centreURedGeom = new Point2D.Float(centreURedGeom.x, centreURedGeom.y);
			pEccCloned.centreEcc = new Point2D.Float(centreEcc.x, centreEcc.y);

			return pEccCloned;
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}
}
