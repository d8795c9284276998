package ch.aliter.jALib.commands;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

/**
 * Shows the function keys of the program: sections (separator with title) and lines of key and
 * description that the program adds, all as text keys.
 */
public class ACommandKeyHelp extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_KEY_HELP";

	private static ACommandKeyHelp mInstance = null;

	/** Entries: {separator title key} or {key label key, text key}. */
	private final List<String[]> mEntries = new ArrayList<String[]>();

	public static ACommandKeyHelp getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new ACommandKeyHelp();
		}
		return mInstance;
	}

	private ACommandKeyHelp()
	{
		super(ATextResource.getText(NAME_KEY), "keyHelp");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_KEY_HELP");
	}

	public void addSeparator(String pTitleKey)
	{
		mEntries.add(new String[] {pTitleKey});
	}

	public void addText(String pKeyLabelKey, String pTextKey)
	{
		mEntries.add(new String[] {pKeyLabelKey, pTextKey});
	}

	/** @return the panel listing the entries in the current language */
	public JPanel createPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 4, 2, 4);
		c.gridy = 0;
		for(String[] entry : mEntries)
		{
			c.gridx = 0;
			if(entry.length == 1)
			{
				c.gridwidth = 2;
				c.fill = GridBagConstraints.HORIZONTAL;
				panel.add(new JSeparator(), c);
				c.gridy++;
				JLabel title = new JLabel(ATextResource.getText(entry[0]));
				title.setFont(title.getFont().deriveFont(java.awt.Font.BOLD));
				panel.add(title, c);
				c.gridwidth = 1;
				c.fill = GridBagConstraints.NONE;
			}
			else
			{
				panel.add(new JLabel(ATextResource.getText(entry[0])), c);
				c.gridx = 1;
				panel.add(new JLabel(ATextResource.getText(entry[1])), c);
			}
			c.gridy++;
		}
		return panel;
	}

	@Override
	public void doIt()
	{
		JOptionPane.showMessageDialog(ALibGlobals.getFrame(), createPanel(), getName(), JOptionPane.PLAIN_MESSAGE);
	}
}
