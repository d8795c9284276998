package ch.aliter.jALib.commands;

import java.awt.Desktop;
import java.io.File;

import javax.swing.JOptionPane;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

/**
 * Opens a PDF document in the desktop's viewer. The document's file name is the text of a key
 * (so it can differ per language and module), the folder is given.
 */
public class ACommandOpenPdfDocument extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_OPEN_PDF_DOCUMENT";

	private String mDocumentNameKey = null;
	private String mPath = null;

	public ACommandOpenPdfDocument()
	{
		super(ATextResource.getText(NAME_KEY), "pdf");
		setNameKey(NAME_KEY);
	}

	/**
	 * @param pDocumentNameKey text key of the file name
	 * @param pPath folder of the document (ending with a separator)
	 */
	public void setDocumentInfo(String pDocumentNameKey, String pPath)
	{
		mDocumentNameKey = pDocumentNameKey;
		mPath = pPath;
	}

	/** @return the document file, null before setDocumentInfo */
	public File getDocument()
	{
		return mDocumentNameKey == null ? null : new File(mPath, ATextResource.getText(mDocumentNameKey));
	}

	/** Name from the bundle; the tool tip names the document file. */
	@Override
	public void textInit()
	{
		super.textInit();
		if(mDocumentNameKey != null)
		{
			putValue(SHORT_DESCRIPTION, ATextResource.getText(mDocumentNameKey));
		}
	}

	@Override
	public void doIt()
	{
		File document = getDocument();
		if(document == null)
		{
			return;
		}
		try
		{
			Desktop.getDesktop().open(document);
		}
		catch(Exception ex)
		{
			ATrace.write(2, "ACommandOpenPdfDocument: " + ex);
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ATextResource.getText("ERROR_DOCUMENT_NOT_FOUND")
					+ "\n" + document.getPath(), ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
