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

import java.awt.AWTEvent;
import java.awt.BorderLayout;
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog to edit the eccentric load clamp moments of a position
 */
public class AExcentricLoadClampDialog extends ADialog implements ActionListener, FocusListener {
    private static final String DIALOG_TITLE_KEY = "LABEL_EXCENTRIC_LOAD_CLAMP_TITLE";

    private static final String LABEL_LOAD_QR_KEY = "LABEL_LOAD_QR";
    private static final String LABEL_LOAD_RD_KEY = "LABEL_LOAD_RD";
    private static final String LABEL_CLAMP_MDX_KEY = "LABEL_CLAMP_MDX";
    private static final String LABEL_CLAMP_MDY_KEY = "LABEL_CLAMP_MDY";
    private static final String LABEL_DIMENSION_B_KEY = "LABEL_DIMENSION_B";
    private static final String LABEL_DIMENSION_D_KEY = "LABEL_DIMENSION_D";
    private static final String LABEL_DIMENSION_DIAMETER_KEY = "LABEL_DIMENSION_DIAMETER";
    private static final String LABEL_CLAMP_KEX_KEY = "LABEL_CLAMP_KEX";
    private static final String LABEL_CLAMP_KEY_KEY = "LABEL_CLAMP_KEY";
    private static final String LABEL_CLAMP_VDEX_KEY = "LABEL_CLAMP_VDEX";
    private static final String LABEL_CLAMP_RESULT_TITLE_KEY = "LABEL_CLAMP_RESULT_TITLE";
    private static final String BUTTON_OK_KEY = "BUTTON_OK";
    private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";
    private static final String FAKTOR_MASS_KEY = "FAKTOR_MASS";

    private static final String ACTION_OK = "OK";
    private static final String ACTION_CANCEL = "CANCEL";

    /** Labels and fields */
    private JLabel mLabelQR = new JLabel();
    private JLabel mLabelMdx = new JLabel();
    private JLabel mLabelMdy = new JLabel();
    private JLabel mLabelBeff = new JLabel();
    private JLabel mLabelDeff = new JLabel();
    private JLabel mLabelDiameter = new JLabel();
    private JLabel mLabelKex = new JLabel();
    private JLabel mLabelKey = new JLabel();
    private JLabel mLabelVdex = new JLabel();

    private AInputField mInputFieldQR = new AInputField(0, 6);
    private AInputField mInputFieldMdx = new AInputField(0, 6);
    private AInputField mInputFieldMdy = new AInputField(0, 6);
    private AInputField mInputFieldBeff = new AInputField(0.0, 4, "#0.0");
    private AInputField mInputFieldDeff = new AInputField(0.0, 4, "#0.0");

    private AInputField mInputFieldDiameter = new AInputField(0.0, 4, "#0.0");
    private AInputField mInputFieldKex = new AInputField(0.0, 6, "#0.00");
    private AInputField mInputFieldKey = new AInputField(0.0, 6, "#0.00");
    private AInputField mInputFieldVdex = new AInputField(0, 6);

    private JButton mButtonOK = new JButton();
    private JButton mButtonCancel = new JButton();
    private JPanel mLabelPanel = new JPanel();
    private JPanel mFieldPanel = new JPanel();
    private JPanel mResultLabelPanel = new JPanel();
    private JPanel mResultFieldPanel = new JPanel();
    private TitledBorder mTitledBorder = new TitledBorder("");

    /**
     * The dialog is created once and reused for every call. It keeps the frame found on the first
     * call as its parent.
     */
    private static AExcentricLoadClampDialog mInstance = null;
    private APosition mPosition = null;
    private int mMassFaktor;
    private String mFormatPattern;
    private boolean mChanged = false;
    private double[] mKE = new double[2];
    private boolean mIsOK = false;

    /**
     * Create a Dialog instance
     * @param pFrame Parent frame of this dialog
     */
    private AExcentricLoadClampDialog(Frame pFrame) {
        // The title is given as a text resource key.
        super(pFrame, DIALOG_TITLE_KEY, ((AProperties)ALibGlobals.getProperties()).getApplicationIcon());
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        try {
            // If initialization fails, the error is logged and the dialog is still created,
            // possibly without all of its parts.
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
            ATrace.showErrorLog();
        }
    }


// *******************************************************************************************
// *******************************************************************************************
//
//          Function and methods for communication with extern
//
// *******************************************************************************************
// *******************************************************************************************


    /**
     * Open or display dialog for a position.
     * Return true, if ok button selected otherwise false.
     */
    public static boolean openDialog(Component pParent, APosition pPosition) {
        if(mInstance == null) {
            // If the parent is not a Frame, the nearest Frame ancestor is used. This can be null
            // when there is none.
            final Frame frame = (pParent instanceof Frame) ? (Frame)pParent :
                        (Frame)SwingUtilities.getAncestorOfClass(Frame.class, pParent);
            mInstance = new AExcentricLoadClampDialog(frame);
        }

        return mInstance.open(pPosition);
    }

    /**
     * Open or display dialog for a position.
     * Return true, if ok button selected otherwise false.
     */
    private boolean open(APosition pPosition) {
        mPosition = pPosition;
        mIsOK = false;

        textInit();
        setFields();
        pack();

        setResizable(false);
        setLocationRelativeTo(getParent());
        setVisible(true);

        // The result is read right after setVisible returns. The OK and Cancel handlers set mIsOK
        // before they hide the dialog.
        return mIsOK;
    }


// *******************************************************************************************
// *******************************************************************************************
//
//          Initialize Components
//
// *******************************************************************************************
// *******************************************************************************************


    /**
     * Initialize components of dialog
     * @throws Exception Error during initialization
     */
    private void initComponents() throws Exception {
        mButtonOK.setPreferredSize(new Dimension(100, 27));
        mButtonOK.setActionCommand(ACTION_OK);
        mButtonOK.addActionListener(this);
        // Enter anywhere in the window runs the same OK handler as a click on the button.
        mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
        mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
            public void actionPerformed(ActionEvent evt) {
                buttonOK_actionPerformed(evt);
            }
        });

        mButtonCancel.setPreferredSize(new Dimension(100, 27));
        mButtonCancel.setActionCommand(ACTION_CANCEL);
        mButtonCancel.addActionListener(this);
        // Escape anywhere in the window cancels, just like a click on the Cancel button.
        mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
        mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {
            public void actionPerformed(ActionEvent evt) {
                buttonCancel_actionPerformed(evt);
            }
        });

        // Set buttons panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(mButtonOK);
        buttonPanel.add(mButtonCancel);

        // Add focus listeners for the moment fields
        mInputFieldMdx.addFocusListener(this);
        mInputFieldMdy.addFocusListener(this);

        // Read-only fields are also made unfocusable, so Tab moves only between Mdx, Mdy and the
        // buttons.
        mInputFieldQR.setEditable(false);
        mInputFieldQR.setFocusable(false);
        mInputFieldBeff.setEditable(false);
        mInputFieldBeff.setFocusable(false);
        mInputFieldDeff.setEditable(false);
        mInputFieldDeff.setFocusable(false);
        mInputFieldDiameter.setEditable(false);
        mInputFieldDiameter.setFocusable(false);
        mInputFieldKex.setEditable(false);
        mInputFieldKex.setFocusable(false);
        mInputFieldKey.setEditable(false);
        mInputFieldKey.setFocusable(false);
        mInputFieldVdex.setEditable(false);
        mInputFieldVdex.setFocusable(false);

        // Set the InputPanels
        GridLayout labelLayout = new GridLayout(5, 1, 10, 0);
        mLabelPanel.setLayout(labelLayout);
        mLabelPanel.add(mLabelQR);
        mLabelPanel.add(mLabelMdx);
        mLabelPanel.add(mLabelMdy);
        GridLayout fieldLayout = new GridLayout(5, 1, 10, 0);
        mFieldPanel.setLayout(fieldLayout);
        mFieldPanel.add(mInputFieldQR);
        mFieldPanel.add(mInputFieldMdx);
        mFieldPanel.add(mInputFieldMdy);

        JPanel inputPanel = new JPanel();
        BorderLayout outputBorderLayout = new BorderLayout(10, 10);
        inputPanel.setLayout(outputBorderLayout);
        inputPanel.add(mLabelPanel, BorderLayout.WEST);
        inputPanel.add(mFieldPanel, BorderLayout.EAST);

        // Set the OutputPanesl
        GridLayout resultlabelLayout = new GridLayout(3, 1, 10, 0);
        mResultLabelPanel.setLayout(resultlabelLayout);
        mResultLabelPanel.add(mLabelKex);
        mResultLabelPanel.add(mLabelKey);
        mResultLabelPanel.add(mLabelVdex);

        GridLayout resultFieldLayout = new GridLayout(3, 1, 10, 0);
        mResultFieldPanel.setLayout(resultFieldLayout);
        mResultFieldPanel.add(mInputFieldKex);
        mResultFieldPanel.add(mInputFieldKey);
        mResultFieldPanel.add(mInputFieldVdex);

        JPanel resultPanel = new JPanel();
        mTitledBorder.setBorder(null);
        mTitledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 12));
        resultPanel.setBorder(mTitledBorder);
        BorderLayout resultBorderLayout = new BorderLayout(10, 10);
        resultPanel.setLayout(resultBorderLayout);
        resultPanel.add(mResultLabelPanel, BorderLayout.WEST);
        resultPanel.add(mResultFieldPanel, BorderLayout.EAST);


        // Set image of the dialog
        BufferedImage bi = ImageIO.read(Constants.MODULE_CLASS.getResource("icons/excentricLoad.gif"));
        final ImageIcon imageCas = new ImageIcon(bi.getScaledInstance(300, -1, Image.SCALE_DEFAULT));

        JLabel labeImage = new JLabel();
        labeImage.setIcon(imageCas);
        
        JPanel imagePanel = new JPanel();
        imagePanel.setPreferredSize(new Dimension(300, 250));
        imagePanel.add(labeImage);

        // Set the values panel
        JPanel valuePanel = new JPanel();
        BorderLayout valueBorderLayout = new BorderLayout(10, 10);
        valuePanel.setLayout(valueBorderLayout);
        valuePanel.add(inputPanel, BorderLayout.NORTH);
        valuePanel.add(resultPanel, BorderLayout.SOUTH);

        // Set the main panel
        JPanel mainPanel = getMainPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        mainPanel.add(imagePanel, BorderLayout.WEST);
        mainPanel.add(valuePanel, BorderLayout.EAST);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Load actual text resource
     */
    public void textInit() {
        // Load all actual text resources
        mLabelQR.setText(ATextResource.getText(LABEL_LOAD_QR_KEY));
        mLabelMdx.setText(ATextResource.getText(LABEL_CLAMP_MDX_KEY));
        mLabelMdy.setText(ATextResource.getText(LABEL_CLAMP_MDY_KEY));
        mLabelBeff.setText(ATextResource.getText(LABEL_DIMENSION_B_KEY));
        mLabelDeff.setText(ATextResource.getText(LABEL_DIMENSION_D_KEY));
        mLabelDiameter.setText(ATextResource.getText(LABEL_DIMENSION_DIAMETER_KEY));
        mLabelKex.setText(ATextResource.getText(LABEL_CLAMP_KEX_KEY));
        mLabelKey.setText(ATextResource.getText(LABEL_CLAMP_KEY_KEY));
        mLabelVdex.setText(ATextResource.getText(LABEL_CLAMP_VDEX_KEY));

        mTitledBorder.setTitle(ATextResource.getText(LABEL_CLAMP_RESULT_TITLE_KEY));
        
        // Set text of buttons
        mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
        mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));

        try {
            // The mass factor comes from the text resources. Any text that is not an integer falls
            // back to 1.
            mMassFaktor = Integer.parseInt(ATextResource.getText(FAKTOR_MASS_KEY));
        } catch (NumberFormatException nex) {
            mMassFaktor = 1;
        }

        // A factor above 1 gets one decimal place, so dimensions divided by it keep their
        // fraction; a factor of 1 shows whole numbers.
        if(mMassFaktor > 1) {
            mFormatPattern = "#0.0";
        } else {
            mFormatPattern = "#0";
        }

        //Reset the pattern for the diemsion fields
        mInputFieldBeff.resetLocale(mFormatPattern);
        mInputFieldDeff.resetLocale(mFormatPattern);
        mInputFieldDiameter.resetLocale(mFormatPattern);
    }


// *******************************************************************************************
// *******************************************************************************************
//
//          Set and get values from position object
//
// *******************************************************************************************
// *******************************************************************************************


    /**
     * Set a new position and show its values
     * @param pPosition The position to change
     */
    public void setPosition(APosition pPosition) {
        mPosition = pPosition;
        setFields();
    }

    /**
     * Set values from position object to fields
     */
    public void setFields() {
        int mdx = mPosition.getMdx();
        int mdy = mPosition.getMdy();

        mInputFieldMdx.setValue(mdx);
        mInputFieldMdy.setValue(mdy);
        mInputFieldQR.setValue(mPosition.getQR());
        mInputFieldVdex.setValue(mPosition.getVdex());

        // Round forms show one diameter row, other forms show width and depth rows. Since the
        // dialog is reused, each branch first removes the rows of the other shape; removing a
        // component that is not in the panel does nothing, and the new rows go after QR, Mdx and
        // Mdy.
        if (mPosition.getForm().equals("FORM_RUND")) {
            mLabelPanel.remove(mLabelBeff);
            mLabelPanel.remove(mLabelDeff);
            mLabelPanel.add(mLabelDiameter);

            mFieldPanel.remove(mInputFieldBeff);
            mFieldPanel.remove(mInputFieldDeff);
            mFieldPanel.add(mInputFieldDiameter);

            // The cast keeps the fraction before dividing by the mass factor. For example, a
            // stored width of 255 with factor 10 shows as 25.5; with factor 1 it shows as 255.
            mInputFieldDiameter.setValue((double) mPosition.getBeff() / mMassFaktor);
        } else {
            mLabelPanel.remove(mLabelDiameter);
            mLabelPanel.add(mLabelBeff);
            mLabelPanel.add(mLabelDeff);

            mFieldPanel.remove(mInputFieldDiameter);
            mFieldPanel.add(mInputFieldBeff);
            mFieldPanel.add(mInputFieldDeff);

            mInputFieldBeff.setValue((double) mPosition.getBeff() / mMassFaktor);
            mInputFieldDeff.setValue((double) mPosition.getDeff() / mMassFaktor);
        }

        // Removing and re-adding Vdex keeps it as the last result row, after Kex and Key.
        mResultLabelPanel.remove(mLabelVdex);
        mResultFieldPanel.remove(mInputFieldVdex);
        mResultLabelPanel.add(mLabelVdex);
        mResultFieldPanel.add(mInputFieldVdex);

        // The results are computed from the stored moments, so Kex, Key and Vdex match the
        // position when the dialog opens, not values left over from the last use.
        calculate(mdx, mdy);
    }

    /**
     * Set values to position object from fields
     */
    public void getFields() {
          // Only the moments and the computed Vdex are written back to the position. QR and the
          // dimensions are display only.
          int mdx = mInputFieldMdx.getIntegerValue();
          int mdy = mInputFieldMdy.getIntegerValue();
          calculate(mdx, mdy);
          mPosition.setMdx(mdx);
          mPosition.setMdy(mdy);
          mPosition.setVdex(mInputFieldVdex.getIntegerValue());
    }


// *******************************************************************************************
// *******************************************************************************************
//
//          Handle control events
//
// *******************************************************************************************
// *******************************************************************************************


    /**
     * Dispatch for focus gained events
     * @param pEvent focus gained event
     */
    @Override
    public void focusGained(FocusEvent pEvent) {
        AInputField source = (AInputField)pEvent.getSource();
        source.focusGained(mChanged);
    }

    /**
     * Dispatch for focus lost events
     * @param pEvent focus lost event
     */
    @Override
    public void focusLost(FocusEvent pEvent) {
        AInputField field = (AInputField)pEvent.getSource();
        // Only the Mdx and Mdy fields have this listener, so one of the two branches always
        // applies. Otherwise both moments would stay 0.
        int Mdx = 0;
        int Mdy = 0;
        Integer.parseInt(field.getLastValue());
        if (field == mInputFieldMdx)
        {
            // The field that is losing focus is read through its focus-lost accessor, and the
            // other field through its normal value. The results are recomputed from both moments.
            Mdx = field.getIntegerValueWhenFocusLost();
            Mdy = mInputFieldMdy.getIntegerValue();
        }
        else if (field == mInputFieldMdy) {
            Mdy = field.getIntegerValueWhenFocusLost();
            Mdx = mInputFieldMdx.getIntegerValue();
        }
        calculate(Mdx, Mdy);
    }

    /**
     * Calculate the eccentric shear force and the factors for the given moments
     */
    private void calculate(int pMdx, int pMdy) {
        // mKE is passed into the calculation, and its two entries are read afterwards as the
        // factors. The cast to int cuts off the fraction, so 123.9 becomes 123.
        int vdExc = (int)SIA262.calculateVdexClamp(pMdx, pMdy, mKE);
        mInputFieldVdex.setValue(vdExc);
        // Kex and Key show the reciprocal of each factor, for example 0.8 becomes 1.25. A factor
        // of 0 gives Infinity, because this is double division.
        mInputFieldKex.setValue(1/mKE[0]);
        mInputFieldKey.setValue(1/mKE[1]);
    }

    /**
     * Handle action event on ok button
     * @param e action event
     */
    private void buttonOK_actionPerformed(ActionEvent e) {
        // The fields are copied to the position only on OK. Cancel leaves the position unchanged.
        mIsOK = true;
        getFields();
        setVisible(false);
        dispose();
     }

    /**
     * Handle action event on cancel button
     * @param e action event
     */
    private void buttonCancel_actionPerformed(ActionEvent e) {
        mIsOK = false;
        setVisible(false);
        dispose();
    }

    /**
     * Dispatch for action events
     * @param pEvent occurred action event
     */
    @Override
    public void actionPerformed(ActionEvent pEvent) {
        // The cast assumes the source is a button; this listener is registered only on OK and
        // Cancel.
        JButton button = (JButton)pEvent.getSource();
        final String actionCommand = button.getActionCommand();

        if(actionCommand.equals(ACTION_OK)) {
            buttonOK_actionPerformed(pEvent);
        }
        else if (actionCommand.equals(ACTION_CANCEL)) {
            buttonCancel_actionPerformed(pEvent);
        }
    }
}
