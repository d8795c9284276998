/*
 * Prints production labels by passing the page number to the inherited create overload with the
 * fixed arguments 41 and 0.4.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import com.dradaren.anco2002.APrint.APrintProduktionsEtiketten;

public class ProduktionsEtiketten extends APrintProduktionsEtiketten {
  //--------------------------------------------------------------------------
  // functions
  //--------------------------------------------------------------------------
  public static int create(Integer pPageNumber) {
    return ProduktionsEtiketten.create(pPageNumber, 41, 0.4);
    
  }
}
