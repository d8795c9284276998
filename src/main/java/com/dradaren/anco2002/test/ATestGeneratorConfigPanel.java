package com.dradaren.anco2002.test;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.APosition;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The ranges of a module's mass test: a row per value (text key) with start, end and increment,
 * or a single constant. The module's panel adds its rows and maps them to positions in
 * setInitialValues/getInitialValues.
 */
public abstract class ATestGeneratorConfigPanel extends JPanel
{
  static final long serialVersionUID = 1L;

  private final Map<String, AInputField[]> mRows = new LinkedHashMap<String, AInputField[]>();
  private final Map<String, JLabel> mLabels = new LinkedHashMap<String, JLabel>();

  public ATestGeneratorConfigPanel()
  {
    super(new GridLayout(0, 4, 4, 2));
  }

  private void addRow(String pKey, AInputField... pFields)
  {
    JLabel label = new JLabel(ATextResource.getText(pKey));
    mLabels.put(pKey, label);
    mRows.put(pKey, pFields);
    add(label);
    for (int ii = 0; ii < 3; ii++)
    {
      add(ii < pFields.length ? pFields[ii] : new JLabel());
    }
  }

  protected void addComponents(String pKey, int pStart, int pEnd, int pIncrement)
  {
    addRow(pKey, new AInputField(pStart, 6), new AInputField(pEnd, 6), new AInputField(pIncrement, 6));
  }

  protected void addComponents(String pKey, double pStart, double pEnd, double pIncrement)
  {
    addRow(pKey, new AInputField(pStart, 6, "#0.00"), new AInputField(pEnd, 6, "#0.00"), new AInputField(pIncrement, 6, "#0.00"));
  }

  /** A constant row. */
  protected void addComponents(String pKey, int pValue)
  {
    addRow(pKey, new AInputField(pValue, 6));
  }

  public void textInit()
  {
    for (Map.Entry<String, JLabel> entry : mLabels.entrySet())
    {
      entry.getValue().setText(ATextResource.getText(entry.getKey()));
    }
  }

  protected void setInitialValues(String pKey, int pStart, int pEnd, int pIncrement)
  {
    AInputField[] f = mRows.get(pKey);
    f[0].setValue(pStart);
    f[1].setValue(pEnd);
    f[2].setValue(pIncrement);
  }

  protected void setInitialValues(String pKey, double pStart, double pEnd, double pIncrement)
  {
    AInputField[] f = mRows.get(pKey);
    f[0].setValue(pStart);
    f[1].setValue(pEnd);
    f[2].setValue(pIncrement);
  }

  protected void setConstantValues(String pKey, int pValue)
  {
    mRows.get(pKey)[0].setValue(pValue);
  }

  protected int getStartIntegerValue(String pKey)
  {
    return mRows.get(pKey)[0].getIntegerValue();
  }

  protected int getEndIntegerValue(String pKey)
  {
    return mRows.get(pKey)[1].getIntegerValue();
  }

  protected int getIncrementIntegerValue(String pKey)
  {
    return mRows.get(pKey)[2].getIntegerValue();
  }

  protected double getStartDoubleValue(String pKey)
  {
    return mRows.get(pKey)[0].getDoubleValue();
  }

  protected double getEndDoubleValue(String pKey)
  {
    return mRows.get(pKey)[1].getDoubleValue();
  }

  protected double getIncrementDoubleValue(String pKey)
  {
    return mRows.get(pKey)[2].getDoubleValue();
  }

  protected int getConstantIntegerValues(String pKey)
  {
    return mRows.get(pKey)[0].getIntegerValue();
  }

  /** Shows the ranges of the three positions. */
  public abstract void setInitialValues(APosition pStartValues, APosition pEndValues, APosition pIncrements);

  /** Takes the ranges into the three positions. */
  public abstract void getInitialValues(APosition pStartValues, APosition pEndValues, APosition pIncrements);
}
