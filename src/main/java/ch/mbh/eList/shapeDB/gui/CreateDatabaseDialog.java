/*
 * Builds a modal, undecorated dialog that collects a name, an owner, a write-protect flag and a
 * password with confirmation, and turns them into a new AShapeDB object. openDialog creates one
 * shared instance on first use and then calls open, which clears the previous result, shows the
 * dialog and blocks until it is disposed. The OK handler checks the passwords only when write
 * protection is selected, then rejects a name whose .ess file already exists under the home
 * directory's shapes folder. It then fills the AShapeDB, stores the encrypted password for
 * protected databases and disposes the dialog. Cancel, Escape and the title-bar close leave the
 * result null.
 */
package ch.mbh.eList.shapeDB.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandCloseWindow;
import ch.aliter.jALib.gui.APasswordDialog;
import ch.aliter.jALib.swing.AMouseDragAdapter;
import ch.aliter.jALib.swing.ATitleBar;
import ch.mbh.crypto.CryptoManager;

import com.dradaren.ironList.properties.dao.AProperties;
import com.dradaren.ironList.shapeDB.AShapeDB;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Dialog für das Erstellen einer neuen ShapeDatabase.
 */
public class CreateDatabaseDialog extends JDialog implements ActionListener {
    /**
     * Resource keys for the label, button and error texts; textInit and the error path resolve
     * them through ATextResource.getText, and ATitleBar receives the title key.
     */
    private static final String DIALOG_TITLE_KEY = "LABEL_SHAPEDB_CREATE_DATABASE_TITLE";
    private static final String LABEL_DATABASE_NAME_KEY = "LABEL_SHAPEDB_DIALOG_DATABASE_NAME";
    private static final String LABEL_DATABASE_OWNER_KEY = "LABEL_SHAPEDB_DIALOG_DATABASE_OWNER";
    private static final String LABEL_WRITE_PROTECT_KEY = "LABEL_SHAPEDB_DIALOG_WRITE_PROTECT";
    private static final String LABEL_PASSWORD_KEY = "LABEL_SHAPEDB_DIALOG_PASSWORD";
    private static final String LABEL_PASSWORD_CONFIRMATION_KEY = "LABEL_SHAPEDB_DIALOG_PASSWORD_CONFIRMATION";
    private static final String BUTTON_OK_KEY = "BUTTON_OK";
    private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";
    private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
    private static final String ERROR_SHAPEDB_EXISTS_KEY = "ERROR_SHAPEDB_EXISTS";

    /**
     * These serve both as the buttons' action commands and as the input-map and action-map keys
     * that bind Enter and Escape.
     */
    private static final String ACTION_OK = "OK";
    private static final String ACTION_CANCEL = "CANCEL";

    /**
     * The result of the current open call, reset to null at its start and assigned only after
     * every OK check passes, so null means cancelled or closed.
     */
    private AShapeDB mNewDatabase = null;

    /**
     * Komponenten
     */
    private JLabel mLabelDatabaseName = new JLabel();
    private JLabel mLabelDatabaseOwner = new JLabel();
    private JLabel mLabelWriteProtect = new JLabel();
    private JLabel mLabelPassword = new JLabel();
    private JLabel mLabelPasswordConfirmation = new JLabel();
    /**
     * Created in buildMainPanel, so these stay null until the constructor has run initComponents.
     */
    private AInputField mInputFieldDatabaseName = null;
    private AInputField mInputFieldDatabaseOwner = null;
    private JPasswordField mInputPassword = null;
    private JPasswordField mInputPasswordConfirmation = null;
    private JCheckBox mCheckBoxWriteProtect = null;
    private JButton mButtonOK = new JButton();
    private JButton mButtonCancel = new JButton();

    /**
     * The instance is reused on every later call, so the owner frame comes from the first caller,
     * and open does not clear the name, owner, checkbox or password fields, which keep their
     * earlier input.
     */
    private static CreateDatabaseDialog mInstance = null;

    /**
     * Modality (the true argument) is what makes setVisible in open block until a handler calls
     * dispose; a build failure is printed and the error log shown, but the instance is still
     * created.
     */
    private CreateDatabaseDialog(Frame pFrame) {
        super(pFrame, "", true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        try {
            initComponents();
            textInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    public static AShapeDB openDialog(Component pParent) {
        if (mInstance == null) {
            // The parent may be the frame itself or sit inside one; getAncestorOfClass returns
            // null when there is no enclosing Frame, which leaves the dialog without an owner.
            Frame frame = pParent instanceof Frame ? (Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
            mInstance = new CreateDatabaseDialog(frame);
        }
        return mInstance.open();
    }

    /**
     * pack runs on every open, so the layout reflects the current texts; the return happens only
     * after dispose ends the modal setVisible call.
     */
    private AShapeDB open() {
        mNewDatabase = null;
        pack();
        setResizable(false);
        setLocationRelativeTo(getParent());
        setVisible(true);
        return mNewDatabase;
    }

    private void initComponents() throws Exception {
        // With the native decoration removed, the ATitleBar supplies the title and close command,
        // and the drag adapter below moves the window.
        setUndecorated(true);

        ATitleBar titleBar = new ATitleBar(DIALOG_TITLE_KEY);
        titleBar.addCommand(new ACommandCloseWindow(this));
        titleBar.setBackground(AConstants.COLOR_TITLE_FRAME_BACKGROUND);
        titleBar.paintTitleInverse(true);
        titleBar.setOpaque(false);

        /**
         * Listener für Dragging
         */
        AMouseDragAdapter mouseDragAdapter = new AMouseDragAdapter(this);
        // The drag adapter is registered for both press and motion events, because a drag needs
        // the start point as well as the movement.
        titleBar.addMouseListener(mouseDragAdapter);
        titleBar.addMouseMotionListener(mouseDragAdapter);

        /**
         * Content Panel
         */
        JPanel borderPanel = new JPanel();
        borderPanel.setLayout(new BorderLayout());
        borderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
                Color.lightGray,
                Color.darkGray));
        borderPanel.add(titleBar, BorderLayout.NORTH);
        borderPanel.add(buildMainPanel(), BorderLayout.CENTER);
        borderPanel.add(buildCommandPanel(), BorderLayout.SOUTH);

        /**
         * Main Pane
         */
        Container contentPane = getContentPane();
        contentPane.add(borderPanel);
    }

    private Component buildMainPanel() {
        /**
         * Text-Eigenschaften der Input-Komponenten
         */
        mInputFieldDatabaseName = new AInputField("", 10);
        mInputFieldDatabaseOwner = new AInputField("", 10);

        mCheckBoxWriteProtect = new JCheckBox();
        mCheckBoxWriteProtect.addActionListener(this);

        // The password fields start read-only and become editable only while the write-protect
        // checkbox is selected (see actionPerformed).
        mInputPassword = new JPasswordField();
        mInputPassword.setEditable(false);
        mInputPasswordConfirmation = new JPasswordField();
        mInputPasswordConfirmation.setEditable(false);

        /**
         * Layout
         */
        FormLayout layout = new FormLayout("pref, 5dlu, pref",
                "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        CellConstraints cc = new CellConstraints();

        /**
         * Labels
         */
        builder.add(mLabelDatabaseName, cc.xy(1, 1));
        builder.add(mLabelDatabaseOwner, cc.xy(1, 3));
        builder.add(mLabelWriteProtect, cc.xy(1, 5));
        builder.add(mLabelPassword, cc.xy(1, 7));
        builder.add(mLabelPasswordConfirmation, cc.xy(1, 9));

        /**
         * Input
         */
        builder.add(mInputFieldDatabaseName, cc.xy(3, 1));
        builder.add(mInputFieldDatabaseOwner, cc.xy(3, 3));
        builder.add(mCheckBoxWriteProtect, cc.xy(3, 5));
        builder.add(mInputPassword, cc.xy(3, 7));
        builder.add(mInputPasswordConfirmation, cc.xy(3, 9));

        return builder.getPanel();
    }

    private JPanel buildCommandPanel() {
        mButtonOK.setActionCommand(ACTION_OK);
        mButtonOK.addActionListener(this);
        // WHEN_IN_FOCUSED_WINDOW lets Enter trigger OK from any component in the dialog; it runs
        // the same handler as a click.
        mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
        mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
            public void actionPerformed(ActionEvent evt) {
                buttonOK_actionPerformed(evt);
            }
        });

        mButtonCancel.setActionCommand(ACTION_CANCEL);
        mButtonCancel.addActionListener(this);
        // Escape is bound the same way to cancel from anywhere in the dialog.
        mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
        mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {
            public void actionPerformed(ActionEvent evt) {
                buttonCancel_actionPerformed(evt);
            }
        });

        JPanel buttonPanel = new JPanel();
        // A 1x2 grid gives both buttons equal width, and the right-aligned FlowLayout keeps them
        // at preferred size on the right edge.
        buttonPanel.setLayout(new GridLayout(1, 2, 10, 0));
        buttonPanel.add(mButtonOK);
        buttonPanel.add(mButtonCancel);

        JPanel commandPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        commandPanel.add(buttonPanel);

        return commandPanel;
    }

    /**
     * Called once from the constructor; public, so the texts can be set again from the resource
     * keys.
     */
    public void textInit() {
        mLabelDatabaseName.setText(ATextResource.getText(LABEL_DATABASE_NAME_KEY));
        mLabelDatabaseOwner.setText(ATextResource.getText(LABEL_DATABASE_OWNER_KEY));
        mLabelWriteProtect.setText(ATextResource.getText(LABEL_WRITE_PROTECT_KEY));
        mLabelPassword.setText(ATextResource.getText(LABEL_PASSWORD_KEY));
        mLabelPasswordConfirmation.setText(ATextResource.getText(LABEL_PASSWORD_CONFIRMATION_KEY));

        mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
        mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));
    }

    private void buttonOK_actionPerformed(ActionEvent pEvent) {
        // Passwort testen
        String password = null;
        // Steps run in this order: password check, then name clash, then construction; each early
        // return leaves mNewDatabase null and the dialog open for correction.
        boolean isWriteProtected = mCheckBoxWriteProtect.isSelected();
        if (isWriteProtected) {
            password = APasswordDialog.testPassword(mInputPassword.getPassword(),
                    mInputPasswordConfirmation.getPassword(), true);
            // A null result from testPassword means the entries were rejected, so nothing is
            // built.
            if (password == null) {
                return;
            }
        }

        AProperties properties = (AProperties) ALibGlobals.getProperties();
        String databaseName = mInputFieldDatabaseName.getText();
        // For example, the name parts gives <homeDir>/shapes/parts.ess; an empty name gives
        // <homeDir>/shapes/.ess.
        File databaseFile = new File(properties.getHomeDir() + "/shapes/" + databaseName + ".ess");
        if (databaseFile.exists()) {
            JOptionPane.showMessageDialog(this,
                    ATextResource.getText(ERROR_SHAPEDB_EXISTS_KEY),
                    ATextResource.getText(ERROR_TITLE_KEY),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        /**
         * Datenbank erstellen
         */
        mNewDatabase = new AShapeDB();
        mNewDatabase.setDatabaseFile(databaseFile);
        mNewDatabase.setDatabaseName(mInputFieldDatabaseName.getText());
        mNewDatabase.setOwner(mInputFieldDatabaseOwner.getText());
        mNewDatabase.setWriteProtected(isWriteProtected);
        if (isWriteProtected) {
            // The parameters file resolves to <homeDir>/../system/config/.pbep; DatabaseChooser
            // decrypts using the same path, so the two must point to the same file or the stored
            // value cannot be read back.
            String pbeParametersFilename = properties.getHomeDir() + "/../system/config" + "/.pbep";
            CryptoManager cm = new CryptoManager(pbeParametersFilename);
            // The value passed to setP is set only for protected databases, so unprotected ones
            // never get one.
            mNewDatabase.setP(cm.encrypt(password));
        }

        // Disposing ends the blocking setVisible in open, which then returns the database just
        // built.
        dispose();
    }

    private void buttonCancel_actionPerformed(ActionEvent pEvent) {
        dispose();
    }

    /**
     * Handles click events from both buttons and the checkbox by comparing the event source with
     * each component.
     */
    public void actionPerformed(ActionEvent pEvent) {
        Object button = pEvent.getSource();
        if (button == mButtonOK) {
            buttonOK_actionPerformed(pEvent);
        }
        else if (button == mButtonCancel) {
            buttonCancel_actionPerformed(pEvent);
        }
        else if (button == mCheckBoxWriteProtect) {
            // Unchecking makes the fields read-only again but keeps their text; the OK handler
            // ignores it because it reads passwords only when the box is selected.
            mInputPassword.setEditable(mCheckBoxWriteProtect.isSelected());
            mInputPasswordConfirmation.setEditable(mCheckBoxWriteProtect.isSelected());
        }
    }
}
