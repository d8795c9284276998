package ch.aliter.jALib.project.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The left column of an application window: the project tree, below it the panel of the current
 * position and an additional panel of the application. A toggle button switches the position
 * panel between its expanded and its compressed form.
 */
public class AProjectAndPositionPanel extends JPanel
{
	private static final long	serialVersionUID	= 1L;

	private final I_PositionPanel	mPositionPanel;
	private final JPanel			mPositionHolder	= new JPanel(new BorderLayout());
	private final JToggleButton		mCompressButton	= new JToggleButton();

	public AProjectAndPositionPanel(AProjectTreePanel pProjectTreePanel, JPanel pAdditionalPanel, I_PositionPanel pPositionPanel,
			ALibPropertiesDAO pProperties)
	{
		super(new BorderLayout(0, 4));
		mPositionPanel = pPositionPanel;
		if (pProperties != null)
			pPositionPanel.addAccessKeyDependingComponents(pProperties.getAccessKey());
		mCompressButton.setText(ATextResource.getText("PROJECT_PANEL_COMPRESS"));
		mCompressButton.addActionListener(e -> showPositionPanel(mCompressButton.isSelected()));
		JPanel south = new JPanel(new BorderLayout(0, 4));
		south.add(mCompressButton, BorderLayout.NORTH);
		south.add(mPositionHolder, BorderLayout.CENTER);
		if (pAdditionalPanel != null)
			south.add(pAdditionalPanel, BorderLayout.SOUTH);
		add(pProjectTreePanel, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
		showPositionPanel(false);
	}

	/**
	 * Shows the position panel compressed (true) or expanded.
	 */
	public void showPositionPanel(boolean pCompressed)
	{
		Component panel = pCompressed ? mPositionPanel.getCompressedPanel() : mPositionPanel.getExpandedPanel();
		mPositionHolder.removeAll();
		mPositionHolder.add(panel, BorderLayout.CENTER);
		mCompressButton.setSelected(pCompressed);
		revalidate();
		repaint();
	}
}
