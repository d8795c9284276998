/*
 * Shows a label and one input field for the text of an APosition. The constructor only stores the
 * position and sets the label text. The field is filled by setFields, which setPosition calls
 * after replacing the position. addFocusListener tags the field with an ID and hands it to an
 * EListFocusListener.
 */
package ch.mbh.eList.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.eList.Defines;
import ch.mbh.eList.control.EListFocusListener;

import com.dradaren.ironList.project.APosition;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class APositionTextPanel
        extends JPanel
{
    private JLabel mPositionTextLabel            = new JLabel();
    private AInputField mPositionTextField       = new AInputField("", 25);
    private APosition mPosition                  = null;

    public
    APositionTextPanel(final APosition pPosition)
    {
        try {
            mPosition = pPosition;

            initComponent();
            textInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    private void
    initComponent()
            throws Exception
    {
        this.add(mPositionTextLabel);
        this.add(mPositionTextField);
    }

    public void
    textInit()
    {
        mPositionTextLabel.setText(ATextResource.getText("LABEL_POSITION_TEXT"));
    }

    public void
    setFields()
    {
        // With no position set, the field keeps its current value.
        if (mPosition != null) {
            mPositionTextField.setValue(mPosition.getPositionText());
        }
    }

    public void
    setPosition(final APosition pPosition)
    {
        mPosition = pPosition;
        setFields();
    }


    /**
     * This overloads rather than overrides Component.addFocusListener, because it takes an
     * EListFocusListener. The field ID is set before the field is handed to the listener.
     */
    public void
    addFocusListener(final EListFocusListener pFocusListener)
    {
        try {
            mPositionTextField.setFieldID(Defines.FOCUS_POSITION_TEXT);
            pFocusListener.addComponent(mPositionTextField);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }
}
