package ch.mbh.faplan.properties.dao;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Beschreibung: Objekt, das die konstanten Daten eines Verankerungssystems in eine Datei schreibt.<P>
 */
public abstract class A_AnchorSystemProperties implements Serializable {
	
	static final long serialVersionUID = -1;
	
	/**
	 * Static, so every subclass shares the name last passed to loadProperties; saveProperties
	 * falls back to it for objects that were not read by loadProperties.
	 */
	private static transient String mPropertiesFileName = null;
	
	/**
	 * Name of the file this object was read from, if any.
	 */
	private transient String mLoadedFileName = null;
	
	/**
	 * Speichert die Properties in eine Datei
	 */
	public void saveProperties() {
		try {
			FileOutputStream fs = new FileOutputStream(mLoadedFileName != null ? mLoadedFileName : mPropertiesFileName);
			try {
				ObjectOutputStream os = new ObjectOutputStream(fs);
				os.writeObject(this);
				os.close();
			} finally {
				fs.close();
			}
		} catch (IOException ex) {
			// Failures are only printed; the caller is not told.
			System.err.println(ex.toString());
		}		
	}
	
	/**
	 * Liest das Objekt aus der übergebenen Properties-Datei und merkt sich den Dateinamen fürs Speichern.
	 * @return Object
	 */
	public static Object loadProperties(String pPropertiesFileName) throws Exception {
		// Stored before reading, so the name is kept even when the read fails.
		mPropertiesFileName = pPropertiesFileName;
		Object dao = null;
		try {
			FileInputStream fs = new FileInputStream(mPropertiesFileName);
			try {
				ObjectInputStream is = new ObjectInputStream(fs);
	    	
				dao = is.readObject();
				if (dao instanceof A_AnchorSystemProperties) {
					((A_AnchorSystemProperties) dao).mLoadedFileName = pPropertiesFileName;
				}
	    	
	    		is.close();
			} finally {
				fs.close();
			}
	    
	    } catch(ClassNotFoundException cnfex) {
		    // Each failure is logged, then rethrown unchanged.
		    System.err.println("ClassNotFoundEx: " + cnfex.toString());
		    throw cnfex;
		    
	    } catch(IOException ioex) {
		    System.err.println("IOException: " + ioex.toString());
		    throw ioex;
		    
	    } catch (NoClassDefFoundError ncdfer) {
		    System.err.println("NoClassDefFoundEr: " + ncdfer.toString());
		    throw ncdfer;
		}
		return dao;
	} 
	
}
