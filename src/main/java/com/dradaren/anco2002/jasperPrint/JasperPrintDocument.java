package com.dradaren.anco2002.jasperPrint;

public class JasperPrintDocument
{
  protected com.dradaren.anco2002.APosition mPosition;
  protected com.dradaren.anco2002.AProperties.AProperties mProperties;
}
