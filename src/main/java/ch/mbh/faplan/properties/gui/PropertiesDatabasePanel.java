/*
 * Shows the version and file name of the current database as read-only text in the properties
 * dialog. The constructor lays out two label and text field rows and sets the label texts. select
 * then copies the values from the global database into the fields. Nothing here can be edited, so
 * save stores nothing and the listener hooks ignore what they get.
 */
package ch.mbh.faplan.properties.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.gui.ALibPropertiesPanel;
import ch.mbh.faplan.database.Database;
import ch.mbh.faplan.util.FaplanGlobals;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Panel for the database in the properties dialog.
 */
public class PropertiesDatabasePanel extends JPanel implements ALibPropertiesPanel {

    // Title and label keys.
    public static final String TITLE_KEY = "faplan.gui.PropertiesDatabasePanel.title";
    private static final String LABEL_DATABASE_VERSION_KEY = 
        "faplan.gui.PropertiesDatabasePanel.databaseVersion";
    private static final String LABEL_DATABASE_FILENAME_KEY = 
        "faplan.gui.PropertiesDatabasePanel.databaseFilename";

    // Labels.
    private JLabel mDatabaseVersionLabel = new JLabel();
    private JLabel mDatabasePathLabel = new JLabel();

    // Text fields
    private JTextField mDatabaseVersionTextField = new JTextField();
    private JTextField mDatabasePathTextField = new JTextField();

    /**
     * Constructor.
     */
    public PropertiesDatabasePanel() {
        // Any exception from building or text setup is only printed, so the constructor always
        // returns, possibly with a panel lacking its form or label texts.
        try {
            initComponents();
            textInit();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Initializes all GUI elements.
     */
    private void initComponents() throws Exception {
        // Both fields are read-only; their text comes only from select.
        mDatabaseVersionTextField.setEditable(false);
        mDatabasePathTextField.setEditable(false);
        setLayout(new BorderLayout());
        // In the WEST area the form keeps its preferred width on the left rather than being
        // stretched across the panel.
        add(buildPanel(), BorderLayout.WEST);
    }

    /**
     * Builds the inset panel with the grid layout.
     * 
     * @return Inset panel with grid.
     */
    private JComponent buildPanel() {
        // Columns: Labels, Spacer, Text fields.
        // Rows: Spacers are 2dlu high.
        FormLayout layout = new FormLayout(
            "pref, 4dlu, pref", // Columns
            "pref, 2dlu, pref"); // Rows

        // Column 1 holds labels, column 2 is the 4dlu gap and column 3 the fields; rows 1 and 3
        // hold the entries with row 2 as spacer, so all cells below use odd indices.
        PanelBuilder builder = new PanelBuilder(layout);
        // Leaves a 10 pixel margin on every side of the form.
        builder.setBorder(new EmptyBorder(10, 10, 10, 10));
        CellConstraints cc = new CellConstraints();
        builder.add(mDatabaseVersionLabel, cc.xy(1, 1));
        builder.add(mDatabasePathLabel, cc.xy(1, 3));
        builder.add(mDatabaseVersionTextField, cc.xy(3, 1));
        builder.add(mDatabasePathTextField, cc.xy(3, 3));
        return builder.getPanel();
    }

    @Override
    public void textInit() {
        // Only label texts come from the text resource; the field contents are filled later by
        // select.
        mDatabaseVersionLabel.setText(ATextResource.getText(LABEL_DATABASE_VERSION_KEY));
        mDatabasePathLabel.setText(ATextResource.getText(LABEL_DATABASE_FILENAME_KEY));
    }

    @Override
    public void addActionListener(final ALibPropertiesActionListener pActionListener) {
        // Nothing to implement.
    }

    @Override
    public void addFocusListener(final ALibPropertiesFocusListener pFocusListener) {
        // Nothing to implement.
    }

    @Override
    public void select() {
        // With no global database the fields keep their previous text, which is empty on first
        // selection.
        Database database = FaplanGlobals.getDatabase();
        if (database != null) {
            mDatabaseVersionTextField.setText(database.getDatabaseVersion());
            mDatabasePathTextField.setText(database.getDatabaseFilename());
        }
    }

    @Override
    public boolean save() {
        // Always true, as the panel holds nothing to write back.
        return true; 
    }
}
