/*
 * Swing front end for the download manager: it implements the base class's dialog and progress
 * hooks with a JOptionPane and a shared AWaitDialog. All dialogs use one parent frame, taken from
 * the parameters in download() or created fresh. The wait dialog is created by showWaitDlg when a
 * connection message is requested, otherwise lazily by showProgressBar, and later progress updates
 * go to it.
 */
package ch.mbh.update.download;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.gui.AWaitDialog;
import ch.mbh.update.gui.AskForDownloadDialog;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DownloadManagerSwing extends DownloadManager {


    private Frame mFrame;

    private AWaitDialog waitDialog = null;

    public DownloadManagerSwing(String pInstallDirectory) {
        super(pInstallDirectory);
        System.out.println("DownloadManagerSwing!!");
    }

    @Override
    public boolean download() {

        // The frame must be resolved before start(), since every dialog hook uses it as parent.
        mFrame = mParams.getFrame();
        if (mFrame == null) {
            mFrame = new JFrame();
        }
        start();
        return true;
    }

    @Override
    public void showWaitDlg() {
        // When the parameters disable the connection message, waitDialog stays null until
        // showProgressBar creates it.
        if (mParams.showConnectionMessage()) {
            waitDialog =
                AWaitDialog.showProgressDialog(mFrame, "update.download.title", "update.download.connect");
            waitDialog.setThread(DownloadManagerSwing.this);
        }
    }

    @Override
    public void showProgressBar(int maxDownloadSize) {
        if (waitDialog == null) {
            waitDialog =
                AWaitDialog.showProgressDialog(mFrame, "update.download.title", "update.download.connect");
            waitDialog.setThread(DownloadManagerSwing.this);
        }
        // The maximum is set on every call, including when the dialog already existed.
        waitDialog.setMaxProgressLevel(maxDownloadSize);
    }

    @Override
    public boolean askForDownloadDlg() {

        AskForDownloadDialog askDialog = new AskForDownloadDialog(mFrame);

        // The dialog returns true for download, so this returns false to proceed and true to skip.
        return !askDialog.showDialog(this);
    }

    @Override
    public void showDlg(String msg, String title, int dlgType) {
        // msg is treated as a text-resource key, whereas title is shown unchanged.
        JOptionPane.showMessageDialog(
            mFrame,
            ATextResource.getText(msg),
            title,
            dlgType);
    }

    @Override
    public void showProgressLevel(int progress, String msg) {
        // Precondition: showWaitDlg (with the message enabled) or showProgressBar must have run
        // first, so that waitDialog exists.
        waitDialog.showProgressLevel(progress, msg);
    }
}
