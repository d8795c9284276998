package ch.mbh.ancoplus.sia262.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ADialog;
import ch.mbh.ancoplus.sia262.calculation.SIA262;
import ch.mbh.ancoplus.sia262.util.Constants;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog of the eccentric load from the spans LA..LD around the column (load spread): shows the
 * loads from both sides and Vd,ex of {@link SIA262#calculateVdexSpread}, stores spans, case and
 * Vd,ex on OK.
 */
public class AExcentricLoadSpreadDialog extends ADialog
        implements FocusListener, ActionListener {

    private static final String DIALOG_TITLE_KEY = "LABEL_EXCENTRIC_LOAD_SPREAD_TITLE";
    private static final String LABEL_DESCRIPTION_KEY = "LABEL_SPREAD_DESCRIPTION";
    private static final String LABEL_LOAD_QR_KEY = "LABEL_LOAD_QR";
    private static final String LABEL_LOAD_RD_KEY = "LABEL_LOAD_RD";
    private static final String LABEL_SPREAD_LA_KEY = "LABEL_SPREAD_LA";
    private static final String LABEL_SPREAD_LB_KEY = "LABEL_SPREAD_LB";
    private static final String LABEL_SPREAD_LC_KEY = "LABEL_SPREAD_LC";
    private static final String LABEL_SPREAD_LD_KEY = "LABEL_SPREAD_LD";
    private static final String LABEL_SPREAD_CAS1_KEY = "LABEL_SPREAD_CAS1";
    private static final String LABEL_SPREAD_CAS2_KEY = "LABEL_SPREAD_CAS2";
    private static final String LABEL_SPREAD_CAS3_KEY = "LABEL_SPREAD_CAS3";
    private static final String LABEL_SPREAD_VD_KEY = "LABEL_SPREAD_VD";
    private static final String LABEL_CLAMP_VDEX_KEY = "LABEL_CLAMP_VDEX";
    private static final String LABEL_CLAMP_RESULT_TITLE_KEY = "LABEL_CLAMP_RESULT_TITLE";
    private static final String BUTTON_OK_KEY = "BUTTON_OK";
    private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";
    private static final String FAKTOR_MASS_KEY = "FAKTOR_MASS";
    private static final String ERROR_VDEXC_TO_BIG_KEY = "ERROR_VDEXC_TO_BIG";

    private static final String ACTION_OK = "OK";
    private static final String ACTION_CANCEL = "CANCEL";
    private static final String ACTION_CAS1 = "cas1";
    private static final String ACTION_CAS2 = "cas2";
    private static final String ACTION_CAS3 = "cas3";

    private JTextArea mTextAreaDescription = new JTextArea();
    private JTextArea mErrorMessage = new JTextArea();

    private JLabel mLabelQR = new JLabel();
    private JLabel mLabelLA = new JLabel();
    private JLabel mLabelLB = new JLabel();
    private JLabel mLabelLC = new JLabel();
    private JLabel mLabelLD = new JLabel();

    private JLabel mLabelCas1 = new JLabel();
    private JLabel mLabelCas2 = new JLabel();
    private JLabel mLabelCas3 = new JLabel();

    private JLabel mLabelVdMin = new JLabel();
    private JLabel mLabelVdMax = new JLabel();
    private JLabel mLabelVdex = new JLabel();

    private JLabel mLabelImage = new JLabel();

    private AInputField mInputFieldQR = new AInputField(0, 6);
    private AInputField mInputFieldLA = new AInputField(0.0, 4, "#0.0");
    private AInputField mInputFieldLB = new AInputField(0.0, 4, "#0.0");
    private AInputField mInputFieldLC = new AInputField(0.0, 4, "#0.0");
    private AInputField mInputFieldLD = new AInputField(0.0, 4, "#0.0");

    private AInputField mInputFieldVdMin = new AInputField(0, 6);
    private AInputField mInputFieldVdMax = new AInputField(0, 6);
    private AInputField mInputFieldVdex = new AInputField(0, 6);

    private JRadioButton mButtonCas1 = new JRadioButton();
    private JRadioButton mButtonCas2 = new JRadioButton();
    private JRadioButton mButtonCas3 = new JRadioButton();

    private JButton mButtonOK = new JButton();
    private JButton mButtonCancel = new JButton();

    private JPanel mLabelPanel = new JPanel();
    private JPanel mFieldPanel = new JPanel();

    private JPanel mResultLabelPanel = new JPanel();
    private JPanel mResultFieldPanel = new JPanel();

    private TitledBorder mTitledBorder = new TitledBorder("");

    private String mTextVdMin;
    private String mTextVdMax;

    /**
     * One dialog is reused across calls. Its parent frame comes from the first openDialog call
     * only, and later pParent values are ignored.
     */
    private static AExcentricLoadSpreadDialog mInstance = null;

    private APosition mPosition = null;
    private int mMassFaktor;
    private String mFormatPattern;

    private boolean mChanged = false;
    private int mCas = 0;

    private double[] mACmax = new double[8];
    private double[][] mACArray = new double[8][2];

    /**
     * Filled in place by calculateVdexSpread on every calculate().
     */
    private int[] mResultValues = new int[4];

    private boolean mIsOK = false;

    /**
     * If building the components fails, the error is logged and the dialog is still created,
     * possibly incomplete.
     */
    private AExcentricLoadSpreadDialog(Frame pFrame) {
        super(pFrame, DIALOG_TITLE_KEY, ((AProperties) ALibGlobals.getProperties()).getApplicationIcon());
        enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Returns true when the OK button or Enter stored the edited values into pPosition. Cancel or
     * Escape returns false and leaves the position unchanged.
     */
    public static boolean openDialog(Component pParent, APosition pPosition) {
        if (mInstance == null) {
            Frame frame = (pParent instanceof Frame)
                    ? (Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
            mInstance = new AExcentricLoadSpreadDialog(frame);
        }
        return mInstance.open(pPosition);
    }

    private boolean open(APosition pPosition) {
        mPosition = pPosition;
        mIsOK = false;
        // Order matters. textInit sets mMassFaktor and the field format that setFields and
        // calculate depend on. pack must follow so the sizes fit the new texts.
        textInit();
        setFields();
        pack();
        setResizable(false);
        this.setLocationRelativeTo(this.getParent());
        setVisible(true);
        return mIsOK;
    }

    private void initComponents() throws Exception {
        mButtonOK.setPreferredSize(new Dimension(100, 27));
        mButtonOK.setActionCommand(ACTION_OK);
        mButtonOK.addActionListener(this);
        // Enter and Escape are bound for the whole window, so they work whichever field has focus.
        mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
        mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {

            public void actionPerformed(ActionEvent evt) {
                buttonOK_actionPerformed(evt);
            }
        });

        mButtonCancel.setPreferredSize(new Dimension(100, 27));
        mButtonCancel.setActionCommand(ACTION_CANCEL);
        mButtonCancel.addActionListener(this);
        mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
        mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {

            public void actionPerformed(ActionEvent evt) {
                buttonCancel_actionPerformed(evt);
            }
        });

        mTextAreaDescription.setEditable(false);
        mTextAreaDescription.setWrapStyleWord(true);
        mTextAreaDescription.setLineWrap(true);
        mTextAreaDescription.setBackground(mLabelQR.getBackground());

        mErrorMessage.setEditable(false);
        mErrorMessage.setWrapStyleWord(true);
        mErrorMessage.setLineWrap(true);
        mErrorMessage.setBackground(mLabelQR.getBackground());
        mErrorMessage.setForeground(Color.blue);
        mErrorMessage.setFont(new Font(null, Font.BOLD, 12));
        mErrorMessage.setRows(2);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(mButtonOK);
        buttonPanel.add(mButtonCancel);

        mInputFieldLA.addFocusListener(this);
        mInputFieldLB.addFocusListener(this);
        mInputFieldLC.addFocusListener(this);
        mInputFieldLD.addFocusListener(this);

        // Result fields are read-only and never take focus, so they fire no focus events. Only LA
        // to LD register this dialog as focus listener, which keeps the AInputField casts in
        // focusGained and focusLost valid.
        mInputFieldQR.setEditable(false);
        mInputFieldQR.setFocusable(false);
        mInputFieldVdMin.setEditable(false);
        mInputFieldVdMin.setFocusable(false);
        mInputFieldVdMax.setEditable(false);
        mInputFieldVdMax.setFocusable(false);
        mInputFieldVdex.setEditable(false);
        mInputFieldVdex.setFocusable(false);

        mButtonCas1.setActionCommand(ACTION_CAS1);
        mButtonCas1.addActionListener(this);

        mButtonCas2.setActionCommand(ACTION_CAS2);
        mButtonCas2.addActionListener(this);

        mButtonCas3.setActionCommand(ACTION_CAS3);
        mButtonCas3.addActionListener(this);

        ButtonGroup casGroup = new ButtonGroup();
        casGroup.add(mButtonCas1);
        casGroup.add(mButtonCas2);
        casGroup.add(mButtonCas3);

        // Eight rows, matching the five value labels plus three cas labels. The field panel must
        // keep the same row order so each label lines up with its field.
        GridLayout labelLayout = new GridLayout(8, 1, 10, 0);
        mLabelPanel.setLayout(labelLayout);
        mLabelPanel.add(mLabelQR);
        mLabelPanel.add(mLabelLA);
        mLabelPanel.add(mLabelLB);
        mLabelPanel.add(mLabelLC);
        mLabelPanel.add(mLabelLD);
        mLabelPanel.add(mLabelCas1);
        mLabelPanel.add(mLabelCas2);
        mLabelPanel.add(mLabelCas3);

        GridLayout fieldLayout = new GridLayout(8, 1, 10, 0);
        mFieldPanel.setLayout(fieldLayout);
        mFieldPanel.add(mInputFieldQR);
        mFieldPanel.add(mInputFieldLA);
        mFieldPanel.add(mInputFieldLB);
        mFieldPanel.add(mInputFieldLC);
        mFieldPanel.add(mInputFieldLD);
        mFieldPanel.add(mButtonCas1);
        mFieldPanel.add(mButtonCas2);
        mFieldPanel.add(mButtonCas3);

        JPanel inputPanel = new JPanel();
        BorderLayout outputBorderLayout = new BorderLayout(10, 10);
        inputPanel.setLayout(outputBorderLayout);
        inputPanel.add(mLabelPanel, BorderLayout.WEST);
        inputPanel.add(mFieldPanel, BorderLayout.EAST);

        GridLayout resultlabelLayout = new GridLayout(3, 1, 10, 0);
        mResultLabelPanel.setLayout(resultlabelLayout);
        mResultLabelPanel.add(mLabelVdMin);
        mResultLabelPanel.add(mLabelVdMax);
        mResultLabelPanel.add(mLabelVdex);

        GridLayout resultFieldLayout = new GridLayout(3, 1, 10, 0);
        mResultFieldPanel.setLayout(resultFieldLayout);
        mResultFieldPanel.add(mInputFieldVdMin);
        mResultFieldPanel.add(mInputFieldVdMax);
        mResultFieldPanel.add(mInputFieldVdex);

        JPanel resultPanel = new JPanel();
        mTitledBorder.setBorder(null);
        mTitledBorder.setTitleFont(new java.awt.Font("Dialog", 1, 12));

        resultPanel.setBorder(mTitledBorder);
        BorderLayout resultBorderLayout = new BorderLayout(10, 10);
        resultPanel.setLayout(resultBorderLayout);
        resultPanel.add(mResultLabelPanel, BorderLayout.WEST);
        resultPanel.add(mResultFieldPanel, BorderLayout.EAST);

        JPanel imagePanel = new JPanel();
        imagePanel.setPreferredSize(new Dimension(300, 200));
        imagePanel.add(mLabelImage);

        JPanel valuePanel = new JPanel();
        BorderLayout valueBorderLayout = new BorderLayout(10, 10);
        valuePanel.setLayout(valueBorderLayout);
        valuePanel.add(inputPanel, BorderLayout.NORTH);
        valuePanel.add(resultPanel, BorderLayout.SOUTH);

        JPanel textPanel = new JPanel();
        BorderLayout textBorderLayout = new BorderLayout(10, 0);
        textPanel.setLayout(textBorderLayout);
        textPanel.add(mErrorMessage, BorderLayout.NORTH);
        textPanel.add(buttonPanel, BorderLayout.SOUTH);

        JPanel mainPanel = getMainPanel();
        mainPanel.setLayout(new BorderLayout(0, 10));
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        mainPanel.add(mTextAreaDescription, BorderLayout.NORTH);
        mainPanel.add(imagePanel, BorderLayout.WEST);
        mainPanel.add(valuePanel, BorderLayout.EAST);
        mainPanel.add(textPanel, BorderLayout.SOUTH);

    }

    public void textInit() {
        mTextAreaDescription.setText(ATextResource.getText(LABEL_DESCRIPTION_KEY));
        mLabelQR.setText(ATextResource.getText(LABEL_LOAD_QR_KEY));
        mLabelLA.setText(ATextResource.getText(LABEL_SPREAD_LA_KEY));
        mLabelLB.setText(ATextResource.getText(LABEL_SPREAD_LB_KEY));
        mLabelLC.setText(ATextResource.getText(LABEL_SPREAD_LC_KEY));
        mLabelLD.setText(ATextResource.getText(LABEL_SPREAD_LD_KEY));

        mLabelCas1.setText(ATextResource.getText(LABEL_SPREAD_CAS1_KEY));
        mLabelCas2.setText(ATextResource.getText(LABEL_SPREAD_CAS2_KEY));
        mLabelCas3.setText(ATextResource.getText(LABEL_SPREAD_CAS3_KEY));

        mLabelVdex.setText(ATextResource.getText(LABEL_CLAMP_VDEX_KEY));

        mTitledBorder.setTitle(ATextResource.getText(LABEL_CLAMP_RESULT_TITLE_KEY));

        mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
        mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));

        try {
            // A missing or non-numeric factor text falls back to 1, which means whole-number
            // display.
            mMassFaktor = Integer.parseInt(ATextResource.getText(FAKTOR_MASS_KEY));
        } catch (NumberFormatException nex) {
            mMassFaktor = 1;
        }

        // Factors above 1 allow one decimal in the length fields. A factor of 1 or less shows
        // whole numbers only.
        if (mMassFaktor > 1) {
            mFormatPattern = "#0.0";
        } else {
            mFormatPattern = "#0";
        }

        mInputFieldLA.resetLocale(mFormatPattern);
        mInputFieldLB.resetLocale(mFormatPattern);
        mInputFieldLC.resetLocale(mFormatPattern);
        mInputFieldLD.resetLocale(mFormatPattern);
    }

    /**
     * Loads another position into the open dialog and recalculates. It relies on textInit having
     * run, or mMassFaktor is still 0.
     */
    public void setPosition(APosition pPosition) {
        mPosition = pPosition;
        setFields();
    }

    public void setFields() {
        mInputFieldQR.setValue(mPosition.getQR());
        // The position stores whole numbers in units of 1/mMassFaktor. With factor 10, a stored
        // 125 shows as 12.5. mMassFaktor must already be set by textInit.
        mInputFieldLA.setValue((double) mPosition.getLA() / mMassFaktor);
        mInputFieldLB.setValue((double) mPosition.getLB() / mMassFaktor);
        mInputFieldLC.setValue((double) mPosition.getLC() / mMassFaktor);
        mInputFieldLD.setValue((double) mPosition.getLD() / mMassFaktor);
        mInputFieldVdex.setValue(mPosition.getVdex());

        mCas = mPosition.getCas();

        // Cas values 0, 1 and 2 map to the three radio buttons. Any other value leaves the
        // selection as it was, but mCas still carries it into the image choice and the
        // calculation.
        switch (mCas) {
            case 0:
                mButtonCas1.setSelected(true);
                break;
            case 1:
                mButtonCas2.setSelected(true);
                break;
            case 2:
                mButtonCas3.setSelected(true);
                break;
            default:
                break;
        }
        changeImage();
        calculate();
    }

    public void getFields() {
        // Multiplies back and truncates toward zero. With factor 10, an entry of 12.57 is stored
        // as 125, not 126.
        mPosition.setLA((int) (mInputFieldLA.getDoubleValue() * mMassFaktor));
        mPosition.setLB((int) (mInputFieldLB.getDoubleValue() * mMassFaktor));
        mPosition.setLC((int) (mInputFieldLC.getDoubleValue() * mMassFaktor));
        mPosition.setLD((int) (mInputFieldLD.getDoubleValue() * mMassFaktor));
        // Vdex is not entered by the user. calculate() writes it from the lengths above into the
        // read-only field.
        calculate();
        mPosition.setVdex(mInputFieldVdex.getIntegerValue());
        mPosition.setCas(mCas);
    }

    public void changeImage() {
        String imageFile = "excentricLoadCas1.gif";
        switch (mCas) {
            case 0:
                imageFile = "excentricLoadCas1.gif";
                break;
            case 1:
                imageFile = "excentricLoadCas2.gif";
                break;
            case 2:
                imageFile = "excentricLoadCas3.gif";
                break;
            // Unknown cas values fall back to the first image.
            default:
                imageFile = "excentricLoadCas1.gif";
                break;
        }

        try {
            // The path is resolved against the module class. If the image fails to load, the error
            // is logged and the label keeps its previous icon.
            BufferedImage bi = ImageIO.read(Constants.MODULE_CLASS.getResource("icons/" + imageFile));
            // Scales to 300 pixels wide to match the image panel's width. A height of -1 keeps the
            // aspect ratio.
            ImageIcon imageCas = new ImageIcon(bi.getScaledInstance(300, -1, Image.SCALE_DEFAULT));
            mLabelImage.setIcon(imageCas);
        } catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    public void focusGained(FocusEvent pEvent) {
        AInputField source = (AInputField) pEvent.getSource();
        source.focusGained(mChanged);
    }

    public void focusLost(FocusEvent pEvent) {
        AInputField field = (AInputField) pEvent.getSource();
        if (field == mInputFieldLA) {
            // Called for its side effect on the field. The returned value is not used here.
            field.getDoubleValueWhenFocusLost();
        } else if (field == mInputFieldLB) {
            field.getDoubleValueWhenFocusLost();
        } else if (field == mInputFieldLC) {
            field.getDoubleValueWhenFocusLost();
        } else if (field == mInputFieldLD) {
            field.getDoubleValueWhenFocusLost();
        }
        // Recalculates after each length edit so the results and the OK button state follow the
        // inputs.
        calculate();
    }

    private void calculate() {
        // Same scaling and truncation as getFields, so the previewed result matches what OK will
        // store.
        int la = (int) (mInputFieldLA.getDoubleValue() * mMassFaktor);
        int lb = (int) (mInputFieldLB.getDoubleValue() * mMassFaktor);
        int lc = (int) (mInputFieldLC.getDoubleValue() * mMassFaktor);
        int ld = (int) (mInputFieldLD.getDoubleValue() * mMassFaktor);

        int vdExc = SIA262.calculateVdexSpread(la, lb, lc, ld, mCas, mResultValues);

        // Result array layout: [0] is the maximum Vd, [1] the minimum, [2] the percentage for the
        // maximum and [3] the percentage for the minimum. The min and max fields read them crossed
        // on purpose.
        mInputFieldVdMin.setValue(mResultValues[1]);
        mInputFieldVdMax.setValue(mResultValues[0]);

        mInputFieldVdex.setValue(vdExc);

        // Builds label texts like "<text>(60%) (kN)", with the percentage taken from the result
        // array.
        String textVdMin = ATextResource.getText(LABEL_SPREAD_VD_KEY) + "(" + mResultValues[3] + "%) (kN)";
        String textVdMax = ATextResource.getText(LABEL_SPREAD_VD_KEY) + "(" + mResultValues[2] + "%) (kN)";

        mLabelVdMin.setText(textVdMin);
        mLabelVdMax.setText(textVdMax);

        // Warning threshold: the position's QR plus DeltaQ divided by 0.9. For example QR 100 and
        // DeltaQ 8 give 108 / 0.9 = 120, so a result of 110 shows the message and 120 or more
        // clears it. A zero result never shows it.
        double limit = (mPosition.getQR() + mPosition.getDeltaQ()) / 0.9;

        if ((vdExc > 0) && (vdExc < limit)) {
            mErrorMessage.setText(ATextResource.getText(ERROR_VDEXC_TO_BIG_KEY));
        } else {
            mErrorMessage.setText("");
        }

        // A zero result disables the OK button, so a zero value cannot be confirmed with a click.
        if (vdExc == 0) {
            mButtonOK.setEnabled(false);
        } else {
            mButtonOK.setEnabled(true);
        }
    }

    private void buttonOK_actionPerformed(ActionEvent e) {
        mIsOK = true;
        getFields();
        setVisible(false);
        dispose();
    }

    private void buttonCancel_actionPerformed(ActionEvent e) {
        mIsOK = false;
        setVisible(false);
        dispose();
    }

    /**
     * Handles both the radio buttons and mouse clicks on OK and Cancel.
     */
    public void actionPerformed(ActionEvent pEvent) {
        AbstractButton button = (AbstractButton) pEvent.getSource();
        if (button == mButtonCas1) {
            mCas = 0;

        } else if (button == mButtonCas2) {
            mCas = 1;
        } else if (button == mButtonCas3) {
            mCas = 2;
        } else if (button == mButtonOK) {
            // Returns right away because the dialog is already closed and nothing is left to
            // redraw.
            buttonOK_actionPerformed(pEvent);
            return;
        } else if (button == mButtonCancel) {
            buttonCancel_actionPerformed(pEvent);
            return;
        }

        // A new cas changes both the picture and the result.
        changeImage();
        calculate();
    }

}
