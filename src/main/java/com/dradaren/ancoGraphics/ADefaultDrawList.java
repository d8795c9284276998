package com.dradaren.ancoGraphics;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.dradaren.ancoGraphics.utils.I_GraphicElement;

/**
 * The elements of a drawing. The list shows the elements of its current plan (an element is shown
 * if its plan mask shares a bit with the current plan) and tells its listeners about additions
 * ("add"), removals ("delete") and other changes. It draws its elements into a rectangle of a
 * Graphics2D, fitted and centred, for the screen, images and paper.
 */
public class ADefaultDrawList extends Vector<I_GraphicElement>
{
	static final long serialVersionUID = 4969446931470187617L;

	public static final String PROPERTY_ADD = "add";
	public static final String PROPERTY_DELETE = "delete";
	public static final String PROPERTY_UPDATE = "update";

	private int mCurrentPlan = 1;
	private int mOutputDevice = ADefaultGraphicElement.OUTPUT_SCREEN;
	private transient boolean mCreated = false;
	private transient boolean mCentered = true;
	private transient PropertyChangeSupport mChangeSupport = null;

	/** The last drawing transformation: world to device. */
	private transient AffineTransform mTransform = new AffineTransform();

	public ADefaultDrawList()
	{
		super();
	}

	// ---- listeners --------------------------------------------------------------------------

	private PropertyChangeSupport getChangeSupport()
	{
		if(mChangeSupport == null)
		{
			mChangeSupport = new PropertyChangeSupport(this);
		}
		return mChangeSupport;
	}

	public void addPropertyChangeListener(PropertyChangeListener pListener)
	{
		getChangeSupport().removePropertyChangeListener(pListener);
		getChangeSupport().addPropertyChangeListener(pListener);
	}

	public void removePropertyChangeListener(PropertyChangeListener pListener)
	{
		getChangeSupport().removePropertyChangeListener(pListener);
	}

	/** Tells the listeners about a change (the values may be equal, the event is sent anyway). */
	public void firePropertiesChanged(String pPropertyName, Object pOldValue, Object pNewValue)
	{
		PropertyChangeListener[] listeners = getChangeSupport().getPropertyChangeListeners();
		java.beans.PropertyChangeEvent event = new java.beans.PropertyChangeEvent(this, pPropertyName, pOldValue, pNewValue);
		for(PropertyChangeListener listener : listeners)
		{
			listener.propertyChange(event);
		}
	}

	// ---- elements ---------------------------------------------------------------------------

	/** Adds the element after it has built its shape (callers read its parts right after adding). */
	@Override
	public synchronized void addElement(I_GraphicElement pElement)
	{
		createShapeOnAdd(pElement);
		super.addElement(pElement);
		mCreated = false;
		firePropertiesChanged(PROPERTY_ADD, null, pElement);
	}

	@Override
	public synchronized boolean removeElement(Object pElement)
	{
		boolean removed = super.removeElement(pElement);
		if(removed)
		{
			firePropertiesChanged(PROPERTY_DELETE, pElement, null);
		}
		return removed;
	}

	/** Lets an element that is added build its shape. */
	protected void createShapeOnAdd(I_GraphicElement pElement)
	{
		if(pElement instanceof ADefaultGraphicElement)
		{
			((ADefaultGraphicElement)pElement).createShape();
		}
	}

	/** The first element with the key, null if there is none. */
	public synchronized I_GraphicElement getElement(String pKey)
	{
		for(I_GraphicElement element : this)
		{
			if(pKey != null && pKey.equals(element.getKey()))
			{
				return element;
			}
		}
		return null;
	}

	/** All elements with the key. */
	public synchronized ArrayList<I_GraphicElement> getElements(String pKey)
	{
		ArrayList<I_GraphicElement> elements = new ArrayList<I_GraphicElement>();
		for(I_GraphicElement element : this)
		{
			if(pKey != null && pKey.equals(element.getKey()))
			{
				elements.add(element);
			}
		}
		return elements;
	}

	/** All elements of a class or interface. */
	public synchronized List<I_GraphicElement> getElements(Class<?> pClass)
	{
		ArrayList<I_GraphicElement> elements = new ArrayList<I_GraphicElement>();
		for(I_GraphicElement element : this)
		{
			if(pClass.isInstance(element))
			{
				elements.add(element);
			}
		}
		return elements;
	}

	/** Removes all elements with the key. */
	public void deleteElement(String pKey)
	{
		for(I_GraphicElement element : getElements(pKey))
		{
			deleteElement(element);
		}
	}

	/** Removes the element. */
	public void deleteElement(I_GraphicElement pElement)
	{
		removeElement(pElement);
	}

	/** Removes all elements. */
	public void clearList()
	{
		for(I_GraphicElement element : new ArrayList<I_GraphicElement>(this))
		{
			deleteElement(element);
		}
		removeAllElements();
		mCreated = false;
	}

	/**
	 * Takes the settings of another list; with pCopyElements its elements are cloned into this list
	 * as well.
	 */
	public void copy(ADefaultDrawList pList, boolean pCopyElements)
	{
		mCurrentPlan = pList.mCurrentPlan;
		mOutputDevice = pList.mOutputDevice;
		if(pCopyElements)
		{
			for(I_GraphicElement element : pList)
			{
				if(element instanceof ADefaultGraphicElement)
				{
					addElement((I_GraphicElement)((ADefaultGraphicElement)element).clone());
				}
			}
		}
	}

	public int getCurrentPlan()
	{
		return mCurrentPlan;
	}

	public void setCurrentPlan(int pPlan)
	{
		mCurrentPlan = pPlan;
		mCreated = false;
	}

	/** True if the element is drawn in the current plan. */
	public boolean isShown(I_GraphicElement pElement)
	{
		return pElement.isVisible() && (pElement.getPlan() & mCurrentPlan) != 0;
	}

	// ---- drawing ----------------------------------------------------------------------------

	public int getOutputDevice()
	{
		return mOutputDevice;
	}

	public void setOutputDevice(int pOutputDevice)
	{
		mOutputDevice = pOutputDevice;
	}

	/** Lets every element build its shape. */
	public void updateAllElements()
	{
		for(I_GraphicElement element : new ArrayList<I_GraphicElement>(this))
		{
			if(element instanceof ADefaultGraphicElement)
			{
				((ADefaultGraphicElement)element).createShape();
			}
		}
		mCreated = true;
	}

	public boolean isCreated()
	{
		return mCreated;
	}

	/** The drawing is centred in the area on the next draw. */
	public void centerFrame()
	{
		mCentered = true;
	}

	/** The extent of the shown elements {minX, minY, maxX, maxY}, null if empty. */
	public int[] getExtent(double pScale)
	{
		int[] extent = null;
		for(I_GraphicElement element : new ArrayList<I_GraphicElement>(this))
		{
			if(element instanceof ADefaultGraphicElement && isShown(element))
			{
				ADefaultGraphicElement ge = (ADefaultGraphicElement)element;
				ge.resetExtremeValues();
				ge.calculateExtremeValues(pScale);
				if(ge.getMinX() <= ge.getMaxX() && ge.getMinY() <= ge.getMaxY())
				{
					if(extent == null)
					{
						extent = new int[] {ge.getMinX(), ge.getMinY(), ge.getMaxX(), ge.getMaxY()};
					}
					else
					{
						extent[0] = Math.min(extent[0], ge.getMinX());
						extent[1] = Math.min(extent[1], ge.getMinY());
						extent[2] = Math.max(extent[2], ge.getMaxX());
						extent[3] = Math.max(extent[3], ge.getMaxY());
					}
				}
			}
		}
		return extent;
	}

	/**
	 * Draws the shown elements fitted into the rectangle (for images and tool bar icons).
	 *
	 * @param pOutputDevice output device (see ADefaultGraphicElement.OUTPUT_...)
	 * @param pFontScale scale of the fonts relative to the drawing
	 */
	public void createImage(int pX, int pY, int pWidth, int pHeight, Graphics2D pG2D, int pOutputDevice, double pFontScale)
	{
		drawFitted(pX, pY, pWidth, pHeight, pG2D, pOutputDevice, pFontScale, true);
	}

	/** Draws the shown elements fitted into the rectangle of a page. */
	public void printElements(int pX, int pY, int pWidth, int pHeight, Graphics2D pG2D, int pPrintOption, double pFontScale)
	{
		drawFitted(pX, pY, pWidth, pHeight, pG2D, ADefaultGraphicElement.OUTPUT_PRINTER, pFontScale, false);
	}

	private void drawFitted(int pX, int pY, int pWidth, int pHeight, Graphics2D pG2D, int pOutputDevice, double pFontScale,
			boolean pImage)
	{
		if(!mCreated)
		{
			updateAllElements();
		}
		for(I_GraphicElement element : this)
		{
			if(element instanceof ADefaultGraphicElement)
			{
				((ADefaultGraphicElement)element).setCreateImage(pImage);
			}
		}
		int[] extent = getExtent(1.0);
		double scale = 1.0;
		double cx = 0.0, cy = 0.0;
		if(extent != null)
		{
			double w = Math.max(1, extent[2] - extent[0]);
			double h = Math.max(1, extent[3] - extent[1]);
			scale = Math.min(pWidth * 0.9 / w, pHeight * 0.9 / h);
			cx = (extent[0] + extent[2]) / 2.0;
			cy = (extent[1] + extent[3]) / 2.0;
		}
		AffineTransform transform = new AffineTransform();
		transform.translate(pX + pWidth / 2.0, pY + pHeight / 2.0);
		transform.scale(scale, scale);
		transform.translate(-cx, -cy);
		drawElements(pG2D, transform, pOutputDevice, scale * pFontScale);
		for(I_GraphicElement element : this)
		{
			if(element instanceof ADefaultGraphicElement)
			{
				((ADefaultGraphicElement)element).setCreateImage(false);
			}
		}
	}

	/**
	 * Draws the shown elements with the transformation (world to device): each element gets the
	 * scale and the output device and is told when they changed.
	 */
	public void drawElements(Graphics2D pG2D, AffineTransform pTransform, int pOutputDevice, double pScale)
	{
		mTransform = new AffineTransform(pTransform);
		AffineTransform saved = pG2D.getTransform();
		pG2D.transform(pTransform);
		pG2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for(I_GraphicElement element : new ArrayList<I_GraphicElement>(this))
		{
			if(isShown(element) && element instanceof ADefaultGraphicElement)
			{
				ADefaultGraphicElement ge = (ADefaultGraphicElement)element;
				if(pOutputDevice == ADefaultGraphicElement.OUTPUT_PRINTER && !ge.isPrintable())
				{
					continue;
				}
				if(!ge.mOutputPrepared || ge.getScale() != pScale || ge.getOutputDevice() != pOutputDevice)
				{
					ge.mOutputPrepared = true;
					ge.setScale(pScale);
					ge.setOutputDevice(pOutputDevice);
					if(pOutputDevice == ADefaultGraphicElement.OUTPUT_SCREEN)
					{
						ge.screenChanged(pG2D);
					}
					else
					{
						ge.paperChanged(pG2D);
					}
				}
				AffineTransform elementTransform = pG2D.getTransform();
				if(ge.getRotation() != 0.0)
				{
					pG2D.rotate(ge.getRotation(), ge.getX(), ge.getY());
				}
				ge.drawElement(pG2D);
				pG2D.setTransform(elementTransform);
			}
		}
		pG2D.setTransform(saved);
	}

	/** The transformation of the last drawing, world to device. */
	public AffineTransform getTransform()
	{
		return mTransform == null ? new AffineTransform() : mTransform;
	}

	public boolean isCentered()
	{
		return mCentered;
	}

	public void setCentered(boolean pCentered)
	{
		mCentered = pCentered;
	}
}
