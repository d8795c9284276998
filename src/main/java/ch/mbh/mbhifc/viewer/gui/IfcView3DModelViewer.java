package ch.mbh.mbhifc.viewer.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

/**
 * Panel holding the IFC 3D view (IfcViewJava3D) with its mouse handling (selection, context menu).
 */
public class IfcView3DModelViewer extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final IfcViewJava3D mWidget3d;

	public IfcView3DModelViewer(Color pBackgroundColor)
	{
		super(new BorderLayout());
		mWidget3d = new IfcViewJava3D(null, pBackgroundColor);
		mWidget3d.ensureInitialized();
		mWidget3d.addMouseListener(new IfcView3DMouseListener(mWidget3d));
		add(mWidget3d, BorderLayout.CENTER);
	}

	public IfcViewJava3D getWidget3d()
	{
		return mWidget3d;
	}
}
