package ch.mbh.ancoplus.ec2.print;

import com.dradaren.anco2002.APrint.APrintProduktionsZeichnungen;

/**
 * All drawing output comes from APrintProduktionsZeichnungen, unchanged.
 */
public class ProduktionsZeichungen extends APrintProduktionsZeichnungen {
    
    /**
     * Creates a new instance of ProduktionsZeichungen 
     */
    public ProduktionsZeichungen() {
    }
    
}
