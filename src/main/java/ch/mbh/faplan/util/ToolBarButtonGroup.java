package ch.mbh.faplan.util;

import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.swing.AToolBarToggleButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Toolbar toggle button extension.
 *
 */
public class ToolBarButtonGroup extends ButtonGroup implements ActionListener {

	/** The last selected button in this group.*/
	private AToolBarToggleButton mLastSelectedButton = null;


	/**
	 * @see javax.swing.ButtonGroup#add(javax.swing.AbstractButton)
	 */
	@Override
	public void add(AbstractButton button) {
		// The group listens to every button it holds, so actionPerformed runs on each click in the
		// group.
		button.addActionListener(this);
		super.add(button);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent pEvent) {
		// Reset the last toggle button.
		if (mLastSelectedButton != null) {
			// The previously recorded button is deselected and its command is run once more before
			// the new selection is recorded.
			mLastSelectedButton.setSelected(false);
			final ACommand command = mLastSelectedButton.getCommand();
			command.doIt();
		}

		// The new last selected button.
		final AToolBarToggleButton lastButton = (AToolBarToggleButton)pEvent.getSource();
		// The record changes only when the clicked button ends up selected.
		if (lastButton.isSelected())
			mLastSelectedButton = lastButton;
	}
}
