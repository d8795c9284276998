/*
 * Passes drawing-editor events on to the iron list model. Toolbar commands prepend or append a
 * steel shape, or open the production text dialog. Element edits, deletions and the listed
 * property events mark the model as changed. The model is supplied after construction through
 * setIronListModel and is not checked for null, so that call must come before any handler that
 * uses it. The drag, move, rotate and stretch end hooks do nothing here.
 */
package ch.mbh.eList.graphics;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.model.A_IronListModel;

import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.ADefaultGraphicsListener;
import com.dradaren.ancoGraphics.rubberband.ARubberband;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

public class GraphicsListener extends ADefaultGraphicsListener {
	private A_IronListModel	mIronListModel	= null;

	public GraphicsListener(ADefaultDrawList pDrawList) {
		super(pDrawList);
	}

	protected void extendedActionPerformed(String pCommand) {
		AIronListFrame tIronListFrame = (AIronListFrame) ALibGlobals.getFrameObject();

		// Only prepend and append reset the frame's graphic editor afterwards, and any unknown
		// command does nothing.
		if(pCommand.equals("prepend")) {
			mIronListModel.prependSteelShape();
			tIronListFrame.resetGraphicEditor();
		}
		else if(pCommand.equals("append")) {
			mIronListModel.appendSteelShape();
			tIronListFrame.resetGraphicEditor();
		}
		else if(pCommand.equals("prodText")) mIronListModel.showProductionTextDialog();
	}

	protected void extendedActionPerformed(ActionEvent pEvent) {
		String tCommand = pEvent.getActionCommand();

		if(tCommand.equals("chBrMeasuring"));
	}

	/**
	 * called after an element property dialog has been touched with 'ok'
	 */
	public void actionElementPropertyChanged(I_GraphicElement pDefaultGraphicElement) {
		mIronListModel.updateIronShape(pDefaultGraphicElement);
		mIronListModel.setChanged();
	}

	/**
	 * A deletion only marks the model changed, and the deleted element is not passed to the model.
	 */
	public void actionDeleteElement(I_GraphicElement pElement) {
		mIronListModel.setChanged();
	}

	public void setIronListModel(A_IronListModel pIronListModel) {
		mIronListModel = pIronListModel;
	}

	protected void dragEnded(Point pPoint, I_GraphicElement pDefaultGraphicElement) {
	}

	protected void moveEnded(Point pPoint, I_GraphicElement pDefaultGraphicElement) {
	}

	/**
	 * catch graphic element events
	 */
	@Override
	public void propertyChange(PropertyChangeEvent pEvent) {

		// these events cause any change to the ironlist
		if(pEvent.getPropertyName().equals("add") || pEvent.getPropertyName().equals("delete") || pEvent.getPropertyName().equals("update") || pEvent.getPropertyName().equals("drag")
				|| pEvent.getPropertyName().equals("move") || pEvent.getPropertyName().equals("rotate")) {
			// Six property names mark the model changed, while "properties" and every other name
			// leave it untouched.
			mIronListModel.setChanged();
		}

		// these events cause no change to the ironlist
		else if(pEvent.getPropertyName().equals("properties"));

	}

	protected void rotateEnded(MouseEvent mouseEvent, I_GraphicElement pDefaultGraphicElement) {
	}

	protected void stretchEnded(ARubberband aRubberband) {
	}
}
