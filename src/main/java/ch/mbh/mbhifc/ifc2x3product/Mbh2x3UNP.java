package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcCartesianPoint;
import com.apstex.ifctoolbox.ifc.IfcClosedShell;
import com.apstex.ifctoolbox.ifc.IfcFace;
import com.apstex.ifctoolbox.ifc.IfcFacetedBrep;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.LIST;
import com.apstex.step.core.SET;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Builds the faceted solid of a U channel (UNP, used by ZEUS parts).
 */
public class Mbh2x3UNP extends Mbh2x3Wrapper
{
	/** The placement of the element the next channel joins (its first merged part), null: the channel starts it */
	private static Point3d sElementLocation = null;

	public Mbh2x3UNP(Mbh2x3Model pIfcModel, boolean pIsDecoded)
	{
		super(pIfcModel, pIsDecoded);
	}

	public static void setElementLocation(Point3d pLocation)
	{
		sElementLocation = pLocation;
	}

	/**
	 * The channel starts at (getX, getY, getZ) and runs the vector's length along its direction in the
	 * XY plane (y negated like the other wrappers). Its web, getBW thick and getHeight high, rises on
	 * the left of that direction; the two flanges, getHS thick, reach getWidth to the left. The points
	 * are relative to the element's placement: the element location, or (0, 0, getZ) without one.
	 * The profile must be a UProfile, or the cast throws ClassCastException.
	 */
	public IfcFacetedBrep wrapUNP2Brep(MbhExportGeometry pMbhGeometry)
	{
		MbhExportGeometry.UProfile uProfile = (MbhExportGeometry.UProfile)pMbhGeometry.getProfile();
		Vector3d vector = pMbhGeometry.getVector();
		double length = vector.length();
		double r = Math.atan2(-vector.y, vector.x);
		double h = uProfile.getHeight();
		double b = uProfile.getWidth();
		double s = uProfile.getBW();
		double t = uProfile.getHS();
		// outline in the section plane: (offset to the left, height)
		double[][] outline = {{0, 0}, {b, 0}, {b, t}, {s, t}, {s, h - t}, {b, h - t}, {b, h}, {0, h}};
		int n = outline.length;
		IfcCartesianPoint[] start = new IfcCartesianPoint[n];
		IfcCartesianPoint[] end = new IfcCartesianPoint[n];
		Point3d origin = sElementLocation != null ? sElementLocation : new Point3d(0, 0, pMbhGeometry.getZ());
		double x = pMbhGeometry.getX() - origin.x;
		double y = -(pMbhGeometry.getY() - origin.y);
		double z = pMbhGeometry.getZ() - origin.z;
		for (int i = 0; i < n; i++)
		{
			double px = x - outline[i][0] * Math.sin(r);
			double py = y + outline[i][0] * Math.cos(r);
			start[i] = mIfcModel.createCartesianPoint3D(px, py, z + outline[i][1]);
			end[i] = mIfcModel.createCartesianPoint3D(px + length * Math.cos(r), py + length * Math.sin(r), z + outline[i][1]);
		}
		SET<IfcFace> faces = new SET<IfcFace>();
		// the caps are listed in opposite order so that they face away from each other
		LIST<IfcCartesianPoint> startCap = new LIST<IfcCartesianPoint>();
		LIST<IfcCartesianPoint> endCap = new LIST<IfcCartesianPoint>();
		for (int i = 0; i < n; i++)
		{
			startCap.add(start[n - 1 - i]);
			endCap.add(end[i]);
		}
		faces.add(mIfcModel.createFace(startCap));
		faces.add(mIfcModel.createFace(endCap));
		for (int i = 0; i < n; i++)
		{
			LIST<IfcCartesianPoint> side = new LIST<IfcCartesianPoint>();
			side.add(start[i]);
			side.add(start[(i + 1) % n]);
			side.add(end[(i + 1) % n]);
			side.add(end[i]);
			faces.add(mIfcModel.createFace(side));
		}
		IfcClosedShell closedShell = new IfcClosedShell.Ifc2x3.Instance(faces);
		mIfcModel.addObject((ClassInterface)closedShell);
		IfcFacetedBrep facetedBrep = new IfcFacetedBrep.Ifc2x3.Instance(closedShell);
		mIfcModel.addObject((ClassInterface)facetedBrep);
		return facetedBrep;
	}
}
