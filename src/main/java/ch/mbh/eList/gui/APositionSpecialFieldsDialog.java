/*
 * Lets the user edit two text values, building part and list number, on the project node held in
 * ALibGlobals, through one shared dialog. openDialog builds the dialog the first time it is called
 * and then calls open. open places the dialog over the global frame, fills both input fields from
 * the current node and shows it. OK, by click or by Enter anywhere in the dialog, writes the field
 * texts back to the node, marks it changed and disposes the dialog. Cancel, by click or by Escape,
 * disposes it without writing anything.
 */
package ch.mbh.eList.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AButton;
import ch.aliter.jALib.swing.ADialog;
import ch.mbh.eList.project.I_PositionDAO;

import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.properties.dao.AProperties;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class APositionSpecialFieldsDialog
        extends ADialog
        implements FocusListener, ActionListener
{
    /**
     * Text-resource keys. textInit resolves all of them except the title key, which is passed
     * unchanged to the ADialog constructor.
     */
    private static final String DIALOG_TITLE_KEY        = "LABEL_SPECIAL_FIELDS_DIALOG_TITLE";
    private static final String DESCRIPTION_KEY         = "LABEL_SPECIAL_FIELDS_DESCRIPTION";
    private static final String LABEL_BUILDING_PART_KEY = "LABEL_PROJECT_BUILDING_PART";
    private static final String LABEL_LIST_NUMBER_KEY   = "LABEL_PROJECT_LIST_NUMBER";
    private static final String BUTTON_OK_KEY           = "BUTTON_OK";
    private static final String BUTTON_CANCEL_KEY       = "BUTTON_CANCEL";
    /**
     * Each is used as the button's action command and also as the key that links the input map to
     * the action map in the keyboard bindings.
     */
    private static final String ACTION_OK               = "OK";
    private static final String ACTION_CANCEL           = "CANCEL";

    private JTextArea mTextAreaDescription = new JTextArea();
    private JLabel    mLabelBuildingPart   = new JLabel();
    private JLabel    mLabelListNumber     = new JLabel();
    /**
     * Created in initComponents rather than at declaration, so they stay null until the
     * constructor has run it.
     */
    private AInputField mInputFieldBuildingPart = null;
    private AInputField mInputFieldListNumber   = null;
    private AButton   mButtonOK     = new AButton();
    private AButton   mButtonCancel = new AButton();

    /**
     * One shared dialog. It is created once and is then reopened through open after each dispose,
     * so its components and texts are built only once.
     */
    private static APositionSpecialFieldsDialog mInstance = null;

    private
    APositionSpecialFieldsDialog(final Frame pFrame)
    {
        super(pFrame,
              DIALOG_TITLE_KEY,
              ((AProperties)ALibGlobals.getProperties()).getApplicationIcon());
        // Lets the dialog's own processWindowEvent receive window events even when no
        // WindowListener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Any failure while building is printed and the error log is shown rather than thrown, so
        // the instance may come back only partly built.
        try {
            initComponents();
            textInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    public static void
    openDialog()
    {
        // Uses the global frame at the time of the first call only; every later call reuses that
        // owner.
        if (mInstance == null) {
            mInstance = new APositionSpecialFieldsDialog(ALibGlobals.getFrame());
        }
        mInstance.open();
    }

    private void
    open()
    {
        final JFrame frame    = ALibGlobals.getFrame();
        final Dimension fSize = frame.getSize();
        final Point     fLoc  = frame.getLocation();

        // Places the dialog's corner a third of the way into the frame. Example: a frame at (100,
        // 50) of size 900x600 puts the dialog at (400, 250).
        setLocation(fLoc.x + (fSize.width / 3), fLoc.y + (fSize.height / 3));
        // Runs after the constructor's pack, so every opening uses this fixed size instead of the
        // packed size.
        setSize(350, 230);
        // Reloads the values on each opening, so edits left from an earlier cancelled opening are
        // replaced.
        setFields();
        mInputFieldBuildingPart.requestFocus();
        setVisible(true);
    }


    private void
    initComponents()
            throws Exception
    {
        // Description:
        mTextAreaDescription.setEditable(false);
        mTextAreaDescription.setLineWrap(true);
        mTextAreaDescription.setWrapStyleWord(true);
        // Gives the read-only description the background of a label, so it does not look like an
        // input.
        mTextAreaDescription.setBackground(mLabelBuildingPart.getBackground());

        // Input-Fields:
        mInputFieldBuildingPart = new AInputField("", 20);
        mInputFieldListNumber   = new AInputField("", 20);
        // The dialog itself listens for focus on both fields; see focusLost.
        mInputFieldBuildingPart.addFocusListener(this);
        mInputFieldListNumber.addFocusListener(this);

        // Main Panel:
        final JPanel buttonPanel = new JPanel();
        buttonPanel.add(mButtonOK);
        buttonPanel.add(mButtonCancel);

        final JPanel mainPanel = getMainPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(buildMainPanel(), BorderLayout.NORTH);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        // button-settings:
        mButtonOK.setPreferredSize(new Dimension(100, 27));
        mButtonOK.setActionCommand(ACTION_OK);
        mButtonOK.addActionListener(this);
        // WHEN_IN_FOCUSED_WINDOW makes Enter trigger OK wherever focus is in the dialog, including
        // inside the input fields. It takes the same path as a click, through
        // buttonOK_actionPerformed.
        mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
        mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK)
        {
            @Override
            public void actionPerformed	(ActionEvent pEvent)
            {
                buttonOK_actionPerformed();
            }
        });

        mButtonCancel.setPreferredSize(new Dimension(100, 27));
        mButtonCancel.setActionCommand(ACTION_CANCEL);
        mButtonCancel.addActionListener(this);
        // Escape is bound the same way, so it cancels from anywhere in the dialog.
        mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
        mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL)
        {
            @Override
            public void actionPerformed	(ActionEvent pEvent)
            {
                buttonCancel_actionPerformed();
            }
        });
    }

    private JComponent
    buildMainPanel()
    {
        // Column 2 holds the labels and column 4 the fields, with a 10dlu gap between them. Rows
        // 2, 4 and 6 hold the description, the building part and the list number.
        final String layoutColumns =
            "0dlu, pref, 10dlu, pref, 0dlu";
        final String layoutRows    =
            "0dlu, " +
            "pref, " +                     // Description
            "10dlu, " +
            "pref, " +
            "2dlu, pref, " +
            "0dlu";
        final FormLayout       layout  = new FormLayout(layoutColumns, layoutRows);
        final PanelBuilder     builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(10, 10, 10, 10));
        final CellConstraints  cc      = new CellConstraints();

        // The width of 3 lets the description span the label column, the gap and the field column.
        builder.add(mTextAreaDescription, cc.xywh(2, 2, 3, 1));

        builder.add(mLabelBuildingPart,      cc.xy(2, 4));
        builder.add(mLabelListNumber,        cc.xy(2, 6));
        builder.add(mInputFieldBuildingPart, cc.xy(4, 4));
        builder.add(mInputFieldListNumber,   cc.xy(4, 6));

        return builder.getPanel();
    }

    private void
    textInit()
    {
        mTextAreaDescription.setText(ATextResource.getText(DESCRIPTION_KEY));
        mLabelBuildingPart.setText  (ATextResource.getText(LABEL_BUILDING_PART_KEY));
        mLabelListNumber.setText    (ATextResource.getText(LABEL_LIST_NUMBER_KEY));

        mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
        mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));
    }

    private void
    setFields()
    {
        // Reads the node through I_PositionDAO, while getFields writes it through APosition, so
        // the node must pass both casts. If there is no node, the fields keep whatever they last
        // showed, which is empty on the first opening.
        final I_PositionDAO position = (I_PositionDAO)ALibGlobals.getProjectNode();

        if (position != null) {
            mInputFieldBuildingPart.setValue(position.getBuildingPart());
            mInputFieldListNumber.setValue(position.getListNumber());
        }
    }

    private void
    getFields()
    {
        // If there is no node, OK closes the dialog without saving anything.
        final APosition position = (APosition)ALibGlobals.getProjectNode();

        if (position != null) {
            // Stores the raw field texts without conversion, and setChanged marks the node as
            // modified.
            position.setBuildingPart(mInputFieldBuildingPart.getText());
            position.setListNumber(mInputFieldListNumber.getText());
            position.setChanged(true);
        }
    }

    private void
    buttonOK_actionPerformed()
    {
        // Saves before disposing, so the values are on the node by the time the dialog closes.
        getFields();
        dispose();
    }

    private void
    buttonCancel_actionPerformed()
    {
        dispose();
    }

    @Override
    public void
    actionPerformed(final ActionEvent pEvent)
    {
        // Only the two buttons register this listener, so the cast holds. The Enter and Escape
        // bindings call the handlers directly and do not pass through here.
        final AButton button = (AButton)pEvent.getSource();

        if (button == mButtonOK) {
            buttonOK_actionPerformed();
        }
        else {
            if (button == mButtonCancel) {
                buttonCancel_actionPerformed();
            }
        }
    }

    @Override
    public void
    focusLost(final FocusEvent pEvent)
    {
        // The source is always one of the two input fields, the only components this listener is
        // added to. The value returned by the call below is not kept.
        AInputField field = (AInputField)pEvent.getSource();
        field.getStringValueWhenFocusLost();
    }

    /**
     * Nothing needs to happen when a field gains focus.
     */
    @Override
    public void
    focusGained(final FocusEvent pEvent)
    {
    }
}
