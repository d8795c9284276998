/*
 * Holds one anchor position's torque check: self-weight G and its moment, a map of applied loads,
 * and the derived service moment Madm, factored moment Md, MR and vertical reaction VRd. calculate
 * runs validateTorques, which sorts the loads, treats the first as the leading action and the rest
 * as accompanying ones, applies partial factors from FaplanProperties and stores the results with
 * a status message. getPrintableData and fillPrintableData build a cached map of report values,
 * with a screenshot added on demand and dropped by setChanged(true); writeInfo shows the same
 * numbers as an HTML table in the editor. resetLoadList must run before addLoad, and G, MG and the
 * centre of gravity must be set before printing.
 */
package ch.mbh.faplan.ultra.project;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.command.CommandCentreOfGravity;
import ch.mbh.faplan.dao.A_Load;
import ch.mbh.faplan.exceptions.CalculationException;
import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.project.A_AnchorPosition;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.dao.FixingProfile;
import ch.mbh.faplan.ultra.dao.FixingSlab;
import ch.mbh.faplan.ultra.model.UltraAnchorModel;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.I_StockList;
import ch.mbh.faplan.util.MessageHandler;
import ch.mbh.graphics3D.gui.MCanvas3d;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.APoint3d;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;

public class PositionUltra extends A_AnchorPosition implements FaplanConstants, Serializable, Cloneable {

    static final long serialVersionUID = -1L;

    /**
     * Returned by getPositionKey to identify this kind of position.
     */
    public static final String POSITION_KEY = "ULTRA";

    //Messages
    private static final String INFO_TORQUES_KEY = "ultra.info.titleTorques";
    private static final String INFO_REACTIONS_KEY = "ultra.info.titleReactions";
    private static final String MESSAGE_CHECK_RESULTS_KEY = "ultra.print.querschnittsblatt.checkResultsTitle";

    private static final String MESSAGE_LEITEINWIRKUNG_KEY = "ultra.message.leiteinwirkung";

    private static final String LEITEINWIRKUNG_WINDLAST_KEY = "faplan.message.leiteinwirkungWindlast";
    private static final String LEITEINWIRKUNG_HOLMDRUCK_KEY = "faplan.message.leiteinwirkungHolmdruck";
    private static final String LEITEINWIRKUNG_AUFLAST_KEY = "faplan.message.leiteinwirkungAuflast";
    private static final String LEITEINWIRKUNG_ZUSATZLAST_H_KEY = "faplan.message.leiteinwirkungZusatzlastHorizontal";
    private static final String LEITEINWIRKUNG_ZUSATZLAST_V_KEY = "faplan.message.leiteinwirkungZusatzlastVertikal";
    private static final String LEITEINWIRKUNG_ZUSATZLAST_S_KEY = "faplan.message.leiteinwirkungZusatzlastSchnee";

    private static final String WARNING_NOT_MAX_MOMENT_KEY = "faplan.warning.notMaxMoment";

    private FixingSlab mFixingSlab = null;
    private FixingProfile mFixingProfile = null;

    private double mG = 0.0;         // Eigengewicht
    private double mMG = 0;          // Moment infolge des Eigengewichts

    private APoint3d mCenterOfGravity = null;

    /**
     * Unfactored sum of the weight moment and all load moments, shown as M-Serv.
     */
    private double mMadm = 0.0;
    /**
     * Factored design moment from validateTorques; the reports show MR / 1.1 as Md instead of this
     * field.
     */
    private double mMd = 0.0;
    private double mMR = 0.0;
    /**
     * 1.4 times the summed vertical load components, set in validateTorques.
     */
    private double mVRd = 0.0;
    /**
     * True when every moment in the last check had the same sign, so the chosen combination is the
     * maximum.
     */
    private boolean mLastKomb = false;

    private double mLeitEinwirkung = 0.0;
    private double mBegleitEinwirkung = 0.0;

    private String mTorqueMessage = null;

    /**
     * Keyed by A_Load.getKey(), so a second load with the same key replaces the first; null until
     * resetLoadList creates it.
     */
    private Map<String, A_Load> mLoadList = null;

    /**
     * Report cache; null until fillPrintableData runs, and set back to null when filling fails.
     */
    private Map<String, Object> mPrintableData = null;

    /**
     * Transient, so neither field is serialized; readObject restores only mProperties.
     */
    private transient String mErrorReason;
    private transient FaplanProperties mProperties;

    /**
     * The properties supply the partial factors, the measuring factor and the specific weight used
     * below.
     */
    public PositionUltra(final FaplanProperties pProperties) {
        super();
        mProperties = pProperties;
    }

    /**
     * The draw list is not used; the whole calculation is the torque check.
     */
    public void calculate(final A3dDrawList pDrawList) throws CalculationException,
            Exception {
        validateTorques();
    }// calculate()

    /**
     * Results are written through the setters, so earlier values stay in place when this method
     * returns early.
     */
    private void validateTorques() {

        // With no loads nothing is recomputed and the status message is not updated.
        if (mLoadList == null || mLoadList.isEmpty()) {
            return;
        }

        double total = getMG();
        double totalAbs = Math.abs(total);
        double loadVertical = getG();

        // The sort direction is a static flag on A_Load set just before Collections.sort uses the
        // natural ordering, so it must be set here each time and also affects any other sort of
        // A_Load objects.
        if (total >= 0) {
            A_Load.setOrderAscending(false);
        } else {
            A_Load.setOrderAscending(true);
        }

        ArrayList<A_Load> sortedList = new ArrayList<A_Load>(mLoadList.values());
        Collections.sort(sortedList);

        // Safe to take index 0 because the empty case returned above; this first load becomes the
        // leading action.
        A_Load loadDAO = sortedList.get(0);
        String leitEinwirkungText = loadDAO.getName();
        double leitEinwirkung = loadDAO.getTorque();
        total += leitEinwirkung;
        totalAbs += Math.abs(leitEinwirkung);
        // Vertical component is load times -cos(angle) with the angle in radians: at angle 0 a
        // load of 5 adds -5, at angle pi it adds +5.
        loadVertical += loadDAO.getLoad() * -Math.cos(loadDAO.getAngle());
        double begleitEinwirkung = 0;
        // Starts at 1 because index 0 was already taken as the leading action.
        for (int ii = 1; ii < sortedList.size(); ii++) {
            // calculate the other loads without security factors
            loadDAO = sortedList.get(ii);
            double torque = loadDAO.getTorque();
            begleitEinwirkung += torque;
            total += torque;
            totalAbs += Math.abs(torque);
            loadVertical += loadDAO.getLoad() * -Math.cos(loadDAO.getAngle());
        }

        // Example: MG = 2, leading 3, accompanying 1 with GEG = 1.0, GL = 1.5, GB = 1.5 gives Md =
        // 2 + 4.5 + 1.5 = 8, and MR = GR * 8.
        double tMd = mProperties.getGEG() * getMG() + mProperties.getGL() * leitEinwirkung
                + mProperties.getGB() * begleitEinwirkung;
        double tMR = mProperties.getGR() * tMd;
        // Same example gives Madm = 2 + 3 + 1 = 6, with no factors.
        double tMadm = getMG() + leitEinwirkung + begleitEinwirkung;
        setMadm(tMadm);
        setMd(tMd);
        setMR(tMR);
        setLeitEinwirkung(leitEinwirkung);
        setBegleitEinwirkung(begleitEinwirkung);
        setVRd(1.4 * loadVertical);

        String message = null;

        // The absolute sum equals the absolute total only when all moments share one sign; MG = 2
        // with loads 3 and -1 gives total 4 but absolute sum 6, so the warning is chosen.
        if (Math.abs(total) != totalAbs) {
            message = ATextResource.getText(WARNING_NOT_MAX_MOMENT_KEY);
            setLastKomb(false);
        } else {
            String mr = AConstants.FORMAT_000.format(getMR());
            message = String.format(ATextResource.getText(MESSAGE_LEITEINWIRKUNG_KEY), leitEinwirkungText, mr);
            setLastKomb(true);
        }

        // The global frame must be a FaplanFrame, otherwise this cast throws.
        FaplanFrame faplanFrame = (FaplanFrame) ALibGlobals.getFrameObject();
        faplanFrame.writeStatusMessage(message);
        setTorqueMessage(message);
    }

    /**
     * No stock items are added for this position type.
     */
    public void addToStockList(final I_StockList stockList, final Position position) throws JRException {
    }

    public void clear() {
    }

    public void delete() {
    }

    public String getPositionKey() {
        return POSITION_KEY;
    }

    /**
     * Filled only once; later calls reuse the cache until fillPrintableData is called again, and
     * return null if filling failed.
     */
    public Map<String, Object> getPrintableData(final Position position) {

        if (mPrintableData == null) {
            fillPrintableData(position);
        }
        // Runs on every call so a screenshot dropped by setChanged(true) is captured again.
        updateScreenShot();
        return mPrintableData;
    }

    private void updateScreenShot() {

        CommandCentreOfGravity.getInstance().setSelected(false);
        // The screen is captured only when the map has no screenshot yet, so an unchanged position
        // keeps its first image.
        if (mPrintableData != null && !mPrintableData.containsKey("screenShot")) {
            ImageIcon screenShot = new ImageIcon(MCanvas3d.getImageFromScreen());
            mPrintableData.put("screenShot", screenShot);
        }
    }

    // !! handles internally undefined values
    public void fillPrintableData(final Position pPosition) {

        try {
            // A reused map is cleared so numbered load entries from an earlier, longer load list
            // do not remain.
            if (mPrintableData == null) {
                mPrintableData = new HashMap<String, Object>();
            } else {
                mPrintableData.clear();
            }

            // The model provides the length and area, scaled below by 0.001 and by 0.000001
            // because area scales with length squared.
            UltraAnchorModel model = UltraAnchorModel.create();

            double g = getG();
            double mr = getMR();
            // MR / 1.1 is reported as Md; the stored mMd is not used in the report.
            double mrd = mr / 1.1;
            // If no centre of gravity was set this throws, the catch below runs and the cache ends
            // up null.
            double xz = getCenterOfGravity().z;

            // Faktor, um Punkte in mm zu wandeln.
            double mf = mProperties.getMeasuringFactor();

            mPrintableData.put("weight", round_00(g));

            // Loads are numbered loadName_0, loadName_1 and so on in HashMap iteration order, not
            // in the order they were added.
            int ii = 0;
            Iterator<Entry<String, A_Load>> iterator = mLoadList.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, A_Load> entry = iterator.next();
                A_Load loadDAO = entry.getValue();
                mPrintableData.put("loadName_" + ii, loadDAO.getName());
                mPrintableData.put("loadValue_" + ii, round_00(loadDAO.getLoad()));
                mPrintableData.put("loadUnit_" + ii, loadDAO.getLoadUnit());
                ii++;
            }

            mPrintableData.put("vrd", round_00(getVRd()));
            mPrintableData.put("length", round_000(model.getLength() * 0.001));
            mPrintableData.put("area", round_000(Math.abs(model.getArea()) * 0.000001));
            mPrintableData.put("specificWeight", String.valueOf(mProperties.getSGB()));

            // Divided by the measuring factor and truncated by the int cast, so 1234.7 becomes
            // "1234".
            mPrintableData.put("gravityPointX", String.valueOf((int) (xz / mf)));
            mPrintableData.put("mserv", round_000(getMadm()));
            mPrintableData.put("mr", round_000(mr));
            mPrintableData.put("mrd", round_000(mrd));

            mPrintableData.put("message", ATextResource.getText(MESSAGE_CHECK_RESULTS_KEY));

            // May add a calculationError entry, and refreshes the editor panel.
            writeInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
            mPrintableData = null;
        }
    }

    public void writeInfo() {
        // Pending messages win: they are stored as calculationError and the editor panel is
        // neither cleared nor redrawn.
        String messages = MessageHandler.getMessages(true);
        if (messages != null) {
            if (mPrintableData == null) {
                mPrintableData = new HashMap<String, Object>();
            }
            mPrintableData.put("calculationError", messages);
            return;    // show no other information when an error occurs
        }

        AEditor editor = AGraphicsGlobals.getEditor();
        editor.clearInfo();

        // The table is drawn only after printable data has been filled.
        if (mPrintableData != null) {

            double mr = getMR();
            double mrd = mr / 1.1;

            String mGTitle = "Moment Gewicht";
            String mGValue = round_00(getMG()) + " kNm";

            // The four load moments are read by fixed keys; a missing load shows "0 kNm", a
            // present one uses its own unit.
            A_Load loadDAO = mLoadList.get("ultra.shape.loadHolmdruck");
            String mHTitle = "Moment " + ATextResource.getText("ultra.shape.loadHolmdruck");
            String mHValue = (loadDAO == null) ? "0 kNm" :
                    round_00(loadDAO.getTorque()) + " " + loadDAO.getLoadUnit();

            loadDAO = mLoadList.get("ultra.shape.loadAuflast");
            String mATitle = "Moment " + ATextResource.getText("ultra.shape.loadAuflast");
            String mAValue = (loadDAO == null) ? "0 kNm" :
                    round_00(loadDAO.getTorque()) + " " + loadDAO.getLoadUnit();

            loadDAO = mLoadList.get("ultra.shape.loadWindlast");
            String mWTitle = "Moment " + ATextResource.getText("ultra.shape.loadWindlast");
            String mWValue = (loadDAO == null) ? "0 kNm" :
                    round_00(loadDAO.getTorque()) + " " + loadDAO.getLoadUnit();

            loadDAO = mLoadList.get("ultra.shape.loadSchneelast");
            String mSTitle = "Moment " + ATextResource.getText("ultra.shape.loadSchneelast");
            String mSValue = (loadDAO == null) ? "0 kNm" :
                    round_00(loadDAO.getTorque()) + " " + loadDAO.getLoadUnit();

            // Six-column table: two label/value pairs of load moments, then a result label/value
            // pair per row.
            StringBuffer sb = new StringBuffer();
            sb.append("<html>");
            sb.append("<table border=\"0\" width=\"100%\">");
            sb.append("<tr>");
            sb.append("<td width=\"20%\"><font size=3><b>" + ATextResource.getText(INFO_TORQUES_KEY) + "</font></td>");
            sb.append("<td width=\"20%\"><font size=3><b></b></font></td>");
            sb.append("<td width=\"20%\"><font size=3><b></b></font></td>");
            sb.append("<td width=\"20%\"><font size=3><b></b></font></td>");
            sb.append("<td width=\"10%\"><font size=3><b>" + ATextResource.getText(INFO_REACTIONS_KEY) + "</b></font></td>");
            sb.append("<td width=\"10%\"><font size=3><b></b></font></td>");
            sb.append("</tr>");
            sb.append("<tr>");
            sb.append("<td align=\"left\"><font size=3>" + mGTitle + "</font></td>");
            sb.append("<td align=\"left\"><font size=3>" + mGValue + "</font></td>");
            sb.append("<td align=\"left\"><font size=3>" + mHTitle + "</font></td>");
            sb.append("<td align=\"left\"><font size=3>" + mHValue + "</font></td>");
            sb.append("<td align=\"left\"><font size=3>M-Serv:</font></td>");
            sb.append("<td align=\"left\"><font size=3>" + round_000(getMadm()) + " kNm</font></td>");
            sb.append("</tr>");
            sb.append("<tr>");
            sb.append("<td align=\"left\"><font size=3>" + mWTitle + "</font></td>");
            sb.append("<td align=\"left\"><font size=3>" + mWValue + "</font></td>");
            sb.append("<td align=\"left\"><font size=3>" + mSTitle + "</font></td>");
            sb.append("<td align=\"left\"><font size=3>" + mSValue + "</font></td>");
            sb.append("<td align=\"left\"><font size=3>MR:</font></td>");
            sb.append("<td align=\"left\"><font size=3>" + round_000(mr) + " kNm</font></td>");
            sb.append("</tr>");
            sb.append("<tr>");
            sb.append("<td align=\"left\"><font size=3>" + mATitle + "</font></td>");
            sb.append("<td align=\"left\"><font size=3>" + mAValue + "</font></td>");
            sb.append("<td align=\"left\"><font size=3>VRd:</font></td>");
            sb.append("<td align=\"left\"><font size=3>" + round_00(getVRd()) + " kN</font></td>");
            sb.append("<td align=\"left\"><font size=3>Md:</font></td>");
            sb.append("<td align=\"left\"><font size=3>" + round_000(mrd) + " kNm</font></td>");
            sb.append("</tr>");
            sb.append("</table>");
            sb.append("</html>");

            editor.writeInfoMessage(sb.toString());
        }
    }

    /**
     * @param pValue wert, der gerundet werden muss
     * @return gerundete wert als string
     */
    private String round_00(final double pValue) {
        // Rounds to two decimals by adding 0.5 and flooring, so 2.346 gives 234.6 + 0.5 = 235.1,
        // floor 235, 2.35; exact ties move toward positive infinity.
        return FORMAT_00.format((Math.floor(pValue * 100.0D + 0.5D) / 100.0));
    }

    /**
     * @param pValue wert, der gerundet werden muss
     * @return gerundete wert als string
     */
    private String round_000(final double pValue) {
        // Same rounding to three decimals.
        return FORMAT_000.format((Math.floor(pValue * 1000.0D + 0.5D) / 1000.0));
    }

    @Override
    public void setChanged(final boolean pChanged) {
        // Only a change drops the screenshot; setChanged(false) keeps the cached image.
        if (pChanged && mPrintableData != null) {
            mPrintableData.remove("screenShot");
        }
        super.setChanged(pChanged);
    }

    public void setPosition(final Position position) {
    }

    public FixingSlab getFixingSlab() {
        return mFixingSlab;
    }

    public void setFixingSlab(final FixingSlab fixingSlab) {
        mFixingSlab = fixingSlab;
    }

    public FixingProfile getFixingProfile() {
        return mFixingProfile;
    }

    public void setFixingProfile(final FixingProfile fixingProfile) {
        mFixingProfile = fixingProfile;
    }

    public void setG(final double pG) {
        this.mG = pG;
    }

    public double getG() {
        return this.mG;
    }

    public APoint3d getCenterOfGravity() {
        return mCenterOfGravity;
    }

    public void setCenterOfGravity(final APoint3d centerOfGravity) {
        mCenterOfGravity = centerOfGravity;
    }

    /**
     * Needs resetLoadList to have created the map first.
     */
    public void addLoad(final A_Load pLoadDAO) {
        mLoadList.put(pLoadDAO.getKey(), pLoadDAO);
    }

    /**
     * Creates the map on first use and empties it on later calls, so loads from an earlier check
     * are gone.
     */
    public void resetLoadList() {
        if (mLoadList == null) {
            mLoadList = new HashMap<String, A_Load>();
        }
        mLoadList.clear();
    }

    public void setMG(final double pMG) {
        this.mMG = pMG;
    }

    public double getMG() {
        return mMG;
    }

    public double getVRd() {
        return mVRd;
    }

    public void setVRd(final double rd) {
        mVRd = rd;
    }

    public void setMadm(final double pMadm) {
        this.mMadm = pMadm;
    }

    public double getMadm() {
        return this.mMadm;
    }

    public void setMd(final double pMd) {
        this.mMd = pMd;
    }

    public double getMd() {
        return this.mMd;
    }

    public void setMR(final double pMR) {
        this.mMR = pMR;
    }

    public double getMR() {
        return this.mMR;
    }

    public double getLeitEinwirkung() {
        return mLeitEinwirkung;
    }

    public void setLeitEinwirkung(final double leitEinwirkung) {
        mLeitEinwirkung = leitEinwirkung;
    }

    public double getBegleitEinwirkung() {
        return mBegleitEinwirkung;
    }

    public void setBegleitEinwirkung(final double begleitEinwirkung) {
        mBegleitEinwirkung = begleitEinwirkung;
    }

    public String getTorqueMessage() {
        return mTorqueMessage;
    }

    public void setTorqueMessage(String torqueMessage) {
        mTorqueMessage = torqueMessage;
    }

    public void setLastKomb(boolean pLastKomb) {
        mLastKomb = pLastKomb;
    }

    public boolean isLastKombMax() {
        return mLastKomb;
    }

    /**
     * Clears the trace log, writes all results at level 3, prints the log to standard output and
     * then reads the pending messages.
     */
    public void traceResults(final Position pPosition) {
        double mr = getMR();
        double mrd = mr / 1.1;
        ATrace.reset();
        ATrace.write(3, "Position         :", pPosition.getPositionName());
        ATrace.write(3, "Gewicht G        :", getG());
        ATrace.write(3, "Moment G         :", getMG());

        if (mLoadList != null && !mLoadList.isEmpty()) {
            Iterator<Entry<String, A_Load>> iterator = mLoadList.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, A_Load> entry = iterator.next();
                ATrace.write(3, "Moment " + entry.getValue().getName(), "\t:" + round_000(entry.getValue().getTorque()));
            }
        }

        ATrace.write(3, "vert. Last vRd   :", getVRd());
        ATrace.write(3, "Moment Madm      :", getMadm()); // madm = m_serv
        ATrace.write(3, "Moment Md        :", mrd);
        ATrace.write(3, "Moment MR        :", mr);
        ATrace.write(3, "Leiteinwirkung   :", getLeitEinwirkung());
        ATrace.write(3, "Begleiteinwirkung:", getBegleitEinwirkung());
        ATrace.write(3, getTorqueMessage());

        System.out.println(ATrace.getTraceLog());
        MessageHandler.readMessages();
    }

    /**
     * The transient properties are taken from the global properties, because the constructor does
     * not run during deserialization.
     */
    private void readObject(final ObjectInputStream pInputStream) throws IOException, ClassNotFoundException {
        pInputStream.defaultReadObject();
        mProperties = (FaplanProperties) ALibGlobals.getProperties();
    }

    /**
     * super.clone copies fields shallowly; the two maps are copied so adding or removing entries
     * on the clone leaves the original alone, but the A_Load objects, the screenshot, the fixings
     * and the centre of gravity stay shared.
     */
    @Override
    public A_AnchorPosition clone() throws CloneNotSupportedException {
        PositionUltra newPositionUltra = (PositionUltra) super.clone();
        if (mLoadList != null) {
            newPositionUltra.mLoadList = new HashMap<String, A_Load>(mLoadList);
        }
        if (mPrintableData != null) {
            newPositionUltra.mPrintableData = new HashMap<String, Object>(mPrintableData);
        }
        return newPositionUltra;
    }
}
