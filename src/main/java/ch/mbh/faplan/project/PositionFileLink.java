/*
 * Wraps a project node as a serializable file link; Position.saveAsFile creates one for itself,
 * and the base class keeps the node.
 */
package ch.mbh.faplan.project;

import ch.aliter.jALib.project.dao.ADefaultProjectNode;
import ch.aliter.jALib.project.dao.AProjectNodeFileLink;

import java.io.Serializable;

public class PositionFileLink extends AProjectNodeFileLink implements Serializable
{
	static final long serialVersionUID = -1L;
	
	public PositionFileLink( ADefaultProjectNode pProjectNode ) {
		super( pProjectNode );
	}
	
}
