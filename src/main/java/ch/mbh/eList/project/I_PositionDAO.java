package ch.mbh.eList.project;

/**
 * Header data of one position: module and key, list, building part, dimensions, price, weight and
 * print settings.
 */
public interface I_PositionDAO {
  
  /**
   * Returns the modul.
   * @return String
   */
  public String getModul();

  /** Sets the modul.
   * @param pModul The modul to set
   */
  public void setModul(String pModul);

  /** Gets the modulKey.
   * @return Returns a String
   */
  public String getModulKey();

  /** Sets the modulKey.
   * @param pModulKey The modulKey to set
   */
  public void setModulKey(String pModulKey);

  /**
   * Sets the numberOfPositions.
   * @param pNumberOfPositions The numberOfPositions to set
   */
  public void setNumberOfPositions(int pNumberOfPositions);

  /**
   * Gets the numberOfPositions.
   * @return Returns a int
   */
  public int getNumberOfPositions();

  /**
   * Returns the customerPositionName.
   * @return String
   */
  public String getCustomerPositionName();
  
  /** Sets the customerPositionName.
   * @param pCustomerPositionName The customerPositionName to set
   */
  public void setCustomerPositionName(String pCustomerPositionName);

  /**
   * Returns the buildingPart.
   * @return String
   */
  public String getBuildingPart();

  /**
   * Sets the buildingPart.
   * @param pBuildingPart The buildingPart to set
   */
  public void setBuildingPart(String pBuildingPart);

  /**
   * Returns the buildingPartLength.
   * @return int
   */
  public int getBuildingPartLength();

  /**
   * Sets the buildingPartLength.
   * @param pBuildingPartLength The buildingPartLength to set
   */
  public void setBuildingPartLength(int pBuildingPartLength);

  /**
   * Returns the listNumber.
   * @return String
   */
  public String getListNumber();

  /**
   * Sets the listNumber.
   * @param pListNumber The listNumber to set
   */
  public void setListNumber(String pListNumber);

  /**
   * Sets the feNumber.
   * @param pFeNumber The feNumber to set
   */
  public void setFeNumber(String pFeNumber);

  /**
   * Gets the feNumber.
   * @return Returns a String
   */
  public String getFeNumber();

  /**
   * Sets the endDate.
   * @param pEndDate The endDate to set
   */
  public void setEndDate(String pEndDate);

  /**
   * Gets the endDate.
   * @return Returns a String
   */
  public String getEndDate();

  /**
   * Sets the positionText.
   * @param pPositionText The positionText to set
   */
  public void setPositionText(String pPositionText);

  /**
   * Gets the positionText.
   * @return Returns a String
   */
  public String getPositionText();
  
  /**
   * Sets the customerPosition.
   * @param pCustomerPosition The customerPosition to set
   */
  public void setCustomerPosition(I_CustomerPositionDAO pCustomerPosition) ;

  /**
   * Gets the customerPosition.
   * @return Returns a I_CustomerPositionDAO
   */
  public I_CustomerPositionDAO getCustomerPosition();

  /**
   * @param art The art to set.
   */
  public void setArt(int art);
  
  /**
   * Pairs with setArt; the value is an int.
   */
  public int getArt();

  /**
   * @param pBeginType The beginType to set.
   */
  public void setTerminatorBeginType(String pBeginType);
  /**
   * Tap types are kept apart from terminator types, and each has its own begin and end value.
   */
  public void setTapBeginType(String pBeginType);

  /**
   * @param pEndType The endType to set.
   */
  public void setTerminatorEndType(String pEndType);
  
  /**
   * Counterpart of setTerminatorEndType for taps; both end values are set separately.
   */
  public void setTapEndType(String pEndType);

  /**
   * @param pSteelType The steelType to set.
   */
  public void setSteelType(String pSteelType);
  
  /**
   * Returns the type.
   * @return String
   */
  public String getSteelType();
  
  /**
   * Returns the type for accessories.
   * @return String
   */
  public String getAccessoriesType();
  
  /**
   * Sets the type for accessories.
   * @param pAccessoryType
   */
  public void setAccessoriesType(String pAccessoryType);
  
  /**
   * Returns the comment for accessories.
   * @return String
   */
  public String getAccessoriesComment();

  /**
   * Sets the comment for accessories.
   * @param pAccessoriesComment
   */
  public void setAccessoriesComment(String pAccessoriesComment);


  /**
   * @param pD The d to set.
   */
  public void setD(int pD);

  /**
   * @param pD2e The d2 to set.
   */
  public void setD2(int pD2e);

  /**
   * @param pL The l to set.
   */
  public void setLength(int pL);

  /**
   * @param pPrice The price to set.
   */
  public void setPrice(double pPrice);

  /**
   * @param pWeight The weight to set.
   */
  public void setWeight(double pWeight);

  /**
   * @param pRoll The roll to set.
   */
  public void setRollSet(String pRoll);

  /**
   * Reads the value stored by setTerminatorBeginType.
   */
  public String getTerminatorBeginType();

  /**
   * Methode GetTapBeginType
   * @return Returns a String
   */
  public String getTapBeginType();

  /**
   * Reads the value stored by setTerminatorEndType.
   */
  public String getTerminatorEndType();

  /**
   * Reads the value stored by setTapEndType.
   */
  public String getTapEndType();

  /**
   * Methode GetD
   * @return Returns a int
   */
  public int getD();

  /**
   * Methode GetD2
   * @return Returns a int
   */
  public int getD2();

  /**
   * Methode GetWeight
   * @return Returns a double
   */
  public double getWeight();

  /**
   * Methode GetPrice
   * @return Returns a double
   */
  public double getPrice();

  /**
   * Methode GetL
   * @return Returns a int
   */
  public int getLength();

  /**
   * @return Returns the rollID.
   */
  public String getRollSet();

  /**
   * @param pMeasureRollID
   */
  public void setRollMeasuring(boolean pMeasureRollID);

  /**
   * @return Returns the measureRollID.
   */
  public boolean isRollIdMeasured();

  /**
   * @param pMeasureUnit
   */
  public void setMeasureUnit(int pMeasureUnit);

  /**
   * @return Returns the measureUnit.
   */
  public int getMeasureUnit();

  /**
   * @param pLengthenType
   */
  public void setLengthenType(int pLengthenType);
  
  /**
   * @return Returns the lengthenType.
   */
  public int getLengthenType();
  
  /**
   * Returns the applicationOption of List.
   * This field shows if the terminators and taps should lower an overall value or not.
   * @return Returns the applicationOption.
   */
  public int getApplicationOption();

  /**
   * Sets the applicationOption of List.
   * This field shows if the terminators and taps should lower an overall value or not.
   * @param pApplicationOption The applicationOption of List..
   */
  public void setApplicationOption(int pApplicationOption);
}
