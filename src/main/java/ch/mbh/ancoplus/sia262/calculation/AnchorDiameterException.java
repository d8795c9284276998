/*
 * Checked exception whose message is the localized text read from one fixed resource key.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATextResource;

public class AnchorDiameterException extends Exception
{
	private final static String EXCEPTION_TEXT_KEY = "sia262.calculation.anchorDiameterNotFound";

	public AnchorDiameterException()
	{
		super(ATextResource.getText(EXCEPTION_TEXT_KEY));
	}
}
