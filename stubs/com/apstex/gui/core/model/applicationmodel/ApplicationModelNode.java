/* Stands in for the apstex IFC toolbox (not served by any registry): one loaded model with its 3D objects and their
 * selection and visibility.
 */
package com.apstex.gui.core.model.applicationmodel;

import com.apstex.gui.core.model.cadobjectmodel.CadObjectModel;
import com.apstex.gui.core.model.selectionmodel.SelectionModel;
import com.apstex.gui.core.model.visibilitymodel.VisibilityModel;
import com.apstex.step.model.StepModel;

public class ApplicationModelNode
{
	private final StepModel mStepModel;
	private final CadObjectModel mCadObjectModel;
	private final SelectionModel mSelectionModel;
	private final VisibilityModel mVisibilityModel;

	public ApplicationModelNode(StepModel pStepModel, CadObjectModel pCadObjectModel)
	{
		mStepModel = pStepModel;
		mCadObjectModel = pCadObjectModel;
		mSelectionModel = new SelectionModel(pCadObjectModel);
		mVisibilityModel = new VisibilityModel(pCadObjectModel);
	}

	public StepModel getStepModel()
	{
		return mStepModel;
	}

	public CadObjectModel getCadObjectModel()
	{
		return mCadObjectModel;
	}

	public SelectionModel getSelectionModel()
	{
		return mSelectionModel;
	}

	public VisibilityModel getVisibilityModel()
	{
		return mVisibilityModel;
	}
}
