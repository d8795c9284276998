package com.dradaren.anco2002;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Constants of the host, implemented by panels and commands that use them unqualified.
 */
public interface ADefines
{
  /** Resource anchor of the host (icons, report templates). */
  Class<?> MAIN_CLASS = AAnco2002.class;

  Color COLOR_SELECTION_BACKGROUND = new Color(184, 207, 229);
  Color COLOR_PRINT_TABLE_HEADER = new Color(220, 220, 220);
  Color COLOR_SUPPORT = new Color(160, 160, 160);

  Font FONT_DIALOG_BOLD_11 = new Font("Dialog", Font.BOLD, 11);

  DecimalFormat FORMAT_ = new DecimalFormat("0");
  DecimalFormat FORMAT_00 = new DecimalFormat("0.00");

  SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy");

  /** Tolerance classes k of ancoSAN anchors (mm). */
  Integer[] ANCOSAN_TOLERANCE_K = { 0, 5, 10, 15, 20 };
}
