package ch.aliter.jALib;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;

import ch.aliter.jALib.commands.ACommandHelpLink;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

/**
 * Text field holding an int, double or String value, formatted in the locale of the text bundle.
 * The text as of the last setValue or focusGained is kept and compared with the current text when
 * the focus is lost, to tell whether the user changed the value.
 */
public class AInputField extends JTextField
{
	private static final long serialVersionUID = 1L;

	private String mSave = "";
	private boolean mChanged = false;
	private String mFormatPattern = "#0.00";
	private int mFieldID = 0;
	private String mHelpID = null;
	private String mHelpKey = null;
	private NumberFormat mIntegerFormatter = null;
	private DecimalFormat mDecimalFormatter = null;
	private Color mFocusedBackground = null;

	public AInputField(String pValue, int pColumns)
	{
		super(pColumns);
		setValue(pValue);
	}

	public AInputField(int pValue, int pColumns)
	{
		super(pColumns);
		setValue(pValue);
	}

	public AInputField(double pValue, int pColumns)
	{
		this(pValue, pColumns, "#0.00");
	}

	public AInputField(double pValue, int pColumns, String pFormat)
	{
		super(pColumns);
		mFormatPattern = pFormat;
		setValue(pValue);
	}

	/** @param pHelpID help page of the field; @param pHelpKey name of the field on that page */
	public AInputField(int pValue, int pColumns, String pHelpID, String pHelpKey)
	{
		this(pValue, pColumns);
		setHelp(pHelpID, pHelpKey);
	}

	public AInputField(double pValue, int pColumns, String pHelpID, String pHelpKey)
	{
		this(pValue, pColumns, "#0.00");
		setHelp(pHelpID, pHelpKey);
	}

	public AInputField(double pValue, int pColumns, String pFormat, String pHelpID, String pHelpKey)
	{
		this(pValue, pColumns, pFormat);
		setHelp(pHelpID, pHelpKey);
	}

	/** With a help document, F1 in the field opens the document at the field's help key. */
	private void setHelp(String pHelpID, String pHelpKey)
	{
		mHelpID = pHelpID;
		mHelpKey = pHelpKey;
		setName(pHelpKey);
		addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent pEvent)
			{
				if(pEvent.getKeyCode() == KeyEvent.VK_F1)
				{
					ACommandHelpLink.showHelp(mHelpID, mHelpKey);
				}
			}
		});
	}

	public String getHelpID()
	{
		return mHelpID;
	}

	public String getHelpKey()
	{
		return mHelpKey;
	}

	/**
	 * Number format of the text bundle's locale. The Swiss grouping separator is written as the
	 * apostrophe that the callers strip before parsing ("1'250").
	 */
	private static NumberFormat createFormat()
	{
		Locale locale = ATextResource.getLocale();
		NumberFormat format = NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale);
		if(format instanceof DecimalFormat)
		{
			DecimalFormat df = (DecimalFormat)format;
			DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
			if(symbols.getGroupingSeparator() == '\u2019')
			{
				symbols.setGroupingSeparator('\'');
				df.setDecimalFormatSymbols(symbols);
			}
		}
		return format;
	}

	/** Rebuilds the formatters for the current locale of the text bundle. */
	public void resetLocale()
	{
		mIntegerFormatter = createFormat();
		mIntegerFormatter.setParseIntegerOnly(true);
		mDecimalFormatter = (DecimalFormat)createFormat();
		mDecimalFormatter.applyPattern(mFormatPattern);
	}

	public void resetLocale(String pFormat)
	{
		mFormatPattern = pFormat;
		resetLocale();
	}

	/** @return the value of the text, 0 after a beep if it is no number; the text is reformatted */
	public int getIntegerValue()
	{
		if(mIntegerFormatter == null)
		{
			resetLocale();
		}
		Number value;
		try
		{
			value = mIntegerFormatter.parse(getText().trim());
		}
		catch(ParseException ex)
		{
			Toolkit.getDefaultToolkit().beep();
			return 0;
		}
		setText(mIntegerFormatter.format(value));
		return value.intValue();
	}

	/** @return the value of the text, 0 after a beep if it is no number; the text is reformatted */
	public double getDoubleValue()
	{
		if(mDecimalFormatter == null)
		{
			resetLocale();
		}
		Number value;
		try
		{
			value = mDecimalFormatter.parse(getText().trim());
		}
		catch(ParseException ex)
		{
			Toolkit.getDefaultToolkit().beep();
			return 0;
		}
		setText(mDecimalFormatter.format(value));
		return value.doubleValue();
	}

	/**
	 * Marks the field focused: keeps the text to compare with at focus lost and selects it.
	 * @param pPreviousChanged the changed state carried over from earlier edits
	 */
	public void focusGained(boolean pPreviousChanged)
	{
		if(mFocusedBackground == null && ALibGlobals.getProperties() instanceof ALibPropertiesDAO)
		{
			mFocusedBackground = ((ALibPropertiesDAO)ALibGlobals.getProperties()).getFocusedBackground();
		}
		if(mFocusedBackground != null)
		{
			setBackground(mFocusedBackground);
		}
		mSave = getText();
		mChanged = pPreviousChanged;
		EventQueue.invokeLater(this::selectAll);
	}

	private void focusLost()
	{
		if(mFocusedBackground != null)
		{
			setBackground(Color.white);
		}
		if(!mSave.equals(getText()))
		{
			mChanged = true;
		}
	}

	public int getIntegerValueWhenFocusLost()
	{
		focusLost();
		return getIntegerValue();
	}

	public double getDoubleValueWhenFocusLost()
	{
		focusLost();
		return getDoubleValue();
	}

	public String getStringValueWhenFocusLost()
	{
		focusLost();
		return getText();
	}

	/** @return true if the text changed since the last setValue or focusGained */
	public boolean getChangedFlag()
	{
		return mChanged;
	}

	/** @return the text as of the last setValue or focusGained */
	public String getLastValue()
	{
		return mSave;
	}

	public double getLastDoubleValue() throws ParseException
	{
		if(mDecimalFormatter == null)
		{
			resetLocale();
		}
		return mDecimalFormatter.parse(mSave.trim()).doubleValue();
	}

	public void setValue(String pValue)
	{
		setText(pValue);
		mSave = getText();
		mChanged = false;
	}

	public void setValue(int pValue)
	{
		if(mIntegerFormatter == null)
		{
			resetLocale();
		}
		setValue(mIntegerFormatter.format(pValue));
	}

	public void setValue(double pValue)
	{
		if(mDecimalFormatter == null)
		{
			resetLocale();
		}
		setValue(mDecimalFormatter.format(pValue));
	}

	public int getFieldID()
	{
		return mFieldID;
	}

	public void setFieldID(int pFieldID)
	{
		mFieldID = pFieldID;
	}
}
