/*
 * Wind region entry that only fixes the text key prefix "faplan.windRegion." used by toString.
 */
package ch.mbh.faplan.dao;

import java.io.Serializable;

public class WindRegion extends Wind implements Serializable
{
  static final long serialVersionUID = -1L;

  //CONSTANTS
  private static final String TEXT_KEY_PREFIX = "faplan.windRegion.";

  // CONSTRUCTOR
  public WindRegion()
  {
    super(TEXT_KEY_PREFIX);
  }
}
