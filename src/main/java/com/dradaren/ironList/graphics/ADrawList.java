/*
 * Draw list that duplicates and sets up a steel drawing built around a root shape stored under the
 * key "sr". copy clones that shape into this list, registers it as the product root shape, builds
 * its schema and coordinates, and adds begin and end terminators, falling back to plain
 * terminators keyed "tb" and "te" when the schema supplies none. The inherited two-argument copy
 * then runs. testSchema builds a schema for a root shape that still lacks one, and showList and
 * traceList print list contents to standard output.
 */
package com.dradaren.ironList.graphics;

import ch.aliter.jALib.ATrace;
import ch.mbh.eList.Globals;

import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.AShapeDimensionAngle;
import com.dradaren.ancoGraphics.AShapeDimensionLine;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;
import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductST;
import com.dradaren.ironList.elistdb.ASteelShape;

import java.util.Iterator;

import lombok.SneakyThrows;

public class ADrawList extends ADefaultDrawList 
{
  static final long serialVersionUID = -2311120918663482549L;

  public ADrawList()
  {
  	super();
  }

  /**
   * @param pList the list to copy
   */
  @SneakyThrows
  public void copy(ADrawList pList)
  {
		// get the root element from the list to copy
		ASteelShape oldRootShape = (ASteelShape)pList.getElement("sr");
		// Lombok's @SneakyThrows lets checked exceptions thrown here propagate without being
		// declared. Without an "sr" element, only the final inherited copy runs.
		if (oldRootShape != null)
		{
			ASteelShape newRootShape = (ASteelShape)oldRootShape.clone();
			addElement(newRootShape);
	    newRootShape.copy(this);
	
			System.out.println("ADrawList.copy(): set root shape");
			AProduct.setRootShape(newRootShape);
			// Schema errors are printed and the error log is shown, then the method carries on, so
			// the fallback terminators below are still created.
			try
			{
			  // create schema
			  newRootShape.setNextSchema();
			  newRootShape.setPreviousSchema();
			  AShapeSchema schema = newRootShape.getShapeSchema();
			  if (schema != null)
			  {
				  schema.setShapeAngle();
				  schema.calculateCoordinates(); // sets shape coordinates
				  
			    // create and add terminator begin
					AProduct tBegin = schema.createAndSetTerminatorBegin();
					// The new terminator is flagged as not cloned, while the source list's
					// terminator is only flagged as cloned and never added to this list.
					if (tBegin != null) {
						addElement(tBegin);
						tBegin.setCloned(false);
	
						AShapeSchema oldSchema = oldRootShape.getShapeSchema();
						AProduct oldTerminatorBegin = oldSchema.getTerminatorBegin();
						if (oldTerminatorBegin != null)
						{
							// don't add the terminator, only mark as clone
							oldTerminatorBegin.setCloned(true);
						}
					}
				  
			    // create and add terminator end
					AProduct tEnd = schema.createAndSetTerminatorEnd();
					if (tEnd != null) {
						addElement(tEnd);
						tEnd.setCloned(false);
						
						AShapeSchema oldSchema = oldRootShape.getShapeSchema();
						AProduct oldTerminatorEnd = oldSchema.getTerminatorEnd();
						if (oldTerminatorEnd != null)
						{  
							// don't add the terminator, only mark as clone
							oldTerminatorEnd.setCloned(true);
						}
					}
			  }
			}
		  catch (Exception ex)
		  {
		  	ex.printStackTrace();
		     ATrace.showErrorLog();
		  }
		  
			
			// set terminator begin
			AProduct terminator = newRootShape.getTerminatorBegin();
			// Runs whether or not the schema step succeeded: a missing terminator is replaced by
			// an AProductST of the root's D, placed at the root's terminator point and angle,
			// linked to the root and added.
			if (terminator == null) 
			{
				terminator = new AProductST(newRootShape.getD(), "tb");
			  terminator.setShapeInsertionPoint(newRootShape.getTerminatorBeginPoint());
			  terminator.setShapeAngle(newRootShape.getTerminatorBeginAngle());
			  newRootShape.setTerminatorBegin(terminator);
			  addElement(terminator);
			}
			
			// set terminator end
			terminator = newRootShape.getTerminatorEnd();
			if (terminator == null) 
			{
				terminator = new AProductST(newRootShape.getD(), "te");
			  terminator.setShapeInsertionPoint(newRootShape.getTerminatorEndPoint());
			  terminator.setShapeAngle(newRootShape.getTerminatorEndAngle());
			  newRootShape.setTerminatorEnd(terminator);
			  addElement(terminator);
			}
		}
		
    // Runs in every case, even without a root shape.
    copy(pList, false);

  }
  
  public void testSchema()
  {
		ASteelShape rootShape = (ASteelShape)getElement("sr");
		// Acts only while the root has no schema, so once one exists, repeated calls do nothing;
		// the root is registered in Globals before createSchema runs.
		if (rootShape != null && rootShape.getShapeSchema() == null)
		{
			Globals.setSteelRootShape(rootShape);
			try
			{
			  rootShape.createSchema(this);
			  rootShape.setNextSchema();
			  rootShape.setPreviousSchema();
			  
				AShapeSchema schema = rootShape.getShapeSchema();
				schema.setShapeAngle();
				schema.calculateCoordinates();
				
				// Unlike copy, terminators are added as created, with no cloned flags and no
				// fallback when the schema returns null.
				AProduct tBegin = schema.createAndSetTerminatorBegin();
				if (tBegin != null) {
				  addElement(tBegin);
				}
				AProduct tEnd = schema.createAndSetTerminatorEnd();
				if (tEnd != null) {
				  addElement(tEnd);
				}
			}
		  catch (Exception ex)
		  {
		  	ex.printStackTrace();
		     ATrace.showErrorLog();
		  }
		}
		  
  }
  
  public void showList(ADrawList drawList)
  {
		System.out.println("ADrawList.showList() begin");
    // Iterates the list passed in rather than this one; traceList prints this list instead.
    Iterator<I_GraphicElement> iter = drawList.iterator();
    while (iter.hasNext())
    {
        I_GraphicElement ge = iter.next();
        if (ge instanceof AShapeDimensionLine)
        {
        	System.out.println("dLine: " + ge + " plan=" + ge.getPlan());
        }
        else if (ge instanceof AShapeDimensionAngle)
        {
        	System.out.println("dAngle: " + ge.hashCode() + ": " + ge + " plan=" + ge.getPlan());
        }
        else
        {
        	System.out.println("other: " + ge + " plan=" + ge.getPlan());
        }
    }
	System.out.println("ADrawList.showList() end");
  }
  
  
  
  
  /**
   * support method for testing; traces the complete list
   */
  public void traceList() {
    System.out.println("ADrawList.traceList()--------------------------");
    I_GraphicElement ge;
    Iterator<I_GraphicElement> iterator = iterator();
    while(iterator.hasNext())
    {
        ge = iterator.next();
        System.out.println("element=" + ge.hashCode() + " key=" + ge.getKey() + " ;" + ge.toString() + " ;layer=" + ge.getLayer() + " ;isVisible=" + ge.isVisible() + " ;plan=" + ge.getPlan());
    }
  }


  
}
