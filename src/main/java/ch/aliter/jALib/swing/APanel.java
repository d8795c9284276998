package ch.aliter.jALib.swing;

import java.awt.Component;

import javax.swing.JPanel;

/** Panel of the programs' forms. */
public class APanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public APanel()
	{
		super();
	}

	/**
	 * Adds the component at the index and behind it a help button that opens the help document at
	 * the help key (as AMenuBar does for a menu).
	 */
	public Component add(Component pComponent, int pIndex, String pHelpDocument, String pHelpKey)
	{
		add(pComponent, pIndex);
		add(AMenuBar.createHelpButton(pHelpDocument, pHelpKey), pIndex < 0 ? -1 : pIndex + 1);
		return pComponent;
	}
}
