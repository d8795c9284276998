package ch.mbh.graphViewerFX.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.graphViewerFX.GraphViewerFX;
import ch.mbh.graphViewerFX.util.Constants;

import java.awt.im.InputMethodRequests;
import java.text.DecimalFormat;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Singleton command that shows the chart viewer in a Swing JFrame through a JFXPanel. The chart
 * settings stored here are applied once the JavaFX scene exists.
 */
public class CommandSwingGraphViewerFX extends ACommand {

	/** command key */
	private static final String     COMMAND_KEY    = "COMMAND_GRAPH_VIEWER";

    /** tooltip key */
    private static final String     TOOLTIP_KEY    = "CommandSwingGraphViewerFX.tooltip";

    /** key of dialog title */
    private String                  mDialogTitleKey = null;

    /** chart title */
    private String            mChartTitle = null;

    /** label of x axis */
    private String mLabelXAxis = null;

    /** label of y axis */
    private String mLabelYAxis = null;

    /** formatter for x values */
    private DecimalFormat           mXValueFormat  = null;

    /** formatter for y values */
    private DecimalFormat           mYValueFormat  = null;

    /** alignment LEFT, RIGHT or BOTTOM */
    private GraphViewerFX.LegendAlignment mLegendAlignment = null;

    /** optional command called before the dialog is shown */
    private ACommand                mCommand = null;

	private String mPositionName = null;

    private boolean mCallCommand = false;

    private JFrame mFrame = null;

    private static CommandSwingGraphViewerFX mInstance = null;

	/**
	 * The instance is created on the first call; the constructor is private.
	 */
	public static CommandSwingGraphViewerFX getInstance() {
        if (mInstance == null) {
            mInstance = new CommandSwingGraphViewerFX();
        }
        return mInstance;
    }

    private CommandSwingGraphViewerFX() {
        super(COMMAND_KEY, "graphViewer24", Constants.MAIN_CLASS.getName());

        setShortDescription(TOOLTIP_KEY);
        ATextResource.addResource("resources.GraphViewerFXResource");
    }

    public void setDialogTitleKey(String pDialogTitleKey) {
    	mDialogTitleKey = pDialogTitleKey;
    }

    public void initLineChart(String pChartTitle, String pLabelXAxis, String pLabelYAxis, GraphViewerFX.LegendAlignment pLegendAlignment) {
    	mChartTitle = pChartTitle;
    	mLabelXAxis = pLabelXAxis;
    	mLabelYAxis = pLabelYAxis;
    	mLegendAlignment = pLegendAlignment;
    }

	/**
	 * Set formatters for x- and y-value of dialog
	 *
	 * @param xValueFormat formatter for x-value
	 * @param yValueFormat formatter for y-value
	 */
    public void setFormats(DecimalFormat xValueFormat, DecimalFormat yValueFormat) {
    	mXValueFormat = xValueFormat;
    	mYValueFormat = yValueFormat;
    }

    /**
     * Runs on the Swing event thread. The frame is shown first, and its chart content is built
     * afterwards on the JavaFX thread.
     */
    private void initAndShowGUI() {
    	System.out.println("CommandSwingGraphViewerFX.initAndShowGUI(begin) frame=" + mFrame);
        // This method is invoked on Swing thread
    	mFrame = new JFrame(ATextResource.getText(mDialogTitleKey));
        final JFXPanel fxPanel = new JFXPanel() {
            @Override public InputMethodRequests getInputMethodRequests() {
                return null;
            }
        };

        mFrame.add(fxPanel);
        // The minimum the resize listener from createScene keeps.
        mFrame.setSize(GraphViewerFX.WIDTH, GraphViewerFX.HEIGHT);
        mFrame.setLocationRelativeTo(null);
        mFrame.setVisible(true);

        // Closing disposes only this frame. Together with setImplicitExit(false) in initFX, the
        // JavaFX runtime stays available for the next doIt.
        mFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
            	initFX(fxPanel);
            }
       });
    }

    /**
     * Runs on the JavaFX thread. createScene must precede initLineChart and setFormats, since both
     * go through the controller it creates. mFrame is not a Stage, so the Frame icon and listeners
     * are installed.
     */
    private void initFX(JFXPanel fxPanel) {
		System.out.println("CommandSwingGraphViewerFX.initFX(begin)");
        // This method is invoked on JavaFX thread
        Scene scene = GraphViewerFX.createScene(mFrame);
        fxPanel.setScene(scene);

    	GraphViewerFX.initLineChart(mChartTitle,
    								mLabelXAxis,
    								mLabelYAxis,
    								mLegendAlignment);

        GraphViewerFX.setFormats(mXValueFormat, mYValueFormat);

        // Keeps the JavaFX runtime alive after its last window closes, so the viewer can be opened
        // again later in the same process.
        Platform.setImplicitExit(false);
        ALibGlobals.setResultNumber(false);
    }

    /**
     * Internationalize text of command
     */
    @Override
    public void textInit() {
        super.textInit();

        if (mFrame != null) {
            // Updates the title of an already created frame when texts are re-initialized; before
            // the first doIt there is no frame.
            mFrame.setTitle(ATextResource.getText(mDialogTitleKey));
        }
    }

    /**
     * Setter for calculation command. This command is called in doIt before the dialog is displayed
     * @param pCmd instance of ACommand to be called before the dialog is displayed
     */
    public void setCalculationCommand(ACommand pCmd) {
    	mCommand = pCmd;
    }

	@Override
    public void doIt() {
		System.out.println("GraphViewerFX..CommandSwingGraphViewerFX.doIt(begin): " + ATextResource.getText(TOOLTIP_KEY));

    	if (!GraphViewerFX.isShowing()) {
	    	/* Create and display the form */
	        SwingUtilities.invokeLater(new Runnable() {
	            @Override
	            public void run() {
	        		System.out.println("GraphViewerFX..CommandSwingGraphViewerFX.doIt(1): " + ATextResource.getText(TOOLTIP_KEY) + " command=" + mCommand);
	            	// The flag stays set while the calculation command runs and the GUI is built,
	            	// and is reset afterwards.
	            	ALibGlobals.setDontShowNote(true);
                    if (mCommand != null) {
		        		System.out.println("GraphViewerFX..CommandSwingGraphViewerFX.doIt(2) string=" + mCommand.toString());
		        		// Set only while the calculation command runs, which happens before the
		        		// frame is created.
		        		ALibGlobals.setShowGraphViewerFX(true);
                    	mCommand.doIt();
		        		ALibGlobals.setShowGraphViewerFX(false);
	                }
	        		System.out.println("GraphViewerFX..CommandSwingGraphViewerFX.doIt(3): before run");
                    initAndShowGUI();
                    ALibGlobals.setDontShowNote(false);
	        		System.out.println("GraphViewerFX..CommandSwingGraphViewerFX.doIt(4): end run, command=" + mCommand);
	            }
	        });
    	}
        else {
    		System.out.println("GraphViewerFX..CommandSwingGraphViewerFX.doIt(5): before toFront");
        	GraphViewerFX.toFront();
        }
		System.out.println("GraphViewerFX..CommandSwingGraphViewerFX.doIt(end)");
    }

	public void undoIt() {
    }
}
