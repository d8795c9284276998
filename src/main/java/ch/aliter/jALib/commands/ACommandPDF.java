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
 * Writes the current document as PDF: hands the work to the model's actionPDF. A model that reads
 * the target file from this command (the event's source) is asked for it by getSelectedFile, which
 * lets the user choose it in the export folder on its first call within the action; a model that
 * asks for the file itself shows its own chooser only.
 */
public class ACommandPDF extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_PDF";
	private static final String EXTENSION = ".pdf";

	private File mSelectedFile = null;
	private boolean mAsked = false;

	public ACommandPDF()
	{
		super(ATextResource.getText(NAME_KEY), "pdf24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_PDF");
	}

	/** @return the target file; within the action the user chooses it on the first call (null: cancelled) */
	public File getSelectedFile()
	{
		if(mSelectedFile == null && !mAsked)
		{
			mAsked = true;
			mSelectedFile = chooseFile();
		}
		return mSelectedFile;
	}

	public void setSelectedFile(File pFile)
	{
		mSelectedFile = pFile;
	}

	@Override
	public void doIt()
	{
		if(ALibGlobals.getProject() == null)
		{
			return;
		}
		mSelectedFile = null;
		mAsked = false;
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.performAction(ALibProjectActionKeys.PDF, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACommandPDF.class.getName()));
		}
		mAsked = true;
	}

	/** Lets the user choose the PDF file in the export folder, proposed: the project's name. */
	private File chooseFile()
	{
		Object project = ALibGlobals.getProject();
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
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), String.valueOf(project) + EXTENSION));
		if(chooser.showSaveDialog(ALibGlobals.getFrame()) != JFileChooser.APPROVE_OPTION)
		{
			return null;
		}
		File file = chooser.getSelectedFile();
		String name = file.getName();
		if(!name.endsWith(EXTENSION))
		{
			name += EXTENSION;
		}
		return new File(file.getParentFile(), AUtil.replaceForbiddenChars(name));
	}
}
