package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * Auxiliary class for displaying measures horizontally and vertically at cursor position.
 */
public class MCursorMeasures2d
{

    // constants

    private static final Color LABEL_LINE_COLOR = MGraphics3dConstants.CURSOR_MEASURING_COLOR;
    /**
     * Fill colour behind the label text; the outline and cursor lines use LABEL_LINE_COLOR.
     */
    private static final Color BACKGROUND = new Color( 220, 220, 220 );

    /**
     * All sizes are in pixels. LABEL_HEIGHT is also the corner arc size, so the short ends of each
     * label box are fully rounded.
     */
    private static final int LABEL_WIDTH = 50;
    private static final int LABEL_HEIGHT = 18;
    private static final int CURSOR_LENGTH = 20;

    public static final Font LABEL_FONT = new Font( "Dialog", Font.PLAIN, 11 );

    /**
     * Mode for displaying the X and Y direction (default).
     */
    public static final int SHOW_X_AND_Y_DIRECTIONS = 0;

    /**
     * Mode for displaying the X direction only.
     */
    public static final int SHOW_X_DIRECTION_ONLY = 1;

    /**
     * Mode for displaying the Y direction only.
     */
    public static final int SHOW_Y_DIRECTION_ONLY = 2;


    // instance attributes

    private MCanvas3d mCanvas3d = null;
    /**
     * Reused on every conversion so that no Transform3D is allocated per mouse move.
     */
    private Transform3D mMotion = new Transform3D();        // Auxiliary variable for optimizing transformations

    private Point2d m2dCursorPoint = new Point2d();         // cursor position in 2d
    private Point3d mWorldCursorPoint = new Point3d();      // intermediate variable for calculating 2d coordinates
    private Point2d m2dMeasureZeroPoint = new Point2d();    // zero reference point for horizontal and vertical measuring
    private Point3f mWorldMeasureZeroPoint = new Point3f(); // world coordinate of zero reference point
    private String mDistanceX = null;                       // measured distance in x direction
    private String mDistanceY = null;                       // measured distance in y direction
    private double mMassFactor = 1.d;                       // divisor applied to the rounded distances
    private double mLocationFactorX;                        // location factor (-1.5 or 0.5)
    private double mLocationFactorY;                        // location factor (-1.5 or 0.5)

    // instance variables for calculating 2 and 3 dimensional motion

    private double mDeltaX;
    private double mDeltaY;
    private double mDeltaZ;

    private String mLabelHorizontal = "";
    private String mLabelVertical = "";

    /**
     * Starts false, so paint draws nothing until showCursorMeasuring() has been called.
     */
    private boolean mIsVisible;
    /**
     * Any value other than the three modes makes paint draw neither label.
     */
    private int mDisplayMode = SHOW_X_AND_Y_DIRECTIONS;

    // Methods


    /**
     * MCursorMeasures2d constructor
     *
     * @param pCanvas3d The Canvas3D that contains the cursor measure objects.
     */
    public MCursorMeasures2d( final MCanvas3d pCanvas3d )
    {
        mCanvas3d = pCanvas3d;
    }

    /**
     * Paint measurements at cursor position.
     */
    public void paint( final Graphics2D pG2D )
    {

        // Define condition for painting the measure labels
        if ( mIsVisible && ( null != mDistanceX ) && ( null != mDistanceY ) ) {

            // Preserve attributes of rendering hint in Graphics2D
            pG2D.setFont( LABEL_FONT );

            // Saved so it can be put back after painting; only this hint is restored, while the
            // font and colour stay as set here.
            final Object oldAntialias = pG2D.getRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING );
            pG2D.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                                   RenderingHints.VALUE_TEXT_ANTIALIAS_ON );

            // Paint horizontal measure label and cursors
            // if display mode is SHOW_X_AND_Y_DIRECTIONS or SHOW_X_DIRECTION_ONLY.
            if ( ( mDisplayMode == SHOW_X_AND_Y_DIRECTIONS ) || ( mDisplayMode == SHOW_X_DIRECTION_ONLY ) ) {

                // Worked numbers: factor -1.5 gives 1.5 * 50 = 75, so the box spans 75 to 25 px
                // left of the cursor. Factor 0.5 gives a box from 25 to 75 px right of it.
                final int labelX_X = ( int ) ( m2dCursorPoint.x + ( mLocationFactorX * LABEL_WIDTH ) );
                // Centres the 18 px box on the horizontal cursor line, with its top 9 px above it.
                final int labelX_Y = ( int ) ( m2dCursorPoint.y - ( LABEL_HEIGHT / 2.d ) );

                // Paint cursors
                pG2D.setColor( LABEL_LINE_COLOR );

                // The horizontal cursor (line)
                pG2D.drawLine( ( int ) m2dCursorPoint.x - CURSOR_LENGTH,
                               ( int ) m2dCursorPoint.y,
                               ( int ) m2dCursorPoint.x + CURSOR_LENGTH,
                               ( int ) m2dCursorPoint.y );

                // The hook towards the zero point
                pG2D.drawLine( ( int ) m2dCursorPoint.x,
                               ( int ) m2dCursorPoint.y,
                               ( int ) m2dMeasureZeroPoint.x,
                               ( int ) m2dCursorPoint.y );

                // Paint horizontal measure label rounded rectangle as background
                pG2D.setColor( BACKGROUND );
                pG2D.fillRoundRect( labelX_X,
                                    labelX_Y,
                                    LABEL_WIDTH,
                                    LABEL_HEIGHT,
                                    LABEL_HEIGHT,
                                    LABEL_HEIGHT );

                // Paint horizontal measure label rounded rectangle outline
                pG2D.setColor( LABEL_LINE_COLOR );
                pG2D.drawRoundRect( labelX_X, labelX_Y, LABEL_WIDTH, LABEL_HEIGHT, LABEL_HEIGHT, LABEL_HEIGHT );

                // Paint measure string inside the rounded rectangle
                pG2D.setColor( Color.black );
                // The text is inset 4 px from the left and sits 4 px above the box bottom. The
                // string is never measured, so text longer than 50 px runs past the outline.
                pG2D.drawString( mLabelHorizontal + mDistanceX,
                                 labelX_X + 4,
                                 labelX_Y + LABEL_HEIGHT - 4 );
            }

            // Paint vertical measure label and cursors
            // if display mode is SHOW_X_AND_Y_DIRECTIONS or SHOW_Y_DIRECTION_ONLY.
            if ( ( mDisplayMode == SHOW_X_AND_Y_DIRECTIONS ) || ( mDisplayMode == SHOW_Y_DIRECTION_ONLY ) ) {

                // Centres the 50 px box on the vertical cursor line, with its left edge 25 px to
                // the left of it.
                final int labelY_X = ( int ) ( m2dCursorPoint.x - ( LABEL_WIDTH / 2.d ) );
                // Worked numbers: factor -1.5 gives 1.5 * 18 = 27, so the box spans 27 to 9 px
                // above the cursor. Factor 0.5 puts its top 9 px below the cursor.
                final int labelY_Y = ( int ) ( m2dCursorPoint.y + ( mLocationFactorY * LABEL_HEIGHT ) );

                // Paint cursors
                pG2D.setColor( LABEL_LINE_COLOR );

                // Paint the vertical cursor (line)
                pG2D.drawLine( ( int ) m2dCursorPoint.x,
                               ( int ) m2dCursorPoint.y - CURSOR_LENGTH,
                               ( int ) m2dCursorPoint.x,
                               ( int ) m2dCursorPoint.y + CURSOR_LENGTH );

                // The hook towards the zero point
                pG2D.drawLine( ( int ) m2dCursorPoint.x,
                               ( int ) m2dCursorPoint.y,
                               ( int ) m2dCursorPoint.x,
                               ( int ) m2dMeasureZeroPoint.y );

                // Paint vertical measure label rounded rectangle as background
                pG2D.setColor( BACKGROUND );
                pG2D.fillRoundRect( labelY_X,
                                    labelY_Y,
                                    LABEL_WIDTH,
                                    LABEL_HEIGHT,
                                    LABEL_HEIGHT,
                                    LABEL_HEIGHT );

                // Paint vertical measure label rounded rectangle outline
                pG2D.setColor( LABEL_LINE_COLOR );
                pG2D.drawRoundRect( labelY_X, labelY_Y, LABEL_WIDTH, LABEL_HEIGHT, LABEL_HEIGHT, LABEL_HEIGHT );

                // Paint measure string inside the rounded rectangle
                pG2D.setColor( Color.black );
                pG2D.drawString( mLabelVertical + mDistanceY,
                                 labelY_X + 4,
                                 labelY_Y + LABEL_HEIGHT - 4 );
            }

            // Restore the text antialiasing rendering hint
            pG2D.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, oldAntialias );
        }
    }

    /**
     * Set current position of the cursor along with distances to reference.
     *
     * @param pPlan    The plan: 1, 2 or 3
     * @param pCursorX The real X-Coordinate of the cursor in world coordinates
     * @param pCursorY The real Y-Coordinate of the cursor in world coordinates
     * @param pCursorZ The real Z-Coordinate of the cursor in world coordinates
     * @param pWorldX  The horizontal world coordinate used for measuring
     * @param pWorldY  The vertical world coordinate used for measuring
     */
    public void setLocation( final int pPlan,
                             final double pCursorX,
                             final double pCursorY,
                             final double pCursorZ,
                             final float pWorldX,
                             final float pWorldY )
    {
        // set cursor position in 2d
        convertWorldTo2d( pCursorX, pCursorY, pCursorZ, m2dCursorPoint );

        // These stay 0 for a plan other than 1, 2 or 3. Both distances then come out as zero, and
        // the labels are placed as for a value of 0.
        float valueX = 0;
        float valueY = 0;

        // Each value is the pointer's world coordinate plus the dragged object's displacement on
        // the same axis, minus the zero point on that axis. Example for plan 2: 12.4 + 0.3 - 2.0 =
        // 10.7, which rounds to 11.
        switch ( pPlan ) {
            // canvas X = world Z, canvas Y = world Y
            case 2: {
                valueX = pWorldX + ( float ) mDeltaZ - mWorldMeasureZeroPoint.z;
                valueY = pWorldY + ( float ) mDeltaY - mWorldMeasureZeroPoint.y;
                break;
            }

            // canvas X = world X, canvas Y = world Y
            case 1: {
                valueX = pWorldX + ( float ) mDeltaX - mWorldMeasureZeroPoint.x;
                valueY = pWorldY + ( float ) mDeltaY - mWorldMeasureZeroPoint.y;
                break;
            }

            // canvas X = world X, canvas Y = world Z
            case 3: {
                valueX = pWorldX + ( float ) mDeltaX - mWorldMeasureZeroPoint.x;
                valueY = pWorldY + ( float ) mDeltaZ - mWorldMeasureZeroPoint.z;
            }
        }

        // Calculate distance in x direction
        final double distX = Math.round( valueX ) / mMassFactor;
        // Rounding to a whole number happens before the division by mMassFactor. Math.round rounds
        // halves upward, so -2.5 becomes -2.
        mDistanceX = MGraphics3dConstants.FORMAT0.format( distX );

        // Calculate distance in y direction
        final double distY = Math.round( valueY ) / mMassFactor;
        mDistanceY = MGraphics3dConstants.FORMAT0.format( distY );

        // Zero or positive X puts the label left of the cursor, negative X puts it right. Zero for
        // Y puts the label below, so 0 is grouped differently on the two axes.
        mLocationFactorX = ( valueX >= 0 ) ? -1.5 : 0.5;
        mLocationFactorY = ( valueY < 0 ) ? -1.5 : 0.5;
    }

    /**
     * Set the 3d position of the zero point for calculating the distance.
     *
     * @param pX0              The X reference coordinate.
     * @param pY0              The Y reference coordinate.
     * @param pZ0              The Z reference coordinate.
     * @param pLabelHorizontal The label of the horizontal distance.
     * @param pLabelVertical   The label of the vertical distance.
     */
    public void set2dZeroPoint( final double pX0,
                                final double pY0,
                                final double pZ0,
                                final String pLabelHorizontal,
                                final String pLabelVertical )
    {
        // These labels are prefixed to the distance strings in paint. A null label prints as
        // "null" through string concatenation.
        mLabelHorizontal = pLabelHorizontal;
        mLabelVertical = pLabelVertical;
        // Converted to pixels only at this call. If the view changes later, the stored pixel
        // position is stale until this method runs again.
        convertWorldTo2d( pX0, pY0, pZ0, m2dMeasureZeroPoint );
    }

    /**
     * Convert 3D position in world coordinates to 2D position on canvas.
     *
     * @param pCursorWorldX The X coordinate in world space.
     * @param pCursorWorldY The Y coordinate in world space.
     * @param pCursorWorldZ The Z coordinate in world space.
     * @param p2dPosition   The 2D position to set.
     */
    private void convertWorldTo2d( final double pCursorWorldX,
                                   final double pCursorWorldY,
                                   final double pCursorWorldZ,
                                   Point2d p2dPosition )
    {
        // mWorldCursorPoint is shared scratch storage and is overwritten by every conversion, so
        // conversions must not overlap.
        mWorldCursorPoint.set( pCursorWorldX, pCursorWorldY, pCursorWorldZ );
        mMotion.setIdentity();
        // Get the transform from virtual world to image plate
        mCanvas3d.getVworldToImagePlate( mMotion );
        // Transform the point
        mMotion.transform( mWorldCursorPoint );
        // Convert to absolute pixel location coordinates
        mCanvas3d.getPixelLocationFromImagePlate( mWorldCursorPoint, p2dPosition );
    }

    /**
     * Return displacement of measuring object in x direction
     *
     * @return double X displacement of measuring object in meters
     */
    public double getDeltaX()
    {

        return mDeltaX;
    }

    /**
     * Return displacement of measuring object in y direction
     *
     * @return double Y displacement of measuring object in meters
     */
    public double getDeltaY()
    {

        return mDeltaY;
    }

    /**
     * Return displacement of measuring object in z direction
     *
     * @return double Z displacement of measuring object in meters
     */
    public double getDeltaZ()
    {

        return mDeltaZ;
    }

    /**
     * Is cursor ruler visible.
     *
     * @return <CODE>boolean</CODE> <CODE>true</CODE>if visible.
     */
    public boolean isVisible()
    {
        return mIsVisible;
    }

    /**
     * Show the cursor measuring ruler as long as the dragging operation have not performed.
     *
     * @param pDisplayMode Defines if x direction, y direction or both are displayed.
     * @param pDeltaX      x displacement of measuring object in meters
     * @param pDeltaY      y displacement of measuring object in meters
     * @param pDeltaZ      z displacement of measuring object in meters
     */
    public void showCursorMeasuring( final int pDisplayMode,
                                     final double pDeltaX,
                                     final double pDeltaY,
                                     final double pDeltaZ )
    {
        mDisplayMode = pDisplayMode;
        // These displacements are added to the pointer coordinates in setLocation. They let the
        // reading include how far the measured object has been moved.
        mDeltaX = pDeltaX;
        mDeltaY = pDeltaY;
        mDeltaZ = pDeltaZ;
        mIsVisible = true;
        // Clearing both distances makes paint skip drawing until setLocation has computed values
        // for the new deltas and zero point.
        mDistanceX = null;
        mDistanceY = null;

        final MMeasureZeroPoint zeroPointShape = mCanvas3d.getCore().getMeasureZeroPoint();
        // The zero point's world position is captured once here. Moving the zero-point shape
        // afterwards does not change the measurements until the next call to showCursorMeasuring.
        zeroPointShape.getTranslation( mWorldMeasureZeroPoint );
        zeroPointShape.show();
    }

    /**
     * Hide the cursor measuring ruler as the dragging operation have been performed.
     */
    public void hideCursorMeasuring()
    {
        // The last distances are kept. A later showCursorMeasuring clears them before anything is
        // painted again.
        mIsVisible = false;
        final MMeasureZeroPoint zeroPointShape = mCanvas3d.getCore().getMeasureZeroPoint();
        zeroPointShape.hide();
    }
}
