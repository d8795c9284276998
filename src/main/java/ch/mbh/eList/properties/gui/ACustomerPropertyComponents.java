/*
 * Keeps two parallel lists, description labels and input components, for customer properties, and
 * leaves filling, reading, listener wiring and text setup to subclasses through abstract methods.
 * A label and a component share an index only when addLabel and addComponent are called in the
 * same order, and clear empties both lists together.
 */
package ch.mbh.eList.properties.gui;

import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;

import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;

/**
 * Diese abstrakte Klasse hält die Beschreibungfelder und die Eingabefelder für die Kundeneigenschaften parat.
 */
public abstract class ACustomerPropertyComponents {
    // Objekte:
    private ArrayList<JLabel> mLabels = new ArrayList<JLabel>();
    private ArrayList<Component> mComponents = new ArrayList<Component>();

    public abstract void setFields(AProperties pProperties);
    public abstract void getFields(AProperties pProperties);
    public abstract void addActionListener(ALibPropertiesActionListener pActionListener);
    public abstract void addFocusListener(ALibPropertiesFocusListener pFocusListener);
    public abstract void textInit();

    public ACustomerPropertyComponents() {
    }

    /**
     * Löscht alle Beschreibungsfelder und Eingabefelder
     */
    public void clear() {
        mLabels.clear();
        mComponents.clear();
    }

    /**
     * Liefert die Anzahl aller Komponenten
     * @return Anzahl der Komponenten
     */
    public int size() {
        // Counts labels only, so a loop from 0 to size()-1 over getComponent relies on each label
        // having a matching component; with fewer components, get throws
        // IndexOutOfBoundsException.
        return mLabels.size();
    }

    public JLabel getLabel(int pIndex) {
        return mLabels.get(pIndex);
    }

    public void addLabel(JLabel label) {
        mLabels.add(label);
    }

    public Component getComponent(int pIndex) {
        return mComponents.get(pIndex);
    }

    public void addComponent(Component component) {
        mComponents.add(component);
    }
}
