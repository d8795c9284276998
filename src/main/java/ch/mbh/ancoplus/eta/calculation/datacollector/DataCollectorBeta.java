package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * This class is the simplest one and simply returns the beta.<br>
 * => This class is used as "Vorlage" for the other ones in this package.
 *
 * Description:  From this DataCollector all other ones are derived<br>
 */
public class DataCollectorBeta
    extends DataCollectorLib {

    /**
     * This is the attribute, in which the beta will be saved.
     */
    private double mBetaRet = 0;


    /**
     * This constructor get the beta and saves it in the return-attribute.<br/>
     * @param pBeta beta
     */
    public DataCollectorBeta(double pBeta) {

        // Subclasses pass the returned beta here; it is always printed as the last line of their
        // reports.
        this.mBetaRet = pBeta;
    }

    /**
     * Only gets the Beta.
     * Can be used in the derived classes for the returnValue
     * @return beta
     */
    public double getValue() {
        return this.mBetaRet;
    }

    /**
     * Returns a list of strings, which represents the calculation
     * <br /> we only have Beta - therefore we put that in our test
     * @return List of strings with the report
     */
    @Override
    public Vector<String> toVect() {

        // This report is always exactly one line, so subclasses that append it at the end get the
        // result as their final line.
        Vector<String> retVal = new Vector<String>();

        // collect the data
        // put them in the list
        retVal.add(this.trim("  Resultat") + this.format(this.mBetaRet));

        return retVal;
    }
}
