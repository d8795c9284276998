/*
 * Builds an in-memory IFC2x3 model of STEP entities from application data, so it can be exported.
 * The top-level path runs through the helper Mbh2x3Model: the constructor creates it and its world
 * coordinate system, and createIfcData then has it build units, owner history, project and storeys
 * in that order. The public factory methods build geometry, placement, material and style entities
 * for callers. Each factory registers every entity it creates with addObject before returning it,
 * so all referenced instances become part of the model.
 */
package ch.mbh.mbhifc.model;

import ch.aliter.jALib.address.AAddress;
import ch.mbh.mbhifc.dao.MbhApplication;
import ch.mbh.mbhifc.dao.MbhHeader;
import ch.mbh.mbhifc.dao.MbhProject;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcApplication;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcArbitraryClosedProfileDef;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcAxis2Placement2D;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcAxis2Placement3D;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcCartesianPoint;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcCartesianTransformationOperator3D;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcChangeActionEnum;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcCircle;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcCircleProfileDef;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcColourRgb;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcCompositeCurve;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcCompositeCurveSegment;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcDimensionCount;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcDimensionalExponents;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcDirection;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcExtrudedAreaSolid;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcFace;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcFaceBound;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcFaceOuterBound;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcFacetedBrep;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcGeometricProjectionEnum;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcGeometricRepresentationContext;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcGeometricRepresentationSubContext;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcGloballyUniqueId;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcIdentifier;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcLabel;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcLengthMeasure;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcLocalPlacement;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcLogical;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcMappedItem;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcMaterial;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcNormalisedRatioMeasure;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcObjectDefinition;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcObjectPlacement;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcOrganization;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcOwnerHistory;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcPerson;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcPersonAndOrganization;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcPolyLoop;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcPolyline;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcPositiveLengthMeasure;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcPostalAddress;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcPresentationStyleAssignment;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcPresentationStyleSelect;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcProductDefinitionShape;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcProfileDef;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcProfileTypeEnum;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcRectangleProfileDef;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcReflectanceMethodEnum;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcRelAggregates;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcRelAssociatesMaterial;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcRepresentation;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcRepresentationContext;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcRepresentationItem;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcRepresentationMap;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcRoot;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcSIPrefix;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcSIUnit;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcSIUnitName;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcSectionedSpine;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcShapeRepresentation;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcSpecularExponent;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcStyledItem;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcSurfaceSide;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcSurfaceStyle;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcSurfaceStyleElementSelect;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcSurfaceStyleRendering;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcTimeStamp;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcTransitionCode;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcUnitEnum;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcVector;
import com.apstex.ifctoolbox.ifcmodel.IfcModel;
import com.apstex.step.core.BOOLEAN;
import com.apstex.step.core.DOUBLE;
import com.apstex.step.core.INTEGER;
import com.apstex.step.core.LIST;
import com.apstex.step.core.SET;
import com.apstex.step.core.STRING;
import com.apstex.step.guidcompressor.GuidCompressor;
import com.apstex.step.header.File_Name;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Create Dataobjects for IFC2x3 Schema
 *
 */
public class Ifc2x3Model extends IfcModel implements I_IfcModel {
	
	/**
	 * Passed unchanged as the second argument of every STRING, IfcLabel and IfcIdentifier built
	 * here, and to the helper model; nothing in this class changes it from false.
	 */
	private boolean 								isDecoded 						= false;
	/**
	 * Set only by createIfcData, so getProject returns null until that call has run.
	 */
	private MbhProject 								mMbhProject 					= null;
	/**
	 * Supplies the identifier, version, full name and developer organisation used in the file
	 * header and the IfcApplication.
	 */
	private MbhApplication 							mMbhApplication 				= null;
	/**
	 * "Body" after construction; used as the identifier label of both shape representations built
	 * by createMappedProductDefinitionShape and handed to the helper model.
	 */
	private String 									mContextIdentifier 				= null;
	private String 									mContextType 					= null;
	/**
	 * Starts null and is created lazily by createMappedProductDefinitionShape, then reused by
	 * every later representation map and by createIfcGeometricRepresentationContext; a context
	 * built before that first call gets a null world coordinate system.
	 */
	private IfcAxis2Placement3D 					mWorldCoordinateSystem 			= null;
	/**
	 * Receives this model, so entities it creates are added here; it owns the project-level
	 * structure.
	 */
	private Mbh2x3Model 							mMbh2x3Model 					= null;

	
	public Ifc2x3Model(MbhApplication pMbhApplication) {
		super(IfcModel.IfcSchema.IFC2X3);
		mMbhApplication = pMbhApplication;
		mContextIdentifier = "Body";
		mContextType = "Model";
		// The helper is built before createWorldCoordinateSystem runs, so its world coordinate
		// system exists before any createIfcData call. It is distinct from the field above, which
		// stays null at this point.
		mMbh2x3Model = new Mbh2x3Model(this, mContextIdentifier, mContextType, isDecoded);
		mMbh2x3Model.createWorldCoordinateSystem();
	}
	
	/**
	 * Fills the STEP header's file name section: one author, the originating system, and zero or
	 * more organisations; the result replaces the model's File_Name.
	 */
	@Override
	public void setHeaderInformation(MbhHeader pMbhHeader) {
		File_Name nameOfFile = new File_Name();
		String author = pMbhHeader.getAuthor();
		nameOfFile.addauthor(new STRING(author, isDecoded));
		// Identifier and version are joined by a single space.
		String originatingSystem = mMbhApplication.getIdentifier() + " " + mMbhApplication.getVersion();
		nameOfFile.setoriginatingSystem(new STRING(originatingSystem, isDecoded));
		Set<String> organisations = pMbhHeader.getOrganisations();
		// A null or empty set simply adds no organisation entries, so the header is still written.
		if(organisations != null && !organisations.isEmpty()) {
			for(String organisation : organisations) {
				nameOfFile.addorganization(new STRING(organisation, isDecoded));
			}
		}
		setFile_Name(nameOfFile);
	}
	
	/**
	 * All IFC Object must be inside of the Ifc Project Object as direct or as indirect child
	 * @param pMbhProject Object containing all Information that must be set inside the IFC Objects
	 */
	@Override
	public void createIfcData(MbhProject pMbhProject) {
		// The project is stored both here and in the helper before any entity is built, since the
		// helper's creation steps read from it.
		mMbhProject = pMbhProject;
		mMbh2x3Model.setMbhProject(pMbhProject);
		mMbh2x3Model.createUnitAssignment();
		// creates IfcApplication and IfcPersonAndOrganization
		mMbh2x3Model.createIfcOwnerHistory(pMbhProject.getOwningUserFamilyName(), pMbhProject.getOwningUserGivenName(), pMbhProject.getOrganisation(), mMbhApplication);
		mMbh2x3Model.createIfcProject();
		mMbh2x3Model.createBuildingStoreys();
	}
	
	@Override
	public MbhProject getProject() {
		return mMbhProject;
	}
	
	/**
	 * Creates an aggregation relationship with a fresh compressed GUID and no name or description;
	 * the relating object becomes the parent of each related object.
	 */
	private void createRelAggregates(IfcOwnerHistory pOwnerHistory, IfcObjectDefinition pRelatingObject, SET<IfcObjectDefinition> pRelatedObjects) {
		IfcRelAggregates ifcRelAggregates = new IfcRelAggregates(new IfcGloballyUniqueId(GuidCompressor.getNewIfcGloballyUniqueId(), isDecoded), pOwnerHistory, null, null, pRelatingObject, pRelatedObjects);
		addObject(ifcRelAggregates);
	}

	/**
	 * Builds the ownership chain bottom-up: person, owning organisation, developer organisation,
	 * application, person-and-organisation link, then the owner history that references the last
	 * two. Each entity is added before the one referencing it is built.
	 */
	private IfcOwnerHistory createIfcOwnerHistory(String pFamilyName, String pGivenName, String pOrganisation) {
		IfcPerson person = new IfcPerson();
		person.setParameters(null, new IfcLabel(pFamilyName, isDecoded), new IfcLabel(pGivenName, isDecoded), null, null, null, null, null);
		addObject(person);
		
		IfcOrganization organisation = new IfcOrganization();
		organisation.setParameters(null, new IfcLabel(pOrganisation, isDecoded), null, null, null);
		addObject(organisation);
		
		// A null developer organisation becomes a null name label rather than a label holding
		// null.
		IfcLabel developerOrganisation = mMbhApplication.getDeveloperOrganisation() != null ? new IfcLabel(mMbhApplication.getDeveloperOrganisation(), isDecoded) : null;
		IfcOrganization applicationDeveloper = new IfcOrganization(null, developerOrganisation, null, null, null);
		addObject(applicationDeveloper);
		
		IfcApplication application = new IfcApplication();
		application.setParameters(applicationDeveloper, new IfcLabel(mMbhApplication.getVersion(), isDecoded), new IfcLabel(mMbhApplication.getFullName(), isDecoded), new IfcIdentifier(mMbhApplication.getIdentifier(), isDecoded));
		addObject(application);
		
		IfcPersonAndOrganization owningUser = new IfcPersonAndOrganization(person, organisation, null);
		addObject(owningUser);
		
		IfcOwnerHistory ownerHistory = new IfcOwnerHistory();
		// The change action is ADDED and the creation date is System.currentTimeMillis()/1000, the
		// seconds since the Unix epoch narrowed to int; the other history attributes stay null.
		ownerHistory.setParameters(owningUser, application, null, new IfcChangeActionEnum(IfcChangeActionEnum.IfcChangeActionEnum_internal.ADDED.name()), null, null, null, new IfcTimeStamp((int)(System.currentTimeMillis()/1000)));
		addObject(ownerHistory);
		return ownerHistory;
	}
    
    /**
     * Creates a fresh set of all-zero dimensional exponents for each unit, so no two units share
     * one. The unit type, prefix and name strings must match the literal names of the IFC
     * enumerations.
     */
    private IfcSIUnit createIfcSIUnit(String pUnit, String pPrefix, String pName) {
    	IfcDimensionalExponents dimensionalExponents = new IfcDimensionalExponents();
    	dimensionalExponents.setParameters(new INTEGER(0), new INTEGER(0), new INTEGER(0), new INTEGER(0), new INTEGER(0), new INTEGER(0), new INTEGER(0));
    	addObject(dimensionalExponents);
    	IfcSIUnit ifcSIUnit = new IfcSIUnit(dimensionalExponents, new IfcUnitEnum(pUnit), new IfcSIPrefix(pPrefix), new IfcSIUnitName(pName));
        addObject(ifcSIUnit);
        return ifcSIUnit;
    }
    
	/**
	 * The sub-context inherits from the given parent and uses the MODEL_VIEW projection; every
	 * other optional attribute is null.
	 */
	private IfcGeometricRepresentationSubContext createIfcGeometricRepresentationSubContext(String pContextIdentifier, String pContextType, IfcGeometricRepresentationContext pParentContext) {
		IfcGeometricRepresentationSubContext representationSubContext = new IfcGeometricRepresentationSubContext();
		representationSubContext.setParameters(new IfcLabel(pContextIdentifier, isDecoded), new IfcLabel(pContextType, isDecoded), null, null, null, null, pParentContext, null, new IfcGeometricProjectionEnum(IfcGeometricProjectionEnum.IfcGeometricProjectionEnum_internal.MODEL_VIEW.name()), null);
		addObject(representationSubContext);
		return representationSubContext;
	}
	
	/**
	 * A three-dimensional context with a precision of 1.0E-5, placed on the current world
	 * coordinate system field.
	 */
	private IfcGeometricRepresentationContext createIfcGeometricRepresentationContext(String pContextType) {
		IfcGeometricRepresentationContext geomRepresentationContext = new IfcGeometricRepresentationContext();
		geomRepresentationContext.setParameters(null, new IfcLabel(pContextType, isDecoded), new IfcDimensionCount(3), new DOUBLE(1.0E-5D), mWorldCoordinateSystem, null);
		addObject(geomRepresentationContext);
		return geomRepresentationContext;
	}

	
	/**
	 * The direction ratios are stored as given, without normalising, and pLength becomes the
	 * vector's magnitude; for example, (0, 0, 2) with length 5 keeps the ratios (0, 0, 2) and a
	 * magnitude of 5.
	 */
	public IfcVector createVector(double pX, double pY, double pZ, double pLength) {
		IfcVector vector = new IfcVector(createDirection3D(pX, pY, pZ), new IfcLengthMeasure(pLength));
		addObject(vector);
		return vector;
	}

	/**
	 * Each direction is a new entity, even for repeated ratios such as (1, 0).
	 */
	public IfcDirection createDirection2D(double x, double y) {
		LIST<DOUBLE> directionRatios = new LIST<DOUBLE>();
		directionRatios.add(new DOUBLE(x));
		directionRatios.add(new DOUBLE(y));
		IfcDirection axis = new IfcDirection();
		axis.setParameters(directionRatios);
		addObject(axis);
		return axis;
	}

	public IfcDirection createDirection3D(double x, double y, double z) {
		LIST<DOUBLE> directionRatios = new LIST<DOUBLE>();
		directionRatios.add(new DOUBLE(x));
		directionRatios.add(new DOUBLE(y));
		directionRatios.add(new DOUBLE(z));
		IfcDirection axis = new IfcDirection();
		axis.setParameters(directionRatios);
		addObject(axis);
		return axis;
	}

	/**
	 * The two coordinates are stored as length measures in x, y order; each call adds a new point.
	 */
	public IfcCartesianPoint createCartesianPoint2D(double x, double y) {
		LIST<IfcLengthMeasure> coordinates = new LIST<IfcLengthMeasure>();
		coordinates.add(new IfcLengthMeasure(x));
		coordinates.add(new IfcLengthMeasure(y));
		IfcCartesianPoint cartesianPoint = new IfcCartesianPoint();
		cartesianPoint.setParameters(coordinates);
		addObject(cartesianPoint);
		return cartesianPoint;
	}
	
	public IfcCartesianPoint createCartesianPoint3D(double x, double y, double z) {
		LIST<IfcLengthMeasure> coordinates = new LIST<IfcLengthMeasure>();
		coordinates.add(new IfcLengthMeasure(x));
		coordinates.add(new IfcLengthMeasure(y));
		coordinates.add(new IfcLengthMeasure(z));
		IfcCartesianPoint cartesianPoint = new IfcCartesianPoint(coordinates);
		addObject(cartesianPoint);
		return cartesianPoint;
	}
	
	/**
	 * Returns a local placement at (pX, pY, pZ) with Z along (0, 0, 1) and X along (1, 0, 0),
	 * relative to pPlacementRelTo.
	 */
	public IfcObjectPlacement createObjectPlacement(double pX, double pY, double pZ, IfcLocalPlacement pPlacementRelTo) {
		// With no parent, a root placement at the origin with no parent of its own is built first.
		// Each such call makes its own new root, so placements built this way never share a
		// parent.
		if(pPlacementRelTo == null) {
			IfcAxis2Placement3D relativePlacement = new IfcAxis2Placement3D();
			relativePlacement.setParameters(createCartesianPoint3D(0.0D, 0.0D, 0.0D), null, null);
			addObject(relativePlacement);
			pPlacementRelTo = new IfcLocalPlacement();
			pPlacementRelTo.setParameters(null, relativePlacement);
			addObject(pPlacementRelTo);
		}
		IfcAxis2Placement3D relativePlacement = new IfcAxis2Placement3D();
		relativePlacement.setParameters(createCartesianPoint3D(pX, pY, pZ), createDirection3D(0.0D, 0.0D, 1.0D), createDirection3D(1.0D, 0.0D, 0.0D));
		addObject(relativePlacement);
		IfcLocalPlacement localPlacement = new IfcLocalPlacement();
		localPlacement.setParameters(pPlacementRelTo, relativePlacement);
		addObject(localPlacement);
		return localPlacement;
	}
		
	/**
	 * Maps the address onto IFC2x3 postal address attributes: firm as internal location, the
	 * address text as the only address line, location as town, ZIP as postal code and the country
	 * ISO code as country. A null address yields null and adds nothing.
	 */
	private IfcPostalAddress createBuildingAddress(AAddress pAddress) {
		if(pAddress != null) {
			LIST<IfcLabel> addressLines = new LIST<IfcLabel>();
			addressLines.add(new IfcLabel(pAddress.getAddress(), isDecoded));
			IfcPostalAddress postalAddress = new IfcPostalAddress();
			postalAddress.setParameters(null, null, null, new IfcLabel(pAddress.getFirm(), isDecoded), addressLines, null, new IfcLabel(pAddress.getLocation(), isDecoded), null, new IfcLabel(pAddress.getZIP(), isDecoded), new IfcLabel(pAddress.getCountryISO(), isDecoded));
			addObject(postalAddress);
			return postalAddress;
		}
		return null;
	}
	
	/**
	 * Wraps the given items in a representation map and returns a product shape
	 * that references this map through a mapped item.
	 */
	public IfcProductDefinitionShape createMappedProductDefinitionShape(Vector3d pDirection, SET<IfcRepresentationItem> pRepresentationItems, IfcRepresentationContext pContextOfItems) {
		// Only the first item that is not an IfcStyledItem decides the type. A faceted Brep gives
		// "Brep", an extruded area solid gives "SweptSolid", any other type leaves null, and the
		// loop ends there. For example, {styled item, extruded solid} yields "SweptSolid". A null
		// set, an empty one or one with only styled items also leaves null.
		String representationType = null;
		if(pRepresentationItems != null && pRepresentationItems.size() > 0) {
			Iterator<IfcRepresentationItem> iterator = pRepresentationItems.iterator();
			while(iterator.hasNext()) {
				IfcRepresentationItem item = iterator.next();
				if(item instanceof IfcStyledItem) {
					//styledItem hat nichts mit Type zu tun, muss deshalb ignoriert werden
					continue;
				}
				else if(item instanceof IfcFacetedBrep) {
					representationType = "Brep";
					break;
				}
				else if(item instanceof IfcExtrudedAreaSolid) {
					representationType = "SweptSolid";
				}
				break;
			}
		}
		
		// The inner representation holds the given items directly; it is wrapped in a map so that
		// products see only the mapped item.
		IfcShapeRepresentation mappedRepresantation = new IfcShapeRepresentation(pContextOfItems, new IfcLabel(mContextIdentifier, isDecoded), new IfcLabel(representationType, isDecoded), pRepresentationItems);
		addObject(mappedRepresantation);
		
		// The lazily created world coordinate system is the origin with default axes, and it
		// serves as the map origin here.
		if(mWorldCoordinateSystem == null) {
			mWorldCoordinateSystem = new IfcAxis2Placement3D();
			mWorldCoordinateSystem.setParameters(createCartesianPoint3D(0.0D, 0.0D, 0.0D), null, null);
			addObject(mWorldCoordinateSystem);
		}
		IfcRepresentationMap representationMap = new IfcRepresentationMap(mWorldCoordinateSystem, mappedRepresantation);
		addObject(representationMap);
		IfcDirection axis1 = null;
		IfcDirection axis2 = null;
		// Null axes, the origin and a scale of 1.0 make the mapping target an identity transform,
		// so the items appear exactly where they are defined.
		IfcCartesianTransformationOperator3D mappingTarget = new IfcCartesianTransformationOperator3D(axis1, axis2, 
				createCartesianPoint3D(0.0D, 0.0D, 0.0D), new DOUBLE(1.0D), null);
		
		addObject(mappingTarget);
		
		IfcMappedItem mappedItem = new IfcMappedItem(representationMap, mappingTarget);
		addObject(mappedItem);
		
		SET<IfcRepresentationItem> mappedItems = new SET<IfcRepresentationItem>();
		mappedItems.add(mappedItem);
		// The outer representation shares the context and the "Body" identifier but has the type
		// "MappedRepresentation"; it is the only representation of the returned shape.
		IfcShapeRepresentation shapeRepresantation = new IfcShapeRepresentation(pContextOfItems, new IfcLabel(mContextIdentifier, isDecoded), new IfcLabel("MappedRepresentation", isDecoded), mappedItems);
		addObject(shapeRepresantation);
		
		LIST<IfcRepresentation> representations = new LIST<IfcRepresentation>();
		representations.add(shapeRepresantation);
		IfcProductDefinitionShape productDefinitionShape = new IfcProductDefinitionShape(null, null, representations);
		addObject(productDefinitionShape);
		return productDefinitionShape;
	}
	
	/**
	 * Creates a named material and an association with a new GUID. The returned set is the same
	 * instance passed as the association's related objects, and it starts empty.
	 */
	public SET<IfcRoot> createMaterial(IfcOwnerHistory pOwnerHistory, String pName) {
		SET<IfcRoot> relatedObjects = new SET<IfcRoot>();
		IfcMaterial material = new IfcMaterial(new IfcLabel(pName, isDecoded));
		addObject(material);
		IfcRelAssociatesMaterial associateMaterial = new IfcRelAssociatesMaterial(new IfcGloballyUniqueId(GuidCompressor.getNewIfcGloballyUniqueId(), isDecoded), pOwnerHistory, null, null, relatedObjects, material);
		addObject(associateMaterial);
		return relatedObjects;
	}
		
	/**
	 * Scales each 0 to 255 channel to a 0 to 1 ratio; for example, red 255 gives 1.0 and green 128
	 * gives about 0.502. Alpha is dropped, and a null colour returns null without adding an
	 * entity.
	 */
	public IfcColourRgb createIfcColour(Color pAwtColor) {
		if(pAwtColor == null) return null;
		IfcColourRgb colour = new IfcColourRgb(null, new IfcNormalisedRatioMeasure((double)pAwtColor.getRed()/255), new IfcNormalisedRatioMeasure((double)pAwtColor.getGreen()/255), new IfcNormalisedRatioMeasure((double)pAwtColor.getBlue()/255));
		addObject(colour);
		return colour;
	}

	public IfcSurfaceStyle createSurfaceStyle(String pName, IfcColourRgb pSurfaceColour) {
		// In IFC2x3 attribute order these arguments set transparency 0.0, diffuse colour 1.0,
		// reflection colour 0.0 and specular highlight exponent 0.0, and leave the reflectance
		// method NOTDEFINED. The remaining colours stay null.
		IfcSurfaceStyleRendering styleRendering = new IfcSurfaceStyleRendering(pSurfaceColour, 
				new IfcNormalisedRatioMeasure(0.0), new IfcNormalisedRatioMeasure(1.0), null, null, 
				new IfcNormalisedRatioMeasure(0.0), null, new IfcSpecularExponent(0.0), 
				new IfcReflectanceMethodEnum(IfcReflectanceMethodEnum.IfcReflectanceMethodEnum_internal.NOTDEFINED.name()));
		addObject(styleRendering);
		SET<IfcSurfaceStyleElementSelect> styles = new SET<IfcSurfaceStyleElementSelect>();
		styles.add(styleRendering);
		// The style applies to the positive side of surfaces only.
		IfcSurfaceStyle surfaceStyle = new IfcSurfaceStyle(new IfcLabel(pName, isDecoded), new IfcSurfaceSide(IfcSurfaceSide.IfcSurfaceSide_internal.POSITIVE.name()), styles);
		addObject(surfaceStyle);
		return surfaceStyle;
	}
	
	/**
	 * Each call builds a new surface style, rendering and assignment, so two items with the same
	 * material name and colour still get separate styles. The styled item itself has no name.
	 */
	public IfcStyledItem createStyledItem(String pMaterial, IfcColourRgb pColour, IfcRepresentationItem pRepresentationItem) {
		SET<IfcPresentationStyleSelect> styles = new SET<IfcPresentationStyleSelect>();
		styles.add(createSurfaceStyle(pMaterial, pColour));
		IfcPresentationStyleAssignment styleAssignment = new IfcPresentationStyleAssignment(styles);
		addObject(styleAssignment);
		SET<IfcPresentationStyleAssignment> styleAssignments = new SET<IfcPresentationStyleAssignment>();
		styleAssignments.add(styleAssignment);
		IfcStyledItem styledItem = new IfcStyledItem(pRepresentationItem, styleAssignments, null);
		addObject(styledItem);
		return styledItem;
	}
	
	/**
	 * Picks the profile by runtime type in the order path, rectangle, ellipse, round rectangle;
	 * any other Shape, or null, yields null.
	 */
	private IfcProfileDef createProfile(Shape pMbhShape) {
		if(pMbhShape instanceof GeneralPath) return createClosedProfile((GeneralPath)pMbhShape);
		if(pMbhShape instanceof Rectangle2D) return createRectangleProfile((Rectangle2D)pMbhShape);
		if(pMbhShape instanceof Ellipse2D) return createCircleProfile((Ellipse2D)pMbhShape);
		if(pMbhShape instanceof RoundRectangle2D) return createRoundRectangleProfile((RoundRectangle2D)pMbhShape);
		return null;
	}

	/**
	 * Turns each spine entry into a circular curve profile placed at its 3D location, and links
	 * consecutive locations with straight polyline segments. So n entries give n cross sections, n
	 * positions and n minus one segments, in the map's iteration order.
	 */
	private IfcSectionedSpine createSpine(MbhExportGeometry.Spine pMbhSpine) {
		LIST<IfcProfileDef> crossSections = new LIST<IfcProfileDef>();
		LIST<IfcAxis2Placement3D> crossSectionPositions = new LIST<IfcAxis2Placement3D>();
		LIST<IfcCompositeCurveSegment> curveSegments = new LIST<IfcCompositeCurveSegment>();
		
		IfcCartesianPoint segmentStartPoint = null;
		IfcCartesianPoint segmentEndPoint = null;
		
		Map<Point3d, Shape> map = pMbhSpine.getShapes();
		for (Map.Entry<Point3d, Shape> entry : map.entrySet()) {
			Point3d location = entry.getKey();
			Shape shape = entry.getValue();
			// Every shape in the spine must be an Ellipse2D, or the cast throws
			// ClassCastException.
			Ellipse2D ellipse = (Ellipse2D)shape;
			IfcAxis2Placement2D axis = new IfcAxis2Placement2D(createCartesianPoint2D(location.x, location.y), null);
			addObject(axis);
			// The radius is half the ellipse width; the height is ignored.
			IfcCircle circle = new IfcCircle(axis, new IfcPositiveLengthMeasure(ellipse.getWidth()/2));
			addObject(circle);
			IfcArbitraryClosedProfileDef profile = new IfcArbitraryClosedProfileDef();
			// CURVE marks the profile as its boundary curve rather than an area.
			profile.setParameters(new IfcProfileTypeEnum(IfcProfileTypeEnum.IfcProfileTypeEnum_internal.CURVE.name()), null, circle);
			addObject(profile);
			crossSections.add(profile);
			
			IfcAxis2Placement3D position = new IfcAxis2Placement3D();
			position.setParameters(createCartesianPoint3D(location.x, location.y, location.z), null, null);
			addObject(position);
			crossSectionPositions.add(position);
			
			// The first location only starts the chain; each later one closes a segment from the
			// previous point and becomes the next start. For example, with three locations A, B
			// and C, two segments A-B and B-C are built. A single entry yields a composite curve
			// with no segments.
			if(segmentStartPoint == null) {
				segmentStartPoint = createCartesianPoint3D(location.x, location.y, location.z);
			}
			else {
				segmentEndPoint = createCartesianPoint3D(location.x, location.y, location.z);
				LIST<IfcCartesianPoint> line = new LIST<IfcCartesianPoint>();
				line.add(segmentStartPoint);
				line.add(segmentEndPoint);
				IfcPolyline parentCurve = new IfcPolyline(line);
				addObject(parentCurve);
				// Segments join continuously with the same gradient and keep their curve's own
				// sense (true).
				IfcCompositeCurveSegment curveSegment = new IfcCompositeCurveSegment(new IfcTransitionCode(IfcTransitionCode.IfcTransitionCode_internal.CONTSAMEGRADIENT.name()), new BOOLEAN(true), parentCurve);
				addObject(curveSegment);
				curveSegments.add(curveSegment);
				// Prints each segment's endpoints to standard output on every call.
				System.out.println("Mbh2IfcWrapper.GeometryDAO.addCrossSection() addCurve: " + segmentStartPoint.getCoordinates() + " end:" + segmentEndPoint.getCoordinates());
				
				segmentStartPoint = segmentEndPoint;
			}
		}
		// The spine curve is marked as not self-intersecting.
		IfcCompositeCurve spineCurve = new IfcCompositeCurve(curveSegments, new IfcLogical(false));
		addObject(spineCurve);
		IfcSectionedSpine spine = new IfcSectionedSpine(spineCurve, crossSections, crossSectionPositions);
		addObject(spine);
		return spine;
	}
	
	/**
	 * Builds a face with exactly one outer bound, the given polygon as a poly loop, with its
	 * orientation kept as given.
	 */
	public IfcFace createFace(LIST<IfcCartesianPoint> pPolygon) {
		IfcPolyLoop bound = new IfcPolyLoop(pPolygon);
		addObject(bound);
		IfcFaceOuterBound faceBound = new IfcFaceOuterBound(bound, new BOOLEAN(true));
		addObject(faceBound);
		
		SET<IfcFaceBound> bounds = new SET<IfcFaceBound>();
		bounds.add(faceBound);
		IfcFace face = new IfcFace(bounds);
		addObject(face);
		return face;
	}
	
	/**
	 * Create Circle Profile. Mbh-Profiles are defined in world coordinates (mirrored in y-Axis!)
	 */
	public IfcCircleProfileDef createCircleProfile(Ellipse2D pEllipse) {
		// The centre's y is negated to mirror the profile; the radius is half the width, so an
		// ellipse centred at (10, 20) with width 6 becomes a circle at (10, -20) with radius 3.
		IfcAxis2Placement2D axis = new IfcAxis2Placement2D(createCartesianPoint2D(pEllipse.getCenterX(), -pEllipse.getCenterY()), null);
		addObject(axis);
		IfcCircleProfileDef profile = new IfcCircleProfileDef(new IfcProfileTypeEnum(IfcProfileTypeEnum.IfcProfileTypeEnum_internal.AREA.name()), null, axis, new IfcPositiveLengthMeasure(pEllipse.getWidth()/2));
		addObject(profile);
		return profile;
	}
	
	/**
	 * Create Rectangle Profile. Mbh-Profiles are defined in world coordinates (mirrored in y-Axis!)
	 * @param pRect Rectangle in MbhCoordinates
	 * @return Rectangle in IFC-Coordinates. Mirrored at y-Axes!
	 */
	private IfcRectangleProfileDef createRectangleProfile(Rectangle2D pRect) {
		// The rectangle is placed by its centre with the y mirrored and the x axis as reference
		// direction; width and height pass through unchanged. A rectangle at (0, 0) of size 4 by 2
		// is centred at (2, -1).
		IfcAxis2Placement2D axis = new IfcAxis2Placement2D(createCartesianPoint2D(pRect.getCenterX(), -pRect.getCenterY()), createDirection2D(1.0, 0.0));
		addObject(axis);
		IfcRectangleProfileDef profile = new IfcRectangleProfileDef(new IfcProfileTypeEnum(IfcProfileTypeEnum.IfcProfileTypeEnum_internal.AREA.name()), null, axis, new IfcPositiveLengthMeasure(pRect.getWidth()), new IfcPositiveLengthMeasure(pRect.getHeight()));
		addObject(profile);
		return profile;
	}
	
	/**
	 * Mbh-Profiles are defined in world coordinates (mirrored in y-Axis!)
	 */
	private IfcArbitraryClosedProfileDef createClosedProfile(GeneralPath pPath) {
		LIST<IfcCartesianPoint> points = new LIST<IfcCartesianPoint>();
		// Only move-to and line-to points are kept. Curve segments are dropped entirely, so
		// quadratic and cubic edges collapse to their neighbouring vertices, and close markers add
		// nothing. Several subpaths end up in one polyline.
		PathIterator pathIterator = pPath.getPathIterator(null);
		// currentSegment overwrites this array in place on each step, which is why the first
		// vertex is cloned rather than referenced.
		float[] segment = new float[6];
		float[] firstSegment = null;
		while(!pathIterator.isDone()) {
			int type = pathIterator.currentSegment(segment);
			// mirror by y-coordinate
			if(type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_LINETO) {
				// Points are 3D with z = 0 even though the profile is planar.
				points.add(createCartesianPoint3D(segment[0], -segment[1], 0.0D));
				if(firstSegment == null) firstSegment = segment.clone();
			}
			pathIterator.next();
		}
		// close Polygon
		if(firstSegment != null) points.add(createCartesianPoint3D(firstSegment[0], -firstSegment[1], 0.0D));
		
		IfcPolyline polyline = new IfcPolyline(points);
		addObject(polyline);
		
		IfcArbitraryClosedProfileDef profile = new IfcArbitraryClosedProfileDef();
		profile.setParameters(new IfcProfileTypeEnum(IfcProfileTypeEnum.IfcProfileTypeEnum_internal.AREA.name()), null, polyline);
		addObject(profile);
		return profile;
	}
	
	/**
	 * Mbh-Profiles are defined in world coordinates (mirrored in y-Axis!)
	 */
	private IfcArbitraryClosedProfileDef createRoundRectangleProfile(RoundRectangle2D pRoundRect) {
		// The outline is centred on the origin, so the rectangle's x and y are ignored, and the
		// arc height is ignored in favour of the arc width.
		LIST<IfcCartesianPoint> points = new LIST<IfcCartesianPoint>();
		// arcWidth is diameter
		double arcWidth = pRoundRect.getArcWidth();
		double radius = arcWidth / 2.0;
		double lengthOfLineX = pRoundRect.getWidth() / 2.0 - radius;
		double lengthOfLineY = pRoundRect.getHeight() / 2.0 - radius;
		// Each quarter arc is sampled every 10 degrees, end angle included, so four arcs of 10
		// points plus the closing point give 41 vertices. The straight edges come from the gaps
		// between adjacent arc ends. For width 10, height 6 and arc width 2, the radius is 1 and
		// the arc centres are at (±4, ±2), so the first arc runs from (5, -2) to (4, -3) after
		// mirroring.
		circle2Path(lengthOfLineX, lengthOfLineY, radius, 0, 90, points);
		circle2Path(-lengthOfLineX, lengthOfLineY, radius, 90, 180, points);
		circle2Path(-lengthOfLineX, -lengthOfLineY, radius, 180, 270, points);
		circle2Path(lengthOfLineX, -lengthOfLineY, radius, 270, 360, points);
		//Polygon schliessen
		IfcCartesianPoint firstPoint = points.get(0);
		points.add(firstPoint);
		
		IfcPolyline polyline = new IfcPolyline(points);
		addObject(polyline);
		
		IfcArbitraryClosedProfileDef profile = new IfcArbitraryClosedProfileDef();
		profile.setParameters(new IfcProfileTypeEnum(IfcProfileTypeEnum.IfcProfileTypeEnum_internal.AREA.name()), null, polyline);
		addObject(profile);
		return profile;
	}
	
	/**
	 * 
	 * @param pX center point of circle x
	 * @param pY center point of circle y
	 * @param pRadius Radius in x- and y-Coordinate
	 * @param pStartAngle in degree
	 * @param pEndAngle in degree
	 * @param pPoints for adding new Points
	 */
	private void circle2Path(double pX, double pY, double pRadius, int pStartAngle, int pEndAngle, LIST<IfcCartesianPoint> pPoints) {
		// Appends points from the start angle to the end angle in 10-degree steps, end included
		// only when the span is a multiple of 10. Each point's y is negated after it is computed,
		// so the arcs mirror like every other profile here.
		double x,y;
		for(int angle=pStartAngle; angle<=pEndAngle; angle+=10) {
			double angleRad = Math.toRadians(angle);
			x = pX + pRadius * Math.cos(angleRad);
			y = pY + pRadius * Math.sin(angleRad);
			// mirror by y-coordinate
			pPoints.add(createCartesianPoint3D(x, -y, 0.0D));
		}
	}
}
