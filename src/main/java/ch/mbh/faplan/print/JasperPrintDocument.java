/*
 * Abstract base for module-specific JasperReports documents. create() picks the document from the
 * current position's module. Subclasses call init to collect the project, owner and addresses,
 * then implement createJasperPrint, filling report parameters through createPageTitle and
 * createPageFooter. print, printPreview and toPDF each build a JasperPrint first and return
 * silently when it is null. Preview makes a modal parent dialog modeless and registers this object
 * as the viewer's window listener, so windowClosed can restore the saved modality.
 */
package ch.mbh.faplan.print;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.address.AAddressDB;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.project.Project;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.AnchorSystemModule;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;
import ch.mbh.faplan.util.FaplanConstants;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Abstract class used to generate and print documents based on JasperReports.
 */
public abstract class JasperPrintDocument implements WindowListener
{
	/** Constant keys */
	private static final String CONTRACTOR_KEY = "PRINT_INGENIEUR_BUERO";
	/**
	 * Together with the contractor key above, these are text resource keys whose looked-up labels
	 * createPageTitle stores as title parameters.
	 */
	private static final String EXPERT_KEY = "PRINT_SACHBEARBEITER";
	private static final String PROJECT_NAME_KEY = "PRINT_PROJEKT";
	private static final String BUILDING_PART_KEY = "PRINT_BAUTEIL";
	private static final String LIST_NUMBER_KEY = "PRINT_LISTE_NR";
	private static final String POSITION_NAME_KEY = "PRINT_POSITION";
	private static final String NUMBER_OF_POSITIONS_KEY = "PRINT_ANZAHL";
	private static final String DATE_KEY = "PRINT_DATUM";
	private static final String PROGRAM_VERSION_KEY = "PRINT_VERSION";

	/**
	 * Error text keys; print and PDF errors append the exception message to the looked-up text.
	 */
	protected static final String ERROR_TITLE_KEY = "ERROR_TITLE";
	protected static final String ERROR_NOT_PRINTED_KEY = "faplan.error.printNoData";
	private static final String ERROR_PRINT_KEY = "faplan.error.print";
	private static final String ERROR_PDF_KEY = "faplan.error.pdf";

	/** "Preview" needs dialog modality type set to "MODELESS"! */
	private Window mParent = null;
	/**
	 * Original modality of a Dialog parent, recorded by printPreview and reapplied in
	 * windowClosed.
	 */
	private Dialog.ModalityType mModalType;

	protected FaplanProperties mProperties;

	protected I_DefaultProjectNode mPosition;
	protected Project mProject;
	protected AOwner mOwner = null; // the owner of the address db (Headquarter)
	protected AProjectTreePanel mProjectTreePanel;

	/**
	 * Filled from the project tree panel in init.
	 */
	protected Object mContractorAddress = null;
	protected Object mDeliveryAddress = null;
	protected AAddress mDradarenAddress1 = null;
	protected AAddress mDradarenAddress2 = null;

	/**
	 * Requires the current project node to be a Position whose module is an AnchorSystemModule.
	 * The result is whatever that module returns, which may be a shared or a fresh instance.
	 */
	public static JasperPrintDocument create()
	{
		Position position = (Position) ALibGlobals.getProjectNode();
		ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
		AnchorSystemModule module = (AnchorSystemModule) moduleManager.getModule(position.getModul());
		return module.getPrintDocument();
	}

	/**
	 * Properties are read first because the owner lookup and address DB both use their paths. An
	 * owner that fails to load leaves mOwner null, and createPageTitle then omits the contractor
	 * and expert values.
	 */
	protected void init(I_DefaultProjectNode pPosition)
	{
		mPosition = pPosition;

		/** Read Properties */
		mProperties = (FaplanProperties) ALibGlobals.getProperties();
		mProjectTreePanel = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
		mProject = (Project) ALibGlobals.getProject();

		try
		{
			mOwner = AOwner.loadOwner(mProperties.getHomeDir());
		}
		catch (Exception e)
		{
			// not necessary
		}

		// The address DB is initialised before the contractor and delivery addresses are requested
		// from the tree panel.
		AAddressDB.init("default", mProperties.getAddressPath());
		mContractorAddress = mProjectTreePanel.getContractorAddress();
		mDeliveryAddress = mProjectTreePanel.getDeliveryAddress();

		/** Get vendor addresses */
		mProperties.setAddressOwner("dradaren");
		mDradarenAddress1 = mProperties.getFirstVendorAddress();
		mDradarenAddress2 = mProperties.getSecondVendorAddress();
	}

	/**
	 * Returning null makes print, preview and PDF export return without output or message.
	 */
	protected abstract JasperPrint createJasperPrint(int pPrintOption);

	/**
	 * Every label parameter is always set. A value parameter is set only when its source exists,
	 * so a report may receive null for missing values.
	 */
	protected void createPageTitle(Map<String, Object> pParameter)
	{
		pParameter.put("Contractor", ATextResource.getText(CONTRACTOR_KEY));
		pParameter.put("Expert", ATextResource.getText(EXPERT_KEY));
		pParameter.put("ProjectName", ATextResource.getText(PROJECT_NAME_KEY));
		pParameter.put("ListNumber", ATextResource.getText(LIST_NUMBER_KEY));
		pParameter.put("PositionName", ATextResource.getText(POSITION_NAME_KEY));
		pParameter.put("NumberOfPositions", ATextResource.getText(NUMBER_OF_POSITIONS_KEY));
		pParameter.put("Date", ATextResource.getText(DATE_KEY));
		pParameter.put("ProgramVersion", ATextResource.getText(PROGRAM_VERSION_KEY));

		if (mOwner != null)
		{
			// Formatted as firm, comma, ZIP, space, location, e.g. "Firm, 1234 Town".
			pParameter.put("ContractorValue", mOwner.getFirm() + ", " + mOwner.getZIP() + " " + mOwner.getLocation());
			// Customer and surname are joined with no separator.
			pParameter.put("ExpertValue", mOwner.getCustomer() + mOwner.getCustomerSurename());
		}

		if (mProject != null)
		{
			// A null or empty project expert keeps the owner-based ExpertValue; a non-empty one
			// replaces it.
			if (mProject.getExpert() != null && mProject.getExpert().length() > 0)
			{
				pParameter.put("ExpertValue", mProject.getExpert());
			}
			pParameter.put("ProjectNameValue", mProject.getProjectName());
			pParameter.put("ListNumberValue", mProject.getListNumber());
		}

		if (mPosition != null)
		{
			pParameter.put("PositionNameValue", mPosition.getPositionName());
			pParameter.put("NumberOfPositionsValue", mPosition.getNumberOfPositions());
		}

		pParameter.put("ProgramVersionValue", mProperties.getProgramVersion());
	}

	/**
	 * The two vendor blocks are independent; a missing address leaves its seven parameters unset.
	 */
	protected void createPageFooter(Map<String, Object> pParameter)
	{
		// first vendor address
		if (mDradarenAddress1 != null)
		{
			pParameter.put("AddressTitle1", mDradarenAddress1.getSecondFirmExtension());
			pParameter.put("FirmName1", mDradarenAddress1.getFirm());
			pParameter.put("AddressExtension1", mDradarenAddress1.getFirstFirmExtension());
			pParameter.put("Address1", mDradarenAddress1.getAddress());
			pParameter.put("Tel1", mDradarenAddress1.getPhone());
			// Joined as ZIP, space, location, e.g. "1234 Town".
			pParameter.put("Location1", mDradarenAddress1.getZIP() + " " + mDradarenAddress1.getLocation());
			pParameter.put("Fax1", mDradarenAddress1.getFax());
		}
		// second vendor address
		if (mDradarenAddress2 != null)
		{
			pParameter.put("AddressTitle2", mDradarenAddress2.getSecondFirmExtension());
			pParameter.put("FirmName2", mDradarenAddress2.getFirm());
			pParameter.put("AddressExtension2", mDradarenAddress2.getFirstFirmExtension());
			pParameter.put("Address2", mDradarenAddress2.getAddress());
			pParameter.put("Tel2", mDradarenAddress2.getPhone());
			pParameter.put("Location2", mDradarenAddress2.getZIP() + " " + mDradarenAddress2.getLocation());
			pParameter.put("Fax2", mDradarenAddress2.getFax());
		}
	}

	/**
	 * Uses the print option from the properties. The true flag shows the print dialog before
	 * printing, and any failure is reported in an error dialog instead of being thrown.
	 */
	public void print()
	{
		FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
		JasperPrint jasperPrint = createJasperPrint(p.getPrintOption());
		if (jasperPrint == null)
		{
			return;
		}
		try
		{
			JasperPrintManager.printReport(jasperPrint, true);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ATextResource.getText(ERROR_PRINT_KEY) + e.getMessage(),
					ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);
		}
	}

	public void printPreview(Window pParent)
	{
		// 90: print option used for the preview
		JasperPrint jasperPrint = createJasperPrint(FaplanConstants.ACTION_PRINT_CURRENT_DOCUMENT);
		if (jasperPrint == null)
		{
			return;
		}

		mParent = pParent;
		// Modality is recorded for any Dialog parent. Only a modal one is switched to MODELESS,
		// then hidden and shown again so the new type takes effect and the viewer can receive
		// input.
		if (mParent instanceof Dialog)
		{
			Dialog parentDialog = (Dialog) mParent;
			mModalType = parentDialog.getModalityType();
			if (parentDialog.isModal())
			{
				parentDialog.setModalityType(Dialog.ModalityType.MODELESS);
				parentDialog.setVisible(false);
				parentDialog.setVisible(true);
			}
		}

		// The false flag keeps closing the viewer from exiting the application. Registering this
		// object lets windowClosed restore the parent dialog.
		JasperViewer jasperViewer = new JasperViewer(jasperPrint, false);
		jasperViewer.addWindowListener(this);
		jasperViewer.setVisible(true);
	}

	/**
	 * Builds with the configured print option, then asks for a target file. Cancelling the chooser
	 * ends without exporting, and export failures are shown in an error dialog.
	 */
	public void toPDF(Component pParent)
	{
		FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
		JasperPrint jasperPrint = createJasperPrint(p.getPrintOption());
		if (jasperPrint == null)
		{
			return;
		}
		/**
		 * Create PDF document
		 */
		ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();

		// The export path is concatenated with the file name without adding a separator.
		File pdfFile = new File(properties.getExportPath() + "jasperReport.pdf");

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setSelectedFile(pdfFile);
		if (fileChooser.showSaveDialog((pParent)) != JFileChooser.APPROVE_OPTION)
		{
			return; // dialog cancelled
		}
		try
		{
			JasperExportManager.exportReportToPdfFile(jasperPrint, fileChooser.getSelectedFile().getPath());
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ATextResource.getText(ERROR_PDF_KEY) + e.getMessage(),
					ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * WindowListener Methods
	 */
	@Override
	public void windowActivated(WindowEvent e)
	{
	}

	@Override
	public void windowClosed(WindowEvent e)
	{
		// Restores the saved modality and hides and re-shows the dialog, even when it was not
		// modal and was never switched.
		if (mParent instanceof Dialog)
		{
			Dialog parentDialog = (Dialog) mParent;
			parentDialog.setModalityType(mModalType);
			parentDialog.setVisible(false);
			parentDialog.setVisible(true);
		}
	}

	@Override
	public void windowClosing(WindowEvent e)
	{

	}

	@Override
	public void windowDeactivated(WindowEvent e)
	{

	}

	@Override
	public void windowDeiconified(WindowEvent e)
	{

	}

	@Override
	public void windowIconified(WindowEvent e)
	{
	}

	@Override
	public void windowOpened(WindowEvent e)
	{
	}
}
