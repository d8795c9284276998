package ch.aliter.jALib.project.control;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.project.model.ALibModel;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Watches the input fields: a field that loses the focus (or is left with ENTER) is handed to the
 * application's evaluateField; DELETE and ESCAPE go to actionDelete/actionEscape, F2 to F5 to the
 * model's keyPressedF2..F5. It also tells whether the shift key is down.
 */
public abstract class ALibFocusListener implements FocusListener, KeyListener
{
	/** field id of the position name */
	public static final int		POS			= 1;

	/** the input field that has (or last had) the focus */
	protected AInputField		mCurrentFocus;

	private final List<JComponent>	mComponents	= new ArrayList<JComponent>();
	private boolean				mChanged;
	private boolean				mFunctionKeyPressed;
	private boolean				mShiftKeyDown;

	public ALibFocusListener()
	{
		ALibGlobals.setFocusListener(this);
	}

	/** Takes over the value of the field that was left. */
	protected abstract void evaluateField(AInputField pField);

	/** @return true if the DELETE key was handled */
	protected abstract boolean actionDelete();

	/** @return true if the ESCAPE key was handled */
	protected abstract boolean actionEscape();

	/**
	 * Watches the component (focus and keys).
	 */
	public void addComponent(JComponent pComponent)
	{
		if (pComponent == null || mComponents.contains(pComponent))
			return;
		mComponents.add(pComponent);
		pComponent.addFocusListener(this);
		pComponent.addKeyListener(this);
	}

	/**
	 * Moves the focus to the watched input field with the given id.
	 */
	public void setFocus(int pFieldID)
	{
		for (JComponent component : mComponents)
		{
			if (component instanceof AInputField && ((AInputField) component).getFieldID() == pFieldID)
			{
				component.requestFocusInWindow();
				return;
			}
		}
	}

	/**
	 * Gives the focus back to the field that had it last.
	 */
	public void focusGained()
	{
		if (mCurrentFocus != null)
			mCurrentFocus.requestFocusInWindow();
	}

	/**
	 * Takes over the value of the field that has the focus, as if it were left.
	 */
	public void lastFieldLosesFocus()
	{
		if (mCurrentFocus != null)
			evaluate(mCurrentFocus);
	}

	public void focusGained(FocusEvent pEvent)
	{
		Object source = pEvent.getSource();
		if (source instanceof AInputField)
		{
			mCurrentFocus = (AInputField) source;
			mCurrentFocus.focusGained(mChanged);
		}
	}

	public void focusLost(FocusEvent pEvent)
	{
		Object source = pEvent.getSource();
		if (!pEvent.isTemporary() && source instanceof AInputField)
			evaluate((AInputField) source);
	}

	private void evaluate(AInputField pField)
	{
		try
		{
			evaluateField(pField);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	public void keyPressed(KeyEvent pEvent)
	{
		int code = pEvent.getKeyCode();
		mShiftKeyDown = pEvent.isShiftDown() || code == KeyEvent.VK_SHIFT;
		mFunctionKeyPressed = code >= KeyEvent.VK_F1 && code <= KeyEvent.VK_F12;
		ALibModel model = ALibGlobals.getModel();
		switch (code)
		{
			case KeyEvent.VK_ENTER:
				if (pEvent.getSource() instanceof Component)
					((Component) pEvent.getSource()).transferFocus();
				break;
			case KeyEvent.VK_DELETE:
				actionDelete();
				break;
			case KeyEvent.VK_ESCAPE:
				actionEscape();
				break;
			case KeyEvent.VK_F2:
				if (model != null)
					model.keyPressedF2(pEvent);
				break;
			case KeyEvent.VK_F3:
				if (model != null)
					model.keyPressedF3(pEvent);
				break;
			case KeyEvent.VK_F4:
				if (model != null)
					model.keyPressedF4(pEvent);
				break;
			case KeyEvent.VK_F5:
				if (model != null)
					model.keyPressedF5(pEvent);
				break;
			default:
				break;
		}
	}

	public void keyReleased(KeyEvent pEvent)
	{
		if (pEvent.getKeyCode() == KeyEvent.VK_SHIFT)
			mShiftKeyDown = false;
		mFunctionKeyPressed = false;
	}

	public void keyTyped(KeyEvent pEvent)
	{
	}

	/** @return true while a function key (F1..F12) is pressed */
	public boolean isFunctionKeyPressed()
	{
		return mFunctionKeyPressed;
	}

	public boolean isShiftKeyDown()
	{
		return mShiftKeyDown;
	}

	public boolean isChanged()
	{
		return mChanged;
	}

	/**
	 * Marks the data as changed; the model's flag follows.
	 */
	public void setChanged(boolean pChanged)
	{
		mChanged = pChanged;
		ALibModel model = ALibGlobals.getModel();
		if (pChanged && model != null)
			model.setChanged(true);
	}
}
