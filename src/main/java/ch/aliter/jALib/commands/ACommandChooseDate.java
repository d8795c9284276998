package ch.aliter.jALib.commands;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;

/**
 * Lets the user pick a date and writes it (dd.MM.yyyy) into the date field, which is then
 * handed to the field's focus listeners as if the user had typed it and left the field.
 */
public class ACommandChooseDate extends ACommand
{
	private static final long serialVersionUID = 1L;

	public static final String DATE_PATTERN = "dd.MM.yyyy";

	private static final String NAME_KEY = "COMMAND_CHOOSE_DATE";

	private transient AInputField mDateInputField = null;

	public ACommandChooseDate()
	{
		super(ATextResource.getText(NAME_KEY), "chooseDate");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_CHOOSE_DATE");
	}

	public void setDateInputField(AInputField pField)
	{
		mDateInputField = pField;
	}

	@Override
	public void doIt()
	{
		if(mDateInputField == null)
		{
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		Date date = new Date();
		try
		{
			date = format.parse(mDateInputField.getText().trim());
		}
		catch(ParseException ex)
		{
			// no date in the field yet: today is offered
		}
		JSpinner spinner = new JSpinner(new SpinnerDateModel(date, null, null, java.util.Calendar.DAY_OF_MONTH));
		spinner.setEditor(new JSpinner.DateEditor(spinner, DATE_PATTERN));
		int answer = JOptionPane.showConfirmDialog(mDateInputField, spinner, getName(),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if(answer != JOptionPane.OK_OPTION)
		{
			return;
		}
		mDateInputField.setValue(format.format((Date)spinner.getValue()));
		mDateInputField.focusGained(true);
		FocusEvent event = new FocusEvent(mDateInputField, FocusEvent.FOCUS_LOST);
		for(FocusListener listener : mDateInputField.getFocusListeners())
		{
			listener.focusLost(event);
		}
	}
}
