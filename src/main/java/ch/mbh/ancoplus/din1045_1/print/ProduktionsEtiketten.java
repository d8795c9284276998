/*
 * Labels page that delegates to the inherited create with fixed arguments 48 and 0.06.
 */
package ch.mbh.ancoplus.din1045_1.print;

import com.dradaren.anco2002.APrint.APrintProduktionsEtiketten;

public class ProduktionsEtiketten extends APrintProduktionsEtiketten
{

  public static int create(Integer pPageNumber)
  {
    return create(pPageNumber,48,0.06);
  }

}
