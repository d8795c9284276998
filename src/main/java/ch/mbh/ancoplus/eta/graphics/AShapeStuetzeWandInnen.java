/*
 * Builds and paints the plan view of a support standing in an inner wall corner, centred on the
 * origin, with both wall arms extending into negative x and y. createShape reads deff, b1 and b2
 * from the project node and rebuilds the filled support outline, the two L-shaped corner lines,
 * the centre lines and the bounds. drawElement then paints these, so createShape has to run before
 * drawElement or getShape. The dimension-line setters and corner getters recompute their
 * coordinates from the same three values instead of reading the built paths.
 */
package ch.mbh.ancoplus.eta.graphics;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AShapeStuetzeGroundPlan;
import com.dradaren.anco2002.AGraphics.I_ShapeStuetzeWandInnen;
import com.dradaren.anco2002.APosition;
import com.dradaren.ancoGraphics.AShapeDimensionLine;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * Shape des Wandinnecks
 * Stellt einen Wandinneneck, bestehend aus zwei 90 Grad Ecken mit Stuetzerechteck dar
 */
public class AShapeStuetzeWandInnen extends AShapeStuetzeGroundPlan
    implements I_ShapeStuetzeWandInnen
{
    static final long serialVersionUID = 3146576395822855870L;

    //Shape Objekte
    private transient GeneralPath mOutherCorner	= null; //Aussere 90 Grad Ecke
    private transient GeneralPath mInnerCorner	= null; //Innere 90 Grad Ecke
    private transient GeneralPath mSupport		= null; //Rechteck eines Pfeilers
    


    /**
     * Default constructor<p>
     * Creates the shape for the given position.
     */
    public AShapeStuetzeWandInnen( final APosition pEtaEckfrahmenDC)
    {
        super( pEtaEckfrahmenDC );
        setKey( "support_g" );
    }

    /**
     * Draw the element.<p>
     * Draw this element to the graphics object.
     */
    public void drawElement( Graphics2D pG2D )
    {
        // The fill comes first so the black corner outlines drawn next stay visible on top of it.
        pG2D.setColor( ADefines.COLOR_SUPPORT );
        pG2D.fill( mSupport );

        //Linien
        pG2D.setColor( Color.black );
        pG2D.setStroke( mSupportStroke );
        pG2D.draw( mInnerCorner );
        pG2D.draw( mOutherCorner );
        
        //Centerlinien zuletzt damit sie nicht uebermalt werden
        pG2D.setStroke( mCenterLineStroke );
        pG2D.draw( mHorizontalCenterLine );
        pG2D.draw( mVerticalCenterLine );
    }

    /**
     * Create the shape.<p>
     * Create a general path representing this object. The path is scaled 1:1.
     */
    @Override
    public void createShape() 
    {
        super.createShape();
        
        // The path object is created and configured once, then only reset and refilled on each
        // call, so repeated rebuilds reuse it.
        if( mSupport == null ) //nur einmal erstellen
        {
            mSupport = new GeneralPath();
            AGlobals.setColumnShape( mSupport );
        }
        APosition etaEfDC		= ( APosition ) this.getProjectNode();
        // Integer division: an odd deff such as 21 gives deffHalf 10, so every coordinate below is
        // truncated to whole units.
        int deffHalf = etaEfDC.getDeff() / 2;
        int b1Min_Deff_Half 	= etaEfDC.getB1() - deffHalf;
        int b2Min_Deff_Half		= etaEfDC.getB2() - deffHalf;
        mSupport.reset();
        // When both arms are longer than the wall thickness the support is an L of width deff. For
        // example, deff 20, b1 60 and b2 50 give deffHalf 10 and the outline (-50,-10), (-10,-10),
        // (-10,-40), (10,-40), (10,10), (-50,10).
        if( etaEfDC.getB1() > etaEfDC.getDeff() && etaEfDC.getB2()> etaEfDC.getDeff() )
        {
            mSupport.moveTo ( -b1Min_Deff_Half , -deffHalf);
            mSupport.lineTo ( -deffHalf        , -deffHalf);
            mSupport.lineTo ( -deffHalf        , -b2Min_Deff_Half);  
            mSupport.lineTo ( +deffHalf        , -b2Min_Deff_Half);
            mSupport.lineTo ( +deffHalf        , +deffHalf);
            mSupport.lineTo ( -b1Min_Deff_Half , +deffHalf);
        }
        else //nur ein einfaches Rechteck gross genug
        {
            // Otherwise the full rectangle from (-(b1-deffHalf), -(b2-deffHalf)) to (deffHalf,
            // deffHalf) is filled.
            mSupport.moveTo ( -b1Min_Deff_Half , -b2Min_Deff_Half);
            mSupport.lineTo ( +deffHalf        , -b2Min_Deff_Half);
            mSupport.lineTo ( +deffHalf        , +deffHalf);
            mSupport.lineTo ( -b1Min_Deff_Half , +deffHalf);
        }
        mSupport.closePath();
        
        if( mOutherCorner == null )
        {
            mOutherCorner = new GeneralPath ();
        }
        if( mInnerCorner == null )
        {
            mInnerCorner = new GeneralPath ();
        }
        // The outer corner runs along the positive edges of the support, and the inner corner is
        // the same L shifted by deff toward negative x and y. With the example values the outer
        // line is (10,-40), (10,10), (-50,10) and the inner one is (-50,-10), (-10,-10),
        // (-10,-40).
        float y1St = -b2Min_Deff_Half;
        float y1End = deffHalf;
        float x1St = -b1Min_Deff_Half;
        float x1End = deffHalf;
        mOutherCorner.reset();
        mOutherCorner.moveTo(  x1End,y1St) ;
        mOutherCorner.lineTo(  x1End,y1End) ;
        mOutherCorner.lineTo(  x1St,y1End);
        mInnerCorner.reset();
        mInnerCorner.moveTo(  x1St ,y1End-etaEfDC.getDeff());
        mInnerCorner.lineTo(  x1End-etaEfDC.getDeff() ,y1End-etaEfDC.getDeff());
        mInnerCorner.lineTo(  x1End-etaEfDC.getDeff() ,y1St);
        // The centre lines cross at the origin and overshoot the support by 5 units at each end,
        // e.g. x from -55 to 15 in the example.
        mHorizontalCenterLine.setLine( -b1Min_Deff_Half  - 5 , 0, deffHalf        + 5 , 0 );
        mVerticalCenterLine.setLine(    0 , -b2Min_Deff_Half  - 5 , 0, deffHalf        + 5 );
        // The bounds use the full b1 and b2 plus half of deff, so the example gives x from -70 to
        // 20 and y from -60 to 20.
        setMinMaxX( -(deffHalf + etaEfDC.getB1() ) , etaEfDC.getDeff() );
        setMinMaxY( -(deffHalf + etaEfDC.getB2() ) , etaEfDC.getDeff() ); 
    }

    @Override
    public String toString()
    {
        return "wall corner support";
    }
    
    public void setValuesOfDimensionLineD( AShapeDimensionLine pDimensionLineD )
    {
        APosition etaEfDC = ( APosition ) this.getProjectNode();
        // deff/2 is integer division before Math.round, so the line sits 50 units plus the
        // truncated half thickness left of the origin, e.g. at x -60 for deff 20, spanning y from
        // 10 to -10.
        int dxDsort = 50 + (int) Math.round( etaEfDC.getDeff() / 2 );
        pDimensionLineD.setLine( -dxDsort , etaEfDC.getDeff()/2 , -dxDsort,  - etaEfDC.getDeff()/2  );
    }

    public void setValuesOfDimensionLineB1( AShapeDimensionLine pDimensionLineB1 )
    {
        APosition etaEfDC = ( APosition ) this.getProjectNode();
        // B1 is measured horizontally at y 50, from the end of the x arm to the positive support
        // edge, e.g. -50 to 10 in the example.
        pDimensionLineB1.setLine( etaEfDC.getDeff()/2  - etaEfDC.getB1(), 50.0 ,  etaEfDC.getDeff()/2  , 50.0  );
    }

    public void setValuesOfDimensionLineB2( AShapeDimensionLine pDimensionLineB2 )
    {
        APosition etaEfDC = ( APosition ) this.getProjectNode();
        // B2 is measured vertically at x 50, from the end of the y arm to the positive support
        // edge, e.g. -40 to 10 in the example.
        pDimensionLineB2.setLine( 50.0 , etaEfDC.getDeff()/2 - etaEfDC.getB2() ,  50.0 ,  etaEfDC.getDeff()/2  );
    }

    public Shape getShape()
    {
        return mSupport;
    }
    
    public Point getUpperLeftCorner() 
    {
        APosition etaEfDC = ( APosition ) this.getProjectNode();
        // This point and getLowerRightCorner match the support rectangle's corners: (-50,-40) and
        // (10,10) for the example values.
        return new Point( etaEfDC.getDeff()/2  - etaEfDC.getB1(), etaEfDC.getDeff()/2  - etaEfDC.getB2() );
    }
    
    public Point getLowerRightCorner() 
    {
        APosition etaEfDC = ( APosition ) this.getProjectNode();
        return new Point( etaEfDC.getDeff()/2, etaEfDC.getDeff()/2 );
    }
}
