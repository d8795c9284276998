/*
 * Loads engineering reference tables from the first sheet of an Excel workbook the user picks, and
 * answers lookups on them: concrete qualities and types, wind norms, heights, regions, zones, wind
 * assignments and a version string. importDatabase reads each row by the symbol in the column
 * after its description and fills keyed maps, passing any symbol it doesn't recognise to the
 * abstract four-argument overload so subclasses can read extra rows. Getters either look up a map
 * directly or return a list built lazily from a map's values. Those lists are cached in transient
 * fields that each import resets to null. Subclasses decide how the tables are persisted through
 * saveDatabase.
 */
package ch.mbh.faplan.database;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.filter.AExcelFileFilter;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.utils.AExcel;
import ch.mbh.faplan.dao.ConcreteQuality;
import ch.mbh.faplan.dao.ConcreteType;
import ch.mbh.faplan.dao.WindAssign;
import ch.mbh.faplan.dao.WindHeight;
import ch.mbh.faplan.dao.WindNorm;
import ch.mbh.faplan.dao.WindRegion;
import ch.mbh.faplan.dao.WindZone;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFileChooser;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Base class for accessing the database.
 *
 */
@SuppressWarnings("serial")
public abstract class Database
    implements Serializable
{
    /**
     * Fixed value checked by Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    static final long serialVersionUID= -1L;
    /**
     * Resource key, not display text; ATextResource resolves it into the file chooser's title.
     */
    private final static String FILE_CHOOSER_TITLE= "faplan.fileChooser.selectDatabaseImportFile";
    /**
     * Symbols compared with equals, so matching is exact and case-sensitive; each one decides how
     * the cells after a row's key column are read.
     */
    private final static String IMPORT_KEY_VERSION= "VERSION";
    private final static String IMPORT_KEY_CONCRETE_QUALITY= "BETON";
    private final static String IMPORT_KEY_CONCRETE_TYPE= "BETON_ART";
    private final static String IMPORT_KEY_WIND_NORM= "WIND_NORM";
    private final static String IMPORT_KEY_WIND_HEIGHT= "WIND_HEIGHT";
    private final static String IMPORT_KEY_WIND_REGION= "WIND_REGION";
    private final static String IMPORT_KEY_WIND_ZONE= "WIND_ZONE";
    private final static String IMPORT_KEY_WIND_ASSIGN= "WIND_ASSIGN";
    /**
     * Null until an import meets a VERSION row; a later VERSION row overwrites the earlier value.
     */
    private String mDatabaseVersion;
    /**
     * Keyed by the row's key cell, so a repeated key replaces the earlier entry; importing never
     * clears the maps, so keys missing from a newer file keep their old entries.
     */
    private Map<String , ConcreteQuality> mConcreteQualityTable= new HashMap<String , ConcreteQuality>();
    private Map<String , ConcreteType> mConcreteTypeTable= new HashMap<String , ConcreteType>();
    private Map<String , WindHeight> mWindHeightTable= new HashMap<String , WindHeight>();
    private Map<String , WindRegion> mWindRegionTable= new HashMap<String , WindRegion>();
    private Map<String , WindNorm> mWindNormTable= new HashMap<String , WindNorm>();
    private Map<String , WindZone> mWindZoneTable= new HashMap<String , WindZone>();
    /**
     * Kept in sheet order with no key, so every assignment row is appended, duplicates included,
     * and a second import appends its rows again.
     */
    private Vector<WindAssign> mWindAssignTable= new Vector<WindAssign>();
    /**
     * Being static, it is shared by all instances and is not written with serialized state;
     * getDatabaseFilename returns it.
     */
    protected static transient String mDatabaseFile= null;
    /**
     * These lists are caches built from the map values on first request and after each import. Being transient, they are
     * null after deserialization and are rebuilt on the next call.
     */
    private transient ArrayList<ConcreteQuality> mConcreteQualityList= null;
    private transient ArrayList<ConcreteType> mConcreteTypeList= null;
    private transient ArrayList<WindNorm> mWindNormList= null;
    private transient ArrayList<WindHeight> mWindHeightList= null;
    private transient ArrayList<WindZone> mWindZoneList= null;
    private transient ArrayList<WindRegion> mWindRegionList= null;

    /**
     * Subclasses define where and how the tables are stored.
     */
    public abstract void saveDatabase();

    public void importDatabase()
    {
        // The cast requires the global properties to be an ALibPropertiesDAO; otherwise a
        // ClassCastException is thrown before any dialog opens.
        final ALibPropertiesDAO properties= (ALibPropertiesDAO) ALibGlobals.getProperties();
        String importPath= properties.getImportPath();
        // An empty path becomes null so JFileChooser opens in its default directory rather than an
        // empty-named one.
        if ( importPath != null && importPath.length() == 0 )
            importPath= null;

        final JFileChooser fileChooser= new JFileChooser( importPath );
        fileChooser.setDialogTitle( ATextResource.getText( FILE_CHOOSER_TITLE ) );
        fileChooser.setMultiSelectionEnabled( false );
        final AExcelFileFilter excelFilter= new AExcelFileFilter();
        fileChooser.addChoosableFileFilter( excelFilter );

        File excelFile= null;

        // Only cancel skips the import; the caches are reset only when this branch runs.
        if ( fileChooser.showOpenDialog( ALibGlobals.getFrame() ) != JFileChooser.CANCEL_OPTION )
        {
            excelFile= fileChooser.getSelectedFile();

            try
            {
                // Reads the content of the selected Excel file
                final FileInputStream is= new FileInputStream( excelFile );
                // Reads the workbook through POI's HSSF classes for the binary .xls format, and
                // only sheet index 0 is used.
                final POIFSFileSystem fs= new POIFSFileSystem( is );
                final HSSFWorkbook workbook= new HSSFWorkbook( fs );
                final HSSFSheet sheet= workbook.getSheetAt( 0 );
                int lastRowNum= sheet.getLastRowNum();
                HSSFRow row= null;
                HSSFCell cell= null;

                // The upper bound is inclusive because getLastRowNum returns the index of the last
                // row, not a count.
                for ( int ii= sheet.getFirstRowNum(); ii <= lastRowNum; ii++ )
                {
                    row= sheet.getRow( ii );

                    // getRow returns null for rows that hold no data, and those rows are skipped.
                    if ( row == null )
                        continue;

                    // Every column position is relative to each row's first cell, so rows may
                    // start in different columns; with the description in column 0, the symbol is
                    // in 1, the key in 2 and the first field in 3.
                    short cellNumber= row.getFirstCellNum();
                    final String description= AExcel.getStringValue( row , cellNumber );

                    // Rows with no description, or one starting with '#', are treated as comments.
                    if ( description == null || description.charAt( 0 ) == '#' )
                        continue;

                    cell= row.getCell( (short) ( cellNumber + 1 ) );

                    // A row with nothing after its description carries no symbol and is skipped.
                    if ( cell == null )
                        continue;

                    String keyOrVersion= null;

                    // Only NumberFormatException is caught here, so a malformed number drops just
                    // this row; any other exception reaches the outer catch and ends the whole
                    // loop.
                    try
                    {
                        cellNumber++ ;
                        final String symbol= AExcel.getStringValue( row , cellNumber );
                        cellNumber++ ;
                        keyOrVersion= AExcel.getStringValue( row , cellNumber );

                        // A row missing either its symbol or its key is ignored.
                        if ( symbol != null && keyOrVersion != null )
                        {
                            System.out.println( "importDatabase() symbol=" + symbol + " key=" + keyOrVersion );

                            if ( symbol.equals( IMPORT_KEY_VERSION ) )
                            {
                                // For VERSION rows the key column holds the version value itself.
                                mDatabaseVersion= keyOrVersion;
                            }
                            else if ( symbol.equals( IMPORT_KEY_CONCRETE_QUALITY ) )
                            {
                                // Reads four doubles and then four booleans from the columns after
                                // the key; with the key in column 2, FC is in 3 and ValidFrontbase
                                // in 10.
                                final ConcreteQuality cc= new ConcreteQuality();
                                cc.setKey( keyOrVersion );
                                cellNumber++ ;
                                cc.setFC( AExcel.getDoubleValue( row , cellNumber ) );
                                cellNumber++ ;
                                cc.setFCW( AExcel.getDoubleValue( row , cellNumber ) );
                                cellNumber++ ;
                                cc.setFCM( AExcel.getDoubleValue( row , cellNumber ) );
                                cellNumber++ ;
                                cc.setTC( AExcel.getDoubleValue( row , cellNumber ) );
                                cellNumber++ ;
                                cc.setValidSlab( AExcel.getBoolValue( row , cellNumber ) );
                                cellNumber++ ;
                                cc.setValidWall( AExcel.getBoolValue( row , cellNumber ) );
                                cellNumber++ ;
                                cc.setValidBase( AExcel.getBoolValue( row , cellNumber ) );
                                cellNumber++ ;
                                cc.setValidFrontbase( AExcel.getBoolValue( row , cellNumber ) );
                                // The map is updated only after every cell has been read, so a bad
                                // number partway through leaves any earlier entry for this key
                                // unchanged.
                                mConcreteQualityTable.put( keyOrVersion , cc );
                            }
                            else if ( symbol.equals( IMPORT_KEY_CONCRETE_TYPE ) )
                            {
                                final ConcreteType ct= new ConcreteType();
                                ct.setKey( keyOrVersion );
                                cellNumber++ ;
                                // Only one numeric field follows the key for concrete types.
                                ct.setGW( AExcel.getDoubleValue( row , cellNumber ) );
                                mConcreteTypeTable.put( keyOrVersion , ct );
                            }
                            else if ( symbol.equals( IMPORT_KEY_WIND_NORM ) )
                            {
                                final WindNorm wn= new WindNorm();
                                wn.setKey( keyOrVersion );
                                cellNumber++ ;
                                // Column order after the key is id, pressure, pressure editable
                                // flag, suction, suction editable flag.
                                wn.setId( AExcel.getIntegerValue( row , cellNumber ) );
                                cellNumber++ ;
                                wn.setWindPressure( AExcel.getIntegerValue( row , cellNumber ) );
                                cellNumber++ ;
                                wn.setWindPressureEditable( AExcel.getBoolValue( row , cellNumber ) );
                                cellNumber++ ;
                                wn.setWindSuction( AExcel.getIntegerValue( row , cellNumber ) );
                                cellNumber++ ;
                                wn.setWindSuctionEditable( AExcel.getBoolValue( row , cellNumber ) );
                                mWindNormTable.put( keyOrVersion , wn );
                            }
                            else if ( symbol.equals( IMPORT_KEY_WIND_HEIGHT ) )
                            {
                                final WindHeight wh= new WindHeight();
                                // getWindHeight builds lookup keys as "h" plus the id, so a height
                                // row can be found by id only when its key cell follows that
                                // pattern; regions use "r" and zones use "w".
                                wh.setKey( keyOrVersion );
                                cellNumber++ ;
                                wh.setId( AExcel.getIntegerValue( row , cellNumber ) );
                                cellNumber++ ;
                                wh.setMaxHeight( AExcel.getIntegerValue( row , cellNumber ) );
                                mWindHeightTable.put( keyOrVersion , wh );
                            }
                            else if ( symbol.equals( IMPORT_KEY_WIND_REGION ) )
                            {
                                final WindRegion wr= new WindRegion();
                                wr.setKey( keyOrVersion );
                                cellNumber++ ;
                                wr.setId( AExcel.getIntegerValue( row , cellNumber ) );
                                mWindRegionTable.put( keyOrVersion , wr );
                            }
                            else if ( symbol.equals( IMPORT_KEY_WIND_ZONE ) )
                            {
                                final WindZone wz= new WindZone();
                                wz.setKey( keyOrVersion );
                                cellNumber++ ;
                                wz.setId( AExcel.getIntegerValue( row , cellNumber ) );
                                mWindZoneTable.put( keyOrVersion , wz );
                            }
                            else if ( symbol.equals( IMPORT_KEY_WIND_ASSIGN ) )
                            {
                                final WindAssign wa= new WindAssign();
                                wa.setKey( keyOrVersion );
                                cellNumber++ ;
                                wa.setWindZoneId( AExcel.getIntegerValue( row , cellNumber ) );
                                cellNumber++ ;
                                wa.setWindRegionId( AExcel.getIntegerValue( row , cellNumber ) );
                                cellNumber++ ;
                                wa.setWindHeightId( AExcel.getIntegerValue( row , cellNumber ) );
                                cellNumber++ ;
                                wa.setAssignKey( AExcel.getStringValue( row , cellNumber ) );
                                // Appended last, so a row that fails partway through adds no
                                // assignment.
                                mWindAssignTable.add( wa );
                            }
                            else
                            {
                                // cellNumber still points at the key column here, so the subclass
                                // reads its own fields starting at cellNumber + 1.
                                importDatabase( symbol , keyOrVersion , row , cellNumber );
                            }
                        }
                    }
                    catch (final NumberFormatException nex)
                    {
                        // Logs the parse error with the row's key and continues with the next row.
                        System.err.println( nex.getMessage() + " key=" + keyOrVersion );
                    }
                }
            }
            catch (final Exception ex)
            {
                // Failures such as an unreadable file or an invalid workbook end the import, but
                // rows read before the failure stay in the maps.
                ex.printStackTrace();
                ATrace.showErrorLog();
            }

            // Runs after failures too, so the next getter call rebuilds its list from whatever the
            // maps now hold.
            mConcreteQualityList= null;
            mConcreteTypeList= null;
            mWindNormList= null;
            mWindHeightList= null;
            mWindZoneList= null;
            mWindRegionList= null;
        }
    }

    /**
     * Hook for rows whose symbol matches none of the built-in ones; it receives the symbol, the
     * key, the row and the key column index.
     */
    public abstract void importDatabase( String symbol , String keyOrVersion , HSSFRow row , short cellNumber );

    /**
     * Returns the version of the database.
     * 
     * @return the version of the database.
     */
    public String getDatabaseVersion()
    {
        return mDatabaseVersion;
    }

    /**
     * @return the mDatabaseFile the name of the database.
     */
    public String getDatabaseFilename()
    {
        return mDatabaseFile;
    }

    public Collection<ConcreteQuality> getConcreteQualities()
    {
        // Sorted by ConcreteQuality's natural ordering; the other lists keep HashMap iteration
        // order, which is unspecified.
        if ( mConcreteQualityList == null )
        {
            mConcreteQualityList= new ArrayList<ConcreteQuality>( mConcreteQualityTable.values() );
            Collections.sort( mConcreteQualityList );
        }

        // The same cached list instance is returned until the next import, so changes made by a
        // caller alter what later callers see.
        return mConcreteQualityList;
    }

    public ConcreteQuality getConcreteQuality( String pKey )
    {
        return mConcreteQualityTable.get( pKey );
    }

    public Collection<ConcreteType> getConcreteTypes()
    {
        if ( mConcreteTypeList == null )
        {
            // Unlike concrete qualities, this list is not sorted.
            mConcreteTypeList= new ArrayList<ConcreteType>( mConcreteTypeTable.values() );
        }

        return mConcreteTypeList;
    }

    public ConcreteType getConcreteType( String pKey )
    {
        // Returns null when no row with this key was imported.
        return mConcreteTypeTable.get( pKey );
    }

    public Collection<WindNorm> getWindNormList()
    {
        if ( mWindNormList == null )
        {
            mWindNormList= new ArrayList<WindNorm>( mWindNormTable.values() );
        }

        return mWindNormList;
    }

    public WindNorm getWindNorm( String pWindNormKey )
    {
        // Looks up by the sheet's key string, not by the numeric id.
        return mWindNormTable.get( pWindNormKey );
    }

    public Collection<WindZone> getWindZoneList()
    {
        if ( mWindZoneList == null )
        {
            mWindZoneList= new ArrayList<WindZone>( mWindZoneTable.values() );
        }

        return mWindZoneList;
    }

    public WindZone getWindZone( int pWindZoneId )
    {
        // For example, id 3 becomes key "w3".
        final String key= "w" + pWindZoneId;

        return mWindZoneTable.get( key );
    }

    public Collection<WindRegion> getWindRegionList()
    {
        if ( mWindRegionList == null )
        {
            mWindRegionList= new ArrayList<WindRegion>( mWindRegionTable.values() );
        }

        return mWindRegionList;
    }

    public WindRegion getWindRegion( int pWindRegionId )
    {
        // For example, id 2 becomes key "r2".
        final String key= "r" + pWindRegionId;

        return mWindRegionTable.get( key );
    }

    public Collection<WindHeight> getWindHeightList()
    {
        if ( mWindHeightList == null )
        {
            mWindHeightList= new ArrayList<WindHeight>( mWindHeightTable.values() );
        }

        return mWindHeightList;
    }

    public WindHeight getWindHeight( int pWindHeightId )
    {
        // For example, id 5 becomes key "h5".
        final String key= "h" + pWindHeightId;

        return mWindHeightTable.get( key );
    }

    public Collection<WindAssign> getWindAssignList()
    {
        // Returns the live Vector rather than a cached copy, so changes made by the caller change
        // the table itself.
        return mWindAssignTable;
    }
}
