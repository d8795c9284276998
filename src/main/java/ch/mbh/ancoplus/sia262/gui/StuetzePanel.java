/*
 * Swing panel for editing a column position's cross-section: the effective sizes Deff and Beff, RB
 * and RD with their angle spinners, and B1 and B2. Integer values stored on the APosition are
 * divided by a scale factor from the text resource "FAKTOR_MASS" for display, and multiplied back
 * in getFields. initPanel must run first: it stores the position, creates the fields seeded from
 * it, sets the labels and lays out the rows that the position's visibility flags allow. After
 * that, setPosition and setFields push position values into the fields and getFields writes edits
 * back. The panel observes ATextResource, so a language change reruns textInit, which rereads the
 * factor, relabels the fields and reformats their values.
 */
package ch.mbh.ancoplus.sia262.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ASpinner;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ACalculation.ACalculation;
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
    private static final String DIMENSION_B = "LABEL_DIMENSION_B";
    private static final String DIMENSION_D = "LABEL_DIMENSION_D";
    private static final String DIMENSION_DIAM = "LABEL_DIMENSION_DIAMETER";
    private static final String DIMENSION_RB = "LABEL_DIMENSION_RB";
    private static final String DIMENSION_ALPHA_RB = "LABEL_DIMENSION_RB_ALPHA_RB";
    private static final String DIMENSION_RD = "LABEL_DIMENSION_RD";
    private static final String DIMENSION_ALPHA_RD = "LABEL_DIMENSION_RD_ALPHA_RD";
    private static final String DIMENSION_B1 = "LABEL_DIMENSION_B1";
    private static final String DIMENSION_B2 = "LABEL_DIMENSION_B2";
	private static final String DIMENSION_WALL_B = "LABEL_DIMENSION_WAND_B";
	private static final String DIMENSION_WALL_D = "LABEL_DIMENSION_WAND_D";
    private static final String DIMENSION_SHEAR_WALL_WIDTH = "LABEL_SCHUB_DIM_MAUER_BREITE";

    /**
     * Divisor between stored integer sizes and displayed values. It falls back to 1 whenever the
     * resource text does not parse as an integer.
     */
    private int mMassFaktor = 1;
    /**
     * Replaced in textInit by "#0.0" when the factor is above 1 and by "#0" otherwise.
     */
    private String mFormatPattern = "#0.0";

    JLabel mLabelBeff = new JLabel();
    JLabel mLabelB1 = new JLabel();
    JLabel mLabelB2 = new JLabel();

    JLabel mLabelDeff = new JLabel();

    JLabel mLabelRB = new JLabel();
    JLabel mLabelRBalphaRB = new JLabel();
    JLabel mLabelDelimRB = new JLabel("/");

    JLabel mLabelRD = new JLabel();
    JLabel mLabelRDalphaRD = new JLabel();
    JLabel mLabelDelimRD = new JLabel("/");

    AInputField mInputFieldBeff = null;
    AInputField mInputFieldB1 = null;
    AInputField mInputFieldB2 = null;

    AInputField mInputFieldDeff = null;

    AInputField mInputFieldRB = null;
    ASpinner mSpinnerAlphaRB = null;

    AInputField mInputFieldRD = null;
    ASpinner mSpinnerAlphaRD = null;

    AInputField mInputFieldAlphaRD = null;
    /**
     * Stays null until addFocusListener runs. updateFields detaches it from both spinners and
     * reattaches it around each programmatic value change.
     */
    AFocusListener mFocusListener = null;

    public StuetzePanel()
    {

    }

    /**
     * Order matters here. mPosition must be set before initComponents seeds the fields from it,
     * and the fields must exist before textInit calls resetLocale and updateFields on them.
     * buildFrame then adds the labelled rows. Exceptions thrown by initComponents reach the
     * caller.
     */
    public void initPanel(APosition pPosition)
            throws Exception
    {
        mPosition = pPosition;
        initPanel();
        initComponents();
        textInit();
        buildFrame();

        //Observer f√ºr die Sprache init.
        ATextResource.addObserver(this);
    }

    private void initComponents()
            throws Exception
    {
        try
        {
            // Example: text "10" gives factor 10, so a stored Beff of 350 is shown as 35.0.
            mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
        }
        catch (NumberFormatException nex)
        {
            mMassFaktor = 1;
        }

        //Beff
        mInputFieldBeff = new AInputField((double) mPosition.getBeff() / mMassFaktor, 6, "#0.0");

        //Deff
        mInputFieldDeff = new AInputField((double) mPosition.getDeff() / mMassFaktor, 6, "#0.0");

        //RB
        mInputFieldRB = new AInputField((double) mPosition.getRB() / mMassFaktor, 3, "#0.0");

        //RD
        mInputFieldRD = new AInputField((double) mPosition.getRD() / mMassFaktor, 3, "#0.0");

        //B1
        mInputFieldB1 = new AInputField((double) mPosition.getB1() / mMassFaktor, 6, "#0.0");

        //B2
        mInputFieldB2 = new AInputField((double) mPosition.getB2() / mMassFaktor, 6, "#0.0");

        //SpinnerAlphaRB
        mSpinnerAlphaRB = new ASpinner(0, 3, -45, 45, 1);
        // Both spinners get a fixed preferred size of 39 by 20 pixels. The field IDs assigned
        // below are unique per component.
        mSpinnerAlphaRB.setPreferredSize(new Dimension(39, 20));

        //SpinnerAlphaRD
        mSpinnerAlphaRD = new ASpinner(0, 3, -45, 45, 1);
        mSpinnerAlphaRD.setPreferredSize(new Dimension(39, 20));

        //Beff
        mInputFieldBeff.setFieldID(54);

        //Deff
        mInputFieldDeff.setFieldID(55);

        //RB
        mInputFieldRB.setFieldID(56);

        //RD
        mInputFieldRD.setFieldID(58);

        //B1
        mInputFieldB1.setFieldID(60);

        //B2
        mInputFieldB2.setFieldID(61);

        //SpinnerAlphaRB
        mSpinnerAlphaRB.setFieldID(57);

        //SpinnerAlphaRD
        mSpinnerAlphaRD.setFieldID(59);

    }

    /**
     * Macht das Aufbauen der Oberfl√§che an dieser Stelle, damit diese 
     * auch wieder separat verwendet werden kann.
     */
    public void buildFrame()
    {
        // The panel is emptied first so that repeated calls, such as the one from setPosition,
        // rebuild the rows instead of appending duplicates. Rows follow the fixed order D, B, RB,
        // RD, B1, B2.
        clearPanel();
        if (mPosition.isVisibleFieldD())
            addRow(mLabelDeff, mInputFieldDeff);

        if (mPosition.isVisibleFieldB())
            addRow(mLabelBeff, mInputFieldBeff);

        if (mPosition.isVisibleFieldRB())
        {
            // With the angle visible, RB uses the combined label and a row of field, "/" delimiter
            // and spinner.
            if (mPosition.isVisibleFieldAlphaRB())
            {
                addRow(mLabelRBalphaRB, mInputFieldRB, mLabelDelimRB,
                        mSpinnerAlphaRB);
            }
            else
                addRow(mLabelRB, mInputFieldRB);
        }

        if (mPosition.isVisibleFieldRD())
        {
            // Without the angle, the RD row is added only for a one-sided wall or for the main
            // position of an offset wall. Any other case leaves RD out even though its visibility
            // flag is set.
            if (mPosition.isVisibleFieldAlphaRD())
            {
                addRow(mLabelRDalphaRD, mInputFieldRD, mLabelDelimRD,
                        mSpinnerAlphaRD);
            }
            else if (mPosition.getLage().equals("LAGE_MAUER_EINSEITIG")
                    || (mPosition.isLageMauerVersetzt() && mPosition.isMainPosition()))
            {
                //Die erste Position, die versetzte einseitig Mauer wird hier reingelassen
                addRow(mLabelRD, mInputFieldRD);
            }
        }

        if (mPosition.isVisibleFieldB1())
            addRow(mLabelB1, mInputFieldB1);

        if (mPosition.isVisibleFieldB2())
            addRow(mLabelB2, mInputFieldB2);

        //Special Texte muessen nun nochmals eingesetzt werden, sodass wir nicht noch alle
        //Realmodus-Einstellungen durchspielen müssen.
        textInitSpecial();
    }

    /**
     * The Deff field's editable and enabled states are always set together from the same position
     * flag.
     */
    private void updateEditability()
    {
        //im Mauer zweiseitig immer Eflaeche eingeben
        boolean editable = mPosition.isEditableInputFieldOnMauerZweiseitig();
        mInputFieldDeff.setEditable(editable);
        mInputFieldDeff.setEnabled(editable);
        return;
    }

    /**
     * ACalculation.setColumnSize is applied to the position before the fields are refreshed, so
     * the fields show the values left by that call.
     */
    public void setFields()
    {
        ACalculation.setColumnSize(mPosition);
        updateFields();
    }

    private void updateFields()
    {
        // A null position skips the whole refresh without any report.
        if (mPosition != null)
        {
            //Beff
            mInputFieldBeff.setValue((double) mPosition.getBeff() / mMassFaktor);

            //Deff
            mInputFieldDeff.setValue((double) mPosition.getDeff() / mMassFaktor);

            //RB
            mInputFieldRB.setValue((double) mPosition.getRB() / mMassFaktor);

            //RD
            mInputFieldRD.setValue((double) mPosition.getRD() / mMassFaktor);

            //B1
            mInputFieldB1.setValue((double) mPosition.getB1() / mMassFaktor);

            //B2
            mInputFieldB2.setValue((double) mPosition.getB2() / mMassFaktor);

            //SpinnerAlphaRB
            mSpinnerAlphaRB.removeChangeListener(mFocusListener);  
            // The listener is removed around setValue so the programmatic change is not delivered
            // to mFocusListener as a change event.
            mSpinnerAlphaRB.setValue(mPosition.getAlphaRB());
            mSpinnerAlphaRB.addChangeListener(mFocusListener);

            //SpinnerAlphaRD
            mSpinnerAlphaRD.removeChangeListener(mFocusListener); 
            mSpinnerAlphaRD.setValue(mPosition.getAlphaRD());
            mSpinnerAlphaRD.addChangeListener(mFocusListener);

            updateEditability();
        }
    }

    /**
     * Each value goes back as (int)(field value * factor), which truncates. Example: factor 10 and
     * input 12.34 give 123.4, which is stored as 123.
     */
    public void getFields()
    {
        if (mPosition != null)
        {
            //Beff
            if ((mPosition.getOptionSetup() & 1L) != 0L)
                mPosition.setBeff((int) (mInputFieldBeff.getDoubleValue() * mMassFaktor));
            else
            //Wenn Beff nicht im Eingabefenster sichtbar ist, dann muss es
                //gleich Deff sein
                if ((mPosition.getOptionSetup() & 0x400000L) == 0L 
                    && (mPosition.getOptionSetup() & 0x800000L) == 0L)
                    mPosition.setBeff((int) (mInputFieldDeff.getDoubleValue() * mMassFaktor));
                else
                    mPosition.setBeff((int) (mInputFieldBeff.getDoubleValue() * mMassFaktor));

            //Deff
            mPosition.setDeff((int) (mInputFieldDeff.getDoubleValue() * mMassFaktor));

            //RB
            mPosition.setRB((int) (mInputFieldRB.getDoubleValue() * mMassFaktor));

            mPosition.setAlphaRB(mSpinnerAlphaRB.getIntegerValue());

            //RD
            mPosition.setRD((int) (mInputFieldRD.getDoubleValue() * mMassFaktor));

            mPosition.setAlphaRD(mSpinnerAlphaRD.getIntegerValue());

            //B1
            mPosition.setB1((int) (mInputFieldB1.getDoubleValue() * mMassFaktor));

            //B2
            mPosition.setB2((int) (mInputFieldB2.getDoubleValue() * mMassFaktor));

            // B and D are copied from the Beff and Deff values just stored, so they always match
            // the last edit.
            mPosition.setB(mPosition.getBeff());
            mPosition.setD(mPosition.getDeff());

        }
        else
        {
            // A null position is only reported, by printing a fresh exception's stack trace and
            // showing the error log. Nothing is thrown to the caller.
            Exception ex = new Exception("position object is null");
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Fields are refreshed before buildFrame, which reads the new position's visibility flags and
     * label case.
     */
    public void setPosition(APosition pPosition)
    {
        mPosition = pPosition;
        setFields();
        buildFrame();
    }

    /**
     * The label case is chosen in a fixed order: shear mode first, then round form, then wall or
     * corner position, and otherwise the plain depth label. Beff always starts with DIMENSION_B
     * and is replaced only in the wall case. buildFrame also calls this because these labels
     * depend on the position, not only on the language.
     */
    private void textInitSpecial()
    {
        //Sollte nur definitiv gebraucht werden
        //Auch im Schubmodus hat's evt. W√§nde die nicht √ºbersetzt werden m√ºssen
        mLabelBeff.setText(ATextResource.getText(DIMENSION_B));
        if (mPosition.isAncoplusSchub())
        {
            mLabelDeff.setText(ATextResource.getText(DIMENSION_SHEAR_WALL_WIDTH));
        }
        //Diameter
        else if (mPosition.getForm().equals("FORM_RUND"))
        {
            mLabelDeff.setText(ATextResource.getText(DIMENSION_DIAM));
        }
        //Wand
        else if (mPosition.getLage().equals("LAGE_ESECK") || mPosition.getLage().equals("LAGE_WAND"))
        {
            mLabelBeff.setText(ATextResource.getText(DIMENSION_WALL_B));
            mLabelDeff.setText(ATextResource.getText(DIMENSION_WALL_D));
        }
        //Rechteck oder Ellipse ??
        else
        {
            mLabelDeff.setText(ATextResource.getText(DIMENSION_D));
        }
    }

    /**
     * The factor is reread because a new language resource can hold a different "FAKTOR_MASS". The
     * later updateFields call then redisplays every value divided by the new factor.
     */
    public void textInit()
    {
        try
        {
            mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
        }
        catch (NumberFormatException nex)
        {
            mMassFaktor = 1;
        }

        textInitSpecial();

        //RB
        mLabelRB.setText(ATextResource.getText(DIMENSION_RB));

        //RB / alpha RB
        mLabelRBalphaRB.setText(ATextResource.getText(DIMENSION_ALPHA_RB));

        //RD
        mLabelRD.setText(ATextResource.getText(DIMENSION_RD));

        //RD / alpha RD
        mLabelRDalphaRD.setText(ATextResource.getText(DIMENSION_ALPHA_RD));

        //B1
        mLabelB1.setText(ATextResource.getText(DIMENSION_B1));

        //B2
        mLabelB2.setText(ATextResource.getText(DIMENSION_B2));

        //
        // Das Format, das beim runden verwendet wird
        //
        if (mMassFaktor > 1)
            mFormatPattern = "#0.0";
        else
            mFormatPattern = "#0";

        // Example: a factor of 10 keeps one decimal, while a factor of 1 formats whole numbers
        // with "#0".
        mInputFieldBeff.resetLocale(mFormatPattern);
        mInputFieldDeff.resetLocale(mFormatPattern);
        mInputFieldRB.resetLocale(mFormatPattern);
        mInputFieldRD.resetLocale(mFormatPattern);
        mInputFieldB1.resetLocale(mFormatPattern);
        mInputFieldB2.resetLocale(mFormatPattern);

        //Alle spezial-fields noch updaten.
        updateFields();

        // Needs AGlobals to return a load panel. Only the Beff label takes that panel's label
        // width, at a height of 21.
        ALoadPanel loadPanel = AGlobals.getLoadPanel();
        int w = loadPanel.getLabelWidth();
        mLabelBeff.setPreferredSize(new Dimension(w, 21));
        mLabelBeff.updateUI();

    }

    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable pObservable, Object pArg)
    {
        // Any notification from ATextResource reruns textInit; the observable and argument are
        // ignored.
        textInit();
    }

    /**
     * Intentionally empty, so registering an action listener has no effect on this panel.
     */
    public void addActionListener(AActionListener pActionListener)
    {
        //Wird nicht gebraucht.
    }

    /**
     * The listener is kept for updateFields. All six input fields and both spinner editors are
     * registered with it. If one registration throws, the components after it stay unregistered,
     * and the error is printed and the error log shown.
     */
    public void addFocusListener(AFocusListener pFocusListener)
    {
        mFocusListener = pFocusListener;
        try
        {
            //Beff
            mFocusListener.addComponent(mInputFieldBeff);
            //Deff
            mFocusListener.addComponent(mInputFieldDeff);
            //RB
            mFocusListener.addComponent(mInputFieldRB);
            //RD
            mFocusListener.addComponent(mInputFieldRD);
            //B1
            mFocusListener.addComponent(mInputFieldB1);
            //B2
            mFocusListener.addComponent(mInputFieldB2);
            //SpinnerAlphaRB
            mFocusListener.addComponent(mSpinnerAlphaRB.getEditor());
            //SpinnerAlphaRD
            mFocusListener.addComponent(mSpinnerAlphaRD.getEditor());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

}
