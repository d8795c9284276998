package ch.aliter.jALib.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JComboBox;

import ch.aliter.jALib.commands.ACommandHelpLink;

/**
 * Combo box carrying a numeric action command; with a help document, F1 opens the document at
 * the box's help key.
 */
public class AComboBox<E> extends JComboBox<E>
{
	private static final long serialVersionUID = 1L;

	private int mActionCommandId = 0;

	public AComboBox()
	{
		super();
	}

	public AComboBox(E[] pItems)
	{
		super(pItems);
	}

	public AComboBox(Vector<E> pItems)
	{
		super(pItems);
	}

	public AComboBox(Vector<E> pItems, String pHelpDocument, String pHelpKey)
	{
		super(pItems);
		addHelp(pHelpDocument, pHelpKey);
	}

	public AComboBox(String pHelpDocument, String pHelpKey)
	{
		super();
		addHelp(pHelpDocument, pHelpKey);
	}

	private void addHelp(final String pHelpDocument, final String pHelpKey)
	{
		setName(pHelpKey);
		addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent pEvent)
			{
				if(pEvent.getKeyCode() == KeyEvent.VK_F1)
				{
					ACommandHelpLink.showHelp(pHelpDocument, pHelpKey);
				}
			}
		});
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

	public void setFocusTraversable(boolean pFocusTraversable)
	{
		setFocusable(pFocusTraversable);
	}
}
