package ch.mbh.ancoplus.sia262.gui;

import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.sia262.calculation.SIA262;

import com.dradaren.anco2002.APosition;

import java.awt.event.FocusEvent;

/**
 * Base class of the module's load panels. The concrete and steel boxes, the eccentric-load menu
 * and the rebuild snapshot are those of the newer module's panel; this class binds them to this
 * module: its default concrete, Vd,ex from {@link SIA262} and its own eccentric-load dialogs.
 */
public abstract class LoadPanel extends ch.mbh.ancoplus.sia262_2013.gui.LoadPanel
{
  protected static final String DEFAULT_BETONQUALITAET_KEY = "sia262.default.betonqualitaet";

  @Override
  public void initPanel(APosition pPosition) throws Exception
  {
    if (pPosition.getBetonQualitaet() == null)
    {
      pPosition.setBetonQualitaet(ATextResource.getText(DEFAULT_BETONQUALITAET_KEY));
    }
    super.initPanel(pPosition);
  }

  /**
   * Opens the dialog of the chosen eccentric load (EL_VD, EL_SPREAD, EL_CLAMP); other values open
   * none. The ID is stored in any case.
   */
  @Override
  protected void actionShowEccentricLoadDialog(String pEccentricLoadID)
  {
    mPosition.setEccentricLoadID(pEccentricLoadID);
    if ("EL_VD".equals(pEccentricLoadID))
    {
      AExcentricLoadCoefficientDialog.openDialog(mMainFrameGUI, mPosition);
    }
    else if ("EL_SPREAD".equals(pEccentricLoadID))
    {
      AExcentricLoadSpreadDialog.openDialog(mMainFrameGUI, mPosition);
    }
    else if ("EL_CLAMP".equals(pEccentricLoadID))
    {
      AExcentricLoadClampDialog.openDialog(mMainFrameGUI, mPosition);
    }
  }

  /** Leaving the QR field recomputes Vd,ex and refreshes its field. */
  @Override
  public void focusLost(FocusEvent pEvent)
  {
    if (pEvent.getSource() == mInputFieldQR)
    {
      SIA262.calculateVdex(mPosition);
      setFieldVdex();
    }
  }
}
