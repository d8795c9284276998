package ch.mbh.eList.standard.print;

import com.dradaren.ironList.project.APosition;

import java.util.List;

/**
 * Etikette (Druckoption 24 einer Position, 25 aller Positionen): Position, Anzahl, Stahl,
 * Durchmesser und Länge gross, daneben der QR-Code der Position.
 */
public class Etikette extends StandardPrint
{
	private static final int CODE_SIZE = 80;

	/** Die Etikette der Position. */
	public static int create(APosition pPosition, Integer pPageIndex)
	{
		if (mG2 != null && pPosition.getCodeImage() != null)
		{
			mG2.drawImage(pPosition.getCodeImage(), (int) mPageWidth - CODE_SIZE, 0, CODE_SIZE, CODE_SIZE, null);
		}
		setFont(FONT_DIALOG_BOLD_24);
		print(pPosition.getPositionName());
		newLine();
		setFont(FONT_DIALOG_BOLD_10);
		print(mProject.getProjectName());
		newLine(1.5);
		print(text("PRINT_COL_COUNT") + " " + pPosition.getNumberOfPositions());
		newLine();
		print(pPosition.getSteelType() + " d=" + pPosition.getD());
		newLine();
		print(text("PRINT_COL_LENGTH") + " " + pPosition.getLength());
		newLine();
		return 1;
	}

	/** Die Etikette der Position mit dem Index pPageIndex. */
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
