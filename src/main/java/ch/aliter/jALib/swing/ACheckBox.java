package ch.aliter.jALib.swing;

import javax.swing.JCheckBox;

/** Check box carrying a numeric action command that the action listeners dispatch on. */
public class ACheckBox extends JCheckBox
{
	private static final long serialVersionUID = 1L;

	private int mActionCommandId = 0;

	public ACheckBox()
	{
		super();
	}

	/** Sets the id; the action command becomes its decimal text. */
	public void setActionCommandId(int pId)
	{
		mActionCommandId = pId;
		setActionCommand(String.valueOf(pId));
	}

	public int getActionCommandId()
	{
		return mActionCommandId;
	}
}
