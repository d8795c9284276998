/*
 * Pairs a label with one input component for an anchor system property and leaves it to subclasses
 * to move values between their fields and a FaplanProperties object, attach the properties
 * listeners and set their texts. The label and the component are plain references set from
 * outside.
 */
package ch.mbh.faplan.properties.gui;

import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.mbh.faplan.properties.dao.FaplanProperties;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * Super class for anchor system components.
 */
public abstract class AnchorSystemPropertyComponents {

    /**
     * Both stay null until setLabel and setComponent are called; the getters return whatever
     * reference was last set.
     */
    private JLabel mLabel = null;
    private Component mComponent = null;

    public abstract void setFields(
        final FaplanProperties pProperties);
    public abstract void getFields(
        final FaplanProperties pProperties);

    public abstract void addActionListener(
        final ALibPropertiesActionListener pActionListener);
    public abstract void addFocusListener(
        final ALibPropertiesFocusListener pFocusListener);

    public abstract void textInit();

    /**
     * @return the Label
     */
    public JLabel getLabel() {
        return mLabel;
    }

    /**
     * @param pLabel the Label to set
     */
    public void setLabel(final JLabel pLabel) {
        mLabel = pLabel;
    }

    /**
     * @return the Component
     */
    public Component getComponent() {
        return mComponent;
    }
    /**
     * @param pComponent the Component to set
     */
    public void setComponent(final Component pComponent) {
        mComponent = pComponent;
    }
}
