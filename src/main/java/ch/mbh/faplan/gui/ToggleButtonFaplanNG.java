/*
 * Toolbar toggle button tied to one editor view. The constructor picks the icon for the given
 * display mode and remembers that mode. Each doClick toggles the selection and then shows or hides
 * the editor registered for that mode to match.
 */
package ch.mbh.faplan.gui;

import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.faplan.util.FaplanConstants;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

import java.net.URL;

import javax.swing.ImageIcon;

public class ToggleButtonFaplanNG extends AToolBarToggleButton {

  private static final long serialVersionUID = 1L;

  /**
   * Stays -1 for an unknown mode, which leaves the icon null and makes doClick change only the
   * selection.
   */
  private int buttonType = -1;
  private boolean bval = true;

    public ToggleButtonFaplanNG(int pDisplayMode) {

      ImageIcon icon = null;
      URL resource = null;

      switch (pDisplayMode) {

        case AEditor.DISPLAY_XY:
            resource = FaplanConstants.MAIN_CLASS.getResource("icons/ge.planXY.gif");
            icon = new ImageIcon (resource);
            buttonType = AEditor.DISPLAY_XY;
          break;
        case AEditor.DISPLAY_XZ:
            resource = FaplanConstants.MAIN_CLASS.getResource("icons/ge.planXZ.gif");
            icon = new ImageIcon (resource);
            buttonType = AEditor.DISPLAY_XZ;
          break;
        case AEditor.DISPLAY_YZ:
            resource = FaplanConstants.MAIN_CLASS.getResource("icons/ge.planYZ.gif");
            icon = new ImageIcon (resource);
            buttonType = AEditor.DISPLAY_YZ;
          break;
        case AEditor.DISPLAY_3D:
            resource = FaplanConstants.MAIN_CLASS.getResource("icons/ge.plan3d.gif");
            icon = new ImageIcon (resource);
            buttonType = AEditor.DISPLAY_3D;
          break;

        default:
          break;
      }

      setIcon (icon);
      // Buttons start selected, so the first doClick deselects the button and hides its editor.
      setSelected (true);
    }

    /**
     * bval is the selection state left by super.doClick. It is applied both to the button and to
     * the visibility of the matching editor.
     */
    @Override
    public void doClick()
    {
        super.doClick();
        if (isSelected() == true)
        {
            bval=true;
        }
        else
        {
            bval=false;
        }

        setSelected(bval);

        // The editor keys "1:XY", "3:XZ", "2:YZ" and "4:3D" must match the names the editors are
        // registered under.
        switch (buttonType)
        {
            case AEditor.DISPLAY_XY:
                AGraphicsGlobals.getEditor("1:XY").setVisible(bval);
                break;

            case AEditor.DISPLAY_XZ:
                AGraphicsGlobals.getEditor("3:XZ").setVisible(bval);
                break;

            case AEditor.DISPLAY_YZ:
                AGraphicsGlobals.getEditor("2:YZ").setVisible(bval);
                break;

            case AEditor.DISPLAY_3D:
                AGraphicsGlobals.getEditor("4:3D").setVisible(bval);
                break;

            default:
                break;
        }
    }
}
