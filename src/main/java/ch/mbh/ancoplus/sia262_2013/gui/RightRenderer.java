package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADefines;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** 
 * Diese Klasse implementiert den ListCellRenderer, der die ListCells im rechten Panel anzeigt
 */
class RightRenderer extends JLabel implements ListCellRenderer {
  private ImageIcon ZEUS_SINGLE_CROSS = new ImageIcon(ADefines.MAIN_CLASS.getResource("icons/ZeusTypeNormal.gif"));
  private ImageIcon ZEUS_HH_CROSS = new ImageIcon(ADefines.MAIN_CLASS.getResource("icons/ZeusTypeHH.gif"));
  private ImageIcon ZEUS_H_CROSS = new ImageIcon(ADefines.MAIN_CLASS.getResource("icons/ZeusTypeH.gif"));

  public RightRenderer() {
    // The label must be opaque, or the background colours set below would not be painted. A width
    // of -1 with height 20 fixes only the row height.
    setOpaque(true);
    setPreferredSize(new Dimension(-1, 20));
  }

  /**
   * Setzt den Namen des Stahlpilztyps und das zum ZEUS-Design passende Icon in das Label, in Abhaengigkeit des Parameters <code>value</code>.
   * Andere Werte werden ueber ATextResource uebersetzt und ohne Icon angezeigt.
   * @return das Label
   */ 
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
          boolean cellHasFocus) {
    // One label instance is reused for every cell. A null value keeps the text and icon of the
    // previously rendered cell.
    if (value != null) {
      if (value instanceof AStahlpilz) {
        AStahlpilz sp = (AStahlpilz) value;

        setText(sp.getTyp());

        // Design 1 and any unlisted design show the single cross; design 2 shows the HH icon and
        // design 5 the H icon.
        switch (sp.getZeusKonstruktion().getDesign()) {
        case 1:
          setIcon(ZEUS_SINGLE_CROSS);
          break;
        case 2:
          setIcon(ZEUS_HH_CROSS);
          break;
        case 5:
          setIcon(ZEUS_H_CROSS);
          break;
        default:
          setIcon(ZEUS_SINGLE_CROSS);
        }
      }else{
        setText(ATextResource.getText(value.toString()));
        setIcon(null);
      }  
      setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);

    }

    // Exceptions here are swallowed, for example a null list in the unselected branch. The colours
    // from the previous cell then remain.
    try {
      if (isSelected) {
        setBackground(ADefines.COLOR_SELECTION_BACKGROUND);
        setForeground(Color.WHITE);
      }else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
    }catch (Exception e) {
      // Fehler beim Setzen der Farben werden ignoriert
    }

    return this;
  }

}
