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
	 * Static, so every subclass shares the name last passed to loadProperties, and saveProperties
	 * needs that call to have run first.
	 */
	private static transient String mPropertiesFileName = null;
	
	/**
	 * Speichert die Properties in eine Datei
	 */
	public void saveProperties() {
		try {
			FileOutputStream fs = new FileOutputStream(mPropertiesFileName);
			ObjectOutputStream os = new ObjectOutputStream(fs);
			os.writeObject(this);
			os.close();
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
			ObjectInputStream is = new ObjectInputStream(fs);
	    	
			dao = is.readObject();
	    	
	    	is.close();
	    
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
