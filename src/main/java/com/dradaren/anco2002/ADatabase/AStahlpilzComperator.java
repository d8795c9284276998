package com.dradaren.anco2002.ADatabase;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders shear heads by size S, then by height HP, so that the smallest fitting head is found
 * first.
 */
public class AStahlpilzComperator implements Comparator<AStahlpilz>, Serializable
{
  static final long serialVersionUID = 1L;

  @Override
  public int compare(AStahlpilz p1, AStahlpilz p2)
  {
    int c = Integer.compare(p1.getS(), p2.getS());
    return c != 0 ? c : Double.compare(p1.getHP(), p2.getHP());
  }
}
