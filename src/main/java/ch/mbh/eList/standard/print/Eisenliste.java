package ch.mbh.eList.standard.print;

import ch.mbh.eList.Defines;
import ch.mbh.eList.standard.StandardStock;

import com.dradaren.ironList.project.APosition;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Eisenliste (Druckoption 16 extern, 17 intern): eine Zeile je Position der Lagerliste mit
 * Anzahl, Stahl, Durchmesser, Länge und Gewicht, am Schluss das Gesamtgewicht. Die interne Liste
 * trägt die QR-Codes: die des Projekts oben rechts auf der ersten Seite, die der Positionen links
 * neben ihrer Zeile (so liest sie der QR-Import wieder ein).
 */
public class Eisenliste extends StandardPrint
{
	private static final int	CODE_SIZE			= 60;
	private static final int	PROJECT_CODE_SIZE	= 90;

	public static int create(Integer pPageIndex)
	{
		int page = pPageIndex.intValue();
		boolean intern = mProperties.getPrintOption() == 17;
		if (intern && page == 0 && mG2 != null)
		{
			BufferedImage[] codes = mProject.getCodeImages();
			for (int ii = 0; codes != null && ii < codes.length; ii++)
			{
				int x = (int) mPageWidth - (codes.length - ii) * (PROJECT_CODE_SIZE + 5);
				mG2.drawImage(codes[ii], x, 0, PROJECT_CODE_SIZE, PROJECT_CODE_SIZE, null);
			}
		}
		if (intern)
		{
			setCursorYPos(PROJECT_CODE_SIZE + 5);
		}
		printListHeader(page);
		int x = intern ? 14 : 0;
		List<String[]> rows = new ArrayList<String[]>();
		List<Image> codes = intern ? new ArrayList<Image>() : null;
		for (StandardStock stock : getStock())
		{
			APosition position = stock.getPosition();
			rows.add(new String[] {position.getPositionName(), String.valueOf(position.getNumberOfPositions()),
					position.getSteelType(), String.valueOf(position.getD()), String.valueOf(position.getLength()),
					String.valueOf(stock.getBendingCount()), Defines.FORMAT_00.format(position.getWeight() * position.getNumberOfPositions())});
			if (codes != null)
			{
				codes.add(position.getCodeImage());
			}
		}
		String[] total = {"PRINT_TOTAL", null, null, null, null, null, Defines.FORMAT_00.format(mProperties.getWeightTotal(0)
				+ mProperties.getWeightTotal(1))};
		total[0] = text(total[0]);
		return printTable(page, new String[] {"PRINT_COL_POSITION", "PRINT_COL_COUNT", "PRINT_COL_STEEL",
				"PRINT_COL_DIAMETER", "PRINT_COL_LENGTH", "PRINT_COL_BENDINGS", "PRINT_COL_WEIGHT"},
				new int[] {x, -(x + 18), x + 22, -(x + 40), -(x + 54), -(x + 68), -100}, rows, total, codes, CODE_SIZE);
	}
}
