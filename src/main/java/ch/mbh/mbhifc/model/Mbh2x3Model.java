/*
 * Builds an IFC2x3 building model inside a wrapped IfcModel. Each create method constructs
 * entities, registers every one it makes with the model and returns the result for the caller to
 * link. Callers must run createWorldCoordinateSystem, createIfcOwnerHistory and setMbhProject
 * before createIfcProject, and createIfcProject before createBuildingStoreys. Those later methods
 * read the world coordinate system, owner history, project, root context and building that the
 * earlier calls store in fields. createGeometry turns an exported shape into a GeometryDAO, which
 * createProductDefinitionShape and the mapped-shape methods then wrap into representations. The
 * draw list parser fills each storey with products and calls back into these factory methods.
 */
package ch.mbh.mbhifc.model;

import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.mbh.mbhifc.dao.MbhApplication;
import ch.mbh.mbhifc.dao.MbhProject;
import ch.mbh.mbhifc.exporter.dao.BuildingStoreyDAO;
import ch.mbh.mbhifc.ifc2x3product.Mbh2x3Anchor;
import ch.mbh.mbhifc.ifc2x3product.Mbh2x3Beam;
import ch.mbh.mbhifc.ifc2x3product.Mbh2x3DrawListParser;
import ch.mbh.mbhifc.ifc2x3product.Mbh2x3Flat;
import ch.mbh.mbhifc.ifc2x3product.Mbh2x3MountingSteel;
import ch.mbh.mbhifc.ifc2x3product.Mbh2x3UNP;
import ch.mbh.mbhifc.ifc2x3product.Mbh2x3Wrapper.GeometryDAO;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcChangeActionEnum.IfcChangeActionEnum_internal;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcElementCompositionEnum.IfcElementCompositionEnum_internal;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcGeometricProjectionEnum.IfcGeometricProjectionEnum_internal;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcProfileTypeEnum.IfcProfileTypeEnum_internal;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcReflectanceMethodEnum.IfcReflectanceMethodEnum_internal;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcSIPrefix.IfcSIPrefix_internal;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcSIUnitName.IfcSIUnitName_internal;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcSurfaceSide.IfcSurfaceSide_internal;
import com.apstex.ifc2x3toolbox.ifc2x3.IfcUnitEnum.IfcUnitEnum_internal;
import com.apstex.ifctoolbox.ifc.IfcApplication;
import com.apstex.ifctoolbox.ifc.IfcArbitraryClosedProfileDef;
import com.apstex.ifctoolbox.ifc.IfcAxis2Placement;
import com.apstex.ifctoolbox.ifc.IfcAxis2Placement2D;
import com.apstex.ifctoolbox.ifc.IfcAxis2Placement3D;
import com.apstex.ifctoolbox.ifc.IfcBoolean;
import com.apstex.ifctoolbox.ifc.IfcBuilding;
import com.apstex.ifctoolbox.ifc.IfcBuildingStorey;
import com.apstex.ifctoolbox.ifc.IfcCartesianPoint;
import com.apstex.ifctoolbox.ifc.IfcCartesianTransformationOperator;
import com.apstex.ifctoolbox.ifc.IfcCartesianTransformationOperator3D;
import com.apstex.ifctoolbox.ifc.IfcChangeActionEnum;
import com.apstex.ifctoolbox.ifc.IfcCircleProfileDef;
import com.apstex.ifctoolbox.ifc.IfcColourRgb;
import com.apstex.ifctoolbox.ifc.IfcCurve;
import com.apstex.ifctoolbox.ifc.IfcDimensionCount;
import com.apstex.ifctoolbox.ifc.IfcDimensionalExponents;
import com.apstex.ifctoolbox.ifc.IfcDirection;
import com.apstex.ifctoolbox.ifc.IfcElementCompositionEnum;
import com.apstex.ifctoolbox.ifc.IfcExtrudedAreaSolid;
import com.apstex.ifctoolbox.ifc.IfcFace;
import com.apstex.ifctoolbox.ifc.IfcFaceBound;
import com.apstex.ifctoolbox.ifc.IfcFaceOuterBound;
import com.apstex.ifctoolbox.ifc.IfcFacetedBrep;
import com.apstex.ifctoolbox.ifc.IfcGeometricProjectionEnum;
import com.apstex.ifctoolbox.ifc.IfcGeometricRepresentationContext;
import com.apstex.ifctoolbox.ifc.IfcGeometricRepresentationItem;
import com.apstex.ifctoolbox.ifc.IfcGeometricRepresentationSubContext;
import com.apstex.ifctoolbox.ifc.IfcGloballyUniqueId;
import com.apstex.ifctoolbox.ifc.IfcIdentifier;
import com.apstex.ifctoolbox.ifc.IfcLabel;
import com.apstex.ifctoolbox.ifc.IfcLengthMeasure;
import com.apstex.ifctoolbox.ifc.IfcLocalPlacement;
import com.apstex.ifctoolbox.ifc.IfcLoop;
import com.apstex.ifctoolbox.ifc.IfcMappedItem;
import com.apstex.ifctoolbox.ifc.IfcNormalisedRatioMeasure;
import com.apstex.ifctoolbox.ifc.IfcObjectDefinition;
import com.apstex.ifctoolbox.ifc.IfcObjectPlacement;
import com.apstex.ifctoolbox.ifc.IfcOrganization;
import com.apstex.ifctoolbox.ifc.IfcOwnerHistory;
import com.apstex.ifctoolbox.ifc.IfcParameterValue;
import com.apstex.ifctoolbox.ifc.IfcPerson;
import com.apstex.ifctoolbox.ifc.IfcPersonAndOrganization;
import com.apstex.ifctoolbox.ifc.IfcPolyLoop;
import com.apstex.ifctoolbox.ifc.IfcPolyline;
import com.apstex.ifctoolbox.ifc.IfcPositiveLengthMeasure;
import com.apstex.ifctoolbox.ifc.IfcPostalAddress;
import com.apstex.ifctoolbox.ifc.IfcPresentationStyleAssignment;
import com.apstex.ifctoolbox.ifc.IfcPresentationStyleSelect;
import com.apstex.ifctoolbox.ifc.IfcProductDefinitionShape;
import com.apstex.ifctoolbox.ifc.IfcProfileDef;
import com.apstex.ifctoolbox.ifc.IfcProfileTypeEnum;
import com.apstex.ifctoolbox.ifc.IfcProject;
import com.apstex.ifctoolbox.ifc.IfcReal;
import com.apstex.ifctoolbox.ifc.IfcRectangleProfileDef;
import com.apstex.ifctoolbox.ifc.IfcReflectanceMethodEnum;
import com.apstex.ifctoolbox.ifc.IfcRelAggregates;
import com.apstex.ifctoolbox.ifc.IfcRelContainedInSpatialStructure;
import com.apstex.ifctoolbox.ifc.IfcRepresentation;
import com.apstex.ifctoolbox.ifc.IfcRepresentationContext;
import com.apstex.ifctoolbox.ifc.IfcRepresentationItem;
import com.apstex.ifctoolbox.ifc.IfcRepresentationMap;
import com.apstex.ifctoolbox.ifc.IfcSIPrefix;
import com.apstex.ifctoolbox.ifc.IfcSIUnit;
import com.apstex.ifctoolbox.ifc.IfcSIUnitName;
import com.apstex.ifctoolbox.ifc.IfcShapeRepresentation;
import com.apstex.ifctoolbox.ifc.IfcSpatialStructureElement;
import com.apstex.ifctoolbox.ifc.IfcSpecularExponent;
import com.apstex.ifctoolbox.ifc.IfcStyledItem;
import com.apstex.ifctoolbox.ifc.IfcSurfaceSide;
import com.apstex.ifctoolbox.ifc.IfcSurfaceStyle;
import com.apstex.ifctoolbox.ifc.IfcSurfaceStyleElementSelect;
import com.apstex.ifctoolbox.ifc.IfcSurfaceStyleRendering;
import com.apstex.ifctoolbox.ifc.IfcSweptDiskSolid;
import com.apstex.ifctoolbox.ifc.IfcText;
import com.apstex.ifctoolbox.ifc.IfcTimeStamp;
import com.apstex.ifctoolbox.ifc.IfcUnit;
import com.apstex.ifctoolbox.ifc.IfcUnitAssignment;
import com.apstex.ifctoolbox.ifc.IfcUnitEnum;
import com.apstex.ifctoolbox.ifc.IfcVector;
import com.apstex.ifctoolbox.ifcmodel.IfcModel;
import com.apstex.javax.media.j3d.Transform3D;
import com.apstex.javax.vecmath.Point3d;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.INTEGER;
import com.apstex.step.core.LIST;
import com.apstex.step.core.SET;
import com.apstex.step.guidcompressor.GuidCompressor;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Iterator;
import java.util.Map;

import javafx.collections.ObservableList;

import javax.vecmath.Vector3d;

public class Mbh2x3Model {
	
	/**
	 * Target model that receives every entity built here; all create methods add to it, so
	 * entities only appear in the output once they pass through this instance.
	 */
	private IfcModel mIfcModel = null;
	/**
	 * Flag handed unchanged to every IfcLabel, IfcText, IfcIdentifier and IfcGloballyUniqueId this
	 * class builds, so all strings in the model are constructed the same way.
	 */
	private boolean mDecoded = false;
	/**
	 * Supplies project name, description, phase, building name, address and the storey list;
	 * createIfcProject and createBuildingStoreys dereference it, so it must be set before they
	 * run.
	 */
	private MbhProject mMbhProject = null;
	private Mbh2x3DrawListParser mDrawListParser = null;
	/**
	 * Origin placement set by createWorldCoordinateSystem and reused by the root representation
	 * context and by every representation map from createMappedProductDefinitionShape; it stays
	 * null until that method runs.
	 */
	private IfcAxis2Placement3D mWorldCoordinateSystem = null;
	/**
	 * Set by createIfcOwnerHistory and attached to the project, building, storeys and every
	 * relationship built afterwards; calling that method again replaces it only for entities
	 * created later.
	 */
	private IfcOwnerHistory mIfcOwnerHistory = null;
	/**
	 * Created by createIfcProject and used by createBuildingStoreys as the parent of all storeys.
	 */
	private IfcBuilding mIfcBuilding = null;
	/**
	 * Root 3D context created by createIfcProject; createBuildingStoreys hangs its model-view
	 * sub-context under it.
	 */
	private IfcGeometricRepresentationContext mGeometricRepresentationContext = null;
	/**
	 * Used as the identifier label of the storey sub-context and of every mapped or swept
	 * representation built here.
	 */
	private String mContextIdentifier = null;
	private String mContextType = null;
	
	/**
	 * Builds the parser here so each model instance has its own, which createBuildingStorey later
	 * uses to turn project nodes into products.
	 */
	public Mbh2x3Model(IfcModel pIfcModel, String pContextIdentifier, String pContextType, boolean pDecoded) {
		mIfcModel = pIfcModel;
		mContextIdentifier = pContextIdentifier;
		mContextType = pContextType; 
		mDecoded = pDecoded;
		mDrawListParser = new Mbh2x3DrawListParser();
	}
	
	public void setMbhProject(MbhProject pMbhProject) {
		mMbhProject = pMbhProject;
	}
	
	public MbhProject getMbhProject() {
		return mMbhProject;
	}
	
	/**
	 * Lets helper classes register entities they build themselves, so they end up in the same
	 * model as everything created here.
	 */
	public void addObject(ClassInterface pObject) {
		mIfcModel.addObject(pObject);
	}
	
	/**
	 * Only the location is given; axis and reference direction stay null, which in IFC means the
	 * default Z axis and X reference direction.
	 */
	public void createWorldCoordinateSystem() {
		IfcCartesianPoint cartesianPoint = createCartesianPoint3D(0.0, 0.0, 0.0);
		mWorldCoordinateSystem = new IfcAxis2Placement3D.Ifc2x3.Instance(cartesianPoint, null, null);
		mIfcModel.addObject(mWorldCoordinateSystem);
	}
	
	/**
	 * Each call creates and registers a new point, even for equal coordinates; no points are
	 * shared or cached.
	 */
	public IfcCartesianPoint createCartesianPoint2D(double x, double y) {
		LIST<IfcLengthMeasure> coordinates = new LIST();
		coordinates.add(new IfcLengthMeasure.Ifc2x3(x));
		coordinates.add(new IfcLengthMeasure.Ifc2x3(y));
		IfcCartesianPoint cartesianPoint = new IfcCartesianPoint.Ifc2x3.Instance(coordinates);
		mIfcModel.addObject((ClassInterface)cartesianPoint);
		return cartesianPoint;
	}
	
	
	/**
	 * The transform is applied to the point, translation included, before the IFC point is built;
	 * with a null transform the coordinates pass through unchanged.
	 */
	public IfcCartesianPoint createCartesianPoint3D(double x, double y, double z, Transform3D pTransform) {
		if (pTransform != null) {
			Point3d point = new Point3d(x,y,z);
			pTransform.transform(point);
			return createCartesianPoint3D(point.x,point.y,point.z);
		} else {
			return createCartesianPoint3D(x,y,z);
		}
	}
	
	public IfcCartesianPoint createCartesianPoint3D(double x, double y, double z) {
		LIST<IfcLengthMeasure> coordinates = new LIST();
		coordinates.add(new IfcLengthMeasure.Ifc2x3(x));
		coordinates.add(new IfcLengthMeasure.Ifc2x3(y));
		coordinates.add(new IfcLengthMeasure.Ifc2x3(z));
		IfcCartesianPoint cartesianPoint = new IfcCartesianPoint.Ifc2x3.Instance(coordinates);
		mIfcModel.addObject((ClassInterface)cartesianPoint);
		return cartesianPoint;
	}
	
	
	/**
	 * Ratios are stored as given and are not normalised; a call with (0, 0) still produces a
	 * direction entity.
	 */
	public IfcDirection createDirection2D(double x, double y) {
		LIST<IfcReal> directionRatios = new LIST();
		directionRatios.add(new IfcReal.Ifc2x3(x));
		directionRatios.add(new IfcReal.Ifc2x3(y));
		IfcDirection axis = new IfcDirection.Ifc2x3.Instance(directionRatios);
		mIfcModel.addObject((ClassInterface)axis);
		return axis;
	}
	
	public IfcDirection createDirection3D(double x, double y, double z) {
		LIST<IfcReal> directionRatios = new LIST();
		directionRatios.add(new IfcReal.Ifc2x3(x));
		directionRatios.add(new IfcReal.Ifc2x3(y));
		directionRatios.add(new IfcReal.Ifc2x3(z));
		IfcDirection axis = new IfcDirection.Ifc2x3.Instance(directionRatios);
		mIfcModel.addObject((ClassInterface)axis);
		return axis;
	}
	
	
	/**
	 * Declares a single SI length unit of millimetres, so every length written elsewhere in this
	 * class, such as the 5.0 sweep radius, is read in mm. The dimensional exponents are all zero,
	 * as built on the line below.
	 */
	public IfcUnitAssignment createUnitAssignment() {
		IfcDimensionalExponents dimensionalExponents = new IfcDimensionalExponents.Ifc2x3.Instance(new INTEGER(0), new INTEGER(0), new INTEGER(0), new INTEGER(0), new INTEGER(0), new INTEGER(0), new INTEGER(0));
		mIfcModel.addObject((ClassInterface)dimensionalExponents);
		IfcSIUnit.Ifc2x3.Instance instance = new IfcSIUnit.Ifc2x3.Instance(dimensionalExponents, 
				new IfcUnitEnum.Ifc2x3(IfcUnitEnum_internal.LENGTHUNIT.name()), 
				new IfcSIPrefix.Ifc2x3(IfcSIPrefix_internal.MILLI.name()), 
				new IfcSIUnitName.Ifc2x3(IfcSIUnitName_internal.METRE.name()));
		mIfcModel.addObject(instance);
		SET<IfcUnit> units = new SET<IfcUnit>();
		units.add((IfcUnit)instance);
		IfcUnitAssignment unitAssignment = new IfcUnitAssignment.Ifc2x3.Instance(units);
		mIfcModel.addObject((ClassInterface)unitAssignment);
		return unitAssignment;
	}
	
	/**
	 * Wraps the point list in a poly loop, makes it the single outer bound with orientation true,
	 * and returns a face with no inner bounds; the caller supplies the points in order.
	 */
	public IfcFace createFace(LIST<IfcCartesianPoint> polygon) {
		IfcPolyLoop.Ifc2x3.Instance instance = new IfcPolyLoop.Ifc2x3.Instance(polygon);
		mIfcModel.addObject(instance);
		IfcFaceOuterBound.Ifc2x3.Instance instance1 = new IfcFaceOuterBound.Ifc2x3.Instance((IfcLoop)instance, new IfcBoolean.Ifc2x3(true));
		mIfcModel.addObject(instance1);
		SET<IfcFaceBound> bounds = new SET<IfcFaceBound>();
		bounds.add((IfcFaceBound)instance1);
		IfcFace face = new IfcFace.Ifc2x3.Instance(bounds);
		mIfcModel.addObject((ClassInterface)face);
		return face;
	}
	
	
	/**
	 * Builds the owner chain person and organisation, application developer, application,
	 * person-and-organisation, then the owner history. It stores the result in mIfcOwnerHistory
	 * for every entity created later.
	 */
	public IfcOwnerHistory createIfcOwnerHistory(String pFamilyName, String pGivenName, String pOrganisation, MbhApplication pApplication) {
		IfcPerson.Ifc2x3.Instance instance = new IfcPerson.Ifc2x3.Instance(null, 
				new IfcLabel.Ifc2x3(pFamilyName, mDecoded), 
				new IfcLabel.Ifc2x3(pGivenName, mDecoded), null, null, null, null, null);
		mIfcModel.addObject(instance);
		IfcOrganization organisation = new IfcOrganization.Ifc2x3.Instance(null, 
				new IfcLabel.Ifc2x3(pOrganisation, mDecoded), null, null, null);
		mIfcModel.addObject((ClassInterface)organisation);
		// The developer label stays null when the application names no developer organisation; the
		// developer organisation entity is still created and linked to the application.
		IfcLabel developerOrganisation = null;
		if (pApplication.getDeveloperOrganisation() != null) {
			developerOrganisation = new IfcLabel.Ifc2x3(pApplication.getDeveloperOrganisation(), mDecoded);
		}
		IfcOrganization applicationDeveloper = new IfcOrganization.Ifc2x3.Instance(null,
				developerOrganisation, null, null, null);
		mIfcModel.addObject((ClassInterface)applicationDeveloper);
		IfcApplication application = new IfcApplication.Ifc2x3.Instance(applicationDeveloper,
				new IfcLabel.Ifc2x3(pApplication.getVersion(), mDecoded),
				new IfcLabel.Ifc2x3(pApplication.getFullName(), mDecoded),
				new IfcIdentifier.Ifc2x3(pApplication.getIdentifier(), mDecoded));
		mIfcModel.addObject((ClassInterface)application);
		IfcPersonAndOrganization owningUser = new IfcPersonAndOrganization.Ifc2x3.Instance((IfcPerson)instance, organisation, null);
		mIfcModel.addObject((ClassInterface)owningUser);
		// Change action ADDED plus a creation time in whole seconds since the epoch; dividing
		// milliseconds by 1000 and casting to int gives a value that fits IfcTimeStamp.
		IfcOwnerHistory ownerHistory = new IfcOwnerHistory.Ifc2x3.Instance(owningUser, application,null,
				new IfcChangeActionEnum.Ifc2x3(IfcChangeActionEnum_internal.ADDED.name()),
				null, null, null,
				new IfcTimeStamp.Ifc2x3((int)(System.currentTimeMillis()/1000)));
		mIfcModel.addObject((ClassInterface)ownerHistory);
		mIfcOwnerHistory = ownerHistory;
		return ownerHistory;
	}
	
	
	/**
	 * Root context for 3D model geometry: dimension count 3, precision 1E-5, placed at
	 * mWorldCoordinateSystem, so createWorldCoordinateSystem must have run or the context gets a
	 * null origin.
	 */
	private IfcGeometricRepresentationContext createIfcGeometricRepresentationContext(String pContextType) {
		IfcGeometricRepresentationContext geomRepresentationContext = new IfcGeometricRepresentationContext.Ifc2x3.Instance(null, new IfcLabel.Ifc2x3(pContextType, mDecoded), 
				new IfcDimensionCount.Ifc2x3(3), new IfcReal.Ifc2x3(1E-5), (IfcAxis2Placement)mWorldCoordinateSystem, null);
		mIfcModel.addObject((ClassInterface)geomRepresentationContext);
		return geomRepresentationContext;
	}
	
	/**
	 * Sub-context for the model view under the given parent. createBuildingStoreys passes it to
	 * the draw list parser as the context for every product representation.
	 */
	private IfcGeometricRepresentationSubContext createIfcGeometricRepresentationSubContext(String pContextIdentifier,
			String pContextType, IfcGeometricRepresentationContext pParentContext) {
		IfcGeometricRepresentationSubContext representationSubContext = new IfcGeometricRepresentationSubContext.Ifc2x3.Instance(new IfcLabel.Ifc2x3(pContextIdentifier, mDecoded), 
				new IfcLabel.Ifc2x3(pContextType, mDecoded), null,
				null, null, 
				null, pParentContext, 
				null, new IfcGeometricProjectionEnum.Ifc2x3(IfcGeometricProjectionEnum_internal.MODEL_VIEW.name()), 
				null);
		mIfcModel.addObject((ClassInterface)representationSubContext);
		return representationSubContext;
	}
	
	/**
	 * Scales each 0..255 AWT channel to a 0..1 ratio, for example red 128 gives 128/255 ≈ 0.502; a
	 * null colour yields null and nothing is added to the model.
	 */
	public IfcColourRgb createIfcColour(Color pAwtColor) {
		if (pAwtColor == null)
			return null;
		IfcColourRgb colour = new IfcColourRgb.Ifc2x3.Instance(null, new IfcNormalisedRatioMeasure.Ifc2x3((double)pAwtColor.getRed()/(double)255), 
					new IfcNormalisedRatioMeasure.Ifc2x3((double)pAwtColor.getGreen()/(double)255), 
					new IfcNormalisedRatioMeasure.Ifc2x3((double)pAwtColor.getBlue()/(double)255));
		mIfcModel.addObject((ClassInterface)colour);
		return colour;
	}
	
	/**
	 * Maps the address to firm as internal location, one address line, town, postal code and
	 * country; with no address the building is created without one.
	 */
	private IfcPostalAddress createBuildingAddress(AAddress pAddress) {
		if (pAddress != null) {
			LIST<IfcLabel> addressLines = new LIST<IfcLabel>();
			addressLines.add(new IfcLabel.Ifc2x3(pAddress.getAddress(), mDecoded));
			
			IfcPostalAddress postalAddress = new IfcPostalAddress.Ifc2x3.Instance(
					null, null, null,
					new IfcLabel.Ifc2x3(pAddress.getFirm(), mDecoded),
					addressLines,
					null,
					new IfcLabel.Ifc2x3(pAddress.getLocation(), mDecoded),
					null,
					new IfcLabel.Ifc2x3(pAddress.getZIP(), mDecoded),
					new IfcLabel.Ifc2x3(pAddress.getCountryISO(), mDecoded));
			mIfcModel.addObject((ClassInterface)postalAddress);
			return postalAddress;
		} else {
			return null;
		}
	}
	
	/**
	 * Builds a named surface style with the given colour, wraps it in a presentation style
	 * assignment and returns the styled item pointing at pRepresentationItem. The caller adds that
	 * styled item to its items next to the geometry.
	 */
	public IfcRepresentationItem createStyledItem(String pMaterial, IfcColourRgb pColour, IfcRepresentationItem pRepresentationItem) {
		SET<IfcPresentationStyleSelect> styles = new SET<IfcPresentationStyleSelect>();
		styles.add((IfcPresentationStyleSelect)createSurfaceStyle(pMaterial, pColour));
		IfcPresentationStyleAssignment.Ifc2x3.Instance instance = new IfcPresentationStyleAssignment.Ifc2x3.Instance(styles);
		this.addObject(instance);
		SET<IfcPresentationStyleAssignment> styleAssignments = new SET<IfcPresentationStyleAssignment>();
		styleAssignments.add(instance);
		IfcStyledItem.Ifc2x3.Instance instance1 = new IfcStyledItem.Ifc2x3.Instance(pRepresentationItem, styleAssignments, null);
		mIfcModel.addObject(instance1);
		return (IfcRepresentationItem)instance1;
	}
	/**
	 * Single rendering style on the positive side: surface colour as given, transparency 0,
	 * diffuse factor 1.0, reflection 0, specular exponent 0 and reflectance method NOTDEFINED.
	 */
	private IfcSurfaceStyle createSurfaceStyle(String pName,
			IfcColourRgb pSurfaceColour) {
		IfcSurfaceStyleRendering.Ifc2x3.Instance instance =	new IfcSurfaceStyleRendering.Ifc2x3.Instance(
				pSurfaceColour,
				new IfcNormalisedRatioMeasure.Ifc2x3(0.0),
				new IfcNormalisedRatioMeasure.Ifc2x3(1.0),
				null,
				null,
				new IfcNormalisedRatioMeasure.Ifc2x3(0.0),
				null,
				new IfcSpecularExponent.Ifc2x3(0.0),
				new IfcReflectanceMethodEnum.Ifc2x3(IfcReflectanceMethodEnum_internal.NOTDEFINED.name()));
		mIfcModel.addObject(instance);
		
		SET<IfcSurfaceStyleElementSelect> styles = new SET<IfcSurfaceStyleElementSelect>();
		styles.add((IfcSurfaceStyleElementSelect)instance);
		
		IfcSurfaceStyle surfaceStyle = new IfcSurfaceStyle.Ifc2x3.Instance(
				new IfcLabel.Ifc2x3(pName, mDecoded),
				new IfcSurfaceSide.Ifc2x3(IfcSurfaceSide_internal.POSITIVE.name()), 
				styles);
		
		mIfcModel.addObject((ClassInterface)surfaceStyle);
		return surfaceStyle;
	}
	
	
	/**
	 * With a null parent a new root local placement at the origin is created on every call, so
	 * placements built this way share no common parent entity.
	 */
	public IfcObjectPlacement createObjectPlacement(double pX, double pY, double pZ, IfcLocalPlacement pPlacementRelTo) {
		IfcObjectPlacement placementRelTo = (IfcObjectPlacement)pPlacementRelTo;
		if (pPlacementRelTo == null) {
			IfcAxis2Placement3D relativePlacement = new IfcAxis2Placement3D.Ifc2x3.Instance(createCartesianPoint3D(0.0, 0.0, 0.0), null, null);
			mIfcModel.addObject(relativePlacement);
			placementRelTo = new IfcLocalPlacement.Ifc2x3.Instance(null, (IfcAxis2Placement)relativePlacement);
			mIfcModel.addObject((ClassInterface)placementRelTo);
		}
		// Every placement gets its own new location point, Z axis (0,0,1) and X reference
		// direction (0,0,1)-perpendicular (1,0,0), so there is no rotation relative to the parent.
		IfcAxis2Placement3D relativePlacement = new IfcAxis2Placement3D.Ifc2x3.Instance(createCartesianPoint3D(pX, pY, pZ),
				createDirection3D(0.0, 0.0, 1.0),
				createDirection3D(1.0, 0.0, 0.0));
		mIfcModel.addObject(relativePlacement);
		IfcLocalPlacement.Ifc2x3.Instance instance = new IfcLocalPlacement.Ifc2x3.Instance(placementRelTo, (IfcAxis2Placement)relativePlacement);
		mIfcModel.addObject(instance);
		return (IfcObjectPlacement)instance;
	}
	
	public GeometryDAO createGeometry(MbhExportGeometry pMbhGeometry) {
		return createGeometry(pMbhGeometry, null);
	}
	
	/**
	 * Dispatches on the profile type. Spine goes to the anchor wrapper, which returns a finished
	 * GeometryDAO. U, I, O and T profiles become faceted breps through their wrappers. Other
	 * shapes become a polyline or a profile definition. The result is null when there is no
	 * profile, a wrapper returns null or the shape cannot be converted.
	 */
	public GeometryDAO createGeometry(MbhExportGeometry pMbhGeometry, Transform3D pTransform) {
		Shape mbhShape = pMbhGeometry.getProfile();
		if (mbhShape != null) {
			if (mbhShape instanceof MbhExportGeometry.Spine) {
				Mbh2x3Anchor anchor = new Mbh2x3Anchor(this, mDecoded);
				return anchor.wrapAnchor2AreaSolid(pMbhGeometry);
			} else if (mbhShape instanceof MbhExportGeometry.UProfile) {
				Mbh2x3UNP unp = new Mbh2x3UNP(this, mDecoded);
				IfcFacetedBrep uProfile = unp.wrapUNP2Brep(pMbhGeometry);
				if (uProfile != null) {
					return new GeometryDAO(pMbhGeometry, (IfcGeometricRepresentationItem)uProfile);
				} else {
					return null;
				}
			} else if (mbhShape instanceof MbhExportGeometry.IProfile) {
				Mbh2x3Flat flat = new Mbh2x3Flat(this, mDecoded);
				IfcFacetedBrep iProfile = flat.wrapFlat2Brep(pMbhGeometry);
				if (iProfile != null) {
					return new GeometryDAO(pMbhGeometry, (IfcGeometricRepresentationItem)iProfile);
				} else {
					return null;
				}
			} else if (mbhShape instanceof MbhExportGeometry.OProfile) {
				Mbh2x3MountingSteel mountingSteel = new Mbh2x3MountingSteel(this, mDecoded);
				IfcFacetedBrep oProfile = mountingSteel.wrap2Brep(pMbhGeometry);
				if (oProfile != null) {
					return new GeometryDAO(pMbhGeometry, (IfcGeometricRepresentationItem)oProfile);
				} else {
					return null;
				}
			} else if (mbhShape instanceof MbhExportGeometry.TProfile) {
				Mbh2x3Beam beam = new Mbh2x3Beam(this, mDecoded);
				IfcFacetedBrep tProfile = beam.wrapBeam2Brep(pMbhGeometry);
				if (tProfile != null) {
					return new GeometryDAO(pMbhGeometry, (IfcGeometricRepresentationItem)tProfile);
				} else {
					return null;
				}
			} else {
				// Only shear clamps use pTransform; their shape is treated as a GeneralPath and
				// becomes an open polyline curve, while every other plain shape becomes a 2D area
				// profile without any transform.
				if (pMbhGeometry.getType() == MbhExportGeometry.Type.ShearClamp) {
					IfcCurve curve = createPolyline(mbhShape, pTransform);
					if (curve != null) {
						return new GeometryDAO(pMbhGeometry, curve);
					}
				} else {
					IfcProfileDef profile = createProfile(mbhShape);
					if (profile != null) {
						return new GeometryDAO(pMbhGeometry, profile);
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Checks GeneralPath, Rectangle2D, Ellipse2D and RoundRectangle2D in that order; any other
	 * Shape type gives null, which createGeometry passes on as a null result.
	 */
	private IfcProfileDef createProfile(Shape pMbhShape) {
		if (pMbhShape instanceof GeneralPath) {
			return (IfcProfileDef)createClosedProfile((GeneralPath)pMbhShape);
		} else if (pMbhShape instanceof Rectangle2D) {
			return (IfcProfileDef)createRectangleProfile((Rectangle2D)pMbhShape);
		} else if (pMbhShape instanceof Ellipse2D) {
			return (IfcProfileDef)createCircleProfile((Ellipse2D)pMbhShape);
		} else if (pMbhShape instanceof RoundRectangle2D) {
			return (IfcProfileDef)createRoundRectangleProfile((RoundRectangle2D)pMbhShape);
		} else {
			return null;
		}
	}
	
	/**
	 * Closes the outline by repeating the first point, giving the area profile a closed polyline
	 * as its outer curve.
	 */
	private IfcArbitraryClosedProfileDef createClosedProfile(GeneralPath pPath) {
		IfcPolyline polyline=createPolyline(pPath, null, true);
		IfcArbitraryClosedProfileDef profile = new IfcArbitraryClosedProfileDef.Ifc2x3.Instance(
				new IfcProfileTypeEnum.Ifc2x3(IfcProfileTypeEnum_internal.AREA.name()), null, (IfcCurve)polyline);
		mIfcModel.addObject((ClassInterface)profile);
		return profile;
	}
	
	
	/**
	 * Walks the path and keeps only the end point of each move-to and line-to segment, with y
	 * negated to turn the downward AWT axis into an upward IFC axis and z set to 0. Curve and
	 * close segments add no points. Several subpaths are merged into one list.
	 */
	private IfcPolyline createPolyline(GeneralPath pPath, Transform3D pTransform, boolean pClose) {
		LIST<IfcCartesianPoint> points = new LIST<IfcCartesianPoint>();
		PathIterator pi = pPath.getPathIterator(null);
		float segN[]=new float[6];
		float[] seg0 = null;
		int type;
		while(!pi.isDone()){
			type=pi.currentSegment(segN);
			if(type==pi.SEG_MOVETO || type==pi.SEG_LINETO){
				points.add(createCartesianPoint3D(segN[0],-segN[1],0.0, pTransform));
				// segN is overwritten on every segment, so the first point has to be cloned or the
				// closing point would repeat the last segment instead.
				if(seg0==null)seg0=segN.clone();
			}
			pi.next();
		}
		// An empty path leaves seg0 null, so no closing point is added and the polyline has no
		// points at all.
		if (pClose) {
			if(seg0!=null)points.add(createCartesianPoint3D(seg0[0],-seg0[1], 0.0, pTransform));
		}
		IfcPolyline polyline = new IfcPolyline.Ifc2x3.Instance(points);
		mIfcModel.addObject((ClassInterface)polyline);
		return polyline;
	}
	
	/**
	 * IFC rectangle profiles are centred on their placement, so the centre is used with y negated;
	 * for x 10, y 20, width 40, height 10 the centre point is (30, -25) and the sizes stay 40 and
	 * 10.
	 */
	private IfcRectangleProfileDef createRectangleProfile(Rectangle2D pRect) {
		IfcAxis2Placement2D axis = new IfcAxis2Placement2D.Ifc2x3.Instance(createCartesianPoint2D(pRect.getCenterX(), -pRect.getCenterY()), null);
		mIfcModel.addObject((ClassInterface)axis);
		IfcRectangleProfileDef profile = new IfcRectangleProfileDef.Ifc2x3.Instance(
				new IfcProfileTypeEnum.Ifc2x3(IfcProfileTypeEnum_internal.AREA.name()), null, 
				axis, 
				new IfcPositiveLengthMeasure.Ifc2x3(pRect.getWidth()), 
				new IfcPositiveLengthMeasure.Ifc2x3(pRect.getHeight()));
		mIfcModel.addObject((ClassInterface)profile);
		return profile;
	}
	
	/**
	 * Takes the radius as half the ellipse width and ignores its height; a 20-wide ellipse centred
	 * at (5, 8) gives radius 10 at (5, -8).
	 */
	public IfcCircleProfileDef createCircleProfile(Ellipse2D pEllipse) {
		IfcAxis2Placement2D axis = new IfcAxis2Placement2D.Ifc2x3.Instance(createCartesianPoint2D(pEllipse.getCenterX(), -pEllipse.getCenterY()), null);
		mIfcModel.addObject((ClassInterface)axis);
		IfcCircleProfileDef profile = new IfcCircleProfileDef.Ifc2x3.Instance(
				new IfcProfileTypeEnum.Ifc2x3(IfcProfileTypeEnum_internal.AREA.name()), null, 
				axis,
				new IfcPositiveLengthMeasure.Ifc2x3(pEllipse.getWidth()/2.0));
		mIfcModel.addObject((ClassInterface)profile);
		return profile;
	}
	
	/**
	 * Approximates a rounded rectangle centred on the origin with four 90-degree arcs. The radius
	 * is half the arc width and the arc centres are inset by that radius from each side. For width
	 * 100, height 50 and arc width 10 the radius is 5 and the centres are (±45, ±20). The arcs run
	 * anticlockwise from the top-right corner.
	 */
	private IfcArbitraryClosedProfileDef createRoundRectangleProfile(RoundRectangle2D pRoundRect) {
		LIST<IfcCartesianPoint> points = new LIST<IfcCartesianPoint>();
		double radius = pRoundRect.getArcWidth()/2.0;
		double x = pRoundRect.getWidth()/2.0-radius;
		double y = pRoundRect.getHeight()/2.0-radius;
		// Each quarter adds 10 points because the end angle is included (0, 10, … 90), so the list
		// holds 40 arc points; the gaps between consecutive arcs become the straight sides.
		circle2Path(x, y, radius, 0, 90, points);
		circle2Path(-x, y, radius, 90, 180, points);
		circle2Path(-x, -y, radius, 180, 270, points);
		circle2Path(x, -y, radius, 270, 360, points);
		// Appending the first point again closes the loop, giving 41 points in total.
		IfcCartesianPoint firstPoint = points.get(0);
		points.add(firstPoint);
		IfcPolyline polyline = new IfcPolyline.Ifc2x3.Instance(points);
		mIfcModel.addObject((ClassInterface)polyline);
		IfcArbitraryClosedProfileDef profile = new IfcArbitraryClosedProfileDef.Ifc2x3.Instance(
				new IfcProfileTypeEnum.Ifc2x3(IfcProfileTypeEnum_internal.AREA.name()), null, (IfcCurve)polyline);
		mIfcModel.addObject((ClassInterface)profile);
		return profile;
	}
	
	/**
	 * Requires the shape to be a GeneralPath and leaves the curve open, as shear clamp curves are
	 * swept rather than filled.
	 */
	private IfcCurve createPolyline(Shape pPath, Transform3D pTransform) {
		return (IfcCurve)createPolyline((GeneralPath)pPath, pTransform, false); 
	}
	
	/**
	 * Turns a spine into stacked extruded circles: each map entry after the first is extruded
	 * along +Z from the previous entry's z by the absolute z difference. With z values 0, 100 and
	 * 250 this gives a 100 deep solid at z 0 and a 150 deep one at z 100. Non-spine or missing
	 * profiles give null.
	 */
	public GeometryDAO createAnchorGeometry(MbhExportGeometry pMbhGeometry) {
		Shape mbhShape = pMbhGeometry.getProfile();
		if (mbhShape != null) {
			if (mbhShape instanceof MbhExportGeometry.Spine) {
				GeometryDAO geometry = new GeometryDAO(pMbhGeometry);
				javax.vecmath.Point3d lastLocation = null;
				Map<javax.vecmath.Point3d,Shape> map = ((MbhExportGeometry.Spine)mbhShape).getShapes();
				for (Map.Entry<javax.vecmath.Point3d, Shape> entry : map.entrySet()) {
					javax.vecmath.Point3d location = entry.getKey();
					Shape shape = entry.getValue();
					// The first entry only supplies the start height; its own shape is never
					// extruded, so a spine with one entry yields a GeometryDAO without items.
					if (lastLocation == null) {
						lastLocation = location;
						continue;
					}
					IfcAxis2Placement3D axis2placement = new IfcAxis2Placement3D.Ifc2x3.Instance(createCartesianPoint3D(0.0,0.0,lastLocation.z), null, null);
					mIfcModel.addObject(axis2placement);
					
					double depth = Math.abs(location.z-lastLocation.z);
					// Each segment shape must be an Ellipse2D, otherwise the cast throws
					// ClassCastException; x and y of the spine locations are ignored and only z
					// positions the segment.
					IfcExtrudedAreaSolid geometricRepresentation = new IfcExtrudedAreaSolid.Ifc2x3.Instance((IfcProfileDef)createCircleProfile((Ellipse2D)shape), 
							axis2placement, 
							createDirection3D(0.0, 0.0, 1.0),
							new IfcPositiveLengthMeasure.Ifc2x3(depth));
					mIfcModel.addObject((ClassInterface)geometricRepresentation);
					geometry.addRepresentationItem((IfcRepresentationItem)geometricRepresentation);
					lastLocation = location;
				}
				return geometry;
			}
		}
		return null;
	}
	
	// Appends arc points from pStartAngle to pEndAngle (degrees, step 10) around (pX, pY), with y mirrored.
	private void circle2Path(double pX, double pY, double pRadius, int pStartAngle, int pEndAngle, LIST<IfcCartesianPoint> pPoints) {
		// The loop includes pEndAngle, so each quarter with step 10 adds 10 points.
		for (int angle=pStartAngle;angle<=pEndAngle;angle+=10) {
			double angleRad=Math.toRadians(angle);
			double x = pX + pRadius * Math.cos(angleRad);
			double y = pY + pRadius * Math.sin(angleRad);
			pPoints.add(createCartesianPoint3D(x, -y, 0.0));
		}
	}
	
	
	/**
	 * Convenience form with no extra item, which produces only the main representation from the
	 * geometry.
	 */
	public IfcProductDefinitionShape createProductDefinitionShape(GeometryDAO pGeometry, IfcRepresentationContext pContextOfItems,
			String pIdentifier, String pType) {
		return createProductDefinitionShape(null, pGeometry, pContextOfItems,
				pIdentifier, pType);
	}
	
	/**
	 * Builds the product shape from the geometry's representation items under the given identifier
	 * and type. A vector item is handed to the geometry to build its items. A curve item first
	 * adds a separate Axis/Curve2D representation, so the list holds the axis ahead of the main
	 * representation.
	 */
	public IfcProductDefinitionShape createProductDefinitionShape(IfcRepresentationItem pRepresentationItem, GeometryDAO geometry, IfcRepresentationContext pContextOfItems,
			String pIdentifier, String pType) {
		
		LIST<IfcRepresentation> representations = new LIST<IfcRepresentation>();
		SET<IfcRepresentationItem> representationItems = null;
		
		if (pRepresentationItem != null) {
			if (pRepresentationItem instanceof IfcVector) {
				representationItems = geometry.createGeometricRepresentations((IfcVector)pRepresentationItem);
			} else if (pRepresentationItem instanceof IfcCurve) {
				SET<IfcRepresentationItem> items = new SET<IfcRepresentationItem>();
				items.add(pRepresentationItem);
				IfcShapeRepresentation.Ifc2x3.Instance instance = new IfcShapeRepresentation.Ifc2x3.Instance(pContextOfItems,
						new IfcLabel.Ifc2x3("Axis",mDecoded),
						new IfcLabel.Ifc2x3("Curve2D",mDecoded),
						items);
				this.addObject(instance);
				representations.add((IfcRepresentation)instance);
				representationItems = geometry.createGeometricRepresentations();
			}
		} else {
			representationItems = geometry.createGeometricRepresentations();
		}
		
		IfcShapeRepresentation.Ifc2x3.Instance instance = new IfcShapeRepresentation.Ifc2x3.Instance(pContextOfItems,
				new IfcLabel.Ifc2x3(pIdentifier,mDecoded),
				new IfcLabel.Ifc2x3(pType,mDecoded),
				representationItems);
		mIfcModel.addObject(instance);
		representations.add((IfcRepresentation)instance);
		
		IfcProductDefinitionShape productDefinitionShape = new IfcProductDefinitionShape.Ifc2x3.Instance(null, null, representations);
		mIfcModel.addObject((ClassInterface)productDefinitionShape);
		return productDefinitionShape;
	}
	
	/**
	 * Wraps the items in a representation map at the world origin and refers to it through one
	 * mapped item with an identity transformation: origin (0,0,0), scale 1.0 and no axes set. The
	 * product shape holds only that MappedRepresentation. createWorldCoordinateSystem must have
	 * run first, since the map's origin comes from mWorldCoordinateSystem.
	 */
	public IfcProductDefinitionShape createMappedProductDefinitionShape(Vector3d pDirection, 
			SET<IfcRepresentationItem> pRepresentationItems, 
			IfcRepresentationContext pContextOfItems) {
		
		String representationType = null;
		// The type label comes from the first item that is not a styled item: Brep for a faceted
		// brep, SweptSolid for an extruded solid, and otherwise it stays null. A null or empty set
		// also leaves it null.
		if (pRepresentationItems != null && pRepresentationItems.size()>0) {
			Iterator<IfcRepresentationItem> it = pRepresentationItems.iterator();
			while (it.hasNext()) {
				IfcRepresentationItem item = it.next();
				if (item instanceof IfcStyledItem) {
					continue;
				}
				if (item instanceof IfcFacetedBrep) {
					representationType = "Brep";
					break;
				} else {
					if (item instanceof IfcExtrudedAreaSolid) {
						representationType = "SweptSolid";
					}
					break;
				}
				
			}
		}
		IfcRepresentation mappedRepresantation = new IfcShapeRepresentation.Ifc2x3.Instance(pContextOfItems,
				new IfcLabel.Ifc2x3(mContextIdentifier,mDecoded),
				new IfcLabel.Ifc2x3(representationType, mDecoded),
				pRepresentationItems);
		mIfcModel.addObject((ClassInterface)mappedRepresantation);

		
		IfcRepresentationMap representationMap = new IfcRepresentationMap.Ifc2x3.Instance((IfcAxis2Placement)mWorldCoordinateSystem, mappedRepresantation);
		mIfcModel.addObject((ClassInterface)representationMap);
		IfcDirection axis1 = null;
		IfcDirection axis2 = null;
		IfcCartesianTransformationOperator mappingTarget = new IfcCartesianTransformationOperator3D.Ifc2x3.Instance(axis1, axis2, 
				createCartesianPoint3D(0.0,0.0,0.0), new IfcReal.Ifc2x3(1.0), null);
		mIfcModel.addObject((ClassInterface)mappingTarget);
		IfcMappedItem.Ifc2x3.Instance instance = new IfcMappedItem.Ifc2x3.Instance(representationMap, mappingTarget);
		mIfcModel.addObject(instance);
		SET<IfcRepresentationItem> mappedItems = new SET<IfcRepresentationItem>();
		mappedItems.add((IfcRepresentationItem)instance);
		
		IfcShapeRepresentation.Ifc2x3.Instance instance1 = new IfcShapeRepresentation.Ifc2x3.Instance(
				pContextOfItems,
				new IfcLabel.Ifc2x3(mContextIdentifier,mDecoded),
				new IfcLabel.Ifc2x3("MappedRepresentation",mDecoded),
				mappedItems);
		addObject(instance1);
		
		LIST<IfcRepresentation> representations = new LIST<IfcRepresentation>();
		representations.add((IfcRepresentation)instance1);
		IfcProductDefinitionShape productDefinitionShape = new IfcProductDefinitionShape.Ifc2x3.Instance(
				null,
				null,
				representations);
		addObject((ClassInterface)productDefinitionShape);
		return productDefinitionShape;
	}
	
	/**
	 * Builds a swept disk solid around the geometry's curve and returns it as a representation map
	 * placed at a new origin placement, so callers can instance one clamp shape many times.
	 */
	public IfcRepresentationMap createRepresentationMap(GeometryDAO pGeometry, IfcRepresentationContext pContextOfItems) {
		
		// The disk radius of 5.0 is in millimetres. The sweep runs from curve parameter 0 to one
		// unit per polyline segment, or to 1 for other curves. pGeometry must hold a curve.
		double endParam = 1.0;
		if (pGeometry.getCurve() instanceof IfcPolyline) {
			// For example a polyline of 4 points has 3 segments, so the sweep runs over parameters
			// 0 to 3 and covers the whole curve.
			endParam = ((IfcPolyline)pGeometry.getCurve()).getPoints().size() - 1;
		}
		IfcSweptDiskSolid.Ifc2x3.Instance ifcSweptDiskSolid = new IfcSweptDiskSolid.Ifc2x3.Instance(pGeometry.getCurve(), 
				new IfcPositiveLengthMeasure.Ifc2x3(5.0),
				null, 
				new IfcParameterValue.Ifc2x3(0.0), 
				new IfcParameterValue.Ifc2x3(endParam));
		this.addObject(ifcSweptDiskSolid);
		
		SET<IfcRepresentationItem> items = new SET<IfcRepresentationItem>();
		items.add(ifcSweptDiskSolid);
		IfcRepresentation mappedRepresantation = new IfcShapeRepresentation.Ifc2x3.Instance(pContextOfItems,
				new IfcLabel.Ifc2x3(mContextIdentifier,mDecoded),
				new IfcLabel.Ifc2x3("AdvancedSweptSolid",mDecoded),
				items);
		this.addObject((ClassInterface)mappedRepresantation);
		
		IfcAxis2Placement3D relativePlacement = new IfcAxis2Placement3D.Ifc2x3.Instance(createCartesianPoint3D(0.0, 0.0, 0.0), null, null);
		this.addObject(relativePlacement);
		IfcRepresentationMap map = new IfcRepresentationMap.Ifc2x3.Instance((IfcAxis2Placement)relativePlacement, mappedRepresantation);
		this.addObject((ClassInterface)map);
		return map;
	}
	
	/**
	 * Erzeugt ein neues IfcProjekt Objekt.
	 */
	public IfcProject createIfcProject() {

		// The root context is stored in a field because createBuildingStoreys later builds its
		// sub-context under it; mWorldCoordinateSystem must already exist for the context
		// placement.
		mGeometricRepresentationContext = createIfcGeometricRepresentationContext(mContextType);
		SET<IfcRepresentationContext> representationContexts = new SET<IfcRepresentationContext>();
		representationContexts.add((IfcRepresentationContext)mGeometricRepresentationContext);

		// The project gets a new GUID, the current owner history, the project texts and the
		// millimetre unit assignment from createUnitAssignment; mMbhProject must be set or this
		// throws.
		IfcProject ifcProject = new IfcProject.Ifc2x3.Instance(new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mDecoded), 
				mIfcOwnerHistory, 
				new IfcLabel.Ifc2x3(mMbhProject.getName(), mDecoded), 
				new IfcText.Ifc2x3(mMbhProject.getDescription(), mDecoded), null, 
				new IfcLabel.Ifc2x3(mMbhProject.getLongName(), mDecoded), 
				new IfcLabel.Ifc2x3(mMbhProject.getPhase(), mDecoded), 
				representationContexts, 
				createUnitAssignment());
		mIfcModel.addObject((ClassInterface)ifcProject);

		// The building gets its own root placement at the origin from createObjectPlacement and is
		// stored for createBuildingStoreys, which uses it as the parent of the storeys.
		mIfcBuilding = new IfcBuilding.Ifc2x3.Instance(new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mDecoded), 
				mIfcOwnerHistory, 
				new IfcLabel.Ifc2x3(mMbhProject.getBuildingName(), mDecoded), null, null, 
				createObjectPlacement(0.0, 0.0, 0.0, null), null, null,
				new IfcElementCompositionEnum.Ifc2x3(IfcElementCompositionEnum_internal.ELEMENT.name()),
				null, null, createBuildingAddress(mMbhProject.getBuildingAddress()));
		mIfcModel.addObject(mIfcBuilding);
		
		SET<IfcObjectDefinition> buildings = new SET<IfcObjectDefinition>();
		buildings.add((IfcObjectDefinition)mIfcBuilding);
		// Links the building below the project, so the spatial tree runs project, building and
		// then storeys.
		createRelAggregates((IfcObjectDefinition)ifcProject, buildings);
		
		return ifcProject;
	}
	
	/**
	 * Creates one sub-context shared by all storeys, then a storey for each selected entry in the
	 * project's list, and aggregates those storeys under the building. It must follow
	 * createIfcProject, which sets the building and the root context.
	 */
	public void createBuildingStoreys() {

		IfcGeometricRepresentationSubContext representationSubContext = createIfcGeometricRepresentationSubContext(mContextIdentifier,mContextType, mGeometricRepresentationContext);

		ObservableList<BuildingStoreyDAO> positions = mMbhProject.getBuildingStoreyDAOList();
		SET<IfcObjectDefinition> buildingStoreys = new SET<IfcObjectDefinition>();
		Iterator<BuildingStoreyDAO> it = positions.iterator();
		while (it.hasNext()) {
			BuildingStoreyDAO dao = it.next();
			// Unselected entries are skipped; if none are selected the aggregation relationship is
			// still created, with an empty set.
			if (dao.isSelected()) {
				IfcBuildingStorey buildingStorey = createBuildingStorey(representationSubContext, dao.getProjectNode(), 0.0);
				buildingStoreys.add((IfcObjectDefinition)buildingStorey);
			}
		}
		createRelAggregates((IfcObjectDefinition)mIfcBuilding, buildingStoreys);
	}
	
	/**
	 * Each call creates one aggregation relationship with a fresh GUID and the current owner
	 * history, tying the related objects to their parent in the spatial tree.
	 */
	private void createRelAggregates(IfcObjectDefinition pRelatingObject, SET<IfcObjectDefinition> pRelatedObjects) {
		IfcRelAggregates.Ifc2x3.Instance instance = new IfcRelAggregates.Ifc2x3.Instance(new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mDecoded), 
				mIfcOwnerHistory, null, 
				null, 
				pRelatingObject, 
				pRelatedObjects);
		mIfcModel.addObject(instance);
	}
	
	/**
	 * Places the storey at the node's location, or at the origin if it has none, always relative
	 * to a new root placement. The storey keeps the elevation it is given, which is always 0.0
	 * from createBuildingStoreys. The draw list parser then builds the products, which the spatial
	 * containment relationship assigns to this storey.
	 */
	private IfcBuildingStorey createBuildingStorey(IfcGeometricRepresentationSubContext pRepresentationContext, I_DefaultProjectNode pPosition, double pElevation) {
		IfcObjectPlacement objectPlacement = null;
		javax.vecmath.Point3d location = pPosition.getLocation();
		
		if (location != null) {
			objectPlacement = createObjectPlacement(location.x, location.y, location.z, null);
		} else {
			objectPlacement = createObjectPlacement(0.0, 0.0, 0.0, null);
		}
		
		IfcBuildingStorey buildingStorey = new IfcBuildingStorey.Ifc2x3.Instance(new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mDecoded), 
				mIfcOwnerHistory, new IfcLabel.Ifc2x3(pPosition.getPositionName(), mDecoded), null, null, objectPlacement, null, null, 
				new IfcElementCompositionEnum.Ifc2x3(IfcElementCompositionEnum_internal.ELEMENT.name()), 
				new IfcLengthMeasure.Ifc2x3(pElevation));
		mIfcModel.addObject(buildingStorey);
		
		IfcRelContainedInSpatialStructure.Ifc2x3.Instance instance = new IfcRelContainedInSpatialStructure.Ifc2x3.Instance(
				new IfcGloballyUniqueId.Ifc2x3(GuidCompressor.getNewIfcGloballyUniqueId(), mDecoded), 
				mIfcOwnerHistory, 
				null, 
				null, 
				mDrawListParser.createProducts(pPosition, this, mIfcOwnerHistory, objectPlacement, (IfcRepresentationContext)pRepresentationContext, mDecoded),
				(IfcSpatialStructureElement)buildingStorey);
		mIfcModel.addObject(instance);
		
		return buildingStorey;
	}

}
