package com.dradaren.anco2002.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommandNewProjectNode;
import ch.aliter.jALib.print.APrintPreviewDialog;
import ch.aliter.jALib.project.gui.AProjectTreePanel;

import com.dradaren.anco2002.AAnco2002;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.ancoGraphics.AGraphicsGlobals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * AncoPLUS started as from the README (SIA 262:2013, unregistered): the positions of the project
 * tree, and the host commands a key bit puts in the menus and tool bar (data import/export
 * 0x20000, save-and-copy and production 0x2/0x80), called on the event thread as the menus call
 * them. Each file chooser is answered with the next file given, each preview is closed after its
 * pages are noted.
 */
class AHostCommandsTest
{
  @TempDir
  static File mHome;

  private static AMainFrameGUI mFrame;

  private final Deque<File> mAnswers = new ArrayDeque<File>();
  private final List<String> mPreviews = new ArrayList<String>();
  private final Timer mTimer = new Timer(100, e -> answerDialogs());

  @BeforeAll
  static void start() throws Exception
  {
    AAnco2002.main(new String[] { "-hd", mHome.getPath() });
    mFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
    // the module builds its keyed parts on the event thread once the key is known (it sets the
    // position's Kr factor): the tests start after that
    for (int ii = 0; ii < 50 && !AGlobals.getCalculationModule().isNotified(); ii++)
    {
      Thread.sleep(100);
    }
    Thread.sleep(300);
    SwingUtilities.invokeAndWait(() -> {});
  }

  @AfterAll
  static void close() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> mFrame.dispose());
    ALibGlobals.setFrame(null);
    AGraphicsGlobals.setEditor(null);
  }

  @AfterEach
  void stopAnswering()
  {
    mTimer.stop();
  }

  private void answerDialogs()
  {
    for (Window window : Window.getWindows())
    {
      JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class) : null;
      if (chooser != null && !mAnswers.isEmpty())
      {
        chooser.setSelectedFile(mAnswers.poll());
        chooser.approveSelection();
      }
      else if (window instanceof APrintPreviewDialog && window.isShowing())
      {
        JLabel pages = find(window, JLabel.class);
        mPreviews.add(pages.getText());
        window.dispose();
      }
    }
  }

  private static <T> T find(Container pContainer, Class<T> pClass)
  {
    for (Component component : pContainer.getComponents())
    {
      if (pClass.isInstance(component) && !(component instanceof JLabel && ((JLabel)component).getText().indexOf(" / ") < 0))
      {
        return pClass.cast(component);
      }
      T found = component instanceof Container ? find((Container)component, pClass) : null;
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  private static APosition calculated(int pQR)
  {
    APosition position = mFrame.getPosition();
    position.setDeff(300);
    position.setBeff(300);
    position.setQR(pQR);
    // shown anew, so its fields hold these values (commands take the fields' input first)
    mFrame.setPosition(position);
    return position;
  }

  /**
   * File menu "save and new position" stores the shown position and shows a new one; a changed
   * position is stored when another is shown; deleting the shown one shows one left.
   */
  @Test
  void positionsOfTheProjectTree()
  {
    AProjectTreePanel tree = (AProjectTreePanel)ALibGlobals.getProjectTreePanel();
    JMenuItem newPosition = mFrame.getFileMenu().getItem(1);
    assertTrue(newPosition.getAction() instanceof ACommandNewProjectNode);
    newPosition.doClick();
    // a new position, not yet in the tree, filled and calculated; then the next one
    APosition first = calculated(650);
    newPosition.doClick();
    APosition second = mFrame.getPosition();
    assertNotSame(first, second);
    second.setChanged(true);
    // the tree's stored copy has the change
    assertTrue(APrintDocument.getProjectPositions().stream()
      .anyMatch(p -> p.getPositionName().equals(first.getPositionName()) && p.getQR() == 650));
    tree.selectProjectNode(first);
    // the new one is stored beside the first, which keeps its input
    assertTrue(APrintDocument.getProjectPositions().stream()
      .anyMatch(p -> p.getPositionName().equals(first.getPositionName()) && p.getQR() == 650));
    assertEquals(650, mFrame.getPosition().getQR());

    tree.deleteProjectNode(mFrame.getPosition());
    assertNotEquals(first.getPositionName(), mFrame.getPosition().getPositionName());
  }

  /** Key 0x20000: a position exported to a data file comes back as a new position of the project. */
  @Test
  void dataExportThenImportGivesTheSamePosition() throws Exception
  {
    APosition position = calculated(900);
    File file = new File(mHome, "S7" + ACommandExportData.EXTENSION);
    mAnswers.add(file);
    mTimer.start();
    SwingUtilities.invokeAndWait(ACommandExportData.getInstance()::doIt);
    assertTrue(file.length() > 0);

    mAnswers.add(file);
    SwingUtilities.invokeAndWait(ACommandImportData.getInstance()::doIt);
    APosition imported = (APosition)ALibGlobals.getProjectNode();
    assertNotSame(position, imported);
    assertEquals(900, imported.getQR());
    assertEquals(position.getAncoPlusAnzahl(), imported.getAncoPlusAnzahl());
    assertEquals(position.getSplittedAncoPlusTyp(0), imported.getSplittedAncoPlusTyp(0));
  }

  /** Key 0x2/0x80: save-and-copy writes the project, then goes on in a copy under a new name. */
  @Test
  void saveAndCopyKeepsTheProjectAndGoesOnInTheCopy() throws Exception
  {
    calculated(700);
    File first = new File(mHome, "first.anp");
    File copy = new File(mHome, "copy.anp");
    mAnswers.add(first);
    mAnswers.add(copy);
    mTimer.start();
    assertTrue(ACommandSaveAndCopyProject.getInstance().isEnabled());
    SwingUtilities.invokeAndWait(ACommandSaveAndCopyProject.getInstance()::doIt);
    assertTrue(first.length() > 0 && copy.length() > 0);
    AProjectTreePanel tree = (AProjectTreePanel)ALibGlobals.getProjectTreePanel();
    assertEquals(copy, tree.getProject().getEffectiveFile());
  }

  /** Key 0x2/0x80: production of the position previews its production sheets. */
  @Test
  void productionOfThePositionIsPreviewed() throws Exception
  {
    assertTrue(calculated(700).getAncoPlusAnzahl() > 0);
    mTimer.start();
    SwingUtilities.invokeAndWait(ACommandProductionPosition.getInstance()::doIt);
    assertTrue(!mPreviews.isEmpty() && !mPreviews.get(0).endsWith("/ 0"), mPreviews.toString());
  }
}
