/* Stands in for the apstex IFC toolbox (not served by any registry): the application controller (main frame, dialogs,
 * progress and model clearing, told to its listeners).
 */
package com.apstex.gui.core.controller;

import java.awt.Frame;
import java.io.File;
import java.io.FilePermission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class ApplicationController
{
	private final List<ApplicationControllerListener> mListeners = new CopyOnWriteArrayList<ApplicationControllerListener>();
	private Frame mMainFrame;

	public void setMainFrame(Frame pMainFrame)
	{
		mMainFrame = pMainFrame;
	}

	public void addListener(ApplicationControllerListener pListener)
	{
		mListeners.add(pListener);
	}

	/** @return whether the program may not write files (a security manager forbids it) */
	@SuppressWarnings("removal")
	public boolean isRestrictedAccessMode()
	{
		SecurityManager securityManager = System.getSecurityManager();
		if (securityManager == null)
			return false;
		try
		{
			securityManager.checkPermission(new FilePermission("<<ALL FILES>>", "write"));
			return false;
		}
		catch (SecurityException e)
		{
			return true;
		}
	}

	/**
	 * @return the file chosen in a save dialog offering the filters (the first is preselected); a name
	 *         typed without extension gets the first extension the chosen filter accepts
	 */
	public File openSaveFileDialog(File pDirectory, List<FileFilter> pFilters)
	{
		JFileChooser chooser = new JFileChooser(pDirectory);
		for (FileFilter filter : pFilters)
			chooser.addChoosableFileFilter(filter);
		if (!pFilters.isEmpty())
			chooser.setFileFilter(pFilters.get(0));
		if (chooser.showSaveDialog(mMainFrame) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		if (!chooser.getFileFilter().accept(file))
		{
			String description = chooser.getFileFilter().getDescription();
			int dot = description.indexOf("*.");
			if (dot >= 0)
				file = new File(file.getPath() + description.substring(dot + 1).replaceAll("[^.a-zA-Z0-9].*", ""));
		}
		return file;
	}

	public void showErrorMessage(String pMessage, Throwable pCause)
	{
		JOptionPane.showMessageDialog(mMainFrame, pMessage + (pCause != null ? "\n" + pCause : ""), "Error", JOptionPane.ERROR_MESSAGE);
	}

	public void updateProgressBar(int pProgress, String pMessage)
	{
		for (ApplicationControllerListener listener : mListeners)
			listener.progressBarUpdated(pProgress, pMessage);
	}

	/** Tells the listeners that the loaded models are about to be removed. */
	public void fireWillClearModels()
	{
		for (ApplicationControllerListener listener : mListeners)
			listener.willClearModels();
	}
}
