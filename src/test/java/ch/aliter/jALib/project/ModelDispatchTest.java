package ch.aliter.jALib.project;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.aliter.jALib.KeepGlobals;
import ch.aliter.jALib.project.control.ALibActionListener;
import ch.aliter.jALib.project.control.ALibFocusListener;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;
import ch.aliter.jALib.project.util.ALibProjectKeys;
import ch.aliter.jALib.AInputField;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Action commands, tree events and function keys reach the model's hooks.
 */
@ExtendWith(KeepGlobals.class)
class ModelDispatchTest
{
	final List<String> mCalls = new ArrayList<String>();

	class Model extends ALibModel
	{
		public void actionPrint(ActionEvent pEvent)
		{
			mCalls.add("print");
		}

		public void actionTerminology(String pTerminology)
		{
			mCalls.add("terminology " + pTerminology);
		}

		public void propertyChangeSelectNode(PropertyChangeEvent pEvent)
		{
			mCalls.add("select " + pEvent.getNewValue());
		}

		public void keyPressedF2(KeyEvent pEvent)
		{
			mCalls.add("F2");
		}
	}

	class Listener extends ALibActionListener
	{
		protected boolean extendedActionPerformed(ActionEvent pEvent)
		{
			mCalls.add("extended " + pEvent.getActionCommand());
			return true;
		}

		protected void extendedPropertyChange(PropertyChangeEvent pEvent)
		{
			mCalls.add("extended " + pEvent.getPropertyName());
		}

		protected boolean extendedItemStateChanged(ItemEvent pEvent)
		{
			return false;
		}
	}

	class Focus extends ALibFocusListener
	{
		protected void evaluateField(AInputField pField)
		{
		}

		protected boolean actionDelete()
		{
			return true;
		}

		protected boolean actionEscape()
		{
			return true;
		}
	}

	@Test
	void actionsEventsAndKeysReachTheHooks()
	{
		Listener listener = new Listener();
		listener.setModel(new Model());
		listener.actionPerformed(new ActionEvent(this, 0, String.valueOf(ALibProjectActionKeys.PRINT)));
		listener.actionPerformed(new ActionEvent(this, 0, "8036"));
		listener.actionPerformed(new ActionEvent(this, 0, "97"));
		listener.propertyChange(new PropertyChangeEvent(this, ALibProjectKeys.SELECT_NODE, null, "P1"));
		listener.propertyChange(new PropertyChangeEvent(this, "begin", null, null));
		new Focus().keyPressed(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED));
		assertEquals(List.of("print", "terminology GB", "extended 97", "select P1", "extended begin", "F2"), mCalls);
	}
}
