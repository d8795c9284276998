/*
 * Prints a test page: a bold heading, vertical spacing, then the position's drawing list fitted
 * into the space left on the page. It returns 1 on every path, and returns early without printing
 * when mPrintMode is -1.
 */
package ch.mbh.eList.print;

import ch.aliter.jALib.print.APrint;

import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.project.APosition;

public class APrintTest extends PrintDocument {
  
  public static int create(APosition pPosition) {
    int theReturnValue = 1;
    if(mPrintMode == -1) {
      return theReturnValue;
    }

    setFont(APrint.FONT_DIALOG_BOLD_30);
    newLine();
    trPrint("Print Test");

    newLine(1.5);
    newLine(3.0);
    
    
    ADrawList theDrawList = pPosition.getDrawList();
    // Builds the elements on demand so that printing never works from an uncreated list.
    if(theDrawList.isCreated() == false){
      theDrawList.updateAllElements();
    }
    int thePrintOption = 1;  
    double theFontScale = 0.8;
    // The 10 added to x and taken from the width keep the drawing inside the page; the height is
    // whatever space the page still has.
    theDrawList.printElements(getCursorXPos() + 10, getCursorYPos(), (int) mPageWidth - 10, getRestSize(), mG2,  thePrintOption, theFontScale);
    
    return theReturnValue;
  }
}
