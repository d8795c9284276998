/*
 * Prints labels by calling the inherited label routine with the fixed arguments 41 and 0.4.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import com.dradaren.anco2002.APrint.APrintEtikette;

public class Etikette extends APrintEtikette
{

  public static int create(Integer pPageNumber)
  {
    return Etikette.create(pPageNumber, 41, 0.4);
  }
}
