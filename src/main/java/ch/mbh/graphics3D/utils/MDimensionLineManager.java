package ch.mbh.graphics3D.utils;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.graphics.GraphicProperties;
import ch.aliter.jALib.graphics.GraphicPropertiesManager;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.graphics3D.shapes.MDimensionLine;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;

import java.awt.event.FocusListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;

/**
 * Scene-graph group whose children are the dimension lines, plus a registry of dimension points.
 * All static methods act on mInstance, which is the most recently constructed manager or the node
 * passed to setInstance.
 */
public class MDimensionLineManager extends BranchGroup implements Serializable
{

	/**
		 * Standard serialVersionUID.
		 */
	static final long serialVersionUID = -1;
	
	private static MDimensionLineManager mInstance = null;
	
	private Vector<MDimensionLinePoint> mPoints = null; 
	/*
	 * For Serialization
	 * All lines are written to this data field
	 */
	private Vector<MDimensionLine> mLines = null;
	
	private static FocusListener mFocusListener = null;
	
	// Constants
	private static final String	 NAME 					= "dimension line manager";  

	private static final float	EPSILON					= 0.01f;

	

	/************************************************************************
	 * Constructor
	 *
	 ************************************************************************/
	public MDimensionLineManager()
	{	
		// Every construction, including the one in cloneNode, makes the new object the target of
		// the static methods.
		mInstance = this;
		setAttributes();
		mPoints = new Vector<MDimensionLinePoint>();
		GraphicProperties gP = GraphicPropertiesManager.getViewableGraphicProperties(MGraphics3dConstants.KEY_DIMENSION_LINE, this.getClass());
		setGraphicProperties(gP);
		ALibPropertiesDAO libP = (ALibPropertiesDAO)ALibGlobals.getProperties();
		// The cast assumes the global properties are an ALibPropertiesDAO. The factor is static in
		// MDimensionLine, so it applies to every line.
		MDimensionLineManager.setMassFactor(libP.getMeasuringFactor());
	}
	
	public static void setInstance(Node pInstance)
	{
		if(pInstance instanceof MDimensionLineManager)
			mInstance = (MDimensionLineManager)pInstance;
	}
	
	private void setAttributes()
	{
		// Java 3D refuses to detach a live node, or to read or change its children, unless these
		// capabilities are set. remove() and every add and remove method depend on them.
		setCapability(BranchGroup.ALLOW_DETACH);
		setCapability(Group.ALLOW_CHILDREN_READ);
		setCapability(Group.ALLOW_CHILDREN_WRITE);
		setCapability(Group.ALLOW_CHILDREN_EXTEND);
		setName(NAME);	
	}
	
	
	/************************************************************************
	 * Set the GraphicProperties
	 ************************************************************************/
	public static void setGraphicProperties(GraphicProperties pGraphicProperties)
	{
		MDimensionLine.setGraphicProperties(pGraphicProperties);
	}
	
	
	/************************************************************************
	 * Set Mass Factor
	 ************************************************************************/
	public static void setMassFactor(double pMassFactor)
	{
		MDimensionLine.setMassFactor(pMassFactor);		
	}
	
	/*********************************************************************************************
	 * Add a dimensionLine to the manager
	 *
	 *********************************************************************************************/
	public static void addDimensionLine(MDimensionLine pDimensionLine)
	{
		// Requires a manager instance. The line only gets the focus listener already set through
		// setFocusListener; lines added before that get none.
		hide();		// hide all other dimension lines (Points will be set to transparent)
		mInstance.addChild(pDimensionLine);
		MGraphics3dGlobals.setChanged();
		if (pDimensionLine.isEditable())
			pDimensionLine.addFocusListener(mFocusListener);
	}
	
	/*********************************************************************************************
	 * Add any Node to the DimensionLineManager
	 * (e.g. for a label node)
	 *********************************************************************************************/
	public static void addOther(Node pNode)
	{
		mInstance.addChild(pNode);
	}
	
	
	/*********************************************************************************************
	 * Remove a dimensionLine from the manager
	 *********************************************************************************************/
	public static void removeDimensionLine(MDimensionLine pDimensionLine)
	{
		// Detaches the line from whatever parent it has, even if that is not the manager. Any
		// exception is printed and not passed on.
		try
		{
			if (pDimensionLine != null)
			{
				pDimensionLine.detach();			// the line (enclose the Points)
				pDimensionLine.removeAllChildren(); // the Points
				pDimensionLine = null;
				
				MGraphics3dGlobals.setChanged();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
		
	/*********************************************************************************************
	 * Remove all dimension lines
	 ********************************************************************************************/
	public static void removeAllDimensionLines()
	{
		if (mInstance != null)
		{
			Enumeration<?> e = mInstance.getAllChildren();
			MDimensionLine dm;
			while(e.hasMoreElements())
			{
				Object node = e.nextElement();
				if (!(node instanceof MDimensionLine))
					continue;
				dm = (MDimensionLine)node;
				removeDimensionLine(dm);
			}
			MGraphics3dGlobals.setChanged();
		}
	}
	
	
	/*********************************************************************************************
	 * Get all dimension lines containing a certain point
	 *********************************************************************************************/
	public static Enumeration<MDimensionLine> getDimensionLines(MDimensionLinePoint pPoint)
	{
		// Returns null, not an empty enumeration, when nothing matches or no manager exists.
		if (pPoint==null || mInstance ==null)
			return null;
		
		Vector<MDimensionLine> list = null;
	
		Enumeration<?> e = mInstance.getAllChildren();
			
		MDimensionLine dm;
		while(e.hasMoreElements())
		{
			Object node = e.nextElement();
			if (!(node instanceof MDimensionLine))
				continue;
			dm = (MDimensionLine)node;
			if (dm.hasPoint(pPoint))
			{
				if (list==null)
					list = new Vector<MDimensionLine>();
				list.add(dm);
			}
		}
		
		if (list != null)
			return list.elements();
		else
			return null;
	
	}
	
	/*********************************************************************************************
	 * Remove all dimension lines containing a certain point
	 ********************************************************************************************/
	public static void removeDimensionLines(MDimensionLinePoint pPoint)
	{
		if (pPoint==null || mInstance ==null)
			return;
	
		Enumeration<?> e = mInstance.getAllChildren();
			
		MDimensionLine dm;
		while(e.hasMoreElements())
		{
			Object node = e.nextElement();
			if (!(node instanceof MDimensionLine))
				continue;
			dm = (MDimensionLine)node;
			if (dm.hasPoint(pPoint))
			{
				removeDimensionLine(dm);
			}
		}
		MGraphics3dGlobals.setChanged();
	
	}
	
	/*********************************************************************************************
	 * Remove all dimension lines contained in the group pGroup (e.g. the selection group)
	 ********************************************************************************************/
	public static void removeDimensionLines(Group pGroup)
	{
		// Walks nested groups depth-first. Each MDimensionLinePoint found is unregistered, which
		// also removes every line that contains it.
		if (pGroup==null)
			return;
		
		Enumeration<?> e = pGroup.getAllChildren();
		Object node;
		while(e.hasMoreElements())
		{
			node = e.nextElement();
			if (node instanceof MDimensionLinePoint)
				unregisterPoint((MDimensionLinePoint)node);
			else if (node instanceof Group)
			{
				removeDimensionLines((Group)node);
			}
		}
	}
	
	/*********************************************************************************************
	 * Checks that a DimensionLine is not already defined
	 *********************************************************************************************/
	public static boolean isDimensionLineUnique(MDimensionLine pDimensionLine)
	{
		MDimensionLine dm;
		// Requires a manager instance. Sameness is decided by MDimensionLine.equals.
		Enumeration<?> e = mInstance.getAllChildren();
	
		while(e.hasMoreElements())
		{
			Object node = e.nextElement();
			if (!(node instanceof MDimensionLine))
				continue;
			dm = (MDimensionLine)node;
			if (dm.equals(pDimensionLine))
				return false;
		}
	
		return true;
	}
	
	
	/*********************************************************************************************
	 * Checks whether the point is contained in one of the dimension lines
	 * Returns true when point is part of a dimension line
	 *********************************************************************************************/
	public static boolean hasDimensionLines(MDimensionLinePoint pPoint)
	{
		if (pPoint==null || mInstance ==null)
			return false;
		
		Enumeration<?> e = mInstance.getAllChildren();
		MDimensionLine dm;
		while(e.hasMoreElements())
		{
			Object node = e.nextElement();
			if (!(node instanceof MDimensionLine))
				continue;
			dm = (MDimensionLine)node;
			if (dm.hasPoint(pPoint))
				return true;
		}
	
		return false;
	}
	
	
	
	/*********************************************************************************************
	 * Register a DimensionPoint
	 * Multiple references (identical layers) won't added again
	 *********************************************************************************************/
	public static boolean registerPoint(MDimensionLinePoint pPoint)
	{
		if (mInstance != null)
			return mInstance.addPoint(pPoint);
		else
			return false;
		
	}
	
	private boolean addPoint(MDimensionLinePoint pPoint)
	{
		// Duplicates are found with equals by a linear scan. Returns false for a duplicate, and
		// registerPoint also returns false when no manager exists.
		for(MDimensionLinePoint oldPoint : mPoints)
		{
			if (oldPoint.equals(pPoint))
				return false;
		}
		
		mPoints.add(pPoint);
		return true;
	}
	
	
	/*********************************************************************************************
	 * Unregister a DimensionPoint
	 * All Dimension Lines containing this point will be removed from this manager
	 *********************************************************************************************/
	public static void unregisterPoint(MDimensionLinePoint pPoint)
	{
		// Requires a manager instance.
		mInstance.mPoints.remove(pPoint);
		removeDimensionLines(pPoint);
	}
	
	
	
	/*********************************************************************************************
	 * Unregister all DimensionPoints belonging to the given user object
	 * The Dimension Lines containing these points are kept
	 *********************************************************************************************/
	public static void unregisterPoints(Object pUserObject)
	{
		mInstance.removePoints(pUserObject);
	}
	
	private void removePoints(Object pUserObject)
	{
		MDimensionLinePoint point;
		// Walks backwards so removeElementAt does not shift entries not yet visited. User data is
		// matched by identity, not by equals.
		for(int ii=mPoints.size()-1; ii>=0; ii--)
		{
			point = mPoints.get(ii);
			if (point.getUserData() == pUserObject)
			{
				mPoints.removeElementAt(ii);
				point = null;
			}
		}
	}
	
	
	/*********************************************************************************************
	 * Unregister all DimensionPoints
	 * The Dimension Lines contained by this manager are kept
	 *********************************************************************************************/
	public static void unregisterAllPoints()
	{
		if (mInstance != null)
		{
			mInstance.mPoints.clear();
		}
	}
	
	/*********************************************************************************************
	 * All Points need a temporary flag for the live state of the Graphics3d Viewer
	 * This flag is used to indicate the temporary change of the transparence mode
	 * When a rubberband shape is rendered, all points containing a dimension line have to be 
	 * set to a STANDARD_TRANSPARENCY_GEOM mode
	 * While working with a dimension line, all corresponding points have to been set to this mode
	 * This mode is changed when the rubberband drawing is finished
	 *********************************************************************************************/
	public static void savePointLiveStates()
	{
		if (mInstance != null)
		{
			for(MDimensionLinePoint point : mInstance.mPoints)
			{
				point.saveLiveState();
			}
		}
	}
			
	/*********************************************************************************************
	 * Unregister all DimensionPoints that are no longer live
	 * Dimension Lines containing these points will not be removed from this manager
	 *********************************************************************************************/
	public static void unregisterLivePoints()
	{
		if (mInstance != null)
		{
			mInstance.removeLivePoints();
		}
	}
	
	private void removeLivePoints()
	{
		MDimensionLinePoint point;
		for(int ii=mPoints.size()-1; ii>=0; ii--)
		{
			point = mPoints.get(ii);
			// Only points that left the live state since the last savePointLiveStates call are
			// dropped, so that call must come first. The backward loop is for the same reason as
			// in removePoints.
			if (!point.isLive() && point.hasLiveStateChanged())
			{
				mPoints.removeElementAt(ii);
			}
		}
	}
	
	
	/*********************************************************************************************
	 * Searches a registered point whose coordinate lies within EPSILON
	 *
	 *********************************************************************************************/
	public static MDimensionLinePoint searchPoint(Tuple3f pPoint)
	{
		if (mInstance != null)
		{
			Point3f c;
			for(MDimensionLinePoint point : mInstance.mPoints)
			{
				c = point.getCoordinate();
				// epsilonEquals compares the largest per-axis difference, the same measure as the
				// other overload. (1.005, 2, 2.995) matches (1, 2, 3); (1.02, 2, 3) does not. The
				// first match in registration order is returned, not the nearest.
				if (c.epsilonEquals(pPoint, EPSILON))
					return point;
			}
		}
		
		return null;
	}
	
	public static MDimensionLinePoint searchPoint(double pX, double pY, double pZ)
	{
		if (mInstance != null)
		{
			Point3f c;
			for(MDimensionLinePoint point : mInstance.mPoints)
			{
				c = point.getCoordinate();
				double dist = Math.max(Math.max(Math.abs(c.x - pX), Math.abs(c.y - pY)), Math.abs(c.z - pZ));
				if (dist <= EPSILON)
					return point;
			}
		}
		
		return null;
	}
	
	
	/*********************************************************************************************
	 * Set all points to an opaque state
	 *********************************************************************************************/
	public static void show()
	{
		MDimensionLinePoint.setOpaque();
	}

	/*********************************************************************************************
	 * Set all points to a transparent state
	 *********************************************************************************************/
	public static void hide()
	{
		// Transparency is switched for all points at once. The selected appearance is reset only
		// for registered points.
		MDimensionLinePoint.setTransparent();
		if (mInstance != null)
		{
			for(MDimensionLinePoint point : mInstance.mPoints)
			{
				point.resetSelectedAppearance();
			}
		}
	}
	
	/*********************************************************************************************
	 * detach the dimension line manager from the tree
	 *********************************************************************************************/
	public static void remove()
	{
		// Requires a manager instance; ALLOW_DETACH, set in setAttributes, permits this while the
		// node is live.
		mInstance.detach();
	}
	
	/*********************************************************************************************
	 * Set the focus listener added to editable dimension lines
	 *********************************************************************************************/
	public static void setFocusListener(FocusListener fl)
	{
		mFocusListener = fl;
	}
	
	/************************************************************************
	 * Deep-Clone of the Node
	 ************************************************************************/
	public Node cloneNode(boolean forceDuplicate)
	{
		// The clone's point registry starts empty; duplicateNode copies only the base node data.
		MDimensionLineManager dimensionLineManager = new MDimensionLineManager();
		dimensionLineManager.duplicateNode(this, forceDuplicate);		
		return dimensionLineManager;
	}
	
	
	/************************************************************************
	 * Copies all node information from originalNode into the current node. 
	 * This method is called from the cloneNode method
	 * which is, in turn, called by the cloneTree method.
	 ************************************************************************/
	@Override
	public void duplicateNode(Node originalNode, boolean forceDuplicate)
	{
		super.duplicateNode(originalNode, forceDuplicate);
	}

	private void writeObject(ObjectOutputStream pOutputStream) throws IOException
	{
		// Rebuilt on every write so that mLines matches the current line children exactly. Other
		// children are not stored.
		if(mLines == null)
			mLines = new Vector<MDimensionLine>();
		else
			mLines.clear();
		
		Enumeration<?> e = this.getAllChildren();
		while(e.hasMoreElements())
		{
			Object node = e.nextElement();
			if (node instanceof MDimensionLine)
				mLines.add((MDimensionLine)node);
		}
		
		pOutputStream.defaultWriteObject();
	}
	
	private void readObject(ObjectInputStream pInputStream) throws IOException, ClassNotFoundException
	{
		pInputStream.defaultReadObject();
		
		// Starts from no children, so each line from mLines is added exactly once.
		removeAllChildren();
		
		// insert elements from not serializable shape
		if(mLines != null && !mLines.isEmpty())
		{
			for(MDimensionLine dl : mLines)
			{
				addChild(dl);
			}
		}
		
		// Capabilities and name are set again, as in the constructor. mInstance and the static
		// focus listener are not changed by reading.
		setAttributes();
	}
}
