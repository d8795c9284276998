/* Stands in for the apstex IFC toolbox (not served by any registry): applies the view controller's settings to a 3D view. */
package com.apstex.gui.core.j3d.views.view3d;

import com.apstex.gui.core.controller.ViewController;
import com.apstex.gui.core.kernel.Kernel;
import com.apstex.gui.core.model.applicationmodel.ApplicationModelNode;
import com.apstex.gui.core.model.cadobjectmodel.CadObject;

public class Ifc3DViewControllerListenerJ3D implements ViewController.Listener
{
	private final Ifc3DViewJ3D mView;

	public Ifc3DViewControllerListenerJ3D(Ifc3DViewJ3D pView)
	{
		mView = pView;
	}

	@Override
	public void navigationModeChanged(ViewController.NavigationMode pMode)
	{
		mView.setNavigationType(pMode);
	}

	@Override
	public void gridEnabledChanged(boolean pEnabled)
	{
		if (mView.grid != null)
			mView.grid.setVisible(pEnabled);
	}

	@Override
	public void edgeViewEnabledChanged(boolean pEnabled)
	{
		mView.setEdgeView(pEnabled);
	}

	/** Wire frames show the edges (made where missing) instead of the solids. */
	@Override
	public void wireFramedViewEnabledChanged(boolean pEnabled)
	{
		if (pEnabled)
			mView.setEdgeView(true);
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
			for (CadObject cadObject : node.getCadObjectModel().getCadObjects())
				cadObject.setVisible(cadObject.isVisible());
	}

	@Override
	public void transparentViewEnabledChanged(boolean pEnabled)
	{
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
			node.getVisibilityModel().setTransparent(node.getCadObjectModel().getCadObjects(), pEnabled, this);
	}

	@Override
	public void originEnabledChanged(boolean pEnabled)
	{
		mView.setOriginVisible(pEnabled);
	}

	@Override
	public void viewChanged(ViewController.StandardView pView)
	{
		switch (pView)
		{
			case X_POS_VIEW:
				mView.setXview(true);
				break;
			case X_NEG_VIEW:
				mView.setXview(false);
				break;
			case Y_POS_VIEW:
				mView.setYview(true);
				break;
			case Y_NEG_VIEW:
				mView.setYview(false);
				break;
			case Z_POS_VIEW:
				mView.setZview(true);
				break;
			case Z_NEG_VIEW:
				mView.setZview(false);
				break;
			case X_POS_Y_POS_VIEW:
				mView.setXYview(true, true);
				break;
			case X_POS_Y_NEG_VIEW:
				mView.setXYview(true, false);
				break;
			case X_NEG_Y_POS_VIEW:
				mView.setXYview(false, true);
				break;
			case X_NEG_Y_NEG_VIEW:
				mView.setXYview(false, false);
				break;
		}
	}

	@Override
	public void viewReset()
	{
		mView.resetView();
	}
}
