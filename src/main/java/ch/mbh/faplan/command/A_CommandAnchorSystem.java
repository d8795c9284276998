package ch.mbh.faplan.command;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.faplan.model.A_AnchorModel;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.util.FaplanConstants;

import com.dradaren.ancoGraphics.commands.AToolBarCommand;

/**
 * Abstrakte Oberklasse für die anzuhängenden Commands der jeweiligen Gebietsmodule.
 */
public abstract class A_CommandAnchorSystem extends AToolBarCommand {
	static final long serialVersionUID = -1;
	private String mNameKey;

	/**
	 * Konstruktor mit Key für den Text des Menüeintrags.
	 * @param pCommandName	Klasse des Befehls.
	 * @param pNameKey		Key für den Namen.
	 * @param pToolTipKey	Key für den Tooltip des Befehls.
	 */
	public A_CommandAnchorSystem(String pCommandName, String pNameKey, String pToolTipKey) {
		// Texts are resolved through the resources of the application main class.
		super(pCommandName, FaplanConstants.MAIN_CLASS.getName(), false);

		// Keys für Darstellung des Menuintems.
		setShortDescription(pToolTipKey);

		// erzeuge Swingobjekt
		AToolBarToggleButton button = this.createToggleButton();

		// setze Namensstring und aktualisiere
		button.setTextKey(pNameKey);
		// Refreshing after setTextKey makes the button show the text for the new key at once.
		button.refreshTextStrings();

		// The key is kept rather than the text, so toString resolves it in the text bundle that is
		// current at call time.
		mNameKey = pNameKey;
	}

	/**
	 * Selektiert diesen Command resp. Toolbarbutton.
	 * @param pIsSelected	Buttonparameter selected.
	 */
	public void setSelected(boolean pIsSelected) {
		System.out.println("A_CommandAnchorSystem.setSelected():" + pIsSelected);
		// This cast assumes the component is the toggle button created in the constructor.
		AToolBarToggleButton button = (AToolBarToggleButton) (Object) this.getComponent();
		button.setSelected(pIsSelected);
	}

	/**
	 * setze Enabled aus Command
	 *
	 * @param pIsEnabled param pIsEnabled
	 */
	@Override
	public void setEnabled(boolean pIsEnabled) {
		// The enabled state is applied directly to the toggle button.
		AToolBarToggleButton button = (AToolBarToggleButton) (Object) this.getComponent();
		button.setEnabled(pIsEnabled);
	}

	/**
	 * Set current Position for anchor.
	 *
	 * @param pPosition The position to set.
	 */
	public abstract void setPosition(Position pPosition);

	/**
	 * Initialisiert die Oberfläche des Anchormoduls.
	 *
	 * @param pIsDisplayed the new gUI
	 * @throws Exception bei Fehlern der Initialisierung
	 */
	public abstract void initGUI(boolean pIsDisplayed) throws Exception;

	/**
	 * Undo ist nicht implementiert.
	 */
	public void undoIt() {
	}

	/**
	 * Initialisierung.
	 *
	 * @throws Exception bei Fehlern der Initialisierung
	 */
	public abstract void initialize() throws Exception;

	public abstract void delete();

	/**
	 * Methode, die ein neues Bild erzeugt.
	 *
	 * @throws Exception bei Fehlern der Darstellung
	 */
	public abstract void updateGraphic() throws Exception;

	/**
	 * Liefert AnchorModel falls vorhanden.
	 *
	 * @return The anchor model.
	 */
	public abstract A_AnchorModel getAnchorModel();

	/**
	 * Vergleicht anhand des Klassennamens.
	 *
	 * @param pCommand Vergleichsobjekt
	 * @return true bei gleicher Klasse
	 */
	@Override
	public boolean equals(Object pCommand) {
		// Two commands are equal when they are of exactly the same class, whatever their state.
		// Null is never equal.
		if (pCommand != null) {
			return this.getClass().getName().equals(pCommand.getClass().getName());
		}
		return false;
	}

	/**
	 * Liefert den Text zum Namens-Key.
	 *
	 * @return Name des Commands
	 */
	@Override
	public String toString() {
		return ATextResource.getText(mNameKey);
	}

}
