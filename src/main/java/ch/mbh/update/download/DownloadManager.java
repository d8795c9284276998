/*
 * Checks a download page for update archives and release-note files, and downloads on its own
 * thread each archive not already on disk. Progress and messages go through abstract dialog and
 * progress hooks that subclasses implement. run() reads the page, pairs sorted archive names with
 * sorted notes names by position, asks once for consent and copies each archive with
 * downloadFromWeb. evaluateDownload then picks a dialog from the error code kept in the shared
 * UpdateParameter. getReleaseNotes reads notes from the archive being asked about onward, keeping
 * only sections for the current language and application.
 */
package ch.mbh.update.download;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.gui.AWaitDialog;
import ch.mbh.update.core.util.UpdateParameter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * <p>
 * Title: DownloadManager
 * </p>
 */
public abstract class  DownloadManager extends Thread {
	// ///////////////
	// Texte
	// ///////////////

	protected static final String TITLE_KEY = "update.download.title";
	protected static final String CONNECT_KEY = "update.download.connect";

	private static final String ERROR_TITLE_KEY = "update.download.errorTitle";
	private static final String INFORMATION_TITLE_KEY = "update.download.informationTitle";
	private static final String NO_RELEASENOTES_KEY = "update.download.noReleasenotes";
	private static final String RETURN_NO_NEW_UPDATE_KEY = "update.download.returnCode.noNewUpdate";
	protected static final String RETURN_TRANSFER_CANCELED_KEY   = "update.download.returnCode.transferCanceled";
	private static final String RETURN_TRANSFER_ABORTED_KEY  = "update.download.returnCode.transferAborted";
	private static final String RETURN_IO_ERROR_KEY          = "update.download.returnCode.ioError";
	private static final String RETURN_TRANSFER_ERROR_KEY    = "update.download.returnCode.transferError";

	private static final String RELEASENOTES_BEGIN = ".BEGIN";
	private static final String RELEASENOTES_END   = ".END";

	/**
	 * Sentinel returned by downloadFromWeb in place of a byte count; real counts are never
	 * negative.
	 */
	protected static final int ERROR_OCCURED = -1;

	// ///////////////
	// Attribute
	// ///////////////

	/** Parameter für Update */
	protected UpdateParameter mParams = null;

	/**
	 * Null until run() starts. Once filled and sorted, index i belongs to the i-th sorted update
	 * archive.
	 */
	private List<String> mReleasenoteList = null;
	/**
	 * Set to the archive being asked about just before askForDownloadDlg, so getReleaseNotes
	 * called from that dialog begins with that archive's notes.
	 */
	private int mCurrentReleasenoteListIndex = 0;

	// ///////////////
	// Konstruktoren
	// ///////////////

	/**
	 * Konstruktor
	 * 
	 * @param pInstallDirectory Verzeichnis, in welchem die Applikation installiert ist
	 */
	public DownloadManager(String pInstallDirectory) {
		this.mParams = UpdateParameter.createFromLastUpdate(pInstallDirectory);
		ATextResource.setTextbundle("resources.UpdateManagerResource", ATextResource.getLocale());
	}

	// ///////////////
	// Methoden
	// ///////////////

	/**
	 * Liefert die Update Parameter
	 * 
	 * @return UpdateParameter
	 */
	public UpdateParameter getUpdateParameter() {
		return this.mParams;
	}

	/**
	 * @see Thread#run()
	 */
	@Override
	public void run() {
		try {
			// Every loop pass replaces this with null or an error key, so only a page with no
			// archive names keeps the "no new update" result.
			this.mParams.setErrorCode(RETURN_NO_NEW_UPDATE_KEY);

			URL wwwDownloadPage = new URL(this.mParams.getDownloadPage());
			this.mReleasenoteList = new ArrayList<String>();
			List<String> updateList = new ArrayList<String>();
			// The total is an estimate of 10,000,000 bytes per archive, so the progress bar
			// maximum can differ from the bytes actually transferred.
			int maxDownloadSize = this.createSourceFileList(wwwDownloadPage, this.mReleasenoteList, updateList);
			// Sorting is what pairs the lists: the i-th notes file goes with the i-th archive, so
			// a missing notes file shifts the pairing for all later archives.
			Collections.sort(this.mReleasenoteList);
			Collections.sort(updateList);
			this.showProgressBar(maxDownloadSize);

			int currentDownloadSize = 0;
			int updateCount = updateList.size();
			int releasenotesCount = this.mReleasenoteList.size();

			for (int ii = 0; ii < updateCount; ii++) {
				String updateFileName = updateList.get(ii);
				URL updateUrl = new URL(wwwDownloadPage, updateFileName);
				URLConnection con = updateUrl.openConnection();
				this.mParams.setSourceFileName(updateFileName);
				// -1 when the server sends no length. That value takes the download branch, and
				// downloadFromWeb then reports a size mismatch.
				int sourceFileSize = con.getContentLength();

				if (sourceFileSize == 0) {
					// Die Quelle gibt es nicht
					this.mParams.setErrorCode(null);
				} else {
					URL releasenotesUrl = null;
					if (ii < releasenotesCount) {
						String notesFileName = this.mReleasenoteList.get(ii);
						releasenotesUrl = new URL(wwwDownloadPage, this.mReleasenoteList.get(ii));
						this.mParams.setSourceNotesFileName(notesFileName);
					}
					long creationDate = con.getLastModified();
					this.mParams.setCurrentCreationDate(creationDate);

					// Es wird geprüft, ob die Quelldatei schon heruntergeladen wurde und ob es sich um ein neues File handelt.
					File destinationFile = this.mParams.getDestinationFile();
					// An existing file counts as downloaded only when the server reports a
					// last-modified time; with 0 the archive is fetched again.
					if (creationDate > 0 && (this.mParams.getDestinationUpdatedFile().exists() || destinationFile.exists())) {
						this.mParams.setErrorCode(null);
						maxDownloadSize -= sourceFileSize;
					} else {
						// Zuerst wird gefragt, ob heruntergeladen werden soll
						if (this.mParams.askForDownload()) {
							// askForDownload is cleared after the first accepted question, so the
							// user is asked at most once per run. A true answer ends the whole
							// loop.
							this.mCurrentReleasenoteListIndex = ii;
							if (this.askForDownloadDlg()) {
								this.mParams.setErrorCode(null);
								break; // Das Update wurde vom Benutzer abgebrochen
							}
							this.mParams.setAskForDownload(false);
						}
						int fileSize = this.downloadFromWeb(con, releasenotesUrl, sourceFileSize, currentDownloadSize);
						if (fileSize == ERROR_OCCURED) {
							File destFile = this.mParams.getDestinationFile();
							if (destFile != null) {
								destFile.delete();
							}
							// The partial file is deleted, and resetting the size makes
							// evaluateDownload skip the success message. The error code set by
							// downloadFromWeb picks the dialog.
							currentDownloadSize = 0;
							break;
						} else {
							currentDownloadSize += fileSize;
							this.mParams.setErrorCode(null);
						}
					}
				}
			}
			this.evaluateDownload(currentDownloadSize);
		} catch (MalformedURLException e) {
			this.mParams.setErrorCode(RETURN_TRANSFER_ERROR_KEY);
			e.printStackTrace();
		} catch (IOException e) {
			this.mParams.setErrorCode(RETURN_IO_ERROR_KEY);
			e.printStackTrace();
		}

		AWaitDialog.closeDialog();
	}

	private int downloadFromWeb(URLConnection pUpdateUrlConnection,
			URL pReleasenotesUrl,
			int pSourceFileSize,
			int pCurrentDownloadSize) throws IOException {
		InputStream is = null;
		FileOutputStream os = null;

		// Releasenotes
		BufferedReader brNotes = null;
		BufferedWriter bwNotes = null;

		try {
			is = pUpdateUrlConnection.getInputStream();
			File destinationFile = this.mParams.getDestinationFile();
			os = new FileOutputStream(destinationFile);

			// Integer division: 2,500,000 bytes shows as "2500 KB".
			String transferMessage = this.mParams.getSourceFileName() + " (" + pSourceFileSize / 1000 + " KB)";

			byte[] buffer = new byte[1024];
			int totalRead = 0;
			int bytesRead;
			// Interruption is checked once per 1 KB chunk. The value passed to showProgressLevel
			// is cumulative across all archives of this run.
			while ((bytesRead = is.read(buffer)) > 0) {
				// Unterbruch durch Benutzer
				if (this.isInterrupted()) {
					this.mParams.setErrorCode(RETURN_TRANSFER_CANCELED_KEY);
					os.close();
					return ERROR_OCCURED;
				}
				os.write(buffer, 0, bytesRead);
				totalRead += bytesRead;
				this.showProgressLevel(pCurrentDownloadSize + totalRead, transferMessage);
			}
			os.flush();

			// Die Größe stimmt nicht
			if (pSourceFileSize != totalRead) {
				this.mParams.setErrorCode(RETURN_TRANSFER_ERROR_KEY);
				return ERROR_OCCURED;
			}

			// Releasenotes
			if (pReleasenotesUrl != null) {
				if (os != null) {
					os.close();
				}
				brNotes = new BufferedReader(new InputStreamReader(pReleasenotesUrl.openStream()));
				os = new FileOutputStream(this.mParams.getDestinationNotesFileName());
				bwNotes = new BufferedWriter(new OutputStreamWriter(os));
				String line;
				while ((line = brNotes.readLine()) != null) {
					bwNotes.write(line);
					bwNotes.newLine();
				}
				bwNotes.flush();
			}
			return totalRead;
		} catch (SocketException e) {
			this.mParams.setErrorCode(RETURN_TRANSFER_ABORTED_KEY);
			e.printStackTrace();
		} catch (Exception e) {
			this.mParams.setErrorCode(RETURN_TRANSFER_ERROR_KEY);
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
				if (brNotes != null) {
					brNotes.close();
				}
				if (bwNotes != null) {
					bwNotes.close();
				}
			} catch (IOException e1) {
			}
		}
		return ERROR_OCCURED;
	}

	/**
	 * Takes each line's first "releasenotes"…".txt" span, otherwise its first "update"…".zip"
	 * span. For example, href="update_3_1.zip" adds "update_3_1.zip", and a line yielding a notes
	 * name is not checked for an archive. Read errors are logged and end the scan, keeping the
	 * names found so far.
	 */
	private int createSourceFileList(URL pDownloadPage, List<String> pReleasenotes, List<String> pUpdates) throws IOException {
		int downloadSize = 0;
		BufferedReader brNotes = null;
		try {
			// Downloadseite
			brNotes = new BufferedReader(new InputStreamReader(pDownloadPage.openStream()));

			String line;
			while ((line = brNotes.readLine()) != null) {
				int indexBegin = line.indexOf("releasenotes");
				if (indexBegin >= 0) {
					int indexEnd = line.indexOf(".txt", indexBegin);
					if (indexEnd >= 0 && indexEnd < line.length() && indexBegin < line.length()) {
						String notes = line.substring(indexBegin, indexEnd + ".txt".length());
						pReleasenotes.add(notes);
						continue;
					}
				}
				indexBegin = line.indexOf("update");
				if (indexBegin >= 0) {
					int indexEnd = line.indexOf(".zip", indexBegin);
					if (indexEnd >= 0 && indexEnd < line.length() && indexBegin < line.length()) {
						String update = line.substring(indexBegin, indexEnd + ".zip".length());
						pUpdates.add(update);

						// Kumulierte Updategrösse berechnen
						downloadSize += 10000000;
					}
				}
			}
		} catch (Exception ex) {
			System.err.println("Url " + pDownloadPage + " does not exist!");
			System.err.println(ex.getMessage());
		} finally {
			if (brNotes != null) {
				try {
					brNotes.close();
				} catch (IOException e) {
				}
			}
		}

		return downloadSize;
	}

	/**
	 * Uses the last whitespace-separated token: "1.5M" gives 1,500,000, "300k" gives 300,000 and
	 * "2048" gives 2048. A token "KB" or other non-numeric text throws NumberFormatException, and
	 * a blank line gives 0.
	 */
	private int getFileSize(String pLine) {
		// Die Grösse des Updates wird aus der entsprechenden Zeile ermittelt
		String token = null;
		StringTokenizer tokenizer = new StringTokenizer(pLine);
		while (tokenizer.hasMoreTokens()) {
			token = tokenizer.nextToken();
		}
		if (token != null) {
			String sizeString = token.toUpperCase().trim();
			if (sizeString.contains("K")) {
				String sizeNum = sizeString.substring(0, sizeString.indexOf("K"));
				return (int) (1000.00d * Double.parseDouble(sizeNum));
			} else if (sizeString.contains("M")) {
				String sizeNum = sizeString.substring(0, sizeString.indexOf("M"));
				return (int) (1000000.00d * Double.parseDouble(sizeNum));
			} else {
				return (int) (Double.parseDouble(sizeString));
			}
		}
		return 0;
	}

	/**
	 * A null code with bytes transferred shows the transfer message. Any other code except "no new
	 * update" is shown as an error, and "no new update" as information; these two appear only when
	 * showConnectionMessage() allows. Dialog exceptions are only printed.
	 */
	private void evaluateDownload(int pDownloadedSize) {
		try {
			String errorCode = this.mParams.getErrorCode();
			if (errorCode == null) {// Kein Fehler; alles OK
				if (pDownloadedSize > 0) { // Mindestens ein Update wurde transferiert
					String transferedMessage = this.mParams.getTransferedMessageKey();
					if (transferedMessage != null) {
						// Installieren Sie jetzt das erfolgreich heruntergeladene Update ...
						this.showDlg(ATextResource.getText(transferedMessage),
								ATextResource.getText(INFORMATION_TITLE_KEY),
								JOptionPane.INFORMATION_MESSAGE);
					}
				} else {
					// Es fand kein Transfer von einem Update statt
				}
			} else if (!errorCode.equals(RETURN_NO_NEW_UPDATE_KEY)) {
				// Es ist ein Fehler aufgetaucht
				if (this.mParams.showConnectionMessage()) {
					this.showDlg(ATextResource.getText(errorCode),
							ATextResource.getText(ERROR_TITLE_KEY),
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				// Es gibt keine neuen Updates
				if (this.mParams.showConnectionMessage()) {
					this.showDlg(ATextResource.getText(errorCode),
							ATextResource.getText(INFORMATION_TITLE_KEY),
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Liefert die Releasenotes
	 */
	public String getReleaseNotes() {
		// Die Sprache der Releasenotes wird von der Klasse TextResource bestimmt
		Locale locale = ATextResource.getLocale();
		// E.g. locale "de" gives "DE", which validateReleaseNoteLine compares with the end of each
		// ".BEGIN" tag.
		String language = locale.getLanguage().toUpperCase();
		StringBuffer releaseNotes = new StringBuffer();

		BufferedReader in = null;
		try {
			URL wwwDownloadPage = new URL(this.mParams.getDownloadPage());

			// Later archives' notes are appended as well. If run() has not filled the list yet,
			// the null list sends control to the catch, which appends the no-notes text.
			for (int jj = this.mCurrentReleasenoteListIndex; jj < this.mReleasenoteList.size(); jj++) {
				String fileName = this.mReleasenoteList.get(jj);

				URL wwwUpdatePackage = new URL(wwwDownloadPage, fileName);
				if (in != null) {
					in.close();
				}
				in = new BufferedReader(new InputStreamReader(wwwUpdatePackage.openStream()));
				String line;
				// Starts true in each file, so lines before the first marker are kept. Marker
				// lines themselves are never appended.
				boolean isLineOK = true;
				while ((line = in.readLine()) != null) {
					// Nur Releasenotes in der gewählten Sprache anzeigen
					int testLine = this.validateReleaseNoteLine(line, language);
					if (testLine < 0) {
						isLineOK = false;
					} else if (testLine > 0) {
						isLineOK = true;
					} else if (isLineOK) {
						releaseNotes.append(line);
						releaseNotes.append('\n');
					}
				}
			}
		} catch (Exception ex) {
			// Appended after any notes already collected, so a failure in a later file keeps the
			// earlier text.
			releaseNotes.append(ATextResource.getText(NO_RELEASENOTES_KEY));
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		return releaseNotes.toString();
	}

	/**
	 * Returns -1 for a ".BEGIN" tag that excludes the following lines, 1 for an accepted ".BEGIN"
	 * or any ".END" line, and 0 otherwise; the prefix test ignores case. Example with language
	 * "DE" and application text "toolA,toolB": ".BEGIN_DE toolB" gives 1, ".BEGIN_FR toolB" gives
	 * -1, and a bare ".BEGIN" gives 1.
	 */
	private int validateReleaseNoteLine(String pLine, String pLanguage) {
		if (pLine.toUpperCase().startsWith(RELEASENOTES_BEGIN)) {
			String[] parts = pLine.split("\\ ");
			if (parts != null) {
				if (!parts[0].equals(RELEASENOTES_BEGIN)) {
					// Für beide Releasenotes
					if (parts[0].endsWith(pLanguage)) {
						// OK
					} else {
						// Im Moment ignorieren
						return -1;
					}
				}
				if (parts.length > 1) {
					String applications = this.mParams.getApplication();
					// The last space-separated word is matched as a substring of getApplication(),
					// so "tool" also matches "toolA". A null getApplication() accepts every
					// application.
					String application = parts[parts.length - 1];
					if (applications != null) {
						if (applications.indexOf(application) >= 0) {
							// Releasenotes gelten für dieses Tool
						} else {
							// Releasenotes NICHT gelten für dieses Tool
							return -1;
						}
					}
				}
				return 1;
			}
		} else if (pLine.toUpperCase().startsWith(RELEASENOTES_END)) {
			return 1;
		}
		return 0;
	}

	/**
	 * Zeigt eine Warte-Waitdialog
	 */
	public abstract void showWaitDlg();

	/**
	 * Führt den Download aus
	 * 
	 * @return boolean
	 */
	public abstract boolean download();

	/**
	 * Zeigt eine Fortschrittsbalke
	 * 
	 * @param max int
	 */
	public abstract void showProgressBar(int max);

	/**
	 * Zeigt den Downloadbutton
	 * 
	 * @return boolean
	 */
	public abstract boolean askForDownloadDlg();

	/**
	 * Zeigt den Fortschritt des Downloads
	 * 
	 * @param transfered int
	 * @param fileName String
	 */
	public abstract void showProgressLevel(int transfered, String fileName);

	/**
	 * Zeigt eine Message
	 * 
	 * @param pMessage String
	 * @param pTitle String
	 * @param pIcon int
	 */
	public abstract void showDlg(String pMessage, String pTitle, int pIcon);
}
