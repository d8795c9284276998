/*
 * Renders a product group as an HTML button: its icon with the group's button text beneath it in a
 * 150-pixel cell, and the localized type name beside it, in bold or plain according to the
 * constructor flag. setProductGroup sets the tooltip, name and text from the group. The getters
 * expose the group, its description text and its description image, which is loaded once from
 * "icons/" resources relative to the given class and then cached. run sets a throwaway HTML text.
 */
package ch.mbh.eList.gui;

import ch.aliter.jALib.ATextResource;

import com.dradaren.ironList.elistdb.AProductGroup;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class AProductButton
        extends JButton
        implements Runnable
{
    /**
     * The type's text key is this prefix plus the group type.
     */
    private static final String TYPE_PREFIX        = "PRODUCT_TYPE_";
    /**
     * The placeholders are filled in order with the icon URL, the group's button text and the
     * localized type text.
     */
    private static final String TEXT_FORMAT_BOLD   =
        "<html>" +
        "<table cellspacing=\"0\" cellpadding=\"0\">" +
        "<tr>" +
        "<td width=\"150\"><img src=\"%s\"><br><font size=\"2\" face=\"Helvetica, Arial, sans-serif\">%s</font></td>" +
        "<td><b>%s</b></td>" +
        "</tr>" +
        "</table>";
    private static final String TEXT_FORMAT_PLAIN  =
        "<html>" +
        "<table cellspacing=\"0\" cellpadding=\"0\">" +
        "<tr>" +
        "<td width=\"150\"><img src=\"%s\"><br><font size=\"2\" face=\"Helvetica, Arial, sans-serif\">%s</font></td>" +
        "<td>%s</td>" +
        "</tr>" +
        "</table>";

    /**
     * Class.getResource resolves the relative "icons/..." names against this class's package.
     */
    private Class<?>       mIconResourceClass      = null;
    private AProductGroup  mProductGroup           = null;
    private ImageIcon      mProductDescriptionIcon = null;
    private boolean        mTypePlain              = false;

    public
    AProductButton(final Class<?> pIconResourceClass)
    {
        mIconResourceClass = pIconResourceClass;
        mTypePlain         = false;
    }

    public
    AProductButton(final Class<?> pIconResourceClass, final boolean pTypePlain)
    {
        mIconResourceClass = pIconResourceClass;
        mTypePlain         = pTypePlain;
    }


    public void
    setProductGroup(final AProductGroup pProductGroup)
    {
        String text;
        int    index;
        URL    icon;

        mProductGroup = pProductGroup;

        final String toolTipTextID = pProductGroup.getToolTipTextID();

        String toolTipText = ATextResource.getText(toolTipTextID);
        // For tooltip IDs ending in BCR or BCF, the text is cut before its last comma: "A, B, C"
        // becomes "A, B". A text without a comma is left whole.
        if (toolTipTextID.endsWith("BCR") || toolTipTextID.endsWith("BCF")) {
            index = toolTipText.lastIndexOf(',');
            if (index >= 0) {
                toolTipText = toolTipText.substring(0, index);
            }
        }
        setToolTipText(toolTipText);

        // change name and text of Button
        setName(pProductGroup.getType());
        text = ATextResource.getText(TYPE_PREFIX + pProductGroup.getType());
        // getResource returns null if no such file exists, in which case String.format writes
        // "null" as the image source.
        icon = mIconResourceClass.getResource("icons/" + pProductGroup.getType() + ".png");
        if (mTypePlain) {
            setText(
                String.format(
                    TEXT_FORMAT_PLAIN,
                    icon,
                    pProductGroup.getButtonText(),
                    text
                )
            ); 
        }
        else {
            setText(
                String.format(
                    TEXT_FORMAT_BOLD,
                    icon,
                    pProductGroup.getButtonText(),
                    text
                )
            ); 
        }

    }


    public AProductGroup
    getProductGroup()
    {
        return(mProductGroup);
    }


    public String
    getProductGroupDescriptionText()
    {
        // setProductGroup must have been called first; otherwise mProductGroup is null here.
        return(mProductGroup.getDescriptionText());
    }

    public ImageIcon
    getProductGroupDescriptionImage()
    {
        // A successful load is cached. If the load fails, for example because the resource is
        // missing and a null URL is passed to ImageIcon, the error is swallowed, the method
        // returns null and the load is retried on the next call.
        if (mProductDescriptionIcon == null) {
            try {
                mProductDescriptionIcon = new ImageIcon(mIconResourceClass.getResource("icons/" + mProductGroup.getDescriptionImageName()));
            }
            catch (Exception ex) {
                // ignoriere jegliche Fehler!
            }
        }
        return mProductDescriptionIcon;
    }

    @Override
    public void
    run()
    {
        // Setting any HTML text makes Swing load its HTML rendering classes ahead of time.
        // setProductGroup later replaces this text.
        setText("<HTML>forces the loading of html-classes</HTML>");
    }
}
