package ch.mbh.graphics3D.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.util.Observable;
import java.util.Observer;

import javax.swing.border.EmptyBorder;

/**
 * Input panel to draw a measure. When the user is pointing obliquely the length is displayed
 * additionally to the default length dialog.
 *      
 */
public class MDimensionLinePropertyPanel
	extends Panel
	implements Observer
{
	/**
	 * String to get the label text for the measure length.
	 */
	private static final String LABEL_LENGTH = "gui.DimensionLineProperties.length";
	/**
	 * String to get the label text for the measure object text.
	 */
	private static final String LABEL_TEXT = "gui.DimensionLineProperties.text";
	/**
	 * Label for measure length.
	 */
	private Label mLabelLength = new Label();
	/**
	 * Label for measure text.
	 */
	private Label mLabelText = new Label();
	/**
	 * Input field to put the length of measure line.
	 */
	private InputField mInputLength = null;
	/**
	 * Input field to put the text of measure line.
	 */
	private InputField mInputText = null;

	/**
	 * Creates a new MDimensionLinePropertyPanel object.
	 */
	public MDimensionLinePropertyPanel()
	{
		// A failure is only printed and logged; the panel is kept with whatever components were
		// built before it.
		try
		{
			initComponents();
			textInit();
			// Registered after the first textInit; each notification reloads both labels.
			ATextResource.addObserver(this);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * build components
	 */
	private void initComponents()
		throws Exception
	{
		this.setLayout(new BorderLayout());
		this.setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR);

		mInputLength = new InputField(0, 5);
		mInputText = new InputField("", 20);
		// The length field is shown but not editable; setValues fills it, and getLength reads it
		// back as an integer.
		mInputLength.setEnabled(false);

		this.add(buildPanel(), BorderLayout.CENTER);
	}

	/**
	 * Build the default message panel.
	 * 
	 * @return Component the build panel.
	 */
	private Component buildPanel()
	{
		// First, create a FormLayout instance.
		FormLayout layout = new FormLayout(
			"2dlu, pref, 5dlu, pref, 0:grow", //columns
			"0dlu, pref, 2dlu, pref");		  //rows

		// Create a builder that assists in adding components to the container
		// Wrap the panel with a standardized border. 
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(4, 4, 4, 4));

		// Obtain a reusable constraints object to place components in the grid.
		// Add the labels in the second column and the input fields in the fourth
		// column; the text field spans two columns.
		CellConstraints cc = new CellConstraints();
		builder.add(mLabelLength, cc.xy(2, 2));
		builder.add(mLabelText, cc.xy(2, 4));
		builder.add(mInputLength, cc.xy(4, 2));
		// The text field spans columns 4 and 5, and column 5 is the only growing one, so only the
		// text field stretches.
		builder.add(mInputText, cc.xywh(4, 4, 2, 1));
		// getContainer returns the built panel
		Component c = builder.getContainer();

		// Default background color is too brigth !
		c.setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR);

		return c;
	}

	/**
	 * Set the input values for measure length and  measure text.
	 * 
	 * @param pLength int the length.
	 * @param pText String the  text.
	 */
	public void setValues(int pLength, String pText)
	{
		mInputLength.setValue(pLength);
		mInputText.setValue(pText);
	}

	/**
	 * Get the measure length.
	 * 
	 * @return int the measure length.
	 */
	public int getLength()
	{
		return mInputLength.getIntegerValue();
	}

	/**
	 * Get the measure text.
	 * 
	 * @return String the measure text.
	 */
	public String getText()
	{
		return mInputText.getText();
	}

	/**
	 * Init all language texts.
	 */
	private void textInit()
	{
		mLabelLength.setText(ATextResource.getText(LABEL_LENGTH));
		mLabelText.setText(ATextResource.getText(LABEL_TEXT));
	}

	/**
	 * Callback used by interface Observer.
	 */
	public void update(Observable observable, Object data)
	{
		textInit();
	}

}
