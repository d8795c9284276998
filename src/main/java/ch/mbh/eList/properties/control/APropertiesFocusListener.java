/*
 * On focus loss the source field is evaluated. The superclass evaluation runs first, then the
 * field ID picks the AProperties setter that receives the value: the import file path and price
 * date as strings, the maximum list height as an integer. Unknown IDs are ignored, and exceptions
 * are printed with the error log shown.
 */
package ch.mbh.eList.properties.control;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.eList.properties.utils.APropertyKeys;

import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.event.FocusEvent;

public class APropertiesFocusListener extends ALibPropertiesFocusListener {

  private AProperties mProps = null;

  /**
   * @param pProperties
   */
  public APropertiesFocusListener(ALibPropertiesDAO pProperties) {
    super(pProperties);
    // Construction fails with ClassCastException unless the DAO is an AProperties.
    mProps = (AProperties)pProperties;
  }

  protected void evaluateField(AInputField pField) {
    super.evaluateField(pField);
    try {
      int theFieldID = pField.getFieldID();
      switch(theFieldID) {
        case APropertyKeys.FOCUS_PRODUCTS_IMPORTFILE :
          mProps.setProductImportFile(pField.getStringValueWhenFocusLost());
          break;
        case APropertyKeys.FOCUS_PRODUCTS_PRICE_DATE :
          mProps.setPriceDate(pField.getStringValueWhenFocusLost());
          break;
        case APropertyKeys.FOCUS_PROPERTIES_USER_MAX_HEIGHT:
          // A failure to get an integer from the field is handled by the catch below and leaves
          // the old height unchanged.
          mProps.setListMaxHeight(pField.getIntegerValueWhenFocusLost());
          break;
        default:
          break;
      }
    } catch(Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  public void focusLost(FocusEvent pEvent) {
    // The cast sits outside evaluateField's try, so a source that is not an AInputField throws out
    // of focusLost.
    evaluateField((AInputField)pEvent.getSource());
  }
}
