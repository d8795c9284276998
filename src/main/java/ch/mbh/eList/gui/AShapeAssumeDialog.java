/*
 * A modal dialog that collects three inputs: a form number, a process ID chosen from a fixed list,
 * and a shape database file kept in the application properties. The constructor builds the
 * components, sets their texts and packs the dialog. Each button and the combo box carries a
 * numeric action command between 620 and 625. The listeners passed to addActionListener and
 * addFocusListener handle these commands, except Cancel, which this class handles by closing the
 * dialog. selectShapeDatabase lets the user pick or create a database file, stores its path in the
 * properties and refreshes the read-only name field.
 */
package ch.mbh.eList.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.eList.Defines;
import ch.mbh.eList.control.EListActionListener;
import ch.mbh.eList.control.EListFocusListener;

import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

/**
 * The dialog is its own ActionListener and KeyListener only for the Cancel button; all other
 * events go to the listeners passed in from outside.
 */
public class AShapeAssumeDialog extends JDialog implements ActionListener, KeyListener {

    private JLabel mLabelFormNumber = new JLabel();
    private JLabel mLabelProcessID = new JLabel();
    private JLabel mLabelFormDatabase = new JLabel();
    private AInputField mInputFieldFormNumber = null;
    private JComboBox mComboBoxProcessID = null;
    private AInputField mInputFieldFormDatabase = null;
    private AProperties mProperties = null;
    private Frame mFrame = null;
    AButton mButtonFormTable = new AButton();
    AButton mButtonDatabaseSelection = new AButton();
    JButton mButtonOK = new JButton();
    JButton mButtonCancel = new JButton();
    JButton mButtonDelete = new JButton();
    /**
     * Both row panels share this layout: left aligned, no horizontal gap and a 1 pixel vertical
     * gap, so each input field sits directly beside its small button.
     */
    private FlowLayout mRowLayout = new FlowLayout(FlowLayout.LEFT,
            0, 1);

    /**
     * The dialog is modal over pFrame, and its title is set later in textInit. An exception during
     * construction is printed and the error log is shown instead of being thrown, so the dialog
     * may be left partly built.
     */
    public AShapeAssumeDialog(Frame pFrame, AProperties pProperties) {
        super(pFrame, "", true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // mProperties must be assigned before initComponents, because that method reads the
        // process ID and the database path from it. pack runs after textInit so the sizes fit the
        // label texts.
        try {
            mProperties = pProperties;
            mFrame = pFrame;
            initComponents();
            textInit();
            pack();
        }
        catch (Exception e) {
            e.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    private void initComponents() throws Exception {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the top-left corner at one third of the screen width and height, for example
        // (640, 360) on a 1920x1080 screen, so the dialog is not centred.
        this.setLocation(dim.width / 3, dim.height / 3);
        JPanel labelPanel = new JPanel();
        JPanel fieldPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        JPanel formPanel = new JPanel();
        JPanel okPanel = new JPanel();
        // The label grid and the field grid both have three rows, so label i lines up with field i
        // in the same row.
        GridLayout labelLayout = new GridLayout(3, 1);
        GridLayout fieldLayout = new GridLayout(3, 1);
        GridLayout ButtonLayout = new GridLayout(2, 1);
        BorderLayout formLayout = new BorderLayout(0, 0);
        labelPanel.setLayout(labelLayout);
        fieldPanel.setLayout(fieldLayout);
        buttonPanel.setLayout(ButtonLayout);
        formPanel.setLayout(formLayout);

        Class theClass = Defines.MAIN_CLASS;
        ImageIcon imageTable = new ImageIcon(theClass.getResource("icons/table.gif"));
        mButtonFormTable.setIcon(imageTable);
        mButtonFormTable.setPreferredSize(new Dimension(22,22));

        mInputFieldFormNumber = new AInputField("", 10);

        // Formular Tabelle Button
        JPanel formNumberPanel = new JPanel();
        formNumberPanel.setLayout(mRowLayout);
        formNumberPanel.add(mInputFieldFormNumber);
        formNumberPanel.add(mButtonFormTable);


        // ProcessID Ausklappliste
        mComboBoxProcessID = new JComboBox(Defines.PROCESSID_ITEMS);
        String processID = mProperties.getProcessID();
        // A stored, non-empty process ID is selected. Otherwise the second entry of
        // PROCESSID_ITEMS is selected and written back, so the properties hold a process ID
        // afterwards. On a non-editable JComboBox, a stored value missing from the list leaves the
        // selection unchanged.
        if ((processID != null) && (processID.length() > 0)) {
            mComboBoxProcessID.setSelectedItem(processID);
        }
        else {
            mComboBoxProcessID.setSelectedItem(Defines.PROCESSID_ITEMS[1]);
            mProperties.setProcessID(Defines.PROCESSID_ITEMS[1]);
        }

        // Datenbank Button
        mButtonDatabaseSelection.setPreferredSize(new Dimension(22,22));

        // The field is neither editable nor focusable, so only selectShapeDatabase changes its
        // text.
        mInputFieldFormDatabase = new AInputField(extractDatbaseName(), 10);
        mInputFieldFormDatabase.setEditable(false);
        mInputFieldFormDatabase.setFocusable(false);

        // Datenbank Auswahl Button und Input Feld
        JPanel dbSelectionPanel = new JPanel();
        dbSelectionPanel.setLayout(mRowLayout);
        dbSelectionPanel.add(mInputFieldFormDatabase);
        dbSelectionPanel.add(mButtonDatabaseSelection);

        labelPanel.add(mLabelFormNumber);
        labelPanel.add(mLabelProcessID);
        labelPanel.add(mLabelFormDatabase);

        fieldPanel.add(formNumberPanel);
        fieldPanel.add(mComboBoxProcessID);
        fieldPanel.add(dbSelectionPanel);

        okPanel.add(mButtonOK);
        okPanel.add(mButtonCancel);
        okPanel.add(mButtonDelete);

        formPanel.add(labelPanel, BorderLayout.WEST);
        formPanel.add(fieldPanel, BorderLayout.EAST);

        EmptyBorder emptyBorder = new EmptyBorder(10, 10, 10, 10);
        formPanel.setBorder(emptyBorder);

        Container contentPane = getContentPane();
        contentPane.add(formPanel, BorderLayout.NORTH);
        contentPane.add(okPanel, BorderLayout.SOUTH);

        // The outside listeners parse these commands with Integer.parseInt. 621 (Cancel) is
        // handled in actionPerformed here. The database button uses 624 and the combo box uses
        // 625.
        mButtonOK.setActionCommand(Integer.toString(620));
        mButtonCancel.setActionCommand(Integer.toString(
                621));
        mButtonDelete.setActionCommand(Integer.toString(
                622));
        mButtonFormTable.setActionCommand(Integer.toString(
                623));
        mComboBoxProcessID.setActionCommand(Integer.toString(
                625));
        mButtonDatabaseSelection.setActionCommand(Integer.toString(
                624));
        // The field ID lets the focus listener tell the form number field apart from other fields.
        mInputFieldFormNumber.setFieldID(Defines.FOCUS_SHAPEDB_FORMNUMBER);
    }

    private void textInit() {
        setTitle(ATextResource.getText("LABEL_SHAPEDB_DIALOG_TITLE"));
        mLabelFormNumber.setText(ATextResource.getText("LABEL_SHAPEDB_DIALOG_FORM_NUMBER"));
        mLabelProcessID.setText(ATextResource.getText("LABEL_SHAPEDB_DIALOG_PROCESSID"));
        mLabelFormDatabase.setText(ATextResource.getText("LABEL_SHAPEDB_DIALOG_FORM_DATABASE"));
        mButtonOK.setText(ATextResource.getText("BUTTON_OK"));
        mButtonCancel.setText(ATextResource.getText("BUTTON_CANCEL"));
        mButtonDelete.setText(ATextResource.getText("BUTTON_DELETE"));
        mButtonDatabaseSelection.setText("...");
    }

    /**
    * Extract name of datbase from properties.
    */
    public String extractDatbaseName() {
        // Example: "/data/shapes.ess" gives the file name "shapes.ess" and returns "shapes".
        // "/data/shapes" becomes "shapes.ess" and also returns "shapes". The suffix is appended so
        // that lastIndexOf always finds a dot to cut at: "my.db" becomes "my.db.ess" and returns
        // "my.db". The check is case-sensitive, so "X.ESS" returns "X.ESS".
        String   name = mProperties.getShapeDatabase();
        if (name == null) {
            return null;
        }
        File     fileName = new File(name);

        name = fileName.getName();
        // Eventuell .ess Datei-Endung anhängen
        if (!name.endsWith(".ess")) {
            name += ".ess";
        }
        int      ind2 = name.lastIndexOf('.');
        return name.substring(0, ind2);
    }

    /**
     * Add action listener to dialog.
     */
    public void addActionListener(EListActionListener pListener) {
        // Cancel goes to this dialog and everything else to pListener. Each call adds listeners
        // again, so calling this twice registers duplicates.
        mButtonOK.addActionListener(pListener);
        mButtonCancel.addActionListener(this);
        mButtonDelete.addActionListener(pListener);
        mButtonFormTable.addActionListener(pListener);
        mButtonDatabaseSelection.addActionListener(pListener);
        mComboBoxProcessID.addActionListener(pListener);
    }

    /**
     * Add focus listener to dialog.
     */
    public void addFocusListener(EListFocusListener pListener) {
        mInputFieldFormNumber.addFocusListener(pListener);
        // EListFocusListener also serves as a key listener here. Keys on the Cancel button go to
        // keyPressed in this class.
        mButtonOK.addKeyListener(pListener);
        mButtonCancel.addKeyListener(this);
        mInputFieldFormNumber.addKeyListener(pListener);
        mComboBoxProcessID.addKeyListener(pListener);
    }

    /**
     * Opens a file chooser dialog and retrieves the name of the
     * data base to be used.
     */
    public String selectShapeDatabase() {
        // The chooser opens at the stored path; with a null path JFileChooser starts in the
        // default directory.
        JFileChooser fileChooser = new JFileChooser(mProperties.getShapeDatabase());

        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setLocale(mProperties.getLocale());
        fileChooser.setFileFilter(
                new FileFilter() {
                    public boolean accept(File f) {
                        // The name is lower-cased so ".ess" matches in any letter case.
                        // Directories are accepted so the user can browse through them.
                        String fileName = f.getName().toLowerCase();

                        return (fileName.endsWith(".ess") ||
                        f.isDirectory());
                    }

                    public String getDescription() {
                        return (ATextResource.getText(
                                "LABEL_SHAPEDB_DIALOG_FILETYPE")) + " (*" +
                        ".ess" + ")";
                    }
                });

        // Any result other than CANCEL_OPTION is treated as a chosen file.
        if (fileChooser.showOpenDialog(mFrame) != JFileChooser.CANCEL_OPTION) {
            // User has chosen a filename
            String databaseFile = fileChooser.getSelectedFile().toString();
            // Unlike extractDatbaseName, this check ignores case, so "A.ESS" is kept as it is.
            if (!databaseFile.toLowerCase().endsWith(".ess")) {
                databaseFile = databaseFile + ".ess";
            }

            File    db = new File(databaseFile);
            try {
                // createNewFile returns true only when the file did not exist and has just been
                // created. Only then is an "icons" directory created beside it.
                if (db.createNewFile()) {
                    // Create directory for formula icons
                    File dbIcons = new File(db.getParent()+"/"+"icons/");
                    dbIcons.mkdir();
                }
            } catch (IOException ex) {
                // On an I/O failure the error is shown, null is returned and the properties are
                // left unchanged.
                JOptionPane.showMessageDialog(mFrame,
                                                        ex.toString(),
                                                        "Error",
                                                        JOptionPane.ERROR_MESSAGE);
                return null;
            }

            // The path is saved before the field is refreshed, because extractDatbaseName reads
            // the name back from the properties.
            mProperties.setShapeDatabase(databaseFile);
            mProperties.saveProperties();
            mInputFieldFormDatabase.setText(extractDatbaseName());

            return databaseFile;
        }
        else {
            return null;
        }
    }

    /**
     * Action performed.
     */
    public void actionPerformed(ActionEvent pEvent) {
        try {
            // A non-numeric action command throws NumberFormatException, which the catch below
            // reports.
            int theCommand = Integer.parseInt(pEvent.getActionCommand());

            switch (theCommand) {
                case 621:
                    dispose();
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Key pressed
     */
    public void keyPressed(KeyEvent pEvent) {   
        // This listener is registered only on the Cancel button, so Escape or Enter pressed there
        // closes the dialog, just like clicking Cancel.
        if (pEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dispose();
        }
        if (pEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            dispose();
        } 
    }

    public void keyReleased(KeyEvent e) {
    }
   
    public void keyTyped(KeyEvent e) {
    }

}
