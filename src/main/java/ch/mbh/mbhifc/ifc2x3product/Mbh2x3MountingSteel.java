package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcBeam;
import com.apstex.ifctoolbox.ifc.IfcCartesianPoint;
import com.apstex.ifctoolbox.ifc.IfcClosedShell;
import com.apstex.ifctoolbox.ifc.IfcFace;
import com.apstex.ifctoolbox.ifc.IfcFacetedBrep;
import com.apstex.ifctoolbox.ifc.IfcGloballyUniqueId;
import com.apstex.ifctoolbox.ifc.IfcLabel;
import com.apstex.ifctoolbox.ifc.IfcLengthMeasure;
import com.apstex.ifctoolbox.ifc.IfcLocalPlacement;
import com.apstex.ifctoolbox.ifc.IfcObjectPlacement;
import com.apstex.ifctoolbox.ifc.IfcOwnerHistory;
import com.apstex.ifctoolbox.ifc.IfcProductRepresentation;
import com.apstex.ifctoolbox.ifc.IfcRepresentationContext;
import com.apstex.ifctoolbox.ifc.IfcRepresentationItem;
import com.apstex.ifctoolbox.ifc.IfcVector;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.LIST;
import com.apstex.step.core.SET;
import com.apstex.step.guidcompressor.GuidCompressor;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * This class corresponds to the Object IfcBeam and IfcFacetedBrep.
 * IfcFacetedBrep contains the boundary representation of the solid in standard
 * position.
 */
public class Mbh2x3MountingSteel extends Mbh2x3Wrapper
{
	/** Corresponding to the number of vertices for each circle */
	private static final int SHELL_COUNT = 12;

	/**
	 * Constructor
	 * 
	 * @param pIfcModel
	 *            Required for access to the other objects.
	 * @param pIsDecoded
	 *            False if non-ASCII-International-characters have to be
	 *            encoded.
	 */
	public Mbh2x3MountingSteel(Mbh2x3Model pIfcModel, boolean pIsDecoded)
	{
		super(pIfcModel, pIsDecoded);
	}

	/**
	 * 
	 * @param pMbhGraphicElement
	 *            Contains the necessary information about the 2D view (e.g.
	 *            polyline).
	 * @param pOwnerHistory
	 *            Defines the ownership of the entity.
	 */
	public IfcBeam wrap2Beam(MbhExportGeometry pMbhGraphicElement,
			IfcOwnerHistory pOwnerHistory,
			IfcObjectPlacement pPlacementRelTo,
			IfcRepresentationContext pContextOfItems)
	{
		// createGeometry may return null. In that case no IfcVector or IfcBeam is added to the
		// model and the method returns null.
		GeometryDAO profile = mIfcModel.createGeometry(pMbhGraphicElement);

		if (profile != null)
		{
			// The direction is the vector divided by its full length, with z set to 0. For
			// example, vector (3, 4, 0) gives direction (0.6, -0.8, 0) and magnitude 5.
			Vector3d mbhVector = pMbhGraphicElement.getVector();
			// IfcLengthMeasure has to be greater than 0 -> vector.length()
			double length = mbhVector.length();
			// y negated because of the left handed system
			IfcVector.Ifc2x3.Instance ifcVector = new IfcVector.Ifc2x3.Instance(
					mIfcModel.createDirection3D(mbhVector.x / length, -mbhVector.y / length, 0),
					new IfcLengthMeasure.Ifc2x3(length));
			// The vector is registered before the beam that uses it is built. It is passed to
			// createProductDefinitionShape as the extrusion item.
			mIfcModel.addObject(ifcVector);

			IfcBeam mountingSteel = new IfcBeam.Ifc2x3.Instance(
					new IfcGloballyUniqueId.Ifc2x3(
							GuidCompressor.getNewIfcGloballyUniqueId(),
							mIsDecoded),
					pOwnerHistory,
					new IfcLabel.Ifc2x3("ancoPLUS mounting steel", mIsDecoded),
					null, // description
					null, // objectType
					mIfcModel.createObjectPlacement(0.0, 0.0, 0.0, (IfcLocalPlacement) pPlacementRelTo),
					(IfcProductRepresentation) mIfcModel.createProductDefinitionShape((IfcRepresentationItem) ifcVector, profile,
							pContextOfItems, "Body", "SweptSolid"),
							null // tag
					);

			mIfcModel.addObject((ClassInterface) mountingSteel);
			return mountingSteel;
		}
		// Callers must expect null whenever the element yields no geometry.
		return null;
	}
	
	/**
	 * Builds a faceted cylinder of radius diameter / 2. It has two SHELL_COUNT-point end circles,
	 * the second shifted by the vector length along its planar angle, joined by SHELL_COUNT quad
	 * side faces. The profile must be an OProfile, or the cast throws ClassCastException.
	 */
	public IfcFacetedBrep wrap2Brep(MbhExportGeometry pMbhGeometry)
	{
		MbhExportGeometry.OProfile oProfile = (MbhExportGeometry.OProfile)pMbhGeometry.getProfile();
		Vector3d vector = pMbhGeometry.getVector();
		Point3d localOrigin = oProfile.getLocalOrigin();
		double lenght = vector.length();
		
		//negative y direction because of the left handed system
		double angle = Math.atan2(-vector.y, vector.x);
		
		double diameter = oProfile.getDiameter();
		double r = diameter / 2;
		// A null local origin counts as 0 on every axis.
		double x = localOrigin != null ? localOrigin.x : 0;
		double y = localOrigin != null ? localOrigin.y : 0;
		double z = localOrigin != null ? localOrigin.z : 0;

		//adjust x and y to the additional value of the angle
		double dx = y * Math.sin(angle);
		// The y offset is rotated into the element direction. For example, angle 0 gives dx = 0
		// and dy = y.
		double dy = y * Math.cos(angle);
		
		// Used List instead of Set because the order is important
		LIST<IfcCartesianPoint> fbPoints1 = new LIST<IfcCartesianPoint>();
		// fbPoints2 is filled in the same index order as fbPoints1, so point i of both lists lies
		// on the same side line. The side faces below rely on this.
		LIST<IfcCartesianPoint> fbPoints2 = new LIST<IfcCartesianPoint>();

		// 12 points for the circles, corresponds to the IfcFacetedBrep
		// (facetted)
		double degreeInRad = Math.PI / 6;

		// From here x holds the circle angle. The 30-degree step times SHELL_COUNT must equal a
		// full turn: 12 * 30 = 360 degrees. Changing SHELL_COUNT also requires changing the step.
		for (int i = 0; i < SHELL_COUNT; i++)
		{
			x = degreeInRad * i;
			double k = r * Math.cos(x);
			// switched sin and cos because the circles turn through the center
			// of it and not because of the angle
			// x and y are switched to a right handed system -> parameter x and
			// y of the method are x and y for the left handed system!!!
			fbPoints1.add(mIfcModel.createCartesianPoint3D(
					dx + k * Math.sin(angle),
					-(dy + k * Math.cos(angle)), 
					z + r * Math.sin(x)));
			// negative cos for reversed direction
			fbPoints2.add(mIfcModel.createCartesianPoint3D(
					dx + k * Math.sin(angle) + lenght * Math.cos(angle),
					-(dy + k * Math.cos(angle) - lenght * Math.sin(angle)), 
					z + r * Math.sin(x)));
		}

		// IfcFace
		SET<IfcFace> circleFaces = new SET<IfcFace>();
		// mIfcModel.createFace returns an IfcFace (facefromPoints) class. Every
		// new IfcFace is based on a shell of IfcCartesianPoint.
		circleFaces.add(mIfcModel.createFace(fbPoints1));
		// The two end caps come first. The side faces follow, for a total of SHELL_COUNT + 2 faces
		// (14).
		circleFaces.add(mIfcModel.createFace(fbPoints2));

		// This loop adds SHELL_COUNT - 1 side faces between neighbouring points. The last face,
		// from the final point back to point 0, is added after the loop.
		for (int i = 0; i < SHELL_COUNT - 1; i++)
		{
			LIST<IfcCartesianPoint> circleEdges = new LIST<IfcCartesianPoint>();
			circleEdges.add(fbPoints1.get(i));
			circleEdges.add(fbPoints1.get(i + 1));
			circleEdges.add(fbPoints2.get(i + 1));
			circleEdges.add(fbPoints2.get(i));
			// Filling the facelist with new IfcFaces based on the created point
			// shell
			circleFaces.add(mIfcModel.createFace(circleEdges));
		}

		// 12 points for 360 degrees (12 => step of 30 degrees)
		LIST<IfcCartesianPoint> circleEdges = new LIST<IfcCartesianPoint>();
		// This face closes the seam between point SHELL_COUNT - 1 and point 0. Without it the
		// shell would not be closed.
		circleEdges.add(fbPoints1.get(0));
		circleEdges.add(fbPoints1.get(SHELL_COUNT - 1));
		circleEdges.add(fbPoints2.get(SHELL_COUNT - 1));
		circleEdges.add(fbPoints2.get(0));

		circleFaces.add(mIfcModel.createFace(circleEdges));

		// Creating closed shell for IfcFacetedBrep()
		IfcClosedShell closedShell = new IfcClosedShell.Ifc2x3.Instance(circleFaces);
		// The shell is registered before the brep that references it.
		mIfcModel.addObject((ClassInterface) closedShell);
		IfcFacetedBrep facedBrep = new IfcFacetedBrep.Ifc2x3.Instance(closedShell);
		mIfcModel.addObject((ClassInterface) facedBrep);
		
		return facedBrep;
	}
}
