/*
 * Holds A_FaplanInputPanel children in a BorderLayout and registers itself with FaplanGlobals when
 * constructed. A focus traversal policy and a focus listener are stored through
 * addFocusableComponents and addFocusListener, and add hands them to each input panel. They must
 * therefore be supplied before any panel is added, or children receive null. setPosition forwards
 * a position to every child that is an A_FaplanInputPanel.
 */
package ch.mbh.faplan.gui;

import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AFocusTraversal;
import ch.mbh.faplan.control.FaplanFocusListener;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.util.FaplanGlobals;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class ParameterPanel
	extends JPanel
{
	public static final String	LABEL_PANEL_TITLE_KEY	= "faplan.gui.ParameterPanel.anchorSystemTitle";

	private AFocusTraversal		mFocusTraversal			= null;
	private FaplanFocusListener	mFocusListener			= null;

	public ParameterPanel()
	{
		try
		{
			initComponents();
			FaplanGlobals.setParameterPanel(this);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	private void initComponents() throws Exception
	{
		BorderLayout borderLayout = new BorderLayout();
		this.setLayout(borderLayout);
	}

	private JPanel buildParameterPanel() {
		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);

		FormLayout layout = new FormLayout(
				"5dlu, pref, 10dlu, pref, 0:grow, 0dlu", 
				"5dlu, pref, 2dlu, pref, 0:grow, 0dlu");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		

		
		return builder.getPanel();
	}

	/**
	 * Passes the currently stored traversal policy and listener to the child, then adds it at the
	 * given BorderLayout position.
	 */
	public void add(A_FaplanInputPanel pInputPanel, String pBorderLayout)
	{
		pInputPanel.addFocusableComponents(mFocusTraversal);
		pInputPanel.addFocusListener(mFocusListener);
		super.add(pInputPanel, pBorderLayout);
	}

	public void setPosition(Position pPosition)
	{
		// Children that are not input panels are skipped.
		Component components[] = this.getComponents();
		if ( components != null && components.length > 0 )
		{
			for ( int ii = 0; ii < components.length; ii++ )
			{
				Component comp = components[ii];
				if ( comp instanceof A_FaplanInputPanel )
					((A_FaplanInputPanel) comp).setPosition(pPosition);
			}
		}
	}

	public void getFields(Position pPosition)
	{
	}

	public void addFocusableComponents(AFocusTraversal pPolicy)
	{
		mFocusTraversal = pPolicy;
	}

	/**
	 * Only stores the listener for later add calls; it is not registered on this panel.
	 */
	public void addFocusListener(FaplanFocusListener pFocusListener)
	{
		mFocusListener = pFocusListener;
	}
}
