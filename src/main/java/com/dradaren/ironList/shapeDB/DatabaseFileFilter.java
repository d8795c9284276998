package com.dradaren.ironList.shapeDB;

import java.io.File;
import java.io.FileFilter;

/**
 * The class DatabaseFileFilter defines the possible database files of the shape database.
 * 
 */
class DatabaseFileFilter implements FileFilter {

	@Override
	public boolean accept(File pFile) {
		// Lower-casing makes the match case-insensitive, so "Shapes.ESS" is accepted. Directories
		// are not excluded.
		String fileName = pFile.getName().toLowerCase();

		return fileName.endsWith(".ess");
	}


	/**
	 * Get the file description.
	 * 
	 * @return Returns the file description.
	 */
	public String getDescription() {
		return null;
	}

	
}
