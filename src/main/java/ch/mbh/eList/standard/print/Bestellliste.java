package ch.mbh.eList.standard.print;

import ch.mbh.eList.Defines;
import ch.mbh.eList.utils.ProductStatistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bestellliste (Druckoption 18): das Stahlgewicht je Stahlsorte und die Anschlüsse je Artikel
 * aus der Zusammenfassung der Lagerliste, am Schluss das Gesamtgewicht.
 */
public class Bestellliste extends StandardPrint
{
	public static int create(Integer pPageIndex)
	{
		int page = pPageIndex.intValue();
		printListHeader(page);
		List<String[]> rows = new ArrayList<String[]>();
		for (int list = 0; list < 2; list++)
		{
			Map<String, Double[]> steel = mProperties.getSteelWeightSummery(list);
			for (Map.Entry<String, Double[]> entry : steel != null ? steel.entrySet() : new HashMap<String, Double[]>().entrySet())
			{
				rows.add(new String[] {entry.getKey(), text("PRINT_STEEL"), null, Defines.FORMAT_00.format(entry.getValue()[0])});
			}
			Map<String, ProductStatistic> terminators = mProperties.getTerminatorSummery(list);
			for (ProductStatistic statistic : terminators != null ? terminators.values() : new ArrayList<ProductStatistic>())
			{
				rows.add(new String[] {statistic.getArticleNumber(), statistic.getProductDescription() + " d="
						+ statistic.getDiameter(), String.valueOf(statistic.getTotalNumber()), null});
			}
		}
		String[] total = {text("PRINT_TOTAL"), null, null,
				Defines.FORMAT_00.format(mProperties.getWeightTotal(0) + mProperties.getWeightTotal(1))};
		return printTable(page, new String[] {"PRINT_COL_ARTICLE", "PRINT_COL_DESCRIPTION", "PRINT_COL_COUNT",
				"PRINT_COL_WEIGHT"}, new int[] {0, 30, -80, -100}, rows, total, null, 0);
	}
}
