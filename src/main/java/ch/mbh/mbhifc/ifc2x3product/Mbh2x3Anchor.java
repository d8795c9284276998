/*
 * Converts an anchor geometry whose profile is a spine into IFC2X3 solids. The spine's
 * point-to-shape map is walked in iteration order, and each pair of consecutive points becomes one
 * circle profile extruded along the z axis from the earlier point. Every placement and solid is
 * added to the shared IFC model and collected in a GeometryDAO. A non-spine profile yields null.
 */
package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcAxis2Placement3D;
import com.apstex.ifctoolbox.ifc.IfcExtrudedAreaSolid;
import com.apstex.ifctoolbox.ifc.IfcPositiveLengthMeasure;
import com.apstex.ifctoolbox.ifc.IfcProfileDef;
import com.apstex.ifctoolbox.ifc.IfcRepresentationItem;
import com.apstex.step.core.ClassInterface;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.Map;

import javax.vecmath.Point3d;

public class Mbh2x3Anchor extends Mbh2x3Wrapper {

	public Mbh2x3Anchor(Mbh2x3Model pIfcModel, boolean pIsDecoded) {
		super(pIfcModel, pIsDecoded);
	}
	public GeometryDAO wrapAnchor2AreaSolid(MbhExportGeometry pMbhGeometry){
		Shape  mbhShape = pMbhGeometry.getProfile(); 
		if(mbhShape != null && mbhShape instanceof MbhExportGeometry.Spine){
			GeometryDAO geometry = new GeometryDAO(pMbhGeometry);
			Point3d lastLocation = null;
			Map<Point3d,Shape> map = ((MbhExportGeometry.Spine)mbhShape).getShapes();
			for(Map.Entry<Point3d,Shape> entry : map.entrySet()){
				Point3d location = entry.getKey();
				Shape shape = entry.getValue();
				// The first entry only sets the start point, and its shape is never used; n
				// entries give n-1 solids, and a single entry returns a geometry with no items.
				if(lastLocation == null){
					lastLocation = location;
					continue;
				}
				// The y coordinate is negated when the placement point is written.
				IfcAxis2Placement3D axis2placement = new IfcAxis2Placement3D.Ifc2x3.Instance(
						mIfcModel.createCartesianPoint3D(lastLocation.x, -lastLocation.y, lastLocation.z),
						null,
						null
				);
				mIfcModel.addObject(axis2placement);
				// Only z counts. For z 100 then 40, depth is 60, placed at the earlier point and
				// extruded along z toward the later one. Any x/y offset between the points is ignored.
				double depth = Math.abs(location.z - lastLocation.z);
				// The profile comes from the later entry of each pair, and that shape must be an
				// Ellipse2D or the cast throws. The direction is -1 on z when the later point lies
				// lower and +1 otherwise.
				IfcExtrudedAreaSolid geometricRepresentation = new IfcExtrudedAreaSolid.Ifc2x3.Instance(
						(IfcProfileDef) mIfcModel.createCircleProfile((Ellipse2D)shape),
						axis2placement,
						mIfcModel.createDirection3D(0, 0, location.z < lastLocation.z ? -1 : 1),
						new IfcPositiveLengthMeasure.Ifc2x3(depth)
				);
				// The solid is registered in the IFC model and also listed on the geometry, so it
				// exists both as a model entity and as a representation item.
				mIfcModel.addObject((ClassInterface) geometricRepresentation);
				geometry.addRepresentationItem((IfcRepresentationItem) geometricRepresentation);
				lastLocation = location;
			}
			return geometry;
		}
		return null;
		
	}
}
