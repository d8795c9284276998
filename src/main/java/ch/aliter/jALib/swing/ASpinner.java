package ch.aliter.jALib.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** Integer spinner with a field id for the listeners. */
public class ASpinner extends JSpinner
{
	private static final long serialVersionUID = 1L;

	private int mFieldID = 0;

	/**
	 * @param pValue start value; @param pColumns width of the text field in columns;
	 * @param pMin minimum; @param pMax maximum; @param pStep step
	 */
	public ASpinner(int pValue, int pColumns, int pMin, int pMax, int pStep)
	{
		super(new SpinnerNumberModel(pValue, pMin, pMax, pStep));
		((JSpinner.DefaultEditor)getEditor()).getTextField().setColumns(pColumns);
	}

	public int getIntegerValue()
	{
		return ((Number)getValue()).intValue();
	}

	public void setValue(int pValue)
	{
		super.setValue(Integer.valueOf(pValue));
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
