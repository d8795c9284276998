/*
 * Holds a pixel editor for the image of one shape script, sized by the width and height given to
 * the constructor. setShapeScript loads the script's icon image into the editor, or a blank image
 * from the current database when the script has no icon. save writes an image back into the script
 * as its ImageIcon. If no script was set before, save adopts the passed script and stores that
 * script's own image or a new blank one. Otherwise it takes the edited image and marks the script
 * changed. textInit and select do nothing, so language switches and selection leave the panel as
 * it is.
 */
package ch.mbh.eList.shapeDB.gui;

import ch.aliter.jALib.ATrace;
import ch.mbh.eList.Defines;

import com.dradaren.ancoGraphics.pixeleditor.PixelEditorPanel;
import com.dradaren.ironList.shapeDB.AShapeDB;
import com.dradaren.ironList.shapeDB.AShapeScript;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Pixel editor.
 *
 */
public class ImageWizardPanel extends JPanel implements I_WizardPanel
{   private static final int KEY                    = I_WizardPanel.IMAGE_WIZARD_KEY;
    private static final String TITLE_KEY           = "LABEL_SHAPEDB_WIZARD_IMAGE_TITLE";
    private static final String DESCRIPTION_KEY     = "LABEL_SHAPEDB_WIZARD_IMAGE_DESCR";
    /**
     * The wizard's step icon, loaded once per class. mImageIcon below starts out as this icon, and
     * getIcon returns it.
     */
    private static final ImageIcon WIZARD_ICON      = new ImageIcon(Defines.MAIN_CLASS.getResource("icons/pixelWizard.gif"));

    /**
     * Created in initComponents, so it is non-null whenever construction finished.
     */
    private PixelEditorPanel mPixelEditorPanel      = null;
    /**
     * Used only by setShapeScript to create a blank image, so it must be set before a script
     * without an icon is passed.
     */
    private AShapeDB         mDatabase              = null;
    /**
     * Stays null until setShapeScript or the first save. Whether it is null decides which branch
     * save takes.
     */
    private AShapeScript     mShapeScript           = null;
    private ImageIcon        mImageIcon             = WIZARD_ICON;
    /**
     * The same width and height go to the editor and to createShapeImage, so the edited image and
     * a blank replacement share one size.
     */
    private int              mImageWidth;
    private int              mImageHeight;
    //------------------------------------------------------------------
    public ImageWizardPanel(int pWidth, int pHeight)
    {   super();

        try
        {   mImageWidth  = pWidth;
            mImageHeight = pHeight;
            // Any exception is printed and the error log is shown. The panel may then lack its
            // editor.
            initComponents();
        }
        catch (Exception ex)
        {   ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }
    //------------------------------------------------------------------
    private void initComponents() throws Exception
    {   setLayout(new BorderLayout(0, 0));
        setBorder(new EmptyBorder(10, 5, 10, 5));

        mPixelEditorPanel = new PixelEditorPanel();
        // WEST gives the editor its preferred width instead of stretching it across the panel.
        add(mPixelEditorPanel, BorderLayout.WEST);
    }
    //------------------------------------------------------------------
    public int getKey()
    {   return(KEY);
    }
    //------------------------------------------------------------------
    public String getKeyString()
    {   return(String.valueOf(getKey()));
    }
    //------------------------------------------------------------------
    /**
     * Get the title key.
     *
     * @return the title key
     */
    public String getTitleKey()
    {   return(TITLE_KEY);
    }
    //------------------------------------------------------------------
    /**
     * Get the description key.
     *
     * @return the description key
     */
    public String getDescriptionKey()
    {   return(DESCRIPTION_KEY);
    }
    //------------------------------------------------------------------
    /**
     * Get the icon.
     *
     * @return the icon
     */
    public ImageIcon getIcon()
    {   return(mImageIcon);
    }
    //------------------------------------------------------------------
    public void setDatabase(AShapeDB pDatabase)
    {   mDatabase = pDatabase;
    }
    //------------------------------------------------------------------
    public void setShapeScript(AShapeScript pShapeScript)
    {   mShapeScript = pShapeScript;

        // A null script is stored, but the editor keeps its current image.
        if (mShapeScript != null)
        {   ImageIcon imageIcon = mShapeScript.getImageIcon();

            // check for icon
            Image shapeImage;
            // With no icon, the image comes from mDatabase, which throws if setDatabase has not
            // been called.
            if (imageIcon == null)
                shapeImage = mDatabase.createShapeImage(mImageWidth, mImageHeight);
            else
                shapeImage = imageIcon.getImage();

            // set the image
            mPixelEditorPanel.setImage(shapeImage, mImageWidth, mImageHeight);
        }
    }
    //------------------------------------------------------------------
    /**
     * Set the GUI texts based on the current language.
     */
    public void textInit()
    {}
    //------------------------------------------------------------------
    /**
     * This method gets called when a bound property is changed.
     *
     * @param  pObservable the Observable object
     * @param  pArg        the object to be propagated
     */
    public void update(Observable pObservable
                     , Object     pArg)
    {   textInit();
    }
    //------------------------------------------------------------------
    /**
     * Prepare the GUI because this wizard panel is selected.
     */
    public void select()
    {
    }
    //------------------------------------------------------------------
    /**
     * Save the image into the shape script.
     *
     * @param  pDatabase    the database to save
     * @param  pShapeScript the shapescript to save
     * @return wizard step successful
     */
    public boolean save(AShapeDB pDatabase, AShapeScript pShapeScript)
    {   ImageIcon imageIcon = null;
        Image     image     = null;
        
        // No script was loaded, so the editor holds nothing for this script. Its own image, or a
        // new blank one, is stored instead.
        if (mShapeScript == null)
        {   mShapeScript = pShapeScript;
            imageIcon    = mShapeScript.getImageIcon();
            
            // check for icon
            if (imageIcon == null)
                image = pDatabase.createShapeImage(mImageWidth, mImageHeight);
            else
                image = imageIcon.getImage();
        }
        else
        {   image = mPixelEditorPanel.getImage();
            // An editor without an image is replaced by a blank image of the configured size, so
            // the script never receives a null image.
            if (image == null)
                image = pDatabase.createShapeImage(mImageWidth, mImageHeight);
            imageIcon = mShapeScript.getImageIcon();
            // Only the edited branch flags the script as changed.
            mShapeScript.setChanged(true);
        }
        if (imageIcon == null)
            imageIcon = new ImageIcon();
        imageIcon.setImage(image);
       
        // The icon is set back even when it is the script's own icon, which already had its image
        // replaced on the line above.
        mShapeScript.setImageIcon(imageIcon);
        return(true);
    }
    //------------------------------------------------------------------
    /**
     * Save.
     *
     * @param  pShapeDatabase the database to save
     * @return wizard step successful
     */
    public boolean save(AShapeDB pShapeDatabase)
    {   return(false);
    }
}
