package ch.mbh.eList.utils;

import java.io.File;
import java.io.FilenameFilter;

public class DatabaseFilenameFilter implements FilenameFilter {
	/**
	 * Tests if a specified file should be included in a file list.
	 *
	 * @param	pDir 		the directory in which the file was found.
     * @param	pFilename		the name of the file. 
     * @return  <code>true</code> if and only if the name should be 
     * included in the file list; <code>false</code> otherwise.
	 */
	@Override
	public boolean accept(File pDir, String pFilename) {
		
		// The match ignores case, so "Plan.ELT" is accepted. The directory is ignored and a null
		// name throws.
		String fileName = pFilename.toLowerCase();
		if (fileName.endsWith(".elt")) {
		    return true;
		}
		return false;
	}

}
