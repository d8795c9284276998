package ch.mbh.eList.standard.print;

import ch.mbh.eList.Defines;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.project.APosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Einzelkalkulation (Druckoption 19) einer Position: Stahl (Gewicht x Preis je kg des Katalogs)
 * und Anschlüsse (Katalogpreis je Stück), je Stück und für die Anzahl der Position.
 */
public class Einzelkalkulation extends StandardPrint
{
	public static int create(APosition pPosition)
	{
		createInternHeader(pPosition, "PRINT_EINZELKALKULATION", true);
		newLine(2);
		createExternPageHeader(pPosition);
		newLine(1.5);
		setFont(FONT_DIALOG_BOLD_10);
		print(text("PRINT_COL_POSITION") + " " + pPosition.getPositionName() + ", " + text("PRINT_COL_COUNT") + " "
				+ pPosition.getNumberOfPositions());
		newLine(1.5);
		int count = pPosition.getNumberOfPositions();
		List<String[]> rows = new ArrayList<String[]>();
		AProduct steel = getSteel(pPosition);
		double vp = steel != null ? steel.getVP() : 0.0;
		double total = pPosition.getWeight() * vp;
		rows.add(new String[] {pPosition.getSteelType() + " d=" + pPosition.getD(), Defines.FORMAT_00.format(pPosition.getWeight())
				+ " kg", Defines.FORMAT_00.format(vp), Defines.FORMAT_00.format(pPosition.getWeight() * vp)});
		String[][] terminators = {{pPosition.getTerminatorBeginType(), "tb"}, {pPosition.getTerminatorEndType(), "te"}};
		for (String[] terminator : terminators)
		{
			AProduct product = terminator[0] != null ? getTerminator(pPosition, terminator[0], terminator[1]) : null;
			if (product != null && product.getVP() > 0)
			{
				total += product.getVP();
				rows.add(new String[] {text("PRODUCT_NAME_" + terminator[0]), "1", Defines.FORMAT_00.format(product.getVP()),
						Defines.FORMAT_00.format(product.getVP())});
			}
		}
		rows.add(new String[] {text("PRINT_PER_PIECE"), null, null, Defines.FORMAT_00.format(total)});
		printTable(0, new String[] {"PRINT_COL_DESCRIPTION", "PRINT_COL_QUANTITY", "PRINT_COL_UNIT_PRICE", "PRINT_COL_PRICE"},
				new int[] {0, -55, -75, -100}, rows, new String[] {text("PRINT_TOTAL"), String.valueOf(count), null,
						Defines.FORMAT_00.format(total * count)}, null, 0);
		return 1;
	}
}
