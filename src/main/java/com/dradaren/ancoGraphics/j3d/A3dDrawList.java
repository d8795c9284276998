package com.dradaren.ancoGraphics.j3d;

import java.util.ArrayList;

import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.commands.AToolBarCommandGrid;
import com.dradaren.ancoGraphics.commands.AToolBarCommandMeasure;
import com.dradaren.ancoGraphics.commands.AToolBarCommandText;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomRegion;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

/**
 * A draw list of 3D elements. The list whose scene was created last ({@link #createScene3D()})
 * is the one shown in the 3D canvas; elements added to it, updated or deleted are added to,
 * rebuilt in or removed from the canvas at once. A list without a canvas still builds the
 * elements' shapes, so their geometry (volume, centre of gravity) is known.
 */
public class A3dDrawList extends ADefaultDrawList
{
	static final long serialVersionUID = -5049837418925009331L;

	/** The list shown in the canvas. */
	private static A3dDrawList mSceneList = null;

	public A3dDrawList()
	{
		super();
		setCurrentPlan(4);
	}

	private MCanvas3d getCanvas()
	{
		MCanvas3d canvas = MGraphics3dGlobals.getCanvas3d();
		return (mSceneList == this && canvas != null) ? canvas : null;
	}

	/** 3D elements are built by addElement3d, after they know the current plan. */
	@Override
	protected void createShapeOnAdd(I_GraphicElement pElement)
	{
	}

	/** Adds the element (if not yet in the list) and builds it in the scene. */
	public void addElement3d(A3dGraphicsElement pElement)
	{
		if(!contains(pElement))
		{
			addElement(pElement);
		}
		pElement.setCurrentPlan(getCurrentPlan());
		pElement.createShape();
		show(pElement);
	}

	private void show(A3dGraphicsElement pElement)
	{
		MCanvas3d canvas = getCanvas();
		if(canvas != null)
		{
			canvas.getCore().addElement(pElement);
		}
		else
		{
			pElement.createShape3d();
		}
	}

	/** Builds the element's scene again. */
	public void updateElement3d(A3dGraphicsElement pElement)
	{
		pElement.detachScene();
		show(pElement);
		firePropertiesChanged(PROPERTY_UPDATE, null, pElement);
	}

	/** Removes the element from the list and from the scene. */
	@Override
	public void deleteElement(I_GraphicElement pElement)
	{
		super.deleteElement(pElement);
		if(pElement instanceof A3dGraphicsElement)
		{
			((A3dGraphicsElement)pElement).delete(true);
		}
	}

	@Override
	public void clearList()
	{
		for(I_GraphicElement element : new ArrayList<I_GraphicElement>(this))
		{
			if(element instanceof A3dGraphicsElement)
			{
				((A3dGraphicsElement)element).delete(true);
			}
		}
		super.clearList();
	}

	/**
	 * Makes this list the one shown in the canvas and builds the scene of all its elements. Their
	 * shapes are not built again: that is done once, when an element is added (addElement3d) or
	 * copied (its clone builds the copy's parts).
	 */
	public void createScene3D()
	{
		mSceneList = this;
		MCanvas3d canvas = MGraphics3dGlobals.getCanvas3d();
		if(canvas != null)
		{
			canvas.setScene(null);
			canvas.initScale();
		}
		for(I_GraphicElement element : new ArrayList<I_GraphicElement>(this))
		{
			if(element instanceof A3dGraphicsElement)
			{
				A3dGraphicsElement element3d = (A3dGraphicsElement)element;
				element3d.detachScene();
				element3d.setCurrentPlan(getCurrentPlan());
				show(element3d);
			}
		}
	}

	/** Copies the elements (clones) and settings of another list into this one. */
	public void copy(A3dDrawList pList)
	{
		copy(pList, true);
	}

	/** Every element changes to the plan; the 2D commands are enabled in the plans 1 to 3. */
	@Override
	public void setCurrentPlan(int pPlan)
	{
		super.setCurrentPlan(pPlan);
		for(I_GraphicElement element : new ArrayList<I_GraphicElement>(this))
		{
			if(element instanceof A3dGraphicsElement)
			{
				((A3dGraphicsElement)element).setCurrentPlan(pPlan);
			}
		}
		if(size() > 0 || mSceneList == this)
		{
			enable2dCommands(pPlan != 4);
		}
	}

	/** Enables the commands that only work in a 2D plan (subclasses add their own). */
	protected void enable2dCommands(boolean pEnabled)
	{
		AToolBarCommandZoomRegion.getInstance().setEnabled(pEnabled);
		AToolBarCommandMeasure.getInstance().setEnabled(pEnabled);
		AToolBarCommandGrid.getInstance().setEnabled(pEnabled);
		AToolBarCommandText.getInstance().setEnabled(pEnabled);
	}

	/** 3D elements are shown in every plan. */
	@Override
	public boolean isShown(I_GraphicElement pElement)
	{
		return pElement.isVisible();
	}
}
