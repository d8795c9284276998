package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262.Module;
import ch.mbh.ancoplus.sia262.util.Constants;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

/**
 * Command für den Kr Faktor. (enthält keine Field Berechnung)
 * @stereotype Command
 */
public abstract class CommandKrFactor extends ACommand {

	private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_KR_FACTOR";
	private static final String MODULE_TITLE_3KR_KEY = "sia262.module.titleOpinion";
	private static final String MODULE_TITLE_2KR_KEY = "sia262.module.title.CH";
	/**
	 * These fields are static, so the stored Kr and the last Kr are shared by every subclass
	 * instance.
	 */
	private static int mKrFaktorInnenStuetze = 0;
	private static int mLastKr = 3;
	protected Module mParent = null;

	/**
	 * Erzeugt ein CommandKrFactor Objekt für ein bestimmtes Feld.
	 * 
	 * @param pNameKey
	 *                einzigartiger Key der Klasse CommandKrFactor.
	 */
	public CommandKrFactor(String pNameKey) {
		super(ATextResource.getText(pNameKey), false);
		setNameKey(pNameKey);
		setShortDescription(TOOLTIP_KEY);
	}

	/**
	 * Setzt die Spaltenposition.
	 * 
	 * @param pColumnLocation
	 *                Position
	 * @param pKey
	 *                Access Key des Benutzers
	 */
	private void setColumnLocation(String pColumnLocation, long pKey) {
		AProperties properties = ((AProperties) ALibGlobals.getProperties());
		int kr = 0;
		// With access key bit 0x20 set, the column location is ignored and the stored Kr is used
		// everywhere, edges and corners included.
		if ((pKey & 0x20L) != 0) {
			// gespeicherter Kr 2 oder 3 bleibt, sonst aus den Properties
			if (mKrFaktorInnenStuetze == Constants.KR_NORMAL || mKrFaktorInnenStuetze == Constants.KR_SPECIAL) {
				kr = mKrFaktorInnenStuetze;
			} else {
				// A stored value other than 2 or 3 (for example the initial 0) is replaced by the
				// Kr from the properties.
				mKrFaktorInnenStuetze = properties.getKrFactor();
				kr = mKrFaktorInnenStuetze;
			}
		} else if (pColumnLocation.equals("LAGE_RAND")
				|| pColumnLocation.equals("LAGE_ECK")) {
			// Rand und Ecke --> nur Kr=2
			kr = Constants.KR_NORMAL;
		} else {
			// Innenstütze: gespeicherter Kr 2 oder 3 bleibt, sonst aus den Properties
			if (mKrFaktorInnenStuetze == Constants.KR_NORMAL || mKrFaktorInnenStuetze == Constants.KR_SPECIAL) {
				kr = mKrFaktorInnenStuetze;
			} else {
				mKrFaktorInnenStuetze = properties.getKrFactor();
				kr = mKrFaktorInnenStuetze;
			}
		}

		setKrFactor(kr);
	}

	protected void setKrFactor(int pKrFactor) {
		APosition position = (APosition) ALibGlobals.getProjectNode();

		// SAN and Schub positions always use Kr=2
		if(position.isAncoSAN() || position.isAncoplusSchub()){
			pKrFactor = Constants.KR_NORMAL;
		}
		position.setKrFactor(pKrFactor);
		if (pKrFactor == Constants.KR_NORMAL) {
			mParent.setModuleTitle(MODULE_TITLE_2KR_KEY);
		} else {
			mParent.setModuleTitle(MODULE_TITLE_3KR_KEY);
		}
	}

	/**
	 * Setzt den Kr-Faktor.
	 * 
	 * @param pKrFactor
	 *                2 oder 3
	 * @param pColumnLocation
	 *                Position
	 */
	public void setKrFactor(int pKrFactor, String pColumnLocation) {
		// speichern, wenn Innenstuetze, oder ...
		AProperties properties = (AProperties) ALibGlobals.getProperties();

		long key = properties.getAccessKey();
		// The requested Kr is stored only with bit 0x20 or for an interior column. Example:
		// setKrFactor(3, "LAGE_RAND") leaves the stored value and gives Kr=2. setKrFactor(1,
		// interior) stores 1, which setColumnLocation then replaces with the properties value.
		if ((key & 0x20L) != 0) {
			mKrFaktorInnenStuetze = pKrFactor;
		} else if (!pColumnLocation.equals("LAGE_RAND")
				&& !pColumnLocation.equals("LAGE_ECK")) {
			mKrFaktorInnenStuetze = pKrFactor;
		}
		setColumnLocation(pColumnLocation, key);
	}

	protected void saveLastKr(int pLastKr) {
		mLastKr = pLastKr;
	}

	/**
	 * Returns the last value of KR.
	 * 
	 * @return last Kr.
	 */
	public int getLastKr() {
		return mLastKr;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.aliter.jALib.commands.ACommand#undoIt()
	 */
	public void undoIt() {
	}
}
