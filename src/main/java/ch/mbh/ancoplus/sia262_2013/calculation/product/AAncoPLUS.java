package ch.mbh.ancoplus.sia262_2013.calculation.product;

import com.dradaren.anco2002.APosition;

/**
 * The calculation of the ancoSAN-PLUS product.
 */
public class AAncoPLUS implements I_Product
{
    /**
     * The constructor.
     */
    public AAncoPLUS()
    {
    }

    /**
     * Anchor distances of ancoPLUS.
     * 
     * @param pAncoPLUS the ancoPLUS object
     * @param pS1 the security factor
     * @param pL1 anchor layout length
     * @param pNumberOfAnchors number of anchors (result)
     * @param pPosition the position
     * @return true if calculation is valid
     */
    public static boolean calculateAnchorDistances(com.dradaren.anco2002.ADatabase.AAncoPLUS pAncoPLUS, Double pS1, Integer pL1, Integer pNumberOfAnchors,
            APosition pPosition)
    {
        // Computes no distances and only prints a trace line; the result is always false, which
        // the method comment defines as an invalid calculation.
        System.out.println("AAncoPLUS.calculateAnchorDistances() with dependency insection");
        return false;
    }

}
