package ch.mbh.eList.properties.dao;

/**
 * Each print-separation flag, for primary and for secondary positions, has its own setter and
 * query.
 */
public interface I_CustomerProperties {
  
  /** 
   * Returns true if we want to separate the steel list items among primary Positions.
   * @return Returns a boolean
   */
  public boolean isSeparateSteelList();

  public void setPrintSeparatePrimaryPositions(boolean pBool);

  /**
   * @return Returns whether we use separated print of all primary positions of the current customer
   */
  public boolean printSeparatePrimaryPositions();

  public void setPrintSeparateSecondaryPositions(boolean pBool);

  /**
   * @return Returns a boolean
   */
  public boolean printSeparateSecondaryPositions();
}
