/*
 * Base for input panels that observe a model and rerun textInit on every notification. Subclasses
 * provide text setup, focus traversal order, the shown Position and focus listener registration.
 */
package ch.mbh.faplan.gui;

import ch.aliter.jALib.swing.AFocusTraversal;
import ch.mbh.faplan.control.FaplanFocusListener;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.util.FaplanConstants;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public abstract class A_FaplanInputPanel extends JPanel implements Observer, FaplanConstants {
	public void update(Observable pObservable, Object pArg) {
		textInit();
	}

	protected abstract void textInit();
	public abstract void addFocusableComponents(AFocusTraversal pFocusTraversal);
	public abstract void setPosition(Position pPosition);
	public abstract void addFocusListener(FaplanFocusListener pFaplainFocusListener);	
}
