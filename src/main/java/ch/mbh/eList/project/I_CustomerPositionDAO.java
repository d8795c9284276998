package ch.mbh.eList.project;

import com.dradaren.ironList.project.APosition;

/**
 * A customer position that carries a secondary position with its own validity flag, plus a lock
 * state.
 */
public interface I_CustomerPositionDAO {
  
  /**
   * Gets the secondaryPosition.
   * @return Returns a APosition
   */
  public APosition getSecondaryPosition();

  /**
   * Sets the secondaryPosition.
   * @param pSecondaryPosition The secondaryPosition to set
   */
  public void setSecondaryPosition(APosition pSecondaryPosition);

  /**
   * Gets the secondaryPositionValid.
   * @return Returns a boolean
   */
  public boolean isSecondaryPositionValid();

  /**
   * Sets the secondaryPositionValid.
   * @param pSecondaryPositionValid The secondaryPositionValid to set
   */
  public void setSecondaryPositionValid(boolean pSecondaryPositionValid);

  /**
   * Gets the inputLb.
   * @return Returns a boolean
   */
  public boolean isInputLb();

  /**
   * Builds the secondary position's name from the given name.
   */
  public void createSecondaryPositionName(String pName);

  /**
   * Pairs with isLocked.
   */
  public void setLocked(boolean pLocked);
  
  /**
   * @return Returns the locked state.
   */
  public boolean isLocked();

  /**
   * @return Returns a clone of this I_CustomerPositionDAO.
   * @throws CloneNotSupportedException
   */
  public Object clone() throws CloneNotSupportedException;
}
