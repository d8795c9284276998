package ch.aliter.jALib.gui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import ch.aliter.jALib.ATextResource;

/**
 * Modeless dialog showing the progress of a long work in another thread; its cancel button
 * interrupts that thread. One dialog is shown at a time.
 */
public class AWaitDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private static AWaitDialog mDialog = null;

	private final JLabel mMessage = new JLabel();
	private final JProgressBar mProgress = new JProgressBar();
	private transient Thread mThread = null;

	private AWaitDialog(Frame pOwner, String pTitleKey, String pMessageKey)
	{
		super(pOwner, ATextResource.getText(pTitleKey), false);
		mMessage.setText(ATextResource.getText(pMessageKey));
		mProgress.setIndeterminate(true);
		JButton cancel = new JButton(ATextResource.getText("BUTTON_CANCEL"));
		cancel.addActionListener(e ->
		{
			if(mThread != null)
			{
				mThread.interrupt();
			}
			dispose();
		});
		getContentPane().setLayout(new BorderLayout(8, 8));
		((javax.swing.JComponent)getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(mMessage, BorderLayout.NORTH);
		getContentPane().add(mProgress, BorderLayout.CENTER);
		getContentPane().add(cancel, BorderLayout.SOUTH);
		setSize(360, 130);
		setLocationRelativeTo(pOwner);
	}

	/** Shows the dialog (closing one shown before) and returns it. */
	public static AWaitDialog showProgressDialog(Frame pOwner, String pTitleKey, String pMessageKey)
	{
		closeDialog();
		final AWaitDialog dialog = new AWaitDialog(pOwner, pTitleKey, pMessageKey);
		mDialog = dialog;
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		return dialog;
	}

	/** Closes the dialog shown; callable from any thread. */
	public static void closeDialog()
	{
		final AWaitDialog dialog = mDialog;
		mDialog = null;
		if(dialog != null)
		{
			SwingUtilities.invokeLater(dialog::dispose);
		}
	}

	/** @param pThread the thread that the cancel button interrupts */
	public void setThread(Thread pThread)
	{
		mThread = pThread;
	}

	public void setMaxProgressLevel(int pMax)
	{
		SwingUtilities.invokeLater(() ->
		{
			mProgress.setIndeterminate(false);
			mProgress.setMaximum(pMax);
		});
	}

	/** @param pValue progress so far; @param pText text shown above the bar (null: unchanged) */
	public void showProgressLevel(int pValue, String pText)
	{
		SwingUtilities.invokeLater(() ->
		{
			mProgress.setValue(pValue);
			if(pText != null)
			{
				mMessage.setText(pText);
			}
		});
	}
}
