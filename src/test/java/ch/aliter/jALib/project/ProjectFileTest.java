package ch.aliter.jALib.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.KeepGlobals;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.dao.ADefaultProjectNode;
import ch.aliter.jALib.project.dao.AProjectNodeFileLink;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.project.model.ALibModel;

import java.io.File;
import java.nio.file.Path;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * A project with two positions is stored through the project tree, written to its file and read
 * back into a new tree.
 */
@ExtendWith(KeepGlobals.class)
class ProjectFileTest
{
	static class Project extends ADefaultProject
	{
		private static final long serialVersionUID = 1L;

		Project()
		{
			super(null);
			setProgramName("Test");
		}

		public String getFileName()
		{
			return getProjectPath() + this + ".tst";
		}

		protected void initProjectDialogComponents()
		{
		}

		public void setFields()
		{
		}

		public void getFields()
		{
		}
	}

	/** a position kept in the tree as a file link, as Faplan's Position */
	static class Position extends ADefaultProjectNode
	{
		private static final long serialVersionUID = 1L;
		int mLength;

		public AProjectNodeFileLink saveAsFile()
		{
			return new AProjectNodeFileLink(this);
		}
	}

	@BeforeAll
	static void headless()
	{
		System.setProperty("java.awt.headless", "true");
	}

	@Test
	void twoPositionsSavedAndReopened(@TempDir Path pDir) throws Exception
	{
		Project project = new Project();
		project.setProjectName("Fassade Nord");
		AProjectTreePanel tree = new AProjectTreePanel(project, true, false);
		for (int length : new int[] { 1200, 3400 })
		{
			Position position = new Position();
			tree.registerNewProjectNode(position);
			position.mLength = length;
			assertTrue(tree.saveNode(position, false));
		}
		assertEquals(2, tree.getPositionCount());
		assertTrue(project.isProjectChanged());
		File file = pDir.resolve("nord.tst").toFile();
		tree.writeProjectFile(file);
		assertFalse(project.isProjectChanged());
		tree.deleteProjectLocking();

		// read without a panel, as the IFC export reads a saved project
		DefaultMutableTreeNode read = AProjectTreePanel.readProjectTree(file);
		assertEquals("Fassade Nord", ((Project) read.getUserObject()).getProjectName());
		assertEquals(3400, ((Position) ((DefaultMutableTreeNode) read.getLastChild().getChildAt(1)).getUserObject()).mLength);

		AProjectTreePanel reopened = new AProjectTreePanel(new Project(), true, false);
		assertTrue(reopened.loadProject(file, "Test", null, ".tst"));
		assertEquals("Fassade Nord", reopened.getProject().getProjectName());
		assertEquals(file, reopened.getProject().getEffectiveFile());
		assertEquals(2, reopened.getPositionCount());
		DefaultMutableTreeNode folder = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) reopened.getProjectTree().getRoot()).getLastChild();
		for (int ii = 0; ii < 2; ii++)
		{
			Position position = (Position) ((AProjectNodeFileLink) ((DefaultMutableTreeNode) folder.getChildAt(ii)).getUserObject()).restoreFromFile();
			assertEquals(String.valueOf(ii + 1), position.getPositionName());
			assertEquals(ii == 0 ? 1200 : 3400, position.mLength);
			assertTrue(position.isLocked());
		}
		assertTrue(new File(file.getPath() + ".lck").exists());
		reopened.deleteProjectLocking();
		assertFalse(new File(file.getPath() + ".lck").exists());
		assertEquals(reopened, ALibGlobals.getProjectTreePanel());
	}

	/** A new or opened project of the tree is the one the model closes, saves and edits. */
	@Test
	void modelFollowsTheProjectOfTheTree()
	{
		ALibModel model = new ALibModel() {};
		AProjectTreePanel tree = new AProjectTreePanel(new Project());
		model.getProject();
		Project second = new Project();
		tree.buildNewProjectTree(second);
		assertSame(second, model.getProject());
	}

	@Test
	void renamedPositionReplacesItsStoredVersion()
	{
		AProjectTreePanel tree = new AProjectTreePanel(new Project());
		Position position = new Position();
		tree.registerNewProjectNode(position);
		tree.saveNode(position, false);
		position.setNewPositionName("A1");
		position.mLength = 99;
		tree.saveNode(position, true);
		assertEquals(1, tree.getPositionCount());
		DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getProjectTree().getRoot()).getLastChild().getChildAt(0);
		Position stored = (Position) ((AProjectNodeFileLink) leaf.getUserObject()).restoreFromFile();
		assertEquals("A1", stored.getPositionName());
		assertEquals(99, stored.mLength);
	}
}
