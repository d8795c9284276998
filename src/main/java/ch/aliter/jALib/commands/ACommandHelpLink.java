package ch.aliter.jALib.commands;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

import javax.swing.JOptionPane;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

/**
 * Opens a help document of the program's {@code doc} folder (under the home directory) at a
 * named place. Without a document the program's help document (text key ALIB_HELP_DOCUMENT)
 * is taken.
 */
public class ACommandHelpLink extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_HELP_LINK";
	private static final String HELP_DOCUMENT_KEY = "ALIB_HELP_DOCUMENT";

	private final String mDocument;
	private final String mLink;

	/**
	 * @param pDocument file name of the document in the doc folder, null for the program's help
	 * @param pLink the named place in the document
	 */
	public ACommandHelpLink(String pDocument, String pLink)
	{
		super(ATextResource.getText(NAME_KEY), "help");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_HELP_LINK");
		mDocument = pDocument;
		mLink = pLink;
	}

	@Override
	public void doIt()
	{
		showHelp(mDocument, mLink);
	}

	/** @return the location of the document with the link as fragment */
	public static URI getHelpURI(String pDocument, String pLink)
	{
		String document = pDocument != null ? pDocument : ATextResource.getText(HELP_DOCUMENT_KEY);
		String home = ".";
		if(ALibGlobals.getProperties() instanceof ALibPropertiesDAO)
		{
			home = ((ALibPropertiesDAO)ALibGlobals.getProperties()).getHomeDir();
		}
		URI uri = new File(new File(home, "doc"), document).toURI();
		if(pLink == null)
		{
			return uri;
		}
		String fragment = document.toLowerCase().endsWith(".pdf") ? "nameddest=" + pLink : pLink;
		return URI.create(uri.toString() + "#" + fragment);
	}

	/** Opens the document at the link in the desktop's viewer; a failure is reported. */
	public static void showHelp(String pDocument, String pLink)
	{
		URI uri = getHelpURI(pDocument, pLink);
		try
		{
			File file = new File(URI.create(uri.toString().replaceFirst("#.*", "")));
			if(!file.exists())
			{
				throw new java.io.FileNotFoundException(uri.getPath());
			}
			if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(uri);
			}
			else
			{
				// a desktop that cannot browse opens the file as the data-sheet items do (at its start)
				Desktop.getDesktop().open(file);
			}
		}
		catch(Exception ex)
		{
			ATrace.write(2, "ACommandHelpLink: " + ex);
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ATextResource.getText("ERROR_HELP_NOT_FOUND")
					+ "\n" + uri.getPath(), ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
