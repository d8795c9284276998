package ch.aliter.jALib.swing;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import ch.aliter.jALib.ATextResource;

/** Renders each entry as the text whose key is the entry's string form. */
public class AComboBoxObjectTranslater extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> pList, Object pValue, int pIndex, boolean pSelected,
			boolean pFocused)
	{
		Object text = pValue == null ? "" : ATextResource.getText(pValue.toString());
		return super.getListCellRendererComponent(pList, text, pIndex, pSelected, pFocused);
	}
}
