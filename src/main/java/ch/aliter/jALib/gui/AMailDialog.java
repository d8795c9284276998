package ch.aliter.jALib.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Observable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

/**
 * Mail form of the Swing programs, and the SMTP sender of all mail forms ({@link #sendMail}).
 * The SMTP server comes from the settings through the caller ("host" or "host:port").
 */
public class AMailDialog extends JDialog implements I_MailDialog
{
	private static final long serialVersionUID = 1L;

	private static final int SMTP_PORT = 25;

	private final String mSMTPServer;
	private final JTextField mTo = new JTextField(30);
	private final JTextField mFrom = new JTextField(30);
	private final JTextField mSubject = new JTextField(30);
	private final JTextArea mMessage = new JTextArea(10, 40);
	private final Vector<File> mAttachments;
	private final JLabel[] mLabels = {new JLabel(), new JLabel(), new JLabel()};
	private final JButton mSend = new JButton();
	private final JButton mCancel = new JButton();
	private final JLabel mRemark = new JLabel();
	private final String mRemarkText;

	private AMailDialog(Frame pFrame, String pSMTPServer, String pTo, String pFrom, String pSubject, String pText,
			String pRemark, Vector<File> pAttachments)
	{
		super(pFrame, true);
		mSMTPServer = pSMTPServer;
		mAttachments = pAttachments != null ? pAttachments : new Vector<File>();
		mRemarkText = pRemark;
		mTo.setText(pTo);
		mFrom.setText(pFrom);
		mSubject.setText(pSubject);
		mMessage.setText(pText);
		mMessage.setLineWrap(true);
		mMessage.setWrapStyleWord(true);
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 2));
		JTextField[] inputs = {mTo, mFrom, mSubject};
		for(int i = 0; i < inputs.length; i++)
		{
			fields.add(mLabels[i]);
			fields.add(inputs[i]);
		}
		JPanel north = new JPanel(new BorderLayout());
		north.add(mRemark, BorderLayout.NORTH);
		north.add(fields, BorderLayout.CENTER);
		JPanel center = new JPanel(new BorderLayout(4, 4));
		center.add(new JScrollPane(mMessage), BorderLayout.CENTER);
		if(!mAttachments.isEmpty())
		{
			center.add(new JScrollPane(new JList<File>(mAttachments)), BorderLayout.SOUTH);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(mSend);
		buttons.add(mCancel);
		mSend.addActionListener(e -> send());
		mCancel.addActionListener(e -> dispose());
		JPanel content = new JPanel(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(north, BorderLayout.NORTH);
		content.add(center, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		textInit();
		pack();
		setLocationRelativeTo(pFrame);
	}

	private void textInit()
	{
		setTitle(ATextResource.getText("MAIL_DIALOG_TITLE"));
		mLabels[0].setText(ATextResource.getText("MAIL_TO"));
		mLabels[1].setText(ATextResource.getText("MAIL_FROM"));
		mLabels[2].setText(ATextResource.getText("MAIL_SUBJECT"));
		mSend.setText(ATextResource.getText("MAIL_SEND"));
		mCancel.setText(ATextResource.getText("BUTTON_CANCEL"));
		mRemark.setText(mRemarkText);
	}

	public static void openMailDialog(Frame pFrame, String pSMTPServer, String pTo, String pFrom, String pSubject,
			String pText, String pRemark)
	{
		openMailDialog(pFrame, pSMTPServer, pTo, pFrom, pSubject, pText, pRemark, null);
	}

	/** Shows the mail form; the user sends the mail from it. */
	public static void openMailDialog(Frame pFrame, String pSMTPServer, String pTo, String pFrom, String pSubject,
			String pText, String pRemark, Vector<File> pAttachments)
	{
		new AMailDialog(pFrame, pSMTPServer, pTo, pFrom, pSubject, pText, pRemark, pAttachments).setVisible(true);
	}

	private void send()
	{
		mSend.setEnabled(false);
		new Thread(() -> sendMail(this), "AMailDialog").start();
	}

	/**
	 * Sends the mail of the form by SMTP (in the calling thread) and tells the form the result.
	 * A form without SMTP server takes the one of the settings (first vendor address).
	 */
	public static void sendMail(I_MailDialog pDialog)
	{
		String server = pDialog.getSMTPServer();
		if((server == null || server.trim().isEmpty()) && ALibGlobals.getProperties() instanceof ALibPropertiesDAO)
		{
			AAddress vendor = ((ALibPropertiesDAO)ALibGlobals.getProperties()).getFirstVendorAddress();
			server = vendor != null ? vendor.getSMTPServer() : null;
		}
		try
		{
			send(server, pDialog.getMailFrom(), pDialog.getMailTo(), pDialog.getMailSubject(),
					pDialog.getMailMessage(), pDialog.getAttachedFiles());
			pDialog.sendSuccessfull();
		}
		catch(Exception ex)
		{
			pDialog.sendAborted(ex.getMessage());
		}
	}

	/**
	 * Sends a plain-text mail with attachments (MIME multipart, base64) to the SMTP server.
	 * @param pSMTPServer "host" or "host:port"
	 * @param pTo one or more addresses, separated by comma or semicolon
	 */
	public static void send(String pSMTPServer, String pFrom, String pTo, String pSubject, String pText,
			Vector<File> pAttachments) throws IOException
	{
		if(pSMTPServer == null || pSMTPServer.trim().isEmpty())
		{
			throw new IOException(ATextResource.getText("ERROR_NO_SMTP_SERVER"));
		}
		String[] hostPort = pSMTPServer.trim().split(":");
		int port = hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : SMTP_PORT;
		try(Socket socket = new Socket(hostPort[0], port))
		{
			socket.setSoTimeout(30000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
					StandardCharsets.US_ASCII));
			OutputStream out = socket.getOutputStream();
			expect(in, 220);
			command(out, in, "HELO " + InetAddress.getLocalHost().getHostName(), 250);
			command(out, in, "MAIL FROM:<" + pFrom.trim() + ">", 250);
			for(String to : pTo.split("[,;]"))
			{
				if(!to.trim().isEmpty())
				{
					command(out, in, "RCPT TO:<" + to.trim() + ">", 250);
				}
			}
			command(out, in, "DATA", 354);
			String boundary = "=_aLib_" + System.currentTimeMillis();
			StringBuilder message = new StringBuilder();
			message.append("From: ").append(pFrom).append("\r\nTo: ").append(pTo).append("\r\nSubject: =?UTF-8?B?")
					.append(Base64.getEncoder().encodeToString(pSubject.getBytes(StandardCharsets.UTF_8))).append("?=\r\nMIME-Version: 1.0\r\n")
					.append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append("\"\r\n\r\n--")
					.append(boundary).append("\r\nContent-Type: text/plain; charset=UTF-8\r\n")
					.append("Content-Transfer-Encoding: base64\r\n\r\n")
					.append(base64(pText == null ? new byte[0] : pText.getBytes(StandardCharsets.UTF_8)));
			if(pAttachments != null)
			{
				for(File file : pAttachments)
				{
					message.append("\r\n--").append(boundary).append("\r\nContent-Type: application/octet-stream; name=\"")
							.append(file.getName()).append("\"\r\nContent-Transfer-Encoding: base64\r\n")
							.append("Content-Disposition: attachment; filename=\"").append(file.getName())
							.append("\"\r\n\r\n").append(base64(Files.readAllBytes(file.toPath())));
				}
			}
			message.append("\r\n--").append(boundary).append("--\r\n.");
			command(out, in, message.toString(), 250);
			command(out, in, "QUIT", 221);
		}
	}

	/** Base64 in lines of 76 characters. */
	private static String base64(byte[] pData)
	{
		return Base64.getMimeEncoder().encodeToString(pData);
	}

	private static void command(OutputStream pOut, BufferedReader pIn, String pLine, int pExpected) throws IOException
	{
		pOut.write((pLine + "\r\n").getBytes(StandardCharsets.UTF_8));
		pOut.flush();
		expect(pIn, pExpected);
	}

	/** Reads the (possibly multi-line) answer and checks its code. */
	private static void expect(BufferedReader pIn, int pExpected) throws IOException
	{
		String line;
		do
		{
			line = pIn.readLine();
			if(line == null)
			{
				throw new IOException("SMTP: connection closed");
			}
		}
		while(line.length() > 3 && line.charAt(3) == '-');
		if(!line.startsWith(String.valueOf(pExpected)))
		{
			throw new IOException("SMTP: " + line);
		}
	}

	// ---------------------------------------------------------------- I_MailDialog

	public String getMailFrom()
	{
		return mFrom.getText();
	}

	public String getMailTo()
	{
		return mTo.getText();
	}

	public String getMailSubject()
	{
		return mSubject.getText();
	}

	public String getMailMessage()
	{
		return mMessage.getText();
	}

	public String getSMTPServer()
	{
		return mSMTPServer;
	}

	public Vector<File> getAttachedFiles()
	{
		return mAttachments;
	}

	public void sendSuccessfull()
	{
		SwingUtilities.invokeLater(() ->
		{
			JOptionPane.showMessageDialog(this, ATextResource.getText("MESSAGE_EMAIL_SUCCESSFULL"),
					ATextResource.getText("MESSAGE_TITLE"), JOptionPane.INFORMATION_MESSAGE);
			dispose();
		});
	}

	public void sendAborted(String pErrorMessage)
	{
		SwingUtilities.invokeLater(() ->
		{
			JOptionPane.showMessageDialog(this, ATextResource.getText("ERROR_EMAIL") + "\n" + pErrorMessage,
					ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
			mSend.setEnabled(true);
		});
	}

	@Override
	public void update(Observable pObservable, Object pArgument)
	{
		textInit();
	}
}
