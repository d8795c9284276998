/*
 * Holds shared kr-factor state and logic for the kr commands and writes the chosen factor to the
 * current position. A requested factor is stored as the remembered interior-column value, unless
 * the column is at an edge or corner and bit 0x20 of the access key is clear. In that case the
 * factor is forced to 2. A remembered value other than 2 or 3 is replaced by the value from the
 * properties. AncoSAN and shear positions always receive 2. The module title follows the final
 * factor. The last user choice is persisted separately by saveLastKr.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.Module;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

public abstract class CommandKrFactor extends ACommand {
	private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_KR_FACTOR";
	private static final String MODULE_TITLE_3KR_KEY = "sia262_2013.module.titleOpinion";
	private static final String MODULE_TITLE_2KR_KEY = "sia262_2013.module.title.CH";
	/**
	 * Starts at 0, which counts as "not remembered", so the first lookup falls back to
	 * properties.getKrFactor().
	 */
	private static int mKrFaktorInnenStuetze = 0;
	private static int mLastKr = 3;
	/**
	 * Must be assigned by the module before any setKrFactor call, because the title update
	 * dereferences it.
	 */
	protected static Module mParent = null;

	public CommandKrFactor(String pNameKey) {
		super(ATextResource.getText(pNameKey), false);
		
		setNameKey(pNameKey);
		setShortDescription(TOOLTIP_KEY);
	}
	
	/**
	 * Example: with bit 0x20 clear, location "LAGE_ECK" gives kr 2. With location "LAGE_MITTE" and
	 * a remembered 0, the properties value is read, for example 3, stored and applied.
	 */
	private static void setColumnLocation(String pColumnLocation, long pKey) {
		AProperties properties = (AProperties) ALibGlobals.getProperties();
		int kr = 0;
		if ((pKey & 0x20L) != 0) {
			// back to stored kr
			if (mKrFaktorInnenStuetze != 2 && mKrFaktorInnenStuetze != 3) {
				mKrFaktorInnenStuetze = properties.getKrFactor();
			}
			kr = mKrFaktorInnenStuetze;
		} else {
			if (pColumnLocation.equals("LAGE_RAND") || pColumnLocation.equals("LAGE_ECK")) {
				// set to 2
				kr = 2;
			} else {	
				// back to stored kr
				if (mKrFaktorInnenStuetze != 2 && mKrFaktorInnenStuetze != 3) {
					mKrFaktorInnenStuetze = properties.getKrFactor();
				}
				kr = mKrFaktorInnenStuetze;
			}
		}
		setKrFactor(kr);
	}
	
	protected static void setKrFactor(int pKrFactor) {
		APosition position = (APosition) ALibGlobals.getProjectNode();
		if (position.isAncoSAN() || position.isAncoplusSchub()) {
			// This override applies after the location logic, so these position types end up at 2
			// whatever was requested.
			pKrFactor = 2;
		}
		position.setKrFactor(pKrFactor);
		if (pKrFactor == 2) {
			mParent.setModuleTitle(MODULE_TITLE_2KR_KEY);
		} else {
			mParent.setModuleTitle(MODULE_TITLE_3KR_KEY);
		}
	}
	
	/**
	 * Example: setKrFactor(3, "LAGE_RAND") with bit 0x20 clear keeps the old remembered value but
	 * applies 2. The same call with the bit set remembers 3 and applies 3.
	 */
	public static void setKrFactor(int pKrFactor, String pColumnLocation) {
		AProperties properties = (AProperties) ALibGlobals.getProperties();
		long key = properties.getAccessKey();
		if ((key & 0x20L) != 0) {
			// remember kr
			mKrFaktorInnenStuetze = pKrFactor;
		} else {
			if (pColumnLocation.equals("LAGE_RAND") || pColumnLocation.equals("LAGE_ECK")) {
				// don't remember kr
			} else {
				// remember kr
				mKrFaktorInnenStuetze = pKrFactor;
			}
		}
		setColumnLocation(pColumnLocation, key);
	}
	
	/**
	 * Updates the in-memory value and also writes it to the properties file, which
	 * setColumnLocation later reads as its fallback.
	 */
	protected void saveLastKr(int pLastKr) {
		mLastKr = pLastKr;
		AProperties properties = (AProperties) ALibGlobals.getProperties();
		properties.setKrFactor(pLastKr);
		properties.saveProperties();
	}
	
	/**
	 * Returns the static field, which is 3 until saveLastKr is called; it is not read from the
	 * properties.
	 */
	public static int getLastKr() {
		return mLastKr;
	}
	
	public void undoIt() {	
	
	}
}
