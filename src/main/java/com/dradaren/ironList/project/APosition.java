/*
 * Holds the data of one project position (naming, building part, terminators, steel, length,
 * prices, weights) and serves as its project node. A position is built empty, from another
 * position whose shared fields copy() takes over, or from a properties object. addCode writes
 * selected fields as one-letter tagged values through CodeManager, and parseCode reads them back
 * from a tokenizer, so the letters in both must match. setChanged and setLocked pass state on to
 * the global project node and the customer position. clone and createBackupForUndoing produce
 * copies that get their own draw list.
 */
package com.dradaren.ironList.project;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.coding.CodeManager;
import ch.aliter.jALib.project.dao.ADefaultProjectNode;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.mbh.eList.project.I_CustomerPositionDAO;
import ch.mbh.eList.project.I_PositionDAO;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.properties.dao.AProperties;

import java.io.Serializable;
import java.util.StringTokenizer;

public class APosition 	extends ADefaultProjectNode
						implements I_PositionDAO ,
								   I_DefaultProjectNode,
								   Serializable,
								   Cloneable							
{	
	static final long serialVersionUID = -7067862836767442549L;

	
	private String				mCustomerPositionName;

	private String				mBuildingPart;

	private int				mBuildingPartLength;

	private String				mListNumber;
	
	private String					mFeNumber;
	private String					mEndDate;
	/**
	 * Raised to 1 by copy() when the source has less, and starts at 1 in the no-argument
	 * constructor; the setter and the 'C' code tag store any value unchecked.
	 */
	private int						mNumberOfPositions;
	
	private String					mPositionText;
	private String					mProductionText;

	/**
	 * Each constructor, clone and createBackupForUndoing give the new object its own ADrawList,
	 * either a copy of the source's list or an empty one.
	 */
	private ADrawList				mDrawList;
	
	
	/**
	 * Holds the length after any mass-tolerance reduction, so with mMassToleranz set it is 5 below
	 * the value given to setLength.
	 */
	private int						mLength;
	private int						mTheoreticalLength;

	/**
	 * Cleared as a side effect of either terminator-type getter unless one of the two types is
	 * "AF".
	 */
	private boolean					mIsStockAnchor;

	private double					mPrice;
	private double					mTheoreticalPrice;
	private double					mWeight;
	
	private double					mTheoreticalWeight;
	
	private double					mWeightTerminator;
	
	

	
	protected	String					mRollSet;				
	protected	int						mArt;
	protected	String					mTerminatorBeginType;
	protected	String					mTapBeginType;
	protected	String					mTerminatorEndType;
	protected	String					mTapEndType;
	protected	String					mSteelType;		
	protected	String					mAccessoriesType;
	protected	String					mAccessoriesComment;
	protected	int						mD;
	protected	int						mD2;
	protected	int						mMeasureUnit;
	protected	int						mLengthenType;
	protected	boolean					mIsRollIDMeasured;            		
	protected	double					mWeightWithoutMuffe;
	protected	double					mWeightWithMuffe;

	private int	mNumberOfSteels;

	
	/**
	 * Transient fields are not serialized and come back as null or zero after deserialization;
	 * mProcessID can still travel through the 'H' code tag.
	 */
	transient private AProduct			mTerminatorBegin;	
	transient private AProduct			mTerminatorEnd;	
	transient private AProduct			mTrapBegin;	
	transient private AProduct			mTrapEnd;	
	transient private double			mTerminatorBeginPrice;
	transient private double			mTerminatorEndPrice;
	transient private String			mProcessID;
	transient private AProduct			mAccessories;		
	transient private int				mLinesInCalculation;		
	transient private double			mLZ;
	/**
	 * Filled from an 'a' token in parseCode or by its setter; it is not written by addCode here.
	 */
	transient private int				mPositionOrderNumber;

	
	private String					mModuleName;
		
	
	private	String					mModuleKey;
	
	/**
	 * Locked and unlocked together with this node in setLocked, and replaced by a clone in the
	 * copying constructor and in clone.
	 */
	private	 I_CustomerPositionDAO	mCustomerPosition;
	/**
	 * The value 3 makes setChanged forward the flag to the global project node and makes the
	 * copying constructor skip cloning the customer position.
	 */
	private	int						mApplicationOption;	

	
	/**
	 * While true, setLength stores 5 less than it is given; switching it with setMassToleranz
	 * shifts the current length by 5.
	 */
	private boolean		mMassToleranz;
	
	private boolean		mMassToleranzCorrected;
	/**
	 * Copies shared fields first; a locked APosition source also passes on its draw list, name and
	 * a clone of its customer position. Any other argument must be an AProperties, since it is
	 * cast to one.
	 */
	public APosition(I_PositionDAO pPositionDAO)
	{
		
		// copy() takes over the application option, so a source with option 3 makes the
		// setChanged(false) below reach the global project node too.
		copy(pPositionDAO);
		// mCustomerPosition is still null here, so this only resets the node's own lock.
		setLocked(false);
		setChanged(false);
		
		if (pPositionDAO instanceof APosition)
		{
			APosition lPosition = (APosition)pPositionDAO;
	  		setTerminology( lPosition.getTerminology() );	
	  		setProgramVersion( lPosition.getProgramVersion() ); 

	  		// Tests the source's lock state; this object has just been unlocked.
	  		if (lPosition.isLocked())
	  		{
	  	
				mDrawList = new ADrawList();
	        	mDrawList.copy(lPosition.getDrawList());

		        setPositionName( lPosition.getPositionName() );
		        setNewPositionName( lPosition.getPositionName() );
 
		        // With option 3 the customer position is left null rather than cloned.
		        if (lPosition.getApplicationOption() != 3)
		        {
			        

					try
					{
						// Cloning keeps the new position from sharing the customer position object
						// with the source; if cloning fails, the error is logged and the field
						// stays null.
						I_CustomerPositionDAO lCP = lPosition.getCustomerPosition();
						if (lCP != null)
							mCustomerPosition = (I_CustomerPositionDAO)lCP.clone();
							
					} catch (CloneNotSupportedException cnse)
					{
			    		cnse.printStackTrace();
			    		ATrace.showErrorLog();
			    	}
		        }
	            
	            // Returning here keeps the copied draw list from being replaced by the empty one
	            // at the end.
	            return;
	  		}
		}
		else
		{
			AProperties lProperties =  (AProperties)pPositionDAO;  
			setTerminology( lProperties.getTerminology() );
	  		setProgramVersion( lProperties.getProgramVersion() ); 
		}		 
		
	  	// Reached by unlocked APosition sources and by properties objects, which start with an
	  	// empty draw list.
	  	mDrawList = new ADrawList(); 
	}
	
	
	public APosition()
	{
		mDrawList = new ADrawList();
		mNumberOfPositions = 1;
		setLocked(false);
		setChanged(false);
	}
	
	/**
	 * Resets the position name to a fixed default and the new name to empty, takes over the fields
	 * read below, and clears the accessories comment. Building part, list number, texts, prices,
	 * weights, the customer position and transient fields are left as they are.
	 */
	public void copy(I_PositionDAO pPosition)
	{
		setPositionName("DEFAULT_PROJECT_NODE_NAME");
		setNewPositionName("");
		
		mCustomerPositionName = pPosition.getCustomerPositionName();		
		mBuildingPartLength = pPosition.getBuildingPartLength();
		mFeNumber = pPosition.getFeNumber();
		mEndDate = pPosition.getEndDate();
		mNumberOfPositions = pPosition.getNumberOfPositions();
		// For example, a source count of 0 or -2 is stored as 1.
		if (mNumberOfPositions < 1)
		 mNumberOfPositions = 1;	
		mArt = pPosition.getArt();		
		mTerminatorBeginType = pPosition.getTerminatorBeginType();
		mTapBeginType = pPosition.getTapBeginType();
		mTerminatorEndType = pPosition.getTerminatorEndType();
		mTapEndType = pPosition.getTapEndType();		
		mSteelType = pPosition.getSteelType();
		mAccessoriesType = pPosition.getAccessoriesType();
		
		mAccessoriesComment ="";
		
		mD = pPosition.getD();
		mD2 = pPosition.getD2();
		// Assigned directly, so the mass-tolerance reduction in setLength is not applied to the
		// copied length.
		mLength = pPosition.getLength();		
		mMeasureUnit = pPosition.getMeasureUnit();
		mLengthenType = pPosition.getLengthenType();
		mIsRollIDMeasured = pPosition.isRollIdMeasured();		
		mModuleName = pPosition.getModul();
		mModuleKey = pPosition.getModulKey();
		mApplicationOption = pPosition.getApplicationOption();
	}

	
	
	
		
		
	/**
	 * The base node writes its own tags first; filter and order number only go to super. Each tag
	 * letter here must be handled by the same case in parseCode, or the value is not read back and
	 * parsing of the block stops at it.
	 */
	public void addCode(String pFilter, int pPositionOrderNumber)
	{	
		super.addCode(pFilter, pPositionOrderNumber);

		CodeManager.addCodeTag('A', mCustomerPositionName);	
		CodeManager.addCodeTag('B', mBuildingPartLength);
		CodeManager.addCodeTag('C', mNumberOfPositions);		
		CodeManager.addCodeTag('D', mArt);
		CodeManager.addCodeTag('E', mD);
		CodeManager.addCodeTag('G', mSteelType);	
		// mProcessID is transient, so this tag is how it survives a save that goes through the
		// code.
		CodeManager.addCodeTag('H', mProcessID);
		CodeManager.addCodeTag('I', mFeNumber);
		CodeManager.addCodeTag('K', mEndDate);
		CodeManager.addCodeTag('L', mBuildingPart);
		CodeManager.addCodeTag('M', mListNumber);
		CodeManager.addCodeTag('N', mAccessoriesType);
		CodeManager.addCodeTag('O', mAccessoriesComment);		
		CodeManager.addCodeTag('U', mWeightWithoutMuffe);
		CodeManager.addCodeTag('V', mWeightWithMuffe);	
		
		
	}
	
	/**
	 * Reads tokens until one is handled neither by the base node nor by the switch, and returns
	 * that token unconsumed for the caller. For example, tokens "A12", "C3", "Xq" set the name to
	 * "12" and the count to 3, then return "Xq".
	 */
	public String parseCode(StringTokenizer pST) throws Exception
	{
		
		while (pST.hasMoreTokens())
		{
			String pToken = pST.nextToken();
		
			// Tokens the base node accepts are skipped here; of those, only an 'a' token is also
			// read into the order number.
			if (super.parseCode(pToken))
			{
				if (pToken.charAt(0) == 'a')
				{
					// A non-numeric value throws NumberFormatException out of this method.
					mPositionOrderNumber = Integer.parseInt(pToken.substring(1)); 
				}
				continue;
			}

			// Runs before every token the base node did not take, including the one that ends the
			// block. A numeric position name such as " 007" is stored as customer position name
			// "7" each time, replacing what an 'A' token set.
			String lPositionName = getPositionName();
			if(lPositionName != null  &&  !lPositionName.isEmpty())
			{
				try
				{
					int lEntryNum = Integer.parseInt(lPositionName.trim());				
					mCustomerPositionName = String.valueOf(lEntryNum);
				}
				catch(NumberFormatException nfe)
				{
					// non-numeric position name: keep the customer position name
				}
			}
			
			switch (pToken.charAt(0))
			{
				case 'A':
					mCustomerPositionName = pToken.substring(1);		
					 continue;
				case 'B':
					mBuildingPartLength = Integer.parseInt(pToken.substring(1)); continue;
				case 'C':
					// Unlike copy(), this takes 0 or negative counts as they are.
					mNumberOfPositions = Integer.parseInt(pToken.substring(1)); continue;
				case 'D':
					mArt = Integer.parseInt(pToken.substring(1)); continue;
				case 'E':
					mD = Integer.parseInt(pToken.substring(1)); continue;
				case 'G':
					mSteelType = pToken.substring(1); continue;	
				case 'H': 
					mProcessID= pToken.substring(1); continue;	
					
				case 'I':
					mFeNumber = pToken.substring(1); continue;
				case 'K':
					mEndDate = pToken.substring(1); continue;
				case 'L':
					mBuildingPart = pToken.substring( 1); continue;
				case 'M':
					mListNumber = pToken.substring(1); continue;				

					
				case 'N':
					mAccessoriesType = pToken.substring(1); continue;
				case 'O':
					mAccessoriesComment = pToken.substring(1); continue;
				case 'U':
					mWeightWithoutMuffe = Double.parseDouble( pToken.substring( 1)); continue;
				case 'V':
					mWeightWithMuffe = Double.parseDouble( pToken.substring( 1)); continue;			
					
				default:
					// The unknown token ends this block and belongs to whatever the caller parses
					// next.
					return pToken;
			}
		}

		// The tokenizer ran out before a token that ends the block.
		throw new Exception("Invalid end of position code block");
	}
		
	

	public void setPositionOrderNumber(int pPositionOrderNumber)
	{
		mPositionOrderNumber = pPositionOrderNumber;
	}
	
	public int getPositionOrderNumber()
	{
		return mPositionOrderNumber;
	}
	
	public void setNumberOfPositions(int pNumberOfPositions)
	{
		mNumberOfPositions = pNumberOfPositions;
	}

	public int getNumberOfPositions()
	{
		return mNumberOfPositions;
	}	

	public String getCustomerPositionName()
	{
		return mCustomerPositionName;
	}
	
	public void setCustomerPositionName(String pCustomerPositionName)
	{
		mCustomerPositionName = pCustomerPositionName;
	}

	public String getBuildingPart()
	{
		return mBuildingPart;
	}
	
	public void setBuildingPart(String buildingPart)
	{
		mBuildingPart = buildingPart;
	}
	
	public int getBuildingPartLength()
	{
		return mBuildingPartLength;
	}
	
	public void setBuildingPartLength(int buildingPartLength)
	{
		mBuildingPartLength = buildingPartLength;
	}
	
	public String getListNumber()
	{
		return mListNumber;
	}
	
	public void setListNumber(String listNumber)
	{
		mListNumber = listNumber;
	}
	
	public void setFeNumber(String pFeNumber)
	{
		mFeNumber = pFeNumber;
	}
	
	public String getFeNumber()
	{
		return mFeNumber;
	}

	public void setEndDate(String pEndDate)
	{
		mEndDate = pEndDate;
	}
	
	public String getEndDate()
	{
		return mEndDate;
	}
	
	public void setPositionText(String pPositionText)
	{
		mPositionText = pPositionText;
	}
	
	public String getPositionText()
	{
		return mPositionText;
	}
	
	public void setProductionText(String pProductionText)
	{
		mProductionText = pProductionText;
	}
	
	public String getProductionText()
	{
		return mProductionText;
	}
	
	public void setDrawList(ADrawList pDrawList)
	{
		mDrawList = pDrawList;
	}

	public ADrawList getDrawList()
	{
		return mDrawList;
	}
	
	
	/**
	 * Same field as getDrawList, typed as Object.
	 */
	public Object getDefaultDrawList()
	{
		return mDrawList;
	}
	
	/**
	 * The argument must be an ADrawList or null, otherwise the cast throws.
	 */
	public void setDefaultDrawList(Object defaultDrawList)
	{
		mDrawList = (ADrawList)defaultDrawList;
	}

	public void setArt(int pArt)
	{
		mArt = pArt;
	}
	
	public int getArt()
	{
		return mArt;
	}
	
	public void setTerminatorBeginType(String pTerminatorBeginType)
	{
		mTerminatorBeginType = pTerminatorBeginType;
	}
	
	/**
	 * The stock-anchor reset runs each time this getter is read; setStockAnchor(false) does not
	 * mark the node changed, so the reset is silent.
	 */
	public String getTerminatorBeginType()
	{
		// stock anchor only applies when one of the terminators is "AF"
		if( (mTerminatorBeginType != null  &&  mTerminatorBeginType.equals("AF"))
			||	(mTerminatorEndType   != null  &&  mTerminatorEndType.equals("AF")))
		{	
		} 
		else
		  setStockAnchor(false);		
		
		return mTerminatorBeginType;
	}
	
	public void setTerminatorBeginPrice(double pTerminatorBeginPrice)
	{
		mTerminatorBeginPrice = pTerminatorBeginPrice;
	}
	
	public double getTerminatorBeginPrice()
	{
		return mTerminatorBeginPrice;
	}

	public void setTapBeginType(String pTapBeginType)
	{
		mTapBeginType = pTapBeginType;
	}
	
	public String getTapBeginType()
	{
		return mTapBeginType;
	}
	public void setTerminatorEndType(String pTerminatorEndType)
	{
		mTerminatorEndType = pTerminatorEndType;
	}

	/**
	 * Same check as getTerminatorBeginType, so reading either getter can clear the stock-anchor
	 * flag.
	 */
	public String getTerminatorEndType()
	{
		if( (mTerminatorBeginType != null  &&  mTerminatorBeginType.equals("AF"))
			||	(mTerminatorEndType   != null  &&  mTerminatorEndType.equals("AF")))
		{	
		} 
		else
		  setStockAnchor(false);		
		
		return mTerminatorEndType;
	}
	
	public void setTerminatorEndPrice(double pTerminatorEndPrice)
	{
		mTerminatorEndPrice = pTerminatorEndPrice;
	}
	
	public double getTerminatorEndPrice()
	{
		return mTerminatorEndPrice;
	}
	
	public void setTapEndType(String pTapEndType)
	{
		mTapEndType = pTapEndType;
	}

	public String getTapEndType()
	{
		return mTapEndType;
	}	
	
	public void setSteelType(String pSteelType)
	{
		mSteelType = pSteelType;
	}

	public String getSteelType()
	{
		return mSteelType;
	}

	public void setAccessoriesType(String pAccessoriesType)
	{
		mAccessoriesType = pAccessoriesType;
	}

	public String getAccessoriesType()
	{
		return mAccessoriesType;
	}
	
	public String getAccessoriesComment()
	{
		return mAccessoriesComment;
	}

	public void setAccessoriesComment(String accessoriesComment)
	{
		
	    mAccessoriesComment = accessoriesComment;
	}

	public void setD(int pD)
	{
		mD = pD;
	}

	public int getD()
	{
		return mD;
	}
	public void setD2(int pD2)
	{
		mD2 = pD2;
	}

	public int getD2()
	{
		return mD2;
	}	
	/**
	 * With mass tolerance on, a length of 1200 is stored as 1195 and the result is printed to the
	 * console.
	 */
	public void setLength(int pLength)
	{  
	  if(isMassToleranz())
	  {
	    pLength -= 5;
	    System.out.println("APosition.setLength() length (Masstoleranz=5):" + pLength);
	  }
	    
		mLength = pLength;
	}

	public int getLength()
	{		
		return mLength;
	}
	
	public void setTheoreticalLength(int pTheoreticalLength)
	{
		mTheoreticalLength = pTheoreticalLength;
	}

	public int getTheoreticalLength()
	{
		return mTheoreticalLength;
	}

	/**
	 * Only setting the flag to true marks the node changed; clearing it leaves the changed state
	 * as it is.
	 */
	public void setStockAnchor(boolean pStockAnchor)
	{    
	  mIsStockAnchor = pStockAnchor;
	  
	  if( mIsStockAnchor)
	    setChanged(true);
	}	
	
	public boolean isStockAnchor()
  {
    return mIsStockAnchor;
  }


	public void setPrice(double pPrice)
	{
		mPrice = pPrice;
	}

	/**
	 * mPrice*20 is rounded to a whole number and divided by 20: 12.37 gives 247.4, then 247, then
	 * 12.35; 12.38 gives 247.6, then 248, then 12.40.
	 */
	public double getPrice()
	{
		// rounded to 0.05
		return Math.round(mPrice*20)/20.0;
		
	}
	public void setTheoreticalPrice(double pTheoreticalPrice)
	{
		mTheoreticalPrice = pTheoreticalPrice;
	}
	
	/**
	 * Same 0.05 rounding as getPrice; the stored field keeps its full value, which traceResults
	 * logs.
	 */
	public double getTheoreticalPrice()
	{
		return Math.round(mTheoreticalPrice*20)/20.0;
	}
	
	public void setWeight(double pWeight)
	{		
		mWeight = pWeight;


	}
	
	public double getWeight()
	{
		return mWeight;
	}
	public void setTheoreticalWeight(double pTheoreticalWeight)
	{
		mTheoreticalWeight = pTheoreticalWeight;
	}

	public double getTheoreticalWeight()
	{
		return mTheoreticalWeight;
	}

	
	public double getWeightTerminator()
	{
		return mWeightTerminator;
	}
	
	public void setWeightTerminator(double pWeightTerminator)
	{
		mWeightTerminator = pWeightTerminator;
	}
	
	
	public void setMeasureUnit(int pMeasureUnit)
	{
		mMeasureUnit = pMeasureUnit;
	}

	public int getMeasureUnit()
	{
		return mMeasureUnit;
	}

	public void setLengthenType(int pLengthenType)
	{
		mLengthenType = pLengthenType;
	}

	public int getLengthenType()
	{
		return mLengthenType;
	}

	
	public boolean isRollIdMeasured()
	{
		return mIsRollIDMeasured;
	}

	public void setRollMeasuring(boolean pIsRoolIdMeasured)
	{
		mIsRollIDMeasured = pIsRoolIdMeasured;
	}
	
	public void setRollSet(String pRollSet)
	{
		mRollSet = pRollSet;
	}

	public String getRollSet()
	{
		return mRollSet;
	}
	
	public void setTerminatorBegin(AProduct pTerminatorBegin)
	{
		mTerminatorBegin = pTerminatorBegin;
	}

	public AProduct getTerminatorBegin()
	{
		return mTerminatorBegin;
	}

	public void setTerminatorEnd(AProduct pTerminatorEnd)
	{
		mTerminatorEnd = pTerminatorEnd;
	}

	public AProduct getTerminatorEnd()
	{
		return mTerminatorEnd;
	}
	public void setTrapBegin(AProduct pTrapBegin)
	{
		mTrapBegin = pTrapBegin;
	}

	public AProduct getTrapBegin()
	{
		return mTrapBegin;
	}

	public void setTrapEnd(AProduct pTrapEnd)
	{
		mTrapEnd = pTrapEnd;
	}

	public AProduct getTrapEnd()
	{
		return mTrapEnd;
	}


	public void setWeightWithoutMuffe(double pWeightWithoutMuffe)
	{
		mWeightWithoutMuffe = pWeightWithoutMuffe;
	}

	public double getWeightWithoutMuffe()
	{
		return mWeightWithoutMuffe;
	}
	public void setWeightWithMuffe(double pWeightWithMuffe)
	{
		mWeightWithMuffe = pWeightWithMuffe;
	}

	public double getWeightWithMuffe()
	{
		return mWeightWithMuffe;
	}
	
	public void setProcessID(String pProcessID)
	{
		mProcessID = pProcessID;
	}

	public String getProcessID()
	{
		return mProcessID;
	}

	public void setAccessories(AProduct pAccessories)
	{
		mAccessories = pAccessories;
	}

	public AProduct getAccessories()
	{
		return mAccessories;
	}

	public void setLinesInCalculation(int pLinesInCalculation)
	{
		mLinesInCalculation = pLinesInCalculation;
	}

	public int getLinesInCalculation()
	{
		return mLinesInCalculation;
	}
	
	public void setLZ(double pLZ)
	{
		mLZ = pLZ;
	}

	public double getLZ()
	{
		return mLZ;
	}
	public String getModul()
	{
		return mModuleName;
	}
	
	public void setModul(String moduleName)
	{
		mModuleName = moduleName;
	}
	
	public String getModulKey()
	{
		return mModuleKey;
	}	
	
	public void setModulKey(String moduleKey)
	{
		mModuleKey = moduleKey;
	}
	

	public void setCustomerPosition(I_CustomerPositionDAO pCustomerPosition)
	{
		mCustomerPosition = pCustomerPosition;
	}
	
	public I_CustomerPositionDAO getCustomerPosition()
	{
		return mCustomerPosition;
	}
	
	
	public int getApplicationOption()
	{
		return mApplicationOption;
	}
	
	public void setApplicationOption(int pApplicationOption)	
	{
		mApplicationOption = pApplicationOption;
	}
	

	public boolean isMassToleranz()
	{
		return mMassToleranz;		
	}
	
	/**
	 * The length moves by 5 on every call, whatever the previous state: two calls with true take
	 * 1200 to 1190. The node is marked changed in both directions.
	 */
	public void setMassToleranz(boolean pMassToleranz)
	{
	  if(pMassToleranz)
	    mLength -= 5;
	  else
      mLength += 5;
	  
	  setChanged(true);
		mMassToleranz = pMassToleranz;
	}
	
	public boolean isMassToleranzCorrected()
  {
    return mMassToleranzCorrected;
  }
	
	public void setMassToleranzCorrected(boolean pMassToleranzCorrected)
	{
	  mMassToleranzCorrected = pMassToleranzCorrected;
	}
	

	public void setNumberOfSteels(int pNumberOfSteels)
	{
		mNumberOfSteels = pNumberOfSteels;
	}
	
	
	public int getNumberOfSteels()
	{		
		return mNumberOfSteels;
	}
	
	/**
	 * The global project node must be an APosition for the cast. Comparing hash codes keeps a node
	 * that is itself the global one from calling setChanged on itself again.
	 */
	public void setChanged( boolean pChanged )
	{
		super.setChanged(pChanged);
	
		// a secondary position propagates the change flag to the primary project node
		if(getApplicationOption() == 3)
		{
			APosition lPrimaryPosition = (APosition)ALibGlobals.getProjectNode();
			if (lPrimaryPosition.hashCode() != this.hashCode())
			{
			  lPrimaryPosition.setChanged( pChanged );
			}
		}
	}
	
	/**
	 * The customer position follows this node's lock state whenever one is attached.
	 */
	public void setLocked(boolean pLocked)
	{		
		super.setLocked(pLocked);
		
		if (mCustomerPosition != null)
		  mCustomerPosition.setLocked(pLocked);
	}
	
	/**
	 * The shallow copy gets an own draw list, copied along with the names only when locked, and a
	 * cloned customer position. If that clone has no secondary position, one is built from this
	 * object under option 3. The result is unlocked, unchanged and marked calculated; on any
	 * exception a new empty APosition is returned.
	 */
	public Object clone() 
	{
		try 
		{
			APosition lPosition;
			lPosition = (APosition) super.clone();		
	
			if (lPosition.isLocked())
			{
				lPosition.mDrawList = new ADrawList();
				lPosition.mDrawList.copy(this.getDrawList());
				lPosition.setPositionName(this.getPositionName());
		        lPosition.setNewPositionName(this.getPositionName());
			}
			else
			    lPosition.mDrawList = new ADrawList();
			
			if (mCustomerPosition != null)
			{
				I_CustomerPositionDAO lCustomerPosition = (I_CustomerPositionDAO)mCustomerPosition.clone();
				lPosition.setCustomerPosition(lCustomerPosition);
				
				APosition lSecondaryPosition = lCustomerPosition.getSecondaryPosition(); 
				if (lSecondaryPosition == null)
				{									
					// The option is switched to 3 on this object, not on the copy, so that copy()
					// inside the constructor gives the new secondary position option 3; it is
					// restored right after.
					int lOldApplicationOption = getApplicationOption();											
					setApplicationOption(3);					
					
					// A constructor call from this object under option 3 leaves the secondary
					// position's customer position null.
					lSecondaryPosition = new APosition(this);
											
					lCustomerPosition.setSecondaryPosition(lSecondaryPosition);
					
					setApplicationOption(lOldApplicationOption);
				}								
			}
			// Unlocking here also unlocks the cloned customer position attached above.
			lPosition.setLocked(false);
			lPosition.setChanged(false);
			lPosition.setCalculated(true);				
			return lPosition;
			
		} catch (CloneNotSupportedException ex) 
		{
    		ex.printStackTrace();
    		ATrace.showErrorLog();
    	}
    	catch (Exception ex) 
		{
    		ex.printStackTrace();
    		ATrace.showErrorLog();
    	}
		
		return new APosition();
	}
	
	/**
	 * Unlike clone, copies the draw list and names whatever the lock state, does not touch the
	 * customer position, and leaves the lock, changed and calculated flags as the shallow copy has
	 * them. Returns null if copying fails, after logging.
	 */
	public Object createBackupForUndoing() throws CloneNotSupportedException 
	{
		try 
		{
			APosition lPosition;
			lPosition = (APosition) super.clone();	
			
			lPosition.mDrawList = new ADrawList();
			lPosition.mDrawList.copy(this.getDrawList());
			lPosition.setPositionName(this.getPositionName());
		    lPosition.setNewPositionName(this.getPositionName());
				
			return lPosition;
			
		} catch (CloneNotSupportedException ex) 
		{
    		ex.printStackTrace();
    		ATrace.showErrorLog();
    	}
    	catch (Exception ex) 
		{
    		ex.printStackTrace();
    		ATrace.showErrorLog();
    	}
		
		return null;
	}	
	
	/**
	 * Logs the fields at trace level 3, with the raw unrounded prices. Booleans, the location and
	 * the draw list are turned into strings first, and null values are checked before toString is
	 * called.
	 */
	public void traceResults()
	{
		System.out.println("SIA262_2013.traceResults() position-------------------------------------------");
		ATrace.write(3, "Position --------------------------------------------------");		
		ATrace.write(3,"mCustomerPositionName        ", mCustomerPositionName);
		ATrace.write(3,"mBuildingPart                ", mBuildingPart);
		ATrace.write(3,"mBuildingPartLength          ", mBuildingPartLength);
		ATrace.write(3,"mListNumber                  ", mListNumber);
		ATrace.write(3,"mFeNumber                    ", mFeNumber);
		ATrace.write(3,"mEndDate                     ", mEndDate);
		ATrace.write(3,"mNumberOfPositions           ", mNumberOfPositions);

		ATrace.write(3,"mPositionText                ", mPositionText);				
		ATrace.write(3,"mProductionText              ", mProductionText);
		// Only the literal field name is logged here; the list's content appears in the default
		// draw list line at the end.
		ATrace.write(3,"mDrawList                    ", "mDrawList");

		ATrace.write(3,"mLength                      ", mLength);
		ATrace.write(3,"mTheoreticalLength           ", mTheoreticalLength);
		
		ATrace.write(3,"mPrice                       ", mPrice);
		ATrace.write(3,"mTheoreticalPrice            ", mTheoreticalPrice);
		ATrace.write(3,"mWeight                      ", mWeight);
		ATrace.write(3,"mTheoreticalWeight           ", mTheoreticalWeight);
		ATrace.write(3,"mWeightTerminator            ", mWeightTerminator);

		ATrace.write(3,"mRollSet                     ", mRollSet);
		ATrace.write(3,"mArt                         ", mArt);
		ATrace.write(3,"mTerminatorBeginType         ", mTerminatorBeginType);
		ATrace.write(3,"mTapBeginType                ", mTapBeginType);
		ATrace.write(3,"mTerminatorEndType           ", mTerminatorEndType);
		ATrace.write(3,"mTapEndType                  ", mTapEndType);
		ATrace.write(3,"mSteelType                   ", mSteelType);
		ATrace.write(3,"mAccessoriesType             ", mAccessoriesType);
		ATrace.write(3,"mAccessoriesComment          ", mAccessoriesComment);
		ATrace.write(3,"mD                           ", mD);
		ATrace.write(3,"mD2                          ", mD2);		
		ATrace.write(3,"mMeasureUnit                 ", mMeasureUnit);
		ATrace.write(3,"mLengthenType                ", mLengthenType);

		String lBool = null;
		if(mIsRollIDMeasured)
		    lBool = "true";
        else
            lBool = "false";
		ATrace.write(3,"mIsRollIDMeasured            ", lBool);

		// mObjectID, mPositionName, mLocation and mProgramVersion are fields of the base node.
		ATrace.write(3,"mObjectID                    ", mObjectID);
		ATrace.write(3,"mPositionName                ", mPositionName);		
		ATrace.write(3,"mSubpositionName             ", getSubpositionName());		
		ATrace.write(3,"mNumberOfPositions           ", getNumberOfPositions());
		
		String lLocation = null;
		if(mLocation != null)
		  lLocation = mLocation.toString();		
		ATrace.write(3,"mLocation                    ", lLocation);

		ATrace.write(3,"mProgramVersion              ", mProgramVersion);		

		ATrace.write(3,"mTerminology                 ", getTerminology());

		String lStringDraw = null;
		if(getDefaultDrawList() == null)  
		  lStringDraw = "null";
		else
		  lStringDraw = getDefaultDrawList().toString();		  
		ATrace.write(3,"mDefaultDrawList             ", lStringDraw);	
    
	}
}
