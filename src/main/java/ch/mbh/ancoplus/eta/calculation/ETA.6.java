package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.Module;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.ResultDAO;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.AReinforcement;
import com.dradaren.anco2002.ADatabase.AReinforcementTable;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AReinforcementDialog;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * Punching shear calculation. All state is static, so values from the last run stay until the next
 * run overwrites them.
 */
public class ETA extends ACalculation
{
    //  shared between calculateVRdc() and all functions for area and qr calculation
    protected static int mETA_av = 0;
    protected static int mETA_bv = 0;
    protected static int mETA_aRed = 0;

    protected static int mETA_bRed = 0;
    protected static double mETA_fACrit = 0.0;       // reduction factor for the load

    public enum VRdcMode {in, out};


    //  shared between calculateVRdc() and Krj calculations
    protected static int mETA_d = 0;                 // effectiv heigth of the slab
    protected static int mETA_dRed = 0;              // effectiv heigth of the slab taken equal average of d in field of influence
    protected static int mETA_dext = 0;              // effectiv heigth of the slab by punching shear
    protected static double mETA_ugx = 0.0;          // percentage reinforcement rate x
    protected static double mETA_ugy = 0.0;          // percentage reinforcement rate y

    protected static double mETA_rho1 = 0.0;         // bending bottom reinforement ratio (rhox * rhoy)^(1/2)
    protected static double mETA_kappa = 0.0;        // size effect factor 1+((200/dRed)^1/2)
    private   static double mETA_eta = 0.0;
    protected static double mETA_beta = 0.0;         // eccentricity factor
    protected static double mETA_Vd = 0.0;           // load
    private   static double mETA_VRd_ct = 0.0;       // characteristic resistance on the control perimeter
    private   static double mETA_vRd_c1 = 0.0;

    protected static double mETA_VEd = 0.0;          // force at the edge of the column

    protected static int mETA_L1 = 0;
    protected static double mETA_delta_qdu = 0.0;    // deltaqdu

    protected static double mETA_fcw = 0.0;          // Zylinder Druckfestigkeitsklasse des Betons (N/mm2)
    ///////////////////
    // Possible vars //
    ///////////////////
    private static double mPossibleRhoApX = 0.0;      // possible rho for AncoPLUS
    private static double mPossibleRhoApY = 0.0;
    private static double mPossibleRhoZeusX = 0.0;    // possible rho for Zeus
    private static double mPossibleRhoZeusY = 0.0;
    private static boolean mIsValidPossibleRhoAp = false;
    private static boolean mIsValidPossibleRhoZeus = false;

	// Toggle for Zeus like calculations
	public static boolean mETA_useZEUS = false;


    //////////////////////////////////
    // Display user rho suggestions //
    //////////////////////////////////
    public static void showReinforcementSuggestions()
    {
        System.out.println("ETA.showReinforcementSuggestions(begin) isValid=" + mIsValidPossibleRhoAp);
        double rhoApX = 0.0;
        double rhoApY = 0.0;
        String labelAp = "LABEL_REINFORCEMENT_DIALOG_AP";

        if (isValidPossibleRhoAp())
        {
            rhoApX = getPossibleRhoApX();
            rhoApY = getPossibleRhoApY();
        }
        System.out.println("ETA.showReinforcementSuggestions(1) rhoApX=" + rhoApX + " rhoApY=" + rhoApY );

        // show dialog only if necessary
        if (!isValidPossibleRhoAp() && !isValidPossibleRhoZeus())
        {
            System.out.println("ETA.showReinforcementSuggestions(return)");
            return;
        }

        // variables
        boolean withChoice = false;
        if (isValidPossibleRhoAp() && isValidPossibleRhoZeus()) withChoice = true;
        AReinforcementDialog reinforcementDialog = AReinforcementDialog.getInstance();

        // UG type 0 suggests minimum rho, 1 and 4 suggest sections, 2 and 3 suggest areas in cm²
        // or mm². Other types return without a dialog.
        switch (mPosition.getUGType())
        {
        case 0:
        {
            // reinforcement dialog
            reinforcementDialog.initDialog(mPosition.getUGType(), withChoice, mPosition.isDisplayExpanded());

            // rounding of rho (work around for double problems)
            double rhoX = rhoApX * 100.0;
            double rhoY = rhoApY * 100.0;
            int rhoXInt;
            int rhoYInt;

            // put suggestion in array
            labelAp = labelAp + "_RHOMIN";
            if (isValidPossibleRhoAp())
            {
                // Rounds the percentage up to two decimals and always adds one hundredth, even
                // when the value is already exact: 0.012345 gives 1.2345 %, then (int)(123.45 + 1)
                // = 124, so 1.24 %. An exact 1.23 % also becomes 1.24 %.
                rhoXInt = (int)(rhoX*100.0 + 1.0);
                rhoYInt = (int)(rhoY*100.0 + 1.0);
                rhoX = rhoXInt / 100.0;
                rhoY = rhoYInt / 100.0;
                reinforcementDialog.addSuggestion(labelAp, rhoX, rhoY, true);
            }
            else
            {
                reinforcementDialog.addSuggestion(labelAp);
            }
            break;
        }

        case 1:
        case 4:
        {
            System.out.println("ETA.showReinforcementSuggestions(2)");
            // reinforcement dialog
            reinforcementDialog.initDialog(mPosition.getUGType(), withChoice, mPosition.isDisplayExpanded());

            boolean isValid = false;     // one valid suggestion for section reinforcement is necessary

            // put suggestion in array
            labelAp = labelAp + "_SECTION";
            if (isValidPossibleRhoAp())
            {
                // get diamDist array
                int[][] diamDistX = getDiamDistWithRho(rhoApX);
                int[][] diamDistY = getDiamDistWithRho(rhoApY);
                // Both directions must yield a bar arrangement; otherwise only the empty label is
                // shown.
                if (diamDistX != null && diamDistY != null)
                {
                    isValid = true;
                    reinforcementDialog.addSuggestion(labelAp, diamDistX, diamDistY, true);
                }
                else
                {
                    reinforcementDialog.addSuggestion(labelAp);
                }
            }
            else
            {
                reinforcementDialog.addSuggestion(labelAp);
            }

            // suggestions for section reinforcement are necessary
            if (isValid == false)  return;
            break;
        }



        case 2:
        case 3:
        {
            // reinforcement dialog
            reinforcementDialog.initDialog(mPosition.getUGType(), withChoice, mPosition.isDisplayExpanded());

            // put suggestion in array
            if (mPosition.getUGType() == 2)   labelAp = labelAp + "_CM2"; else labelAp = labelAp + "_MM2";
            // Computed before the validity check. With rho 0 the area is 0.
            int crossSectionX = getAsWithRho(rhoApX);
            int crossSectionY = getAsWithRho(rhoApY);
            if (isValidPossibleRhoAp())
            {

                if (mPosition.isDisplayExpanded())
                {
                    // A suggestion never goes below the section the user already entered.
                    if (crossSectionX < mPosition.getUGCrossSectionX())  crossSectionX = mPosition.getUGCrossSectionX();
                    if (crossSectionY < mPosition.getUGCrossSectionY())  crossSectionY = mPosition.getUGCrossSectionY();

                }
                else
                {
                    if (crossSectionX < mPosition.getUGCrossSection()) crossSectionX = mPosition.getUGCrossSection();
                    if (crossSectionY < mPosition.getUGCrossSection()) crossSectionY = mPosition.getUGCrossSection();
                }
                reinforcementDialog.addSuggestion(labelAp, crossSectionX, crossSectionY, true );

            }
            else
            {
                reinforcementDialog.addSuggestion(labelAp);
            }
            break;
        }


        default:
            return;
        }

        // open dialog after all suggestions are added
        reinforcementDialog.openDialog();
    }

    public static double getPossibleRhoApX() {
        return mPossibleRhoApX;
    }

    public static double getPossibleRhoApY() {
        return mPossibleRhoApY;
    }

    public static double getPossibleRhoZeusX() {
        return mPossibleRhoZeusX;
    }

    public static double getPossibleRhoZeusY() {
        return mPossibleRhoZeusY;
    }

    //////////////
    // As rhoAp //
    //////////////
    public static int getAsWithRho(double pRho)
    {
        // As = rho * 1000 * d
        return (int)(pRho * mETA_d * 1000.0);
    }

    public static int[][] getDiamDistWithRho(double pRho)
    {
        // find diamDist array
        HashMap<String, ABeton> theBetonTable = mDatabase.getBetonTable();
        ABeton theBeton = theBetonTable.get(mPosition.getBetonQualitaet());
        // getUGMax is a percentage; dividing by 100 makes it comparable with rho.
        double rhoMax = theBeton.getUGMax() / 100.0;
        int asMin = getAsWithRho(pRho);
        int asMax = getAsWithRho(rhoMax);
        AReinforcementTable table = AReinforcementTable.getInstance();
        return table.getDiamDistArray(asMin, asMax);
    }

    public static AReinforcement getMinDiamDistWithRho(double pRho, int pDistance)
    {
        HashMap<String, ABeton> theBetonTable = mDatabase.getBetonTable();
        ABeton theBeton = theBetonTable.get(mPosition.getBetonQualitaet());
        double rhoMax = theBeton.getUGMax() / 100.0;
        int asMin = getAsWithRho(pRho);
        int asMax = getAsWithRho(rhoMax);
        AReinforcementTable table = AReinforcementTable.getInstance();
        return table.getMinDiamDist(asMin, asMax, pDistance);
    }

    ////////////////////////////////
    // Rho union method Zeus      //
    ////////////////////////////////
    public static boolean isValidPossibleRhoZeus()
    {
        return mIsValidPossibleRhoZeus;
    }

    ///////////////////////////////
    // Rho union method AP       //
    ///////////////////////////////
    public static boolean isValidPossibleRhoAp()
    {
        return mIsValidPossibleRhoAp;
    }

    protected static double calculateVEd()
    {
        // VEd equals Vd here; the 0.0 passed on is the deduction, which is zero.
        mETA_VEd = mETA_Vd;
        DataCollector.VEd.set(mETA_beta,mETA_Vd,0.0,mETA_VEd);
        return mETA_VEd;
    }

    private static Module  mModule = null;

    public static void setModule(Module pModule)
    {
        mModule = pModule;
    }

    public static boolean isETA()
    {
        // Without a module this is false. EC2 and DIN1045-1 keys also count as not ETA.
        if (mModule == null) return false;
        if (mModule.getModuleKey().startsWith("ETA_EC2")) return false;
        if (mModule.getModuleKey().startsWith("DIN1045-1")) return false;
        return true;
    }

    public static boolean isEC2()
    {
        // Reads the key from the position, not from the module set by setModule.
        return mPosition.getModulKey().startsWith("ETA_EC2");
    }
    protected static boolean isETA_AT()
    {
        return mPosition.getModulKey().endsWith("ETA_AT");
    }

    ////////////////////////////
    // Test Vd (VERd,ct > VEd)//
    ////////////////////////////
    public static  int testVd(double pU0)
    {
    	System.out.println("ETA.testVd(begin)");

        // mETA_rho1 is refreshed before the resistance steps, so they see the current
        // reinforcement.
        calculateRho1();
        calculatevRdc(VRdcMode.in);
        calculateVRdct();
        System.out.println("ETA.testVd(0) VRd,ct=" + mETA_VRd_ct);

        // without punching shear reinforcement
        if (! mPosition.getDecke().equals("DECKE_FUNDAMENT"))
        {
            // Foundations keep their earlier QRmaxOhne. If beta or fACrit is 0, the quotient is
            // infinite and the int cast yields Integer.MAX_VALUE.
            mPosition.setQRmaxOhne((int)(mETA_VRd_ct / (mETA_beta * mETA_fACrit)));
        }

        // punching shear resistance among columns without punching shear reinforcement
        mPosition.setQRmaxColumn((int)(mETA_VRd_ct));

        System.out.println("ETA.testVd(1) QRmaxOhne=" + mPosition.getQRmaxOhne() + " QRmaxColumn=" + mPosition.getQRmaxColumn() + " u0=" + pU0 + " av=" +
        mETA_av + " bv=" + mETA_bv + " vRd,C=" + mETA_vRd_c1 + " VRd,Ct=" + mETA_VRd_ct + " d=" + mETA_dRed);

        double VRd_max = 0.0;
        if (isETA())
        {
            // The ETA module recomputes vRdc in outer mode before the maximum resistance.
            calculatevRdc(VRdcMode.out);          
            VRd_max = calculateVRdMaxETA(pU0);

        }
        else
        {
            VRd_max = calculateVRdMax(pU0);
        }

        System.out.println("ETA.testVd(2) VRd,max=" + VRd_max);

        // QRmax is stored before the Zeus override and before the column-region addition, so
        // condition 2 below compares against this value, not the local VRd_max.
        mPosition.setQRmax((int)(VRd_max));

        double VEdRed = 0.0;

        // For a foundation with user-defined soil pressure, fACrit is subtracted as an amount. For
        // ground slabs the full VEd counts. In all other cases fACrit scales the load.
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT") && mPosition.isQUserDefined())
        {
            VEdRed = mETA_VEd - mETA_fACrit;
        }
        else
        {
             if (mPosition.getDecke().equals("DECKE_BODEN"))
             {
                 VEdRed = mETA_VEd;
             }
             else
             {
                 VEdRed = mETA_VEd * mETA_fACrit;
             }

           }


        // with Zeus VRd_max is set just above VEdRed
        if (mETA_useZEUS)
        {
            // Only the local value changes here; QRmax on the position keeps the computed
            // resistance.
            VRd_max = VEdRed + 1.0;
        }

        System.out.println("ETA.testVd(3) VEd(VEdRed)=" + VEdRed + " VEd=" + mETA_VEd + " fACrit=" + mETA_fACrit + " VRd,C(VRd_ct)=" + mETA_VRd_ct + " VRdMaxOhne=" + mPosition.getQRmaxOhne() + " VRdMax=" + VRd_max);

        // punchin shear resistance in column region
		double VRdct = mETA_VRd_ct;
        if (isETA() && mPosition.getDecke().equals("DECKE_BODEN"))
		{
			// Ground slabs in ETA raise both limits by the same beta-weighted load difference.
			VRdct += mETA_beta * calculateDeltaVEd();
            VRd_max += mETA_beta * calculateDeltaVEd();
		}

        System.out.println("ETA.testVd(4) VEd(VEdRed)=" + VEdRed + " VRd,C(VRd_ct)=" + VRdct + " VEd=" + mETA_VEd + " beta=" + mETA_beta + " VRdMax=" + VRd_max + " fACrit=" + mETA_fACrit + " beta*deltaVEd=" + (mETA_beta * calculateDeltaVEd()));
        System.out.println("ETA.testVd(4a) VEd=" + mETA_VEd + " VRd,max=" + mPosition.getQRmax());

		// condition 1
        if (VEdRed < VRdct)
        {
            mIsCondition2 = true;
            ATrace.write(3, "Condition 1");
            writeResultWarning("ERROR_NO_DURCHSTANZLAST", ADefines.FORMAT_.format(mPosition.getQRmaxOhne()) + " kN");
            mCalculateStahlpilz = false;
            System.out.println("ETA.testVd(VRd,red<VRd,ct) too less");
            return 1;
        }


		// condition 2
		if (mETA_VEd > mPosition.getQRmax())
		{
			mIsCondition3 = true;
			ATrace.write(3, "Condition 2");
			ResultDAO.initResults(mPosition);
			String unit = ATextResource.getText("PRINT_BETA");
			unit = unit + " = " + (int) ResultDAO.getMinLoadValue() + " kN";
			String FORMAT_TEXT = ATextResource.getText("ERROR_BIG_DURCHSTANZLAST");
			String errorMessage = "\n#Link_BigLoad";
       
			int value = mPosition.getQRmax();
			String msg = String.format(FORMAT_TEXT, value, unit);
            System.out.println("ETA.testVd(VEd,red>VRd,max) QRmax=" + mPosition.getQRmax() + " beta=" + mETA_beta + " fACrit=" + mETA_fACrit + " formatText=" + FORMAT_TEXT );
            System.out.println("ETA.testVd(VEd,red>VRd,max) too big, msg=" + msg);
			writeResultError(msg);
			mForbiddenZoneList.clear();
            return 1;
		}

        // mIsCondition1 is not set in this method; a set flag still ends the test with 1.
        if (mIsCondition1)
        {
            System.out.println("ETA.testVd(NOK) condition1");
            return 1;
        }

        // AncoSAN divides the load by the lever arm 0.9·d. Other systems scale the load by eta
        // instead.
        if (mPosition.isAncoSAN())
        {
            double dd = mETA_d;
            m_Qrui = mETA_VEd / (0.9 * dd) ;
        }
        else
        {
            m_Qrui = mETA_VEd * mETA_eta;
        }
        mPosition.setQrui(m_Qrui);
        mPosition.setDeltaQ(mETA_delta_qdu);

        System.out.println("ETA.testVd(end: OK): Qrui=" + m_Qrui + " deltaQdu=" + mETA_delta_qdu + " VRd,ct=" + mPosition.getQRmaxOhne());
        // 3 means every check passed and Qrui was stored.
        return 3;
    }

    public static boolean testCondition3(int pUaLimit)
    {
        // condition 3
        if (mETA_L1 > 5.5 * mETA_d)
        {
            double VRd_max = calculateVRd_ctua() * pUaLimit / 1400.0;
            // The stored QRmax includes deltaqdu, but the check below uses VRd_max without it.
            mPosition.setQRmax((int)(VRd_max + mETA_delta_qdu));
            System.out.println("ETA.testCondition3() VRd,max=" + mPosition.getQRmax());
            if (mETA_VEd > VRd_max)
            {
                mIsCondition3 = true;
                ATrace.write(3, "Condition 3");
                writeResultError("ERROR_BIG_DURCHSTANZLAST", ADefines.FORMAT_.format(mPosition.getQRmax() / mETA_beta) + " kN");
                mForbiddenZoneList.clear();
                return false;
            }
        }
        return true;
    }

    public static boolean testFoundation()
    {
        // test if the foundation is not too small
        if (!mPosition.getDecke().equals("DECKE_FUNDAMENT")) return true;

        double LSx = m_lseff + mPosition.getDeff() / 2;
        double LSy = m_lseff + mPosition.getBeff() / 2;

        // The perimeter plus half the column must stay at least 100 inside the foundation
        // dimension in each direction.
        if(LSx > mPosition.getLFx()-100   || LSy > mPosition.getLFy()-100)
        {
            writeResultError(ATextResource.getText("ERROR_FOUNDATION_TO_SMALL"));
            mCalculateStahlpilz = false;
            return false;
        }
        return true;
    }

    public static double calculateVDmin(double pVRd)
    {
        double vrdMin = pVRd;

        // Stahlwiderstand taken as upper limit
        // QP is limitation by push through chapter 7.7.2
        if (m_QP > 0.0)
        {
            // m_QP takes precedence over m_QPmax; only positive limits are applied.
            vrdMin = Math.min(m_QP, pVRd);
        }
        else if (m_QPmax > 0.0)
        {
            vrdMin = Math.min(m_QPmax, pVRd);
        }
        return vrdMin;
    }

    public static double calculateVDmax(double pVRdmax)
    {
        double vrdMax = pVRdmax;

        // Stahlwiderstand VDua=QRmax*Beta determine lower limit
        // QP is limitation by push through chapter 7.7.2
        if (m_QP > 0.0)
        {
            // The lower bound QRmaxAncoPLUS − deltaQdua wins even when it exceeds both limits.
            vrdMax = Math.max(Math.min(m_QP, pVRdmax), mPosition.getQRmaxAncoPLUS() - m_deltaQduaAncoPLUS);
        }
        else if (m_QPmax > 0.0)
        {
            vrdMax = Math.max(Math.min(m_QPmax, pVRdmax), mPosition.getQRmaxAncoPLUS() - m_deltaQduaAncoPLUS);
        }
        return vrdMax;
    }

    // Eccentricity Vdex calculation
    public static void calculateVdex()
    {
        calculateVdex(mPosition);
    }

    public static void calculateVdex(APosition pPosition)
    {
        // Indexes 2 and 3 become Wx and Wy. Unless the clamp method fills them, these stay 0.
        Double[] clampResults = {0.0, 0.0, 0.0, 0.0};
        double vdEx = 0.0;
        String id = pPosition.getEccentricLoadID();

        if (id != null && !id.equals("EL_NONE"))
        {
            // Vd
            if (id.equals("EL_VD"))
            {
                vdEx = pPosition.getQR() * pPosition.getBeta();
            }

            // Klammer
            else if (id.equals("EL_CLAMP"))
            {
                vdEx = calculateVdexClamp(pPosition.getMdx(), pPosition.getMdy(), clampResults);
            }
            else
            {
                vdEx = pPosition.getQR();
            }
        }
        // Belastungen zentral
        else
        {
            vdEx = pPosition.getQR();
        }
        pPosition.setVdex(vdEx);

        // set the calculated clamp values
        pPosition.setWx(clampResults[2]);
        pPosition.setWy(clampResults[3]);
        DataCollector.Eccentricity.set(id,pPosition.getMdx(),pPosition.getMdy(),clampResults[0],clampResults[1],
            clampResults[2],clampResults[3],vdEx / pPosition.getQR());

        clampResults = null;
    }

    public static int calculateVdexClamp(int pMdx, int pMdy, Double[] pResultValues)
    {
        String methodName = "calculateBeta";
        Double beta = null;
        try
        {
             // copy ints to Integers
             Integer mdx = new Integer(pMdx);
             Integer mdy = new Integer(pMdy);

             // Looks up a static calculateBeta(Integer, Integer, Double[]) on the module class.
             // invoke with a null target only works for a static method. The array receives the
             // clamp values.
             Method calcStart = mModulClass.getMethod(methodName, new Class[]{Integer.class,Integer.class,Double[].class});

             Object retVal = calcStart.invoke(null, new Object[]{mdx, mdy, pResultValues});

             // cast to Double
             beta = (Double)retVal;
        }
        catch(NoSuchMethodException nex)
        {
            JOptionPane.showMessageDialog(ALibGlobals.getFrame(),
                                          ATextResource.getText("ERROR_INVALID_MODULE_METHOD") + " (" +
                                          mModulClass.getName() + "." + methodName + "())",
                                          ATextResource.getText("ERROR_TITLE"),
                                          JOptionPane.ERROR_MESSAGE);
            // Any failure yields 0 instead of a load; only a missing method is shown to the user.
            return 0;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            System.out.println(ATrace.getTraceLog());
            return 0;
        }

        // Uses the QR of mPosition; the result is truncated to int.
        return (int)(mPosition.getQR() * beta);
    }


    protected static double calculateVRd_cta(int pUaEff, double pAout)
    {
        double vRdc = calculatevRdc(VRdcMode.out);

        System.out.println("ETA.calculateVRd_cta(begin) uaEff=" + pUaEff + " lsEff=" + m_lseff + " Aout=" + pAout);

        int dRed = mETA_dRed;
        int ls = m_lseff;

        double VRd_cta = 0.0;
        if (mPosition.getDecke().equals("DECKE_FLACH"))
        {
            // N to kN. For example, vRdc 0.5 N/mm², dRed 200, uaEff 3000 gives 300 kN.
            VRd_cta = vRdc * dRed * pUaEff * 1E-3;
        }
        else if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
        {
            // LFx and LFy are taken as half dimensions, so the full footprint is 2·LFx × 2·LFy.
            double A = 2.0 * mPosition.getLFx() * 2.0 * mPosition.getLFy();
            VRd_cta = vRdc * dRed * pUaEff * 1E-3;
            if (mPosition.isQUserDefined())
            {
                // Aout in mm² times 1E-6 gives m², which times q gives kN.
                VRd_cta = VRd_cta + (pAout * mPosition.getQ() * 1E-6);
            }
            else
            {
                // Aout must stay below A. At Aout = A the divisor is zero, and above it the result
                // turns negative.
                VRd_cta = VRd_cta / (1.0 - (pAout / A));
            }
        }
        else
        {
            int sigmaGD = mPosition.getQ();
            VRd_cta = vRdc * dRed * pUaEff * 1E-3;
            double Alsw = calculateAlsw(ls);
            // Alsw in mm² is converted to m², then multiplied by the ground pressure.
            double deltaVEdOut = Alsw * 1E-6 * sigmaGD;
            VRd_cta = VRd_cta + deltaVEdOut;

            double d = ((ls + (1.5 * dRed)) * Math.PI) + mETA_aRed + (2 * mETA_bRed);
        }
        DataCollector.Vrdcta.set(vRdc,dRed,ls,pUaEff,(int)pAout,(int)VRd_cta);
        mPosition.setQRmaxUa((int)VRd_cta);

        System.out.println("ETA.calculateVRd_cta(end) QRmaxUa(VRd_cta)=" + VRd_cta + " Aout=" + pAout + " vRd,c=" + vRdc  + " ");
        return VRd_cta;
    }


    protected static double calculateVRd_ctua()
    {
        double kappaUa = calculateKappaUa();
        // Uses mETA_d, not dRed, together with the rho1 stored by calculateRho1.
        return 0.14 * kappaUa * Math.pow(100.0 * mETA_rho1 * mETA_fcw,1.0/3.0) * mETA_d;
    }

    private static double calculateRhoMax()
    {
        // A yield strength of 500 N/mm² is assumed for the reinforcement.
        double fcd = NationalAnnex.getAlphaCc() * mETA_fcw / NationalAnnex.getGammaC();
        double fyd = 500.0 / NationalAnnex.getGammaS();
        double rho1Max = 0.5 * fcd / fyd ;
        // without EC2 the 2% limit applies
        if (isEC2())
        {
            return rho1Max;
        }
        return Math.min(0.02, rho1Max);
    }

    private static double calculateRho1()
    {
        double rho = 0.0;
        if (isETA_AT())
        {
            double fcd = NationalAnnex.getAlphaCc() * mETA_fcw / NationalAnnex.getGammaC();
            double fyd = 500.0 / NationalAnnex.getGammaS();
            // For ETA_AT the entered reinforcement rates are ignored; rho is fixed at 0.4·fcd/fyd
            // before the cap below.
            rho = 0.4 * fcd / fyd;
        }
        else
        {
            // ug values are percentages. For example, 0.8 and 1.2 give sqrt(0.008·0.012) ≈ 0.0098.
            rho = Math.sqrt(mETA_ugx / 100.0 * mETA_ugy / 100.0);
        }
        double rhoMax = calculateRhoMax();
        mETA_rho1 = Math.min(rho, rhoMax);
        return mETA_rho1;
    }

    protected static double calculateKappa(int d)
    {
        // Capped at 2.0, so any d ≤ 200 gives 2.0; d = 400 gives 1.707. d = 0 gives infinity,
        // which the cap also turns into 2.0.
        double kappa = 1.0 + Math.sqrt(200.0 / d );
        return Math.min(kappa, 2.0);
    }
    private static double calculateKappa()
    {
        mETA_kappa = calculateKappa(mETA_dRed);
        return mETA_kappa;
    }

    protected static double calculateKua()
    {
        double kua = 1.5;
        return kua;
    }

    protected static double distToUa(int pL1)
    {
        double kua = calculateKua();
        // For example, L1 = 300 and dRed = 200 give 600.
        return pL1 + (kua * mETA_dRed);
    }

    protected static int calculateDext()
    {
        return mETA_dext;
    }

    private static double calculateKappaUa()
    {
        return calculateKappa();
    }

    ///////////////////////
    // Calculation of KA //
    ///////////////////////
    private static double calculateKappaA(int pL)
    {
        // pL does not enter the result; this is the same kappa as for dRed.
        return calculateKappa();
    }
}
