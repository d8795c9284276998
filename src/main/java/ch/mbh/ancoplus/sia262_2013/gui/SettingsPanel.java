/*
 * Shows a position's calculation parameters as label/value rows in the label and value panels
 * inherited from the base settings panel. Most values are read-only HTML editor panes styled as
 * links, and activating one opens the dialog or command for that value. initPanel(APosition) picks
 * the text key for the CS label and then builds the components. textInit then reads the label
 * texts and the dimension factor, builds the HTML format strings and calls setFields, which
 * formats the position's values and rebuilds the rows through buildFrame. setPosition swaps the
 * position and repeats setFields. The HPmax, distance G and prefabricated-column value panes are
 * created lazily, the first time their condition holds.
 */
package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.swing.AMultiLineToolTip;
import ch.mbh.ancoplus.sia262_2013.Module;
import ch.mbh.ancoplus.sia262_2013.commands.CommandZeusOptions;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.commands.ACommandConcreteCover;
import com.dradaren.anco2002.commands.ACommandCs;
import com.dradaren.anco2002.gui.ASettingsPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Anzeige der Berechnungsparameter.
 * 
 */
public class SettingsPanel extends ASettingsPanel implements HyperlinkListener {

    private static final String TOOLTIP_KORNGROESSE_KEY = "TOOLTIP_SETTINGS_KORNGROESSE";

    private static final String LABEL_LOAD_BETONUEBERDECKUNGEN_KEY = "LABEL_LOAD_BETONUEBERDECKUNGEN";

    private static final String LABEL_LOAD_BETONUEBERDECKUNG_CUP_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_CUP";

    private static final String LABEL_LOAD_HPMAX_KEY = "LABEL_LOAD_HPMAX";

    private static final String LABEL_LOAD_NUTZLAST_Q_KEY = "LABEL_LOAD_NUTZLAST_Q";

    private static final String LABEL_LOAD_BODENPRESSUNG_Q_KEY = "LABEL_LOAD_BODENPRESSUNG_Q";

    private static final String LABEL_LOAD_DMAX_KEY = "LABEL_LOAD_DMAX";

    private static final String LABEL_LOAD_ZEUS_DISTANCE_G_KEY = "LABEL_LOAD_ZEUS_DISTANCE_G";

    private static final String LABEL_LOAD_PREFAB_KEY = "LABEL_LOAD_PREFABRICATED_COLUMN";

    private static final String LABEL_LOAD_PREFAB_VALUE_KEY = "LABEL_LOAD_PREFABRICATED_COLUMN_VALUE";

    private static final String LABEL_LOAD_ZEUS_DESIGN_KEY = "LABEL_LOAD_ZEUS_DESIGN";

    private static final String FAKTOR_MASS_KEY = "FAKTOR_MASS";

    /**
     * Static and not final, so every instance shares it and each initPanel call overwrites it with
     * the key for its own position; textInit reads it, so initPanel must have run first.
     */
    private static String LABEL_LOAD_EINDRINGTIEFE_CS_KEY;

    /**
     * Labels.
     */
    private JLabel mLabelBetondeckungTopBottom = new JLabel();

    private JLabel mLabelBetondeckungCup = new JLabel();

    private JLabel mLabelEindringtiefeCs = new JLabel();

    private JLabel mLabelHPmax = new JLabel();

    private JLabel mLabelExcentricLoad = new JLabel();

    private JLabel mLabelNutzlastQ = new JLabel();

    private JLabel mLabelBodenpressungQ = new JLabel();

    /**
     * Stays null until initComponents creates it with a multi-line tooltip; textInit and
     * buildFrame dereference it, so initComponents must run before them.
     */
    private JLabel mLabelKorngroesse = null;

    private JLabel mLabelZeusDistanceG = new JLabel();

    private JLabel mLabelStuetzeVorfabriziert = new JLabel();

    private JLabel mLabelZeusDesign = new JLabel();

    /**
     * The negative top inset moves the HTML content of each value pane up by one pixel.
     */
    private static final Insets HYPERLINK_TEXT_MARGINS = new Insets(-1, 0, 0, 0);

    // nicht als JLabel, Hyperlink
    private JEditorPane mValueBetondeckungTopBottom = new JEditorPane();

    private JEditorPane mValueBetondeckungCup = new JEditorPane();

    private JEditorPane mValueEindringtiefeCs = new JEditorPane();

    /**
     * Null until buildHPmax first sees HPmax mode 2; hyperlinkUpdate compares sources by identity,
     * so a null field never matches an event source.
     */
    private JEditorPane mValueHPmax = null;

    private JEditorPane mValueDmax = null;

    private JEditorPane mValueZeusDistanceG = null;

    private JEditorPane mValueStuetzeVorfabriziert = null;

    private JEditorPane mValueZeusDesign = new JEditorPane();

    private JLabel mValueExcentricLoad = new JLabel();

    /**
     * Plain label showing the raw Q value; buildFrame uses it for both the Nutzlast and the
     * Bodenpressung row.
     */
    private JLabel mValueQ = new JLabel();

    /**
     * Divisor for every formatted length value. It stays 0 until textInit parses it from the text
     * resource, and falls back to 1 when the text is not an integer.
     */
    private int mMassFaktor = 0;

    /**
     * Built in textInit from HTML_PREFIX, a %2.1f or %2.0f placeholder and HTML_SUFIX; null before
     * textInit, so setFields must not run earlier.
     */
    private String mHtmlFormat_1 = null; // ein Wert

    private String mHtmlFormat_2 = null; // zwei Werte (oben/unten)

    /**
     * Copy of the panel background, set on every editor pane in initComponents and the build
     * methods.
     */
    private Color mBackground = null;

    /**
     * The %d is filled with the pixel font size in textInit. The anchor with href "#" turns the
     * whole value into a link that fires HyperlinkEvents, and text-decoration none removes the
     * underline.
     */
    private static final String HTML_PREFIX = "<HTML><DIV ALIGN=right><span style=\"font-family:'Arial';color:black;font-size:%dpx\"><a href=\"#\" style=\"text-decoration:none;\">";

    private static final String HTML_SUFIX = "</a></font></DIV></HTML>";

    /**
     * Initialisierung des Panels.
     * 
     * @param pPosition
     *            Positionsdaten
     * @throws Exception
     *             Initialisierung nicht möglich
     */
    public void initPanel(APosition pPosition) throws Exception {
       
        // The position is stored before the key choice because isAncoplusSchub is read from the
        // field.
        this.mPosition = pPosition;
        if (mPosition.isAncoplusSchub())
            LABEL_LOAD_EINDRINGTIEFE_CS_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_CS_SCHUB";
        else
            LABEL_LOAD_EINDRINGTIEFE_CS_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_CS";

        // Order matters: the base panel is set up first, initComponents then creates the
        // components, and textInit reads them and ends with setFields, which needs the formats
        // that textInit builds.
        initPanel();
        initComponents();
        textInit();
    }

    /*
     * Initialisierung der Panel Komponenten.
     */
    private void initComponents() throws Exception {
        Color background = this.getBackground();
        mBackground = new Color(background.getRed(), background.getGreen(),
                background.getBlue(), background.getAlpha());

        /**
         * Aussehen der JTextFeld.
         */
        mValueBetondeckungTopBottom.setPreferredSize(new Dimension(50, 10));
        mLabelBetondeckungTopBottom.setForeground(FOREGROUND_COLOR);
        mLabelBetondeckungCup.setForeground(FOREGROUND_COLOR);
        mLabelEindringtiefeCs.setForeground(FOREGROUND_COLOR);
        mLabelHPmax.setForeground(FOREGROUND_COLOR);
        mLabelExcentricLoad.setForeground(FOREGROUND_COLOR);
        mLabelNutzlastQ.setForeground(FOREGROUND_COLOR);
        mLabelBodenpressungQ.setForeground(FOREGROUND_COLOR);
        // Anonymous subclass so the grain-size tooltip is rendered with AMultiLineToolTip instead
        // of the default single-line tooltip.
        mLabelKorngroesse = new JLabel() {
            @Override
            public JToolTip createToolTip() {
                return new AMultiLineToolTip();
            }
        };
        mLabelKorngroesse.setForeground(FOREGROUND_COLOR);
        mLabelZeusDistanceG.setForeground(FOREGROUND_COLOR);
        mLabelStuetzeVorfabriziert.setForeground(FOREGROUND_COLOR);
        mLabelZeusDesign.setForeground(FOREGROUND_COLOR);

        mValueBetondeckungTopBottom.setForeground(FOREGROUND_COLOR);
        // HTML content type makes setText interpret the HTML format strings. A JEditorPane with
        // HTMLEditorKit only fires hyperlink events when not editable, which is why
        // setEditable(false) follows.
        mValueBetondeckungTopBottom.setContentType("text/html");
        mValueBetondeckungTopBottom.setEditable(false);
        mValueBetondeckungTopBottom.setBackground(mBackground);
        // All panes share this panel as listener; hyperlinkUpdate tells them apart by event
        // source.
        mValueBetondeckungTopBottom.addHyperlinkListener(this);
        mValueBetondeckungTopBottom.setMargin(HYPERLINK_TEXT_MARGINS);

        mValueBetondeckungCup.setForeground(FOREGROUND_COLOR);
        mValueBetondeckungCup.setContentType("text/html");
        mValueBetondeckungCup.setEditable(false);
        mValueBetondeckungCup.setBackground(mBackground);
        mValueBetondeckungCup.addHyperlinkListener(this);
        mValueBetondeckungCup.setMargin(HYPERLINK_TEXT_MARGINS);

        mValueEindringtiefeCs.setForeground(FOREGROUND_COLOR);
        mValueEindringtiefeCs.setContentType("text/html");
        mValueEindringtiefeCs.setEditable(false);
        mValueEindringtiefeCs.setBackground(mBackground);
        mValueEindringtiefeCs.addHyperlinkListener(this);
        mValueEindringtiefeCs.setMargin(HYPERLINK_TEXT_MARGINS);

        // Gets the same multi-line tooltip behaviour as mLabelKorngroesse, and textInit gives both
        // the same tooltip text.
        mValueDmax = new JEditorPane() {
            @Override
            public JToolTip createToolTip() {
                return new AMultiLineToolTip();
            }
        };
        mValueDmax.setForeground(FOREGROUND_COLOR);
        mValueDmax.setContentType("text/html");
        mValueDmax.setEditable(false);
        mValueDmax.setBackground(mBackground);
        mValueDmax.addHyperlinkListener(this);
        mValueDmax.setMargin(HYPERLINK_TEXT_MARGINS);

        mValueZeusDesign.setForeground(FOREGROUND_COLOR);
        mValueZeusDesign.setContentType("text/html");
        mValueZeusDesign.setEditable(false);
        mValueZeusDesign.setBackground(mBackground);
        mValueZeusDesign.addHyperlinkListener(this);
        mValueZeusDesign.setMargin(HYPERLINK_TEXT_MARGINS);

        // Right alignment matches the DIV ALIGN=right of the HTML value panes.
        mValueExcentricLoad.setForeground(FOREGROUND_COLOR);
        mValueExcentricLoad.setHorizontalAlignment(JLabel.RIGHT);

        mValueQ.setForeground(FOREGROUND_COLOR);
        mValueQ.setHorizontalAlignment(JLabel.RIGHT);
    }

    /**
     * Labeltexte und ToolTips.
     */
    public void textInit() {
        System.out
                .println("ancoPLUS_SIA262_20213/../SettingsPanel.textInit()");

        /*
         * Labeltexte und ToolTips
         */
        mLabelBetondeckungTopBottom.setText(ATextResource
                .getText(LABEL_LOAD_BETONUEBERDECKUNGEN_KEY));
        mLabelBetondeckungCup.setText(ATextResource
                .getText(LABEL_LOAD_BETONUEBERDECKUNG_CUP_KEY));
        mLabelEindringtiefeCs.setText(ATextResource
                .getText(LABEL_LOAD_EINDRINGTIEFE_CS_KEY));
        mLabelHPmax.setText(ATextResource.getText(LABEL_LOAD_HPMAX_KEY));
        // The Nutzlast label text is only set for non-Schub positions, matching buildFrame, which
        // only adds that row in the same case.
        if (!mPosition.isAncoplusSchub())
            mLabelNutzlastQ
                    .setText(ATextResource.getText(LABEL_LOAD_NUTZLAST_Q_KEY));
        mLabelBodenpressungQ.setText(ATextResource
                .getText(LABEL_LOAD_BODENPRESSUNG_Q_KEY));
        mLabelKorngroesse.setText(ATextResource.getText(LABEL_LOAD_DMAX_KEY));
        mLabelZeusDistanceG.setText(ATextResource
                .getText(LABEL_LOAD_ZEUS_DISTANCE_G_KEY));
        mLabelStuetzeVorfabriziert.setText(ATextResource
                .getText(LABEL_LOAD_PREFAB_KEY));
        mLabelZeusDesign.setText(ATextResource
                .getText(LABEL_LOAD_ZEUS_DESIGN_KEY));

        mLabelKorngroesse.setToolTipText(ATextResource
                .getText(TOOLTIP_KORNGROESSE_KEY));
        mValueDmax.setToolTipText(ATextResource.getText(TOOLTIP_KORNGROESSE_KEY));

        try {
            // Example: a resource text of "10" gives factor 10, so a cover of 355 is shown as
            // 35.5; "abc" throws NumberFormatException and gives 1.
            mMassFaktor = Integer.parseInt(ATextResource.getText(FAKTOR_MASS_KEY));
        } catch (NumberFormatException nex) {
            mMassFaktor = 1;
        }
        Font font = mLabelBetondeckungTopBottom.getFont();
        // Values are drawn at 80% of the label font size, truncated: size 15 gives 12 px, size 16
        // gives 12.8, truncated to 12.
        int fontSize = (int) (0.8 * (double) font.getSize());
        mHtmlFormat_1 = String.format(HTML_PREFIX, fontSize);
        mHtmlFormat_2 = String.format(HTML_PREFIX, fontSize);
        // A factor above 1 shows one decimal ("35.5"); a factor of 1 or less shows whole numbers
        // ("355").
        if (mMassFaktor > 1) {
            mHtmlFormat_1 += "%2.1f";
            // The two-value format puts top and bottom values side by side, separated by a slash.
            mHtmlFormat_2 += "%2.1f/%2.1f";
        } else {
            mHtmlFormat_1 += "%2.0f";
            mHtmlFormat_2 += "%2.0f/%2.0f";
        }
        mHtmlFormat_1 += HTML_SUFIX;
        mHtmlFormat_2 += HTML_SUFIX;

        setFields();
    }

    /**
     * Only the position and the displayed values change. The CS label key is chosen only in
     * initPanel, and textInit must already have run because setFields uses its formats.
     */
    public void setPosition(APosition pPosition) {
        mPosition = pPosition;
        setFields();
    }

    /**
     * Fuellt die Textfelder mit Werten der Position.
     */
    public void setFields() {
        // Every length is divided by mMassFaktor before formatting; setFields ends with buildFrame
        // so the visible rows follow the new position.
        setBetondeckung();
        mValueBetondeckungCup.setText(String.format(mHtmlFormat_1,
                (double) mPosition.getCUP() / (double) mMassFaktor));
        mValueEindringtiefeCs.setText(String.format(mHtmlFormat_1,
                (double) mPosition.getCS() / (double) mMassFaktor));
        setExcentricLoad();
        // Q is shown unscaled via String.valueOf, unlike the length values.
        mValueQ.setText(String.valueOf(mPosition.getQ()));
        mValueDmax.setText(String.format(mHtmlFormat_1,
                (double) mPosition.getDmax() / (double) mMassFaktor));

        buildFrame();
    }

    private void setBetondeckung() {
        // Example with factor 10, BUTop 300 and BUDown 450: the pane shows "30.0/45.0".
        String buTopBottom = String.format(mHtmlFormat_2,
                (double) mPosition.getBUTop() / (double) mMassFaktor,
                (double) mPosition.getBUDown() / (double) mMassFaktor);
        mValueBetondeckungTopBottom.setText(buTopBottom);
    }

    private void setExcentricLoad() {
        /*
         * ID der Anpralllast gesetzt und != EL_NONE
         */
        String exLoadID = mPosition.getEccentricLoadID();
        // A null or "EL_NONE" id shows the fixed EL_NONE text with no value. "EL_VD" shows its
        // text plus the position's Ke. Any other id uses the id as suffix of the text key and
        // leaves the value empty.
        if (exLoadID == null || exLoadID.equals("EL_NONE")) {
            mLabelExcentricLoad.setText(ATextResource
                    .getText("sia262_2013.EL_NONE"));
            mValueExcentricLoad.setText("");
        } else if (exLoadID.equals("EL_VD")) { // Eigener Vd
            mLabelExcentricLoad.setText(ATextResource.getText("sia262_2013."
                    + exLoadID));
            mValueExcentricLoad.setText(String.valueOf(mPosition.getKe()));
        } else {
            mLabelExcentricLoad.setText(ATextResource.getText("sia262_2013."
                    + exLoadID));
            mValueExcentricLoad.setText("");
        }
    }

    /**
     * HPmax anzeigen?
     */
    private boolean buildHPmax() {
        // Only mode 2 shows HPmax. The pane is created once and reused on later rebuilds.
        if (mPosition.getHPmaxMode() == 2) {
            // Label durch Hyperlink ersetzen
            if (mValueHPmax == null) {
                mValueHPmax = new JEditorPane();
                mValueHPmax.setForeground(FOREGROUND_COLOR);
                mValueHPmax.setContentType("text/html");
                mValueHPmax.setEditable(false);
                mValueHPmax.setBackground(mBackground);
                mValueHPmax.addHyperlinkListener(this);
                mValueHPmax.setMargin(HYPERLINK_TEXT_MARGINS);
            }
            int hpmax = mPosition.getHPmax();
            // A stored HPmax of 0 is replaced by the value from ACalculation.calculateHPmax().
            if (hpmax == 0)
                hpmax = ACalculation.calculateHPmax();
            mValueHPmax.setText(String.format(mHtmlFormat_1,
                    (double) hpmax / (double) mMassFaktor));
            // The return value tells buildFrame whether to add the HPmax row.
            return true;
        } else {
            return false;
        }
    }

    /**
     * ZeusDistanceG anzeigen?
     */
    private boolean buildValueZeusDistanceG() {
        // Same pattern as buildHPmax: mode 2 shows the row, and the pane is created once and
        // reused.
        if (mPosition.getZeusDistanceGMode() == 2) {
            // Label durch Hyperlink ersetzen
            if (mValueZeusDistanceG == null) {
                mValueZeusDistanceG = new JEditorPane();
                mValueZeusDistanceG.setForeground(FOREGROUND_COLOR);
                mValueZeusDistanceG.setContentType("text/html");
                mValueZeusDistanceG.setEditable(false);
                mValueZeusDistanceG.setBackground(mBackground);
                mValueZeusDistanceG.addHyperlinkListener(this);
                mValueZeusDistanceG.setMargin(HYPERLINK_TEXT_MARGINS);
            }
            int distanceG = mPosition.getZeusDistanceG();
            mValueZeusDistanceG.setText(String.format(mHtmlFormat_1,
                    (double) distanceG / (double) mMassFaktor));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hinweis auf Vorfabrizierung
     */
    private boolean buildValueStuetzeVorfabriziert() {
        if (mPosition.isVorfabrizierteStuetze()) {
            // Label durch Hyperlink ersetzen
            if (mValueStuetzeVorfabriziert == null) {
                mValueStuetzeVorfabriziert = new JEditorPane();
                mValueStuetzeVorfabriziert.setForeground(FOREGROUND_COLOR);
                mValueStuetzeVorfabriziert.setContentType("text/html");
                mValueStuetzeVorfabriziert.setEditable(false);
                mValueStuetzeVorfabriziert.setBackground(mBackground);
                mValueStuetzeVorfabriziert.addHyperlinkListener(this);
                mValueStuetzeVorfabriziert.setMargin(HYPERLINK_TEXT_MARGINS);
            }

            // Builds its own HTML rather than using mHtmlFormat_1 because the value is a resource
            // text, not a number; the font size is recomputed the same way as in textInit.
            mValueStuetzeVorfabriziert
                    .setText(String.format("<HTML><DIV ALIGN=right><span style=\"font-family:"
                            + "'Arial';color:black;font-size:%dpx\">"
                            + "<a href=\"#\" style=\"text-decoration:none;\">",
                            (int) (0.8 * (double) mLabelBetondeckungTopBottom.getFont().getSize()))
                            + ATextResource.getText(LABEL_LOAD_PREFAB_VALUE_KEY)
                            + "</a></font></DIV></HTML>");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bau des Frames.
     */
    public void buildFrame() {
        // Rows are rebuilt from scratch. Each row adds its label to mLabelPanel and its value to
        // mValuePanel in the same step, which keeps the two panels in matching order.
        clearPanel();

        mLabelPanel.add(mLabelBetondeckungTopBottom);
        mValuePanel.add(mValueBetondeckungTopBottom);
        // A non-empty Stahlpilz type shows the CUP cover row. Otherwise the CS row appears only
        // when CS is greater than 0, so neither row appears when CS is 0 or less.
        if (mPosition.getStahlpilzTyp()!=null
        		&& mPosition.getStahlpilzTyp().length()>0){ 
            mLabelPanel.add(mLabelBetondeckungCup);
            mValuePanel.add(mValueBetondeckungCup);
         } else if (mPosition.getCS() > 0) { 
            mLabelPanel.add(mLabelEindringtiefeCs);
            mValuePanel.add(mValueEindringtiefeCs);
         }

        AProperties properties = (AProperties) ALibGlobals.getProperties();
        // Because of short-circuit evaluation, buildHPmax, and with it creation of the HPmax pane,
        // only runs for non-AncoSAN properties; the row additionally needs bit 0x40 of the access
        // key.
        if (!properties.isAncoSAN() && buildHPmax() && (properties.getAccessKey() & 0x40L) != 0L) {
            mLabelPanel.add(mLabelHPmax);
            mValuePanel.add(mValueHPmax);
        }

        if (!mPosition.isAncoplusSchub() && mPosition.isVisibleFieldNutzlastQ(false)) {
            mLabelPanel.add(mLabelNutzlastQ);
            mValuePanel.add(mValueQ);
        }

        if (mPosition.isVisibleFieldBodenpressungQ(false)) {
            mLabelPanel.add(mLabelBodenpressungQ);
            mValuePanel.add(mValueQ);
        }

        if (!mPosition.isAncoplusSchub() && mPosition.isVisibleFieldEccentricLoadType(false)) {
            mLabelPanel.add(mLabelExcentricLoad);
            mValuePanel.add(mValueExcentricLoad);
        }

        mLabelPanel.add(mLabelKorngroesse);
        mValuePanel.add(mValueDmax);

        // buildValueZeusDistanceG both refreshes the pane text and decides whether the row is
        // added.
        if (buildValueZeusDistanceG()) {
            mLabelPanel.add(mLabelZeusDistanceG);
            mValuePanel.add(mValueZeusDistanceG);
        }

        if (buildValueStuetzeVorfabriziert()) {
            mLabelPanel.add(mLabelStuetzeVorfabriziert);
            mValuePanel.add(mValueStuetzeVorfabriziert);
        }

        // Validation and repaint of the main frame are queued on the event dispatch thread; a null
        // mMainFrameGUI skips them.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (mMainFrameGUI != null) {
                    mMainFrameGUI.validate();
                    mMainFrameGUI.repaint();
                }
            }
        });
    }

    /**
     * Event-Handling für HyperLinks.
     */
    @Override
    public void hyperlinkUpdate(HyperlinkEvent pEvent) {
        // Only clicks (ACTIVATED) are handled; mouse ENTERED and EXITED events are ignored.
        if (pEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            Object source = pEvent.getSource();
            // Sources are matched by reference. Four of the panes lead to the same Zeus options
            // command for the current calculation module.
            if (source == mValueDmax) {
                DmaxDialog.openDialog();
            } else if (source == mValueHPmax) {
                Module module = (Module) AGlobals.getCalculationModule();
                CommandZeusOptions.getInstance(module).doIt();
            } else if (source == mValueStuetzeVorfabriziert) {
                Module module = (Module) AGlobals.getCalculationModule();
                CommandZeusOptions.getInstance(module).doIt();
            } else if (source == mValueBetondeckungCup) {
                Module module = (Module) AGlobals.getCalculationModule();
                CommandZeusOptions.getInstance(module).doIt();
            } else if (source == mValueZeusDistanceG) {
                Module module = (Module) AGlobals.getCalculationModule();
                CommandZeusOptions.getInstance(module).doIt();
            } else if (source == mValueEindringtiefeCs) {
                ACommandCs.getInstance().doIt();
            } else { // mValueBetondeckungTopBottom
                ACommandConcreteCover.getInstance().doIt();
            }
        }
    }

}
