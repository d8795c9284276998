package ch.mbh.ancoplus.sia262_2013.calculation.product;

import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.APosition;

/**
 * The calculation of the ancoSAN-PLUSforte product.
 */
public class AAncoPLUSForte implements I_Product
{
    /**
     * The constructor.
     */
    public AAncoPLUSForte()
    {
    }

    /**
     * Anchor distances of ancoPLUSforte.
     * 
     * @param pAncoPLUSForte the ancoPLUSforte object
     * @param pS1 the security factor
     * @param pL1 anchor layout length
     * @param pNumberOfAnchors number of anchors (result)
     * @param pPosition the position
     * @return true if calculation is valid
     */
    public static boolean calculateAnchorDistances(com.dradaren.anco2002.ADatabase.AAncoPLUSForte pAncoPLUSForte, Double pS1, Integer pL1, Integer pNumberOfAnchors,
            APosition pPosition)
    {
        /************ NOTES ************
          >xc corresponds to e
          >ncn corresponds to nc = number of anchors in the range xc
          >xn corresponds to d = nominal anchorage
          >nd corresponds to n = number of anchors in the range d
          >e' corresponds to xc / 2 + (ncn - 1) * xn + xn / 2
        *******************************/
        System.out.println("ancoPLUS_SIA262_2013..AAncoPLUSForte.calculateAnchorDistances() with dependency insection");
        ////////////////////
        // common calculation

        int ns = pAncoPLUSForte.getNS();
        // calculation of H = design height + 5 mm (don't take design height)
        int anchorHeight = pAncoPLUSForte.getH() + 5;

        // xc rounded to a multiple of 5, but at least 0.3 * H
        double minAnchorDistance = 0.3 * anchorHeight;
        // Example: design height 295 gives H 300, so 0.375 * H is 112.5 and rounds to 115, above
        // the 90 minimum.
        double xcEff = 0.375 * anchorHeight;
        int xc = (int) (5.0 * Math.round(xcEff / 5.0));

        // Rounding can fall below 0.3 * H only for very small H, e.g. H 6 gives xc 0; xc then
        // becomes one above the truncated minimum, 1.8 becomes 2.
        if (xc < minAnchorDistance)
        {
            xc = (int) minAnchorDistance + 1; // 1 is added to reflect "at least", we export xc therefore to integer
        }

        // xcn from 0.6 * H spread over (ns - 1) intervals
        double xcnEff = 0.6 * anchorHeight / (double) (ns - 1);
        // With H 300 and ns 3, 180 / 2 = 90 stays 90. An ns of 1 makes the quotient infinite and
        // the int cast yields Integer.MAX_VALUE.
        int xcn = (int) (5.0 * Math.round(xcnEff / 5.0));

        // nominal distance, minimal dimension according to H (and security factor)
        double xdEff = pS1 * anchorHeight / (double) (ns - 1);
        // Rounded to a multiple of 10, e.g. pS1 1.5, H 300, ns 3 gives 225, which rounds to 230.
        int xd = (int) (10.0 * Math.round(xdEff / 10.0));

        // The nominal spacing is never smaller than the spacing inside the xc range.
        if (xd < xcn)
        {
            xd = xcn;
        }

        ////////////////////
        // finish common calculation

        int nc;
        int nd;

        // no number of anchors given: derive it from the layout length
        if ( (pNumberOfAnchors == 0))
        {
            // nc between 2 and 3
            nc = (int) ( ( (pL1 - xc) / (double) xcn) + 2); // as integer each result will be rounded downwards

            // Example: pL1 500, xc 115, xcn 90 gives 385 / 90 + 2, truncated to 6. The ns floor
            // comes first, so the cap of 3 below wins when ns exceeds 3.
            if (nc < ns)
            {
                nc = ns;
            }
            if (nc > 3)
            {
                nc = 3;
            }

            // nd
            nd = (int) ( ( (pL1 - xc - 2 * xcn) / (double) xd) + 1);

            // Truncation goes toward zero, so a quotient above -1 still yields 0; only a layout
            // shorter than xc + 2 * xcn + xd can go negative. With the numbers above nd is 205 /
            // 230 + 1, i.e. 1.
            if (nd < 0)
            {
                nd = 0;
            }

            // The reassignment stays local to this method; the split reaches the product only
            // through setNC and setND below.
            pNumberOfAnchors = nc + nd;
        } else
        {
            // nc between 2 and 3
            // pNumberOfAnchors is now not smaller than ns (and given by the user)
            if (pNumberOfAnchors < ns)
            {
                pNumberOfAnchors = ns;
            }

            // first an intermediate result
            int tmpL1 = (pNumberOfAnchors - 1) * xcn + xc;
            // tmpL1 - xc is exactly (count - 1) * xcn, so nc comes out as count + 1, e.g. 5
            // anchors give 6; the next check brings it back to the count.
            nc = (int) ( ( (tmpL1 - xc) / (double) xcn) + 2);

            if (nc > pNumberOfAnchors)
            {
                nc = pNumberOfAnchors;
            }

            if (nc < ns)
            {
                nc = ns;
            }
            // The count is at least ns here, so nc never exceeds it and nd below is never
            // negative. Example: 5 anchors give nc 3, nd 2.
            if (nc > 3)
            {
                nc = 3;
            }

            // nd
            nd = pNumberOfAnchors - nc;
        }

        // limitation of the first anchor distance:
        // minimum: 0.35 H
        // maximum: 0.45 H (for H<=260), 0,50 H (for H<=350), 0,60 H (for H>350) with Kr factor 2, otherwise 0.45 H
        int firstAnchorDistanceMin = (int) (5.0 * Math.round((0.35 * anchorHeight) / 5.0));
        int firstAnchorDistanceMax = 0;

        // The bounds go by anchorHeight, i.e. design height + 5. With H 300 and Kr factor 2 the
        // range is 105 to 150; with any other factor it is 105 to 135. H 260 still uses 0.45, H
        // 261 uses 0.50.
        if (pPosition.getKrFactor() == Constants.KR_NORMAL)
        {
            if (anchorHeight <= 260)
            {
                firstAnchorDistanceMax = (int) (5.0 * Math.round((0.45 * anchorHeight) / 5.0));
            } else if (anchorHeight <= 350)
            {
                firstAnchorDistanceMax = (int) (5.0 * Math.round((0.50 * anchorHeight) / 5.0));
            } else
            {
                firstAnchorDistanceMax = (int) (5.0 * Math.round((0.60 * anchorHeight) / 5.0));
            }
        } else
        {
            firstAnchorDistanceMax = (int) (5.0 * Math.round((0.45 * anchorHeight) / 5.0));
        }

        // The first-anchor limits are stored on the position, the spacing results on the product.
        pPosition.set1stAnchorDistanceMin(firstAnchorDistanceMin);
        pPosition.set1stAnchorDistanceMax(firstAnchorDistanceMax);

        // store the values internally
        pAncoPLUSForte.setXC(xc);
        pAncoPLUSForte.setXCN(xcn);
        pAncoPLUSForte.setNC(nc);
        pAncoPLUSForte.setXD(xd);
        pAncoPLUSForte.setND(nd);

        // Every path through this method reports a valid calculation.
        return true;
    }

}
