package com.dradaren.ironList.shapeDB;

import ch.aliter.jALib.ATrace;
import ch.mbh.eList.model.A_IronListModel;

import com.dradaren.ironList.elistdb.AProductHL;
import com.dradaren.ironList.elistdb.AProductHR;
import com.dradaren.ironList.elistdb.AProductST;
import com.dradaren.ironList.elistdb.ASteelShape;
import com.dradaren.ironList.elistdb.ASteelShapeCircle;

import java.io.Serializable;

/**
 *  Contains the graphical command for a shape element
 */
public class AShapeCommand implements Serializable {
	static final long serialVersionUID = 696596192540009896L;

	private String mElementKey;
	private int mAngle;
	private int mLength;
	private double mMeasureLineDistance;
	private String mRollID;
	private String mType;

	public AShapeCommand(ASteelShape pSteelShape) {
		mElementKey = pSteelShape.getKey();
		mAngle = pSteelShape.getShapeAngle();
		mLength = pSteelShape.getLength();
		mMeasureLineDistance = pSteelShape.getDimensionLine().getEffLineDistance();
	}

	public AShapeCommand(ASteelShapeCircle pSteelShapeCircle, String pRollID) {
		mElementKey = pSteelShapeCircle.getKey();
		mAngle = pSteelShapeCircle.getShapeAngle();
		mRollID = pSteelShapeCircle.getEffRollID();
		mRollID = pRollID;
	}

	/**
	 * Create a command for the terminator begin element
	 * @param pHL the element
	 */
	public AShapeCommand(AProductHL pHL) {
		mElementKey = pHL.getKey();
		mType = pHL.getType();
	}

	/**
	 * Create a command for the terminator end element
	 * @param pHR the element
	 */
	public AShapeCommand(AProductHR pHR) {
		mElementKey = pHR.getKey();
		mType = pHR.getType();
	}

	/**
	 * Create a command for an ST product element
	 * @param pST the element
	 */
	public AShapeCommand(AProductST pST) {
		mElementKey = pST.getKey();
		mType = pST.getType();
	}

	/**
	 * Create the root element.
	 * @param pIronListModel model for shape creation
	 * @param pCreator creator string
	 * @param pProcessID production process ID
	 */
	public void executeRoot(A_IronListModel pIronListModel, String pCreator, String pProcessID) {
		try {
			pIronListModel.drawSteelRootShape(mLength, mAngle, pCreator, pProcessID);
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Execute the commands of this element to the given graphical model.
	 * @param pIronListModel model for shape creation
	 */
	public void execute(A_IronListModel pIronListModel) {
		try {
			if (mElementKey.equals("scl")) {
				pIronListModel.drawSteelChildShape(1, mLength, mAngle, mMeasureLineDistance);
			} else if (mElementKey.equals("scf")) {
				pIronListModel.drawSteelChildShape(2, mLength, mAngle, mMeasureLineDistance);
			} else if (mElementKey.equals("scn")) {
				pIronListModel.drawSteelCircleShape(3, mAngle, mRollID);
			} else if (mElementKey.equals("scp")) {
				pIronListModel.drawSteelCircleShape(4, mAngle, mRollID);
			} else if (mElementKey.equals("tb")) {
				pIronListModel.getPosition().setTerminatorBeginType(mType);
			} else if (mElementKey.equals("te")) {
				pIronListModel.getPosition().setTerminatorEndType(mType);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	public void setElementKey(String pElementKey) {
		mElementKey = pElementKey;
	}

	public String getElementKey() {
		return mElementKey;
	}

	public void setAngle(int pAngle) {
		mAngle = pAngle;
	}

	public int getAngle() {
		return mAngle;
	}

	public void setLength(int pLength) {
		mLength = pLength;
	}

	public int getLength() {
		return mLength;
	}
}
