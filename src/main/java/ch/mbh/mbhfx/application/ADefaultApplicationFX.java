/*
 * Adapts the general application startup for JavaFX. The three initApplication overloads run the
 * same fixed chain of inherited steps, and each shorter overload drops the steps at the end of
 * that chain. The getters hand out fields that the base class fills in, getHomeDirectory pulls the
 * value after "-hd" from the arguments, and showDialog shows a message in a JavaFX alert.
 */
package ch.mbh.mbhfx.application;

import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.utils.ADefaultApplicationGeneral;

import javafx.scene.control.Alert;

public class ADefaultApplicationFX  extends ADefaultApplicationGeneral {

	@Override
	public ALibPropertiesDAO initApplication(String[] args, String pPropertiesFileName,
            Class<?> pProperiesClass, Class<?> pApplicationClass,
            String pTextResourceFilename, String pRegisteredBasisVersionKey, String pUnregisteredBasisVersionKey, int pTraceLevel) throws Exception {
		// The arguments and the user home directory are read before the properties load.
		// readManifest, setLanguage and setProperties all work on the loaded properties object, so
		// they must come after loadProperties.
		readArgs(args);
		readUserHomeDir();
		ALibPropertiesDAO properties = loadProperties(pProperiesClass, pPropertiesFileName);
		readManifest(properties, pApplicationClass);
		setLanguage(properties, pTextResourceFilename);
		setProperties(properties, pRegisteredBasisVersionKey, pUnregisteredBasisVersionKey);
		// Only this overload sets up logging, and it does so last, with the given trace level.
		setupLog(properties, pTraceLevel);
		return properties;
	}

	@Override
	public ALibPropertiesDAO initApplication(String[] args, String pPropertiesFileName,
            Class<?> pProperiesClass, Class<?> pApplicationClass,
            String pTextResourceFilename, String pRegisteredBasisVersionKey, String pUnregisteredBasisVersionKey) throws Exception {
		readArgs(args);
		readUserHomeDir();
		ALibPropertiesDAO properties = loadProperties(pProperiesClass, pPropertiesFileName);
		readManifest(properties, pApplicationClass);
		setLanguage(properties, pTextResourceFilename);
		// The same sequence as above but without setupLog, so no trace level is applied here.
		setProperties(properties, pRegisteredBasisVersionKey, pUnregisteredBasisVersionKey);
		return properties;
	}

	@Override
	public ALibPropertiesDAO initApplication(String[] args, String pPropertiesFileName,
            Class<?> pProperiesClass, Class<?> pApplicationClass,
            String pTextResourceFilename) throws Exception {
		readArgs(args);
		readUserHomeDir();
		ALibPropertiesDAO properties = loadProperties(pProperiesClass, pPropertiesFileName);
		readManifest(properties, pApplicationClass);
		setLanguage(properties, pTextResourceFilename);
		// This overload also skips setProperties, so no registered or unregistered version keys
		// are applied.
		return properties;
	}

	@Override
	public void showRegionChooserDialog() {
	}

	public String getArgFileName() {
		return mFileName;
	}

	public String getPlatformType() {
		return mPlatformType;
	}

	public boolean isNewVersion() {
		return mNewVersion;
	}


	/**
	 * Returns the argument that follows the first "-hd" and ignores any later "-hd". Returns null
	 * when "-hd" is absent. A trailing "-hd" with no value after it also returns null.
	 */
	protected String getHomeDirectory(String[] args) {
		String homeDir = null;
		int ii;
		// For {"-x", "-hd", "dir"}, "-hd" matches at index 1 and the loop returns "dir". For
		// {"-hd"}, the bounds check fails and the loop ends with null.
		for ( ii = 0; ii < args.length; ii++) {
			if (args[ii].equals("-hd") && ii + 1 < args.length) {
				ii++;
				homeDir = args[ii];
				break;
			}
		}
		return homeDir;
	}

	public static boolean programExit() {
		// Both static methods return fixed constants and do not look at any state.
		return true;
	}

	public static boolean isRunning() {
		return false;
	}
	/**
	 * Shows the message in an error alert
	 * 
	 * @param message
	 * @param msgType
	 */
	public void showDialog(String message, String msgType) {
	    // msgType is not read, so the alert is always of type ERROR. show() does not block and
	    // must run on the JavaFX application thread.
	    Alert dlg = new Alert(Alert.AlertType.ERROR);
	    dlg.setContentText(message);
	    dlg.show();
	}
}
