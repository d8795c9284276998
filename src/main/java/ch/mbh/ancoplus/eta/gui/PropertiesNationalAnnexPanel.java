/*
 * Read-only properties panel that shows national annex data in a scrolling table. The table is
 * created empty in the constructor and is refilled from the NationalAnnex header and row list each
 * time select is called.
 */
package ch.mbh.ancoplus.eta.gui;

import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.gui.A_PropertiesPanel;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PropertiesNationalAnnexPanel extends A_PropertiesPanel {

	/** Konstanten --------------------------------------------------------- */
    private static final String TITLE_KEY = "eta.PROPERTIES_NA_TITLE";
	/** Variablen ---------------------------------------------------------- */
    private DefaultTableModel mTableModel = null;
    private JTable mNationalAnnexTable = null;

    /** Konstruktoren --------------------------------------------------------- */
	public PropertiesNationalAnnexPanel() {
		// Setup errors are printed and the error log is shown instead of being thrown.
		try {
			initComponent();
			textInit();
		}
        catch(Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
     * Initialisierung der GUI Komponenten
	 * @throws Exception
	 */
    private void initComponent() throws Exception {
        JLabel dummy = new JLabel();
        mTableModel = new DefaultTableModel();
        mNationalAnnexTable = new JTable(mTableModel);
        // Disabling the table blocks selection and editing, and taking the background of a fresh
        // JLabel makes the table blend in with the panel.
        mNationalAnnexTable.setEnabled(false);
        mNationalAnnexTable.setBackground(dummy.getBackground());
        mNationalAnnexTable.setGridColor(Color.lightGray);
        JScrollPane scrollPane = new JScrollPane(mNationalAnnexTable);
        scrollPane.setPreferredSize(new Dimension(600,400));
        add(scrollPane, BorderLayout.CENTER);
	}



    public boolean save() {
        return false;
	}

	/**
     * Füllt die Tabelle mit den Daten des nationalen Anhangs und
     * begrenzt die Breite einzelner Spalten.
     */
	public void select() {
        String[] tableHeader = NationalAnnex.getTableHeader();
        // setDataVector replaces all rows and columns, so repeated select calls do not pile up
        // data.
        mTableModel.setDataVector(
            NationalAnnex.getTableList(),
            tableHeader
        );
        TableColumnModel columnModel =
            mNationalAnnexTable.getColumnModel();
        TableColumn column;
        // Assumes the model created one table column per header entry. Widths are capped at 60 for
        // column 0, 100 for column 2 and 50 for columns 3 and 4; column 1 and any later columns
        // stay unlimited.
        for (int ii = 0; ii < tableHeader.length; ii++) {
            column = columnModel.getColumn(ii);
            switch(ii) {
                case 0:
                    column.setMaxWidth(60);
                    break;
                case 2:
                    column.setMaxWidth(100);
                    break;
                case 3:
                    column.setMaxWidth(50);
                    break;
                case 4:
                    column.setMaxWidth(50);
                    break;
            }
        }
	}


    public void textInit() {
    }

    public String getPanelTitle() {
        // Returns the text resource key, not the translated title.
        return TITLE_KEY;
    }
}
