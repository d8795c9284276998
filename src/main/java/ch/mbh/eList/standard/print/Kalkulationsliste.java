package ch.mbh.eList.standard.print;

import ch.mbh.eList.Defines;
import ch.mbh.eList.standard.StandardStock;

import com.dradaren.ironList.project.APosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Kalkulationsliste (Druckoption 20): je Position der Lagerliste Gewicht, Stückpreis und
 * Gesamtpreis, am Schluss die Summen.
 */
public class Kalkulationsliste extends StandardPrint
{
	public static int create(Integer pPageIndex)
	{
		int page = pPageIndex.intValue();
		createInternHeader(null, "PRINT_KALKULATIONSLISTE", true);
		newLine(2);
		createExternPageHeader();
		newLine(1.5);
		List<String[]> rows = new ArrayList<String[]>();
		double weight = 0.0;
		double price = 0.0;
		for (StandardStock stock : getStock())
		{
			APosition position = stock.getPosition();
			int count = position.getNumberOfPositions();
			weight += position.getWeight() * count;
			price += position.getPrice() * count;
			rows.add(new String[] {position.getPositionName(), String.valueOf(count),
					position.getSteelType() + " d=" + position.getD(), Defines.FORMAT_00.format(position.getWeight() * count),
					Defines.FORMAT_00.format(position.getPrice()), Defines.FORMAT_00.format(position.getPrice() * count)});
		}
		String[] total = {text("PRINT_TOTAL"), null, null, Defines.FORMAT_00.format(weight), null,
				Defines.FORMAT_00.format(price)};
		return printTable(page, new String[] {"PRINT_COL_POSITION", "PRINT_COL_COUNT", "PRINT_COL_STEEL",
				"PRINT_COL_WEIGHT", "PRINT_COL_UNIT_PRICE", "PRINT_COL_PRICE"}, new int[] {0, -25, 30, -70, -85, -100},
				rows, total, null, 0);
	}
}
