/*
 * Wraps export geometries as IFC 2x3 building element proxies and registers each proxy in the
 * shared model inherited from the base class. Four builders get a geometry object from the model
 * and return null when it is null. Otherwise they attach it as a Body representation under a
 * placement relative to pPlacementRelTo, differing in fixed text, placement height and
 * representation type. The last builder instead takes ready representation items and a location,
 * and always returns a proxy with a mapped representation. pPlacementRelTo is cast to
 * IfcLocalPlacement in every builder.
 */
package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcBuildingElementProxy;
import com.apstex.ifctoolbox.ifc.IfcGloballyUniqueId;
import com.apstex.ifctoolbox.ifc.IfcLabel;
import com.apstex.ifctoolbox.ifc.IfcLengthMeasure;
import com.apstex.ifctoolbox.ifc.IfcLocalPlacement;
import com.apstex.ifctoolbox.ifc.IfcObjectPlacement;
import com.apstex.ifctoolbox.ifc.IfcOwnerHistory;
import com.apstex.ifctoolbox.ifc.IfcProductRepresentation;
import com.apstex.ifctoolbox.ifc.IfcRepresentationContext;
import com.apstex.ifctoolbox.ifc.IfcRepresentationItem;
import com.apstex.ifctoolbox.ifc.IfcText;
import com.apstex.ifctoolbox.ifc.IfcVector;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.SET;
import com.apstex.step.guidcompressor.GuidCompressor;

import javax.vecmath.Point3d;

public class Mbh2x3BuildingElementProxy extends Mbh2x3Wrapper {
	public Mbh2x3BuildingElementProxy(Mbh2x3Model pIfcModel,  boolean pIsDecoded) {
		super(pIfcModel, pIsDecoded);
	}

	/**
	 * Gives the proxy the fixed Description "Plate" and no Name. The object placement sits at getZ
	 * above pPlacementRelTo, and the body is a SweptSolid built from the geometry object.
	 */
	public IfcBuildingElementProxy wrapBeam(MbhExportGeometry pMbhGraphicElement, IfcOwnerHistory pOwnerHistory, IfcObjectPlacement pPlacementRelTo, IfcRepresentationContext pContextOfItems) {
		GeometryDAO profile = mIfcModel.createGeometry(pMbhGraphicElement);
		if (profile != null) {
			// Arguments follow IfcRoot then IfcProduct order: GUID, owner history, Name,
			// Description, ObjectType, placement, representation, Tag, then the proxy's
			// CompositionType.
			IfcBuildingElementProxy ifcProxy = new IfcBuildingElementProxy.Ifc2x3.Instance(new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mIsDecoded),
					pOwnerHistory,
					null,
					new IfcText.Ifc2x3("Plate", mIsDecoded), 
					null,
					mIfcModel.createObjectPlacement(0, 0, pMbhGraphicElement.getZ(), (IfcLocalPlacement) pPlacementRelTo),
					(IfcProductRepresentation) mIfcModel.createProductDefinitionShape(profile, pContextOfItems, "Body", "SweptSolid"), 
					null,
					null);
			mIfcModel.addObject((ClassInterface) ifcProxy);
			return ifcProxy;
		}
		return null;
	}
	
	/**
	 * Same as wrapBeam, but the geometry comes from createAnchorGeometry and the fixed text goes
	 * into Name, not Description.
	 */
	public IfcBuildingElementProxy wrapAnchor(MbhExportGeometry pMbhGraphicElement, IfcOwnerHistory pOwnerHistory, IfcObjectPlacement pPlacementRelTo, IfcRepresentationContext pContextOfItems) {
		GeometryDAO geometry = mIfcModel.createAnchorGeometry(pMbhGraphicElement);
		if (geometry != null) {
			IfcBuildingElementProxy ifcProxy = new IfcBuildingElementProxy.Ifc2x3.Instance(new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mIsDecoded),
					pOwnerHistory,
					new IfcLabel.Ifc2x3("ancoPLUS anchor", mIsDecoded), 
					null,
					null,
					mIfcModel.createObjectPlacement(0, 0, pMbhGraphicElement.getZ(), (IfcLocalPlacement) pPlacementRelTo),
					(IfcProductRepresentation) mIfcModel.createProductDefinitionShape(geometry, pContextOfItems, "Body", "SweptSolid"), 
					null,
					null);
			mIfcModel.addObject((ClassInterface) ifcProxy);
			return ifcProxy;
		}
		return null;
	}

	public IfcBuildingElementProxy wrapMountingSteel(MbhExportGeometry pMbhGraphicElement, IfcOwnerHistory pOwnerHistory, IfcObjectPlacement pPlacementRelTo, IfcRepresentationContext pContextOfItems) {
		GeometryDAO profile = mIfcModel.createGeometry(pMbhGraphicElement);
		if (profile != null) {
			// Builds a vector in the XY plane from the element angle in radians, with Y negated
			// like the other Y values here, and magnitude getDepth. Angle 0 gives (1, 0, 0); angle
			// pi/2 gives about (0, -1, 0). It is passed as a representation item next to the
			// profile.
			IfcVector.Ifc2x3.Instance instance = new IfcVector.Ifc2x3.Instance(mIfcModel.createDirection3D(Math.cos(pMbhGraphicElement.getAngle()), -Math.sin(pMbhGraphicElement.getAngle()), 0), new IfcLengthMeasure.Ifc2x3(pMbhGraphicElement.getDepth()));
			mIfcModel.addObject(instance);
			
			// Placed at the parent origin: unlike wrapBeam and wrapAnchor, getZ is not applied
			// here.
			IfcBuildingElementProxy ifcProxy = new IfcBuildingElementProxy.Ifc2x3.Instance(new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mIsDecoded),
					pOwnerHistory,
					new IfcLabel.Ifc2x3("ancoPLUS mounting steel", mIsDecoded), 
					null,
					null,
					mIfcModel.createObjectPlacement(0, 0, 0, (IfcLocalPlacement) pPlacementRelTo),
					(IfcProductRepresentation) mIfcModel.createProductDefinitionShape((IfcRepresentationItem) instance, profile, pContextOfItems, "Body", "SweptSolid"), 
					null,
					null);
			
			mIfcModel.addObject((ClassInterface) ifcProxy);
			return ifcProxy;
		}
		return null;
	}

	/**
	 * Like wrapBeam, but with a fixed Name, a placement at the parent origin without getZ, and
	 * representation type Brep instead of SweptSolid.
	 */
	public IfcBuildingElementProxy wrapZeus(MbhExportGeometry pMbhGraphicElement, IfcOwnerHistory pOwnerHistory, IfcObjectPlacement pPlacementRelTo, IfcRepresentationContext pContextOfItems) {
		GeometryDAO profile = mIfcModel.createGeometry(pMbhGraphicElement);
		if(profile != null) {
			IfcBuildingElementProxy ifcProxy = new IfcBuildingElementProxy.Ifc2x3.Instance(new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mIsDecoded),
					pOwnerHistory,
					new IfcLabel.Ifc2x3("ZEUS UNP", mIsDecoded), 
					null,
					null,
					mIfcModel.createObjectPlacement(0, 0, 0, (IfcLocalPlacement) pPlacementRelTo),
					(IfcProductRepresentation) mIfcModel.createProductDefinitionShape(profile, pContextOfItems, "Body", "Brep"), 
					null,
					null);
			mIfcModel.addObject((ClassInterface) ifcProxy);
			return ifcProxy;
		}
		return null;
	}
	
	/**
	 * Builds a proxy whose body maps the given representation items, placed at pLocation with Y
	 * negated. Name is taken from getDescription and Description from getName, each left null when
	 * its source is null. There is no null result here, and pGeometry must not be null.
	 */
	public IfcBuildingElementProxy wrapMappedElements(Point3d pLocation, MbhExportGeometry pGeometry, SET<IfcRepresentationItem> pElements, IfcOwnerHistory pOwnerHistory, IfcObjectPlacement pPlacementRelTo, IfcRepresentationContext pContextOfItems) {
		IfcText ifcDescription = pGeometry.getName() != null ? new IfcText.Ifc2x3(pGeometry.getName(), mIsDecoded) : null;
		IfcLabel ifcName = pGeometry.getDescription() != null ? new IfcLabel.Ifc2x3(pGeometry.getDescription(), mIsDecoded) : null;
		// A null location places the proxy at the parent origin; a location (2, 3, 4) becomes
		// placement (2, -3, 4).
		double x = pLocation != null ? pLocation.x : 0.0;
		double y = pLocation != null ? pLocation.y : 0.0;
		double z = pLocation != null ? pLocation.z : 0.0;
		
		// The mapped shape gets the geometry vector and the caller's items; this method does not
		// itself add those items to the model.
		IfcBuildingElementProxy ifcProxy = new IfcBuildingElementProxy.Ifc2x3.Instance(new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mIsDecoded),
				pOwnerHistory,
				ifcName, 
				ifcDescription, 
				null,
				mIfcModel.createObjectPlacement(x, -y, z, (IfcLocalPlacement) pPlacementRelTo),
				(IfcProductRepresentation) mIfcModel.createMappedProductDefinitionShape(pGeometry.getVector(), pElements, pContextOfItems),
				null,
				null);

			
		mIfcModel.addObject((ClassInterface) ifcProxy);
		return ifcProxy;
	}
}
