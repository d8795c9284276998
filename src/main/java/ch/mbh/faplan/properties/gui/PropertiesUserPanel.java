/*
 * Shows a single radio-button choice between centimetre and millimetre measures inside the
 * properties dialog and writes it into the shared FaplanProperties. setFields copies the stored
 * flag into the buttons, a click on either button sets mChanged through actionPerformed, and save
 * writes the selection back through getFields only when that flag is set, then refreshes the
 * graphic properties. select reloads the buttons and clears the flag, so a click that was not
 * saved is discarded the next time the panel is selected.
 */
package ch.mbh.faplan.properties.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.graphics.GraphicPropertiesManager;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.gui.ALibPropertiesPanel;
import ch.mbh.faplan.properties.dao.FaplanProperties;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class PropertiesUserPanel extends JPanel implements ALibPropertiesPanel, ActionListener {

    public static final String TITLE_KEY = "faplan.gui.PropertiesUserPanel.title";
    private static final String LABEL_MEASURES_TITLE_KEY = "faplan.gui.PropertiesUserPanel.measuresTitle";
    private static final String LABEL_MEASURES_CM_KEY = "faplan.gui.PropertiesUserPanel.measuresCM";
    private static final String LABEL_MEASURES_MM_KEY = "faplan.gui.PropertiesUserPanel.measuresMM";

    private JLabel       mLabelMeasuresTitle   = new JLabel();
    private JRadioButton mRadioButtonCM        = new JRadioButton();
    private JRadioButton mRadioButtonMM        = new JRadioButton();

    private FaplanProperties mProperties;
    /**
     * Set by a radio-button click and cleared by save and select; while it is false, save writes
     * nothing.
     */
    private boolean          mChanged;

    public PropertiesUserPanel(FaplanProperties pProperties) {
        try {
            mProperties = pProperties;

            initComponent();
            textInit();
            setFields();
        } catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    private void initComponent() throws Exception {
        // The group makes the two buttons mutually exclusive, which is why getFields only needs to
        // store the millimetre state.
        ButtonGroup measureGroup = new ButtonGroup();
        measureGroup.add(mRadioButtonCM);
        measureGroup.add(mRadioButtonMM);

        // Column 1 is a fixed 50px indent and column 5 takes up extra width, while rows 2 and 4
        // are 2dlu gaps. The title spans all five columns of row 1, and the buttons sit in column
        // 2 of rows 3 and 5, so they appear indented under the title.
        FormLayout layout = new FormLayout("50px, pref, 4dlu, pref, 0:grow", "pref, 2dlu, pref, 2dlu, pref");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(mLabelMeasuresTitle, cc.xyw(1, 1, 5));
        builder.add(mRadioButtonCM,      cc.xy (2, 3));
        builder.add(mRadioButtonMM,      cc.xy (2, 5));

        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(10,10,0,0));
        // Placing the form in WEST keeps it at its preferred width on the left instead of
        // stretching it across the panel.
        add(builder.getPanel(), BorderLayout.WEST);
    }

    public void textInit() {
        mLabelMeasuresTitle   .setText(ATextResource.getText(LABEL_MEASURES_TITLE_KEY));
        mRadioButtonCM        .setText(ATextResource.getText(LABEL_MEASURES_CM_KEY));
        mRadioButtonMM        .setText(ATextResource.getText(LABEL_MEASURES_MM_KEY));
    }

    public void setFields() {
        // Removing before adding keeps exactly one registration per button, even though setFields
        // runs again on every select.
        mRadioButtonMM.removeActionListener(this);
        mRadioButtonCM.removeActionListener(this);

        mRadioButtonMM.setSelected(mProperties.isMeasuringMM());
        // Exactly one button ends up selected: millimetres when the stored flag is true,
        // centimetres otherwise.
        mRadioButtonCM.setSelected(!mProperties.isMeasuringMM());

        mRadioButtonMM.addActionListener(this);
        mRadioButtonCM.addActionListener(this);
}

    public void getFields() {
        mProperties.setMeasuringMM(mRadioButtonMM.isSelected());
    }

    /**
     * Framework listeners are not registered here; changes are tracked locally through mChanged.
     */
    public void addActionListener(ALibPropertiesActionListener actionListener) {
    }

    public void addFocusListener(ALibPropertiesFocusListener focusListener) {
    }

    /**
     * Speichert die Angaben
     * @return boolean: immer true.
     */
    public boolean save() {
        // If there was no click since the last select or save, nothing is written and no refresh
        // happens; the result is true either way.
        if (mChanged) {
            getFields();
            mChanged = false;

            GraphicPropertiesManager.refresh();
        }

        return true;
    }

    public void select() {
        setFields();
        mChanged = false;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent pEvent) {
        Object source = pEvent.getSource();

        // Any action event from either radio button marks the panel changed, without comparing the
        // choice against the stored value.
        if (source instanceof JRadioButton)
            mChanged = true;
    }
}
