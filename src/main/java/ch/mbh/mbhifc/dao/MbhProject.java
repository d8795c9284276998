/*
 * Wraps a project and its list of position nodes for IFC export, exposing the project name,
 * number, status text and building part, plus the expert's name split into given and family parts.
 * The organisation comes from the attached MbhHeader. createBuildingStoreyDAOList turns the
 * positions into BuildingStoreyDAO rows: it places nodes without a location on a square grid and
 * attaches a description and help image to APosition nodes. Three boolean flags record which
 * element kinds to export.
 */
package ch.mbh.mbhifc.dao;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.aliter.jALib.project.util.ALibProjectKeys;
import ch.mbh.mbhifc.Constants;
import ch.mbh.mbhifc.exporter.dao.BuildingStoreyDAO;

import com.dradaren.anco2002.APosition;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.vecmath.Point3d;

public class MbhProject
{
	private MbhHeader mMbhHeader;
  private ADefaultProject mProject; //<mbh:ProjektObjektStammdaten>
  private String mLongName = ""; //ProjectBaseName
  private String mOwningUserFamilyName = ""; //ADefaultProject.Expert
  private String mOwningUserGivenName = ""; //ADefaultProject.Expert
  private AAddress mDeliveryAddress; //ProjectBaseBuildingAddress
  private List<?> mPositionList;
  private Map<String, ?> mPositionMap;
  /**
   * Stays null until createBuildingStoreyDAOList runs, which the two-argument constructor does not
   * do.
   */
  private ObservableList<BuildingStoreyDAO> mBuildingStoreyList = null;
  private boolean mExportColumn = false;
  private boolean mExportPlate = false;
  private boolean mExportShearClamp = false;

  /**
   * Turns on all three export flags and builds the storey list at once. No project is set, so the
   * project getters return empty strings, and setName, setDescription and setBuildingName need a
   * project set first.
   */
  public MbhProject(List<?> pPositions)
  {
    mPositionList = pPositions;
    mExportColumn = true;
    mExportPlate = true;
    mExportShearClamp = true;
    createBuildingStoreyDAOList();
  }

  /**
   * Leaves the export flags false and the storey list null until createBuildingStoreyDAOList is
   * called.
   */
  public MbhProject(ADefaultProject pProject, List<?> pPositions)
  {
    mPositionList = pPositions;
    setProject(pProject);
  }

  /**
   * pProject must not be null. The expert text is split at single spaces: the first word becomes
   * the given name and the second the family name, and later words are dropped, so "A B C" gives
   * "A" and "B". A null or empty expert leaves both names unchanged.
   */
  public void setProject(ADefaultProject pProject)
  {
    mProject = pProject;
    String expert = mProject.getExpert();
    if(expert != null && !expert.isEmpty() )
    {
      String[] owningUser = expert.split(" ");
      if(owningUser.length >= 1)
        mOwningUserGivenName = owningUser[0];

      if(owningUser.length >= 2)
        mOwningUserFamilyName = owningUser[1];
    }
  }

  public ADefaultProject getProject()
  {
    return mProject;
  }
  /**
   * @return the PositionList
   */
  public List<?> getPositions()
  {
    return mPositionList;
  }
	
	public void setMbhHeader(MbhHeader pMbhHeader)
	{
		mMbhHeader = pMbhHeader;
	}
	
  /**
   * @return the project name
   */
  public String getName()
  {
    if(mProject != null)
      return mProject.getProjectName();

    return "";
  }
  /**
   * @param pName the project name to set
   */
  public void setName(String pName)
  {
    mProject.setProjectName(pName);
  }
  /**
   * @return the mLongName
   */
  public String getLongName()
  {
    return mLongName;
  }
  /**
   * @param pLongName the mLongName to set
   */
  public void setLongName(String pLongName)
  {
    mLongName = pLongName;
  }
  /**
   * @return the project number as description
   */
  public String getDescription()
  {
    if(mProject != null)
      return mProject.getProjectNumber();

    return "";
  }
  /**
   * @param pDescription the project number to set
   */
  public void setDescription(String pDescription)
  {
    mProject.setProjectNumber(pDescription);
  }
  
  /**
   * @return the text of the project status
   */
  public String getPhase()
  {
    // The status id indexes ALibProjectKeys.PROJECT_STATUS, and the key found there is looked up
    // as display text, so the id must lie inside that array.
    if(mProject != null)
      return ATextResource.getText(ALibProjectKeys.PROJECT_STATUS[mProject.getProjectStatusId()]);
    return "";
  }
  
  public String getOwningUserFamilyName()
  {
    return mOwningUserFamilyName;
  }

  public void setOwningUserFamilyName(String pOwningUserFamilyName)
  {
    mOwningUserFamilyName = pOwningUserFamilyName;
  }

  public String getOwningUserGivenName()
  {
    return mOwningUserGivenName;
  }

  public void setOwningUserGivenName(String pOwningUserGivenName)
  {
    mOwningUserGivenName = pOwningUserGivenName;
  }

  public String getOrganisation()
  {
    String organisation = "";
    if(mMbhHeader != null)
    {
      Set<String> organisations = mMbhHeader.getOrganisations();

      // The organisations keep the order they were added in, so the first one (the name) is
      // returned. The result is "" when there are none.
      if(organisations != null && organisations.size() >= 1)
        for(String org : organisations)
        {
          organisation = org;
          break;
        }
    }
    return organisation;
  }
  
  public String getBuildingName()
  {
    if(mProject != null)
      return mProject.getBuildingPart();
    return "";
  }
  
  public void setBuildingName(String pBuildingName)
  {
    mProject.setBuildingPart(pBuildingName);
  }
  
  public AAddress getBuildingAddress()
  {
    return mDeliveryAddress;
  }
  
  /**
   * Replaces any earlier list. Nodes are laid out row by row on a square grid with
   * ceil(sqrt(size)) cells per side, so 5 positions give 3 by 3. Each cell takes one node and
   * keeps taking the next one while the last node taken is an APosition with a subposition name,
   * so such chains share one cell. The grid has at least as many cells as there are nodes, so
   * every node is consumed and any cells left over stay empty.
   */
  public ObservableList<BuildingStoreyDAO> createBuildingStoreyDAOList()
  {
    mBuildingStoreyList = FXCollections.observableArrayList();
    if(mPositionList != null && !mPositionList.isEmpty())
    {
      I_DefaultProjectNode projectNode;
      String subpositionName;
      int size = mPositionList.size();
      // square grid large enough for all positions
      int rows = (int)Math.ceil(Math.sqrt(size));
      int columns = rows;
      int defaultDistance = Constants.DEFAULT_COLUMN_DISTANCE;  // 5m
      Iterator<?> iterator = mPositionList.iterator();
      Point3d point;
      BuildingStoreyDAO buildingStorey;

      for(int y = 0; y < rows; y++)
        for(int x = 0; x < columns; x++)
          while(iterator.hasNext())
          {
            projectNode = (I_DefaultProjectNode) iterator.next();
            point = projectNode.getLocation();
            if(point == null) // No location from project/standort saved?
            {
              // Only nodes with no stored location are moved, and setLocation writes the point
              // back into the node, so a later call keeps it. For the fifth of five plain
              // positions, x = 1 and y = 1 give (5000, 5000, 0).
              point = new Point3d(x * defaultDistance, y * defaultDistance, 0);
              projectNode.setLocation(point);
            }
            buildingStorey = new BuildingStoreyDAO(projectNode);
            if(projectNode instanceof APosition)
              setDescription((APosition) projectNode, buildingStorey);
            mBuildingStoreyList.add(buildingStorey);

            // A node that is not an APosition always ends its cell; an APosition ends it only when
            // it has no subposition name.
            if(!(projectNode instanceof APosition))
              break;
            subpositionName = ((APosition)projectNode).getSubpositionName();
            if(subpositionName == null || subpositionName.isEmpty())
              break;
          }
    }
    return mBuildingStoreyList;
  }
  
  public ObservableList<BuildingStoreyDAO> getBuildingStoreyDAOList()
  {
    return mBuildingStoreyList;
  }

  /**
   * lage must not be null, since a switch on a null String throws, and decke must not be null for
   * the LAGE_INNEN, LAGE_WAND and LAGE_ESECK cases. Each part is a resource key, and the looked-up
   * texts are joined with "; ". For example, LAGE_WAND with DECKE_FLACH gives the lage text, "; ",
   * the decke text and the help image WeFl.jpg, while any other decke gives WeBp.jpg.
   */
  private void setDescription(APosition pPosition, BuildingStoreyDAO pBuildingStoreyDAO)
  {
    String lage = pPosition.getLage();
    String decke = pPosition.getDecke();
    String form = pPosition.getForm();
    String description = null;
    String helpImage = null;

    switch(lage)
    {
      case "LAGE_INNEN":
        description = ATextResource.getText(lage) + "; " + ATextResource.getText(form) + "; "
            + ATextResource.getText(decke);
        /* Pictures
         * InReFl.jpg
         * InReBp.jpg
         * RaReFl.jpg
         * EcReFl.jpg
         * WeFl.jpg
         * WeBp.jpg
         * EeFl.jpg
         * EeBp.jpg
         */        
        if(decke.equals("DECKE_FLACH"))
          helpImage = "InReFl.jpg";
        else
          helpImage = "InReBp.jpg";
        break;
      case "LAGE_RAND":
        description = ATextResource.getText(lage) + "; " + ATextResource.getText(form);
        helpImage = "RaReFl.jpg";
        break;
      case "LAGE_ECK":
        description = ATextResource.getText(lage) + "; " + ATextResource.getText(form);
        helpImage = "EcReFl.jpg";
        break;
      case "LAGE_WAND":
        description = ATextResource.getText(lage) + "; " + ATextResource.getText(decke);
        if(decke.equals("DECKE_FLACH"))
          helpImage = "WeFl.jpg";
        else
          helpImage = "WeBp.jpg";
        break;
      case "LAGE_ESECK":
        description = ATextResource.getText(lage) + "; " + ATextResource.getText(decke);
        if(decke.equals("DECKE_FLACH"))
          helpImage = "EeFl.jpg";
        else
          helpImage = "EeBp.jpg";
        break;
      // Any other lage gets only its own text, and the help image stays null.
      default:
        description = ATextResource.getText(lage);
    }

    pBuildingStoreyDAO.setDescription(description);
    pBuildingStoreyDAO.setHelpImage(helpImage);
  }

  /**
   * The three flags start false; only the position-only constructor sets them all true.
   */
  public void setExportColumn(boolean pExportColumn)
  {
    mExportColumn = pExportColumn;
  }
  public boolean exportColumn()
  {
    return mExportColumn;
  }

  public void setExportPlate(boolean pExportPlate)
  {
    mExportPlate = pExportPlate;
  }
  public boolean exportPlate()
  {
    return mExportPlate;
  }
  public boolean exportShearClamp()
  {
    return mExportShearClamp;
  }

  public void setExportShearClamp(boolean pExportShearClamp)
  {
    mExportShearClamp = pExportShearClamp;
  }
}
