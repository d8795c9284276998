package ch.mbh.eList;

import static org.junit.jupiter.api.Assertions.*;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.coding.CodeManager;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;
import ch.mbh.eList.commands.CommandCreateQR2Database;
import ch.mbh.eList.commands.ToolBarCommandPlan;
import ch.mbh.eList.database.CatalogDAOSysException;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.database.I_CatalogDAO;
import ch.mbh.eList.gui.ABiegerollenDialog;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.model.A_IronListModel;
import ch.mbh.eList.model.StandardModel;
import ch.mbh.eList.properties.gui.APropertiesProductImportPanel;
import ch.mbh.eList.shapeDB.gui.CreateDatabaseDialog;
import ch.mbh.eList.shapeDB.gui.DatabaseChooser;

import com.dradaren.ancoGraphics.AGraphicsConstants;
import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.ASteel;
import com.dradaren.ironList.elistdb.ASteelShapeCircle;
import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.project.AProject;
import com.dradaren.ironList.properties.dao.AProperties;
import com.dradaren.ironList.shapeDB.AShapeDB;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The iron list's jobs, started as EList.main starts them (with the Standard customer module):
 * shapes and weights, catalog look-up and import, terminators, stock list, the internal list as PDF with its
 * QR codes read back, the write-protected shape database. Printing is gated by the access key;
 * the print test calls the model's PDF action directly.
 */
class EListJobsTest {
	@TempDir
	static Path sHome;

	static AProperties mProperties;
	static AIronListFrame mFrame;

	@BeforeAll
	static void start() throws Exception {
		EList.main(new String[] {"-hd", sHome.toString()});
		SwingUtilities.invokeAndWait(() -> { });
		mProperties = (AProperties) ALibGlobals.getProperties();
		mFrame = (AIronListFrame) ALibGlobals.getFrame();
		assertNotNull(Globals.getModel(), "the model exists after the start");
	}

	@BeforeEach
	void newProject() throws Exception {
		edt(() -> {
			mFrame.getProjectTree().buildNewProjectTree(new AProject(mProperties));
			model().getPosition().setD(16);
			model().getPosition().setSteelType("B500B");
		});
	}

	static A_IronListModel model() {
		return Globals.getModel();
	}

	static void edt(Runnable pStep) throws Exception {
		SwingUtilities.invokeAndWait(pStep);
	}

	/** Draws the form, sets the count and saves the position as "save and new" does. */
	static APosition position(String pForm, int pCount) throws Exception {
		AtomicReference<APosition> saved = new AtomicReference<>();
		edt(() -> {
			model().drawShape(pForm);
			saved.set(model().getPosition());
			saved.get().setNumberOfPositions(pCount);
			model().actionNewPosition();
		});
		return saved.get();
	}

	@Test
	void weightAndLengthFollowShapeAndDiameter() throws Exception {
		edt(() -> model().drawShape("11"));
		APosition position = model().getPosition();
		assertEquals(1000, position.getLength());
		assertEquals(16 * 16 * Math.PI / 4 * 7.85e-6 * 1000, position.getWeight(), 1e-6);
		edt(() -> model().drawShape("21a"));
		assertEquals(1500, position.getTheoreticalLength());
		assertTrue(position.getLength() < 1500, "the bend shortens the cut length");
		assertEquals(position.getLength() * 16 * 16 * Math.PI / 4 * 7.85e-6, position.getWeight(), 1e-6);
	}

	@Test
	void changedDiameterShowsTheSchemaPlanAgain() throws Exception {
		// the plan button shows the original (plan 256); a shape edit switches back to the schema (plan 1)
		edt(() -> model().drawShape("21a"));
		ToolBarCommandPlan plan = ToolBarCommandPlan.getInstance();
		edt(plan::doClick);
		assertEquals(256, AGraphicsGlobals.getEditor().getDrawList().getCurrentPlan());
		edt(() -> model().updateIronShape(20));
		assertFalse(plan.isSelected());
		assertEquals(1, AGraphicsGlobals.getEditor().getDrawList().getCurrentPlan());
	}

	@Test
	void schemaShowsTheLengthInCentimetresWithItsMillimetres() throws Exception {
		edt(() -> {
			try {
				model().drawSteelRootShape(1255, 0, "", "BG1");
			}
			catch (Exception ex) {
				fail(ex);
			}
		});
		ASteel bar = (ASteel) AGraphicsGlobals.getEditor().getDrawList().getElement("sr");
		int unit = mProperties.getMeasureUnit();
		try {
			mProperties.setMeasureUnit(10);
			edt(() -> model().updateLengthMassFactor());
			assertEquals(AGraphicsConstants.FORMAT_0.format(125.5), bar.getShapeSchema().getDimensionLine().getMassText());
		}
		finally {
			mProperties.setMeasureUnit(unit);
		}
	}

	@Test
	void catalogGivesSteelDiametersWithFitting() {
		assertArrayEquals(new Integer[] {10, 12, 16, 20}, EListDB.getSteelDiameter(null, "AX5", "BCW"));
	}

	@Test
	void catalogImportReplacesTheCatalogOfItsTerminology() throws Exception {
		Path importFile = sHome.resolve("importCH.txt");
		String bundled = new String(EList.class.getResourceAsStream("standard/catalogCH.txt").readAllBytes(), "UTF-8");
		Files.writeString(importFile, bundled.replace("VERSION;CH-1.0", "VERSION;CH-2.0")
				+ "=B500C;2;0;3;true;0;com.dradaren.ironList.elistdb.ASteel\nsr;10;200;300;150;7.85;CH-B500C-10;1.30;0\n");
		mProperties.setProductImportFile(importFile.toString());
		edt(() -> new APropertiesProductImportPanel(mProperties).loadFromImportFile());
		assertEquals("CH-2.0", EListDB.getVersion());
		assertEquals(1.30, EListDB.getProduct("B500C", 10).getVP(), 1e-9);
		assertTrue(new File(mProperties.getDatabasePath(), "catalogCH.elt").exists(), "the imported catalog is saved");
	}

	@Test
	void failedCatalogImportKeepsTheCatalog() throws Exception {
		catalogImportReplacesTheCatalogOfItsTerminology();
		Path importFile = sHome.resolve("emptyCH.txt");
		Files.writeString(importFile, "VERSION;CH-3.0\n");
		mProperties.setProductImportFile(importFile.toString());
		edt(() -> new APropertiesProductImportPanel(mProperties).loadFromImportFile());
		assertEquals("CH-2.0", EListDB.getVersion());
		assertEquals(1.30, EListDB.getProduct("B500C", 10).getVP(), 1e-9);
	}

	@Test
	void failedCatalogSaveIsReported() throws Exception {
		I_CatalogDAO catalog = EListDB.load();
		File file = new File(mProperties.getDatabasePath(), catalog.getDatabaseName());
		File saved = new File(file.getPath() + ".saved");
		assertTrue(file.renameTo(saved) && file.mkdir());
		try {
			assertThrows(CatalogDAOSysException.class, catalog::save);
		}
		finally {
			file.delete();
			saved.renameTo(file);
		}
	}

	@Test
	void straightProductRowShowsItsDeltaLBeforeTheProduct() {
		AProduct product = EListDB.getProductGroup("BCW").get(0);
		Object[] row = product.getTableValues();
		assertEquals(30, row[3]);
		assertSame(product, row[row.length - 1]);
	}

	/** The dialog as the model opens it, for a bend of standard roll 1 made on roll 2 with a diameter of 200. */
	private static ABiegerollenDialog bendingRollDialog() throws Exception {
		ASteelShapeCircle bend = new ASteelShapeCircle("scn");
		bend.setRollID("ROLL1");
		bend.setEffRollID("ROLL2");
		bend.setBDpractical(200);
		AtomicReference<ABiegerollenDialog> dialog = new AtomicReference<>();
		edt(() -> {
			dialog.set(new ABiegerollenDialog(mFrame, mProperties));
			dialog.get().setPosition(model().getPosition());
			dialog.get().setRoll(bend);
		});
		return dialog.get();
	}

	@Test
	void bendingRollDialogOpensWithTheStoredDiameter() throws Exception {
		ABiegerollenDialog dialog = bendingRollDialog();
		AtomicReference<AProduct> roll = new AtomicReference<>();
		edt(() -> roll.set(dialog.getNewRoll()));
		assertEquals(200, roll.get().getBD());
	}

	@Test
	void leavingThePracticalDiameterKeepsTheRollGroup() throws Exception {
		ABiegerollenDialog dialog = bendingRollDialog();
		AtomicReference<AProduct> roll = new AtomicReference<>();
		edt(() -> {
			dialog.focusLost(new FocusEvent(dialog, FocusEvent.FOCUS_LOST));
			roll.set(dialog.getNewRoll());
		});
		assertEquals("ROLL2", roll.get().getType());
	}

	@Test
	void terminatorOnlyFromCatalogForTheDiameter() throws Exception {
		edt(() -> model().drawShape("11"));
		AtomicReference<Boolean> hook = new AtomicReference<>();
		AtomicReference<Boolean> fitting = new AtomicReference<>();
		edt(() -> hook.set(model().setTerminator("begin", "HL", true)));
		edt(() -> { model().getPosition().setD(8); fitting.set(model().setTerminator("end", "BCW", true)); });
		assertTrue(hook.get());
		assertEquals("HL", model().getPosition().getTerminatorBeginType());
		assertFalse(fitting.get(), "the catalog has no fitting BCW of diameter 8");
		assertEquals("ST", model().getPosition().getTerminatorEndType());
	}

	@Test
	void stockListSumsTheWeightsOfAllPositions() throws Exception {
		APosition first = position("21a", 4);
		APosition second = position("31a", 10);
		edt(() -> model().buildStockList());
		double expected = first.getWeight() * 4 + second.getWeight() * 10;
		assertEquals(expected, mProperties.getWeightTotal(0), 1e-6);
		assertEquals(expected, mProperties.getSteelWeightSummery(0).get("B500B")[0], 1e-6);
		assertEquals(2, mProperties.getStockList().size());
	}

	@Test
	void internalListAsPdfCarriesQrCodesOfTheProject() throws Exception {
		APosition first = position("21a", 4);
		APosition second = position("40a", 20);
		File pdf = sHome.resolve("liste.pdf").toFile();
		// the QR popup's "create" entry: prints the internal list (option 17) into its file
		CommandCreateQR2Database command = new CommandCreateQR2Database();
		command.setSelectedFile(pdf);
		edt(() -> ((StandardModel) ALibGlobals.getModel()).actionPDF(new ActionEvent(command, ActionEvent.ACTION_PERFORMED, "pdf")));
		assertTrue(pdf.length() > 0);

		assertEquals(1, CodeManager.loadDocument(pdf.getPath()));
		Image page = CodeManager.renderDocument(0, 0).get(0);
		String project = CodeManager.decodeQRCode(page, 0, 0, 2800, 800, 0.4, true)[0];
		String[] positions = CodeManager.decodeQRCode(page, 0, 0, 400, 3500, 1.0, false);
		assertEquals(2, positions.length);
		// read back as the QR import does, into a new project
		newProject();
		edt(() -> {
			try {
				model().parseCode(project, mFrame.getProjectTree());
				for (String position : positions) {
					model().parseCode(position, mFrame.getProjectTree());
				}
			}
			catch (Exception ex) {
				fail(ex);
			}
		});
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) mFrame.getProjectTree().getProjectTree().getRoot();
		DefaultMutableTreeNode folder = (DefaultMutableTreeNode) root.getLastChild();
		assertEquals(2, folder.getChildCount());
		APosition read = (APosition) ((DefaultMutableTreeNode) folder.getChildAt(0)).getUserObject();
		assertEquals(first.getLength(), read.getLength());
		assertEquals(4, read.getNumberOfPositions());
		read = (APosition) ((DefaultMutableTreeNode) folder.getChildAt(1)).getUserObject();
		assertEquals(20, read.getNumberOfPositions());
		assertEquals("WHR", read.getTerminatorBeginType());
		assertEquals(second.getTheoreticalLength(), read.getTheoreticalLength());
	}

	@Test
	void unregisteredCopyCannotSaveUnderANewName() {
		// access key 0: Save is off, and Save As with it
		JMenuItem saveAs = (JMenuItem) find(List.of(mFrame.getFileMenu().getMenuComponents()), c -> c instanceof JMenuItem
				&& String.valueOf(ALibProjectActionKeys.SAVE_PROJECT_AS).equals(((JMenuItem) c).getActionCommand()));
		assertFalse(saveAs.isEnabled());
	}

	@Test
	void writeProtectedShapeDatabaseAsksForItsPassword() throws Exception {
		AtomicReference<AShapeDB> created = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> created.set(CreateDatabaseDialog.openDialog(mFrame)));
		Window dialog = window(w -> w instanceof CreateDatabaseDialog);
		List<Component> parts = parts(dialog);
		edt(() -> {
			((JTextField) find(parts, c -> c instanceof JTextField && !(c instanceof JPasswordField))).setText("geschuetzt");
			((JCheckBox) find(parts, c -> c instanceof JCheckBox)).doClick();
			for (Component c : parts) {
				if (c instanceof JPasswordField) {
					((JPasswordField) c).setText("geheim");
				}
			}
			((AbstractButton) find(parts, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()))).doClick();
		});
		AShapeDB database = await(created);
		assertTrue(database.isWriteProtected());
		assertNotEquals("geheim", database.getP(), "the password is stored encrypted");
		database.getDatabaseFile().getParentFile().mkdirs();
		database.save();

		AtomicReference<AShapeDB> chosen = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> chosen.set(DatabaseChooser.openDialog(mFrame)));
		Window chooser = window(w -> w instanceof DatabaseChooser);
		JList<?> list = (JList<?>) find(parts(chooser), c -> c instanceof JList);
		SwingUtilities.invokeLater(() -> {
			for (int ii = 0; ii < list.getModel().getSize(); ii++) {
				if ("geschuetzt".equals(((AShapeDB) list.getModel().getElementAt(ii)).getDatabaseName())) {
					list.setSelectedIndex(ii);
				}
			}
		});
		answerPassword("falsch");
		edt(() -> { });
		Window error = window(w -> w.isShowing() && !parts(w).stream().anyMatch(c -> c instanceof JPasswordField)
				&& w != chooser && w != mFrame && parts(w).stream().anyMatch(c -> c instanceof AbstractButton));
		edt(() -> ((AbstractButton) find(parts(error), c -> c instanceof AbstractButton)).doClick());
		answerPassword("geheim");
		assertEquals("geschuetzt", await(chosen).getDatabaseName());
	}

	private static void answerPassword(String pPassword) throws Exception {
		Window prompt = window(w -> parts(w).stream().anyMatch(c -> c instanceof JPasswordField) && !(w instanceof CreateDatabaseDialog));
		edt(() -> {
			List<Component> parts = parts(prompt);
			((JPasswordField) find(parts, c -> c instanceof JPasswordField)).setText(pPassword);
			((AbstractButton) find(parts, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()))).doClick();
		});
	}

	private static <T> T await(AtomicReference<T> pResult) throws Exception {
		for (int ii = 0; ii < 100 && pResult.get() == null; ii++) {
			Thread.sleep(50);
		}
		return pResult.get();
	}

	private static Window window(Predicate<Window> pTest) throws Exception {
		for (int ii = 0; ii < 100; ii++) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && pTest.test(window)) {
					return window;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("window not shown");
	}

	private static List<Component> parts(Component pRoot) {
		List<Component> parts = new ArrayList<>();
		parts.add(pRoot);
		if (pRoot instanceof Container) {
			for (Component child : ((Container) pRoot).getComponents()) {
				parts.addAll(parts(child));
			}
		}
		return parts;
	}

	private static Component find(List<Component> pParts, Predicate<Component> pTest) {
		return pParts.stream().filter(pTest).findFirst().orElseThrow();
	}
}
