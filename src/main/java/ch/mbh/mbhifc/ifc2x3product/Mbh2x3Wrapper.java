/*
 * Wraps geometry exported by MBH into IFC 2x3 representation items. The wrapper's constructor
 * stores the model in a static field that every GeometryDAO then uses. So a wrapper must be
 * constructed before any GeometryDAO, and the most recently constructed wrapper decides which
 * model all of them write into. A GeometryDAO holds one source geometry together with a profile, a
 * curve or a ready geometric item, and resolves its colour once at construction. It collects
 * representation items, each followed by a styled item carrying that colour, in one set that every
 * create and add call appends to and returns.
 */
package ch.mbh.mbhifc.ifc2x3product;

import ch.mbh.mbhifc.model.Mbh2x3Model;

import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.apstex.ifctoolbox.ifc.IfcAxis2Placement3D;
import com.apstex.ifctoolbox.ifc.IfcCartesianPoint;
import com.apstex.ifctoolbox.ifc.IfcColourRgb;
import com.apstex.ifctoolbox.ifc.IfcCurve;
import com.apstex.ifctoolbox.ifc.IfcDirection;
import com.apstex.ifctoolbox.ifc.IfcExtrudedAreaSolid;
import com.apstex.ifctoolbox.ifc.IfcGeometricRepresentationItem;
import com.apstex.ifctoolbox.ifc.IfcLine;
import com.apstex.ifctoolbox.ifc.IfcParameterValue;
import com.apstex.ifctoolbox.ifc.IfcPositiveLengthMeasure;
import com.apstex.ifctoolbox.ifc.IfcProfileDef;
import com.apstex.ifctoolbox.ifc.IfcRepresentationItem;
import com.apstex.ifctoolbox.ifc.IfcSweptDiskSolid;
import com.apstex.ifctoolbox.ifc.IfcVector;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.SET;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import javax.vecmath.Point3d;

public abstract class Mbh2x3Wrapper
{
    /** Instance of the model */
    protected static Mbh2x3Model mIfcModel = null;

    /** Indicator wether the model is decoded */
    protected boolean mIsDecoded = false;


    /**
     * Constructor
     *
     * @param pIfcModel  Instance of the IFC model
     * @param pIsDecoded Indicator wether the model is decoded
     */
    public Mbh2x3Wrapper(Mbh2x3Model pIfcModel, boolean pIsDecoded)
    {
        // Replaces the shared model for every existing wrapper and GeometryDAO, not just for this
        // instance.
        mIfcModel = pIfcModel;
        mIsDecoded = pIsDecoded;
    }

    public static class GeometryDAO
    {
        /** MBH geometry data */
        private MbhExportGeometry mMbhGeometry = null;

        /** Representation artefact of the IFC model */
        SET<IfcRepresentationItem> mRepresentationItems = new SET<>();

        /** IFC profile */
        private IfcProfileDef mProfile = null;

        /** IFC curve */
        private IfcCurve mCurve = null;

        /** IFC geometry */
        private IfcGeometricRepresentationItem mGeometryRepresentation = null;

        /** IFC colour */
        private IfcColourRgb mColour = null;


        /**
         * Constructor for the geometry DAO
         *
         * @param pMbhGeometry MBH geometry data
         */
        public GeometryDAO(MbhExportGeometry pMbhGeometry)
        {
            mMbhGeometry = pMbhGeometry;
            // The colour is derived once here; if no wrapper has been constructed yet, mIfcModel
            // is null and this line throws a NullPointerException, as do the matching lines in the
            // other constructors.
            mColour = mIfcModel.createIfcColour(pMbhGeometry.getColour());
        }

        /**
         * Constructor
         *
         * @param pMbhGeometry MBH geometry wrapper
         * @param pCurve IFC curve
         */
        public GeometryDAO(MbhExportGeometry pMbhGeometry, IfcCurve pCurve)
        {
            mMbhGeometry = pMbhGeometry;
            mCurve = pCurve;
            mColour = mIfcModel.createIfcColour(pMbhGeometry.getColour());
        }

        /**
         * Constructor
         *
         * @param pMbhGeometry  MBH geometry wrapper
         * @param pProfile IFC profile
         */
        public GeometryDAO(MbhExportGeometry pMbhGeometry, IfcProfileDef pProfile)
        {
            mMbhGeometry = pMbhGeometry;
            mProfile = pProfile;
            mColour = mIfcModel.createIfcColour(pMbhGeometry.getColour());
        }

        /**
         * Constructor
         *
         * @param pMbhGeometry MBH geometry wrapper
         * @param pGeometryRepresentation IFC geometry
         */
        public GeometryDAO(MbhExportGeometry pMbhGeometry, IfcGeometricRepresentationItem pGeometryRepresentation)
        {
            mMbhGeometry = pMbhGeometry;
            mGeometryRepresentation = pGeometryRepresentation;
            mColour = mIfcModel.createIfcColour(pMbhGeometry.getColour());
        }


        /**
         * Creates the anchor point of the geometry
         *
         * @return IFC point at the geometry position
         */
        public IfcCartesianPoint createAnchorPoint()
        {
            return mIfcModel.createCartesianPoint3D(mMbhGeometry.getX(),
                    mMbhGeometry.getY(),
                    mMbhGeometry.getZ());
        }

        public IfcCartesianPoint createEndPoint()
        {
            Point3d endPoint = mMbhGeometry.getEndPoint();
            return mIfcModel.createCartesianPoint3D(endPoint.x,
                    endPoint.y,
                    endPoint.z);
        }

        public IfcDirection createDirection()
        {
            Point3d endPoint = mMbhGeometry.getEndPoint();
            // The direction is the end point minus the anchor, e.g. anchor (1,2,3) and end point
            // (4,2,7) give (3,0,4).
            return mIfcModel.createDirection3D(endPoint.x - mMbhGeometry.getX(),
                    endPoint.y  - mMbhGeometry.getY(),
                    endPoint.z  - mMbhGeometry.getZ());
        }

        public IfcProfileDef getProfile()
        {
            return mProfile;
        }

        public void setProfile(IfcProfileDef pProfile)
        {
            mProfile = pProfile;
        }

        public IfcCurve getCurve()
        {
            return mCurve;
        }

        public void setCurve(IfcCurve pCurve)
        {
            mCurve = pCurve;
        }

        public void addRepresentationItem(IfcRepresentationItem pRepresentationItem)
        {
            mRepresentationItems.add(pRepresentationItem);
            // The styled item references the item just added, and both go into the same set, so
            // the set holds them as a pair.
            mRepresentationItems.add(mIfcModel.createStyledItem("Stahl", getColour(), pRepresentationItem));
        }

        public void setGeometricRepresentation(IfcGeometricRepresentationItem pGeometricRepresentationItem)
        {
            mGeometryRepresentation = pGeometricRepresentationItem;
        }

        public IfcGeometricRepresentationItem getGeometricRepresentation()
        {
            return mGeometryRepresentation;
        }

        public SET<IfcRepresentationItem> createGeometricRepresentations(IfcVector pVector)
        {
            // The sweep path is an IfcLine through a point built from the geometry's coordinates,
            // running along pVector; it is added to the model before the solid that refers to it.
            IfcLine.Ifc2x3.Instance ifcLine = new IfcLine.Ifc2x3.Instance(mIfcModel.createCartesianPoint3D(mMbhGeometry.getX(), -mMbhGeometry.getY(),
                    mMbhGeometry.getZ()),
                    pVector);

            mIfcModel.addObject(ifcLine);

            // Fallback radius, kept when the profile shape is not an Ellipse2D, including when it
            // is null, since instanceof is false for null.
            double radius = 50;

            Shape shape = mMbhGeometry.getProfile();
            if(shape instanceof java.awt.geom.Ellipse2D)
            {
                java.awt.geom.Ellipse2D ellipse = (java.awt.geom.Ellipse2D)shape;

                // Half the ellipse width becomes the disk radius, e.g. width 24 gives radius 12;
                // the height is not read.
                radius = ellipse.getWidth()/2d;

            }

            // The parameters 0 and 1 give the start and end of the sweep along the line, and the
            // null inner radius makes the disk solid rather than hollow.
            IfcSweptDiskSolid.Ifc2x3.Instance ifcSweptDiskSolid =
                    new IfcSweptDiskSolid.Ifc2x3.Instance(ifcLine, new IfcPositiveLengthMeasure.Ifc2x3(radius), null,
                            new IfcParameterValue.Ifc2x3(0), new IfcParameterValue.Ifc2x3(1));
            mIfcModel.addObject(ifcSweptDiskSolid);

            mRepresentationItems.add(ifcSweptDiskSolid);
            mRepresentationItems.add(mIfcModel.createStyledItem("Stahl", getColour(), ifcSweptDiskSolid));

            return mRepresentationItems;
        }

        public SET<IfcRepresentationItem> createGeometricRepresentations()
        {
            // Only the first non-null of profile, curve and geometric representation is used, in
            // that order; if all are null, the set is returned unchanged.
            if(mProfile != null)
            {
                IfcAxis2Placement3D ifcAxisPlacement3D = new IfcAxis2Placement3D.Ifc2x3.Instance(mIfcModel.createCartesianPoint3D(mMbhGeometry.getX(), mMbhGeometry.getY(),
                        mMbhGeometry.getZ()),
                        null, null);
                mIfcModel.addObject(ifcAxisPlacement3D);

                // The profile is extruded along the local z axis by the geometry's depth, placed
                // at the anchor, with the default axis directions because both are passed as null.
                IfcExtrudedAreaSolid ifcExtrudedAreaSolid =
                        new IfcExtrudedAreaSolid.Ifc2x3.Instance(mProfile, ifcAxisPlacement3D, mIfcModel.createDirection3D(0, 0, 1),
                                new IfcPositiveLengthMeasure.Ifc2x3(getDepth()));

                mIfcModel.addObject((ClassInterface) ifcExtrudedAreaSolid);

                mRepresentationItems.add(ifcExtrudedAreaSolid);
                // Extruded profiles get the Beton style name, while the other paths in this class
                // use Stahl.
                mRepresentationItems.add(mIfcModel.createStyledItem("Beton", getColour(), ifcExtrudedAreaSolid));

            }
            else if(mCurve != null)
            {

            }
            else if(mGeometryRepresentation != null)
            {
                // Uses the item given to the constructor or setter directly, paired with a Stahl
                // styled item.
                mRepresentationItems.add(mGeometryRepresentation);
                mRepresentationItems.add(mIfcModel.createStyledItem("Stahl", getColour(), mGeometryRepresentation));

            }

            return mRepresentationItems;
        }


        public IfcColourRgb getColour()
        {
            return mColour;
        }

        public double getDepth()
        {
            // Read through to the source geometry on each call; it serves as the extrusion length,
            // which IfcPositiveLengthMeasure expects to be above zero.
            return mMbhGeometry.getDepth();
        }

    }

}
