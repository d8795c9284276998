/*
 * Builds and runs a properties page for module default values: the mandatory loads listed by the
 * module properties, three optional load values, profile element sizes and slab sizes. The
 * constructor stacks three form panels in a BorderLayout. textInit fills label texts, unit labels
 * and number formats. select copies the stored values into the fields through setFields and clears
 * the changed flag. save writes the fields back through saveFields only when a focus or checkbox
 * event has set that flag. Lengths are held as scaled integers and shown divided by the measuring
 * factor.
 */
package ch.mbh.faplan.ultra.properties.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.gui.A_PropertiesPanel;
import ch.mbh.faplan.dao.A_Load;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.properties.dao.UltraProperties;
import ch.mbh.faplan.util.FaplanConstants;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Panel to specify the module default values.
 */
public class PropertiesUltraDefaultValuesPanel extends A_PropertiesPanel implements ActionListener, FocusListener,
        FaplanConstants {

    /** Title of the panel. */
    public static final String TITLE_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.title";
    
    /**
     * Keys looked up through ATextResource for the load section; textInit reads the title, ZF, ZL
     * and ZP keys.
     */
    private static final String LABEL_LOAD_TITLE_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.loadTitle";
    private static final String LABEL_LOAD_W_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.loadW";
    private static final String LABEL_LOAD_A_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.loadA";
    private static final String LABEL_LOAD_H_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.loadH";
    private static final String LABEL_LOAD_ZS_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.loadZS";
    private static final String LABEL_LOAD_ZF_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.loadZF";
    private static final String LABEL_LOAD_ZL_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.loadZL";
    private static final String LABEL_LOAD_ZP_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.loadZP";
    private static final String LABEL_LOAD_AX_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.distanceAx";
    private static final String LABEL_LOAD_HY_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.distanceHy";

    private static final String LABEL_GEOMETRY_PROFILE_TITLE_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.geometryProfileTitle";
    private static final String LABEL_GEOMETRY_PROFILE_LENGTH_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.geometryProfileLength";
    private static final String LABEL_GEOMETRY_PROFILE_HEIGHT_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.geometryProfileHeight";
    private static final String LABEL_GEOMETRY_PROFILE_THICKNESS_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.geometryProfileThickness";

    private static final String LABEL_GEOMETRY_SLAB_TITLE_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.geometrySlabTitle";
    private static final String LABEL_GEOMETRY_SLAB_D_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.geometrySlabD";
    private static final String LABEL_GEOMETRY_SLAB_K_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.geometrySlabK";
    private static final String LABEL_GEOMETRY_SLAB_S_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.geometrySlabS";
    private static final String LABEL_GEOMETRY_SLAB_U_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.geometrySlabU";
    private static final String LABEL_GEOMETRY_SLAB_E_KEY = "ultra.gui.PropertiesUltraDefaultValuesPanel.geometrySlabE";

    /**
     * Unit keys come from the shared faplan namespace rather than the module's own; textInit gives
     * the first three, in order, to the ZF, ZL and ZP unit labels.
     */
    private static final String LABEL_UNIT_KNM2_KEY = "faplan.gui.unit.knm2";
    private static final String LABEL_UNIT_KNM_KEY = "faplan.gui.unit.knm";
    private static final String LABEL_UNIT_KN_KEY = "faplan.gui.unit.kn";
    private static final String LABEL_UNIT_MM_KEY = "faplan.gui.unit.mm";

    /**
     * setName gives each control of a dynamic load row one of these names, and setFields and
     * saveFields pick the value a control carries by its name. Every component put in a row's list
     * must carry one of these names, since both methods call getName().equals on it.
     */
    private static final String COMPONENT_NAME_ACTIVE = "active";
    private static final String COMPONENT_NAME_LOAD = "load";
    private static final String COMPONENT_NAME_DISTANCE_H = "distanceH";
    private static final String COMPONENT_NAME_DISTANCE_V = "distanceV";

    private JLabel mLabelLoadTitle = new JLabel();
    private JLabel mLabelLoadZF = new JLabel();
    private JLabel mLabelLoadZL = new JLabel();
    private JLabel mLabelLoadZP = new JLabel();

    /**
     * These optional load fields go in and out of the properties unscaled, unlike the length
     * fields, which are divided or multiplied by the measuring factor.
     */
    private AInputField mInputFieldZF = new AInputField(0.0, 5, "#.#");
    private AInputField mInputFieldZL = new AInputField(0.0, 5, "#.#");
    private AInputField mInputFieldZP = new AInputField(0.0, 5, "#.#");

    private JLabel mLabelLoadUnitZF = new JLabel();
    private JLabel mLabelLoadUnitZL = new JLabel();
    private JLabel mLabelLoadUnitZP = new JLabel();

    /**
     * Maps each mandatory load key, the same key as in getMandatoryLoadList, to that row's
     * editable components: checkbox, load field and at most one distance field. buildLoadPanel
     * fills it, and setFields and saveFields walk it, so only loads present when the panel was
     * built are refreshed or saved.
     */
    private Map<String, ArrayList<Component>> mLoadValueList = new HashMap<String, ArrayList<Component>>();

    private JLabel mLabelGeometryProfileTitle = new JLabel();
    private JLabel mLabelGeometryProfileLength = new JLabel();
    private JLabel mLabelGeometryProfileHeight = new JLabel();
    private JLabel mLabelGeometryProfileThickness = new JLabel();

    /**
     * textInit replaces the "#0.0" pattern given here through resetLocale, depending on the
     * measuring factor.
     */
    private AInputField mInputFieldGeometryProfileLength = new AInputField(0.0, 5, "#0.0");
    private AInputField mInputFieldGeometryProfileHeight = new AInputField(0.0, 5, "#0.0");
    private AInputField mInputFieldGeometryProfileThickness = new AInputField(0.0, 5, "#0.0");

    private JLabel mLabelUnitGeometryProfileLength = new JLabel();
    private JLabel mLabelUnitGeometryProfileHeight = new JLabel();
    private JLabel mLabelUnitGeometryProfileThickness = new JLabel();

    private JLabel mLabelGeometrySlabTitle = new JLabel();
    private JLabel mLabelGeometrySlabD = new JLabel();
    private JLabel mLabelGeometrySlabK = new JLabel();
    private JLabel mLabelGeometrySlabS = new JLabel();
    private JLabel mLabelGeometrySlabU = new JLabel();
    private JLabel mLabelGeometrySlabE = new JLabel();

    private AInputField mInputFieldGeometrySlabD = new AInputField(0.0, 5, "#0.0");
    private AInputField mInputFieldGeometrySlabK = new AInputField(0.0, 5, "#0.0");
    private AInputField mInputFieldGeometrySlabS = new AInputField(0.0, 5, "#0.0");
    private AInputField mInputFieldGeometrySlabU = new AInputField(0.0, 5, "#0.0");
    private AInputField mInputFieldGeometrySlabE = new AInputField(0.0, 5, "#0.0");

    private JLabel mLabelUnitGeometrySlabD = new JLabel();
    private JLabel mLabelUnitGeometrySlabK = new JLabel();
    private JLabel mLabelUnitGeometrySlabS = new JLabel();
    private JLabel mLabelUnitGeometrySlabU = new JLabel();
    private JLabel mLabelUnitGeometrySlabE = new JLabel();

    /**
     * Gates save. Checkbox actions set it, focusLost copies the last edited field's flag into it,
     * and select and save clear it.
     */
    private boolean mChanged;
    
    /**
     * Shared properties object, read and written in place; its module properties are cast to
     * UltraProperties throughout.
     */
    private FaplanProperties mProperties = null;
    
    /**
     * Create the properties panel.
     * @param pProperties the properties
     */
    public PropertiesUltraDefaultValuesPanel(FaplanProperties pProperties) {
        // Must be assigned before initComponent, because buildLoadPanel reads the module
        // properties and measuring settings from it.
        mProperties = pProperties;
        try {
            initComponent();
        }
        catch (Exception ex) {
            // A failure while building is printed and shown in the error log instead of being
            // thrown, so the panel may be only partly built.
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * @return the panel title
     */
    public String getPanelTitle() {
        // Returns the resource key itself; the caller resolves it to text.
        return TITLE_KEY;
    }

    /**
     * Init controls.
     * @throws Exception
     */
    private void initComponent() throws Exception {
        setLayout(new BorderLayout());
        // The profile, slab and optional load fields are registered here. The load row fields
        // and checkboxes register themselves in buildLoadPanel.
        mInputFieldGeometryProfileLength.addFocusListener(this);
        mInputFieldGeometrySlabD.addFocusListener(this);
        mInputFieldGeometrySlabK.addFocusListener(this);
        mInputFieldGeometrySlabS.addFocusListener(this);
        mInputFieldGeometrySlabU.addFocusListener(this);
        mInputFieldGeometrySlabE.addFocusListener(this);
        mInputFieldZF.addFocusListener(this);
        mInputFieldZL.addFocusListener(this);
        mInputFieldZP.addFocusListener(this);
        mInputFieldGeometryProfileHeight.addFocusListener(this);
        mInputFieldGeometryProfileThickness.addFocusListener(this);
        // Loads go north, profile in the centre, slab south.
        add(buildLoadPanel(), BorderLayout.NORTH);
        add(buildProfilePanel(), BorderLayout.CENTER);
        add(buildSlabPanel(), BorderLayout.SOUTH);
    }

    /**
     * Init the load panel.
     * @return the load panel
     */
    private JComponent buildLoadPanel() {

        // Cleared so that a rebuild keeps no rows whose components are no longer on screen.
        mLoadValueList.clear();
        
        mLabelLoadTitle.setFont(AConstants.FONT_DIALOG_BOLD_12);
        
        // Throws ClassCastException unless the module properties are UltraProperties; the
        // constructor catches and logs it.
        UltraProperties ultraProps = (UltraProperties)mProperties.getModuleProperties();
        Map <String, A_Load> loadList = ultraProps.getMandatoryLoadList();
        String measuringUnit = mProperties.getMeasuringUnit();
        double measuringFactor = mProperties.getMeasuringFactor();
        String lengthFormatPattern = null;
        // A factor above 1 shows lengths with one decimal, for example factor 10 shows 12.5.
        // Otherwise it shows a grouped integer, for example factor 1 shows 1,250.
        if (measuringFactor > 1.0) {
            lengthFormatPattern = "#0.0";
        }
        else {
            lengthFormatPattern = "#,##0";
        }

        // Controls for standard loads
        FormLayout layout = new FormLayout("0dlu, 2dlu, pref, 5dlu, pref, 2dlu, pref, 0dlu, pref, 15dlu, pref, 5dlu, pref, 0dlu, pref", "");
        // The row spec is empty, so DefaultFormBuilder adds rows as cells are appended left to
        // right across the 15 columns.
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        CellConstraints cc = new CellConstraints();
        // Load declarations
        builder.append("");
        // Steps back two columns after the empty leading label, so the bold title spans seven
        // columns from there.
        builder.nextColumn(-2);
        builder.add(mLabelLoadTitle, cc.xywh(builder.getColumn(), builder.getRow(), 7, 1));
        builder.nextLine();
        // Rows appended after the title are separated by a 1 dlu gap.
        builder.setLineGapSize(Sizes.dluX(1));
        // Mandatory loads
        for (Map.Entry<String, A_Load> entry : loadList.entrySet()) {
            // Each load becomes one row: empty leading cell, name, checkbox, load value and unit,
            // then an optional distance label, field and unit.
            A_Load loadDAO = entry.getValue();
            JLabel labelName = new JLabel();
            JCheckBox checkBoxActive = new JCheckBox();
            AInputField inputFieldLoad = new AInputField(0.0, 5, "#.#");
            JLabel labelLoadUnit = new JLabel();
            // These names route the values in setFields and saveFields.
            checkBoxActive.setName(COMPONENT_NAME_ACTIVE);
            inputFieldLoad.setName(COMPONENT_NAME_LOAD);
            ArrayList<Component> componentList = new ArrayList<Component>();
            componentList.add(checkBoxActive);
            componentList.add(inputFieldLoad);
            // Checkbox clicks reach actionPerformed and field edits reach the focus handlers; both
            // feed mChanged.
            checkBoxActive.addActionListener(this);
            inputFieldLoad.addFocusListener(this);
            // The load's name and unit are resource keys resolved here.
            labelName.setText(ATextResource.getText(loadDAO.getName()));
            checkBoxActive.setSelected(loadDAO.isActive());
            inputFieldLoad.setValue(loadDAO.getLoad());
            labelLoadUnit.setText(ATextResource.getText(loadDAO.getLoadUnit()));
            builder.append("");
            builder.append(labelName);
            builder.append(checkBoxActive, inputFieldLoad, labelLoadUnit);
            // The horizontal key takes precedence, so a load with both keys gets only a horizontal
            // distance field. A load with neither gets no distance field and keeps its torque on
            // save.
            String distanceLabelKey = loadDAO.getHorizontalDistanceLabelKey();
            if (distanceLabelKey == null) {
                distanceLabelKey = loadDAO.getVerticalDistanceLabelKey();
            }
            if (distanceLabelKey != null) {
                JLabel labelDistance = new JLabel();
                AInputField inputFieldDistance = new AInputField(0.0, 5, "#0.0");
                JLabel labelDistanceUnit = new JLabel(measuringUnit);
                inputFieldDistance.addFocusListener(this);
                // Uses the same factor-based pattern as the geometry fields, replacing the "#0.0"
                // given at construction.
                inputFieldDistance.resetLocale(lengthFormatPattern);
                double distance = 0.0F;
                // The horizontal branch runs only when the key equals this exact literal; any
                // other non-null key is treated as vertical.
                if (distanceLabelKey.equals("ultra.gui.property.LoadDistanceH")) {
                    // Horizontal distance is stored as negative z
                    distance = -loadDAO.getVectorOrigin().z;
                    inputFieldDistance.setName(COMPONENT_NAME_DISTANCE_H);
                }
                else {
                    // The vertical distance is the origin's y, taken with its sign unchanged.
                    distance = loadDAO.getVectorOrigin().y;
                    inputFieldDistance.setName(COMPONENT_NAME_DISTANCE_V);
                }
                labelDistance.setText(ATextResource.getText(distanceLabelKey));
                // Shown divided by the factor; for example y = 250 with factor 10 shows 25.0.
                inputFieldDistance.setValue(distance / measuringFactor);
                componentList.add(inputFieldDistance);
                builder.append(labelDistance, inputFieldDistance, labelDistanceUnit);
            }
            builder.nextLine();
            // Keyed by the load list key, which setFields and saveFields use to look the A_Load up
            // again. The list must still hold every key at that point.
            mLoadValueList.put(entry.getKey(), componentList);
        }

        // Optional loads
        builder.append("");
        builder.append(mLabelLoadZF);
        builder.append("", mInputFieldZF, mLabelLoadUnitZF);
        builder.nextLine();
        builder.append("");
        builder.append(mLabelLoadZL);
        builder.append("", mInputFieldZL, mLabelLoadUnitZL);
        builder.nextLine();
        builder.append("");
        builder.append(mLabelLoadZP);
        builder.append("", mInputFieldZP, mLabelLoadUnitZP);
        builder.nextLine();
        return builder.getPanel();
    }

    /**
     * Init the profile panel.
     * @return the profile panel
     */
    private JComponent buildProfilePanel() {
        // Fixed grid: the title spans columns 2 to 5 on row 2, and labels, fields and units sit in
        // columns 3, 5 and 6 on rows 4, 6 and 8, with gap rows between them.
        mLabelGeometryProfileTitle.setFont(AConstants.FONT_DIALOG_BOLD_12);

        FormLayout layout = new FormLayout("0dlu, 2dlu, pref, 5dlu, pref, pref, 15dlu, pref, 5dlu, pref, pref", "10dlu, pref, 3dlu, pref, 2dlu, pref, 2dlu, pref");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        // Controls
        builder.add(mLabelGeometryProfileTitle, cc.xywh(2, 2, 4, 1));
        builder.add(mLabelGeometryProfileLength, cc.xy(3, 4));
        builder.add(mLabelGeometryProfileHeight, cc.xy(3, 6));
        builder.add(mLabelGeometryProfileThickness, cc.xy(3, 8));
        builder.add(mInputFieldGeometryProfileLength, cc.xy(5, 4));
        builder.add(mInputFieldGeometryProfileHeight, cc.xy(5, 6));
        builder.add(mInputFieldGeometryProfileThickness, cc.xy(5, 8));
        builder.add(mLabelUnitGeometryProfileLength, cc.xy(6, 4));
        builder.add(mLabelUnitGeometryProfileHeight, cc.xy(6, 6));
        builder.add(mLabelUnitGeometryProfileThickness, cc.xy(6, 8));
        return builder.getPanel();
    }

    /**
     * Init the slab panel.
     * @return the slab panel
     */
    private JComponent buildSlabPanel() {
        mLabelGeometrySlabTitle.setFont(AConstants.FONT_DIALOG_BOLD_12);

        // Same column scheme as the profile panel, with five value rows from row 4 to row 12.
        FormLayout layout = new FormLayout("0dlu, 2dlu, pref, 5dlu, pref, pref, 15dlu, pref, 5dlu, pref, pref", "10dlu, pref, 3dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        // Controls
        builder.add(mLabelGeometrySlabTitle, cc.xywh(2, 2, 4, 1));
        builder.add(mLabelGeometrySlabD, cc.xy(3, 4));
        builder.add(mLabelGeometrySlabK, cc.xy(3, 6));
        builder.add(mLabelGeometrySlabS, cc.xy(3, 8));
        builder.add(mLabelGeometrySlabU, cc.xy(3, 10));
        builder.add(mLabelGeometrySlabE, cc.xy(3, 12));
        builder.add(mInputFieldGeometrySlabD, cc.xy(5, 4));
        builder.add(mInputFieldGeometrySlabK, cc.xy(5, 6));
        builder.add(mInputFieldGeometrySlabS, cc.xy(5, 8));
        builder.add(mInputFieldGeometrySlabU, cc.xy(5, 10));
        builder.add(mInputFieldGeometrySlabE, cc.xy(5, 12));
        builder.add(mLabelUnitGeometrySlabD, cc.xy(6, 4));
        builder.add(mLabelUnitGeometrySlabK, cc.xy(6, 6));
        builder.add(mLabelUnitGeometrySlabS, cc.xy(6, 8));
        builder.add(mLabelUnitGeometrySlabU, cc.xy(6, 10));
        builder.add(mLabelUnitGeometrySlabE, cc.xy(6, 12));
        return builder.getPanel();
    }

    /**
     * Framework listeners are dropped; this panel tracks changes with its own focus and action
     * listeners instead.
     */
    @Override
    /**
     * Not necessary in this panel.
     */
    public void addActionListener(ALibPropertiesActionListener pListener) {
    }

    @Override
    /**
     * Not necessary in this panel.
     */
    public void addFocusListener(ALibPropertiesFocusListener pListener) {
    }

    @Override
    public boolean save() {
        // Writes only when something changed, then clears the flag so a repeated save writes
        // nothing; it returns true in both cases.
        if (mChanged) {
            saveFields();
            mChanged = false;
        }
        return true;
    }

    @Override
    public void select() {
        // Reloads the fields from the properties, discarding unsaved edits, and starts change
        // tracking afresh.
        setFields();
        mChanged = false;
    }

    @Override
    public void textInit() {
        // Unit labels show the measuring unit text, while the values are scaled by the measuring
        // factor.
        String measuringUnit = mProperties.getMeasuringUnit();

        mLabelLoadTitle.setText(ATextResource.getText(LABEL_LOAD_TITLE_KEY));
        mLabelLoadZF.setText(ATextResource.getText(LABEL_LOAD_ZF_KEY));
        mLabelLoadZL.setText(ATextResource.getText(LABEL_LOAD_ZL_KEY));
        mLabelLoadZP.setText(ATextResource.getText(LABEL_LOAD_ZP_KEY));
        mLabelLoadUnitZF.setText(ATextResource.getText(LABEL_UNIT_KNM2_KEY));
        mLabelLoadUnitZL.setText(ATextResource.getText(LABEL_UNIT_KNM_KEY));
        mLabelLoadUnitZP.setText(ATextResource.getText(LABEL_UNIT_KN_KEY));

        mLabelGeometryProfileTitle.setText(ATextResource.getText(LABEL_GEOMETRY_PROFILE_TITLE_KEY));
        mLabelGeometryProfileLength.setText(ATextResource.getText(LABEL_GEOMETRY_PROFILE_LENGTH_KEY));
        mLabelGeometryProfileHeight.setText(ATextResource.getText(LABEL_GEOMETRY_PROFILE_HEIGHT_KEY));
        mLabelGeometryProfileThickness.setText(ATextResource.getText(LABEL_GEOMETRY_PROFILE_THICKNESS_KEY));
        mLabelUnitGeometryProfileLength.setText(measuringUnit);
        mLabelUnitGeometryProfileHeight.setText(measuringUnit);
        mLabelUnitGeometryProfileThickness.setText(measuringUnit);
        double measuringFactor = mProperties.getMeasuringFactor();
        String mFormatPattern = null;
        // Same threshold as buildLoadPanel: a factor above 1 gives one decimal, otherwise a
        // grouped integer. The distance fields of load rows get their pattern only when built.
        if (measuringFactor > 1.0) {
            mFormatPattern = "#0.0";
        }
        else {
            mFormatPattern = "#,##0";
        }
        mInputFieldGeometryProfileLength.resetLocale(mFormatPattern);
        mInputFieldGeometryProfileHeight.resetLocale(mFormatPattern);
        mInputFieldGeometryProfileThickness.resetLocale(mFormatPattern);

        mLabelGeometrySlabTitle.setText(ATextResource.getText(LABEL_GEOMETRY_SLAB_TITLE_KEY));
        mLabelGeometrySlabD.setText(ATextResource.getText(LABEL_GEOMETRY_SLAB_D_KEY));
        mLabelGeometrySlabK.setText(ATextResource.getText(LABEL_GEOMETRY_SLAB_K_KEY));
        mLabelGeometrySlabS.setText(ATextResource.getText(LABEL_GEOMETRY_SLAB_S_KEY));
        mLabelGeometrySlabU.setText(ATextResource.getText(LABEL_GEOMETRY_SLAB_U_KEY));
        mLabelGeometrySlabE.setText(ATextResource.getText(LABEL_GEOMETRY_SLAB_E_KEY));
        mLabelUnitGeometrySlabD.setText(measuringUnit);
        mLabelUnitGeometrySlabK.setText(measuringUnit);
        mLabelUnitGeometrySlabS.setText(measuringUnit);
        mLabelUnitGeometrySlabU.setText(measuringUnit);
        mLabelUnitGeometrySlabE.setText(measuringUnit);
        mInputFieldGeometrySlabD.resetLocale(mFormatPattern);
        mInputFieldGeometrySlabK.resetLocale(mFormatPattern);
        mInputFieldGeometrySlabS.resetLocale(mFormatPattern);
        mInputFieldGeometrySlabU.resetLocale(mFormatPattern);
        mInputFieldGeometrySlabE.resetLocale(mFormatPattern);
    }

    /**
     * Set the property values to the screen fields.
     */
    public void setFields() {
        // Optional loads are shown as stored, while distances and geometry are divided by the
        // factor.
        UltraProperties ultraProps = (UltraProperties)mProperties.getModuleProperties();
        double measuringFactor = mProperties.getMeasuringFactor();
        mInputFieldZF.setValue(ultraProps.getZF());
        mInputFieldZL.setValue(ultraProps.getZL());
        mInputFieldZP.setValue(ultraProps.getZP());
        // Distance fields are shown with the current factor, the inverse of saveFields.
        Map <String, A_Load> loadList = ultraProps.getMandatoryLoadList();
        // Only distance components are refreshed here; each row's checkbox and load field keep
        // their values from building or from the last edit.
        for (Map.Entry<String, ArrayList<Component>> entry : mLoadValueList.entrySet()) {
            A_Load loadDAO = loadList.get(entry.getKey());
            for (Component c : entry.getValue()) {
                if (c.getName().equals(COMPONENT_NAME_DISTANCE_H)) {
                    ((AInputField)c).setValue(-loadDAO.getVectorOrigin().z / measuringFactor);
                }
                else if (c.getName().equals(COMPONENT_NAME_DISTANCE_V)) {
                    ((AInputField)c).setValue(loadDAO.getVectorOrigin().y / measuringFactor);
                }
            }
        }
        // For example, a stored length of 3000 with factor 10 shows 300.0.
        mInputFieldGeometryProfileLength.setValue(mProperties.getProfileElementLength() / measuringFactor);
        mInputFieldGeometryProfileHeight.setValue(mProperties.getProfileElementHeight() / measuringFactor);
        mInputFieldGeometryProfileThickness.setValue(mProperties.getProfileElementThickness() / measuringFactor);
        mInputFieldGeometrySlabD.setValue(ultraProps.getD() / measuringFactor);
        mInputFieldGeometrySlabK.setValue(ultraProps.getK() / measuringFactor);
        mInputFieldGeometrySlabS.setValue(ultraProps.getS() / measuringFactor);
        mInputFieldGeometrySlabU.setValue(ultraProps.getU() / measuringFactor);
        mInputFieldGeometrySlabE.setValue(ultraProps.getE() / measuringFactor);
    }

    /**
     * Get the screen values and save them to the properties.
     */
    public void saveFields() {
        int d, k, s, u, e;
        // The factor is cast to int before any product, while setFields divides by the double
        // value.
        int measuringFactor = (int)mProperties.getMeasuringFactor();
        UltraProperties ultraProps = (UltraProperties)mProperties.getModuleProperties();
        
        // Each product is cast to int, which truncates toward zero; for example 12.37 with factor
        // 10 gives 123.7, stored as 123.
        d = (int)(mInputFieldGeometrySlabD.getDoubleValue() * measuringFactor);
        ultraProps.setD(d);
        k = (int)(mInputFieldGeometrySlabK.getDoubleValue() * measuringFactor);
        ultraProps.setK(k);
        s = (int)(mInputFieldGeometrySlabS.getDoubleValue() * measuringFactor);
        ultraProps.setS(s);
        u = (int)(mInputFieldGeometrySlabU.getDoubleValue() * measuringFactor); 
        ultraProps.setU(u);
        e = (int)(mInputFieldGeometrySlabE.getDoubleValue() * measuringFactor); 
        ultraProps.setE(e);
        // Optional loads are stored as entered, without scaling.
        ultraProps.setZF(mInputFieldZF.getDoubleValue());
        ultraProps.setZL(mInputFieldZL.getDoubleValue());
        ultraProps.setZP(mInputFieldZP.getDoubleValue());
        // The slab values above are saved first, because the lever arms below read the new S and
        // K.
        Map <String, A_Load> loadList = ultraProps.getMandatoryLoadList();
        for (Map.Entry<String, ArrayList<Component>> entry : mLoadValueList.entrySet()) {
            String loadName = entry.getKey();
            ArrayList<Component> componentList = entry.getValue();
            A_Load loadDAO = loadList.get(loadName);
            // Stays zero for a row without a distance field, which skips the torque update.
            double distance = 0.0F;
            // Components come in list order: checkbox, load, then distance. So setLoad has run
            // before the torque reads getLoad.
            for (Component c : componentList) {
                if (c.getName().equals(COMPONENT_NAME_ACTIVE)) {
                    loadDAO.setActive(((JCheckBox)c).isSelected());
                }
                else if (c.getName().equals(COMPONENT_NAME_LOAD)) {
                    loadDAO.setLoad(((AInputField)c).getDoubleValue());
                }
                else if (c.getName().equals(COMPONENT_NAME_DISTANCE_H)) {
                    // The entry is scaled and stored as negative z, then S is added to give the
                    // lever arm. For example, 20.0 with factor 10 gives 200, z = -200, and with S
                    // = 150 the lever is 350.
                    distance = ((AInputField)c).getDoubleValue() * measuringFactor;
                    loadDAO.getVectorOrigin().z = -(float)distance; // Negativ!
                    distance += ultraProps.getS();
                }
                else if (c.getName().equals(COMPONENT_NAME_DISTANCE_V)) {
                    // The entry is scaled and stored as y, and the lever is y minus K; for example
                    // y = 300 and K = 100 give 200.
                    distance = ((AInputField)c).getDoubleValue() * measuringFactor;
                    loadDAO.getVectorOrigin().y = (float)distance;
                    distance -= ultraProps.getK();
                }
            }
            // Torque is the load times the lever divided by 1000, for example 5.0 × 350 / 1000 =
            // 1.75. A lever of exactly zero keeps the previous torque.
            if (distance != 0.0F) {
                loadDAO.setTorque(loadDAO.getLoad() * distance / 1000.0F);
            }
        }
        // Profile sizes are stored back as scaled, truncated integers, the inverse of their
        // display in setFields.
        mProperties.setProfileElementLength((int)(mInputFieldGeometryProfileLength.getDoubleValue() * measuringFactor));
        mProperties.setProfileElementHeight((int)(mInputFieldGeometryProfileHeight.getDoubleValue() * measuringFactor));
        mProperties.setProfileElementThickness((int)(mInputFieldGeometryProfileThickness.getDoubleValue() * measuringFactor));
    }

	@Override
	public void focusGained(FocusEvent pEvent) {
        // Passes the panel's current flag to the focused input field; other sources are ignored.
        Object source = pEvent.getSource();
        if (source instanceof AInputField) {
            AInputField field = (AInputField)source;
            field.focusGained(mChanged);
        }
	}

	@Override
	public void focusLost(FocusEvent pEvent) {
        // Lets the field take its typed text on leaving, then adopts the field's changed flag as
        // the panel's.
        Object source = pEvent.getSource();
        if (source instanceof AInputField) {
            AInputField field = (AInputField)source;
            field.getStringValueWhenFocusLost();
            mChanged = field.getChangedFlag();
        }
	}

	@Override
	public void actionPerformed(ActionEvent pEvent) {
        // Every checkbox here is a load row's active flag, so any click counts as a change.
        Object source = pEvent.getSource();
        if (source instanceof JCheckBox) {
            mChanged = true;
        }
	}
}
