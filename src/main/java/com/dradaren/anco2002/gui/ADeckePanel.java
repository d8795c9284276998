package com.dradaren.anco2002.gui;

/**
 * Base of a module's slab panel (slab thickness, static heights).
 */
public abstract class ADeckePanel extends AInputPanel
{
  static final long serialVersionUID = 1L;
}
