package ch.mbh.ancoplus.sia262.gui;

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
 * List renderer that shows steel mushroom entries with an icon for their ZEUS design, and other
 * values as translated text.
 */
class RightRenderer extends JLabel implements ListCellRenderer
{
	/**
	 * The icons are loaded from the main class resources, once per renderer instance.
	 */
	private ImageIcon ZEUS_SINGLE_CROSS = new ImageIcon(ADefines.MAIN_CLASS.getResource("icons/ZeusTypeNormal.gif"));
	private ImageIcon ZEUS_HH_CROSS = new ImageIcon(ADefines.MAIN_CLASS.getResource("icons/ZeusTypeHH.gif"));
	private ImageIcon ZEUS_H_CROSS = new ImageIcon(ADefines.MAIN_CLASS.getResource("icons/ZeusTypeH.gif"));

    public RightRenderer() {
        setOpaque(true);
		// Fixes the preferred cell height at 20 pixels.
		setPreferredSize(new Dimension(-1,20));
    }

    @Override
	public Component getListCellRendererComponent( JList list, Object value,
                            int index, boolean isSelected, boolean cellHasFocus )
    {
        if( value != null ) {
			if(value instanceof AStahlpilz)
			{
				AStahlpilz sp = (AStahlpilz)value;
				setText(sp.getTyp());
				int design = sp.getZeusKonstruktion().getDesign();
				// Icon depends on the ZEUS design type
				switch(design)
				{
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
						break;
				}
			}
			else
			{
				setText( ATextResource.getText( value.toString() ) );
				// The icon is cleared because the renderer is reused for all cells. Otherwise a
				// text cell would keep an earlier icon.
				setIcon(null);
			}
            setComponentOrientation(
                ComponentOrientation.LEFT_TO_RIGHT );
        }

        try {
            if( isSelected ) {
                setBackground( ADefines.COLOR_SELECTION_BACKGROUND );
                setForeground( Color.WHITE );
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
        }
        catch(Exception ex)
        {
        }
        return this;
    }
}
