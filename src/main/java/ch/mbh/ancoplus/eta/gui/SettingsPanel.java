/*
 * Shows the position's BU top, BU down and CS values as right-aligned HTML links plus one plain Q
 * value, and runs ACommandConcreteCover whenever one of the links is clicked. initPanel stores the
 * position, lets the base class set up its panels and styles the components. textInit then loads
 * the labels and the unit factor, builds the format string, fills the values and lays out the
 * rows. setPosition repeats the fill and layout for a new position. The top and bottom label/pane
 * pairs are public static, so StuetzePanel places them in its own rows.
 */
package ch.mbh.ancoplus.eta.gui;

import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.commands.ACommandConcreteCover;
import com.dradaren.anco2002.gui.ASettingsPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class SettingsPanel extends ASettingsPanel implements HyperlinkListener
{

	private static final String LABEL_LOAD_BETONUEBERDECKUNG_OBEN_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_OBEN";
	private static final String LABEL_LOAD_BETONUEBERDECKUNG_UNTEN_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_UNTEN";
	private static final String LABEL_LOAD_BETONUEBERDECKUNG_CS_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_CS";
	
	private static final String LABEL_LOAD_NUTZLAST_Q_KEY = "LABEL_LOAD_NUTZLAST_Q";
	private static final String LABEL_LOAD_BODENPRESSUNG_Q_KEY = "LABEL_LOAD_BODENPRESSUNG_Q";
	private static final String FAKTOR_MASS_KEY = "FAKTOR_MASS";

	// Hyperlink text: rechtsbündig, Schriftfarbe Schwarz
	private static final Insets HIPERLINK_TEXT_MARGINS = new Insets(-1,0,0,0);
	/**
	 * The anchor with href "#" makes the pane raise hyperlink events on click; textInit inserts
	 * the number format between this prefix and HTML_SUFIX.
	 */
	private static final String HTML_PREFIX = 	"<HTML><DIV ALIGN=right><span style=\"font-family:'Arial';color:black;font-size:10px\"><a href=\"#\" style=\"text-decoration:none;\">";
	private static final String HTML_SUFIX = 	"</a></font></DIV></HTML>";

	/**
	 * Public static so StuetzePanel.buildFrame can add the top and bottom pairs to its rows; this
	 * class's buildFrame never adds them, and every SettingsPanel instance shares the same
	 * components.
	 */
	public static JLabel mLabelBetondeckungTop = new javax.swing.JLabel();
	public static JLabel mLabelBetondeckungBottom = new javax.swing.JLabel();
	private JLabel mLabelBetondeckungCs = new javax.swing.JLabel();
	private JLabel mLabelNutzlastQ = new javax.swing.JLabel();
	private JLabel mLabelBodenpressungQ = new javax.swing.JLabel();

	public static JEditorPane mValueBetondeckungTop = new JEditorPane();
	public static JEditorPane mValueBetondeckungBottom = new JEditorPane();

	private JEditorPane mValueBetondeckungCs = new JEditorPane();

	/**
	 * One label serves both the Nutzlast Q and Bodenpressung Q rows and shows getQ as plain text,
	 * not as a link.
	 */
	private JLabel mValueQ = new JLabel();
	
	/**
	 * mHtmlFormat stays null and this divisor stays 0 until textInit runs, so setFields needs
	 * textInit to have run first.
	 */
	private int mMassFaktor = 0;
	private String mHtmlFormat = null;

	// Kopie des Panel-Hintergrundes
	private Color mBackground = null;

	public SettingsPanel()
	{
		super();
	}

	/**
	 * Order matters: initComponents styles the panes before textInit fills them and adds them to
	 * rows.
	 */
	public void initPanel(APosition pPosition) throws Exception
	{
		mPosition = pPosition;
		initPanel();
		initComponents();
		textInit();
	}

	private void initComponents() throws Exception
	{
	    Color c = this.getBackground();
	    // Copies the panel background into a new Color with the same RGBA values, so the read-only
	    // panes set up below blend into the panel.
	    mBackground = new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());

		mValueBetondeckungTop.setPreferredSize(new Dimension(30, 10));

		mLabelBetondeckungTop.setForeground(FOREGROUND_COLOR);
		mLabelBetondeckungBottom.setForeground(FOREGROUND_COLOR);
		mLabelBetondeckungCs.setForeground(FOREGROUND_COLOR);
		mLabelNutzlastQ.setForeground(FOREGROUND_COLOR);
		mLabelBodenpressungQ.setForeground(FOREGROUND_COLOR);

		mValueBetondeckungTop.setForeground(FOREGROUND_COLOR);
		mValueBetondeckungTop.setContentType("text/html");
		mValueBetondeckungTop.setEditable(false);
		mValueBetondeckungTop.setBackground(mBackground);
		// All three panes share this panel as listener, so a click on any value ends in the same
		// hyperlinkUpdate.
		mValueBetondeckungTop.addHyperlinkListener(this);
		mValueBetondeckungTop.setMargin(HIPERLINK_TEXT_MARGINS);

		mValueBetondeckungBottom.setForeground(FOREGROUND_COLOR);
		mValueBetondeckungBottom.setContentType("text/html");
		mValueBetondeckungBottom.setEditable(false);
		mValueBetondeckungBottom.setBackground(mBackground);
		mValueBetondeckungBottom.addHyperlinkListener(this);
		mValueBetondeckungBottom.setMargin(HIPERLINK_TEXT_MARGINS);

		mValueBetondeckungCs.setForeground(FOREGROUND_COLOR);
		mValueBetondeckungCs.setContentType("text/html");
		mValueBetondeckungCs.setEditable(false);
		mValueBetondeckungCs.setBackground(mBackground);
		mValueBetondeckungCs.addHyperlinkListener(this);
		mValueBetondeckungCs.setMargin(HIPERLINK_TEXT_MARGINS);

		mValueBetondeckungTop.setForeground(FOREGROUND_COLOR);
		mValueBetondeckungBottom.setForeground(FOREGROUND_COLOR);
		mValueBetondeckungCs.setForeground(FOREGROUND_COLOR);
		mValueQ.setForeground(FOREGROUND_COLOR);
	}

	public void textInit()
	{
		System.out.println("ETA..SettingsPanel.textInit()");
		mLabelBetondeckungTop.setText(ATextResource.getText(LABEL_LOAD_BETONUEBERDECKUNG_OBEN_KEY));
		mLabelBetondeckungBottom.setText(ATextResource.getText(LABEL_LOAD_BETONUEBERDECKUNG_UNTEN_KEY));
		mLabelBetondeckungCs.setText(ATextResource.getText(LABEL_LOAD_BETONUEBERDECKUNG_CS_KEY));
		mLabelNutzlastQ.setText(ATextResource.getText(LABEL_LOAD_NUTZLAST_Q_KEY));
		mLabelBodenpressungQ.setText(ATextResource.getText(LABEL_LOAD_BODENPRESSUNG_Q_KEY));
		
		try
		{
			// A non-numeric FAKTOR_MASS text falls back to 1, which shows the values unscaled.
			mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		}
		catch (NumberFormatException nex)
		{
			mMassFaktor = 1;
		}
		
		// Html Formatstring -> um das Unterstreichen des Textes zu unterbinden!
		mHtmlFormat = HTML_PREFIX;
		// A factor above 1 shows one decimal: with factor 10, a getBUTop of 35 shows as "3.5".
		// With factor 1 no decimals are shown, so 35 shows as "35".
		if (mMassFaktor > 1)
		{
			mHtmlFormat += "%2.1f";
		}
		else
		{
			mHtmlFormat += "%2.0f";
		}
		mHtmlFormat += HTML_SUFIX;	

		
		// set Fields uses mHtmlFormat!
		setFields();

		// Bezeichnungen und Werte füllen
		buildFrame();
	}

	/**
	 * Refills and relays out for a new position, reusing the mHtmlFormat and mMassFaktor from the
	 * last textInit.
	 */
	public void setPosition(APosition pPosition)
	{
		mPosition = pPosition;
		setFields();
		buildFrame();
	}

	public void setFields()
	{
		// Each value is cast to double before dividing, so the quotient keeps its fraction for the
		// format.
		mValueBetondeckungTop.setText(String.format(mHtmlFormat, (double)mPosition.getBUTop() / mMassFaktor));
		mValueBetondeckungBottom.setText( String.format(mHtmlFormat, (double)mPosition.getBUDown() / mMassFaktor));
		mValueBetondeckungCs.setText( String.format(mHtmlFormat, (double)mPosition.getCS() / mMassFaktor));
		
		mValueQ.setText(String.valueOf(mPosition.getQ()));
	}

	public void buildFrame()
	{
		clearPanel();
		// The CS row appears only for a positive CS; the Q rows depend on the position's
		// visibility checks.
		if (mPosition.getCS() > 0)
		{
			mLabelPanel.add(mLabelBetondeckungCs);
			mValuePanel.add(mValueBetondeckungCs);
		}
		if (mPosition.isVisibleFieldNutzlastQ(false))
		{
			mLabelPanel.add(mLabelNutzlastQ);
			mValuePanel.add(mValueQ);
		}
		if (mPosition.isVisibleFieldBodenpressungQ(false))
		{
			mLabelPanel.add(mLabelBodenpressungQ);
			mValuePanel.add(mValueQ);
		}
		
		// reRun um die grösse zu setzen
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Validation and repaint are queued on the event thread, so they run after the
				// rows above have been added; nothing happens while mMainFrameGUI is null.
				if (mMainFrameGUI != null)
				{
					mMainFrameGUI.validate();
					mMainFrameGUI.repaint();
				}
			}
		});
	}

	public void hyperlinkUpdate(HyperlinkEvent pEvent) 
	{
		// Only ACTIVATED, which is a click, runs the command; ENTERED and EXITED events from
		// hovering are ignored.
		if (pEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
		{
            System.out.println("ETA..SettinsPanel.hyperlinkUpdate() co, cu, cs");
			ACommandConcreteCover.getInstance().doIt();
		}
    }

}
