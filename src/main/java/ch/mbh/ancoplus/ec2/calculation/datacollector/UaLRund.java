/*
 * Extends the UaL data collector with an integer diameter, which toVect prints as a heading and a
 * diameter line before the base class lines.
 */
package ch.mbh.ancoplus.ec2.calculation.datacollector;

import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;

import java.util.Vector;

public class UaLRund extends UaL {
	private final int mDurchmesser;
	
	public UaLRund(final int pD, final int pL1, final double pKua, final double pDext, final double pDeltaUa, final double pResult){
		super(pL1, pKua, pDext, pDeltaUa, pResult);
		mDurchmesser = pD;
	}
	
	@Override
	public Vector<String> toVect() {
		Vector<String> retVal = new Vector<String>();

		retVal.add("ua(L) Rundstütze Formel[30]");
		retVal.add(trim("  durchm")+format(mDurchmesser));
		// The base lines are appended last, so the heading always comes first.
		retVal.addAll(super.toVect());		

		return retVal;
	}
}
