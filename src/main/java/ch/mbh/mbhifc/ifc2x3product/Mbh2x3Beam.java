/*
 * Turns one beam export geometry into IFC 2x3 entities held in the shared model inherited as
 * mIfcModel. Every label and GUID wrapper it builds gets the inherited mIsDecoded flag. Two
 * builders produce only a solid for the T-shaped cross-section that the geometry's TProfile
 * describes: one as an explicit faceted boundary of ten faces, the other as an extruded polyline
 * profile. Both use only the length of the geometry vector, not its direction. Two further
 * builders produce a whole placed IfcBeam from the model's own geometry object, and return null
 * when the model gives none. Each shell, solid, curve, placement and beam constructed here is
 * passed to addObject before it is returned.
 */
package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcArbitraryClosedProfileDef;
import com.apstex.ifctoolbox.ifc.IfcAxis2Placement;
import com.apstex.ifctoolbox.ifc.IfcAxis2Placement3D;
import com.apstex.ifctoolbox.ifc.IfcBeam;
import com.apstex.ifctoolbox.ifc.IfcCartesianPoint;
import com.apstex.ifctoolbox.ifc.IfcClosedShell;
import com.apstex.ifctoolbox.ifc.IfcCurve;
import com.apstex.ifctoolbox.ifc.IfcExtrudedAreaSolid;
import com.apstex.ifctoolbox.ifc.IfcFace;
import com.apstex.ifctoolbox.ifc.IfcFacetedBrep;
import com.apstex.ifctoolbox.ifc.IfcGloballyUniqueId;
import com.apstex.ifctoolbox.ifc.IfcLabel;
import com.apstex.ifctoolbox.ifc.IfcLocalPlacement;
import com.apstex.ifctoolbox.ifc.IfcObjectPlacement;
import com.apstex.ifctoolbox.ifc.IfcOwnerHistory;
import com.apstex.ifctoolbox.ifc.IfcPolyline;
import com.apstex.ifctoolbox.ifc.IfcPositiveLengthMeasure;
import com.apstex.ifctoolbox.ifc.IfcProductRepresentation;
import com.apstex.ifctoolbox.ifc.IfcProfileDef;
import com.apstex.ifctoolbox.ifc.IfcProfileTypeEnum;
import com.apstex.ifctoolbox.ifc.IfcRepresentationContext;
import com.apstex.ifctoolbox.ifc.IfcRepresentationItem;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.LIST;
import com.apstex.step.core.SET;
import com.apstex.step.guidcompressor.GuidCompressor;

import javax.vecmath.Vector3d;

/**
 * The only shared state is the model and the decode flag kept by the base class; each call builds
 * fresh entities and keeps nothing between calls.
 */
public class Mbh2x3Beam extends Mbh2x3Wrapper {
	public Mbh2x3Beam(Mbh2x3Model pIfcModel,  boolean pIsDecoded) {
		super(pIfcModel, pIsDecoded);
	}
	
	/**
	 * Builds a closed faceted solid. The eight-corner cross-section is placed once at x = getX and
	 * once at x = getX plus the vector length. Two end caps and eight side quads joining matching
	 * corners then form a shell of ten faces. The profile must be a TProfile or the cast throws
	 * ClassCastException. Height runs along Z from 0, so getZ is not used; Y is centred on getY.
	 */
	public IfcFacetedBrep wrapBeam2Brep(MbhExportGeometry pMbhGeometry) {
		MbhExportGeometry.TProfile tProfile = (MbhExportGeometry.TProfile) pMbhGeometry.getProfile();
		Vector3d vector = pMbhGeometry.getVector();
		// Only the magnitude is used: a vector of (3, 4, 0) gives a length of 5, and the solid
		// still runs along +X.
		double lenght = vector.length();

		double lX=pMbhGeometry.getX();
		double rX=lX+lenght;
		double lY=pMbhGeometry.getY();
		double rY=lY;
		double lZ=0;
		// Corners 0 to 7 walk the outline: up the web of width BW to height HS, out to the full
		// Width, up to Height, across, and back down the mirrored side. Example with BW 10, HS 20,
		// Width 100, Height 30 at x 0, y 0: l0 (0, 5, 0), l1 (0, 5, 20), l2 (0, 50, 20), l3 (0,
		// 50, 30), l4 (0, -50, 30), l7 (0, -5, 0).
		IfcCartesianPoint l0 = mIfcModel.createCartesianPoint3D(lX, lY + tProfile.getBW() / 2, lZ);
		IfcCartesianPoint l1 = mIfcModel.createCartesianPoint3D(lX, lY + tProfile.getBW() / 2, lZ + tProfile.getHS());
		IfcCartesianPoint l2 = mIfcModel.createCartesianPoint3D(lX, lY + tProfile.getWidth() / 2, lZ + tProfile.getHS());
		IfcCartesianPoint l3 = mIfcModel.createCartesianPoint3D(lX, lY + tProfile.getWidth() / 2, lZ + tProfile.getHeight());
		IfcCartesianPoint l4 = mIfcModel.createCartesianPoint3D(lX, lY - tProfile.getWidth() / 2, lZ + tProfile.getHeight());
		IfcCartesianPoint l5 = mIfcModel.createCartesianPoint3D(lX, lY - tProfile.getWidth() / 2, lZ + tProfile.getHS());
		IfcCartesianPoint l6 = mIfcModel.createCartesianPoint3D(lX, lY - tProfile.getBW() / 2, lZ + tProfile.getHS());
		IfcCartesianPoint l7 = mIfcModel.createCartesianPoint3D(lX, lY - tProfile.getBW() / 2, lZ);
		// Same corners at the far end; rY equals lY, so the end cap is a copy shifted only in X.
		IfcCartesianPoint r0 = mIfcModel.createCartesianPoint3D(rX, rY + tProfile.getBW() / 2, lZ);
		IfcCartesianPoint r1 = mIfcModel.createCartesianPoint3D(rX, rY + tProfile.getBW() / 2, lZ + tProfile.getHS());
		IfcCartesianPoint r2 = mIfcModel.createCartesianPoint3D(rX, rY + tProfile.getWidth() / 2, lZ + tProfile.getHS());
		IfcCartesianPoint r3 = mIfcModel.createCartesianPoint3D(rX, rY + tProfile.getWidth() / 2, lZ + tProfile.getHeight());
		IfcCartesianPoint r4 = mIfcModel.createCartesianPoint3D(rX, rY - tProfile.getWidth() / 2, lZ + tProfile.getHeight());
		IfcCartesianPoint r5 = mIfcModel.createCartesianPoint3D(rX, rY - tProfile.getWidth() / 2, lZ + tProfile.getHS());
		IfcCartesianPoint r6 = mIfcModel.createCartesianPoint3D(rX, rY - tProfile.getBW() / 2, lZ + tProfile.getHS());
		IfcCartesianPoint r7 = mIfcModel.createCartesianPoint3D(rX, rY - tProfile.getBW() / 2, lZ);
		SET<IfcFace> faces = new SET<>();
		LIST<IfcCartesianPoint> polygon = new LIST<IfcCartesianPoint>();
		// The start cap lists corners in reverse (7 down to 0) while the end cap lists them 0 to
		// 7. Seen from the same side, the two caps therefore wind in opposite directions; changing
		// either order flips that cap's orientation relative to the side faces.
		polygon.add(l7);
		polygon.add(l6);
		polygon.add(l5);
		polygon.add(l4);
		polygon.add(l3);
		polygon.add(l2);
		polygon.add(l1);
		polygon.add(l0);
		faces.add(mIfcModel.createFace(polygon));
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(r0);
		polygon.add(r1);
		polygon.add(r2);
		polygon.add(r3);
		polygon.add(r4);
		polygon.add(r5);
		polygon.add(r6);
		polygon.add(r7);
		faces.add(mIfcModel.createFace(polygon));
		polygon = new LIST<IfcCartesianPoint>();
		// Each side quad takes one outline edge at the start and the same edge at the far end, in
		// the order l(i), l(i+1), r(i+1), r(i). The last quad wraps from corner 7 back to 0 to
		// close the shell.
		polygon.add(l0);
		polygon.add(l1);
		polygon.add(r1);
		polygon.add(r0);
		faces.add(mIfcModel.createFace(polygon));
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(l1);
		polygon.add(l2);
		polygon.add(r2);
		polygon.add(r1);
		faces.add(mIfcModel.createFace(polygon));
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(l2);
		polygon.add(l3);
		polygon.add(r3);
		polygon.add(r2);
		faces.add(mIfcModel.createFace(polygon));
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(l3);
		polygon.add(l4);
		polygon.add(r4);
		polygon.add(r3);
		faces.add(mIfcModel.createFace(polygon));
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(l4);
		polygon.add(l5);
		polygon.add(r5);
		polygon.add(r4);
		faces.add(mIfcModel.createFace(polygon));
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(l5);
		polygon.add(l6);
		polygon.add(r6);
		polygon.add(r5);
		faces.add(mIfcModel.createFace(polygon));
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(l6);
		polygon.add(l7);
		polygon.add(r7);
		polygon.add(r6);
		faces.add(mIfcModel.createFace(polygon));
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(l7);
		polygon.add(l0);
		polygon.add(r0);
		polygon.add(r7);
		faces.add(mIfcModel.createFace(polygon));
		// The shell and the boundary solid wrapping it are both registered; the faces themselves
		// come from createFace.
		IfcClosedShell closedShell = new IfcClosedShell.Ifc2x3.Instance(faces);
		mIfcModel.addObject((ClassInterface) closedShell);
		IfcFacetedBrep facedBrep = new IfcFacetedBrep.Ifc2x3.Instance(closedShell);
		mIfcModel.addObject((ClassInterface) facedBrep);
		return facedBrep;
	}

	/**
	 * Builds the same cross-section as a 2D polyline and extrudes it by the vector length instead
	 * of listing faces. Profile x is the height (0 to Height) and profile y the lateral offset,
	 * symmetric about 0. The profile must be a TProfile.
	 */
	public IfcExtrudedAreaSolid wrapBeam2AreaSolid(MbhExportGeometry pMbhGeometry) {
		MbhExportGeometry.TProfile tProfile = (MbhExportGeometry.TProfile) pMbhGeometry.getProfile();
		Vector3d vector = pMbhGeometry.getVector();
		double lenght = vector.length();
		LIST<IfcCartesianPoint> points = new LIST<>();
		points.add(mIfcModel.createCartesianPoint2D(0, tProfile.getBW() / 2));
		points.add(mIfcModel.createCartesianPoint2D(tProfile.getHS(), tProfile.getBW() / 2));
		points.add(mIfcModel.createCartesianPoint2D(tProfile.getHS(), tProfile.getWidth() / 2));
		points.add(mIfcModel.createCartesianPoint2D(tProfile.getHeight(), tProfile.getWidth() / 2));
		points.add(mIfcModel.createCartesianPoint2D(tProfile.getHeight(), -tProfile.getWidth() / 2));
		points.add(mIfcModel.createCartesianPoint2D(tProfile.getHS(), -tProfile.getWidth() / 2));
		points.add(mIfcModel.createCartesianPoint2D(tProfile.getHS(), -tProfile.getBW() / 2));
		points.add(mIfcModel.createCartesianPoint2D(0, -tProfile.getBW() / 2));
		IfcPolyline outerCurve = new IfcPolyline.Ifc2x3.Instance(points);
		mIfcModel.addObject((ClassInterface) outerCurve);

		// AREA profile type with no profile name; the enum value is taken by name from the IFC 2x3
		// toolbox enum.
		IfcArbitraryClosedProfileDef sweptArea = new IfcArbitraryClosedProfileDef.Ifc2x3.Instance(new IfcProfileTypeEnum.Ifc2x3(com.apstex.ifc2x3toolbox.ifc2x3.IfcProfileTypeEnum.IfcProfileTypeEnum_internal.AREA.name()), null, (IfcCurve) outerCurve);
		mIfcModel.addObject((ClassInterface) sweptArea);

		// Placement at the origin with local Z (Axis) along global X and local X (RefDirection)
		// along global Z. The profile height thus points up, and the extrusion along local Z runs
		// along global X, as in the faceted version. Local Y then points along global -Y, which
		// the symmetric profile does not notice.
		IfcAxis2Placement3D axis2placement = new IfcAxis2Placement3D.Ifc2x3.Instance(mIfcModel.createCartesianPoint3D(0, 0, 0), mIfcModel.createDirection3D(1, 0, 0), mIfcModel.createDirection3D(0, 0, 1));
		mIfcModel.addObject(axis2placement);
		// The depth is the vector length; IfcPositiveLengthMeasure is a schema type for values
		// above zero, which a zero-length vector does not give.
		IfcExtrudedAreaSolid extrudedArea = new IfcExtrudedAreaSolid.Ifc2x3.Instance((IfcProfileDef) sweptArea, axis2placement, mIfcModel.createDirection3D(0, 0, 1), new IfcPositiveLengthMeasure.Ifc2x3(lenght));
		mIfcModel.addObject((ClassInterface) extrudedArea);
		return extrudedArea;
	}

	/**
	 * Creates a placed IfcBeam whose body comes from the model's geometry object, or returns null
	 * and builds nothing further when createGeometry gives null. Placement has two levels: an
	 * object placement raised to getZ relative to pPlacementRelTo, and inside it a local frame at
	 * (getX, -getY) whose X axis follows the element vector. pPlacementRelTo must be an
	 * IfcLocalPlacement or the cast throws.
	 */
	public IfcBeam wrap2BeamOld(MbhExportGeometry pMbhGraphicElement, IfcOwnerHistory pOwnerHistory, IfcObjectPlacement pPlacementRelTo, IfcRepresentationContext pContextOfItems) {
		GeometryDAO profile = mIfcModel.createGeometry(pMbhGraphicElement);
		if(profile != null) {
			Vector3d vector = pMbhGraphicElement.getVector();
			Vector3d normalizedVector = new Vector3d(vector);
			// normalize divides by the length, so a zero vector gives NaN components in the
			// reference direction.
			normalizedVector.normalize();
	        // Y is negated both in the origin and in the reference direction, so a vector (0, 1,
	        // 0) becomes direction (0, -1, 0); Axis stays vertical.
	        IfcAxis2Placement3D location = new IfcAxis2Placement3D.Ifc2x3.Instance(mIfcModel.createCartesianPoint2D(pMbhGraphicElement.getX(), -pMbhGraphicElement.getY()), 
	        																	   mIfcModel.createDirection3D(0, 0, 1), 
	        																	   mIfcModel.createDirection3D(normalizedVector.x, -normalizedVector.y, normalizedVector.z));
	        mIfcModel.addObject(location);
	        IfcLocalPlacement.Ifc2x3.Instance instance = new IfcLocalPlacement.Ifc2x3.Instance(mIfcModel.createObjectPlacement(0, 0, pMbhGraphicElement.getZ(), (IfcLocalPlacement) pPlacementRelTo), (IfcAxis2Placement) location);
	        mIfcModel.addObject(instance);
	        
	        LIST<IfcCartesianPoint> points = new LIST<IfcCartesianPoint>();
	        // An axis curve from the local origin to (depth, 0), along the local X that follows
	        // the vector; it goes with the profile to the shape builder for a SweptSolid body.
	        points.add(mIfcModel.createCartesianPoint2D(0, 0));
	        points.add(mIfcModel.createCartesianPoint2D(profile.getDepth(), 0));
	        IfcPolyline curve = new IfcPolyline.Ifc2x3.Instance(points);
			mIfcModel.addObject((ClassInterface) curve);
	        // Each call gets a fresh compressed GUID; Name takes the element description, while
	        // Description, ObjectType and Tag stay null.
	        IfcBeam beam = new IfcBeam.Ifc2x3.Instance(new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mIsDecoded),
				        		pOwnerHistory,
				                new IfcLabel.Ifc2x3(pMbhGraphicElement.getDescription(), mIsDecoded),
				                null,
				                null,
				                (IfcObjectPlacement) instance,
				                (IfcProductRepresentation) mIfcModel.createProductDefinitionShape((IfcRepresentationItem) curve, profile, pContextOfItems, "Body", "SweptSolid"), 
				                null);
	        mIfcModel.addObject((ClassInterface) beam);
	        return beam;
		}
		return null;

	}
	
	/**
	 * Repeats the steps of wrap2BeamOld exactly and also produces an IfcBeam, returning null when
	 * createGeometry returns null.
	 */
	public IfcBeam wrapZeus(MbhExportGeometry pMbhGraphicElement, IfcOwnerHistory pOwnerHistory, IfcObjectPlacement pPlacementRelTo, IfcRepresentationContext pContextOfItems) {
		GeometryDAO profile = mIfcModel.createGeometry(pMbhGraphicElement);
		if(profile != null) {
			Vector3d vector = pMbhGraphicElement.getVector();
			Vector3d normalizedVector = new Vector3d(vector);
			normalizedVector.normalize();
	        IfcAxis2Placement3D location = new IfcAxis2Placement3D.Ifc2x3.Instance(mIfcModel.createCartesianPoint2D(pMbhGraphicElement.getX(), -pMbhGraphicElement.getY()), 
	        																	   mIfcModel.createDirection3D(0, 0, 1), 
	        																	   mIfcModel.createDirection3D(normalizedVector.x, -normalizedVector.y, normalizedVector.z));
	        mIfcModel.addObject(location);
	        IfcLocalPlacement.Ifc2x3.Instance instance = new IfcLocalPlacement.Ifc2x3.Instance(mIfcModel.createObjectPlacement(0, 0, pMbhGraphicElement.getZ(), (IfcLocalPlacement) pPlacementRelTo), (IfcAxis2Placement) location);
	        mIfcModel.addObject(instance);
	        
	        LIST<IfcCartesianPoint> points = new LIST<IfcCartesianPoint>();
	        points.add(mIfcModel.createCartesianPoint2D(0, 0));
	        points.add(mIfcModel.createCartesianPoint2D(profile.getDepth(), 0));
	        IfcPolyline curve = new IfcPolyline.Ifc2x3.Instance(points);
			mIfcModel.addObject((ClassInterface) curve);
	        IfcBeam zeusDetail = new IfcBeam.Ifc2x3.Instance(new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mIsDecoded),
				        		pOwnerHistory,
				                new IfcLabel.Ifc2x3(pMbhGraphicElement.getDescription(), mIsDecoded),
				                null,
				                null,
				                (IfcObjectPlacement) instance,
				                (IfcProductRepresentation) mIfcModel.createProductDefinitionShape((IfcRepresentationItem) curve, profile, pContextOfItems, "Body", "SweptSolid"), 
				                null);
	        mIfcModel.addObject((ClassInterface) zeusDetail);
	        return zeusDetail;
		}
		return null;
	}	
}
