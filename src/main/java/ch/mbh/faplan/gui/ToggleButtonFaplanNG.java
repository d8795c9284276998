package ch.mbh.faplan.gui;

import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.faplan.util.FaplanConstants;

import com.dradaren.ancoGraphics.AGraphicsGlobals;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Toolbar toggle for one editor view: display mode 0, 1, 2 and 6 map to XY, XZ, YZ and 3D. Any
 * other mode leaves the icon null and buttonType -1, so doClick changes no editor.
 */
public class ToggleButtonFaplanNG extends AToolBarToggleButton {

  private static final long serialVersionUID = 1L;

  private int buttonType = -1;
  private boolean bval = true;

    public ToggleButtonFaplanNG(int pDisplayMode) {

      ImageIcon icon = null;
      URL resource = null;

      switch (pDisplayMode) {

        case 0:
            resource = FaplanConstants.MAIN_CLASS.getResource("icons/ge.planXY.gif");
            icon = new ImageIcon (resource);
            buttonType = 0;
          break;
        case 1:
            resource = FaplanConstants.MAIN_CLASS.getResource("icons/ge.planXZ.gif");
            icon = new ImageIcon (resource);
            buttonType = 1;
          break;
        case 2:
            resource = FaplanConstants.MAIN_CLASS.getResource("icons/ge.planYZ.gif");
            icon = new ImageIcon (resource);
            buttonType = 2;
          break;
        case 6:
            resource = FaplanConstants.MAIN_CLASS.getResource("icons/ge.plan3d.gif");
            icon = new ImageIcon (resource);
            buttonType = 6;
          break;

        default:
          break;
      }

      setIcon (icon);
      // Buttons start selected.
      setSelected (true);
    }

    /**
     * bval is the inverse of the selection state left by super.doClick. It is applied both to the
     * button and to the visibility of the matching editor.
     */
    @Override
    public void doClick()
    {
        super.doClick();
        if (isSelected() == true)
        {
            bval=false;
        }
        else
        {
            bval=true;
        }

        setSelected(bval);

        // The editor keys "XY", "XZ", "YZ" and "3D" must match the names the editors are
        // registered under.
        switch (buttonType)
        {
            case 0:
                AGraphicsGlobals.getEditor("XY").setVisible(bval);
                break;

            case 1:
                AGraphicsGlobals.getEditor("XZ").setVisible(bval);
                break;

            case 2:
                AGraphicsGlobals.getEditor("YZ").setVisible(bval);
                break;

            case 6:
                AGraphicsGlobals.getEditor("3D").setVisible(bval);
                break;

            default:
                break;
        }
    }
}
