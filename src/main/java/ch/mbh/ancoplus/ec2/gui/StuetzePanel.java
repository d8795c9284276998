/*
 * Edits the dimensions of a column position through six numeric input fields: effective width and
 * depth, RB, RD, B1 and B2. Only the rows that the APosition marks visible are shown. Stored
 * values are integers scaled by FAKTOR_MASS: setFields divides them for display, and getFields
 * multiplies the entered numbers back and writes them to the position. initPanel must run before
 * any other method, since it creates the fields, sets the texts, builds the rows and registers
 * with ATextResource. After that, every notification from ATextResource reruns textInit, and
 * setPosition reloads the values and rebuilds the rows for another position.
 */
package ch.mbh.ancoplus.ec2.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AStuetzePanel;

import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;

public class StuetzePanel extends AStuetzePanel implements Observer
{

	/* Strings */
	private static final String DIMENSION_B = "LABEL_DIMENSION_B";
	private static final String DIMENSION_D = "LABEL_DIMENSION_D";
	private static final String DIMENSION_DIAM = "LABEL_DIMENSION_DIAMETER";
	private static final String DIMENSION_RB = "LABEL_DIMENSION_RB";
	private static final String DIMENSION_RD = "LABEL_DIMENSION_RD";
	private static final String DIMENSION_B1 = "LABEL_DIMENSION_B1";
	private static final String DIMENSION_B2 = "LABEL_DIMENSION_B2";
	private static final String DIMENSION_WALL_B = "LABEL_DIMENSION_WAND_B";
	private static final String DIMENSION_WALL_D = "LABEL_DIMENSION_WAND_D";
	private static final String DIMENSION_SHEAR_WALL_WIDTH = "LABEL_SCHUB_DIM_MAUER_BREITE";

	private int mMassFaktor = 1;

    /**
     * Number pattern that textInit applies to all fields: one decimal when the scale factor
     * exceeds 1, otherwise whole numbers.
     */
    private String        mFormatPattern = "#0.0";
	
	/** Komponenten */
	JLabel mLabelBeff = new JLabel();
	JLabel mLabelB1 = new JLabel();
	JLabel mLabelB2 = new JLabel();
	JLabel mLabelDeff = new JLabel();
	JLabel mLabelRB = new JLabel();
	JLabel mLabelRD = new JLabel();

	/**
	 * These fields are created in initComponents, so buildFrame, setFields, getFields and textInit
	 * all need initPanel to have run first.
	 */
	AInputField mInputFieldBeff = null;
	AInputField mInputFieldB1 = null;
	AInputField mInputFieldB2 = null;
	AInputField mInputFieldDeff = null;
	AInputField mInputFieldRB = null;
	AInputField mInputFieldRD = null;

	public void initPanel(APosition pPosition) throws Exception
	{
		mPosition = pPosition;
		initPanel();
		initComponents();
		textInit();
		buildFrame();
		ATextResource.addObserver(this);
	}

	/** Initialsierung der GUI */
	private void initComponents() throws Exception
	{
		try
		{
			mMassFaktor = Integer.parseInt(ATextResource
					.getText("FAKTOR_MASS"));
		} catch (NumberFormatException nex)
		{
			mMassFaktor = 1;
		}

        // Initial values are the stored values divided by the factor, shown with a fixed
        // one-decimal pattern. textInit then replaces both the pattern and, through setFields, the
        // values.
        mInputFieldBeff = new AInputField(mPosition.getBeff()
                / mMassFaktor, 6, "#0.0");
        mInputFieldDeff = new AInputField(mPosition.getDeff()
                / mMassFaktor, 6, "#0.0");
        mInputFieldRB = new AInputField(mPosition.getRB()
                / mMassFaktor, 6, "#0.0");
        mInputFieldRD = new AInputField(mPosition.getRD()
                / mMassFaktor, 6, "#0.0");
        mInputFieldB1 = new AInputField(mPosition.getB1()
                / mMassFaktor, 6, "#0.0");
        mInputFieldB2 = new AInputField(mPosition.getB2()
                / mMassFaktor, 6, "#0.0");
		mInputFieldBeff.setFieldID(54);
		mInputFieldDeff.setFieldID(55);
		mInputFieldRB.setFieldID(56);
		mInputFieldRD.setFieldID(58);
		mInputFieldB1.setFieldID(60);
		mInputFieldB2.setFieldID(61);
	}

	/** Aufbau des Panels */
	public void buildFrame()
	{
		// Rows follow the fixed order B, D, RB, RD, B1, B2, and each row is added only when the
		// position marks it visible. The captions are recomputed at the end because the B and D
		// labels depend on form and placement.
		clearPanel();
		if (mPosition.isVisibleFieldB())
		{
			addRow(mLabelBeff, mInputFieldBeff);
		}

		if (mPosition.isVisibleFieldD())
		{
			addRow(mLabelDeff, mInputFieldDeff);
		}

		if (mPosition.isVisibleFieldRB())
		{
			addRow(mLabelRB, mInputFieldRB);
		}

		if (mPosition.isVisibleFieldRD())
		{
			// In shear mode RD appears only for the LAGE_MAUER_EINSEITIG placement, or for a
			// staggered wall on the main position. Outside shear mode, a visible RD is always
			// shown.
			if (mPosition.isAncoplusSchub())
			{
				if (mPosition.getLage().equals("LAGE_MAUER_EINSEITIG")
						|| (mPosition.isLageMauerVersetzt() && mPosition
								.isMainPosition()))
					addRow(mLabelRD, mInputFieldRD);
			} else
				addRow(mLabelRD, mInputFieldRD);
		}

		if (mPosition.isVisibleFieldB1())
		{
			addRow(mLabelB1, mInputFieldB1);
		}

		if (mPosition.isVisibleFieldB2())
		{
			addRow(mLabelB2, mInputFieldB2);
		}
		textInitSpecial();
	}

	private void updateEditability()
	{
		// Only the depth field is toggled: it is editable and enabled exactly when the position
		// allows input for the two-sided wall case.
		boolean editable = mPosition.isEditableInputFieldOnMauerZweiseitig();

		mInputFieldDeff.setEditable(editable);
		mInputFieldDeff.setEnabled(editable);
	}

	/** Einfüllen der Daten */
	public void setFields()
	{
		if (mPosition != null)
		{
			mInputFieldBeff.setValue((double) mPosition.getBeff() / mMassFaktor);
			mInputFieldDeff.setValue((double) mPosition.getDeff() / mMassFaktor);
			mInputFieldRB.setValue((double) mPosition.getRB() / mMassFaktor);
			mInputFieldRD.setValue((double) mPosition.getRD() / mMassFaktor);
			mInputFieldB1.setValue((double) mPosition.getB1() / mMassFaktor);
			mInputFieldB2.setValue((double) mPosition.getB2() / mMassFaktor);

			updateEditability();
		}
	}

	/** Daten aus Panel lesen */
	public void getFields()
	{
		if (mPosition != null)
		{
			// Bit 0x1 of the option setup, or either bit 0x400000 or 0x800000, takes Beff from the
			// width field. With none of these bits set, Beff is taken from the depth field, so
			// width equals depth. For example, factor 10 and a depth entry of 3.5 with no bit set
			// give Beff = Deff = 35.
			if ((mPosition.getOptionSetup() & 1L) != 0)
			{
				mPosition
						.setBeff((int) (mInputFieldBeff.getDoubleValue() * mMassFaktor));
			} else if ((mPosition.getOptionSetup() & 0x400000L) != 0
					|| (mPosition.getOptionSetup() & 0x800000L) != 0)
			{
				mPosition
						.setBeff((int) (mInputFieldBeff.getDoubleValue() * mMassFaktor));
			} else
			{
				mPosition
						.setBeff((int) (mInputFieldDeff.getDoubleValue() * mMassFaktor));
			}

			// Multiplying by the factor and casting to int truncates toward zero, so 3.57 entered
			// with factor 10 is stored as 35.
			mPosition
					.setDeff((int) (mInputFieldDeff.getDoubleValue() * mMassFaktor));
			mPosition
					.setRB((int) (mInputFieldRB.getDoubleValue() * mMassFaktor));
			mPosition
					.setRD((int) (mInputFieldRD.getDoubleValue() * mMassFaktor));
			mPosition
					.setB1((int) (mInputFieldB1.getDoubleValue() * mMassFaktor));
			mPosition
					.setB2((int) (mInputFieldB2.getDoubleValue() * mMassFaktor));

			// B and D copy the effective values just written, so after this call they match Beff
			// and Deff.
			mPosition.setB(mPosition.getBeff());
			mPosition.setD(mPosition.getDeff());
		}
	}

	/** Setzt die Position */
	public void setPosition(APosition pPosition)
	{
		mPosition = pPosition;
		setFields();
		buildFrame();
	}

	/** Setzt die Label */
	private void textInitSpecial()
	{
		// The width label starts with the general B caption and is replaced only for the
		// LAGE_ESECK and LAGE_WAND placements below.
		mLabelBeff.setText(ATextResource.getText(DIMENSION_B));

		// Shear mode always uses the wall-width caption for the depth. Otherwise a FORM_RUND form
		// uses the diameter caption, LAGE_ESECK or LAGE_WAND switches both captions to the wall
		// captions, and any other case uses the plain D caption.
		if (mPosition.isAncoplusSchub())
		{
			mLabelDeff.setText(ATextResource.getText(DIMENSION_SHEAR_WALL_WIDTH));
		} else
		{
			if (mPosition.getForm().equals("FORM_RUND"))
				mLabelDeff.setText(ATextResource.getText(DIMENSION_DIAM));
			else if (mPosition.getLage().equals("LAGE_ESECK")
					|| mPosition.getLage().equals("LAGE_WAND"))
			{
				mLabelBeff.setText(ATextResource.getText(DIMENSION_WALL_B));
				mLabelDeff.setText(ATextResource.getText(DIMENSION_WALL_D));
			} else
				mLabelDeff.setText(ATextResource.getText(DIMENSION_D));
		}
	}

	/** Initialisiert die Texte */
	public void textInit()
	{
		try
		{
			// The factor is read again on every call because update reruns this method after a
			// resource notification. A text that is not an integer falls back to 1.
			mMassFaktor = Integer.parseInt(ATextResource
					.getText("FAKTOR_MASS"));
		} catch (NumberFormatException nex)
		{
			mMassFaktor = 1;
		}

		textInitSpecial();
		
		mLabelRB.setText(ATextResource.getText(DIMENSION_RB));
		mLabelRD.setText(ATextResource.getText(DIMENSION_RD));
		mLabelB1.setText(ATextResource.getText(DIMENSION_B1));
		mLabelB2.setText(ATextResource.getText(DIMENSION_B2));
        
        if (mMassFaktor > 1)
            mFormatPattern = "#0.0";
        else
            mFormatPattern = "#0";
            
    	// Patterns are reset on all six fields before setFields reloads the values with the
    	// current factor.
    	mInputFieldBeff.resetLocale(mFormatPattern);
    	mInputFieldDeff.resetLocale(mFormatPattern);
    	mInputFieldRB.resetLocale(mFormatPattern);
    	mInputFieldRD.resetLocale(mFormatPattern);
    	mInputFieldB1.resetLocale(mFormatPattern);
    	mInputFieldB2.resetLocale(mFormatPattern);
        
        setFields();

		// The B label takes its width from the global load panel so the label columns line up,
		// with the height fixed at 21 pixels. AGlobals must already hold a load panel here.
		ALoadPanel loadPanel = AGlobals.getLoadPanel();
		int w = loadPanel.getLabelWidth();
		mLabelBeff.setPreferredSize(new Dimension(w, 21));
		mLabelBeff.updateUI();
	}

	/** Interface Observer */
	public void update(Observable o, Object arg)
	{
		textInit();
	}

	/** Setzt den ActionListener */
	public void addActionListener(AActionListener pActionListener)
	{
	}

	public void addFocusListener(AFocusListener pFocusListener)
	{
		// All six fields are registered, including those the current layout hides. An exception is
		// printed and shown in the error log instead of being passed on.
		try
		{
			pFocusListener.addComponent(mInputFieldBeff);
			pFocusListener.addComponent(mInputFieldDeff);
			pFocusListener.addComponent(mInputFieldRB);
			pFocusListener.addComponent(mInputFieldRD);
			pFocusListener.addComponent(mInputFieldB1);
			pFocusListener.addComponent(mInputFieldB2);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}
}
