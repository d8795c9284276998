package ch.mbh.eList.standard.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.production.I_Stock;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.print.PrintDocument;
import ch.mbh.eList.standard.StandardStock;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductGroup;
import com.dradaren.ironList.project.APosition;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Gemeinsames der Ausdrucke des Standardmoduls: die Positionen und die Lagerliste des Projekts und
 * eine Tabelle, die über Seiten umbricht. Die Spalten sind Tabulatoren in Prozent der Seitenbreite;
 * Zahlen stehen rechtsbündig (negative Spalte).
 */
abstract class StandardPrint extends PrintDocument
{
	/** Die Positionen des Projekts in der Reihenfolge des Projektbaums. */
	static List<APosition> getPositions()
	{
		List<APosition> positions = new ArrayList<APosition>();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) mProjectTreePanel.getProjectTree().getRoot();
		DefaultMutableTreeNode folder = (DefaultMutableTreeNode) root.getLastChild();
		for (int ii = 0; ii < folder.getChildCount(); ii++)
		{
			Object node = ((DefaultMutableTreeNode) folder.getChildAt(ii)).getUserObject();
			if (node instanceof APosition)
			{
				positions.add((APosition) node);
			}
		}
		return positions;
	}

	/** Die Einträge der zuletzt gebauten Lagerliste. */
	static List<StandardStock> getStock()
	{
		List<StandardStock> stock = new ArrayList<StandardStock>();
		Vector<I_Stock> list = mProperties.getStockList();
		if (list != null)
		{
			for (I_Stock entry : list)
			{
				stock.add((StandardStock) entry);
			}
		}
		return stock;
	}

	/** Der Katalogeintrag des Stahls einer Position. */
	static AProduct getSteel(APosition pPosition)
	{
		AProductGroup group = EListDB.getProductGroup(pPosition.getSteelType());
		return group != null ? group.getProduct(pPosition.getD()) : null;
	}

	/** Der Katalogeintrag des Anschlusses (Schlüssel "tb" oder "te") einer Position. */
	static AProduct getTerminator(APosition pPosition, String pType, String pKey)
	{
		AProductGroup group = EListDB.getProductGroup(pType);
		return group != null ? group.getTerminator(pKey, pPosition.getD()) : null;
	}

	static String text(String pKey)
	{
		return ATextResource.getText(pKey);
	}

	/**
	 * Schreibt die Seite pPage einer Tabelle: Titelzeile, die Zeilen der Seite und nach der
	 * letzten Zeile die Summenzeile. Die Zeilen beginnen beim Cursor; Zeilen mit Bild (pImages,
	 * darf null sein) sind pImageSize Punkte hoch und tragen das Bild links.
	 *
	 * @return die Zahl der Seiten der Tabelle
	 */
	static int printTable(int pPage, String[] pTitleKeys, int[] pColumns, List<String[]> pRows, String[] pTotal,
			List<Image> pImages, int pImageSize)
	{
		setFont(FONT_DIALOG_BOLD_10);
		printRow(pTitleKeys, pColumns, true);
		drawLine("0", "100");
		newLine(0.3);
		setFont(FONT_DIALOG_PLAIN_9);
		double rowHeight = pImages != null ? pImageSize + 4 : getLineHeight();
		int rowsPerPage = Math.max(1, (int) ((getRestSize() - 3 * getLineHeight()) / rowHeight));
		int pages = Math.max(1, (pRows.size() + rowsPerPage - 1) / rowsPerPage);
		for (int ii = pPage * rowsPerPage; ii < pRows.size() && ii < (pPage + 1) * rowsPerPage; ii++)
		{
			if (pImages != null)
			{
				if (pImages.get(ii) != null && mG2 != null)
				{
					mG2.drawImage(pImages.get(ii), 0, getCursorYPos() + 2, pImageSize, pImageSize, null);
				}
				newLine(0.5);
			}
			printRow(pRows.get(ii), pColumns, false);
			if (pImages != null)
			{
				setLineCursor((int) (rowHeight - 1.5 * getLineHeight()));
			}
		}
		if (pTotal != null && pPage == pages - 1)
		{
			drawLine("0", "100");
			newLine(0.3);
			setFont(FONT_DIALOG_BOLD_10);
			printRow(pTotal, pColumns, false);
		}
		return pages;
	}

	private static void printRow(String[] pCells, int[] pColumns, boolean pTexts)
	{
		for (int ii = 0; ii < pCells.length && ii < pColumns.length; ii++)
		{
			String cell = pCells[ii] == null ? "" : pTexts ? text(pCells[ii]) : pCells[ii];
			if (pColumns[ii] < 0)
			{
				print(cell, String.valueOf(-pColumns[ii]), RIGHT);
			}
			else
			{
				print(cell, String.valueOf(pColumns[ii]));
			}
		}
		newLine();
	}

	/** Kopf der Listen: Titel, Besitzer (falls registriert), Adressen und Projektangaben. */
	static void printListHeader(int pPage)
	{
		newLine(2);
		createEListHeader(0);
		if (mOwner != null)
		{
			createExternTitleHeader();
			createAddressHeader();
		}
		newLine();
		createExternPageHeader();
		newLine();
		print(text("PRINT_PAGE") + " " + (pPage + 1), "100", RIGHT);
		newLine(1.5);
	}
}
