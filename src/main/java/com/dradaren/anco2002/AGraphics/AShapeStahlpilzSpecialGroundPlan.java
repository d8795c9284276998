package com.dradaren.anco2002.AGraphics;

import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.APosition;

/**
 * A shear head placed by hand (ZEUS special dialog); kept under the key "pilzF".
 */
public class AShapeStahlpilzSpecialGroundPlan extends AShapeStahlpilz
{
  static final long serialVersionUID = -6310127394001557126L;

  public AShapeStahlpilzSpecialGroundPlan(AStahlpilz pStahlpilz, APosition pPosition)
  {
    super(pStahlpilz, pPosition);
    setKey("pilzF");
  }
}
