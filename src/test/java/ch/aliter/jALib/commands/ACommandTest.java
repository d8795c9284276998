package ch.aliter.jALib.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import ch.aliter.jALib.KeepGlobals;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.swing.AButton;

@ExtendWith(KeepGlobals.class)
class ACommandTest
{
	/** Records the hooks the commands reach. */
	static class RecordingModel extends ALibModel
	{
		final List<ActionEvent> mEvents = new ArrayList<ActionEvent>();
		Set<Integer> mFavorites;

		@Override
		public void actionNewProjectNode(ActionEvent pEvent)
		{
			mEvents.add(pEvent);
		}

		@Override
		public void actionSendProject(ActionEvent pEvent)
		{
			mEvents.add(pEvent);
		}

		@Override
		public void actionPrintFavorites(Set<Integer> pPrintOptions)
		{
			mFavorites = pPrintOptions;
		}
	}

	/** A click on the position panel's "save and new" button reaches the model's hook (faplan PositionPanel). */
	@Test
	void buttonClickReachesModelHook()
	{
		RecordingModel model = new RecordingModel();
		ACommandNewProjectNode command = new ACommandNewProjectNode(true);
		new AButton(command).doClick();
		new JMenuItem(ACommandSend.getInstance()).doClick();

		assertEquals(2, model.mEvents.size());
		assertSame(command, model.mEvents.get(0).getSource());
		assertEquals(ACommandNewProjectNode.class.getName(), model.mEvents.get(0).getActionCommand());
		assertSame(ACommandSend.getInstance(), model.mEvents.get(1).getSource());
	}
}
