/*
 * Abstract base for anchor models, whose subclasses supply setup, calculation, deletion,
 * per-Position printable data and results, and a gravity load shape. setRubberband defaults to
 * doing nothing.
 */
package ch.mbh.faplan.model;

import ch.mbh.faplan.graphics.ShapePointLoad;
import ch.mbh.faplan.project.Position;
import ch.mbh.graphics3D.rubberband.MRubberband;

import java.util.Map;

public abstract class A_AnchorModel
{
	public A_AnchorModel()
	{
	}

	public abstract void initialize() throws Exception;

	public abstract boolean calculate();

	public abstract void delete();

	public abstract Map<String, Object> getPrintableData(Position pPosition);

	public abstract void buildResults(Position pPosition);

	public abstract ShapePointLoad getGravityLoadShape();

    public void setRubberband(int pPlan, MRubberband pRubberband)
    {
    }
}
