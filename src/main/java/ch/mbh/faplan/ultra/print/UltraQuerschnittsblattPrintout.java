/*
 * Builds the cross-section sheet report. A singleton with a private constructor is created on the
 * first createReport call and fills the compiled template anew on each call. createPage collects
 * localized captions and the measuring unit into a parameter map and lets the inherited
 * createPageTitle and createPageFooter add their entries. It then wraps the model's printable data
 * as the Jasper data source. On success the filled JasperPrint is returned; when the model has no
 * data or filling fails, an error dialog is shown and null is returned.
 */
package ch.mbh.faplan.ultra.print;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.print.dataSources.JasperDataSource;
import ch.mbh.faplan.util.FaplanGlobals;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * This Printout class is using a Jasper report to print the cross-section sheet
 * (Querschnittsblatt).
 *
 */
public class UltraQuerschnittsblattPrintout extends PrintDocument
{
    /**
     * Resolved through the class loader, so the path is relative to the classpath root, not to
     * this package.
     */
    private static final String JASPER_TEMPLATE = "templates/querschnittsblatt.jasper";
    
    /**
     * Resource keys read through ATextResource.getText to supply the caption parameters of the
     * template.
     */
    private static final String
        DOCUMENT_TITLE_KEY = "ultra.print.querschnittsblatt.title",
        LOADS_TITLE_KEY = "ultra.print.querschnittsblatt.loadsTitle",
        WEIGHT_KEY = "ultra.print.querschnittsblatt.weight",
        VRD_KEY = "ultra.print.querschnittsblatt.vrd",
        ELEMENT_TITLE_KEY = "ultra.print.querschnittsblatt.elementTitle",
        LENGTH_KEY = "ultra.print.querschnittsblatt.length",
        CROSS_SECTION_KEY= "ultra.print.querschnittsblatt.crossSection",
        SPECIFIC_WEIGHT_KEY= "ultra.print.querschnittsblatt.sepcificWeight",
        GRAVITY_POINT_X_KEY = "ultra.print.querschnittsblatt.gravityPointX",
        REACTION_TITLE_KEY = "ultra.print.querschnittsblatt.reactionTitle",
        MSERV_KEY = "ultra.print.querschnittsblatt.mserv",
        MR_KEY = "ultra.print.querschnittsblatt.mr",
        MRD_KEY = "ultra.print.querschnittsblatt.mrd";

    /** The one and only instance */
    private static UltraQuerschnittsblattPrintout mInstance = null;

    /** Prevent instantiation */
    private UltraQuerschnittsblattPrintout()
    {}

    /**
     * Factory method to create the JasperPrint object
     * 
     * @return JasperPrint filled JasperPrint object
     */    
    public static JasperPrint createReport()
    {    
        // Each call reuses the same instance but builds a new page from the current project node
        // and model.
        if (mInstance == null)
        {
            mInstance = new UltraQuerschnittsblattPrintout();            
        }
        return mInstance.createPage();
    }
    
    /**
     * Creates a JasperPrint object and fills it with the correct data
     * 
     * @return JasperPrint jasper print object
     */
    private JasperPrint createPage()
    {
        // Called first with the current project node, before the parameters below read the
        // inherited mProperties.
        init((I_DefaultProjectNode) ALibGlobals.getProjectNode());
                
        // Keys put into this map must match the parameter names declared in the compiled template
        // for Jasper to use them.
        HashMap<String, Object> parameter = new HashMap<String, Object>();

        /* *************************
         * set page parameters
         * ************************* */
        parameter.put("LengthenUnit", mProperties.getMeasuringUnit());        

        /* *************************
         * set the page title
         * ************************ */
        parameter.put("DocumentTitle", ATextResource.getText(DOCUMENT_TITLE_KEY));
        // The inherited title and footer helpers write into the same map, so they must run before
        // the fill.
        createPageTitle(parameter);
        
        parameter.put("Belastungen", ATextResource.getText(LOADS_TITLE_KEY));
        parameter.put("Eigengewicht", ATextResource.getText(WEIGHT_KEY));
        parameter.put("VRd", ATextResource.getText(VRD_KEY));
        parameter.put("Element", ATextResource.getText(ELEMENT_TITLE_KEY));
        parameter.put("Laenge", ATextResource.getText(LENGTH_KEY));
        parameter.put("Betonquerschnitt", ATextResource.getText(CROSS_SECTION_KEY));
        parameter.put("SpezGewicht", ATextResource.getText(SPECIFIC_WEIGHT_KEY));
        parameter.put("SchwerpunktX", ATextResource.getText(GRAVITY_POINT_X_KEY));
        parameter.put("Reaktionen", ATextResource.getText(REACTION_TITLE_KEY));
        parameter.put("MServ", ATextResource.getText(MSERV_KEY));
        parameter.put("MR", ATextResource.getText(MR_KEY));
        parameter.put("MRd", ATextResource.getText(MRD_KEY));
        
        /* ******************************
         * set the page footer
         * ***************************** */
        createPageFooter(parameter);

        /* **********************************************
         * Create and fill the Report by using the Model
         * ********************************************* */
        URL template = this.getClass().getClassLoader().getResource(JASPER_TEMPLATE);
        
        // Any exception from the model, the data source, opening the template or filling is
        // printed and then falls through to the error dialog.
        try
        {
            /* Get print data from model */
            Model model = FaplanGlobals.getModel();
            
            Map<String, Object> data = model.getPrintableData();
            
            // Null data skips the fill and goes straight to the error dialog below.
            if (data != null)
            {
                JRDataSource dataSource  = JasperDataSource.createDatasource(data);
            
                // A missing template gives a null URL, so this call throws inside the try and also
                // ends in the error dialog.
                InputStream in = template.openStream();
                try
                {
                    return JasperFillManager.fillReport(in, parameter, dataSource);
                }
                finally
                {
                    // The stream is closed whether the fill returns or throws.
                    in.close();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        /* Show an error message if no report could be created */
        JOptionPane.showMessageDialog(ALibGlobals.getFrame(), 
                                      ATextResource.getText("faplan.error.printNoData"),
                                      ATextResource.getText("ERROR_TITLE"),
                                      JOptionPane.ERROR_MESSAGE);
        // PrintDocument.createJasperPrint passes this null on as its print result.
        return null;
    }

}
