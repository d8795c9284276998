package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;

/**
 * Description:  The Anchor Diameter Exception is thrown, if there is no anchor diameter
 *               big enough to ride the input parameters
 */
public class AnchorDiameterException
  extends Exception {

  /**
   * the ContentKey for the Exceptiontext
   */
  private static final String EXCEPTION_TEXT_KEY = "eta.calculation.anchorDiameterNotFound";

  /**
   * This exception is thrown if there is no anchor found, with the needed diameter
   */
  public AnchorDiameterException() {
    // The message is looked up when the exception is created, so it uses the text resources that
    // are active at that moment.
    super(ATextResource.getText(EXCEPTION_TEXT_KEY));
  }
}
