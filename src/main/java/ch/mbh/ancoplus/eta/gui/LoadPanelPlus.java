/*
 * Swing panel for entering loads, extending LoadPanel with shear resistance, load or soil pressure
 * Q, eccentric-load mode, eccentricity torques, concrete and steel grades and span lengths, all
 * tied to the current position object. initComponents creates the widgets and setFields copies
 * position values into them. getFields writes edited values back, and buildFrame clears the panel
 * and re-adds only the rows that the position's module, ceiling type, eccentric-load mode and UG
 * type call for. Spans are shown divided by an integer scale from the FAKTOR_MASS text, and the
 * static ETA ZEUS flag switches span sources, field IDs and label texts.
 */
package ch.mbh.ancoplus.eta.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AButton;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AMenuBar;
import ch.mbh.ancoplus.eta.calculation.ETA;
import ch.mbh.ancoplus.eta.commands.CommandCreateBQ;
import ch.mbh.ancoplus.eta.commands.CommandCreateSQ;
import ch.mbh.ancoplus.eta.commands.CommandDeleteBQ;
import ch.mbh.ancoplus.eta.commands.CommandEccentricLoadClamp;
import ch.mbh.ancoplus.eta.commands.CommandEccentricLoadNone;
import ch.mbh.ancoplus.eta.commands.CommandEccentricLoadVd;
import ch.mbh.ancoplus.eta.commands.CommandQUserDefined;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.ALoadPanel;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Works on the position and widgets it inherits from LoadPanel. initComponents must run before any
 * other method here, because they all dereference the input fields and the Q toggle command it
 * creates.
 */
public class LoadPanelPlus extends LoadPanel {

	private static final String LABEL_LOAD_QR_KEY = "LABEL_LOAD_QR";
	private static final String LABEL_LOAD_ZEUS_QR_KEY = "LABEL_LOAD_ZEUS_QR";
	private static final String LABEL_LOAD_DA_KEY = "LABEL_LOAD_DA";
	private static final String LABEL_LOAD_NUTZLAST_Q_KEY = "LABEL_LOAD_NUTZLAST_Q";
	private static final String LABEL_LOAD_BODENPRESSUNG_Q_KEY = "LABEL_LOAD_BODENPRESSUNG_Q";
	private static final String LABEL_LOAD_EXCENTRIC_TORQUE_KEY = "LABEL_LOAD_EXCENTRIC_TORQUE";
	private static final String LABEL_LOAD_BETA_KEY = "LABEL_LOAD_BETA";
	private static final String LABEL_LOAD_BETONQUALITAET_KEY = "LABEL_LOAD_BETONQUALITAET";
	private static final String LABEL_LOAD_STAHLQUALITAET_KEY = "LABEL_LOAD_STAHLQUALITAET";
	private static final String LABEL_LOAD_QK_X_KEY = "LABEL_LOAD_QK_X";
	private static final String LABEL_LOAD_QK_Y_KEY = "LABEL_LOAD_QK_Y";

	/**
	 * Positions of the three eccentric-load items in the menu. setLabelEL relies on the add order
	 * in initEcentricLoadComponents to find the clamp item by index.
	 */
	private static final int ECCENTRIC_LOAD_INDEX_NONE = 0;
	private static final int ECCENTRIC_LOAD_INDEX_VD = 1;
	private static final int ECCENTRIC_LOAD_INDEX_CLAMP = 2;

	/**
	 * Size of the create and delete grade buttons, also subtracted from the field width when the
	 * combo boxes are sized in buildFrame.
	 */
	private static final int BUTTON_WIDTH = 20;
	private static final int BUTTON_HEIGHT = 20;

	private AInputField mInputFieldNEdx = null;
	private AInputField mInputFieldNEdy = null;
	private AInputField mInputFieldAcx = null;
	private AInputField mInputFieldAcy = null;
	private AInputField mInputFieldMdx = null;
	private AInputField mInputFieldMdy = null;

	private JLabel jLabelNEdx = new JLabel();
	private JLabel jLabelNEdy = new JLabel();
	private JLabel jLabelQuerkraftDelimX = new JLabel("/");
	private JLabel jLabelQuerkraftDelimY = new JLabel("/");
	
	private JLabel jLabelEccentricity = new JLabel();
	private JLabel jLabelEccentricityDelim = new JLabel("/");
	
	private JLabel jLabelSpannweite = new JLabel();
	private JLabel jLabelSpannweiteX = new JLabel();
	private JLabel jLabelSpannweiteY = new JLabel();

	/**
	 * Wraps the Q input field with a user-defined toggle; it is created in initComponents and used
	 * by addActionListener, buildFrame, getFields and setFields.
	 */
	private CommandQUserDefined mCommandQUserDefined = null;

	/**
	 * Only delegates; the widgets are neither rebuilt nor refilled here, so a caller has to run
	 * setFields or refreshPanel afterwards.
	 */
	@Override
	public void setPosition(APosition pPosition) {
		super.setPosition(pPosition);
	}
    
	@Override
	protected void initComponents() throws Exception {
		// The help page name depends on the position's module, and every field and combo box below
		// passes it along with its own topic key.
		String lHelpDocument = "Help_" + mPosition.getModul() + ".html"; //$NON-NLS-1$ //$NON-NLS-2$
		ImageIcon lImageSelectable = null;
		lImageSelectable = new ImageIcon(MODULE_CLASS.getResource("icons/selectable.gif"));

		mComboBoxBQ = new AComboBox(lHelpDocument,"beton");
		mComboBoxBQ.setActionCommand(String.valueOf(310));
		mComboBoxBQ.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		mComboBoxBQ.setRenderer(mRightRenderer);
		mComboBoxBQ.setFocusTraversable(true);

		mComboBoxSQ = new AComboBox(lHelpDocument,"stahl");
		mComboBoxSQ.setActionCommand(String.valueOf(309));
		mComboBoxSQ.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		mComboBoxSQ.setRenderer(mRightRenderer);

		// Grade buttons exist only for AncoSAN positions: properties mode gets a disabled delete
		// button, any other mode gets create buttons for both grades. The null checks keep
		// existing buttons when this method runs again.
		if (mPosition.isAncoSAN()) {
			mComboBoxBQ.setPreferredSize(new Dimension(75, -1));
			if (mIsProperties) {
				if (mButtonDeleteBQ == null) {
					mButtonDeleteBQ = new AButton(CommandDeleteBQ.getInstance(mComboBoxBQ));
					mButtonDeleteBQ.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
				}
				mButtonDeleteBQ.setEnabled(false);
			}else{
				if (mButtonCreateBQ == null) {
					mButtonCreateBQ = new AButton(new CommandCreateBQ(this));
					mButtonCreateBQ.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
				}
				if (mButtonCreateSQ == null) {
					mButtonCreateSQ = new AButton(new CommandCreateSQ(this));
					mButtonCreateSQ.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
				}
			}
		}
		// The scale divides lengths for display and multiplies them on save. Text that is not an
		// integer, including null, which parseInt also rejects, falls back to 1.
		try {
			mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS")); 
		}
		catch(NumberFormatException nex) {
			mMassFaktor = 1;
		}
         
         initComponentReinfLayer(lImageSelectable, lHelpDocument);
         
         // Initialize the eccentric load menu
         initEcentricLoadComponents(lImageSelectable, lHelpDocument);

         mInputFieldQR = new AInputField(mPosition.getQR(), 6, lHelpDocument, "VRd");
         mInputFieldQ = new AInputField(mPosition.getQ(), 6, lHelpDocument,"Q");
         mInputFieldBeta = new AInputField(0.0, 6, "#0.00", lHelpDocument, "beta");
         mInputFieldMdx = new AInputField(mPosition.getMdx(), 3, lHelpDocument, "md");
         mInputFieldMdy = new AInputField(mPosition.getMdy(), 3, lHelpDocument, "md");

         // With ZEUS the span fields start from the position's maximum spans, otherwise from the
         // LF values; both are shown in the scaled unit.
         if (ETA.mETA_useZEUS) {
            mInputFieldLf = new AInputField((mPosition.getMaxSpannweite() / mMassFaktor), 6, "#0.0",lHelpDocument,"LF");
            mInputFieldLfX = new AInputField((mPosition.getMaxSpannweiteX() / mMassFaktor), 6, "#0.0",lHelpDocument,"LF");
            mInputFieldLfY = new AInputField((mPosition.getMaxSpannweiteY() / mMassFaktor), 6, "#0.0",lHelpDocument,"LF");
         } else {
            mInputFieldLf = new AInputField((mPosition.getLF() / mMassFaktor), 6, "#0.0",lHelpDocument, "LF");
            mInputFieldLfX = new AInputField((mPosition.getLFx() / mMassFaktor), 6, "#0.0",lHelpDocument, "LF");
            mInputFieldLfY = new AInputField((mPosition.getLFy() / mMassFaktor), 6, "#0.0",lHelpDocument, "LF");
         }
		// Must exist before addActionListener is called, since that method forwards the listener
		// to this command.
		mCommandQUserDefined = new CommandQUserDefined(mInputFieldQ);

		// Field IDs are the keys setFocus switches on (10, 31, 32 here). buildFrame sets the span
		// IDs again, using 34 to 36 under ZEUS instead of the 37 to 39 set here.
		mInputFieldQR.setFieldID(10);
		mInputFieldQ.setFieldID(11);
		mInputFieldMdx.setFieldID(31);
		mInputFieldMdy.setFieldID(32);
		mInputFieldBeta.setFieldID(12);
		mInputFieldLf.setFieldID(37);
		mInputFieldLfX.setFieldID(38);
		mInputFieldLfY.setFieldID(39);
		// Beta is display-only. setFields fills it from Vdex and QR, and getFields never reads it.
		mInputFieldBeta.setEditable(false);
		mInputFieldBeta.setEnabled(false);
		mInputFieldBeta.setBackground(AConstants.COLOR_DISABLED_BACKGROUND);
	}

   /**
    * Builds the eccentric-load selector as a menu bar holding one menu with the None, Vd and Clamp
    * commands at fixed indices. It also builds the Vdex field beside it, which is read-only and
    * disabled, so Vdex is only set in code.
    */
   private void initEcentricLoadComponents(ImageIcon pImageSelectable, String pHelpDocument) {
      mInputFieldVdex = new AInputField(0, 5);
      mDynamicLabelEccentricLoad = new AMenuBar();
      mDynamicLabelEccentricLoad.setPreferredSize(new Dimension(-1, 20));
      mDynamicLabelEccentricLoad.setBorderPainted(false);
      mDynamicLabelEccentricLoad.setMargin(ZERO_MARGINS);

      JMenuItem menuNoneEL = new JMenuItem(new CommandEccentricLoadNone(this));
      JMenuItem menuVdEL = new JMenuItem(new CommandEccentricLoadVd(this));
      JMenuItem menuClampEL = new JMenuItem(new CommandEccentricLoadClamp(this));

      mMenuLabelEccentricLoad = new JMenu();
      mMenuLabelEccentricLoad.setIcon(pImageSelectable);
      mMenuLabelEccentricLoad.setHorizontalTextPosition(SwingConstants.RIGHT);
      mMenuLabelEccentricLoad.setMargin(new Insets(0, -5, 0, 0));
      
      mMenuLabelEccentricLoad.add(menuNoneEL, ECCENTRIC_LOAD_INDEX_NONE);
      mMenuLabelEccentricLoad.add(menuVdEL, ECCENTRIC_LOAD_INDEX_VD);
      mMenuLabelEccentricLoad.add(menuClampEL, ECCENTRIC_LOAD_INDEX_CLAMP);

      mDynamicLabelEccentricLoad.add(mMenuLabelEccentricLoad, pHelpDocument, "beta");

      mInputFieldVdex.setEditable(false);
      mInputFieldVdex.setFocusable(false);
      mInputFieldVdex.setEnabled(false);
      mInputFieldVdex.setBackground(AConstants.COLOR_DISABLED_BACKGROUND);
   }

	/**
	 * The Q toggle command is not covered by the superclass, so it gets the listener separately.
	 */
	@Override
	public void addActionListener(AActionListener pActionListener) {
		super.addActionListener(pActionListener);
		mCommandQUserDefined.addActionListener(pActionListener);
	}

	/**
	 * Registers the extra input fields with the shared focus listener after the superclass's own.
	 * QR also gets this panel as its focus listener. Any failure is printed and the error log
	 * shown, with no rethrow, so later registrations in the block are skipped.
	 */
	@Override
	public void addFocusListener(AFocusListener pFocusListener) {
		super.addFocusListener(pFocusListener);
		try {
			pFocusListener.addComponent(mInputFieldQR);
			mInputFieldQR.addFocusListener(this);
			pFocusListener.addComponent(mInputFieldMdx);
			pFocusListener.addComponent(mInputFieldMdy);
			pFocusListener.addComponent(mInputFieldQ);
			pFocusListener.addComponent(mInputFieldLf);
			pFocusListener.addComponent(mInputFieldLfX);
                              pFocusListener.addComponent(mInputFieldLfY);
		} catch (Exception pEx) {
			pEx.printStackTrace();
			ATrace.showErrorLog();
		}
	}

   /**
    * Builds the normal force (IDs 90, 91) and Acx, Acy (IDs 92, 93) fields from the position. Each
    * resetLocale is followed by a getIntegerValue whose result is dropped, the same pairing
    * textInit uses when the scale changes.
    */
   private void initInputFieldsNormalkraft() {
		mInputFieldNEdx = new AInputField(mPosition.getNEdx(), 5);
		mInputFieldNEdx.setFieldID(90);
		mInputFieldNEdy = new AInputField(mPosition.getNEdy(), 5);
		mInputFieldNEdy.setFieldID(91);
		
		mInputFieldAcx = new AInputField(mPosition.getAcx(), 5);
		mInputFieldAcx.setFieldID(92);
		mInputFieldAcy = new AInputField(mPosition.getAcy(), 5);
		mInputFieldAcy.setFieldID(93);

		mInputFieldNEdx.resetLocale();
		mInputFieldNEdx.getIntegerValue();
		mInputFieldNEdy.resetLocale();
		mInputFieldNEdy.getIntegerValue();
		
		mInputFieldAcx.resetLocale();
		mInputFieldAcx.getIntegerValue();
		mInputFieldAcy.resetLocale();
		mInputFieldAcy.getIntegerValue();
	}

   /**
    * Same error handling as addFocusListener: a failing registration stops the rest of the block.
    */
   private void addNormalkraftComponentsToFocusListener(AFocusListener pFocusListener) {
      try {
         pFocusListener.addComponent(mInputFieldNEdx);
         pFocusListener.addComponent(mInputFieldNEdy);
         pFocusListener.addComponent(mInputFieldAcx);
         pFocusListener.addComponent(mInputFieldAcy);
      } catch (Exception pEx) {
         pEx.printStackTrace();
         ATrace.showErrorLog();
      }
   }

   /**
    * Puts each direction on one row, as normal force, a "/" label, then the matching Acx or Acy
    * value.
    */
   private void addNormalkraftComponents() {
      addRow(jLabelNEdx, mInputFieldNEdx, jLabelQuerkraftDelimX, mInputFieldAcx);
      addRow(jLabelNEdy, mInputFieldNEdy, jLabelQuerkraftDelimY, mInputFieldAcy);
   }
   
	/**
	 * Values go in first so that buildFrame lays out fields that already hold the position's data.
	 */
	public void refreshPanel() {
		setFields();
		buildFrame();
	}

	@Override
	public void buildFrame() {
	    System.out.println("ETA..LoadPanelPlus.buildFrame()");
	    clearPanel();
	    
	    if (ETA.mETA_useZEUS) {
	        mInputFieldLf.setFieldID(34);
	        mInputFieldLfX.setFieldID(35);
	        mInputFieldLfY.setFieldID(36);
	    } else {
	        mInputFieldLf.setFieldID(37);
	        mInputFieldLfX.setFieldID(38);
	        mInputFieldLfY.setFieldID(39);
	    }
		// The eccentric-load row is always added, unlike the rows around it.
		if(mPosition.isVisibleFieldQR()) {
			addRow(jLabelQR, mInputFieldQR);
		}

		addRow(mDynamicLabelEccentricLoad, mInputFieldVdex);
		
		// Draw eccentricity torque input fields on one line if clamp is selected
		if (mPosition.getEccentricLoadID().equals("EL_CLAMP") && !mPosition.getDecke().equals("DECKE_BODEN")) {
	      // Torque and beta rows appear only for clamp mode. They are left out on DECKE_BODEN,
	      // matching setLabelEL, which disables the clamp item there.
	      addRow(jLabelEccentricity, mInputFieldMdx, jLabelEccentricityDelim, mInputFieldMdy);
	      addRow(jLabelBeta, mInputFieldBeta);	   
		}

	    // On DECKE_BODEN, Q has no user-defined toggle; on any other ceiling type the toggle sits
	    // in front of the field.
	    if(mPosition.isVisibleFieldBodenpressungQ(true)) {
	        if(mPosition.getDecke().equals("DECKE_BODEN"))
	    		addRow(jLabelBodenpressungQ, mInputFieldQ);
	        else
				addRow(jLabelBodenpressungQ, mCommandQUserDefined.getComponent(), mInputFieldQ);
		}
		// AncoSAN in properties mode shows the concrete grade with its delete button, while other
		// AncoSAN modes add create buttons and a separate steel-grade row. Outside AncoSAN only
		// the concrete combo box is shown.
		if(mPosition.isAncoSAN()) {
			if(mIsProperties) {
				if(mPosition.isVisibleFieldBQ())
					addRow(jLabelBQ, mComboBoxBQ, mButtonDeleteBQ);
			}
			else {
				if(mPosition.isVisibleFieldBQ())
					addRow(jLabelBQ, mButtonCreateBQ, mComboBoxBQ);
				if(mPosition.isVisibleFieldBQ())
					addRow(jLabelSQ, mButtonCreateSQ, mComboBoxSQ);
			}
		}
		else {
			if(mPosition.isVisibleFieldBQ())
				addRow(jLabelBQ, mComboBoxBQ);
		}
		
	    // UG types 1 and 4 both show diameter and distance fields, 2 and 3 show cross sections, 0
	    // shows percentages, and any other value adds no UG fields.
	    switch(mPosition.getUGType()) {
	    	case 0:
	    		addField(ALoadPanel.FieldType.PercentX);
	    		addField(ALoadPanel.FieldType.PercentY);
	    		break;
	    	case 1:
	    		addField(ALoadPanel.FieldType.DiameterDistanceX);
	    		addField(ALoadPanel.FieldType.DiameterDistanceY);
	    		break;
	    	case 2:
	    	case 3:
	    		addField(ALoadPanel.FieldType.CrosssectionX);
	    		addField(ALoadPanel.FieldType.CrosssectionY);
	    		break;
	    	case 4:
	    		addField(ALoadPanel.FieldType.DiameterDistanceX);
	    		addField(ALoadPanel.FieldType.DiameterDistanceY);
	    		break;
	    }

		// Spans are refreshed from the position before showing; for example LF 2505 with scale 10
		// displays 250.5. Under ZEUS no span rows are added at all.
		if (!ETA.mETA_useZEUS) {
			mInputFieldLf.setValue(((double)mPosition.getLF())/mMassFaktor);
			mInputFieldLfX.setValue(((double)mPosition.getLFx())/mMassFaktor);
			mInputFieldLfY.setValue(((double)mPosition.getLFy())/mMassFaktor);
			if (!mPosition.getDecke().equals("DECKE_BODEN")){ // span fields are not shown for DECKE_BODEN
				if (mPosition.isVisibleFieldLF()) {
					addRow(jLabelSpannweite, mInputFieldLf);
				}
				if (mPosition.isVisibleFieldLFx()) {
					addRow(jLabelSpannweiteX, mInputFieldLfX);
				}
				if (mPosition.isVisibleFieldLFy()) {
					addRow(jLabelSpannweiteY, mInputFieldLfY);
				}
            }
		}

		// Records the module, terminology, ceiling type and UG type this layout was built from.
		mOldModul = mPosition.getModul();
		mOldTerminologie = mPosition.getTerminologie();
		mOldDecke = mPosition.getDecke();
		mOldUgType = mPosition.getUGType();

		textInitSpannweite();
		textInitReinforcement();
		textInitQR();

		// Deferred to the event queue so it runs after the rows above are in place. The grade
		// combo boxes then take the field width minus the 20-pixel button width, and updateUI
		// reapplies their look.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (mFocusField != null)
					mFocusField.requestFocus();
				if(mPosition.isAncoSAN()) {
					int lFieldWith = getFieldWidth();
					Dimension lPrefdimension = new Dimension(lFieldWith - BUTTON_WIDTH, BUTTON_HEIGHT);
					mComboBoxBQ.setPreferredSize(lPrefdimension);
				    mComboBoxBQ.updateUI();
				    
				    mComboBoxSQ.setPreferredSize(lPrefdimension);
				    mComboBoxSQ.updateUI();
				}
			}
		});

	}

	@Override
	public void setFocus(int pFieldID) {
		// Handles only QR (10) and the two torque fields (31, 32); every other ID, including Q and
		// the spans, goes to the superclass.
		switch (pFieldID) {
			case 10:
				mInputFieldQR.requestFocus();
				break;
			case 31:
				mInputFieldMdx.requestFocus();
				break;
			case 32:
				mInputFieldMdy.requestFocus();
				break;
			default:
				super.setFocus(pFieldID);
				break;
		}
	}

	@Override
	public void getFields() {
		if (mPosition != null) {
			try {
				mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS")); 
			}
			catch(NumberFormatException ne) {
				mMassFaktor = 1;
			}
			mPosition.setQR(mInputFieldQR.getIntegerValue());
			mPosition.setQ(mInputFieldQ.getIntegerValue());
			// the toggle counts for foundations only, as setFields reads it
			if(mPosition.getDecke().equals("DECKE_FUNDAMENT"))
			  mPosition.setQUserDefined(mCommandQUserDefined.isSelected());
			// This runs after Q was read from the field, so on DECKE_FLACH any entered Q is
			// overwritten with 0.
			if(mPosition.getDecke().equals("DECKE_FLACH"))
			  mPosition.setQ(0);
			mPosition.setMdx(mInputFieldMdx.getIntegerValue());
			mPosition.setMdy(mInputFieldMdy.getIntegerValue());
			if (!ETA.mETA_useZEUS) {
				mPosition.setLF((int)(mInputFieldLf.getDoubleValue() * mMassFaktor));
				mPosition.setLFx((int)(mInputFieldLfX.getDoubleValue() * mMassFaktor));
				mPosition.setLFy((int)(mInputFieldLfY.getDoubleValue() * mMassFaktor));
			}

            // The combo box selections are cast straight to String and stored, null included.
            mPosition.setBetonQualitaet((String)mComboBoxBQ.getSelectedItem());
            mPosition.setStahlQualitaet((String)mComboBoxSQ.getSelectedItem());

			// Runs last, after all values from this panel are set.
			super.getFields();
		}
	}

	@Override
	public void setFields() {
		if (mPosition != null) {
			try {
				mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS")); 
			}
			catch(NumberFormatException ne) {
				mMassFaktor = 1;
			}
			
			mInputFieldQR.setValue(mPosition.getQR());


			if (mPosition.getDecke().equals("DECKE_FUNDAMENT")){ // user defined Q is only selectable for DECKE_FUNDAMENT
				// doClick flips the toggle, so it is called only when its state differs from the
				// position's flag. When the states already match, only the field's enabled state
				// is set, and when Q is not user-defined the ETA sigma calculation also runs.
				if(mPosition.isQUserDefined()) {
					if (!mCommandQUserDefined.isSelected()){
						mCommandQUserDefined.doClick();
					}
					else {
						mCommandQUserDefined.setInputFieldEnabled(true);
					}
				}
				else {
					if (mCommandQUserDefined.isSelected()){
						mCommandQUserDefined.doClick();
					}
					else {
						mCommandQUserDefined.setInputFieldEnabled(false);
						ETA.calculateSigmaD();
					}
				}
			} else {
				mCommandQUserDefined.setInputFieldEnabled(true);
			}
			
			mInputFieldQ.setValue(mPosition.getQ());

			int lMdx = mPosition.getMdx();
			// Negative torques are made positive in the position itself before display: Mdx only
			// for LAGE_ECK, Mdy for LAGE_RAND or LAGE_ECK. For example Mdx -40 at LAGE_RAND stays
			// -40.
			if (lMdx < 0 && mPosition.getLage().equals("LAGE_ECK")) {
				mPosition.setMdx(-1 * lMdx);
			}
			int lMdy = mPosition.getMdy();
			if (lMdy < 0 && (mPosition.getLage().equals("LAGE_RAND") || mPosition.getLage().equals("LAGE_ECK"))) {
				mPosition.setMdy(-1 * lMdy);
			}
			
			mInputFieldMdx.setValue(mPosition.getMdx());
			mInputFieldMdy.setValue(mPosition.getMdy());
			
			selectBQ(mPosition.getBetonQualitaet());
			selectSQ(mPosition.getStahlQualitaet());
			
			// Beta is Vdex divided by QR in floating point, and 0 while QR is still zero. The
			// beta field only displays the result and is never read back.
			mInputFieldBeta.setValue(mPosition.getQR() != 0 ? (double) mPosition.getVdex() / mPosition.getQR() : 0.0);
			mInputFieldVdex.setValue(mPosition.getVdex());

			// The UG fields and label are refreshed here, while buildFrame decides which UG rows
			// are shown.
			setSpecialFieldsUG();
			setLabelUG();
			
			if (!ETA.mETA_useZEUS) {
				mInputFieldLf.setValue(((double)mPosition.getLF())/mMassFaktor);
				mInputFieldLfX.setValue(((double)mPosition.getLFx())/mMassFaktor);
				mInputFieldLfY.setValue(((double)mPosition.getLFy())/mMassFaktor);
			}

			// Runs last because it may replace the position's eccentric-load ID and Vdex.
			setLabelEL();
		}
	}
	
	/**
	 * Any ID other than EL_NONE, EL_VD or EL_CLAMP becomes EL_VD, with Vdex set to QR times beta
	 * truncated to an int; for example QR 200 and beta 0.25 give Vdex 50. The Vd label also shows
	 * the beta value after the translated text.
	 */
	private void setLabelEL() {
		// Autoselect the default value
		if (!mPosition.getEccentricLoadID().equals("EL_NONE") && !mPosition.getEccentricLoadID().equals("EL_VD")
		       && !mPosition.getEccentricLoadID().equals("EL_CLAMP")) {
		    mPosition.setEccentricLoadID("EL_VD");
			mPosition.setVdex((int) (mPosition.getQR() * mPosition.getBeta()));
			mInputFieldVdex.setValue(mPosition.getVdex());
		}
		String lLabelKey = ATextResource.getText("eta." + mPosition.getEccentricLoadID());
			
		if (mPosition.getEccentricLoadID().equals("EL_VD")) {
			mMenuLabelEccentricLoad.setText(lLabelKey + mPosition.getBeta());
		} else {
			mMenuLabelEccentricLoad.setText(lLabelKey);
		}
		// The menu bar is resized to the menu's preferred size so the changed label text fits.
		mDynamicLabelEccentricLoad.setPreferredSize(mMenuLabelEccentricLoad.getPreferredSize());
		
		// Clamp option is disabled for DECKE_BODEN
		try {
	        // The clamp item is found by its fixed index, and the empty catch leaves the items
	        // unchanged if the menu holds fewer than three items.
	        Component[] menuItems = mMenuLabelEccentricLoad.getMenuComponents();
		    if (mPosition.getDecke().equals("DECKE_BODEN")) {
		      menuItems[ECCENTRIC_LOAD_INDEX_CLAMP].setEnabled(false);
		    } else {
		      menuItems[ECCENTRIC_LOAD_INDEX_CLAMP].setEnabled(true);
		    }
		} catch(ArrayIndexOutOfBoundsException e) {}
        CommandEccentricLoadVd.getInstance().textInit();
		
	}


	@Override
	public void textInit() {
		loadBetonTable();
		textInitQR();
		
	    jLabelDA.setText(ATextResource.getText(LABEL_LOAD_DA_KEY));
		jLabelNutzlastQ.setText(ATextResource.getText(LABEL_LOAD_NUTZLAST_Q_KEY));
		jLabelBodenpressungQ.setText(ATextResource.getText(LABEL_LOAD_BODENPRESSUNG_Q_KEY));
		
	    jLabelBeta.setText(ATextResource.getText(LABEL_LOAD_BETA_KEY));
	    jLabelBQ.setText(ATextResource.getText(LABEL_LOAD_BETONQUALITAET_KEY));
	    jLabelSQ.setText(ATextResource.getText(LABEL_LOAD_STAHLQUALITAET_KEY));
	    jLabelEccentricity.setText(ATextResource.getText(LABEL_LOAD_EXCENTRIC_TORQUE_KEY));

	    textInitSpannweite();
		
		textInitReinforcement();
		
		textInitUg();

		// *** Set the scale and format locale
		try {
			mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS")); 
		}
		catch(NumberFormatException ne) {
			mMassFaktor = 1;
		}
		// Set Eingabefelder only if mMassFaktor has changed
		if (mMassFaktor != mMassFaktorOld ) {
		  mMassFaktorOld = mMassFaktor;
		  // Any scale above 1 gets one decimal (for example FAKTOR_MASS 10 gives "#0.0"); a scale
		  // of 1 or less gives grouped whole numbers "#,##0". The pattern is applied only to the
		  // span fields below.
		  if (mMassFaktor > 1) {
		    mFormatPattern = ("#0.0"); 
		  }
		  else {
			  mFormatPattern = ("#,##0");
		  }
			mInputFieldQR.resetLocale();
			mInputFieldQ.resetLocale();
			mInputFieldMdx.resetLocale();
			mInputFieldMdy.resetLocale();
			mInputFieldBeta.resetLocale();

			mInputFieldQR.getIntegerValue();
			mInputFieldQ.getIntegerValue();
			mInputFieldMdx.getIntegerValue();
			mInputFieldMdy.getIntegerValue();
			mInputFieldBeta.getDoubleValue();

			mInputFieldLf.resetLocale(mFormatPattern);
			mInputFieldLfX.resetLocale(mFormatPattern);
			mInputFieldLfY.resetLocale(mFormatPattern);

			mInputFieldVdex.resetLocale();
			mInputFieldVdex.getIntegerValue();
		}

		setFields();
	}

	/**
	 * The span labels depend on the ceiling type: DECKE_FLACH uses maximum-span texts, and
	 * DECKE_BODEN uses them under ZEUS and distance texts L, LA, LB otherwise. Every other ceiling
	 * type gets the foundation distance texts.
	 */
	private void textInitSpannweite() {

         if(mPosition.getDecke().equals("DECKE_FLACH")) {
            jLabelSpannweite
                  .setText(ATextResource.getText("LABEL_LOAD_MAX_SPANNWEITE"));
            jLabelSpannweiteX.setText(ATextResource
                  .getText("LABEL_LOAD_MAX_SPANNWEITE_X"));
            jLabelSpannweiteY.setText(ATextResource
                  .getText("LABEL_LOAD_MAX_SPANNWEITE_Y"));
         } else {
            if (mPosition.getDecke().equals("DECKE_BODEN")) { 			
               if (ETA.mETA_useZEUS) {
                  jLabelSpannweite
                        .setText(ATextResource.getText("LABEL_LOAD_MAX_SPANNWEITE"));
                  jLabelSpannweiteX.setText(ATextResource
                        .getText("LABEL_LOAD_MAX_SPANNWEITE_X"));
                  jLabelSpannweiteY.setText(ATextResource
                        .getText("LABEL_LOAD_MAX_SPANNWEITE_Y"));
               } else {
                  jLabelSpannweite.setText(ATextResource.getText("LABEL_LOAD_DIST_L"));
                  jLabelSpannweiteX.setText(ATextResource.getText("LABEL_LOAD_DIST_LA"));
                  jLabelSpannweiteY.setText(ATextResource.getText("LABEL_LOAD_DIST_LB"));
               }
            } else {
               jLabelSpannweite.setText(ATextResource.getText("LABEL_LOAD_DIST_FUNDAMENT"));
               jLabelSpannweiteX.setText(ATextResource.getText("LABEL_LOAD_DIST_FUNDAMENT_X"));
               jLabelSpannweiteY.setText(ATextResource.getText("LABEL_LOAD_DIST_FUNDAMENT_Y"));
            }
         }

   }

	/**
	 * Sets the labels of the rows built by addNormalkraftComponents.
	 */
	protected void textInitNormalkraft() {
		jLabelNEdx.setText(ATextResource.getText(LABEL_LOAD_QK_X_KEY));
		jLabelNEdy.setText(ATextResource.getText(LABEL_LOAD_QK_Y_KEY));
	}
	
	/**
	 * ZEUS uses a different text key for the QR label.
	 */
	private void textInitQR() {
		if (ETA.mETA_useZEUS) {
			jLabelQR.setText(ATextResource.getText(LABEL_LOAD_ZEUS_QR_KEY));
		}
		else {
			jLabelQR.setText(ATextResource.getText(LABEL_LOAD_QR_KEY));
		}
	}
	
	/**
	 * The ID comes from the last buildFrame or initComponents call, so it is 35 or 38 depending on
	 * the ZEUS flag at that time.
	 */
	public int getFieldID_LfX() {
		return mInputFieldLfX.getFieldID();
	}

	/**
	 * Reports the component's own visibility flag, not whether buildFrame added its row to the
	 * panel.
	 */
	public boolean isVisibleLfX() {
		return mInputFieldLfX.isVisible();
	}

}
