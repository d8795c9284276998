/*
 * Holds export header values that are set one by one: the IFC view, file name, author and
 * organisations. The organisations form an insertion-ordered set, so duplicates are dropped and
 * the first one added stays first; MbhProject.getOrganisation reads that first entry.
 */
package ch.mbh.mbhifc.dao;

import ch.mbh.mbhifc.Mbh2Ifc;

import java.util.LinkedHashSet;
import java.util.Set;

public class MbhHeader
{

	private Mbh2Ifc.IfcView mView;
  private String mFileName;
  private String mAuthor;
  private Set<String> mOrganisations;

  public void setView(Mbh2Ifc.IfcView pView)
	{
		mView = pView;
	}
	
	public Mbh2Ifc.IfcView getView()
	{
		return mView;
	}
	
	public void setName(String pName)
	{
		mFileName = pName;
	}

	public String getName()
	{
		return mFileName;
	}

  public void setAuthor(String pAuthor)
  {
    mAuthor = pAuthor;
  }

  public String getAuthor()
  {
    return mAuthor;
  }
  
  public void addOrganisation(String pOrganisation)
  {
    // The set is created on the first add, so getOrganisations returns null and clearOrganisations
    // fails until something has been added.
    if (mOrganisations == null)
       mOrganisations= new LinkedHashSet<String>();
    
    mOrganisations.add(pOrganisation);
  }

  public void clearOrganisations()
  {
    mOrganisations.clear();
  }

  public Set<String> getOrganisations()
  {
    return mOrganisations;
  }
}
