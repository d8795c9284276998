package com.dradaren.anco2002.APrint;

import ch.aliter.jALib.production.I_Stock;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.APosition;

/**
 * A line of the project's stock list: a product type of a position and how many of it.
 */
public class AStock implements I_Stock
{
  /** Product kinds. */
  public static final int PRODUCT_ANCOPLUS = 0;
  public static final int PRODUCT_FORTE = 1;
  public static final int PRODUCT_LIGHT = 2;
  public static final int PRODUCT_ANCOSAN = 3;
  public static final int PRODUCT_ZEUS = 4;

  /** Colour marking of the products by anchor diameter. */
  public enum ProductColor
  {
    GELB, GRUEN, BLAU, ROT, SCHWARZ;

    static ProductColor of(int pDiameter)
    {
      if (pDiameter <= 10)
      {
        return GELB;
      }
      if (pDiameter <= 12)
      {
        return GRUEN;
      }
      if (pDiameter <= 14)
      {
        return BLAU;
      }
      return pDiameter <= 16 ? ROT : SCHWARZ;
    }
  }

  private final APosition mPosition;
  private final String mType;
  private final int mProduct;
  private ProductColor mProductColor;
  private int mAmount;
  private boolean mSelected = true;
  private Object mProductObject;

  public AStock(APosition pPosition, String pType, int pProduct, int pDiameter, int pAmount)
  {
    mPosition = pPosition;
    mType = pType;
    mProduct = pProduct;
    mProductColor = pProduct == PRODUCT_ZEUS ? null : ProductColor.of(pDiameter);
    mAmount = pAmount;
  }

  /**
   * The kind of a product of the database.
   */
  public static int kindOf(I_AncoProduct pProduct)
  {
    if (pProduct instanceof AAncosan)
    {
      return PRODUCT_ANCOSAN;
    }
    if (AAncoPLUS.isAncoPLUSForte(pProduct.getTyp()))
    {
      return PRODUCT_FORTE;
    }
    return AAncoPLUS.isAncoLight(pProduct.getTyp()) ? PRODUCT_LIGHT : PRODUCT_ANCOPLUS;
  }

  public APosition getPosition()
  {
    return mPosition;
  }

  public String getType()
  {
    return mType;
  }

  public int getProduct()
  {
    return mProduct;
  }

  public ProductColor getProductColor()
  {
    return mProductColor;
  }

  public int getAmount()
  {
    return mAmount;
  }

  void addAmount(int pAmount)
  {
    mAmount += pAmount;
  }

  /**
   * The text of the marking for the list: the colour and the product's kind.
   */
  public String getComment()
  {
    return (mProductColor == null ? "" : mProductColor + " ") + (mProduct == PRODUCT_FORTE ? "FORTE" : mProduct == PRODUCT_LIGHT
      ? "LIGHT" : mProduct == PRODUCT_ANCOSAN ? "ancoSAN" : mProduct == PRODUCT_ZEUS ? "ZEUS" : "");
  }

  @Override
  public void setSelected(boolean pSelected)
  {
    mSelected = pSelected;
  }

  public boolean isSelected()
  {
    return mSelected;
  }

  @Override
  public void setProductObject(Object pProduct)
  {
    mProductObject = pProduct;
  }

  /**
   * Products of AncoPLUS are not bent.
   */
  @Override
  public void calculateBendingCount()
  {
  }

  @Override
  public Object clone()
  {
    AStock copy = new AStock(mPosition, mType, mProduct, 0, mAmount);
    copy.mProductColor = mProductColor;
    copy.mProductObject = mProductObject;
    return copy;
  }

  /**
   * Order of the list: by position name then type, or by type then position name (see
   * AStockList.setSortCriterion).
   */
  @Override
  public int compareTo(I_Stock pOther)
  {
    AStock other = (AStock)pOther;
    int byPosition = mPosition.getTotalPositionName().compareTo(other.mPosition.getTotalPositionName());
    int byType = mType.compareTo(other.mType);
    if (AStockList.getSortCriterion() == AStockList.SORT_POSITION)
    {
      return byPosition != 0 ? byPosition : byType;
    }
    return byType != 0 ? byType : byPosition;
  }
}
