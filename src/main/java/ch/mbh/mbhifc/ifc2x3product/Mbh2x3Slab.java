package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcGloballyUniqueId;
import com.apstex.ifctoolbox.ifc.IfcLocalPlacement;
import com.apstex.ifctoolbox.ifc.IfcObjectPlacement;
import com.apstex.ifctoolbox.ifc.IfcOwnerHistory;
import com.apstex.ifctoolbox.ifc.IfcProductRepresentation;
import com.apstex.ifctoolbox.ifc.IfcRepresentationContext;
import com.apstex.ifctoolbox.ifc.IfcSlab;
import com.apstex.ifctoolbox.ifc.IfcSlabTypeEnum;
import com.apstex.ifctoolbox.ifc.IfcText;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.guidcompressor.GuidCompressor;

/**
 * This class corresponds to the Object IfcSlab.
 */
public class Mbh2x3Slab extends Mbh2x3Wrapper
{
	/**
	 * Constructor.
	 * 
	 * @param pIfcModel
	 *            Required for access to another objects.
	 * @param pIsDecoded
	 *            False if non-ASCII-International-characters have to be
	 *            encoded.
	 */
	public Mbh2x3Slab(Mbh2x3Model pIfcModel, boolean pIsDecoded)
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
	public IfcSlab wrap(MbhExportGeometry pMbhGraphicElement,
			IfcOwnerHistory pOwnerHistory,
			IfcObjectPlacement pPlacementRelTo,
			IfcRepresentationContext pContextOfItems)
	{
		// With no geometry, the method returns null and adds nothing to the model.
		GeometryDAO profile = mIfcModel.createGeometry(pMbhGraphicElement);
		if (profile != null)
		{
			// The description text is "Plate" and the predefined type is FLOOR. The placement has
			// zero offset relative to pPlacementRelTo.
			IfcSlab ifcSlab = new IfcSlab.Ifc2x3.Instance(
					new IfcGloballyUniqueId.Ifc2x3(
							GuidCompressor.getNewIfcGloballyUniqueId(),
							mIsDecoded),				//globalId
							pOwnerHistory,				//ownerHistory
							null, 						//name
							new IfcText.Ifc2x3("Plate", mIsDecoded), 			//description
							null, 							//objectType
							mIfcModel.createObjectPlacement(0.0, 0.0, 0.0, (IfcLocalPlacement) pPlacementRelTo), //objectPlacement
							(IfcProductRepresentation) mIfcModel.createProductDefinitionShape(profile, pContextOfItems, "Body", "SweptSolid"), //representation
							null, 							//tag
							new IfcSlabTypeEnum.Ifc2x3(com.apstex.ifc2x3toolbox.ifc2x3.IfcSlabTypeEnum.IfcSlabTypeEnum_internal.FLOOR.name())); //predefinedType

			// The slab is registered only when it was built. Callers must handle the null return.
			mIfcModel.addObject((ClassInterface) ifcSlab);
			return ifcSlab;
		}
		return null;
	}
}
