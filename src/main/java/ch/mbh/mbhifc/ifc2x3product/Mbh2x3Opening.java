package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcGloballyUniqueId;
import com.apstex.ifctoolbox.ifc.IfcLabel;
import com.apstex.ifctoolbox.ifc.IfcLocalPlacement;
import com.apstex.ifctoolbox.ifc.IfcObjectPlacement;
import com.apstex.ifctoolbox.ifc.IfcOpeningElement;
import com.apstex.ifctoolbox.ifc.IfcOwnerHistory;
import com.apstex.ifctoolbox.ifc.IfcProductRepresentation;
import com.apstex.ifctoolbox.ifc.IfcRepresentationContext;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.guidcompressor.GuidCompressor;

/**
 * This class corresponds to the Object IfcOpeningElement.
 */
public class Mbh2x3Opening extends Mbh2x3Wrapper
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
	public Mbh2x3Opening(Mbh2x3Model pIfcModel, boolean pIsDecoded)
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
	public IfcOpeningElement wrap(MbhExportGeometry pMbhGraphicElement,
			IfcOwnerHistory pOwnerHistory,
			IfcObjectPlacement pPlacementRelTo,
			IfcRepresentationContext pContextOfItems)
	{
		// With no geometry, the method returns null and adds nothing to the model.
		GeometryDAO profile = mIfcModel.createGeometry(pMbhGraphicElement);
		if (profile != null)
		{
			// Only objectType is set, to "Opening"; name and description stay empty. The placement
			// has zero offset relative to pPlacementRelTo.
			IfcOpeningElement ifcOpening= new IfcOpeningElement.Ifc2x3.Instance(
					new IfcGloballyUniqueId.Ifc2x3(
							GuidCompressor.getNewIfcGloballyUniqueId(),
								mIsDecoded), 								// globalId
					pOwnerHistory,											// ownerHistory
					null, 													// name
					null, 													// description
					new IfcLabel.Ifc2x3("Opening", mIsDecoded), 			// objectType
					mIfcModel.createObjectPlacement(0.0, 0.0, 0.0, (IfcLocalPlacement) pPlacementRelTo), 		// objectPlacement
					(IfcProductRepresentation) mIfcModel.createProductDefinitionShape(profile, pContextOfItems, "Body", "SweptSolid"), // representation
					null); 													// tag

			// The opening is added to the model only when it was built. Callers still need the
			// returned object to relate it to anything.
			mIfcModel.addObject((ClassInterface) ifcOpening);
			return ifcOpening;
		}
		return null;
	}
}
