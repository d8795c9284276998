/*
 * A concrete model in which every hook does nothing or returns a neutral value (null, false, 0 or
 * 0.0), so A_IronListModel can be built from a position and properties with no print pool, stock,
 * dialogs, colours or special terminators. Callers of the object-returning methods get null here
 * and must handle it.
 */
package ch.mbh.eList.model;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.print.APrintImagePool;
import ch.aliter.jALib.production.I_Stock;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.ASteel;
import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;

public class DefaultIronListModel extends A_IronListModel {

  /**
   * Passes both arguments straight to the superclass and adds no state of its own.
   */
  public DefaultIronListModel(APosition pPosition, AProperties pAProperties) {
    super(pPosition, pAProperties);
  }

  public APrintImagePool createPrintImagePool() {
    return null;
  }

  public void disposeReduktionsmuffenDialog() {
  }

  public boolean isTerminatorDialogShowing() {
    return false;
  }

  public Color getProductFillColor() {
    return null;
  }

  public Color getSteelTypeBackgroundColor(String pSteelType) {
    return null;
  }

  public Color getSteelTypeForegroundColor(String pSteelType) {
    return null;
  }

  public void setReduktionsmuffe(String pUnten, String pOben, int pLem, int pLemKlebe) {
  }

  public void cancelReduktionsmuffenDialog() {
  }

  public void setBGS(String pBGS, String pType) {
  }

  public void forceNewTerminatorDialog() {
  }

  public void setPositionOfSpecialPanels(APosition pPos) {
  }

  protected void setTap(String pKey, AProduct pTap) {
  }

  /**
   * Returns 0.0 whatever the horizontal stock length or position, because no stock is built.
   */
  protected double buildStock(int pStockHorLength, APosition pPos) {
    return 0.0;
  }

  protected I_Stock createStock(APosition pPos) {
    return null;
  }

  protected Integer getSpecialDeltaL(AProduct pProd) {
    return null;
  }

  public String setSpecialTerminator(String pProductGroup, String pProductCode, boolean pIsNewTerminator, boolean pForceReduktionsmuffe) {
    return null;
  }

  public AProduct getSpecialTerminator(String pProductGroup, Point2D pStart, int pLengthCut) {
    return null;
  }

  public String getDefaultSteelType() {
    return null;
  }

  public void showAccessoriesTable() {
  }

  public void drawCustomerShape(String pShapeKey, String pRollID, int pRootShapeLength) {
  }

  public String getDefaultAccessoryType() {
    return null;
  }

  public void verifySteelLength() {
  }

  /**
   * The three field handlers ignore their events, so no field input is evaluated by this model.
   */
  public void evaluateFieldOnFocusGained(FocusEvent pEvent) {
  }

  public void evaluateFieldOnKeyPressed(KeyEvent e) {
  }

  public void evaluateFieldOnFocusLost(AInputField pField) {
  }

  /**
   * Any length multiplied by this value becomes 0, for example 250 * 0 = 0.
   */
  public int getLengthenMultiplier() {
    return 0;
  }

  /**
   * No length is subtracted for a double fitting, whatever steel is passed.
   */
  public int reduceLengthOfDoubleFitting(ASteel pSteel) {
    return 0;
  }

  public String getDefaultTapType() {
    return null;
  }

  public void showTerminatorDialog(String pType) {
  }
}
