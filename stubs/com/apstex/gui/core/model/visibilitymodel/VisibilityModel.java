/* Stands in for the apstex IFC toolbox (not served by any registry): visibility and transparency of the objects of one model. */
package com.apstex.gui.core.model.visibilitymodel;

import com.apstex.gui.core.model.cadobjectmodel.CadObject;
import com.apstex.gui.core.model.cadobjectmodel.CadObjectModel;

public class VisibilityModel
{
	private final CadObjectModel mCadObjectModel;

	public VisibilityModel(CadObjectModel pCadObjectModel)
	{
		mCadObjectModel = pCadObjectModel;
	}

	/** @param pObjects a CadObject or IFC entity, or a collection of them */
	public void setVisible(Object pObjects, boolean pVisible, Object pSource)
	{
		for (CadObject cadObject : mCadObjectModel.toCadObjects(pObjects))
			cadObject.setVisible(pVisible);
	}

	public void setTransparent(Object pObjects, boolean pTransparent, Object pSource)
	{
		for (CadObject cadObject : mCadObjectModel.toCadObjects(pObjects))
			cadObject.setTransparent(pTransparent);
	}

	public boolean isTransparent(CadObject pCadObject)
	{
		return pCadObject.isTransparent();
	}
}
