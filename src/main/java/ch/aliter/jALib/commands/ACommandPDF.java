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
import ch.aliter.jALib.utils.AUtil;

/**
 * Writes the current document as PDF: asks for the target file in the export folder, then hands
 * the work to the model's actionPDF, which reads the file from this command (the event's source).
 */
public class ACommandPDF extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_PDF";
	private static final String EXTENSION = ".pdf";

	private File mSelectedFile = null;

	public ACommandPDF()
	{
		super(ATextResource.getText(NAME_KEY), "pdf24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_PDF");
	}

	public File getSelectedFile()
	{
		return mSelectedFile;
	}

	public void setSelectedFile(File pFile)
	{
		mSelectedFile = pFile;
	}

	@Override
	public void doIt()
	{
		Object project = ALibGlobals.getProject();
		if(project == null)
		{
			return;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(ATextResource.getText("DIALOG_TITLE_OPEN_PATH"));
		chooser.setFileFilter(new FileNameExtensionFilter("PDF", "pdf"));
		if(ALibGlobals.getProperties() instanceof ALibPropertiesDAO)
		{
			String path = ((ALibPropertiesDAO)ALibGlobals.getProperties()).getExportPath();
			if(path != null)
			{
				chooser.setCurrentDirectory(new File(path));
			}
		}
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), project.toString() + EXTENSION));
		if(chooser.showSaveDialog(ALibGlobals.getFrame()) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File file = chooser.getSelectedFile();
		String name = file.getName();
		if(!name.endsWith(EXTENSION))
		{
			name += EXTENSION;
		}
		setSelectedFile(new File(file.getParentFile(), AUtil.replaceForbiddenChars(name)));
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.performAction(ALibProjectActionKeys.PDF, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACommandPDF.class.getName()));
		}
	}
}
