package ch.aliter.jALib.commands;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

/**
 * Imports a project from a QR-coded PDF: asks for the file, then calls the model's
 * actionNewProject with this class's name as action command; the model reads the file through
 * {@link #getQRCodeFile()}.
 */
public class ACommandImportQRcode extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_IMPORT_QRCODE";

	private static File mQRCodeFile = null;

	public ACommandImportQRcode()
	{
		this(true);
	}

	public ACommandImportQRcode(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "importQRcode" : "importQRcode24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_IMPORT_QRCODE");
	}

	/** @return the PDF chosen by the last import, null before */
	public static File getQRCodeFile()
	{
		return mQRCodeFile;
	}

	@Override
	public void doIt()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("PDF", "pdf"));
		if(ALibGlobals.getProperties() instanceof ALibPropertiesDAO)
		{
			String path = ((ALibPropertiesDAO)ALibGlobals.getProperties()).getImportPath();
			if(path != null)
			{
				chooser.setCurrentDirectory(new File(path));
			}
		}
		if(chooser.showOpenDialog(ALibGlobals.getFrame()) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		mQRCodeFile = chooser.getSelectedFile();
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.performAction(ALibProjectActionKeys.NEW_PROJECT, new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
					ACommandImportQRcode.class.getName()));
		}
	}
}
