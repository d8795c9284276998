package ch.aliter.jALib;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fragt den Benutzer einer Demoversion, ob er sich registrieren will. {@link #getRegisterAction()}
 * ist 1 nach "Registrieren", sonst 0.
 */
public class AOwnerRegisterDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  private int mRegisterAction = 0;

  public AOwnerRegisterDialog(Frame pOwner, String pQuestion, Icon pIcon)
  {
    super(pOwner, ATextResource.getText("REGISTER_DIALOG_TITLE"), true);
    JLabel label = new JLabel("<html>" + pQuestion.replace("\n", "<br>") + "</html>", pIcon, JLabel.LEFT);
    label.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    JButton register = new JButton(ATextResource.getText("REGISTER_DIALOG_REGISTER"));
    JButton later = new JButton(ATextResource.getText("REGISTER_DIALOG_LATER"));
    register.addActionListener(e -> close(1));
    later.addActionListener(e -> close(0));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(register);
    buttons.add(later);
    getContentPane().add(label, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(pOwner);
  }

  private void close(int pAction)
  {
    mRegisterAction = pAction;
    setVisible(false);
  }

  public int getRegisterAction()
  {
    return mRegisterAction;
  }
}
