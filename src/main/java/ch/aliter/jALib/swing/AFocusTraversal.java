package ch.aliter.jALib.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Focus order in the order the components were added. Components that are hidden, disabled,
 * not editable or not focusable are skipped.
 */
public class AFocusTraversal extends FocusTraversalPolicy
{
	private final List<Component> mOrder = new ArrayList<Component>();
	private Component mInitial = null;
	private Component mDefault = null;

	public void addComponent(Component pComponent)
	{
		mOrder.add(pComponent);
	}

	public void setInitialComponent(Component pComponent)
	{
		mInitial = pComponent;
	}

	public void setDefaultComponent(Component pComponent)
	{
		mDefault = pComponent;
	}

	private boolean accepts(Component pComponent)
	{
		return pComponent != null && pComponent.isShowing() && pComponent.isEnabled() && pComponent.isFocusable()
				&& !(pComponent instanceof javax.swing.text.JTextComponent
						&& !((javax.swing.text.JTextComponent)pComponent).isEditable());
	}

	private Component step(Component pFrom, int pDirection)
	{
		int size = mOrder.size();
		int start = mOrder.indexOf(pFrom);
		if(start < 0)
		{
			start = pDirection > 0 ? -1 : size;
		}
		for(int i = 1; i <= size; i++)
		{
			Component c = mOrder.get(((start + pDirection * i) % size + size) % size);
			if(accepts(c))
			{
				return c;
			}
		}
		return null;
	}

	@Override
	public Component getComponentAfter(Container pRoot, Component pComponent)
	{
		return mOrder.isEmpty() ? null : step(pComponent, 1);
	}

	@Override
	public Component getComponentBefore(Container pRoot, Component pComponent)
	{
		return mOrder.isEmpty() ? null : step(pComponent, -1);
	}

	@Override
	public Component getFirstComponent(Container pRoot)
	{
		return mOrder.isEmpty() ? null : step(null, 1);
	}

	@Override
	public Component getLastComponent(Container pRoot)
	{
		return mOrder.isEmpty() ? null : step(null, -1);
	}

	@Override
	public Component getDefaultComponent(Container pRoot)
	{
		return accepts(mDefault) ? mDefault : getFirstComponent(pRoot);
	}

	@Override
	public Component getInitialComponent(java.awt.Window pWindow)
	{
		return mInitial != null ? mInitial : getDefaultComponent(pWindow);
	}
}
