/*
 * Abstract base for load-input panels that edit an APosition: concrete and steel quality combo
 * boxes, the QR and Vdex fields, and the choice of eccentric load. initPanel fills in a default
 * concrete quality if needed, snapshots the position values that affect the layout, then calls the
 * build hooks, textInit and buildFrame. setPosition compares that snapshot with the new position
 * to decide whether to rebuild the frame before refreshing the fields. Choosing an eccentric load
 * is a two-step process: actionPerformed records the combo box selection, and when the popup
 * closes the matching dialog opens and the position is marked changed. The quality tables are
 * loaded from the database and merged with entries from the properties, with listeners detached
 * while the combo boxes are refilled.
 */
package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.ancoplus.sia262_2013.calculation.SIA262_2013;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADatabase.ASteel;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.ALoadPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public abstract class LoadPanel extends ALoadPanel implements ADefines, PopupMenuListener, ActionListener, FocusListener, ItemListener
{


  /**
   * Text-resource key whose text is the concrete quality assigned when a position has none.
   */
  protected	static final String			DEFAULT_BETONQUALITAET_KEY				   = "sia262_2013.default.betonqualitaet";
  /**
   * Text-resource key shown by RightRenderer in place of the value "0".
   */
  private   static final String   ANCHOR_DIAMETER_AUTO_KEY            = "ANCHOR_DIAMETER_AUTOMATICALLY";


  protected static final Insets       ZERO_MARGINS                         = new Insets(0, 0, 0, 0);

  protected static final int					BUTTON_WIDTH							         = 20;
  protected static final int					BUTTON_HEIGHT							       = 20;


  protected AInputField       mInputFieldQR                            = null;
  protected AInputField       mInputFieldVdex                          = null;
  protected JComboBox<?>      mComboBoxBQ                              = new JComboBox();
  protected JComboBox<?>      mComboBoxSQ                              = new JComboBox();
  protected AButton        mButtonDeleteBQ                           = null;
  protected AButton        mButtonCreateBQ                           = null;
  protected AButton        mButtonCreateSQ                           = null;

  /**
   * Set by actionPerformed, used and cleared by popupMenuWillBecomeInvisible, and reset whenever
   * the popup opens.
   */
  protected String            mSelectedEccentricLoad                   = null;


  // old Values
  private String              mOldModul                                = null;
  /**
   * Together with mOldModul, these hold the snapshot taken by saveValues that frameNeedsRebuild
   * compares against.
   */
  private String              mOldTerminologie                         = null;
  private String              mOldDecke                                = null;
  private String              mOldLage                                 = null;
  private String              mOldStuetze                              = null;
  private int                 mOldUgType;
  private String              mOldEccLoadID                            = null;
  private int                 mOldApproachLevel                        = 0;

  /**
   * True when the position being edited is itself an AProperties object. Only in that case, and
   * when isAncoSAN() holds, is this panel added as item listener on the quality combo boxes.
   */
  protected boolean						mIsProperties												 = false;

  protected RightRenderer mRightRenderer = new RightRenderer();

  public LoadPanel()
  {
    super();

  }

  public abstract void updateMdVisibility();


  /**
   * Called by initPanel(APosition) after the no-argument initPanel() and before setSpecialFieldsUG
   * and textInit.
   */
  protected abstract void initComponents() throws Exception;

  /**
   * Initializes the current Position and the GUI layout.
   * If there is no BetonQuality defined, the default BetonQuality is set.
   *
   * @throws Exception
   */
  public void initPanel(APosition pPosition) throws Exception
  {

    // The cast to Object lets this instanceof test compile however APosition and AProperties are
    // related.
    mIsProperties  = (Object)pPosition instanceof AProperties;
    mPosition = pPosition;
    String		lBetonQuality = mPosition.getBetonQualitaet();
    // Only null triggers the default; an empty string is kept as it is.
    if(lBetonQuality == null)
    {
      mPosition.setBetonQualitaet(ATextResource.getText(DEFAULT_BETONQUALITAET_KEY));
    }

    // Must run before any frameNeedsRebuild call, because that method dereferences the saved
    // strings.
    saveValues();		// saves current values to mOldModul etc.

    initPanel();
    initComponents();
    setSpecialFieldsUG();


    textInit();

    buildFrame();
  }


  //*-------------------------------------------------------------------------
  //| MouseListener
  //*-------------------------------------------------------------------------
  public void mouseClicked(MouseEvent pEvent)
  {
    // Only clicks on an AInputField open the list; other sources are ignored.
    Object lObject = pEvent.getSource();
    if (lObject instanceof AInputField) {
      openDiameterDistanceList((AInputField)lObject);
    }
  }
  public void mouseEntered(MouseEvent e){}
  public void mouseExited(MouseEvent e){}
  public void mousePressed(MouseEvent e){}
  public void mouseReleased(MouseEvent e){}

  //*-------------------------------------------------------------------------
  //| KeyListener
  //*-------------------------------------------------------------------------
  public void keyPressed(KeyEvent pKeyEvent) {
    // open list on key down
    if (pKeyEvent.getKeyCode() == 40) {
      Object lObject = pKeyEvent.getSource();
      if (lObject instanceof AInputField) {
        openDiameterDistanceList((AInputField)lObject);
      }
    }
  }
  public void keyReleased(KeyEvent e) {}
  public void keyTyped(KeyEvent e) {}

  public void itemStateChanged(ItemEvent pEvent)
  {
    // Deselection events are ignored, so the button state always follows the newly selected item.
    if(pEvent.getStateChange() == ItemEvent.SELECTED)
    {
    AProperties     lProp   = (AProperties)ALibGlobals.getProperties();
    String 		    lName   = (String)pEvent.getItem();

      // Delete is enabled only for names that the properties list as concrete qualities.
      if(lProp.containsConcreteQuality(lName))
        mButtonDeleteBQ.setEnabled(true);
      else
        mButtonDeleteBQ.setEnabled(false);

    }
  }


  //*-------------------------------------------------------------------------
  //| Eccentric Load
  //*-------------------------------------------------------------------------
  /** opens the appropriate Dialog depending on the current eccentric load.
   * Allowed values:
   * EL_VD -- Lastausmiitte VD
   * EL_SPREAD -- Lastausbreitung
   * EL_CLAMP -- Klemme
   * all other values do nothing
   * @param pEccentricLoadID current eccentric load
   */
  protected void actionShowEccentricLoadDialog(String pEccentricLoadID)
  {
    // The ID is stored on the position even when it is null or matches none of the three dialogs.
    mPosition.setEccentricLoadID(pEccentricLoadID);

    if (pEccentricLoadID != null)
    {
      if (pEccentricLoadID.equals("EL_VD"))
      {
        ch.mbh.ancoplus.sia262_2013.gui.AExcentricLoadCoefficientDialog.openDialog(mMainFrameGUI, mPosition);
      }
      else if (pEccentricLoadID.equals("EL_SPREAD"))
      {
        ch.mbh.ancoplus.sia262_2013.gui.AExcentricLoadSpreadDialog.openDialog(mMainFrameGUI, mPosition);
      }
      else if (pEccentricLoadID.equals("EL_CLAMP"))
      {
        ch.mbh.ancoplus.sia262_2013.gui.AExcentricLoadClampDialog.openDialog(mMainFrameGUI, mPosition);
      }
    }
  }

  //*-------------------------------------------------------------------------
  //| PopupMenuListener
  //*-------------------------------------------------------------------------
  public void popupMenuCanceled(PopupMenuEvent pEvent) {}

  public void popupMenuWillBecomeInvisible(PopupMenuEvent pEvent)
  {
    // A selection made while the popup was open is applied only as the popup closes. The dialog
    // opens, recalculation is requested, the position is flagged changed and Vdex is refreshed,
    // which needs a main frame.
    if (mSelectedEccentricLoad != null) {
      if (mMainFrameGUI != null)
      {
        actionShowEccentricLoadDialog(mSelectedEccentricLoad);
        mMainFrameGUI.updateCalculation(true);
        mMainFrameGUI.setChangedGlobal(true);
        mPosition.setChanged(true);
        setFieldVdex();
      }
      // The action listener is flagged changed even without a main frame.
      mActionListener.setChanged(true);
    }
    // Cleared so that closing the popup later without a new selection does nothing.
    mSelectedEccentricLoad = null;
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent pEvent)
  {
    mSelectedEccentricLoad = null;
  }

  //*-------------------------------------------------------------------------
  //| FocusListener
  //*-------------------------------------------------------------------------
  public void focusLost(FocusEvent pEvent)
  {
    // Assumes every registered focus source is an AInputField; only losing focus on QR recomputes
    // Vdex.
    AInputField     lInputFieldSource     = (AInputField)pEvent.getSource();

    if(lInputFieldSource == mInputFieldQR)
    {
      SIA262_2013.calculateVdex();
      setFieldVdex();
    }
  }

  //*-------------------------------------------------------------------------
  //| ActionListener
  //*-------------------------------------------------------------------------
  /**
   * remembers the eccentric load selected in the source ComboBox
   */
  @Override
  public void actionPerformed(ActionEvent pEvent)
  {
    // Only remembers the choice; the dialog opens later, in popupMenuWillBecomeInvisible.
    JComboBox   lComboBoxSource = (JComboBox)pEvent.getSource();
    mSelectedEccentricLoad = (String)lComboBoxSource.getSelectedItem();
  }


  public void selectBQ(String pBQ)
  {
    // The action listener is detached during this programmatic selection so it is not reported as
    // a user change, then attached again.
    mComboBoxBQ.removeActionListener(mActionListener);
    mComboBoxBQ.setSelectedItem(pBQ);
    mComboBoxBQ.addActionListener(mActionListener);
  }

  public void selectSQ(String pSQ)
  {
    mComboBoxSQ.removeActionListener(mActionListener);
    mComboBoxSQ.setSelectedItem(pSQ);
    mComboBoxSQ.addActionListener(mActionListener);

  }



  /**
   * Expanding copies the position into the fields, and collapsing copies the fields back into the
   * position; the frame is rebuilt in both cases.
   */
  public void setExpanded(boolean pIsExpanded)
  {
    if (pIsExpanded == true) {
      setFields();
    }
    else {
      getFields();
    }
    buildFrame();
  }


  public void setPosition(APosition pPosition)
  {
    // A null argument keeps the current position.
    if (pPosition != null)
    {
      mPosition = pPosition;

    }
    // setPosition does not refresh the snapshot itself, so the comparison is against whatever
    // saveValues last stored.
    if (this.frameNeedsRebuild() == true)
    {
      this.buildFrame();
    }
    this.setFields();
    this.textInitReinforcement();
  }

  protected boolean frameNeedsRebuild()
  {
    // Any difference in these seven values triggers a rebuild. The saved strings other than the
    // eccentric load ID are the receivers of equals, so they must be non-null.
    if (
        mOldModul.equals(mPosition.getModul()) &&
        mOldTerminologie.equals(mPosition.getTerminologie()) &&
        mOldDecke.equals(mPosition.getDecke()) &&
        mOldLage.equals(mPosition.getLage()) &&
        (mOldEccLoadID == null ? mPosition.getEccentricLoadID() == null : mOldEccLoadID.equals(mPosition.getEccentricLoadID())) &&
        mOldApproachLevel == mPosition.getApproachLevel() &&
        mOldUgType == mPosition.getUGType())
    {
      // Example: a saved eccentric load ID of null and a current ID of null count as equal. A
      // saved null against a current "EL_VD" forces a rebuild.
      return false;
    }
    else
    {
      return true;
    }
  }

  public void setDatabase(ADatabase pDatabase)
  {
    mDatabase = pDatabase;
    loadBetonTable();

    AProperties   lProp   = (AProperties)ALibGlobals.getProperties();
    loadStahlTable();
  }

  public void addActionListener(AActionListener pActionListener)
  {
    // This only adds listeners: one registered earlier stays on both combo boxes, while
    // mActionListener points to the newest.
    mActionListener = pActionListener;
    mComboBoxBQ.addActionListener(pActionListener);
    mComboBoxSQ.addActionListener(pActionListener);
  }

  public AActionListener getActionListener()
  {
    return mActionListener;
  }

  /**
   * The snapshot must hold non-null module, terminology, deck and position strings, because
   * frameNeedsRebuild calls equals on them.
   */
  protected void saveValues()
  {
    mOldModul = mPosition.getModul();
    mOldTerminologie = mPosition.getTerminologie();
    mOldDecke = mPosition.getDecke();
    mOldLage = mPosition.getLage();
    mOldUgType = mPosition.getUGType();

    mOldEccLoadID = mPosition.getEccentricLoadID();
    mOldApproachLevel = mPosition.getApproachLevel();
  }

  public void loadBetonTable()
  {
    loadBetonTable(mComboBoxBQ, mActionListener);
  }
  public void loadStahlTable()
  {
    loadStahlTable(mComboBoxSQ, mActionListener);
  }

  public void loadBetonTable(JComboBox pComboBoxBQ, AActionListener pActionListener)
  {
  ArrayList<ABeton>   lBetonTable     = new ArrayList(8);
  HashMap<String, ABeton>  lTheBetonDB  = null;

    AProperties     lProp             = (AProperties)ALibGlobals.getProperties();;
    ABeton          lBetonConst       = null;


    // Without a database or concrete table, the combo box gets a single "no data" entry.
    if (mDatabase != null && (lTheBetonDB = mDatabase.getBetonTable()) != null)
    {
      for (Iterator iter = lTheBetonDB.entrySet().iterator(); iter.hasNext();)
      {
        Map.Entry entry = (Map.Entry) iter.next();
        lBetonConst	= (ABeton) entry.getValue();

        // Only entries whose key is a valid text-resource key are listed.
        if(ATextResource.isKeyValid(lBetonConst.getKey()))
          lBetonTable.add(lBetonConst);
      }

      if(lProp.isAncoSAN())
      {
        ArrayList<ABeton> lBetonList = lProp.getConcreteQualityList();

        if(lBetonList != null && lBetonList.isEmpty() == false)
        {
          for(ABeton lBeton : lBetonList)
          {
            // Duplicates are detected with contains, that is, with ABeton.equals.
            if(lBetonTable.contains(lBeton) == false)
            {
              System.out.println("ancoPLUS_SIA262_2013..LoadPanel.loadBetonTable() add beton to the table: " + lBeton.getKey());
              lBetonTable.add(lBeton);
              // The added quality is also written into the database's own concrete map, so later
              // lookups by key find it.
              lTheBetonDB.put(lBeton.getKey(), lBeton);
            }
          }
        }
      }
    }
    else
    {
       ABeton  lBeton = new ABeton();
       lBeton.setKey("no data");
       lBetonTable.add(lBeton);
    }

    if (pComboBoxBQ != null)
    {
      //*---------------------------------------------------
      //| remove the listeners
      //*---------------------------------------------------
			if(pActionListener != null)
				pComboBoxBQ.removeActionListener(pActionListener);

      if(mIsProperties && lProp.isAncoSAN())
        pComboBoxBQ.removeItemListener(this);


      //*---------------------------------------------------
      //| modify the ComboBox
      //*---------------------------------------------------
      pComboBoxBQ.removeAllItems();

      // Sorted by ABeton's natural order; the combo box then holds only the key strings, not the
      // ABeton objects.
      Collections.sort(lBetonTable);

      for (ABeton value : lBetonTable)
      {
        pComboBoxBQ.addItem(value.getKey());
      }

      //*---------------------------------------------------
      //| add the listeners
      //*---------------------------------------------------
			if(pActionListener != null)
				pComboBoxBQ.addActionListener(pActionListener);
      if(mIsProperties && lProp.isAncoSAN())
        pComboBoxBQ.addItemListener(this);
    }
  }

  public void loadStahlTable(JComboBox pComboBoxSQ, AActionListener pActionListener)
  {
  ArrayList<ASteel>    lSteelTable     = new ArrayList();
  HashMap<String, ASteel>  lSteelDB  = null;

    AProperties  lProp        = (AProperties)ALibGlobals.getProperties();
    ASteel       lSteelConst  = null;


    // Unlike the concrete table, an empty steel map also leads to the fallback, and the steel
    // entries from the properties are merged whether or not isAncoSAN() holds.
    if (mDatabase != null && (lSteelDB = mDatabase.getSteelTable()) != null && lSteelDB.size() > 0)
    {
      for (Iterator iter = lSteelDB.entrySet().iterator(); iter.hasNext(); )
      {
        Map.Entry entry = (Map.Entry) iter.next();
        lSteelConst     = (ASteel) entry.getValue();

        if(ATextResource.isKeyValid(lSteelConst.getKey()))
          lSteelTable.add(lSteelConst);

      }

      ArrayList<ASteel> lSteelList = lProp.getSteelQualityList();

      if(lSteelList != null && lSteelList.isEmpty() == false)
      {
        for(ASteel lSteel : lSteelList)
        {
          if(lSteelTable.contains(lSteel) == false)
          {
            lSteelTable.add(lSteel);
            lSteelDB.put(lSteel.getKey(), lSteel);
          }
        }
      }

      try
      {
        // A NullPointerException during comparison is printed, and the items are then added in
        // whatever order the list was left in.
        Collections.sort(lSteelTable);
      }
      catch(NullPointerException ex)
      {
        ex.printStackTrace();
      }

    }
    else
    {
      // The fallback is a single steel entry with fixed strengths, used when no steel data is
      // available.
      ASteel lDefaultSteel = new ASteel("STAHL_B500B");

      lDefaultSteel.setFSD(435);
      lDefaultSteel.setFSK(500);

      lSteelTable.add(lDefaultSteel);
    }

    if (pComboBoxSQ != null)
    {
			if(pActionListener != null)
				pComboBoxSQ.removeActionListener(pActionListener);

      if(mIsProperties && lProp.isAncoSAN())
        pComboBoxSQ.removeItemListener(this);

      pComboBoxSQ.removeAllItems();


      for (ASteel value : lSteelTable)
      {
        pComboBoxSQ.addItem(value.getKey());
      }

			if(pActionListener != null)
				pComboBoxSQ.addActionListener(pActionListener);
      if(mIsProperties && lProp.isAncoSAN())
        pComboBoxSQ.addItemListener(this);
    }
  }

  protected void setFieldVdex()
  {
    // A Vdex of exactly 0.0 counts as unset and is replaced by QR. The field then shows the value
    // truncated to an int, so 123.9 appears as 123.
    if (mPosition.getVdex() == 0.0)
    {
      mPosition.setVdex(mPosition.getQR());
    }
    mInputFieldVdex.setValue( (int) (mPosition.getVdex()));
  }



  /**
   * Shows list cells right-aligned. The value "0" displays the automatic-diameter text, and any
   * other value is used as a text-resource key.
   */
  class RightRenderer extends JLabel implements ListCellRenderer
  {
    public RightRenderer()
    {
      setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus)
    {
      // A null value leaves the text set by the previous cell, because one label instance renders
      // every cell.
      if (value != null)
      {
        String  lText = value.toString();

        if (lText.equals("0"))
        {
          setText(ATextResource.getText(ANCHOR_DIAMETER_AUTO_KEY));
        }
        else
        {
        setText(ATextResource.getText(lText));
        }
        setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }

      // Any exception while applying the colors, such as a null list, is swallowed and the label
      // is returned unchanged.
      try {
        if (isSelected) {
          this.setBackground(ADefines.COLOR_SELECTION_BACKGROUND);
          this.setForeground(Color.WHITE);
        }
        else {
          this.setBackground(list.getBackground());
          this.setForeground(list.getForeground());
        }
      }
      catch (Exception lEx) {
      }

      return this;
    }
  }

}
