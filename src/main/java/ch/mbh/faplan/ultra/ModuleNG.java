/*
 * Adapts the ULTRA module to the ModelNG model by overriding only setPosition, inheriting all
 * other behaviour from Module. The override takes the same steps as the parent (clear walls, add
 * the profile element and slab, register the ULTRA anchor triggers, update the panel, select the
 * button).
 */
package ch.mbh.faplan.ultra;

import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.model.ModelNG;
import ch.mbh.faplan.project.A_AnchorPosition;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.ultra.graphics.ProfileElement;
import ch.mbh.faplan.ultra.graphics.Slab;
import ch.mbh.faplan.ultra.project.PositionUltra;
import ch.mbh.faplan.util.FaplanGlobals;

import com.dradaren.ancoGraphics.ADefaultDrawList;

import java.util.Iterator;
import java.util.Map;

public class ModuleNG extends Module {

  public void setPosition(Position pPosition) {
    // Unlike the parent, walls go into the model returned by FaplanGlobals.getModelNG(), so the
    // model from getModel() is neither cleared nor filled here.
    ModelNG model = FaplanGlobals.getModelNG();
    model.clearWallList();
    ADefaultDrawList drawList = pPosition.getDrawList();
    ProfileElement profile = (ProfileElement) drawList.getElement("ultra.shape.profileElement");
    if (profile != null)model.addWall(profile);
    Slab slab = (Slab) drawList.getElement("ultra.shape.slab");
    if (slab != null) model.addWall(slab);
    FaplanCalculationListener cl = FaplanCalculationListener.getInstance();
    cl.clear();
    Map<String, A_AnchorPosition> anchorPositions = pPosition.getAnchorPositions();
    if (anchorPositions != null && anchorPositions.size()>0) {
      Iterator< Map.Entry<String, A_AnchorPosition> > it = anchorPositions.entrySet().iterator();
      while (it.hasNext()) {
        A_AnchorPosition anchorPosition = it.next().getValue();
        if (anchorPosition instanceof PositionUltra) {
          PositionUltra pu = (PositionUltra) anchorPosition;
          pu.config();
          cl.registerTrigger(pu);
          pu.writeInfo();
          cl.notifyCalculationState();
        }
      }
    }
    if (mSystemPanel != null) {
      mSystemPanel.setPosition (pPosition);
    }
    setSelected (true);
  }
}
