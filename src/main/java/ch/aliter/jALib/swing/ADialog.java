package ch.aliter.jALib.swing;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;

import ch.aliter.jALib.ATextResource;

/**
 * Modal dialog of the programs: title read from the text bundle by key, the given icon as window
 * icon, and a main panel that subclasses fill.
 */
public class ADialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final JPanel mMainPanel = new JPanel();
	private String mTitleKey = null;

	public ADialog(Frame pFrame, Icon pIcon)
	{
		this(pFrame, null, pIcon);
	}

	public ADialog(Frame pFrame, String pTitleKey, Icon pIcon)
	{
		super(pFrame, true);
		if(pIcon instanceof ImageIcon)
		{
			setIconImage(((ImageIcon)pIcon).getImage());
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mMainPanel, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		if(pTitleKey != null)
		{
			setTitleKey(pTitleKey);
		}
	}

	/** @return the panel that holds the dialog's content */
	public JPanel getMainPanel()
	{
		return mMainPanel;
	}

	/** Sets the title to the text of the key. */
	public void setTitleKey(String pTitleKey)
	{
		mTitleKey = pTitleKey;
		setTitle(ATextResource.getText(pTitleKey));
	}

	public String getTitleKey()
	{
		return mTitleKey;
	}
}
