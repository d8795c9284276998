/*
 * Checked exception whose message is the localized text looked up under a fixed resource key each
 * time one is constructed.
 */
package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATextResource;

public class AnchorDistanceException extends Exception
{
	private static final String EXCEPTION_TEXT_KEY = "ec2.calculation.anchorDistanceToLess";

	public AnchorDistanceException() {
		super(ATextResource.getText(EXCEPTION_TEXT_KEY));
	}

}
