package com.dradaren.ancoGraphics.AGraphicExport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ch.mbh.faplan.graphics.ShapePointLoad;

import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.dradaren.ancoGraphics.j3d.shapes.A3dGeneralProfile;

class AGraphicExportTest
{
	@Test
	void dxfOfAPlateInTheFrontPlanCarriesItsOutlineInDrawingUnits(@TempDir Path pFolder) throws Exception
	{
		A3dGeneralProfile plate = new A3dGeneralProfile("plate", 0, 0, 0)
		{
			static final long serialVersionUID = 1L;

			@Override
			public void createShape()
			{
				super.createShape();
				CrossSection cs = createCrossSection(4);
				cs.addPoint(getAnchorPoint(), 0, 0);
				cs.addPoint(getAnchorPoint(), 1500, 0);
				cs.addPoint(getAnchorPoint(), 1500, 100);
				cs.addPoint(getAnchorPoint(), 0, 100);
				addCrossSection(3000);
			}
		};
		A3dDrawList list = new A3dDrawList();
		list.addElement3d(plate);
		AGraphicExport export = new AGraphicExport(list);
		export.setDimensions(10);
		export.setLayerName("FAPLAN");
		export.setDrawFrontPlan(1);
		List<File> files = export.export(pFolder.resolve("P1_wall").toFile());

		assertEquals("P1_wall.dxf", files.get(0).getName());
		List<String> lines = Files.readAllLines(files.get(0).toPath(), StandardCharsets.ISO_8859_1);
		assertEquals("EOF", lines.get(lines.size() - 1));
		double maxX = 0, maxY = 0;
		int entities = 0;
		for(int ii = 0; ii + 1 < lines.size(); ii += 2)
		{
			String code = lines.get(ii).trim();
			String value = lines.get(ii + 1).trim();
			if(code.equals("0") && value.equals("LINE"))
			{
				entities++;
				assertEquals("FAPLAN", lines.get(ii + 3).trim());
			}
			if(code.equals("10") || code.equals("11"))
			{
				maxX = Math.max(maxX, Double.parseDouble(value));
			}
			if(code.equals("20") || code.equals("21"))
			{
				maxY = Math.max(maxY, Double.parseDouble(value));
			}
		}
		assertTrue(entities >= 4);
		// 3000 x 1500 mm in cm
		assertEquals(300.0, maxX, 1e-6);
		assertEquals(150.0, maxY, 1e-6);
	}

	@Test
	void aPointLoadWithoutPlanViewsIsExportedWithTheCrossOfItsScene(@TempDir Path pFolder) throws Exception
	{
		A3dDrawList list = new A3dDrawList();
		ShapePointLoad load = new ShapePointLoad("centreOfGravity");
		list.addElement3d(load);
		load.setAnchorPoint(new APoint3d(1000, 2000, 300));
		AGraphicExport export = new AGraphicExport(list);
		export.setDrawFrontPlan(1);
		List<String> lines = Files.readAllLines(export.export(pFolder.resolve("load").toFile()).get(0).toPath(),
				StandardCharsets.ISO_8859_1);
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for(int ii = 0; ii + 1 < lines.size(); ii += 2)
		{
			String code = lines.get(ii).trim();
			if(code.equals("10") || code.equals("11"))
			{
				minX = Math.min(minX, Double.parseDouble(lines.get(ii + 1).trim()));
				maxX = Math.max(maxX, Double.parseDouble(lines.get(ii + 1).trim()));
			}
			if(code.equals("20") || code.equals("21"))
			{
				minY = Math.min(minY, Double.parseDouble(lines.get(ii + 1).trim()));
				maxY = Math.max(maxY, Double.parseDouble(lines.get(ii + 1).trim()));
			}
		}
		// the cross of 2 x 200 mm around the load point (the plan is shifted to start at x = 0)
		assertEquals(400.0, maxX - minX, 1e-3);
		assertEquals(1800.0, minY, 1e-3);
		assertEquals(2200.0, maxY, 1e-3);
	}
}
