package com.dradaren.anco2002.commands;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.swing.AToolBarButton;

import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.ADynamicPanel;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The anchor diameter the products of the position must have ("0": any): a panel beside the input
 * offers the diameters of the database for the slab; the tool bar button shows or hides it.
 */
public class ACommandAnchorDiameter extends AHostCommand
{
  static final long serialVersionUID = 1L;

  private static ACommandAnchorDiameter mInstance = null;

  private final JLabel mLabel = new JLabel();
  private final JComboBox<String> mComboBox = new JComboBox<String>();
  private ADynamicPanel mExternalPanel = null;
  private boolean mFilling = false;

  private ACommandAnchorDiameter()
  {
    super("anchorDiameter", "COMMAND_ANCHOR_DIAMETER");
    setComponent(new AToolBarButton(this));
  }

  public static ACommandAnchorDiameter getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandAnchorDiameter();
    }
    return mInstance;
  }

  /**
   * The panel with the choice of the diameter.
   */
  public ADynamicPanel getExternalPanel()
  {
    if (mExternalPanel == null)
    {
      JPanel content = new JPanel(new FlowLayout(FlowLayout.LEFT));
      content.add(mLabel);
      content.add(mComboBox);
      mComboBox.addActionListener(e -> {
        if (!mFilling)
        {
          AMainFrameGUI frame = getFrame();
          if (frame != null)
          {
            frame.takeInput(null);
          }
        }
      });
      mExternalPanel = new ADynamicPanel(content)
      {
        static final long serialVersionUID = 1L;

        @Override
        public void setFields()
        {
          fill();
        }

        @Override
        public void getFields()
        {
          APosition position = getPosition();
          if (position != null && mComboBox.getSelectedItem() != null)
          {
            position.setMandatoryAnchorDiameter(Integer.parseInt((String)mComboBox.getSelectedItem()));
          }
        }
      };
    }
    return mExternalPanel;
  }

  private void fill()
  {
    APosition position = getPosition();
    ADatabase database = AGlobals.getDatabase();
    mLabel.setText(ATextResource.getText("LABEL_ANCHOR_DIAMETER"));
    if (position == null || database == null)
    {
      return;
    }
    mFilling = true;
    try
    {
      mComboBox.removeAllItems();
      for (String diameter : database.getAncoPLUSAnchorDiameters(position))
      {
        mComboBox.addItem(diameter);
      }
      mComboBox.setSelectedItem(String.valueOf(position.getMandatoryAnchorDiameter()));
    }
    finally
    {
      mFilling = false;
    }
  }

  @Override
  public void doIt()
  {
    ADynamicPanel panel = getExternalPanel();
    panel.setComponentVisible(!panel.isComponentVisible());
  }
}
