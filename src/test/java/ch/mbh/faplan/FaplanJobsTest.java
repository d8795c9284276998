package ch.mbh.faplan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommandNewProjectNode;
import ch.aliter.jALib.module.ApplicationModule;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.faplan.command.A_CommandLoads;
import ch.mbh.faplan.command.CommandBasePentagon;
import ch.mbh.faplan.command.CommandBaseRectangle;
import ch.mbh.faplan.command.CommandCalculate;
import ch.mbh.faplan.command.CommandFrontbaseBase;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.dao.A_Load;
import ch.mbh.faplan.dao.LoadLine;
import ch.mbh.faplan.exceptions.CalculationException;
import ch.mbh.faplan.graphics.A_ShapeLoad;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.graphics.Isolation;
import ch.mbh.faplan.graphics.ShapePointLoad;
import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.gui.PositionPanel;
import ch.mbh.faplan.gui.ToggleButtonFaplanNG;
import ch.mbh.faplan.integral.database.ModuleDatabase;
import ch.mbh.faplan.integral.graphics.AnchorGrid;
import ch.mbh.faplan.integral.print.IntegralBemessungPrintout;
import ch.mbh.faplan.integral.print.StocklistPrintout;
import ch.mbh.faplan.integral.project.PositionIntegral;
import ch.mbh.faplan.print.dataSources.JRStockListDataSource;
import ch.mbh.faplan.project.A_AnchorPosition;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.control.UltraFocusListener;
import ch.mbh.faplan.ultra.graphics.ProfileElement;
import ch.mbh.faplan.ultra.gui.LoadDirectionDialog;
import ch.mbh.faplan.ultra.print.UltraQuerschnittsblattPrintout;
import ch.mbh.faplan.ultra.project.PositionUltra;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.faplan.util.MessageHandler;
import ch.mbh.graphics3D.gui.InputField;
import ch.mbh.graphics3D.gui.PropertyDialog;
import ch.mbh.graphics3D.rubberband.MRubberbandPolygon;
import ch.mbh.graphics3D.shapes.I_Selectable;
import ch.mbh.graphics3D.shapes.MDimensionLine;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.AGraphicExport.AGraphicExport;
import com.dradaren.ancoGraphics.commands.AToolBarCommandGrid;
import com.dradaren.ancoGraphics.commands.AToolBarCommandMeasure;
import com.dradaren.ancoGraphics.commands.AToolBarCommandPlan3d;
import com.dradaren.ancoGraphics.commands.AToolBarCommandPlanXY;
import com.dradaren.ancoGraphics.commands.AToolBarCommandPlanYZ;
import com.dradaren.ancoGraphics.commands.AToolBarCommandText;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomRegion;
import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ancoGraphics.gui.AEditorNG;
import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.vecmath.Vector3f;
import javax.vecmath.Point3f;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Faplan's jobs as the program runs them: started by Faplan.main in a fresh home directory, the
 * first start imports the shipped workbook through its file chooser.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FaplanJobsTest
{
  private File mWorkbook;
  /** The file the next save chooser (DXF export) is answered with. */
  private volatile File mExportFile;

  @BeforeAll
  void startFaplan() throws Exception
  {
    assumeFalse(GraphicsEnvironment.isHeadless() || (File.separatorChar == '/' && System.getenv("DISPLAY") == null),
        "Faplan needs a display");
    mWorkbook = new File(getClass().getResource("/data/faplanDB.xls").toURI());
    Thread approver = new Thread(this::approveImportChooser);
    approver.setDaemon(true);
    approver.start();
    Faplan.main(new String[] {"-hd", Files.createTempDirectory("faplan").toString()});
    waitFor(() -> FaplanGlobals.getModel() != null
        && ALibGlobals.getProjectNode() instanceof Position
        && FaplanGlobals.getModel().getWall(ch.mbh.faplan.graphics.FrontBase.class) != null);
  }

  @AfterAll
  void closeFaplan() throws Exception
  {
    if (ALibGlobals.getFrame() != null)
      SwingUtilities.invokeAndWait(() -> ALibGlobals.getFrame().dispose());
  }

  /** Answers every import chooser with the shipped workbook, as a user would. */
  private void approveImportChooser()
  {
    while (true)
    {
      try
      {
        Thread.sleep(300);
        for (Window window : Window.getWindows())
        {
          JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class) : null;
          if (chooser != null && chooser.getDialogType() == JFileChooser.OPEN_DIALOG)
          {
            SwingUtilities.invokeAndWait(() -> {
              chooser.setSelectedFile(mWorkbook);
              chooser.approveSelection();
            });
          }
          else if (chooser != null && mExportFile != null)
          {
            SwingUtilities.invokeAndWait(() -> {
              chooser.setSelectedFile(mExportFile);
              chooser.approveSelection();
            });
          }
        }
      }
      catch (Exception ex)
      {
        return;
      }
    }
  }

  private static <T> T find(Component pComponent, Class<T> pType)
  {
    if (pType.isInstance(pComponent))
      return pType.cast(pComponent);
    if (pComponent instanceof Container)
      for (Component child : ((Container) pComponent).getComponents())
      {
        T found = find(child, pType);
        if (found != null)
          return found;
      }
    return null;
  }

  private static void waitFor(Callable<Boolean> pCondition) throws Exception
  {
    for (int ii = 0; ii < 600 && !pCondition.call(); ii++)
      Thread.sleep(100);
    assertTrue(pCondition.call(), "timed out");
  }

  private static <T> T onEdt(Callable<T> pJob) throws Exception
  {
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> error = new AtomicReference<Exception>();
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        result.set(pJob.call());
      }
      catch (Exception ex)
      {
        error.set(ex);
      }
    });
    if (error.get() != null)
      throw error.get();
    // lets Java3D take the scene changes in before the next step detaches the anchor shapes
    Thread.sleep(1500);
    return result.get();
  }

  @Test
  @Order(1)
  void firstStartImportsTheShippedWorkbook() throws Exception
  {
    ModuleDatabase db = (ModuleDatabase) FaplanGlobals.getDatabase();
    FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
    assertEquals("1.0", properties.getDatabaseVersion());
    assertEquals(4, db.getConcreteQualities().size());
    assertEquals(24, db.getWindAssignList().size());
    assertEquals(2.0, db.getSheetThickness(true, 100, 120, "1"));
    // key "dD-t*10": sheet 2.0 mm in a 120 mm insulation
    assertEquals(2.2, db.getClampingAnchor(2.0, 120).getNRdZ(), 1e-9);
    // a zero sheet thickness marks a type that is not proved
    assertThrows(CalculationException.class, () -> db.getSheetThickness(false, 100, 200, "3+"));
    assertThrows(Exception.class, () -> db.getSheetThickness(true, 100, 130, "1"));
    assertTrue(new File(db.getDatabaseFilename()).isFile());
  }

  @Test
  @Order(2)
  void integralElementOfOwnSizeGetsItsAnchors() throws Exception
  {
    FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
    properties.setBaseLength(4000);
    properties.setBaseHeight(2500);
    onEdt(() -> {
      CommandBaseRectangle.getInstance().doIt();
      return null;
    });
    onEdt(() -> {
      CommandCalculate.getInstance().doIt();
      return null;
    });
    PositionIntegral pi = (PositionIntegral) ((Position) ALibGlobals.getProjectNode()).getAnchorPosition("INTEGRAL");

    // grid 4 x 3: a = 10 * ceil((4000 - 2 * 300) / 3 / 10) = 1140, rx = (4000 - 3 * 1140) / 2 = 290,
    // b = (2500 - 600) / 2 = 950; the support anchors sit in the inner columns, e = 1140 / 2 = 570
    // from the centre of gravity; front base weight volume x 25 kN/m3 x 1.35
    assertFalse(MessageHandler.hasErrorMessages());
    double weight = 4.0 * 2.5 * 0.1 * 25 * 1.35;
    double ae = 0.05 * 4000;
    double load = weight / (1 + (570 - ae) / (570 + ae));
    assertEquals(load, pi.getLeftSupportAnchorPoint().getLoad(), 1e-6);
    assertEquals(load, pi.getRightSupportAnchorPoint().getLoad(), 1e-6);
    // workbook: SPA3 carries 12 * (1 - (120 - 60) / 800) = 11.1 kN at dV 100, dD 120, wind key 1
    assertEquals(11.1, pi.getSupportAnchor().getAnchorLoad(100, 120, "1"), 1e-9);
    assertEquals(3, pi.getLeftSupportAnchorPoint().getNumberOfAnchors());
    // lengths hV + hT + dD from the fixing depths of dV 100
    assertEquals("SPA3-290", pi.getSupportAnchor().getAnchorDescription());
    assertEquals(235, pi.getClampingAnchor().getLength());
    assertEquals(2.0, pi.getClampingAnchor().getT());
  }

  @Test
  @Order(3)
  void designSheetAndStockListAreFilled() throws Exception
  {
    JasperPrint sheet = onEdt(IntegralBemessungPrintout::createReport);
    assertNotNull(sheet);
    assertEquals(1, sheet.getPages().size());

    // save the position by the position panel's "save and new" button and a second one by F2, then
    // every position is on the stock list
    onEdt(() -> {
      findAll(ALibGlobals.getFrame(), AButton.class).stream()
          .filter(button -> button.getCommand() instanceof ACommandNewProjectNode && button.isShowing())
          .findFirst().get().doClick();
      return null;
    });
    onEdt(() -> {
      CommandCalculate.getInstance().doIt();
      return null;
    });
    onEdt(() -> {
      FaplanGlobals.getModel().keyPressedF2(null);
      return null;
    });
    JRStockListDataSource stock = new JRStockListDataSource(new String[] {"positionName", "positionCount",
        "countCA", "typeCA", "countSA", "typeSA", "countTA", "typeTA"});
    FaplanGlobals.getModel().getPrintableStockList(stock);
    assertEquals(2, stock.getData().size());
    for (Object[] row : stock.getData().values())
      assertEquals("SPA3-290", row[5]);
    assertNotNull(onEdt(StocklistPrintout::createReport));

    // graphic export of all positions: one drawing per saved position (the second one continues
    // from a copy of the first)
    File folder = Files.createTempDirectory("faplan-dxf").toFile();
    mExportFile = new File(folder, "all.dxf");
    onEdt(() -> {
      FaplanGlobals.getModel().actionGraphicExportAll();
      return null;
    });
    mExportFile = null;
    File[] drawings = folder.listFiles();
    assertEquals(2, drawings.length);
    // each holds the lines of the current-position export of the same wall, the anchors and grid
    // too (drawn from scenes that a position read back from its file has not built)
    mExportFile = File.createTempFile("faplan", ".dxf");
    onEdt(() -> {
      FaplanGlobals.getModel().actionGraphicExportCurrent();
      return null;
    });
    int lines = Files.readString(mExportFile.toPath(), StandardCharsets.ISO_8859_1).split("\r\nLINE\r\n").length;
    mExportFile = null;
    for (File drawing : drawings)
      assertEquals(lines, Files.readString(drawing.toPath(), StandardCharsets.ISO_8859_1).split("\r\nLINE\r\n").length);
  }

  @Test
  @Order(4)
  void positionNameIsCutToTenCharacters() throws Exception
  {
    AInputField field = onEdt(() -> {
      for (Component c : ((Container) ALibGlobals.getFrame()).getComponents())
      {
        AInputField f = findNameField(c);
        if (f != null)
          return f;
      }
      return null;
    });
    onEdt(() -> {
      field.setText("ABCDEFGHIJK");
      for (java.awt.event.KeyListener l : field.getKeyListeners())
        l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_K, 'K'));
      return null;
    });
    assertEquals("ABCDEFGHIJ", field.getText());
  }

  private static AInputField findNameField(Component pComponent)
  {
    if (pComponent instanceof AInputField && ((AInputField) pComponent).getFieldID() == 0 && pComponent.isShowing())
      return (AInputField) pComponent;
    if (pComponent instanceof Container)
      for (Component child : ((Container) pComponent).getComponents())
      {
        AInputField found = findNameField(child);
        if (found != null)
          return found;
      }
    return null;
  }

  @Test
  @Order(5)
  void ultraCombinationTorqueAndCrossSectionSheet() throws Exception
  {
    chooseModule("ULTRA", ch.mbh.faplan.ultra.graphics.ProfileElement.class);
    // INTEGRAL was deselected through its own command: its anchors and walls left the position
    assertFalse(((Position) ALibGlobals.getProjectNode()).useAnchors("INTEGRAL"));
    assertFalse(drawnClasses().contains(Base.class));
    onEdt(() -> {
      CommandCalculate.getInstance().doIt();
      return null;
    });
    PositionUltra pu = (PositionUltra) ((Position) ALibGlobals.getProjectNode()).getAnchorPosition("ULTRA");

    // profile B 750 x 200 mm, 2 m long, 25 kN/m3
    assertEquals(0.75 * 0.2 * 2.0 * 25, pu.getG(), 1e-9);
    double leading = pu.getLeitEinwirkung();
    double accompanying = pu.getBegleitEinwirkung();
    assertFalse(leading == 0.0);
    assertEquals(pu.getMG() + leading + accompanying, pu.getMadm(), 1e-9);
    // as the info line shows them: MR 7.048 kNm, VRd 12.60 kN
    assertEquals(7.048, pu.getMR(), 5e-4);
    assertEquals(12.60, pu.getVRd(), 5e-3);
    assertNotNull(onEdt(UltraQuerschnittsblattPrintout::createReport));
  }

  @Test
  @Order(6)
  void feFieldsOnlyBehindTheProductionKeyBit() throws Exception
  {
    // an unregistered copy runs without the production bit; the gated code is called directly
    long key = ((FaplanProperties) ALibGlobals.getProperties()).getAccessKey();
    assertEquals(0L, key & 0x10000L);
    PositionPanel panel = ((FaplanFrame) ALibGlobals.getFrameObject()).getPositionPanel();
    String feLabel = ch.aliter.jALib.ATextResource.getText("faplan.gui.PositionPanel.positionFeNumber");
    onEdt(() -> {
      panel.addAccessKeyDependingComponents(key);
      return null;
    });
    assertFalse(hasLabel(ALibGlobals.getFrame(), feLabel));
    onEdt(() -> {
      panel.addAccessKeyDependingComponents(0x10000L);
      return null;
    });
    assertTrue(hasLabel(ALibGlobals.getFrame(), feLabel));
  }

  private static boolean hasLabel(Component pComponent, String pText)
  {
    if (pComponent instanceof javax.swing.JLabel && pText.equals(((javax.swing.JLabel) pComponent).getText()))
      return true;
    if (pComponent instanceof Container)
      for (Component child : ((Container) pComponent).getComponents())
        if (hasLabel(child, pText))
          return true;
    return false;
  }

  /** OK in the settings, pressed on the first page, keeps what the pages not shown hold (vendor, default module). */
  @Test
  @Order(15)
  void settingsOkKeepsThePagesNotShown() throws Exception
  {
    FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
    ApplicationModule module = AnchorSystemModuleLoader.getModuleManager().getActiveModule();
    properties.getFirstVendorAddress().setFirm("Muster AG");
    properties.setDefaultModule(module.getGroup(), module.getModuleName());
    SwingUtilities.invokeAndWait(() -> FaplanGlobals.getModel().actionProperties(null));
    List<javax.swing.JButton> ok = new ArrayList<javax.swing.JButton>();
    for (Window window : Window.getWindows())
      if (window instanceof ch.aliter.jALib.properties.gui.ALibPropertiesFrame && window.isShowing())
        for (javax.swing.JButton button : findAll(window, javax.swing.JButton.class))
          if (ch.aliter.jALib.ATextResource.getText("OK").equals(button.getText()))
            ok.add(button);
    assertEquals(1, ok.size());
    SwingUtilities.invokeAndWait(ok.get(0)::doClick);
    assertEquals("Muster AG", properties.getFirstVendorAddress().getFirm());
    assertEquals(module.getModuleName(), properties.getDefaultModule(module.getGroup()));
  }

  @Test
  @Order(7)
  void ultraProfileLengthAndPolygonDialogs() throws Exception
  {
    Position position = (Position) ALibGlobals.getProjectNode();
    PositionUltra pu = (PositionUltra) position.getAnchorPosition("ULTRA");
    double mg = pu.getMG();
    // out of the YZ plan the profile's dialog gives the length: 2500 instead of 2000
    answerPropertyDialog(0, "2500");
    onEdt(() -> ((ProfileElement) FaplanGlobals.getModel().getWall(ProfileElement.class)).showProperties(null, null));
    assertEquals(2500, position.getElementLength());
    double shown = 0;
    for (AInputField field : findAll(ALibGlobals.getFrame(), AInputField.class))
      if (field.getFieldID() == 3 && field.isShowing())
        shown = field.getDoubleValue();
    assertEquals(2500.0, shown);
    assertEquals(0.75 * 0.2 * 2.5 * 25, pu.getG(), 1e-9);
    assertEquals(mg * 2.5 / 2.0, pu.getMG(), 1e-9);

    // in the YZ plan it gives the section: point 1 10 mm higher adds 10 x 200 / 2 mm2, the rest stays
    onEdt(() -> {
      ((javax.swing.AbstractButton) AToolBarCommandPlanYZ.getInstance().getComponent()).doClick();
      return null;
    });
    assertEquals(2, MGraphics3dGlobals.getCanvas3d().getCore().getPlan());
    ProfileElement profile = (ProfileElement) FaplanGlobals.getModel().getWall(ProfileElement.class);
    APoint3d anchor = new APoint3d(profile.getAnchorPoint());
    APoint3d[] before = profile.getCrossSection(0).getCoordinates();
    answerPropertyDialog(3, "760");
    onEdt(() -> profile.showProperties(null, null));
    ProfileElement edited = (ProfileElement) FaplanGlobals.getModel().getWall(ProfileElement.class);
    APoint3d[] after = edited.getCrossSection(0).getCoordinates();
    before[1].y += 10;
    for (int ii = 0; ii < before.length; ii++)
      assertTrue(before[ii].epsilonEquals(after[ii], 1e-9), "point " + ii + " " + after[ii]);
    assertEquals(anchor, edited.getAnchorPoint());
    assertEquals(0.151 * 2.5 * 25, pu.getG(), 1e-9);
  }

  /**
   * Answers the next property dialog as a user would: enters its field of the given index, types
   * the text, leaves the field and presses OK.
   */
  private static void answerPropertyDialog(int pField, String pText)
  {
    answerPropertyDialog(shown -> {
      TextField field = findAll(shown, TextField.class).get(pField);
      field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
      field.setText(pText);
      field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_LOST));
    });
  }

  /** Answers the next property dialog as a user would: makes the given choice in it and presses OK. */
  private static void answerPropertyDialog(Consumer<Window> pChoice)
  {
    Thread answer = new Thread(() -> {
      try
      {
        Window dialog = null;
        while (dialog == null)
        {
          Thread.sleep(200);
          for (Window window : Window.getWindows())
            if (window instanceof PropertyDialog && window.isShowing())
              dialog = window;
        }
        Window shown = dialog;
        SwingUtilities.invokeAndWait(() -> {
          pChoice.accept(shown);
          Button ok = find(shown, Button.class);
          ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel()));
        });
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    });
    answer.setDaemon(true);
    answer.start();
  }

  private static <T> List<T> findAll(Component pComponent, Class<T> pType)
  {
    List<T> found = new ArrayList<T>();
    if (pType.isInstance(pComponent))
      found.add(pType.cast(pComponent));
    if (pComponent instanceof Container)
      for (Component child : ((Container) pComponent).getComponents())
        found.addAll(findAll(child, pType));
    return found;
  }

  /** Chooses the module in the tool bar's module box and waits until the position shows its element. */
  private static void chooseModule(String pModule, Class<?> pElement) throws Exception
  {
    ApplicationModule module = AnchorSystemModuleLoader.getModuleManager().getModule(pModule);
    onEdt(() -> {
      findModuleBox(ALibGlobals.getFrame()).setSelectedItem(module);
      return null;
    });
    waitFor(() -> pModule.equals(((Position) ALibGlobals.getProjectNode()).getModul())
        && FaplanGlobals.getModel().getWall(pElement) != null);
    Thread.sleep(1500);
  }

  private static JComboBox<?> findModuleBox(Component pComponent)
  {
    if (pComponent instanceof JComboBox && ((JComboBox<?>) pComponent).getItemCount() > 0
        && ((JComboBox<?>) pComponent).getItemAt(0) instanceof ApplicationModule)
      return (JComboBox<?>) pComponent;
    if (pComponent instanceof Container)
      for (Component child : ((Container) pComponent).getComponents())
      {
        JComboBox<?> found = findModuleBox(child);
        if (found != null)
          return found;
      }
    return null;
  }

  private static List<Class<?>> drawnClasses()
  {
    List<Class<?>> classes = new ArrayList<Class<?>>();
    for (Object element : ((Position) ALibGlobals.getProjectNode()).getDrawList())
      classes.add(element.getClass());
    return classes;
  }

  @Test
  @Order(9)
  void backToIntegralHoldsOnlyItsElementsAndExports() throws Exception
  {
    String ultraStatus = ((PositionUltra) ((Position) ALibGlobals.getProjectNode()).getAnchorPosition("ULTRA"))
        .getTorqueMessage();
    assertTrue(hasLabel(ALibGlobals.getFrame(), ultraStatus));
    chooseModule("INTEGRAL", FrontBase.class);

    List<Class<?>> classes = drawnClasses();
    assertEquals(Set.of(AnchorGrid.class, Base.class, Isolation.class, FrontBase.class, ShapePointLoad.class),
        new HashSet<Class<?>>(classes));
    assertEquals(5, classes.size());
    assertFalse(hasLabel(ALibGlobals.getFrame(), ultraStatus));

    // the element of test 2 again, with its loads
    onEdt(() -> {
      CommandCalculate.getInstance().doIt();
      return null;
    });
    PositionIntegral pi = (PositionIntegral) ((Position) ALibGlobals.getProjectNode()).getAnchorPosition("INTEGRAL");
    double weight = 4.0 * 2.5 * 0.1 * 25 * 1.35;
    double ae = 0.05 * 4000;
    assertEquals(weight / (1 + (570 - ae) / (570 + ae)), pi.getLeftSupportAnchorPoint().getLoad(), 1e-6);
    assertEquals("SPA3-290", pi.getSupportAnchor().getAnchorDescription());

    File drawing = File.createTempFile("faplan", ".dxf");
    new AGraphicExport(((Position) ALibGlobals.getProjectNode()).getDrawList()).export(drawing);
    assertTrue(Files.readString(drawing.toPath(), StandardCharsets.ISO_8859_1).contains("LINE"));
  }

  @Test
  @Order(8)
  void ultraLoadSwitchedOffAndOnAgain() throws Exception
  {
    PositionUltra pu = (PositionUltra) ((Position) ALibGlobals.getProjectNode()).getAnchorPosition("ULTRA");
    double mr = pu.getMR();
    double vrd = pu.getVRd();
    A_CommandLoads loads = A_CommandLoads.getInstance();
    JCheckBoxMenuItem wind = (JCheckBoxMenuItem) loads.getToolsContext().getComponent(0);
    // the menu opens with the position's active loads checked
    onEdt(() -> {
      loads.getComponent().doClick();
      return null;
    });
    assertTrue(loads.getToolsContext().isVisible());
    assertTrue(wind.isSelected());
    onEdt(() -> {
      wind.doClick();
      return null;
    });
    assertFalse(FaplanGlobals.getModel().isLoadActive("ultra.shape.loadWindlast"));
    assertTrue(pu.getMR() < mr);
    onEdt(() -> {
      loads.getComponent().doClick();
      return null;
    });
    assertFalse(wind.isSelected());
    onEdt(() -> {
      wind.doClick();
      return null;
    });
    assertTrue(FaplanGlobals.getModel().isLoadActive("ultra.shape.loadWindlast"));
    assertEquals(mr, pu.getMR(), 1e-9);
    assertEquals(vrd, pu.getVRd(), 1e-9);
  }

  @Test
  @Order(10)
  void twoDimensionalToolsOnlyInThePlans() throws Exception
  {
    JComponent[] tools = {AToolBarCommandZoomRegion.getInstance().getComponent(),
        AToolBarCommandMeasure.getInstance().getComponent(), AToolBarCommandGrid.getInstance().getComponent(),
        AToolBarCommandText.getInstance().getComponent()};
    onEdt(() -> {
      AToolBarCommandPlan3d.getInstance().doClick();
      return null;
    });
    for (JComponent tool : tools)
      assertFalse(tool.isEnabled());
    onEdt(() -> {
      AToolBarCommandPlanXY.getInstance().doClick();
      return null;
    });
    for (JComponent tool : tools)
      assertTrue(tool.isEnabled());
  }

  @Test
  @Order(11)
  void ultraPositionSavedAndNewThenReadBack() throws Exception
  {
    chooseModule("ULTRA", ProfileElement.class);
    Position saved = (Position) ALibGlobals.getProjectNode();
    int length = saved.getElementLength();
    // save and new position: the new one continues from a copy of the saved one and calculates
    onEdt(() -> {
      FaplanGlobals.getModel().keyPressedF2(null);
      return null;
    });
    AInputField field = onEdt(() -> {
      for (AInputField f : findAll(ALibGlobals.getFrame(), AInputField.class))
        if (f.getFieldID() == 3 && f.isShowing())
          return f;
      return null;
    });
    onEdt(() -> {
      field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
      field.setText(String.valueOf(length + 500));
      field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_LOST));
      return null;
    });
    assertLoadArrowsDrawn();
    PositionUltra pu = (PositionUltra) ((Position) ALibGlobals.getProjectNode()).getAnchorPosition("ULTRA");
    assertEquals(0.75 * 0.2 * (length + 500) / 1000 * 25, pu.getG(), 1e-9);
    assertEquals(8.810, pu.getMR(), 5e-4); // shown for 2500 mm: MR 8.810 kNm

    // the saved position, selected in the project tree, is read back from its file with its length
    JTree tree = find((Component) ALibGlobals.getProjectTreePanel(), JTree.class);
    onEdt(() -> {
      for (int row = 0; row < tree.getRowCount(); row++)
        if (saved.getPositionName().equals(tree.getPathForRow(row).getLastPathComponent().toString()))
          tree.setSelectionRow(row);
      return null;
    });
    assertEquals(saved.getPositionName(), ((Position) ALibGlobals.getProjectNode()).getPositionName());
    assertEquals(length, ((Position) ALibGlobals.getProjectNode()).getElementLength());
    assertEquals((double) length, field.getDoubleValue());
    assertLoadArrowsDrawn();
  }

  /** Each load of the shown position (wind, Holm, Auflast, snow) has its arrows in its scene. */
  private static void assertLoadArrowsDrawn()
  {
    List<I_GraphicElement> loads = FaplanGlobals.getModel().getLoadShapes("load");
    assertEquals(4, loads.size());
    for (I_GraphicElement load : loads)
      assertTrue(hasArrows(((A3dGraphicsElement) load).getShape3d()), load.toString());
  }

  private static boolean hasArrows(Node pNode)
  {
    if (!(pNode instanceof Group))
      return false;
    Group group = (Group) pNode;
    if ("load arrow group".equals(group.getName()) && group.numChildren() > 0)
      return true;
    for (int ii = 0; ii < group.numChildren(); ii++)
      if (hasArrows(group.getChild(ii)))
        return true;
    return false;
  }

  /**
   * A window drawn into the INTEGRAL element (opening command, rectangle stretched in the XY plan, its width
   * typed in the dialog): the walls are meshed around it, so the front base weighs (4.0 x 2.5 - 1.0 x 1.0) x 0.1
   * m3 x 25 kN/m3 x 1.35; the centred window leaves the support anchors' lever arms of test 2.
   */
  @Test
  @Order(12)
  void openingInTheFrontBaseLightensItsSupportAnchors() throws Exception
  {
    chooseModule("INTEGRAL", FrontBase.class);
    APoint3d corner = FaplanGlobals.getModel().getWall(FrontBase.class).getAnchorPoint();
    answerPropertyDialog(0, "1000");
    onEdt(() -> {
      AToolBarCommandPlanXY.getInstance().doClick();
      ch.mbh.faplan.command.CommandOpeningRectangle.getInstance().doIt();
      // the rectangle as the canvas's rubber band ends it: 900 x 1000 mm, 1500 mm from the left
      ((ch.mbh.faplan.control.FaplanGraphicsListener) com.dradaren.ancoGraphics.AGraphicsGlobals.getGraphicsListener())
          .stretchEnded(1, new javax.vecmath.Point3d[] {new javax.vecmath.Point3d(corner.x + 1500, corner.y + 750, 0),
              new javax.vecmath.Point3d(corner.x + 2400, corner.y + 1750, 0)});
      return null;
    });
    onEdt(() -> {
      CommandCalculate.getInstance().doIt();
      return null;
    });
    PositionIntegral pi = (PositionIntegral) ((Position) ALibGlobals.getProjectNode()).getAnchorPosition("INTEGRAL");
    double weight = (4.0 * 2.5 - 1.0 * 1.0) * 0.1 * 25 * 1.35;
    double ae = 0.05 * 4000;
    assertEquals(weight / (1 + (570 - ae) / (570 + ae)), pi.getLeftSupportAnchorPoint().getLoad(), 1e-6);
    assertEquals(weight / (1 + (570 - ae) / (570 + ae)), pi.getRightSupportAnchorPoint().getLoad(), 1e-6);
  }

  /**
   * The front base made 500 mm shorter in its dimension dialog; the front base command "as base" with "base like
   * front base" chosen then gives the base the front base's size.
   */
  @Test
  @Order(13)
  void baseTakesTheSizeOfTheFrontBase() throws Exception
  {
    answerPropertyDialog(0, "3500");
    onEdt(() -> FaplanGlobals.getModel().getWall(FrontBase.class).showProperties(null, null));
    assertEquals(3500, FaplanGlobals.getModel().getWall(FrontBase.class).getLength());
    assertEquals(4000, FaplanGlobals.getModel().getWall(Base.class).getLength());
    answerPropertyDialog(dialog -> findAll(dialog, Checkbox.class).get(1).setState(true));
    onEdt(() -> {
      CommandFrontbaseBase.getInstance().doIt();
      return null;
    });
    assertArrayEquals(new int[] {0, 3500}, FaplanGlobals.getModel().getWall(Base.class).getLengths());
    assertEquals(3500, FaplanGlobals.getModel().getWall(Base.class).getLength());
  }

  /** A pentagon base from its tool bar button takes the left length typed into its dimension dialog. */
  @Test
  @Order(14)
  void pentagonTakesTheLeftLengthOfItsDialog() throws Exception
  {
    onEdt(() -> {
      CommandBasePentagon.getInstance().doIt();
      return null;
    });
    // 4000 long with the peak in the middle; the dialog's third field is the left length
    assertArrayEquals(new int[] {0, 2000, 4000}, FaplanGlobals.getModel().getWall(Base.class).getLengths());
    answerPropertyDialog(2, "1500");
    onEdt(() -> FaplanGlobals.getModel().getWall(Base.class).showProperties(null, null));
    assertArrayEquals(new int[] {0, 1500, 4000}, FaplanGlobals.getModel().getWall(Base.class).getLengths());
  }

  /**
   * The front base rebuilt by its dimension dialog (same size) keeps the window drawn into it, and a support anchor
   * moved by its dialog into that window is refused and stays where it was.
   */
  @Test
  @Order(17)
  void openingStaysThroughRebuildAndKeepsSupportAnchorsOut() throws Exception
  {
    onEdt(() -> {
      CommandBaseRectangle.getInstance().doIt();
      return null;
    });
    APoint3d corner = FaplanGlobals.getModel().getWall(FrontBase.class).getAnchorPoint();
    answerPropertyDialog(0, "1000");
    onEdt(() -> {
      AToolBarCommandPlanXY.getInstance().doClick();
      ch.mbh.faplan.command.CommandOpeningRectangle.getInstance().doIt();
      ((ch.mbh.faplan.control.FaplanGraphicsListener) com.dradaren.ancoGraphics.AGraphicsGlobals.getGraphicsListener())
          .stretchEnded(1, new javax.vecmath.Point3d[] {new javax.vecmath.Point3d(corner.x + 1500, corner.y + 750, 0),
              new javax.vecmath.Point3d(corner.x + 2400, corner.y + 1750, 0)});
      return null;
    });
    answerPropertyDialog(0, "4000");
    onEdt(() -> FaplanGlobals.getModel().getWall(FrontBase.class).showProperties(null, null));
    assertEquals(1, FaplanGlobals.getModel().getWall(FrontBase.class).getOpeningList().size());

    onEdt(() -> {
      CommandCalculate.getInstance().doIt();
      return null;
    });
    PositionIntegral pi = (PositionIntegral) ((Position) ALibGlobals.getProjectNode()).getAnchorPosition("INTEGRAL");
    ch.mbh.faplan.integral.graphics.SupportAnchorPoint left = pi.getLeftSupportAnchorPoint();
    APoint3d before = new APoint3d(left.x, left.y, left.z);
    assertTrue(FaplanGlobals.getModel().getWall(FrontBase.class).isInOpening(new APoint3d(before.x + 300, before.y, before.z)));
    onEdt(() -> {
      left.setOffsetX(300);
      ch.mbh.faplan.integral.model.IntegralAnchorModel.create().updateSupportAnchor(left, null);
      return null;
    });
    assertEquals(before, new APoint3d(left.x, left.y, left.z));
    assertEquals("faplan.error.integral.inOpening", pi.getErrorReason());
  }

  /**
   * A new line load at the Holm load's place, tilted to 120 degrees (down and toward the slab): high above the pivot its
   * push toward the slab turns the profile against the Holm load, so its torque is negative.
   */
  @Test
  @Order(18)
  void inclinedLineLoadAboveThePivotTurnsAgainstTheHolmLoad() throws Exception
  {
    chooseModule("ULTRA", ProfileElement.class);
    A_Load holm = ((A_ShapeLoad) FaplanGlobals.getModel().getLoadShape("ultra.shape.loadHolmdruck")).getLoadDAO();
    LoadLine load = new LoadLine();
    load.setKey("inclined");
    load.setName("ultra.shape.loadLinienlast");
    load.setActive(true);
    load.setLoad(1.0);
    load.setRotation(1.0f, 0.0f, 0.0f, (float) Math.toRadians(120.0));
    load.setVectorOrigin(new Vector3f(holm.getVectorOrigin()));
    onEdt(() -> {
      FaplanGlobals.getModel().createLoadShape(load, FaplanGlobals.getModel().getWall(ProfileElement.class).getLength() / 2.0f,
          new double[3]);
      // as placing it does: the results are stale, then calculated again
      FaplanCalculationListener.getInstance().notifyCalculationState(null, false);
      CommandCalculate.getInstance().doIt();
      return null;
    });
    assertTrue(holm.getTorque() > 0);
    assertTrue(load.getTorque() < 0, "torque " + load.getTorque());
  }

  /** The profile's thickness dimension typed over moves the whole face: the B profile stays a rectangle. */
  @Test
  @Order(19)
  void ultraThicknessDimensionMovesTheWholeFace() throws Exception
  {
    ProfileElement profile = (ProfileElement) FaplanGlobals.getModel().getWall(ProfileElement.class);
    double anchorZ = profile.getAnchorPoint().z;
    APoint3d[] before = profile.getCrossSection(0).getCoordinates();
    double thickness = 0;
    for (APoint3d point : before)
      thickness = Math.max(thickness, anchorZ - point.z);
    InputField field = new InputField(thickness, 5, "#0");
    field.setFieldID(100);
    double wider = thickness + 50;
    onEdt(() -> {
      field.focusGained(false);
      field.setText(String.valueOf((int) wider));
      new UltraFocusListener().focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
      return null;
    });
    ProfileElement edited = (ProfileElement) FaplanGlobals.getModel().getWall(ProfileElement.class);
    APoint3d[] after = edited.getCrossSection(0).getCoordinates();
    for (int ii = 0; ii < before.length; ii++)
      assertEquals(anchorZ - before[ii].z == thickness ? anchorZ - wider : before[ii].z, after[ii].z, 1e-3, "point " + ii);
  }

  /**
   * A corner of the front base dragged with its rubber band in the XY plan and released beside the last drag
   * point: the edges at the corner follow the release point and stay axis-parallel.
   */
  @Test
  @Order(16)
  void frontBaseCornerReleasedBesideTheLastDragKeepsItsEdgesAxisParallel() throws Exception
  {
    FrontBase wall = (FrontBase) FaplanGlobals.getModel().getWall(FrontBase.class);
    Point3f corner = new Point3f();
    Point3f[] corners = onEdt(() -> {
      MRubberbandPolygon rb = (MRubberbandPolygon) wall.getSelectionShape().createRubberbandXY();
      rb.anchor(null);
      corner.set(rb.getCoordinates()[0]);
      // the first vertex of the outline just anchored (the band keeps those of earlier edits)
      rb.setPickedShape((I_Selectable) findNamed(rb.getChild(rb.numChildren() - 1), "polygonVertexXY"));
      rb.anchor(corner);
      rb.stretch(new Point3f(corner.x + 10, corner.y + 10, corner.z));
      rb.end(new Point3f(corner.x + 30, corner.y + 20, corner.z));
      return rb.getCoordinates();
    });
    // the corner's two edges stay axis-parallel: its neighbours followed the release point
    Point3f previous = corners[corners.length - 1];
    String shown = java.util.Arrays.toString(corners);
    assertEquals(new Point3f(corner.x + 30, corner.y + 20, corner.z), corners[0], shown);
    assertTrue(previous.x == corners[0].x || previous.y == corners[0].y, shown);
    assertTrue(corners[1].x == corners[0].x || corners[1].y == corners[0].y, shown);
  }

  private static Node findNamed(Node pNode, String pName)
  {
    if (pName.equals(pNode.getName()))
      return pNode;
    if (pNode instanceof Group)
      for (int ii = 0; ii < ((Group) pNode).numChildren(); ii++)
      {
        Node found = findNamed(((Group) pNode).getChild(ii), pName);
        if (found != null)
          return found;
      }
    return null;
  }

  /** A dimension line of the XZ plan between two points one above the other in z runs from the start to the end. */
  @Test
  @Order(15)
  void verticalDimensionLineOfPlanXZEndsAtItsEndPoint() throws Exception
  {
    MDimensionLine line = new MDimensionLine(3, MDimensionLinePoint.create(new Point3f(100, 0, 0)),
        MDimensionLinePoint.create(new Point3f(100, 0, 500)), MDimensionLine.VERTICAL, 0);
    // the line group holds the measured line ("line"); its first vertex pair is the dimension line
    TransformGroup group = (TransformGroup) line.getChild(0);
    Point3f end = new Point3f();
    for (int ii = 0; ii < group.numChildren(); ii++)
      if ("line".equals(group.getChild(ii).getName()))
        ((GeometryArray) ((Shape3D) group.getChild(ii)).getGeometry()).getCoordinate(1, end);
    Transform3D t3D = new Transform3D();
    group.getTransform(t3D);
    t3D.transform(end);
    assertTrue(end.epsilonEquals(new Point3f(100, 0, 500), 1e-3f), end.toString());
  }

  /** A view toggle button of the newer frame hides its editor at the first click and shows it again at the second. */
  @Test
  @Order(20)
  void viewToggleButtonHidesAndShowsItsEditor() throws Exception
  {
    AEditor main = AGraphicsGlobals.getEditor();
    try
    {
      AEditorNG editor = onEdt(() -> new AEditorNG(null, null));
      AGraphicsGlobals.setEditor(main);
      AGraphicsGlobals.addEditor("1:XY", editor);
      ToggleButtonFaplanNG button = onEdt(() -> new ToggleButtonFaplanNG(AEditor.DISPLAY_XY));
      onEdt(() -> {
        button.doClick();
        return null;
      });
      assertFalse(button.isSelected());
      assertFalse(editor.isVisible());
      onEdt(() -> {
        button.doClick();
        return null;
      });
      assertTrue(button.isSelected());
      assertTrue(editor.isVisible());
    }
    finally
    {
      AGraphicsGlobals.getEditors().remove("1:XY");
      AGraphicsGlobals.setEditor(main);
    }
  }

  /** The load direction dialog opened for a load of 2 rad (114.6 degrees) and closed by OK leaves the angle as it was. */
  @Test
  @Order(21)
  void loadDirectionDialogOkKeepsTheAngle() throws Exception
  {
    LoadLine load = new LoadLine();
    load.setName("ultra.shape.loadLinienlast");
    load.setLoad(1.0);
    load.setRotation(1.0f, 0.0f, 0.0f, 2.0f);
    SwingUtilities.invokeLater(() -> LoadDirectionDialog.openDialog(load, new Point(800, 400)));
    AtomicReference<Window> dialog = new AtomicReference<Window>();
    waitFor(() -> {
      for (Window window : Window.getWindows())
        if (window instanceof LoadDirectionDialog && window.isShowing())
          dialog.set(window);
      return dialog.get() != null;
    });
    Thread.sleep(1000);
    onEdt(() -> {
      for (javax.swing.JButton button : findAll(dialog.get(), javax.swing.JButton.class))
        if ("OK".equals(button.getActionCommand()))
          button.doClick();
      return null;
    });
    assertFalse(dialog.get().isShowing());
    assertEquals(2.0f, load.getAngle());
  }

  /** A copy of the shown position (not yet saved) leaves the unsaved changes of its anchors to be seen. */
  @Test
  @Order(22)
  void copyOfTheShownPositionKeepsItsAnchorsChanged() throws Exception
  {
    chooseModule("INTEGRAL", FrontBase.class);
    Position position = (Position) ALibGlobals.getProjectNode();
    assertFalse(position.isLocked());
    A_AnchorPosition anchors = position.getAnchorPosition("INTEGRAL");
    anchors.setChanged(true);
    Position copy = onEdt(() -> (Position) position.clone());
    assertTrue(anchors.isChanged());
    assertTrue(position.isChanged());
    assertFalse(copy.isChanged());
  }

  /** A clamping anchor whose open end lies in the base takes the base pair of the fixing depths. */
  @Test
  @Order(23)
  void clampingAnchorOpenInTheBaseTakesTheBaseFixingDepths() throws Exception
  {
    chooseModule("INTEGRAL", FrontBase.class);
    PositionIntegral pi = (PositionIntegral) ((Position) ALibGlobals.getProjectNode()).getAnchorPosition("INTEGRAL");
    onEdt(() -> {
      clickRadioButton(FaplanConstants.ACTION_RADIOBUTTON_OPEN_END_IN_BASE);
      CommandCalculate.getInstance().doIt();
      return null;
    });
    int length = pi.getClampingAnchor().getLength();
    onEdt(() -> {
      clickRadioButton(FaplanConstants.ACTION_RADIOBUTTON_OPEN_END_IN_FRONTBASE);
      return null;
    });
    // workbook, dV 100: hV 50 + hT 80 in the base, 120 insulation
    assertEquals(250, length);
  }

  private void clickRadioButton(int pActionCommand)
  {
    findAll(ALibGlobals.getFrame(), javax.swing.JRadioButton.class).stream()
        .filter(button -> button.getActionCommand().equals(String.valueOf(pActionCommand)))
        .findFirst().get().doClick();
  }
}
