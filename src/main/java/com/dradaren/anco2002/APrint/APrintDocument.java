package com.dradaren.anco2002.APrint;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.jasperPrint.AJRPrinter;
import ch.aliter.jALib.print.ADocument;
import ch.aliter.jALib.print.APdfSpooler;
import ch.aliter.jALib.print.APrint;
import ch.aliter.jALib.print.APrintPreviewDialog;
import ch.aliter.jALib.print.APrintSpooler;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.gui.AProjectTreePanel;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.util.CalculationModule;

import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRGraphics2DExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleGraphics2DExporterOutput;
import net.sf.jasperreports.export.SimpleGraphics2DReportConfiguration;

/**
 * Base of the print documents of the modules (print.&lt;Document&gt;, each with a static
 * create(Integer page) that writes one page and returns the number of pages). It holds the
 * position printed and the print mode (-1 while the pages are counted) and writes the common
 * header and footer. printDocuments finds the documents by name in the active module's package
 * "print" and prints, previews or writes them as PDF through jALib.
 */
public class APrintDocument extends APrint
{
  public static final int MODE_PRINT = 0;
  public static final int MODE_PREVIEW = 1;
  public static final int MODE_PDF = 2;

  /** The documents of a position: design sheet, data, assembly scheme. */
  public static final String[] POSITION_DOCUMENTS = { "Bemessungsblatt", "Daten", "Montageschema" };

  protected static APosition mPosition = null;
  protected static int mPrintMode = 1;
  /** Page of the position's document being printed (from 1) and its number of pages. */
  protected static int mPageNumber = 1;
  protected static int mPageTotal = 1;

  private static final Map<String, Image> mImages = new HashMap<String, Image>();

  /**
   * A document of the module for the positions (each position's pages in turn).
   */
  private static class Document extends ADocument
  {
    private final Class<?> mClass;
    private final List<APosition> mPositions;
    private final int[] mPages;

    Document(Class<?> pClass, List<APosition> pPositions)
    {
      mClass = pClass;
      mPositions = pPositions;
      mPages = new int[pPositions.size()];
      setAnalyseIt(true);
      AProperties properties = (AProperties)ALibGlobals.getProperties();
      if (properties != null)
      {
        setPageFormat(properties.getPageFormat());
      }
    }

    @Override
    public int createDocument(int pPage)
    {
      if (getPrintMode() == ADocument.MODE_ANALYSE)
      {
        int total = 0;
        for (int ii = 0; ii < mPositions.size(); ii++)
        {
          mPages[ii] = Math.max(0, call(mPositions.get(ii), -1, 0));
          total += mPages[ii];
        }
        return total;
      }
      int page = pPage;
      for (int ii = 0; ii < mPositions.size(); ii++)
      {
        if (page < mPages[ii])
        {
          mPageNumber = page + 1;
          mPageTotal = mPages[ii];
          call(mPositions.get(ii), 1, page);
          break;
        }
        page -= mPages[ii];
      }
      return getNumberOfPages();
    }

    private int call(APosition pPosition, int pMode, int pPage)
    {
      mPosition = pPosition;
      mPrintMode = pMode;
      try
      {
        Object pages = mClass.getMethod("create", Integer.class).invoke(null, Integer.valueOf(pPage));
        return ((Integer)pages).intValue();
      }
      catch (ReflectiveOperationException ex)
      {
        Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
        cause.printStackTrace();
        ATrace.write(1, "APrintDocument: " + mClass.getName() + ": " + cause);
        return 0;
      }
    }
  }

  /**
   * The print class of the active module of that simple name, null if it has none.
   */
  public static Class<?> getPrintClass(String pName)
  {
    CalculationModule module = AGlobals.getCalculationModule();
    if (module == null)
    {
      return null;
    }
    String name = module.getClass().getName();
    try
    {
      return Class.forName(name.substring(0, name.lastIndexOf('.')) + ".print." + pName);
    }
    catch (ClassNotFoundException ex)
    {
      return null;
    }
  }

  /**
   * Prints the documents of a position.
   */
  public static void printPosition(APosition pPosition, int pMode)
  {
    if (pPosition != null)
    {
      List<APosition> positions = new ArrayList<APosition>();
      positions.add(pPosition);
      printDocuments(positions, POSITION_DOCUMENTS, pMode);
    }
  }

  /**
   * Prints (MODE_PRINT), shows (MODE_PREVIEW) or writes as PDF (MODE_PDF, the user chooses the
   * file) the named documents for the positions. The documents written with JasperReports and the
   * drawn ones go into one print job and one PDF file, so the printer or file dialog comes once.
   */
  public static void printDocuments(List<APosition> pPositions, String[] pNames, int pMode)
  {
    List<ADocument> documents = collectDocuments(pPositions, pNames);
    if (documents.isEmpty())
    {
      return;
    }
    Frame frame = ALibGlobals.getFrame();
    try
    {
      switch (pMode)
      {
        case MODE_PREVIEW:
          for (ADocument document : documents)
          {
            if (document instanceof JasperDocument)
            {
              ((JasperDocument)document).mPrinter.preview(frame, ATextResource.getText("TITLE_PREVIEW"));
              continue;
            }
            APrintPreviewDialog dialog = new APrintPreviewDialog(frame, ATextResource.getText("TITLE_PREVIEW"));
            dialog.setDocument(document);
            dialog.setVisible(true);
          }
          break;
        case MODE_PDF:
          JFileChooser chooser = new JFileChooser(((AProperties)ALibGlobals.getProperties()).getExportPath());
          chooser.setSelectedFile(new File(pPositions.get(0).getFullName() + ".pdf"));
          if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION)
          {
            APdfSpooler pdf = new APdfSpooler(frame, chooser.getSelectedFile());
            addDocuments(pdf, documents);
            pdf.start();
          }
          break;
        default:
          APrintSpooler spooler = new APrintSpooler(frame);
          addDocuments(spooler, documents);
          spooler.start();
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      ATrace.write(1, "APrintDocument.printDocuments(): " + ex);
    }
  }


  /**
   * Writes the named documents (the module's Jasper and print classes) of the positions into a
   * PDF file, without asking (also for tests and batch runs).
   *
   * @return false if the module has none of these documents
   */
  public static boolean writePdf(List<APosition> pPositions, String[] pNames, File pFile) throws java.io.IOException
  {
    List<ADocument> documents = collectDocuments(pPositions, pNames);
    if (documents.isEmpty())
    {
      return false;
    }
    APdfSpooler pdf = new APdfSpooler(ALibGlobals.getFrame(), pFile);
    addDocuments(pdf, documents);
    pdf.write();
    return true;
  }

  /**
   * The documents of the names in turn: a JasperReports document of the module where it has one,
   * else its print class. Shear (Schub) positions take the print class where there is one: the
   * module's Jasper design sheet is the punching one, its drawn one leads shear walls to their own.
   */
  private static List<ADocument> collectDocuments(List<APosition> pPositions, String[] pNames)
  {
    List<ADocument> documents = new ArrayList<ADocument>();
    for (String name : pNames)
    {
      Class<?> printClass = getPrintClass(name);
      List<APosition> jasper = new ArrayList<APosition>();
      List<APosition> drawn = new ArrayList<APosition>();
      for (APosition position : pPositions)
      {
        if (name.endsWith("Ancosan") && !position.isAncoSAN())
        {
          continue; // the module's ancoSAN documents are those of ancoSAN positions
        }
        (printClass != null && position.isAncoplusSchub() ? drawn : jasper).add(position);
      }
      AJRPrinter printer = jasper.isEmpty() ? null : fillJasper(jasper, name);
      if (printer != null)
      {
        documents.add(new JasperDocument(printer));
      }
      else
      {
        drawn.addAll(jasper);
      }
      if (printClass != null && !drawn.isEmpty())
      {
        documents.add(new Document(printClass, drawn));
      }
    }
    return documents;
  }

  /**
   * A filled JasperReports report as a document of a print job: each page of the report is drawn
   * on the whole sheet.
   */
  private static class JasperDocument extends ADocument
  {
    private final AJRPrinter mPrinter;

    JasperDocument(AJRPrinter pPrinter)
    {
      mPrinter = pPrinter;
      JasperPrint print = pPrinter.getJasperPrint();
      java.awt.print.Paper paper = new java.awt.print.Paper();
      paper.setSize(print.getPageWidth(), print.getPageHeight());
      paper.setImageableArea(0, 0, print.getPageWidth(), print.getPageHeight());
      java.awt.print.PageFormat format = new java.awt.print.PageFormat();
      format.setPaper(paper);
      setPageFormat(format);
      setNumberOfPages(print.getPages().size());
    }

    @Override
    public int createDocument(int pPage)
    {
      return getNumberOfPages();
    }

    @Override
    public int print(java.awt.Graphics pGraphics, java.awt.print.PageFormat pFormat, int pPage)
    {
      if (pPage >= getNumberOfPages())
      {
        return NO_SUCH_PAGE;
      }
      java.awt.Graphics2D graphics = (java.awt.Graphics2D)pGraphics.create();
      try
      {
        JRGraphics2DExporter exporter = new JRGraphics2DExporter();
        exporter.setExporterInput(new SimpleExporterInput(mPrinter.getJasperPrint()));
        SimpleGraphics2DExporterOutput output = new SimpleGraphics2DExporterOutput();
        output.setGraphics2D(graphics);
        exporter.setExporterOutput(output);
        SimpleGraphics2DReportConfiguration configuration = new SimpleGraphics2DReportConfiguration();
        configuration.setPageIndex(Integer.valueOf(pPage));
        exporter.setConfiguration(configuration);
        exporter.exportReport();
      }
      catch (JRException ex)
      {
        ex.printStackTrace();
        ATrace.write(1, "APrintDocument.JasperDocument: " + ex);
      }
      finally
      {
        graphics.dispose();
      }
      return PAGE_EXISTS;
    }
  }

  /**
   * A document the module writes with JasperReports (jasperPrint.&lt;name&gt;.createReport(Map)),
   * filled for each position.
   *
   * @return the filled report, null if the module has no such document or it is empty
   */
  private static AJRPrinter fillJasper(List<APosition> pPositions, String pName)
  {
    CalculationModule module = AGlobals.getCalculationModule();
    if (module == null || pPositions.isEmpty())
    {
      return null;
    }
    String name = module.getClass().getName();
    java.lang.reflect.Method create;
    try
    {
      create = Class.forName(name.substring(0, name.lastIndexOf('.')) + ".jasperPrint." + pName).getMethod("createReport", Map.class);
    }
    catch (ReflectiveOperationException ex)
    {
      return null;
    }
    Object current = ALibGlobals.getProjectNode();
    AJRPrinter printer = null;
    try
    {
      for (APosition position : pPositions)
      {
        ALibGlobals.setProjectNode(position);
        AJRPrinter report;
        try
        {
          report = (AJRPrinter)create.invoke(null, new HashMap<String, Object>());
        }
        catch (Exception ex)
        {
          Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
          cause.printStackTrace();
          ATrace.write(1, "APrintDocument.fillJasper(): " + cause);
          if (getPrintClass(pName) != null)
          {
            return null; // the drawn document of the module prints all positions
          }
          continue;
        }
        if (report == null || report.getJasperPrint() == null)
        {
          continue;
        }
        if (printer == null)
        {
          printer = report;
        }
        else
        {
          printer.addJasperPrint(report.getJasperPrint());
        }
      }
    }
    catch (Exception ex)
    {
      Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
      cause.printStackTrace();
      ATrace.write(1, "APrintDocument.fillJasper(): " + cause);
    }
    finally
    {
      ALibGlobals.setProjectNode(current);
    }
    return printer;
  }

  private static void addDocuments(APrintSpooler pSpooler, List<ADocument> pDocuments)
  {
    pSpooler.addFirstDocument(pDocuments.get(0));
    for (int ii = 1; ii < pDocuments.size(); ii++)
    {
      pSpooler.addNextDocument(pDocuments.get(ii));
    }
  }

  /**
   * The current position as a list.
   */
  public static List<APosition> getCurrentPositions()
  {
    List<APosition> positions = new ArrayList<APosition>();
    Object node = ALibGlobals.getProjectNode();
    if (node instanceof APosition)
    {
      positions.add((APosition)node);
    }
    return positions;
  }

  /**
   * The positions of the project (the current one if the project holds none yet).
   */
  public static List<APosition> getProjectPositions()
  {
    return AStockList.getProjectPositions();
  }

  // --------------------------------------------------------------------------
  // header and footer
  // --------------------------------------------------------------------------

  /**
   * The page header: program, module and date, project and position; then the cursor moves
   * pLines lines (of the header font) down.
   */
  public static void createHeader(APosition pPosition, int pLines)
  {
    AProperties properties = (AProperties)ALibGlobals.getProperties();
    ADefaultProject project = ALibGlobals.getProject() instanceof ADefaultProject ? (ADefaultProject)ALibGlobals.getProject() : null;
    double x = getCursorXPos();
    double y = getCursorYPos();
    setFont(FONT_DIALOG_PLAIN_8);
    print((properties == null ? "" : properties.getProgramName() + " " + properties.getProgramVersion()) + "  "
      + (pPosition == null ? "" : pPosition.getModul()), "0");
    print(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), "100", RIGHT);
    newLine();
    String projectName = project == null || project.getProjectName() == null ? "" : project.getProjectName();
    if (ATextResource.isKeyValid(projectName))
    {
      projectName = ATextResource.getText(projectName);
    }
    print(ATextResource.getText("PRINT_PROJECT") + ": " + projectName, "0");
    if (pPosition != null)
    {
      print(ATextResource.getText("PRINT_POSITION") + ": " + pPosition.getFullName(), "50");
    }
    newLine();
    printProjectData(project);
    drawLine();
    setCursorXPos(x);
    setCursorYPos(y + Math.max(3, pLines) * getLineHeight());
  }

  /**
   * The project's data in the header: number, plan, building part and expert, then the
   * contractor's and the delivery address of the project tree (what is set).
   */
  private static void printProjectData(ADefaultProject pProject)
  {
    if (pProject == null)
    {
      return;
    }
    Object tree = ALibGlobals.getProjectTreePanel();
    String[][] columns = {
      { line("PRINT_PROJECT_NUMBER", pProject.getProjectNumber()), line("PRINT_PLAN_NUMBER", pProject.getPlanNumber()),
        line("PRINT_BUILDING_PART", pProject.getBuildingPart()), line("PRINT_EXPERT", pProject.getExpert()) },
      address("PRINT_CONTRACTOR_ADDRESS", tree instanceof AProjectTreePanel ? ((AProjectTreePanel)tree).getContractorAddress() : null),
      address("PRINT_DELIVERY_ADDRESS", tree instanceof AProjectTreePanel ? ((AProjectTreePanel)tree).getDeliveryAddress() : null) };
    String[] tabs = { "0", "35", "70" };
    int lines = 0;
    for (int ii = 0; ii < columns.length; ii++)
    {
      int line = 0;
      for (String text : columns[ii])
      {
        if (text != null)
        {
          print(text, tabs[ii]);
          setCursorYPos(getCursorYPos() + getLineHeight());
          line++;
        }
      }
      setCursorYPos(getCursorYPos() - line * getLineHeight());
      lines = Math.max(lines, line);
    }
    newLine(lines);
  }

  private static String line(String pKey, String pValue)
  {
    return pValue == null || pValue.trim().isEmpty() ? null : ATextResource.getText(pKey) + ": " + pValue;
  }

  private static String[] address(String pKey, Object pAddress)
  {
    if (!(pAddress instanceof AAddress) || ((AAddress)pAddress).getFirm() == null || ((AAddress)pAddress).getFirm().isEmpty())
    {
      return new String[0];
    }
    AAddress address = (AAddress)pAddress;
    return new String[] { ATextResource.getText(pKey) + ":", address.getFirm(), address.getAddress(),
      (address.getZIP() == null ? "" : address.getZIP() + " ") + (address.getLocation() == null ? "" : address.getLocation()) };
  }

  public static void createHeader(int pLines)
  {
    createHeader(mPosition, pLines);
  }

  /**
   * The page footer at the bottom of the page: the vendor and, if wished, the page number and a
   * text.
   */
  public static void createFooter(boolean pPageNumber, boolean pVendor)
  {
    createFooter(pPageNumber, pVendor, null);
  }

  public static void createFooter(boolean pPageNumber, boolean pVendor, String pText)
  {
    double x = getCursorXPos();
    double y = getCursorYPos();
    setFont(FONT_DIALOG_PLAIN_7);
    setCursorYPos(mPageHeight - getLineHeight());
    drawLine();
    if (pVendor)
    {
      AProperties properties = (AProperties)ALibGlobals.getProperties();
      print(properties == null ? "" : properties.getDeveloperName(), "0");
    }
    if (pText != null)
    {
      print(pText, "50", CENTER);
    }
    if (pPageNumber)
    {
      print(ATextResource.getText("PRINT_PAGE") + " " + mPageNumber + "/" + mPageTotal, "100", RIGHT);
    }
    setCursorXPos(x);
    setCursorYPos(y);
  }

  // --------------------------------------------------------------------------
  // additions to APrint
  // --------------------------------------------------------------------------

  /**
   * A number formatted (String.format) into a table cell.
   */
  public static void print(int pValue, String pFormat, int pRow, int pColumn)
  {
    print(String.format(pFormat, pValue), pRow, pColumn);
  }

  public static void print(String pValue, String pFormat, int pRow, int pColumn)
  {
    print(String.format(pFormat, pValue), pRow, pColumn);
  }

  /**
   * Draws the picture (a resource beside the host's main class, e.g. a support picture) into the
   * table cell, scaled to pScale of the cell height.
   */
  public static void drawImage(String pImageID, int pRow, int pColumn, double pScale)
  {
    Image image = mImages.get(pImageID);
    if (image == null && !mImages.containsKey(pImageID))
    {
      try
      {
        java.net.URL url = ADefines.MAIN_CLASS.getResource(pImageID);
        image = url == null ? null : ImageIO.read(url);
      }
      catch (java.io.IOException ex)
      {
        image = null;
      }
      mImages.put(pImageID, image);
    }
    if (image == null || mG2 == null)
    {
      return;
    }
    int size = (int)Math.max(8, getLineHeight() * 2 * pScale * 5);
    double saveX = getCursorXPos();
    print("", pRow, pColumn);
    mG2.drawImage(image, getCursorXPos(), (int)(getCursorYPos() - getLineHeight()), size, size, null);
    setCursorXPos(saveX);
  }

  /**
   * Forgets the loaded pictures (module change).
   */
  public static void clearImagePool()
  {
    mImages.clear();
    mImagePool = null;
  }

  // --------------------------------------------------------------------------
  // lists
  // --------------------------------------------------------------------------

  /**
   * Prints page pPage of a list: title, header row (text keys) and the rows that fit, in the
   * columns at the tab positions (percent of the width); with header and footer.
   *
   * @return the number of pages of the list (at least 1)
   */
  protected static int printList(String pTitleKey, String[] pHeaderKeys, int[] pTabs, List<String[]> pRows, int pPage)
  {
    createHeader(mPosition, 4);
    createFooter(true, true);
    setFont(FONT_ARIAL_BOLD_10);
    trPrint(pTitleKey, "0");
    newLine(2);
    setFont(FONT_DIALOG_BOLD_10);
    for (int ii = 0; ii < pHeaderKeys.length; ii++)
    {
      trPrint(pHeaderKeys[ii], String.valueOf(pTabs[ii]));
    }
    newLine();
    // the line stands in the middle of its own line, below the header
    drawLine();
    newLine();
    setFont(FONT_DIALOG_PLAIN_9);
    int perPage = Math.max(1, getRestLines() - 3);
    int pages = Math.max(1, (pRows.size() + perPage - 1) / perPage);
    for (int row = pPage * perPage; row < Math.min(pRows.size(), (pPage + 1) * perPage); row++)
    {
      String[] values = pRows.get(row);
      for (int ii = 0; ii < values.length && ii < pTabs.length; ii++)
      {
        print(values[ii], String.valueOf(pTabs[ii]));
      }
      newLine();
    }
    return pages;
  }
}
