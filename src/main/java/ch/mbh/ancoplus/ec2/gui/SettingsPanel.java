/*
 * Shows the concrete cover values of the current APosition as right-aligned HTML links, plus an
 * unscaled Q value, in the label and value columns of ASettingsPanel. There are top and bottom
 * cover values, and a cs value when it is positive. initPanel must run first: it stores the
 * position, creates the components and calls textInit. textInit reads the FAKTOR_MASS scale
 * factor, builds the number format, then fills and lays out the rows. setPosition repeats the fill
 * and layout for another position, and clicking any cover link runs the ACommandConcreteCover
 * command.
 */
package ch.mbh.ancoplus.ec2.gui;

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
	/* Strings */
	private static final String LABEL_LOAD_BETONUEBERDECKUNG_OBEN_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_OBEN";
	private static final String LABEL_LOAD_BETONUEBERDECKUNG_UNTEN_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_UNTEN";
	private static final String LABEL_LOAD_BETONUEBERDECKUNG_CS_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_CS";
	private static final String LABEL_LOAD_NUTZLAST_Q_KEY = "LABEL_LOAD_NUTZLAST_Q";			
	private static final String LABEL_LOAD_BODENPRESSUNG_Q_KEY = "LABEL_LOAD_BODENPRESSUNG_Q";
	private static final String FAKTOR_MASS_KEY = "FAKTOR_MASS";
	/**
	 * A top inset of -1 moves the link text up by one pixel inside each editor pane.
	 */
	private static final Insets HIPERLINK_TEXT_MARGINS = new Insets(-1, 0, 0, 0);
	/**
	 * HTML_PREFIX, a printf pattern and HTML_SUFIX together form mHtmlFormat. The dummy href makes
	 * the value a link so that clicks reach hyperlinkUpdate, and the style removes the underline.
	 */
	private static final String HTML_PREFIX = "<HTML><DIV ALIGN=right><font face=\"Arial\"; color=\"#000000\"; size=\"2\"><a href=\"#\" style=\"text-decoration:none;\">";
	private static final String HTML_SUFIX= "</a></font></DIV></HTML>";

	private JLabel mLabelBetondeckungTop = new JLabel();
	private JLabel mLabelBetondeckungBottom = new JLabel();
	private JLabel mLabelBetondeckungCs = new JLabel();
	private JLabel mLabelNutzlastQ = new JLabel();
	private JLabel mLabelBodenpressungQ = new JLabel();
	
	private JEditorPane mValueBetondeckungTop = new JEditorPane();
	private JEditorPane mValueBetondeckungBottom = new JEditorPane();
	private JEditorPane mValueBetondeckungCs = new JEditorPane();
	private JLabel mValueQ = new JLabel();

	/**
	 * Divisor read from FAKTOR_MASS in textInit that turns stored integer values into display
	 * values. It falls back to 1 when the text is not an integer.
	 */
	private int mMassFaktor = 0;

	/**
	 * Built in textInit. setFields must not run before it, because String.format throws on a null
	 * format.
	 */
	private String mHtmlFormat = null;

	private Color mBackground = null;

	/** Initialisierug */
	public void initPanel(APosition pPosition) throws Exception
	{
		mPosition = pPosition;
		initPanel();
		initComponents();
		textInit();
	}

	/** Initialsiierung der Komponenten */
	private void initComponents() throws Exception
	{
		Color background = getBackground();
		// Copies the panel background, component by component, into a new Color that the three
		// editor panes share.
		mBackground = new Color(background.getRed(), background.getGreen(), background.getBlue(), background.getAlpha());

		mValueBetondeckungTop.setPreferredSize(new Dimension(30, 10));

		mLabelBetondeckungTop.setForeground(FOREGROUND_COLOR);
		mLabelBetondeckungBottom.setForeground(FOREGROUND_COLOR);
		mLabelBetondeckungCs.setForeground(FOREGROUND_COLOR);
		mLabelNutzlastQ.setForeground(FOREGROUND_COLOR);
		mLabelBodenpressungQ.setForeground(FOREGROUND_COLOR);
		
		mValueBetondeckungTop.setForeground(FOREGROUND_COLOR);
		// The HTML content type lets the link markup render. A JEditorPane only reports hyperlink
		// activations while it is not editable, so setEditable(false) is also required.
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

	/** Initialsierung der Textkomonenten */
	public void textInit()
	{
        mLabelBetondeckungTop.setText(ATextResource.getText(LABEL_LOAD_BETONUEBERDECKUNG_OBEN_KEY));
        mLabelBetondeckungBottom.setText(ATextResource.getText(LABEL_LOAD_BETONUEBERDECKUNG_UNTEN_KEY));
        mLabelBetondeckungCs.setText(ATextResource.getText(LABEL_LOAD_BETONUEBERDECKUNG_CS_KEY));
        mLabelNutzlastQ.setText(ATextResource.getText(LABEL_LOAD_NUTZLAST_Q_KEY));
        mLabelBodenpressungQ.setText(ATextResource.getText(LABEL_LOAD_BODENPRESSUNG_Q_KEY));

		try
		{
			mMassFaktor = Integer.parseInt(ATextResource.getText(FAKTOR_MASS_KEY));
		}
		catch (NumberFormatException nex)
		{
			mMassFaktor = 1;
		}

		mHtmlFormat = HTML_PREFIX;
		// A factor above 1 shows one decimal, otherwise none. For example, factor 10 and a stored
		// 35 give 3.5, while factor 1 and 35 give 35.
		if (mMassFaktor > 1)
			mHtmlFormat += "%2.1f";
		else
			mHtmlFormat += "%2.0f";
		mHtmlFormat += HTML_SUFIX;

		setFields();
		buildFrame();
	}

	/** Setzt die Position */
	public void setPosition(APosition pPosition)
	{
		mPosition = pPosition;
		setFields();
		buildFrame();
	}

	/** Setzt die Daten */
	public void setFields()
	{
		// The cast to double keeps the fraction that integer division would drop before the
		// one-decimal pattern prints it.
		mValueBetondeckungTop.setText(String.format(mHtmlFormat, (double)mPosition.getBUTop() / mMassFaktor));
		mValueBetondeckungBottom.setText(String.format(mHtmlFormat, (double)mPosition.getBUDown() / mMassFaktor));
		mValueBetondeckungCs.setText(String.format(mHtmlFormat, (double)mPosition.getCS() / mMassFaktor));
		mValueQ.setText(String.valueOf(mPosition.getQ()));
	}

	/** Aufbau des Panels */
	public void buildFrame()
	{
		// Label and value components are added in pairs and in the same order, so each label stays
		// on the row of its value.
		clearPanel();
		mLabelPanel.add(mLabelBetondeckungTop);
		mValuePanel.add(mValueBetondeckungTop);
		
		mLabelPanel.add(mLabelBetondeckungBottom);
		mValuePanel.add(mValueBetondeckungBottom);
		
		// The cs row appears only for a positive cs value. A zero or negative value hides it.
		if (mPosition.getCS() > 0)
		{
			mLabelPanel.add(mLabelBetondeckungCs);
			mValuePanel.add(mValueBetondeckungCs);
		}

		// The payload and soil pressure rows both use the one mValueQ label, which shows getQ()
		// under whichever caption is visible.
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


		// validate and repaint are queued on the event thread after the rows above have been
		// added. They are skipped while no main frame is set.
		SwingUtilities.invokeLater(new Runnable()
                               {
				                  public void run()
				                  {
									  if (mMainFrameGUI != null)
									  {
										  mMainFrameGUI.validate();
										  mMainFrameGUI.repaint();
									  }
								  }
			                  });
	}

	/** Verarbeiten des Mausklicks auf HIPER-Link */
	public void hyperlinkUpdate(HyperlinkEvent pEvent)
	{
		// Only ACTIVATED events, which are clicks, run the command, so hover events are ignored.
		// All three links run the same command.
		if (pEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			ACommandConcreteCover.getInstance().doIt();
		}
	}
}
