package ch.mbh.eList.gui;

import static org.junit.jupiter.api.Assertions.*;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommandSend;
import ch.aliter.jALib.gui.AMailDialog;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.mbh.eList.EList;
import ch.mbh.eList.Globals;
import ch.mbh.eList.control.EListFocusListener;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.model.A_IronListModel;

import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.project.AProject;
import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The iron list's menus, keys and tool bar reach its model: the library's action ids through
 * EListActionListener, the function keys through EListFocusListener, the send command.
 */
@Timeout(60)
class AIronListFrameTest {
	@TempDir
	static Path sHome;

	static AIronListFrame mFrame;

	@BeforeAll
	static void start() throws Exception {
		EList.main(new String[] {"-hd", sHome.toString()});
		SwingUtilities.invokeAndWait(() -> { });
		mFrame = (AIronListFrame) ALibGlobals.getFrame();
	}

	@BeforeEach
	void newProject() throws Exception {
		SwingUtilities.invokeAndWait(() -> mFrame.getProjectTree().buildNewProjectTree(new AProject((AProperties) ALibGlobals.getProperties())));
	}

	@Test
	void terminologyMenuLoadsTheCatalogOfTheTerminology() throws Exception {
		SwingUtilities.invokeAndWait(() -> menuItem(mFrame.getJMenuBar(), "8035").doClick());
		assertEquals("DE", ((AProperties) ALibGlobals.getProperties()).getTerminology());
		assertEquals("DE-1.0", EListDB.getVersion());
	}

	@Test
	void f2InAFieldSavesThePositionAndStartsANewOne() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Globals.getModel().getPosition().setD(16);
			Globals.getModel().drawShape("11");
			AInputField field = field(mFrame);
			for (KeyListener listener : field.getKeyListeners()) {
				listener.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED));
			}
		});
		assertEquals(1, mFrame.getProjectTree().getPositionCount());
	}

	@Test
	void positionChosenInTheTreeIsShownAndItsButtonDeletesIt() throws Exception {
		AProjectTreePanel tree = mFrame.getProjectTree();
		String[] chosenAndShown = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			A_IronListModel model = Globals.getModel();
			model.getPosition().setD(16);
			model.drawShape("11");
			APosition first = model.getPosition();
			model.actionNewPosition();
			model.drawShape("21a");
			model.actionNewPosition();
			tree.selectProjectNode(first);
			chosenAndShown[0] = first.getPositionName();
			chosenAndShown[1] = model.getPosition().getPositionName();
			button(mFrame, "95").doClick();
		});
		assertEquals(chosenAndShown[0], chosenAndShown[1]);
		assertEquals(1, tree.getPositionCount());
	}

	@Test
	void positionChosenInTheTreeOffersTheDiametersOfItsSteel() throws Exception {
		ASelectionPanel selection = mFrame.getSelectionPanel();
		int[] offered = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			A_IronListModel model = Globals.getModel();
			selection.mSteelComboBox.setSelectedItem(EListDB.getProductGroup("AX5"));
			model.drawShape("11");
			APosition stainless = model.getPosition();
			model.actionNewPosition();
			selection.mSteelComboBox.setSelectedItem(EListDB.getProductGroup("B500B"));
			mFrame.getProjectTree().selectProjectNode(stainless);
			offered[0] = selection.mSteelDiameterComboBox.getItemCount();
		});
		assertEquals(EListDB.getProductGroup("AX5").getDiameters().length, offered[0]);
	}

	@Test
	void deleteKeyInTheProductionTextKeepsTheText() throws Exception {
		SwingUtilities.invokeAndWait(() -> Globals.getModel().getPosition().setProductionText("bis Achse 3"));
		SwingUtilities.invokeLater(() -> Globals.getModel().showProductionTextDialog());
		AProductionTextDialog dialog = null;
		for (int ii = 0; ii < 100 && dialog == null; ii++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof AProductionTextDialog && window.isShowing()) {
					dialog = (AProductionTextDialog) window;
				}
			}
		}
		assertNotNull(dialog, "production text dialog shown");
		JTextArea text = (JTextArea) ((JScrollPane) dialog.getContentPane().getComponent(0)).getViewport().getView();
		AbstractButton ok = (AbstractButton) ((Container) dialog.getContentPane().getComponent(1)).getComponent(0);
		SwingUtilities.invokeAndWait(() -> {
			for (KeyListener listener : text.getKeyListeners()) {
				listener.keyPressed(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
			}
			ok.doClick();
		});
		assertEquals("bis Achse 3", Globals.getModel().getPosition().getProductionText());
	}

	/** Unregistered (access key 0) Save and Open are off: "Neues Projekt" asks no save question, the history is off. */
	@Test
	void withoutSaveAndOpenNewProjectAsksNothingAndTheHistoryIsOff() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Globals.getModel().getPosition().setD(16);
			Globals.getModel().drawShape("11");
			Globals.getModel().actionNewPosition();
		});
		SwingUtilities.invokeLater(() -> menuItem(mFrame.getJMenuBar(), "8001").doClick());
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(0, mFrame.getProjectTree().getPositionCount(), "new project without a question");
		String path = sHome.resolve("old.elt").toString();
		((AProperties) ALibGlobals.getProperties()).getProjectHistory().getFiles().add(path);
		SwingUtilities.invokeAndWait(() -> ((AProperties) ALibGlobals.getProperties()).getProjectHistory().loadMenu(mFrame.getFileMenu()));
		for (Component item : mFrame.getFileMenu().getMenuComponents()) {
			assertFalse(item instanceof JMenuItem && path.equals(((JMenuItem) item).getToolTipText()) && item.isEnabled(), "history entry on");
		}
	}

	/** Sending is on once the project is saved (gated by the access key): the command is called directly. */
	@Test
	void sendOpensTheMailWithTheProjectFile() throws Exception {
		SwingUtilities.invokeLater(() -> ACommandSend.getInstance().doIt());
		AMailDialog mail = null;
		for (int ii = 0; ii < 100 && mail == null; ii++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof AMailDialog && window.isShowing()) {
					mail = (AMailDialog) window;
				}
			}
		}
		assertNotNull(mail, "mail form shown");
		assertEquals(((AProject) mFrame.getProjectTree().getProject()).getEffectiveFile(), mail.getAttachedFiles().get(0));
		SwingUtilities.invokeAndWait(mail::dispose);
	}

	private static JMenuItem menuItem(MenuElement pMenu, String pActionCommand) {
		for (MenuElement element : pMenu.getSubElements()) {
			if (element instanceof JMenuItem && pActionCommand.equals(((JMenuItem) element).getActionCommand())) {
				return (JMenuItem) element;
			}
			JMenuItem found = menuItem(element, pActionCommand);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static AbstractButton button(Component pComponent, String pActionCommand) {
		if (pComponent instanceof AbstractButton && pActionCommand.equals(((AbstractButton) pComponent).getActionCommand())) {
			return (AbstractButton) pComponent;
		}
		if (pComponent instanceof Container) {
			for (Component child : ((Container) pComponent).getComponents()) {
				AbstractButton found = button(child, pActionCommand);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** @return an input field that takes the function keys */
	private static AInputField field(Component pComponent) {
		if (pComponent instanceof AInputField) {
			for (KeyListener listener : pComponent.getKeyListeners()) {
				if (listener instanceof EListFocusListener) {
					return (AInputField) pComponent;
				}
			}
		}
		if (pComponent instanceof Container) {
			for (Component child : ((Container) pComponent).getComponents()) {
				AInputField found = field(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
