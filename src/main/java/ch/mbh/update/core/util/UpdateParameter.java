package ch.mbh.update.core.util;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Parameter eines Updates: woher die Updates kommen (Download-Seite), wohin sie geschrieben werden
 * (Installationsverzeichnis) und wie der Benutzer gefragt wird.
 * <p>
 * Die Einstellungen stehen in der Datei {@value #UPDATE_PROPERTIES} im Installationsverzeichnis;
 * das zuletzt eingespielte Update bringt sie mit (siehe {@link #createFromLastUpdate(String)}).
 * Schlüssel: downloadPage, application, askForDownload, showConnectionMessage, transferedMessageKey.
 */
public class UpdateParameter {

	/** Name der Einstellungsdatei im Installationsverzeichnis */
	public static final String UPDATE_PROPERTIES = "update.properties";

	/** Endung eines eingespielten Update-Archivs */
	public static final String UPDATED_EXTENSION = ".updated";

	private static final String TRANSFERED_MESSAGE_KEY = "update.download.transfered";

	private final File mInstallDirectory;
	private final Properties mProperties;

	private String mErrorCode = null;
	private String mSourceFileName = null;
	private String mSourceNotesFileName = null;
	private long mCurrentCreationDate = 0;
	private boolean mAskForDownload;
	private boolean mDebug = false;

	private UpdateParameter(File pInstallDirectory, Properties pProperties) {
		this.mInstallDirectory = pInstallDirectory;
		this.mProperties = pProperties;
		this.mAskForDownload = Boolean.parseBoolean(pProperties.getProperty("askForDownload", "true"));
	}

	/**
	 * Liest die Parameter, die das letzte Update im Installationsverzeichnis hinterlassen hat.
	 * Fehlt die Datei, gelten die Vorgaben (keine Download-Seite).
	 *
	 * @param pInstallDirectory Verzeichnis, in welchem die Applikation installiert ist
	 * @return UpdateParameter
	 */
	public static UpdateParameter createFromLastUpdate(String pInstallDirectory) {
		File installDir = new File(pInstallDirectory == null ? "." : pInstallDirectory);
		Properties properties = new Properties();
		File file = new File(installDir, UPDATE_PROPERTIES);
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException ex) {
				System.err.println("UpdateParameter: " + file + " not readable: " + ex.getMessage());
			}
		}
		return new UpdateParameter(installDir, properties);
	}

	/**
	 * @return Adresse der Seite, welche die Updates (update*.zip) und Releasenotes (releasenotes*.txt) auflistet
	 */
	public String getDownloadPage() {
		return this.mProperties.getProperty("downloadPage");
	}

	/**
	 * @return Namen der installierten Applikationen (für die Releasenotes), null für alle
	 */
	public String getApplication() {
		return this.mProperties.getProperty("application");
	}

	public String getErrorCode() {
		return this.mErrorCode;
	}

	public void setErrorCode(String pErrorCode) {
		this.mErrorCode = pErrorCode;
	}

	public String getSourceFileName() {
		return this.mSourceFileName;
	}

	public void setSourceFileName(String pSourceFileName) {
		this.mSourceFileName = pSourceFileName;
	}

	public void setSourceNotesFileName(String pSourceNotesFileName) {
		this.mSourceNotesFileName = pSourceNotesFileName;
	}

	public void setCurrentCreationDate(long pCreationDate) {
		this.mCurrentCreationDate = pCreationDate;
	}

	/**
	 * @return Zieldatei des aktuellen Updates im Installationsverzeichnis, null ohne Quelle
	 */
	public File getDestinationFile() {
		return this.mSourceFileName == null ? null : new File(this.mInstallDirectory, this.mSourceFileName);
	}

	/**
	 * @return Name, unter dem das aktuelle Update nach dem Einspielen liegt
	 */
	public File getDestinationUpdatedFile() {
		return new File(this.mInstallDirectory, this.mSourceFileName + UPDATED_EXTENSION);
	}

	public String getDestinationNotesFileName() {
		return this.mSourceNotesFileName == null ? null : new File(this.mInstallDirectory, this.mSourceNotesFileName).getPath();
	}

	public boolean askForDownload() {
		return this.mAskForDownload;
	}

	public void setAskForDownload(boolean pAskForDownload) {
		this.mAskForDownload = pAskForDownload;
	}

	/**
	 * @return Textschlüssel der Meldung nach einem erfolgreichen Download, null für keine Meldung
	 */
	public String getTransferedMessageKey() {
		String key = this.mProperties.getProperty("transferedMessageKey", TRANSFERED_MESSAGE_KEY);
		return key.isEmpty() ? null : key;
	}

	public boolean showConnectionMessage() {
		return Boolean.parseBoolean(this.mProperties.getProperty("showConnectionMessage", "true"));
	}

	/**
	 * @return das erste angezeigte Fenster der Applikation als Besitzer der Dialoge, null wenn keines
	 */
	public Frame getFrame() {
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing()) {
				return frame;
			}
		}
		return null;
	}

	public boolean isDebug() {
		return this.mDebug;
	}

	public void setDebug(boolean pDebug) {
		this.mDebug = pDebug;
	}
}
