package ch.mbh.faplan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommandNewProjectNode;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.faplan.Faplan;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.util.FaplanGlobals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Faplan started by its main (the first start imports the shipped workbook through its chooser):
 * the position panel's "save and new" button.
 */
class PositionPanelTest
{
  @Test
  @Timeout(120)
  void saveAndNewButtonSavesThePositionAndStartsANewOne() throws Exception
  {
    assumeFalse(GraphicsEnvironment.isHeadless(), "Faplan needs a display");
    File workbook = new File(getClass().getResource("/data/faplanDB.xls").toURI());
    Thread approver = new Thread(() -> {
      while (true)
      {
        for (Window window : Window.getWindows())
        {
          JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class) : null;
          if (chooser != null)
            SwingUtilities.invokeLater(() -> {
              chooser.setSelectedFile(workbook);
              chooser.approveSelection();
            });
        }
        try
        {
          Thread.sleep(300);
        }
        catch (InterruptedException ex)
        {
          return;
        }
      }
    });
    approver.setDaemon(true);
    approver.start();
    Faplan.main(new String[] {"-hd", Files.createTempDirectory("faplan").toString()});
    for (int ii = 0; ii < 600 && !(FaplanGlobals.getModel() != null && ALibGlobals.getProjectNode() instanceof Position
        && FaplanGlobals.getModel().getWall(ch.mbh.faplan.graphics.FrontBase.class) != null); ii++)
      Thread.sleep(100);
    // lets Java3D take the scene in
    Thread.sleep(1500);

    AProjectTreePanel tree = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
    Position first = (Position) ALibGlobals.getProjectNode();
    SwingUtilities.invokeAndWait(() -> saveAndNew(ALibGlobals.getFrame()).doClick());
    assertEquals(1, tree.getPositionCount());
    assertTrue(ALibGlobals.getProjectNode() instanceof Position);
    assertNotEquals(first.getPositionName(), ((Position) ALibGlobals.getProjectNode()).getPositionName());
  }

  private static AButton saveAndNew(Component pComponent)
  {
    if (pComponent instanceof AButton && ((AButton) pComponent).getCommand() instanceof ACommandNewProjectNode
        && pComponent.isShowing())
      return (AButton) pComponent;
    if (pComponent instanceof Container)
      for (Component child : ((Container) pComponent).getComponents())
      {
        AButton found = saveAndNew(child);
        if (found != null)
          return found;
      }
    return null;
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
}
