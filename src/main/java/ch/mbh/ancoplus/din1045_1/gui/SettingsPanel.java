/*
 * Shows a position's top, bottom and CS concrete covers as right-aligned HTML links in read-only
 * editor panes, and its Q value as a plain label, each beside a caption from the language
 * resource. initPanel stores the position and runs the inherited initPanel, then initComponents
 * styles the parts, then textInit loads captions and the FAKTOR_MASS divisor, builds the number
 * format and calls setFields and buildFrame. setPosition repeats only those last two steps, so it
 * relies on textInit having already set mHtmlFormat and mMassFaktor. Clicking any cover link runs
 * the concrete cover command, and the panel never writes values back to the position.
 */
package ch.mbh.ancoplus.din1045_1.gui;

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

/**
 * <code>SettingsPanel</code> zeigt die Betonüberdeckungen und die Last Q read-only an.
 * Ein Klick auf einen Betonüberdeckungswert führt das Kommando für die Betonüberdeckung aus.
 */
public class SettingsPanel extends ASettingsPanel implements HyperlinkListener {

	// Layout Konstanten
	private final static String LABEL_LOAD_BETONUEBERDECKUNG_OBEN_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_OBEN";
	private final static String LABEL_LOAD_BETONUEBERDECKUNG_UNTEN_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_UNTEN";
	private final static String LABEL_LOAD_BETONUEBERDECKUNG_CS_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_CS";
	private final static String LABEL_LOAD_NUTZLAST_Q_KEY = "LABEL_LOAD_NUTZLAST_Q";
	private final static String LABEL_LOAD_BODENPRESSUNG_Q_KEY = "LABEL_LOAD_BODENPRESSUNG_Q";
	private final static String FAKTOR_MASS_KEY = "FAKTOR_MASS";
	/**
	 * A top inset of -1 pulls the link text up by one pixel inside each editor pane.
	 */
	private final static Insets HIPERLINK_TEXT_MARGINS = new Insets(-1,0,0,0);
	/**
	 * Opens a right-aligned, black, size 2 Arial link with no underline, and HTML_SUFIX closes it.
	 * textInit places one format specifier between the two, so a whole value becomes a clickable
	 * link.
	 */
	private final static String HTML_PREFIX = "<HTML><DIV ALIGN=right><font face=\"Arial\"; color=\"#000000\"; size=\"2\">"
		+"<a href=\"#\" style=\"text-decoration:none;\">";
	private final static String HTML_SUFIX = "</a></font></DIV></HTML>";

	// Label
	private JLabel mLabelBetondeckungTop = new JLabel();
	private JLabel mLabelBetondeckungBottom = new JLabel();
	private JLabel mLabelBetondeckungCs = new JLabel();
	private JLabel mLabelNutzlastQ = new JLabel();
	private JLabel mLabelBodenpressungQ = new JLabel();

	// Eingabefelder
	private JEditorPane mValueBetondeckungTop = new JEditorPane();
	private JEditorPane mValueBetondeckungBottom = new JEditorPane();
	private JEditorPane mValueBetondeckungCs = new JEditorPane();
	private JLabel mValueQ = new JLabel();

	// programm internal
	private int mMassFaktor = 0;
	/**
	 * The whole HTML format string, built in textInit. It stays null until then, so setFields only
	 * works after textInit has run.
	 */
	private String mHtmlFormat = null;
	private Color mBackground = null;

	/**
	 * The order matters: mPosition must be set before textInit, because setFields and buildFrame
	 * read it.
	 */
	public void initPanel(APosition pPosition) throws Exception {
		mPosition = pPosition;
		initPanel();
		initComponents();
		textInit();
	}

	private void initComponents() throws Exception {
		// Render Vorlagen Color
		Color c = this.getBackground();
		// Copies the panel's current background with its alpha, so the editor panes blend in with
		// the panel instead of showing the default editor background.
		mBackground = new Color(c.getRed(), 
								c.getGreen(), 
								c.getBlue(),
								c.getAlpha());
		// preset Komponent size
		mValueBetondeckungTop.setPreferredSize(new Dimension(30, 10));

		// Vordergrund
		mLabelBetondeckungTop.setForeground(FOREGROUND_COLOR);
		mLabelBetondeckungBottom.setForeground(FOREGROUND_COLOR);
		mLabelBetondeckungCs.setForeground(FOREGROUND_COLOR);
		mLabelNutzlastQ.setForeground(FOREGROUND_COLOR);
		mLabelBodenpressungQ.setForeground(FOREGROUND_COLOR);

		// Eingabefelder
		mValueBetondeckungTop.setForeground(FOREGROUND_COLOR);
		// The HTML content type is what makes the HTML_PREFIX markup render as a link that can
		// fire hyperlink events. Because the pane is not editable, a click activates the link
		// rather than placing a caret.
		mValueBetondeckungTop.setContentType("text/html");
		mValueBetondeckungTop.setEditable(false);
		mValueBetondeckungTop.setBackground(mBackground);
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

	/**
	 * Eigentliches Laden und anzeigen der Sprachdatei
	 */
	public void textInit() {
		// Labels
		mLabelBetondeckungTop.setText(ATextResource.getText(LABEL_LOAD_BETONUEBERDECKUNG_OBEN_KEY));
		mLabelBetondeckungBottom.setText(ATextResource.getText(LABEL_LOAD_BETONUEBERDECKUNG_UNTEN_KEY));
		mLabelBetondeckungCs.setText(ATextResource.getText(LABEL_LOAD_BETONUEBERDECKUNG_CS_KEY));
		mLabelNutzlastQ.setText(ATextResource.getText(LABEL_LOAD_NUTZLAST_Q_KEY));
		mLabelBodenpressungQ.setText(ATextResource.getText(LABEL_LOAD_BODENPRESSUNG_Q_KEY));

		// Eingabefelder anpassen an Faktor
		try {
			// A missing or non-numeric FAKTOR_MASS text makes parseInt throw
			// NumberFormatException, and the factor then falls back to 1.
			mMassFaktor = Integer.parseInt(ATextResource.getText(FAKTOR_MASS_KEY));
		} catch (NumberFormatException nex) {
			mMassFaktor = 1;
		}
		mHtmlFormat = HTML_PREFIX;
		// With a factor above 1 the covers show one decimal, so 25 / 10 prints as "2.5". Otherwise
		// they show none, so 30 / 1 prints as "30". The width of 2 pads a single digit with a
		// space, so 5 prints as " 5".
		if (mMassFaktor > 1) {
			mHtmlFormat += "%2.1f";
		} else {
			mHtmlFormat += "%2.0f";
		}
		mHtmlFormat += HTML_SUFIX;

		setFields();
		buildFrame();
	}

	public void setPosition(APosition pPosition) {
		mPosition = pPosition;
		setFields();
		buildFrame();
	}

	public void setFields() {
		// Each cover is divided in double arithmetic, so an integer cover is not truncated before
		// it is formatted. Q is shown unscaled through String.valueOf.
		mValueBetondeckungTop.setText(String.format(mHtmlFormat, new Object[] {(double)mPosition.getBUTop() / (double)mMassFaktor}));
		mValueBetondeckungBottom.setText(String.format(mHtmlFormat, new Object[] {(double)mPosition.getBUDown() / (double)mMassFaktor}));
		mValueBetondeckungCs.setText(String.format(mHtmlFormat, new Object[] {(double)mPosition.getCS() / (double)mMassFaktor}));
		mValueQ.setText(String.valueOf(mPosition.getQ()));
	}

	/**
	 * Erzeuge das Layout abhängig vom PositionObject
	 */
	public void buildFrame() {
		// The inherited label and value panels are emptied first, so repeated calls from
		// setPosition or textInit do not add the rows twice. The labels and values are added in
		// matching order, so each caption lines up with its value.
		clearPanel();
		mLabelPanel.add(mLabelBetondeckungTop);
		mValuePanel.add(mValueBetondeckungTop);
		mLabelPanel.add(mLabelBetondeckungBottom);
		mValuePanel.add(mValueBetondeckungBottom);
		// The CS row is shown only when the position's CS is positive, so a CS of 0 hides it.
		if (mPosition.getCS() > 0) {
			mLabelPanel.add(mLabelBetondeckungCs);
			mValuePanel.add(mValueBetondeckungCs);
		}
		// The Nutzlast and Bodenpressung rows share the single mValueQ label.
		if (mPosition.isVisibleFieldNutzlastQ(false)) {
			mLabelPanel.add(mLabelNutzlastQ);
			mValuePanel.add(mValueQ);
		}
		if (mPosition.isVisibleFieldBodenpressungQ(false)) {
			mLabelPanel.add(mLabelBodenpressungQ);
			mValuePanel.add(mValueQ);
		}
		// Hauptfenster neu validieren und zeichnen
 		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (mMainFrameGUI != null) {	
					mMainFrameGUI.validate();
					mMainFrameGUI.repaint();
				}
			}
		});
	}
 
 	/**
 	 * Führt bei Aktivierung eines Links das Kommando für die Betonüberdeckung aus.
 	 */
	public void hyperlinkUpdate(HyperlinkEvent pEvent) {
		// Only ACTIVATED events run the command, so hovering over a link (ENTERED or EXITED) does
		// nothing. All three cover panes trigger the same command.
		if (pEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			// jetzt kanns kommando ausgeführt werden
			ACommandConcreteCover.getInstance().doIt();
		}
	}
 
}
