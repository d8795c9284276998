package ch.aliter.jALib.production;

/**
 * Ein Lagerartikel der Produktion (z.B. ein Stab eines Lagers), dem ein Produkt zugeordnet wird.
 * Lagerlisten werden sortiert (compareTo der Implementierung).
 */
public interface I_Stock extends Cloneable, Comparable<I_Stock>
{
  void setSelected(boolean pSelected);

  /** Ordnet das Produkt (z.B. eine Stahlform) zu. */
  void setProductObject(Object pProduct);

  /** Berechnet die Anzahl Biegungen des zugeordneten Produktes. */
  void calculateBendingCount();

  Object clone();
}
