/* Stands in for the apstex IFC toolbox (not served by any registry): the view controller: navigation and display settings
 * of the 3D view and actions on all loaded objects. Settings are told to the listeners (the 3D views).
 */
package com.apstex.gui.core.controller;

import com.apstex.gui.core.kernel.Kernel;
import com.apstex.gui.core.model.applicationmodel.ApplicationModelNode;
import com.apstex.gui.core.model.cadobjectmodel.CadObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewController
{
	public enum NavigationMode
	{
		ORBIT, ORBIT_PARALLEL, WALK, SELECT, DRAW
	}

	public enum StandardView
	{
		X_POS_VIEW, X_NEG_VIEW, Y_POS_VIEW, Y_NEG_VIEW, Z_POS_VIEW, Z_NEG_VIEW,
		X_POS_Y_POS_VIEW, X_POS_Y_NEG_VIEW, X_NEG_Y_POS_VIEW, X_NEG_Y_NEG_VIEW
	}

	/** The listener a 3D view registers; each method applies one setting to the view. */
	public interface Listener
	{
		void navigationModeChanged(NavigationMode pMode);

		void gridEnabledChanged(boolean pEnabled);

		void edgeViewEnabledChanged(boolean pEnabled);

		void wireFramedViewEnabledChanged(boolean pEnabled);

		void transparentViewEnabledChanged(boolean pEnabled);

		void originEnabledChanged(boolean pEnabled);

		void viewChanged(StandardView pView);

		void viewReset();
	}

	private final List<Listener> mListeners = new CopyOnWriteArrayList<Listener>();
	private NavigationMode mNavigationMode = NavigationMode.ORBIT;
	private NavigationMode mPreviousNavigationMode = NavigationMode.ORBIT;
	private boolean mGridEnabled = false;
	private boolean mEdgeViewEnabled = false;
	private boolean mWireFramedViewEnabled = false;
	private boolean mTransparentViewEnabled = false;
	private boolean mOriginEnabled = false;

	public void addListener(Listener pListener)
	{
		mListeners.add(pListener);
	}

	public NavigationMode getNavigationMode()
	{
		return mNavigationMode;
	}

	public void setNavigationMode(NavigationMode pMode, Object pSource)
	{
		if (pMode != mNavigationMode)
			mPreviousNavigationMode = mNavigationMode;
		mNavigationMode = pMode;
		for (Listener listener : mListeners)
			listener.navigationModeChanged(pMode);
	}

	/** Goes back to the navigation mode used before the current one. */
	public void setPreviousNavigationMode(Object pSource)
	{
		setNavigationMode(mPreviousNavigationMode, pSource);
	}

	public boolean isGridEnabled()
	{
		return mGridEnabled;
	}

	public void setGridEnabled(boolean pEnabled, Object pSource)
	{
		mGridEnabled = pEnabled;
		for (Listener listener : mListeners)
			listener.gridEnabledChanged(pEnabled);
	}

	public boolean isEdgeViewEnabled()
	{
		return mEdgeViewEnabled;
	}

	public void setEdgeViewEnabled(boolean pEnabled, Object pSource)
	{
		mEdgeViewEnabled = pEnabled;
		for (Listener listener : mListeners)
			listener.edgeViewEnabledChanged(pEnabled);
	}

	public boolean isWireFramedViewEnabled()
	{
		return mWireFramedViewEnabled;
	}

	public void setWireFramedViewEnabled(boolean pEnabled, Object pSource)
	{
		mWireFramedViewEnabled = pEnabled;
		for (Listener listener : mListeners)
			listener.wireFramedViewEnabledChanged(pEnabled);
	}

	public boolean isTransparentViewEnabled()
	{
		return mTransparentViewEnabled;
	}

	public void setTransparentViewEnabled(boolean pEnabled, Object pSource)
	{
		mTransparentViewEnabled = pEnabled;
		for (Listener listener : mListeners)
			listener.transparentViewEnabledChanged(pEnabled);
	}

	public boolean isOriginEnabled()
	{
		return mOriginEnabled;
	}

	public void setOriginEnabled(boolean pEnabled, Object pSource)
	{
		mOriginEnabled = pEnabled;
		for (Listener listener : mListeners)
			listener.originEnabledChanged(pEnabled);
	}

	public void setView(StandardView pView, Object pSource)
	{
		for (Listener listener : mListeners)
			listener.viewChanged(pView);
	}

	public void resetView(Object pSource)
	{
		for (Listener listener : mListeners)
			listener.viewReset();
	}

	public void setAllObjectsSelected(boolean pSelected)
	{
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
			if (pSelected)
				node.getSelectionModel().select(this, node.getCadObjectModel().getCadObjects());
			else
				node.getSelectionModel().deselect(this, node.getCadObjectModel().getCadObjects());
	}

	public void setAllObjectsVisible(boolean pVisible)
	{
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
			node.getVisibilityModel().setVisible(node.getCadObjectModel().getCadObjects(), pVisible, this);
	}

	public void setSelectedObjectsVisible(boolean pVisible)
	{
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
			node.getVisibilityModel().setVisible(node.getSelectionModel().getSelectedObjects(CadObject.class), pVisible, this);
	}

	public void invertSelection()
	{
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
		{
			Collection<CadObject> selected = node.getSelectionModel().getSelectedObjects(CadObject.class);
			List<CadObject> others = new ArrayList<CadObject>(node.getCadObjectModel().getCadObjects());
			others.removeAll(selected);
			node.getSelectionModel().deselect(this, selected);
			node.getSelectionModel().select(this, others);
		}
	}

	public void selectAllVisibleObjects()
	{
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
		{
			List<CadObject> visible = new ArrayList<CadObject>();
			for (CadObject cadObject : node.getCadObjectModel().getCadObjects())
				if (cadObject.isVisible())
					visible.add(cadObject);
			node.getSelectionModel().select(this, visible);
		}
	}
}
