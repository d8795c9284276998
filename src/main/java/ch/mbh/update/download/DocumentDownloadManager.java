/*
 * Downloads changed document files and their thumbnails on a background thread, and rewrites JSON
 * data fetched from a URL into a local file. download() starts the thread. Its run() walks the
 * DocumentVersion map, fetches each flagged document's files through downloadFileFromURL and
 * clears that document's flags. Progress is published through two JavaFX properties:
 * numberOfUpdates grows with each file entry or JSON file written, and updateCompleted turns true
 * once run() ends, whatever failed. readFromUrl is a standalone helper that cuts a JSON array out
 * of surrounding text.
 */
package ch.mbh.update.download;

import ch.mbh.update.gui.DocumentVersion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;

public class DocumentDownloadManager extends DownloadManager {
    private String documentPath = "";
	/**
	 * The caller's map is kept as is, so run() changes the updateAvailable and newDocument flags
	 * of the caller's own DocumentVersion objects.
	 */
	private HashMap<String, DocumentVersion> docsToUpdate;
	private BooleanProperty updateCompleted = new SimpleBooleanProperty(false);
	/**
	 * Listeners are notified on the download thread that sets these values, not on the JavaFX
	 * application thread.
	 */
	private IntegerProperty numberOfUpdates = new SimpleIntegerProperty(0);

	public DocumentDownloadManager(String pInstallDirectory, HashMap<String, DocumentVersion> documentVersionMap) {
		super(pInstallDirectory);
		this.documentPath = pInstallDirectory;
		this.docsToUpdate = documentVersionMap;
	}

	/**
	 * The dialog and progress hooks stay empty because this class replaces the base run(), which
	 * is the only shown caller of them.
	 */
	@Override
	public void showWaitDlg() {
	}

	@Override
	public boolean download() {
		// Returns at once without waiting, and completion is signalled through updateCompleted. A
		// second call throws IllegalThreadStateException, as Thread.start() does.
		this.start();
		return true;
	}

	@Override
	public void showProgressBar(int maxDownloadSize) {
	}

	@Override
	public boolean askForDownloadDlg() {
		return false;
	}

	@Override
	public void showProgressLevel(int progress, String msg) {
	}

	@Override
	public void showDlg(String msg, String title, int dlgType) {
	}

	@Override
	public void run() {
        // A failure on one file entry is logged and the loop goes on with the next entry.
        for (DocumentVersion docVersion: this.docsToUpdate.values()) {
                // update document if necessary
                if (docVersion.updateAvailable.get() == true || docVersion.newDocument.get() == true) {
                	System.out.println("update: " + docVersion.title);
                    for (String docType: docVersion.urls.keySet()) {
                    	String sourcePath = null;
                    	String destPath = "";
                    	try {
                            if (docVersion.urls.containsKey(docType)) {
                            	sourcePath = docVersion.urls.get(docType).remotePath;
                            	// The joined path is checked by resolveInDocumentPath, so a
                            	// localPath such as "../x" that leaves the install directory
                            	// raises an IOException before anything is written.
                            	destPath   = this.documentPath + "/" + docVersion.urls.get(docType).localPath;
        	                    downloadFileFromURL(sourcePath, resolveInDocumentPath(destPath));
	                            // The thumbnail is fetched again for every document type of the
	                            // same document.
	                            if (docVersion.thumbnailPathRemote != null) { 
	                            	sourcePath = docVersion.thumbnailPathRemote.get();
	                            	destPath   = docVersion.thumbnailPathLocal.get();
	                        	    downloadFileFromURL(sourcePath, new java.io.File(destPath));
	                            }
	                            // Flags are cleared as soon as any one entry of the document
	                            // downloads without an exception, so only a document whose entries
	                            // all fail keeps its flags.
	                            docVersion.updateAvailable.set(false);
	                            docVersion.newDocument.set(false);
	                            
	                            // Counts file entries, not documents: a document with two document
	                            // types that both succeed adds 2.
	                            this.numberOfUpdates.set(this.numberOfUpdates.get() + 1);
                            }
                    	} catch(Exception e) {
                    		System.err.println("Exception download sourcePath" + sourcePath);
                    		System.err.println("Exception download destPath: " + destPath);
                    		System.err.println("Exception download Document: " + docVersion.title);
                    		e.printStackTrace();
                    	}
                    }
                }
		}
        // Set even when downloads failed, so listeners learn only that the pass has ended.
        this.updateCompleted.set(true);
    }

	/**
	 * Reads the JSON data from the given URL and writes it to a local file; a failed read or write
	 * throws an UncheckedIOException, and a failed read leaves the local file as it was
	 * 
	 * @param website
	 * @param localFile
	 * @param remoteDocPath
	 */
    public void updateJsonDataFile(URL website, String localFile, String remoteDocPath) {
    	try {
    		FileOutputStream fos = null;
    		// The response is decoded as UTF-8 and held in memory as one string before any file is
    		// opened.
    		try (BufferedReader reader = new BufferedReader(new InputStreamReader(website.openStream(), Charset.forName("UTF-8")))) {
    			StringBuilder buf = new StringBuilder();
    		    int character;
    		    while ((character = reader.read()) != -1) {
    		    	buf.append((char) character);
    		    }
    		    String jsonStr = buf.toString();
    		    // Every occurrence of remoteDocPath is replaced, so "remote/docs/a.pdf" becomes
    		    // "files/a.pdf" when remoteDocPath is "remote/docs".
    		    if (remoteDocPath != null && remoteDocPath.length() > 0) { 
    		    	jsonStr = jsonStr.replace(remoteDocPath, "files");
    		    }
    		    fos = new FileOutputStream(localFile);
    		    fos.write(jsonStr.getBytes(Charset.forName("UTF-8")));
				// Shares the counter with document downloads, so each JSON file written also adds
				// 1.
				this.numberOfUpdates.set(this.numberOfUpdates.get() + 1);
    		} finally {
    			if (fos != null) {
    				fos.close();
    			}
    		}
		} catch (IOException e) {
			System.err.println("Exception updateJsonDataFile: " + e.getMessage());
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
    }
	
    private File resolveInDocumentPath(String destPath) throws IOException {
        // The trailing separator keeps a sibling such as "/opt/app2/x" from passing the prefix
        // test for "/opt/app". Canonical paths resolve ".." and symbolic links first.
        String basePath = new File(this.documentPath + "/").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        File destination = new File(destPath);
        // Example: with documentPath "/opt/app", "/opt/app/../etc/x" resolves to "/opt/etc/x" and
        // is rejected, while "/opt/app/doc/a.pdf" is accepted. The non-canonical File is returned.
        if (!destination.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Document path outside of " + basePath + ": " + destPath);
        }
        return destination;
    }

    /**
     * Copies the body in 16 KB chunks and replaces any existing file. On a read failure the
     * exception propagates after both streams close, leaving the bytes already written.
     */
    public void downloadFileFromURL(String urlString, java.io.File destination) throws Exception {
        URL website = new URL(urlString);
        URLConnection connection = website.openConnection();
        try (InputStream reader = connection.getInputStream()) {
	        try (FileOutputStream fos = new FileOutputStream(destination)) {
		        byte[] buff = new byte[16384];
		        int count = 0;
		        while ((count = reader.read(buff)) != -1) {
		            fos.write(buff, 0, count);
		        }
		        fos.flush();
		        fos.close();
		        reader.close();
	        }
        }
    }

    /**
     * Keeps only the text from the first '[' onward and drops carriage returns, line feeds and
     * tabs, also inside string values. Text without '[' yields an empty string, and I/O errors are
     * rethrown as UncheckedIOException.
     */
    public static String readFromUrl(URL pUrl) {
    	  BufferedReader reader = null;
    	  StringBuffer buf = new StringBuffer();
    	  try {
	          reader = new BufferedReader(new InputStreamReader(pUrl.openStream(), Charset.forName("UTF-8")));	    	  
	    	  int character;
	    	  boolean jsonStart = false;
	    	  do {
	    		  character = reader.read();
	    		  if (character != -1) { 
	    			  if (!jsonStart) {
		      			// wait until the first bracket is found
	    			    if (character == '[') {
	    			    	buf.append((char) character);
	    			    	jsonStart = true;
	    			    }
	    			  } else {
	    		        // append the characters 
	    			    if (character != '\r' && character != '\n' && character != '\t') {
	    				  buf.append((char) character);
	    			    }
	    			  }
	    		  } 
	    	  } while (character != -1);
	    	  reader.close();
    	  } catch (IOException e) {
    		  throw new UncheckedIOException(e);
    	  } finally {
    		  if (reader != null) {
    			  try {
    				  reader.close();
    			  } catch (IOException e) {
    			  }
    		  }
    	  }
          // Example: "var d = [\n{\"a\":1}\n];" becomes "[{\"a\":1}]". Every "];" in the text is
          // replaced, not only the last one.
          String jsonStr = buf.toString();
          // drop the semicolon following a closing bracket
          jsonStr = jsonStr.replace("];", "]");
          return jsonStr;    	
    }
	
    public BooleanProperty updateCompleteProperty() {
    	return this.updateCompleted;
    }
    
    /**
     * Returns the number of documents which have been updated
     */
    public IntegerProperty numberOfUpdates() {
    	// Can exceed the number of documents, since each file entry and each JSON file counts.
    	return this.numberOfUpdates;
    }
    
}
