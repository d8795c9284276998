/*
 * Wraps one exported geometry as an IFC 2x3 footing. The model first builds a swept solid from the
 * geometry, and that solid is used as the footing's "Body" shape. The footing is placed at zero
 * offset from the parent placement and added to the model.
 */
package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcFooting;
import com.apstex.ifctoolbox.ifc.IfcFootingTypeEnum;
import com.apstex.ifctoolbox.ifc.IfcGloballyUniqueId;
import com.apstex.ifctoolbox.ifc.IfcLocalPlacement;
import com.apstex.ifctoolbox.ifc.IfcObjectPlacement;
import com.apstex.ifctoolbox.ifc.IfcOwnerHistory;
import com.apstex.ifctoolbox.ifc.IfcProductRepresentation;
import com.apstex.ifctoolbox.ifc.IfcRepresentationContext;
import com.apstex.ifctoolbox.ifc.IfcText;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.guidcompressor.GuidCompressor;

public class Mbh2x3Footing extends Mbh2x3Wrapper
{
    public Mbh2x3Footing(Mbh2x3Model pIfcModel, boolean pIsDecoded)
    {
	super(pIfcModel, pIsDecoded);
    }

    /**
     * Returns null, and adds nothing to the model, when the model cannot build geometry for
     * pMbhGraphicElement.
     */
    public IfcFooting wrap(final MbhExportGeometry pMbhGraphicElement, final IfcOwnerHistory pOwnerHistory, final IfcObjectPlacement pPlacementRelTo, final IfcRepresentationContext pContextOfItems)
    {
	GeometryDAO profile = mIfcModel.createGeometry(pMbhGraphicElement);
	if (profile != null)
	{
	    // The footing gets a fresh GUID and the description "Plate". Its name, object type and tag
	    // are empty, and its predefined type is NOTDEFINED. pPlacementRelTo must be an
	    // IfcLocalPlacement, otherwise the cast throws.
	    final IfcFooting ifcFooting = new IfcFooting.Ifc2x3.Instance(new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mIsDecoded), pOwnerHistory, null, // Name,
		    new IfcText.Ifc2x3("Plate", mIsDecoded), // Description
		    // ObjectType,
		    null, mIfcModel.createObjectPlacement(0, 0, 0, (IfcLocalPlacement) pPlacementRelTo), (IfcProductRepresentation) mIfcModel.createProductDefinitionShape(
			    profile, pContextOfItems, "Body", "SweptSolid"), null, new IfcFootingTypeEnum.Ifc2x3(com.apstex.ifc2x3toolbox.ifc2x3.IfcFootingTypeEnum.IfcFootingTypeEnum_internal.NOTDEFINED.name()));
	    // The footing is registered with the model before it is returned to the caller.
	    mIfcModel.addObject((ClassInterface) ifcFooting);
	    return ifcFooting;
	}
	return null;
    }
}
