/*
 * Backs an FXML mail dialog: the caller fills in recipient, sender, subject and attachments
 * through setMailValues, reads the edited values back through the getters, and sets the Runnable
 * that does the sending. Send starts that Runnable on a new thread and hides the window at once,
 * so the outcome arrives later through sendSuccessfull or sendAborted, which queue their alerts on
 * the FX thread. Labels come from ATextResource and are refreshed whenever it notifies this
 * observer.
 */
package ch.mbh.mbhfx.application.views;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.gui.I_MailDialog;

import java.io.File;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.util.Callback;

public class MailDialogController implements I_MailDialog, Observer
{
	@FXML private Label			mailToLabel;
	@FXML private Label			mailFromLabel;
	@FXML private Label			mailSubjectLabel;
	@FXML private Label			mailAttachementLabel;
	@FXML private TextField		mailToField;
	@FXML private TextField		mailFromField;
	@FXML private TextField		mailSubjectField;
	@FXML private ListView<File> mailAttachementList;
	@FXML private TextArea		mailCommentArea;
	@FXML private Button		buttonSend;
	@FXML private Button		buttonCancel;

	/**
	 * Null until setRunnable is called; Send then only closes the window.
	 */
	private Runnable			mMailCommand = null;
	/**
	 * The vector handed to setMailValues, kept and refilled by getAttachedFiles.
	 */
	private Vector<File>		mAttachementList = null;

	@FXML
	private void initialize()
	{
		textInit();
		ATextResource.addObserver(this);

		// Cells show only the file name, not the full path; empty cells get empty text so a reused
		// cell keeps no old name.
		mailAttachementList.setCellFactory(new Callback<ListView<File>, ListCell<File>>()
		{
			@Override
			public ListCell<File> call(ListView<File> param)
			{
				return new ListCell<File>()
				{
					@Override
					protected void updateItem(File item, boolean empty)
					{
						super.updateItem(item, empty);
						if (item != null)
						{
							setText(item.getName());
						} else
						{
							setText("");
						}
					}
				};
			}
		});
	}

	/**
	 * Re-run on every text resource change, so switching the language relabels an open dialog.
	 */
	private void textInit()
	{
		mailToLabel.setText(ATextResource.getText("LABEL_MAIL_TO"));
		mailFromLabel.setText(ATextResource.getText("LABEL_MAIL_FROM"));
		mailSubjectLabel.setText(ATextResource.getText("LABEL_MAIL_SUBJECT"));
		mailAttachementLabel.setText(ATextResource.getText("LABEL_MAIL_ATTACH"));
		buttonSend.setText(ATextResource.getText("BUTTON_SEND"));
		buttonCancel.setText(ATextResource.getText("BUTTON_CANCEL"));
	}
	
	@FXML
	private void handleButtonSend()
	{
		if (mMailCommand != null)
		{
			// The command runs off the FX thread so the dialog does not block; the window is
			// hidden whether or not a command was set.
			Thread mail = new Thread(mMailCommand);
			mail.start();
		}
		// Any injected control leads to the window; the To label is used here.
		mailToLabel.getScene().getWindow().hide();
	}

	public void setRunnable(Runnable pMailCommand)
	{
		mMailCommand = pMailCommand;
	}
	
	@FXML
	private void handleButtonCancel()
	{
		mailToLabel.getScene().getWindow().hide();
	}

	public void setMailValues(String pMailTo, String pMailFrom, String pMailSubject, Vector<File> pAttachementList)
	{
		mailToField.setText(pMailTo);
		mailFromField.setText(pMailFrom);
		mailSubjectField.setText(pMailSubject);
		mAttachementList = pAttachementList;
		// A null or empty vector clears the ListView items rather than giving it an empty list.
		if (pAttachementList != null && !pAttachementList.isEmpty())
		{
			ObservableList<File> list = FXCollections.observableArrayList(pAttachementList);
			mailAttachementList.setItems(list);
		} else
		{
			mailAttachementList.setItems(null);
		}
	}

	@Override
	public void update(Observable o, Object arg)
	{
		textInit();
	}

	/**
	 * Disabling as well as making it read-only also greys the field out.
	 */
	public void setMailFromEditable(boolean pEditable)
	{
		mailFromField.setEditable(pEditable);
		mailFromField.setDisable(!pEditable);
	}

	public void setMailToEditable(boolean pEditable)
	{
		mailToField.setEditable(pEditable);
		mailToField.setDisable(!pEditable);
	}

	public String getMailFrom()
	{
		return mailFromField.getText();
	}

	public String getMailTo()
	{
		return mailToField.getText();
	}

	public String getMailSubject()
	{
		return mailSubjectField.getText();
	}

	public String getMailMessage()
	{
		return mailCommentArea.getText();
	}

	public void setMailMessage(String pMessage)
	{
		mailCommentArea.setText(pMessage);
	}

	/**
	 * Always null; this dialog supplies no server.
	 */
	public String getSMTPServer()
	{
		return null;
	}

	/**
	 * Copies the shown items into the stored vector, clearing and refilling the one passed to
	 * setMailValues, so the caller's vector is changed. With no items it returns the stored vector
	 * untouched, which may be null or empty.
	 */
	public Vector<File> getAttachedFiles()
	{
		ObservableList<File> list = mailAttachementList.getItems();
		if (list != null && !list.isEmpty())
		{
			if (mAttachementList == null)
			{
				mAttachementList = new Vector<File>(2);
			} else
			{
				mAttachementList.clear();
			}
			for (File file : list)
			{
				mAttachementList.add(file);
			}
		}
		return mAttachementList;
	}

	public void sendSuccessfull()
	{
		// Queued on the FX thread so this can be called from the thread that runs the mail
		// command.
		Platform.runLater(new Runnable()
		{
			public void run()
			{
				Alert alert = new Alert(Alert.AlertType.INFORMATION);
				alert.setTitle(ATextResource.getText("MESSAGE_TITLE"));
				alert.setHeaderText(null);
				alert.setContentText(ATextResource.getText("MESSAGE_EMAIL_SUCCESSFULL"));
				alert.showAndWait();
			}
		});
	}

	public void sendAborted(String pErrorMessage)
	{
		Platform.runLater(new Runnable()
		{
			public void run()
			{
				Alert alert = new Alert(Alert.AlertType.ERROR);
				alert.setTitle(ATextResource.getText("ERROR_TITLE"));
				// The raw error text goes into the header; the body is the translated generic
				// message.
				alert.setHeaderText("Error: " + pErrorMessage);
				alert.setContentText(ATextResource.getText("ERROR_EMAIL"));
				alert.showAndWait();
			}
		});
	}


}
