package ch.aliter.jALib.project.dao;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.coding.CodeManager;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.vecmath.Point3d;

/**
 * The base of a project node (position): its name, the number of pieces, the change and lock state
 * and the program version that wrote it. A node is stored in the project file (Java serialization);
 * outside the selection the project tree keeps it as a file link (see saveAsFile).
 */
public class ADefaultProjectNode implements I_DefaultProjectNode, Serializable, Cloneable
{
	static final long serialVersionUID = 2462871390046718232L;

	protected long		mObjectID			= System.nanoTime();
	protected String	mPositionName		= "DEFAULT_PROJECT_NODE_NAME";
	private String		mNewPositionName	= "";
	private String		mSubpositionName;
	private String		mTerminology;
	protected String	mProgramVersion;
	protected Point3d	mLocation;
	private boolean		mChanged;
	private boolean		mLocked;
	private boolean		mCalculated;
	private int			mNumberOfPositions	= 1;
	private Object		mDefaultDrawList;

	/** the answer of the last question asked while saving the node into the tree (JOptionPane option) */
	private transient int			mLastAnswer;
	private transient BufferedImage	mCodeImage;

	/**
	 * The first node made becomes the current node of the application.
	 */
	public ADefaultProjectNode()
	{
		if (ALibGlobals.getProjectNode() == null)
			ALibGlobals.setProjectNode(this);
	}

	/**
	 * A shallow copy; subclasses copy their own parts.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		ADefaultProjectNode node = (ADefaultProjectNode) super.clone();
		node.mObjectID = System.nanoTime();
		node.mCodeImage = null;
		return node;
	}

	/**
	 * A copy of the node as it is now, kept for undoing an edit.
	 */
	public Object createBackupForUndoing() throws CloneNotSupportedException
	{
		return clone();
	}

	/**
	 * Writes the node to a file of its own and returns the link by which the project tree keeps it
	 * instead of the node; null (the default) lets the tree keep the node itself.
	 */
	public AProjectNodeFileLink saveAsFile()
	{
		return null;
	}

	/**
	 * Adds the node's own code tags (the QR-code of a position); the block starts with '+'.
	 *
	 * @param pFilter the list the position belongs to
	 * @param pPositionOrderNumber the order number of the position within the code
	 */
	public void addCode(String pFilter, int pPositionOrderNumber)
	{
		CodeManager.addCodeBlockStart('+');
		CodeManager.addCodeTag('f', pFilter);
		CodeManager.addCodeTag('a', pPositionOrderNumber);
		CodeManager.addCodeTag('b', mPositionName);
		CodeManager.addCodeTag('c', mTerminology);
		CodeManager.addCodeTag('d', mProgramVersion);
	}

	/**
	 * Takes one code tag written by addCode.
	 *
	 * @return true if the token is one of this class' tags
	 */
	public boolean parseCode(String pToken)
	{
		if (pToken == null || pToken.isEmpty())
			return false;
		String value = pToken.substring(1);
		switch (pToken.charAt(0))
		{
			case 'a':
			case 'f':
				return true;
			case 'b':
				setPositionName(value);
				setNewPositionName(value);
				return true;
			case 'c':
				mTerminology = value;
				return true;
			case 'd':
				mProgramVersion = value;
				return true;
			default:
				return false;
		}
	}

	/**
	 * Reads the node's tags up to the first foreign one and returns that.
	 */
	public String parseCode(StringTokenizer pST) throws Exception
	{
		while (pST.hasMoreTokens())
		{
			String token = pST.nextToken();
			if (!parseCode(token))
				return token;
		}
		return null;
	}

	/**
	 * @return true if the node was written by another (older) program version than the running one
	 */
	public boolean isOldPosition()
	{
		Object properties = ALibGlobals.getProperties();
		String version = properties instanceof ALibPropertiesDAO ? ((ALibPropertiesDAO) properties).getProgramVersion() : null;
		return mProgramVersion != null && version != null && !mProgramVersion.equals(version);
	}

	public String toString()
	{
		return mPositionName;
	}

	public String getPositionName()
	{
		return mPositionName;
	}

	public void setPositionName(String pPositionName)
	{
		mPositionName = pPositionName;
	}

	public String getNewPositionName()
	{
		return mNewPositionName;
	}

	public void setNewPositionName(String pNewPositionName)
	{
		mNewPositionName = pNewPositionName;
	}

	public String getSubpositionName()
	{
		return mSubpositionName;
	}

	public void setSubpositionName(String pSubpositionName)
	{
		mSubpositionName = pSubpositionName;
	}

	public String getTerminology()
	{
		return mTerminology;
	}

	public void setTerminology(String pTerminology)
	{
		mTerminology = pTerminology;
	}

	public String getProgramVersion()
	{
		return mProgramVersion;
	}

	public void setProgramVersion(String pProgramVersion)
	{
		mProgramVersion = pProgramVersion;
	}

	public Point3d getLocation()
	{
		return mLocation;
	}

	public void setLocation(Point3d pLocation)
	{
		mLocation = pLocation;
	}

	public boolean isChanged()
	{
		return mChanged;
	}

	public void setChanged(boolean pChanged)
	{
		mChanged = pChanged;
	}

	public boolean isLocked()
	{
		return mLocked;
	}

	public void setLocked(boolean pLocked)
	{
		mLocked = pLocked;
	}

	public boolean isCalculated()
	{
		return mCalculated;
	}

	public void setCalculated(boolean pCalculated)
	{
		mCalculated = pCalculated;
	}

	public int getNumberOfPositions()
	{
		return mNumberOfPositions;
	}

	public void setNumberOfPositions(int pNumberOfPositions)
	{
		mNumberOfPositions = pNumberOfPositions;
	}

	public Object getDefaultDrawList()
	{
		return mDefaultDrawList;
	}

	public void setDefaultDrawList(Object pDefaultDrawList)
	{
		mDefaultDrawList = pDefaultDrawList;
	}

	public int getLastAnswer()
	{
		return mLastAnswer;
	}

	public void setLastAnswer(int pLastAnswer)
	{
		mLastAnswer = pLastAnswer;
	}

	public BufferedImage getCodeImage()
	{
		return mCodeImage;
	}

	public void setCodeImage(BufferedImage pCodeImage)
	{
		mCodeImage = pCodeImage;
	}
}
