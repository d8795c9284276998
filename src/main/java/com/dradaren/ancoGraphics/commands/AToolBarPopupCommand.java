package com.dradaren.ancoGraphics.commands;

import java.awt.Point;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.swing.AToolBarToggleButton;

/**
 * A tool bar toggle button that opens a menu of further commands below itself.
 */
public class AToolBarPopupCommand extends AToolBarCommand
{
	static final long serialVersionUID = -2146930633416416394L;

	private final JPopupMenu mToolsContext = new JPopupMenu();

	public AToolBarPopupCommand(String pName, String pResourceClassName, String pToolTipKey, String pDescriptionKey)
	{
		super(pName, pResourceClassName, false);
		setShortDescription(pToolTipKey);
		setLongDescription(pDescriptionKey);
		createToggleButton();
		mToolsContext.addPopupMenuListener(new javax.swing.event.PopupMenuListener()
		{
			public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent pEvent)
			{
			}

			public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent pEvent)
			{
				javax.swing.SwingUtilities.invokeLater(() -> setSelected(false));
			}

			public void popupMenuCanceled(javax.swing.event.PopupMenuEvent pEvent)
			{
				setSelected(false);
			}
		});
	}

	@Override
	public AToolBarToggleButton getComponent()
	{
		return (AToolBarToggleButton)super.getComponent();
	}

	/** Adds a command to the menu. */
	public JMenuItem addContextItem(Action pCommand)
	{
		JMenuItem item = new JMenuItem(pCommand);
		showDescription(item, pCommand);
		mToolsContext.add(item);
		return item;
	}

	/** Adds a command with a check box to the menu; the check box is the command's component. */
	public JCheckBoxMenuItem addContextCheckBoxItem(Action pCommand)
	{
		JCheckBoxMenuItem item = new JCheckBoxMenuItem();
		item.setAction(pCommand);
		if(pCommand instanceof ACommand)
		{
			((ACommand)pCommand).setComponent(item);
		}
		showDescription(item, pCommand);
		mToolsContext.add(item);
		return item;
	}

	/**
	 * A command without a name key (its name is its icon's) shows its description (tool tip text),
	 * also after a change of language.
	 */
	private static void showDescription(final JMenuItem pItem, final Action pCommand)
	{
		if(pCommand instanceof ACommand && ((ACommand)pCommand).getNameKey() == null
				&& pCommand.getValue(Action.SHORT_DESCRIPTION) != null)
		{
			pItem.setText((String)pCommand.getValue(Action.SHORT_DESCRIPTION));
			pCommand.addPropertyChangeListener(e -> {
				if(Action.SHORT_DESCRIPTION.equals(e.getPropertyName()) || Action.NAME.equals(e.getPropertyName()))
					pItem.setText((String)pCommand.getValue(Action.SHORT_DESCRIPTION));
			});
		}
	}

	public void addSeparator()
	{
		mToolsContext.addSeparator();
	}

	public JPopupMenu getToolsContext()
	{
		return mToolsContext;
	}

	/** The screen point below the button where the menu opens. */
	public Point getPopupLocationOnScreen()
	{
		AToolBarToggleButton button = getComponent();
		Point point = button.isShowing() ? button.getLocationOnScreen() : new Point();
		point.y += button.getHeight();
		return point;
	}

	/** Opens the menu below the button while the button is pressed. */
	@Override
	public void doIt()
	{
		AToolBarToggleButton button = getComponent();
		if(button.isSelected() && button.isShowing() && mToolsContext.getComponentCount() > 0)
		{
			mToolsContext.show(button, 0, button.getHeight());
		}
		else
		{
			mToolsContext.setVisible(false);
		}
	}
}
