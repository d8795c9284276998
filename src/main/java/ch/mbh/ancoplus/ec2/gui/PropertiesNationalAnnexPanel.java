/*
 * Shows the national annex data from NationalAnnex as a read-only table in a properties panel. The
 * constructor builds the table once. select() later fills the shared table model with the rows and
 * headers from NationalAnnex and limits some column widths. save() stores nothing and returns
 * false, and the title is given as a translation key.
 */
package ch.mbh.ancoplus.ec2.gui;

import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.gui.A_PropertiesPanel;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PropertiesNationalAnnexPanel extends A_PropertiesPanel
{
	/* Strings */
	private static final String TITLE_KEY = "ec2.PROPERTIES_NA_TITLE";

	private DefaultTableModel mTableModel = null;
	private JTable mNationalAnnexTable = null;

	public PropertiesNationalAnnexPanel()
	{
		try
		{
			initComponent();
			textInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/** Initialisiert alle GUI Komponenten */
	private void initComponent() throws Exception
	{
		JLabel dummy = new JLabel();

		mTableModel = new DefaultTableModel();
		mNationalAnnexTable = new JTable(mTableModel);
		// A disabled table allows no selection or cell editing, so the panel only displays data.
		mNationalAnnexTable.setEnabled(false);
		// The background comes from a new JLabel, so the table takes the label background of the
		// look and feel instead of the usual table colour.
		mNationalAnnexTable.setBackground(dummy.getBackground());
		mNationalAnnexTable.setGridColor(Color.lightGray);

		JScrollPane scrollPane = new JScrollPane(mNationalAnnexTable);
		scrollPane.setPreferredSize(new Dimension(600, 400));
		add(scrollPane, BorderLayout.CENTER);
	}

	/** Speichern der Eingaben */
	public boolean save()
	{
		return false;
	}

	/** Anzeigen der Daten */
	public void select()
	{
		String[] tableHeader = NationalAnnex.getTableHeader();

		// setDataVector replaces all rows and columns, so the column width limits below have to be
		// set again after it on each call.
		mTableModel.setDataVector(NationalAnnex.getTableList(), tableHeader);
		TableColumnModel columnModel = mNationalAnnexTable.getColumnModel();
		// Columns 0, 3 and 4 are capped at 50 pixels and column 2 at 100 pixels. Column 1 and any
		// column after 4 keep no maximum and take the remaining width.
		for (int ii = 0; ii < tableHeader.length; ii++)
		{
			TableColumn column = columnModel.getColumn(ii);
			switch (ii)
			{
				case 0:
					column.setMaxWidth(50);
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

	/** Definiert die Texte */
	public void textInit()
	{
	}

	/** Liefert den Res Key für den Titel des Panels (Translation Key) */
	public String getPanelTitle()
	{
		return TITLE_KEY;
	}
}
