package ch.mbh.faplan.util;

import ch.aliter.jALib.ATextResource;

import java.io.Serializable;

/**
 * A message for errors, warnings and information, which is unique
 * The textkey is the texkey for the i18n project and the values are only the
 * values for the string
 */
public class Message implements Serializable, Cloneable {

	/**
	 * Fixed at -1. Changing it makes messages serialized earlier unreadable, because Java
	 * serialization rejects a mismatched serialVersionUID.
	 */
	static final long serialVersionUID = -1L;

	// The prefix for error, warning and information messages
	private static final String ERROR_MSG_KEY = "faplan.messageHandler.error";
	private static final String WARNING_MSG_KEY = "faplan.messageHandler.warning";
	private static final String INFO_MSG_KEY = "faplan.messageHandler.info";

	/** The message error flag for errors.*/
	public static final int ERROR = 1;

	/** The message error flag for warning.*/
	public static final int WARNING = 2;

	/** The message error flag for information.*/
	public static final int INFO = 3;


	/** The message type; either error, warning or information.*/
	private int mType;
	/** The textkey is the textkey from the i18n resource to display a message.*/
	private String mTextKey;
	/** The values are used to write theirs strings in the message text.*/
	private Object [] mValues;


	/**
	 * Creates a new message.
	 * @param type The message type.
	 * @param textKey The message text key.
	 * @param values The message text values.
	 */
	public Message(int type, String textKey, Object... values) {
		mType = type;
		mTextKey = textKey;
		// The varargs array is stored as given, not copied; a caller that passes an explicit array
		// and changes it later alters the text.
		mValues = values;
	}


	/**
	 * Return the message text with or without specific message prefixes.
	 * @param writeToInfoPanel Set to true to exclude any messages specific prefixes.
	 * @return The message text.
	 */
	public String getText(boolean writeToInfoPanel) {
		// Built the message text.
		String msg = String.format(ATextResource.getText(mTextKey), mValues);
		if (writeToInfoPanel) return msg;
		// Add specific message prefixes.
		String msgType = "";
		// A type other than ERROR, WARNING or INFO gets an empty prefix, so only the formatted
		// text is returned.
		if (mType == ERROR)
			msgType = ATextResource.getText(ERROR_MSG_KEY);
		else if (mType == WARNING)
			msgType = ATextResource.getText(WARNING_MSG_KEY);
		else if (mType == INFO)
			msgType = ATextResource.getText(INFO_MSG_KEY);
		return msgType + msg;
	}



	/**
	 * Two messages are equal if hey have the same text key; the values then be different.
	 *
	 * @param o The other message to check.
	 * @return The equal test result.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof Message) {
			final Message msg = (Message) o;
			// Type and values are ignored, so an error and an info with the same key count as
			// equal.
			return mTextKey.equals(msg.mTextKey);
		}
		return false;
	}



	/**
	 * @return The mType.
	 */
	public int getType() {
		return mType;
	}

	/**
	 * @param type The mType to set.
	 */
	public void setType(int type) {
		mType = type;
	}

	/**
	 * @return The mTextKey.
	 */
	public String getTextKey() {
		return mTextKey;
	}


	/**
	 * @param textKey The textKey to set.
	 */
	public void setTextKey(String textKey) {
		mTextKey = textKey;
	}


	@Override
	public Object clone() {
		// The values array is shared with the clone, not copied.
		return new Message(mType, mTextKey, mValues);
	}


	@Override
	public String toString() {
		// Always includes the type prefix, unlike getText(true).
		return getText(false);
	}
}
