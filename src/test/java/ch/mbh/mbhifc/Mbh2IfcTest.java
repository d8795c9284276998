package ch.mbh.mbhifc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.dao.ADefaultProjectNode;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.mbhifc.dao.MbhApplication;
import ch.mbh.mbhifc.exporter.command.CommandSwingIfcExport;
import ch.mbh.mbhifc.exporter.dao.BuildingStoreyDAO;
import ch.mbh.mbhifc.model.Ifc2x3Model;
import ch.mbh.mbhifc.viewer.command.Command3dViewer;

import com.apstex.gui.core.kernel.Kernel;
import com.apstex.gui.core.model.cadobjectmodel.CadObject;

import com.apstex.ifctoolbox.ifc.IfcBuildingStorey;
import com.apstex.ifctoolbox.ifc.IfcColumn;
import com.apstex.ifctoolbox.ifc.IfcElement;
import com.apstex.ifctoolbox.ifc.IfcSlab;
import com.dradaren.anco2002.APosition;
import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.AGraphicExport.I_IfcExport;
import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.dradaren.ancoGraphics.gui.AExternalPanelContainer;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Mbh2IfcTest
{
	@TempDir
	Path mDir;

	/** A draw-list element that exports a column and the slab on it. */
	private static class ColumnWithSlab extends ADefaultGraphicElement implements I_IfcExport
	{
		private static final long serialVersionUID = 1L;

		@Override
		public void setProjectNode(I_DefaultProjectNode pProjectNode)
		{
		}

		@Override
		public List<MbhExportGeometry> getGeometry()
		{
			return List.of(new MbhExportGeometry(MbhExportGeometry.Type.Column, 1, 0, 0, 0, 3000, 0, new Rectangle2D.Double(-150, -150, 300, 300),
					Color.GRAY), new MbhExportGeometry(MbhExportGeometry.Type.Slab, 1, 0, 0, 3000, 250, 0,
							new Rectangle2D.Double(-2000, -2000, 4000, 4000), Color.LIGHT_GRAY));
		}
	}

	/** A draw-list element that exports an anchor and a U channel beside it: one element, placed at the anchor. */
	private static class AnchorWithChannel extends ADefaultGraphicElement implements I_IfcExport
	{
		private static final long serialVersionUID = 1L;

		@Override
		public void setProjectNode(I_DefaultProjectNode pProjectNode)
		{
		}

		@Override
		public List<MbhExportGeometry> getGeometry()
		{
			MbhExportGeometry.Spine spine = new MbhExportGeometry.Spine();
			spine.addShape(new Point3d(0, 0, 0), new Ellipse2D.Double(-8, -8, 16, 16));
			spine.addShape(new Point3d(0, 0, 200), new Ellipse2D.Double(-8, -8, 16, 16));
			MbhExportGeometry channel = new MbhExportGeometry(MbhExportGeometry.Type.ZEUS, 1, -500, 300, 3250, 0, 0,
					new MbhExportGeometry.UProfile(65, 140, 7, 10), Color.BLUE);
			channel.setVector(new Vector3d(1000, 0, 0));
			return List.of(new MbhExportGeometry(MbhExportGeometry.Type.ancoPLUS_Anchor, 1, 400, 0, 3030, 200, 0, spine, Color.RED), channel);
		}
	}

	private static APosition position(String pName, double pZ)
	{
		APosition position = new APosition();
		position.setPositionName(pName);
		position.setLage("LAGE_INNEN");
		position.setDecke("DECKE_FLACH");
		position.setForm("FORM_RECHTECK");
		position.setLocation(new Point3d(0, 0, pZ));
		ADefaultDrawList drawList = new ADefaultDrawList();
		drawList.addElement(new ColumnWithSlab());
		position.setDefaultDrawList(drawList);
		return position;
	}

	/** @return settings that are not saved */
	private static ALibPropertiesDAO properties()
	{
		return new ALibPropertiesDAO()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void saveProperties()
			{
			}
		};
	}

	/** @return the project tree as the project panel holds it: project, position folder, positions */
	private static DefaultMutableTreeNode tree(APosition... pPositions)
	{
		ADefaultProject project = new ADefaultProject(properties())
		{
			private static final long serialVersionUID = 1L;

			@Override
			public String getFileName()
			{
				return "Projekt";
			}

			@Override
			protected void initProjectDialogComponents()
			{
			}

			@Override
			public void setFields()
			{
			}

			@Override
			public void getFields()
			{
			}
		};
		project.setProjectName("Projekt");
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(project);
		DefaultMutableTreeNode folder = new DefaultMutableTreeNode();
		root.add(folder);
		for (APosition position : pPositions)
			folder.add(new DefaultMutableTreeNode(position));
		return root;
	}

	/** @return the lines #n=...; of a STEP file by number */
	private static Map<String, String> lines(File pFile) throws Exception
	{
		Map<String, String> lines = new HashMap<String, String>();
		for (String line : Files.readAllLines(pFile.toPath()))
			if (line.startsWith("#"))
				lines.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1, line.length() - 1));
		return lines;
	}

	@Test
	void exportsTwoStoreysWithTheirColumnsAndSlabs() throws Exception
	{
		Mbh2Ifc mbh2Ifc = new Mbh2Ifc(Mbh2Ifc.IfcSchema.IFC2X3, new MbhApplication("Dev", "App", "1.0", "app"),
				tree(position("EG 'Ost' \u00e4\\", 0), position("OG", 3250)));
		// what the export form takes from its check boxes
		mbh2Ifc.getMbhProject().setExportColumn(true);
		mbh2Ifc.getMbhProject().setExportPlate(true);
		mbh2Ifc.createMbhHeader().setAuthor("Autor");
		File file = mDir.resolve("two.ifc").toFile();
		assertTrue(mbh2Ifc.writeIfcFile(file.getPath()));

		Ifc2x3Model read = new Ifc2x3Model(new MbhApplication());
		read.readStepFile(file);
		assertEquals(2, read.getCollection(IfcColumn.class).size());
		assertEquals(2, read.getCollection(IfcSlab.class).size());
		Map<String, IfcBuildingStorey> storeys = new LinkedHashMap<String, IfcBuildingStorey>();
		for (IfcBuildingStorey storey : read.getCollection(IfcBuildingStorey.class))
			storeys.put(storey.getName().getDecodedValue(), storey);
		assertEquals(Set.of("EG 'Ost' \u00e4\\", "OG"), storeys.keySet());
		// each storey holds one column and one slab
		for (IfcElement.Ifc2x3 element : read.getCollection(IfcElement.Ifc2x3.class))
			if (element instanceof IfcColumn || element instanceof IfcSlab)
				assertTrue(storeys.containsValue(element.getContainedInStructure_Inverse().iterator().next().getRelatingStructure()));

		// the storey placements carry the position heights: storey -> local placement -> axis placement -> point
		Map<String, String> lines = lines(file);
		Matcher storey = Pattern.compile("IFCBUILDINGSTOREY\\('[^']*',#\\d+,'OG',\\$,\\$,(#\\d+),").matcher(Files.readString(file.toPath()));
		assertTrue(storey.find());
		String axis = lines.get(lines.get(storey.group(1)).replaceAll("IFCLOCALPLACEMENT\\(#\\d+,(#\\d+)\\)", "$1"));
		assertEquals("IFCCARTESIANPOINT((0.,0.,3250.))", lines.get(axis.replaceAll("IFCAXIS2PLACEMENT3D\\((#\\d+),.*", "$1")));

		// every rooted entity has its own 22-character GlobalId
		Matcher guid = Pattern.compile("^#\\d+=IFC\\w+\\('([^']*)',#", Pattern.MULTILINE).matcher(Files.readString(file.toPath()));
		Set<String> guids = new HashSet<String>();
		int count = 0;
		for (; guid.find(); count++)
		{
			assertTrue(guid.group(1).matches("[0-9A-Za-z_$]{22}"), guid.group(1));
			guids.add(guid.group(1));
		}
		assertTrue(count >= 12);
		assertEquals(count, guids.size());
	}

	@Test
	void exportsAPositionThatIsNoAncoPlusPosition() throws Exception
	{
		ADefaultProjectNode node = new ADefaultProjectNode();
		node.setPositionName("Wand");
		ADefaultDrawList drawList = new ADefaultDrawList();
		drawList.addElement(new ColumnWithSlab());
		node.setDefaultDrawList(drawList);
		DefaultMutableTreeNode root = tree();
		((DefaultMutableTreeNode)root.getChildAt(0)).add(new DefaultMutableTreeNode(node));
		Mbh2Ifc mbh2Ifc = new Mbh2Ifc(Mbh2Ifc.IfcSchema.IFC2X3, new MbhApplication("Dev", "App", "1.0", "app"), root);
		mbh2Ifc.getMbhProject().setExportColumn(true);
		mbh2Ifc.createMbhHeader();
		File file = mDir.resolve("wand.ifc").toFile();
		assertTrue(mbh2Ifc.writeIfcFile(file.getPath()));
		Ifc2x3Model read = new Ifc2x3Model(new MbhApplication());
		read.readStepFile(file);
		assertEquals("Wand", read.getCollection(IfcBuildingStorey.class).iterator().next().getName().getDecodedValue());
		assertEquals(1, read.getCollection(IfcColumn.class).size());
	}

	@Test
	void exportsDirectlyByFileExtension() throws Exception
	{
		Map<String, I_DefaultProjectNode> positions = new LinkedHashMap<String, I_DefaultProjectNode>();
		positions.put(mDir.resolve("a.ifc").toString(), position("A", 0));
		positions.put(mDir.resolve("b.ifczip").toString(), position("B", 0));
		CommandSwingIfcExport.exportDirectly(null, positions, properties());
		Ifc2x3Model read = new Ifc2x3Model(new MbhApplication());
		read.readZipFile(mDir.resolve("b.ifczip").toFile());
		assertEquals(1, read.getCollection(IfcColumn.class).size());
		assertTrue(Files.readString(mDir.resolve("a.ifc")).contains("IFCSLAB("));

		assertThrows(Exception.class, () -> CommandSwingIfcExport.exportDirectly(null, Map.of(mDir.resolve("c.txt").toString(), position("C", 0)),
				properties()));
	}

	@Test
	void channelOfAnAnchorElementLiesWhereItsGeometrySays() throws Exception
	{
		APosition position = position("P", 0);
		((ADefaultDrawList)position.getDefaultDrawList()).addElement(new AnchorWithChannel());
		File file = mDir.resolve("channel.ifc").toFile();
		CommandSwingIfcExport.exportDirectly(null, Map.of(file.getPath(), position), properties());
		Map<String, String> lines = lines(file);
		// the element's placement: proxy -> local placement -> axis placement -> point
		String placement = lines.values().stream().filter(l -> l.startsWith("IFCBUILDINGELEMENTPROXY(")).findFirst().get().split(",")[5];
		String axis = lines.get(lines.get(placement).replaceAll("IFCLOCALPLACEMENT\\(#\\d+,(#\\d+)\\)", "$1"));
		assertEquals("IFCCARTESIANPOINT((400.,-0.,3030.))", lines.get(axis.replaceAll("IFCAXIS2PLACEMENT3D\\((#\\d+),.*", "$1")));
		// the channel's faces, relative to it: x -500..500 and z 3250..3390 in the position
		double[] min = {Double.MAX_VALUE, Double.MAX_VALUE}, max = {-Double.MAX_VALUE, -Double.MAX_VALUE};
		for (String loop : lines.values())
			for (Matcher point = Pattern.compile("#\\d+").matcher(loop.startsWith("IFCPOLYLOOP(") ? loop : ""); point.find();)
			{
				String[] xyz = lines.get(point.group()).replaceAll("[^-0-9.,]", "").split(",");
				for (int i = 0; i < 2; i++)
				{
					min[i] = Math.min(min[i], Double.parseDouble(xyz[2 * i]));
					max[i] = Math.max(max[i], Double.parseDouble(xyz[2 * i]));
				}
			}
		assertArrayEquals(new double[] {-900, 220}, min);
		assertArrayEquals(new double[] {100, 360}, max);
	}

	@Test
	@SuppressWarnings("unchecked")
	void exportFormWritesTheTickedStoreysToTheNamedFile() throws Exception
	{
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		ALibPropertiesDAO properties = properties();
		properties.setExportPath(mDir.toString());
		File file = mDir.resolve("form.ifc").toFile();
		SwingUtilities.invokeAndWait(JFXPanel::new);
		CompletableFuture<Void> done = new CompletableFuture<Void>();
		Platform.runLater(() -> {
			try
			{
				Scene scene = Mbh2Ifc.createScene(new JFrame(), tree(position("EG", 0), position("OG", 3250)), null, properties);
				((TableView<BuildingStoreyDAO>)scene.lookup("#tableView")).getItems().get(1).setSelection(false);
				// the phase is the project's status, which the form does not write back
				assertFalse(((TextField)scene.lookup("#inputPhase")).isEditable());
				((TextField)scene.lookup("#inputExportFileName")).setText(file.getPath());
				((Button)scene.lookup("#buttonCreateIFC")).fire();
				done.complete(null);
			}
			catch (Throwable t)
			{
				done.completeExceptionally(t);
			}
		});
		done.get(30, TimeUnit.SECONDS);
		Ifc2x3Model read = new Ifc2x3Model(new MbhApplication());
		read.readStepFile(file);
		assertEquals(1, read.getCollection(IfcBuildingStorey.class).size());
		assertEquals("EG", read.getCollection(IfcBuildingStorey.class).iterator().next().getName().getDecodedValue());
	}

	@Test
	@SuppressWarnings("unchecked")
	void tabInTheStoreyTableGoesFromTheYValueToTheZColumns() throws Exception
	{
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		SwingUtilities.invokeAndWait(JFXPanel::new);
		CompletableFuture<TableView<BuildingStoreyDAO>> shown = new CompletableFuture<TableView<BuildingStoreyDAO>>();
		Platform.runLater(() -> {
			Stage stage = new Stage();
			stage.setScene(Mbh2Ifc.createScene(new JFrame(), tree(position("EG", 0)), null, properties()));
			stage.show();
			TableView<BuildingStoreyDAO> table = (TableView<BuildingStoreyDAO>)stage.getScene().lookup("#tableView");
			// columns: selection, position, description, then selection and value of x, y and z
			table.getSelectionModel().select(0, table.getVisibleLeafColumn(6));
			table.edit(0, table.getVisibleLeafColumn(6));
			shown.complete(table);
		});
		TableView<BuildingStoreyDAO> table = shown.get(30, TimeUnit.SECONDS);
		CompletableFuture<Integer> editing = new CompletableFuture<Integer>();
		Thread.sleep(500); // the editor takes the focus later on the FX thread
		Platform.runLater(() -> {
			table.getScene().getFocusOwner().fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.TAB, false, false, false, false));
			editing.complete(table.getEditingCell() == null ? -1 : table.getEditingCell().getColumn());
		});
		assertEquals(7, editing.get(30, TimeUnit.SECONDS));
	}

	@Test
	void viewerShowsTheColumnAndSlabOfThePosition() throws Exception
	{
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		ALibGlobals.setProperties(properties());
		ALibGlobals.setFrame(new JFrame());
		AExternalPanelContainer container = new AExternalPanelContainer();
		SwingUtilities.invokeAndWait(() -> new Command3dViewer(position("EG", 0), container).doIt());
		assertEquals(1, container.getComponentCount());
		Map<String, Integer> shown = new HashMap<String, Integer>();
		for (CadObject cadObject : Kernel.getApplicationModelRoot().getNode(0).getCadObjectModel().getCadObjects())
			shown.merge(cadObject.getIfcObject().getClassName(), 1, Integer::sum);
		assertEquals(1, shown.get("IfcColumn"));
		assertEquals(1, shown.get("IfcSlab"));
		assertEquals(1, shown.get("IfcBuildingStorey"));
	}
}
