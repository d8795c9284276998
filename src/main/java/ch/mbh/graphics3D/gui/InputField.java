/*
 * Extends an AWT text field into an editor for a single integer, double or string value, with
 * formatting taken from the locale that ATextResource.getLocale() returns. Each setValue overload
 * records the kind of value, the displayed text and a saved copy of it. focusGained saves the text
 * again and highlights the field. The ...WhenFocusLost methods compare the current text against
 * that copy to set the changed flag before returning the parsed value. getItem and setItem mimic a
 * combo-box editor by dispatching on the recorded kind, and three PlainDocument subclasses filter
 * inserted text, beeping and logging to standard error when they reject it.
 */
package ch.mbh.graphics3D.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class InputField extends TextField implements MouseListener, MouseMotionListener
{
	public static final int NO_HELP_BUTTON = 0;
	public static final int INSIDE_HELP_BUTTON = 1;
	public static final int OUTSIDE_HELP_BUTTON = 2;

	////////////////////////////////////////////////////////////////////////////
	//	declaration of class-internal variables
	/////////////////////////////////////////////////////////////////////////////

	private Toolkit toolkit; // just a beeper
	/**
	 * Created by initIntegerFormat or resetLocale; parsing stops at the decimal separator, so text
	 * such as 12.7 in a locale using a point yields 12.
	 */
	private NumberFormat integerFormatter = null;
	/**
	 * Locale's number instance with mFormatPattern applied, so the default "#0.00" shows 0.5 as
	 * 0.50.
	 */
	private DecimalFormat decimalFormatter = null;
	/**
	 * Text as of the last setValue or focusGained; the focus-lost getters compare against it and
	 * the getLast...Value methods parse it.
	 */
	private String mSave; // save String before focus gets lost
	/**
	 * Set by the focus-lost getters when the text differs from mSave, cleared by every setValue,
	 * and replaced by the caller's value in focusGained.
	 */
	private boolean mChanged = false; // indicate a change happened by user
	private String mFormatPattern = "#0.00"; // default double format

	private int mFieldID; // Client definable ID
	private boolean mIsMandatory = false; // true in case of mandatory field
	/**
	 * Read from the library properties on the first focus, then reused for every later focus.
	 */
	private Color mFocusedBackground = null;
	private static final int TYPE_INTEGER = 0;
	private static final int TYPE_DOUBLE = 1;
	private static final int TYPE_STRING = 2;
	/**
	 * One of the TYPE_ constants, written by whichever setValue overload ran last; getItem uses it
	 * to choose the getter.
	 */
	private int mDataType;

	/////////////////////////////////////////////////
	// constructors
	/////////////////////////////////////////////////

	public InputField()
	{
		// Only the beeper is set here; a numeric setValue creates its formatter when first called.
		toolkit = Toolkit.getDefaultToolkit(); // just a beeper
	}

	public InputField(int pValue, int pColumns)
	{
		super(pColumns);
		initIntegerFormat();
		setValue(pValue);
	}

	// this takes a double
	public InputField(double pValue, int pColumns, String pFormat)
	{
		super(pColumns);
		// The pattern must be stored before initDoubleFormat, which applies it to the new
		// formatter.
		mFormatPattern = pFormat;
		initDoubleFormat();
		setValue(pValue);
	}

	public InputField(String pValue, int pColumns)
	{
		super(pColumns);
		setValue(pValue);
	}

	private void initIntegerFormat()
	{
		toolkit = Toolkit.getDefaultToolkit(); // just a beeper
		// The locale is read once here, so a later language switch takes effect only through
		// resetLocale.
		integerFormatter = NumberFormat.getNumberInstance(ATextResource.getLocale());
		integerFormatter.setParseIntegerOnly(true);
	}

	private void initDoubleFormat()
	{
		toolkit = Toolkit.getDefaultToolkit(); // just a beeper
		// The cast relies on the locale's number instance being a DecimalFormat, which
		// applyPattern needs.
		decimalFormatter = (DecimalFormat) NumberFormat.getNumberInstance(ATextResource.getLocale());
		decimalFormatter.applyPattern(mFormatPattern);
	}

	// reset the locale used for this particular formatted field
	public void resetLocale()
	{
		// Rebuilds both formatters, whatever the field's data type, and keeps the current pattern;
		// the shown text is reformatted only on the next get or set.
		integerFormatter = NumberFormat.getNumberInstance(ATextResource.getLocale());
		integerFormatter.setParseIntegerOnly(true);
		decimalFormatter = (DecimalFormat) NumberFormat.getNumberInstance(ATextResource.getLocale());
		decimalFormatter.applyPattern(mFormatPattern);
	}

	public void resetLocale(String pFormat)
	{
		// The pattern is stored first so that the new decimal formatter picks it up.
		mFormatPattern = pFormat;
		integerFormatter = NumberFormat.getNumberInstance(ATextResource.getLocale());
		integerFormatter.setParseIntegerOnly(true);
		decimalFormatter = (DecimalFormat) NumberFormat.getNumberInstance(ATextResource.getLocale());
		decimalFormatter.applyPattern(mFormatPattern);
	}

	public int getIntegerValue()
	{
		Number retVal;
		try
		{
			// NumberFormat.parse accepts a valid leading part, so "42abc" gives 42 while "abc"
			// fails.
			retVal = integerFormatter.parse(getText().trim());
		} catch (ParseException e)
		{
			// Unparseable text beeps and yields 0 and leaves the text as it is.
			toolkit.beep();
			return 0;
		}
		// Update the text field to canonical format.
		setText(integerFormatter.format(retVal));
		// A parsed Long outside the int range wraps when narrowed by intValue.
		return retVal.intValue();
	}

	public double getDoubleValue()
	{
		Number retVal;
		try
		{
			// Parsing follows the locale's separators: with a comma separator "2,5" gives 2.5 and
			// the text is then rewritten with the pattern's digits, as 2,50.
			retVal = decimalFormatter.parse(getText().trim());
		} catch (ParseException e)
		{
			toolkit.beep();
			return 0;
		}
		// Update the text field to canonical format.
		setText(decimalFormatter.format(retVal));
		return retVal.doubleValue();
	}

	/**
	 * pPreviousChanged lets a caller carry over a change made before this focus; false starts a
	 * fresh edit.
	 */
	public void focusGained(boolean pPreviousChanged)
	{
		if (mFocusedBackground == null)
		{
			ALibPropertiesDAO props = (ALibPropertiesDAO) ALibGlobals.getProperties();
			mFocusedBackground = props.getFocusedBackground();
		}
		setBackground(mFocusedBackground);
		mSave = getText();
		mChanged = pPreviousChanged; // reset changes
		// Selection is deferred until after the event now being handled, so the first keystroke
		// replaces the whole text.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				selectAll();
			}
		});
	}

	public int getIntegerValueWhenFocusLost()
	{
		// The background returns to white, not to the colour it had before focusGained.
		setBackground(Color.white);
		// mSave must already be set by a setValue or focusGained call before this runs.
		if (!mSave.equals(getText()))
		{
			mChanged = true;
		}
		// The text is compared before parsing, because getIntegerValue rewrites it into canonical
		// form.
		return getIntegerValue();
	}


	public double getDoubleValueWhenFocusLost()
	{
		setBackground(Color.white);
		if (!mSave.equals(getText()))
		{
			mChanged = true;
		}
		return getDoubleValue();
	}


	public String getStringValueWhenFocusLost()
	{
		setBackground(Color.white);
		if (!mSave.equals(getText()))
		{
			mChanged = true;
		}
		// The raw text is returned untrimmed.
		return getText();
	}

	/**
	 * @return Returns the changedFlag.
	 */
	public boolean getChangedFlag()
	{
		return mChanged;
	}

	public String getLastValue()
	{
		return mSave;
	}

	/**
	 * Parses the saved text, not the current text, so the value from before the edit can be
	 * recovered; unlike getDoubleValue it throws instead of returning 0.
	 */
	public double getLastDoubleValue() throws ParseException
	{
		// precondition: mSave contains an previously valid double value
		Number retVal;
		try
		{
			retVal = decimalFormatter.parse(mSave.trim());
		} catch (ParseException e)
		{
			throw e;
		}
		return retVal.doubleValue();
	}

	/**
	 * Integer counterpart of getLastDoubleValue, using integerFormatter.
	 */
	public int getLastIntegerValue() throws ParseException
	{
		// precondition: mSave contains an previously valid integer value
		Number retVal;
		try
		{
			retVal = integerFormatter.parse(mSave.trim());
		} catch (ParseException e)
		{
			throw e;
		}
		return retVal.intValue();
	}

	public void setValue(String pValue)
	{
		setText(pValue);
		// The copy is taken back from getText so that it matches exactly what the field shows.
		mSave = getText();
		mChanged = false;
		mDataType = TYPE_STRING;
	}

	public void setValue(int pValue)
	{
		if (integerFormatter == null)
		{
			initIntegerFormat();
		}
		// Uses the locale's grouping, so 1234567 shows as 1,234,567 in an English locale.
		setText(integerFormatter.format(pValue));
		mSave = getText();
		mChanged = false;
		mDataType = TYPE_INTEGER;
	}

	public void setValue(double pValue)
	{
		if (decimalFormatter == null)
		{
			initDoubleFormat();
		}
		setText(decimalFormatter.format(pValue));
		mSave = getText();
		mChanged = false;
		mDataType = TYPE_DOUBLE;
	}

	public int getFieldID()
	{
		return mFieldID;
	}

	public void setFieldID(int pFieldID)
	{
		mFieldID = pFieldID;
	}

	public boolean isMandatory()
	{
		return mIsMandatory;
	}

	public void setMandatory(boolean isMandatory)
	{
		this.mIsMandatory = isMandatory;
	}

	///////////////////////////////////////////////////////////////////////////////
	// local classes
	// / only allow whole number.
	protected class WholeNumberDocument extends PlainDocument
	{
		public void insertString(int offs, String s, AttributeSet a) throws BadLocationException
		{
			// Accepted characters are packed into a buffer of the same length, with j counting
			// them, so inserting "a1b2" stores "12" and beeps twice.
			char insertChars[] = s.toCharArray();
			char validChars[] = new char[insertChars.length]; // not longer than
			// the String
			int j = 0;
			// Reject letters, keep every other character.
			for (int i = 0; i < validChars.length; i++)
			{
				if (!Character.isLetter(insertChars[i]))
				{
					validChars[j++] = insertChars[i];
				} else
				{
					toolkit.beep();
					System.err.println("insertNumberString: " + insertChars[i] + " String: " + s);
				}
			}
			super.insertString(offs, new String(validChars, 0, j), a);
		}
	}

	// / only allow decimal number
	protected class WholeDecimalDocument extends PlainDocument
	{
		/**
		 * Text is inserted only if the whole result parses as a double; typing 5 after "1." gives
		 * "1.5" and is kept, while a second point is refused.
		 */
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
		{
			String currentText = getText(0, getLength());
			String beforeOffset = currentText.substring(0, offs);
			String afterOffset = currentText.substring(offs, currentText.length());
			String proposedResult = beforeOffset + str + afterOffset;
			try
			{
				Double.parseDouble(proposedResult);
				super.insertString(offs, str, a);
			} catch (NumberFormatException e)
			{
				toolkit.beep();
				System.err.println(e + "insertString: could not parse: " + proposedResult);
			}
		}
	}

	// / formatted Document
	protected class FormattedDocument extends PlainDocument
	{

		/**
		 * Used only to check each proposed text; the stored text itself is never formatted with
		 * it.
		 */
		private Format format;

		public FormattedDocument(Format format)
		{
			this.format = format;
		}

		public Format getFormat()
		{
			return format;
		}

		/**
		 * Same whole-text check as WholeDecimalDocument, delegated to the format; parseObject
		 * accepts a parseable leading part, so trailing characters after a valid number still
		 * pass.
		 */
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
		{
			String currentText = getText(0, getLength());
			String beforeOffset = currentText.substring(0, offs);
			String afterOffset = currentText.substring(offs, currentText.length());
			String proposedResult = beforeOffset + str + afterOffset;
			System.out.println("proposedResult=" + proposedResult + " Format=" + format.toString());
			try
			{
				format.parseObject(proposedResult);
				super.insertString(offs, str, a);
			} catch (ParseException e)
			{
				toolkit.beep();
				System.err.println(e + "insertString: could not parse: " + proposedResult);
			}
		}

		/**
		 * Checks the text that would remain; an empty result skips parsing, so removing both
		 * characters of "12" is allowed.
		 */
		public void remove(int offs, int len) throws BadLocationException
		{
			String currentText = getText(0, getLength());
			String beforeOffset = currentText.substring(0, offs);
			String afterOffset = currentText.substring(len + offs, currentText.length());
			String proposedResult = beforeOffset + afterOffset;
			try
			{
				if (proposedResult.length() != 0)
				{
					format.parseObject(proposedResult);
				}
				super.remove(offs, len);
			} catch (ParseException e)
			{
				toolkit.beep();
				System.err.println("remove: could not parse: " + proposedResult);
			}
		}
	}

	
	//
	// implementation of MouseMotionListener and MouseListener interface
	// /////////////////////////////////////////////////////
	public void mouseClicked(MouseEvent pEvent)
	{
	}


	public void mouseEntered(MouseEvent pEvent)
	{
	}


	public void mouseMoved(MouseEvent pEvent)
	{
	}


	public void mousePressed(MouseEvent pEvent)
	{
	}


	public void mouseReleased(MouseEvent pEvent)
	{
	}


	public void mouseExited(MouseEvent pEvent)
	{
	}


	public void mouseDragged(MouseEvent pEvent)
	{
	}

	////////////////////////////////////////////////////////////
	// ComboEditor class emulated //////////////////////
	////////////////////////////////////////////////////////////

	public Component getEditorComponent()
	{
		// The field serves as its own editor component.
		return this;
	}


	/**
	 * Chooses the setValue overload from the runtime type; null or any other type leaves the field
	 * unchanged.
	 */
	public void setItem(Object anObject)
	{
		if (anObject != null)
		{
			if (anObject instanceof Integer)
			{
				setValue(((Integer) anObject).intValue());
			} else if (anObject instanceof Double)
			{
				setValue(((Double) anObject).doubleValue());
			} else if (anObject instanceof String)
			{
				setValue(anObject.toString());
			}
		}
	}


	/**
	 * Reading the item goes through the focus-lost getters, so it also whitens the background and
	 * may set the changed flag; the result is a boxed Double, Integer or String.
	 */
	public Object getItem()
	{
		switch (mDataType)
		{
			case TYPE_DOUBLE:
				return getDoubleValueWhenFocusLost();
			case TYPE_INTEGER:
				return getIntegerValueWhenFocusLost();
			case TYPE_STRING:
				return getStringValueWhenFocusLost();
			default:
				return null;
		}
	}
}
