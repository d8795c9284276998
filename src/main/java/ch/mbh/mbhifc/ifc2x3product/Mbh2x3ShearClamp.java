/*
 * Turns exported shear-clamp elements into IFC 2x3 mapped items that all share one geometry, and
 * wraps that geometry as a reinforcing bar. buildMappedItem has to run before wrap. Its first call
 * converts the exported geometry once, with a fixed correction transform, and makes a
 * representation map from it. Each call then appends a mapped item that places that map at the
 * element's x, y and z. wrap builds a reinforcing bar whose representation is the shared geometry
 * and adds it to the model, or returns null if buildMappedItem has not yet run.
 */
package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcAreaMeasure;
import com.apstex.ifctoolbox.ifc.IfcCartesianTransformationOperator;
import com.apstex.ifctoolbox.ifc.IfcCartesianTransformationOperator3D;
import com.apstex.ifctoolbox.ifc.IfcGloballyUniqueId;
import com.apstex.ifctoolbox.ifc.IfcLabel;
import com.apstex.ifctoolbox.ifc.IfcLocalPlacement;
import com.apstex.ifctoolbox.ifc.IfcMappedItem;
import com.apstex.ifctoolbox.ifc.IfcObjectPlacement;
import com.apstex.ifctoolbox.ifc.IfcOwnerHistory;
import com.apstex.ifctoolbox.ifc.IfcPositiveLengthMeasure;
import com.apstex.ifctoolbox.ifc.IfcProductRepresentation;
import com.apstex.ifctoolbox.ifc.IfcReinforcingBar;
import com.apstex.ifctoolbox.ifc.IfcReinforcingElement;
import com.apstex.ifctoolbox.ifc.IfcRepresentationContext;
import com.apstex.ifctoolbox.ifc.IfcRepresentationItem;
import com.apstex.ifctoolbox.ifc.IfcRepresentationMap;
import com.apstex.javax.media.j3d.Transform3D;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.guidcompressor.GuidCompressor;

/**
 * This class corresponds to the Object IfcReinforcingBar.
 * 
 */
public class Mbh2x3ShearClamp extends Mbh2x3Wrapper
{
	/**
	 * Null until the first buildMappedItem call. After that it collects every mapped item and
	 * serves as the representation of each bar that wrap builds.
	 */
	private GeometryDAO mShearClampGeometry = null;
	/**
	 * Created once from the shared geometry; every mapped item uses it as its source.
	 */
	private IfcRepresentationMap mMappingSource = null;
	
	/**
	 * Constructor.
	 * 
	 * @param pIfcModel
	 *            Required for access to another objects.
	 * @param pIsDecoded
	 *            False if non-ASCII-International-characters have to be
	 *            encoded.
	 */
	public Mbh2x3ShearClamp(Mbh2x3Model pIfcModel, boolean pIsDecoded)
	{
		super(pIfcModel, pIsDecoded);
	}

	/**
	 * 
	 * @param pDiameter	Rebar diameter
	 * @param pOwnerHistory Defines the ownership of the entity.
	 * @param pContextOfItems use the 3D geometry context
	 */
	public IfcReinforcingElement wrap(int pDiameter,
			IfcOwnerHistory pOwnerHistory,
			IfcObjectPlacement pPlacementRelTo,
			IfcRepresentationContext pContextOfItems)
	{
		// With no geometry from buildMappedItem there is nothing to represent, so no bar is
		// created.
		if (mShearClampGeometry != null)
		{
			// The area is derived from the diameter: pDiameter 10 gives π·5² ≈ 78.54. The
			// representation type "MappedRepresentation" matches the mapped items held by the
			// geometry.
			IfcReinforcingElement ifcReinforcingBar = new IfcReinforcingBar.Ifc2x3.Instance(
					new IfcGloballyUniqueId.Ifc2x3(
							GuidCompressor.getNewIfcGloballyUniqueId(),
							mIsDecoded),
					pOwnerHistory,
					null, 							//name
					null, 							//description
					new IfcLabel.Ifc2x3("ShearClamp", mIsDecoded),			//objectType
					mIfcModel.createObjectPlacement(0.0, 0.0, 0.0, (IfcLocalPlacement) pPlacementRelTo),//objectPlacement
					(IfcProductRepresentation) mIfcModel.createProductDefinitionShape(mShearClampGeometry, pContextOfItems, "Body", "MappedRepresentation"), 	//representation
					null,							//tag
					null,							//steelGrade
					new IfcPositiveLengthMeasure.Ifc2x3(pDiameter),		//nominalDiameter
					new IfcAreaMeasure.Ifc2x3((Math.PI * Math.pow(pDiameter / 2.0, 2))),		//crossSectionArea
					null,							//barLength
					null,							//barRole
					null);							//barSurface
			
			mIfcModel.addObject((ClassInterface) ifcReinforcingBar);
			return ifcReinforcingBar;
		}
		return null;
	}
	
	public void buildMappedItem(MbhExportGeometry pMbhGraphicElement, IfcRepresentationContext pContextOfItems)
	{
		// Only the first call converts the geometry and creates the map. Later calls contribute
		// only the element's position.
		if (mShearClampGeometry == null)
		{
			double[] mat = 
			{
					0, 0, 0, 0, 
					-1, 0, 0, 0, 
					0, 1, 0, 0, 
					0, 0, 0, 0
			};
			// This correction is applied only when the shared geometry is first converted, not to
			// each placement.
			Transform3D corr = new Transform3D(mat);
			mShearClampGeometry = mIfcModel.createGeometry(pMbhGraphicElement, corr);
			mMappingSource = mIfcModel.createRepresentationMap(mShearClampGeometry, pContextOfItems);
		}
		
		double x = pMbhGraphicElement.getX();
		double y = pMbhGraphicElement.getY();
		double z = pMbhGraphicElement.getZ();
		
		// The axes are the unit axes and the scale is left unset, which IFC takes as 1. The map is
		// therefore only moved to the element's position, not rotated or scaled.
		IfcCartesianTransformationOperator mappingTarget =
		new IfcCartesianTransformationOperator3D.Ifc2x3.Instance(
				mIfcModel.createDirection3D(1, 0, 0),
				mIfcModel.createDirection3D(0, 1, 0),
				mIfcModel.createCartesianPoint3D(x, y, z),
				null,
				mIfcModel.createDirection3D(0, 0, 1));
		mIfcModel.addObject((ClassInterface) mappingTarget);
				
		IfcRepresentationItem mappedItem = new IfcMappedItem.Ifc2x3.Instance(mMappingSource, mappingTarget);
		mIfcModel.addObject((ClassInterface) mappedItem);
							
		// Items are appended to the shared geometry, so any bar built later by wrap shows every
		// clamp added so far.
		mShearClampGeometry.addRepresentationItem(mappedItem);
	}
}
