package ch.aliter.jALib.jasperPrint;

import ch.aliter.jALib.ATextResource;

import java.awt.Frame;
import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.swing.JRViewer;

/**
 * A filled JasperReports report that can be printed, shown in a preview or written as PDF. Further
 * reports can be appended (their pages follow).
 */
public class AJRPrinter
{
	private JasperPrint	mJasperPrint;

	/** @return a new, empty printer */
	public static AJRPrinter getInstance()
	{
		return new AJRPrinter();
	}

	/**
	 * Fills the compiled report (.jasper) with one record of data and the parameters; the pages are
	 * appended if the printer already holds a report.
	 */
	public void setData(Map<String, Object> pData, Map<String, Object> pParameters, InputStream pTemplate) throws JRException
	{
		Map<String, ?> record = pData != null ? pData : new HashMap<String, Object>();
		JRMapCollectionDataSource source = new JRMapCollectionDataSource(Collections.<Map<String, ?>> singletonList(record));
		Map<String, Object> parameters = pParameters != null ? new HashMap<String, Object>(pParameters) : new HashMap<String, Object>();
		addJasperPrint(JasperFillManager.fillReport(pTemplate, parameters, source));
	}

	/** Takes over a filled report (its pages follow the ones held). */
	public void addJasperPrint(JasperPrint pJasperPrint)
	{
		if (mJasperPrint == null)
			mJasperPrint = pJasperPrint;
		else
			pJasperPrint.getPages().forEach(mJasperPrint::addPage);
	}

	public JasperPrint getJasperPrint()
	{
		return mJasperPrint;
	}

	/** Prints the report after the printer dialog. */
	public void print() throws JRException
	{
		if (mJasperPrint != null)
			JasperPrintManager.printReport(mJasperPrint, true);
	}

	/** Shows the report in a preview window. */
	public void preview(Frame pFrame, String pTitle)
	{
		if (mJasperPrint == null)
			return;
		javax.swing.JDialog dialog = new javax.swing.JDialog(pFrame, pTitle, true);
		dialog.getContentPane().add(new JRViewer(mJasperPrint));
		dialog.setSize(900, 1000);
		dialog.setLocationRelativeTo(pFrame);
		dialog.setVisible(true);
	}

	/** Writes the report as PDF file. */
	public void exportPDF(File pFile) throws JRException
	{
		if (mJasperPrint != null)
			JasperExportManager.exportReportToPdfFile(mJasperPrint, pFile.getPath());
	}

	/** Writes the report as PDF file and tells the user if that fails. */
	public boolean toPDF(Frame pFrame, File pFile)
	{
		try
		{
			exportPDF(pFile);
			return true;
		}
		catch (JRException ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(pFrame, ex.getMessage(), ATextResource.getText("MESSAGE_ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
