package ch.mbh.eList.standard.print;

import ch.mbh.eList.Defines;

import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.project.APosition;

import java.util.List;

/**
 * Produktionsblatt (Druckoption 13 einer Position, 14 aller Positionen): Kopf mit Position,
 * Stahl, Anzahl, Länge und Gewicht, darunter die Biegeform in ihrer Zeichnung.
 */
public class Produktionsblatt extends StandardPrint
{
	/** Das Produktionsblatt der Position. */
	public static int create(APosition pPosition, Integer pPageIndex)
	{
		createInternHeader(pPosition, "PRINT_PRODUKTIONSBLATT", true);
		newLine(2);
		createExternPageHeader(pPosition);
		newLine(1.5);
		setFont(FONT_DIALOG_BOLD_10);
		print(text("PRINT_COL_POSITION") + " " + pPosition.getPositionName(), "0");
		print(text("PRINT_COL_COUNT") + " " + pPosition.getNumberOfPositions(), "25");
		print(pPosition.getSteelType() + " d=" + pPosition.getD(), "45");
		print(text("PRINT_COL_LENGTH") + " " + pPosition.getLength(), "65");
		print(Defines.FORMAT_00.format(pPosition.getWeight() * pPosition.getNumberOfPositions()) + " kg", "100", RIGHT);
		newLine(1.5);
		if (pPosition.getProductionText() != null)
		{
			setFont(FONT_DIALOG_PLAIN_10);
			print(pPosition.getProductionText());
			newLine(1.5);
		}
		ADrawList drawList = pPosition.getDrawList();
		if (mG2 != null && drawList != null)
		{
			if (!drawList.isCreated())
			{
				drawList.updateAllElements();
			}
			drawList.printElements(getCursorXPos(), getCursorYPos(), (int) mPageWidth, getRestSize(), mG2, 1, 0.8);
		}
		return 1;
	}

	/** Das Produktionsblatt der Position mit dem Index pPageIndex. */
	public static int create(Integer pPageIndex)
	{
		List<APosition> positions = getPositions();
		if (mPrintMode != -1 && pPageIndex.intValue() < positions.size())
		{
			create(positions.get(pPageIndex.intValue()), pPageIndex);
		}
		return positions.size();
	}
}
