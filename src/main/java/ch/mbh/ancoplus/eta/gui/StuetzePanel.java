/*
 * Edits a position's dimension fields (Beff, Deff, RB, RD, B1, B2 and the LF spans) in display
 * units. The position's stored values are converted to and from the shown numbers with a factor
 * read from the text resources. initPanel creates the fields, loads the texts and lays out the
 * rows, then registers the panel as observer of ATextResource so that every text-resource change
 * reruns textInit. setFields copies position values into the fields, and getFields writes edited
 * values back multiplied by the factor. buildFrame rebuilds the rows from the position's Lage,
 * Form and visibility checks, and ends with the cover rows borrowed from SettingsPanel.
 */
package ch.mbh.ancoplus.eta.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.ETA;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AStuetzePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;

public class StuetzePanel extends AStuetzePanel implements Observer
{
	// Diverse Dimensionslabels der Hauptmaske, welche abhängig von den verschiedensten
	// Paramtern gesetzt werden (Modul, Form, Lage )
	private final static String DIMENSION_B = "LABEL_DIMENSION_B";
	private final static String DIMENSION_D = "LABEL_DIMENSION_D";
	private final static String DIMENSION_DIAM = "LABEL_DIMENSION_DIAMETER";
	private final static String DIMENSION_RB = "LABEL_DIMENSION_RB";
	private final static String DIMENSION_RD = "LABEL_DIMENSION_RD";
	private final static String DIMENSION_B1 = "LABEL_DIMENSION_B1";
	private final static String DIMENSION_B2 = "LABEL_DIMENSION_B2";
	
	// Endplatte an Mauerwerk -> Wandbreite
	private final static String DIMENSION_WALL_B = "LABEL_DIMENSION_WAND_B";

	// Endplatte an Mauerwerk -> Wanddicke
	private final static String DIMENSION_WALL_D = "LABEL_DIMENSION_WAND_D";
	
	// ANCOplus -> Mauerbreite
	private final static String DIMENSION_SHEAR_WALL_WIDTH = "LABEL_SCHUB_DIM_MAUER_BREITE";

	// Tooltips Textschlüssel
	private static final String TOOLTIP_INPUT_LF = "eta.tooltip.inputFieldLf";

	// Load Panel Textschlüssel
	private static final String LABEL_LOAD_BETONUEBERDECKUNG_OBEN_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_OBEN";
	private static final String LABEL_LOAD_BETONUEBERDECKUNG_UNTEN_KEY = "LABEL_LOAD_BETONUEBERDECKUNG_UNTEN";
	
	private static final Color FOREGROUND_COLOR = new java.awt.Color(100, 100, 100);
	
	// Hyperlink text: rechtsbündig, Schriftfarbe Schwarz
	private static final Insets HIPERLINK_TEXT_MARGINS = new Insets(-1,0,0,0);
	private static final String HTML_PREFIX = 	"<HTML><DIV ALIGN=right><span style=\"font-family:'Arial';color:black;font-size:10px\"><a href=\"#\" style=\"text-decoration:none;\">";
	private static final String HTML_SUFIX = 	"</a></font></DIV></HTML>";

	// Paramter um die Maßeinheit (mm oder cm) zu sezten. Default -> mm
	private int mMassFaktor = 1;
	private String mFormatPattern = "#0.0";

	/**
	 * textInit and textInitSpecial fill these labels; their rows exist only after buildFrame has
	 * run.
	 */
	JLabel mLabelBeff 		= new javax.swing.JLabel();
	JLabel mLabelB1  		= new javax.swing.JLabel();
	JLabel mLabelB2  		= new javax.swing.JLabel();
	JLabel mLabelDeff 		= new javax.swing.JLabel();
	JLabel mLabelRB 		= new javax.swing.JLabel();
	JLabel mLabelRD 		= new javax.swing.JLabel();

	private javax.swing.JLabel jLabelSpannweiteX = new javax.swing.JLabel();
	private javax.swing.JLabel jLabelSpannweiteY = new javax.swing.JLabel();

	AInputField mInputFieldBeff = null;
	AInputField mInputFieldB1 = null;
	AInputField mInputFieldB2 = null;
	AInputField mInputFieldDeff = null;
	AInputField mInputFieldRB = null;
	AInputField mInputFieldRD = null;
	private AInputField mInputFieldLf = null;
	private AInputField mInputFieldLfX = null;
	private AInputField mInputFieldLfY = null;

	public StuetzePanel()
	{
		super();
	}

	/**
	 * textInit must follow initComponents because it calls resetLocale and setValue on the fields
	 * created there.
	 */
	public void initPanel(APosition pPosition) throws Exception
	{
		mPosition = pPosition;
		initPanel();
		initComponents();
		textInit();
		buildFrame();
		// Observer setzen um das aktuelle Textresource File tracken zu können
		ATextResource.addObserver(this);
	}
	
	/**
	 * Inits UI-Component
	 * 
	 * @throws Exception
	 */
	private void initComponents() throws Exception
	{
		try
		{
			// A non-numeric FAKTOR_MASS text falls back to 1.
			mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		}
		catch (NumberFormatException nex)
		{
			mMassFaktor = 1;
		}
		// adjust unit (mm or cm)
		mInputFieldBeff 	= new AInputField( mPosition.getBeff() / mMassFaktor, 6, "#0.0");
		mInputFieldDeff 	= new AInputField( mPosition.getDeff() / mMassFaktor, 6, "#0.0");
		mInputFieldRB 		= new AInputField( mPosition.getRB() / mMassFaktor,   6, "#0.0");
		mInputFieldRD 		= new AInputField( mPosition.getRD() / mMassFaktor,   6, "#0.0");
		mInputFieldB1 		= new AInputField( mPosition.getB1() / mMassFaktor,   6, "#0.0");
		mInputFieldB2 		= new AInputField( mPosition.getB2() / mMassFaktor,   6, "#0.0");

		// Feldliste
		mInputFieldBeff.setFieldID(54);
		mInputFieldDeff.setFieldID(55);
		mInputFieldRB.setFieldID(56);
		mInputFieldRD.setFieldID(58);
		mInputFieldB1.setFieldID(60);
		mInputFieldB2.setFieldID(61);

		// Each LF field gets a help page named after the position's module: Help_ plus the module
		// plus .html.
		String helpDocument = "Help_" + mPosition.getModul() + ".html";

		// Feldliste
		mInputFieldLf = new AInputField( mPosition.getMaxSpannweite() / mMassFaktor, 6, "#0.0", helpDocument, "LF");
		mInputFieldLfX = new AInputField( mPosition.getMaxSpannweiteX() / mMassFaktor, 6, "#0.0", helpDocument, "LF");
		mInputFieldLfY = new AInputField( mPosition.getMaxSpannweiteY() / mMassFaktor, 6, "#0.0", helpDocument, "LF");
		mInputFieldLf.setToolTipText(ATextResource.getText(TOOLTIP_INPUT_LF));
		mInputFieldLfX.setToolTipText(ATextResource.getText(TOOLTIP_INPUT_LF));
		mInputFieldLfY.setToolTipText(ATextResource.getText(TOOLTIP_INPUT_LF));
	}

	public void buildFrame()
	{
		// Rows are rebuilt from scratch on each call, so the layout follows the position's current
		// Lage and visibility checks.
		clearPanel();


		mInputFieldLf.setFieldID(34);
		mInputFieldLfX.setFieldID(35);
		mInputFieldLfY.setFieldID(36);

		if (mPosition.isVisibleFieldD())
			addRow(mLabelDeff, mInputFieldDeff);
		
		if (mPosition.isVisibleFieldB())
			addRow(mLabelBeff, mInputFieldBeff);
		
		// nicht fuer ZEUS
		if (!ETA.mETA_useZEUS)
		{
			if (mPosition.isVisibleFieldRB())
				addRow(mLabelRB, mInputFieldRB);
			if (mPosition.isVisibleFieldRD())
			{
				// wenn ich eine ANCOplus Schubplatte habe, dann nur die Platzbreite anzeigen
				// Dh wenn die Lage Mauerbrüstung einseitig (versetzt) ist, und wenn ich mich
				// auf der Mauer befinde.
				if (mPosition.isAncoplusSchub())
				{
					// For a shear plate, RD shows only when Lage is LAGE_MAUER_EINSEITIG, or for
					// the main position of an offset wall; any other shear-plate case leaves RD
					// out.
					if (mPosition.getLage().equals("LAGE_MAUER_EINSEITIG") ||
						// dh Mauerbrüstung versetzt && wir befinden uns auf der Mauer
						(mPosition.isLageMauerVersetzt() && mPosition.isMainPosition()))
						addRow(mLabelRD, mInputFieldRD);
				}
				else
				{
					addRow(mLabelRD, mInputFieldRD);
				}
			}
			if (mPosition.isVisibleFieldB1())
				addRow(mLabelB1, mInputFieldB1);
			if (mPosition.isVisibleFieldB2())
				addRow(mLabelB2, mInputFieldB2);
		}
		
		// With mETA_useZEUS set, RB, RD, B1 and B2 get no rows, and a blank spacer row plus the LF
		// X and LF Y rows appear instead.
		if (ETA.mETA_useZEUS)
		{
			JLabel emptyText = new JLabel();
			JLabel emptyField = new JLabel();
			
			addRow(emptyText, emptyField);
			addRow(jLabelSpannweiteX,mInputFieldLfX);
			addRow(jLabelSpannweiteY,mInputFieldLfY);
		}

		addRow(new JLabel(), new JLabel());
		// Adding SettingsPanel's static cover components here takes them out of any container they
		// were in before, since a Swing component has only one parent.
		addRow(SettingsPanel.mLabelBetondeckungTop, SettingsPanel.mValueBetondeckungTop); 
		addRow(SettingsPanel.mLabelBetondeckungBottom, SettingsPanel.mValueBetondeckungBottom);

		// Sonderfelder anpassen
		textInitSpecial();
	}

	private void updateEditability()
	{
		// Deff editability comes from the position, while Beff is locked only when Lage is
		// LAGE_WAND.
		boolean editable = mPosition.isEditableInputFieldOnMauerZweiseitig();

		mInputFieldDeff.setEditable(editable);
		mInputFieldDeff.setEnabled(editable);

		// Bedingung: wenn Lage = Wand -> Beff nicht editierbar, sonst editierbar
		if (mPosition.getLage().equals("LAGE_WAND"))
		{
			mInputFieldBeff.setEditable(false);
			mInputFieldBeff.setEnabled(false);
		}
		else
		{
			mInputFieldBeff.setEditable(true);
			mInputFieldBeff.setEnabled(true);
		}
	}
	
	public void setFields()
	{
		if (mPosition != null)
		{
			// Bei Wand/Ende -> beff = min(2.0 d, 6.0 hm - d) / 2.0
			
			Class<?> classWandEnde = ACalculation.getModulClass();
			// The module class is matched by its name suffix: any class whose name ends in
			// WandEnde gets a computed Beff instead of the stored one.
			String modulClass = classWandEnde.getName();
			if (modulClass.endsWith("WandEnde"))
			{
				int hmx = mPosition.getHMx();
				int hmy = mPosition.getHMy();
				// hm is the mean of both directions, truncated: hmx 20 and hmy 25 give 22.5, which
				// becomes 22.
				int hm = (int)((hmx + hmy) / 2.0);

				// calculateBeff also writes its result into the position, so in this case
				// setFields changes the model as well as the field.
				calculateBeff(mPosition.getDeff(), hm);
			}
			else
			{
				mInputFieldBeff.setValue((double)mPosition.getBeff() / mMassFaktor);
			}
			
			mInputFieldDeff.setValue((double)mPosition.getDeff() / mMassFaktor);
			mInputFieldRB.setValue((double)mPosition.getRB() / mMassFaktor);
			mInputFieldRD.setValue((double)mPosition.getRD() / mMassFaktor);
			mInputFieldB1.setValue((double)mPosition.getB1() / mMassFaktor);
			mInputFieldB2.setValue((double)mPosition.getB2() / mMassFaktor);
			// Controle der Inputfelder
			updateEditability();
			
			mInputFieldLf.setValue((double)mPosition.getMaxSpannweite() / mMassFaktor);
			mInputFieldLfX.setValue((double)mPosition.getMaxSpannweiteX() / mMassFaktor);
			mInputFieldLfY.setValue((double)mPosition.getMaxSpannweiteY() / mMassFaktor);
		}
	}

	/*
	 * Wird von setFields nur bei WandEnde aufgerufen.
	 */
	public void calculateBeff(int pDeff, int pHM)
	{
		// beff = min( 2.0dm , 6.0hm − dm )/2.0
		int Beff = (int)(Math.min(2.0 * pDeff, 6.0 * pHM - pDeff) / 2.0);
		System.out.println("ETA..StuetzePanel.calculateBeff() Beff="+Beff+" Deff="+pDeff+" HM="+pHM);
		// Example: Deff 30 and hm 22 give min(60, 102) / 2 = 30; Deff 50 and hm 10 give min(100,
		// 10) / 2 = 5. The position keeps the base value, and only the field shows it divided.
		mPosition.setBeff(Beff);
		mInputFieldBeff.setValue((double)Beff / mMassFaktor);
	}

	public void getFields()
	{
		if (mPosition != null)
		{
			// Option bit 0x1 takes Beff from the B field. With that bit clear and both 0x400000
			// and 0x800000 clear, Beff is copied from the D field; in every other case it comes
			// from the B field.
			if ((mPosition.getOptionSetup() & 1L) != 0L)
			{
				mPosition.setBeff((int)(mInputFieldBeff.getDoubleValue() * mMassFaktor));
			}
			// Standard = D-Wert
			else if (((mPosition.getOptionSetup() & 0x400000L) == 0L) &&
					 ((mPosition.getOptionSetup() & 0x800000L) == 0L))
			{
				mPosition.setBeff((int)(mInputFieldDeff.getDoubleValue() * mMassFaktor));
			}
			else
			{
				mPosition.setBeff((int)(mInputFieldBeff.getDoubleValue() * mMassFaktor));
			}
			
			// The int cast truncates: 25.57 with factor 10 gives 255.7, which is stored as 255.
			mPosition.setDeff((int)(mInputFieldDeff.getDoubleValue() * mMassFaktor));
			mPosition.setRB((int)(mInputFieldRB.getDoubleValue()	* mMassFaktor));
			mPosition.setRD((int)(mInputFieldRD.getDoubleValue()	* mMassFaktor));
			mPosition.setB1((int)(mInputFieldB1.getDoubleValue()	* mMassFaktor));
			mPosition.setB2((int)(mInputFieldB2.getDoubleValue()	* mMassFaktor));
			// B and D mirror the Beff and Deff that were just set.
			mPosition.setB(mPosition.getBeff());
			mPosition.setD(mPosition.getDeff());
			
			// Spans are written back only when mETA_useZEUS is set; otherwise the position's span
			// values stay unchanged.
			if (ETA.mETA_useZEUS)
			{
				mPosition.setMaxSpannweite((int)(mInputFieldLf.getDoubleValue()	* mMassFaktor));
				mPosition.setMaxSpannweiteX((int)(mInputFieldLfX.getDoubleValue()	* mMassFaktor));
				mPosition.setMaxSpannweiteY((int)(mInputFieldLfY.getDoubleValue()	* mMassFaktor));
			}
		}
	}

	/**
	 * Sich updatende Felder werden hier gesetzt
	 */
	public void setPosition(APosition pPosition)
	{
		mPosition = pPosition;
		// For WandEnde modules, setFields may store a computed Beff into the new position before
		// buildFrame relays out the rows.
		setFields();
		// neu bezeichnen, da sich Lage ändern kann
		buildFrame();
	}

	/**
	 * B und D Bezeichnungen abhängig von Schubplatte, Form und Lage
	 */
	private void textInitSpecial()
	{
		mLabelBeff.setText(ATextResource.getText(DIMENSION_B));
		// Checks run in order: shear plate first, then round form, then any Lage other than
		// LAGE_ESECK or LAGE_WAND. Only the remaining LAGE_ESECK or LAGE_WAND case also replaces
		// the B label.
		if (mPosition.isAncoplusSchub())
		{
			// Unterschiedliche bezeichung für den D-Wert (Platzbreite / Mauerdicke)
			mLabelDeff.setText(ATextResource.getText(DIMENSION_SHEAR_WALL_WIDTH));
		}
		else if (mPosition.getForm().equals("FORM_RUND"))
		{
			mLabelDeff.setText(ATextResource.getText(DIMENSION_DIAM));
		}
		else if (!mPosition.getLage().equals("LAGE_ESECK")
				&& !mPosition.getLage().equals("LAGE_WAND"))
		{
			mLabelDeff.setText(ATextResource.getText(DIMENSION_D));
		}
		else
		{
			// b = platztiefe, d = wanddicke / wandbreite
			mLabelBeff.setText(ATextResource.getText(DIMENSION_WALL_B));
			mLabelDeff.setText(ATextResource.getText(DIMENSION_WALL_D));
		}
	}
	
	public void textInit()
	{
		try
		{
			// The factor is read again because update reruns textInit after the text resource
			// changes.
			mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		}
		catch (NumberFormatException nex)
		{
			mMassFaktor = 1;
		}

		// Sonderfälle Label (Lage -> Ecke)
		textInitSpecial();
		mLabelRB.setText(ATextResource.getText(DIMENSION_RB));
		mLabelRD.setText(ATextResource.getText(DIMENSION_RD));
		mLabelB1.setText(ATextResource.getText(DIMENSION_B1));
		mLabelB2.setText(ATextResource.getText(DIMENSION_B2));

		// adjust unit (mm or cm)
		if (mMassFaktor > 1)
		{
			// The pattern follows the factor: above 1 it shows one decimal ("#0.0"), otherwise
			// whole numbers ("#0").
			mFormatPattern = "#0.0";
		}
		else
		{
			mFormatPattern = "#0";
		}
		
		// Formats are reset before setFields, so the refreshed values are shown in the new
		// pattern.
		mInputFieldBeff.resetLocale(mFormatPattern);
		mInputFieldDeff.resetLocale(mFormatPattern);
		mInputFieldRB.resetLocale(mFormatPattern);
		mInputFieldRD.resetLocale(mFormatPattern);
		mInputFieldB1.resetLocale(mFormatPattern);
		mInputFieldB2.resetLocale(mFormatPattern);

		setFields();

		// damit der text nicht verschwindet
		ALoadPanel loadPanel = AGlobals.getLoadPanel();
		// The Beff label takes the load panel's label width at height 21, then updateUI reloads
		// its UI delegate.
		int w = loadPanel.getLabelWidth();
		mLabelBeff.setPreferredSize(new Dimension(w, 21));
		mLabelBeff.updateUI();


		mInputFieldLfX.resetLocale(mFormatPattern);
		mInputFieldLfY.resetLocale(mFormatPattern);

		jLabelSpannweiteX.setText(ATextResource.getText("LABEL_LOAD_MAX_SPANNWEITE_X"));
		jLabelSpannweiteY.setText(ATextResource.getText("LABEL_LOAD_MAX_SPANNWEITE_Y"));
	}
	
	public void addActionListener(AActionListener pActionListener)
	{
	}

	// versuch via update neue strings in die textfelder zu bekommen
	@Override
	public void update(Observable pObservable, Object pArg)
	{
		// Runs on every notification from ATextResource and ignores its arguments, so labels,
		// factor, formats and values all reload.
		textInit();
	}

	public void addFocusListener(AFocusListener pFocusListener)
	{
		try
		{
			// All nine fields are registered in turn; an exception stops the remaining
			// registrations, prints the stack trace and shows the error log.
			pFocusListener.addComponent(mInputFieldBeff);
			pFocusListener.addComponent(mInputFieldDeff);
			pFocusListener.addComponent(mInputFieldRB);
			pFocusListener.addComponent(mInputFieldRD);
			pFocusListener.addComponent(mInputFieldB1);
			pFocusListener.addComponent(mInputFieldB2);
			pFocusListener.addComponent(mInputFieldLf);
			pFocusListener.addComponent(mInputFieldLfX);
			pFocusListener.addComponent(mInputFieldLfY);
		}
		catch(Exception ec)
		{
			ec.printStackTrace();
			ATrace.showErrorLog();
		}
		
	}
	
}
