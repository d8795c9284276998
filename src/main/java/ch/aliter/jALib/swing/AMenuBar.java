package ch.aliter.jALib.swing;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import ch.aliter.jALib.commands.ACommandHelpLink;

/** Menu bar used as a label with a drop-down menu, optionally followed by a help button. */
public class AMenuBar extends JMenuBar
{
	private static final long serialVersionUID = 1L;

	public AMenuBar()
	{
		super();
		setOpaque(false);
	}

	/**
	 * Adds the menu and a help button that opens the help document at the help key.
	 */
	public JMenu add(JMenu pMenu, String pHelpDocument, String pHelpKey)
	{
		add(pMenu);
		add(createHelpButton(pHelpDocument, pHelpKey));
		return pMenu;
	}

	/** A flat button that opens the help document at the help key. */
	static JButton createHelpButton(String pHelpDocument, String pHelpKey)
	{
		JButton help = new JButton(new ACommandHelpLink(pHelpDocument, pHelpKey));
		help.setHideActionText(help.getIcon() != null);
		help.setBorderPainted(false);
		help.setContentAreaFilled(false);
		help.setMargin(new java.awt.Insets(0, 2, 0, 2));
		return help;
	}
}
