package ch.mbh.eList.gui;

import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.dao.ADefaultProjectNode;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.mbh.eList.project.I_CustomerPositionDAO;

import com.dradaren.ironList.project.APosition;

/**
 * Project tree panel that names the secondary position before a node is inserted.
 */
public class ProjectTreePanel extends AProjectTreePanel {

    /**
     * Extended panel exposing a jTree to edit project and positions
     * for eList.
     *
     * @param pDefaultProject
     * @param pUseDeliveryAddress set to true if a field to enter a delivery address shall be displayed
     * @param pUseBuildingContractor set to true if a field to enter a building address shall be displayed
     */
    public ProjectTreePanel(ADefaultProject pDefaultProject, boolean pUseDeliveryAddress, boolean pUseBuildingContractor) {
        super(pDefaultProject, pUseDeliveryAddress, pUseBuildingContractor);
    }

    /**
     * Extended panel exposing a jTree to edit project and positions
     * for eList.
     *
     * @param pDefaultProject
     */
    public ProjectTreePanel(ADefaultProject pDefaultProject) {
        super(pDefaultProject);
    }

    /**
     * When the last answer is 1, the node is cast to APosition, so such a node must be a position.
     * The secondary name is created only if a customer position exists and its secondary position
     * is valid. The node is handed to the base class in every case.
     */
    protected boolean insertNode(ADefaultProjectNode pProjectNode, boolean pAskForInserting) {
        // Set secondary position if valid
        if (pProjectNode.getLastAnswer() == 1) {
            APosition position = (APosition) pProjectNode;
            I_CustomerPositionDAO cp = position.getCustomerPosition();
            if (cp != null) {
                if (cp.isSecondaryPositionValid()) {
                    String newPositionName = pProjectNode.getNewPositionName();
                    cp.createSecondaryPositionName(newPositionName);

                }
            }
        }
        return super.insertNode(pProjectNode, pAskForInserting);
    }

}
