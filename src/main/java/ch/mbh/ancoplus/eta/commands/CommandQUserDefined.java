/*
 * Command that owns a toggle button and uses it to switch an input field between editable and
 * locked. createToggleButton builds a fixed 20x20 button carrying the command's icons and
 * registers the command itself as its action listener. doIt enables the field when the button is
 * selected and disables it otherwise. isSelected, doClick and addActionListener expose the button
 * to other code.
 */
package ch.mbh.ancoplus.eta.commands;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.eta.util.Constants;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

//=============================================================================
/**
 * The command for the checkbox for the activation of the qUserDefined
 * value.
 * 
 */
//=============================================================================
public class CommandQUserDefined extends ACommand
{

  private static final String TOOLTIP_KEY = "eta.tooltip.qUserDefined";
  /**
   * Button created in the constructor and used as this command's component.
   */
  private JToggleButton mToggleButton = null;
  /**
   * Field whose editable and enabled state follows the button.
   */
  private AInputField mInputFieldQ = null;

  //---------------------------------------------------------------------------
  /**
   * The constructor.
   */
  //---------------------------------------------------------------------------
  public CommandQUserDefined(AInputField pInputFieldQ)
  {
    // The label "qUserDefined" is passed literally, not looked up in the text resource.
    super("qUserDefined", Constants.MODULE_CLASS.getName(), true);
    setShortDescription(TOOLTIP_KEY);
    // The button is built before mInputFieldQ is assigned, so createToggleButton must not use the
    // field.
    this.createToggleButton();
    this.mInputFieldQ = pInputFieldQ;
  }

  //---------------------------------------------------------------------------
  private void createToggleButton()
  {
    // getPreferredSize is overridden so that layouts always size the button at 20 by 20 pixels,
    // whatever its icon.
    this.mToggleButton = new JToggleButton()
    {
      @Override
      public Dimension getPreferredSize()
      {
        return new Dimension(20, 20);
      }
    };
    // Each icon is set only when the command provides one, so a missing icon leaves the button's
    // default.
    Icon icon = this.getSmallIcon();
    if (icon != null)
    {
      this.mToggleButton.setIcon(icon);
    }
    icon = this.getSmallSelectedIcon();
    if (icon != null)
    {
      this.mToggleButton.setSelectedIcon(icon);
    }
    this.mToggleButton.setName(this.getName());
    // Listeners added through addActionListener receive "140" as the action command.
    this.mToggleButton.setActionCommand(String.valueOf(140));
    this.mToggleButton.setBorderPainted(false);
    // The command is added as the button's first listener; others come through addActionListener.
    this.mToggleButton.addActionListener(this);
    this.setComponent(this.mToggleButton);
  }

  //---------------------------------------------------------------------------
  public void addActionListener(ActionListener pActionListener)
  {
    // Adds a further listener to the same button without replacing the command's own.
    this.mToggleButton.addActionListener(pActionListener);
  }

  //---------------------------------------------------------------------------
  public boolean isSelected()
  {
    return this.mToggleButton.isSelected();
  }

  //---------------------------------------------------------------------------
  public void doClick()
  {
    // Toggles the button and fires its action listeners, as a user click would.
    this.mToggleButton.doClick();
  }

  //---------------------------------------------------------------------------
  public void setInputFieldEnabled(boolean isEnabled)
  {
    // Editable and enabled always change together, so the field is either fully usable or fully
    // locked.
    this.mInputFieldQ.setEditable(isEnabled);
    this.mInputFieldQ.setEnabled(isEnabled);
  }

  //---------------------------------------------------------------------------
  @Override
  public void doIt()
  {
    // The button state is read after it has toggled, so selected means the option has just been
    // switched on.
    if (this.mToggleButton.isSelected())
    {
      this.setInputFieldEnabled(true);
    }
    else
    {
      this.setInputFieldEnabled(false);
    }
  }

  //---------------------------------------------------------------------------
  @Override
  public void undoIt()
  {
  }

}
