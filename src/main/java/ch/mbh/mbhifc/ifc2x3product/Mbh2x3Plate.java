package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcGloballyUniqueId;
import com.apstex.ifctoolbox.ifc.IfcLocalPlacement;
import com.apstex.ifctoolbox.ifc.IfcObjectPlacement;
import com.apstex.ifctoolbox.ifc.IfcOwnerHistory;
import com.apstex.ifctoolbox.ifc.IfcPlate;
import com.apstex.ifctoolbox.ifc.IfcProductRepresentation;
import com.apstex.ifctoolbox.ifc.IfcRepresentationContext;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.guidcompressor.GuidCompressor;

/**
 * This class corresponds to the Object IfcPlate.
 */
public class Mbh2x3Plate extends Mbh2x3Wrapper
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
	public Mbh2x3Plate(Mbh2x3Model pIfcModel, boolean pIsDecoded)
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
	public IfcPlate wrap(MbhExportGeometry pMbhGraphicElement,
			IfcOwnerHistory pOwnerHistory,
			IfcObjectPlacement pPlacementRelTo,
			IfcRepresentationContext pContextOfItems)
	{
		// With no geometry, the method returns null and nothing is added to the model.
		GeometryDAO profile = mIfcModel.createGeometry(pMbhGraphicElement);

		if (profile != null)
		{
			// The plate carries no name, description or objectType. Only the GUID, owner history,
			// placement and swept-solid shape identify it.
			IfcPlate ifcPlate = new IfcPlate.Ifc2x3.Instance(
					new IfcGloballyUniqueId.Ifc2x3(
							GuidCompressor.getNewIfcGloballyUniqueId(),
							mIsDecoded),
					pOwnerHistory,
					null, // name
					null, // description
					null, // objectType
					mIfcModel.createObjectPlacement(0.0, 0.0, 0.0, (IfcLocalPlacement) pPlacementRelTo), // objectPlacement
					(IfcProductRepresentation) mIfcModel.createProductDefinitionShape(profile, pContextOfItems, "Body", "SweptSolid"), // representation
					null); // tag

			// The plate is registered only on success. Callers must handle the null return.
			mIfcModel.addObject((ClassInterface) ifcPlate);
			return ifcPlate;
		}
		return null;
	}
}
