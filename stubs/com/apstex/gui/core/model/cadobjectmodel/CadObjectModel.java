/* Stands in for the apstex IFC toolbox (not served by any registry): the displayed objects of one model, by IFC entity. */
package com.apstex.gui.core.model.cadobjectmodel;

import com.apstex.gui.core.j3d.model.cadobjectmodel.CadObjectJ3D;
import com.apstex.step.core.ClassInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CadObjectModel
{
	private final CadObjectJ3D mRoot;
	private final Map<ClassInterface, CadObject> mCadObjects = new LinkedHashMap<ClassInterface, CadObject>();

	public CadObjectModel(CadObjectJ3D pRoot)
	{
		mRoot = pRoot;
	}

	public void addCadObject(CadObject pCadObject)
	{
		mCadObjects.put(pCadObject.getIfcObject(), pCadObject);
	}

	/** @return the branch holding all objects, to be put into the scene */
	public CadObjectJ3D getRootBranchGroup()
	{
		return mRoot;
	}

	public Collection<CadObject> getCadObjects()
	{
		return new ArrayList<CadObject>(mCadObjects.values());
	}

	public CadObject getCadObject(ClassInterface pIfcObject)
	{
		return mCadObjects.get(pIfcObject);
	}

	public boolean containsCadObject(CadObject pCadObject)
	{
		return pCadObject != null && mCadObjects.get(pCadObject.getIfcObject()) == pCadObject;
	}

	/**
	 * @return the objects of the given CadObjects or IFC entities (one or a collection)
	 */
	public Collection<CadObject> toCadObjects(Object pObjects)
	{
		Collection<CadObject> result = new ArrayList<CadObject>();
		if (pObjects == null)
			return result;
		for (Object object : pObjects instanceof Collection ? (Collection<?>)pObjects : java.util.List.of(pObjects))
		{
			CadObject cadObject = object instanceof CadObject ? (CadObject)object : mCadObjects.get(object);
			if (cadObject != null)
				result.add(cadObject);
		}
		return result;
	}
}
