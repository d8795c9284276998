/*
 * Writes the contents of a reinforcement-steel list into MySQL over JDBC: address rows, one
 * project row, position rows, shape rows, and then terminator columns on those shapes. Every
 * member is static, so a single connection and a set of last-inserted keys are shared by all
 * calls. The expected order is clear, then setExport(true) to open the connection and turn off
 * auto-commit, then the address and project exports, then each position followed by its shapes and
 * their terminators, and finally setAutoCommitOn to commit and show a result dialog. Each insert
 * stores its generated key in a static field, and later inserts read that field as their foreign
 * key. The insert and update methods clear mIsOK when the connection is missing or a statement
 * fails, and setAutoCommitOn commits only while mIsOK is still true.
 */
package ch.mbh.eList.model;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.address.AAddress;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.ASteelShapeCircle;
import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.project.AProject;
import com.dradaren.ironList.properties.dao.AProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Because all state is static, two exports interleaved in time would overwrite each other's
 * connection and keys. Callers have to run one export at a time and start each one with clear.
 */
public class ExportQRCodeInDatabase {
		/**
		 * These four keys are looked up through ATextResource to build the message and title of
		 * the result dialogs. They are not the displayed texts themselves.
		 */
		private static final String MESSAGE_VALID_QR_CODE_EXPORT_KEY = "MESSAGE_VALID_QR_CODE_EXPORT";
		private static final String MESSAGE_INVALID_QR_CODE_EXPORT_KEY = "MESSAGE_INVALID_QR_CODE_EXPORT";
		private static final String MESSAGE_TITLE_KEY = "MESSAGE_TITLE";
		private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
		
		/**
		 * Used as the delivery date when a project supplies none. It has the dd.MM.yyyy form that
		 * every date parse in this class expects, so the insert still receives a date.
		 */
		private static final String UNDEFINED_DATE = "01.01.1000";

		/**
		 * Becomes true once a database export has been set up; isExport reports it. clear does not
		 * reset it, so it keeps its last value across exports.
		 */
		private static boolean mExport = false;
		/**
		 * Acts as the commit gate for the whole export. It is set true by a successful connect and
		 * set false by a failed or connectionless insert or update, and setAutoCommitOn commits
		 * only while it is true.
		 */
		private static boolean mIsOK = false;
		/**
		 * Must be set by clear before any connect. connectDatabase reads the database path from
		 * it, and insertProject reads the module and terminology from it.
		 */
		private static AProperties mProperties = null;
		/**
		 * Holds the generated key of the project row, or 0 before any project is inserted and
		 * after a failed insert. It is -1 when there was no connection. Addresses exported later
		 * update the project row only while this is above 0.
		 */
		private static int mProjectId = 0;
		/**
		 * Each of the three address keys stays 0 until its address is exported. insertProject
		 * writes all three into the new project row, so addresses exported before the project
		 * reach it directly.
		 */
		private static int mIngenieurAdressId = 0;
		private static int mContractorAdressId = 0;
		private static int mDeliveryAdressId = 0;
		/**
		 * Holds the key of the most recently inserted position. Every shape inserted afterwards
		 * uses it as its PositionId, so shapes must be exported right after their own position.
		 */
		private static int mPositionId = 0;
		private static int mShapeIdNext = 0;
		private static int mShapeIdPrevious = 0;
		/**
		 * The one connection that all statements go through. setExport opens it and clear rolls it
		 * back and closes it.
		 */
		private static Connection mConnection = null;
		/**
		 * Collects positions whose insert returned a key. It is null until the first clear, which
		 * is why exportPosition checks it before adding.
		 */
		private static ArrayList<APosition> mPositionArray = null;
		
		/**
		 * This method resets the member variables
		 * @param pProperties The properties got all connection information.
		 */
		public static void clear(AProperties pProperties) {
			// A tracing line written to standard output. Like the other println calls in this
			// class, it is the only logging here.
			System.out.println("mbhEList/src-core/../ExportQRCodeInDatabase.clear()");
			// The properties are stored before anything else so that a following setExport can
			// locate the connection file through them.
			mProperties = pProperties;
			mIsOK = false;
			mProjectId = 0;
			mIngenieurAdressId = 0;
			mContractorAdressId = 0;
			mDeliveryAdressId = 0;
			mPositionId = 0;
			mShapeIdNext = 0;
			mShapeIdPrevious = 0;
			// Rolling back before closing discards any inserts of an export that never reached
			// setAutoCommitOn. The rollback and the close sit in separate try blocks, so a failed
			// rollback still lets the close run.
			if (mConnection != null) {
				try {
					// The rollback is skipped under auto-commit, because there every statement has
					// already been committed and nothing is pending.
					if (mConnection.getAutoCommit() == false) {
						mConnection.rollback();
					}
				} catch (SQLException se) {
					System.out.println("ExportQRCodeInDatabase.clear() exception: " + se);
				}
				try {
					mConnection.close();
				} catch (SQLException se) {
					System.out.println("ExportQRCodeInDatabase.clear() exception: " + se);
				}
			}
			// The reference is cleared even when close threw, so the next setExport always opens a
			// new connection.
			mConnection = null;
			// A fresh list is created on every clear, so positions from an earlier export do not
			// carry over.
			mPositionArray = new ArrayList<>();
		}
		
		/**
		 * 
		 * @param pExport is boolean, if the variable is true, the QRCode are saved into a database.
		 *               if the variable is false, the QRCode are saved into files
		 */
		public static void setExport(boolean pExport) {
			// File mode leaves the connection untouched and clears mIsOK, so a later
			// setAutoCommitOn shows the error dialog.
			if (pExport == false) {
				mIsOK = false;
				mExport = pExport;
			} else {
				// A new connection replaces whatever mConnection held before. It is normally
				// called right after clear, which closed the previous one.
				mConnection = connectDatabase();
				// If connecting fails, mExport keeps its previous value, and mIsOK stays false as
				// connectDatabase left it.
				if (mConnection != null) {
					mIsOK = true;
					mExport = pExport;
					// Auto-commit is turned off only after a successful connect. All inserts then
					// form one transaction that setAutoCommitOn commits or clear rolls back.
					setAutoCommitOff();
				}
			}
		}

		/**
		 * This method initializes the connection to the database
		 */
		public static void setExport()
		{
				// Unlike the boolean variant, this sets mExport to true even when the connection
				// failed, and it leaves auto-commit on. Each insert is therefore committed on its
				// own as soon as it runs.
				mConnection = connectDatabase();
				mExport = true;
		}

		/**
		 * This method returns, if the QRCode must be exported or not
		 * @return true, if the QRCode is exported into the database
		 */
		public static boolean isExport() {
			return mExport;
		}

		/**
		 * This method connects to the database.
		 * @return Returns the connection, if the database exists or not.
		 */
		private static Connection connectDatabase() {
			try {
					// Loads the MySQL driver class by name. If the class is missing, the
					// ClassNotFoundException is caught below and the method returns null.
					Class.forName("com.mysql.jdbc.Driver");
					String url = null;
					String userName = null;
					String passWord = null;
					// The file name is appended directly to the path, so getDatabasePath has to
					// end with a separator for the file to sit inside that directory.
					String connectionString = mProperties.getDatabasePath() + "databaseConnection.txt";
					File connectionFile = new File(connectionString);			
					// The file holds three lines in a fixed order: URL, user name, password. A
					// shorter file makes readLine return null for the missing lines, and the null
					// values go on to getConnection.
					if (connectionFile.exists() == true) {
						BufferedReader reader = new BufferedReader(new FileReader(connectionFile));
						try {
							url = reader.readLine();
							userName = reader.readLine();
							passWord = reader.readLine();
						} 
						finally {
							// The finally block closes the reader even when a read throws. The
							// exception itself still leaves through the outer catch, which returns
							// null.
							reader.close();	
							System.out.println("src-core..ExportQRCodeInDatabase.connectDatabase() file (" + connectionString + ") exists");
						}
					} 
					else {
						// When the file is absent, it is created with built-in values in the same
						// three-line order that the read branch expects, so the next run reads
						// them back. The false argument overwrites rather than appends.
						BufferedWriter writer = new BufferedWriter(new FileWriter(connectionFile, false));
						try {
							url = "jdbc:mysql://db.example:3306/elist_pps"; 
							userName = "dbuser";
							passWord = "<DB_PASSWORD>";
							writer.write(url);
							writer.newLine();
							writer.write(userName);
							writer.newLine();
							writer.write(passWord);
						}
						catch (IOException ex) {
							ex.printStackTrace();
						}
						finally {
							writer.close();	
							System.out.println("src-core..ExportQRCodeInDatabase.connectDatabase() file (" + connectionString + ") does not exist, write it");
						}
					}
					
					// DriverManager reports a failed connection by throwing SQLException, so
					// failures usually arrive in the catch rather than the null branch.
					Connection con = DriverManager.getConnection(url, userName, passWord);
					if (con != null) {
						// Besides returning the connection, this marks the export as valid.
						// setExport(true) relies on that flag for its own result.
						mIsOK = true;
						System.out.println("ExportQRCodeInDatabase.connectDatabase() database connected successfully");
						System.out.println("");
						return con;
					} else {
						mIsOK = false;
						System.out.println("ExportQRCodeInDatabase.connectDatabase() database connection failed");
						return null;					
					}
			} catch (Exception ex) {
				mIsOK = false;
				System.out.println("ExportQRCodeInDatabase.connectDatabase() exception: " + ex);
				return null;
			}
		}
		
		/**
		 * This method connects to the database.
		 * @return Returns the connection, if the database exists or not.
		 */
		private static Connection connectDatabaseOld() {
			try {
				// Works like connectDatabase but with fixed connection values instead of the file,
				// and it logs the URL after connecting.
				Class.forName("com.mysql.jdbc.Driver");
				String url = "jdbc:mysql://203.0.113.90:3306/elist_pps"; 
				String userName = "dbuser";
				String passWord = "<DB_PASSWORD>";
				Connection con = DriverManager.getConnection(url, userName, passWord);
				System.out.println("src-core..ExportQRCodeInDatabase.connectDatabase() url=" + url);
				if (con != null) {
					mIsOK = true;
					System.out.println("ExportQRCodeInDatabase.connectDatabase() database connected successfully");
					System.out.println("");
					return con;
				}
				else {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.connectDatabase() database connection failed");
					return null;					
				}
			} catch (Exception ex) {
				mIsOK = false;
				System.out.println("ExportQRCodeInDatabase.connectDatabase() exception: " + ex);
				return null;
			}
		}

		/**
		 * For transaction set AutoCommitOff. This means all export actions of QRCode
		 * were made in cache.
		 * Commit this changes in the database, make the flush 	of  setAutoCommitOn().
		 */
		private static void setAutoCommitOff() {
			try {
				// Without a connection, nothing happens. If setAutoCommit fails, the connection
				// stays in auto-commit and every later statement commits individually.
				if (mConnection != null) {
					mConnection.setAutoCommit(false);
				}
			} catch (SQLException se) {
				System.out.println("ExportQRCodeInDatabase.setAutoCommitOff() exception: " + se);
			}
		}
	
		/**
		 * setAutoCommitOn write all export actions of QRCode from database cache 
		 * into the database.
		 */
		public static void setAutoCommitOn() {
			try {
				// Commits only when no step has cleared mIsOK. Otherwise the error dialog appears
				// and the pending inserts stay uncommitted until clear rolls them back.
				if (mIsOK && (mConnection != null)) {
					// With auto-commit on, every statement is already committed.
					if (mConnection.getAutoCommit() == false) {
						mConnection.commit();
					}
					// The success dialog is modal and blocks the calling thread until the user
					// closes it.
					writeMessageOK();
				}
				else {
					writeErrorMessageNOK();
				}
			} catch (SQLException se1) {
				// A failed commit is undone here so the database is not left half-written. A
				// failure of the rollback itself is only printed.
				try {
					// Reset all changes
					mConnection.rollback();
					System.out.println("ExportQRCodeInDatabase.setAutoCommitOn(1) exception: " + se1);
				} catch (SQLException se2) {
					System.out.println("ExportQRCodeInDatabase.setAutoCommitOn(2) exception: " + se2);
				}
				// The error dialog is shown whether or not the rollback succeeded.
				writeErrorMessageNOK();
			}			
		}
		
		/**
		 * This method write a information message, if all access to the database runs well
		 */
		private static void writeMessageOK() {
			// The dialog uses the application's main frame from ALibGlobals as its parent and
			// takes message and title from the text resources.
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ATextResource.getText(MESSAGE_VALID_QR_CODE_EXPORT_KEY),
										  ATextResource.getText(MESSAGE_TITLE_KEY), JOptionPane.INFORMATION_MESSAGE);		
		}
		
		/**
		 * This method write an error message, if any access to the database fails
		 */
		private static void writeErrorMessageNOK() {
			// Shows the same kind of dialog as writeMessageOK, but with the error texts and the
			// error icon.
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ATextResource.getText(MESSAGE_INVALID_QR_CODE_EXPORT_KEY),
										  ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);					
		}

		/**
		 * The type string picks which of the three address keys is filled. A null type throws from
		 * equals before any insert runs.
		 */
		public static void exportAddress(String pAdressTyp, AAddress pAddress) {
			// An exact, case-sensitive match is required here. Any type other than these two
			// strings is stored as the engineer address.
			if (pAdressTyp.equals("DEFAULT_BAUUNTERNEHMER")) {
				mContractorAdressId = insertAdress(pAdressTyp, pAddress);
				// If the project row already exists, only its address column is updated. If the
				// project comes later, insertProject picks the stored key up itself. For example,
				// an engineer address inserted first with key 5 ends up in AdresseIdIngenieur of
				// the new project.
				if (mProjectId > 0) {
					updateProjectContractor(mProjectId, mContractorAdressId);
					// A diagnostic dump of all project rows after the update. It changes no state.
					selectProject();
				}
				// The printout shows the key returned by insertAdress, so -1 or 0 there signals a
				// failed insert.
				printAdress(mContractorAdressId, pAdressTyp, pAddress);
			}
			else if (pAdressTyp.equals("DEFAULT_LIEFERADRESSE")) {
				mDeliveryAdressId = insertAdress(pAdressTyp, pAddress);
				if (mProjectId > 0) {
					updateProjectDelivery(mProjectId, mDeliveryAdressId);
					selectProject();
				}
				printAdress(mDeliveryAdressId, pAdressTyp, pAddress);
			}
			else { // ingenieur file is Standard
				mIngenieurAdressId = insertAdress(pAdressTyp, pAddress);	
				if (mProjectId > 0) {
					updateProjectIngenieur(mProjectId, mIngenieurAdressId);
					selectProject();
				}
				printAdress(mIngenieurAdressId, pAdressTyp, pAddress);
			}
		}
		
		/**
		 * This method add an adress to the database table adresse.
		 * @param pAdressTyp The adress type, mostly this is an information text from properties.
		 * @param pAddress Adress information of an address from the xml input file.
		 * @return Returns the table primary key of the new adress.
		 */
		private static int insertAdress(String pAdressTyp, AAddress pAddress) {
			try {
				String query = "INSERT INTO adresse (Typ, Firma, FirmaZusatz, Strasse, Land, "
						+ "PLZ, Ort, Name, Vorname, Telefon) " 
						+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				// Without a connection, the export is marked failed and -1 is returned. The caller
				// still stores that -1 as the address key.
				if (mConnection == null) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.insertAdress() query=" + query);
					return -1;
				}
				
				// Each null field is replaced by an empty string, so every column receives a
				// non-null value.
				String Firma	    = pAddress.getFirm();
				if (Firma == null) {Firma = "";}
				String FirmaZusatz  = pAddress.getFirstFirmExtension();
				if (FirmaZusatz == null) {FirmaZusatz = "";}
				String Strasse      = pAddress.getAddress();
				if (Strasse == null) {Strasse = "";}
				String Land    		= pAddress.getCountry();
				if (Land == null) {Land = "";}
				String PLZ       	= pAddress.getZIP();
				if (PLZ == null) {PLZ = "";}
				String Ort       	= pAddress.getLocation();
				if (Ort == null) {Ort = "";}
				String Name      	= pAddress.getName();
				if (Name == null) {Name = "";}
				String Vorname   	= pAddress.getSurname();
				if (Vorname == null) {Vorname = "";}
				String Telefon   	= pAddress.getPhone();
				if (Telefon == null) {Telefon = "";}
				
				// RETURN_GENERATED_KEYS lets the key assigned by the database to the new row be
				// read back below.
				PreparedStatement preparedStmt = mConnection.prepareStatement( query, Statement.RETURN_GENERATED_KEYS );
				preparedStmt.setString(1, pAdressTyp);
				preparedStmt.setString(2, Firma);
				preparedStmt.setString(3, FirmaZusatz);
				preparedStmt.setString(4, Strasse);
				preparedStmt.setString(5, Land);
				preparedStmt.setString(6, PLZ);
				preparedStmt.setString(7, Ort);
				preparedStmt.setString(8, Name);
				preparedStmt.setString(9, Vorname);
				preparedStmt.setString(10, Telefon);
				preparedStmt.executeUpdate();
				// Stays 0 if the driver returns no key row, which callers cannot tell apart from a
				// failed insert.
				int adressId = 0;
				ResultSet rs = preparedStmt.getGeneratedKeys();
				if(rs.next()) {
				    adressId = rs.getInt(1);
				}				
				rs.close();
				preparedStmt.close();
				return adressId;		
			} catch (Exception ex) {
				mIsOK = false;
				System.out.println("ExportQRCodeInDatabase.insertAdress() Exception: " + ex);
				return -1;
			}
		}
		
		/**
		 * This method list all columns of the table adresse.
		 * It is a SQL SELECT *
		 */
		public static void selectAdresseColumns() 
		{
		   try {
		       // A diagnostic method that prints the name, type and display size of each column in
		       // the address table. It catches only SQLException, so a NullPointerException from a
		       // missing connection reaches the caller.
		       Statement statement = mConnection.createStatement();
		       ResultSet results = statement.executeQuery("SELECT * FROM adresse");
		       
		       ResultSetMetaData metadata = results.getMetaData();
		       int columnCount = metadata.getColumnCount();
		       System.out.println("ExportQRCodeInDatabase.selectAdresseColumns() adresse columns: ======================================================");
		       // JDBC column indexes start at 1, so the loop runs from 1 through the column count
		       // inclusive.
		       for (int i=1; i<=columnCount; i++) {
		          String columnName = metadata.getColumnName(i);
		          String columnTypName = metadata.getColumnTypeName(i);
		          int columnDispalySize = metadata.getColumnDisplaySize(i);
		          System.out.println(columnName + ": " + columnTypName + "(" + columnDispalySize + ")");
		       }
		   } catch(SQLException se) {
		       System.out.println("ExportQRCodeInDatabase.selectAdresseColumns() Exception:" + se);
		   }
		}

		/**
		 * This method print the information all attributes of an adress.
		 * @param pAdressId
		 * @param pAdessTyp
		 * @param pAddress
		 */
		private static void printAdress(int pAdressId, String pAdessTyp, AAddress pAddress) {
			// The raw getter values are printed, so a missing field shows as null here while the
			// database received an empty string.
			int	   adressId			= pAdressId; 
			String typ        		= pAdessTyp;
			String firma	  		= pAddress.getFirm();
			String firmaZusatz	  	= pAddress.getFirstFirmExtension();
			String strasse    		= pAddress.getAddress();
			String land       		= pAddress.getCountry();
			String plz        		= pAddress.getZIP();
			String ort        		= pAddress.getLocation();
			String name       		= pAddress.getName();
			String vorname    		= pAddress.getSurname();
			String telefon    		= pAddress.getPhone();
			System.out.println("ExportQRCodeInDatabase.printAdress() Adress typ=" + pAdessTyp
					+ "============================================================");
			System.out.println("ExportQRCodeInDatabase.printAdress() adressId    = " + adressId);
			System.out.println("ExportQRCodeInDatabase.printAdress() typ         = " + typ);
			System.out.println("ExportQRCodeInDatabase.printAdress() firma       = " + firma);
			System.out.println("ExportQRCodeInDatabase.printAdress() firmaZusatz = " + firmaZusatz);
			System.out.println("ExportQRCodeInDatabase.printAdress() strasse     = " + strasse);
			System.out.println("ExportQRCodeInDatabase.printAdress() land        = " + land);
			System.out.println("ExportQRCodeInDatabase.printAdress() plz         = " + plz);
			System.out.println("ExportQRCodeInDatabase.printAdress() ort         = " + ort);
			System.out.println("ExportQRCodeInDatabase.printAdress() name        = " + name);
			System.out.println("ExportQRCodeInDatabase.printAdress() vorname     = " + vorname);
			System.out.println("ExportQRCodeInDatabase.printAdress() telefon     = " + telefon);
		}
		
		/**
		 * This method set and print the project.
		 * @param pProject
		 */
		public static void exportProject(AProject pProject, String pVornameName) {
			// The project insert reads the address keys stored so far, so addresses exported
			// earlier are linked without any further update.
			mProjectId = insertProject(pProject, pVornameName);
			// The printout receives the returned key, so a failed insert shows up here as 0 or -1.
			printProject(mProjectId, pProject, pVornameName);
			if ((mProjectId > 0) && (mPositionArray.isEmpty() == false) ) {
				for (int ii=0; ii<mPositionArray.size(); ii++) {
				}
			}
		}
		
		/**
		 * This method insert the project data of ELIST-DB into the database table projekt
		 * @param pProject
		 * @param pVornameName
		 * @return returns the primary key (field ProjektId) of the table projekt, if the insert was
		 * successful.
		 */
		private static int insertProject(AProject pProject, String pVornameName) {
			try {
				String query = "INSERT INTO projekt (Applikation, Modul, ProjektName, Bauteil, "
						+ "AuftragNummer, ListenNummer, PlanNummer, Lieferdatum, Terminologie, "
						+ "Sachbearbeiter, AnzahlPositionen, Erfassungsdatum, AdresseIdIngenieur, "
						+ "AdresseIdBauunternehmen, AdresseIdLieferort, Uebertragung_gestartet_von) " 
						+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				// Without a connection, this returns -1 and marks the export failed. exportProject
				// then stores -1, and later address exports skip their project update.
				if (mConnection == null) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.insertProject() query=" + query);
					return -1;
				}
				
				// Application name, project name, numbers, expert and dates come from the project.
				// Module and terminology come from the properties given to clear.
				String Applikation	    = pProject.getProgramName();
				if (Applikation == null) {Applikation = "";}
				String Modul			= mProperties.getModul();
				if (Modul == null) {Modul = "";}
				String ProjektName	    = pProject.getProjectName();
				if (ProjektName == null) {ProjektName = "";}
				else {ProjektName = replaceSignAt(ProjektName);}
				String Bauteil      = pProject.getBuildingPart();
				if (Bauteil == null) {Bauteil = "";}
				else {Bauteil = replaceSignAt(Bauteil);}
				String AuftragsNummer = pProject.getProjectNumber();
				if (AuftragsNummer == null) {AuftragsNummer = "";}
				String ListenNummer    = pProject.getListNumber();
				if (ListenNummer == null) {ListenNummer = "";}
				else {ListenNummer = replaceSignAt(ListenNummer);}
				String PlanNummer    = pProject.getPlanNumber();
				if (PlanNummer == null) {PlanNummer = "";}
				else {PlanNummer = replaceSignAt(PlanNummer);}
				String Terminologie  = mProperties.getTerminology();
				if (Terminologie == null) {Terminologie = "";}
				String Sachbearbeiter    = pProject.getExpert();
				if (Sachbearbeiter == null) {Sachbearbeiter = "";}
				
				// A missing or empty delivery date becomes UNDEFINED_DATE, so the dd.MM.yyyy parse
				// below always has input.
				String deliveryDate = pProject.getDeliveryDate();
				if ((deliveryDate == null) || deliveryDate.equals(""))
				{
					deliveryDate = UNDEFINED_DATE;
				}

				// The name of the person who started the export is stored as given, or as an empty
				// string when it is null.
				String Uebertragung_gestartet_von    = pVornameName;
				if (Uebertragung_gestartet_von == null) {Uebertragung_gestartet_von = "";}
				
				PreparedStatement preparedStmt = mConnection.prepareStatement( query, Statement.RETURN_GENERATED_KEYS );
				preparedStmt.setString(1, Applikation);
				preparedStmt.setString(2, Modul);
				preparedStmt.setString(3, ProjektName);
				preparedStmt.setString(4, Bauteil);
				preparedStmt.setString(5, AuftragsNummer);
				preparedStmt.setString(6, ListenNummer);
				preparedStmt.setString(7, PlanNummer);
				// SimpleDateFormat is lenient by default, so an out-of-range day or month rolls
				// over into the next month or year instead of failing. Text that does not match
				// the pattern at all throws ParseException, which the catch turns into a 0 result.
				preparedStmt.setDate(8, new java.sql.Date(new SimpleDateFormat("dd.MM.yyyy").parse(deliveryDate).getTime()));
				preparedStmt.setString(9, Terminologie);
				preparedStmt.setString(10, Sachbearbeiter);
				preparedStmt.setInt(11, pProject.getNumberOfExpectedPositions());
				// The capture date is not defaulted. A null or malformed value makes the whole
				// insert fail and return 0.
				preparedStmt.setDate(12, new java.sql.Date(new SimpleDateFormat("dd.MM.yyyy").parse(pProject.getDate()).getTime()));
				// The three address keys are whatever exportAddress stored before: 0 for an
				// address not yet exported, or -1 after a failed address insert.
				preparedStmt.setInt(13, mIngenieurAdressId);
				preparedStmt.setInt(14, mContractorAdressId);
				preparedStmt.setInt(15, mDeliveryAdressId);
				preparedStmt.setString(16, Uebertragung_gestartet_von);
				preparedStmt.executeUpdate();

				// Stays 0 if no key row comes back. exportProject treats 0 and negative values
				// alike and skips its position handling.
				int projectId = 0;
				ResultSet rs = preparedStmt.getGeneratedKeys();
				if(rs.next())
				{
					projectId = rs.getInt(1);
				}				
				rs.close();
				preparedStmt.close();
				return projectId;
			} catch (Exception ex) {
				mIsOK = false;
				System.out.println("ExportQRCodeInDatabase.insertProject() Exception: " + ex);
				return 0;
			}
		}
		
		private static String replaceSignAt(String pInputString)
		{
			return pInputString.replaceAll("@", "(at)");
		}

		/**
		 * This method update project data, for the ingenieur adress
		 * @param pProjectId
		 * @param pIngenieurAdressId
		 */
		private static void updateProjectIngenieur(int pProjectId, int pIngenieurAdressId) {
			  // Used only when an engineer address arrives after its project row exists. It
			  // changes that one column of that one row.
			  PreparedStatement pstmt = null;
			  try {
			    String 		sqlUpdate = "UPDATE projekt SET AdresseIdIngenieur = ? WHERE ProjektId = ?";
				// Without a connection, nothing is updated and the export is marked failed, so
				// setAutoCommitOn will not commit.
				if (mConnection == null) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.updateProjectIngenieur() query=" + sqlUpdate);
					return;
				} 

			    pstmt = mConnection.prepareStatement(sqlUpdate);
			    pstmt.setInt(1, pIngenieurAdressId);
			    pstmt.setInt(2, pProjectId);
			    pstmt.executeUpdate();
			    pstmt.close();
			  } 
			  catch (SQLException sqlEx) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.updateProjectIngenieur() SQLException: " + sqlEx);
			  }
		}
			
		/**
		 * This method update project data, for the contractor adress
		 * @param pProjectId Key of the project.
		 * @param pContractorAdressId Key of the new contactor adress.
		 */
		private static void updateProjectContractor(int pProjectId, int pContractorAdressId) {
			  // The contractor counterpart of updateProjectIngenieur. It writes
			  // AdresseIdBauunternehmen of the given project row.
			  PreparedStatement pstmt = null;
			  try {
			    String 		sqlUpdate = "UPDATE projekt SET AdresseIdBauunternehmen = ? WHERE ProjektId = ?";
				// Without a connection, the project row keeps its old contractor key and the
				// export is marked failed.
				if (mConnection == null) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.updateProjectContractor() query=" + sqlUpdate);
					return;
				} 

			    pstmt = mConnection.prepareStatement(sqlUpdate);
			    pstmt.setInt(1, pContractorAdressId);
			    pstmt.setInt(2, pProjectId);
			    pstmt.executeUpdate();
			    pstmt.close();
			  } 
			  catch (SQLException sqlEx) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.updateProjectContractor() SQLException: " + sqlEx);
			  }
		}
		
		/**
		 * This method update project data, for the delivery adress
		 * @param pProjectId Key of the project.
		 * @param pDeliveryAdressId Key of the new delivery adress.
		 */
		private static void updateProjectDelivery(int pProjectId, int pDeliveryAdressId) {
			  // The delivery counterpart. It writes AdresseIdLieferort of the given project row.
			  PreparedStatement pstmt = null;
			  try {
			    String 		sqlUpdate = "UPDATE projekt SET AdresseIdLieferort = ? WHERE ProjektId = ?";
				// Without a connection, nothing is written and mIsOK is cleared, just as in the
				// other two update methods.
				if (mConnection == null) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.updateProjectDelivery() query=" + sqlUpdate);
					return;
				} 

				pstmt = mConnection.prepareStatement(sqlUpdate);
			    pstmt.setInt(1, pDeliveryAdressId);
			    pstmt.setInt(2, pProjectId);
			    pstmt.executeUpdate();
			    pstmt.close();
			  } 
			  catch (SQLException sqlEx) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.updateProjectContractor() SQLException: " + sqlEx);
			  }
		}
		
	    /**
	     * This mehtod selects all projects with all relevant attributes.(SQL SELECT * FROM projekt)
	     */
	    private static void selectProject() {
	        // Prints every row of the project table, not only the current project, so the output
	        // grows with the table size.
	        try {
	        	  String sqlSelect = "SELECT * FROM projekt";
	        	  Statement st = mConnection.createStatement();
	        	  ResultSet rs = st.executeQuery(sqlSelect);
	        	  while (rs.next()) {
	        	    int ProjektId = rs.getInt("ProjektId");
	        	    int AdresseIdIngenieur = rs.getInt("AdresseIdIngenieur");
	        	    int	AdresseIdBauunternehmen = rs.getInt("AdresseIdBauunternehmen");
	        	    int AdresseIdLieferort = rs.getInt("AdresseIdLieferort");
	        	    // The %s conversions print the int values as decimal text, in the order
	        	    // project key, engineer, contractor, delivery.
	        	    System.out.format("%s, %s, %s, %s\n", ProjektId, AdresseIdIngenieur,
	        	    		AdresseIdBauunternehmen, AdresseIdLieferort);
	        	  }
	        	  // Closing the Statement also closes its ResultSet, as JDBC requires. The current
	        	  // project key is logged afterwards for comparison.
	        	  st.close();
	        	  System.out.println("ExportQRCodeInDatabase.selectProject() ProjectId=" + mProjectId);
	        } catch (SQLException se) {
	            System.out.println("ExportQRCodeInDatabase.selectProject() Exception:" + se);
	        }
	    }

	    /**
	     * This method lists all columns of the project table.
	     * It is a SQL SELECT * FROM projekt
	     */
	    public static void selectProjectColumns() 
	    {
	       try {
	           // A diagnostic listing of name, type and display size for each column of the
	           // project table, matching selectAdresseColumns.
	           Statement statement = mConnection.createStatement();
	           ResultSet results = statement.executeQuery("SELECT * FROM projekt");
	           
	           ResultSetMetaData metadata = results.getMetaData();
	           int columnCount = metadata.getColumnCount();
	           System.out.println("ExportQRCodeInDatabase.selectProjektColumns() projekt columns: ==================================================");
	           for (int i=1; i<=columnCount; i++) {
	              String columnName = metadata.getColumnName(i);
	              String columnTypName = metadata.getColumnTypeName(i);
	              int columnDispalySize = metadata.getColumnDisplaySize(i);
	              System.out.println(columnName + ": " + columnTypName + "(" + columnDispalySize + ")");
	           }
	       } catch(SQLException se) {
	           System.out.println("ExportQRCodeInDatabase.selectProjektColumns() Exception:" + se);
	       }
	    }

	    /**
	     * This mehtod print all attribute data of an project
	     * @param pProjectId table key of the project
	     * @param pProject project object of the eLIST database
	     * @param pVornameName first name and name of the user who started export.
	     */
	    private static void printProject(int pProjectId, AProject pProject, String pVornameName) {
			// Repeats the defaulting and parsing of insertProject, so the printed dates are the
			// ones that were bound into the insert.
			try {
				String  deliveryDate = pProject.getDeliveryDate();
				if ((deliveryDate == null) || deliveryDate.equals(""))
				{
					deliveryDate = UNDEFINED_DATE;
				}

				int    projectId   = pProjectId;
				String projectApplication = pProject.getProgramName();
				String projectModule = mProperties.getModul();
				String projectName  = pProject.getProjectName();
				String projectBauteil  = pProject.getBuildingPart();
				String projectAuftragNummer  = pProject.getProjectNumber();
				String projectListenNummer  = pProject.getListNumber();
				String projectPlanNummern  = pProject.getPlanNumber();
				// The parsed value goes through java.sql.Date, whose toString prints it as
				// yyyy-mm-dd rather than in the input form.
				java.sql.Date projectLieferdatum = new java.sql.Date(new SimpleDateFormat("dd.MM.yyyy").parse(deliveryDate).getTime());
				String projectTerminologie = mProperties.getTerminology();
				String projectSachbearbeiter = pProject.getExpert();
				int projectAnzahlPositionen = pProject.getNumberOfExpectedPositions();
				// If the capture date cannot be parsed, the exception skips the whole printout and
				// only the exception line appears.
				java.sql.Date projectErfassungsdatum = new java.sql.Date(
						new SimpleDateFormat("dd.MM.yyyy").parse(pProject.getDate()).getTime());
				int adressIdIngenieur = mIngenieurAdressId;
				int adressIdBauunternehmen = mContractorAdressId;
				int adressIdLieferort = mDeliveryAdressId;
				String uebertragung_gestartet_von = pVornameName;
				System.out.println("ExportQRCodeInDatabase.printProject() Project ========================================================================");
				System.out.println("ExportQRCodeInDatabase.printProject() projectId                  = " + projectId);
				System.out.println("ExportQRCodeInDatabase.printProject() projectApplication         = " + projectApplication);
				System.out.println("ExportQRCodeInDatabase.printProject() projectModule              = " + projectModule);
				System.out.println("ExportQRCodeInDatabase.printProject() projectName                = " + projectName);
				System.out.println("ExportQRCodeInDatabase.printProject() projectBauteil             = " + projectBauteil);
				System.out.println("ExportQRCodeInDatabase.printProject() projectAuftragNummer       = " + projectAuftragNummer);
				System.out.println("ExportQRCodeInDatabase.printProject() projectListenNummer        = " + projectListenNummer);
				System.out.println("ExportQRCodeInDatabase.printProject() projectPlanNummern         = " + projectPlanNummern);
				System.out.println("ExportQRCodeInDatabase.printProject() projectLieferdatum         = " + projectLieferdatum);
				System.out.println("ExportQRCodeInDatabase.printProject() projectTerminologie        = " + projectTerminologie);
				System.out.println("ExportQRCodeInDatabase.printProject() projectSachbearbeiter      = " + projectSachbearbeiter);
				System.out.println("ExportQRCodeInDatabase.printProject() projectAnzahlPositionen    = " + projectAnzahlPositionen);
				System.out.println("ExportQRCodeInDatabase.printProject() projectErfassungsdatum     = " + projectErfassungsdatum);
				System.out.println("ExportQRCodeInDatabase.printProject() adressIdIngenieur          = " + adressIdIngenieur);
				System.out.println("ExportQRCodeInDatabase.printProject() adressIdBauunternehmen     = " + adressIdBauunternehmen);
				System.out.println("ExportQRCodeInDatabase.printProject() adressIdLieferort          = " + adressIdLieferort);
				System.out.println("ExportQRCodeInDatabase.printProject() uebertragung_gestartet_von = " + uebertragung_gestartet_von);
			}
			catch (Exception ex) {
				System.out.println("ExportQRCodeInDatabase.printProject() Exception=" + ex);
			}
	    }

		public static void exportPosition(APosition pPosition, int pPositionOrderNumber, 
						                  int pGesamtLaenge) {
			// The position row uses mProjectId as its foreign key, so the project must be exported
			// first. mPositionId is overwritten even when the insert fails, and the shapes that
			// follow then carry that value.
			mPositionId = insertPosition(pPosition, pPositionOrderNumber, pGesamtLaenge);
			// Only positions with a real key are collected. The -1 for no connection and the 0 for
			// a failed insert are left out.
			if ((mPositionId > 0) && (mPositionArray != null))
			{
				mPositionArray.add(pPosition);
			}
			// Printed after the insert, so the log shows the key the position actually received.
			printPosition(mPositionId, pPosition, pPositionOrderNumber, pGesamtLaenge);
		}
		
		private static int insertPosition(APosition pPosition, int pPositionOrderNumber, 
										  int pGesamtlaenge) {
			// Both counts are read before the try block, so an exception from these getters is not
			// caught here and reaches the caller.
			int Anzahl = pPosition.getNumberOfSteels();
			int EisenPositionsAnzahl = pPosition.getNumberOfPositions();
			System.out.println("ExportQRCodeInDatabase.insertPosition() Anzahl=" + Anzahl
							   + " EisenPositionsAnzahl=" + EisenPositionsAnzahl);
			try {
				// The statement names 23 columns, matched by 23 placeholders. The parameter
				// indexes below follow the same column order, so a column added here needs a new
				// placeholder and a renumbered setter.
				String query = "INSERT INTO position (PositionNummer, Name, Zusatz, Anzahl, "
						  + "InternePosition, Gesamtlaenge, "
						  + "Schnittlaenge, EisenPositionsAnzahl, "
						  + "Durchmesser, GewichtProStueck, "
						  + "GewichtProStueck_mitMuffe, "
						  + "StahlTyp, EisenProzessId, Masstoleranz, "
						  + "EisenPositionsFeNummer, EisenFertigBis, "
						  + "ListenNrBauteil, ListenNr, "
						  + "ZubehoerTyp, ZubehoerKommentar, "
						  + "ProjektId, arbeitsgruppe, status) " 
							+ "VALUES(?, ?, ?, ?, ?, ?, "
							+ "?, ?, ?, ?, "
							+ "?, ?, ?, ?, "
							+ "?, ?, ?, ?,  "
							+ "?, ?, ?, ?, ?)";
				// Without a connection, the method returns -1 and the position is not added to
				// mPositionArray.
				if (mConnection == null) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.insertPosition() query=" + query);
					return -1;
				}
				
				String Name	    = pPosition.getPositionName();
				if (Name == null) {Name = "";}
				String Zusatz	    = pPosition.getPositionText();
				if (Zusatz == null) {Zusatz = "";}
				String CustomerPositionName = pPosition.getCustomerPositionName();
				if (CustomerPositionName == null) {CustomerPositionName = "";}
				String StahTyp = pPosition.getSteelType();
				if (StahTyp == null) {StahTyp = "";}
				String EisenProzessId   = pPosition.getProcessID();
				if (EisenProzessId == null) {EisenProzessId = "";}
				// The mass-tolerance flag is stored as an int, 1 for true and 0 for false.
				int Masstoleranz = 0;
				if (pPosition.isMassToleranz() == true)
				{Masstoleranz = 1;}
				else {Masstoleranz = 0;}
				String EisenPositionsFeNummer = pPosition.getFeNumber();
				if (EisenPositionsFeNummer == null) {EisenPositionsFeNummer = "";}
				String ListenNrBauteil = pPosition.getBuildingPart();
				if (ListenNrBauteil == null) {ListenNrBauteil = "";}
				String ListenNr = pPosition.getListNumber();
				if (ListenNr == null) {ListenNr = "";}
				String ZubeherTyp = pPosition.getAccessoriesType();	
				if (ZubeherTyp == null) {ZubeherTyp = "";}
				String ZubeherKommentar = pPosition.getAccessoriesComment();
				if (ZubeherKommentar == null) {ZubeherKommentar = "";}
				// Complete a short end date (day and month) with defaults and the current year
				String EndDate = pPosition.getEndDate();
				// A missing or empty end date becomes a full ten-character date, which also skips
				// the padding below.
				if ((EndDate == null) || EndDate.equals(""))
				{
					EndDate = "01.01.1000";
				}
				// The first two characters become the day and the next two the month, with 31 and
				// 12 used when the text is too short, and the current year is added. For example,
				// "0503" becomes "05.03." followed by the year, "05" becomes "05.12." followed by
				// the year, and "7" becomes "31.12." followed by the year.
				if (EndDate.length() < 10)  /* date string does not contain enough characters, fill it up */
				{
					String endDate = null;
					if (EndDate.length() >= 2)
					{
						endDate = String.valueOf(EndDate.charAt(0)) + String.valueOf(EndDate.charAt(1)) + ".";
					}
					else
					{
						endDate = "31.";
					}
					if (EndDate.length() >= 4)
					{
						endDate += (String.valueOf(EndDate.charAt(2)) + String.valueOf(EndDate.charAt(3)) + ".");
					}
					else
					{
						endDate += "12.";
					}

					// The year comes from the Europe/Paris time zone, so around New Year it can
					// differ from the year given by the system default zone.
					ZoneId zoneId = ZoneId.of("Europe/Paris");
					LocalDate localDate = LocalDate.now(zoneId);
					int year = localDate.getYear();
					endDate += String.valueOf(year);
					EndDate = endDate;
				}

				PreparedStatement preparedStmt = mConnection.prepareStatement( query, Statement.RETURN_GENERATED_KEYS );
				preparedStmt.setInt(1, pPositionOrderNumber);
				preparedStmt.setString(2, Name);
				preparedStmt.setString(3, Zusatz);
				preparedStmt.setInt(4, Anzahl);
				preparedStmt.setString(5, CustomerPositionName);
				
				// The total length comes from the caller, while the cut length comes from the
				// position itself.
				preparedStmt.setInt(6, pGesamtlaenge);
				preparedStmt.setInt(7, pPosition.getLength());
				preparedStmt.setInt(8, EisenPositionsAnzahl);
				
				preparedStmt.setInt(9, pPosition.getD());
				// Both weights are stored as text through Double.toString. For example, 1.5
				// becomes "1.5", and values below 0.001 or from 10 million upward are written in E
				// notation.
				preparedStmt.setString(10, Double.toString(pPosition.getWeight()));
				preparedStmt.setString(11, Double.toString(pPosition.getWeightWithMuffe()));
				
				preparedStmt.setString(12, StahTyp);
				preparedStmt.setString(13, EisenProzessId);
				preparedStmt.setInt(14, Masstoleranz);
				
				preparedStmt.setString(15, EisenPositionsFeNummer);
				// The completed end date is parsed with the same lenient dd.MM.yyyy pattern used
				// for the project dates.
				preparedStmt.setDate(16, new java.sql.Date(new SimpleDateFormat("dd.MM.yyyy").parse(EndDate).getTime()));
				preparedStmt.setString(17, ListenNrBauteil);
				preparedStmt.setString(18, ListenNr);
				preparedStmt.setString(19, ZubeherTyp);
				preparedStmt.setString(20, ZubeherKommentar);

				// The project key becomes the foreign key. It is 0 if no project was exported in
				// this run and -1 if the project insert had no connection.
				preparedStmt.setInt(21, mProjectId);
				preparedStmt.setInt(22, 0); // arbeitsgruppe
				preparedStmt.setInt(23, 0); // status
				preparedStmt.executeUpdate();
				int positionId = 0;
				ResultSet rs = preparedStmt.getGeneratedKeys();
				if(rs.next()) {
				    positionId = rs.getInt(1);
				}				
				rs.close();
				preparedStmt.close();
				return positionId;
			} catch (Exception ex) {
				mIsOK = false;
				System.out.println("ExportQRCodeInDatabase.insertPosition() Exception: " + ex);
				return 0;
			}
		}
		
	    /**
	     * This method selects all SQL positions.
	     * It is a SQL SELECT * FROM position
	     */
	    private static void selectPosition() {
	        // A diagnostic listing of every position key in the table, followed by the key of the
	        // last exported position.
	        try {
	        	  String sqlSelect = "SELECT * FROM position";
	        	  Statement st = mConnection.createStatement();
	        	  ResultSet rs = st.executeQuery(sqlSelect);
	        	  while (rs.next()) {
	        	    int PositionId = rs.getInt("PositionId");
	        	     System.out.format("%s\n", PositionId);
	        	  }
	        	  st.close();
	        	  System.out.println("ExportQRCodeInDatabase.selectPosition() PositionId=" + mPositionId);
	        } catch (SQLException se) {
	            System.out.println("ExportQRCodeInDatabase.selectPosition() Exception:" + se);
	        }
	    }

	    /**
	     * This method lists all columns of the position table.
	     * It is a SQL SELECT * FROM position
	     */
	    public static void selectPositionColumns() 
	    {
	       try {
	           // A diagnostic listing of name, type and display size for each column of the
	           // position table.
	           Statement statement = mConnection.createStatement();
	           ResultSet results = statement.executeQuery("SELECT * FROM position");
	           
	           ResultSetMetaData metadata = results.getMetaData();
	           int columnCount = metadata.getColumnCount();
	           System.out.println("ExportQRCodeInDatabase.selectPositionColumns() position columns: ==========================================================");
	           for (int i=1; i<=columnCount; i++) {
	              String columnName = metadata.getColumnName(i);
	              String columnTypName = metadata.getColumnTypeName(i);
	              int columnDispalySize = metadata.getColumnDisplaySize(i);
	              System.out.println(columnName + ": " + columnTypName + "(" + columnDispalySize + ")");
	           }
	       } catch(SQLException se) {
	           System.out.println("ExportQRCodeInDatabase.selectPositionColumns() Exception:" + se);
	       }
	    }

	    /**
	     * This mehtod print all attribute data of an position
	     * @param pPositionId table key of the position
	     * @param pPosition position object of the eLIST database
	     */
		private static void printPosition(int pPositionId, APosition pPosition, 
				                          int pPositionOrderNumber, int pGesamtLaenge) {
			try {
				// Completes the end date with the same rules as insertPosition, so the printed
				// date matches the one that was bound.
				String EndDate = pPosition.getEndDate();
				if ((EndDate == null) || EndDate.equals(""))
				{
					EndDate = "01.01.1000";
				}
				if (EndDate.length() < 10) /* date string does not contain enough characters, fill it up */
				{
					String endDate = null;
					
					if (EndDate.length() >= 2)
					{
						endDate = String.valueOf(EndDate.charAt(0)) + String.valueOf(EndDate.charAt(1)) + ".";
					}
					else
					{
						endDate = "31.";
					}
					
					if (EndDate.length() >= 4)
					{
						endDate += (String.valueOf(EndDate.charAt(2)) + String.valueOf(EndDate.charAt(3)) + ".");
					}
					else
					{
						endDate += "12.";
					}

					ZoneId zoneId = ZoneId.of("Europe/Paris");
					LocalDate localDate = LocalDate.now(zoneId);
					int year = localDate.getYear();				
					endDate += String.valueOf(year);
					EndDate = endDate;
				}
				
				// Values are printed as they come from the position, so nulls appear as null while
				// the insert stored empty strings.
				int positionId= pPositionId;
				int positionNummer = pPositionOrderNumber;
				String positionName = pPosition.getPositionName();
				String positionZusatz = pPosition.getPositionText();
				int positionAnzahl = pPosition.getNumberOfSteels();
				String internePosition = pPosition.getCustomerPositionName();
				int gesamtLaenge = pGesamtLaenge;
				int schnittLaenge = pPosition.getLength();
				int eisenPositionsAnzahl = pPosition.getNumberOfPositions();
				int durchmesser = pPosition.getD();
				String gewichtProStueck = Double.toString(pPosition.getWeight());
				String gewichtProStueckMitMuffe = Double.toString(pPosition.getWeightWithMuffe());
				String stahlTyp = pPosition.getSteelType();
				String eisenProzessId   = pPosition.getProcessID();
				// Printed as true or false, whereas the insert stored the same flag as 1 or 0.
				boolean masstoleranz = pPosition.isMassToleranz();
				String eisenPositionsFeNummer = pPosition.getFeNumber();
				java.sql.Date eisenFertigBis = new java.sql.Date(new SimpleDateFormat("dd.MM.yyyy").parse(EndDate).getTime());
				String listenNrBauteil = pPosition.getBuildingPart();
				String listenNr = pPosition.getListNumber();
				String zubehoerTyp = pPosition.getAccessoriesType();
				String zubehoerKommentar = pPosition.getAccessoriesComment();
				int projektId = mProjectId;
				int arbeitsgruppe = 0;
				int status = 0;
				System.out.println("ExportQRCodeInDatabase.printPosition() Position ===================================================="); 
				System.out.println("ExportQRCodeInDatabase.printPosition(): positionId             = " + positionId);
				System.out.println("ExportQRCodeInDatabase.printPosition(): positionNummer         = " + positionNummer);
				System.out.println("ExportQRCodeInDatabase.printPosition(): positionName           = " + positionName);
				System.out.println("ExportQRCodeInDatabase.printPosition(): positionZusatz         = " + positionZusatz);
				System.out.println("ExportQRCodeInDatabase.printPosition(): positionAnzahl         = " + positionAnzahl);
				System.out.println("ExportQRCodeInDatabase.printPosition(): internePosition        = " + internePosition);
				System.out.println("ExportQRCodeInDatabase.printPosition(): gesamtLaenge           = " + gesamtLaenge);
				System.out.println("ExportQRCodeInDatabase.printPosition(): schnittLaenge          = " + schnittLaenge);
				System.out.println("ExportQRCodeInDatabase.printPosition(): eisenPositionsAnzahl   = " + eisenPositionsAnzahl);
				System.out.println("ExportQRCodeInDatabase.printPosition(): durchmesser            = " + durchmesser);
				System.out.println("ExportQRCodeInDatabase.printPosition(): gewichtProStueck       = " + gewichtProStueck);
				System.out.println("ExportQRCodeInDatabase.printPosition(): gewichtProStueckMitMuffe = " + gewichtProStueckMitMuffe);
				System.out.println("ExportQRCodeInDatabase.printPosition(): stahlTyp               = " + stahlTyp);
				System.out.println("ExportQRCodeInDatabase.printPosition(): eisenProzessId         = " + eisenProzessId);
				System.out.println("ExportQRCodeInDatabase.printPosition(): masstoleranz           = " + masstoleranz);
				System.out.println("ExportQRCodeInDatabase.printPosition(): eisenPositionsFeNummer = " + eisenPositionsFeNummer);
				System.out.println("ExportQRCodeInDatabase.printPosition(): eisenFertigBis         = " + eisenFertigBis);
				System.out.println("ExportQRCodeInDatabase.printPosition(): listenNrBauteil        = " + listenNrBauteil);
				System.out.println("ExportQRCodeInDatabase.printPosition(): listenNr               = " + listenNr);
				System.out.println("ExportQRCodeInDatabase.printPosition(): zubehoerTyp            = " + zubehoerTyp);
				System.out.println("ExportQRCodeInDatabase.printPosition(): zubehoerKommentar      = " + zubehoerKommentar);
				System.out.println("ExportQRCodeInDatabase.printPosition(): projektId              = " + projektId);
				System.out.println("ExportQRCodeInDatabase.printPosition(): arbeitsgruppe          = " + arbeitsgruppe);
				System.out.println("ExportQRCodeInDatabase.printPosition(): status                 = " + status);
			}
			catch (Exception ex) {
				System.out.println("ExportQRCodeInDatabase.printPosition() Exception: " + ex);
			}
		}
		
		/**
		 * This method export all relevant shape informations from eList direct to the database.
		 * Circle shapes use their effective length and sector angle.
		 * @param pShapeTyp Shape tpye (StrokeShapeType)
		 * @param pShape Shape of kind AProduct
		 * @return Returns the primary key (field ShapeId) of the shape table.
		 */
		public static int exportShape(String pShapeTyp, AProduct pShape)
		{
			// Circle shapes take their effective length and sector angle from ASteelShapeCircle.
			// All other products use getLength with an angle of 0.
			double length = 0;
			int sectorAngle = 0;
			if (pShape instanceof ASteelShapeCircle)
			{
				ASteelShapeCircle shapeCicle = (ASteelShapeCircle)pShape;
				length = shapeCicle.calculateEffectiveLengthOfCircle();
				sectorAngle = shapeCicle.getSectorAngle();
			}
			else
			{
				length = pShape.getLength();
				sectorAngle = 0;
			}
			// Math.round rounds halves up before the cast, so 123.5 becomes 124 and 123.4 becomes
			// 123.
			int intLength = (int)Math.round(length);
			// The roll id goes into BiegeradiusId, the roll id summary into BiegeradiusIdEffektiv,
			// and the practical bending diameter into BiegeradiusDuchmesser.
			int shapeId = insertShape(pShapeTyp, sectorAngle, intLength, 
					                  pShape.getRollID(), pShape.getRollIDSummary(), 
					                  pShape.getBDpractical());
			// The print uses mPositionId because insertShape takes its foreign key from that field
			// too, not from a parameter.
			printShape(shapeId, mPositionId, pShapeTyp, sectorAngle, intLength, 
					                  pShape.getRollID(), pShape.getRollIDSummary(), 
					                  pShape.getBDpractical());
			// Callers pass the returned key to updateTerminator to fill this shape's terminator
			// columns.
			return shapeId;
		}
			
		/**
		 * This method export only some relevant shape informations from eList direct to the database table shape
		 * @param pShapeTyp Shape typ (StrokeShapeType)
		 * @param pWinkel
		 * @param pLaenge
		 * @param pBiegeradiusId
		 * @param pBiegeradiusIdEffektiv
		 * @param pBiegeradiusDurchmesser
		 * @return Returns the primary key (field ShapeId) of the shape table.
		 */
		public static int exportShape(String pShapeTyp, int pWinkel, int pLaenge, String pBiegeradiusId,
				                      String pBiegeradiusIdEffektiv, int pBiegeradiusDurchmesser) {
			// The values pass through unchanged, for callers that have already computed angle,
			// length and roll data.
			int shapeId = insertShape(pShapeTyp, pWinkel, pLaenge,  pBiegeradiusId,
									  pBiegeradiusIdEffektiv, pBiegeradiusDurchmesser);
			// The same printout as the product-based overload, also tagged with the current
			// mPositionId.
			printShape(shapeId, mPositionId, pShapeTyp, pWinkel, pLaenge,  pBiegeradiusId,
					   pBiegeradiusIdEffektiv, pBiegeradiusDurchmesser);
			return shapeId;
		}
			
		/**
		 * This method insert the shape data of ELIST-DB into the database table shape
		 * @param pShapeTyp 
		 * @param pWinkel
		 * @param pLaenge
		 * @param pBiegeradiusId
		 * @param pBiegeradiusIdEffektiv
		 * @param pBiegeradiusDurchmesser
		 * @return Returns the primary key (field ShapeId) of the shape table.
		 */
		private static int insertShape(String pShapeTyp, int pWinkel, int pLaenge, String pBiegeradiusId,
				                       String pBiegeradiusIdEffektiv, int pBiegeradiusDurchmesser) {
			try {
				// ShapeId is bound as 0, and the real key is read back from getGeneratedKeys. With
				// a MySQL AUTO_INCREMENT column, a bound 0 lets the server assign the next value.
				String query = "INSERT INTO shape (ShapeId, PositionId, ShapeTyp, Winkel, "
						+ "Laenge, BiegeradiusId, BiegeradiusIdEffektiv, "
						+ "BiegeradiusDuchmesser, Abschluss1, Abschluss2) " 
						+ "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				// Without a connection, this returns -1, which callers may then pass to
				// updateTerminator as the shape key.
				if (mConnection == null) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.insertShape() query=" + query);
					return -1;
				}
				
				// A null shape type and null roll ids are stored as empty strings. The numeric
				// arguments need no such check.
				String ShapeTyp	    = pShapeTyp; if (ShapeTyp == null) {ShapeTyp = "";}
				String Biegeradius	    = pBiegeradiusId;
				if (Biegeradius == null) {Biegeradius = "";}
				String BiegeradiusIdEffektiv = pBiegeradiusIdEffektiv;
				if (BiegeradiusIdEffektiv == null) {BiegeradiusIdEffektiv = "";}
				
				PreparedStatement preparedStmt = mConnection.prepareStatement( query, Statement.RETURN_GENERATED_KEYS );
				preparedStmt.setInt(1, 0);
				// The shape is attached to the most recently inserted position, so shapes exported
				// for a position after the next one would be misattached.
				preparedStmt.setInt(2, mPositionId);
				preparedStmt.setString(3, ShapeTyp);
				// Angle and diameter are bound as text, for example 90 becomes "90".
				preparedStmt.setString(4, String.valueOf(pWinkel));
				preparedStmt.setInt(5, pLaenge);
				preparedStmt.setString(6, Biegeradius);
				preparedStmt.setString(7, BiegeradiusIdEffektiv);
				preparedStmt.setString(8, String.valueOf(pBiegeradiusDurchmesser));
				// Both terminator columns start out empty. updateTerminator fills them once the
				// shape key is known.
				preparedStmt.setString(9, "");
				preparedStmt.setString(10, "");
				preparedStmt.executeUpdate();
				int shapeId = 0;
				ResultSet rs = preparedStmt.getGeneratedKeys();
				if(rs.next()) {
				    shapeId = rs.getInt(1);
				}				
				rs.close();
				preparedStmt.close();
				return shapeId;
			} catch (Exception ex) {
				mIsOK = false;
				System.out.println("ExportQRCodeInDatabase.insertShape() Exception: " + ex);
				return 0;
			}
		}
		
		/**
		 * This method lists the column names of the table shape
		 */
		private static void selectShape()
		{
		    // Prints only the column names of the shape table, without type or size.
		    try {
		    	String sqlSelect = "SELECT * FROM shape";
		    	Statement st = mConnection.createStatement();
		    	ResultSet rs = st.executeQuery(sqlSelect);
		    	 ResultSetMetaData metadata = rs.getMetaData();
		         int columnCount = metadata.getColumnCount();
		         for (int i=1; i<=columnCount; i++) {
		            String columnName = metadata.getColumnName(i);
		    		System.out.println("ExportQRCodeInDatabase.selectPosition() col=" + columnName);
		         }
		    } 
		    catch(SQLException se) 
		    {
		        System.out.println("ExportQRCodeInDatabase.selectShape() Exception:" + se);
		    }
		}

	    /**
	     * This method lists all columns of the shape table.
	     * It is a SQL SELECT * FROM shape
	     */
	    public static void selectShapeColumns() 
	    {
	       try {
	           // A diagnostic listing of name, type and display size for each column of the shape
	           // table.
	           Statement statement = mConnection.createStatement();
	           ResultSet results = statement.executeQuery("SELECT * FROM shape");
	           
	           ResultSetMetaData metadata = results.getMetaData();
	           int columnCount = metadata.getColumnCount();
	           System.out.println("ExportQRCodeInDatabase.selectShapeColumns() shape columns: ==========================================================");
	           for (int i=1; i<=columnCount; i++) {
	              String columnName = metadata.getColumnName(i);
	              String columnTypName = metadata.getColumnTypeName(i);
	              int columnDispalySize = metadata.getColumnDisplaySize(i);
	              System.out.println(columnName + ": " + columnTypName + "(" + columnDispalySize + ")");
	           }
	       } catch(SQLException se) {
	           System.out.println("ExportQRCodeInDatabase.selectShapeColumns() Exception:" + se);
	       }
	    }

	    /**
	     * This mehtod print all attribute data of an shape
	     * @param pShapeId table key of the shape
	     * @param pPositionId table key of the position
	     * @param pShapeTyp Type of the shape (field ShapeType)
	     * @param pWinkel Angle of the shape
	     * @param pLaenge Length of the shape
	     * @param pBiegeradiusId Roll id for a bend (Biegeradius)
	     * @param pBiegeradiusIdEffektiv Roll id summary (Biegeradius Effektiv)
	     * @param pBiegeradiusDurchmesser Roll diameter of the roll id
	     */
		private static void printShape(int pShapeId, int pPositionId, String pShapeTyp, int pWinkel, int pLaenge, 
				String pBiegeradiusId, String pBiegeradiusIdEffektiv, int pBiegeradiusDurchmesser) {
			
			// The angle and diameter are converted to text just as insertShape binds them, so the
			// printout matches the stored values.
			int shapeId = pShapeId;
			int positionId = pPositionId;
			String shapeTyp = pShapeTyp;
			String winkel = String.valueOf(pWinkel);
			int laenge = pLaenge;
			String biegeradiusId = pBiegeradiusId;
			String biegeradiusIdEffektiv = pBiegeradiusIdEffektiv;
			String biegeradiusDurchmesser = String.valueOf(pBiegeradiusDurchmesser);
			System.out.println("ExportQRCodeInDatabase.printShape() Shape ====================================================");
			System.out.println("ExportQRCodeInDatabase.printShape() shapeId                = " + shapeId);
			System.out.println("ExportQRCodeInDatabase.printShape() positionId             = " + positionId);
			System.out.println("ExportQRCodeInDatabase.printShape() shapeTyp               = " + shapeTyp);
			System.out.println("ExportQRCodeInDatabase.printShape() winkel                 = " + winkel);
			System.out.println("ExportQRCodeInDatabase.printShape() laenge                 = " + laenge);
			System.out.println("ExportQRCodeInDatabase.printShape() biegeradiusId          = " + biegeradiusId);
			System.out.println("ExportQRCodeInDatabase.printShape() biegeradiusIdEffektiv  = " + biegeradiusIdEffektiv);
			System.out.println("ExportQRCodeInDatabase.printShape() biegeradiusDurchmesser = " + biegeradiusDurchmesser);		
		}
			
		/**
		 * This method update the terminator in the table shape for begin or end of the steel profile.
		 * @param pLocation Location of the steel profile
		 * @param pShapeId
		 * @param pTerminatorType Description of the terminator type
		 * @param pTerminator terminator object (some attribute data is needed)
		 */
		public static void updateTerminator(int pLocation, int pShapeId, String pTerminatorType, 
																AProduct pTerminator) {
			// Location 1 writes the terminator type into Abschluss1 and location 2 into
			// Abschluss2. Any other value updates nothing but is still printed.
			if (pLocation == 1) 
			{
				updateTerminatorBegin(pShapeId, pTerminatorType, pTerminator);
			}
			else if (pLocation == 2) 
			{
					updateTerminatorEnd(pShapeId, pTerminatorType, pTerminator);
			}
			// Printing happens regardless of whether an update ran or succeeded.
			printTerminator(pLocation, pShapeId, pTerminatorType, pTerminator);
		}
		
		/**
		 * This method update the terminator for the begin of the profile in the shape table
		 * @param pShapeId
		 * @param pTerminatorBegin
		 * @param pTerminator terminator object (some attribute data is needed)
		 */
		  private static void updateTerminatorBegin(int pShapeId, String pTerminatorBegin, 
					                                AProduct pTerminator) {
			  // Declared outside the try block. It is assigned only after the connection check
			  // passes.
			  PreparedStatement pstmt = null;
			  try {
				int Biegeradius = 0;
				if (pTerminator != null)
				{
					Biegeradius = pTerminator.getBDpractical();
				}

			    // Only the terminator type text is written, into the begin column of the row whose
			    // key is pShapeId.
			    String sqlUpdate = "UPDATE shape SET Abschluss1 = ? WHERE ShapeId = ?";
				// Without a connection, the shape keeps an empty begin terminator and the export
				// is marked failed.
				if (mConnection == null) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.updateTerminatorBegin() no connection, query=" + sqlUpdate
							           + " terminatorBegin=" + pTerminatorBegin);
					return;
				} 

				pstmt = mConnection.prepareStatement(sqlUpdate);
			    pstmt.setString(1, pTerminatorBegin);
			    pstmt.setInt(2, pShapeId);
			    pstmt.executeUpdate();
			    pstmt.close();
			  } 
			  catch (SQLException sqlEx) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.updateTerminatorBegin() SQLException: " + sqlEx);
			  }
		  }
		  
			/**
			 * This method update the terminator for the end of the profile in the shape table
			 * @param pShapeId
			 * @param pTerminatorEnd
			 * @param pTerminator terminator object (some attribute data is needed)
			 */
		  private static void updateTerminatorEnd(int pShapeId, String pTerminatorEnd, 
						                          AProduct pTerminator) {
			  // Declared outside the try block. It is assigned only after the connection check
			  // passes.
			  PreparedStatement pstmt = null;
			  try {
					int Biegeradius = 0;
					if (pTerminator != null)
					{
						Biegeradius = pTerminator.getBDpractical();
					}

					// Like the begin variant, but it writes the end column Abschluss2 of the shape
					// row.
					String sqlUpdate = "UPDATE shape SET Abschluss2 = ? WHERE ShapeId = ?";
				// Without a connection, the end terminator stays empty and mIsOK is cleared.
				if (mConnection == null) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.updateTerminatorEnd() no connection, query=" + sqlUpdate
							           + " terminatorEnd=" + pTerminatorEnd);
					return;
				} 

			    pstmt = mConnection.prepareStatement(sqlUpdate);
			    pstmt.setString(1, pTerminatorEnd);
			    pstmt.setInt(2, pShapeId);
			    pstmt.executeUpdate();
			    pstmt.close();
			  } 
			  catch (SQLException sqlEx) {
					mIsOK = false;
					System.out.println("ExportQRCodeInDatabase.updateTerminatorEnd() SQLException: " + sqlEx);
			  }
		}
		  
		/**
		 * This mehtod print all attribute information of an terminator
		 * @param pLocation Location of the steel profile (1 begin, 2 end)
		 * @param pShapeId Add the shapeId this terminator will be attached to.
		 * @param pTerminatorType Description of the terminator type
		 * @param pTerminator terminator object (some attribute data is needed)
		 */
		private static void printTerminator(int pLocation, int pShapeId, String pTerminatorType, 
																			AProduct pTerminator) {
			// Stays null for locations other than 1 and 2, so the header and the Ort line then
			// print null.
			String location = null;
			if (pLocation == 1)
			{
				location = "begin";
			}
			else if (pLocation == 2)
			{
				location = "end";					
			}	
			
			// A null terminator prints a bending diameter of 0 instead of throwing.
			int Biegeradius = 0;
			if (pTerminator != null) {
				Biegeradius = pTerminator.getBDpractical();
			}
			
			System.out.println("ExportQRCodeInDatabase.printTerminator() Terminator " + location +
	                           "====================================================");
			System.out.println("ExportQRCodeInDatabase.printTerminator() Ort                = " + location);
			System.out.println("ExportQRCodeInDatabase.printTerminator() shapeId            = " + pShapeId);
			System.out.println("ExportQRCodeInDatabase.printTerminator() terminator         = " + pTerminatorType);
			System.out.println("ExportQRCodeInDatabase.printTerminator() Biegedurchmesser   = " + Biegeradius);
		}
}
