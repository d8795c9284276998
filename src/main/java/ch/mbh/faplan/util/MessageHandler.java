package ch.mbh.faplan.util;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Collects all messages in a message buffer for output later.
 */

public class MessageHandler {

	/** The message buffer.*/
	private static Vector <Message> mMessageBuffer = null;



	/**
	 * Add a new information into the message buffer and it must to be unique.
	 *
	 * @param pTextKey The info key text for the i18n project.
	 * @param arg The optional values to completed the key text.
	 */
	public static void addInfo(String pTextKey, Object... arg) {

		// Check for the message buffer.
		if (mMessageBuffer == null) {
			// Adding before setMessageBuffer has been called fails at once instead of silently
			// dropping the message; addWarning and addError behave the same way.
			final NullPointerException nex = new NullPointerException("MessageHandler: Message buffer not set!");
			throw nex;
		}

		// Add this message if it is unique only.
		if (testUniqueMessage(pTextKey))
			mMessageBuffer.add(new Message(Message.INFO, pTextKey, arg));
	}


	/**
	 * Add a new warning into the message buffer and it must to be unique.
	 *
	 * @param pTextKey The warning key text for the i18n project.
	 * @param arg The optional values to completed the key text.
	 */
	public static void addWarning(String pTextKey, Object... arg) {

		// Check for the message buffer.
		if (mMessageBuffer == null) {
			final NullPointerException nex = new NullPointerException("MessageHandler: Message buffer not set!");
			throw nex;
		}

		// Add this message if it is unique only.
		if (testUniqueMessage(pTextKey))
			mMessageBuffer.add(new Message(Message.WARNING, pTextKey, arg));
	}


	/**
	 * Add a new error into the message buffer and it must to be unique.
	 *
	 * @param pTextKey The error key text for the i18n project.
	 * @param arg The optional values to completed the key text.
	 */
	public static void addError(String pTextKey, Object... arg) {

		// Check for the message buffer.
		if (mMessageBuffer == null) {
			final NullPointerException nex = new NullPointerException("MessageHandler: Message buffer not set!");
			throw nex;
		}

		// Add this message if it is unique only.
		if (testUniqueMessage(pTextKey))
			mMessageBuffer.add(new Message(Message.ERROR, pTextKey, arg));
	}


	/**
	 * Remove a message.
	 */
	public static void removeMessage(String pTextKey) {
		// Only the first match is removed. Because the add methods reject duplicate keys, at most
		// one such message exists when all messages came through them.
		if (mMessageBuffer == null) return;
		Message msg_ = null;
		for (final Message msg : mMessageBuffer) {
			if (msg.getTextKey().equals(pTextKey)) {
				msg_ = msg;
				break;
			}
		}
		if (msg_ != null)
			mMessageBuffer.remove(msg_);
	}



	/**
	 * Test for unique messages in the current message buffer.
	 * Only the text keys are used for this test.
	 * @param pTextKey The key to the atext resource.
	 * @return True if this is a new message.
	 */
	private static boolean testUniqueMessage(String pTextKey) {
		// Uniqueness is by text key alone. A second warning with the same key as an earlier error
		// is dropped, whatever its type or values.
		if (mMessageBuffer == null) return true;
		// Test all messages.
		for (final Message msg : mMessageBuffer) {
			if (msg.getTextKey().equals(pTextKey))
				return false;
		}
		return true;
	}


	/**
	 * Reset all messages.
	 */
	public static void reset() {
		// The info panel is cleared even when no buffer is set, so an editor must be registered in
		// AGraphicsGlobals.
		if (mMessageBuffer != null) {
			for (Message msg : mMessageBuffer)
				msg = null;
			mMessageBuffer.clear();
		}
		AGraphicsGlobals.getEditor().clearInfo();
	}


	/**
	 * Output all messages to the console.
	 */
	public static void readMessages() {
		if (mMessageBuffer == null) return;
		for (final Message msg : mMessageBuffer)
			System.out.println(msg);
	}


	/**
	 * Return all messages of the message bufer as a single string.
	 * @return The message string.
	 */
	public static String getMessages() {
		return getMessages(false);
	}

	/**
	 * Return all messages of the message bufer as a single string.
	 * If set to true then all messages are shown in the info window.
	 *
	 * @param writeToInfoPanel Set to true to show all messages in the info window.
	 * @return The message string.
	 */
	public static String getMessages(boolean writeToInfoPanel) {
		// Returns null, not an empty string, when nothing is buffered.
		if (mMessageBuffer == null || mMessageBuffer.isEmpty()) return null;
		// Read all warnings and errors from the buffer.
		boolean errorMsg = false;
		boolean warningMsg = false;
		boolean infoMsg = false;
		boolean firstMessage = true;
		// Add the warning and error messages into the information output.
		final StringBuffer messages = new StringBuffer();
		// Errors and warnings come first, in buffer order; info messages are skipped in this pass.
		for (final Message msg : mMessageBuffer) {
			if (msg.getType() == Message.ERROR)
				errorMsg = true;
			else if (msg.getType() == Message.WARNING)
				warningMsg = true;
			else
				continue;
			// Completed the string.
			if (firstMessage)
				firstMessage = false;
			else
				messages.append('\n');
			messages.append(msg.getText(writeToInfoPanel));
		}
		// Add information to the output.
		if (messages.length() <= 0) {
			// Info messages are shown only when there is no error or warning. For example, a
			// buffer holding one warning and two infos yields just the warning line.
			for (final Message msg : mMessageBuffer) {
				if (msg.getType() != Message.INFO) continue;
				infoMsg = true;
				if (firstMessage)
					firstMessage = false;
				else
					messages.append('\n');
				messages.append(msg.getText(writeToInfoPanel));
			}
		}

		// Get the message as single string.
		final String msgString = messages.toString();
		// Write to the info output if necessary.
		if (writeToInfoPanel) {
			final AEditor editor = AGraphicsGlobals.getEditor();
			// The panel severity follows the worst type seen: any error wins over warnings, and
			// warnings win over infos.
			if (errorMsg)
				editor.writeInfoError(msgString);
			else if (warningMsg)
				editor.writeInfoWarning(msgString);
			else
				editor.writeInfoMessage(msgString);
			return msgString;
		}
		return msgString;
	}



	/**
	 * @return The message buffer as an array list or null.
	 */
	public static ArrayList<String> getMessageBuffer() {
		// Each entry is the prefixed text from toString. The list is a new snapshot, so later
		// buffer changes don't show in it.
		if (mMessageBuffer == null) return null;
		final ArrayList<String> buffer = new ArrayList<String>();
		for (Message msg : mMessageBuffer)
			buffer.add(msg.toString());
		return buffer;
	}



	/**
	 * @param messageBuffer The messageBuffer to set.
	 */
	public static void setMessageBuffer(Vector<Message> messageBuffer) {
		// The given Vector is used directly, not copied; later adds and removes change the
		// caller's instance. Passing null makes every add method throw.
		mMessageBuffer = messageBuffer;
	}


	public static boolean hasErrorMessages() {
		// With no buffer set, this reports no errors instead of failing.
		if (mMessageBuffer == null) return false;
		for (Message msg : mMessageBuffer) {
			if (msg.getType() == Message.ERROR) return true;
		}
		return false;
	}


	/**
	 * Write all messages to the info output.
	 */
	public static void writeMessageAsInfo() {
		// The returned string is discarded; only the write to the info panel matters here.
		getMessages(true);
	}
}
