/*
 * Adapts PrintDocument's static create to ADocument. The position and print option are fixed at
 * construction, and createDocument forwards them with the document's current print mode, output
 * device and page number. Two constructors leave the position null, and that null is passed on to
 * create.
 */
package ch.mbh.eList.print;

import ch.aliter.jALib.print.ADocument;

import com.dradaren.ironList.project.APosition;

import java.awt.print.PageFormat;

public class Printable extends ADocument {
  
  private int mPrintOption;
  private  APosition mPosition = null;

  public Printable() {
    // Option 10 is used when no print option is given; unlike the other constructors, this one
    // sets no page format or analyse flag.
    mPrintOption = 10;
  }
  
  public Printable(int pPrintOption){
    super();
    mPrintOption = pPrintOption;
  }

  /**
   * @param pPrintOption
   * @param pPageFormat
   * @param pAnalyseIt
   */
  public Printable(int pPrintOption, PageFormat pPageFormat, boolean pAnalyseIt) {
    super();
    mPrintOption = pPrintOption;
    setPageFormat(pPageFormat);
    setAnalyseIt(pAnalyseIt);
  }
  
  /**
   * @param pPosition
   * @param pPrintOption
   * @param pPageFormat
   * @param pAnalyseIt
   */
  public Printable(APosition pPosition, int pPrintOption, PageFormat pPageFormat, boolean pAnalyseIt) {
    super();
    mPosition = pPosition;
    mPrintOption = pPrintOption;
    setPageFormat(pPageFormat);
    setAnalyseIt(pAnalyseIt);
  }
  
  public int createDocument(int pActualPageNumber){
    // Returns exactly what PrintDocument.create returns for this page number.
    return PrintDocument.create(mPosition, mPrintOption, getPrintMode(), getOutputDevice(), pActualPageNumber);
  }
}
