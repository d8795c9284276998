/*
 * Offers one checkbox that switches the CodeManager debug flag on or off immediately, with no
 * separate save step. The panel registers itself as the checkbox's action listener in
 * initComponents, so each click reaches actionPerformed and writes the new state to CodeManager
 * right away. select reads the flag back into the checkbox, so the box shows the current flag each
 * time the page is selected, including changes made elsewhere.
 */
package ch.mbh.eList.properties.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.coding.CodeManager;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.gui.ALibPropertiesPanel;

import com.dradaren.ironList.properties.dao.AProperties;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Schaltet den Debug-Modus des CodeManagers ein und aus.
 */
public class APropertiesDebugPanel extends JPanel implements ALibPropertiesPanel,
ActionListener {
    // Objekte:
    private AProperties mProperties = null;
    private JLabel mQRCodeLabel = new JLabel();
    private JCheckBox mQRCodeCheckBox = new JCheckBox();

    /**
     * Erzeugt eine neue APropertiesDebugPanel Instanz.
     */
    public APropertiesDebugPanel(AProperties pProperties) {
        // Any exception while building is printed and swallowed, so the panel may appear
        // incomplete.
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
        // Because the panel listens to its own checkbox, the outer properties listener never
        // receives these clicks, which is why addActionListener ignores it.
        mQRCodeCheckBox.addActionListener(this);
        setLayout(new BorderLayout());
        add(buildPanel(),  BorderLayout.WEST);
    }

    private JComponent buildPanel() {
        // Uses the same grid as the database panel, but only row 1 is filled, so the second pref
        // row holds no component.
        FormLayout layout = new FormLayout(
            "pref, 4dlu, 100dlu, 0:grow",
            "pref, 2dlu, pref");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(10, 10, 10, 10));
        CellConstraints cc = new CellConstraints();
        builder.add(mQRCodeLabel,    cc.xy(1, 1));
        builder.add(mQRCodeCheckBox,    cc.xywh(3, 1, 2, 1));
        return builder.getPanel();
    }

    /**
     * Holt die Texte, sinnvollerweise aus dem Bundle, und setzt sie für die Komponenten.
     */
    public void textInit() {
        mQRCodeLabel.setText(ATextResource.getText("LABEL_PROPERTIES_DEBUG_QRCODE"));
    }

    /**
     * Keine ActionListener nötig, das Panel verarbeitet seine Ereignisse selbst.
     * @param pActionListener ActionListener
     */
    public void addActionListener(ALibPropertiesActionListener pActionListener) {
    }
    /**
     * Setzt den Debug-Modus entsprechend der Checkbox.
     * @param pEvent ActionEvent
     */
    public void actionPerformed(ActionEvent pEvent) {
        Object source = pEvent.getSource();
        // The source is compared by identity, so only events from this checkbox change the flag
        // and any other source is ignored.
        if (source  == mQRCodeCheckBox) {
            // The flag follows the box's state after the click: a checked box turns debug on, an
            // unchecked box turns it off.
            if(mQRCodeCheckBox.isSelected()) {
                CodeManager.setDebug(true);
            }
            else {
                CodeManager.setDebug(false);
            }
        }
    }

    /**
     * Keine FocusListener nötig.
     * @param pFocusListener FocusListener
     */
    public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
    }

    /**
     * Ausgewählt werden.
     */
    public void select() {
        // Without this call the box would keep its last own state rather than the current
        // CodeManager flag.
        mQRCodeCheckBox.setSelected(CodeManager.isDebug());
    }

    /**
     * Es gibt nichts zu speichern.
     */
    public boolean save() {
        // Returns false; the debug flag was already set in actionPerformed, so nothing is left to
        // store here.
        return false;
    }

}
