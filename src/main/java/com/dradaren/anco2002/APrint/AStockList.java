package com.dradaren.anco2002.APrint;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.production.I_Stock;
import ch.aliter.jALib.project.dao.AProjectNodeFileLink;
import ch.aliter.jALib.project.gui.AProjectTreePanel;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilz;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The stock list of the project: per position and product type the number of products (the
 * products of the positions' ground plans), and the ZEUS shear heads.
 */
public class AStockList
{
  public static final int SORT_POSITION = 0;
  public static final int SORT_TYPE = 1;

  private static int mSortCriterion = SORT_TYPE;

  public static void setSortCriterion(int pCriterion)
  {
    mSortCriterion = pCriterion;
  }

  public static int getSortCriterion()
  {
    return mSortCriterion;
  }

  /**
   * The positions of the project (the current one when the project holds none yet).
   */
  public static List<APosition> getProjectPositions()
  {
    List<APosition> positions = new ArrayList<APosition>();
    Object tree = ALibGlobals.getProjectTreePanel();
    if (tree instanceof AProjectTreePanel)
    {
      collect((DefaultMutableTreeNode)((AProjectTreePanel)tree).getProjectTree().getRoot(), positions);
    }
    Object current = ALibGlobals.getProjectNode();
    if (positions.isEmpty() && current instanceof APosition)
    {
      positions.add((APosition)current);
    }
    return positions;
  }

  /** The positions stored at the leaves of the project tree (read back from their files). */
  private static void collect(DefaultMutableTreeNode pNode, List<APosition> pPositions)
  {
    Object object = pNode.getUserObject();
    if (object instanceof AProjectNodeFileLink)
    {
      object = ((AProjectNodeFileLink)object).restoreFromFile();
    }
    if (object instanceof APosition)
    {
      pPositions.add((APosition)object);
    }
    for (int ii = 0; ii < pNode.getChildCount(); ii++)
    {
      collect((DefaultMutableTreeNode)pNode.getChildAt(ii), pPositions);
    }
  }

  /**
   * The stock lines of one position.
   */
  public static List<AStock> getStocks(APosition pPosition)
  {
    List<AStock> stocks = new ArrayList<AStock>();
    int groups = pPosition.getNumberOfSplittedAncoPlusTypes();
    for (int ii = 0; ii < groups; ii++)
    {
      I_AncoProduct product = pPosition.getSplittedAncoPlus(ii);
      stocks.add(new AStock(pPosition, product.getTypenBezeichnung(), AStock.kindOf(product), product.getDA(),
        pPosition.getSplittedAncoPlusAnzahl(ii) * Math.max(1, pPosition.getNumberOfSupports())));
    }
    for (String key : new String[] { "pilz", "pilzF" })
    {
      AShapeStahlpilz pilz = pPosition.getStahlpilz(key);
      if (pilz != null)
      {
        stocks.add(new AStock(pPosition, pilz.getStahlpilz().getTyp(), AStock.PRODUCT_ZEUS, 0,
          Math.max(1, pPosition.getNumberOfSupports())));
      }
    }
    return stocks;
  }

  /**
   * The stock lines of all positions of the project, null if there are none.
   */
  public static Vector<I_Stock> getStockList()
  {
    Vector<I_Stock> list = new Vector<I_Stock>();
    for (APosition position : getProjectPositions())
    {
      list.addAll(getStocks(position));
    }
    return list.isEmpty() ? null : list;
  }

  /**
   * The stock line of the product type in the position, null if it has none.
   */
  public static AStock getStock(APosition pPosition, String pType)
  {
    for (AStock stock : getStocks(pPosition))
    {
      if (stock.getType().equals(pType))
      {
        return stock;
      }
    }
    return null;
  }
}
