package ch.mbh.mbhfx.application.commands;

import ch.mbh.mbhfx.scene.control.TooltipFX;

import javafx.scene.control.Control;

import javax.swing.Action;

/**
 * Schnittstelle zum konsistenten Umgang mit Actions in JavaFX.
 */
public interface I_CommandFX extends Action
{

    /** Key unter welchem der Owner (Control) dieser Action gespeichert wird **/
    String OWNER = "owner";

    /**
     * Sets the owner control of this Action.
     *
     * @param pOwner
     *            The new owner control
     */
    default void setOwner(Control pOwner)
    {
        // The owner is stored as an ordinary Action value under OWNER.
        putValue(OWNER, pOwner);
    }

    /**
     * Returns the control in which this Action is used or <code>null</code>
     * if this Action has no dedicated owner.
     *
     * @return the current owner control or <code>null</code> if this Action is not associated with a
     *         control
     */
    default Control getOwner()
    {
        // The cast fails if anything other than a Control was stored under OWNER.
        return (Control) getValue(OWNER);
    }

    /**
     * Texte für die Action umsetzen.
     */
    default void textInitFX()
    {
        // Tooltip updaten
        Control lOwner = getOwner();
        if (lOwner != null) {
            // The owner's tooltip must be a TooltipFX. Any other Tooltip makes this cast fail.
            TooltipFX lToolTip = (TooltipFX) lOwner.getTooltip();
            if (lToolTip == null) {
                // A new tooltip starts from the current short description. An existing one is only
                // refreshed.
                lToolTip = new TooltipFX((String) this.getValue(Action.SHORT_DESCRIPTION));
                lOwner.setTooltip(lToolTip);
            }
            lToolTip.refreshText();
        }

    }
}
