/*
 * Checked exception carrying no state of its own; its message is looked up in the text resource
 * under one fixed key.
 */
package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATextResource;

@SuppressWarnings({ "serial" })
public class AnchorDiameterException extends Exception {
	
	private static final String EXCEPTION_TEXT_KEY = "sia262_2013.calculation.anchorDiameterNotFound";
	
	public AnchorDiameterException()
	{
		// The text is fetched each time an instance is constructed.
		super(ATextResource.getText(EXCEPTION_TEXT_KEY));
	}
	

}
