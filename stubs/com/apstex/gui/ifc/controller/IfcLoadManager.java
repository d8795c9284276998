/* Stands in for the apstex IFC toolbox (not served by any registry): loads IFC models into the viewer: the model's 3D objects
 * are built and the model replaces the ones shown; the listeners hear of start, end and failure.
 */
package com.apstex.gui.ifc.controller;

import com.apstex.gui.core.controller.LoadManagerListener;
import com.apstex.gui.core.kernel.Kernel;
import com.apstex.gui.core.model.applicationmodel.ApplicationModelNode;
import com.apstex.loader3d.ifc.IfcLoader;
import com.apstex.step.model.StepModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IfcLoadManager
{
	private static final IfcLoadManager sInstance = new IfcLoadManager();

	private final List<LoadManagerListener> mListeners = new CopyOnWriteArrayList<LoadManagerListener>();

	public static IfcLoadManager getInstance()
	{
		return sInstance;
	}

	public void addListener(LoadManagerListener pListener)
	{
		mListeners.add(pListener);
	}

	public void loadStepModel(StepModel pModel)
	{
		for (LoadManagerListener listener : mListeners)
			listener.willLoadFile(pModel);
		try
		{
			ApplicationModelNode node = new ApplicationModelNode(pModel, IfcLoader.load(pModel));
			Kernel.getApplicationController().fireWillClearModels();
			Kernel.getApplicationModelRoot().removeAllNodes();
			Kernel.getApplicationModelRoot().addNode(node);
		}
		catch (RuntimeException | Error e)
		{
			e.printStackTrace();
			for (LoadManagerListener listener : mListeners)
				listener.loadFailed(pModel, e);
			return;
		}
		for (LoadManagerListener listener : mListeners)
			listener.fileLoaded(pModel);
	}
}
