/*
 * Keeps the fixing slab and fixing profile records in two tables keyed by string and stores the
 * whole object in one file through Java serialization. loadDatabase builds the file path from the
 * module name and reads the file back. It registers the result globally, and if reading fails with
 * an IOException, it builds a new database, imports it and saves it. Each import call puts one
 * record into a table chosen by the symbol. The list views are transient caches built from the
 * tables on first request.
 */
package ch.mbh.faplan.ultra.database;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.faplan.database.Database;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.dao.FixingProfile;
import ch.mbh.faplan.ultra.dao.FixingSlab;
import ch.mbh.faplan.util.FaplanGlobals;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;

public class ModuleDatabase extends Database implements Serializable {
    /**
     * Files written with another serialVersionUID fail with InvalidClassException. That is an
     * IOException, so loadDatabase rebuilds the database by import and overwrites the file.
     */
    static final long serialVersionUID = -1;

    private final static String IMPORT_KEY_VE = "VE";
    private final static String IMPORT_KEY_VO = "VO";

    private Map<String, FixingSlab> mFixingSlabTable = new HashMap<String, FixingSlab>();
    private Map<String, FixingProfile> mFixingProfileTable = new HashMap<String, FixingProfile>();

    /**
     * After deserialization these are null and get rebuilt on first access. Once built, they do
     * not see records that later import calls add.
     */
    private transient ArrayList<FixingSlab> mFixingSlabList = null;
    private transient ArrayList<FixingProfile> mFixingProfileList = null;

    public ModuleDatabase() {
        super();
    }


    @Override
	public void saveDatabase() {
        try {
            // mDatabaseFile is the static path set by loadDatabase, so saving before loading has
            // no path. Write errors are only printed.
            FileOutputStream fs = new FileOutputStream(mDatabaseFile);
            try {
                ObjectOutputStream os = new ObjectOutputStream(fs);

                os.writeObject(this);
                os.close();
            } finally {
                fs.close();
            }
         } catch(IOException ex) { System.err.println(ex.toString()); }
    }


    public static Database loadDatabase() {
    	FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();

    	// Module "ultra" gives "faplanDB_ultra.fpl". It is appended to the database path without a
    	// separator, so the path needs its own trailing one.
    	String databaseFilename = "faplanDB_" + properties.getModul() + ".fpl";
    	mDatabaseFile = properties.getDatabasePath() + databaseFilename;

    	Database myDatabase = null;

    	try {
			FileInputStream fs = new FileInputStream(mDatabaseFile);
			try {
				ObjectInputStream is = new ObjectInputStream(fs);
				myDatabase = (Database) is.readObject();
				FaplanGlobals.setDatabase(myDatabase);
				is.close();
			} finally {
				fs.close();
			}
		} catch (ClassNotFoundException ex) {
			System.err.println("ClassNotFoundEx: " + ex.toString());
			return null;
		} catch (IOException ex) {
			System.err.println("IOException: " + ex.toString());
			myDatabase = new ModuleDatabase();
			FaplanGlobals.setDatabase(myDatabase);
			myDatabase.importDatabase();

			myDatabase.saveDatabase();
		}

		// Both the loaded and the newly built database pass their version to the properties.
		properties.setDatabaseVersion(myDatabase.getDatabaseVersion());
		return myDatabase;
	}


    /**
     * Baut Self-Table des DAO auf
     * @param pSymbol
     * @param pKey
     * @param row
     * @param cellNumber
     */
	public void importDatabase(String pSymbol, String pKey, HSSFRow row, short cellNumber) {
        // "VE" creates a slab record and "VO" a profile record. Other symbols are ignored, and a
        // repeated key replaces the earlier record.
        if (pSymbol.equals(IMPORT_KEY_VE)) {
            FixingSlab fs = new FixingSlab();
            fs.setKey(pKey);
            mFixingSlabTable.put(pKey, fs);
        } else if (pSymbol.equals(IMPORT_KEY_VO)) {
            FixingProfile fp = new FixingProfile();
            fp.setKey(pKey);
            mFixingProfileTable.put(pKey, fp);
        }
    }



    /**
     * Returns null for an unknown key.
     */
    public FixingSlab getFixingSlab(String pFixingSlabKey) {
    	return mFixingSlabTable.get(pFixingSlabKey);
    }

    public Collection<FixingSlab> getFixingSlabList() {
    	if (mFixingSlabList == null) {
    		mFixingSlabList = new ArrayList<FixingSlab>(mFixingSlabTable.values());
    	}

        return mFixingSlabList;
    }


    public FixingProfile getFixingProfile(String pFixingProfileKey) {
    	return mFixingProfileTable.get(pFixingProfileKey);
    }

    public Collection<FixingProfile> getFixingProfileList() {
    	if (mFixingProfileList == null) {
    		mFixingProfileList = new ArrayList<FixingProfile>(mFixingProfileTable.values());
    	}

        return mFixingProfileList;
    }
}
