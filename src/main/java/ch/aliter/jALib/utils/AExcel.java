package ch.aliter.jALib.utils;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaError;

/**
 * Lesen der Zellen einer Excel-Zeile (Import der Datenbanken). Leere Zellen ergeben "", 0 oder
 * false.
 */
public final class AExcel
{
  private static final DataFormatter FORMATTER = new DataFormatter();

  private AExcel()
  {
  }

  private static HSSFCell getCell(HSSFRow pRow, short pColumn)
  {
    return pRow == null ? null : pRow.getCell(pColumn);
  }

  /** Inhalt der Zelle als Text (Zahlen so, wie Excel sie zeigt). */
  public static String getStringValue(HSSFRow pRow, short pColumn)
  {
    HSSFCell cell = getCell(pRow, pColumn);
    if (cell == null) {
      return "";
    }
    CellType type = cell.getCellType();
    if (type == CellType.FORMULA) {
      type = cell.getCachedFormulaResultType();
      if (type == CellType.STRING) {
        return cell.getStringCellValue().trim();
      }
      if (type == CellType.BOOLEAN) {
        return String.valueOf(cell.getBooleanCellValue());
      }
      if (type == CellType.ERROR) {
        return FormulaError.forInt(cell.getErrorCellValue()).getString();
      }
    }
    if (type == CellType.NUMERIC) {
      double value = cell.getNumericCellValue();
      return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
    return FORMATTER.formatCellValue(cell).trim();
  }

  public static double getDoubleValue(HSSFRow pRow, short pColumn)
  {
    HSSFCell cell = getCell(pRow, pColumn);
    if (cell == null) {
      return 0.0;
    }
    if (cell.getCellType() == CellType.NUMERIC || (cell.getCellType() == CellType.FORMULA
        && cell.getCachedFormulaResultType() == CellType.NUMERIC)) {
      return cell.getNumericCellValue();
    }
    String text = getStringValue(pRow, pColumn).replace(',', '.');
    return text.isEmpty() ? 0.0 : Double.parseDouble(text);
  }

  public static int getIntegerValue(HSSFRow pRow, short pColumn)
  {
    return (int) Math.round(getDoubleValue(pRow, pColumn));
  }

  /** true für WAHR/TRUE, "1", "x", "ja" oder "true". */
  public static boolean getBoolValue(HSSFRow pRow, short pColumn)
  {
    HSSFCell cell = getCell(pRow, pColumn);
    if (cell == null) {
      return false;
    }
    if (cell.getCellType() == CellType.BOOLEAN) {
      return cell.getBooleanCellValue();
    }
    String text = getStringValue(pRow, pColumn).toLowerCase();
    return text.equals("1") || text.equals("x") || text.equals("ja") || text.equals("true");
  }
}
