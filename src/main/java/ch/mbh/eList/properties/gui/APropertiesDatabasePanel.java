/*
 * Shows the database version with its last-modified value and the full database file path, both
 * read-only, on a small properties page. The constructor stores the properties, builds the form
 * through initComponents and buildPanel, then sets the label texts with textInit. Field values are
 * read once while the panel is built, so later database changes appear only in a newly built
 * panel. The listener methods and select do nothing, and save always returns true.
 */
package ch.mbh.eList.properties.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.gui.ALibPropertiesPanel;
import ch.mbh.eList.database.EListDB;

import com.dradaren.ironList.properties.dao.AProperties;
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
 * Zeigt die Version und den Dateinamen der Datenbank an.
 */
public class APropertiesDatabasePanel extends JPanel implements ALibPropertiesPanel {
    // Objekte:
    private AProperties mProperties = null;
    private JLabel mDatabaseVersionLabel = new JLabel();
    private JLabel mDatabasePathLabel = new JLabel();
    private JTextField mDatabaseVersionTextField = new JTextField();
    private JTextField mDatabasePathTextField = new JTextField();

    /**
     * Erzeugt eine neue APropertiesDatabasePanel Instanz.
     */
    public APropertiesDatabasePanel(AProperties pProperties) {
        // Any exception while building is printed and swallowed, so the panel can end up partly
        // built without the caller noticing.
        try {
            mProperties = pProperties;
            initComponents();
            textInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        mDatabaseVersionTextField.setEditable(false);
        mDatabasePathTextField.setEditable(false);
        setLayout(new BorderLayout());
        // Placing the form at WEST keeps it at its preferred width on the left instead of
        // stretching it across the page.
        add(buildPanel(),  BorderLayout.WEST);
    }

    private JComponent buildPanel() {
        // The two values are joined with " / ", so the field reads as the version followed by the
        // last-modified value.
        mDatabaseVersionTextField.setText(EListDB.getVersion() + " / " + EListDB.getLastModified());
        // No separator is inserted between the stored path and the database name, so the result is
        // a valid file path only if the path already ends with one.
        mDatabasePathTextField.setText(mProperties.getDatabasePath() + EListDB.getDatabaseName());
        // Columns are label, a 4dlu gap, a 100dlu field and a growing filler; rows are two pref
        // rows with a 2dlu gap between them.
        FormLayout layout = new FormLayout(
            "pref, 4dlu, 100dlu, 0:grow",
            "pref, 2dlu, pref");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(10, 10, 10, 10));
        CellConstraints cc = new CellConstraints();
        builder.add(mDatabaseVersionLabel,    cc.xy(1, 1));
        builder.add(mDatabasePathLabel,    cc.xy(1, 3));
        // Each text field spans columns 3 and 4, taking the 100dlu width plus whatever extra space
        // the filler column receives.
        builder.add(mDatabaseVersionTextField,    cc.xywh(3, 1, 2, 1));
        builder.add(mDatabasePathTextField,    cc.xywh(3, 3, 2, 1));
        return builder.getPanel();
    }

    /**
     * Holt die Texte, sinnvollerweise aus dem Bundle, und setzt sie für die Komponenten.
     */
    public void textInit() {
        mDatabaseVersionLabel.setText(ATextResource.getText("LABEL_PROPERTIES_DATABASE_VERSION"));
        mDatabasePathLabel.setText(ATextResource.getText("LABEL_PROPERTIES_DATABASE_FILENAME"));
    }

    /**
     * Keine ActionListener nötig, die Felder sind nicht editierbar.
     * @param pActionListener ActionListener
     */
    public void addActionListener(ALibPropertiesActionListener pActionListener) {
    }

    /**
     * Keine FocusListener nötig, die Felder sind nicht editierbar.
     * @param pFocusListener FocusListener
     */
    public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
    }

    /**
     * Ausgewählt werden.
     */
    public void select() {
    }

    /**
     * Es gibt nichts zu speichern.
     */
    public boolean save() {
        return true;
    }

}
