package com.dradaren.anco2002.jasperPrint;

public class A_JasperPrintSubmission
{
}
