package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;

/**
 * Description:  Exception, which will be thrown, if the Distance of the two anchors wont be great enough
 */
public class AnchorDistanceException
  extends Exception {
  /**
   * the ContentKey for the Exceptiontext
   */
  private static final String EXCEPTION_TEXT_KEY = "eta.calculation.anchorDistanceToLess";
  /**
   * Creates the exception with the localized message text
   */
  public AnchorDistanceException() {
    // The text is resolved when the exception is created, not later when the message is read.
    super(ATextResource.getText(EXCEPTION_TEXT_KEY));
  }
}
