/*
 * Passes the fixed arguments 48 and 0.06 to the inherited create for the given page number.
 */
package ch.mbh.ancoplus.ec2.print;

import com.dradaren.anco2002.APrint.APrintProduktionsEtiketten;

public class ProduktionsEtiketten extends APrintProduktionsEtiketten {
    
    public static int create (Integer pPageNumber){
        return create(pPageNumber,48,0.06);
    }
}
