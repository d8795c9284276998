package ch.aliter.jALib.gui;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ch.aliter.jALib.ATextResource;

/** About box: program image, name and versions, maker, licence state. */
public class ALibAboutBox
{
	private ALibAboutBox()
	{
	}

	/**
	 * @param pDatabaseVersion version of the program's database, null if it has none
	 * @param pLibraryVersion version of the library part, null to leave out
	 * @param pExpiryDate end of the licence
	 * @param pRegistered false: the copy is shown as demo version
	 */
	public static void openDialog(Frame pFrame, BufferedImage pImage, String pProgramName, String pProgramVersion,
			String pDatabaseVersion, String pLibraryVersion, String pDeveloper, String pHomepage, String pExpiryDate,
			boolean pRegistered)
	{
		JPanel panel = new JPanel(new GridLayout(0, 2, 8, 2));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
		addRow(panel, "ABOUT_PROGRAM", pProgramName);
		addRow(panel, "ABOUT_VERSION", pProgramVersion);
		addRow(panel, "ABOUT_DATABASE_VERSION", pDatabaseVersion);
		addRow(panel, "ABOUT_LIBRARY_VERSION", pLibraryVersion);
		addRow(panel, "ABOUT_DEVELOPER", pDeveloper);
		addRow(panel, "ABOUT_HOMEPAGE", pHomepage);
		addRow(panel, "ABOUT_LICENCE", ATextResource.getText(pRegistered ? "ABOUT_REGISTERED" : "ABOUT_DEMO"));
		if(pRegistered)
		{
			addRow(panel, "ABOUT_EXPIRY_DATE", pExpiryDate);
		}
		JPanel content = new JPanel(new java.awt.BorderLayout());
		if(pImage != null)
		{
			content.add(new JLabel(new ImageIcon(pImage)), java.awt.BorderLayout.NORTH);
		}
		content.add(panel, java.awt.BorderLayout.CENTER);
		JOptionPane.showMessageDialog(pFrame, content, ATextResource.getText("ABOUT_TITLE") + " " + pProgramName,
				JOptionPane.PLAIN_MESSAGE);
	}

	private static void addRow(JPanel pPanel, String pLabelKey, String pValue)
	{
		if(pValue != null)
		{
			pPanel.add(new JLabel(ATextResource.getText(pLabelKey)));
			pPanel.add(new JLabel(pValue));
		}
	}
}
