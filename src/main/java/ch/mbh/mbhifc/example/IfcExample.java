package ch.mbh.mbhifc.example;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.mbhifc.Mbh2Ifc;
import ch.mbh.mbhifc.dao.MbhApplication;
import ch.mbh.mbhifc.model.Ifc2x3Model;
import ch.mbh.mbhifc.viewer.command.Command3dViewer;

import com.apstex.ifctoolbox.ifc.IfcBuildingStorey;
import com.apstex.ifctoolbox.ifc.IfcElement;
import com.apstex.step.core.ClassInterface;
import com.dradaren.anco2002.APosition;
import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.AGraphicExport.I_IfcExport;
import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.dradaren.ancoGraphics.gui.AExternalPanelContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Example of the IFC library: two positions (storeys at 0 m and 3.25 m, each with a column, the slab on it,
 * an anchor in the slab and a U channel on it) are exported to example.ifc and example.ifczip, both files
 * are read back and their contents printed; then the IFC 3D viewer shows the first position.
 * <p>
 * Arguments: [directory of the files] [seconds until the viewer closes; without: it stays open]
 */
public class IfcExample
{
	/** A draw-list element exporting a column, the slab on it, an anchor and a U channel. */
	private static class Support extends ADefaultGraphicElement implements I_IfcExport
	{
		private static final long serialVersionUID = 1L;

		@Override
		public void setProjectNode(I_DefaultProjectNode pProjectNode)
		{
		}

		@Override
		public List<MbhExportGeometry> getGeometry()
		{
			MbhExportGeometry column = new MbhExportGeometry(MbhExportGeometry.Type.Column, 1, 0, 0, 0, 3000, 0,
					new Rectangle2D.Double(-150, -150, 300, 300), Color.GRAY);
			MbhExportGeometry slab = new MbhExportGeometry(MbhExportGeometry.Type.Slab, 1, 0, 0, 3000, 250, 0,
					new Rectangle2D.Double(-2000, -2000, 4000, 4000), new Color(200, 200, 180));
			MbhExportGeometry.Spine spine = new MbhExportGeometry.Spine();
			spine.addShape(new Point3d(0, 0, 0), new Ellipse2D.Double(-8, -8, 16, 16));
			spine.addShape(new Point3d(0, 0, 200), new Ellipse2D.Double(-8, -8, 16, 16));
			MbhExportGeometry anchor = new MbhExportGeometry(MbhExportGeometry.Type.ancoPLUS_Anchor, 1, 400, 0, 3030, 200, 0, spine, Color.RED);
			anchor.setName("Anker");
			anchor.setDescription("ancoPLUS");
			MbhExportGeometry channel = new MbhExportGeometry(MbhExportGeometry.Type.ZEUS, 1, -500, 300, 3250, 0, 0,
					new MbhExportGeometry.UProfile(65, 140, 7, 10), Color.BLUE);
			channel.setVector(new Vector3d(1000, 0, 0));
			return List.of(column, slab, anchor, channel);
		}
	}

	private static APosition createPosition(String pName, double pZ)
	{
		APosition position = new APosition();
		position.setPositionName(pName);
		position.setLage("LAGE_INNEN");
		position.setDecke("DECKE_FLACH");
		position.setForm("FORM_RECHTECK");
		position.setLocation(new Point3d(0, 0, pZ));
		ADefaultDrawList drawList = new ADefaultDrawList();
		drawList.addElement(new Support());
		position.setDefaultDrawList(drawList);
		return position;
	}

	public static void main(String[] pArgs) throws Exception
	{
		File directory = new File(pArgs.length > 0 ? pArgs[0] : System.getProperty("java.io.tmpdir"));
		// the example's settings are not saved
		ALibPropertiesDAO properties = new ALibPropertiesDAO()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void saveProperties()
			{
			}
		};
		ALibGlobals.setProperties(properties);
		APosition first = createPosition("Pos 1", 0);
		DefaultMutableTreeNode project = new DefaultMutableTreeNode();
		DefaultMutableTreeNode positions = new DefaultMutableTreeNode();
		project.add(positions);
		positions.add(new DefaultMutableTreeNode(first));
		positions.add(new DefaultMutableTreeNode(createPosition("Pos 2", 3250)));

		for (String name : new String[] {"example.ifc", "example.ifczip"})
		{
			File file = new File(directory, name);
			file.delete();
			Mbh2Ifc mbh2Ifc = new Mbh2Ifc(Mbh2Ifc.IfcSchema.IFC2X3, new MbhApplication(null, "IFC example", "1.0", "ifcExample"), project);
			mbh2Ifc.createMbhHeader().setAuthor("Example");
			mbh2Ifc.writeIfcFile(file.getPath());
			Ifc2x3Model read = new Ifc2x3Model(new MbhApplication());
			if (name.endsWith(".ifc"))
				read.readStepFile(file);
			else
				read.readZipFile(file);
			Map<String, Integer> counts = new TreeMap<String, Integer>();
			for (Object object : read.getIfcObjects())
				counts.merge(((ClassInterface)object).getClassName(), 1, Integer::sum);
			System.out.println(file + " (" + file.length() + " bytes): " + read.getIfcObjects().size() + " entities " + counts);
			for (IfcBuildingStorey storey : read.getCollection(IfcBuildingStorey.class))
			{
				StringBuilder elements = new StringBuilder();
				for (IfcElement.Ifc2x3 element : read.getCollection(IfcElement.Ifc2x3.class))
					if (element.getContainedInStructure_Inverse().iterator().next().getRelatingStructure() == storey)
						elements.append(' ').append(element.getClassName()).append(" #").append(element.getStepLineNumber());
				System.out.println("  storey '" + storey.getName().getDecodedValue() + "' #" + storey.getStepLineNumber() + ":" + elements);
			}
		}

		// the viewer as the programs open it: the command puts the 3D panel into the editor container
		JFrame frame = new JFrame("IFC 3D viewer");
		ALibGlobals.setFrame(frame);
		AExternalPanelContainer container = new AExternalPanelContainer();
		SwingUtilities.invokeAndWait(() -> {
			frame.setLayout(new BorderLayout());
			frame.add(container, BorderLayout.CENTER);
			frame.setSize(1000, 750);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
		});
		SwingUtilities.invokeAndWait(() -> {
			new Command3dViewer(first, container).doIt();
			container.revalidate();
		});
		if (pArgs.length > 1)
		{
			Thread.sleep(Integer.parseInt(pArgs[1]) * 1000L);
			System.exit(0);
		}
	}
}
