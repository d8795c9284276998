package ch.mbh.eList.standard;

import ch.mbh.eList.database.A_FileCatalogDAO;
import ch.mbh.eList.database.I_CatalogDAO;
import ch.mbh.eList.properties.utils.AProductTableColumn;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Produktkatalog des Standardmoduls: je Terminologie XX die serialisierte Datei
 * {@code <Datenbankpfad>/catalogXX.elt}. Fehlt sie, wird sie aus der mitgelieferten Importdatei
 * {@code catalogXX.txt} (neben dieser Klasse) erstellt.
 * <p>
 * Importformat (Text, Felder durch ';' getrennt, '#' beginnt einen Kommentar):
 * <pre>
 * VERSION;&lt;Version&gt;
 * =&lt;Typ&gt;;&lt;Art&gt;;&lt;Kategorie&gt;;&lt;Reihenfolge&gt;;&lt;Preis editierbar&gt;;&lt;Stahlqualitäten&gt;;&lt;Produktklasse&gt;
 * &lt;Schlüssel&gt;;&lt;Werte in der Reihenfolge von loadFromTokenizer der Produktklasse&gt;
 * </pre>
 */
public class StandardCatalogDAO extends A_FileCatalogDAO
{
	private static final long	serialVersionUID	= 1L;

	/** Terminologien, deren Katalog mitgeliefert wird. */
	private static final String[]	BUNDLED_TERMINOLOGIES	= {"CH", "DE"};

	@Override
	public I_CatalogDAO load(String pDatabasePath, String pTerminology, boolean pEmptyDatabase)
	{
		mDatabasePath = pDatabasePath.endsWith("/") || pDatabasePath.endsWith(File.separator) ? pDatabasePath
				: pDatabasePath + "/";
		new File(mDatabasePath).mkdirs();
		for (String terminology : BUNDLED_TERMINOLOGIES)
		{
			install(terminology);
		}
		createDatabaseName(pTerminology);
		File file = new File(mDatabasePath + mDatabaseName);
		if (!pEmptyDatabase && file.exists())
		{
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
			{
				return (StandardCatalogDAO) in.readObject();
			}
			catch (IOException | ClassNotFoundException ex)
			{
				System.err.println("StandardCatalogDAO.load " + file + ": " + ex);
			}
		}
		return new StandardCatalogDAO();
	}

	/** Erstellt den Katalog der Terminologie aus der mitgelieferten Importdatei, falls er fehlt. */
	private void install(String pTerminology)
	{
		File file = new File(mDatabasePath + "catalog" + pTerminology + ".elt");
		if (file.exists())
		{
			return;
		}
		InputStream in = StandardCatalogDAO.class.getResourceAsStream("catalog" + pTerminology + ".txt");
		if (in == null)
		{
			return;
		}
		StandardCatalogDAO catalog = new StandardCatalogDAO();
		try (InputStream resource = in; ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
		{
			catalog.read(in, null);
			out.writeObject(catalog);
		}
		catch (Exception ex)
		{
			System.err.println("StandardCatalogDAO.install " + file + ": " + ex);
			file.delete();
		}
	}

	/**
	 * Liest eine Importdatei. Ohne Typ ersetzt sie den ganzen Katalog, mit Typ nur dessen Gruppe.
	 *
	 * @return die (letzte) eingelesene Gruppe, null bei einem Fehler
	 */
	@Override
	public AProductGroup importValues(String pImportFile, String pProductType)
	{
		try (InputStream in = new FileInputStream(pImportFile))
		{
			return read(in, pProductType);
		}
		catch (Exception ex)
		{
			System.err.println("StandardCatalogDAO.importValues " + pImportFile + ": " + ex);
			return null;
		}
	}

	private AProductGroup read(InputStream pIn, String pProductType) throws Exception
	{
		if (pProductType == null)
		{
			mProductDB.clear();
		}
		AProductGroup group = null;
		AProductGroup last = null;
		Class<?> productClass = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(pIn, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null)
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
			{
				continue;
			}
			String[] fields = line.split(";", 2);
			if (fields[0].equals("VERSION"))
			{
				setVersion(fields[1].trim());
			}
			else if (line.startsWith("="))
			{
				String[] header = line.substring(1).split(";");
				group = null;
				if (pProductType == null || pProductType.equals(header[0].trim()))
				{
					group = new AProductGroup();
					group.setType(header[0].trim());
					group.setArt(Integer.parseInt(header[1].trim()));
					group.setCategory(Integer.parseInt(header[2].trim()));
					group.setDisplayOrder(Integer.parseInt(header[3].trim()));
					group.setPriceEditable(Boolean.parseBoolean(header[4].trim()));
					group.setSteelQualities(Integer.parseInt(header[5].trim()));
					productClass = Class.forName(header[6].trim());
					mProductDB.put(group.getType(), group);
					last = group;
				}
			}
			else if (group != null)
			{
				AProduct product = (AProduct) productClass.getConstructor(String.class).newInstance(fields[0].trim());
				product.loadFromTokenizer(new StringTokenizer(fields.length > 1 ? fields[1] : "", ";"));
				product.setArt(group.getArt());
				product.setCategory(group.getCategory());
				product.setSteelQualities(group.getSteelQualities());
				group.add(product);
				if (group.getTableHeader() == null && product.getTableColumns() != null)
				{
					Vector<AProductTableColumn> columns = product.getTableColumns();
					String[] tableHeader = new String[columns.size()];
					for (int ii = 0; ii < tableHeader.length; ii++)
					{
						tableHeader[ii] = String.valueOf(columns.get(ii).getHeaderValue());
					}
					group.setTableHeader(tableHeader);
				}
			}
		}
		return last;
	}

	/** Der Standardkatalog kennt keine Beschichtungszuschläge. */
	@Override
	public double getSurcharge(String pProcessID, int pDiameter, String pSteelType)
	{
		return 0.0;
	}

	@Override
	protected void createDatabaseName(String pTerminology)
	{
		mDatabaseName = "catalog" + pTerminology + ".elt";
	}
}
