package ch.mbh.eList.model;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.AOwnerRegisterDialog;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.coding.CodeManager;
import ch.aliter.jALib.coding.CodeProgressMonitor;
import ch.aliter.jALib.commands.ACommandHelpLink;
import ch.aliter.jALib.commands.ACommandImportQRcode;
import ch.aliter.jALib.commands.ACommandPDF;
import ch.aliter.jALib.gui.ALibAboutBox;
import ch.aliter.jALib.gui.AMailDialog;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.print.APdfSpooler;
import ch.aliter.jALib.print.APrintPreviewDialog;
import ch.aliter.jALib.print.ASpecialPageFormat;
import ch.aliter.jALib.project.dao.ADefaultProjectNode;
import ch.aliter.jALib.project.dao.AddressNode;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.versionControl.ALibSecurity;
import ch.mbh.eList.Defines;
import ch.mbh.eList.Globals;
import ch.mbh.eList.commands.CommandCreateQR2Database;
import ch.mbh.eList.commands.CommandList2PDF;
import ch.mbh.eList.commands.CommandSwitchPrimaryPanel;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.print.PrintDocument;
import ch.mbh.eList.print.Printable;
import ch.mbh.eList.project.I_CustomerPositionDAO;
import ch.mbh.eList.properties.model.APropertiesModel;
import ch.mbh.eList.utils.CustomerModule;
import ch.mbh.eList.utils.CustomerModuleLoader;

import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.project.AProject;
import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class StandardModel extends ALibModel 
{
	//-------------------------------------------------------------------------
	private AIronListFrame 		mIronListFrame;
	private A_IronListModel     mIronListModel;
	private APosition			mPosition;
	private AProperties			mProperties;
	private String				mPreviewDialogTitle;
	private AProjectTreePanel	mProjectTreePanel;
	//-------------------------------------------------------------------------
	public StandardModel(A_IronListModel pIronListModel, APosition pPosition, AProperties pProperties) 
	{
		super();
		mIronListFrame			= null;
		mIronListModel      	= pIronListModel;
		mPosition           	= pPosition;
		mProperties         	= pProperties;
		super.setProperties(pProperties);
		mProjectTreePanel		= null;
	}
	//-------------------------------------------------------------------------
	public void actionAbout(ActionEvent pEvent) 
	{
		try 
		{
			Class<?> theClass = Defines.MAIN_CLASS;
			BufferedImage bi = ImageIO.read(theClass.getResource("icons/elistImage.gif"));
			ALibAboutBox.openDialog(mIronListFrame, bi, 
					mProperties.getProgramName(), 
					mProperties.getProgramVersion(), 
					EListDB.getVersion(),
					"4.0.03",
					"Example Software AG",
					"www.software-maker.example",
					ALibSecurity.getExpiryDate(),
					mProperties.isRegistered());
		}
		catch(Exception ex)
		{
			// Any failure, including a missing icon resource, is only logged and shown in the
			// error log.
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	//-------------------------------------------------------------------------
	@Override
	public void actionScreenSize(int pScreenSize) 
	{
		super.actionScreenSize(pScreenSize);
		mIronListFrame.setScreenSize(pScreenSize);
	}
	//-------------------------------------------------------------------------
	@Override
	public void actionTerminology(String pTerminology) 
	{
		// The frame terminology is set before the texts change, and the database-dependent objects
		// are rebuilt before the shape is redrawn. The terminator dialog and the properties model
		// are recreated so they pick up the new terms.
		mIronListFrame.setWaitCursor();
		super.actionTerminology(pTerminology);
		mIronListFrame.setTerminology(pTerminology);
		mIronListFrame.changeTextStrings();
		mIronListModel.resetInputFieldLocale();
		mIronListFrame.initDatabaseDependentObjects();
		mIronListModel.drawShape("11");
		mIronListModel.forceNewTerminatorDialog();
		APropertiesModel.forceNewPropertiesModel();
		mIronListFrame.setDefaultCursor();
		mIronListFrame.refreshGraphicToolBars();
	}
	//-------------------------------------------------------------------------
	@Override
	public void actionLanguage(String pLanguage) 
	{
		super.actionLanguage(pLanguage);
		mIronListFrame.setLanguage(pLanguage);
		mIronListFrame.changeTextStrings();
		mIronListModel.setDialogText();
		mIronListModel.resetInputFieldLocale();
		mIronListModel.drawShape("11");	
		mIronListFrame.refreshProductPanel();
	}
	//-------------------------------------------------------------------------
	// each print option requires its bits to be set in the access key
	public void actionComboPrintOption(String pItem) 
	{
		if(pItem == null)
			return;
		// Each print item needs its own bits in the access key. If a bit is missing, the combo box
		// is reset and the method returns before the title and page format change, so the previous
		// option stays in force. For example, key 0x4002 allows both list options, while key 2
		// alone allows only PRINT_EISENLISTE_EXTERN. An item not listed here keeps the current
		// print option but still changes the title and page format.
		long key = mProperties.getAccessKey();
		if(pItem.equals("PRINT_PRODUKTIONSBLATT"))
		{
			if((key & 4L) ==  0L)
			{
				mIronListFrame.setPrintComboBoxItem();
				return;
			}
			else
				mProperties.setPrintOption(13);
		}
		else if(pItem.equals("PRINT_ETIKETTE"))
		{
			if((key & 0x40L) ==  0L)
			{
				mIronListFrame.setPrintComboBoxItem();
				return;
			}
			else
				mProperties.setPrintOption(24);
		}
		else if(pItem.equals("PRINT_EISENLISTE_EXTERN"))
		{
			if((key & 2L) ==  0L)
			{
				mIronListFrame.setPrintComboBoxItem();
				return;
			}
			else
				mProperties.setPrintOption(16);
		}
		else if(pItem.equals("PRINT_EISENLISTE"))
		{
			if((key & 2L) ==  0L
			|| (key & 0x4000L) ==  0L)
			{
				mIronListFrame.setPrintComboBoxItem();
				return;
			}
			else
				mProperties.setPrintOption(17);
		}
		else if(pItem.equals("PRINT_BESTELLLISTE"))
		{
			if((key & 2L) ==  0L
			|| (key & 0x4000L) ==  0L)
			{
				mIronListFrame.setPrintComboBoxItem();
				return;
			}
			else
				mProperties.setPrintOption(18);
		}
		else if(pItem.equals("PRINT_EINZELKALKULATION"))
		{
			if((key & 8L) ==  0L)
			{
				mIronListFrame.setPrintComboBoxItem();
				return;
			}
			else
			{
				// The calculation options build the stock list before the option is set.
				mIronListModel.buildStockList();
				mProperties.setPrintOption(19);
			}
		}
		else if(pItem.equals("PRINT_KALKULATIONSLISTE"))
		{
			if((key & 8L) ==  0L)
			{
				mIronListFrame.setPrintComboBoxItem();
				return;
			}
			else
			{
				mIronListModel.buildStockList();
				mProperties.setPrintOption(20);
			}
		}
		else if(pItem.equals("PRINT_RUESTLISTE"))
		{
			if((key & 0x10L) ==  0L)
			{
				mIronListFrame.setPrintComboBoxItem();
				return;
			}
			else
				mProperties.setPrintOption(21);
		}
		else if(pItem.equals("PRINT_INDUCTA"))
		{
			if((key & 0x20L) ==  0L)
			{
				mIronListFrame.setPrintComboBoxItem();
				return;
			}
			else
				mProperties.setPrintOption(22);
		}
		// The preview title stays null until a print option has been accepted here.
		mPreviewDialogTitle = ATextResource.getText(pItem);
		mProperties.initPageFormat(pItem);
		mIronListFrame.refreshProductPanel();
	}
	//-------------------------------------------------------------------------
	public void actionExit(ActionEvent pEvent) 
	{
		// The program exits only when the open project was closed.
		if(actionCloseProject(null))
			mIronListFrame.programExit();
	}
	//-------------------------------------------------------------------------
	public void actionNewProject(ActionEvent pEvent)
	{
		if(actionCloseProject(null))									
		{
			mProjectTreePanel.deleteProjectLocking();
			ModuleManager moduleManager					= CustomerModuleLoader.getModuleManager();
			CustomerModule module						= (CustomerModule)moduleManager.getModule(mProperties.getModul());
			AProject project							= module.createProject(mProperties);
			project.setFileExtension(".elt");		      												
			project.setProgramName(mProperties.getProgramName());
			mProjectTreePanel.buildNewProjectTree(project);
			setProject(project);
			mIronListFrame.setFrameTitle(null);
			mIronListFrame.setTerminologyEnabled(true);
			mIronListModel.clearStockList();

			if(pEvent != null) {
				if(pEvent.getActionCommand().equals(ACommandImportQRcode.class.getName())) {
					mIronListFrame.setWaitCursor();
					final CodeProgressMonitor pm = CodeProgressMonitor.showMonitor();
					pm.appendMessage("Start...\n",10);
					// The decoding is queued on the event thread to run after the current event
					// finishes, so the wait cursor and progress monitor are shown before the work
					// starts. The cursor is reset at the end whether decoding succeeds or fails.
					SwingUtilities.invokeLater(new Runnable() 
					{
						@Override
						public synchronized void run()
						{
							try {
								File myFile = new File("/gsdll32.dll");
								URL res = myFile.toURI().toURL();
								String resString = res.toString();
								// On Windows the URL reads like "file:/C:/gsdll32.dll", and
								// stripping "file:/" leaves "C:/gsdll32.dll". That absolute path
								// is what Runtime.load expects.
								String load = resString.replace("file:/", "");
								pm.appendMessage(String.format("File: %s\n",load),30);
								if (new File(load).exists())
									Runtime.getRuntime().load(load);

								File qrCodeFile = ACommandImportQRcode.getQRCodeFile();
								System.out.println("StandartModel.actionNewProject() file=" + qrCodeFile);
								int pages = CodeManager.loadDocument(qrCodeFile.toString());
								System.out.println("StandartModel.actionNewProject() pages=" + pages);
								pm.appendMessage(String.format("Anzahl Seiten gelesen: %d\n",pages),30);
								int page = 0;
								int positionParsed = 0;
								while (page < pages) {
									List<Image> imageList = null;
									try {
										// If rendering fails, the Throwable is only printed and
										// imageList stays null. The decode below then throws, and
										// the outer catch ends the whole import.
										imageList = CodeManager.renderDocument(page, page);
									}
									catch (Throwable e) {
										System.out.println("StandartModel.actionNewProject() Throwable=" + e);
									}
									// the first page also carries the project code
									if(page == 0) {
										System.out.println("StandartModel.actionNewProject() decode project, page=" + page);
										// Page 0 is decoded twice. The first pass reads the
										// project code from the top region at scale 0.4, so the
										// project and its expected position count exist before any
										// positions are parsed.
										String[] projectCodeStrings = CodeManager.decodeQRCode(imageList.get(0),0,0,2800,800,0.4,true);
										mIronListModel.parseCode(projectCodeStrings[0],mProjectTreePanel); 
										pm.appendMessage(String.format("Projekt ok, Anzahl Positionen erwartet: %d\n",project.getNumberOfExpectedPositions()),50);
									}
									System.out.println("StandartModel.actionNewProject() decode position, page=" + page);
									String[] positionCodeStrings = CodeManager.decodeQRCode(imageList.get(0),0,0,400,3500,1.0,false);
									for(int jj=0;jj<positionCodeStrings.length;jj++) 
									{
										
										// Only strings that pass the block-end test are parsed,
										// and incomplete ones are reported as errors. A parse
										// failure is reported for that position alone and the loop
										// goes on. positionParsed counts only successful
										// positions.
										if(CodeManager.testBlockEnd(positionCodeStrings[jj])) 
										{
											
											try	{
												mIronListModel.parseCode(positionCodeStrings[jj],mProjectTreePanel); 
												pm.appendMessage(String.format("Position '%s' ok\n", 
																		mIronListModel.getPosition().getPositionName()));
												positionParsed++;
											}	catch(Exception ex) {
													pm.appendError(String.format("Position konnte nicht decodiert werden\n"));
											}
										} 	else {
											pm.appendError(String.format("Position nicht vollstaendig\n"));
										}
									}
									imageList.clear();
									page++;
								}
								// The second argument of appendMessage is the progress value: 10,
								// 30, 50, 90 and finally 100.
								pm.appendMessage(String.format("Anzahl Positionen eingefuegt: %d\n",positionParsed),90);
								mProjectTreePanel.selectionHome();
								pm.appendMessage(String.format("Fertig"),100);
								pm.finished();
							}
							catch (Exception ex) {
								System.out.println("StandardModel.actionNewProject() code exception: " + ex.getMessage());
								pm.appendError(String.format("Fehler: %s\n",ex.getMessage()));
								pm.finished();
								ex.printStackTrace();
							}
							mIronListFrame.setDefaultCursor();
						}
					});
				}
			}
		}
	}
	//-------------------------------------------------------------------------
	public void actionOpenProject(ActionEvent pEvent)           
	{
		// The project is loaded even when actionCloseProject returns false. Only deleting the
		// project lock depends on that result.
		if(actionCloseProject(null))													
			mProjectTreePanel.deleteProjectLocking();
		mIronListFrame.setWaitCursor();
		mProjectTreePanel.loadProject(mProperties.getProgramName(), mProperties, ".elt");
		openProject();
		mIronListFrame.setDefaultCursor();
	}
	//-------------------------------------------------------------------------
	public void preOpenProject(File pProjectFile) 
	{
	}
	//-------------------------------------------------------------------------
	public void actionOpenProjectFromHistory(String pProjectFile) 
	{
		if(actionCloseProject(null))													
		{
			mProjectTreePanel.deleteProjectLocking();
			mIronListFrame.setWaitCursor();
			mProjectTreePanel.loadProject(new File(pProjectFile), mProperties.getProgramName(), 
					mProperties, ".elt");
			openProject();
			mIronListFrame.setDefaultCursor();
		}
	}
	//-------------------------------------------------------------------------
	public void openProject() 
	{      
		AProject     project 				= (AProject)mProjectTreePanel.getProject();
		project.setProjectNumberVisible(true);
		project.setPlanNumberVisible(true);
		project.setBuildingPartVisible(true);
		project.setListNumberVisible(true);
		project.setDeliveryDateVisible(true);
    	setProject(project);
	    mIronListFrame.setProjectChanged(false);
	    mIronListModel.clearStockList();
	    mIronListFrame.setFrameTitle(project);
	    // Terminology can no longer be switched once the project has positions. With none, it
	    // keeps its current state.
	    if(mProjectTreePanel.getPositionCount() > 0)
	    	mIronListFrame.setTerminologyEnabled(false);
	    // Positions are converted only after the project is set and the stock list cleared.
	    mIronListModel.convertPositions(mProjectTreePanel);
	}
	//-------------------------------------------------------------------------
	public void actionPreview(ActionEvent pEvent) 
	{
		initOutput();	
		if(PrintDocument.init(mIronListFrame, mPosition, mProperties))
		{
			APrintPreviewDialog previewDialog	= new APrintPreviewDialog(mIronListFrame, mPreviewDialogTitle);
			Printable			document		= new Printable();
			document.setPageFormat(PrintDocument.getPageFormat());
            System.out.println("src-core..StandartModel.actionPreview() document=" + document);
            previewDialog.setDocument(document);
			previewDialog.setVisible(true);
			// After the preview, the draw list is updated and the editor is refreshed.
			ADrawList drawList		= mPosition.getDrawList();
			drawList.updateAllElements();
			mIronListFrame.refreshGraphicEditor();
		}
	}
	//-------------------------------------------------------------------------
	public void actionPrint(ActionEvent pEvent) 
	{
		try
		{
			//-----------------------------------------------------------------
			// a numeric action command selects a print option directly
			if(pEvent != null)
			{
				String command = pEvent.getActionCommand();
				if(command != null)
				{
					// A numeric action command selects a print option and returns. A command that
					// is not a number throws NumberFormatException, which is swallowed so it falls
					// through to printing the current option, as does a null command.
					int printOption = Integer.parseInt(command);
					mIronListModel.actionPrintMenu(printOption);
					return;
				}
			}
		}
		catch(NumberFormatException ex)
		{
		}
		//---------------------------------------------------------------------
		// otherwise print the current print option
		initOutput();	
		if(PrintDocument.init(mIronListFrame, mPosition, mProperties))
		{
			PrintDocument.printOut();
			mIronListFrame.refreshGraphicEditor();
			mIronListFrame.resetGraphicEditor();
		}
	}
	//-------------------------------------------------------------------------
	public void actionPDF(ActionEvent event) 
	{
		Object source	= event.getSource();
		if(source != null)
		{
			PageFormat	savePageFormat		= null;
			int			savePrintOption		= 0;
			Globals.setCallingSource(source);
			if((source instanceof CommandList2PDF) || (source instanceof CommandCreateQR2Database))
			{
				// The list-to-PDF and QR commands always print option 17. The current option and
				// page format are saved first and restored below, so interactive printing is left
				// as it was.
				savePrintOption	= PrintDocument.getPrintOption();
				savePageFormat	= PrintDocument.getPageFormat();
				mProperties.setPrintOption(17);
				ASpecialPageFormat spf = mProperties.getSpecialPageFormat("PRINT_EISENLISTE");
				if(spf == null)	//-> default pageFormat
					mProperties.setDefaultPageFormat();
			}
			initOutput();	
			if(PrintDocument.init(mIronListFrame, mPosition, mProperties))
			{
				// Only ACommandPDF sources are spooled to a file. Other sources just initialise
				// the output.
				if(source instanceof ACommandPDF)
				{
					ACommandPDF cmd = (ACommandPDF)source;
					File pdfFile	= cmd.getSelectedFile();
					PrintDocument.printOut(new APdfSpooler(mIronListFrame, pdfFile));
				}
			}
			//-----------------------------------------------------------------
			// restore the saved print option and page format
			if(savePageFormat != null)
			{
				mProperties.setPrintOption(savePrintOption);
				mProperties.setPageFormat(savePageFormat);
				PrintDocument.init(mIronListFrame, mPosition, mProperties);
			}
		}
		mIronListFrame.refreshGraphicEditor();
		mIronListFrame.resetGraphicEditor();
	}
	//-------------------------------------------------------------------------
	public void actionPrintFavorites(Set<Integer> pPrintOptions) 
	{
		// The stock list is built before PrintDocument is initialised for the chosen favourites.
		mIronListModel.buildStockList();
		PrintDocument.init(mIronListFrame, mPosition, mProperties);
		PrintDocument.printOut(pPrintOptions);
	}
	//-------------------------------------------------------------------------
	private void initOutput() 
	{
		switch(mProperties.getPrintOption())
		{
		case 13:
			break;
		case 24:
			I_CustomerPositionDAO customerPosition	= mPosition.getCustomerPosition();
			if(customerPosition != null) 
			{
				if(customerPosition.isSecondaryPositionValid())
				{
					APosition secondaryPosition		= customerPosition.getSecondaryPosition();
					if(secondaryPosition != null)
						mIronListModel.setHasSecondaryPositions(true);
				}
			}
			break;
		case 16:
		case 17:		
		case 18:	
			mIronListModel.buildStockList();
			break;
		case 19:	
			// The single-calculation option stores the built stock as weight total 0 instead of
			// building the stock list.
			mProperties.setWeightTotal(0, mIronListModel.buildStock());
			break;
		case 20:	
			mIronListModel.buildStockList();
			break;
		case 21:	
			// Options 21 and 22 return before setSteelListOptions. Options 13 and 24, and any
			// option not listed, still reach it.
			return;
		case 22:	
			return;
		}
		
		mIronListModel.setSteelListOptions();
	}
	//-------------------------------------------------------------------------
	public void actionProperties(ActionEvent pEvent) 
	{
		APropertiesModel propertyModel	= APropertiesModel.getInstance(mProperties);
		propertyModel.showPropertyFrame();
	}
	//-------------------------------------------------------------------------
	public boolean actionSaveProject(ActionEvent pEvent) 
	{
    	AProject 	project		= (AProject)mProjectTreePanel.getProject();
    	try
    	{
    		APosition position	= (APosition)ALibGlobals.getProjectNode();
    		if(position != null)
    		{
    			// A changed position is saved into the tree, marked as calculated, before the
    			// project file is written.
    			if(position.isChanged())
    			{
					position.setCalculated(true);
    				mIronListFrame.getProjectTree().saveNode(position, true);
    				position.setChanged(false);
    			}
			}
    		if(mProjectTreePanel.saveProject())
    		{
    			mIronListFrame.setProjectChanged(false);
    			mIronListFrame.setFrameTitle(project);
    			mProperties.getProjectHistory().addProject(project);
    	        mProperties.saveProperties();
    	        return true;
    		}
    	}
    	catch(IOException ioex)
    	{
    		ioex.printStackTrace();
    		ATrace.showErrorLog();
    	}

    	// The changed flag is cleared even when saving fails or throws, and false is returned.
    	mIronListFrame.setProjectChanged(false);
    	return false;
	}
	//-------------------------------------------------------------------------
    public void actionSaveProjectAs(ActionEvent actionEvent) 
    {
    	AProject 	project		= (AProject)mProjectTreePanel.getProject();
    	try
    	{
    		if(mProjectTreePanel.saveProjectAs(project.getEffectiveFile()))
    		{
    			mIronListFrame.setProjectChanged(false);
    			mIronListFrame.setFrameTitle(project);
    			mProperties.getProjectHistory().addProject(project);
    			mProperties.saveProperties();
    		}
    	}
    	catch(IOException ioex)
    	{
    		ioex.printStackTrace();
    		ATrace.showErrorLog();
    	}
	}
	//-------------------------------------------------------------------------
	public void actionUpdate(ActionEvent pEvent) 
	{
	}
	//-------------------------------------------------------------------------
	public void actionUpdateProjectDatas(ActionEvent pEvent) 
	{
		AProject project 					= (AProject)mProjectTreePanel.getProject();
		project.setFrame(mIronListFrame);													
		project.setNumberOfListsVisible(true);
		project.openProjectDataDialog();
	}
	//-------------------------------------------------------------------------
	public void actionHelp(ActionEvent actionEvent) 
	{
		try
		{
			ACommandHelpLink helpCmd	= new ACommandHelpLink(null, "bcbTutorial");
			helpCmd.doIt();
		}
		catch(Exception ex)
		{
		}
	}
	//-------------------------------------------------------------------------
	public void actionRecommend(ActionEvent actionEvent) 
	{
		String smtpServer					= "";
		String from							= "";
		String internet						= "www.vendor.example";
		AAddress firstDradarenAddress		= mProperties.getFirstVendorAddress();
		if(firstDradarenAddress != null)
		{
			// Without a vendor address, the default internet text starts the message.
			internet						= firstDradarenAddress.getInternet();
		}
    	AOwner owner						= AOwner.loadOwner();
    	if(owner != null)
    		from							= owner.getEmail();
    	String message						= internet + "\n\n" + ATextResource.getText("MESSAGE_RECOMMEND_TEXT");
    	AMailDialog.openMailDialog(mIronListFrame, smtpServer, "", from, 
    			ATextResource.getText("MESSAGE_RECOMMEND_SUBJECT"), 
    			message, ATextResource.getText("MESSAGE_RECOMMEND_REMARK"));
	}
	//-------------------------------------------------------------------------
	public void actionHints(ActionEvent actionEvent) 
	{
		String smtpServer					= "";
		String to							= "service@vendor.example";
		String from							= "";
		AAddress firstDradarenAddress		= mProperties.getFirstVendorAddress();
		if(firstDradarenAddress != null)
		{
			// A vendor address, when present, replaces both the SMTP server and the recipient.
			smtpServer						= firstDradarenAddress.getSMTPServer();
			to								= firstDradarenAddress.getSecondMail();
		}
    	AOwner owner						= AOwner.loadOwner();
    	if(owner != null)
    		from							= owner.getEmail();
		AMailDialog.openMailDialog(mIronListFrame, smtpServer, to, from, ATextResource.getText("MESSAGE_HINT_SUBJECT"), 
				"", ATextResource.getText("MESSAGE_HINT_REMARK"));
	}
	//-------------------------------------------------------------------------
	public void actionSendProject(ActionEvent pEvent) 
	{
		AProject project 					= (AProject)mProjectTreePanel.getProject();
		// The project path is set first, so the attached file resolves under the configured
		// project path.
		project.setProjectPath(mProperties.getProjectPath());
		File projectFile					= project.getEffectiveFile();
		Vector<File> attach					= new Vector<File>(2);
		attach.add(projectFile);
		String smtpServer					= "";
		String from							= "";
		String to							= "";
		AAddress firstDradarenAddress		= mProperties.getFirstVendorAddress();
		if(firstDradarenAddress != null)
			smtpServer						= firstDradarenAddress.getSMTPServer();
    	AOwner owner						= AOwner.loadOwner();
    	if(owner != null)
    		from							= owner.getEmail();
    	AMailDialog.openMailDialog(mIronListFrame, smtpServer, to, from, ATextResource.getText("MESSAGE_SEND_SUBJECT"), 
    			ATextResource.getText("MESSAGE_SEND_TEXT"), 
    			ATextResource.getText("MESSAGE_SEND_REMARK"),
    			attach);
	}
	//-------------------------------------------------------------------------
	public void keyPressedF2(KeyEvent pKeyEvent) 
	{						
		System.out.println("src_core..StandardModel.keyPressedF2()");
		mIronListModel.actionNewPosition();
	}
	//-------------------------------------------------------------------------
	public void keyPressedF3(KeyEvent pKeyEvent) 
	{
		boolean isRollIdMeasured = false;
		if(mPosition != null) {
			// F3 toggles roll measuring. The new state is the opposite of the position's state, or
			// of the properties' state when no position is shown.
			isRollIdMeasured = !mPosition.isRollIdMeasured();
		}
		else {
			isRollIdMeasured	= !mProperties.isRollIdMeasured();
		}
		mIronListFrame.setSelectedButtonRollMeasuring(isRollIdMeasured);
		mIronListModel.changeRollMeasuring(isRollIdMeasured);
	}
	//-------------------------------------------------------------------------
	public void keyPressedF4(KeyEvent pKeyEvent) 
	{
		Object source	= pKeyEvent.getSource();
		if(source instanceof AInputField)
		{
			AInputField field	= (AInputField)source;
			int theFieldID		= field.getFieldID();
			// Fields 11 and 12 open the BD dialog, and fields 14 and 15 open the terminator dialog
			// for begin and end. Other fields and non-input sources are ignored.
			switch(theFieldID)
			{
			case 11:
			case 12:
				mIronListModel.showBDDialog(field);		
				break;
			case 14:
				mIronListModel.showTerminatorDialog("begin");	
				break;
			case 15:
				mIronListModel.showTerminatorDialog("end");	
				break;
			}
		}
	}
	//-------------------------------------------------------------------------
	public void keyPressedF5(KeyEvent keyEvent) 
	{
		mIronListFrame.refreshGraphicEditor();
	}
	//-------------------------------------------------------------------------
	public void propertyChangeDeleteNode(PropertyChangeEvent pEvent) 
	{
		ModuleManager moduleManager					= CustomerModuleLoader.getModuleManager();
		CustomerModule module						= (CustomerModule)moduleManager.getModule(mProperties.getModul());
		mProjectTreePanel.registerNewProjectNode(module.createPosition(mProperties));
	}
	//-------------------------------------------------------------------------
	public void propertyChangeNewNode(PropertyChangeEvent pEvent) 
	{
		mPosition = (APosition)pEvent.getNewValue();
		if(mPosition == null) 
		{
			ModuleManager moduleManager				= CustomerModuleLoader.getModuleManager();
			CustomerModule module					= (CustomerModule)moduleManager.getModule(mProperties.getModul());
			mProjectTreePanel.registerNewProjectNode(module.createPosition(mProperties));
			return;
		}
		// Only new positions get a secondary position name, derived from their own name.
		if(!mPosition.isOldPosition())
		{
			I_CustomerPositionDAO cp	= mPosition.getCustomerPosition();
			if(cp != null)
				cp.createSecondaryPositionName(mPosition.getPositionName());	
		}
		mIronListModel.setPosition(mPosition);
		mIronListFrame.setPosition(mPosition);
		mIronListModel.actionPositionArt(mPosition.getArt());
	    // The changed flag is cleared after model and frame are updated, so the newly shown
	    // position starts unchanged.
	    mPosition.setChanged(false);
		
	}
	//-------------------------------------------------------------------------
	public void propertyChangeSelectNode(PropertyChangeEvent pEvent) 
	{
		CommandSwitchPrimaryPanel.getInstance().doClick();
		mIronListFrame.focusGained();							// focus => panel
		mIronListFrame.setFocus(2);
		APosition selectedPosition	= (APosition)pEvent.getNewValue();
		ALibGlobals.setProjectNode(selectedPosition);
		// validateChanges still works on the previously shown mPosition. It has to run before
		// checkPosition, which may replace mPosition.
		validateChanges();
		checkPosition(selectedPosition);
	}
	//-------------------------------------------------------------------------
	public void propertyChangeUnselectNode(PropertyChangeEvent pEvent) 
	{
	}
	//-------------------------------------------------------------------------
	public void propertyChangeUpdateNode(PropertyChangeEvent pEvent) 
	{
	}
	//-------------------------------------------------------------------------
	public void propertyChangeRenameNode(PropertyChangeEvent pEvent) 
	{
	}
	//-------------------------------------------------------------------------
	public void propertyChangeCopyNode(PropertyChangeEvent pEvent) 
	{
		APosition oldPosition	= (APosition)pEvent.getOldValue();
		try
		{
			Class<?> positionClass		= oldPosition.getClass();
			// clone is looked up by reflection on the runtime class. If that class has no public
			// clone, NoSuchMethodException is caught and only logged, and no copy is inserted.
			Method clone				= positionClass.getMethod("clone", (Class[])null);
			APosition newPosition		= (APosition)clone.invoke(oldPosition, (Object[])null);
			mProjectTreePanel.insertCopy(newPosition);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	//-------------------------------------------------------------------------
	public void propertyChangeSelectAddress(PropertyChangeEvent pEvent) 
	{
		mIronListFrame.setWaitCursor();
		AddressNode addressNode		= (AddressNode)pEvent.getNewValue();
		if(addressNode.openAddressDialog("default", mProperties.getAddressPath()))
			setChanged(true);
	}
	//-------------------------------------------------------------------------
	public void propertyChangeSelectProject(PropertyChangeEvent pEvent) 
	{
		AProject project 	=  (AProject)pEvent.getNewValue();
		project.setNumberOfListsVisible(true);
		project.openProjectDataDialog();
		mIronListFrame.setFrameTitle(project);
	}
	//-------------------------------------------------------------------------
	public void propertyChangeProperties(PropertyChangeEvent pEvent) 
	{
		@SuppressWarnings("unchecked")
		HashSet<Integer> actionCommandList	= (HashSet<Integer>)pEvent.getNewValue();
	    // The new value must be a set of action command ids. Commands 411 and 412 update the
	    // length mass factor, 413 and 414 are ignored, and every other id is passed on to the
	    // model.
	    for(int actionCommand : actionCommandList) 
	    {
	    	switch(actionCommand)
	    	{
	    		case 411:
	    		case 412:
	    			mIronListModel.updateLengthMassFactor();
	    			break;
	    		case 413:
	    		case 414:
	    			break;
	    		default:
	    			mIronListModel.propertyChangeProperties(actionCommand);
	    	}
	    }
	}	
	//-------------------------------------------------------------------------
	public void propertyChangeEMailRegistration(PropertyChangeEvent pEvent) 
	{
		propertyChangeHttpRegistration(pEvent);
		
	}
	//-------------------------------------------------------------------------
	public void propertyChangeFaxRegistration(PropertyChangeEvent pEvent) 
	{
		propertyChangeHttpRegistration(pEvent);
	}
	//-------------------------------------------------------------------------
	public void propertyChangeHttpRegistration(PropertyChangeEvent pEvent) 
	{
		if(mProperties.isRegistered())
		{
			String keyString	= "1288470";			
			// Only runs when the properties report a registered copy. It builds the licence
			// string, derives the access key from it, stores and saves both, then unlocks menus
			// and buttons to match that key. The e-mail and fax registrations end up here too.
			keyString	 	   += ALibSecurity.encryptExpiryDate(1299);
			mProperties.setLicenseString(keyString);
			long key 			= ALibSecurity.testKey(keyString);
			mProperties.setAccessKey(key);
			mProperties.saveProperties();
			mIronListFrame.setMenuAndButtonAccessibility(key);
			mIronListFrame.setVersionUpgrade(false);
		}
	}
	//-------------------------------------------------------------------------
	public void validateChanges()
	{
		if(isChanged())
		{
			mIronListFrame.getSelectionPanel().setFields(mPosition);
			setChanged(false);
		}
	}
	//-------------------------------------------------------------------------
	private void checkPosition(APosition pPosition) 
	{
		// A locked position is never edited directly. The current position is saved if it changed,
		// and then a clone of the locked one becomes the working position everywhere. mPosition
		// must not be null when a locked position is selected.
		if(pPosition.isLocked())
		{
			if(mPosition.isChanged())
			{
				mPosition.setCalculated(true);
				mIronListFrame.getProjectTree().saveNode(mPosition, true);
				setChanged(false);
			}
			mIronListFrame.invokeGC();
			try
			{
				APosition newPosition	= (APosition)pPosition.clone();
				ALibGlobals.setProjectNode(newPosition);
				setPosition(newPosition);
				mIronListFrame.setPosition(newPosition);
				mIronListModel.setPosition(newPosition);
				newPosition.setChanged(false);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ATrace.showErrorLog();
			}
		}
	}
	//-------------------------------------------------------------------------
	public void actionVersionUpgrade(ActionEvent actionEvent) 
	{
		if(mProperties.isRegistered())
			return;
		
		ImageIcon icon						=	new ImageIcon(Defines.MAIN_CLASS.getResource("icons/changeDemoVersion.png"));
		AOwnerRegisterDialog registerDialog		=	new AOwnerRegisterDialog(mIronListFrame, 
				ATextResource.getText("QUESTION_CHANGE_DEMOVERSION"), icon);
		registerDialog.setVisible(true);
		// Register action 1 starts the registration. Any other answer leaves the copy
		// unregistered.
		if(registerDialog.getRegisterAction() == 1)
		{
			actionRegistration(null,getListener());
		}
	}
	//-------------------------------------------------------------------------
	public void actionFunctionKeys(ActionEvent actionEvent) 
	{
	}
	//-------------------------------------------------------------------------
	public void testRegistered()
	{
		if(!mProperties.isRegistered())	
		{
			// The start counter of an unregistered copy goes 1 to 5. When the stored count is 5,
			// prgCount becomes 6, the upgrade dialog is shown and the count resets to 0, so the
			// dialog appears on every sixth call.
			int prgCount			= mProperties.getProgramCount() + 1;
// Register Form
			if(prgCount > 5)
			{
				actionVersionUpgrade(null);
				mProperties.setProgramCount(0);
			}
			else
			{
				mProperties.setProgramCount(prgCount);
			}
			mProperties.saveProperties();
		}
	}
	//-------------------------------------------------------------------------
	public void setPosition(APosition pPosition)
	{
		mPosition		= pPosition;
	}
	//-------------------------------------------------------------------------
	public ADefaultProjectNode getProjectNode()
	{
		return mPosition;
	}
	//-------------------------------------------------------------------------
	public void setGUI(AIronListFrame  pIronListFrame)
	{
		// The frame and tree panel are null after construction. setGUI has to be called before any
		// action that uses them.
		mIronListFrame	= pIronListFrame;
		mProjectTreePanel	= pIronListFrame.getProjectTree();
		AProject	project	= (AProject)ALibGlobals.getProject();
		setProject(project);
		super.setFrame(pIronListFrame);
	}
	//-------------------------------------------------------------------------
	public void actionDeleteProjectNode(ActionEvent actionEvent) 
	{
	}
	//-------------------------------------------------------------------------
	public void actionNewProjectNode(ActionEvent actionEvent) 
	{
	}
	//-------------------------------------------------------------------------
	public void restoreAfterUndoOrRedo(ADefaultProjectNode projectNode) 
	{
		APosition restoredPosition	= (APosition)projectNode;
		setPosition(restoredPosition);
		mIronListModel.setPosition(restoredPosition);
		mIronListFrame.setPosition(restoredPosition);
	}
	//-------------------------------------------------------------------------
}
