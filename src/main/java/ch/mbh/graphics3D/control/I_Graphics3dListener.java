package ch.mbh.graphics3D.control;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;

import javax.vecmath.Point3d;

public interface I_Graphics3dListener extends MouseListener, MouseWheelListener, MouseMotionListener {
	
    /**
     * Property names for the events passed to propertyChange.
     */
    public static final String ADD_ELEMENT_3D = "add3d" ;
    public static final String UPDATE_ELEMENT_3D = "update3d" ;
    public static final String CHANGE_GRID_SIZE = "changeGridSize";
    public static final String CHANGE_PLAN = "changePlan" ;
    public static final String CHANGE_CURSOR = "changeCursor" ;	
	
    /**
     * notifies the listener that a stretch operation has ended.
     */
    public void stretchEnded( int pType, Point3d[] pPoints ) ;
    
    /**
     * @param pAWTEvent an event produced by the EventController2D during
     * 		  the processStimulus method. The EventController2D is itself
     * 		  notified by an event.
     * @return FALSE if it doesn't want the stored point to be updated, TRUE if it does want this
     */
    public boolean moveEnded( MouseEvent pAWTEvent ) ;

    /**
     * mouse clicked handler
     */
	public void mouseClicked(MouseEvent e);
	
	/**
	 * sets a reference to the rubberband line in 3D
	 */
	public boolean setRubberband( Object pRubberband );
	
    public Object getRubberband() ;
    
    public int getPlan() ;

	public void propertyChange(PropertyChangeEvent pEvent);

	public void setDrawingPanel(Component pCanvas);
	
	/**
	 * switches between planXY, planXZ,...
	 */
	public void setPlan( int pPlan ) ;

	public void writeMessage( String pText ) ;
	
	 public void clearMessage() ;

	 /**
	  * marks the document as changed (default: true). Parameter false 
	  * can be used for loading documents where a repaint of the
	  * graphics panel is initiated.
	  * 
	  * @param pChanged boolean 
	  */
	 public void setChanged( boolean pChanged ) ;
	 
	 /**
	  * returns if a document was changed and therefore has to be saved
	  * or not.
	  */
	 public boolean isChanged() ;
}
