package ch.mbh.eList.standard;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.print.APrintImagePool;
import ch.aliter.jALib.production.I_Stock;
import ch.mbh.eList.Defines;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.model.A_IronListModel;

import com.dradaren.ironList.elistdb.ABuegelL;
import com.dradaren.ironList.elistdb.ABuegelR;
import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductGroup;
import com.dradaren.ironList.elistdb.ASteel;
import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

/**
 * Modell des Standardmoduls: Anschlüsse und Zubehör nur aus dem Katalog (Auswahl aus dessen
 * Produkttypen), keine Kundenformen, Reduktionsmuffen, Gewinde oder Spezialfelder. Die Lagerliste
 * zählt je Position Gewicht, Stahllängen im Katalog und Anschlüsse.
 */
public class StandardIronListModel extends A_IronListModel
{
	private static final Color	PRODUCT_FILL_COLOR		= new Color(210, 210, 210);

	private boolean				mTerminatorDialogShowing	= false;

	/** Modell ohne Position (Formdatenbank: führt Formskripte auf einer eigenen Zeichnung aus). */
	public StandardIronListModel()
	{
		super();
	}

	public StandardIronListModel(APosition pPosition, AProperties pProperties)
	{
		super(pPosition, pProperties);
	}

	/**
	 * Formen ohne Rollenzusatz: "11" (so zeichnet das Programm jede neue Stahlposition) ist der
	 * gerade Stab, 1000 mm lang, Prozess "Fix". Weitere eigene Formen hat das Standardmodul nicht.
	 */
	@Override
	public void drawCustomerShape(String pFormNumber, String pRollID, int pRootShapeLength)
	{
		if ("11".equals(pFormNumber))
		{
			try
			{
				drawSteelRootShape(1000, 0, "", "Fix");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ATrace.showErrorLog();
			}
		}
	}

	/**
	 * Nimmt jeden Anschlusstyp an, den der Katalog für den Durchmesser der Position führt, und die
	 * Bügelhaken WHL/WHR.
	 */
	@Override
	public String setSpecialTerminator(String pLocation, String pTerminatorType, boolean pIsNewTerminator,
			boolean pShowReduktionsmuffenDialog)
	{
		return EListDB.getProduct(pTerminatorType, mPosition.getD()) != null || "WHL".equals(pTerminatorType)
				|| "WHR".equals(pTerminatorType) ? pTerminatorType : null;
	}

	@Override
	public void setBGS(String pTerminatorType, String pLocation)
	{
	}

	/**
	 * Die Bügelhaken der Form 40 (WHR am Anfang, WHL am Ende) stehen nicht im Katalog: Hakenlänge
	 * 10 d, Biegedurchmesser 4 d (Faktor 4). Andere Anschlüsse ausserhalb des Katalogs gibt es nicht.
	 */
	@Override
	public AProduct getSpecialTerminator(String pType, Point2D pInsertionPoint, int pAngle)
	{
		int d = mPosition.getD();
		AProduct hook = "WHR".equals(pType) ? new ABuegelR("tb", d, 10 * d, 4)
				: "WHL".equals(pType) ? new ABuegelL("te", d, 10 * d, 4) : null;
		if (hook != null)
		{
			hook.setShapeInsertionPoint(pInsertionPoint);
			hook.setShapeAngle(pAngle);
		}
		return hook;
	}

	@Override
	protected void setTap(String pTerminatorKey, AProduct pTerminator)
	{
	}

	/** Wählt den Anschluss am Anfang ("begin") oder Ende aus den Anschlusstypen (Art 1) des Katalogs. */
	@Override
	public void showTerminatorDialog(String pLocation)
	{
		String type = choose("TERMINATOR_DIALOG_TITLE", EListDB.getProductTypes(1),
				"begin".equals(pLocation) ? mPosition.getTerminatorBeginType() : mPosition.getTerminatorEndType());
		if (type != null && setTerminator(pLocation, type, true))
		{
			mIronListFrame.getSelectionPanel().setFields(mPosition);
			setChanged();
		}
	}

	@Override
	public boolean isTerminatorDialogShowing()
	{
		return mTerminatorDialogShowing;
	}

	@Override
	public void forceNewTerminatorDialog()
	{
	}

	/** Wählt das Zubehör aus den Zubehörtypen (Art 3) des Katalogs. */
	@Override
	public void showAccessoriesTable()
	{
		String type = choose("ACCESSORIES_DIALOG_TITLE", EListDB.getProductTypes(3), mPosition.getAccessoriesType());
		if (type != null && setAccessories(type))
		{
			setChanged();
		}
	}

	private String choose(String pTitleKey, String[] pTypes, String pSelected)
	{
		if (pTypes == null || pTypes.length == 0)
		{
			return null;
		}
		String[] names = new String[pTypes.length];
		String selected = null;
		for (int ii = 0; ii < pTypes.length; ii++)
		{
			names[ii] = pTypes[ii] + " - " + ATextResource.getText("PRODUCT_NAME_" + pTypes[ii]);
			if (pTypes[ii].equals(pSelected))
			{
				selected = names[ii];
			}
		}
		mTerminatorDialogShowing = true;
		try
		{
			Object choice = JOptionPane.showInputDialog(ALibGlobals.getFrame(), ATextResource.getText(pTitleKey),
					ATextResource.getText(pTitleKey), JOptionPane.QUESTION_MESSAGE, null, names, selected != null ? selected : names[0]);
			for (int ii = 0; choice != null && ii < names.length; ii++)
			{
				if (names[ii].equals(choice))
				{
					return pTypes[ii];
				}
			}
			return null;
		}
		finally
		{
			mTerminatorDialogShowing = false;
		}
	}

	@Override
	public void cancelReduktionsmuffenDialog()
	{
	}

	@Override
	public void disposeReduktionsmuffenDialog()
	{
	}

	/** Ohne Reduktionsmuffen wird der Anschluss direkt gesetzt. */
	@Override
	public void setReduktionsmuffe(String pLocation, String pTerminatorType, int pMainDiameter, int pReducedDiameter)
	{
		setTerminator(pLocation, pTerminatorType, true, false);
	}

	@Override
	public int reduceLengthOfDoubleFitting(ASteel pSteelShape)
	{
		return 0;
	}

	@Override
	public void verifySteelLength()
	{
	}

	@Override
	protected Integer getSpecialDeltaL(AProduct pTerminator)
	{
		return null;
	}

	@Override
	protected I_Stock createStock(APosition pPosition)
	{
		return new StandardStock(pPosition);
	}

	/**
	 * Zählt eine Position in die Lagerliste pList: die Stahllänge der Position (Anzahl x Länge) beim
	 * Stahl des Katalogs, Stahlgewicht und Anschlüsse in die Zusammenfassungen der Einstellungen;
	 * der Stückpreis der Position ist Gewicht x Preis je kg plus die Preise der Anschlüsse.
	 *
	 * @return das Stahlgewicht der Position (alle Stück), das theoretische in mTotalTheoreticalWeight
	 */
	@Override
	protected double buildStock(int pList, APosition pPosition)
	{
		int count = pPosition.getNumberOfPositions();
		mTotalTheoreticalWeight = pPosition.getTheoreticalWeight() * count;
		double weight = pPosition.getWeight() * count;
		ASteel shape = (ASteel) pPosition.getDrawList().getElement("sr");
		if (shape == null)
		{
			return 0.0;
		}
		AProductGroup steelGroup = EListDB.getProductGroup(pPosition.getSteelType());
		double vp = 0.0;
		if (steelGroup != null && steelGroup.getProduct(pPosition.getD()) instanceof ASteel)
		{
			ASteel steel = (ASteel) steelGroup.getProduct(pPosition.getD());
			vp = steel.getVP();
			int category = shape.getProcessCategory();
			steel.setTotalLength(pList, category, steel.getTotalLength(pList, category) + pPosition.getLength() * count);
			steel.setTotalTheoreticalLength(pList, category,
					steel.getTotalTheoreticalLength(pList, category) + pPosition.getTheoreticalLength() * count);
		}
		mProperties.updateSteelWeightSummery(pList, pPosition.getSteelType(), pPosition.getWeight(),
				pPosition.getTheoreticalWeight(), count);

		double terminatorWeight = 0.0;
		double terminatorPrice = 0.0;
		String[] types = {pPosition.getTerminatorBeginType(), pPosition.getTerminatorEndType()};
		String[] keys = {"tb", "te"};
		for (int ii = 0; ii < types.length; ii++)
		{
			AProductGroup group = EListDB.getProductGroup(types[ii]);
			AProduct terminator = group != null ? group.getTerminator(keys[ii], pPosition.getD()) : null;
			if (terminator != null && terminator.getArticleNumber() != null)
			{
				terminatorWeight += terminator.getWeight();
				terminatorPrice += terminator.getVP();
				mProperties.updateTerminatorSummery(pList, terminator.getArticleNumber(),
						ATextResource.getText(group.getName()), pPosition.getD(), count);
			}
		}
		pPosition.setWeightTerminator(terminatorWeight);
		pPosition.setPrice(pPosition.getWeight() * vp + terminatorPrice);
		pPosition.setTheoreticalPrice(pPosition.getTheoreticalWeight() * vp + terminatorPrice);
		return weight;
	}

	@Override
	public void setPositionOfSpecialPanels(APosition pPosition)
	{
	}

	@Override
	public void evaluateFieldOnFocusGained(FocusEvent pFocusEvent)
	{
	}

	@Override
	public void evaluateFieldOnFocusLost(AInputField pInputField)
	{
	}

	@Override
	public void evaluateFieldOnKeyPressed(KeyEvent pKeyEvent)
	{
	}

	/** Kein Längenvielfaches (0: kein Kontrollkästchen). */
	@Override
	public int getLengthenMultiplier()
	{
		return 0;
	}

	/** null: die Stahlsorten erscheinen in den Farben der Oberfläche. */
	@Override
	public Color getSteelTypeBackgroundColor(String pType)
	{
		return null;
	}

	@Override
	public Color getSteelTypeForegroundColor(String pType)
	{
		return null;
	}

	@Override
	public Color getProductFillColor()
	{
		return PRODUCT_FILL_COLOR;
	}

	@Override
	public String getDefaultSteelType()
	{
		AProductGroup[] steels = EListDB.getSteelGroups();
		return steels != null && steels.length > 0 ? steels[0].getType() : null;
	}

	@Override
	public String getDefaultTapType()
	{
		return null;
	}

	@Override
	public String getDefaultAccessoryType()
	{
		String[] types = EListDB.getProductTypes(3);
		return types != null && types.length > 0 ? types[0] : null;
	}

	/** Bild 0: das Logo im Kopf der Listen. */
	@Override
	public APrintImagePool createPrintImagePool()
	{
		return new APrintImagePool(Defines.MAIN_CLASS, "icons/elistImage.gif");
	}
}
