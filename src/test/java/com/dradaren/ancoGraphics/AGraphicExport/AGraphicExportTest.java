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

import com.dradaren.ancoGraphics.j3d.A3dDrawList;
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
}
