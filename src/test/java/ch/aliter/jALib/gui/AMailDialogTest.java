package ch.aliter.jALib.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.KeepGlobals;
import ch.aliter.jALib.project.model.ALibModel;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Observable;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

@ExtendWith(KeepGlobals.class)
class AMailDialogTest
{
	/** A minimal SMTP server on this machine that records what it receives. */
	private static Thread serve(ServerSocket pServer, List<String> pReceived, String pRcptAnswer)
	{
		Thread thread = new Thread(() ->
		{
			try(Socket s = pServer.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					PrintWriter out = new PrintWriter(s.getOutputStream(), true))
			{
				out.print("220 test\r\n");
				out.flush();
				boolean data = false;
				String line;
				while((line = in.readLine()) != null)
				{
					pReceived.add(line);
					String answer = null;
					if(data)
					{
						if(line.equals("."))
						{
							data = false;
							answer = "250 queued";
						}
					}
					else if(line.startsWith("DATA"))
					{
						data = true;
						answer = "354 go";
					}
					else if(line.startsWith("RCPT"))
						answer = pRcptAnswer;
					else if(line.startsWith("QUIT"))
						answer = "221 bye";
					else
						answer = "250 ok";
					if(answer != null)
					{
						out.print(answer + "\r\n");
						out.flush();
					}
				}
			}
			catch(IOException ex)
			{
				// the test sees what arrived
			}
		});
		thread.start();
		return thread;
	}

	/** The project file is attached to the mail that reaches the server of the settings. */
	@Test
	void sendsMailWithAttachment(@TempDir File pDir) throws Exception
	{
		File project = new File(pDir, "project.elt");
		Files.write(project.toPath(), new byte[] {1, 2, 3, 4});
		List<String> received = new ArrayList<String>();
		try(ServerSocket server = new ServerSocket(0))
		{
			Thread thread = serve(server, received, "250 ok");
			Vector<File> attach = new Vector<File>();
			attach.add(project);
			AMailDialog.send("localhost:" + server.getLocalPort(), "me@example.org", "a@example.org; b@example.org",
					"Projekt", "Hallo", attach);
			thread.join(5000);
		}
		assertTrue(received.contains("MAIL FROM:<me@example.org>"));
		assertTrue(received.contains("RCPT TO:<a@example.org>"));
		assertTrue(received.contains("RCPT TO:<b@example.org>"));
		assertTrue(received.contains("Content-Disposition: attachment; filename=\"project.elt\""));
		assertTrue(received.contains(Base64.getEncoder().encodeToString(new byte[] {1, 2, 3, 4})));
		assertEquals("QUIT", received.get(received.size() - 1));
	}

	/** A mail form handed to the model's send action (as the JavaFX send command does) is sent and hears the result. */
	@Test
	void modelSendsTheMailForm() throws Exception
	{
		List<String> received = new ArrayList<String>();
		CompletableFuture<String> result = new CompletableFuture<String>();
		try(ServerSocket server = new ServerSocket(0))
		{
			Thread thread = serve(server, received, "250 ok");
			I_MailDialog form = new I_MailDialog()
			{
				public void update(Observable o, Object arg) {}
				public String getMailFrom() { return "me@example.org"; }
				public String getMailTo() { return "a@example.org"; }
				public String getMailSubject() { return "Projekt"; }
				public String getMailMessage() { return "Hallo"; }
				public String getSMTPServer() { return "localhost:" + server.getLocalPort(); }
				public Vector<File> getAttachedFiles() { return null; }
				public void sendSuccessfull() { result.complete("ok"); }
				public void sendAborted(String pErrorMessage) { result.complete(pErrorMessage); }
			};
			new ALibModel() {}.actionSendProject(new ActionEvent(form, 0, "sendMail"));
			assertEquals("ok", result.get(10, TimeUnit.SECONDS));
			thread.join(5000);
		}
		assertTrue(received.contains("RCPT TO:<a@example.org>"));
	}

	/** A refused recipient aborts with the server's answer; no server in the settings is an error too. */
	@Test
	void reportsRefusal() throws Exception
	{
		try(ServerSocket server = new ServerSocket(0))
		{
			serve(server, new ArrayList<String>(), "550 no such user");
			IOException ex = assertThrows(IOException.class, () -> AMailDialog.send("localhost:" + server.getLocalPort(),
					"me@example.org", "x@example.org", "s", "t", null));
			assertTrue(ex.getMessage().contains("550"));
		}
		assertThrows(IOException.class, () -> AMailDialog.send("", "me@example.org", "x@example.org", "s", "t", null));
	}
}
