/*
 * Orders AAncoPLUS entries ascending by (getNS() − 1) × getAnkerQuerschnitt(). ModuleDatabase
 * sorts its AAncoPLUS table with this comparator and prints the same value as the Asw,erf column.
 */
package ch.mbh.ancoplus.ec2.database;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;

import java.util.Comparator;

public class AAncoPLUSComparator implements Comparator<AAncoPLUS> {

    /**
     * Example: NS 3 and cross-section 2.5 give (3 − 1) × 2.5 = 5.0.
     */
    public static double calculateAswErf(AAncoPLUS pAncoPLUS) {
        return (pAncoPLUS.getNS() - 1) * pAncoPLUS.getAnkerQuerschnitt();
    }
    
    @Override
    public int compare(
            AAncoPLUS pAncoPLUS1,
            AAncoPLUS pAncoPLUS2) {
        if(calculateAswErf(pAncoPLUS1) < calculateAswErf(pAncoPLUS2)) {            
            return -1;
        } else if(calculateAswErf(pAncoPLUS1) > calculateAswErf(pAncoPLUS2)) {
            return 1;
        } else return 0;
    }
}
