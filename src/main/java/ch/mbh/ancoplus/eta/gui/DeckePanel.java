/*
 * A panel edits the slab dimensions DO and either HM or the separate HMx/HMy of a position. It
 * converts between the stored integers and the displayed values using a factor read from the text
 * resource key FAKTOR_MASS, which falls back to 1 when that text is not an integer. initPanel must
 * run first, because it creates the input fields that buildFrame, textInit and setFields use.
 * setFields fills the fields from the position and getFields writes them back. setPosition
 * switches the position, rebuilds the rows and defers the filling to the Swing event thread.
 */
package ch.mbh.ancoplus.eta.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.ADeckePanel;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Das Component zum Eingeben der Decke
 */
public class DeckePanel extends ADeckePanel
{
  private static final String LABEL_DIMENSION_DO_KEY = "LABEL_DIMENSION_DO";
  private static final String LABEL_DIMENSION_HM_KEY = "LABEL_DIMENSION_HM";
  private static final String LABEL_DIMENSION_HM_XY_KEY = "LABEL_DIMENSION_HM_XY";
  private static final String FACTOR_MEASURING_KEY		= "FAKTOR_MASS";

	/**
	 * The factor is re-read from the text resource before each conversion, so a change of the
	 * resource text takes effect on the next setFields or getFields.
	 */
	private int mMassFaktor = 1;
	private String mFormatPattern = "#0.0";

  private JLabel mLabelDO = new JLabel();
  private JLabel mLabelHM = new JLabel();
  private JLabel mLabelHMxy = new JLabel();
  private JLabel mLabelDelimHMx = new JLabel("/");

  private AInputField mInputFieldDO = null;
  private AInputField mInputFieldHM = null;
  private AInputField mInputFieldHMx = null;
  private AInputField mInputFieldHMy = null;

  public DeckePanel()
  {
  	super();
  }

  public void initPanel(APosition pPosition) throws Exception
  {
    mPosition = pPosition;
		// The order here is needed: the base panel is set up, the fields are created, then
		// textInit (which also fills the values), and finally the rows are added.
		initPanel();
    initComponents();
    textInit();
    buildFrame();
  }

  /**
   * Komponenten der Decke initialisieren
   * @throws Exception
   */
  private void initComponents() throws Exception
  {
		try
		{
		  // For example, a resource text of 10 gives a factor of 10; text that does not parse,
		  // such as an empty string, leaves the factor at 1.
		  mMassFaktor = Integer.parseInt(ATextResource.getText(FACTOR_MEASURING_KEY));
		}
		catch(NumberFormatException nex)
		{
		  mMassFaktor = 1;
		}

    String helpDocument = "Help_" + mPosition.getModul() + ".html";

    mInputFieldDO = new AInputField(mPosition.getDO() / mMassFaktor, 7, "#0.0");
    mInputFieldHM = new AInputField(mPosition.getHM() / mMassFaktor, 7, "#0.0");
    mInputFieldHMx = new AInputField(((double)mPosition.getHMx()) / mMassFaktor, 3, "#0.0");
    mInputFieldHMy = new AInputField(((double)mPosition.getHMy()) / mMassFaktor, 3, "#0.0");

		// Each field gets its own id, 50 to 53, in the order DO, HM, HMx, HMy.
		mInputFieldDO.setFieldID(50);
		mInputFieldHM.setFieldID(51);
		mInputFieldHMx.setFieldID(52);
		mInputFieldHMy.setFieldID(53);
  }

  /**
   * Erzeugen und hinzufuegen der Komponenten
   */
  public void buildFrame()
  {
  	// Rows are rebuilt from scratch, so calling this again after the position changes does not
  	// duplicate rows.
  	clearPanel();
		addRow(mLabelDO,mInputFieldDO);

		if (mPosition.isVisibleFieldHM())
		{
			// The HM row is left out only when isAncoplusSchub is true and the UG type is 4; in
			// that case only the DO row is shown.
			if (!(mPosition.isAncoplusSchub() && mPosition.getUGType() == 4))
			{
    	  addRow(mLabelHM, mInputFieldHM);	
    	}
		}
		else
		{
			// When HM is not visible, the combined HMx / HMy row appears only if its own flag is
			// set; otherwise DO is the only row.
			if (mPosition.isVisibleFieldHMxy())
			{
  			addRow(mLabelHMxy,mInputFieldHMx,mLabelDelimHMx,mInputFieldHMy);	
  		}
		}
  }

  /**
   * Text fuer die Komponenten, sprachabhaengig, aus ATextResource holen
   */
  public void textInit()
  {
    mLabelDO.setText(ATextResource.getText(LABEL_DIMENSION_DO_KEY));
    mLabelHM.setText(ATextResource.getText(LABEL_DIMENSION_HM_KEY));
    mLabelHMxy.setText(ATextResource.getText(LABEL_DIMENSION_HM_XY_KEY));

	  try
	  {
		  mMassFaktor = Integer.parseInt(ATextResource.getText(FACTOR_MEASURING_KEY));
		}
	  catch(NumberFormatException nex)
	  {
		  mMassFaktor = 1;
		}

		// A factor above 1 means the stored values are divided, so one decimal place is shown;
		// with factor 1 whole numbers are shown.
		if (mMassFaktor > 1)
		  mFormatPattern = "#0.0";
		else
			mFormatPattern = "#0";
		mInputFieldDO.resetLocale(mFormatPattern);
		mInputFieldHM.resetLocale(mFormatPattern);
		mInputFieldHMx.resetLocale(mFormatPattern);
		mInputFieldHMy.resetLocale(mFormatPattern);

    // Values are refilled here so they are reformatted with the new pattern.
    setFields();
  }

  /**
   * Setzen der Values in den Componenten
   */
  public void setFields()
  {
    if(mPosition != null)
    {
	    try
		  {
			  mMassFaktor = Integer.parseInt(ATextResource.getText(FACTOR_MEASURING_KEY));
			}
		  catch(NumberFormatException nex)
		  {
			  mMassFaktor = 1;
			}

			// The cast to double keeps the fraction; for example, a stored DO of 255 with factor
			// 10 shows 25.5.
			mInputFieldDO.setValue(((double)mPosition.getDO()) / mMassFaktor);

		  if (mPosition.isVisibleFieldHM())
		  {
		    mInputFieldHM.setValue(((double)mPosition.getHM()) / mMassFaktor);
		  }
		  else
		  {
		    double hmx = mPosition.getHMx();
		    double hmy = mPosition.getHMy();

		    // InitWert eingeben
		    if (hmx == 0 || hmy == 0)
		    {
			    hmx = hmy = mPosition.getHM();
			  }

		    hmx /= mMassFaktor;
		    hmy /= mMassFaktor;
		    // The averaged HM is truncated to a whole number; for example, hmx=2.5 and hmy=3.0
		    // give (5.5/2)=2.75, so hm is 2.
		    double hm = (int)((hmx + hmy) / 2);

		    mInputFieldHMx.setValue(hmx);
		    mInputFieldHMy.setValue(hmy);
		    mInputFieldHM.setValue(hm);
		  }

     updateEditability();
    }
  }

  /**
   * Setzen der Values zum speichern
   */
  public void getFields()
  {
    if(mPosition != null)
    {
	    try
		  {
			  mMassFaktor = Integer.parseInt(ATextResource.getText(FACTOR_MEASURING_KEY));
			}
		  catch(NumberFormatException nex)
		  {
			  mMassFaktor = 1;
			}

      // The multiply-then-cast truncates toward zero: with factor 10, 25.57 becomes 255.7 and is
      // stored as 255.
      mPosition.setDO((int)(mInputFieldDO.getDoubleValue() * mMassFaktor));

			if(mPosition.isVisibleFieldHM())
			{
      	// In the single-HM case, HMx and HMy are overwritten with HM so the pair stays consistent
      	// if the layout later switches to the x/y row.
      	int hm = (int)(mInputFieldHM.getDoubleValue() * mMassFaktor);
      	mPosition.setHM(hm);
      	mPosition.setHMx(hm);
      	mPosition.setHMy(hm);
    	}
    	else
    	{
    		double hmx = mInputFieldHMx.getDoubleValue() * mMassFaktor;
    		double hmy = mInputFieldHMy.getDoubleValue() * mMassFaktor;
    		// For example, with factor 10 and fields 25.0 and 30.0, HMx=250 and HMy=300 are
    		// stored, and HM is stored as 275.
    		double hm = (hmx + hmy) / 2;

    		mPosition.setHMx((int)hmx);
    		mPosition.setHMy((int)hmy);
      	mPosition.setHM((int)hm);
    	}
    }
  }

  /**
   * Setzt eine neue Position und aktualisiert das Frame
   *
   * @param pPosition
   */
  public void setPosition(APosition pPosition)
  {
    mPosition = pPosition;

    // Rows depend on the new position's flags, so they are rebuilt right away; setFields runs
    // later on the event thread.
    buildFrame();

    // Werte spaeter im Event-Dispatch-Thread setzen
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        setFields();
      }
    });
  }

  /**
   * Aendert die editierbarkeit der Component Anzeige
   */
  private void updateEditability()
  {
  	// All four fields are editable and enabled only when both position checks are true; if either
  	// is false, all four are locked, hidden ones included.
  	boolean editable =  mPosition.isEditableInputFieldOnMauerVersetzt() &&
  						mPosition.isEditableInputFieldOnMauerZweiseitig();
  	mInputFieldDO.setEditable(editable);
  	mInputFieldHM.setEditable(editable);
  	mInputFieldHMx.setEditable(editable);
  	mInputFieldHMy.setEditable(editable);

  	mInputFieldDO.setEnabled(editable);
  	mInputFieldHM.setEnabled(editable);
  	mInputFieldHMx.setEnabled(editable);
  	mInputFieldHMy.setEnabled(editable);
  }

  /**
   * Empfangen der Noticifications von der GUI-Komponente (!! muss nicht implementiert werden)
   * Actions sind an eine Komponente, z.B. Button, gebunden
   *
   * @param pActionListener
   */
  public void addActionListener(AActionListener pActionListener)
  {
  }

	/**
	 * Schnittstelle für Global Focus Traversal
	 *
	 * @param pFocusListener		Focus Listener-Object
	 */
	public void addFocusListener(AFocusListener pFocusListener)
	{
	  try
	  {
	    // All four fields are registered, even the ones buildFrame did not add, so focus traversal
	    // knows every field whichever layout is active.
	    pFocusListener.addComponent(mInputFieldDO);
	    pFocusListener.addComponent(mInputFieldHM);
	    pFocusListener.addComponent(mInputFieldHMx);
	    pFocusListener.addComponent(mInputFieldHMy);
    }
	  catch(Exception ex)
	  {
	    ex.printStackTrace();
	    ATrace.showErrorLog();
    }
	}

}
