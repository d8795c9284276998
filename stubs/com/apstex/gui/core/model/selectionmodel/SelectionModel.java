/* Stands in for the apstex IFC toolbox (not served by any registry): the selected objects of one model. */
package com.apstex.gui.core.model.selectionmodel;

import com.apstex.gui.core.model.cadobjectmodel.CadObject;
import com.apstex.gui.core.model.cadobjectmodel.CadObjectModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelectionModel
{
	private final CadObjectModel mCadObjectModel;
	private final LinkedHashSet<CadObject> mSelected = new LinkedHashSet<CadObject>();
	private final Map<Class<?>, List<SelectionModelListener>> mListeners = new ConcurrentHashMap<Class<?>, List<SelectionModelListener>>();

	public SelectionModel(CadObjectModel pCadObjectModel)
	{
		mCadObjectModel = pCadObjectModel;
	}

	public void addSelectionModelListener(Class<?> pClass, SelectionModelListener pListener)
	{
		mListeners.computeIfAbsent(pClass, c -> new CopyOnWriteArrayList<SelectionModelListener>()).add(pListener);
	}

	public void removeSelectionModelListener(Class<?> pClass, SelectionModelListener pListener)
	{
		if (mListeners.containsKey(pClass))
			mListeners.get(pClass).remove(pListener);
	}

	/** @param pObjects a CadObject or IFC entity, or a collection of them */
	public void select(Object pSource, Object pObjects)
	{
		change(mCadObjectModel.toCadObjects(pObjects), true);
	}

	public void deselect(Object pSource, Object pObjects)
	{
		change(mCadObjectModel.toCadObjects(pObjects), false);
	}

	/** @return the selected CadObjects, or their IFC entities, that are of the class */
	public <T> Collection<T> getSelectedObjects(Class<T> pClass)
	{
		Collection<T> result = new ArrayList<T>();
		synchronized (mSelected)
		{
			for (CadObject cadObject : mSelected)
				if (pClass.isInstance(cadObject))
					result.add(pClass.cast(cadObject));
				else if (pClass.isInstance(cadObject.getIfcObject()))
					result.add(pClass.cast(cadObject.getIfcObject()));
		}
		return result;
	}

	private void change(Collection<CadObject> pObjects, boolean pSelected)
	{
		List<CadObject> changed = new ArrayList<CadObject>();
		synchronized (mSelected)
		{
			for (CadObject cadObject : pObjects)
				if (pSelected ? mSelected.add(cadObject) : mSelected.remove(cadObject))
					changed.add(cadObject);
		}
		if (changed.isEmpty())
			return;
		for (Map.Entry<Class<?>, List<SelectionModelListener>> entry : mListeners.entrySet())
		{
			List<Object> objects = new ArrayList<Object>();
			for (CadObject cadObject : changed)
				if (entry.getKey().isInstance(cadObject))
					objects.add(cadObject);
				else if (entry.getKey().isInstance(cadObject.getIfcObject()))
					objects.add(cadObject.getIfcObject());
			if (!objects.isEmpty())
				for (SelectionModelListener listener : entry.getValue())
					listener.selectionChanged(objects, pSelected);
		}
	}
}
