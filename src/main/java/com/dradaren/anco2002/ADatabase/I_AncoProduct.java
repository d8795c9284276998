package com.dradaren.anco2002.ADatabase;

import com.dradaren.anco2002.APosition;

/**
 * A product of the database that is placed around a support (ancoPLUS, ancoPLUS Forte, ANCOLIGHT,
 * ancoSAN): its table data and the anchor layout the calculation gives it.
 */
public interface I_AncoProduct
{
  String getTyp();

  String getNorm();

  String getTerminologie();

  /** Type name with anchor count and height, e.g. "AP3-250". */
  String getTypenBezeichnung();

  int getDA();

  int getNS();

  double getAnkerQuerschnitt();

  int getMontageToleranz();

  int getH();

  void setH(int pH);

  /** Height that fits the position's slab between the covers (mm). */
  int calculateH(APosition pPosition);

  int getL();

  int getXC();

  void setXC(int pXC);

  int getXCN();

  void setXCN(int pXCN);

  int getXD();

  void setXD(int pXD);

  int getNC();

  void setNC(int pNC);

  int getND();

  void setND(int pND);
}
