/*
 * Shows a modal, undecorated list of every shape database and returns the one the user picks.
 * openDialog creates one shared instance on first use, and open reloads the list, clears the
 * previous choice and blocks until the dialog is disposed. Choosing an entry completes the
 * selection: a write-protected database is first decrypted with the PBE parameters file and the
 * user is prompted until the password matches or the prompt is cancelled. A cancelled prompt
 * clears the selection and keeps the chooser open; a successful choice is stored and the dialog
 * disposed, so open returns it.
 */
package ch.mbh.eList.shapeDB.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandCloseWindow;
import ch.aliter.jALib.gui.APasswordDialog;
import ch.aliter.jALib.swing.AMouseDragAdapter;
import ch.aliter.jALib.swing.ATitleBar;
import ch.mbh.crypto.CryptoManager;
import ch.mbh.eList.Defines;

import com.dradaren.ironList.properties.dao.AProperties;
import com.dradaren.ironList.shapeDB.AShapeDB;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Auswahl-Liste für Datenbanken.
 */
public class DatabaseChooser extends JDialog implements ListSelectionListener {
    private static final String DIALOG_TITLE_KEY = "LABEL_SHAPEDB_DATABASE_CHOOSER_TITLE";

    private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
    private static final String ERROR_INVALID_PASSWORD_KEY = "ERROR_INVALID_PASSWORD";

    /**
     * Komponenten
     */
    private JList mDatabaseList = new JList();

    /**
     * Reset to null on each open and set only after a selection passes the password check; closing
     * through the title bar returns null.
     */
    private AShapeDB mSelectedDatabase = null;

    /**
     * The instance is shared, so the owner frame comes from the first caller's parent.
     */
    private static DatabaseChooser mInstance = null;

    private DatabaseChooser(Frame pFrame) {
        super(pFrame, "", true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        try {
            initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    public static AShapeDB openDialog(Component pParent) {
        if (mInstance == null) {
            Frame frame = pParent instanceof Frame ? (Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
            mInstance = new DatabaseChooser(frame);
        }
        return mInstance.open();
    }

    private AShapeDB open() {
        // The list is reloaded on every open, so databases created since the last call appear.
        loadTable();
        mSelectedDatabase = null;
        pack();
        setResizable(false);
        setLocationRelativeTo(getParent());
        setVisible(true);
        return mSelectedDatabase;
    }

    private void initComponents() throws Exception {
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
        titleBar.addMouseListener(mouseDragAdapter);
        titleBar.addMouseMotionListener(mouseDragAdapter);

        // With single selection, getSelectedValue in valueChanged yields exactly the chosen entry.
        mDatabaseList.setCellRenderer(new ShapeScriptListCellRenderer());
        mDatabaseList.addListSelectionListener(this);
        mDatabaseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(mDatabaseList);
        // The fixed preferred size determines the size pack gives the dialog, which open then
        // makes non-resizable.
        scrollPane.setPreferredSize(new Dimension(200, 300));

        /**
         * Content Panel
         */
        JPanel borderPanel = new JPanel();
        borderPanel.setLayout(new BorderLayout());
        borderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
                Color.lightGray,
                Color.darkGray));
        borderPanel.add(titleBar, BorderLayout.NORTH);
        borderPanel.add(scrollPane, BorderLayout.CENTER);

        /**
         * Main Pane
         */
        Container contentPane = getContentPane();
        contentPane.add(borderPanel);
    }

    private void loadTable() {
        AShapeDB[] databaseList = AShapeDB.getAllDatabases();
        mDatabaseList.setListData(databaseList);
    }

    public void valueChanged(ListSelectionEvent pEvent) {
        // Intermediate adjusting events are skipped, so the password prompt appears once per
        // finished selection.
        if (!pEvent.getValueIsAdjusting()) {
            AShapeDB database = (AShapeDB) mDatabaseList.getSelectedValue();
            if (database != null) {
                if (database.isWriteProtected()) {
                    AProperties properties = (AProperties) ALibGlobals.getProperties();
                    String pbeParametersFilename = properties.getHomeDir() + "/../system/config" + "/.pbep";
                    CryptoManager cm = new CryptoManager(pbeParametersFilename);
                    // The stored value was encrypted by CreateDatabaseDialog using the same
                    // parameters file path.
                    String password = cm.decrypt(database.getP());

                    String userPassword;
                    // A temporary frame owns the prompt and the error messages and is disposed
                    // after the loop.
                    JFrame ownerFrame = new JFrame();
                    // The loop ends on a match (break) or when showDialog returns null; each wrong
                    // entry shows an error and prompts again.
                    while ((userPassword = APasswordDialog.showDialog(ownerFrame)) != null) {
                        if (password.equals(userPassword)) {
                            break;
                        }

                        JOptionPane.showMessageDialog(ownerFrame,
                                ATextResource.getText(ERROR_INVALID_PASSWORD_KEY),
                                ATextResource.getText(ERROR_TITLE_KEY),
                                JOptionPane.ERROR_MESSAGE);
                    }
                    ownerFrame.dispose();
                    // A null entry means the user gave up; clearing the selection lets the same
                    // entry be chosen again and fire a new event, and the chooser stays open.
                    if (userPassword == null) {
                        mDatabaseList.clearSelection();
                        return;
                    }
                }

                mSelectedDatabase = database;
                // Disposing ends the modal wait in open, which then returns mSelectedDatabase.
                dispose();
            }
        }
    }

    /**
     * Renderer für AShapeDB-Objekte in einer JList
     */
    class ShapeScriptListCellRenderer extends JLabel implements ListCellRenderer {
        /**
         * The icon is loaded once per renderer as a resource relative to Defines.MAIN_CLASS.
         */
        private ImageIcon DATABASE_ICON = new ImageIcon(Defines.MAIN_CLASS.getResource("icons/shapeDatabase.gif"));

        /**
         * Liefert den Renderer für die Zelle basierend auf dem Inhalt.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The cast relies on the list holding only AShapeDB objects, as loadTable supplies.
            AShapeDB database = (AShapeDB) value;

            setText(database.getDatabaseFile().getName());
            setIcon(DATABASE_ICON);

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // A JLabel is not opaque by default, so without this the selection background would
            // not be painted.
            setOpaque(true);
            return this;
        }
    }
}
