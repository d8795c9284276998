package ch.aliter.jALib.commands;

import java.util.Collections;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.AManageFavorites;
import ch.aliter.jALib.project.model.ALibModel;

/**
 * Prints one document, given by its print option, the way favourites are printed (the model's
 * actionPrintFavorites). With a favourite key the document can be chosen as favourite
 * (AManageFavorites) and its icon shows whether it is one.
 */
public class ACommandPrintFavouriteDocument extends ACommand
{
	private static final long serialVersionUID = 1L;

	private final int mPrintOption;
	private final String mFavouriteKey;

	public ACommandPrintFavouriteDocument(String pNameKey, int pPrintOption)
	{
		this(pNameKey, null, pPrintOption);
	}

	/**
	 * @param pNameKey text key of the name
	 * @param pFavouriteKey key of the document among the favourites, null if it is none
	 * @param pPrintOption the print option of the document
	 */
	public ACommandPrintFavouriteDocument(String pNameKey, String pFavouriteKey, int pPrintOption)
	{
		super(ATextResource.getText(pNameKey), (String)null);
		setNameKey(pNameKey);
		mPrintOption = pPrintOption;
		mFavouriteKey = pFavouriteKey;
		if(pFavouriteKey != null)
		{
			AManageFavorites.register(pFavouriteKey, pPrintOption);
			setSmallIcon(AManageFavorites.getIcon4PrintPreviewFavourite(pFavouriteKey));
		}
	}

	/** Texts, and the favourite mark as it stands now. */
	@Override
	public void textInit()
	{
		super.textInit();
		if(mFavouriteKey != null)
		{
			setSmallIcon(AManageFavorites.getIcon4PrintPreviewFavourite(mFavouriteKey));
		}
	}

	public int getPrintOption()
	{
		return mPrintOption;
	}

	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.actionPrintFavorites(Collections.singleton(mPrintOption));
		}
	}
}
