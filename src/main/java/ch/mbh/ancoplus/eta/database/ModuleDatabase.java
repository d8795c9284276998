/*
 * Serializable database for one module, kept as a single static instance and stored in a file
 * whose name joins the module name with an extension picked from the product flags. initialize
 * first tries to deserialize that file; on an I/O error it builds a new database, imports the
 * module data and writes it back. On both paths it publishes the instance to AGlobals, records its
 * version in the properties and warns if that differs from the expected version. It then re-sorts
 * the anchor and pilz tables and rebuilds the anchor text table in DataCollector. load reads a
 * file without touching the shared instance.
 */
package ch.mbh.ancoplus.eta.database;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.ADatabase;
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

public class ModuleDatabase extends ADatabase implements Serializable
{

	/*
	 * @see java.io.Serializable
	 */
	static final long	serialVersionUID		= -6183472123867233107L;
	private static final boolean	enableLogOutput		= false;
	private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
	private static final String ERROR_INVALID_DB_VERSION_KEY = "ERROR_INVALID_DB_VERSION";
	private static transient ModuleDatabase mInstance			= null;

	/**
	 * Methode: saveDatabase
	 * Die aktuelle Datenbank (serialisiert) woanders ablegen
	 * Parameter: keine
	 **/
	public void saveDatabase()
	{
		// Datei zum Schreiben der Datenbank anlegen
		try
		{
			// mDatabaseFile is assigned in initialize, so saving needs initialize to have run
			// first to target the module's file.
			FileOutputStream fs = new FileOutputStream(mDatabaseFile);
			try
			{
				// Serialization writes the whole instance graph; static fields such as the cached
				// instance and the file path are not included.
				ObjectOutputStream os = new ObjectOutputStream(fs);
				os.writeObject(this); // Store the Datadase
				os.close();
			}
			finally
			{
				fs.close();
			}
			if (enableLogOutput) System.out.println("ETA..ModuleDatabase.saveDatabase() - essential database saved");
		}
		catch (IOException ex)
		{
			// A write failure is only printed; the caller gets no signal that the file was not
			// saved.
			System.err.println(ex.toString());
		}
	}

	/**
	 * Die Datenbank initialisieren
	 * 
	 * 
	 ****************************************************************************/
	public static ModuleDatabase initialize(String pModuleName)
	{
		
		// Repeat calls return the cached instance and skip reading, the version check, sorting and
		// the table rebuild; the module name argument is ignored then.
		if (mInstance != null)
		{
			AGlobals.setDatabase(mInstance);
			return mInstance;
		}

		/* Bestimme Dateiendung und erwartete Version der Datenbank */
		AProperties properties = (AProperties) ALibGlobals.getProperties();
		// Each product flag picks a file extension and the database version this code expects; the
		// last branch applies when neither flag is set.
		String targetDbVersion = "";
		String fileExtension;
		if (properties.isAncoSAN())
		{
			fileExtension = ".acs";
			targetDbVersion = "1.0.05/ETA";
		}
		else if (properties.isAncoplusSchub())
		{
			fileExtension = ".aps";
			targetDbVersion = "1.0.02/ETA";
		}
		else
		{
			fileExtension = ".acp";
			targetDbVersion = "1.0.09/ETA";
		}
		// Example: database path /db, module name Abc and neither flag set give
		// /db/databaseAbc.acp.
		mDatabaseFile = properties.getDatabasePath() + "/database" + pModuleName + fileExtension;
		/* Create a file input stream */
		try
		{
			if (enableLogOutput) System.out.println("ETA..ModuleDatabase.initialize() Versuche zu lesen die bereits gespeicherte Database bei pModulName=" + pModuleName);

			// A missing or unreadable file raises an IOException and goes to the branch below,
			// which creates and saves a fresh database.
			FileInputStream fs = new FileInputStream(mDatabaseFile);
			try
			{
				/* Create an object input stream */
				ObjectInputStream is = new ObjectInputStream(fs);
				/* Read the ModuleDatabase object which AGlobals uses */
				mInstance = (ModuleDatabase) is.readObject();
				// The instance is published before the stream closes; if closing or reading throws
				// an IOException (including an incompatible class version), the branch below
				// replaces it with a newly imported database.
				AGlobals.setDatabase(mInstance);
				is.close();
			}
			finally
			{
				fs.close();
			}
		}
		catch (ClassNotFoundException ex)
		{
			System.err.println("ClassNotFoundEx: " + ex.toString());
			// Initialization aborts with null and mInstance stays null, so getInstance will
			// attempt initialize again on its next call.
			return null;
		}

		catch (IOException ex)
		{
			System.err.println("IOException: " + ex.toString());
			mInstance = new ModuleDatabase();
			AGlobals.setDatabase(mInstance);
			if (enableLogOutput) System.out.println("ETA..ModuleDatabase.initialize() new Object was created");
			// The empty database is published before the import and saved after it, so later
			// starts read the file instead of importing again.
			mInstance.importDatabase(pModuleName);
			mInstance.saveDatabase();
		}

		/* Ueberpruefe die Version der Datenbank */
		String currentDbVersion = mInstance.getDatabaseVersion();
		/* Setze die aktuelle Version im Property */
		properties.setDatabaseVersion(currentDbVersion);

		/* Meldung nur wenn die aktuelle Version nicht gleich ist */
		if (!currentDbVersion.equals(targetDbVersion))
		{
			// A mismatch only shows an error dialog; the database is still used and returned.
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(), String.format(ATextResource.getText(ERROR_INVALID_DB_VERSION_KEY), targetDbVersion), ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);
		}

		
		/*
		 *  ANFANG - Immer neu sortieren und luckenlose Ankertabelle aufbauen
		 */
			Collections.sort(mInstance.getAncoPLUSTable(), new AAncoPLUSComparator());

			// The %d fields require getDA and getNS to return integer types, or String.format
			// throws at runtime.
			String title = "  Typ   Durchm   ns    Querschn   Asw,erf";
			String format = "   %s      %d      %d    %5.1f      %6.1f";

			// The shared text table is reset and refilled on every full initialize.
			DataCollector.AncoPlusTable.init();
			DataCollector.AncoPlusTable.add(title);

			// A row is dropped only when it equals the row just before it; identical rows with
			// another row between them both stay.
			String lastLine = "";
			for (AAncoPLUS ancoPLUS : mInstance.getAncoPLUSTable())
			{
				String line = String.format(format, ancoPLUS.getTyp(), ancoPLUS.getDA(), ancoPLUS.getNS(), ancoPLUS.getAnkerQuerschnitt(),  
						AAncoPLUSComparator.calculateAswErf(ancoPLUS));
				if (!line.equals(lastLine))
				{
					DataCollector.AncoPlusTable.add(line);
					lastLine = line;
				}
				
			}
		// The pilz table is only sorted, with the library comparator; no text rows are produced
		// for it.
		Collections.sort(mInstance.getPilzTable(), new AStahlpilzComperator());
		
		/* ENDE */

		return mInstance;
	}
	
	
 
	

	/**
	 * Methode: ModuleDatabase getInstance();
	 *          Datenbank ist schon initialisiert
	 *          Parameter: keine
	 * 			return mInstance
	 **/
	public static ModuleDatabase getInstance()
	{
		if (mInstance == null)
		{
			// Without a prior initialize, the module name comes from the variant of the text
			// resource locale.
			String moduleName = ATextResource.getLocale().getVariant();
			initialize(moduleName); 
		}
		// Returns null if initialize failed on a missing class.
		return mInstance;
	}
	
	/**
	 * Methode: ModuleDatabase load(); 
	 *          Datenbank wird eingelesen 
	 *          Parameter: moduleNAme
	 * 			return database
	 **/
	public static ModuleDatabase load(String pModuleName)
	{
		AProperties properties = (AProperties) ALibGlobals.getProperties();
		String fileExtension;
		// Uses the same file rule as initialize, but without a version check or sorting, and with
		// no change to mInstance, AGlobals or mDatabaseFile.
		if (properties.isAncoSAN()) 		fileExtension = ".acs";
		else if (properties.isAncoplusSchub()) 	fileExtension = ".aps";
		else 						fileExtension = ".acp";
		String databaseFile = properties.getDatabasePath() + "/database" + pModuleName + fileExtension;
		try
		{
			FileInputStream fs = new FileInputStream(databaseFile);
			try
			{
				ObjectInputStream is = new ObjectInputStream(fs);
				ModuleDatabase db = (ModuleDatabase) is.readObject();
				is.close();
				return db;
			}
			finally
			{
				fs.close();
			}
		}
		catch (Exception ex)
		{
			// Any failure, including a missing file or an object of another type, returns null.
			return null;
		}
	}
	
	public String[] getAncoPLUSAnchorDiameters(APosition pPosition)
    {
	TreeSet<String> diameterSet = new TreeSet<>(Comparator.comparingInt(Integer::parseInt));
	// "0" is always offered. The TreeSet removes duplicate diameters and sorts them by number, so
	// "8" comes before "10".
	diameterSet.add("0");
	for (AAncoPLUS ap : mAncoPLUSTable)
	{
	    diameterSet.add(String.valueOf(ap.getDA()));
	}

	// Example: anchor diameters 10, 8 and 10 give {"0", "8", "10"}; an anchor with diameter 0
	// merges with the preset "0".
	return diameterSet.toArray(new String[0]);
    }
}
