package ch.mbh.ancoplus.sia262_2013.gui;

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
 *****************************************************************
 * Input panel for (wall) thickness and centric reinforcement.
 * <p>
 * Sets fields during panel building on left side of JFrame.
 *****************************************************************
 */
public class DeckePanel
  extends ADeckePanel
{
  /**
  * Prefix of help file for this program.
  */
  private static final String HELP_PREFIX = "Help_";

  /**
  * Multiplication factor for storing values in millimeters.
  */
  private int mMassFaktor = 1;

  /**
  * Format pattern for display.
  */
  private String mFormatPattern = "#0.0";

  /**
  * DO thickness (wall, slab).
  */
  private JLabel mLabelDO = new JLabel();

  /**
  * HM main rebar density (total section, all rebars in 1 layer).
  */
  private JLabel mLabelHM = new JLabel();

  /**
  * HM main rebar density (total section, in 2 layers).
  */
  private JLabel mLabelHMxy = new JLabel();

  /**
  * Separator between x- and y-layer.
  */
  private JLabel mLabelDelimHMx = new JLabel ("/");

// Entry fields

  /**
  * DO thickness (wall, slab).
  */
  private AInputField mInputFieldDO = null;

  /**
  * HM main rebar density (total section, all rebars in 1 layer).
  */
  private AInputField mInputFieldHM = null;

  /**
  * HM main rebar density (total section, in x-layer).
  */
  private AInputField mInputFieldHMx = null;

  /**
  * HM main rebar density (total section, in y-layer).
  */
  private AInputField mInputFieldHMy = null;

  /**
  ***************************************************************
    * Initialisation of panel GUI.
    ***************************************************************
    */
  public void initPanel (APosition pPosition)
    throws Exception
  {
    // mPosition must be set first, because both initPanel() and initComponents() read it.
    mPosition = pPosition;

    // initialisation of panel GUI
    initPanel();

    // initialization of position data for GUI
    initComponents();

    // build GUI
    buildFrame();
  }

  /**
  ***************************************************************
    * Creates all graphic components.
    *
    * @exception Exception from particular constructor
    ***************************************************************
    */
  private void initComponents()
    throws Exception
  {
    try
    {
      // A FAKTOR_MASS text that is not an integer falls back to 1. Values are stored as int scaled
      // by this factor. With factor 10, a stored DO of 250 shows as 25.0.
      mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
    }
    catch (NumberFormatException nex)
    {
      mMassFaktor = 1;
    }

    // for AncoSAN give keys to trigger help on demand
    if (mPosition.isAncoSAN())
    {
      String helpDocument = HELP_PREFIX + mPosition.getModul() + ".pdf";
      // For AncoSAN the DO field gets the module help document and the "heff" topic.
      mInputFieldDO = new AInputField (
        (double)mPosition.getDO() / mMassFaktor,
        7,
        "#0.0",
        helpDocument,
        "heff");
    }
    else
    {
      mInputFieldDO = new AInputField (
        (double)mPosition.getDO() / mMassFaktor,
        7,
        "#0.0");
    }
    mInputFieldHM = new AInputField (
      (double)mPosition.getHM() / mMassFaktor,
      7,
      "#0.0");
    mInputFieldHMx = new AInputField (
      (double)mPosition.getHMx() / mMassFaktor,
      3,
      "#0.0");
    mInputFieldHMy = new AInputField (
      (double)mPosition.getHMy() / mMassFaktor,
      3,
      "#0.0");

    mInputFieldDO.setFieldID(50);
    mInputFieldHM.setFieldID(51);
    mInputFieldHMx.setFieldID(52);
    mInputFieldHMy.setFieldID(53);
  }


  /**
  ***************************************************************
    * Creates the entire layout by attaching all components to the panel.
    ***************************************************************
    */
  public void buildFrame()
  {
    // The panel is cleared first so that repeated calls, as from setPosition, do not add rows
    // twice.
    clearPanel();

    // first label:
    addRow (mLabelDO, mInputFieldDO);
    // HM and HMx/HMy rows are mutually exclusive. HM is also left out for Ancoplus Schub with
    // underground type 4 or 5.
    if (mPosition.isVisibleFieldHM())
    {
      // no display of HM for Ancoplus Schub with underground types 4 and 5
      if (! mPosition.isAncoplusSchub() ||
        ((mPosition.getUGType() != 4) && (mPosition.getUGType() != 5)))
      {
        addRow (mLabelHM, mInputFieldHM);
      }
    }
    else if (mPosition.isVisibleFieldHMxy())
    {
      addRow (mLabelHMxy, mInputFieldHMx, mLabelDelimHMx, mInputFieldHMy);
    }

    // set text and contents
    textInit();
  }

  /**
  ***************************************************************
    * Adopts displayed values from local position data.
    ***************************************************************
    */
    public void setFields()
    {
      if (mPosition != null)
      {
        try
        {
          mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
        }
        catch (NumberFormatException nex)
        {
          mMassFaktor = 1;
        }

        // set values from position data
        mInputFieldDO.setValue((double)mPosition.getDO() / mMassFaktor);

        if (mPosition.isVisibleFieldHM())
        {
          mInputFieldHM.setValue((double)mPosition.getHM() / mMassFaktor);
        }
        else
        {
          double hmx = (double)mPosition.getHMx() / mMassFaktor;
          double hmy = (double)mPosition.getHMy() / mMassFaktor;
          // if a layer value is zero, use the total density for both layers
          if ((hmx == 0.0) || (hmy == 0.0))
          {
            // If either layer is zero, both layers take the total density HM.
            hmx = (double)mPosition.getHM() / mMassFaktor;
            hmy = (double)mPosition.getHM() / mMassFaktor;
          }
          // create mean values of total density
          double hm = (double)(int)((hmx + hmy) / 2.0);
          mInputFieldHMx.setValue(hmx);
          mInputFieldHMy.setValue(hmy);
          mInputFieldHM.setValue(hm);
        }

        updateEditability();
      }
    }

  /**
  ***************************************************************
    * Retrieves the displayed values of position in local position data.
    ***************************************************************
    */
  public void getFields()
  {
    if (mPosition != null)
    {
      try
      {
        mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
      }
      catch (NumberFormatException nex)
      {
        mMassFaktor = 1;
      }

      // Truncation toward zero: 25.07 with factor 10 gives 250.7, which is stored as 250.
      mPosition.setDO((int)(mInputFieldDO.getDoubleValue() * mMassFaktor));

      if (mPosition.isVisibleFieldHM())
      {
        // A single total density is written to both layers as well, keeping HMx = HMy = HM.
        int hm = (int)(mInputFieldHM.getDoubleValue() * mMassFaktor);
        mPosition.setHM(hm);
        mPosition.setHMx(hm);
        mPosition.setHMy(hm);
      }
      else
      {
        // values always replace whole section
        // therefore, take mean value of input fields
        double hmx = mInputFieldHMx.getDoubleValue() * mMassFaktor;
        double hmy = mInputFieldHMy.getDoubleValue() * mMassFaktor;
        // The mean is taken after scaling and then truncated. For 250 and 301 it gives 275.5,
        // which is stored as 275.
        double hm = (hmx + hmy) / 2.0;

        mPosition.setHMx((int)hmx);
        mPosition.setHMy((int)hmy);
        mPosition.setHM((int)hm);
      }
    }
    else
    {
      Exception ex = new Exception("position object is null");
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
  ***************************************************************
    * Set new position data object.
    *
    * @param pPosition new position data
    ***************************************************************
    */
  public void setPosition(APosition pPosition)
  {
    // set new position data
    mPosition = pPosition;

    // update field labels dependent on selected position data
    buildFrame();

    // setFields runs after pending events, so the fields are refilled once the rebuilt layout is
    // in place. buildFrame has already filled them once through textInit.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        setFields();
      }
    });
  }

  /**
  ***************************************************************
    * Sets field values editable corresponding to given circumstances.
    * <p>Actual value of editability is present in position output data object.
    ***************************************************************
    */
  private void updateEditability()
  {
    // fields are editable only if allowed for offset and two-sided walls
    boolean editable =
      mPosition.isEditableInputFieldOnMauerVersetzt() &&
      mPosition.isEditableInputFieldOnMauerZweiseitig();

    // Editable and enabled always change together, so a locked field also looks disabled.
    mInputFieldDO.setEditable(editable);
    mInputFieldHM.setEditable(editable);
    mInputFieldHMx.setEditable(editable);
    mInputFieldHMy.setEditable(editable);

    mInputFieldDO.setEnabled(editable);
    mInputFieldHM.setEnabled(editable);
    mInputFieldHMx.setEnabled(editable);
    mInputFieldHMy.setEnabled(editable);
  }

  //****************************************************************************
  // Events
  //****************************************************************************

  /**
  ***************************************************************
    * Initialization of the strings fo the components in set language.
    ***************************************************************
    */
  public void textInit()
  {
    if (mPosition.isAncoSAN())
    {
      mLabelDO.setText (ATextResource.getText ("LABEL_DIMENSION_DOEFF"));
    }
    else
    {
      if (mPosition.isAncoplusSchub() &&
        (mPosition.getLage().equals("LAGE_UNTERZUG_EINSEITIG")
        || mPosition.getLage().equals("LAGE_UNTERZUG_ZWEISEITIG")))
      {
        // for Ancoplus Shub and Unterzug names vary: DO is Steg height h
        mLabelDO.setText (ATextResource.getText ("LABEL_SCHUB_DIM_UNTERZUG_HOEHE_H"));
      }
      else
      {
        mLabelDO.setText (ATextResource.getText ("LABEL_DIMENSION_DO"));
      }
    }
    mLabelHM.setText (ATextResource.getText ("LABEL_DIMENSION_HM"));
    mLabelHMxy.setText (ATextResource.getText ("LABEL_DIMENSION_HM_XY"));

    // get the multiplication factor for input values
    try
    {
      mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
    }
    catch (NumberFormatException nex)
    {
      mMassFaktor = 1;
    }

    // adopt locale pattern of input fields to the changed multiplication factor
    if (mMassFaktor > 1)
    {
      mFormatPattern = "#0.0";
    }
    else
    {
      mFormatPattern = "#0";
    }
    // The pattern is reset before the setFields call below, so the values are redisplayed in the
    // new format.
    mInputFieldDO.resetLocale(mFormatPattern);
    mInputFieldHM.resetLocale(mFormatPattern);
    mInputFieldHMx.resetLocale(mFormatPattern);
    mInputFieldHMy.resetLocale(mFormatPattern);

    // displayed values are dependent on changed multiplication factor
    setFields();
  }

  /**
  ***************************************************************
    * No actions are present.
    *
    * @param pActionListener action listener
    ***************************************************************
    */
  public void addActionListener(AActionListener pActionListener)
  {
  }

  /**
  ***************************************************************
    * Adds input fields to focus listener for this panel.
    *
    * @param pFocusListener focus listener
    ***************************************************************
    */
  public void addFocusListener(AFocusListener pFocusListener)
  {
    // All four fields are registered even when hidden. A failure is only logged.
    try
    {
      pFocusListener.addComponent(mInputFieldDO);
      pFocusListener.addComponent(mInputFieldHM);
      pFocusListener.addComponent(mInputFieldHMx);
      pFocusListener.addComponent(mInputFieldHMy);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
}
