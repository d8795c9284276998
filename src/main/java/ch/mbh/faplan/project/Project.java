package ch.mbh.faplan.project;

import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.io.Serializable;

public class Project extends ADefaultProject implements Serializable
{
	static final long serialVersionUID = -1L;

	public Project( ALibPropertiesDAO pProperties )
	{
		super( pProperties );
	}

	public void getFields()
	{

	}

	protected void initProjectDialogComponents()
	{

	}

	@Override
	public boolean openProjectDataDialog()
	{
		// All five project data fields are made visible before the inherited dialog opens.
		setProjectNumberVisible( true );    // visible for Faplan solutions
		setBuildingPartVisible( true );     // visible for Faplan solutions
		setPlanNumberVisible( true );       // visible for Faplan solutions
		setListNumberVisible( true );       // visible for Faplan solutions
		setNumberOfListsVisible( true );    // visible for Faplan solutions

		return super.openProjectDataDialog();
	}

	public void setFields()
	{

	}

	public boolean saveAsZIP()
	{
		return true;
	}

	public String getFileName()
	{
		// No separator is inserted, e.g. path "/p/" and toString() "A1" give "/p/A1.fpl".
		return getProjectPath() + toString() + ".fpl";
	}
}
