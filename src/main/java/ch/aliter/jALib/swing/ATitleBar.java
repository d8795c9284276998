package ch.aliter.jALib.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

/**
 * Title bar of undecorated windows and of panels: icon and title (from the text bundle) on the
 * left, command buttons (e.g. close) on the right, painted in a gradient of its background.
 */
public class ATitleBar extends JPanel implements Observer
{
	private static final long serialVersionUID = 1L;

	private final JLabel mTitle = new JLabel();
	private final JPanel mCommands = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
	private String mTitleKey = null;

	public ATitleBar()
	{
		super(new BorderLayout());
		mTitle.setFont(mTitle.getFont().deriveFont(Font.BOLD));
		mTitle.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		mCommands.setOpaque(false);
		add(mTitle, BorderLayout.CENTER);
		add(mCommands, BorderLayout.EAST);
		ATextResource.addObserver(this);
	}

	public ATitleBar(String pTitleKey)
	{
		this();
		setTitleKey(pTitleKey);
	}

	public void setTitleKey(String pTitleKey)
	{
		mTitleKey = pTitleKey;
		mTitle.setText(pTitleKey == null ? null : ATextResource.getText(pTitleKey));
	}

	public void setIcon(Icon pIcon)
	{
		mTitle.setIcon(pIcon);
	}

	/** Adds a small button on the right that runs the command. */
	public void addCommand(ACommand pCommand)
	{
		JButton button = new JButton(pCommand);
		if(button.getIcon() != null)
		{
			button.setHideActionText(true);
		}
		button.setMargin(new Insets(0, 2, 0, 2));
		button.setFocusable(false);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		mCommands.add(button);
	}

	/** true: the title is written in white, for dark backgrounds. */
	public void paintTitleInverse(boolean pInverse)
	{
		mTitle.setForeground(pInverse ? Color.white : Color.black);
	}

	@Override
	protected void paintComponent(Graphics pGraphics)
	{
		Graphics2D g2 = (Graphics2D)pGraphics.create();
		Color color = getBackground();
		g2.setPaint(new GradientPaint(0, 0, color, getWidth(), 0, color.brighter()));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}

	@Override
	public void update(Observable pObservable, Object pArgument)
	{
		setTitleKey(mTitleKey);
	}
}
