package ch.aliter.jALib.swing;

import javax.swing.JPanel;

/** Panel of the programs' forms. */
public class APanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public APanel()
	{
		super();
	}
}
