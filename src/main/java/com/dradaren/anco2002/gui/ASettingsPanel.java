package com.dradaren.anco2002.gui;

import java.awt.Color;

/**
 * Base of a module's settings panel: the values of the position that other dialogs set (covers,
 * ZEUS options, eccentric load), shown as text with links to those dialogs.
 */
public abstract class ASettingsPanel extends AInputPanel
{
  static final long serialVersionUID = 1L;

  /** Colour of the panel's texts. */
  public static final Color FOREGROUND_COLOR = new Color(0, 0, 128);
}
