package com.dradaren.anco2002.APrint;

public class APrintDocument
{
  protected static com.dradaren.anco2002.APosition mPosition;
}
