/*
 * Creates the catalog DAO for the application: it reads the DAO class name, database path and
 * terminology from properties handed in earlier through setProperties, instantiates that class
 * reflectively and returns what its load gives. Any failure is shown to the user as an error
 * dialog and reported as a null result.
 */
package ch.mbh.eList.database;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import com.dradaren.ironList.properties.dao.AProperties;

import javax.swing.JOptionPane;

public class CatalogDAOFactory {

	private static final String 	ERROR_TITLE_KEY 			= "ERROR_TITLE";
	private static final String 	ERROR_MESSAGE_KEY			= "ERROR_INVALID_CUSTOMER_DATABASE";

	/**
	 * Shared by all callers; getDAO fails until setProperties has supplied it.
	 */
	private static AProperties 			mProperties 			= null;
	
	public CatalogDAOFactory() {
		
	}
		
	public static I_CatalogDAO getDAO() throws CatalogDAOSysException {
		
		String 			className 	= null;
		I_CatalogDAO 	catalogDAO	= null;

		try {

			if (mProperties == null) {
				
				throw new CatalogDAOSysException("Can't load product database, properties not loaded!");
			}
			className 	= mProperties.getDAOClassName();
			// The named class needs an accessible no-argument constructor and must implement
			// I_CatalogDAO, or the exception leads to the dialog below.
			catalogDAO 	= (I_CatalogDAO)Class.forName(className).newInstance();
			
			if (catalogDAO == null) {
				
				throw new CatalogDAOSysException("Can't load product database, DAO not created");
			}

			I_CatalogDAO database = null;
			String 			databasePath 	= mProperties.getDatabasePath();
			String 			terminology 	= mProperties.getTerminology();
			boolean 		administrator	= false;
			
			// Loads with pEmptyDatabase false; the object load returns, not catalogDAO itself, is
			// handed back.
			database = catalogDAO.load(databasePath, terminology, administrator);
				
			return database;
		} 
		catch (Exception ex) {
			
			// Every exception, including the CatalogDAOSysException thrown above, lands here, so
			// callers receive null rather than an exception; the message names the class and, once
			// created, its database name.
			String msg = String.format(
					ATextResource.getText(ERROR_MESSAGE_KEY), 
					className + "; DB=" + (catalogDAO != null ? catalogDAO.getDatabaseName() : null));
		
			JOptionPane.showMessageDialog(
					ALibGlobals.getFrame(), 
					msg, 
					ATextResource.getText(ERROR_TITLE_KEY), 
					JOptionPane.ERROR_MESSAGE);
			
			return null;
		}
	}
	
	// =================================================================
	// Set and get functions
	// =================================================================
	public static void setProperties(
			AProperties pProperties) {

		CatalogDAOFactory.mProperties = pProperties;
	}
	

	public static AProperties getProperties() {
		
		return mProperties;
	}
}
