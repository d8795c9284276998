package ch.mbh.mbhifc;

import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.dao.AProjectNodeFileLink;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.mbhifc.dao.MbhApplication;
import ch.mbh.mbhifc.dao.MbhHeader;
import ch.mbh.mbhifc.dao.MbhProject;
import ch.mbh.mbhifc.exporter.model.IfcExportModel;
import ch.mbh.mbhifc.model.I_IfcModel;
import ch.mbh.mbhifc.model.MbhModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javafx.scene.Scene;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Facade of the IFC library: builds the IFC model of a project's positions (MbhModel), writes it,
 * and creates the JavaFX export form. The form last created is remembered, so a second export
 * command brings it to the front instead of opening another one.
 */
public class Mbh2Ifc
{
	public enum IfcSchema
	{
		IFC2X3, IFC4
	}

	/** Model view definitions an export can follow (kept in the header). */
	public enum IfcView
	{
		COORDINATION_VIEW, PRESENTATION_VIEW
	}

	private static IfcExportModel sExportModel = null;

	private MbhModel mMbhModel = null;

	/**
	 * Empty facade; loadPosition builds its model.
	 */
	public Mbh2Ifc()
	{
	}

	/**
	 * Project with the one position to export.
	 */
	public Mbh2Ifc(IfcSchema pIfcSchema, MbhApplication pApplication, ADefaultProject pProject, I_DefaultProjectNode pPosition)
	{
		List<I_DefaultProjectNode> positions = new ArrayList<I_DefaultProjectNode>();
		if (pPosition != null)
			positions.add(pPosition);
		mMbhModel = new MbhModel(pIfcSchema, pApplication, createProject(pProject, positions));
	}

	/**
	 * Project tree as the project panel holds it: the project is the user object of the root, the
	 * positions are the user objects of the children of the root's last child (the position folder),
	 * stored in a file of their own while not being edited.
	 */
	public Mbh2Ifc(IfcSchema pIfcSchema, MbhApplication pApplication, DefaultMutableTreeNode pProjectTree)
	{
		Object project = pProjectTree.getUserObject();
		mMbhModel = new MbhModel(pIfcSchema, pApplication, createProject(project instanceof ADefaultProject ? (ADefaultProject)project : null,
				getPositions(pProjectTree)));
	}

	/**
	 * Project file saved by the project panel.
	 */
	public Mbh2Ifc(IfcSchema pIfcSchema, MbhApplication pApplication, File pProjectFile) throws IOException, ClassNotFoundException
	{
		this(pIfcSchema, pApplication, AProjectTreePanel.readProjectTree(pProjectFile));
	}

	private static List<I_DefaultProjectNode> getPositions(DefaultMutableTreeNode pProjectTree)
	{
		List<I_DefaultProjectNode> positions = new ArrayList<I_DefaultProjectNode>();
		if (pProjectTree.getChildCount() > 0)
		{
			Enumeration<?> children = ((DefaultMutableTreeNode)pProjectTree.getLastChild()).children();
			while (children.hasMoreElements())
			{
				Object position = ((DefaultMutableTreeNode)children.nextElement()).getUserObject();
				// a position not being edited is kept in a file of its own
				if (position instanceof AProjectNodeFileLink)
					position = ((AProjectNodeFileLink)position).restoreFromFile();
				if (position instanceof I_DefaultProjectNode)
					positions.add((I_DefaultProjectNode)position);
			}
		}
		return positions;
	}

	/**
	 * Without a project (viewer of a single position) every product kind is exported; with one the
	 * export form sets the flags.
	 */
	private static MbhProject createProject(ADefaultProject pProject, List<I_DefaultProjectNode> pPositions)
	{
		if (pProject == null)
			return new MbhProject(pPositions);
		MbhProject project = new MbhProject(pProject, pPositions);
		project.createBuildingStoreyDAOList();
		return project;
	}

	private static MbhApplication createApplication(ALibPropertiesDAO pProperties)
	{
		return new MbhApplication(null, pProperties.getApplication(), pProperties.getProgramVersion(), pProperties.getProgramName());
	}

	/**
	 * Builds the IFC model of one position without writing it (viewer, direct export). All its
	 * products are exported.
	 */
	public I_IfcModel loadPosition(IfcSchema pIfcSchema, ADefaultProject pProject, I_DefaultProjectNode pPosition, ALibPropertiesDAO pProperties)
	{
		mMbhModel = new Mbh2Ifc(pIfcSchema, createApplication(pProperties), pProject, pPosition).mMbhModel;
		MbhProject project = mMbhModel.getMbhProject();
		project.setExportColumn(true);
		project.setExportPlate(true);
		project.setExportShearClamp(true);
		MbhHeader header = mMbhModel.createMbhHeader();
		header.setAuthor(project.getOwningUserGivenName() + " " + project.getOwningUserFamilyName());
		project.setMbhHeader(header);
		I_IfcModel ifcModel = mMbhModel.getIfcModel();
		ifcModel.setHeaderInformation(header);
		ifcModel.createIfcData(project);
		return ifcModel;
	}

	public I_IfcModel getIfcModel()
	{
		return mMbhModel.getIfcModel();
	}

	public MbhProject getMbhProject()
	{
		return mMbhModel.getMbhProject();
	}

	public MbhHeader createMbhHeader()
	{
		return mMbhModel.createMbhHeader();
	}

	public boolean writeIfcFile(String pFileName) throws IOException
	{
		return mMbhModel.writeIfcFile(pFileName);
	}

	/**
	 * Export form for all positions of the project tree.
	 */
	public static Scene createScene(JFrame pOwner, DefaultMutableTreeNode pProjectTree, AOwner pUserData, ALibPropertiesDAO pProperties)
	{
		Object project = pProjectTree.getUserObject();
		try
		{
			Scene scene = createExportForm(pOwner, project instanceof ADefaultProject ? ((ADefaultProject)project).getProjectName() : null,
					pUserData, pProperties);
			sExportModel.loadProject(pProjectTree);
			return scene;
		}
		catch (Exception ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Export form for one position of the project.
	 */
	public static Scene createScene(JFrame pOwner, ADefaultProject pProject, I_DefaultProjectNode pPosition, AOwner pUserData,
			ALibPropertiesDAO pProperties)
	{
		try
		{
			Scene scene = createExportForm(pOwner, pProject != null ? pProject.getProjectName() : null, pUserData, pProperties);
			sExportModel.loadProject(pProject, pPosition);
			return scene;
		}
		catch (Exception ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Loads the form and fills application and header: the file goes to the export directory under
	 * the project name, the author and the organisation (firm, street, ZIP and town) are the
	 * registered user's.
	 */
	private static Scene createExportForm(JFrame pOwner, String pProjectName, AOwner pUserData, ALibPropertiesDAO pProperties)
			throws Exception
	{
		IfcExportModel exportModel = new IfcExportModel();
		Scene scene = new Scene(exportModel.initialize());
		exportModel.getController().setOwner(pOwner);
		exportModel.getController().setScene(scene);
		exportModel.setApplication(createApplication(pProperties));
		MbhHeader header = new MbhHeader();
		String name = pProjectName == null || pProjectName.isEmpty() ? "export" : pProjectName;
		header.setName(new File(pProperties.getExportPath(), name + IfcConstants.FILE_EXTENSION_IFCSTEP).getPath());
		AAddress address = pUserData != null ? pUserData.getAddressObject() : null;
		if (address != null)
		{
			header.setAuthor(join(address.getName(), address.getSurname()));
			for (String organisation : new String[] {address.getFirm(), address.getAddress(), join(address.getZIP(), address.getLocation())})
				if (organisation != null && !organisation.isEmpty())
					header.addOrganisation(organisation);
		}
		exportModel.setMbhHeader(header);
		sExportModel = exportModel;
		return scene;
	}

	private static String join(String pFirst, String pSecond)
	{
		return ((pFirst != null ? pFirst : "") + " " + (pSecond != null ? pSecond : "")).trim();
	}

	/**
	 * @return whether the export form created last is open
	 */
	public static boolean isShowing()
	{
		return sExportModel != null && sExportModel.getController().isShowing();
	}

	public static void toFront()
	{
		if (sExportModel != null)
			sExportModel.getController().toFront();
	}
}
