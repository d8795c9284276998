package com.dradaren.ironList.shapeDB;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.mbh.eList.Defines;
import ch.mbh.eList.commands.ToolBarCommandShapeScript;
import ch.mbh.eList.control.EListFocusListener;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.gui.AMeasurePanel;
import ch.mbh.eList.model.A_IronListModel;

import com.dradaren.ironList.elistdb.ASteelShape;
import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.properties.dao.AProperties;
import com.dradaren.ironList.properties.dao.AToolBarList;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * The shape database container
 */
public class AShapeDB implements Serializable {
	static final long serialVersionUID = 8063824820532477339L;

	private Map<ShapeScriptKey, AShapeScript> mShapeScriptList; // the list of shape scripts that can be accessed by their key
	private String mOwner;
	private String mVersion;
	private String mDatabaseName;
	private boolean mIsWriteProtected;
	private String mP;

	// icon definition
	private static transient String mIconPath = null;

	private static transient File mLastUsedDatabaseFile; // reference to the last used database file

	private static transient AToolBarList mToolBarList = null; // reference to the application tool bar list

	private transient File mDatabaseFile;

	private transient ASteelShape mRootShape = null;

	private transient ADrawList mDrawList = null;
	private transient EListFocusListener mFocusListener = null;
	private transient AMeasurePanel mMeasurePanel = null;

	private static transient ShapeScriptKey mWorkingScriptKey = new ShapeScriptKey("", 0);

	private static transient Map<String, ToolBarCommandShapeScript> mToolBarCommandList = null;

	/**
	 * Default constructor
	 */
	public AShapeDB() {
		mShapeScriptList = new TreeMap<ShapeScriptKey, AShapeScript>();
	}

	/**
	 * Save the shape database to disk
	 */
	public void save() {
		try {
			modifyVersion();
			FileOutputStream fs = new FileOutputStream(mDatabaseFile);
			try {
				ObjectOutputStream os = new ObjectOutputStream(fs);
				os.writeObject(this);
				os.close();
			}
			finally {
				fs.close();
			}
		} catch (IOException ex) {
			System.err.println(ex.toString());
		}
	}

	/**
	 * Read a shape database from disk
	 * @param pDBFileName the file name of the shape database
	 * @return the loaded database
	 */
	public static AShapeDB load(String pDBFileName) {
		return load(new File(pDBFileName));
	}

	/**
	 * Read a shape database from disk
	 * @param pDatabaseFile the shape database file
	 * @return the loaded database
	 */
	public static AShapeDB load(File pDatabaseFile) {
		mIconPath = pDatabaseFile.getParent() + "/" + "icons/";

		AShapeDB eShapeDB = null;
		try {
			FileInputStream fs = new FileInputStream(pDatabaseFile);
			try {
				ObjectInputStream is = new ObjectInputStream(fs);
				eShapeDB = (AShapeDB) is.readObject();
				eShapeDB.setDatabaseFile(pDatabaseFile);
				is.close();
			}
			finally {
				fs.close();
			}
		} catch (ClassNotFoundException ex) {
			System.err.println("ClassNotFoundEx: " + ex.toString());
		} catch (IOException ex) {
			System.err.println("IOException: " + ex.toString());
		} catch (NoClassDefFoundError er) {
			System.err.println("NoClassDefFoundEr: " + er.toString());
		}
		return eShapeDB;
	}

	/**
	 * Returns the shape database containing the given shape script key.
	 * @param pScriptKey the key of the shape script
	 * @return the database or null if the script key not found in any database
	 */
	public static AShapeDB loadWithScriptKey(String pScriptKey) {
		if (mLastUsedDatabaseFile != null) { // check the last used database first
			AShapeDB shapeDatabase = load(mLastUsedDatabaseFile);
			if (shapeDatabase != null && shapeDatabase.containsKey(pScriptKey)) {
				return shapeDatabase;
			}
		}

		AShapeDB[] databaseList = getAllDatabases();
		if (databaseList == null) {
			return null;
		}
		for (int ii = 0; ii < databaseList.length; ii++) {
			AShapeDB db = databaseList[ii];
			if (db != null) {
				if (db.containsKey(pScriptKey)) {
					mLastUsedDatabaseFile = db.getDatabaseFile();
					return db; // found
				}
			}
		}

		return null; // not found
	}

	/**
	 * get all available databases
	 * @return the database list
	 */
	public static AShapeDB[] getAllDatabases() {
		File databaseFile = null;

		AProperties properties = (AProperties) ALibGlobals.getProperties();

		File databasePath = new File(properties.getShapeDatabase()).getParentFile();
		File [] databaseFileList = databasePath.listFiles(new DatabaseFileFilter());
		if (databaseFileList == null) {
			return null;
		}

		try {
			AShapeDB[] databaseList = new AShapeDB[databaseFileList.length];
			for (int ii = 0; ii < databaseFileList.length; ii++) {
				try {
					databaseFile = databaseFileList[ii];
					FileInputStream fs = new FileInputStream(databaseFileList[ii]);
					try {
						ObjectInputStream is = new ObjectInputStream(fs);
						AShapeDB database = (AShapeDB) is.readObject();
						database.mDatabaseFile = databaseFile;
						databaseList[ii] = database;
						
						is.close();
					}
					finally {
						fs.close();
					}
				} catch (ClassNotFoundException cnfex) {
					System.err.println("shape database invalid (ClassNotFoundException): " + databaseFile.getName());
				} catch (IOException ioex) {
					System.err.println("shape database invalid (IOException): " + databaseFile.getName());
				}
			}
			return databaseList;
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
			return null;
		}
	}

	/**
	 * Remove the shape script ToolBarCommands from the ToolBarList
	 * @param pKey the shape script key
	 */
	public void removeShapeScriptFromToolBar(String pKey) {
		mToolBarList.removeCommand(pKey);

		AIronListFrame mainFrame = (AIronListFrame) ALibGlobals.getFrameObject();
		mainFrame.refreshGraphicToolBars();

		AProperties properties = (AProperties) ALibGlobals.getProperties();
		properties.saveProperties();
	}

	/**
	 * Add the shape script ToolBarCommands to the ToolBarList
	 * @param pShapeScript the shape script
	 */
	public void addShapeScriptToToolBar(AShapeScript pShapeScript) {
		ToolBarCommandShapeScript cmd = new ToolBarCommandShapeScript(pShapeScript, AToolBarList.TOOL_BAR_D2);
		mToolBarList.addCommandToPropertyList(cmd);

		AIronListFrame mainFrame = (AIronListFrame) ALibGlobals.getFrameObject();
		mainFrame.refreshGraphicToolBars();

		AProperties properties = (AProperties) ALibGlobals.getProperties();
		properties.saveProperties();
	}

	/**
	 * Add the shape script ToolBarCommands to the ToolBarList
	 * @param pToolBarList the tool bar into which the commands will be added
	 */
	public static void createToolBarCommands(AToolBarList pToolBarList) {
		if (mToolBarCommandList == null) {
			mToolBarCommandList = new HashMap<String, ToolBarCommandShapeScript>();
		}

		mToolBarList = pToolBarList;
		AShapeDB[] dbList = getAllDatabases();
		if (dbList == null) {
			return;
		}
		for (int ii = 0; ii < dbList.length; ii++) {
			AShapeDB db = dbList[ii];
			if (db != null) {
				AShapeScript [] scriptList = db.getShapeScriptList();
				for (int jj = 0; jj < scriptList.length; jj++) {
					AShapeScript shapeScrip = scriptList[jj];

					ToolBarCommandShapeScript cmd = null;
					if (mToolBarCommandList.containsKey(shapeScrip.getKey())) {
						cmd = mToolBarCommandList.get(shapeScrip.getKey());
					} else {
						cmd = new ToolBarCommandShapeScript(scriptList[jj], AToolBarList.TOOL_BAR_D2);
						mToolBarCommandList.put(shapeScrip.getKey(), cmd);
					}

					if (cmd.isVisible()) {
						pToolBarList.addCommand(cmd);
					}
				}
			}
		}
	}

	/**
	 * Set enabled state of the shape database tools
	 * @param isEnabled true if the tools should be enabled
	 */
	public static void setToolsEnabled(boolean isEnabled) {
		if (mToolBarCommandList != null) {
			Set<Entry<String, ToolBarCommandShapeScript>> set = mToolBarCommandList.entrySet();
			for (Iterator<Entry<String, ToolBarCommandShapeScript>> iterator = set.iterator(); iterator.hasNext();) {
				Entry<String, ToolBarCommandShapeScript> entry = iterator.next();
				entry.getValue().setEnabled(isEnabled);
			}
		}
	}

	/**
	 * Set visible state of the shape database tools
	 * @param isVisible true if the tools should be visible
	 */
	public static void setToolsVisible(boolean isVisible) {
		if (mToolBarCommandList != null) {
			Set<Entry<String, ToolBarCommandShapeScript>> set = mToolBarCommandList.entrySet();
			for (Iterator<Entry<String, ToolBarCommandShapeScript>> iterator = set.iterator(); iterator.hasNext();) {
				Entry<String, ToolBarCommandShapeScript> entry = iterator.next();
				entry.getValue().setVisible(isVisible);
			}
		}
	}

	/**
	 * Set the measure panel and the focus listener
	 * @param pMeasurePanel the measure panel
	 * @param pFocusListener the shape element focus event listener
	 * @param pProperties the application properties (unused)
	 */
	public void init(AMeasurePanel pMeasurePanel, EListFocusListener pFocusListener, AProperties pProperties) {
		mMeasurePanel = pMeasurePanel;
		mFocusListener = pFocusListener;
	}

	/**
	 * Create a shape script using the given model object with the current shape values and store it in the data base
	 * @param pKey the key of the shape script
	 * @param pCreator creator string
	 * @param pProcessID production process ID
	 */
	public void createShapeScript(String pKey, String pCreator, String pProcessID) {
		AShapeScript script = new AShapeScript(pKey, pCreator, pProcessID);
		if(script.createCommands(mDrawList)) {
			createShapeImage(pKey);
			putShapeScript(script);
		}
	}

	/**
	 * Put a shape script into the data base. If the key 
	 * already exists the old value is replaced.
	 * @param pShapeScript the shape script
	 * @return the old shape script or null
	 */
	public AShapeScript putShapeScript(AShapeScript pShapeScript) {
		pShapeScript.setDatabaseName(mDatabaseName);
		String keyString = pShapeScript.getKey();
		ShapeScriptKey key = null;

		AShapeScript oldShapeScript = getShapeScript(keyString);
		if (oldShapeScript != null) {
			Set<ShapeScriptKey> keySet = mShapeScriptList.keySet();
			for (Iterator<ShapeScriptKey> iterator = keySet.iterator(); iterator.hasNext();) {
				ShapeScriptKey scriptKey = iterator.next();
				if (keyString.equals(scriptKey.getKey())) {
					key = scriptKey;
					break;
				}
			}
			deleteShapeScript(keyString);
		}

		if (key == null) {
			int orderIndex = mShapeScriptList.size();
			key = new ShapeScriptKey(keyString, orderIndex);
		}
		
		mShapeScriptList.put(key, pShapeScript);
		return oldShapeScript;
	}

	/**
	 * Get a shape script by its key from the data base
	 * @param pKey the key of the shape script
	 * @return the shape script with the given key or null
	 */
	public AShapeScript getShapeScript(String pKey) {
		mWorkingScriptKey.setKey(pKey);
		return mShapeScriptList.get(mWorkingScriptKey);
	}

	/**
	 * Delete a shape script from the data base
	 * @param pKey the key of the shape script
	 */
	public void deleteShapeScript(String pKey) {
		mWorkingScriptKey.setKey(pKey);
		mShapeScriptList.remove(mWorkingScriptKey);
	}

	/**
	 * Set the order index of all shape scripts according the array order.
	 * @param pShapeList the array of database scripts
	 */
	public void reorderShapeScripts(Object [] pShapeList) {
		mShapeScriptList.clear();

		for (int ii = 0; ii < pShapeList.length; ii++) {
			AShapeScript shapeScript = (AShapeScript) pShapeList[ii];
			ShapeScriptKey scriptKey = new ShapeScriptKey(shapeScript.getKey(), ii);
			mShapeScriptList.put(scriptKey, shapeScript);
		}
	}

	/**
	 * Create an image of the current shape.
	 * @param pWidth width of the image
	 * @param pHeight height of the image
	 * @return the image
	 */
	public Image createShapeImage(int pWidth, int pHeight) {
		BufferedImage image = new BufferedImage(pWidth, pHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D gImage = image.createGraphics();

		mDrawList.setCurrentPlan(2);
		mDrawList.centerFrame();
		mDrawList.createImage(0, 0, pWidth, pHeight, gImage, 2, 0.8);

		return image;
	}

	/**
	 * Create an image of the current shape and save it as png
	 * @param pKey the key of the shape script
	 */
	private void createShapeImage(String pKey) {
		int width = 100;
		int height = 50;

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D gImage = image.createGraphics();

		mDrawList.centerFrame();
		mDrawList.createImage(0, 0, width, height, gImage, 2, 0.8);

		try {
			String iconFileName = mIconPath + pKey + ".png";
			File iconFile = new File(iconFileName);
			ImageIO.write(image, "png", iconFile);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * delete an image
	 * @param pKey the key of the shape script
	 */
	private void deleteShapeImage(String pKey) {
		try {
			String iconFileName = mIconPath + pKey + ".png";
			File iconFile = new File(iconFileName);
			if (iconFile.canWrite()) {
				iconFile.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Run a shape script
	 * @param pKey the key of the shape script
	 * @param pIronListModel the iron list model
	 * @return true if the script was found and executed
	 */
	public boolean executeShapeScript(String pKey, A_IronListModel pIronListModel) {
		AShapeScript script = getShapeScript(pKey);
		if (script != null) {
			script.executeCommands(pIronListModel);
			return true;
		}
		return false;
	}

	/**
	 * Test if a key is unique in the data base
	 * @param pKey the key of the shape script
	 * @return true if the key is not already in use
	 */
	public boolean isKeyUnique(String pKey) {
		if (containsKey(pKey)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Test if a key is stored in the data base
	 * @param pKey the key of the shape script
	 * @return true if the key is in the data base script list
	 */
	public boolean containsKey(String pKey) {
		mWorkingScriptKey.setKey(pKey);
		return mShapeScriptList.containsKey(mWorkingScriptKey);
	}

	/**
	 * Get an array of all shape keys
	 * @return always null
	 */
	public String[] getShapeKeyList() {
		return null;
	}

	/**
	 * Get an array of all shape commands
	 * @return the shape script list
	 */
	public AShapeScript[] getShapeScriptList() {
		return mShapeScriptList.values().toArray(new AShapeScript[0]);
	}

	/**
	 * Get the icon image of a shape script.
	 * @param pKey the key of the shape script
	 * @return the requested icon
	 */
	public ImageIcon getIcon(String pKey) {
		String iconFileName = mIconPath + pKey + ".png";
		return new ImageIcon(iconFileName);
	}

	public String getOwner() {
		return mOwner;
	}

	public void setOwner(String owner) {
		this.mOwner = owner;
	}

	public void modifyVersion() {
		mVersion = Defines.DATE_AND_TIME_FORMATTER.format(new Date());
	}

	public String getVersion() {
		return mVersion;
	}

	public void setDrawList(ADrawList pDrawList) {
		mDrawList = pDrawList;
	}

	public ADrawList getDrawList() {
		return mDrawList;
	}

	public void setFocusListener(EListFocusListener pFocusListener) {
		mFocusListener = pFocusListener;
	}

	public void setMeasurePanel(AMeasurePanel pMeasurePanel) {
		mMeasurePanel = pMeasurePanel;
	}

	public ASteelShape getRootShape() {
		return mRootShape;
	}

	public String getDatabaseName() {
		return mDatabaseName;
	}

	public void setDatabaseName(String databaseName) {
		mDatabaseName = databaseName;
	}

	public boolean isWriteProtected() {
		return mIsWriteProtected;
	}

	public void setWriteProtected(boolean isWriteProtected) {
		this.mIsWriteProtected = isWriteProtected;
	}

	public String getP() {
		return mP;
	}

	public void setP(String mp) {
		this.mP = mp;
	}

	public File getDatabaseFile() {
		return mDatabaseFile;
	}

	public void setDatabaseFile(File databaseFile) {
		mDatabaseFile = databaseFile;
	}
}
