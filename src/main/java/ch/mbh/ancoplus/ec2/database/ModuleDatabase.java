package ch.mbh.ancoplus.ec2.database;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollector;

import com.dradaren.anco2002.ADatabase.AAncoLIGHT;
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

/**
 * Prototypische Datenbankklasse fuer Eurobeton.
 */
public class ModuleDatabase extends ADatabase implements Serializable {

    static final long serialVersionUID = -6183472123867233107L;

    private static final boolean enableLogOutput = false;
    private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
    private static final String ERROR_INVALID_DB_VERSION_KEY = "ERROR_INVALID_DB_VERSION";

    private static transient ModuleDatabase mInstance = null;

    /**
     * Save database espacially after import.
     */
    public void saveDatabase() {
        try (FileOutputStream fs = new FileOutputStream(mDatabaseFile)) {
            ObjectOutputStream os = new ObjectOutputStream(fs);
            os.writeObject(this);
            os.close();
        } catch (IOException ex) {
            System.err.println(ex.toString());
        }
    }

    /**
     * Initialisierungsroutine, welche beim Starten des Programms aufgerufen
     * werden muss.
     */
    public static ModuleDatabase initialize(String pModuleName) {
        // A second call does not reload; it only registers the existing instance with AGlobals
        // again.
        if(mInstance != null) {
            AGlobals.setDatabase(mInstance);
            return mInstance;
        }
        
        String fileExtension;
        String targetDbVersion = "";
        AProperties properties = (AProperties)ALibGlobals.getProperties();
        // The product selects both the file extension and the only database version that is
        // accepted without an error dialog.
        if(properties.isAncoSAN()) {
            fileExtension = ".acs";
            targetDbVersion = "1.0.01/EC2";
        } else if(properties.isAncoplusSchub()) {
            fileExtension = ".aps";
            targetDbVersion = "1.0.04/EC2";
        } else {
            fileExtension = ".acp";
            targetDbVersion = "1.0.02/EC2";
        }
        
        mDatabaseFile = properties.getDatabasePath() +
                        "/database" + pModuleName + fileExtension;
        try (FileInputStream fs = new FileInputStream(mDatabaseFile)) {
            // Load database
            ObjectInputStream is = new ObjectInputStream(fs);
            mInstance = (ModuleDatabase)is.readObject();
            AGlobals.setDatabase(mInstance);
            is.close();
        } catch(ClassNotFoundException ex) {
            System.err.println("ClassNotFoundEx: " + ex.toString());
            return null;
        } catch(IOException ex) {
            System.err.println("IOException: " + ex.toString());
            mInstance = new ModuleDatabase();
            AGlobals.setDatabase(mInstance);
            // try to import neccessary file
            mInstance.importDatabase(pModuleName);
            mInstance.saveDatabase();
        }
                
        // Check database version
        String currentDbVersion = mInstance.getDatabaseVersion();
        properties.setDatabaseVersion(currentDbVersion);
        // A version mismatch only shows a dialog; the loaded database is still used.
        if(!currentDbVersion.equals(targetDbVersion)) {
            JOptionPane.showMessageDialog(
                    ALibGlobals.getFrame(),
                    String.format(ATextResource.getText(ERROR_INVALID_DB_VERSION_KEY),
                              targetDbVersion),
                    ATextResource.getText(ERROR_TITLE_KEY),
                    JOptionPane.ERROR_MESSAGE);
        }
                
        // AncoPLUS Tabelle neu ordnen nach ns und Profilquerschnitt
        java.util.Collections.sort(mInstance.getAncoPLUSTable(), new AAncoPLUSComparator());
        
        String title = "  Typ   Durchm   ns    Querschn   Asw,erf";
        String format = "   %s      %d      %d    %5.1f      %6.1f";
        
        DataCollector.AncoPlusTable.init();
        DataCollector.AncoPlusTable.add(title);
        String lastLine = "";
        // The ns order must be in place before this loop, because identical lines are skipped only
        // when adjacent. Equal Asw,erf values sort next to each other.
        for(AAncoPLUS ancoPlus : mInstance.getAncoPLUSTable()) {
            // text aus AAncoPLUS erzeugen
            String line = String.format(
                    format,
                    ancoPlus.getTyp(),
                    ancoPlus.getDA(),
                    ancoPlus.getNS(),
                    ancoPlus.getAnkerQuerschnitt(),
                    AAncoPLUSComparator.calculateAswErf(ancoPlus));
                    
            if(!line.equals(lastLine)) {
                // neue Zeile
                DataCollector.AncoPlusTable.add(line);
                lastLine = line;
            }
        }
        
        // Pilztabelle neu ordnen nach Pilzquerschnitt
        java.util.Collections.sort(mInstance.getPilzTable(), new AStahlpilzComperator());    
        
        return mInstance;
    }

    /**
     * Returns the instance of database class.
     * If the database has not been loaded yet, it is initialized
     * for the module given by the locale variant first.
     * 
     * @return the database instance, or null if initialization failed
     */
    public static ModuleDatabase getInstance() {
        if(mInstance == null) {
            String moduleName = ATextResource.getLocale().getVariant();
            initialize(moduleName);
        }
        
        return mInstance;
    }
    
    /**
     * Reads a database file without touching mInstance or AGlobals. Any failure, including a wrong
     * class in the file, returns null.
     */
    public static ModuleDatabase load(String pModuleName) {
        String fileExtension;
        
        AProperties properties = (AProperties)ALibGlobals.getProperties();
        if(properties.isAncoSAN()) {
            fileExtension = ".acs";
        } else if(properties.isAncoplusSchub()) {
            fileExtension = ".aps";
        } else {
            fileExtension = ".acp";
        }
        
        ModuleDatabase db = null;
        // Datenbank laden
        try {
            String databaseFile = properties.getDatabasePath() +
                "/database" + pModuleName + fileExtension;
            try (FileInputStream fs = new FileInputStream(databaseFile)) {
                ObjectInputStream is = new ObjectInputStream(fs);
                db = (ModuleDatabase)is.readObject();
                is.close();
                fs.close();
            }
        } catch(Exception ex) {
            db = null;
        }
        
        return db;
    }
    
    @Override
    public String[] getAncoPLUSAnchorDiameters(APosition pPosition) {
        // TreeSet drops duplicate diameters and orders them by number, so "8" comes before "10".
        TreeSet<String> diameterSet =  new TreeSet<>(Comparator.comparingInt(Integer::parseInt));
        
        // Eintrag "0" fuer Auswahl "kein"
        diameterSet.add("0");
        
        for(AAncoPLUS ap : mAncoPLUSTable) {            
            diameterSet.add(String.valueOf(ap.getDA()));
        }
        
        return diameterSet.toArray(new String[0]);
    }
    
    /**
     * Override test for duplo anchor. In europe an 'ancoLight'
     * is a valid and correct end of a long type.
     * In other words an 'AncoPLUS' long type for europe begins
     * only with 1 '-' characters. Any sequence of 3 or more
     * characters with 2 '-' char could be a duplo anchor.
     * 
     * @param pLongType: Complete longtype of anchor
     * @return: 'true' if duplo anchor otherwise 'false'
     */
    @Override
    public boolean testAncoPLUS(String pLongType) {
        // indexOf differs from lastIndexOf only when there are at least two '-' characters, e.g.
        // "A-B-C". Strings of length 2 or less skip this test.
        if(pLongType.length() > 2 &&
                pLongType.indexOf('-') != pLongType.lastIndexOf('-')) {
            // 2 '-' chars in string -> duplo detected
            return true;
        } else if(AAncoLIGHT.isAncoLight(pLongType)) {
            // Only a single-dash type that is a valid AncoLIGHT counts as not duplo; every other
            // type returns true.
            return false;
        } else {
            return true;
        }
    }
}
