package com.dradaren.anco2002.APrint;

import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * Production drawings: a side view of each product type of the position (rail, anchors with
 * their spacings, height), one type per third of a page.
 */
public class APrintProduktionsZeichnungen extends APrintDocument
{
  public static int create(Integer pPage)
  {
    int types = mPosition.getNumberOfSplittedAncoPlusTypes();
    int pages = Math.max(1, (types + 2) / 3);
    if (mPrintMode == -1)
    {
      return pages;
    }
    createHeader(mPosition, 4);
    createFooter(true, true);
    setFont(FONT_ARIAL_BOLD_10);
    trPrint("PRINT_PRODUKTIONSZEICHNUNGEN", "0");
    newLine(2);
    double height = getRestSize() / 3.0;
    for (int ii = pPage * 3; ii < Math.min(types, pPage * 3 + 3); ii++)
    {
      I_AncoProduct product = mPosition.getSplittedAncoPlus(ii);
      setFont(FONT_DIALOG_BOLD_10);
      print(mPosition.getSplittedAncoPlusAnzahl(ii) + " x " + product.getTypenBezeichnung(), "0");
      newLine();
      setFont(FONT_DIALOG_PLAIN_8);
      print(String.format(ATextResource.getText("PRINT_PRODUCT_DIMENSIONS"), product.getL(), product.getH(), product.getDA(),
        product.getXC(), product.getXCN(), product.getXD()), "0");
      newLine();
      drawProduct(product, getCursorYPos() + height * 0.25, height * 0.5);
      setCursorYPos(getCursorYPos() + height - 2 * getLineHeight());
    }
    return pages;
  }

  /** The rail as a line, the anchors as vertical lines of height H with heads. */
  private static void drawProduct(I_AncoProduct pProduct, double pY, double pHeight)
  {
    if (mG2 == null)
    {
      return;
    }
    double length = Math.max(pProduct.getL() + pProduct.getXC(), 1);
    double scale = Math.min(mPageWidth * 0.9 / length, pHeight / Math.max(pProduct.getH(), 1));
    double x0 = mPageWidth * 0.05;
    double base = pY + pProduct.getH() * scale;
    mG2.draw(new Line2D.Double(x0, base, x0 + length * scale, base));
    double s = pProduct.getXC();
    int nc = Math.max(pProduct.getNC(), 1);
    for (int ii = 0; ii < nc + pProduct.getND(); ii++)
    {
      double x = x0 + s * scale;
      mG2.draw(new Line2D.Double(x, base, x, pY));
      double r = 1.5 * pProduct.getDA() * scale;
      mG2.draw(new Ellipse2D.Double(x - r, pY - r / 2, 2 * r, r));
      s += ii < nc - 1 ? pProduct.getXCN() : pProduct.getXD();
    }
  }
}
