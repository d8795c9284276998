/*
 * Builds IFC 2x3 solid geometry for a rectangular flat bar from exported geometry. The profile
 * supplies the cross-section, with height and width, and the length of the geometry vector
 * supplies the bar's length. One method gives an extruded area solid in local coordinates. The
 * other gives a six-faced faceted B-rep placed along the vector in x/y. Every entity created along
 * the way is registered with the model.
 */
package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcArbitraryClosedProfileDef;
import com.apstex.ifctoolbox.ifc.IfcAxis2Placement3D;
import com.apstex.ifctoolbox.ifc.IfcCartesianPoint;
import com.apstex.ifctoolbox.ifc.IfcClosedShell;
import com.apstex.ifctoolbox.ifc.IfcCurve;
import com.apstex.ifctoolbox.ifc.IfcExtrudedAreaSolid;
import com.apstex.ifctoolbox.ifc.IfcFace;
import com.apstex.ifctoolbox.ifc.IfcFacetedBrep;
import com.apstex.ifctoolbox.ifc.IfcPolyline;
import com.apstex.ifctoolbox.ifc.IfcPositiveLengthMeasure;
import com.apstex.ifctoolbox.ifc.IfcProfileDef;
import com.apstex.ifctoolbox.ifc.IfcProfileTypeEnum;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.LIST;
import com.apstex.step.core.SET;

import javax.vecmath.Vector3d;

public class Mbh2x3Flat extends Mbh2x3Wrapper
{
	public Mbh2x3Flat(Mbh2x3Model pIfcModel, boolean pIsDecoded)
  {
		super(pIfcModel, pIsDecoded);
	}
	
	/**
	 * The profile must be an IProfile, otherwise the cast throws.
	 */
	public IfcExtrudedAreaSolid wrapFlat2AreaSolid(MbhExportGeometry pMbhGeometry)
	{
		MbhExportGeometry.IProfile iProfile = (MbhExportGeometry.IProfile) pMbhGeometry.getProfile();
		final Vector3d vector = pMbhGeometry.getVector();
		// The extrusion depth is the full 3D length of the vector, so a vector of (3,4,0) gives 5.
		double lenght = vector.length();
	    
		LIST<IfcCartesianPoint> points = new LIST<IfcCartesianPoint>();
		// The rectangle runs from (0,-width) to (height,0). For height 10 and width 50 the corners
		// are (10,-50), (10,0), (0,0) and (0,-50).
		points.add(mIfcModel.createCartesianPoint2D(iProfile.getHeight(), -iProfile.getWidth()));
		points.add(mIfcModel.createCartesianPoint2D(iProfile.getHeight(), 0));
		points.add(mIfcModel.createCartesianPoint2D(0, 0));
		points.add(mIfcModel.createCartesianPoint2D(0, -iProfile.getWidth()));
		
        IfcPolyline outerCurve = new IfcPolyline.Ifc2x3.Instance(points);
        mIfcModel.addObject((ClassInterface) outerCurve);

		IfcArbitraryClosedProfileDef sweptArea = new IfcArbitraryClosedProfileDef.Ifc2x3.Instance(
				new IfcProfileTypeEnum.Ifc2x3(com.apstex.ifc2x3toolbox.ifc2x3.IfcProfileTypeEnum.IfcProfileTypeEnum_internal.AREA.name()), 
				null,
				(IfcCurve) outerCurve);
		mIfcModel.addObject((ClassInterface) sweptArea);
				
        // The axis is (1,0,0) and the reference direction is (0,0,1). So the local z axis, and
        // with it the extrusion, runs along the parent's x axis, and the profile's first
        // coordinate, the height, runs along z.
        IfcAxis2Placement3D axis2placement = new IfcAxis2Placement3D.Ifc2x3.Instance(
        		mIfcModel.createCartesianPoint3D(0, 0, 0), 
        		mIfcModel.createDirection3D(1, 0, 0), 
        		mIfcModel.createDirection3D(0, 0, 1));
        mIfcModel.addObject(axis2placement); 
	     
        IfcExtrudedAreaSolid  extrudedArea = new IfcExtrudedAreaSolid.Ifc2x3.Instance(
        		(IfcProfileDef) sweptArea,
        		axis2placement, 
        		mIfcModel.createDirection3D(0, 0, 1), 
        		new IfcPositiveLengthMeasure.Ifc2x3(lenght));
        mIfcModel.addObject((ClassInterface) extrudedArea);
                
        return extrudedArea;
	}

	
	public IfcFacetedBrep wrapFlat2Brep(MbhExportGeometry pMbhGeometry)
	{
		MbhExportGeometry.IProfile iProfile = (MbhExportGeometry.IProfile) pMbhGeometry.getProfile();
		final Vector3d vector = pMbhGeometry.getVector();
		double lenght = vector.length();
	    // r is the vector's angle in the x/y plane, and the vector's z part is ignored.
	    double r = Math.atan2(vector.y,vector.x);
	    double s = iProfile.getHeight();
		double w = iProfile.getWidth();
		double z = 0;
		
		double lX = pMbhGeometry.getX();
		// The start x is negated when vector.y is positive, and the start y is negated when
		// vector.x is positive. For X=1, Y=2 and vector (4,0,0): r=0, lX=1, lY=-2, and the far end
		// is rX=5, rY=-2.
		if (vector.y>0) lX*=-1;
		double rX = lX + lenght * Math.cos(r);
		double lY = pMbhGeometry.getY();
		if (vector.x>0) lY*=-1;
		double rY = lY + lenght * Math.sin(r);
		
		
		// left
		IfcCartesianPoint lVertices[] = new IfcCartesianPoint[4];

		// Cross-section at the start point. Corner 0 is the top and corner 1 the bottom on the
		// line itself. Corners 2 and 3 are offset by w along the perpendicular (-sin r, cos r),
		// which for r=0 is (0,w). The bar spans z from 0 to s.
		lVertices[0] = mIfcModel.createCartesianPoint3D(lX, lY, z + s);
		lVertices[1] = mIfcModel.createCartesianPoint3D(lX, lY, z);
		lVertices[2] = mIfcModel.createCartesianPoint3D(lX - w * Math.sin(r), lY + w * Math.cos(r), z);
		lVertices[3] = mIfcModel.createCartesianPoint3D(lX - w * Math.sin(r), lY + w * Math.cos(r), z + s);

		
		// right
		IfcCartesianPoint rVertices[] = new IfcCartesianPoint[4];

		// The far end uses the same corner order and offsets, so index i at both ends lies on the
		// same long edge.
		rVertices[0] = mIfcModel.createCartesianPoint3D(rX, rY, z + s);
		rVertices[1] = mIfcModel.createCartesianPoint3D(rX, rY, z);
		rVertices[2] = mIfcModel.createCartesianPoint3D(rX - w * Math.sin(r), rY + w * Math.cos(r), z);
		rVertices[3] = mIfcModel.createCartesianPoint3D(rX - w * Math.sin(r), rY + w * Math.cos(r), z + s);
		
		SET<IfcFace> faces = new SET<IfcFace>();
		LIST<IfcCartesianPoint> polygon;

		// The first two faces are the end caps.
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(lVertices[0]); polygon.add(lVertices[1]);
		polygon.add(lVertices[2]); polygon.add(lVertices[3]);
		faces.add(mIfcModel.createFace(polygon));

		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(rVertices[0]); polygon.add(rVertices[1]);
		polygon.add(rVertices[2]); polygon.add(rVertices[3]);
		faces.add(mIfcModel.createFace(polygon));
		
		// The four long faces join matching corners of the two ends, in this order: the side on
		// the vector line, the bottom, the offset side and the top.
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(lVertices[0]); polygon.add(lVertices[1]);
		polygon.add(rVertices[1]); polygon.add(rVertices[0]);
		faces.add(mIfcModel.createFace(polygon));
		
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(lVertices[1]); polygon.add(lVertices[2]);
		polygon.add(rVertices[2]); polygon.add(rVertices[1]);
		faces.add(mIfcModel.createFace(polygon));
		
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(lVertices[2]); polygon.add(lVertices[3]);
		polygon.add(rVertices[3]); polygon.add(rVertices[2]);
		faces.add(mIfcModel.createFace(polygon));
		
		polygon = new LIST<IfcCartesianPoint>();
		polygon.add(lVertices[3]); polygon.add(lVertices[0]);
		polygon.add(rVertices[0]); polygon.add(rVertices[3]);
		faces.add(mIfcModel.createFace(polygon));
		
		IfcClosedShell closedShell = new IfcClosedShell.Ifc2x3.Instance(faces);
		mIfcModel.addObject((ClassInterface) closedShell);
		
		IfcFacetedBrep facedBrep = new IfcFacetedBrep.Ifc2x3.Instance(closedShell);
		mIfcModel.addObject((ClassInterface) facedBrep);
		
	    return facedBrep;
	}



}
