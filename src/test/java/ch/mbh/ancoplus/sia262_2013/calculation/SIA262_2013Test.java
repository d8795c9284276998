package ch.mbh.ancoplus.sia262_2013.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.ancoplus.sia262_2013.database.ModuleDatabase;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelPlus;

import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.ACalculation.AGeometrieMauerEinseitig;
import com.dradaren.anco2002.AGraphics.AShapeAncoPLUS;
import com.dradaren.anco2002.AGraphics.AShapeOpening;
import com.dradaren.anco2002.AGraphics.AShapeSeitenriss;
import com.dradaren.anco2002.AGraphics.AShapeStuetzeMauer;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.Shape;
import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SIA 262:2013 punching through the element class the program picks for the position (extends the
 * core only to hand it the position, settings and database as the host does).
 *
 * Slab h = 260, d = dv = 220 (cs = 0), C30/37 (tau_cd = 1.1), fsd = 435, rho = 1 % (dx = dy = 220),
 * l = 6000 (rs = 1320, bs = 1980), Dmax 32 (kg = 1), column 300 x 300, level 2, Kr factor 2:
 * mRd = 0.01 220^2 435 (1 - 0.5 0.01 435 / 20) = 187.64 kNm/m, psi = 1.5 1320/220 435/205000
 * (msd/mRd)^1.5 = 0.019098 (msd/mRd)^1.5, kr = 1 / (0.45 + 0.18 psi 220).
 */
class SIA262_2013Test extends SIA262_2013
{
	@TempDir
	static File mHome;

	@BeforeAll
	static void database()
	{
		AProperties properties = new AProperties();
		properties.setModul("SIA262_2013");
		properties.setModulKey("SIA262_2013");
		properties.setTerminology("CH");
		properties.setDatabasePath(mHome.getPath());
		ALibGlobals.setProperties(properties);
		mProperties = properties;
		mDatabase = ModuleDatabase.initialize("SIA262_2013");
	}

	private static APosition position(String pLage, int pQR) throws Exception
	{
		APosition p = new APosition();
		p.setForm("FORM_RECHTECK");
		p.setLage(pLage);
		p.setDecke("DECKE_FLACH");
		p.setDO(260);
		p.setHM(220);
		p.setHMx(220);
		p.setHMy(220);
		p.setDeff(300);
		p.setBeff(300);
		p.setBUTop(30);
		p.setBUDown(30);
		p.setCS(0);
		p.setRD(150);
		p.setRB(150);
		p.setQR(pQR);
		p.setQ(10);
		p.setBetonQualitaet("C30/37");
		p.setStahlQualitaet("B500B");
		p.setUGType(0);
		p.setUGx(1.0);
		p.setUGy(1.0);
		p.setMaxSpannweiteX(6000);
		p.setMaxSpannweiteY(6000);
		p.setApproachLevel(2);
		p.setKrFactor(2);
		p.setEccentricLoadID("EL_NONE");
		p.setDmax(32);
		p.setOptionCalculation(1);
		ALibGlobals.setProjectNode(p);
		// the support as the main window draws it when form and lage are chosen
		p.getDrawList().initSupport(p);
		LoadPanelPlus loadPanel = new LoadPanelPlus();
		loadPanel.initPanel(p);
		AGlobals.setLoadPanel(loadPanel);
		mPosition = p;
		mGUI = null;
		mModulClass = Class.forName(SIA262_2013.class.getPackage().getName() + "."
			+ getElementName(p.getForm(), p.getLage()));
		return p;
	}

	/**
	 * Inner column, Vd = 900: u = 4 300 + pi 220 = 1891.2, VRd,c = kr 1.1 220 1891.2 = 457.66 kr
	 * with msd = V/8: V = 457.66 / (0.45 + 0.7563 (V/1501.1)^1.5) gives 675.0; VRd,max with ksys 2
	 * gives 1036; Delta qdu = 260013 mm2 (260 25 1.35e-9 + 10e-6) = 4.88. At Vd - Delta qdu = 895.1:
	 * psi = 0.019098 (895.1/1501.1)^1.5 = 0.00879, kr = 1.253; VRd,c(psi) = 573, so the product
	 * carries max(895.1 - 573, 895.1/2) = 447.6.
	 */
	@Test
	void innerColumnNeedsProducts() throws Exception
	{
		APosition p = position("LAGE_INNEN", 900);
		assertEquals(RechteckInnen.class, mModulClass);

		assertTrue(calculate(p));

		assertEquals(4.88, p.getDeltaQ(), 0.01);
		assertEquals(675.0, p.getQRmaxOhne() - p.getDeltaQ(), 2.0);
		assertEquals(1036.0, p.getQRmax() - p.getDeltaQ(), 2.0);
		assertEquals(1891.2, p.getUred(), 0.5);
		assertEquals(0.00879, p.getPsi(), 0.00005);
		assertEquals(1.253, p.getKr(), 0.002);
		assertEquals(447.6, m_Qrui, 0.5);
		assertTrue(p.getAncoPlusTyp().startsWith("AP"), p.getAncoPlusTyp());
		assertTrue(p.getAncoPlusAnzahl() > 0);
		assertTrue(p.getQRmaxMit() >= 900, "resistance with products " + p.getQRmaxMit());
		assertTrue(p.getQRmaxUa() >= 900, "resistance outside " + p.getQRmaxUa());
	}

	/**
	 * The design sheet's side view (plan 2) of the inner column: the section through slab (h = 260)
	 * and column (300 wide, below the flat slab) with the products in elevation from the rail at
	 * the bottom cover (230) up to their height, outside the column faces; not the ground plan.
	 */
	@Test
	void sideViewShowsTheSectionWithTheProducts() throws Exception
	{
		APosition p = position("LAGE_INNEN", 900);
		assertTrue(calculate(p));
		java.awt.image.BufferedImage side = p.createImage(600, 300, 2);
		AShapeSeitenriss view = (AShapeSeitenriss)p.getDrawList().getElement("seitenriss");
		java.awt.geom.Rectangle2D products = view.getProducts().getBounds2D();
		assertEquals(230, products.getMaxY(), 1e-6);
		assertEquals(230 - p.getSplittedAncoPlus(0).getH(), products.getMinY(), 1e-6);
		assertTrue(products.getMinX() < -150 && products.getMaxX() > 150, products.toString());
		p.getDrawList().setCurrentPlan(p, 2);
		int[] extent = p.getDrawList().getExtent(1.0);
		assertTrue(extent[3] - extent[1] > 2 * 260, "section height " + (extent[3] - extent[1]));
		boolean red = false;
		for (int x = 0; x < 600 && !red; x++)
		{
			for (int y = 0; y < 300 && !red; y++)
			{
				red = side.getRGB(x, y) == new java.awt.Color(200, 0, 0).getRGB();
			}
		}
		assertTrue(red, "products drawn");
	}

	/**
	 * Column 900 x 900 (both sides longer than 3 dv = 660): only the reduced width counts, the middle
	 * of the sides at x = +-450 is a forbidden zone (+-12.1 degrees, tan = 120 / 560). No product
	 * stands there; along each stretch the products keep within 1.5 dv = 330 mm of each other.
	 */
	@Test
	void productsOfALongColumnLeaveTheForbiddenZonesFree() throws Exception
	{
		APosition p = position("LAGE_INNEN", 1300);
		p.setDeff(900);
		p.setBeff(900);
		assertTrue(calculate(p));

		int n = 0;
		for (I_GraphicElement e : p.getDrawList().getElements("static_g"))
		{
			AShapeAncoPLUS shape = (AShapeAncoPLUS) e;
			double angle = Math.toDegrees(Math.atan2(shape.getY(), shape.getX()));
			assertTrue(Math.min(Math.abs(angle), 180 - Math.abs(angle)) > 12.1, "product at " + angle);
			n++;
		}
		assertTrue(n >= 8, "products " + n);
	}

	/**
	 * ancoPLUS Schub beside a wall of 300 mm, slab on one side: MauerEinseitig lays BW / s + 1 = 5
	 * products at s = 250 along the wall, each from its face (x = 150) across it into the slab; the
	 * wall is drawn along them, so it holds their feet on its face and none runs over it.
	 */
	@Test
	void shearProductsStandBesideTheWall() throws Exception
	{
		APosition p = position("LAGE_MAUER_EINSEITIG", 300);
		m_nas = 5;
		AGeometrieMauerEinseitig.arrange(mDatabase.getAncoPLUSTable().get(0), p.getAncoplusSchubS(), 0, false);

		Shape wall = p.getDrawList().getElement("support_g") instanceof AShapeStuetzeMauer
			? ((AShapeStuetzeMauer) p.getDrawList().getElement("support_g")).getShape() : null;
		int n = 0;
		for (I_GraphicElement e : p.getDrawList().getElements("static_g"))
		{
			AShapeAncoPLUS shape = (AShapeAncoPLUS) e;
			assertEquals(150, shape.getX(), 0.5);
			assertEquals(-500 + 250 * n, shape.getY(), 0.5);
			assertEquals(0, shape.getAngle(), 1e-9);
			assertTrue(wall.contains(shape.getX() - 1, shape.getY()) && !wall.contains(shape.getX() + 50, shape.getY()));
			n++;
		}
		assertEquals(5, n);
	}

	/**
	 * ancoPLUS Schub beside a wall of 300 on a foundation 800 wide, vd = 300 kN/m: two anchors at
	 * e = 150 give the anchor length (NC + ND) XCN = 300; the foundation reaches the 300 + 300 + 50
	 * = 650 the products need, but not the 300 + 300 + 1.5 dext = 870 up to which the outer
	 * resistance counts, so the design sheet leaves VRd,aussen out, and VRd,max is the smaller of
	 * VRd,c,tot and VRd,s,tot alone.
	 */
	@Test
	void foundationTooNarrowForTheOuterResistanceLeavesItOutOfVRdMax() throws Exception
	{
		mProperties.setAncoplusSchub(true);
		try
		{
			APosition p = new APosition();
			p.setLage("LAGE_MAUER_EINSEITIG");
			p.setDecke("DECKE_FUNDAMENT");
			p.setQR(300);
			p.setLF(800);
			p.setBetonQualitaet("C30/37");
			p.setStahlQualitaet("B500B");
			ALibGlobals.setProjectNode(p);
			p.getDrawList().initSupport(p);
			mPosition = p;
			mModulClass = MauerEinseitig.class;

			assertTrue(calculate(p));
			assertTrue(p.hideVRdAussen());
			assertTrue(p.getVRdAussenTotLsEff() < p.getVRdsTot(), "VRd,aussen " + p.getVRdAussenTotLsEff());
			assertEquals(Math.min(p.getVRdcTot(), p.getVRdsTot()), p.getVRdMax(), 1e-9);
		}
		finally
		{
			mProperties.setAncoplusSchub(false);
		}
	}

	/**
	 * Edge column with given ke = 0.7 (rb = ra = 150): u = 300 + pi 220/2 + 2 (300 + 150) = 1545.6,
	 * reduced 0.7 u = 1081.9; Ake = 286007 mm2 gives b = 603.4 and eu = 0.3/0.7 b = 258.6, so msd =
	 * V (1/8 + 258.6/1980) = 0.2556 V (more than V/4): V = 261.8 / (0.45 + 0.7563 (V/734.1)^1.5) =
	 * 365.7. Vd = 300 stays below it: the slab carries it without products (the other branch of
	 * testVd; the edge column still gets its constructive products).
	 */
	@Test
	void edgeColumnWithoutPunchingReinforcement() throws Exception
	{
		APosition p = position("LAGE_RAND", 300);
		p.setEccentricLoadID("EL_VD");
		p.setKe(0.7);
		assertEquals(RechteckRand.class, mModulClass);

		assertTrue(calculate(p));

		assertEquals(1081.9, p.getUred(), 1.0);
		assertEquals(365.7, p.getQRmaxOhne() - p.getDeltaQ(), 2.0);
		assertEquals(p.getQRmaxOhne(), p.getQRmaxMit());
		assertEquals("WR:", p.getMessageType());
	}

	/**
	 * Round edge column 300 with a clamped load, Mdx = -40 kNm (the load centre on the side
	 * y < 0) and Mdy = -40 or +40 kNm: the two loads are mirror images across the column's axis
	 * normal to the edge, so the reduced perimeter on the one side of the first is that on the
	 * other side of the second (as it is for Mdx = +40).
	 */
	@Test
	void mirroredClampOfAnEdgeColumnSwapsTheReducedSides() throws Exception
	{
		int[][] sides = new int[2][];
		for (int i = 0; i < 2; i++)
		{
			APosition p = position("LAGE_RAND", 400);
			p.setForm("FORM_RUND");
			p.getDrawList().initSupport(p);
			mModulClass = RundRand.class;
			p.setEccentricLoadID("EL_CLAMP");
			p.setMdx(-40);
			p.setMdy(i == 0 ? -40 : 40);
			assertTrue(calculate(p));
			sides[i] = new int[] { mEccValues.raua, mEccValues.raua2 };
		}
		assertTrue(sides[0][0] != sides[0][1], "sides " + sides[0][0]);
		assertEquals(sides[0][0], sides[1][1]);
		assertEquals(sides[0][1], sides[1][0]);
	}

	/**
	 * Product choice at level 1 (psi = 0.0191, so sigma,sd = fsd and each product carries its table
	 * load: apa (DA 10) 68.4, apb (DA 12) 98.4 kN; d = 220 allows DA 12 at most, so apc, apd are
	 * out): the first product in table order whose m_nas pieces carry the load, none when more
	 * products are needed; a wished diameter skips the others; none of that diameter is an error.
	 */
	@Test
	void productSelection() throws Exception
	{
		APosition p = position("LAGE_INNEN", 700);
		p.setApproachLevel(1);
		assertTrue(calculate(p));

		m_nas = 8;
		m_Qrui = 8 * 50;
		assertEquals("apa", searchAncoProduct().getTyp());
		m_Qrui = 8 * 90;
		assertEquals("apb", searchAncoProduct().getTyp());
		m_Qrui = 8 * 150;
		assertNull(searchAncoProduct());

		m_Qrui = 8 * 50;
		p.setMandatoryAnchorDiameter(12);
		assertEquals("apb", searchAncoProduct().getTyp());
		p.setMandatoryAnchorDiameter(11);
		assertThrows(AnchorDiameterException.class, () -> searchAncoProduct());
	}

	/**
	 * ZEUS (option 4), slab h = 300, d = 260, Vd = 1400, where ancoPLUS is not enough: Z++600-140
	 * carries it in the concrete and its VRd,max 1560 exceeds Vd, but its steel resistance
	 * VRdp,s = QP = 1300 kN (arms within 0.2 Lmax = 1200 mm) stays below Vd,p = 1400 - 14 = 1386 kN;
	 * the search goes on to Z+800-160 (QP 1400 >= 1378.5), whose VRdp,s the design sheet prints.
	 */
	@Test
	void shearHeadCarriesTheLoadOnItsArea() throws Exception
	{
		APosition p = position("LAGE_INNEN", 1400);
		p.setDO(300);
		p.setHM(260);
		p.setHMx(260);
		p.setHMy(260);
		p.setOptionCalculation(4);

		assertTrue(calculate(p));

		assertEquals("Z+800-160", p.getStahlpilzTyp());
		assertEquals(1400, p.getQRmaxQp(), 0.5);

		// the standard option (ancoPLUS, else ZEUS) takes the same head
		p.setOptionCalculation(1);
		assertTrue(calculate(p));
		assertEquals("Z+800-160", p.getStahlpilzTyp());
	}

	/**
	 * An opening 200 x 200 whose near side lies 50 mm beside the column face (x = 200..400) cuts
	 * the control perimeter at dv / 2 (x = 260) between the rays touching its near corners
	 * (y = +-260 100 / 200): 260 mm less, ured = 1891.2 - 260 = 1631.2.
	 */
	@Test
	void openingShadowsTheControlPerimeter() throws Exception
	{
		APosition p = position("LAGE_INNEN", 300);
		p.getDrawList().addElement(new AShapeOpening(false, 300, 0, 200, 200));

		calculate(p);

		assertEquals(1631.2, p.getUred(), 3.0);
	}

	/**
	 * Oval inner column 600 x 300: the products stand on the two end half circles at the angles of
	 * the calculation and along the straight sides at the spacings of the distance manager; laid
	 * anew from those angles (as OvalInnen does after lengthening the products) the ground plan holds
	 * as many as the result counts.
	 */
	@Test
	void ovalColumnDrawsAsManyProductsAsItCounts() throws Exception
	{
		APosition p = position("LAGE_INNEN", 900);
		p.setForm("FORM_OVAL");
		p.setDeff(600);
		p.getDrawList().initSupport(p);
		mModulClass = OvalInnen.class;
		assertTrue(calculate(p));
		assertTrue(p.getAncoPlusAnzahl() > 2 * m_nb1, "products " + p.getAncoPlusAnzahl() + ", on the ends " + 2 * m_nb1);

		getDistanceManager().removeAncoplusPoints();
		getDistanceManager().arrangeProduct(AGlobals.getAncoProduct(), m_alpha0, m_alphaB1, m_alphaB2);

		assertEquals(p.getAncoPlusAnzahl(), p.getDrawList().getElements("static_g").size());
	}

	/**
	 * ancoPLUS Schub: a beam calculated before a wall's layout set the products per metre (so
	 * also without the main window) takes those of the standard spacing, 1000 / 250 = 4, over its
	 * width b = 300: s = 75.
	 */
	@Test
	void beamTakesTheProductsPerMetreOfTheStandardSpacing() throws Exception
	{
		mProperties.setAncoplusSchub(true);
		try
		{
			APosition p = new APosition();
			p.setLage("LAGE_TRAEGER_EINSEITIG");
			p.setQR(150);
			p.setBetonQualitaet("C30/37");
			p.setStahlQualitaet("B500B");
			ALibGlobals.setProjectNode(p);
			p.getDrawList().initSupport(p);
			mPosition = p;
			mModulClass = TraegerEinseitig.class;

			assertTrue(calculate(p));
			assertEquals(75, p.getAncoplusSchubS());
			assertTrue(p.getAncoPlusAnzahl() > 0);
		}
		finally
		{
			mProperties.setAncoplusSchub(false);
		}
	}

	/**
	 * ancoPLUS Schub: a wall calculated after a beam 300 wide is still calculated per metre, BW 1000.
	 */
	@Test
	void wallAfterABeamIsCalculatedPerMetre() throws Exception
	{
		mProperties.setAncoplusSchub(true);
		try
		{
			for (String lage : new String[] { "LAGE_TRAEGER_EINSEITIG", "LAGE_MAUER_EINSEITIG" })
			{
				APosition p = new APosition();
				p.setLage(lage);
				p.setQR(150);
				p.setBetonQualitaet("C30/37");
				p.setStahlQualitaet("B500B");
				ALibGlobals.setProjectNode(p);
				p.getDrawList().initSupport(p);
				mPosition = p;
				mModulClass = Class.forName(SIA262_2013.class.getPackage().getName() + "." + getElementName("FORM_RECHTECK", lage));
				assertTrue(calculate(p));
			}
			assertEquals(1000, Mauer.getBW());
		}
		finally
		{
			mProperties.setAncoplusSchub(false);
		}
	}

	/**
	 * Round corner column 300, Vd = 460, even spacing, both edges 1000 or 2000 mm away: the perimeter
	 * takes both sides reduced to 462 (products 1905 long), so the end products keep the same
	 * distance from either edge, and the layout does not depend on how far the edges are.
	 */
	@Test
	void roundCornerColumnLaysOutByTheReducedSides() throws Exception
	{
		double[][] layouts = new double[2][];
		for (int i = 0; i < 2; i++)
		{
			APosition p = position("LAGE_ECK", 460);
			p.setForm("FORM_RUND");
			p.setRD(1000 * (i + 1));
			p.setRB(1000 * (i + 1));
			p.setOptionSpread(1);
			p.getDrawList().initSupport(p);
			mModulClass = RundEck.class;
			assertTrue(calculate(p));
			assertEquals(462, m262_ra);
			layouts[i] = new double[] { p.getAncoPlusAnzahl(), p.getAlpha() };
		}
		assertEquals(layouts[0][0], layouts[1][0]);
		assertEquals(layouts[0][1], layouts[1][1], 1e-9);
	}
}
