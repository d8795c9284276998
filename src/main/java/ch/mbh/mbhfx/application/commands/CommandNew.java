/*
 * Adapts the library's new-project command to JavaFX: after the inherited text setup, textInitFX
 * refreshes the owner control's tooltip, creating one if none exists.
 */
package ch.mbh.mbhfx.application.commands;

import ch.aliter.jALib.commands.ACommandNew;

public class CommandNew extends ACommandNew implements I_CommandFX {

    // **************************************************************************************************
    // *** Methods
    // **************************************************************************************************

    @Override
    public void textInit() {
        super.textInit();
        textInitFX();
    }

}
