/* Stands in for the apstex IFC toolbox: the FILE_NAME entry of a STEP file header. */
package com.apstex.step.header;

import com.apstex.step.core.LIST;
import com.apstex.step.core.STRING;

public class File_Name
{
	private final LIST<STRING> mAuthors = new LIST<STRING>();
	private final LIST<STRING> mOrganizations = new LIST<STRING>();
	private STRING mOriginatingSystem;

	public void addauthor(STRING pAuthor)
	{
		mAuthors.add(pAuthor);
	}

	public void addorganization(STRING pOrganization)
	{
		mOrganizations.add(pOrganization);
	}

	public void setoriginatingSystem(STRING pOriginatingSystem)
	{
		mOriginatingSystem = pOriginatingSystem;
	}

	public LIST<STRING> getauthor()
	{
		return mAuthors;
	}

	public LIST<STRING> getorganization()
	{
		return mOrganizations;
	}

	public STRING getoriginatingSystem()
	{
		return mOriginatingSystem;
	}
}
