/*
 * Collects the inputs, intermediate values and results of a calculation in static fields and turns
 * them into a plain-text report, one String per line in a Vector. Calculation code fills each
 * section through the static set or init methods of the nested classes and hands in the Beta, UaL,
 * DeltaQdu and L1 collector objects through the outer setters. toVector then reads all of that
 * shared state in a fixed order and puts separator lines between sections. Values stay until
 * overwritten, so a section not set again in a run shows the previous run's values or its zero
 * defaults.
 */
package ch.mbh.ancoplus.ec2.calculation.datacollector;

import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorBeta;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorLib;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdu;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;

import com.dradaren.anco2002.APosition;

import java.util.Vector;

/**
 * All state is static, so the nested classes are used directly through their static methods and no
 * instance of this class is needed to fill or print them.
 */
public abstract class DataCollector extends DataCollectorLib
{
	/**
	 * Format template with one %s slot; toVector fills it with the name of a collaborator that is
	 * still null, so the report says that part is missing rather than failing.
	 */
	protected static final String nullMessage = "========== %s has not been calculated till now ==========";

	/**
	 * Collaborator collectors injected through the static setters below; each stays null until
	 * set, and toVector checks each one for null before asking it for its lines.
	 */
	private static UaL				mUaL		= null;
	private static DataCollectorBeta mBeta	= null;
	private static DeltaQdu			mDeltaQdu	= null;
	private static DataCollectorLib	mL1			= null;
	
	public static void setBeta(DataCollectorBeta pBeta)
	{
		mBeta = pBeta;
	}

	/**
	 * Returns the Beta collector last passed to setBeta, or null if none has been set.
	 */
	public static DataCollectorBeta getBeta()
	{
		return mBeta;
	}

	public static void setUaL(UaL pUaL)
	{
		mUaL = pUaL;
	}

	public static void setDeltaQdu(DeltaQdu pdQdu)
	{
		mDeltaQdu = pdQdu;
	}
	
	public static void setL1(DataCollectorLib pL1)
	{
		mL1 = pL1;
	}
	
	/**
	 * Input values of one position, copied in by init and printed as the Eingabewerte section;
	 * before init runs the strings are empty and the numbers zero.
	 */
	public static class EingabeWerte
	{
		private static String	mForm			= "";
		private static String	mLage			= "";
		private static int		mVdvor			= 0;
		private static int		mQ				= 0;
		private static String	mBeton			= "";
		private static double	mUGx			= 0;
		private static double	mUGy			= 0;
		
		private static int		mUGDiamX    = 0;
		private static int		mUGDistX	= 0;
		private static int		mUGDiamY	= 0;
		private static int		mUGDistY	= 0;
		
		private static int		mAncorDiameter	= 0;
		private static int		mDo				= 0;
		private static int		mDx				= 0;
		private static int		mDy				= 0;
		private static int		mSB				= 0;
		private static int		mSD				= 0;
		private static int		mRa				= 0;

		private static int		mUGTypeInt     = 0;
		private static String	mUGTypeStr     = "";
		private static int 		mUgLayerType   = 0;
		private static int 		mUGrossSectionX  = 0;
		private static int 		mUGrossSectionY  = 0;

		/**
		 * Must run before toVect so the section shows the current position. Every field comes from
		 * pPosition except the edge distance mRa, which the caller supplies as pRa; the Vdvor
		 * field takes the position's QR value.
		 */
		public static void init (APosition pPosition, int pRa)
		{
			mForm			= pPosition.getForm();
			mLage			= pPosition.getLage();
			mVdvor			= pPosition.getQR();
			mQ				= pPosition.getQ();
			mBeton			= pPosition.getBetonQualitaet();
			mUGx			= pPosition.getUGx();
			mUGy			= pPosition.getUGy();
			mAncorDiameter	= pPosition.getMandatoryAnchorDiameter();
			mDo				= pPosition.getDO();
			mDx				= pPosition.getHMx();
			mDy				= pPosition.getHMy();
			mSB				= pPosition.getBeff();
			mSD				= pPosition.getDeff();
			mRa				= pRa;
			mUGTypeInt      = pPosition.getUGType();
			mUGTypeStr      = pPosition.getUGTypeAsString();
			mUgLayerType    = pPosition.getUGLayerType();
			mUGDiamX        = pPosition.getUGDiamX();
			mUGDistX        = pPosition.getUGDistX();
			mUGDiamY        = pPosition.getUGDiamY();
			mUGDistY        = pPosition.getUGDistY();
			mUGrossSectionX = pPosition.getUGCrossSectionX();
			mUGrossSectionY = pPosition.getUGCrossSectionY();
		}
		
		/**
		 * mUGTypeInt picks what is printed: 0 prints the UGx/UGy values, 1 prints diameter /
		 * spacing pairs, 2 and 3 print the cross sections, 4 prints only a note and any other
		 * value an invalid-type line. mUgLayerType then decides the layer labels: 0 puts X in
		 * layer 3 and Y in layer 4, 1 swaps them. A layer type other than 0 or 1 leaves only the
		 * heading and the Eingabeart line.
		 */
		private static Vector<String> toVectUgType()
		{
			Vector<String> retVal = new Vector<String>();
			
			retVal.add("  Bewehrung");
			retVal.add(trim("    Eingabeart") + mUGTypeStr);
			
			switch (mUGTypeInt)
			{
				case 0:
					switch (mUgLayerType)
					{
						case 0:
							retVal.add(trim("    Bewehrung X, 3. Lage")+format(mUGx));
							retVal.add(trim("    Bewehrung Y, 4. Lage")+format(mUGy));
							break;
						case 1:
							retVal.add(trim("    Bewehrung X, 4. Lage")+format(mUGx));
							retVal.add(trim("    Bewehrung Y, 3. Lage")+format(mUGy));
							break;
					}
					break;
					
				// Example: with type 1, layer type 1, X diameter 12 and spacing 150, the X line is
				// the trimmed "X, 4. Lage" label followed by format(12), " / " and format(150).
				case 1:
					switch (mUgLayerType)
					{
						case 0:
							retVal.add(trim("    Bewehrung X, 3. Lage")+format(mUGDiamX)+" / "+format(mUGDistX));
							retVal.add(trim("    Bewehrung Y, 4. Lage")+format(mUGDiamY)+" / "+format(mUGDistY));
							break;
						case 1:
							retVal.add(trim("    Bewehrung X, 4. Lage")+format(mUGDiamX)+" / "+format(mUGDistX));
							retVal.add(trim("    Bewehrung Y, 3. Lage")+format(mUGDiamY)+" / "+format(mUGDistY));
							break;
					}
					break;
					
				// Types 2 and 3 share this branch and print the same cross-section values.
				case 2: // Querschnitt
				case 3:
					switch (mUgLayerType)
					{
						case 0:
							retVal.add(trim("    Bewehrung X, 3. Lage")+format(mUGrossSectionX));
							retVal.add(trim("    Bewehrung Y, 4. Lage")+format(mUGrossSectionY));
							break;
						case 1:
							retVal.add(trim("    Bewehrung X, 4. Lage")+format(mUGrossSectionX));
							retVal.add(trim("    Bewehrung Y, 3. Lage")+format(mUGrossSectionY));
							break;
					}
					break;
					
				// Type 4 adds a note line and no reinforcement values at all.
				case 4:
					retVal.add("  Dieser Fall wir nicht behandelt");
					break;
					
				default:
					retVal.add("ungültiger UG-Type");
			}
			
			return retVal;
		}

		/**
		 * Assembles the input section: general values, then the reinforcement block from
		 * toVectUgType, then anchor and slab values, and finally the column dimensions chosen by
		 * form.
		 */
		public static Vector<String> toVect()
		{
			Vector<String> retVal = new Vector<String>();
			retVal.add("Eingabewerte");
			retVal.add(trim("  Stützenart") + mForm);
			retVal.add(trim("  Lage") + mLage);
			retVal.add(trim("  Durchstanzlast") + format(mVdvor));
			retVal.add(trim("  Nutzlast q") + format(mQ));
			retVal.add(trim("  Betonqualität") + mBeton);
			
			retVal.addAll(toVectUgType());
			
			retVal.add(trim("  Ankerdurchmesser")+format(mAncorDiameter));
			retVal.add(trim("  Deckenstärke")+format(mDo));
			retVal.add(trim("  Statische Höhe X")+format(mDx));
			retVal.add(trim("  Statische Höhe Y")+format(mDy));
			
			// Form is matched against exact literal strings. A round column prints only mSD as its
			// diameter, a rectangular one prints mSB and mSD; any other form, including the empty
			// string before init, yields an error line naming it.
			if ("FORM_RUND".equals(mForm))
			{
				retVal.add(trim("  Stützendurchmesser")+format(mSD));
			}
			else if ("FORM_RECHTECK".equals(mForm))
			{
				retVal.add(trim("  Stützenmass B")+format(mSB));
				retVal.add(trim("  Stützenmass D")+format(mSD));
			}
			else
			{
				retVal.add("FEHLER - Ausgabe für " + mForm + " ist nicht definiert");
			}
			
			// The edge distance is printed only for the LAGE_RAND position; for other positions
			// mRa is still stored but left out.
			if ("LAGE_RAND".equals(mLage))
			{
				retVal.add(trim("  Randabstand RB")+format(mRa));
			}
			
			return retVal;
		}
	}

	/**
	 * Starting values of the calculation, all replaced together by one call to set.
	 */
	public static class BasisWerte
	{
		private static int mH = 0;
		private static int mCs = 0;
		private static int mHred = 0;
		private static int mD = 0;
		private static int mDred = 0;
		private static double mKappa = 0.0;
		private static double mVdvor = 0.0;
		private static double mVdDyn = 0.0;

		public static void set(int pH, int pCs, int pHred, int pD, int pDred, double pKappa, double pDvor, double pVdDyn)
		{
			mH = pH;
			mCs = pCs;
			mHred = pHred;
			mD = pD;
			mDred = pDred;
			mKappa = pKappa;
			mVdvor = pDvor;
			mVdDyn = pVdDyn;
		}

		/**
		 * The print order differs from the parameter order of set: k is printed before d, so check
		 * both when adding or moving a value.
		 */
		public static Vector<String> toVect()
		{
			Vector<String> retVal = new Vector<String>();

			retVal.add("Anfangswerte");
			retVal.add(trim("  Deckenstärke h")            + format(mH));
			retVal.add(trim("  Eindringtiefe cs")          + format(mCs));
			retVal.add(trim("  h,red")                     + format(mHred));
			retVal.add(trim("  k")                         + format(mKappa));
			retVal.add(trim("  statische Höhe d")          + format(mD));
			retVal.add(trim("  d,red")                     + format(mDred));
			retVal.add(trim("  Durchstanzlast Vdvor")      + format(mVdvor));
			retVal.add(trim("  dyn. Anteil")               + format(mVdDyn));

			return retVal;
		}
	}

	/**
	 * Table of free-form lines collected during the calculation, with a fixed heading as its first
	 * entry.
	 */
	public static class AncoPlusTable
	{
		private static Vector<String> table;

		/**
		 * Creates the vector on first use and clears it on later calls, so each call starts a
		 * fresh table holding only the heading; without a call at the start of a run, lines from
		 * the previous run remain.
		 */
		public static void init()
		{
			if (table == null)
			{
				table = new Vector<String>();
			}
			else
			{
				table.clear();
			}

			table.add("ancoPLUS Tabelle");
		}

		/**
		 * Appends one line, first creating the table with its heading if init has not run yet.
		 */
		public static void add(String line)
		{
			if (table == null) { init(); }
			table.add(line);
		}

		/**
		 * Returns the internal vector itself, not a copy, so a caller that changes the result
		 * changes the stored table; toVector copies its entries into the report with addAll.
		 */
		public static Vector<String> toVect()
		{
			if (table == null) { init(); }
			return table;
		}
	}

	public static class SigmaC
	{
		private static double mAcx = 0.0;
		private static double mAcy = 0.0;
		private static double mNEdx = 0.0;
		private static double mNEdy = 0.0;
		private static double mSigmaC = 0.0;

		/**
		 * The parameter order is NEd,x, NEd,y, Ac,x, Ac,y, unlike the field order, so callers pass
		 * both forces before both areas.
		 */
		public static void set(double pNEdx, double pNEdy, double pAcx, double pAcy, double pSigmaC)
		{
			mAcx = pAcx;
			mAcy = pAcy;
			mNEdx = pNEdx;
			mNEdy = pNEdy;
			mSigmaC = pSigmaC;
		}

		/**
		 * Prints force and area for x, then for y, followed by the result.
		 */
		public static Vector<String> toVect()
		{
			Vector<String> retVal = new Vector<String>();

			retVal.add("Sigma c (Teil von Formel[82])");
			retVal.add(trim("  NEd,x")                 + format(mNEdx));
			retVal.add(trim("  Ac,x")                  + format(mAcx));
			retVal.add(trim("  NEd,y")                 + format(mNEdy));
			retVal.add(trim("  Ac,y")                  + format(mAcy));
			retVal.add(trim("  Resultat")              + format(mSigmaC));

			return retVal;
		}
	}

	public static class VrdMax
	{
		private static double mFck = 0.0;
		private static double mTheta = 0.0;
		private static double mFcd = 0.0;
		private static double mU0 = 0.0;
		private static int mDred = 0;
		private static double mVrdMax = 0.0;

		/**
		 * Stores the inputs and result of VRd,max; dred is an int here, like the reduced depth
		 * kept in BasisWerte.
		 */
		public static void set(double pFck, double pTheta, double pFcd, double pU0, int pDred, double pVrdMax)
		{
			mFck = pFck;
			mTheta = pTheta;
			mFcd = pFcd;
			mU0 = pU0;
			mDred = pDred;
			mVrdMax = pVrdMax;
		}

		public static Vector<String> toVect()
		{
			Vector<String> retVal = new Vector<String>();

			retVal.add("VRd,max (Formel[85])");
			retVal.add(trim("  fck")                           + format(mFck));
			retVal.add(trim("  theta")                         + format(mTheta));
			retVal.add(trim("  fcd")                           + format(mFcd));
			retVal.add(trim("  u0")                            + format(mU0));
			retVal.add(trim("  dred")                          + format(mDred));
			retVal.add(trim("  Resultat")                      + format(mVrdMax));

			return retVal;
		}
	}

	public static class VEd
	{
		private static double mBeta = 0.0;
		private static double mVdVor = 0.0;
		private static double mDeltaQdu = 0.0;
		private static double mVed = 0.0;

		/**
		 * These are plain numbers, separate from the Beta and DeltaQdu collector objects held by
		 * the outer class.
		 */
		public static void set(double pBeta, double pVdVor, double pDeltaQdu, double pVed)
		{
			mBeta = pBeta;
			mVdVor = pVdVor;
			mDeltaQdu = pDeltaQdu;
			mVed = pVed;
		}

		public static Vector<String> toVect()
		{
			Vector<String> retVal = new Vector<String>();

			retVal.add("VEd (Kapitel1, Durchstanzlast)");
			retVal.add(trim("  Beta")                         + format(mBeta));
			retVal.add(trim("  Vdvor")                        + format(mVdVor));
			retVal.add(trim("  delta qdu")                    + format(mDeltaQdu));
			retVal.add(trim("  Resultat")                     + format(mVed));

			return retVal;
		}
	}

	public static class Vrdct
	{
		private static double mvRdc = 0.0;
		private static double mU = 0.0;
		private static int mDred = 0;
		private static double mVRd_ct = 0.0;

		/**
		 * Stores vRd,c, the length u and dred together with the resulting VRd,ct, all replaced on
		 * each call.
		 */
		public static void set(double pvRdc, double pU, int pDred, double pVRdct)
		{
			mvRdc = pvRdc;
			mU = pU;
			mDred = pDred;
			mVRd_ct = pVRdct;
		}

		public static Vector<String> toVect()
		{
			Vector<String> retVal = new Vector<String>();

			retVal.add("VRd,ct (Formel[82a]");
			retVal.add(trim("  vRd,c")                         + format(mvRdc));
			retVal.add(trim("  u")                             + format(mU));
			retVal.add(trim("  dred")                          + format(mDred));
			retVal.add(trim("  Resultat")                      + format(mVRd_ct));

			return retVal;
		}
	}

	public static class Vrdc
	{
		private static double mCRdc = 0.0;
		private static double mK = 0.0;
		private static double mRho1 = 0.0;
		private static double mFck = 0.0;
		private static double mK1 = 0.0;
		private static double mSigmaC = 0.0;
		private static double mvRDcCalc = 0.0;
		private static double mVmin = 0.0;
		private static double mGrenzwert = 0.0;
		private static double mvRdc = 0.0;

		/**
		 * Keeps the calculated vRd,c, the minimum value and the limit next to the final result, so
		 * the report shows these intermediate values alongside it.
		 */
		public static void set(double pCRdc, double pK, double pRho1, double pFck, double pK1, double pSigmaC,
		        double pvRDcCalc, double pVmin, double pGrenzwert, double pvRdc)
		{
			mCRdc = pCRdc;
			mK = pK;
			mRho1 = pRho1;
			mFck = pFck;
			mK1 = pK1;
			mSigmaC = pSigmaC;
			mvRDcCalc = pvRDcCalc;
			mVmin = pVmin;
			mGrenzwert = pGrenzwert;
			mvRdc = pvRdc;
		}

		public static Vector<String> toVect()
		{
			Vector<String> retVal = new Vector<String>();

			retVal.add("vRD,c (formel[82])");
			retVal.add(trim("  CRd,c")                       + format(mCRdc));
			retVal.add(trim("  k")                           + format(mK));
			retVal.add(trim("  rho1")                        + format(mRho1));
			retVal.add(trim("  fck")                         + format(mFck));
			retVal.add(trim("  k1")                          + format(mK1));
			retVal.add(trim("  sigma c")                     + format(mSigmaC));
			retVal.add(trim("  vRd,c calculated")            + format(mvRDcCalc));
			retVal.add(trim("  v min")                       + format(mVmin));
			retVal.add(trim("  Grenzwert")                   + format(mGrenzwert));
			retVal.add(trim("  Resultat")                    + format(mvRdc));

			return retVal;
		}
	}

	public static class Vrdcta
	{
		private static double mvRdc = 0.0;
		private static double mDext = 0.0;
		private static int mLs = 0;
		private static double mUa = 0.0;
		private static int mVrdcta = 0;

		/**
		 * LS and the result are ints, so a fractional result is converted by the caller before it
		 * is stored.
		 */
		public static void set(double pvRdc, double pDext, int pLs, double pUa, int pVrdcta)
		{
			mvRdc = pvRdc;
			mDext = pDext;
			mLs = pLs;
			mUa = pUa;
			mVrdcta = pVrdcta;
		}

		public static Vector<String> toVect()
		{
			Vector<String> retVal = new Vector<String>();

			retVal.add("vRD,cta - Kapitel 5.10");
			retVal.add(trim("  vRd,c")                       + format(mvRdc));
			retVal.add(trim("  dext")                        + format(mDext));
			retVal.add(trim("  LS")                          + format(mLs));
			retVal.add(trim("  ua(LS)")                      + format(mUa));
			retVal.add(trim("  Resultat")                    + format(mVrdcta));

			return retVal;
		}
	}

	/**
	 * These fields have no initializers and start at the Java default of 0.0 until set runs.
	 */
	public static class Asw
	{
		private static double mVEd;
		private static double mVrdct;
		private static double mFywdef;
		private static double mNas;
		private static double mAsw1;
		private static double mFck;
		private static double mFyk;
		private static double mD;
		private static double mNs;
		private static double mU;
		private static double mAsw2;
		private static double mResult;

		/**
		 * Twelve values: the first five form the Asw,1 group, the next six the Asw,2 group, and
		 * pResult comes last.
		 */
		public static void set(double pvEd,
		                       double pvRdct,
		                       double pFywdef,
		                       double pNas,
		                       double pAsw1,
		                       double pFck,
		                       double pFyk,
		                       double pD,
		                       double pNs,
		                       double pU,
		                       double pAsw2,
		                       double pResult)
		{
			mVEd    = pvEd;
			mVrdct  = pvRdct;
			mFywdef = pFywdef;
			mNas    = pNas;
			mAsw1   = pAsw1;
			mFck    = pFck;
			mFyk    = pFyk;
			mD      = pD;
			mNs     = pNs;
			mU      = pU;
			mAsw2   = pAsw2;
			mResult = pResult;
		}

		/**
		 * Prints the two groups separated by dash lines, with nas appearing in both groups, then
		 * the result line without indentation and a closing separator.
		 */
		public static Vector<String> toVect()
		{
			Vector<String> retVal = new Vector<String>();
			retVal.add("Asw - Kapitel 5.8");
			retVal.add(trim("  VEd")           + format(mVEd));
			retVal.add(trim("  VRd,ct")        + format(mVrdct));
			retVal.add(trim("  fywd,ef")       + format(mFywdef));
			retVal.add(trim("  nas")           + format(mNas));
			retVal.add(trim("  Asw,1")         + format(mAsw1));
			retVal.add(separator('-'));
			retVal.add(trim("  fck")           + format(mFck));
			retVal.add(trim("  fyk")           + format(mFyk));
			retVal.add(trim("  d")             + format(mD));
			retVal.add(trim("  ns")            + format(mNs));
			retVal.add(trim("  u")             + format(mU));
			retVal.add(trim("  nas")           + format(mNas));
			retVal.add(trim("  Asw,2")         + format(mAsw2));
			retVal.add(separator('-'));
			retVal.add(trim("Resultat")        + format(mResult));
			retVal.add(separator('-'));

			return retVal;
		}

		/**
		 * Same lines as toVect, joined into one string by the library's toStr.
		 */
		public static String toStr()
		{
			return DataCollectorLib.toStr(toVect());
		}
	}

	public static class VRds
	{
		private static double mVRdct = 0.0;
		private static double mAswerf = 0.0;
		private static double mFywdef = 0.0;
		private static int mNas = 0;
		private static double mResult = 0.0;

		public static void set(double pVRdct, double pAswerf, double pFywdef, int pNas, double pResult)
		{
			mVRdct = pVRdct;
			mAswerf = pAswerf;
			mFywdef = pFywdef;
			mNas = pNas;
			mResult = pResult;
		}

		/**
		 * Returns the last stored result, or 0.0 before the first set.
		 */
		public static double get()
		{
			return mResult;
		}

		public static Vector<String> toVect()
		{
			Vector<String> retVal = new Vector<String>();

			retVal.add("VRd,s - Kapitel 5.8");
			retVal.add(trim("  VRd,ct")             + format(mVRdct));
			retVal.add(trim("  Asw,erf")            + format(mAswerf));
			retVal.add(trim("  fywd,ef")            + format(mFywdef));
			retVal.add(trim("  nas")                + format(mNas));
			retVal.add(trim("  Resultat")           + format(mResult));

			return retVal;
		}
	}

	/**
	 * Computed and graphical lengths for ui and ua with their differences; each has its own
	 * setter, so a value not set in a run keeps its earlier value.
	 */
	public static class UaUiU
	{
		private static double mUiMath   = 0.0;
		private static double mUiGraph  = 0.0;
		private static double mDeltaUi  = 0.0;
		private static double mUaMath   = 0.0;
		private static double mUaGraph  = 0.0;
		private static double mDeltaUa  = 0.0;

		public static void setUiMath(double pUiMath)
		{
			mUiMath = pUiMath;
		}

		public static void setUiGraph(double pUiGraph)
		{
			mUiGraph = pUiGraph;
		}

		public static void setDeltaUi(double pDeltaUi)
		{
			mDeltaUi = pDeltaUi;
		}

		public static void setUaMath(double pUaMath)
		{
			mUaMath = pUaMath;
		}

		public static void setUaGraph(double pUaGraph)
		{
			mUaGraph = pUaGraph;
		}

		public static void setDeltaUa(double pDeltaUa)
		{
			mDeltaUa = pDeltaUa;
		}

		public static Vector<String> toVect()
		{
			Vector<String> retVal = new Vector<String>();

			retVal.add("Schnittlängen");
			retVal.add(trim("  Ui gerechnet")         + format(mUiMath));
			retVal.add(trim("  Ui graphisch")         + format(mUiGraph));
			retVal.add(trim("  delta Ui")             + format(mDeltaUi));
			retVal.add(trim("  Ua gerechnet")         + format(mUaMath));
			retVal.add(trim("  Ua graphisch")         + format(mUaGraph));
			retVal.add(trim("  delta Ua")             + format(mDeltaUa));

			return retVal;
		}
	}

	/**
	 * Printed as the first line of the report; empty until setVersion is called.
	 */
	private static String   mVersion    = "";


	public static void setVersion(String pVersion)
	{
		mVersion = pVersion;
	}


	/**
	 * Builds the full report in a fixed order, reading every nested class and the injected
	 * collectors. Each section after the version gets a dash separator in front, except the L1
	 * lines, which follow deltaQdu directly.
	 */
	public static Vector<String> toVector()
	{
		Vector<String> retVal = new Vector<String>();

		retVal.add(mVersion);
		try
		{
			retVal.add(separator('-'));
			retVal.addAll(EingabeWerte.toVect());
			retVal.add(separator('-'));
			retVal.addAll(BasisWerte.toVect());
			retVal.add(separator('-'));
			retVal.addAll(UaUiU.toVect());

			retVal.add(separator('-'));
			retVal.addAll(AncoPlusTable.toVect());

			retVal.add(separator('-'));
			retVal.addAll(SigmaC.toVect());

			retVal.add(separator('-'));
			retVal.addAll(VrdMax.toVect());

			retVal.add(separator('-'));
			retVal.addAll(VEd.toVect());

			retVal.add(separator('-'));
			retVal.addAll(Vrdct.toVect());

			retVal.add(separator('-'));
			retVal.addAll(Vrdc.toVect());

			retVal.add(separator('-'));
			retVal.addAll(Vrdcta.toVect());

			retVal.add(separator('-'));
			// Injected collectors may be null; a line from nullMessage then holds the section's
			// place instead of a NullPointerException.
			if (mBeta != null)
			{
				retVal.addAll(mBeta.toVect());
			}
			else
			{
				retVal.add(String.format(nullMessage, "beta"));
			}

			retVal.add(separator('-'));
			retVal.addAll(Asw.toVect());

			retVal.add(separator('-'));
			retVal.addAll(VRds.toVect());

			retVal.add(separator('-'));
			if (mUaL != null)
			{
				retVal.addAll(mUaL.toVect());
			}
			else
			{
				retVal.add(String.format(nullMessage, "ua(L)"));
			}

			retVal.add(separator('-'));
			if (mDeltaQdu != null)
			{
				retVal.addAll(mDeltaQdu.toVect());
			}
			else
			{
				retVal.add(String.format(nullMessage, "deltaQdu"));
			}

			// No separator is added here, so the L1 lines or their placeholder follow the deltaQdu
			// section directly.
			if (mL1 != null)
			{
				retVal.addAll(mL1.toVect());
			}
			else
			{
				retVal.add(String.format(nullMessage, "L1"));
			}
		}
		catch (Exception ex)
		{
			// Any exception from a section stops the rest of the report; lines already added are
			// kept, the stack trace goes to standard error, and banner lines mark where the report
			// broke off.
			ex.printStackTrace();

			retVal.add(separator('='));
			retVal.add("=================" + " DataCollector " + "==================");
			retVal.add("==============" + "  Exception  " + "occured" + "  ==============");
			retVal.add(separator('='));
		}

		return retVal;
	}

	@Override
	public Vector<String> toVect()
	{
		return null;
	}

}
