package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.database.ModuleDatabase;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.AGeometrie;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.AAncoPLUSForte;
import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Eurocode-Statik-Anker
 *
 */

public class ETA extends ACalculation
{
    /**
     * diameter of anchor plate for VRd,ct calculation
     */
    protected static int mETA_av;

    /**
     * thickness of anchor plate for VRd,ct calculation
     */
    protected static int mETA_bv;
    /**
     * diameter of anchor plate for VRd,cc calculation
     */
    protected static int mETA_aRed;

    /**
     * thickness of anchor plate for VRd,cc calculation
     */
    protected static int mETA_bRed;

    /**
     * distance between anchor row / concrete edge
     */
    protected static int mETA_d;

    protected static int mETA_dx;
    protected static int mETA_dy;
    /**
     * length of rectangular with row distances
     */
    protected static int mETA_dRed;
    protected static double mETA_ugx;
    protected static double mETA_ugy;
    protected static double mETA_rho1;
    protected static double mETA_kappa;
    /**
     * geometric measure for load-eccentricity
     */
    private static double mETA_eta;

    /**
     * eccentricity-factor for VRd,ct
     */
    protected static double mETA_beta;

    /**
     * eccentricity factor for VRd,cc
     */
    protected static double mETA_betaRed;

    /**
     * VRd,ct at current position
     */
    private static double mETA_VRd_ct;

    /**
     * VRd,cc at current position (dosed-controlled)
     */
    private static double mETA_vRd_c1;
    /**
     * design shear force (beta*VEd), compared with VRd,s of the product
     */
    protected static double mETA_VEd;
    /**
     * maximum of distance from shear edge
     */
    protected static int mETA_L1;
    /**
     * geometric measure for load eccentricity
     */
    protected static double mETA_ur;
    /**
     * geometric measure for load eccentricity
     */
    protected static double mETA_uaVed;
    /**
     * geometric measure for load eccentricity
     */
    protected static double mETA_delta_qdu;

    /**
     * geometric measure for load eccentricity
     */
    protected static double mETA_delta_qdua;

    /**
     * if true, testing is done with ZEUS-values
     */
    public static boolean mETA_useZEUS = false;

    /*-----------------------------------------------------------------------------------------------------*
     *                                          distributions                                              *
     *-----------------------------------------------------------------------------------------------------*/


    /**
     * Once there are m_nas set, the type of anchor will be founded.
     *
     * @param pDM
     * @return anchor or null (not yet enough)
     * @throws AnchorDiameterException
     */
    protected static I_AncoProduct distributeProduct(AAncoplusDistanceManager pDM) throws AnchorDiameterException
    {

        System.out.println("ETA..ETA.distributeProduct(start) nTotal=" + m_nas);
        // Anchor count on entry, used as the base when the manager reports the static points it
        // added.
        int nas = m_nas;
        I_AncoProduct ap = null;
        // Adds one static point at a time until a product fits and the required Vdex no longer
        // exceeds its total VRd,s. searchAncoProduct resets VRdsTot to 0, so a stale value cannot
        // end the loop.
        while ((ap = searchAncoProduct()) == null || mPosition.getVdex() > mPosition.getVRdsTot())
        {
            pDM.addStaticNecessaryPoint();
            m_nas++;
            System.out.println("ETA..ETA.distributeProduct(1) nTotal=" + m_nas);
        }
        System.out.println("ETA..ETA.distributeProduct(1:search) class=" + ap.getClass() + " type=" + ap.getTyp() + " / " + ap);

        int snp = pDM.addStaticNecessaryPoints();
        if (snp > 0)
        {
            // Points added in the loop above are dropped from the count here, and snp is added to
            // the count saved on entry. Example: 4 anchors on entry, 2 added in the loop, snp = 3
            // gives 7, not 9. When snp is 0 the loop's count stays.
            m_nas = nas + snp;
            System.out.println("ETA..ETA.distributeProduct(2) nTotal=" + m_nas);
            ap = searchAncoProduct();
        }

        // Must run before setOuterValues, which reads the m_lseff computed here.
        calculateAnchors(ap);
        System.out.println("ETA..ETA.distributeProduct(3) lseff=" + m_lseff);

        pDM.setOuterValues(m_lseff, getDistanceFactorA(), mETA_dRed);
        try
        {
            // Static method of the module class, so it is invoked without an instance. Failures
            // are only printed, and placement continues without border points.
            Method am = mModulClass.getDeclaredMethod ("setBorderPoints", new Class[] {AAncoplusDistanceManager.class, Integer.class, AAncoplusDistanceManager.DistancePointLocation.class});
            am.invoke (null, new Object[] {pDM, m_lseff, AAncoplusDistanceManager.DistancePointLocation.outer});
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        pDM.arrangeProduct(ap);

        // Extra points needed to meet the distance rules are added to the count, and the product
        // is searched again for the larger number of anchors.
        int gnp = pDM.testAncoplusDistances(true);
        if (gnp > 0)
        {
            m_nas += gnp;
            System.out.println("ETA..ETA.distributeProduct(4) nTotal=" + m_nas + " gnp=" + gnp);
            ap = searchAncoProduct();
        }
        // Stored after the distance test, so the count includes those extra points.
        mPosition.setAncoPlusAnzahl(m_nas);

        System.out.println("ETA..ETA.distributeProduct(5) gnp=" + gnp);
        // Anchors and placement are only redone when the distance test changed the count.
        if (gnp > 0)
        {
            calculateAnchors(ap);
            System.out.println("ETA..ETA.distributeProduct(6)");
            pDM.setOuterValues(m_lseff, getDistanceFactorA(), mETA_dRed);
            System.out.println("ETA..ETA.distributeProduct(7)");
              pDM.arrangeProduct(ap);
        }
        System.out.println("ETA..ETA.distributeProduct(end) ancoPLUSType=" + ap);
        return ap;
    }
    
    /**
     * Finds an anchor that fulfills the minimum conditions for diameter,
     * anchor surface (As) and, for ancoFORTE, design value of shear
     * resistance VRd,s (shear steel failure).
     *
     * @return the found anchor, or null if none fits (e.g. the demanded
     *         diameter is not available)
     * @throws AnchorDiameterException
     */
    public static I_AncoProduct searchAncoProduct() throws AnchorDiameterException
    {
        String norm = mProperties.getModul();
        String terminology = mPosition.getTerminologie();
        int desiredAnchorDiameter = mPosition.getMandatoryAnchorDiameter();
        mPosition.getAnchorDistanceFactor();
        // Load share each anchor must carry, so it must be computed after every change of m_nas.
        double Qap = m_Qrui / m_nas;
        int lastPossibleDiameter = 0;
        System.out.println("ETA.searchAncoProduct(begin)" + 
                   " isAncoFORTE="+ mIsAncoFORTE +
                   " type=" + mPosition.getAncoPlusTyp() +
                   " Qrui="+ m_Qrui +
                   " nas="+ m_nas +
                   " Qap="+ Qap);
        I_AncoProduct ap = null;

        // Cleared first so a failed search leaves no product capacity and no ancoFORTE flag from
        // an earlier call.
        m_Qap = 0;
        mPosition.setVRdsTot(0);
        mPosition.setAncoFORTE(false);

        if (mPosition.isAncoSAN())
        {
            System.out.println("ETA.searchAncoProduct(ancoSAN:1)" );
            Vector<AAncosan> ancosanTable = mDatabase.getAncosanTable();
            for (AAncosan ap_ : ancosanTable)
            {

                // Load per anchor over the anchor distance plus mounting tolerance; it must
                // strictly exceed the required share.
                double TRdAnchor = ap_.getTraglastProAnker() / (mPosition.getAncosanDistance() + ap_.getMontageToleranz());
                if (ap_.getNorm().equals(norm) &&
                    TRdAnchor > Qap && ap_.getTerminologie().equals(terminology))
                {
                    m_Qap = ap_.getTraglastProAnker();

                    calculateAncosanMsan(ap_);
                    double asw = calculateAsw(ap_.getNS());
                    double aswA = ap_.getAnkerQuerschnitt();
                    System.out.println("ETA.searchAncoProduct(ancoSAN:2)" +
                        " Qap=" + m_Qap +
                        " nas=" + m_nas +
                        " d=" + mETA_d +
                        " asw=" + asw +
                        " aswA=" + aswA);
                    // Table order decides: the first entry that matches norm and terminology and
                    // covers the required asw is taken.
                    if (aswA >= asw)
                    {
                        ap = ap_;
                        break;
                    }
                }
            }
        }
        else
        {
            if (!mIsAncoFORTE)
            {
                System.out.println("ETA.searchAncoProduct(ancoPLUS:5)");
                
                
                Vector<?> productTable = ModuleDatabase.getInstance().getAncoPLUSTable();
                Iterator iterator = productTable.iterator();
                for (;iterator.hasNext();)
                {
                    I_AncoProduct ap_ = (I_AncoProduct)iterator.next();
                    if (ap_.getNorm().equals(norm) && ap_.getTerminologie().equals(terminology))
                    {
                        double asw = calculateAsw(ap_.getNS());
                        double aswA = ap_.getAnkerQuerschnitt();
                        if (aswA >= asw)
                        {
                          // testing max hm for ETA_AT
                          if(isETA_AT() && ap_ instanceof AAncoPLUS)
                          {
                            AAncoPLUS ancoplus = (AAncoPLUS)ap_;
                            // A max hm of 0 means no limit. Otherwise the product is skipped when
                            // its max hm is below mETA_d.
                            if (ancoplus.getMaxHM() > 0 && ancoplus.getMaxHM() < mETA_d)
                              continue;
                          }
                          if (desiredAnchorDiameter > 0 && desiredAnchorDiameter != ap_.getDA())
                          {
                              // Remembers a diameter that would have fitted, so an empty result
                              // can be told apart from a diameter that is not available.
                              lastPossibleDiameter = ap_.getDA();
                              continue;
                          }
                          ap = ap_;
                          break;
                        }
                    }
                }

            }
            else if (mCalculateAncoFORTE)
            {
                System.out.println("ETA.searchAncoProduct(ancoFORTE:4)" +
                " norm=" + norm +
                " terminologie=" + terminology);
                Vector<AAncoPLUSForte> ancoPLUSForteTable = ModuleDatabase.getInstance().getAncoPLUSForteTable();
                for (AAncoPLUSForte af : ancoPLUSForteTable)
                {
                    AAncoPLUS ap_ = af;
                    if (ap_.getNorm().equals(norm) && ap_.getTerminologie().equals(terminology))
                    {
                        double asw = calculateAsw(ap_.getNS());
                        double aswA = ap_.getAnkerQuerschnitt();
                        if (aswA >= asw)
                        {
                          // testing max hm for ETA_AT
                          if(isETA_AT() && ap_ instanceof AAncoPLUS)
                          {
                            AAncoPLUS ancoplus = (AAncoPLUS)ap_;
                            if (ancoplus.getMaxHM() > 0 && ancoplus.getMaxHM() < mETA_d)
                              continue;
                          }
                          if (desiredAnchorDiameter > 0 && desiredAnchorDiameter != ap_.getDA())
                          {
                              lastPossibleDiameter = ap_.getDA();
                              continue;
                          }
                          double VRdsy = calculateVRds(ap_);
                          // The product's VRd,s must strictly exceed beta*VEd. An equal value is
                          // rejected.
                          if (VRdsy <= mETA_VEd)
                              continue;
                          ap = ap_;
                          System.out.println("ETA.searchAncoProduct(ancoFORTE:5)" +
                                             " ap=" + ap +
                                             " apClass=" + ap.getClass() +
                                             " NS=" + ap.getNS() +
                                             " asw=" + asw +
                                             " aswA=" + aswA +
                                             " VRd,sy=" + VRdsy +
                                             " beta*VEd=" + mETA_VEd);
                          break;
                        }
                    }
                }
            }
        }

        if (ap != null)
        {
            // AAncoPLUSForte is an AAncoPLUS, so both take this branch. Any other product is cast
            // to AAncosan.
            if(ap instanceof AAncoPLUSForte || ap instanceof AAncoPLUS)
            {
                m_Qap = ((AAncoPLUS)ap).getTraglastProAncoPLUS();
                System.out.println("ETA.searchAncoProduct(6.1:ancoPLUS): Qap=" + m_Qap);
            }
            else
            {
                m_Qap = ((AAncosan)ap).getTraglastProAnker();
                System.out.println("ETA.searchAncoProduct(6.2:ancoSAN): Qap=" + m_Qap);
            }
            mPosition.setVRdsTot(calculateVRds(ap));
            System.out.println("ETA.searchAncoProduct(7): VRd,s=" + mPosition.getVRdsTot());
        }
        else
        {
            if(lastPossibleDiameter > 0 && lastPossibleDiameter != desiredAnchorDiameter)
            {
                System.out.println("ETA.searchAncoProduct(8) diameter not found, last possible diameter=" + lastPossibleDiameter +
                                                                            " desiredAnchorDiameter=" + desiredAnchorDiameter);
                // This early return skips AGlobals.setAncoProduct, so the global keeps the earlier
                // product. A null result for any other reason falls through and sets the global to
                // null.
                return null; // anchors not found, problem of desired anchor diameter
            }
        }
        // Changes the type on the found table object itself, not on a copy made here.
        if(ap != null && ap.getTyp().equals("P") && ap instanceof AAncoPLUS)
            ((AAncoPLUS)ap).setTyp("O");

        AGlobals.setAncoProduct(ap);

        if (ap != null)
            System.out.println("ETA.searchAncoProduct(9) Bezeichnung=" + ap.getTypenBezeichnung() +
                                                  " nas="           + m_nas +
                                                  " diam="          + ap.getDA() +
                                                  " Qap="           + m_Qap +
                                                  " VRd,s="         + mPosition.getVRdsTot() +
                                                  " VRd,ct="        + mETA_VRd_ct);
        System.out.println("ETA.searchAncoProduct(end)");
        return ap;
    }

    /**
     * Tests whether ancoFORTE may be used for the current position: flat ceiling
     * mounted from bottom, small lower concrete cover, delta alpha below 90 degrees
     * and a concrete quality from C25/30 up to (excluding) C50/60.
     *
     * @return true, if all conditions are fulfilled
     */
    private static boolean testAncoForte()
    {
        // A Kr factor of 2 excludes ancoFORTE.
        if (mPosition.getKrFactor() == 2)
            return false;

        String decke = mPosition.getDecke();
        if (!decke.equals("DECKE_FLACH"))
            return false;

        boolean mountedFromBottom = mPosition.isMountedFromBottom();
        if (!mountedFromBottom)
            return false;

        int cu = mPosition.getBUDown();
        double hm = mPosition.getHM();
        // Lower cover limit from hm, truncated to int. Example: hm = 250 gives 250 / 10 + 5 = 30,
        // so a cover of 31 excludes ancoFORTE.
        int cuLimit = (int)(hm / 10.0 + 5.0);
        if (cu > cuLimit)
            return false;

        double deltaAlpha = mPosition.getDeltaAlfa();
        if (deltaAlpha >= 90.0)
            return false;

        boolean foundFirst = false;
        boolean foundLast = false;
        HashMap<String, ABeton> theBetonDB = null;
        if (mDatabase != null && (theBetonDB = mDatabase.getBetonTable()) != null)
        {
            // The values are copied and sorted by ABeton's natural order so the limits are met in
            // ascending order. Without a database or concrete table, ancoFORTE is refused.
            ArrayList<ABeton> betonTable = new ArrayList<>(8);
            Iterator<Map.Entry<String, ABeton>> iter = theBetonDB.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry<String, ABeton> entry = iter.next();
                ABeton beton = entry.getValue();
                betonTable.add(beton);
            }
            Collections.sort(betonTable);
            String firstLimitKey = "BETON_C2530";
            String lastLimitKey = "BETON_C5060";
            String betonQuality = mPosition.getBetonQualitaet();
            // walk the sorted qualities up to the current one and note which limits were passed
            Iterator iterator = betonTable.iterator();
            String key;
            // The walk stops at the current quality or at the end of the table. If the current
            // quality is not in the table, both limits are passed and the test fails. C50/60
            // itself sets foundLast, so it is excluded.
            do
            {
                if (!iterator.hasNext())
                    break;
                ABeton value = (ABeton)iterator.next();
                key = value.getKey();
                if (key.equals(firstLimitKey))
                    foundFirst = true;
                if (key.equals(lastLimitKey))
                    foundLast = true;
            }
            while (!key.equals(betonQuality));
        }
        if (foundFirst && !foundLast)
            return true;
        return false;
    }

    /*-----------------------------------------------------------------------------------------------------*
     *                                             result methods                                          *
     *-----------------------------------------------------------------------------------------------------*/

    //  save results in the structure mPosition
    public static void saveResults(Boolean pIsCalculationOK)
    {
      System.out.println("ETA.saveResults(begin) ur=" + mETA_ur);
      mPosition.setUI(mETA_ur);
      mPosition.setUA(DataCollector.UaUiU.getUaMath());

      mPosition.setKappa(mETA_kappa);
      mPosition.setBetaRed(mETA_betaRed);
      mPosition.setAncoPlusAnzahl(m_nas);
      // With ZEUS values on a floor slab (DECKE_BODEN), VRd,ct alone is not stored. For ETA floors
      // it is replaced below. If ZEUS is on and it is not ETA, QRmaxOhne is left as it was.
      if (!mETA_useZEUS || !mPosition.getDecke().equals("DECKE_BODEN"))
        mPosition.setQRmaxOhne((int)mETA_VRd_ct);

      //  ETA: VRd_ct + beta * delta VEd
      if (isETA() && mPosition.getDecke().equals("DECKE_BODEN"))
      {
        // The int cast truncates the sum.
        mPosition.setQRmaxOhne((int)(mETA_VRd_ct + mETA_beta * calculateDeltaVEd()));
      }

      double VRds = 0.;
      double minQstatic = mPosition.getQRmax();
      double minQelement = 0.;

      // Ratio of the required Vdex to QR, used to scale the capacity back to QR.
      double beta = mPosition.getVdex() / mPosition.getQR();

      if (mPosition.isAncoSAN())
      {
        AAncosan ancosan = (AAncosan)mPosition.getSplittedAncoPlus(0);
        // With no product at index 0, VRds and minQelement stay 0, so QRmaxMit becomes 0.
        if (ancosan != null)
        {
          VRds = mPosition.getVRdsTot(); // ancoSan
          minQelement = VRds +  mETA_delta_qdu;
        }
      }
      else
      {
        VRds = mPosition.getVRdsTot();
        minQelement = VRds +  mETA_delta_qdu;
      }
      // Caps the element value at the static QRmax, then divides by beta. Example: VRd,s 300 +
      // delta qdu 20 = 320, QRmax 350, beta 1.1 gives 320 / 1.1 = 290.9, stored as 290.
      double QRmaxMit = Math.min(minQelement, minQstatic) / beta;

      mPosition.setQRmaxMit((int)QRmaxMit);

      mPosition.setKappaA(calculateKappaA(mETA_L1));

      AGeometrie.save();

      traceResults();
      return;
    }

    /*-----------------------------------------------------------------------------------------------------*
     *                                           private utilities                                         *
     *-----------------------------------------------------------------------------------------------------*/

    public static void writeInfoMessage(String pMessage)
    {
        // Without a GUI the message is dropped. Message and title are both text resource keys.
        if (mGUI != null)
            JOptionPane.showMessageDialog(mGUI, ATextResource.getText(pMessage), ATextResource.getText("eta.info"), JOptionPane.INFORMATION_MESSAGE);
    }

    public static void traceResults()
      {
          if (AGlobals.isDevelopmentVersion())
              traceDevelopmentResults();
          else
              tracePublicResults();
      }

    private static void traceDevelopmentResults()
    {
    }

    private static void tracePublicResults()
    {
        //WriteProtocol
        ATrace.write(3, "Modul         ", mPosition.getModul());
        ATrace.write(3, "Position      ", mPosition.getPositionName());
        ATrace.write(3, "beta          ", mPosition.getBeta());
        ATrace.write(3, "Kappa         ", mETA_kappa);
        ATrace.write(3, "rho1          ", mETA_rho1);
        ATrace.write(3, "vRd,ct        ", mETA_VRd_ct);
        ATrace.write(3, "VRd,c         ", mETA_vRd_c1);
        ATrace.write(3, "VRd,max       ", mPosition.getQRmax());
        ATrace.write(3, "VRd,cta       ", mPosition.getQRmaxUa());
        ATrace.write(3, "VRd,s         ", DataCollector.VRds.get());
        ATrace.write(3, "betaRed       ", mETA_beta);
        ATrace.write(3, "Kappa a       ", mPosition.getKappaA());
        ATrace.write(3, "eta           ", mETA_eta);
        ATrace.write(3, "Delta qdu     ", mETA_delta_qdu);
        ATrace.write(3, "ancoPLUS      ", mPosition.getAncoPlusTyp());
        ATrace.write(3, "av            ", mETA_av);
        ATrace.write(3, "bv            ", mETA_bv);
        ATrace.write(3, "ared          ", mETA_aRed);
        ATrace.write(3, "bred          ", mETA_bRed);
        ATrace.write(3, "dx            ", mETA_dx);
        ATrace.write(3, "dy            ", mETA_dy);
        ATrace.write(3, "rox           ", mETA_ugx);
        ATrace.write(3, "roy           ", mETA_ugy);
        ATrace.write(3, "ur            ", mETA_ur);
        ATrace.write(3, "ua(VEd)       ", mETA_uaVed);
        ATrace.write(3, "Delta ua      ", m_delta_ua);
        ATrace.write(3, "Delta qdua    ", mETA_delta_qdua);
        ATrace.write(3, "L1            ", mETA_L1);
        ATrace.write(3, "LSeff         ", m_lseff);
        ATrace.write(3, "c             ", m_distC);
        ATrace.write(3, "L             ", m_L);
        ATrace.write(3, "nas           ", mPosition.getAncoPlusAnzahl());

        ATrace.write(3, "nb1           ", m_nb1);
        ATrace.write(3, "nd1           ", m_nd1);
        ATrace.write(3, "xc            ", m_xc);
        ATrace.write(3, "nc            ", m_nc);
        ATrace.write(3, "xd            ", m_xd);
        ATrace.write(3, "nd            ", m_nd);

        // geometry trace only with the matching access key bit
        long key = mProperties.getAccessKey();
        if ((key & 0x100000L) == 0)
            return;

	      AGeometrie.trace();
    }

}
