/*
 * Unchecked exception reporting a catalog storage or loading failure.
 */
package ch.mbh.eList.database;

public class CatalogDAOSysException 
extends RuntimeException {
	

	public CatalogDAOSysException(String pMessage) {
		
		super(pMessage);
	}
	
	public CatalogDAOSysException() {
		
		super();
	}
}
