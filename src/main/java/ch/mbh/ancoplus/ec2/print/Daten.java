/*
 * Chooses the data page for the shared position: shear positions go to DatenSchub and all others
 * to DatenPlus, and that result is returned unchanged.
 */
package ch.mbh.ancoplus.ec2.print;

import ch.mbh.ancoplus.eta.print.DatenPlus;
import com.dradaren.anco2002.APrint.APrintDocument;

public class Daten extends APrintDocument {
  public static int create(Integer pPageIndex) {
    if (mPosition.isAncoplusSchub()) {
      return DatenSchub.create(pPageIndex);
    } else {
      return DatenPlus.create(pPageIndex);
    }
  }
}
