package ch.mbh.ancoplus.sia262_2013.database;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.ADatabase.AAncoLIGHT;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADatabase.AMaximalAnchorDiameter;
import com.dradaren.anco2002.ADatabase.AStahlpilzComperator;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;

import javax.swing.JOptionPane;

/**
 * Class which represents the database used by this module.
 * 
 */
public class ModuleDatabase extends ADatabase implements Serializable {

	/**
	 * Serial version UID.
	 */
	static final long serialVersionUID = -6183472123867233107L;

	private static final String ERROR_TITLE_KEY = "ERROR_TITLE";

	private static final String ERROR_INVALID_DB_VERSION_KEY = "ERROR_INVALID_DB_VERSION";

	/**
	 * Single instance of class (singleton pattern).
	 */
	private static transient ModuleDatabase mInstance = null;

	/**
	 * Method used to write the database to its file.
	 */
	public void saveDatabase() {
		// Serializes the whole object to mDatabaseFile. An IOException is printed and not
		// rethrown.
		try (FileOutputStream fs = new FileOutputStream(mDatabaseFile);
				ObjectOutputStream os = new ObjectOutputStream(fs)) {
			os.writeObject(this);
		} catch (IOException ex) {
			System.err.println(ex.toString());
		}
	}

	/**
	 * Method used to load the database of a module, importing and saving it if
	 * the file cannot be read.
	 * 
	 * @param pModuleName
	 *            Name of module whose database is loaded
	 * @return Database instance or null if its class cannot be found
	 */
	public static ModuleDatabase initialize(String pModuleName) {
		// A cached instance is returned without rereading, re-sorting or a version check, but it
		// is still registered with AGlobals again.
		if (mInstance != null) {
			AGlobals.setDatabase(mInstance);
			return mInstance;
		}

		AProperties properties = (AProperties) ALibGlobals.getProperties();
		String fileExtension;
		if (properties.isAncoSAN()) {
			fileExtension = ".acs";
		} else if (properties.isAncoplusSchub()) {
			fileExtension = ".aps";
		} else {
			fileExtension = ".acp";
		}
		// This static path is also used by saveDatabase, so it must be set before the
		// import-and-save fallback. For example, path "/db" and module "X" give
		// "/db/databaseX.acp".
		mDatabaseFile = properties.getDatabasePath() + "/database" + pModuleName + fileExtension;

		try (FileInputStream fs = new FileInputStream(mDatabaseFile);
				ObjectInputStream is = new ObjectInputStream(fs)) {
			mInstance = (ModuleDatabase) is.readObject();
			AGlobals.setDatabase(mInstance);
		} catch (ClassNotFoundException ex) {
			System.err.println("ClassNotFoundEx: " + ex.toString());
			return null;
		} catch (IOException ex) {
			System.err.println("IOException: " + ex.toString());
			mInstance = new ModuleDatabase();
			AGlobals.setDatabase(mInstance);
			mInstance.importDatabase(pModuleName);
			mInstance.saveDatabase();

		}

		String currentDbVersion = mInstance.getDatabaseVersion();
		String targetDbVersion = "";
		// The properties record the version read from the file, even when it does not match.
		properties.setDatabaseVersion(currentDbVersion);
		if (properties.isAncoSAN()) {
			targetDbVersion = "1.0.04/SIA262-2013";
		} else if (properties.isAncoplusSchub()) {
			targetDbVersion = "1.0.07/SIA262-2013";
		} else {
			targetDbVersion = "1.5.36/SIA262-2013";
		}

		// A null version skips the warning. A mismatch only shows a warning, and loading goes on.
		if (currentDbVersion != null && !currentDbVersion.equals(targetDbVersion)) {
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(),
					String.format(ATextResource.getText(ERROR_INVALID_DB_VERSION_KEY), targetDbVersion),
					ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);
		}

		// Sorts ascending by order number. Entries with equal numbers keep their table order
		// because the sort is stable.
		Collections.sort(mInstance.getAncoPLUSTable(), new Comparator<AAncoPLUS>() {
			@Override
			public int compare(AAncoPLUS o1, AAncoPLUS o2) {
				if (o1.getOrderNumber() < o2.getOrderNumber()) {
					return -1;
				}
				if (o1.getOrderNumber() > o2.getOrderNumber()) {
					return 1;
				}
				return 0;
			}
		});
		Collections.sort(mInstance.getPilzTable(), new AStahlpilzComperator());

		return mInstance;
	}

	/**
	 * Method used to get the database instance, initializing it for the module
	 * given by the locale variant if needed.
	 * 
	 * @return Database instance
	 */
	public static ModuleDatabase getInstance() {
		// The module name is taken from the locale variant.
		if (mInstance == null) {
			String moduleName = ATextResource.getLocale().getVariant();
			initialize(moduleName);
		}

		return mInstance;
	}

	/**
	 * Method used to load the database.
	 * 
	 * @param pModuleName
	 *            Name of module whose database is loaded
	 * @return Loaded database or null if it cannot be read
	 */
	public static ModuleDatabase load(String pModuleName) {
		AProperties properties = (AProperties) ALibGlobals.getProperties();
		String fileExtension;
		if (properties.isAncoSAN()) {
			fileExtension = ".acs";
		} else if (properties.isAncoplusSchub()) {
			fileExtension = ".aps";
		} else {
			fileExtension = ".acp";
		}
		String databaseFile = properties.getDatabasePath() + "/database" + pModuleName + fileExtension;

		// This reads the file without touching mInstance or AGlobals. Any failure returns null.
		try (FileInputStream fs = new FileInputStream(databaseFile);
				ObjectInputStream is = new ObjectInputStream(fs)) {
			return (ModuleDatabase) is.readObject();
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Method used to get an array of all possible AncoPLUS anchor diameters
	 * for a position.
	 * 
	 * @param pPosition
	 *            Position whose anchor diameters are to be listed
	 * @return Array of available anchor diameters
	 */
	public String[] getAncoPLUSAnchorDiameters(APosition pPosition) {
		AProperties properties = (AProperties) ALibGlobals.getProperties();

		TreeSet<String> diameterSet = new TreeSet<String>(Comparator.comparingInt(Integer::parseInt));

		// "0" is always offered, even when no table entry qualifies.
		diameterSet.add("0");

		int maxDiameter = 0;
		// If there is no maximum for this HM, only entries with a DA of at most 0 pass.
		AMaximalAnchorDiameter maxDA = getMaxDA(pPosition.getHM());
		if (maxDA != null) {
			maxDiameter = maxDA.getDA();
		}

		for (AAncoPLUS ap : mAncoPLUSTable) {
			// Entries from an older version generation than the one in the properties are skipped.
			if (ap.getVersionGeneration() < properties.getVersionGeneration()) {
				continue;
			}
			if (ap.getDA() > maxDiameter) {
				continue;
			}
			diameterSet.add(String.valueOf(ap.getDA()));
		}
		// The strings sort by number: diameters 8, 10 and 12 with a maximum of 12 give
		// "0", "8", "10", "12".
		return diameterSet.toArray(new String[0]);
	}

	/**
	 * Method used to test if an AncoPLUS anchor type is valid. Every type is
	 * currently accepted.
	 * 
	 * @param pLongType
	 *            AncoPLUS anchor type to verify
	 * @return Always true
	 */
	public boolean testAncoPLUS(String pLongType) {
		if (pLongType.length() > 2 && pLongType.indexOf('-') != pLongType.lastIndexOf('-')) {
			return true;
		}
		if (AAncoLIGHT.isAncoLight(pLongType)) {
			return true;
		}
		return true;

	}

}
