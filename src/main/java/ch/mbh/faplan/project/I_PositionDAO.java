/*
 * Declares the position data that Position.copy reads, whether the source is another Position or a
 * FaplanProperties object, so both can seed a new position through one type.
 */
package ch.mbh.faplan.project;

import ch.mbh.faplan.graphics.FaplanDrawList;

public interface I_PositionDAO
{
	boolean isAirExisting();
	void setAirExisting( boolean pAirExisting );
	/**
	 * Position.copy raises a count below 1 to 1 before passing it to this setter.
	 */
	void setNumberOfPositions( int pNumberOfPositions );
	int getNumberOfPositions();
	void setElementLength( int pUsedLength );
	int getElementLength();
	void setFeNumber( String pFeNumber );
	String getFeNumber();
	void setEndDate( String pEndDate );
	String getEndDate();
	void setDrawList( FaplanDrawList pDrawList );
	FaplanDrawList getDrawList();
	String getConcreteQualityBase();
	void setConcreteQualityBase( String pQualityBase );
	String getConcreteQualityFrontbase();
	void setConcreteQualityFrontbase( String pQualityFrontbase );
	String getConcreteTypeBase();
	void setConcreteTypeBase( String pConcreteTypeBase );
	String getConcreteTypeFrontbase();
	void setConcreteTypeFrontbase( String pConcreteTypeFrontbase );
	
	// the module name (e.g. "Rahmen1BT13") is used for reference to special program parts
	void setModul( String pModul );
	/**
	 * Position.copy takes the module and its key unchanged from either source.
	 */
	String getModul();
	String getModulKey();
	void setModulKey( String pModulKey );
}
