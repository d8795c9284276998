package ch.mbh.eList.shapeDB.gui;

import com.dradaren.ironList.shapeDB.AShapeDB;
import com.dradaren.ironList.shapeDB.AShapeScript;

import java.util.Observer;

import javax.swing.ImageIcon;

/**
 * Interface for wizard panels.
 *
 */
public interface I_WizardPanel extends Observer
{   public static final int DATABASE_WIZARD_KEY    = 0;
    /**
     * Keys 0 to 3 identify the four wizard panels. Each implementation returns its own key from
     * getKey and the decimal text of it from getKeyString. As Observers, panels receive update
     * calls, which the panels shown answer by calling textInit.
     */
    public static final int INFORMATION_WIZARD_KEY = 1;
    public static final int SCHEMA_WIZARD_KEY      = 2;
    public static final int IMAGE_WIZARD_KEY       = 3;

    /**
     * Get the key of the component.
     *
     * @return key
     */
    public int getKey();

    /**
     * Get the key as string of the component.
     *
     * @return key as string
     */
    public String getKeyString();

    /**
     * Get the title key.
     *
     * @return the title key
     */
    public String getTitleKey();

    /**
     * Get the description key.
     *
     * @return the description key
     */
    public String getDescriptionKey();

    /**
     * Get the icon.
     *
     * @return the icon
     */
    public ImageIcon getIcon();

    /**
     * Set the current database.
     *
     * @param pDatabase current database
     */
    public void setDatabase(AShapeDB pDatabase);

    /**
     * Set the current shapescript.
     *
     * @param pShapeScript current shapeScript
     */
    public void setShapeScript(AShapeScript pShapeScript);

    /**
     * Set the GUI texts based on the current language.
     */
    public void textInit();

    /**
     * This strategy is selected in the GUI.
     */
    public void select();

    /**
     * Save the information of the panel into the passed database and shape script.
     *
     * @param  pShapeDatabase the current shape database
     * @param  pShapeScript   the current shape script
     * @return wizard step successful
     */
    public boolean save(AShapeDB pShapeDatabase, AShapeScript pShapeScript);
}
