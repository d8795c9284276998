/*
 * One toolbar button per shape script, whose key, icon, default visibility and texts all come from
 * the script. The command registers with ATextResource as observer, and update calls textInit, so
 * the short and long descriptions are reloaded from the script whenever the text resource
 * notifies. doIt first posts an edit named after the script's short description through the
 * standard model, then asks the model to draw the shape with the script's key and the value 1000.
 */
package ch.mbh.eList.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.eList.Globals;
import ch.mbh.eList.model.A_IronListModel;
import ch.mbh.eList.model.StandardModel;

import com.dradaren.ancoGraphics.commands.AToolBarCommand;
import com.dradaren.ironList.shapeDB.AShapeScript;

import java.util.Observable;

public class ToolBarCommandShapeScript extends AToolBarCommand
{
    private AShapeScript mShapeScript = null;

    private AButton mToolBarButton = null;

    private static ToolBarCommandShapeScript mInstance = null;

    public ToolBarCommandShapeScript(final AShapeScript pShapeScript, final String pToolBarID)
    {
        super(pShapeScript.getKey());
        mShapeScript = pShapeScript;

        ATextResource.addObserver(this);
        // Called once here because the observer only fires on later notifications.
        textInit();

        setSmallIcon(pShapeScript.getImageIcon());

        setDefaultVisibility(pShapeScript.isToolsBarDefaultShape());
        setToolBarID(pToolBarID);

        setAddToButtonGroup(false);

        mToolBarButton = createButton();
    }

    public void setEnabled(boolean isEnabled)
    {
        mToolBarButton.setEnabled(isEnabled);
    }

    public void setVisible(boolean isVisible)
    {
        mToolBarButton.setVisible(isVisible);
        setDefaultVisibility(isVisible);
    }

    public void textInit()
    {
        setShortDescription(mShapeScript.getShortDescription());
        setLongDescription(mShapeScript.getLongDescription());
    }

    public void update(Observable o, Object arg)
    {
        textInit();
    }

    public void doIt()
    {
        StandardModel standardModel = (StandardModel) ALibGlobals.getModel();
        standardModel.postEdit(mShapeScript.getShortDescription());

        A_IronListModel model = Globals.getModel();
        model.drawShape(mShapeScript, mShapeScript.getKey(), 1000);
    }
}
