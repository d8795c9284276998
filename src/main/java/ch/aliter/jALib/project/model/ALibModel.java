package ch.aliter.jALib.project.model;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandRedo;
import ch.aliter.jALib.commands.ACommandSave;
import ch.aliter.jALib.commands.ACommandUndo;
import ch.aliter.jALib.gui.AMailDialog;
import ch.aliter.jALib.gui.I_MailDialog;
import ch.aliter.jALib.project.control.ALibActionListener;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.dao.ADefaultProjectNode;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;
import ch.aliter.jALib.project.util.ALibProjectKeys;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.utils.ADefaultApplicationFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The model of an application: it owns the open project and the settings, and carries out the
 * user's actions. ALibActionListener, ALibFocusListener, the project tree and the library's
 * commands call its action*, propertyChange* and keyPressedF* hooks, which the application
 * overrides. Where an application leaves opening, saving as or exiting to the library (its hook
 * does not do it itself), performAction does the library's work after the hook.
 */
public abstract class ALibModel implements ALibProjectActionKeys
{
	protected ALibPropertiesDAO	mLibProperties;
	private ADefaultProject		mProject;
	private JFrame				mFrame;
	private boolean				mChanged;
	private int					mCloseCalls;

	private final Deque<ADefaultProjectNode>	mUndoStack	= new ArrayDeque<ADefaultProjectNode>();
	private final Deque<ADefaultProjectNode>	mRedoStack	= new ArrayDeque<ADefaultProjectNode>();
	private final Deque<String>					mUndoNames	= new ArrayDeque<String>();

	public ALibModel()
	{
		ALibGlobals.setModel(this);
	}

	// ------------------------------------------------------------------ state

	public void setProperties(ALibPropertiesDAO pProperties)
	{
		mLibProperties = pProperties;
	}

	public ALibPropertiesDAO getProperties()
	{
		return mLibProperties;
	}

	public void setProject(ADefaultProject pProject)
	{
		mProject = pProject;
		ALibGlobals.setProject(pProject);
	}

	public ADefaultProject getProject()
	{
		// the project tree sets a new or opened project as the global one
		if (ALibGlobals.getProject() instanceof ADefaultProject)
			mProject = (ADefaultProject) ALibGlobals.getProject();
		return mProject;
	}

	public void setFrame(JFrame pFrame)
	{
		mFrame = pFrame;
	}

	public JFrame getFrame()
	{
		return mFrame != null ? mFrame : ALibGlobals.getFrame();
	}

	public boolean isChanged()
	{
		return mChanged;
	}

	public void setChanged(boolean pChanged)
	{
		mChanged = pChanged;
	}

	/** @return the listener that hands the user's actions to this model */
	public ALibActionListener getListener()
	{
		return ALibGlobals.getActionListener();
	}

	private static AProjectTreePanel getTreePanel()
	{
		Object panel = ALibGlobals.getProjectTreePanel();
		return panel instanceof AProjectTreePanel ? (AProjectTreePanel) panel : null;
	}

	// ------------------------------------------------------------------ dispatch

	/**
	 * Carries out one of the library's actions (ALibProjectActionKeys): calls the model's hook and,
	 * where the application's hook leaves the work to the library, does it.
	 */
	public void performAction(int pActionKey, ActionEvent pEvent)
	{
		switch (pActionKey)
		{
			case NEW_PROJECT:
			case CLOSE_PROJECT:			actionNewProject(pEvent); break;
			case OPEN_PROJECT:			doOpenProject(pEvent); break;
			case SAVE_PROJECT:			actionSaveProject(pEvent); break;
			case SAVE_PROJECT_AS:		doSaveProjectAs(pEvent); break;
			case SEND:					actionSendProject(pEvent); break;
			case PRINT:					actionPrint(pEvent); break;
			case PRINT_SETUP:			actionPrintSetup(pEvent); break;
			case PREVIEW:				actionPreview(pEvent); break;
			case PDF:					actionPDF(pEvent); break;
			case REGISTRATION:			actionRegistration(pEvent, getListener()); break;
			case EXIT:					doExit(pEvent); break;
			case PROPERTIES:			actionProperties(pEvent); break;
			case RECOMMEND:				actionRecommend(pEvent); break;
			case HINTS:					actionHints(pEvent); break;
			case UPDATE_PROJECT_DATAS:	doUpdateProjectDatas(pEvent); break;
			case NEW_PROJECT_NODE:		actionNewProjectNode(pEvent); break;
			case DELETE_PROJECT_NODE:	doDeleteProjectNode(pEvent); break;
			case GRAPHIC_EXPORT_CURRENT:	actionGraphicExportCurrent(); break;
			case GRAPHIC_EXPORT_ALL:	actionGraphicExportAll(); break;
			case TERMINOLOGY_CH:		actionTerminology("CH"); break;
			case TERMINOLOGY_DE:		actionTerminology("DE"); break;
			case TERMINOLOGY_GB:		actionTerminology("GB"); break;
			case TERMINOLOGY_AT:		actionTerminology("AT"); break;
			case TERMINOLOGY_IT:		actionTerminology("IT"); break;
			case TERMINOLOGY_FR:		actionTerminology("FR"); break;
			case HELP:
			case DATA_SHEETS:			actionHelp(pEvent); break;
			case FUNCTION_KEYS:			actionFunctionKeys(pEvent); break;
			case ABOUT:					actionAbout(pEvent); break;
			case VERSION_UPGRADE:		actionVersionUpgrade(pEvent); break;
			case UPDATE:				actionUpdate(pEvent); break;
			case PRINT_COMBO:
				Object source = pEvent != null ? pEvent.getSource() : null;
				if (source instanceof JComboBox)
					actionComboPrintOption((String) ((JComboBox<?>) source).getSelectedItem());
				break;
			default:
				break;
		}
	}

	/**
	 * Opens a project: the hook, then, unless the hook loaded one itself, the library's file chooser.
	 */
	public void doOpenProject(ActionEvent pEvent)
	{
		int fileOperations = AProjectTreePanel.getFileOperations();
		actionOpenProject(pEvent);
		if (fileOperations == AProjectTreePanel.getFileOperations())
			openProjectFile(null);
	}

	/**
	 * Opens a project of the history: the hook, then, unless the hook loaded it itself, the library.
	 */
	public void doOpenProjectFromHistory(String pProjectFile)
	{
		int fileOperations = AProjectTreePanel.getFileOperations();
		actionOpenProjectFromHistory(pProjectFile);
		if (fileOperations == AProjectTreePanel.getFileOperations())
			openProjectFile(new File(pProjectFile));
	}

	/**
	 * Project data: the hook, then, unless the hook opened the dialog, the library's dialog.
	 */
	public void doUpdateProjectDatas(ActionEvent pEvent)
	{
		int dialogs = ADefaultProject.getDataDialogs();
		actionUpdateProjectDatas(pEvent);
		if (dialogs == ADefaultProject.getDataDialogs())
			openProjectDataDialog();
	}

	/**
	 * Saves the project under a new name: the hook, then, unless the hook saved it, the library.
	 */
	public void doSaveProjectAs(ActionEvent pEvent)
	{
		int fileOperations = AProjectTreePanel.getFileOperations();
		actionSaveProjectAs(pEvent);
		AProjectTreePanel tree = getTreePanel();
		if (tree == null || fileOperations != AProjectTreePanel.getFileOperations())
			return;
		saveCurrentNode();
		try
		{
			if (tree.saveProjectAs(null))
				projectSaved();
		}
		catch (IOException ex)
		{
			showError(ex);
		}
	}

	/**
	 * Ends the program: the hook, then, unless the hook closed the project itself, the library
	 * closes it (asking to save) and ends the program.
	 */
	public void doExit(ActionEvent pEvent)
	{
		int closeCalls = mCloseCalls;
		actionExit(pEvent);
		if (closeCalls != mCloseCalls || !actionCloseProject(null))
			return;
		Object frame = ALibGlobals.getFrameObject();
		if (frame instanceof ADefaultApplicationFrame)
			((ADefaultApplicationFrame) frame).programExit();
		else
			System.exit(0);
	}

	/**
	 * Deletes the current node: the hook, then the node is taken out of the project tree.
	 */
	public void doDeleteProjectNode(ActionEvent pEvent)
	{
		actionDeleteProjectNode(pEvent);
		AProjectTreePanel tree = getTreePanel();
		Object node = ALibGlobals.getProjectNode();
		if (tree != null && node instanceof ADefaultProjectNode)
			tree.deleteProjectNode((ADefaultProjectNode) node);
	}

	private void openProjectFile(File pFile)
	{
		AProjectTreePanel tree = getTreePanel();
		if (tree == null || mLibProperties == null || !actionCloseProject(null))
			return;
		tree.deleteProjectLocking();
		String extension = getProject() != null ? getProject().getFileExtension() : ALibGlobals.getFileExtension();
		boolean loaded = pFile == null
				? tree.loadProject(mLibProperties.getProgramName(), mLibProperties, extension)
				: tree.loadProject(pFile, mLibProperties.getProgramName(), mLibProperties, extension);
		if (!loaded)
			return;
		setProject(tree.getProject());
		setChanged(false);
		mLibProperties.getProjectHistory().addProject(tree.getProject());
		mLibProperties.saveProperties();
		if (tree.getPositionCount() > 0)
			tree.selectionHome();
		else
			propertyChangeNewNode(new PropertyChangeEvent(tree, ALibProjectKeys.NEW_NODE, null, null));
	}

	private void saveCurrentNode()
	{
		Object node = ALibGlobals.getProjectNode();
		AProjectTreePanel tree = getTreePanel();
		if (tree != null && node instanceof ADefaultProjectNode && ((ADefaultProjectNode) node).isChanged())
		{
			ADefaultProjectNode projectNode = (ADefaultProjectNode) node;
			projectNode.setCalculated(true);
			tree.saveNode(projectNode, true);
			projectNode.setChanged(false);
			setChanged(false);
		}
	}

	/** After the project file is written nothing is left to save. */
	private void projectSaved()
	{
		ADefaultProject project = getTreePanel().getProject();
		project.setProjectChanged(false);
		setChanged(false);
		if (mLibProperties != null)
		{
			mLibProperties.getProjectHistory().addProject(project);
			mLibProperties.saveProperties();
		}
	}

	private void showError(Exception pException)
	{
		pException.printStackTrace();
		JOptionPane.showMessageDialog(getFrame(), pException.getMessage(), ATextResource.getText("MESSAGE_ERROR"),
				JOptionPane.ERROR_MESSAGE);
	}

	// ------------------------------------------------------------------ the library's work

	/**
	 * Closes the open project, see closeProject.
	 *
	 * @return false if the user cancelled
	 */
	public boolean actionCloseProject(ActionEvent pEvent)
	{
		mCloseCalls++;
		return closeProject();
	}

	/**
	 * Closes the open project: if it has changed and the Save command is enabled, asks whether to
	 * save it first.
	 *
	 * @return false if the user cancelled (or saving failed)
	 */
	public boolean closeProject()
	{
		ADefaultProject project = getProject();
		if (project != null && ACommandSave.getMenuItemInstance().isEnabled() && (isChanged() || project.isProjectChanged()))
		{
			int answer = JOptionPane.showConfirmDialog(getFrame(),
					ATextResource.getText("MESSAGE_SAVE_PROJECT") + " " + project, ATextResource.getText("MESSAGE_CLOSE_PROJECT"),
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
				return false;
			if (answer == JOptionPane.YES_OPTION && !actionSaveProject(null))
				return false;
		}
		AProjectTreePanel tree = getTreePanel();
		if (tree != null)
			tree.deleteProjectLocking();
		setChanged(false);
		restartEditing();
		return true;
	}

	/**
	 * Saves the current node into the project tree and the project into its file.
	 *
	 * @return true if the project was written
	 */
	public boolean actionSaveProject(ActionEvent pEvent)
	{
		AProjectTreePanel tree = getTreePanel();
		if (tree == null)
			return false;
		saveCurrentNode();
		try
		{
			if (tree.saveProject())
			{
				projectSaved();
				return true;
			}
		}
		catch (IOException ex)
		{
			showError(ex);
		}
		return false;
	}

	/**
	 * Lets the user choose the page format; it is kept in the settings.
	 */
	public void actionPrintSetup(ActionEvent pEvent)
	{
		if (mLibProperties == null)
			return;
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat current = mLibProperties.getPageFormat();
		PageFormat chosen = job.pageDialog(current);
		if (chosen != current)
		{
			mLibProperties.setPageFormat(chosen);
			mLibProperties.saveProperties();
		}
	}

	/**
	 * Asks how the user wants to register (e-mail, fax or internet) and tells the listener, which
	 * hands it to the propertyChange*Registration hooks.
	 */
	public void actionRegistration(ActionEvent pEvent, PropertyChangeListener pListener)
	{
		String[] options = { ATextResource.getText("REGISTRATION_EMAIL"), ATextResource.getText("REGISTRATION_FAX"),
				ATextResource.getText("REGISTRATION_HTTP") };
		int answer = JOptionPane.showOptionDialog(getFrame(), ATextResource.getText("REGISTRATION_QUESTION"),
				ATextResource.getText("REGISTRATION_TITLE"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, options[0]);
		if (answer < 0 || pListener == null)
			return;
		String[] names = { ALibProjectKeys.EMAIL_REGISTRATION, ALibProjectKeys.FAX_REGISTRATION,
				ALibProjectKeys.HTTP_REGISTRATION };
		pListener.propertyChange(new PropertyChangeEvent(this, names[answer], null, mLibProperties));
	}

	/**
	 * Switches the terminology (country) of the texts and keeps it in the settings.
	 */
	public void actionTerminology(String pTerminology)
	{
		Locale locale = ATextResource.setTextbundle(null, pTerminology);
		if (mLibProperties != null)
		{
			mLibProperties.setTerminology(pTerminology);
			mLibProperties.setLocale(locale);
			mLibProperties.saveProperties();
		}
	}

	/**
	 * Switches the language of the texts and keeps it in the settings.
	 */
	public void actionLanguage(String pLanguage)
	{
		Locale locale = ATextResource.setTextbundle(pLanguage, (String) null);
		if (mLibProperties != null)
		{
			mLibProperties.setLocale(locale);
			mLibProperties.saveProperties();
		}
	}

	/**
	 * The frame's size is set by the application's frame; the library keeps nothing of its own.
	 */
	public void actionScreenSize(int pScreenSize)
	{
		ATrace.write(3, "ALibModel.actionScreenSize(" + pScreenSize + ")");
	}

	/**
	 * Opens the project data dialog.
	 */
	public void actionUpdateProjectDatas(ActionEvent pEvent)
	{
		openProjectDataDialog();
	}

	private void openProjectDataDialog()
	{
		ADefaultProject project = getProject();
		if (project != null && project.openProjectDataDialog())
			setChanged(true);
	}

	// ------------------------------------------------------------------ undo / redo

	/**
	 * Keeps a copy of the current node before an edit, so the edit can be undone.
	 */
	public void postEdit(String pPresentationName)
	{
		ADefaultProjectNode backup = backupOfCurrentNode();
		if (backup == null)
			return;
		mUndoStack.push(backup);
		mUndoNames.push(pPresentationName == null ? "" : pPresentationName);
		mRedoStack.clear();
		updateUndoCommands();
	}

	/**
	 * Forgets all edits.
	 */
	public void restartEditing()
	{
		mUndoStack.clear();
		mUndoNames.clear();
		mRedoStack.clear();
		updateUndoCommands();
	}

	public void undo()
	{
		if (mUndoStack.isEmpty())
			return;
		ADefaultProjectNode current = backupOfCurrentNode();
		ADefaultProjectNode before = mUndoStack.pop();
		mUndoNames.pop();
		if (current != null)
			mRedoStack.push(current);
		restore(before);
	}

	public void redo()
	{
		if (mRedoStack.isEmpty())
			return;
		ADefaultProjectNode current = backupOfCurrentNode();
		ADefaultProjectNode after = mRedoStack.pop();
		if (current != null)
		{
			mUndoStack.push(current);
			mUndoNames.push("");
		}
		restore(after);
	}

	public boolean canUndo()
	{
		return !mUndoStack.isEmpty();
	}

	public boolean canRedo()
	{
		return !mRedoStack.isEmpty();
	}

	private void restore(ADefaultProjectNode pNode)
	{
		ALibGlobals.setProjectNode(pNode);
		restoreAfterUndoOrRedo(pNode);
		pNode.setChanged(true);
		setChanged(true);
		updateUndoCommands();
	}

	private static ADefaultProjectNode backupOfCurrentNode()
	{
		Object node = ALibGlobals.getProjectNode();
		if (!(node instanceof ADefaultProjectNode))
			return null;
		try
		{
			return (ADefaultProjectNode) ((ADefaultProjectNode) node).createBackupForUndoing();
		}
		catch (CloneNotSupportedException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private void updateUndoCommands()
	{
		ACommandUndo.getInstance().setEnabled(canUndo());
		ACommandRedo.getInstance().setEnabled(canRedo());
	}

	/**
	 * Called after undo or redo with the node that is now current.
	 */
	public void restoreAfterUndoOrRedo(ADefaultProjectNode pProjectNode)
	{
	}

	// ------------------------------------------------------------------ hooks of the application

	public void actionNewProject(ActionEvent pEvent)
	{
	}

	public void actionOpenProject(ActionEvent pEvent)
	{
	}

	public void actionOpenProjectFromHistory(String pProjectFile)
	{
	}

	/** Called by the project tree before a project file is read. */
	public void preOpenProject(File pProjectFile)
	{
	}

	public void actionSaveProjectAs(ActionEvent pEvent)
	{
	}

	/**
	 * Sends the project. A mail form handed as the event's source (the JavaFX mail dialog) is sent
	 * by the library on its own thread; the form hears the result (sendSuccessfull/sendAborted).
	 */
	public void actionSendProject(ActionEvent pEvent)
	{
		Object source = pEvent != null ? pEvent.getSource() : null;
		if (source instanceof I_MailDialog)
			new Thread(() -> AMailDialog.sendMail((I_MailDialog) source), "sendMail").start();
	}

	public void actionPrint(ActionEvent pEvent)
	{
	}

	public void actionPreview(ActionEvent pEvent)
	{
	}

	public void actionPDF(ActionEvent pEvent)
	{
	}

	public void actionPrintFavorites(Set<Integer> pPrintOptions)
	{
	}

	public void actionComboPrintOption(String pItem)
	{
	}

	public void actionExit(ActionEvent pEvent)
	{
	}

	public void actionProperties(ActionEvent pEvent)
	{
	}

	public void actionRecommend(ActionEvent pEvent)
	{
	}

	public void actionHints(ActionEvent pEvent)
	{
	}

	public void actionHelp(ActionEvent pEvent)
	{
	}

	public void actionFunctionKeys(ActionEvent pEvent)
	{
	}

	public void actionUpdate(ActionEvent pEvent)
	{
	}

	public void actionAbout(ActionEvent pEvent)
	{
	}

	public void actionVersionUpgrade(ActionEvent pEvent)
	{
	}

	public void actionNewProjectNode(ActionEvent pEvent)
	{
	}

	public void actionDeleteProjectNode(ActionEvent pEvent)
	{
	}

	/** Graphic export (DXF) of the current node. */
	public void actionGraphicExportCurrent()
	{
	}

	/** Graphic export (DXF) of all nodes of the project. */
	public void actionGraphicExportAll()
	{
	}

	/** Takes over the changes of the input fields into the current node. */
	public void validateChanges()
	{
	}

	public void keyPressedF2(KeyEvent pEvent)
	{
	}

	public void keyPressedF3(KeyEvent pEvent)
	{
	}

	public void keyPressedF4(KeyEvent pEvent)
	{
	}

	public void keyPressedF5(KeyEvent pEvent)
	{
	}

	public void propertyChangeNewNode(PropertyChangeEvent pEvent)
	{
	}

	public void propertyChangeSelectNode(PropertyChangeEvent pEvent)
	{
	}

	public void propertyChangeUnselectNode(PropertyChangeEvent pEvent)
	{
	}

	public void propertyChangeDeleteNode(PropertyChangeEvent pEvent)
	{
	}

	public void propertyChangeUpdateNode(PropertyChangeEvent pEvent)
	{
	}

	public void propertyChangeRenameNode(PropertyChangeEvent pEvent)
	{
	}

	public void propertyChangeCopyNode(PropertyChangeEvent pEvent)
	{
	}

	public void propertyChangeSelectAddress(PropertyChangeEvent pEvent)
	{
	}

	/** Double click on the project: its data dialog. */
	public void propertyChangeSelectProject(PropertyChangeEvent pEvent)
	{
		if (pEvent.getNewValue() instanceof ADefaultProject && ((ADefaultProject) pEvent.getNewValue()).openProjectDataDialog())
			setChanged(true);
	}

	public void propertyChangeProperties(PropertyChangeEvent pEvent)
	{
	}

	public void propertyChangeEMailRegistration(PropertyChangeEvent pEvent)
	{
	}

	public void propertyChangeFaxRegistration(PropertyChangeEvent pEvent)
	{
	}

	public void propertyChangeHttpRegistration(PropertyChangeEvent pEvent)
	{
	}
}
