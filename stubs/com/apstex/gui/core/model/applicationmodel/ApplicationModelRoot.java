/* Stands in for the apstex IFC toolbox (not served by any registry): the loaded models. */
package com.apstex.gui.core.model.applicationmodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationModelRoot
{
	private final List<ApplicationModelNode> mNodes = new CopyOnWriteArrayList<ApplicationModelNode>();
	private final List<ApplicationModelRootListener> mListeners = new CopyOnWriteArrayList<ApplicationModelRootListener>();

	public void addListener(ApplicationModelRootListener pListener)
	{
		mListeners.add(pListener);
	}

	public Collection<ApplicationModelNode> getNodes()
	{
		return new ArrayList<ApplicationModelNode>(mNodes);
	}

	public ApplicationModelNode getNode(int pIndex)
	{
		return mNodes.get(pIndex);
	}

	public int getNodeCount()
	{
		return mNodes.size();
	}

	public void addNode(ApplicationModelNode pNode)
	{
		mNodes.add(pNode);
		List<ApplicationModelNode> added = List.of(pNode);
		for (ApplicationModelRootListener listener : mListeners)
			listener.nodesAdded(added);
	}

	public void removeAllNodes()
	{
		List<ApplicationModelNode> removed = new ArrayList<ApplicationModelNode>(mNodes);
		mNodes.clear();
		if (!removed.isEmpty())
			for (ApplicationModelRootListener listener : mListeners)
				listener.nodesRemoved(removed);
	}
}
