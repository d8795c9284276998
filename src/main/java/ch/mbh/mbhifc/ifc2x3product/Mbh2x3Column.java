/*
 * Wraps one exported column geometry as an IFC 2x3 column. The model first builds a swept solid
 * from the geometry, and that solid becomes the column's "Body" shape. The column is placed
 * relative to the given parent placement and is added to the model.
 */
package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcColumn;
import com.apstex.ifctoolbox.ifc.IfcGloballyUniqueId;
import com.apstex.ifctoolbox.ifc.IfcLocalPlacement;
import com.apstex.ifctoolbox.ifc.IfcObjectPlacement;
import com.apstex.ifctoolbox.ifc.IfcOwnerHistory;
import com.apstex.ifctoolbox.ifc.IfcProductRepresentation;
import com.apstex.ifctoolbox.ifc.IfcRepresentationContext;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.guidcompressor.GuidCompressor;

public class Mbh2x3Column extends Mbh2x3Wrapper
{
	public Mbh2x3Column(Mbh2x3Model pIfcModel, boolean pIsDecoded)
  {
		super(pIfcModel, pIsDecoded);
	}
	  
	/**
	 * Returns null when the model cannot build geometry for pMbhGraphicElement. In that case
	 * nothing is added to the model, and the caller skips the element.
	 */
	public IfcColumn wrap(final MbhExportGeometry pMbhGraphicElement, final IfcOwnerHistory pOwnerHistory, final IfcObjectPlacement pPlacementRelTo, final IfcRepresentationContext pContextOfItems)
  {
		GeometryDAO profile = mIfcModel.createGeometry(pMbhGraphicElement);
		if(profile != null)
    {
			final double lX = pMbhGraphicElement.getX();
			final double lY = pMbhGraphicElement.getY();
			final double lZ = pMbhGraphicElement.getZ();
			// The new column gets a fresh GUID, and its name, description and object type are left
			// empty. Its placement has a zero offset from pPlacementRelTo, so its position comes
			// from the shape itself. pPlacementRelTo must be an IfcLocalPlacement, otherwise the
			// cast throws ClassCastException.
			final IfcColumn ifcColumn = new IfcColumn.Ifc2x3.Instance(
					new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mIsDecoded),	
					pOwnerHistory, 
					null, // Name, 
					null, // Description,
					null, // ObjectType,
					mIfcModel.createObjectPlacement(0, 0, 0, (IfcLocalPlacement) pPlacementRelTo),
					(IfcProductRepresentation) mIfcModel.createProductDefinitionShape(profile, pContextOfItems, "Body", "SweptSolid"),
					null);
			// The column is registered with the model before it is returned, so it is written out
			// even if the caller drops the returned reference.
			mIfcModel.addObject((ClassInterface) ifcColumn);
			return ifcColumn;
		}
		return null;
	}
}
