/*
 * A modal, undecorated pop-up that edits the name, value and direction of a load object in place.
 * openDialog keeps one dialog instance. Each call copies the load into the fields, sets the unit
 * label by load type, packs the dialog, places it left of the given screen point and shows it,
 * which blocks until OK closes it. OK, by button or by Enter, writes the name, value and angle
 * back into the same load and disposes the dialog. The nested DirectionPanel draws a dial whose
 * arrow and the degree spinner follow each other: dragging or clicking the dial sets the spinner,
 * and spinner changes turn the arrow.
 */
package ch.mbh.faplan.ultra.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ASpinner;
import ch.mbh.faplan.dao.A_Load;
import ch.mbh.faplan.dao.LoadArea;
import ch.mbh.faplan.dao.LoadLine;
import ch.mbh.graphics3D.gui.MCanvas3dCore;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LoadDirectionDialog
        extends JDialog implements ActionListener, FocusListener {

    private static final String BUTTON_OK_KEY = "BUTTON_NEXT";
    private static final String LABEL_LOAD_NAME_KEY = "faplan.property.LoadName";
    private static final String LABEL_LOAD_VALUE_KEY = "faplan.property.LoadValue";
    private static final String LABEL_LOAD_DIRECTION_KEY = "faplan.property.LoadDirection";
    private static final String LABEL_UNIT_KNM2 = "faplan.gui.unit.knm2";
    private static final String LABEL_UNIT_KNM = "faplan.gui.unit.knm";
    private static final String LABEL_UNIT_KN = "faplan.gui.unit.kn";

    private static final String ACTION_OK = "OK";

    private JButton mButtonOK = new JButton();
    private JLabel mLabelLoadName = new JLabel();
    private JLabel mLabelLoadValue = new JLabel();
    private JLabel mLabelLoadDirection = new JLabel();
    private JLabel mLabelUnitLoad = new JLabel();
    private JLabel mLabelUnitDirection = new JLabel();
    private AInputField mInputLoadName = null;
    private AInputField mInputLoadValue = null;
    private ASpinner mInputLoadDirection = null;
    private DirectionPanel mDirectionPanel = null;

    private Point mLocationOnScreen = null;
    /**
     * Load being edited. setFields reads from it on open and getFields writes to it on OK, so the
     * caller's object is changed directly.
     */
    private A_Load mLoadDAO = null;

    /**
     * Single shared dialog, created on the first openDialog call and reused afterwards with
     * whatever load is passed.
     */
    private static LoadDirectionDialog mInstance = null;

    private LoadDirectionDialog() {
        // Modal, with a new hidden frame as owner, so setVisible in open blocks the caller until
        // the dialog is disposed.
        super(new JFrame(), true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setUndecorated(true);
        setBackground(MCanvas3dCore.DEFAULT_BACKGROUND_COLOR);

        try {
            // Construction failures are printed and shown in the error log rather than thrown,
            // which leaves a dialog whose components may be only partly built.
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    public static void openDialog(A_Load pLoadDAO, Point pLocationOnScreen) {
        if (mInstance == null) {
            mInstance = new LoadDirectionDialog();
        }
        mInstance.open(pLoadDAO, pLocationOnScreen);
    }

    private void open(A_Load pLoadDAO, Point pLocationOnScreen) {
        mLoadDAO = pLoadDAO;
        mLocationOnScreen = pLocationOnScreen;

        // Fields and texts are filled before pack, so the width used for placement fits the
        // current unit label and values.
        setFields();
        textInit();
        pack();
        setResizable(false);
        // Shifts the caller's Point object itself: with x=800 and a dialog 200 pixels wide, x
        // becomes 596, which puts the dialog's right edge 4 pixels left of the point.
        mLocationOnScreen.x -= getWidth()+4; // links positionieren
        setLocation(mLocationOnScreen);
        setVisible(true);
    }

    private void initComponents() throws Exception {
        mButtonOK.setPreferredSize(new Dimension(80, 25));
        mButtonOK.setActionCommand(ACTION_OK);
        // Clicks go through actionPerformed, while Enter anywhere in the focused window is bound
        // to the same OK handler through the input and action maps.
        mButtonOK.addActionListener(this);
        // Enter
        mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
        mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
            public void actionPerformed(ActionEvent evt) {
                buttonOK_actionPerformed(evt);
            }
        });

        mInputLoadName = new AInputField("", 5);
        // The value field starts at 0 and uses a one-decimal format.
        mInputLoadValue = new AInputField(0d, 5, "#.#");
        mInputLoadDirection = new ASpinner(0, 3, 0, 359, 1);
        // The dial takes the spinner so that the two can keep each other's angle in step.
        mDirectionPanel = new DirectionPanel(mInputLoadDirection);

        mInputLoadName.addFocusListener(this);
        mInputLoadValue.addFocusListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.add(mButtonOK);

        // The main panel paints its own rounded background and shadow and is not opaque, so the
        // undecorated dialog appears as a rounded card.
        JPanel mainPanel = new JPanel() {
            public void paint(Graphics g) {
                Graphics2D g2D = (Graphics2D)g;
                // Hintergründe auf Anti-Aliasing
                g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                // Subtracting 3 from the size leaves room for the shadow drawn 2 pixels down and
                // right, plus the outline pixel.
                int w = getWidth() - 3;
                int h = getHeight() - 3;

                // Schatten
                g.setColor(Color.gray);
                g.fillRoundRect(2, 2, w, h, 10, 10);
                // Rahmen
                g.setColor(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR);
                g.fillRoundRect(0, 0, w, h, 10, 10);
                g.setColor(Color.black);
                g.drawRoundRect(0, 0, w, h, 10, 10);
                // Children are painted last, on top of the background.
                super.paint(g);
            }
        };
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setOpaque(false);
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        mainPanel.add(buildMainPanel(), BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        Container contentPane = getContentPane();
        contentPane.add(mainPanel);
    }

    private JPanel buildMainPanel() {
        // Layout definieren
        FormLayout layout = new FormLayout("2dlu, pref, 5dlu, pref, 1px, pref",
                "2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");
        // Builder instanzieren
        PanelBuilder builder = new PanelBuilder(layout);
        // Hilfsobjekt um Zellen zu managen
        CellConstraints cc = new CellConstraints();

        // Components hinzufügen
        builder.add(mLabelLoadName, cc.xy(2, 2));
        builder.add(mLabelLoadValue, cc.xy(2, 4));
        builder.add(mLabelLoadDirection, cc.xy(2, 6));

        // Columns are gap, labels, gap, inputs, a 1-pixel gap, units. The name field spans the
        // input, gap and unit columns because it has no unit.
        builder.add(mInputLoadName, cc.xywh(4, 2, 3, 1));
        builder.add(mInputLoadValue, cc.xy(4, 4));
        builder.add(mInputLoadDirection, cc.xy(4, 6));

        builder.add(mLabelUnitLoad, cc.xy(6, 4));
        builder.add(mLabelUnitDirection, cc.xy(6, 6));

        // The dial spans all content columns in the last row.
        builder.add(mDirectionPanel, cc.xywh(2, 8, 5, 1));

        JPanel panel = builder.getPanel();
        panel.setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR);
        return panel;
    }

    public void textInit() {
        mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));

        mLabelLoadName.setText(ATextResource.getText(LABEL_LOAD_NAME_KEY));
        mLabelLoadValue.setText(ATextResource.getText(LABEL_LOAD_VALUE_KEY));
        mLabelLoadDirection.setText(ATextResource.getText(LABEL_LOAD_DIRECTION_KEY));

        // The unit label follows the load type: area loads get the knm2 key, line loads the knm
        // key, and any other load the kn key.
        if (mLoadDAO instanceof LoadArea) {
            mLabelUnitLoad.setText(ATextResource.getText(LABEL_UNIT_KNM2));
        }
        else if (mLoadDAO instanceof LoadLine) {
            mLabelUnitLoad.setText(ATextResource.getText(LABEL_UNIT_KNM));
        }
        else {
            mLabelUnitLoad.setText(ATextResource.getText(LABEL_UNIT_KN));
        }
        // The degree sign is fixed text, not a resource.
        mLabelUnitDirection.setText("°");
    }

    private void setFields() {
        // The angle goes to the dial, which also sets the spinner in whole degrees.
        mInputLoadName.setValue(mLoadDAO.getName());
        mInputLoadValue.setValue(mLoadDAO.getLoad());
        mDirectionPanel.setAngle(mLoadDAO.getAngle());
    }

    private void getFields() {
        mLoadDAO.setName(mInputLoadName.getText());
        mLoadDAO.setLoad(mInputLoadValue.getDoubleValue());
        // The stored angle is the dial's drawn angle in radians, narrowed to float.
        mLoadDAO.setAngle((float)mDirectionPanel.getAngle());
    }

    private void buttonOK_actionPerformed(ActionEvent e) {
        // Values are written back before dispose, which ends the blocked setVisible call in open.
        getFields();
        dispose();
    }

    public void actionPerformed(ActionEvent pEvent) {
        // Every action source is cast to a button; only the OK button is handled.
        AbstractButton button = (AbstractButton)pEvent.getSource();

        if (button == mButtonOK) {
            buttonOK_actionPerformed(pEvent);
            return;
        }
    }

    public void focusGained(FocusEvent pEvent) {
        Object source = pEvent.getSource();
        if (source != null && source instanceof AInputField) {
            AInputField field = (AInputField)source;
            field.focusGained(true);
        }
    }

    public void focusLost(FocusEvent pEvent) {
        Object source = pEvent.getSource();
        if (source != null && source instanceof AInputField) {
            AInputField field = (AInputField)source;
            // Reads the field's value in its own type when focus leaves; the returned value is not
            // used here.
            if (field == mInputLoadName) {
                field.getStringValueWhenFocusLost();
            }
            else if (field == mInputLoadValue) {
                field.getDoubleValueWhenFocusLost();
            }
        }
    }

    /**
     * Dial of 75 by 75 pixels that shows the load direction as an arrow with its tip at the
     * centre. Angles are 0 below the centre, 90 to the right, 180 above and 270 to the left.
     */
    private static class DirectionPanel extends JPanel
            implements MouseMotionListener, MouseListener, ChangeListener, FocusListener {

        private static final int WIDTH = 75;
        private static final int HEIGHT = 75;
        private static final int ARROW_LENGTH = 20;
        private static final Color POINT_COLOR = new Color(142, 212, 255);

        private int mX0 = 0;
        private int mY0 = 0;

        private Polygon mArrowShape = null;
        /**
         * mOldAngle is the angle of the arrow last drawn and mNewAngle the requested one, both in
         * radians; paint copies the new value into the old after drawing.
         */
        private double mOldAngle = 0;
        private double mNewAngle = 0;

        private ASpinner mSpinner = null;

        public DirectionPanel(ASpinner pSpinner) {
            mSpinner = pSpinner;
            setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR);
            setPreferredSize(new Dimension(WIDTH, HEIGHT));
            createShapes();
            // Listeners anhängen
            addMouseMotionListener(this);
            addMouseListener(this);
            // Spinner changes move the arrow, and focus leaving the spinner's editor checks the
            // typed degrees.
            mSpinner.addChangeListener(this);
            mSpinner.getEditor().addFocusListener(this);
        }

        private void createShapes() {
            int coneRadius = 4;
            int coneLength = 10;
            int cylinderRadius = 1;
            mArrowShape = new Polygon();
            // The arrow runs from its tip at the origin along positive y: a head 10 pixels long,
            // then a shaft about 2 pixels wide out to 20 pixels, so after rotation the tail lies
            // toward the chosen direction.
            mArrowShape.addPoint(0, 0);
            mArrowShape.addPoint(-coneRadius - 1, coneLength);
            mArrowShape.addPoint(-cylinderRadius, coneLength);
            mArrowShape.addPoint(-cylinderRadius, ARROW_LENGTH);
            mArrowShape.addPoint(cylinderRadius, ARROW_LENGTH);
            mArrowShape.addPoint(cylinderRadius, coneLength);
            mArrowShape.addPoint(coneRadius, coneLength);
        }

        public void paint(Graphics g) {
            Graphics2D g2D = (Graphics2D)g;

            // The origin is recomputed at every paint and is also the point that calculateAngle
            // measures mouse positions from.
            mX0 = getWidth() / 2;
            mY0 = getHeight() / 2;

            g2D.translate(mX0, mY0);
            g2D.setColor(Color.black);
            // Draws 24 ticks from radius 20 to 25, one every 15 degrees, with a filled marker at
            // 0, 90, 180 and 270. Each rotation is undone so the next one starts from the centred
            // frame.
            for (int angle = 0; angle < 360; angle += 15) {
                g2D.rotate(Math.toRadians(angle));
                g2D.drawLine(ARROW_LENGTH, 0, 25, 0);
                if (angle % 90 == 0) {
                    g2D.setColor(POINT_COLOR);
                    g2D.fillOval(21, -2, 4, 4);
                    g2D.setColor(Color.black);
                    g2D.drawOval(21, -2, 4, 4);
                }
                g2D.rotate(-Math.toRadians(angle));
            }

            g2D.setColor(Color.red);
            // In XOR mode, drawing the same polygon twice restores the pixels, so the old arrow is
            // drawn at mOldAngle and, when the angle differs, the new one at mNewAngle.
            g2D.setXORMode(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR);
            // Alten Rotierten Pfeil ausblenden
            g2D.rotate(-mOldAngle);
            // Rotating by the negative angle puts the tail at 90 degrees to the right of the
            // centre, matching the directions calculateAngle returns.
            g2D.fillPolygon(mArrowShape);
            g2D.rotate(mOldAngle);
            // Wenn sich Winkel geändert hat...
            if (mOldAngle != mNewAngle) {
                // Neuen Pfeil einblenden
                g2D.rotate(-mNewAngle);
                g2D.fillPolygon(mArrowShape);
                g2D.rotate(mNewAngle);
                mOldAngle = mNewAngle;
            }
        }

        private int calculateAngle(MouseEvent pEvent) {
            int dX = pEvent.getX() - mX0;
            int dY = pEvent.getY() - mY0;
            // Screen y grows downward; subtracting a quarter turn and negating makes 0 point below
            // the centre. A point to the right gives 90, one above gives 180, and one to the left
            // gives -90, which becomes 270.
            int angleDeg =
                    (int)Math.toDegrees(-(Math.atan2(dY, dX) - Math.PI/2));

            // The cast truncates toward zero, so values before the wrap lie in -90..269 and the
            // returned angle lies in 0..359.
            if (angleDeg < 0) {
                angleDeg += 360;
            }
            return angleDeg;
        }

        public void mouseDragged(MouseEvent pEvent) {
            int angleDeg = calculateAngle(pEvent);
            mNewAngle = Math.toRadians(angleDeg);
            // The spinner and repaint are touched only when the angle differs from the one last
            // drawn.
            if (mNewAngle != mOldAngle) {
                repaint();
                mSpinner.setValue(angleDeg);
            }
        }

        public void mouseMoved(MouseEvent e) {
        }

        public void mouseClicked(MouseEvent pEvent) {
            int angleDeg = calculateAngle(pEvent);

            // Snaps to the nearest quarter turn: 100 gives 90, 200 gives 180, and 320 wraps to 0.
            if (angleDeg < 45) {
                angleDeg = 0;
            }
            else if (angleDeg < 135) {
                angleDeg = 90;
            }
            else if (angleDeg < 225) {
                angleDeg = 180;
            }
            else if (angleDeg < 315) {
                angleDeg = 270;
            }
            else {
                angleDeg = 0;
            }
            mNewAngle = Math.toRadians(angleDeg);
            if (mNewAngle != mOldAngle) {
                repaint();
                mSpinner.setValue(angleDeg);
            }
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public double getAngle() {
            // Returns the angle last drawn, which takes on the spinner's value only after paint
            // has run.
            return mOldAngle;
        }

        /**
         * The angle is in radians and reaches the spinner truncated to whole degrees, so 1.0 shows
         * as 57; the dial keeps the exact angle until the spinner is changed.
         */
        public void setAngle(double angle) {
            mSpinner.setValue((int)Math.toDegrees(angle));
            mOldAngle = angle;
            mNewAngle = mOldAngle;
        }

        public void stateChanged(ChangeEvent pEvent) {
            Object source = pEvent.getSource();
            if (source != null && source instanceof ASpinner) {
                ASpinner spinner = (ASpinner)source;
                // The spinner holds whole degrees; they are converted to radians for drawing.
                mNewAngle = Math.toRadians(spinner.getIntegerValue());
                repaint();
            }
        }

        public void focusGained(FocusEvent pEvent) {
            Object source = pEvent.getSource();
            if (source != null && source instanceof AInputField) {
                AInputField field = (AInputField)source;
                field.focusGained(true);
            }
        }

        public void focusLost(FocusEvent pEvent) {
            Object source = pEvent.getSource();
            if (source != null && source instanceof AInputField) {
                AInputField field = (AInputField)source;
                // A typed value outside 0..359 sets the spinner back to the dial's current angle
                // in whole degrees, so 400 returns to 90 if the arrow is at 90; a value in range
                // moves the arrow.
                int angle = field.getIntegerValueWhenFocusLost();
                if (angle < 0) {
                    mSpinner.setValue((int)Math.toDegrees(mNewAngle));
                }
                else if (angle > 359) {
                    mSpinner.setValue((int)Math.toDegrees(mNewAngle));
                }
                else {
                    mNewAngle = Math.toRadians(field.getIntegerValueWhenFocusLost());
                    repaint();
                }
            }
        }
    }

}
