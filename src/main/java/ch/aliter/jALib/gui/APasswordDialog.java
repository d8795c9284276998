package ch.aliter.jALib.gui;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import ch.aliter.jALib.ATextResource;

/** Asks for a password; checks a password against its confirmation. */
public class APasswordDialog
{
	private APasswordDialog()
	{
	}

	/** @return the password entered, null if the user cancelled */
	public static String showDialog(Frame pFrame)
	{
		JPasswordField field = new JPasswordField(20);
		int answer = JOptionPane.showConfirmDialog(pFrame, field, ATextResource.getText("DIALOG_TITLE_PASSWORD"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if(answer != JOptionPane.OK_OPTION)
		{
			return null;
		}
		char[] password = field.getPassword();
		String result = new String(password);
		Arrays.fill(password, ' ');
		return result;
	}

	/**
	 * @param pPassword the password
	 * @param pConfirmation the password typed a second time
	 * @param pShowError true: a failed check is reported to the user
	 * @return the password if it is not empty and both are equal, else null
	 */
	public static String testPassword(char[] pPassword, char[] pConfirmation, boolean pShowError)
	{
		String error = null;
		if(pPassword == null || pPassword.length == 0)
		{
			error = "ERROR_PASSWORD_EMPTY";
		}
		else if(!Arrays.equals(pPassword, pConfirmation))
		{
			error = "ERROR_PASSWORD_CONFIRMATION";
		}
		if(error == null)
		{
			return new String(pPassword);
		}
		if(pShowError)
		{
			JOptionPane.showMessageDialog(null, ATextResource.getText(error), ATextResource.getText("ERROR_TITLE"),
					JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}
}
