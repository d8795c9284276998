package ch.aliter.jALib.gui;

import java.io.File;
import java.util.Observer;
import java.util.Vector;

/**
 * A mail form (Swing or JavaFX): what {@link AMailDialog#sendMail(I_MailDialog)} reads to send the
 * mail and the answers it gives back. It observes the texts (language changes).
 */
public interface I_MailDialog extends Observer
{
	String getMailFrom();

	String getMailTo();

	String getMailSubject();

	String getMailMessage();

	/** @return the SMTP server ("host" or "host:port") from the settings, null if the form has none */
	String getSMTPServer();

	Vector<File> getAttachedFiles();

	/** The mail is sent. May be called from another thread. */
	void sendSuccessfull();

	/** Sending failed. May be called from another thread. */
	void sendAborted(String pErrorMessage);
}
