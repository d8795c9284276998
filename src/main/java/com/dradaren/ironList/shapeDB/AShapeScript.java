package com.dradaren.ironList.shapeDB;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.util.ALibPropertiesKeys;
import ch.mbh.eList.model.A_IronListModel;

import com.dradaren.ironList.elistdb.AProductHL;
import com.dradaren.ironList.elistdb.AProductHR;
import com.dradaren.ironList.elistdb.AProductST;
import com.dradaren.ironList.elistdb.ASteelShape;
import com.dradaren.ironList.elistdb.ASteelShapeCircle;
import com.dradaren.ironList.graphics.ADrawList;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The class AShapeScript is a script which describes a form.
 * 
 */
public class AShapeScript extends Vector<AShapeCommand> implements Serializable {
	/**
	 * The script is itself the command list. Index 0 holds the root command, followed by the
	 * previous chain, the next chain and then the begin and end terminators, in that order.
	 */
	static final long serialVersionUID = -2219602526463434101L;

	// The resource keys for short and long descriptions of this shape.
	private final static String SHORT_DESCRIPTION_KEY = "TOOLTIP_BUTTON_SHAPE";
	private final static String LONG_DESCRIPTION_KEY = "DESCRIPTION_BUTTON_SHAPE";

	private String mKey;
	private String mCreator;
	private String mProcessID;
	private String mDefaultRollID;

	private String mTerminatorBeginType;
	private String mTerminatorEndType;
	
	/**
	 * Both maps are keyed by Locale.getLanguage() codes. Each stays null until a setter or map
	 * getter creates it, and the single-language getters treat null as having no description.
	 */
	private Map<String, String> mShortDescriptions;
	private Map<String, String> mLongDescriptions;
	private ImageIcon mImageIcon;

	private boolean mIsToolsBarDefaultShape;
	
	private String mDatabaseName;
	/**
	 * This field is transient, so it is not serialized and reads back as false after
	 * deserialization.
	 */
	private transient boolean mChanged;

	
	/**
	 * Create a new AShapeScript with process and roll ID.
	 * 
	 * @param pProcessID -
	 *            the process ID.
	 * @param pRollID -
	 *            the default roll ID.
	 */
	public AShapeScript(String pProcessID, String pRollID) {
		// The key and creator stay null here, and executeCommands hands mCreator on to the root
		// unchanged.
		mProcessID = pProcessID;
		mDefaultRollID = pRollID;
	}

	
	/**
	 * Create a new AShapeScript with key, creator and process ID.
	 * 
	 * @param pKey -
	 *            the shape key.
	 * @param pCreator -
	 *            the creator of this key.
	 * @param pProcessID -
	 *            the process ID.
	 */
	public AShapeScript(String pKey, String pCreator, String pProcessID) {
		// The default roll ID stays null here, so circle commands built by createCommands receive
		// null.
		mKey = pKey;
		mCreator = pCreator;
		mProcessID = pProcessID;
	}


	/**
	 * Create all commands of this script from the draw list.
	 * 
	 * @param pDrawList -
	 *            the drawlist.
	 * @return Returns true, if the commands were created, or false if the draw list has no root shape.
	 */
	public boolean createCommands(ADrawList pDrawList) {
		// Create the root command.
		ASteelShape rootShape = (ASteelShape) pDrawList.getElement("sr");
		// Commands are only appended and existing entries are never cleared. With no root, nothing
		// is added and the earlier contents remain.
		if (rootShape == null) {
			return false;
		}
		// The root must be added first, because executeCommands treats index 0 as the root.
		AShapeCommand command = new AShapeCommand(rootShape);
		add(command);
		// Create all previous commands.
		Object childShape = rootShape.getPrevious();
		// This walks backwards from the root, so commands are added nearest-first. Any element
		// that is not an ASteelShape is cast to ASteelShapeCircle and throws ClassCastException if
		// it is neither.
		while (childShape != null) {
			if (childShape instanceof ASteelShape) {
				ASteelShape steelShape = (ASteelShape) childShape;
				command = new AShapeCommand(steelShape);
				childShape = steelShape.getPrevious();
			}
			else {
				ASteelShapeCircle circleShape = (ASteelShapeCircle) childShape;
				// Circle commands take the current default roll ID, so it must be set before this
				// call.
				command = new AShapeCommand(circleShape, mDefaultRollID);
				childShape = circleShape.getPrevious();
			}
			add(command);
		}

		// Create all next commands.
		childShape = rootShape.getNext();
		// This walks forward from the root, and its commands follow the whole previous chain.
		while (childShape != null) {
			if (childShape instanceof ASteelShape) {
				ASteelShape steelShape = (ASteelShape) childShape;
				command = new AShapeCommand(steelShape);
				childShape = steelShape.getNext();
			}
			else {
				ASteelShapeCircle circleShape = (ASteelShapeCircle) childShape;
				command = new AShapeCommand(circleShape, mDefaultRollID);
				childShape = circleShape.getNext();
			}
			add(command);
		}


		Object terminator = null;
		command = null;
		terminator = pDrawList.getElement("tb");
		// An element of any type other than the three products adds no command.
		if (terminator != null) {
			if (terminator instanceof AProductHL) {
				AProductHL hl = (AProductHL) terminator;
				command = new AShapeCommand(hl);
			}
			else if (terminator instanceof AProductHR) {
				AProductHR hr = (AProductHR) terminator;
				command = new AShapeCommand(hr);
			}
			else if (terminator instanceof AProductST) {
				AProductST st = (AProductST) terminator;
				command = new AShapeCommand(st);
			}
			if (command != null) {
				add(command);
			}
		}


		terminator = null;
		command = null;
		terminator = pDrawList.getElement("te");
		if (terminator != null) {
			if (terminator instanceof AProductHL) {
				AProductHL hl = (AProductHL) terminator;
				command = new AShapeCommand(hl);
			}
			else if (terminator instanceof AProductHR) {
				AProductHR hr = (AProductHR) terminator;
				command = new AShapeCommand(hr);
			}
			else if (terminator instanceof AProductST) {
				AProductST st = (AProductST) terminator;
				command = new AShapeCommand(st);
			}
			if (command != null) {
				add(command);
			}
		}

		return true;
	}


	/**
	 * Execute all shape commands of this script.
	 * 
	 * @param pIronListModel -
	 *            the eList model.
	 */
	public void executeCommands(A_IronListModel pIronListModel) {
		// The script must not be empty, or this throws ArrayIndexOutOfBoundsException. Only the
		// root receives the creator and process ID.
		AShapeCommand command = get(0);
		command.executeRoot(pIronListModel, mCreator, mProcessID);	// The first one is the root.
		
		int size = size();
		// The loop starts at 1 so the root is not executed a second time.
		for (int ii=1 ; ii < size ; ii++) {
			command = get(ii);
			command.execute(pIronListModel);
		}
	}


	/**
	 * Set the shape key of this script.
	 * 
	 * @param pKey -
	 *            the form key.
	 */
	public void setKey(String pKey) {
		mKey = pKey;
	}


	/**
	 * Get the form key of this script.
	 * 
	 * @return Returns the form key.
	 */
	public String getKey() {
		return mKey;
	}


	/**
	 * Set the shape creator of this script.
	 * 
	 * @param pCreator -
	 *            the form creator.
	 */
	public void setCreator(String pCreator) {
		mCreator = pCreator;
	}


	/**
	 * Get the form creator of this script.
	 * 
	 * @return Returns the form creator.
	 */
	public String getCreator() {
		return mCreator;
	}
	
	
	/**
	 * Set the process ID.
	 * 
	 * @param pProcessID -
	 *            the process ID.
	 */
	public void setProcessID(String pProcessID) {
		mProcessID = pProcessID;
	}


	/**
	 * Get the process ID.
	 * 
	 * @return Returns the process ID.
	 */
	public String getProcessID() {
		return mProcessID;
	}
	

	/**
	 * Set the roll ID.
	 * 
	 * @param pRollID -
	 *            the rollID.
	 */
	public void setDefaultRollID(String pRollID) {
		mDefaultRollID = pRollID;
	}


	/**
	 * Get the default roll ID.
	 * 
	 * @return Returns the roll ID.
	 */
	public String getDefaultRollID() {
		return mDefaultRollID;
	}
	
	
	/**
	 * Get the short description of this shape for the current language.
	 * 
	 * @return Returns the short description of this shape for the current language.
	 */
	public String getShortDescription() {
		return getShortDescription(ATextResource.getLocale());
	}


	/**
	 * Get the short description of this shape.
	 * 
	 * @param pLocale -
	 *            the user's locale.
	 * @return Returns the short description of this shape.
	 */
	public String getShortDescription(Locale pLocale) {
		// This returns null when no map exists or the language has no entry. Only the language
		// part is used, e.g. Locale("de", "CH") looks up "de".
		if (mShortDescriptions == null) {
			return null;
		}
		return mShortDescriptions.get(pLocale.getLanguage());
	}


	/**
	 * Set the short description of this shape for the specified language. If a description for this language already
	 * exist, then it's replaced by the new value.
	 * 
	 * @param pLanguage -
	 *            the language of the description.
	 * @param pShortDescription -
	 *            the short description of this shape.
	 */
	public void setShortDescription(String pLanguage, String pShortDescription) {
		if (mShortDescriptions == null) {
			mShortDescriptions = new HashMap<String, String>();
		}
		mShortDescriptions.put(pLanguage, pShortDescription);
	}
	
	
	/**
	 * Get the table of different language descriptions inside a map table.
	 * 
	 * @return Returns the table of different language descriptions inside a map table.
	 */
	public Map<String, String> getShortDescriptions() {
		// The live map is returned, not a copy, so changes made by callers affect this script.
		if (mShortDescriptions == null) {
			mShortDescriptions = new HashMap<String, String>();
		}
		return mShortDescriptions;
	}
	
	
	/**
	 * Set the table of different language descriptions from a vector table.
	 * 
	 * @param pTable -
	 *            the table of different language descriptions .
	 */
	public void setShortDescriptions(Vector<Vector<String>> pTable) {
		// Each row needs the language at index 0 and the text at index 1. Rows merge into existing
		// entries, and a later row for the same language overwrites an earlier one.
		for (Vector<String> row:pTable) {
			String language = row.get(0);
			String shortDescription = row.get(1);
			getShortDescriptions().put(language, shortDescription);
		}
	}


	/**
	 * Get the table of different language descriptions inside a vector.
	 * 
	 * @return Returns the table of different language descriptions inside a vector.
	 */
	public Vector<Vector<String>> getShortDescriptionTable() {
		// This stores placeholder texts for missing languages in the map itself, so they remain
		// and later lookups and toString return them.
		testDescriptionLanguages(getShortDescriptions(), SHORT_DESCRIPTION_KEY, mKey);
		Vector<Vector<String>> rows = new Vector<Vector<String>>(4);
		// The field is non-null here because getShortDescriptions created it if needed.
		for (Map.Entry<String, String> entrySet:mShortDescriptions.entrySet()) {
			Vector<String> col = new Vector<String>(2);
			col.add(0, entrySet.getKey());
			col.add(1, entrySet.getValue());
			rows.add(col);
		}
		return rows;
	}
	

	/**
	 * Get the long description of this shape in the current locale.
	 * 
	 * @return Returns the long description of this shape.
	 */
	public String getLongDescription() {
		return getLongDescription(ATextResource.getLocale());
	}


	/**
	 * Get the long description of this shape for the specified language.
	 * 
	 * @param pLocale -
	 *            the user's locale.
	 * @return Returns the long description of this shape.
	 */
	public String getLongDescription(Locale pLocale) {
		if (mLongDescriptions == null) {
			return null;
		}
		return mLongDescriptions.get(pLocale.getLanguage());
	}


	/**
	 * Set the long description of this shape for the specified language. If a description for this language already
	 * exist, then it's replaced by the new value.
	 * 
	 * @param pLanguage -
	 *            the language of the description.
	 * @param pLongDescription -
	 *            the long description of this shape.
	 */
	public void setLongDescription(String pLanguage, String pLongDescription) {
		if (mLongDescriptions == null) {
			mLongDescriptions = new HashMap<String, String>();
		}
		mLongDescriptions.put(pLanguage, pLongDescription);
	}

	
	/**
	 * Get the table of different language descriptions inside a map table.
	 * 
	 * @return Returns the table of different language descriptions inside a map table.
	 */
	public Map<String, String> getLongDescriptions() {
		if (mLongDescriptions == null) {
			mLongDescriptions = new HashMap<String, String>();
		}
		return mLongDescriptions;
	}
	

	/**
	 * Set the table of different language descriptions from a vector table.
	 * 
	 * @param pTable -
	 *            the table of different language descriptions .
	 */
	public void setLongDescriptions(Vector<Vector<String>> pTable) {
		for (Vector<String> row:pTable) {
			String language = row.get(0);
			String longDescription = row.get(1);
			getLongDescriptions().put(language, longDescription);
		}
	}


	/**
	 * Get the table of different language descriptions inside a vector.
	 * 
	 * @return Returns the table of different language descriptions inside a vector.
	 */
	public Vector<Vector<String>> getLongDescriptionTable() {
		// No key is passed, so long placeholders are the resource text alone, without ": key".
		testDescriptionLanguages(getLongDescriptions(), LONG_DESCRIPTION_KEY, null);
		Vector<Vector<String>> rows = new Vector<Vector<String>>(4);
		for (Map.Entry<String, String> entrySet:mLongDescriptions.entrySet()) {
			Vector<String> col = new Vector<String>(2);
			col.add(0, entrySet.getKey());
			col.add(1, entrySet.getValue());
			rows.add(col);
		}
		return rows;
	}


	/**
	 * Test in the description table, if a description in all languages is set. If a language is missing, then a
	 * descriptionKey resource is set for this language as value. If a key is given, then it's added to the
	 * description text.
	 * 
	 * @param pDescriptionTable -
	 *            the map table of different language descriptions.
	 * @param pDescriptionKey -
	 *            the resource key, which defines the language dependent text which is written to the empty
	 *            description.
	 * @param pKey -
	 *            the key, which is added at the end of the text.
	 */
	private void testDescriptionLanguages(Map<String, String> pDescriptionTable, String pDescriptionKey, String pKey ) {
		// For every missing language, the resource text in that language is stored; with a key K
		// the value becomes "text: K". Languages already present, even with a null value, are left
		// unchanged.
		for (int ii=0; ii < ALibPropertiesKeys.LANGUAGES.length ; ii++) {
			if (!pDescriptionTable.containsKey(ALibPropertiesKeys.LANGUAGES[ii])) {
				String description = ATextResource.getText(pDescriptionKey, ALibPropertiesKeys.LANGUAGES[ii]);
				if (pKey != null) {
					description = description + ": " + pKey;
				}
				pDescriptionTable.put(ALibPropertiesKeys.LANGUAGES[ii], description);
			}
		}
	}
	

	/**
	 * Get the icon.
	 * 
	 * @return Returns the icon.
	 */
	public ImageIcon getImageIcon() {
		return mImageIcon;
	}


	/**
	 * Set the icon.
	 * 
	 * @param pImageIcon -
	 *            the icon.
	 */
	public void setImageIcon(ImageIcon pImageIcon) {
		mImageIcon = pImageIcon;
	}


	/**
	 * Get if this shape is a default shape of the tools bar.
	 * 
	 * @return Returns if this shape is a default shape of the tools bar.
	 */
	public boolean isToolsBarDefaultShape() {
		return mIsToolsBarDefaultShape;
	}


	/**
	 * Set if this shape is a default shape of the tools bar.
	 * 
	 * @param isToolsBarDefaultShape -
	 *            if this shape is a default shape of the tools bar.
	 */
	public void setToolsBarDefaultShape(boolean isToolsBarDefaultShape) {
		mIsToolsBarDefaultShape = isToolsBarDefaultShape;
	}


	/**
	 * Get the database name.
	 * 
	 * @return Returns the database name.
	 */
	public String getDatabaseName() {
		return mDatabaseName;
	}


	/**
	 * Set the database name.
	 * 
	 * @param databaseName -
	 *            the data base name.
	 */
	public void setDatabaseName(String databaseName) {
		mDatabaseName = databaseName;
	}


	/**
	 * Get if this script is changed.
	 * 
	 * @return Returns true, if this script is changed.
	 */
	public boolean isChanged() {
		return mChanged;
	}


	/**
	 * Set if this script is changed.
	 * 
	 * @param changed -
	 *            true, if this script is changed.
	 */
	public void setChanged(boolean changed) {
		mChanged = changed;
	}

	
	public String getTerminatorBeginType() {
		return mTerminatorBeginType;
	}


	public void setTerminatorBeginType(String terminatorBeginType) {
		mTerminatorBeginType = terminatorBeginType;
	}


	public String getTerminatorEndType() {
		return mTerminatorEndType;
	}


	public void setTerminatorEndType(String terminatorEndType) {
		mTerminatorEndType = terminatorEndType;
	}


	/**
	 * Return this object as a string.
	 * 
	 * @return Returns the key, followed by the short description if one exists.
	 */
	@Override
	public String toString() {
		// With no description for the current language, mKey is returned as it is, which may be
		// null.
		String description = getShortDescription(ATextResource.getLocale());
		if (description != null) {
			return mKey + ": " + description;
		}
		else {
			return mKey;
		}
	}



}
