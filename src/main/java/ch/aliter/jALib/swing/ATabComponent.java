package ch.aliter.jALib.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ch.aliter.jALib.ATextResource;

/**
 * Tab header with icon and title (from the text bundle). Its optional expand button gives the
 * tabbed pane the whole room of its parent by hiding the parent's other components, and shows
 * them again on the next click.
 */
public class ATabComponent extends JPanel implements Observer
{
	private static final long serialVersionUID = 1L;

	private final JTabbedPane mTabbedPane;
	private final String mTitleKey;
	private final JLabel mLabel;
	private final JButton mExpandButton = new JButton("\u25A1");
	private boolean mExpanded = false;

	public ATabComponent(JTabbedPane pTabbedPane, String pTitleKey, Icon pIcon)
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		setOpaque(false);
		mTabbedPane = pTabbedPane;
		mTitleKey = pTitleKey;
		mLabel = new JLabel(ATextResource.getText(pTitleKey), pIcon, JLabel.LEFT);
		add(mLabel);
		mExpandButton.setMargin(new Insets(0, 2, 0, 2));
		mExpandButton.setBorderPainted(false);
		mExpandButton.setContentAreaFilled(false);
		mExpandButton.setFocusable(false);
		mExpandButton.addActionListener(e -> setExpanded(!mExpanded));
		mExpandButton.setVisible(false);
		add(mExpandButton);
		ATextResource.addObserver(this);
	}

	public void showExpandButton(boolean pShow)
	{
		mExpandButton.setVisible(pShow);
	}

	/** Hides (true) or shows again (false) the other components beside the tabbed pane. */
	public void setExpanded(boolean pExpanded)
	{
		mExpanded = pExpanded;
		Container parent = mTabbedPane.getParent();
		if(parent == null)
		{
			return;
		}
		for(Component c : parent.getComponents())
		{
			if(c != mTabbedPane)
			{
				c.setVisible(!pExpanded);
			}
		}
		parent.revalidate();
		parent.repaint();
	}

	@Override
	public void update(Observable pObservable, Object pArgument)
	{
		mLabel.setText(ATextResource.getText(mTitleKey));
	}
}
