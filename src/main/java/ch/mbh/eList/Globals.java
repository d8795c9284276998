package ch.mbh.eList;

import ch.mbh.eList.model.A_IronListModel;
import ch.mbh.eList.utils.CustomerModule;

import com.dradaren.ironList.elistdb.ASteelShape;

/**
 * Program-wide state of the iron list: the active model and customer module, the root steel
 * shape, the minimal length of the last length check and the source of the last PDF action.
 */
public class Globals
{
	private static A_IronListModel	mModel			= null;
	private static CustomerModule	mCustomerModule	= null;
	private static ASteelShape		mSteelRootShape	= null;
	private static int				mMinLength		= 0;
	private static int				mBCP2_xMax		= 0;
	private static Object			mCallingSource	= null;

	public static A_IronListModel getModel()
	{
		return mModel;
	}

	public static void setModel(A_IronListModel pModel)
	{
		mModel = pModel;
	}

	public static void setCustomerModule(CustomerModule pCustomerModule)
	{
		mCustomerModule = pCustomerModule;
	}

	public static ASteelShape getSteelRootShape()
	{
		return mSteelRootShape;
	}

	public static void setSteelRootShape(ASteelShape pSteelRootShape)
	{
		mSteelRootShape = pSteelRootShape;
	}

	/** The minimal length the last length check asked for (0: the length was long enough). */
	public static int getMinLength()
	{
		return mMinLength;
	}

	public static void setMinLength(int pMinLength)
	{
		mMinLength = pMinLength;
	}

	/** Largest x of a BCP2 terminator; only traced by the model. */
	public static int getBCP2_xMax()
	{
		return mBCP2_xMax;
	}

	public static void setCallingSource(Object pCallingSource)
	{
		mCallingSource = pCallingSource;
	}
}
