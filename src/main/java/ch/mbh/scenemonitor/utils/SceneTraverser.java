/*
 * Builds a tree of A_SceneNode wrappers that mirrors a Java 3D scene graph. traverseUniverse walks
 * every branch graph of every Locale, and each root is wrapped by createTreeNode and added under
 * the universe node. traverseNode then recurses: it wraps and descends a group's children, or
 * follows a Link to its SharedGroup. The wrappers carry their scene Node, which traverseNode reads
 * back to decide how to descend.
 */
package ch.mbh.scenemonitor.utils;

import ch.mbh.scenemonitor.node.A_SceneNode;
import ch.mbh.scenemonitor.node.UniverseTreeNode;
import ch.mbh.scenemonitor.node.groups.BranchGroupTreeNode;
import ch.mbh.scenemonitor.node.groups.ConeTreeNode;
import ch.mbh.scenemonitor.node.groups.DefaultGroupTreeNode;
import ch.mbh.scenemonitor.node.groups.SharedGroupTreeNode;
import ch.mbh.scenemonitor.node.groups.TransformGroupTreeNode;
import ch.mbh.scenemonitor.node.leafs.BehaviorTreeNode;
import ch.mbh.scenemonitor.node.leafs.DefaultLeafTreeNode;
import ch.mbh.scenemonitor.node.leafs.Shape3DTreeNode;

import com.sun.j3d.utils.geometry.Cone;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Leaf;
import javax.media.j3d.Link;
import javax.media.j3d.Locale;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.VirtualUniverse;

public class SceneTraverser
{
	/**
	 * Depth-first: each child is added to its parent before its own subtree is built, so children
	 * keep getAllChildren order. Leaves other than Link add nothing.
	 */
	public void traverseNode(A_SceneNode pParentTreeNode)
	{
		Node node = pParentTreeNode.getNode();

		if(node instanceof Group)
		{
			Group group = (Group)node;
			Enumeration e = group.getAllChildren();
			
			while(e.hasMoreElements())
			{
				Node child = (Node)e.nextElement();

				// Empty child slots come back as null and are skipped.
				if(child != null)
				{
					A_SceneNode treeNode = createTreeNode(child);
					pParentTreeNode.add(treeNode);
					
					traverseNode(treeNode);
				}
			}
		}
		else if(node instanceof Link)
		{
			Link link = (Link)node;
			// A SharedGroup reached through several Links gets a separate copy of its subtree
			// under each link.
			SharedGroup sh = link.getSharedGroup();
			
			if(sh != null)
			{
				A_SceneNode treeSharedNode = createTreeNode(sh);
				pParentTreeNode.add(treeSharedNode);
				
				traverseNode(treeSharedNode);
			}
		}
	}
	
	/**
	 * Null locales are skipped, and each branch-graph root is added directly under the universe
	 * node.
	 */
	public void traverseUniverse(UniverseTreeNode pTreeUniverse)
	{
		VirtualUniverse universe = pTreeUniverse.getUniverse();
		
		Enumeration localeEnum = universe.getAllLocales();
		
		while(localeEnum.hasMoreElements())
		{
			Locale locale = (Locale)localeEnum.nextElement();
			
			if(locale != null)
			{
				Enumeration nodeEnum = locale.getAllBranchGraphs();
				
				while(nodeEnum.hasMoreElements())
				{
					Node node = (Node)nodeEnum.nextElement();
					A_SceneNode treeNode = createTreeNode(node);
					pTreeUniverse.add(treeNode);
					
					traverseNode(treeNode);
				}
			}
		}
	}
	
	/**
	 * Leaf is tested first, so a Link, being a Leaf, becomes a DefaultLeafTreeNode, which
	 * traverseNode still follows to its SharedGroup.
	 */
	public A_SceneNode createTreeNode(Node pSceneNode)
	{
		if(pSceneNode instanceof Leaf)
		{
			if(pSceneNode instanceof Shape3D)
			{
				return new Shape3DTreeNode((Shape3D)pSceneNode);
			}
			else if(pSceneNode instanceof Behavior)
			{
				return new BehaviorTreeNode((Behavior)pSceneNode);
			}
			else
			{
				return new DefaultLeafTreeNode((Leaf)pSceneNode);
			}
		}
		else if(pSceneNode instanceof BranchGroup)
		{
			return new BranchGroupTreeNode((BranchGroup)pSceneNode);
		}
		else if(pSceneNode instanceof TransformGroup)
		{
			return new TransformGroupTreeNode((TransformGroup)pSceneNode);
		}
		else if(pSceneNode instanceof SharedGroup)
		{
			return new SharedGroupTreeNode((SharedGroup)pSceneNode);
		}
		else if(pSceneNode instanceof Cone)
		{
			return new ConeTreeNode((Cone)pSceneNode);
		}	
		else
		{
			// Any other Group, and any other non-leaf node, gets the generic group wrapper.
			return new DefaultGroupTreeNode(pSceneNode);
		}	
	}
}
