/*
 * Shows a read-only summary of one position's settings as pairs of rows: captions go into the
 * inherited label panel and values into the inherited value panel. initPanel(APosition) chooses
 * the caption key for the penetration depth, builds the components, then textInit loads texts and
 * the scale factor and builds the HTML number format. setFields fills the values and buildFrame
 * rebuilds the rows, and setPosition repeats this for another position. Most values are
 * non-editable HTML panes holding one link. When a link is clicked, hyperlinkUpdate finds the pane
 * by identity and opens the matching dialog or command. mMassFaktor and mHtmlFormat are set in
 * textInit and must exist before setFields or any build method formats a number.
 */
package ch.mbh.ancoplus.sia262.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.swing.AMultiLineToolTip;
import ch.mbh.ancoplus.sia262.Module;
import ch.mbh.ancoplus.sia262.commands.CommandZeusOptions;
import ch.mbh.ancoplus.sia262_2013.gui.DmaxDialog;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.commands.ACommandConcreteCover;
import com.dradaren.anco2002.commands.ACommandCs;
import com.dradaren.anco2002.gui.ASettingsPanel;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class SettingsPanel extends ASettingsPanel implements HyperlinkListener {

    //-----------------------------------------------------------------------------
    // Konstanten
    //-----------------------------------------------------------------------------
    private static final String TOOLTIP_KORNGROESSE_KEY = "TOOLTIP_SETTINGS_KORNGROESSE";
    private static final String LABEL_LOAD_BETONUEBERDECKUNG_OBEN_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_OBEN";
    private static final String LABEL_LOAD_BETONUEBERDECKUNG_UNTEN_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_UNTEN";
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
     * Static and not final, so initPanel on any instance overwrites it for all instances. It stays
     * null until the first initPanel call, and textInit reads whatever value it holds then.
     */
    private static String LABEL_LOAD_EINDRINGTIEFE_CS_KEY;

    /**
     * The top inset of -1 moves the link text up by one pixel inside each value pane. The other
     * three insets are zero.
     */
    private static final Insets HYPERLINK_TEXT_MARGINS = new Insets(-1, 0, 0, 0);

    /**
     * Opens a right-aligned div and an anchor with href "#" and no underline, so the whole value
     * renders as a single link. The format specifier or resource text goes between this prefix and
     * HTML_SUFIX.
     */
    private static final String HTML_PREFIX = "<HTML><DIV ALIGN=right><font face=\"Arial\"; color=\"#000000\"; size=\"2\"><a href=\"#\" style=\"text-decoration:none;\">";

    private static final String HTML_SUFIX = "</a></font></DIV></HTML>";

    //-----------------------------
    // Variables
    //-----------------------------
    private JLabel mLabelBetondeckungTop               = new JLabel();
    private JLabel mLabelBetondeckungBottom            = new JLabel();
    private JLabel mLabelBetondeckungCup               = new JLabel();
    private JLabel mLabelEindringtiefeCs               = new JLabel();
    private JLabel mLabelHPmax                         = new JLabel();
    private JLabel mLabelExcentricLoad                 = new JLabel();
    private JLabel mLabelNutzlastQ                     = new JLabel();
    private JLabel mLabelBodenpressungQ                = new JLabel();
    private JLabel mLabelKorngroesse                   = null;
    private JLabel mLabelZeusDistanceG                 = new JLabel();
    private JLabel mLabelStuetzeVorfabriziert          = new JLabel();
    private JLabel mLabelZeusDesign                    = new JLabel();

    private JEditorPane mValueBetondeckungTop          = new JEditorPane();
    private JEditorPane mValueBetondeckungBottom       = new JEditorPane();
    private JEditorPane mValueBetondeckungCup          = new JEditorPane();
    private JEditorPane mValueEindringtiefeCs          = new JEditorPane();
    private JEditorPane mValueHPmax                    = null;
    private JEditorPane mValueDmax                     = null;
    private JEditorPane mValueZeusDistanceG            = null;
    private JEditorPane mValueStuetzeVorfabriziert     = null;
    private JEditorPane mValueZeusDesign               = new JEditorPane();
    private JLabel      mValueExcentricLoad            = new JLabel();
    private JLabel		mValueQ						   = new JLabel();

    /**
     * Divisor applied to every stored integer before it is shown. It is 0 until textInit parses
     * FAKTOR_MASS, and it falls back to 1 when that text is not an integer.
     */
    private int         mMassFaktor                    = 0;
    /**
     * Built in textInit as HTML_PREFIX, then "%2.1f" or "%2.0f", then HTML_SUFIX, and used with
     * String.format for every numeric link value.
     */
    private String      mHtmlFormat                    = null;

    /**
     * Copy of the panel background, applied to each value pane so the panes blend into the panel.
     */
    private Color       mBackground                    = null;

    /**
     * \brief Sets EINDRINGTIEFE_CS_KEY for ancoplus schub before initialization
     */
    public void initPanel(APosition pPosition) throws Exception
    {	
	    // Must be assigned before the branch below, because isAncoplusSchub is read from it and
	    // textInit later reads it again.
	    mPosition = pPosition;
	
	    // Set EINDRINGTIEFE_CS_KEY fitting to schub type before init panel
	    if (mPosition.isAncoplusSchub())
	    {
	    	LABEL_LOAD_EINDRINGTIEFE_CS_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_CS_SCHUB";
	    }
	    else
	    {
	    	LABEL_LOAD_EINDRINGTIEFE_CS_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_CS";
	    }
	    
	    // Order matters: initComponents creates mLabelKorngroesse and mValueDmax, which start as
	    // null. textInit dereferences both, so it must run after initComponents.
	    initPanel();
	    initComponents();
	    textInit();
    }
    
    private void initComponents() throws Exception
    {
        // Copies the red, green, blue and alpha components into a new Color instance, which is
        // then shared by every value pane.
        Color c = getBackground();
        mBackground = new Color(c.getRed(),
                                c.getGreen(),
                                c.getBlue(),
                                c.getAlpha());

        // Setup value items
        mValueBetondeckungTop.setPreferredSize( new java.awt.Dimension( 30, 10));
        
        //Setup label items
        mLabelBetondeckungTop.setForeground(FOREGROUND_COLOR);
        mLabelBetondeckungBottom.setForeground(FOREGROUND_COLOR);
        mLabelBetondeckungCup.setForeground(FOREGROUND_COLOR);
        mLabelEindringtiefeCs.setForeground(FOREGROUND_COLOR);
        mLabelHPmax.setForeground(FOREGROUND_COLOR);
        mLabelExcentricLoad.setForeground(FOREGROUND_COLOR);
        mLabelNutzlastQ.setForeground(FOREGROUND_COLOR);
        mLabelBodenpressungQ.setForeground(FOREGROUND_COLOR);
        // Anonymous subclass whose only change is to return an AMultiLineToolTip. The grain-size
        // tooltip text set in textInit is therefore shown by that tooltip class.
        mLabelKorngroesse = new JLabel()
                                {
                                    @Override
                                    public JToolTip createToolTip()
                                    {
                                        return new AMultiLineToolTip();
                                    }
                                };
        mLabelKorngroesse.setForeground(FOREGROUND_COLOR);
        mLabelZeusDistanceG.setForeground(FOREGROUND_COLOR);
        mLabelStuetzeVorfabriziert.setForeground(FOREGROUND_COLOR);
        mLabelZeusDesign.setForeground(FOREGROUND_COLOR);
        
        //Setup value items. JEditorPane is used so the values act as hyperlinks
        mValueBetondeckungTop.setForeground(FOREGROUND_COLOR);
        // Swing's HTML editor kit fires hyperlink events only while the pane is not editable. That
        // is why each value pane gets the HTML content type and setEditable(false) before the
        // listener is added.
        mValueBetondeckungTop.setContentType("text/html");
        mValueBetondeckungTop.setEditable(false);
        mValueBetondeckungTop.setBackground(mBackground);
        mValueBetondeckungTop.addHyperlinkListener(this);
        mValueBetondeckungTop.setMargin(HYPERLINK_TEXT_MARGINS);
        
        mValueBetondeckungBottom.setForeground(FOREGROUND_COLOR);
        mValueBetondeckungBottom.setContentType("text/html");
        mValueBetondeckungBottom.setEditable(false);
        mValueBetondeckungBottom.setBackground(mBackground);
        mValueBetondeckungBottom.addHyperlinkListener(this);
        mValueBetondeckungBottom.setMargin(HYPERLINK_TEXT_MARGINS);
        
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
        
        // Created here rather than at its declaration because it needs the same multi-line tooltip
        // override as mLabelKorngroesse.
        mValueDmax = new JEditorPane()
                         {
                             @Override
                             public JToolTip createToolTip()
                             {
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

        // The eccentric-load value and the Q value are plain right-aligned labels, not links, so
        // clicking them does nothing.
        mValueExcentricLoad.setForeground(FOREGROUND_COLOR);
        mValueExcentricLoad.setHorizontalAlignment(SwingConstants.RIGHT);
        
        mValueQ.setForeground(FOREGROUND_COLOR);
        mValueQ.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * Loads every caption and the shared tooltip from the text resources, derives the scale factor
     * and number format, and finally calls setFields. It can be called again to reload the texts.
     */
    public void textInit()
    {
        mLabelBetondeckungTop.setText(ATextResource.getText(LABEL_LOAD_BETONUEBERDECKUNG_OBEN_KEY));
        mLabelBetondeckungBottom.setText(ATextResource.getText(LABEL_LOAD_BETONUEBERDECKUNG_UNTEN_KEY));
        mLabelBetondeckungCup.setText(ATextResource.getText(LABEL_LOAD_BETONUEBERDECKUNG_CUP_KEY));
        mLabelEindringtiefeCs.setText(ATextResource.getText(LABEL_LOAD_EINDRINGTIEFE_CS_KEY));
        mLabelHPmax.setText(ATextResource.getText(LABEL_LOAD_HPMAX_KEY));
        // For the shear variant this caption is left empty here. buildFrame sets it anyway
        // whenever the row is actually shown.
        if (!mPosition.isAncoplusSchub())
        {
            mLabelNutzlastQ.setText(ATextResource.getText(LABEL_LOAD_NUTZLAST_Q_KEY));
        }
        mLabelBodenpressungQ.setText(ATextResource.getText(LABEL_LOAD_BODENPRESSUNG_Q_KEY));
        mLabelKorngroesse.setText(ATextResource.getText(LABEL_LOAD_DMAX_KEY));
        mLabelZeusDistanceG.setText(ATextResource.getText(LABEL_LOAD_ZEUS_DISTANCE_G_KEY));
        mLabelStuetzeVorfabriziert.setText(ATextResource.getText(LABEL_LOAD_PREFAB_KEY));
        mLabelZeusDesign.setText(ATextResource.getText(LABEL_LOAD_ZEUS_DESIGN_KEY));
        
        mLabelKorngroesse.setToolTipText(ATextResource.getText(TOOLTIP_KORNGROESSE_KEY));
        mValueDmax.setToolTipText(ATextResource.getText(TOOLTIP_KORNGROESSE_KEY));

        try
        {
            // Integer.parseInt also throws NumberFormatException on null, so a missing or
            // non-numeric resource both end in the fallback of 1.
            mMassFaktor = Integer.parseInt(ATextResource.getText(FAKTOR_MASS_KEY));
        }
        catch (NumberFormatException nex)
        {
            mMassFaktor = 1;
        }

        mHtmlFormat = HTML_PREFIX;
        // Example: with a factor of 10, a stored cover of 35 becomes 35/10 = 3.5 and prints as
        // "3.5". With a factor of 1 it prints as "35".
        if (mMassFaktor > 1)
        {
            mHtmlFormat += "%2.1f";
        }
        else
        {
            mHtmlFormat += "%2.0f";
        }
        mHtmlFormat += HTML_SUFIX;

        setFields();
    }

    /**
     * Replaces the position and refreshes all values and rows. mHtmlFormat must already be built
     * by textInit.
     */
    public void setPosition(APosition pPosition)
    {
        mPosition = pPosition;
        setFields();
    }

    /**
     * Each stored integer is cast to double and divided by mMassFaktor before it is formatted.
     * buildFrame is then called so the visible rows match the new position.
     */
    public void setFields()
    {
        mValueBetondeckungTop.setText(String.format(mHtmlFormat, (double)mPosition.getBUTop()/(double)mMassFaktor));
        mValueBetondeckungBottom.setText(String.format(mHtmlFormat, (double)mPosition.getBUDown()/(double)mMassFaktor));
        mValueBetondeckungCup.setText(String.format(mHtmlFormat, (double)mPosition.getCUP()/(double)mMassFaktor));
        mValueEindringtiefeCs.setText(String.format(mHtmlFormat, (double)mPosition.getCS()/(double)mMassFaktor));
        setExcentricLoad();
        // Q is shown with String.valueOf, so unlike the other values it is neither scaled by
        // mMassFaktor nor wrapped in a link.
        mValueQ.setText(String.valueOf(mPosition.getQ()));
        mValueDmax.setText(String.format(mHtmlFormat, (double)mPosition.getDmax()/(double)mMassFaktor));
        buildFrame();
    }

    private void setExcentricLoad()
    {
        // The caption depends on the ID. Null and "EL_NONE" both use the key "sia262.EL_NONE", and
        // any other ID uses "sia262." plus the ID.
        String exLoadID = mPosition.getEccentricLoadID();
        if (exLoadID == null || exLoadID.equals("EL_NONE"))
        {
            mLabelExcentricLoad.setText(ATextResource.getText("sia262.EL_NONE"));
            mValueExcentricLoad.setText("");
        }
        else if (exLoadID.equals("EL_VD"))
        {
            mLabelExcentricLoad.setText(ATextResource.getText("sia262." + exLoadID));
            // Only "EL_VD" shows a number, the position's Ke. Every other case clears the value
            // label.
            mValueExcentricLoad.setText(String.valueOf(mPosition.getKe()));
        }
        else
        {
            mLabelExcentricLoad.setText(ATextResource.getText("sia262." + exLoadID));
            mValueExcentricLoad.setText("");
        }
    }

    /**
     * Returns true only when the HPmax mode is 2, meaning the row should be shown. The pane is
     * created on first use and reused afterwards, and the method also refreshes its text.
     */
    private boolean buildHPmax()
    {
        if (mPosition.getHPmaxMode() == 2)
        {
            if (mValueHPmax == null)
            {
                mValueHPmax = new JEditorPane();
                mValueHPmax.setForeground(FOREGROUND_COLOR);
                mValueHPmax.setContentType("text/html");
                mValueHPmax.setEditable(false);
                mValueHPmax.setBackground(mBackground);
                mValueHPmax.addHyperlinkListener(this);
                mValueHPmax.setMargin(HYPERLINK_TEXT_MARGINS);
            }

            int hpmax = mPosition.getHPmax();
            if (hpmax == 0)
            {
                // A stored value of 0 is replaced by a calculated HPmax for display only. The
                // position itself is not updated here.
                hpmax = ACalculation.calculateHPmax();
            }
            mValueHPmax.setText(String.format(mHtmlFormat, (double)hpmax/(double)mMassFaktor));
            return true;
        }

        return false;
    }

    /**
     * Same lazy pattern as buildHPmax: the row appears only when the distance mode is 2, and the
     * stored distance is scaled by mMassFaktor.
     */
    private boolean buildValueZeusDistanceG()
    {
        if (mPosition.getZeusDistanceGMode() == 2)
        {
            if (mValueZeusDistanceG == null)
            {
                mValueZeusDistanceG = new JEditorPane();
                mValueZeusDistanceG.setForeground(FOREGROUND_COLOR);
                mValueZeusDistanceG.setContentType("text/html");
                mValueZeusDistanceG.setEditable(false);
                mValueZeusDistanceG.setBackground(mBackground);
                mValueZeusDistanceG.addHyperlinkListener(this);
                mValueZeusDistanceG.setMargin(HYPERLINK_TEXT_MARGINS);
            }

            int distanceG = mPosition.getZeusDistanceG();
            mValueZeusDistanceG.setText(String.format(mHtmlFormat, (double)distanceG/(double)mMassFaktor));

            return true;
        }

        return false;
    }

    /**
     * The value here is fixed resource text wrapped in the link HTML, not a formatted number. It
     * only serves as a clickable entry to the options command.
     */
    private boolean buildValueStuetzeVorfabriziert()
    {
        if (mPosition.isVorfabrizierteStuetze())
        {
            if (mValueStuetzeVorfabriziert == null)
            {
                mValueStuetzeVorfabriziert = new JEditorPane();
                mValueStuetzeVorfabriziert.setForeground(FOREGROUND_COLOR);
                mValueStuetzeVorfabriziert.setContentType("text/html");
                mValueStuetzeVorfabriziert.setEditable(false);
                mValueStuetzeVorfabriziert.setBackground(mBackground);
                mValueStuetzeVorfabriziert.addHyperlinkListener(this);
                mValueStuetzeVorfabriziert.setMargin(HYPERLINK_TEXT_MARGINS);
            }

            mValueStuetzeVorfabriziert.setText(HTML_PREFIX + ATextResource.getText(LABEL_LOAD_PREFAB_VALUE_KEY) + HTML_SUFIX);
            return true;
        }

        return false;
    }

    //------------------------------
    // Build panel content
    //------------------------------
    public void buildFrame()
    {
        // Rebuilds from scratch on every call. Every label added below is followed by its value,
        // so both panels receive their rows in the same order.
        clearPanel();

        mLabelPanel.add(mLabelBetondeckungTop);
        mValuePanel.add(mValueBetondeckungTop);

        mLabelPanel.add(mLabelBetondeckungBottom);
        mValuePanel.add(mValueBetondeckungBottom);

        // A non-empty steel mushroom type shows the cup cover. Otherwise the penetration depth row
        // appears only when CS is greater than 0, so a CS of 0 hides it.
        if (mPosition.getStahlpilzTyp() != null &&
            mPosition.getStahlpilzTyp().length() > 0)
        {
            mLabelPanel.add(mLabelBetondeckungCup);
            mValuePanel.add(mValueBetondeckungCup);
        }
        else
        {
            if(mPosition.getCS() > 0)
            {
                
                mLabelPanel.add(mLabelEindringtiefeCs);
                mValuePanel.add(mValueEindringtiefeCs);
            }
        }

        AProperties properties = (AProperties)ALibGlobals.getProperties();
        // Because of short-circuit evaluation, buildHPmax is skipped entirely for AncoSAN. When it
        // does run, it refreshes the pane even if bit 0x40 of the access key is clear and the row
        // then stays hidden.
        if ( !properties.isAncoSAN() &&
            buildHPmax() &&
            (properties.getAccessKey() & 0x40L) != 0 )
        {
            mLabelPanel.add(mLabelHPmax);
            mValuePanel.add(mValueHPmax);
        }

        if (!mPosition.isAncoplusSchub() &&
            mPosition.isVisibleFieldNutzlastQ(false))
        {
            // The caption is set again on every rebuild, so the row shows correct text even though
            // textInit skipped it for the shear variant.
            mLabelNutzlastQ.setText(ATextResource.getText(LABEL_LOAD_NUTZLAST_Q_KEY));
            mLabelPanel.add(mLabelNutzlastQ);
            mValuePanel.add(mValueQ);
        }

        // This row reuses the same mValueQ label as the useful-load row above.
        if (mPosition.isVisibleFieldBodenpressungQ(false))
        {
            mLabelPanel.add(mLabelBodenpressungQ);
            mValuePanel.add(mValueQ);
        }

        if (!mPosition.isAncoplusSchub() &&
            mPosition.isVisibleFieldEccentricLoadType(false))	// not shown for ancoplus schub
        {
            mLabelPanel.add(mLabelExcentricLoad);
            mValuePanel.add(mValueExcentricLoad);
        }

        // The grain-size row is always shown. Its tooltip comes from textInit.
        mLabelPanel.add(mLabelKorngroesse);
        mValuePanel.add(mValueDmax);
        
        if (buildValueZeusDistanceG())
        {
            mLabelPanel.add(mLabelZeusDistanceG);
            mValuePanel.add(mValueZeusDistanceG);
        }
        if (buildValueStuetzeVorfabriziert())
        {
            mLabelPanel.add(mLabelStuetzeVorfabriziert);
            mValuePanel.add(mValueStuetzeVorfabriziert);
        }

        // Revalidation and repainting are queued on the event thread so they run after the current
        // rebuild finishes. Nothing happens while mMainFrameGUI is null.
        SwingUtilities.invokeLater( new Runnable()
                                        {
                                            public void run()
                                            {
                                                if (mMainFrameGUI != null)
                                                {
                                                    mMainFrameGUI.validate();
                                                    mMainFrameGUI.repaint();
                                                }
                                            }
                                        } );
    }

    //------------------------------
    // HyperLinkListener implementation
    //------------------------------
    public void hyperlinkUpdate(HyperlinkEvent pEvent)
    {
        // Only ACTIVATED events (clicks) are handled. ENTERED and EXITED events from hovering are
        // ignored.
        if (pEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            Object source = pEvent.getSource();
            // Panes are matched by reference. Any of the lazily created panes is still null until
            // first built, so it cannot match a real event source before then.
            if (source == mValueDmax)
            {
                DmaxDialog.openDialog();
            }
            else if (source == mValueHPmax)
            {
                // The HPmax, prefabricated column, cup cover and distance links all run the same
                // options command for the current calculation module.
                Module module = (Module)AGlobals.getCalculationModule();
                CommandZeusOptions.getInstance(module).doIt();
            }
            else if(source == mValueStuetzeVorfabriziert)
            {
                Module module = (Module)AGlobals.getCalculationModule();
                CommandZeusOptions.getInstance(module).doIt();
            }
            else if(source == mValueBetondeckungCup)
            {
                Module module = (Module)AGlobals.getCalculationModule();
                CommandZeusOptions.getInstance(module).doIt();
            }
            else if(source == mValueZeusDistanceG)
            {
                Module module = (Module)AGlobals.getCalculationModule();
                CommandZeusOptions.getInstance(module).doIt();
            }
            else if(source == mValueEindringtiefeCs)
            {
            	// Reached for a click on the penetration-depth pane, whichever caption key
            	// initPanel chose.
            	ACommandCs.getInstance().doIt();
            }
            else
            {
            	// Fallback for all other hyperlinks (concrete cover values)
                ACommandConcreteCover.getInstance().doIt();
            }
        }
    }
}
