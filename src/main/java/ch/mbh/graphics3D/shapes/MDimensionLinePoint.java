package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;
import ch.mbh.graphics3D.utils.MTransform3D;

import com.sun.j3d.utils.geometry.Sphere;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.Node;
import javax.media.j3d.NodeReferenceTable;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * Special dimension line point that can be selected and highlightet to emphasize related dimension lines.
 */
public class MDimensionLinePoint extends TransformGroup
        implements Serializable
{

    /**
     * Fixed value. Changing it makes streams written with the old value unreadable.
     */
    static final long serialVersionUID = -1;

    // Constants

    private static final Color3f COLOR = new Color3f( 1.0f, 1.0f, 0.0f );
    /**
     * Radius of the sensor sphere, in local units.
     */
    private static final float SIZE = 0.08f;

    private static final String NAME_POINT = "dimensionLinePoint";
    private static final String NAME_SENSOR = "sensor";


    // Class variables


    private static Appearance mAppearance = null;
    /**
     * Shared by every point, so setTransparent and setOpaque change the visibility of all
     * unselected sensors at once.
     */
    private static Appearance mSelectedAppearance = null;
    /**
     * One geometry shared by all sensors, built the first time a sensor is created.
     */
    private static Geometry mSensorGeometry = null;


    // Instance variables

    private boolean mSaveLiveState = false;
    /**
     * Held by reference, not copied. The Sensor reads this field through the point set as its user data.
     */
    private Point3f mCoordinate = null;
    private Sensor mSensor = null;
    /**
     * Transient, so it is null after deserialization; updateTransform recreates it on demand.
     */
    private transient MTransform3D mTransform = null;     // Temporary helper object holding the translation


    // ============================================================================================================
    // Constructors
    // ============================================================================================================

    private MDimensionLinePoint()
    {
        // Only cloneNode uses this. duplicateNode copies mSaveLiveState and mCoordinate, and
        // mSensor is filled later by updateNodeReferences.
        super();
    }

    /**
     * Create standalone point
     *
     * @param pPoint The coordinate of the point.
     */
    private MDimensionLinePoint( final Point3f pPoint )
    {
        super();
        // Must be assigned before the Sensor is built, because createScene then calls
        // updateTransform, which reads this coordinate through the sensor.
        mCoordinate = pPoint;
        mSensor = new Sensor();
        createScene( mSensor );
    }

    /**
     * Factory method to build it with a JAVA3D sensor.
     *
     * @param pPoint The coordinate of the point.
     */
    public static MDimensionLinePoint create( final Point3f pPoint )
    {
        return new MDimensionLinePoint( pPoint );
    }

    /**
     * Destroy static resources of this class.
     */
    public static void destroy()
    {
        mAppearance = null;
        mSelectedAppearance = null;
        mSensorGeometry = null;
    }

    /**
     * Build the scene graph
     */
    private void createScene( Sensor pSensor )
    {
        // Capability bits can only be set before the node is live or compiled; Java3D rejects them
        // afterwards.
        setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );
        setCapability( TransformGroup.ALLOW_CHILDREN_WRITE );

        // The sensor is null when a point is deserialized after delete(), because delete() clears
        // it. A fresh sensor is built in that case.
        if ( pSensor == null ) {
            pSensor = new Sensor();
            mSensor = pSensor;
        }

        // Must come after mSensor is assigned, since updateTransform dereferences it.
        updateTransform();
        setName( NAME_POINT );
        // Back-reference from the picked shape to its point; updateNodeReferences sets it again on
        // clones.
        pSensor.setUserData( this );
        // The sensor is expected to be child 0; updateNodeReferences relies on this.
        addChild( pSensor );
    }

    /**
     * Updates the transform of this object. This is useful during modifying scene for transforming related shapes when an
     * object of this type was modified and its internal transform was changed.
     */
    public void updateTransform()
    {
        if ( mTransform == null ) {
            mTransform = new MTransform3D();
        }
        // The sensor's coordinate is this point's mCoordinate. After updateCoordinate, call this
        // method to move the node.
        final Point3f point = mSensor.getCoordinate();
        mTransform.setTranslation( point.x, point.y, point.z );
        // Java3D copies the matrix values, so mTransform can be reused on the next call.
        setTransform( mTransform );
    }

    // ----------------------------------------------------------------
    //  Appearance support
    // ----------------------------------------------------------------

    /**
     * Create common class appearance of this Sensor
     *
     * @return the created Appearance
     */
    private static synchronized Appearance createAppearance()
    {
        // Created once; the synchronization keeps two concurrent first calls from building two
        // separate shared appearances.
        if ( mAppearance == null ) {
            mAppearance = new Appearance();
            mAppearance.setCapability( Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE );
            mAppearance.setCapability( Appearance.ALLOW_LINE_ATTRIBUTES_WRITE );
            final ColoringAttributes ca = new ColoringAttributes();
            ca.setColor( MDimensionLinePoint.COLOR );
            ca.setShadeModel( ColoringAttributes.FASTEST );
            ca.setCapability( ColoringAttributes.ALLOW_COLOR_WRITE );
            mAppearance.setColoringAttributes( ca );
            final RenderingAttributes ra = new RenderingAttributes();
            ra.setCapability( RenderingAttributes.ALLOW_VISIBLE_WRITE );
            // New points start hidden until setOpaque is called.
            ra.setVisible( false );
            mAppearance.setRenderingAttributes( ra );
        }
        return mAppearance;
    }

    /**
     * Create selected appearance of this Sensor
     *
     * @return the created Appearance
     */
    private static synchronized Appearance createSelectedAppearance()
    {
        // This appearance has no RenderingAttributes, so setTransparent and setOpaque do not
        // affect a sensor while it is selected.
        if ( mSelectedAppearance == null ) {
            mSelectedAppearance = new Appearance();
            mSelectedAppearance.setCapability( Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE );
            mSelectedAppearance.setCapability( Appearance.ALLOW_LINE_ATTRIBUTES_WRITE );
            ColoringAttributes ca = new ColoringAttributes();
            ca.setColor( MGraphics3dConstants.SELECTED_COLOR );
            ca.setShadeModel( ColoringAttributes.FASTEST );
            ca.setCapability( ColoringAttributes.ALLOW_COLOR_WRITE );
            mSelectedAppearance.setColoringAttributes( ca );
            final TransparencyAttributes ta = new TransparencyAttributes( TransparencyAttributes.NICEST, 0 );
            ta.setCapability( TransparencyAttributes.ALLOW_VALUE_WRITE );
            mSelectedAppearance.setTransparencyAttributes( ta );
        }
        return mSelectedAppearance;
    }

    /**
     * Get the coordinate of this point.
     *
     * @return The coorinates of the point.
     */
    public Point3f getCoordinate()
    {
        return mCoordinate;
    }

    /**
     * Update the coordinate of this point.
     *
     * @param pNewPoint The new coorinates.
     */
    public void updateCoordinate( final Point3f pNewPoint )
    {
        // Only the reference changes; the scene position stays the same until updateTransform is
        // called.
        mCoordinate = pNewPoint;
    }

    /**
     * Delete this dimension line point.
     */
    public void delete()
    {
        // After this call, the selection methods and updateTransform must not be called, because
        // they dereference mSensor.
        mSensor = null;
        MDimensionLineManager.removeDimensionLines( this );
        MDimensionLineManager.unregisterPoint( this );
    }

    // ----------------------------------------------------------------
    // Methods for handling the appearance
    // ----------------------------------------------------------------

    /**
     * Reset appearance to transparent
     */
    public static void setTransparent()
    {
        // Static and shared, so every point using the common appearance is hidden.
        if ( mAppearance == null ) {
            createAppearance();
        }
        RenderingAttributes ra = mAppearance.getRenderingAttributes();

        ra.setVisible( false );
    }

    /**
     * Reset appearance to opaque
     */
    public static void setOpaque()
    {
        if ( mAppearance == null ) {
            createAppearance();
        }
        RenderingAttributes ra = mAppearance.getRenderingAttributes();

        ra.setVisible( true );
    }

    /**
     * Return the visibility flag of the common appearance.
     *
     * @return TRUE if the common appearance is visible.
     */
    public boolean isTransparent()
    {
        // The shared appearance is null before any sensor has been built and after destroy(), so
        // this call needs it to exist. It returns true while points are visible.
        RenderingAttributes ra = mAppearance.getRenderingAttributes();

        return ra.getVisible();
    }

    /**
     * Set the selected appearance of the sensor.
     *
     * @return TRUE if the node was successfully selected.
     * @see I_Selectable#setSelectedAppearance()
     */
    public boolean setSelectedAppearance()
    {
        return mSensor.setSelectedAppearance();
    }

    /**
     * Reset appearance of the sensor after it has been deselected
     *
     * @see I_Selectable#resetSelectedAppearance()
     */
    public void resetSelectedAppearance()
    {
        mSensor.resetSelectedAppearance();
    }

    /**
     * Is the selected state of sensor enabled
     */
    public boolean isSelected()
    {
        return mSensor.mSelected;
    }

    /**
     * Set the selected state of sensor enabled
     */
    public void setSelected( boolean selected )
    {
        // Sets only the flag; the appearance is changed separately through setSelectedAppearance.
        mSensor.mSelected = selected;
    }

    // ----------------------------------------------------------------------------------
    // Methods for handling liveStateState
    // ----------------------------------------------------------------------------------

    /**
     * Check whether live state has been changed.
     *
     * @return <CODE>true</CODE> if live state has been changed.
     */
    public boolean hasLiveStateChanged()
    {
        // The saved state starts false, so a point that is live and never saved reports a change.
        boolean currentLiveState = isLive();
        return currentLiveState != mSaveLiveState;
    }

    /**
     * Save the actual live state.
     */
    public void saveLiveState()
    {
        mSaveLiveState = isLive();
    }


    // ============================================================================================================
    // Cloning stuff
    // ============================================================================================================

    /**
     * Returns a new instance of this object; the actual work is done in the duplicateNode() method.
     *
     * @param forceDuplicate passed on to duplicateNode().
     */
    public Node cloneNode( boolean forceDuplicate )
    {
        System.out.println( "MDimensionLinePoint.cloneNode() hash=" + hashCode() );

        MDimensionLinePoint dimensionLinePoint = new MDimensionLinePoint();
        dimensionLinePoint.duplicateNode( this, forceDuplicate );

        return dimensionLinePoint;
    }

    /**
     * This routine duplicates the node-components data into this newly instantiated node. This
     * must be implemented specific for each node that is a component of this class.
     *
     * @param originalNode   the original node to duplicate.
     * @param forceDuplicate when true, causes the GroupNode information to be duplicated
     *                       rather than copied.
     */
    public void duplicateNode( Node originalNode, boolean forceDuplicate )
    {
        System.out.println( "MDimensionLinePoint.duplicateNode() Node=" + originalNode.getName() +
                            " origHash=" + originalNode.hashCode() + " newHash=" + hashCode() );

        super.duplicateNode( originalNode, forceDuplicate );

        MDimensionLinePoint originalPoint = ( MDimensionLinePoint ) originalNode;
        mSaveLiveState = originalPoint.mSaveLiveState;
        mCoordinate = new Point3f( originalPoint.mCoordinate );
    }

    /**
     * Need to update node references.
     *
     * @param referenceTable Used by Java3D for updating node references during cloning.
     */
    public void updateNodeReferences( NodeReferenceTable referenceTable )
    {
        System.out.println( "MDimensionLinePoint.updateNodeReferences() hash=" + hashCode() );

        super.updateNodeReferences( referenceTable );
        // Child 0 must be a Sensor, otherwise the cast throws. This rebinds the clone to its own
        // cloned sensor and points that sensor back at the clone.
        if ( numChildren() > 0 ) {
            mSensor = ( Sensor ) getChild( 0 );
            mSensor.setUserData( this );
        }
    }

    /**
     * Need to reconstruct the scene when the object was deserialized.
     *
     * @param pInputStream The stream the scene is read from.
     */
    private void readObject( final ObjectInputStream pInputStream )
            throws IOException, ClassNotFoundException
    {
        // Restores mCoordinate, mSensor and mSaveLiveState; createScene then rebuilds the
        // transform and the child link.
        pInputStream.defaultReadObject();
        createScene( mSensor );
    }

    /**
     * Determine whether this dimension line points coordinate is equal to the coordinate of a given point or not.
     *
     * @param pPoint The second point to be compared to this object.
     * @return TRUE if the coordinates of this point and the given point are equal.
     */
    public boolean equals( final Object pPoint )
    {
        if ( ( pPoint != null ) && ( pPoint instanceof MDimensionLinePoint ) ) {
            final MDimensionLinePoint point = ( MDimensionLinePoint ) pPoint;
            // Equality depends on the coordinate alone, so two distinct points at the same
            // position are equal.
            return mCoordinate.equals( point.mCoordinate );
        } else {
            return false;
        }
    }

    /**
     * Returns string representation of this point.
     */
    public String toString()
    {
        return "coordinates=" + mCoordinate.toString() + " hash=" + hashCode();
    }

    // ============================================================================================================
    // Inner classes
    // ============================================================================================================

    /**
     * Sensor that will be used as clickable shape.
     */
    public class Sensor extends OrientedShape3D
            implements I_Selectable, Serializable
    {

        static final long serialVersionUID = -1;


        // Instance variables
        private boolean mSelected = false;

        // ----------------------------------------------------------------
        // Constructors
        // ----------------------------------------------------------------

        /**
         * Standard constructor.
         */
        private Sensor()
        {
            super();
            createScene();
        }


        // ----------------------------------------------------------------
        // Building the scene
        // ----------------------------------------------------------------


        /**
         * Build the scene graph
         */
        private void createScene()
        {
            setCapability( OrientedShape3D.ALLOW_GEOMETRY_WRITE );
            setCapability( OrientedShape3D.ALLOW_APPEARANCE_WRITE );
            // The Sphere's appearance is never used; only its geometry is kept and shared.
            if ( mSensorGeometry == null ) {
                final Sphere sphere = new Sphere( SIZE, Sphere.GENERATE_NORMALS, 12, createAppearance() );
                sphere.getShape().setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
                mSensorGeometry = sphere.getShape().getGeometry();
            }
            setGeometry( mSensorGeometry );
            setAppearance( createAppearance() );
            // Keeps the sphere the same size on screen regardless of zoom.
            setConstantScaleEnable( true );
            setAlignmentMode( 1 );
            setRotationPoint( 0, 0, 0 );
            setName( NAME_SENSOR );
        }

        /**
         * Get the coordinate of this sensor.
         *
         * @return The coorinates of the point.
         */
        public Point3f getCoordinate()
        {
            // Reads the current coordinate of the point set as user data, else the enclosing point.
            final Object owner = getUserData();
            if ( owner instanceof MDimensionLinePoint ) {
                return ( ( MDimensionLinePoint ) owner ).mCoordinate;
            }
            return mCoordinate;
        }

        public boolean isTransparent()
        {
            Appearance ap = getAppearance();
            RenderingAttributes ra = ap.getRenderingAttributes();
            return ra == null || ra.getVisible();
        }

        /**
         * Reset appearance of the sensor after it has been deselected
         *
         * @see I_Selectable#resetSelectedAppearance()
         */
        public void resetSelectedAppearance()
        {
            // Returns to the shared appearance, so visibility again follows setTransparent and
            // setOpaque.
            setAppearance( createAppearance() );
        }

        /**
         * Sensors are never selectable.
         *
         * @see I_Selectable#isSelectable(int)
         */
        public boolean isSelectable( final int pPlan )
        {
            // Returns false for every plan.
            return false;
        }

        /**
         * Define how the selected object is displayed
         *
         * @see I_Selectable#setSelectedAppearance()
         */
        public boolean setSelectedAppearance()
        {
            setAppearance( createSelectedAppearance() );
            return true;
        }

        /**
         * Always returns null.
         */
        public MRubberband createRubberband( int pPlan )
        {
            return null;
        }

        /**
         * Always returns null.
         *
         * @see I_Selectable#getRubberband()
         */
        public MRubberband getRubberband()
        {
            return null;
        }

        /**
         * Never use MRubberband for editing
         *
         * @see I_Selectable#useRubberbandForEditing()
         */
        public boolean useRubberbandForEditing()
        {
            return false;
        }

        /**
         * getSelectionLayer()
         * Currently returns 1001.
         *
         * @see I_Selectable#getSelectionLayer()
         */
        public int getSelectionLayer()
        {
            return MGraphics3dConstants.SELECTION_LAYER_DIMENSION_POINTS;
        }


        // ----------------------------------------------------------------
        // Cloning stuff
        // ----------------------------------------------------------------

        /**
         * This routine returns a new instantiation of this object and duplicates all its node-
         * components. The actual work is done in the duplicateNode() method.
         *
         * @param forceDuplicate passed on to duplicateNode().
         */
        public Node cloneNode( boolean forceDuplicate )
        {
            // The new sensor gets the same enclosing point as this one; its getCoordinate reads the
            // point set as its user data by updateNodeReferences.
            Sensor sensor = new Sensor();
            sensor.duplicateNode( this, forceDuplicate );

            return sensor;
        }

        /**
         * This routine duplicates the component data into this newly instantiated sensor.
         *
         * @param originalNode   the original node to duplicate.
         * @param forceDuplicate when true, causes the GroupNode information to be duplicated
         *                       rather than copied.
         */
        public void duplicateNode( Node originalNode, boolean forceDuplicate )
        {
            super.duplicateNode( originalNode, forceDuplicate );

            Sensor originalSensor = ( Sensor ) originalNode;
            mSelected = originalSensor.mSelected;
        }


        // ----------------------------------------------------------------
        // Persistence support
        // ----------------------------------------------------------------

        /**
         * Need to reconstruct the scene when the object was deserialized.
         *
         * @param pInputStream The stream the scene is read from.
         */
        private void readObject( final ObjectInputStream pInputStream )
                throws IOException, ClassNotFoundException
        {
            pInputStream.defaultReadObject();
            // Geometry and appearance are taken again from the shared static instances, which are
            // created if they are missing.
            createScene();
        }

        /**
         * Determine whether this dimension line points coordinate is equal to the coordinate of a given sensor or not.
         *
         * @param pSensor The second sensor to be compared to this sensor
         * @return TRUE if the coordinates of this sensor and the given sensor are equal.
         */
        public boolean equals( final Object pSensor )
        {
            if ( ( pSensor != null ) && ( pSensor instanceof Sensor ) ) {
                final Sensor sensor = ( Sensor ) pSensor;
                return mCoordinate.equals( sensor.getCoordinate() );
            } else {
                return false;
            }
        }

        /**
         * Returns string representation of this sensor.
         */
        public String toString()
        {
            return "size=" + SIZE + " hash=" + hashCode();
        }

    }
}
