/*
 * Wind zone entry that only fixes the text key prefix "faplan.windZone." used by toString.
 */
package ch.mbh.faplan.dao;

import java.io.Serializable;

public class WindZone extends Wind implements Serializable
{
  static final long serialVersionUID = -1L;

  //CONSTANTS
  private static final String TEXT_KEY_PREFIX = "faplan.windZone.";

  // CONSTRUCTOR
  public WindZone()
  {
    super(TEXT_KEY_PREFIX);
  }
}
