/*
 * Asks the user to confirm, then deletes the concrete quality that is selected in a combo box.
 * doIt formats the selected name into a yes/no question. Only on Yes does it ask AProperties to
 * remove that quality. When the removal succeeds, the name also leaves the combo box and the
 * global load panel reloads its concrete table. The combo box is bound at construction.
 */
package ch.mbh.ancoplus.eta.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.ALoadPanel;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

//=============================================================================
/**
 * This command deletes concrete qualities.
 * 
 */
//=============================================================================
public class CommandDeleteBQ extends ACommand implements ADefines
{
  //---------------------------------------------------------------------------
  private static final String TEXT_KEY = "COMMAND_ANCOSAN_DELETE_BETONQUALITAET";
  private static final String TOOLTIP_KEY = "TOOLTIP_ANCOSAN_DELETE_BETONQUALITAET";
  private static final String QUESTION_KEY = "QUESTION_ANCOSAN_DELETE_BETONQUALITAET";
  private static final String QUESTION_TITLE_KEY = "QUESTION_TITLE";

  /**
   * Shared instance, created on the first call to getInstance.
   */
  private static CommandDeleteBQ mInstance = null;

  /**
   * Combo box read for the selection and updated after a successful delete.
   */
  private JComboBox mComboBoxBQ = null;

  //---------------------------------------------------------------------------
  /**
   * The constructor.
   */
  //---------------------------------------------------------------------------
  public CommandDeleteBQ(JComboBox pComboBoxBQ)
  {
    // Unlike the other commands here, the class name passed is ADefines.MAIN_CLASS and not the
    // module class.
    super(ATextResource.getText(TEXT_KEY), "delete", ADefines.MAIN_CLASS.getName());
    setShortDescription(TOOLTIP_KEY);
    this.mComboBoxBQ = pComboBoxBQ;
  }

  //---------------------------------------------------------------------------
  public static CommandDeleteBQ getInstance(JComboBox pComboBoxBQ)
  {
    // Only the first call creates the instance, so a combo box passed on any later call is ignored
    // and the first one stays bound.
    if (mInstance == null)
    {
      mInstance = new CommandDeleteBQ(pComboBoxBQ);
    }
    return mInstance;
  }

  //---------------------------------------------------------------------------
  @Override
  public void doIt()
  {
    // The cast assumes the combo holds strings; with no selection the name is null and is passed
    // on as is to the question and to removeConcreteQuality.
    String concreteQualityName = (String)this.mComboBoxBQ.getSelectedItem();
    // The resource text serves as a format pattern, and the quality name is its single argument.
    String question = String.format(ATextResource.getText(QUESTION_KEY), concreteQualityName);
    int option = JOptionPane.showConfirmDialog(ALibGlobals.getFrame(),
        question,
        ATextResource.getText(QUESTION_TITLE_KEY),
        JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE);
    // No, closing the dialog, or any other answer leaves properties, combo box and table
    // unchanged.
    if (option == JOptionPane.YES_OPTION)
    {
      AProperties properties = (AProperties)ALibGlobals.getProperties();
      // The combo box and table change only when removeConcreteQuality returns true, so after a
      // failed removal the name stays listed.
      if (properties.removeConcreteQuality(concreteQualityName))
      {
        mComboBoxBQ.removeItem(concreteQualityName);
        // The table is reloaded through AGlobals.getLoadPanel(), not through a panel reference
        // held by this command.
        ALoadPanel aLoadPanel = AGlobals.getLoadPanel();
        aLoadPanel.loadBetonTable();
      }
    }
  }

  //---------------------------------------------------------------------------
  @Override
  public void undoIt()
  {
  }

}
