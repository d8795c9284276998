package ch.mbh.eList.print;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.address.AAddressDB;
import ch.aliter.jALib.print.APrint;
import ch.aliter.jALib.print.APrintSpooler;
import ch.aliter.jALib.print.ASpecialPageFormat;
import ch.aliter.jALib.production.I_Stock;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.properties.dao.ALibPrintableGraphicProperties;
import ch.aliter.jALib.sqlConnect.dao.AbaAddress;
import ch.mbh.eList.Defines;
import ch.mbh.eList.Globals;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.graphics.A_DrawingProperties;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.model.A_IronListModel;
import ch.mbh.eList.utils.CustomerModuleLoader;

import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.project.AProject;
import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.Color;
import java.awt.print.PageFormat;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This base class implements the low level eList printing functionality.
 */
public class PrintDocument extends APrint implements Defines {
	/** Text resource key of the order stage line. */
	private static final String PRINT_ELIST_STAGE_KEY = "PRINT_ELIST_STAGE";

	/** The current position to print. */
	private static APosition mPosition;
	/** The project to print. */
	protected static AProject mProject;
	/** Some properties necessary for printing. */
	protected static AProperties mProperties;
	/** The owner data. */
	protected static AOwner mOwner = null;
	/** The project data root. */
	protected static AProjectTreePanel mProjectTreePanel;
	/** The current print mode. */
	protected static int mPrintMode;
	/** The page format. */
	private static PageFormat mPageFormat = null;
	/** The address of the contractor. */
	private static Object mContractorAddress = null;
	/** The address of the delivery. */
	protected static Object mDeliveryAddress = null;
	/** First vendor address. */
	protected static AAddress mDradarenAddress1 = null;
	/** Second vendor address. */
	protected static AAddress mDradarenAddress2 = null;
	/** Reference to the main frame. */
	private static AIronListFrame mIronListFrame = null;
	/** The output for printing. */
	protected static int mOutputDevice = 0;

	/**
	 * Initialise the data container objects.
	 * 
	 * @param pIronListFrame
	 *            A pointer to the main window.
	 * @param pPosition
	 *            The current and active position.
	 * @param pProperties
	 *            The current properties.
	 * @return false if the list needed for printing is empty, true otherwise
	 */
	public static boolean init(AIronListFrame pIronListFrame, APosition pPosition, AProperties pProperties) {
		System.out.println("mbhEList..PrintDocument.init() printOption=" + pProperties.getPrintOption());
		mIronListFrame = pIronListFrame;
		mPosition = pPosition;
		mProperties = pProperties;
		mProjectTreePanel = pIronListFrame.getProjectTree();
		mProject = (AProject) mProjectTreePanel.getProject();

		// Options 16 and 17 set their drawing properties and then continue into the stock list
		// check shared with 15, 18 and 20. All other options reset the printable graphic
		// properties to defaults.
		switch (mProperties.getPrintOption()) {
		case 16:
		case 17:
			A_DrawingProperties graphicProps = (A_DrawingProperties) mProperties.getPrintableGraphicProperties();
			graphicProps.setFontSize(8);
			graphicProps.setShapeLineWidth(1.5f);
			graphicProps.setShapeWidth(10);
			graphicProps.setShapeHeight(5);
			// fall through
		case 15:
		case 18:
		case 20:
			final Vector<I_Stock> stockList = mProperties.getStockList();
			// A null or empty stock list stops init with false. Frame, position, properties, tree
			// panel and project are already replaced at this point. Owner, page format and
			// addresses keep the values of the previous init.
			if ((stockList == null) || (!(stockList.size() > 0))) {
				JOptionPane.showMessageDialog(pIronListFrame, ATextResource.getText("ERROR_NO_LIST"),
						ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			break;
		default:
			final ALibPrintableGraphicProperties printableProps = mProperties.getPrintableGraphicProperties();
			printableProps.setDefaultValues();
			break;
		}

		// If loading fails, the owner of the previous init is kept. Before the first successful
		// load it stays null.
		try {
			mOwner = AOwner.loadOwner();
		} catch (Exception e) {
			// keep the previous owner
		}

		mPageFormat = mProperties.getPageFormat();

		AAddressDB.init("default", mProperties.getAddressPath());

		mContractorAddress = mProjectTreePanel.getContractorAddress();
		mDeliveryAddress = mProjectTreePanel.getDeliveryAddress();
		mDradarenAddress1 = mProperties.getFirstVendorAddress();
		mDradarenAddress2 = mProperties.getSecondVendorAddress();

		// The image pool is static on APrint. It is created and loaded only once and then reused
		// by all later prints.
		if (APrint.mImagePool == null) {
			final A_IronListModel model = Globals.getModel();
			APrint.mImagePool = model.createPrintImagePool();
			APrint.mImagePool.loadImages();
		}

		return true;
	}

	/**
	 * Create a print document using the options given.
	 * 
	 * @param pPosition
	 *            The position to print or null for using the default position.
	 * @param pPrintOption
	 *            The print option; 10 means the option of the properties.
	 * @param pPrintMode
	 *            The print mode.
	 * @param pOutputDevice
	 *            Defines the output device.
	 * @param pPageIndex
	 *            The page index passed to the print class.
	 * @return The number of pages created, 0 if nothing was printed.
	 */
	public static int create(APosition pPosition, int pPrintOption, int pPrintMode, int pOutputDevice,
			int pPageIndex) {
		int pageCount = 0;
		if (pPosition == null) {
			pPosition = mPosition;
		}
		// The value 10 means "use the option stored in the properties".
		if (pPrintOption == 10) {
			pPrintOption = mProperties.getPrintOption();
		}
		mPrintMode = pPrintMode;
		if (pPosition != null) {
			if (pPosition.getDrawList() != null) {
				pPosition.getDrawList().setOutputDevice(pOutputDevice);
			}
		}
		mOutputDevice = pOutputDevice;
		final int delay = 200;
		try {
			String module = null;
			// The module is taken from the position given to init, not from pPosition. The
			// properties module is used only when that position is null or has no module.
			if (mPosition != null) {
				module = mPosition.getModul();
			}
			if (module == null) {
				module = mProperties.getModul();
			}
			// The class name is built as package plus "." plus a fixed simple name. For example,
			// package "p.q" with option 16 gives "p.q.Eisenliste".
			String className = CustomerModuleLoader.getPrintPackageName(module);
			className = className + ".";

			// Options 11, 12, 15 and 21 to 23 create nothing here and return 0 pages. Options
			// 16/17 and 24/25 share one print class each.
			switch (pPrintOption) {
			case 11:
				break;
			case 12:
				break;
			case 13:
				// For output device 2 the thread waits 200 ms before the print class is called. An
				// interrupt skips the wait.
				if (pOutputDevice == 2) {
					try {
						Thread.sleep(delay);
					} catch (final InterruptedException ie) {
						// continue without delay
					}
				}
				className = className + "Produktionsblatt";
				return callPrintClass(className, pPosition, pPageIndex);
			case 14:
				className = className + "Produktionsblatt";
				return callPrintClass(className, pPageIndex);
			case 15:
				break;
			case 16:
			case 17:
				className = className + "Eisenliste";
				return callPrintClass(className, pPageIndex);
			case 18:
				className = className + "Bestellliste";
				return callPrintClass(className, pPageIndex);
			case 19:
				className = className + "Einzelkalkulation";
				return callPrintClass(className, pPosition);
			case 20:
				className = className + "Kalkulationsliste";
				return callPrintClass(className, pPageIndex);
			case 21:
				break;
			case 22:
				break;
			case 23:
				break;
			case 24:
				if (pOutputDevice == 2) {
					try {
						Thread.sleep(delay);
					} catch (final InterruptedException ie) {
						// continue without delay
					}
				}
				className = className + "Etikette";
				return callPrintClass(className, pPosition, pPageIndex);
			case 25:
				className = className + "Etikette";
				return callPrintClass(className, pPageIndex);
			default:
				System.out.println("Print option not found: " + pPrintOption);
				break;
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
			System.out.println(ATrace.getTraceLog());
		}

		return pageCount;
	}

	/**
	 * Call the print methods of the supplied print class.
	 * 
	 * @param pPrintClassName
	 *            The print implementation class to call.
	 * @param pPageIndex
	 *            The page index passed to the print class.
	 * @return The number of pages created.
	 * @throws Exception
	 *             An Error occurred.
	 */
	private static int callPrintClass(String pPrintClassName, int pPageIndex) throws Exception {
		final Class<?> printClass = Class.forName(pPrintClassName);
		// The parameter type must be Integer.class, not int.class, so the print class has to
		// declare a static create(Integer). A create(int) would not be found and would end in a
		// NoSuchMethodException.
		final Method create = printClass.getMethod("create", Integer.class);

		// The method is static, so the target object is null. The result is cast to Integer, so
		// create must return an Integer.
		return (Integer) create.invoke(null, new Integer(pPageIndex));
	}

	/**
	 * Call the print methods of the supplied print class.
	 * 
	 * @param pPrintClassName
	 *            The print implementation class to call.
	 * @param pPosition
	 *            The position to print.
	 * @return The number of pages created.
	 * @throws Exception
	 *             An Error occurred.
	 */
	private static int callPrintClass(String pPrintClassName, APosition pPosition) throws Exception {
		final Class<?> printClass = Class.forName(pPrintClassName);
		final Method create = printClass.getMethod("create", APosition.class);

		return (Integer) create.invoke(null, pPosition);
	}

	/**
	 * Call the print methods of the supplied print class.
	 * 
	 * @param pPrintClassName
	 *            The print implementation class to call.
	 * @param pPosition
	 *            The position to print.
	 * @param pPageIndex
	 *            The page index passed to the print class.
	 * @return The number of pages created.
	 * @throws Exception
	 *             An Error occurred.
	 */
	private static int callPrintClass(String pPrintClassName, APosition pPosition, int pPageIndex)
			throws Exception {
		final Class<?> printClass = Class.forName(pPrintClassName);
		final Method create = printClass.getMethod("create", APosition.class, Integer.class);

		// The page index is autoboxed to Integer here, matching the create(APosition, Integer)
		// signature looked up above.
		return (Integer) create.invoke(null, pPosition, pPageIndex);
	}

	/**
	 * This header is always the first row of a page. It shows the title, the
	 * order stage and the program version.
	 * 
	 * @param pStage
	 *            The order stage.
	 */
	protected static void createEListHeader(int pStage) {
		newLine(-2);
		setFont(FONT_DIALOG_PLAIN_8);
		newLine();

		setFont(FONT_DIALOG_BOLD_24);
		// Special title: we want large fonts
		switch (mProperties.getPrintOption()) {
		case 15:
		case 18:
			trPrint("PRINT_BESTELLLISTE");
			break;
		case 16:
			trPrint("PRINT_EISENLISTE_EXTERN");
			break;
		case 17:
			trPrint("PRINT_EISENLISTE_INTERN");
			break;
		default:
			break;
		}

		// For every option except 18, the first vendor mail is printed next to the title. For
		// option 18 a fixed mail is printed after the version line instead.
		if ((mDradarenAddress1 != null) && (mProperties.getPrintOption() != 18)) {
			print("Mail: " + mDradarenAddress1.getFirstMail(), "100", (byte) 3);
		}

		// The stage line is printed only for a stage greater than 0.
		if (pStage > 0) {
			setFont(FONT_DIALOG_BOLD_10);
			newLine();
			trPrint(PRINT_ELIST_STAGE_KEY, "0", new Object[] { pStage });
		}

		setFont(FONT_DIALOG_PLAIN_8);
		newLine();
		print(ATextResource.getText("PRINT_ELIST_VERSION") + mProperties.getProgramVersion() + " / "
				+ EListDB.getVersion());
		// the order list shows the purchasing mail address
		if ((mDradarenAddress1 != null) && (mProperties.getPrintOption() == 18)) {
			print("Mail: orders@vendor.example", "100", (byte) 3);
		}
		setFont(FONT_DIALOG_PLAIN_8);
		newLine(2);
	}

	/**
	 * This header contains information about the owner of the project and the
	 * expert, which is currently working with the list. It shows also the logo
	 * of the company.
	 */
	protected static void createExternTitleHeader() {
		String expert;
		// With no expert on the project, the owner's surname and customer name are used instead.
		if ((mProject.getExpert() != null) && (mProject.getExpert().length() > 0)) {
			expert = mProject.getExpert();
		} else {
			expert = mOwner.getCustomerSurename() + " " + mOwner.getCustomer();
		}
		final int colProject = 15;
		final int colAddress = 62;
		final int colTitles = 120;
		final int colValues = 142;

		setFont(FONT_DIALOG_PLAIN_8);
		newLine();

		makeTable(4, 185);
		
		// Draw the logo
		drawImage(0, 0, 0, colAddress, 4);

		// Prepare string for demo version
		if (!mProperties.isRegistered()) {
			setColor(Color.RED);
			setFont(FONT_DIALOG_BOLD_60);
			// Print the demo version note
			trPrint("PRINT_DEMOVERSION", 3, colProject);
			setFont(FONT_DIALOG_PLAIN_8);
			setColor(Color.BLACK);
		}

		drawTable(0, 0, 185, 4);

		setFont(FONT_DIALOG_ITALIC_8);
		trPrint("PRINT_ELIST_EXPERT", 0, colTitles);
		trPrint("PRINT_ELIST_PHONE", 1, colTitles);
		trPrint("PRINT_ELIST_FAX", 2, colTitles);
		trPrint("PRINT_ELIST_EMAIL", 3, colTitles);

		setFont(FONT_DIALOG_PLAIN_10);

		print(mOwner.getFirm(), 0, colAddress);
		print(mOwner.getFirstFirmExtension(), 1, colAddress);
		print(mOwner.getAddress(), 2, colAddress);
		print(mOwner.getZIP() + " " + mOwner.getLocation(), 3, colAddress);

		print(expert, 0, colValues);
		print(mOwner.getPhone(), 1, colValues);
		print(mOwner.getFax(), 2, colValues);
		print(mOwner.getEmail(), 3, colValues);
	}

	/**
	 * This header contains information about the project, the contractor and the
	 * address where the items should be delivered.
	 */
	protected static void createAddressHeader() {
		System.out.println("mbhEList..PrintDocument.createAddressHeader() create address header");
		final int colProjectNr = 20;
		final int colOrderDate = 90;
		final int colDeliveryDate = 150;
		final int colContractor = 62;
		final int colDelivery = 120;

		setFont(FONT_DIALOG_PLAIN_8);
		newLine(0);

		makeTable(6, 185);
		drawTable(0, 0, 185, 6);

		drawTable(1, 0, 185, 0);

		drawTable(0, colContractor, 0, 6);
		drawTable(0, colDelivery, 0, 6);

		setFont(FONT_DIALOG_ITALIC_8);
		trPrint("PRINT_ELIST_PROJECT_NUMBER", 0, 0);
		trPrint("PRINT_ELIST_ORDER_DATE", 0, colContractor);
		trPrint("PRINT_ELIST_DELIVERY_DATE", 0, colDelivery);
		trPrint("PRINT_INGENIEUR_BUERO", 1, 0);
		trPrint("PRINT_ELIST_CONTRACTOR_ADDRESS", 1, colContractor);
		trPrint("PRINT_ELIST_DELIVERY_ADDRESS", 1, colDelivery);

		setFont(FONT_DIALOG_PLAIN_10);
		String projectNumber = mProject.getProjectNumber();
		if ((projectNumber != null) && (!projectNumber.isEmpty())) {
			setFont(FONT_DIALOG_BOLD_10);
			print(projectNumber, 0, colProjectNr);
			setFont(FONT_DIALOG_PLAIN_10);
		}
		String orderDate = mProject.getDate();
		if ((orderDate != null) && (!orderDate.isEmpty())) {
			print(orderDate, 0, colOrderDate);
		}
		String deliveryDate = mProject.getDeliveryDate();
		if ((deliveryDate != null) && (!deliveryDate.isEmpty())) {
			print(deliveryDate, 0, colDeliveryDate);
		}

		String firm = "";
		String firmExtension = "";
		String address = "";
		String zip = "";
		String location = "";
		String expert = "";
		String kz = "";
		String phone = "";
		// Without an external engineer, the left column shows the owner data. With one, it shows
		// the engineer's data.
		AAddress externalEngineer = mProject.getExternEngineer();
		if ((externalEngineer) == null) {
			firm = mOwner.getFirm();
			address = mOwner.getAddress();
			zip = mOwner.getZIP();
			location = mOwner.getLocation();
			// A non-empty project expert wins. Otherwise the name is "surname name", or just
			// whichever part is non-empty.
			if ((mProject.getExpert() != null) && (!mProject.getExpert().isEmpty())) {
				expert = mProject.getExpert();
			} else {
				String surname = mOwner.getCustomerSurename();
				expert = (surname == null) || (surname.isEmpty()) ? "" : surname;
				String name = mOwner.getCustomer();
				name = (name == null) || (name.isEmpty()) ? "" : name;
				expert = expert.isEmpty() ? name : expert + " " + name;
			}
			kz = mOwner.getKZ();
			phone = mOwner.getPhone();
		} else {
			firm = externalEngineer.getFirm();
			address = externalEngineer.getAddress();
			zip = externalEngineer.getZIP();
			location = externalEngineer.getLocation();
			if ((mProject.getExpert() != null) && (!mProject.getExpert().isEmpty())) {
				expert = mProject.getExpert();
			} else {
				String surname = externalEngineer.getSurname();
				expert = (surname == null) || (surname.isEmpty()) ? "" : surname;
				String name = externalEngineer.getName();
				name = (name == null) || (name.isEmpty()) ? "" : name;
				expert = expert.isEmpty() ? name : expert + " " + name;
			}
			kz = externalEngineer.getKZ();
			phone = externalEngineer.getPhone();
		}
		kz = (kz == null) || (kz.isEmpty()) ? "" : kz;
		phone = (phone == null) || (phone.isEmpty()) ? "" : phone;
		// Empty parts are left out together with their separators. Expert "A B", KZ "K" and phone
		// "P" give "A B / K, P". Without KZ this becomes "A B, P", and with only a phone just "P".
		final String otherInfo = expert.isEmpty() ? ""
				: (kz.isEmpty() ? expert : expert + " / " + kz);
		final String otherInfo1 = phone.isEmpty() ? otherInfo
				: (otherInfo.isEmpty() ? phone : otherInfo + ", " + phone);

		// Rows 2 to 5 of the left column take firm, contact line, street and "ZIP location". The
		// region is reset afterwards so later prints are not limited to it.
		setPrintRegion(2, 0, colContractor, 4);
		print(firm, 2, 0);
		print(otherInfo1, 3, 0);
		print(address, 4, 0);
		print(zip + " " + location, 5, 0);
		resetPrintRegion();

		// The contractor and delivery addresses may be AAddress or AbaAddress objects. The
		// AbaAddress fields are mapped onto the same four printed rows.
		if (mContractorAddress != null) {
			if (mContractorAddress instanceof AAddress) {
				AAddress ca = (AAddress) mContractorAddress;
				firm = ca.getFirm();
				firmExtension = ca.getFirstFirmExtension();
				address = ca.getAddress();
				zip = ca.getZIP();
				location = ca.getLocation();
			} else if (mContractorAddress instanceof AbaAddress) {
				AbaAddress ca = (AbaAddress) mContractorAddress;
				firm = ca.getLastName();
				firmExtension = ca.getSupplement();
				address = ca.getStreet();
				zip = ca.getPostcode();
				location = ca.getCity();
			} else {
				return;
			}
			// The contractor text is limited to the width between the contractor and delivery
			// columns.
			setPrintRegion(2, colContractor, colDelivery - colContractor, 4);
			print(firm, 2, colContractor);
			print(firmExtension, 3, colContractor);
			print(address, 4, colContractor);
			print(zip + " " + location, 5, colContractor);
			resetPrintRegion();
		}

		if (mDeliveryAddress != null) {
			if (mDeliveryAddress instanceof AAddress) {
				AAddress da = (AAddress) mDeliveryAddress;
				firm = da.getFirm();
				firmExtension = da.getFirstFirmExtension();
				address = da.getAddress();
				zip = da.getZIP();
				location = da.getLocation();
			} else if (mDeliveryAddress instanceof AbaAddress) {
				AbaAddress da = (AbaAddress) mDeliveryAddress;
				firm = da.getLastName();
				firmExtension = da.getSupplement();
				address = da.getStreet();
				zip = da.getPostcode();
				location = da.getCity();
			} else {
				return;
			}

			// The delivery text is limited to the width from the delivery column to the table
			// width of 185.
			setPrintRegion(2, colDelivery, 185 - colDelivery, 4);
			print(firm, 2, colDelivery);
			print(firmExtension, 3, colDelivery);
			print(address, 4, colDelivery);
			print(zip + " " + location, 5, colDelivery);
			resetPrintRegion();
		}
	}

	/**
	 * This header shows the creation date of the project and the program and
	 * database versions.
	 */
	protected static void createInfoHeader() {
		final int colCreationDate = 30;
		final int colAddress = 62;
		final int colTitles = 120;
		final int colValues = 142;

		setFont(FONT_DIALOG_PLAIN_8);
		newLine();

		makeTable(1, 185);
		drawTable(0, 0, 185, 1);

		drawTable(0, colAddress, 0, 1);

		drawTable(0, colTitles, 0, 1);

		setFont(FONT_DIALOG_ITALIC_8);
		trPrint("PRINT_ELIST_CREATION_DATE", 0, 0);
		trPrint("PRINT_ELIST_DELIVERY_DATE", 0, colAddress);
		trPrint("PRINT_ELIST_VERSION", 0, colTitles);

		print(mProject.getDate(), 0, colCreationDate);

		print(mProperties.getProgramVersion() + " / " + EListDB.getVersion(), 0, colValues);
	}

	/**
	 * This page header provides an overview of the project, the building part,
	 * the plan number and the list number.
	 */
	protected static void createExternPageHeader() {
		createExternPageHeader(null, 0);
	}

	/**
	 * This page header provides an overview of the project, the building part,
	 * the plan number and the list number.
	 * 
	 * @param pPosition
	 *            The position. With the given position the building part and
	 *            the internal list number will be picked.
	 */
	protected static void createExternPageHeader(APosition pPosition) {
		createExternPageHeader(pPosition, 0);
	}

	/**
	 * This page header provides an overview of the project, the building part,
	 * the plan number and the list number.
	 * 
	 * @param pPosition
	 *            The position. With the given position the building part and
	 *            the internal list number will be picked.
	 * @param pOffsetX
	 *            The x offset. Enter the x position where the print of the
	 *            header should start.
	 */
	protected static void createExternPageHeader(APosition pPosition, int pOffsetX) {
		String buildingPart = null;
		String listNumber = null;
		// Building part and list number come from the position when it has non-empty values.
		// Otherwise they come from the project. A null position always uses the project values.
		if (pPosition != null) {
			buildingPart = pPosition.getBuildingPart();
			if ((buildingPart == null) || (buildingPart.isEmpty())) {
				buildingPart = mProject.getBuildingPart();
			}
			listNumber = pPosition.getListNumber();
			if ((listNumber == null) || (listNumber.isEmpty())) {
				listNumber = mProject.getListNumber();
			}
		} else {
			buildingPart = mProject.getBuildingPart();
			listNumber = mProject.getListNumber();
		}
		final int colProject = 20;
		final int colTitles = 120;
		final int colValues = 150;

		setFont(FONT_DIALOG_PLAIN_8);

		setCursorXPos(pOffsetX);
		// The table spans from the x offset to the right page edge. Its column count is scaled
		// from the full width of 185 and truncated. For example, page width 500 and offset 100
		// give width 400 and 148 columns.
		double tableWidth = mPageWidth - pOffsetX;
		int tableColumns = (int) (tableWidth * 185 / mPageWidth);
		makeTable(tableWidth, 2, tableColumns);

		drawTable(0, 0, tableColumns, 2);

		drawTable(0, colTitles, 0, 2);

		setFont(FONT_DIALOG_ITALIC_8);
		trPrint("PRINT_ELIST_PROJECT", 0, 0);
		trPrint("PRINT_ELIST_BUILDINGPART", 1, 0);
		trPrint("PRINT_ELIST_PLAN_NUMBER", 0, colTitles);
		trPrint("PRINT_ELIST_LIST_NUMBER", 1, colTitles);

		setFont(FONT_DIALOG_PLAIN_10);
		print(mProject.getProjectName(), 0, colProject);
		print(buildingPart, 1, colProject);
		print(mProject.getPlanNumber(), 0, colValues);
		print(listNumber, 1, colValues);
	}

	/**
	 * This header contains information about the origin of the printed document,
	 * the header contains the title. The title area is filled optionally.
	 * 
	 * @param pPosition
	 *            The position to print. Will take the name from it.
	 * @param pTitleID
	 *            The header for the table.
	 * @param pFilled
	 *            True fills the table, false not.
	 */
	protected static void createInternHeader(APosition pPosition, String pTitleID, boolean pFilled) {
		final int colTitles = 120;
		final int colValues = 145;
		final String dbVersion = EListDB.getVersion();

		setFont(FONT_DIALOG_PLAIN_9);
		newLine();

		makeTable(4, 185);
		if (pFilled) {
			/* I only want to fill till the end of the headline. */
			fillTable(0, 0, colTitles, 4, Defines.COLOR_PRINT_TABLE_HEADER);
		}

		// FE number and project number rows are printed only when a position is given. The date
		// and version rows are always printed.
		if (pPosition != null) {
			trPrint("PRINT_FE_NUMMER", 0, colTitles);
			print(pPosition.getFeNumber(), 0, colValues);

			trPrint("PRINT_PROJEKT_NR", 1, colTitles);
			print(mProject.getProjectNumber(), 1, colValues);
		}

		trPrint("PRINT_PRINT_DATE", 2, colTitles);
		print(DATE_FORMATTER.format(new Date()), 2, colValues);

		trPrint("PRINT_ELIST_VERSION", 3, colTitles);
		// Without a database version, only the program version is printed.
		if (dbVersion != null) {
			print(mProperties.getProgramVersion() + " / " + dbVersion, 3, colValues);
		} else {
			print(mProperties.getProgramVersion(), 3, colValues);
		}

		drawTable(0, 0, 185, 4);

		drawTable(0, colTitles, 0, 4);

		/* Horizontal lines between the value rows. */
		drawTable(1, colTitles, 65, 0);

		drawTable(2, colTitles, 65, 0);

		drawTable(3, colTitles, 65, 0);

		setFont(FONT_SANSSERIF_BOLD_28);
		trPrint(pTitleID, 2, 0);
	}

	/**
	 * Create the document and open the print dialog. If the option
	 * "Printer" is selected a popup dialog for the printer appears.
	 */
	public static void printOut() {
		APrintSpooler printSpooler = new APrintSpooler(mIronListFrame);
		printOut(printSpooler);
	}

	/**
	 * Create the document and open the print dialog. If the option
	 * "Printer" is selected a popup dialog for the printer appears.
	 * 
	 * @param pPrintOptions
	 *            The list of print options to print.
	 */
	public static void printOut(Set<Integer> pPrintOptions) {
		if ((pPrintOptions == null) || (pPrintOptions.size() <= 0)) {
			JOptionPane.showMessageDialog(mIronListFrame, ATextResource.getText("ERROR_NO_FAVOURITE_TO_PRINT"),
					ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
		} else {
			APrintSpooler printSpooler = new APrintSpooler(mIronListFrame);
			boolean firstDocument = true;
			
			// The print option is changed for each entry, because init and printDocument read it
			// from the properties. It is restored both on an early return and after the loop.
			int saveCommand = mProperties.getPrintOption();
			for (Integer printOption : pPrintOptions) {
				mProperties.setPrintOption(printOption.intValue());

				// When init fails for one option, the method returns before printSpooler.start().
				// Documents already added for earlier options are then never started.
				if (!init(mIronListFrame,mPosition, mProperties)){
					mProperties.setPrintOption(saveCommand);
					return;
				}

				// Only the first option of the set opens the spooler job. All later ones are
				// appended to it.
				printDocument(printSpooler, firstDocument);
				firstDocument = false;
			}
			printSpooler.start();
			// clean up
			mProperties.setPrintOption(saveCommand);
		}
	}

	/**
	 * Create the document and open the print dialog. If the option
	 * "Printer" is selected a popup dialog for the printer appears.
	 * 
	 * @param pPrintSpooler
	 *            The spooler Object for printing.
	 */
	public static void printOut(APrintSpooler pPrintSpooler) {
		// The document always opens a new job on the given spooler, which is started right away.
		printDocument(pPrintSpooler, true);
		pPrintSpooler.start();
	}

	/**
	 * Print the document according to the print option constant.
	 * 
	 * @param pPrintSpooler
	 *            The spooler object where to add the job to print.
	 * @param pIsFirst
	 *            True is this is the 1st job send to the spooler.
	 */
	private static void printDocument(APrintSpooler pPrintSpooler, boolean pIsFirst) {
		Printable theDocument = null;

		switch (mProperties.getPrintOption()) {
		case 12:
			theDocument = new Printable(11, mPageFormat, false);
			theDocument.setNumberOfPages(1);
			if (pIsFirst){
				pPrintSpooler.addFirstDocument(theDocument);
			} else {
				pPrintSpooler.addNextDocument(theDocument);
			}
			// the access key decides between the external and the internal list
			if ((mProperties.getAccessKey() & 0x4000L) == 0L) {
				theDocument = new Printable(16, mPageFormat, true);
			} else {
				theDocument = new Printable(17, mPageFormat, true);
			}
			pPrintSpooler.addNextDocument(theDocument);
			theDocument = new Printable(20, mPageFormat, true);
			pPrintSpooler.addNextDocument(theDocument);
			// fall through
		case 14:
		case 15:
		case 25:
			DefaultMutableTreeNode project = (DefaultMutableTreeNode) mProjectTreePanel.getProjectTree().getRoot();

			// The positions are taken from the last child of the tree root. Children that do not
			// hold an APosition are skipped.
			DefaultMutableTreeNode positionFolder = (DefaultMutableTreeNode) project.getLastChild();

			int childCount = positionFolder.getChildCount();
			boolean isFirst = pIsFirst;
			for (int ii = 0; ii < childCount; ii++) {
				DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) positionFolder.getChildAt(ii);
				if (leaf.getUserObject() instanceof APosition) {
					APosition position = (APosition) leaf.getUserObject();
					if (mProperties.getPrintOption() == 12) {
						theDocument = new Printable(position, 13, mPageFormat, false);
						theDocument.setNumberOfPages(1);
						pPrintSpooler.addNextDocument(theDocument);
						theDocument = new Printable(position, 19, mPageFormat, false);
						theDocument.setNumberOfPages(1);
						pPrintSpooler.addNextDocument(theDocument);
					} else if (mProperties.getPrintOption() == 15) {
						// first print production sheet together with label
						theDocument = new Printable(position, 13, mPageFormat, true);
						theDocument.setNumberOfPages(1);
						// Only the first document added here may open the spooler job, and only
						// when this is the first job of the run. Every later one is appended.
						if (isFirst) {
							pPrintSpooler.addFirstDocument(theDocument);
							isFirst = false;
						} else {
							pPrintSpooler.addNextDocument(theDocument);
						}

						// The label uses its own page format when a "PRINT_ETIKETTE" special
						// format is defined. Otherwise it uses the page format of the document.
						PageFormat pageFormat = mPageFormat;
						final ASpecialPageFormat specialPageFormat = mProperties
								.getSpecialPageFormat("PRINT_ETIKETTE");
						if (specialPageFormat != null) {
							pageFormat = specialPageFormat.getPageFormat();
						}
						theDocument = new Printable(position, 24, pageFormat, false);
						theDocument.setNumberOfPages(1);
						pPrintSpooler.addNextDocument(theDocument);
					} else {
						if (mProperties.getPrintOption() == 14) {
							theDocument = new Printable(position, 13, mPageFormat, true);
						} else if (mProperties.getPrintOption() == 25) {
							theDocument = new Printable(position, 24, mPageFormat, false);
							theDocument.setNumberOfPages(1);
						}
						if (isFirst) {
							pPrintSpooler.addFirstDocument(theDocument);
							isFirst = false;
						} else {
							pPrintSpooler.addNextDocument(theDocument);
						}
					}
				}
			}
			// For option 15 the order list (option 18) comes after all production sheets and
			// labels.
			if (mProperties.getPrintOption() == 15) {
				theDocument = new Printable(18, mPageFormat, true);
				pPrintSpooler.addNextDocument(theDocument);
			}
			break;
		case 13:
		case 19:
			theDocument = new Printable(mPosition, mProperties.getPrintOption(), mPageFormat, false);
			theDocument.setNumberOfPages(1);
			if (pIsFirst){
				pPrintSpooler.addFirstDocument(theDocument);
			} else {
				pPrintSpooler.addNextDocument(theDocument);
			}
			break;
		case 16:
		case 17:
		case 18:
		case 20:
			theDocument = new Printable(mProperties.getPrintOption(), mPageFormat, true);
			if (pIsFirst){
				pPrintSpooler.addFirstDocument(theDocument);
			} else {
				pPrintSpooler.addNextDocument(theDocument);
			}
			break;
		case 24:
			theDocument = new Printable(mPosition, mProperties.getPrintOption(), mPageFormat, false);
			theDocument.setNumberOfPages(1);
			if (pIsFirst){
				pPrintSpooler.addFirstDocument(theDocument);
			} else {
				pPrintSpooler.addNextDocument(theDocument);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Get the page format of the current begin print job.
	 * 
	 * @return the mPageFormat
	 */
	public static PageFormat getPageFormat() {
		return mPageFormat;
	}

	/**
	 * Returns the current print option of program properties object. If the
	 * properties are not set yet, they are taken from the global properties.
	 * 
	 * @return the int
	 */
	public static int getPrintOption() {
		// The global properties are used when init has not run yet, so this method can be called
		// before any print.
		if (mProperties == null) {
			mProperties = (AProperties) ALibGlobals.getProperties();
		}
		return (mProperties.getPrintOption());
	}
}
