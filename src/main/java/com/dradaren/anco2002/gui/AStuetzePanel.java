package com.dradaren.anco2002.gui;

/**
 * Base of a module's support panel (column sizes, edge distances).
 */
public abstract class AStuetzePanel extends AInputPanel
{
  static final long serialVersionUID = 1L;
}
