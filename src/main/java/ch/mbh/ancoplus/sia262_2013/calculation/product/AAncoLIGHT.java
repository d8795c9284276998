package ch.mbh.ancoplus.sia262_2013.calculation.product;

import com.dradaren.anco2002.APosition;

/**
 * The calculation of the ancoSAN-LIGHT product.
 */
public class AAncoLIGHT implements I_Product
{
    /**
     * The constructor.
     */
    public AAncoLIGHT()
    {
    }

    /**
     * Anchor distances of ancoLIGHT.
     * 
     * @param pAncoPLUS the ancoLIGHT object
     * @param pS1 the security factor
     * @param pL1 anchor layout length
     * @param pNumberOfAnchors number of anchors (result)
     * @param pPosition the position
     * @return true if calculation is valid
     */
    public static boolean calculateAnchorDistances(com.dradaren.anco2002.ADatabase.AAncoLIGHT pAncoPLUS, Double pS1, Integer pL1, Integer pNumberOfAnchors,
            APosition pPosition)
    {
        // Computes no distances and only prints a trace line; the result is always false, which
        // the method comment defines as an invalid calculation.
        System.out.println("AAncoLIGHT.calculateAnchorDistances() with dependency insection");
        return false;
    }

}
