package com.dradaren.ancoGraphics.AGraphicExport;

import java.awt.Frame;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import ch.aliter.jALib.ATextResource;

import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

/**
 * Exports draw lists as DXF drawings (ASCII, lines and texts on one layer). A 3D list is drawn in
 * the plans chosen by {@link #setDrawFrontPlan(int)} (bits: 1 = XY, 2 = YZ, 4 = XZ) side by side;
 * a 2D list in its current plan. Coordinates are divided by the dimension factor (the drawing
 * unit of the program, e.g. 10 for cm when the model is in mm).
 */
public class AGraphicExport
{
	private static final String DXF = ".dxf";
	private static final double PLAN_GAP = 500.0;

	private final Map<String, ADefaultDrawList> mDrawLists = new LinkedHashMap<String, ADefaultDrawList>();
	private int mDimensions = 1;
	private String mExportPath = "";
	private String mExportFileName = "export";
	private String mLayerName = "0";
	private int mDrawFrontPlan = 1;

	/** Exports one draw list. */
	public AGraphicExport(ADefaultDrawList pDrawList)
	{
		mDrawLists.put(null, pDrawList);
	}

	/** Exports several draw lists, each into a file named by its key. */
	public AGraphicExport(Map<String, ADefaultDrawList> pDrawLists)
	{
		mDrawLists.putAll(pDrawLists);
	}

	/** The drawing unit factor: coordinates are divided by it. */
	public void setDimensions(int pDimensions)
	{
		mDimensions = pDimensions <= 0 ? 1 : pDimensions;
	}

	public void setExportPath(String pExportPath)
	{
		mExportPath = pExportPath == null ? "" : pExportPath;
	}

	/** File name of the export (".dxf" is added); with several lists a name with '*'. */
	public void setExportFileName(String pExportFileName)
	{
		mExportFileName = pExportFileName;
	}

	public void setLayerName(String pLayerName)
	{
		mLayerName = pLayerName;
	}

	/** The plans of a 3D list to draw: bit 1 = XY, 2 = YZ, 4 = XZ. */
	public void setDrawFrontPlan(int pDrawFrontPlan)
	{
		mDrawFrontPlan = pDrawFrontPlan;
	}

	/**
	 * Lets the user choose the file (in the export path) and writes the export. With several lists
	 * the chosen folder gets one file per list.
	 *
	 * @return the number of files written
	 */
	public int showDialog(Frame pParent, int pFilesPerList)
	{
		String fileName = mExportFileName.endsWith(DXF) ? mExportFileName : mExportFileName + DXF;
		JFileChooser chooser = new JFileChooser(mExportPath);
		chooser.setFileFilter(new FileNameExtensionFilter("DXF", "dxf"));
		chooser.setSelectedFile(new File(mExportPath, fileName));
		if(chooser.showSaveDialog(pParent) != JFileChooser.APPROVE_OPTION)
		{
			return 0;
		}
		try
		{
			return export(chooser.getSelectedFile()).size();
		}
		catch(IOException ex)
		{
			JOptionPane.showMessageDialog(pParent, ex.getMessage(), ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}

	/**
	 * Writes the export: a single list into pFile, several lists into pFile's folder (one file per
	 * key).
	 */
	public List<File> export(File pFile) throws IOException
	{
		List<File> files = new ArrayList<File>();
		for(Map.Entry<String, ADefaultDrawList> entry : mDrawLists.entrySet())
		{
			File file = pFile;
			if(entry.getKey() != null)
			{
				File folder = pFile.isDirectory() ? pFile : pFile.getAbsoluteFile().getParentFile();
				file = new File(folder, entry.getKey() + DXF);
			}
			else if(!file.getName().toLowerCase(Locale.ROOT).endsWith(DXF))
			{
				file = new File(file.getPath() + DXF);
			}
			writeDxf(file, record(entry.getValue()));
			files.add(file);
		}
		return files;
	}

	/** Draws the list into a recorder, in drawing units with y up. */
	private List<AShapeRecorder.Record> record(ADefaultDrawList pDrawList)
	{
		List<AShapeRecorder.Record> records = new ArrayList<AShapeRecorder.Record>();
		AffineTransform unit = AffineTransform.getScaleInstance(1.0 / mDimensions, 1.0 / mDimensions);
		if(pDrawList instanceof A3dDrawList)
		{
			// an element drawn from its scene has none in a list that is not shown (e.g. read back
			// from its file): it is drawn from a copy (which builds its parts) whose scene is built,
			// as showing the list does
			List<A3dGraphicsElement> elements = new ArrayList<A3dGraphicsElement>();
			for(I_GraphicElement element : new ArrayList<I_GraphicElement>(pDrawList))
			{
				if(element instanceof A3dGraphicsElement)
				{
					A3dGraphicsElement element3d = (A3dGraphicsElement)element;
					if(element3d.get3dShapeList().isEmpty() && element3d.getTransformGroup() == null)
					{
						element3d = (A3dGraphicsElement)element3d.clone();
						element3d.getShape3d();
					}
					if(element3d.isVisible())
					{
						elements.add(element3d);
					}
				}
			}
			double offsetX = 0.0;
			int[] plans = {1, 2, 3};
			int[] bits = {1, 2, 4};
			for(int pp = 0; pp < plans.length; pp++)
			{
				if((mDrawFrontPlan & bits[pp]) == 0)
				{
					continue;
				}
				AShapeRecorder recorder = new AShapeRecorder();
				recorder.transform(unit);
				for(A3dGraphicsElement element : elements)
				{
					element.drawElement(recorder, plans[pp]);
				}
				Rectangle2D bounds = recorder.getBounds();
				if(bounds == null)
				{
					continue;
				}
				AffineTransform shift = AffineTransform.getTranslateInstance(offsetX - bounds.getMinX(), 0.0);
				for(AShapeRecorder.Record r : recorder.getRecords())
				{
					records.add(r.shape != null ? new AShapeRecorder.Record(shift.createTransformedShape(r.shape), null, null, 0, r.color)
							: new AShapeRecorder.Record(null, r.text, shift.transform(r.position, null), r.height, r.color));
				}
				offsetX += bounds.getWidth() + PLAN_GAP / mDimensions;
			}
		}
		else
		{
			AShapeRecorder recorder = new AShapeRecorder();
			AffineTransform transform = new AffineTransform(unit);
			transform.scale(1.0, -1.0);
			pDrawList.drawElements(recorder, transform, ADefaultGraphicElement.OUTPUT_PRINTER, 1.0);
			records.addAll(recorder.getRecords());
		}
		return records;
	}

	private void writeDxf(File pFile, List<AShapeRecorder.Record> pRecords) throws IOException
	{
		try(PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(pFile), StandardCharsets.ISO_8859_1)))
		{
			group(out, 0, "SECTION");
			group(out, 2, "HEADER");
			group(out, 9, "$ACADVER");
			group(out, 1, "AC1009");
			group(out, 0, "ENDSEC");
			group(out, 0, "SECTION");
			group(out, 2, "TABLES");
			group(out, 0, "TABLE");
			group(out, 2, "LAYER");
			group(out, 70, "1");
			group(out, 0, "LAYER");
			group(out, 2, mLayerName);
			group(out, 70, "0");
			group(out, 62, "7");
			group(out, 6, "CONTINUOUS");
			group(out, 0, "ENDTAB");
			group(out, 0, "ENDSEC");
			group(out, 0, "SECTION");
			group(out, 2, "ENTITIES");
			for(AShapeRecorder.Record record : pRecords)
			{
				if(record.shape != null)
				{
					writeLines(out, record.shape.getPathIterator(null, 0.1));
				}
				else if(record.text != null && !record.text.isEmpty())
				{
					group(out, 0, "TEXT");
					group(out, 8, mLayerName);
					coordinate(out, 10, record.position.getX());
					coordinate(out, 20, record.position.getY());
					coordinate(out, 30, 0.0);
					coordinate(out, 40, record.height > 0 ? record.height : 1.0);
					group(out, 1, record.text);
				}
			}
			group(out, 0, "ENDSEC");
			group(out, 0, "EOF");
			if(out.checkError())
			{
				throw new IOException(pFile.getPath());
			}
		}
	}

	private void writeLines(PrintWriter pOut, PathIterator pPath)
	{
		double[] c = new double[6];
		double startX = 0, startY = 0, lastX = 0, lastY = 0;
		for(; !pPath.isDone(); pPath.next())
		{
			int type = pPath.currentSegment(c);
			if(type == PathIterator.SEG_MOVETO)
			{
				startX = lastX = c[0];
				startY = lastY = c[1];
			}
			else
			{
				double x = type == PathIterator.SEG_CLOSE ? startX : c[0];
				double y = type == PathIterator.SEG_CLOSE ? startY : c[1];
				if(x != lastX || y != lastY)
				{
					group(pOut, 0, "LINE");
					group(pOut, 8, mLayerName);
					coordinate(pOut, 10, lastX);
					coordinate(pOut, 20, lastY);
					coordinate(pOut, 30, 0.0);
					coordinate(pOut, 11, x);
					coordinate(pOut, 21, y);
					coordinate(pOut, 31, 0.0);
				}
				lastX = x;
				lastY = y;
			}
		}
	}

	private static void group(PrintWriter pOut, int pCode, String pValue)
	{
		pOut.print(pCode);
		pOut.print("\r\n");
		pOut.print(pValue);
		pOut.print("\r\n");
	}

	private static void coordinate(PrintWriter pOut, int pCode, double pValue)
	{
		group(pOut, pCode, String.format(Locale.ROOT, "%.4f", pValue));
	}
}
