package com.dradaren.anco2002.jasperPrint;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.jasperPrint.AJRPrinter;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.APosition;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The tender text (submission) as JasperReports document: the module's standard texts for
 * punching (ancoPLUS), renovation (ancoSAN) and shear (ancoPLUS Schub), then the products of the
 * position with number, length, height and anchor diameter. Template
 * templates/submission.jasper.
 */
public abstract class A_JasperPrintSubmission extends JasperPrintDocument
{
  public static final String TEMPLATE = "templates/submission.jasper";

  protected abstract String getStandardDurchstanzen();

  protected abstract String getStandardSanierung();

  protected abstract String getStandardSchub();

  /**
   * Fills the template for the current position.
   *
   * @return the printer holding the report, null if the template could not be filled
   */
  protected AJRPrinter createPage(Map<String, Object> pParameter)
  {
    init((I_DefaultProjectNode)ALibGlobals.getProjectNode());
    APosition position = (APosition)mPosition;
    pParameter.put("DocumentTitle", ATextResource.getText("PRINT_SUBMISSION"));
    createBigHeader(pParameter);
    createPageFooter(pParameter);
    String standard = position.isAncoSAN() ? getStandardSanierung() : position.isAncoplusSchub() ? getStandardSchub()
      : getStandardDurchstanzen();
    pParameter.put("StandardText", standard);
    StringBuilder products = new StringBuilder();
    for (int ii = 0; ii < position.getNumberOfSplittedAncoPlusTypes(); ii++)
    {
      I_AncoProduct product = position.getSplittedAncoPlus(ii);
      products.append(position.getSplittedAncoPlusAnzahl(ii)).append(" x ").append(String.format(
        ATextResource.getText("PRINT_SUBMISSION_TEXT"), product.getTypenBezeichnung(), product.getL(), product.getH(),
        product.getDA())).append('\n');
    }
    Map<String, Object> data = new HashMap<String, Object>();
    data.put("Products", products.toString());
    try (InputStream template = A_JasperPrintSubmission.class.getClassLoader().getResourceAsStream(TEMPLATE))
    {
      AJRPrinter printer = AJRPrinter.getInstance();
      printer.setData(data, pParameter, template);
      return printer;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return null;
    }
  }
}
