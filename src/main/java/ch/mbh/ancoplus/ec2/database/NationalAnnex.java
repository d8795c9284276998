/*
 * Reads national-annex design constants for the current module from a shared ADatabase, falls back
 * to built-in defaults, and builds a translated table of all annex constants. init must run before
 * any other method, because every lookup dereferences the static mDatabase and mProperties it
 * stores. Each getter calls mDatabase.getConstant with the module key from the properties and a
 * fixed constant name. When the constant is absent, the getter prints a stack trace and returns
 * its default instead of failing. getCrdc and getVmin combine looked-up constants with formulas,
 * getV1 works from its arguments alone, and getTableList and getTableHeader supply a table view
 * with matching column order.
 */
package ch.mbh.ancoplus.ec2.database;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADatabase.ANationalConstant;
import com.dradaren.anco2002.AProperties.AProperties;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * National annex.
 */
public class NationalAnnex {

    private static final String REMARK_KEY = "ec2.NA_HEADER_REMARK";
    private static final String ARTICLE_KEY = "ec2.NA_HEADER_ARTICLE";
    private static final String SYMBOL_KEY = "ec2.NA_HEADER_SYMBOL";
    private static final String VALUE_KEY = "ec2.NA_HEADER_VALUE";
    private static final String UNIT_KEY = "ec2.NA_HEADER_UNIT";
    /**
     * Column order of the annex table: symbol, description, article, value, unit. getTableList
     * fills indices 0 to 4 in this same order, so reordering here requires reordering there.
     */
    private static final String[] TABLE_HEADER = {
        SYMBOL_KEY, REMARK_KEY, ARTICLE_KEY, VALUE_KEY, UNIT_KEY
    };
    
    // Database const keys
    private static final String DB_CONST_CRDC_FACT = "CRdcFact";
    private static final String DB_CONST_VMIN_FACT = "vminFact";
    private static final String DB_CONST_K1 = "K1";
    private static final String DB_CONST_GAMMA_C = "GammaC";
    private static final String DB_CONST_ALPHA_CC = "AlphaCc";
    private static final String DB_CONST_ALPHA_CW = "AlphaCw";
    private static final String DB_CONST_FYK = "fyk";
    private static final String DB_CONST_FYWD = "fywd";
    private static final String DB_CONST_BETA = "Beta";
    
    // Default values
    private static final double DEFAULT_CRDC_FACT = 0.18;
    private static final double DEFAULT_VMIN_FACT = 0.035;
    private static final double DEFAULT_GAMMA_C = 1.50;
    private static final double DEFAULT_K1 = 0.10;
    private static final double DEFAULT_ALPHA_CC = 1.0;
    private static final double DEFAULT_ALPHA_CW = 1.0;
    private static final double DEFAULT_FYK = 500.0;
    public static final double DEFAULT_FYWD = 435.0;
    
    /**
     * Set by init and shared by all getters; it is null until init runs, so any getter called
     * earlier throws NullPointerException.
     */
    private static ADatabase mDatabase;
    private static AProperties mProperties;
    
    /**
     * Header array built lazily by buildTableHeader and reused on later calls.
     */
    private static String[] mTableListHeader = null;
    
    //** --- Initialisierung ------------------------------------------------
    
    public static void init(ADatabase pDatabase) {
        // Only the reference is stored, so the getters read whatever this database holds at the
        // time they are called.
        mDatabase = pDatabase;
        // Module Key fuer NA aus den Properties 
        mProperties = (AProperties)ALibGlobals.getProperties();
    }

    //** --- NA Constants ---------------------------------------------------
    
    public static double getCrdc() {
        // Used when the database lacks CRdcFact; with the default gammaC as well, the result is
        // 0.18 / 1.50 = 0.12.
        double crdcFact = DEFAULT_CRDC_FACT;
        
        ANationalConstant nc = mDatabase.getConstant(
                mProperties.getModulKey(),
                DB_CONST_CRDC_FACT);
        // A missing constant is only logged, not thrown, so the caller still receives a value.
        if(nc != null) {
            crdcFact = nc.getValue();
        } else {
            // TDOD: CRdcFact nicht gefunden, Fehler
            Exception e = new Exception(DB_CONST_CRDC_FACT + " not found in database");
            e.printStackTrace();
        }

        // Get gammaC
        double gammaC = getGammaC();
        
        // Calculate crdc
        return crdcFact / gammaC;
    }
    
    public static double getVmin(
            double pDiameter,
            String pConcreteQuality) {        
        double vminFact = DEFAULT_VMIN_FACT;
        double fcw = 0.0;
        
        // Get FCW
        try {
            ABeton beton = mDatabase.getBetonTable().get(pConcreteQuality);
            // If the concrete quality is missing, the throw jumps straight to the catch and skips
            // the factor lookup; fcw stays 0.0, so the method returns 0.
            if(beton != null) {
                fcw = beton.getFCW();
            } else {
                Exception e = new Exception("concrete quality not found in database: " + pConcreteQuality);
                throw(e);
            }
            
            // Get factor
            ANationalConstant nc = mDatabase.getConstant(
                    mProperties.getModulKey(),
                    DB_CONST_VMIN_FACT);
            // When only the factor is missing, fcw is already set and the default 0.035 stays in
            // use.
            if(nc != null) {
                vminFact = nc.getValue();
            } else {
                // TDOD: Value not found error
                Exception e = new Exception(DB_CONST_VMIN_FACT + " not found in database");
                throw(e);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
         
        // Calculate vmin in [N/mm^2] 
        double kappa = 1 + Math.sqrt(200.0 / pDiameter);
        kappa = Math.min(kappa, 2.0);
        // Example: kappa 1.5 and fcw 25 give 1.837 × 5 ≈ 9.19, and with the default factor 0.035
        // the result is about 0.32 N/mm².
        double vmin = Math.pow(kappa, 1.5) * Math.pow(fcw, 0.5);
        return vminFact * vmin;
    }
    
    /**
     * Same lookup-with-default pattern as the other getters: the module key selects the annex, and
     * a missing constant is logged while 1.0 is returned.
     */
    public static double getAlphaCc() {
        double alphaCC = DEFAULT_ALPHA_CC;
        
        ANationalConstant nc = mDatabase.getConstant(
                mProperties.getModulKey(),
                DB_CONST_ALPHA_CC);
        if(nc != null) {
            alphaCC = nc.getValue();
        } else {
            // TDOD: Value not found error
            Exception e = new Exception(DB_CONST_ALPHA_CC + " not found in database");
            e.printStackTrace();
        }
        
        // Return value (dimension less)
        return alphaCC;
    }
    
    public static double getAlphaCw() {
        double alphaCW = DEFAULT_ALPHA_CW;
        
        ANationalConstant nc = mDatabase.getConstant(
                mProperties.getModulKey(),
                DB_CONST_ALPHA_CW);
        if(nc != null) {
            alphaCW = nc.getValue();
        } else {
            // TDOD: Value not found error
            Exception e = new Exception(DB_CONST_ALPHA_CW + " not found in database");
            e.printStackTrace();
        }
        
        // Return value (dimension less)
        return alphaCW;
    }
    
    public static double getFyk() {
        double fyk = DEFAULT_FYK;
        
        ANationalConstant nc = mDatabase.getConstant(
                mProperties.getModulKey(),
                DB_CONST_FYK);
        if(nc != null) {
            fyk = nc.getValue();
        } else {
            // TDOD: Value not found error
            Exception e = new Exception(DB_CONST_FYK + " not found in database");
            e.printStackTrace();
            // Besides the stack trace on standard error, getFyk and getFywd also print the
            // exception to standard output, which the other getters do not.
            System.out.println(e);
        }
        
        // Return value in Mpa
        return fyk;
    }
    
    public static double getFywd() {
        double fywd = DEFAULT_FYWD;
        
        ANationalConstant nc = mDatabase.getConstant(
                mProperties.getModulKey(),
                DB_CONST_FYWD);
        if(nc != null) {
            fywd = nc.getValue();
        } else {
            // TDOD: Value not found error
            Exception e = new Exception(DB_CONST_FYWD + " not found in database");
            e.printStackTrace();
            System.out.println(e);
        }
        
        // Return value in Mpa
        return fywd; 
    }
    
    /**
     * Also used by getCrdc as its divisor, so a database value here changes Crdc as well; a value
     * of 0 would make getCrdc return infinity.
     */
    public static double getGammaC() {
        double gammaC = DEFAULT_GAMMA_C;
        
        ANationalConstant nc = mDatabase.getConstant(
                mProperties.getModulKey(),
                DB_CONST_GAMMA_C);
        if(nc != null) {
            gammaC = nc.getValue();
        } else {
            // TDOD: Value not found error
            Exception e = new Exception(DB_CONST_GAMMA_C + " not found in database.");
            e.printStackTrace();
        }
        
        // Return value (dimension less)
        return gammaC;
    }
    
    public static double getK1() {
        double k1 = DEFAULT_K1;;
        
        ANationalConstant nc = mDatabase.getConstant(
                mProperties.getModulKey(),
                DB_CONST_K1);
        if(nc != null) {
            k1 = nc.getValue();
        } else {
            // TDOD: Value not found error
            Exception e = new Exception(DB_CONST_K1 + " not found in database. Key = " +
                    DB_CONST_K1);
            e.printStackTrace();
        }
        
        // Return value (dimension less)
        return k1;
    }
    
    /**
     * Picks one of three formulas, and the first matching case wins, so an fywdEff above the
     * threshold overrides the fck ranges entirely.
     */
    public static double getV1(double fck, double fywdEff) {
        // This literal equals 0.8 × DEFAULT_FYWD (0.8 × 435) but is not computed from it or from
        // the database fywd, so changing one leaves the other unchanged.
        double fywd80 = 348.0;  // 0.8 * fywd in Mpa
        
        // Example: fck 30 with fywdEff above 348 gives 0.6 × (1 − 30/250) = 0.6 × 0.88 = 0.528.
        if(fywdEff > fywd80) {
           return 0.6 * (1.0 - (fck / 250.0));
        } else if(fck <= 60.0) {
           return 0.6;
        } else {
            // fck 70 gives 0.9 − 0.35 = 0.55; from fck 80 upward, 0.9 − fck/200 is at most 0.5, so
            // the floor of 0.5 is returned.
            double v1 = 0.9 - (fck / 200.0);
            return Math.max(v1, 0.5); // return max(0.9 - fck / 200, 0,5)
        }
    }
    
    /**
     * Returns national annex beta value for the given column type.
     * 
     * @param pColumnType
     * @return beta value, 0.0 if not found
     */
    public static double getBeta(String pColumnType) {
        double beta = 0.0;
        
        // The column type is appended to the plain name, so a type "X" looks up "BetaX". Unlike
        // the other getters there is no default, and a missing key yields 0.0.
        String constantKey = DB_CONST_BETA + pColumnType;
        
        ANationalConstant nc = mDatabase.getConstant(
                mProperties.getModulKey(),
                constantKey);
        if(nc != null) {
            beta = nc.getValue();
        } else {
            // TDOD: Value not found error
            Exception e = new Exception(DB_CONST_BETA +
                    " not found in database. Key = " + constantKey);
            e.printStackTrace();
        }
        
        // Return value
        return beta;
    }
    
    /**
     * List object containing a national annex from database in the form:<br>
     * 'Symbol' 'Describtion' 'Article' 'Value' 'Unit'.<br>
     * The 'describtion' column contains the translated text of the description key.
     * 
     * @return Annex as Table list
     */
    public static Object[][] getTableList() {
        Object[][] tableList = (Object[][])null;
        
        // May be null when the module key has no annex; that case yields an array with zero rows
        // but the full column count.
        Map<String, ANationalConstant> annexTable =
                mDatabase.getNationalAnnexTable(mProperties.getModulKey());
        
        if(annexTable != null) {
            
            // Local sorted list
            List<ANationalConstant> sortedAnnexTable = new ArrayList<>(annexTable.values());
            // The sort runs on a new list of the map's values, so the map itself keeps its order.
            // List.sort is stable, so entries with equal sort numbers stay in the order the map
            // returned them.
            sortedAnnexTable.sort(
                    new Comparator<ANationalConstant>() {
                @Override
                public int compare(
                        ANationalConstant nc1,
                        ANationalConstant nc2) {
                    return Integer.compare(
                            nc1.getSortNumber(),
                            nc2.getSortNumber());
                }

            });
            
            // Allocate Table object
            tableList = new Object[annexTable.size()][TABLE_HEADER.length];
            
            // Add constants to table
            int rowIndex = 0;
            for(ANationalConstant nc : sortedAnnexTable) {
                // Column indices here must follow TABLE_HEADER, and column 1 holds the translated
                // description text rather than the key.
                tableList[rowIndex][0] = nc.getSymbol();
                tableList[rowIndex][1] = ATextResource.getText(nc.getDescriptionKey());
                tableList[rowIndex][2] = nc.getArticle();
                // getValue's double is autoboxed to a Double to fit the Object array.
                tableList[rowIndex][3] = nc.getValue();
                tableList[rowIndex][4] = nc.getUnit();
                rowIndex++;
            }
        } else {
            // allocate empty
            tableList = new Object[0][TABLE_HEADER.length];
        }
        
        return tableList;
    }
    
    /**
     * Returns table header for national annex table.
     * 
     * @return array of strings containing the table header.
     */
    public static String[] getTableHeader() {
        return buildTableHeader(); 
    }
    
    //** --- Private static methods -----------------------------------------
   
    private static String[] buildTableHeader() {
        // The array is allocated once and then reused, so every caller of getTableHeader gets the
        // same instance and a later call overwrites its contents.
        if(mTableListHeader == null) {
            // Initialize table header
            mTableListHeader = new String[TABLE_HEADER.length];
        }
        
        // Texts are read again from ATextResource on every call, not only when the array is first
        // allocated.
        for(int i = 0; i < TABLE_HEADER.length; i++) {
            mTableListHeader[i] = ATextResource.getText(TABLE_HEADER[i]);
        }
        
        return mTableListHeader;
    }

}
