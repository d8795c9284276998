/*
 * Abstract base for the two commands that make either the primary or the secondary panel the
 * active one, driven by a check box set as the command's component. Both panels must be set before
 * a subclass doIt runs, since those methods change their background and visibility. Pressing the
 * mouse on a component that registers this listener clicks the check box, so the press follows the
 * same path as a direct click.
 */
package ch.mbh.eList.commands;

import ch.aliter.jALib.commands.ACommand;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public abstract class CommandSwitchPanel extends ACommand implements MouseListener
{

    public final static Color ACTIVE_PANEL_COLOR = new Color (220, 220, 220);

    /**
     * Alpha 0 makes this color fully transparent.
     */
    public final static Color INACTIVE_PANEL_COLOR = new Color (0, 0, 0, 0); // no color for
                                                                             // non-active panels

    protected JPanel mPrimaryPanel = null;

    protected JPanel mSecondaryPanel = null;

    public void setPrimaryPanel (final JPanel pPrimaryPanel)
    {
        mPrimaryPanel = pPrimaryPanel;
    }

    public JPanel getPrimaryPanel ()
    {
        return mPrimaryPanel;
    }

    public void setSecondaryPanel (final JPanel pSecondaryPanel)
    {
        mSecondaryPanel = pSecondaryPanel;
    }

    public JPanel getSecondaryPanel ()
    {
        return mSecondaryPanel;
    }

    public boolean isSelected ()
    {
        boolean retVal = false;

        // The component must be a JCheckBox or the cast fails; with no component set, the result
        // is false.
        final JCheckBox checkBox = (JCheckBox) getComponent ();
        if (checkBox != null)
        {
            retVal = checkBox.isSelected ();
        }
        return retVal;
    }

    public void doClick ()
    {
        final JCheckBox checkBox = (JCheckBox) getComponent ();
        if (checkBox != null)
        {
            checkBox.doClick ();
        }
    }

    public void undoIt ()
    {
    }

    public void mouseClicked (MouseEvent e)
    {
    }

    public void mouseReleased (MouseEvent e)
    {
    }

    /**
     * Acting on press rather than click means a press followed by a small mouse move still
     * switches, since Swing reports a click only when press and release happen at the same spot.
     */
    public void mousePressed (MouseEvent pEvent)
    {
        doClick ();
    }

    public void mouseEntered (MouseEvent e)
    {
    }

    public void mouseExited (MouseEvent e)
    {
    }
}
