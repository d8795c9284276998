/*
 * Turns one project position's draw list into a set of IFC products. Each graphic element that
 * exports to IFC has its geometries read and sent by type. Columns, plates, slabs, footings, beams
 * and openings each go to their own wrapper. Anchor, reinforcing bar and ZEUS geometries are
 * merged into one shared set of representation items, and shear clamps feed one builder. After
 * each element, the merged items become one building element proxy and the clamp builder becomes
 * one reinforcing element. After all elements, every opening is tied to a host by a voids
 * relationship.
 */
package ch.mbh.mbhifc.ifc2x3product;

import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.mbh.mbhifc.dao.MbhProject;
import ch.mbh.mbhifc.ifc2x3product.Mbh2x3Wrapper.GeometryDAO;
import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.anco2002.APosition;
import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.AGraphicExport.I_IfcExport;
import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;
import com.apstex.ifctoolbox.ifc.IfcBuildingElementProxy;
import com.apstex.ifctoolbox.ifc.IfcColumn;
import com.apstex.ifctoolbox.ifc.IfcElement;
import com.apstex.ifctoolbox.ifc.IfcFooting;
import com.apstex.ifctoolbox.ifc.IfcGloballyUniqueId;
import com.apstex.ifctoolbox.ifc.IfcObjectPlacement;
import com.apstex.ifctoolbox.ifc.IfcOpeningElement;
import com.apstex.ifctoolbox.ifc.IfcOwnerHistory;
import com.apstex.ifctoolbox.ifc.IfcPlate;
import com.apstex.ifctoolbox.ifc.IfcProduct;
import com.apstex.ifctoolbox.ifc.IfcReinforcingElement;
import com.apstex.ifctoolbox.ifc.IfcRelVoidsElement;
import com.apstex.ifctoolbox.ifc.IfcRepresentationContext;
import com.apstex.ifctoolbox.ifc.IfcRepresentationItem;
import com.apstex.ifctoolbox.ifc.IfcSlab;
import com.apstex.ifctoolbox.ifc.IfcStyledItem;
import com.apstex.step.core.SET;
import com.apstex.step.guidcompressor.GuidCompressor;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

public class Mbh2x3DrawListParser
{
	/**
	 * pPosition is cast to APosition once shear clamps are present. The result can be empty, for
	 * example when every export flag is off.
	 */
	public SET<IfcProduct> createProducts(final I_DefaultProjectNode pPosition, Mbh2x3Model pIfcModel, final IfcOwnerHistory pIfcOwnerHistory, final IfcObjectPlacement pPlacementRelTo, final IfcRepresentationContext pContextOfItems, final boolean pIsDecoded)
	{
		// Kept across all elements and overwritten by each plate, slab, footing or beam that is
		// created. Only the last one becomes the host for every opening.
		IfcElement openingOwner = null;		
		List<IfcOpeningElement> openingList = null;
		SET<IfcRepresentationItem> representationItems = null;
		final MbhProject mbhProject = pIfcModel.getMbhProject();
		final SET<IfcProduct> products = new SET<IfcProduct>();
    final ADefaultDrawList drawList = (ADefaultDrawList) pPosition.getDefaultDrawList();
    int n = 0;
    // Only draw list elements that implement I_IfcExport are converted, and all other graphics are
    // ignored.
    List<I_GraphicElement> list = drawList.getElements(I_IfcExport.class);
    for (I_GraphicElement ge : list) 
    {
      I_IfcExport ae = (I_IfcExport) ge;
      // The project node is set on each element before its geometry is read.
      ae.setProjectNode(pPosition);
			final List<MbhExportGeometry> geometryList = ae.getGeometry();
			// An element with a null or empty geometry list produces no product at all.
			if(geometryList == null || geometryList.size() == 0)
				continue;
			
			// Reset for each element, so items and clamps from different elements are never merged
			// into one product.
			Mbh2x3ShearClamp mbhShearClamp = null;
			representationItems = null;
			Point3d location = null;
			MbhExportGeometry commonGeometry = null;
			
			for(MbhExportGeometry g : geometryList)
			{
		    switch(g.getType())
		    {
		    	case Column:
  	  			// Only columns use exportColumn. The plate, slab, footing, beam and opening cases
  	  			// below are all gated by exportPlate.
  	  			if(mbhProject.exportColumn())
  	  			{
			        Mbh2x3Column mbhIfcColumn = new Mbh2x3Column(pIfcModel, pIsDecoded);
			        IfcColumn ifcColumn = mbhIfcColumn.wrap(g, pIfcOwnerHistory, pPlacementRelTo, pContextOfItems);
			        if(ifcColumn != null)
			        	products.add(ifcColumn);
  	  			}
			        break;
		    	case Plate:
  	  			if(mbhProject.exportPlate())
  	  			{
			        Mbh2x3Plate mbhIfcPlate = new Mbh2x3Plate(pIfcModel, pIsDecoded);
			        IfcPlate ifcPlate = mbhIfcPlate.wrap(g, pIfcOwnerHistory, pPlacementRelTo, pContextOfItems);
			        if(ifcPlate != null)
			        {
			        	products.add(ifcPlate);
								openingOwner = ifcPlate;
			        }
  	  			}
			        break;
		    	case Slab:
  	  			if(mbhProject.exportPlate())
  	  			{
			        Mbh2x3Slab mbhIfcSlab = new Mbh2x3Slab(pIfcModel, pIsDecoded);
			        IfcSlab ifcSlab = mbhIfcSlab.wrap(g, pIfcOwnerHistory, pPlacementRelTo, pContextOfItems);
			        if(ifcSlab != null)
			        {
			        	products.add(ifcSlab);
								openingOwner = ifcSlab;
			        }
  	  			}
			        break;
		    	case Footing:
  	  			if(mbhProject.exportPlate())
  	  			{
							Mbh2x3Footing mbhIfcFooting = new Mbh2x3Footing(pIfcModel, pIsDecoded);
							IfcFooting ifcFooting = mbhIfcFooting.wrap(g, pIfcOwnerHistory, pPlacementRelTo, pContextOfItems);
							if(ifcFooting != null)
							{
								products.add(ifcFooting);
								openingOwner = ifcFooting;
							}
  	  			}
			        break;
				case Beam:
						if(mbhProject.exportPlate())
						{
							Mbh2x3BuildingElementProxy mbh2x3BuildingElementProxy = new Mbh2x3BuildingElementProxy(pIfcModel, pIsDecoded);
							// A beam is exported as a building element proxy through wrapBeam, not
							// as a beam entity.
							IfcBuildingElementProxy ifcBeam = mbh2x3BuildingElementProxy.wrapBeam(g, pIfcOwnerHistory, pPlacementRelTo, pContextOfItems);
							if(ifcBeam != null)
							{
								products.add(ifcBeam);
								openingOwner = ifcBeam;
							}
						}
						break;
		    	case Opening:
  	  			if(mbhProject.exportPlate())
  	  			{
			        Mbh2x3Opening mbhIfcOpening = new Mbh2x3Opening(pIfcModel, pIsDecoded);
			        IfcOpeningElement ifcOpening = mbhIfcOpening.wrap(g, pIfcOwnerHistory, pPlacementRelTo, pContextOfItems);
			        if(ifcOpening != null)
			        {
			        	products.add(ifcOpening);
			        	// The list is created only when the first opening appears, so it stays
			        	// null if there are no openings.
			        	if(openingList == null)
									openingList = new ArrayList<IfcOpeningElement>();
			        	openingList.add(ifcOpening);
			        }
  	  			}
		        break;
		    	// The first gathered geometry fixes the proxy's location, and each later one
		    	// replaces commonGeometry. So commonGeometry is always the last gathered geometry
		    	// of the element.
		    	case ancoPLUS_Anchor:
		    		{
			        GeometryDAO msDetail = pIfcModel.createGeometry(g);
			        // This break leaves the switch, so a geometry the model cannot build is
			        // skipped while the loop goes on.
			        if(msDetail == null)
			        	break;
			        SET<IfcRepresentationItem> msDetailList = msDetail.createGeometricRepresentations();
			        
		    	    if(representationItems == null)
		    	    {
		    				representationItems = new SET<IfcRepresentationItem>();
		    				location = new Point3d(g.getX(), g.getY(), g.getZ());
		    	    }
		    	    representationItems.addAll(msDetailList);
		    	    commonGeometry = g;
		    		}
		        break;
				case ancoFORTE_Anchor:
					{
						GeometryDAO msDetail = pIfcModel.createGeometry(g);
						if(msDetail == null)
							break;
						SET<IfcRepresentationItem> msDetailList = msDetail.createGeometricRepresentations();

						if(representationItems == null)
						{
							representationItems = new SET<IfcRepresentationItem>();
							location = new Point3d(g.getX(), g.getY(), g.getZ());
						}
						representationItems.addAll(msDetailList);
						commonGeometry = g;
					}
					break;
		    	case ReinforcingBar:
		    		{
			        GeometryDAO msDetail = pIfcModel.createGeometry(g);
			        if(msDetail == null)
			        	break;
			        // A reinforcing bar adds its single representation plus a styled item named
			        // "Stahl" in the geometry's colour.
			        IfcRepresentationItem msDetailRep = msDetail.getGeometricRepresentation();
							IfcStyledItem msStyledItem = (IfcStyledItem) pIfcModel.createStyledItem("Stahl", msDetail.getColour(), msDetailRep);
		    	    if(representationItems == null)
		    	    {
		    				representationItems = new SET<IfcRepresentationItem>();
		    				location = new Point3d(g.getX(), g.getY(), g.getZ());
		    	    }
		    	    representationItems.add(msDetailRep);
		    	    representationItems.add(msStyledItem);
		    	    commonGeometry = g;
		    		}
		        break;
		    	case ShearClamp:
	  	  		if(mbhProject.exportShearClamp())
	  	  		{
	  	  			// One builder per element gathers mapped items from all of that element's
	  	  			// shear clamp geometries. It is turned into one reinforcing element after the
	  	  			// loop.
	  	  			if(mbhShearClamp == null)
	  	  				mbhShearClamp = new Mbh2x3ShearClamp(pIfcModel, pIsDecoded);
	  	  			mbhShearClamp.buildMappedItem(g, pContextOfItems);
	  	  		}
		            break;
		    	case ZEUS:
		    		{
			        // Passes the current location to Mbh2x3UNP before the geometry is built. The
			        // location is still null if nothing earlier in this element has set it.
			        Mbh2x3UNP.setElementLocation(location);
			        GeometryDAO zeusDetail = pIfcModel.createGeometry(g);
			        IfcRepresentationItem zeusDetailRep = zeusDetail.getGeometricRepresentation();
							IfcStyledItem zeusStyledItem = (IfcStyledItem) pIfcModel.createStyledItem("Stahl", zeusDetail.getColour(), zeusDetailRep);
		    	    if(representationItems == null)
		    	    {
		    				representationItems = new SET<IfcRepresentationItem>();
		    				// When ZEUS is the first gathered item, the location keeps only the
		    				// geometry's z and sets x and y to zero.
		    				location = new Point3d(0d, 0d, g.getZ());
		    	    }
		    	    representationItems.add(zeusDetailRep);
		    	    representationItems.add(zeusStyledItem);
		    	    commonGeometry = g;
		    		}
		        break;
		    		
		    	}
	      }
		      
	    // A proxy is created only when at least one anchor, bar or ZEUS item was gathered for this
	    // element.
	    if(representationItems != null && representationItems.size() > 0)
	    {
        Mbh2x3BuildingElementProxy mbhIfcBuildingElementProxy = new Mbh2x3BuildingElementProxy(pIfcModel, pIsDecoded);
	    	IfcBuildingElementProxy ifcElement = mbhIfcBuildingElementProxy.wrapMappedElements(location, commonGeometry, representationItems, pIfcOwnerHistory, pPlacementRelTo, pContextOfItems);
	    	if(ifcElement != null)
	    		products.add(ifcElement);
	    }
	      
				if(mbhShearClamp != null)
				{
	    		// The diameter of the position from getSchubBuegelDiameter is passed to the clamp
	    		// builder.
	    		int diameter = ((APosition) pPosition).getSchubBuegelDiameter();
					IfcReinforcingElement ifcReinforcingElements = mbhShearClamp.wrap(diameter, pIfcOwnerHistory, pPlacementRelTo, pContextOfItems);
					if(ifcReinforcingElements != null)
						products.add(ifcReinforcingElements);
				}
      }
	    
    // Runs once after all elements, so openings from any element are linked to the same
    // openingOwner.
    if(openingList != null && openingList.size() > 0)
    {
  		for(IfcOpeningElement opening : openingList)
  		{
  			// Each opening gets its own voids relationship with a fresh GUID, and each
  			// relationship is added straight to the model.
  			pIfcModel.addObject(new IfcRelVoidsElement.Ifc2x3.Instance(
  					new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), pIsDecoded),
  					pIfcOwnerHistory, 
  					null, // Name,
  					null, // Description
  					openingOwner, 
  					opening));
    		}
    }
    
		return products;
	}

}
