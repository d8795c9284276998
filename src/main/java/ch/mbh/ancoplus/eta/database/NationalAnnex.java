/*
 * Static access to the national annex constants of the current module, read from a shared
 * database. init must run first, because every lookup uses the database and properties it stores;
 * before that, calls throw NullPointerException. Each getter asks the database for one named
 * constant under the module key. If the constant is missing, it prints a stack trace and falls
 * back to a preset value (0.0 for Beta). The Crdc factors are also divided by GammaC. Other
 * methods compute vmin and v1 from concrete values and build the rows and localized header of a
 * table listing all annex constants.
 */
package ch.mbh.ancoplus.eta.database;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.eta.calculation.ETA;

import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADatabase.ANationalConstant;
import com.dradaren.anco2002.AProperties.AProperties;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Diese Klasse enhaelt alle Methoden fuer das Nationale Annex und deren Datenbankabfragen
 * 
 ****************************************************************************/
public class NationalAnnex
{
	/*****************************************************************************
	 * statische Klassenvariabeln
	 ****************************************************************************/
	private static final String	REMARK_KEY	= "eta.NA_HEADER_REMARK";
	private static final String	ARTICLE_KEY	= "eta.NA_HEADER_ARTICLE";
	private static final String	SYMBOL_KEY	= "eta.NA_HEADER_SYMBOL";
	private static final String	VALUE_KEY	= "eta.NA_HEADER_VALUE";
	private static final String	UNIT_KEY	= "eta.NA_HEADER_UNIT";

	//@formatter:off
	private static final String[] TABLE_HEADER = {SYMBOL_KEY, REMARK_KEY, ARTICLE_KEY, VALUE_KEY, UNIT_KEY};
	//@formatter:on

	private static final String	DB_CONST_CRDCIN_DECKE_FACT		= "CRdcInDeckeFact";
	private static final String	DB_CONST_CRDCIN_FUNDAMENT_FACT	= "CRdcInFundamentFact";
	private static final String	DB_CONST_CRDCOUT_DECKE_FACT		= "CRdcOutDeckeFact";
	private static final String	DB_CONST_CRDCOUT_FUNDAMENT_FACT	= "CRdcOutFundamentFact";
	private static final String	DB_CONST_VMIN_FACT				= "vminFact";
	private static final String	DB_CONST_K1						= "K1";
	private static final String	DB_CONST_GAMMA_C				= "GammaC";
	private static final String	DB_CONST_GAMMA_S				= "GammaS";
	private static final String	DB_CONST_ALPHA_CC				= "AlphaCc";
	private static final String	DB_CONST_ALPHA_CW				= "AlphaCw";
	private static final String	DB_CONST_FYK					= "fyk";
	private static final String	DB_CONST_FYWD					= "fywd";
	private static final String	DB_CONST_BETA					= "Beta";

	/**
	 * Fallbacks used only when a lookup returns null; the outer slab and both foundation Crdc
	 * factors share 0.15.
	 */
	private static final double	DEFAULT_CRDCIN_DECKE_FACT		= 0.18;
	private static final double	DEFAULT_CRDCIN_FUNDAMENT_FACT	= 0.15;
	private static final double	DEFAULT_CRDCOUT_DECKE_FACT		= 0.15;
	private static final double	DEFAULT_CRDCOUT_FUNDAMENT_FACT	= 0.15;
	private static final double	DEFAULT_VMIN_FACT				= 0.035;
	private static final double	DEFAULT_GAMMA_C					= 1.5;
	private static final double	DEFAULT_GAMMA_S					= 1.15;
	private static final double	DEFAULT_K1						= 0.1;
	private static final double	DEFAULT_ALPHA_CC				= 1.0;
	private static final double	DEFAULT_ALPHA_CW				= 1.0;
	private static final double	DEFAULT_FYK						= 500;
	public static final double	DEFAULT_FYWD					= 435;

	/*****************************************************************************
	 * private Klassenvariabeln
	 ****************************************************************************/
	private static ADatabase			mDatabase;
	private static AProperties		mProperties;
	/**
	 * Created once; its labels are refreshed on each header request.
	 */
	private static String[]			mTableListHeader	= null;

	/*****************************************************************************
	 * public static void init(ADatabase pDatabase)
	 *****************************************************************************
	 * Die Datenbank ist schon initialisiert
	 * 
	 * Parameter: pDatabase: ADtabase-Objekt
	 ****************************************************************************/
	public static void init(ADatabase pDatabase)
	{
		mDatabase			= pDatabase;
		mProperties			= (AProperties) ALibGlobals.getProperties();
	}

	/*****************************************************************************
	 * public static double getCrdcDecke(ETA.VRdcMode pVRdcMode)
	 *****************************************************************************
	 * Berechnet den Faktor fuer Deckenplatten fuer anchor
	 *
	 * Parameter: pVRdcMode: Anschlusspunkt innere und aeusserer Anker
	 ****************************************************************************/
	public static double getCrdcDecke(final ETA.VRdcMode pVRdcMode)
	{
		// Any mode other than in, including null, takes the outer branch. With the defaults, an
		// inner anchor gives 0.18 / 1.5 = 0.12 and an outer anchor gives 0.15 / 1.5 = 0.10.
		double crdcFact = 0.0;
		String crdcName = null;
		/* Verschiedene Faktoren fuer innere bzw. aeussere Anker */
		if (pVRdcMode == ETA.VRdcMode.in)
		{
			crdcFact = DEFAULT_CRDCIN_DECKE_FACT;
			crdcName = DB_CONST_CRDCIN_DECKE_FACT;
		}
		else
		{
			crdcFact = DEFAULT_CRDCOUT_DECKE_FACT;
			crdcName = DB_CONST_CRDCOUT_DECKE_FACT;
		}
		/* Suche nach dem Wert in der Datenbank */
		ANationalConstant nc = mDatabase.getConstant(mProperties.getModulKey(), crdcName);
		if (nc != null)
		{
			crdcFact = nc.getValue();
		}
		else
		{
			Exception e = new Exception(crdcName + " not found in database moduleKey=" + mProperties.getModulKey());
			e.printStackTrace();
		}
		// getGammaC does its own lookup, so a missing GammaC prints a second trace. A stored
		// GammaC of 0 makes the result Infinity, or NaN for a zero factor.
		double gammaC = getGammaC();
		return crdcFact / gammaC;
	}

	/*****************************************************************************
	 * public static double getCrdcFundament(ETA.VRdcMode pVRdcMode)
	 *****************************************************************************
	 * Berechnet den Faktor fuer Fundamentplatten fuer anchor
	 *
	 * Parameter: pVRdcMode: Anschlusspunkt innere und aeusserer Anker
	 ****************************************************************************/
	public static double getCrdcFundament(final ETA.VRdcMode pVRdcMode)
	{
		// Same scheme as getCrdcDecke with the foundation names; the defaults give 0.15 / 1.5 =
		// 0.10 for both modes.
		double crdcFact = 0.0;
		String crdcName = null;
		/* Verschiedene Faktoren fuer innere bzw. aeussere Anker */
		if (pVRdcMode == ETA.VRdcMode.in)
		{
			crdcFact = DEFAULT_CRDCIN_FUNDAMENT_FACT;
			crdcName = DB_CONST_CRDCIN_FUNDAMENT_FACT;
		}
		else
		{
			crdcFact = DEFAULT_CRDCOUT_FUNDAMENT_FACT;
			crdcName = DB_CONST_CRDCOUT_FUNDAMENT_FACT;
		}
		/* Suche nach dem Wert in der Datenbank */
		ANationalConstant nc = mDatabase.getConstant(mProperties.getModulKey(), crdcName);
		if (nc != null)
		{
			crdcFact = nc.getValue();
		}
		else
		{
			Exception e = new Exception(crdcName + " not found in database moduleKey=" + mProperties.getModulKey());
			e.printStackTrace();
		}
		double gammaC = getGammaC();
		return crdcFact / gammaC;
	}

	/**
	 * Reads the same foundation constants as getCrdcFundament, so both methods return equal values
	 * for the same mode.
	 */
	public static double getCrdcBodenplatte(final ETA.VRdcMode pVRdcMode)
	{
		double crdcFact = 0.0;
		String crdcName = null;
		/* Verschiedene Faktoren fuer innere bzw. aeussere Anker */
		if (pVRdcMode == ETA.VRdcMode.in)
		{
			crdcFact = DEFAULT_CRDCIN_FUNDAMENT_FACT;
			crdcName = DB_CONST_CRDCIN_FUNDAMENT_FACT;
		}
		else
		{
			crdcFact = DEFAULT_CRDCOUT_FUNDAMENT_FACT;
			crdcName = DB_CONST_CRDCOUT_FUNDAMENT_FACT;
		}
		/* Suche nach dem Wert in der Datenbank */
		ANationalConstant nc = mDatabase.getConstant(mProperties.getModulKey(), crdcName);
		if (nc != null)
		{
			crdcFact = nc.getValue();
		}
		else
		{
			Exception e = new Exception(crdcName + " not found in database moduleKey=" + mProperties.getModulKey());
			e.printStackTrace();
		}
		double gammaC = getGammaC();
		return crdcFact / gammaC;
	}

	/**
	 * Berechnet vmin
	 * 
	 * @param pDiameter
	 *            Wert d [mm] fuer den Faktor kappa
	 * @param pConcreteQuality
	 *            Betonsorte
	 * @return vmin
	 */
	public static double getVmin(final double pDiameter, final String pConcreteQuality)
	{
		// Both failure cases are caught below. A missing concrete leaves fcw at 0 and makes the
		// result 0. A missing vminFact keeps the 0.035 default.
		double vminFact = DEFAULT_VMIN_FACT;
		double fcw = 0.0;
		try
		{
			/* Suche grundsaetzliche Kennwerte in der Datenbank */
			ABeton beton = (ABeton) mDatabase.getBetonTable().get(pConcreteQuality);
			if (beton == null) throw new Exception("concrete quality not found in database: " + pConcreteQuality);
			fcw = beton.getFCW();
			ANationalConstant nc = mDatabase.getConstant(mProperties.getModulKey(), DB_CONST_VMIN_FACT);
			if (nc == null) throw new Exception("vminFact not found in database moduleKey=" + mProperties.getModulKey());
			vminFact = nc.getValue();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		/* Ausrechnen */
		double kappa = 1.0 + Math.sqrt(200.0 / pDiameter);
		kappa = Math.min(kappa, 2.0);
		// Example: kappa 2 and fcw 30 give 2^1.5 * sqrt(30) ≈ 2.828 * 5.477 ≈ 15.49, and with the
		// default factor the result is ≈ 0.542.
		double vmin = Math.pow(kappa, 1.5) * Math.pow(fcw, 0.5);
		return vminFact * vmin;
	}

	/*****************************************************************************
	 * public static double getAlphaCc()
	 *****************************************************************************
	 * Gib den Wert in der Datenbank zurueck
	 ****************************************************************************/
	public static double getAlphaCc()
	{
		// The getters below follow this pattern: start from the default and replace it with the
		// database value if the constant exists for the module key; otherwise print a trace and
		// keep the default.
		double alphaCC = DEFAULT_ALPHA_CC;
		ANationalConstant nc = mDatabase.getConstant(mProperties.getModulKey(), DB_CONST_ALPHA_CC);
		if (nc != null)
		{
			alphaCC = nc.getValue();
		}
		else
		{
			Exception e = new Exception("AlphaCc not found in database moduleKey=" + mProperties.getModulKey());
			e.printStackTrace();
		}
		return alphaCC;
	}

	/*****************************************************************************
	 * public static double getAlphaCw()
	 ****************************************************************************/
	public static double getAlphaCw()
	{
		double alphaCW = DEFAULT_ALPHA_CW;
		ANationalConstant nc = mDatabase.getConstant(mProperties.getModulKey(), DB_CONST_ALPHA_CW);
		if (nc != null)
		{
			alphaCW = nc.getValue();
		}
		else
		{
			Exception e = new Exception("AlphaCw not found in database moduleKey=" + mProperties.getModulKey());
			e.printStackTrace();
		}
		return alphaCW;
	}

	/*****************************************************************************
	 * public static double getFyk()
	 ****************************************************************************/
	public static double getFyk()
	{
		// Unlike the other getters, this one and getFywd also print the exception to standard
		// output.
		double fyk = DEFAULT_FYK;
		ANationalConstant nc = mDatabase.getConstant(mProperties.getModulKey(), DB_CONST_FYK);
		if (nc != null)
		{
			fyk = nc.getValue();
		}
		else
		{
			Exception e = new Exception("fyk not found in database moduleKey=" + mProperties.getModulKey());
			e.printStackTrace();
			System.out.println(e);
		}
		return fyk;
	}

	/*****************************************************************************
	 * public static double getFywd()
	 ****************************************************************************/
	public static double getFywd()
	{
		double fywd = DEFAULT_FYWD;
		ANationalConstant nc = mDatabase.getConstant(mProperties.getModulKey(), DB_CONST_FYWD);
		if (nc != null)
		{
			fywd = nc.getValue();
		}
		else
		{
			Exception e = new Exception("fywd not found in database moduleKey=" + mProperties.getModulKey());
			e.printStackTrace();
			System.out.println(e);
		}
		return fywd;
	}

	/*****************************************************************************
	 * public static double getGammaC()
	 ****************************************************************************/
	public static double getGammaC()
	{
		// The divisor for all three Crdc getters, so a change here scales each of their results.
		double gammaC = DEFAULT_GAMMA_C;
		ANationalConstant nc = mDatabase.getConstant(mProperties.getModulKey(), DB_CONST_GAMMA_C);
		if (nc != null)
		{
			gammaC = nc.getValue();
		}
		else
		{
			Exception e = new Exception("GammaC not found in database. moduleKey=" + mProperties.getModulKey());
			e.printStackTrace();
		}
		return gammaC;
	}

	/*****************************************************************************
	 * public static double getGammaS()
	 ****************************************************************************/
	public static double getGammaS()
	{
		double gammaS = DEFAULT_GAMMA_S;
		ANationalConstant nc = mDatabase.getConstant(mProperties.getModulKey(), DB_CONST_GAMMA_S);
		if (nc != null)
		{
			gammaS = nc.getValue();
		}
		else
		{
			Exception e = new Exception("GammaS not found in database. moduleKey=" + mProperties.getModulKey());
			e.printStackTrace();
		}
		return gammaS;
	}

	/*****************************************************************************
	 * public static double getK1()
	 *****************************************************************************
	 * Liest k1 aus der Datenbank, sonst wird der Standardwert 0.1 verwendet
	 ****************************************************************************/
	public static double getK1()
	{
		// Unlike getBeta, a missing K1 yields the 0.1 default rather than 0.0.
		double k1 = DEFAULT_K1;
		ANationalConstant nc = mDatabase.getConstant(mProperties.getModulKey(), DB_CONST_K1);
		if (nc != null)
		{
			k1 = nc.getValue();
		}
		else
		{
			Exception e = new Exception("K1 not found in database. Key = " + DB_CONST_K1 + " moduleKey=" + mProperties.getModulKey());
			e.printStackTrace();
		}
		return k1;
	}

	/*****************************************************************************
	 * public static double getV1(double fck, double fywdEff)
	 *****************************************************************************
	 * Abminderungsbeiwert fuer die Betonfestigkeit
	 * 
	 * Parameter: fck: Betongefestigkeit fywdEff: effektive Festigkeit des Betonstahls
	 ****************************************************************************/
	public static double getV1(final double fck, final double fywdEff)
	{
		// If fywdEff exceeds 348, the result is 0.6 * (1 - fck / 250), e.g. fck 30 gives 0.528;
		// this branch has no lower bound. Otherwise fck up to 60 gives a flat 0.6, and above 60 it
		// gives 0.9 - fck / 200 with a minimum of 0.5, e.g. fck 70 gives 0.55 and fck 90 gives
		// 0.5.
		final double fywd80 = 348;
		double v1 = 0;
		if (fywdEff > fywd80)
		{
			v1 = 0.6 * (1. - fck / 250.);
		}
		else if (fck <= 60.)
		{
			v1 = 0.6;
		}
		else
		{
			v1 = 0.9 - fck / 200.;
			v1 = Math.max(v1, 0.5);
		}
		return v1;
	}

	/**
	 * Returniere den Beta-Faktor fuer den angegebenen Stuetzentyp
	 * 
	 * @param pColumnType
	 *            Stuetzentyp, wird an den Datenbankschluessel angehaengt
	 * @return Beta
	 */
	public static double getBeta(String pColumnType)
	{
		double beta = 0.0;
		// The column type is appended to the key, e.g. type X looks up BetaX; a null type produces
		// the key Betanull.
		String constantKey = DB_CONST_BETA + pColumnType;
		/* Suche nach dem Wert in der Datenbank */
		ANationalConstant nc = mDatabase.getConstant(mProperties.getModulKey(), constantKey);
		if (nc != null)
		{
			beta = nc.getValue();
		}
		else
		{
			Exception e = new Exception("Beta not found in database. Key = " + constantKey + " moduleKey=" + mProperties.getModulKey());
			e.printStackTrace();
		}
		/* Return */
		return beta;
	}

	/**
	 * Returniere Tabelle inkl. allen Daten
	 * 
	 * @return Object[][]
	 */
	public static Object[][] getTableList()
	{
		Object[][] tableList;
		tableList = null;
		// A null map for the module gives an empty table that still has the header width.
		Map<String, ANationalConstant> annexTable = mDatabase.getNationalAnnexTable(mProperties.getModulKey());
		if (annexTable != null)
		{
			// Ordered by sort number; constants with equal numbers all stay, in the map's order.
			List<ANationalConstant> sortedAnnexTable = new ArrayList<ANationalConstant>(annexTable.values());
			sortedAnnexTable.sort(new Comparator<ANationalConstant>()
			{
				public int compare(ANationalConstant nc1, ANationalConstant nc2)
				{
					return Integer.compare(nc1.getSortNumber(), nc2.getSortNumber());
				}
			});
			/* Fuelle Tabelle */
			tableList = new Object[annexTable.size()][TABLE_HEADER.length];
			int rowIndex = 0;
			for (ANationalConstant nc : sortedAnnexTable)
			{
				tableList[rowIndex][0] = nc.getSymbol();
				// The description is looked up by key on each call, so the current language
				// applies.
				tableList[rowIndex][1] = ATextResource.getText(nc.getDescriptionKey());
				tableList[rowIndex][2] = nc.getArticle();
				// The value is stored as a boxed number, not as formatted text.
				tableList[rowIndex][3] = nc.getValue();
				tableList[rowIndex][4] = nc.getUnit();
				rowIndex++;
			}
		}
		else
		{
			tableList = new Object[0][TABLE_HEADER.length];
		}
		return tableList;
	}

	/**
	 * Returniere Tabellenkopf
	 * 
	 * @return String[]
	 */
	public static String[] getTableHeader()
	{
		// Each call relabels the header in the current language but returns the same array every
		// time, so earlier callers see the new labels.
		return buildTableHeader();
	}

	/**
	 * Baue Tabellenkopf
	 * 
	 * @return String[]
	 */
	private static String[] buildTableHeader()
	{
		// Allocated only on first use, while the texts are refilled on every call.
		if (mTableListHeader == null)
		{
			/* Lege Kopfzeile an */
			mTableListHeader = new String[TABLE_HEADER.length];
		}
		for (int ii = 0; ii < TABLE_HEADER.length; ii++)
		{
			/* Lese Bezeichnung gemaess Sprache */
			mTableListHeader[ii] = ATextResource.getText(TABLE_HEADER[ii]);
		}
		return mTableListHeader;
	}
}
