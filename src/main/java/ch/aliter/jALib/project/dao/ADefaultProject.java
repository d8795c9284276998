package ch.aliter.jALib.project.dao;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.coding.CodeManager;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * The project: its data (name, number, plan, building part, list, dates, expert), where it is
 * stored and whether it has changed. The project and its nodes are written to one file (Java
 * serialization) by the project tree panel. Subclasses add their own dialog fields through the
 * hooks initProjectDialogComponents, setFields and getFields, and name the file (getFileName).
 */
public abstract class ADefaultProject implements Serializable
{
	static final long serialVersionUID = -6207131046418004719L;

	private String		mProjectName			= "";
	private String		mProjectNumber			= "";
	private String		mPlanNumber				= "";
	private String		mBuildingPart			= "";
	private String		mListNumber				= "";
	private int			mNumberOfLists			= 1;
	private String		mDate;
	private String		mDeliveryDate			= "";
	private String		mExpert					= "";
	private AAddress	mExternEngineer;
	private int			mNumberOfExpectedPositions;
	private int			mProjectStatusId;
	private String		mProjectPath			= "";
	private String		mProgramName			= "";
	private String		mFileExtension			= "";

	private boolean		mProjectNumberVisible	= true;
	private boolean		mPlanNumberVisible		= true;
	private boolean		mBuildingPartVisible	= true;
	private boolean		mListNumberVisible		= true;
	private boolean		mNumberOfListsVisible	= true;
	private boolean		mDeliveryDateVisible;

	private static int					sDataDialogs;

	private transient boolean			mProjectChanged;
	private transient File				mEffectiveFile;
	private transient Frame				mFrame;
	private transient BufferedImage[]	mCodeImages;

	/** the components of the project data dialog while it is open, for the subclass hooks */
	protected transient JPanel			mDialogPanel;
	private transient int				mDialogRow;

	public ADefaultProject(ALibPropertiesDAO pProperties)
	{
		mDate = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
		if (pProperties != null)
		{
			mProjectPath = pProperties.getProjectPath();
			mProgramName = pProperties.getProgramName();
			mExpert = pProperties.getExpert();
		}
		if (mProjectPath == null)
			mProjectPath = "";
	}

	/** @return the full name of the project file */
	public abstract String getFileName();

	/** Adds the subclass' components to the project data dialog (see addDialogComponent). */
	protected abstract void initProjectDialogComponents();

	/** Puts the subclass' values into its dialog components. */
	public abstract void setFields();

	/** Takes the subclass' values from its dialog components. */
	public abstract void getFields();

	/** @return true if the project file is to be compressed */
	public boolean saveAsZIP()
	{
		return false;
	}

	/**
	 * @return the file the project was read from or last saved to, else the one getFileName names
	 */
	public File getEffectiveFile()
	{
		if (mEffectiveFile != null)
			return mEffectiveFile;
		return new File(getFileName());
	}

	public void setEffectiveFile(File pEffectiveFile)
	{
		mEffectiveFile = pEffectiveFile;
	}

	/** @return how often a project data dialog was opened (the model sees whether a hook opened one) */
	public static int getDataDialogs()
	{
		return sDataDialogs;
	}

	/**
	 * Shows the project data dialog.
	 *
	 * @return true if the user confirmed it (the data are taken over)
	 */
	public boolean openProjectDataDialog()
	{
		sDataDialogs++;
		mDialogPanel = new JPanel(new GridBagLayout());
		mDialogRow = 0;
		JTextField name = addField("PROJECT_NAME", mProjectName, true);
		JTextField number = addField("PROJECT_NUMBER", mProjectNumber, mProjectNumberVisible);
		JTextField buildingPart = addField("PROJECT_BUILDING_PART", mBuildingPart, mBuildingPartVisible);
		JTextField planNumber = addField("PROJECT_PLAN_NUMBER", mPlanNumber, mPlanNumberVisible);
		JTextField listNumber = addField("PROJECT_LIST_NUMBER", mListNumber, mListNumberVisible);
		JSpinner lists = new JSpinner(new SpinnerNumberModel(Math.max(1, mNumberOfLists), 1, 999, 1));
		if (mNumberOfListsVisible)
			addDialogComponent("PROJECT_NUMBER_OF_LISTS", lists);
		JTextField date = addField("PROJECT_DATE", mDate, true);
		JTextField deliveryDate = addField("PROJECT_DELIVERY_DATE", mDeliveryDate, mDeliveryDateVisible);
		JTextField expert = addField("PROJECT_EXPERT", mExpert, true);
		initProjectDialogComponents();
		setFields();
		Component parent = mFrame != null ? mFrame : ALibGlobals.getFrame();
		int answer = JOptionPane.showConfirmDialog(parent, mDialogPanel, ATextResource.getText("PROJECT_DATA_TITLE"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		boolean ok = answer == JOptionPane.OK_OPTION;
		if (ok)
		{
			setProjectName(name.getText().trim());
			setProjectNumber(number.getText().trim());
			setBuildingPart(buildingPart.getText().trim());
			setPlanNumber(planNumber.getText().trim());
			setListNumber(listNumber.getText().trim());
			setNumberOfLists(((Number) lists.getValue()).intValue());
			mDate = date.getText().trim();
			if (mDeliveryDateVisible)
				setDeliveryDate(deliveryDate.getText().trim());
			mExpert = expert.getText().trim();
			getFields();
			setProjectChanged(true);
		}
		mDialogPanel = null;
		return ok;
	}

	private JTextField addField(String pKey, String pValue, boolean pVisible)
	{
		JTextField field = new JTextField(pValue == null ? "" : pValue, 20);
		if (pVisible)
			addDialogComponent(pKey, field);
		return field;
	}

	/**
	 * Adds a labelled component to the open project data dialog.
	 */
	protected void addDialogComponent(String pLabelKey, JComponent pComponent)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = mDialogRow++;
		mDialogPanel.add(new JLabel(ATextResource.getText(pLabelKey)), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		mDialogPanel.add(pComponent, c);
	}

	/**
	 * Adds the project's block ('-') to the QR-code.
	 */
	public void addCode()
	{
		CodeManager.addCodeBlockStart('-');
		CodeManager.addCodeTag('a', mProjectName);
		CodeManager.addCodeTag('b', mProjectNumber);
		CodeManager.addCodeTag('c', mPlanNumber);
		CodeManager.addCodeTag('d', mBuildingPart);
		CodeManager.addCodeTag('e', mListNumber);
		CodeManager.addCodeTag('f', mDate);
		CodeManager.addCodeTag('g', mDeliveryDate);
		CodeManager.addCodeTag('h', mExpert);
		CodeManager.addCodeTag('i', mNumberOfExpectedPositions);
		CodeManager.addCodeTag('j', mProgramName);
	}

	/**
	 * Reads the tags written by addCode up to the first foreign one and returns that.
	 */
	public String parseCode(StringTokenizer pST) throws Exception
	{
		while (pST.hasMoreTokens())
		{
			String token = pST.nextToken();
			if (token.isEmpty())
				continue;
			String value = token.substring(1);
			switch (token.charAt(0))
			{
				case 'a': mProjectName = value; break;
				case 'b': mProjectNumber = value; break;
				case 'c': mPlanNumber = value; break;
				case 'd': mBuildingPart = value; break;
				case 'e': mListNumber = value; break;
				case 'f': mDate = value; break;
				case 'g': mDeliveryDate = value; break;
				case 'h': mExpert = value; break;
				case 'i': mNumberOfExpectedPositions = Integer.parseInt(value.trim()); break;
				case 'j': mProgramName = value; break;
				default: return token;
			}
		}
		return null;
	}

	public String toString()
	{
		return mProjectName;
	}

	public boolean isProjectChanged()
	{
		return mProjectChanged;
	}

	public void setProjectChanged(boolean pProjectChanged)
	{
		mProjectChanged = pProjectChanged;
	}

	public String getProjectName()
	{
		return mProjectName;
	}

	public void setProjectName(String pProjectName)
	{
		mProjectName = pProjectName;
	}

	public String getProjectNumber()
	{
		return mProjectNumber;
	}

	public void setProjectNumber(String pProjectNumber)
	{
		mProjectNumber = pProjectNumber;
	}

	public String getPlanNumber()
	{
		return mPlanNumber;
	}

	public void setPlanNumber(String pPlanNumber)
	{
		mPlanNumber = pPlanNumber;
	}

	public String getBuildingPart()
	{
		return mBuildingPart;
	}

	public void setBuildingPart(String pBuildingPart)
	{
		mBuildingPart = pBuildingPart;
	}

	public String getListNumber()
	{
		return mListNumber;
	}

	public void setListNumber(String pListNumber)
	{
		mListNumber = pListNumber;
	}

	public int getNumberOfLists()
	{
		return mNumberOfLists;
	}

	public void setNumberOfLists(int pNumberOfLists)
	{
		mNumberOfLists = pNumberOfLists;
	}

	public String getDate()
	{
		return mDate;
	}

	public String getDeliveryDate()
	{
		return mDeliveryDate;
	}

	public void setDeliveryDate(String pDeliveryDate)
	{
		mDeliveryDate = pDeliveryDate;
	}

	public String getExpert()
	{
		return mExpert;
	}

	public void setExpert(String pExpert)
	{
		mExpert = pExpert;
	}

	public AAddress getExternEngineer()
	{
		return mExternEngineer;
	}

	public void setExternEngineer(AAddress pExternEngineer)
	{
		mExternEngineer = pExternEngineer;
	}

	public int getNumberOfExpectedPositions()
	{
		return mNumberOfExpectedPositions;
	}

	public void setNumberOfExpectedPositions(int pNumberOfExpectedPositions)
	{
		mNumberOfExpectedPositions = pNumberOfExpectedPositions;
	}

	public int getProjectStatusId()
	{
		return mProjectStatusId;
	}

	public void setProjectStatusId(int pProjectStatusId)
	{
		mProjectStatusId = pProjectStatusId;
	}

	public String getProjectPath()
	{
		return mProjectPath;
	}

	public void setProjectPath(String pProjectPath)
	{
		mProjectPath = pProjectPath;
	}

	public String getProgramName()
	{
		return mProgramName;
	}

	public void setProgramName(String pProgramName)
	{
		mProgramName = pProgramName;
	}

	public String getFileExtension()
	{
		return mFileExtension;
	}

	public void setFileExtension(String pFileExtension)
	{
		mFileExtension = pFileExtension;
	}

	public void setFrame(Frame pFrame)
	{
		mFrame = pFrame;
	}

	public BufferedImage[] getCodeImages()
	{
		return mCodeImages;
	}

	public void setCodeImages(BufferedImage[] pCodeImages)
	{
		mCodeImages = pCodeImages;
	}

	public void setProjectNumberVisible(boolean pVisible)
	{
		mProjectNumberVisible = pVisible;
	}

	public void setPlanNumberVisible(boolean pVisible)
	{
		mPlanNumberVisible = pVisible;
	}

	public void setBuildingPartVisible(boolean pVisible)
	{
		mBuildingPartVisible = pVisible;
	}

	public void setListNumberVisible(boolean pVisible)
	{
		mListNumberVisible = pVisible;
	}

	public void setNumberOfListsVisible(boolean pVisible)
	{
		mNumberOfListsVisible = pVisible;
	}

	public void setDeliveryDateVisible(boolean pVisible)
	{
		mDeliveryDateVisible = pVisible;
	}
}
