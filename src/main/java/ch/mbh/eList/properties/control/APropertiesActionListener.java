/*
 * Handles buttons and options in the properties dialog. The superclass handles each event first;
 * then the action command is parsed as an integer, registered, and switched on. Some cases forward
 * to the model's product import or update panel, and others write print, measure-unit, lengthen or
 * drawing settings into AProperties and mark the listener changed. After the switch, a changed
 * state makes the model save the properties once and the flag is cleared. Exceptions inside the
 * try are printed and the error log is shown.
 */
package ch.mbh.eList.properties.control;

import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.eList.Defines;
import ch.mbh.eList.properties.model.APropertiesModel;
import ch.mbh.eList.properties.utils.APropertyKeys;

import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class APropertiesActionListener extends ALibPropertiesActionListener {

  private APropertiesModel mModel = null;
  private AProperties mProps      = null;

  /**
   * @param pProperties
   * @param pModel
   */
  public APropertiesActionListener(ALibPropertiesDAO pProperties, APropertiesModel pModel) {
    super(pProperties);
    // The DAO must be an AProperties, or this cast throws at construction.
    mProps = (AProperties)pProperties;
    mModel = pModel;
  }

  /* (non Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent pEvent) {
    super.actionPerformed(pEvent);
    // This parse runs before the try, so a non-numeric command throws NumberFormatException out of
    // actionPerformed instead of reaching the error log.
    int theCommand = Integer.parseInt(pEvent.getActionCommand());
    registerActionCommand(theCommand);
    try {
      switch(theCommand) {

        // Product list import table buttons
        case APropertyKeys.ACTION_PROPERTIES_PRODUCT_IMPORT_SELECT :
          mModel.getPropertiesProductImportPanel().setSelectedProduct();
          break;
        case APropertyKeys.ACTION_PROPERTIES_PRODUCT_IMPORT :
          mModel.getPropertiesProductImportPanel().loadFromImportFile();
          break;
        case APropertyKeys.ACTION_PROPERTIES_PRODUCT_IMPORT_FILE :
          mModel.getPropertiesProductImportPanel().getImportFile();
          // Of the panel buttons, only choosing the import file marks a change; the other panel
          // actions do not trigger a save here.
          setChanged(true);
          break;
        case APropertyKeys.ACTION_PROPERTIES_PRODUCT_IMPORT_SAVE :
          mModel.getPropertiesProductImportPanel().saveProductGroup();
          break;

        // Product list update table buttons
        case APropertyKeys.ACTION_PROPERTIES_PRODUCT_UPDATE_SELECT:
          mModel.getPropertiesProductUpdatePanel().setSelectedProduct();
          break;
        case APropertyKeys.ACTION_PROPERTIES_PRODUCT_UPDATE_SAVE:
          mModel.getPropertiesProductUpdatePanel().saveProductGroup();
          break;

        // Print Options
        case APropertyKeys.ACTION_PROPERTIES_USER_WITH_ADDRESSES:
          // The event source must be a JCheckBox; any other source throws ClassCastException,
          // which is handled by the catch below.
          JCheckBox theCheckBox = (JCheckBox)pEvent.getSource();
          boolean theSelected = theCheckBox.isSelected();
          mProps.setPrintWithAddresses(theSelected);
          setChanged(true);
          break;
          
        case APropertyKeys.ACTION_PROPERTIES_USER_MEASURES_MM:
          mProps.setMeasureUnit(Defines.MEASURE_UNIT_MM);
          setChanged(true);
          break;
          
        case APropertyKeys.ACTION_PROPERTIES_USER_MEASURES_CM:
          mProps.setMeasureUnit(Defines.MEASURE_UNIT_CM);
          setChanged(true);
          break;
          
        case APropertyKeys.ACTION_PROPERTIES_USER_LENGTH_THEORETICAL:
          mProps.setLengthenType(Defines.LENGTHEN_MEASURING_THEORETICAL);
          setChanged(true);
          break;
          
        case APropertyKeys.ACTION_PROPERTIES_USER_LENGTH_TRUE:
          mProps.setLengthenType(Defines.LENGTHEN_MEASURING_TRUE);
          setChanged(true);
          break;

        case APropertyKeys.ACTION_PROPERTIES_USER_DRAWING_SHAPE:
          mProps.setDrawingShape(true);
          setChanged(true);
          break;
          
        case APropertyKeys.ACTION_PROPERTIES_USER_DRAWING_SCHEMA:
          mProps.setDrawingShape(false);
          setChanged(true);
          break;

        default:
          break;
      }
      // The save runs once per event, so each option click is stored immediately rather than when
      // the dialog closes.
      if(isChanged()){
        mModel.saveProperties();
      }
      // This reset is skipped if the save throws, so the flag stays set and the next event tries
      // to save again.
      setChanged(false);
    } catch(Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
}
