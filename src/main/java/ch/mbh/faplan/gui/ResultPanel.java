/*
 * Shows a titled, read-only summary: a total label and three labelled numeric fields with fixed
 * unit labels, kN/m for Biegemoment and kN for Querkraft and Normalkraft. The constructor creates
 * the components, registers for text-resource updates, lays the panel out once and fills the label
 * texts; update reloads those texts.
 */
package ch.mbh.faplan.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ATitleBar;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ResultPanel
extends JPanel
implements Observer
{
    public static final String LABEL_PANEL_TITLE_KEY =
        "faplan.gui.ResultPanel.title";

    public static final String LABEL_TOTAL_KEY =
        "faplan.result.totalA";

    public static final String LABEL_BIEGEMOMENT =
        "faplan.result.Biegemoment";

    public static final String LABEL_QUERKRAFT =
        "faplan.result.Querkraft";

    public static final String LABEL_NORMALKRAFT =
        "faplan.result.Normalkraft";

    private JLabel mLabelTotalLoad;

    private JLabel mLabelBiegemoment;

    private JLabel mLabelQuerkraft;

    private JLabel mLabelNormalkraft;

    private AInputField mInputFieldBiegemoment;

    private AInputField mInputFieldQuerkraft;

    private AInputField mInputFieldNormalkraft;

    public ResultPanel()
    {
        // All labels exist before the observer is registered, so an update arriving during
        // construction never meets a null label.
        mLabelTotalLoad = new JLabel();
        mLabelBiegemoment = new JLabel();
        mLabelQuerkraft = new JLabel();
        mLabelNormalkraft = new JLabel();

        mInputFieldBiegemoment = new AInputField(0.0, 4, "#.#");
        mInputFieldQuerkraft = new AInputField(0.0, 4, "#.#");
        mInputFieldNormalkraft = new AInputField(0.0, 4, "#.#");

        try
        {
            // Texte bei Spracheänderung neu setzen
            ATextResource.addObserver(this);

            this.initComponents();
            this.textInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    private void initComponents()
    throws Exception
    {
        this.setLayout(new BorderLayout());

        // These are output-only fields: they are not editable, and not focusable, so keyboard
        // focus traversal skips them.
        mInputFieldBiegemoment.setEditable(false);
        mInputFieldQuerkraft.setEditable(false);
        mInputFieldNormalkraft.setEditable(false);

        mInputFieldBiegemoment.setFocusable(false);
        mInputFieldQuerkraft.setFocusable(false);
        mInputFieldNormalkraft.setFocusable(false);

        // Copying the panel background makes the fields blend into it; it uses the background as
        // it stands at construction time.
        mInputFieldBiegemoment.setBackground(this.getBackground());
        mInputFieldQuerkraft.setBackground(this.getBackground());
        mInputFieldNormalkraft.setBackground(this.getBackground());

        // Panel mit den Resultaten
        this.add(buildResultPanel(), BorderLayout.CENTER);
    }

    private JComponent buildResultPanel()
    {
        ATitleBar titleBar = new ATitleBar(LABEL_PANEL_TITLE_KEY);

        // The columns are gap, label, gap, value, gap, unit. The rows alternate content and gaps:
        // title in row 2, total in row 4, and the three results in rows 6, 8 and 10.
        FormLayout layout = new FormLayout(
            "2dlu ,pref ,2dlu ,pref ,1dlu ,pref",
            "5dlu ,pref ,2dlu ,pref ,2dlu ,pref ,2dlu ,pref ,2dlu ,pref ,10dlu ,pref");

       // Panelbuilder erzeugen
       PanelBuilder builder = new PanelBuilder(layout);

       CellConstraints cc = new CellConstraints();
       // The title spans columns 1 to 5 while the total label spans 2 to 6, so only the title
       // starts at the left edge.
       builder.add(titleBar,       cc.xyw( 1, 2, 5));

       // Resultate anordnen
       builder.add(mLabelTotalLoad,      cc.xyw(2, 4, 5));

       builder.add(mLabelBiegemoment,    cc.xy(2, 6));
       builder.add(mLabelQuerkraft,      cc.xy(2, 8));
       builder.add(mLabelNormalkraft,    cc.xy(2, 10));

       builder.add(mInputFieldBiegemoment, cc.xy(4, 6));
       builder.add(mInputFieldQuerkraft,   cc.xy(4, 8));
       builder.add(mInputFieldNormalkraft, cc.xy(4, 10));

       // Units are literal strings, so textInit does not refresh them.
       builder.addLabel ("kN/m", cc.xy(6, 6));
       builder.addLabel ("kN", cc.xy(6, 8));
       builder.addLabel ("kN", cc.xy(6, 10));


       return builder.getPanel();

    }


    private void textInit()
    {
        mLabelTotalLoad.setText(ATextResource.getText(LABEL_TOTAL_KEY));

        mLabelBiegemoment.setText(ATextResource.getText(LABEL_BIEGEMOMENT));
        mLabelQuerkraft.setText(ATextResource.getText(LABEL_QUERKRAFT));
        mLabelNormalkraft.setText(ATextResource.getText(LABEL_NORMALKRAFT));


    }


    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable pObservable, Object pObject)
    {
        // Called by ATextResource after a text change; only the label texts are reloaded.
        textInit();
    }

}
