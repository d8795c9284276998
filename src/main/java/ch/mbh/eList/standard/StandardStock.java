package ch.mbh.eList.standard;

import ch.aliter.jALib.production.I_Stock;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.project.APosition;

/**
 * Ein Eintrag der Lagerliste: eine Position mit ihrer Stahlform und der Anzahl Biegungen.
 * Die Liste wird nach dem Positionsnamen sortiert.
 */
public class StandardStock implements I_Stock
{
	private final APosition	mPosition;
	private AProduct		mProduct	= null;
	private boolean			mSelected	= false;
	private int				mBendingCount	= 0;

	public StandardStock(APosition pPosition)
	{
		mPosition = pPosition;
	}

	public APosition getPosition()
	{
		return mPosition;
	}

	public AProduct getProduct()
	{
		return mProduct;
	}

	public boolean isSelected()
	{
		return mSelected;
	}

	public int getBendingCount()
	{
		return mBendingCount;
	}

	@Override
	public void setSelected(boolean pSelected)
	{
		mSelected = pSelected;
	}

	@Override
	public void setProductObject(Object pProduct)
	{
		mProduct = (AProduct) pProduct;
	}

	@Override
	public void calculateBendingCount()
	{
		mBendingCount = mProduct != null ? mProduct.getBendingCount() : 0;
	}

	@Override
	public int compareTo(I_Stock pOther)
	{
		String name = mPosition.getPositionName();
		String other = ((StandardStock) pOther).mPosition.getPositionName();
		return name == null ? (other == null ? 0 : -1) : (other == null ? 1 : name.compareTo(other));
	}

	@Override
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new InternalError(ex);
		}
	}
}
