/*
 * Produces the filled Jasper report for an Ultra print action, while a wait cursor is requested
 * through the current position's draw list. One shared PrintDocument is created on the first call
 * to create. The print-current-document option is first replaced by the print option stored in the
 * properties. Only the cross-section sheet option yields a report, built by
 * UltraQuerschnittsblattPrintout; every other option returns null.
 */
package ch.mbh.faplan.ultra.print;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.print.JasperPrintDocument;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;

import java.awt.Cursor;

import net.sf.jasperreports.engine.JasperPrint;

public class PrintDocument extends JasperPrintDocument
{	
    /**
     * Shared PrintDocument instance
     */
    private static PrintDocument mInstance = null;
    
    /**
     * Factory method returning the shared PrintDocument instance.
     * 
     * @return PrintDocument the shared instance
     */
    public static PrintDocument create()
    {
        // The instance is created on the first call and returned unchanged afterwards.
        if (mInstance == null)
        {
            mInstance = new PrintDocument();
        }        
        return mInstance;
    }
    
    /**
     * Creates a JasperPrint object and fills it with the print layout for the given
     * print option; option 90 takes the print option from the properties instead
     * 
     * @return JasperPrint jasper print object
     */
    protected JasperPrint createJasperPrint(int pPrintOption)
    {
        Position position = (Position) ALibGlobals.getProjectNode();
        FaplanDrawList drawList = position.getDrawList();
        // The wait cursor is requested through a property-change event on the draw list, and the
        // default cursor is restored the same way before returning.
        drawList.firePropertiesChanged("changeCursor", Cursor.WAIT_CURSOR, null);
        
        // Resolved before the switch, so the stored option runs through the same cases as an
        // explicit one.
        if (pPrintOption == FaplanConstants.ACTION_PRINT_CURRENT_DOCUMENT)
        {
            FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
            pPrintOption = p.getPrintOption();
        }        
        
        JasperPrint jasperPrint = null;        
        
        switch (pPrintOption)
        {
            case FaplanConstants.ACTION_PRINT_QUERSCHNITTSBLATT:
                jasperPrint = UltraQuerschnittsblattPrintout.createReport();
                break;
                
            // Unknown options are logged to stderr and fall through to the break, leaving
            // jasperPrint null just like the listed options.
            default:
                System.err.println("JasperPrintDocument.create(): Print option " + pPrintOption + " not found");
            case FaplanConstants.ACTION_PRINT_TOTAL:
            case FaplanConstants.ACTION_PRINT_REGISTRATION:
            case FaplanConstants.ACTION_PRINT_STUECKLISTE:
            case FaplanConstants.ACTION_PRINT_BEMESSUNG:
            case FaplanConstants.ACTION_PRINT_BESTELLLISTE:
                break;
        }
        drawList.firePropertiesChanged("changeCursor", Cursor.getDefaultCursor(), null);
        
        // Null unless the cross-section sheet was chosen and its report could be filled.
        return jasperPrint;
    }
}
