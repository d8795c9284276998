package ch.mbh.eList.properties.gui;

import ch.aliter.jALib.AInputField;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Ziel:
 * Eine eigene Table-Cell-Editor Implementation mit einem AInputField als Eingabefeld.
 */
public class AProductTableCellEditor extends DefaultCellEditor {
    private AInputField mInputField = null;

    /**
     * Erzeugt eine neue AProductTableCellEditor Instanz.
     */
    public AProductTableCellEditor(AInputField pInputField) {
        // DefaultCellEditor uses the field as its text-field editor, so it also reads the cell
        // value from the field's text when editing stops.
        super(pInputField);
        // Neues Eingabefeld:
        mInputField = pInputField;
        // Action-Listener mit InnerClass erzeugen:
        mInputField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Enter in the field fires this action event, which ends editing and commits the
                // value.
                fireEditingStopped();
            }
        });
    }

    /**
     * Diese Methode liefert die Komponente zum Editieren zurück. Sie setzt vor dem Editieren
     * den anfänglich anzuzeigenden Wert.
     * @param table JTable die Tabelle.
     * @param value Object Inhalt der Zelle.
     * @param isSelected true, wenn die Zelle selektiert ist.
     * @param row int Reihe.
     * @param column int Spalte.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Wert ins Eingabefeld übernehmen:
        if (value instanceof String) {
            // Values of any other type, including null, leave the field with its previous content.
            mInputField.setValue((String)value);
        }
        else if (value instanceof Integer) {
            mInputField.setValue(((Integer)value).intValue());
        }
        else if (value instanceof Double) {
            mInputField.setValue(((Double)value).doubleValue());
        }

        // Fokus setzen:
        SwingUtilities.invokeLater(new Runnable() {
            // Deferred so the field is already placed in the table before focus is requested.
            public void run() {
                mInputField.requestFocusInWindow();
                mInputField.focusGained(false);
            }
        });
        return mInputField;
    }

    /**
     * Übernimmt den Inhalt des Eingabefeldes und beendet das Editieren.
     * @return true, wenn das Editieren beendet wurde.
     */
    public boolean stopCellEditing() {
        // Runs before the superclass reads the field's text; the returned string itself is not
        // used.
        mInputField.getStringValueWhenFocusLost();
        return super.stopCellEditing();
    }

    /**
     * Meldet das Ende des Editierens.
     */
    public void fireEditingStopped() {
        // Nur die Superklasse aufrufen:
        super.fireEditingStopped();
    }

}
