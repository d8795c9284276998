/*
 * Stands in for the apstex IFC toolbox: an IFC population that numbers its entities and writes/reads them
 * as ISO 10303-21 (STEP physical file) text, plain (.ifc) or zipped (.ifczip).
 */
package com.apstex.ifctoolbox.ifcmodel;

import com.apstex.step.core.BOOLEAN;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.DOUBLE;
import com.apstex.step.core.ENUM;
import com.apstex.step.core.Entity;
import com.apstex.step.core.INTEGER;
import com.apstex.step.core.LIST;
import com.apstex.step.core.STRING;
import com.apstex.step.header.File_Name;
import com.apstex.step.model.StepModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class IfcModel implements StepModel
{
	public enum IfcSchema { IFC2X3, IFC4 }

	/** The entity classes the reader can build (multi-schema Instance classes, else single-schema classes). */
	private static final String ENTITY_NAMES = "IfcApplication IfcArbitraryClosedProfileDef IfcAxis2Placement2D "
			+ "IfcAxis2Placement3D IfcBeam IfcBuilding IfcBuildingElementProxy IfcBuildingStorey IfcCartesianPoint "
			+ "IfcCartesianTransformationOperator3D IfcCircle IfcCircleProfileDef IfcClosedShell IfcColourRgb IfcColumn "
			+ "IfcCompositeCurve IfcCompositeCurveSegment IfcDimensionalExponents IfcDirection IfcExtrudedAreaSolid IfcFace "
			+ "IfcFaceOuterBound IfcFacetedBrep IfcFooting IfcGeometricRepresentationContext "
			+ "IfcGeometricRepresentationSubContext IfcLine IfcLocalPlacement IfcMappedItem IfcMaterial IfcOpeningElement "
			+ "IfcOrganization IfcOwnerHistory IfcPerson IfcPersonAndOrganization IfcPlate IfcPolyLoop IfcPolyline "
			+ "IfcPostalAddress IfcPresentationStyleAssignment IfcProductDefinitionShape IfcProject IfcRectangleProfileDef "
			+ "IfcReinforcingBar IfcRelAggregates IfcRelAssociatesMaterial IfcRelContainedInSpatialStructure "
			+ "IfcRelVoidsElement IfcRepresentationMap IfcSIUnit IfcSectionedSpine IfcShapeRepresentation IfcSlab "
			+ "IfcStyledItem IfcSurfaceStyle IfcSurfaceStyleRendering IfcSweptDiskSolid IfcUnitAssignment IfcVector";
	private static Map<String, Class<?>> sEntityClasses;

	private final IfcSchema mSchema;
	private final LinkedHashSet<ClassInterface> mObjects = new LinkedHashSet<ClassInterface>();
	private int mLastLineNumber = 0;
	private File_Name mFileName = new File_Name();

	public IfcModel(IfcSchema pSchema)
	{
		mSchema = pSchema;
	}

	/** Adds the entity once; it gets the next line number unless it has one (read from a file). */
	public void addObject(ClassInterface pObject)
	{
		if (pObject == null || !mObjects.add(pObject))
			return;
		Entity entity = (Entity)pObject;
		entity.setModel(this);
		if (entity.getStepLineNumber() <= 0)
			entity.setStepLineNumber(++mLastLineNumber);
		else
			mLastLineNumber = Math.max(mLastLineNumber, entity.getStepLineNumber());
	}

	public void setFile_Name(File_Name pFileName)
	{
		mFileName = pFileName;
	}

	public Collection<ClassInterface> getIfcObjects()
	{
		return new ArrayList<ClassInterface>(mObjects);
	}

	@Override
	public <T> Collection<T> getCollection(Class<T> pClass)
	{
		List<T> result = new ArrayList<T>();
		for (ClassInterface object : mObjects)
			if (pClass.isInstance(object))
				result.add(pClass.cast(object));
		return result;
	}

	@Override
	public boolean containsObject(Object pObject)
	{
		return mObjects.contains(pObject);
	}

	public void writeStepFile(File pStepFile) throws IOException
	{
		try (OutputStream out = new FileOutputStream(pStepFile))
		{
			out.write(toStep(pStepFile.getName()).getBytes(StandardCharsets.UTF_8));
		}
	}

	public void writeZipFile(File pZipFile) throws IOException
	{
		String name = pZipFile.getName().replaceFirst("(?i)\\.ifczip$", "") + ".ifc";
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pZipFile)))
		{
			zip.putNextEntry(new ZipEntry(name));
			zip.write(toStep(name).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
	}

	/** Replaces the model's entities (and header) with those of the file. */
	public void readStepFile(File pStepFile) throws Exception
	{
		try (InputStream in = new FileInputStream(pStepFile))
		{
			fromStep(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Replaces the model's entities (and header) with those of the .ifc file in the zip. */
	public void readZipFile(File pZipFile) throws Exception
	{
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(pZipFile)))
		{
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
				if (entry.getName().toLowerCase().endsWith(".ifc"))
				{
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					zip.transferTo(bytes);
					fromStep(bytes.toString(StandardCharsets.UTF_8));
					return;
				}
		}
		throw new IOException("No .ifc entry in " + pZipFile);
	}

	// ---------------------------------------------------------------------------------------------- writing

	private String toStep(String pName)
	{
		// entities that are referenced but were never added get numbers too, so every #n resolves
		for (ClassInterface object : new ArrayList<ClassInterface>(mObjects))
			addReferenced(object);
		StringBuilder s = new StringBuilder("ISO-10303-21;\nHEADER;\n");
		s.append("FILE_DESCRIPTION(('ViewDefinition [CoordinationView]'),'2;1');\nFILE_NAME(");
		encode(s, new STRING(pName, false)).append(',');
		encode(s, new STRING(LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME), false));
		s.append(',');
		encode(s, headerStrings(mFileName.getauthor())).append(',');
		encode(s, headerStrings(mFileName.getorganization())).append(",'',");
		encode(s, headerStrings(List.of(mFileName.getoriginatingSystem() != null ? mFileName.getoriginatingSystem() : new STRING("", false))).get(0));
		s.append(",'');\n");
		s.append("FILE_SCHEMA(('").append(mSchema.name()).append("'));\nENDSEC;\nDATA;\n");
		TreeMap<Integer, ClassInterface> lines = new TreeMap<Integer, ClassInterface>();
		for (ClassInterface object : mObjects)
			lines.put(object.getStepLineNumber(), object);
		for (ClassInterface object : lines.values())
		{
			Entity entity = (Entity)object;
			s.append('#').append(entity.getStepLineNumber()).append('=').append(entity.getClassName().toUpperCase()).append('(');
			for (int i = 0; i < entity.getAttributeCount(); i++)
				encode(i > 0 ? s.append(',') : s, entity.getAttribute(i));
			s.append(");\n");
		}
		return s.append("ENDSEC;\nEND-ISO-10303-21;\n").toString();
	}

	/** @return the header strings, an unset one as '' (the header has no unset values) */
	private static List<STRING> headerStrings(List<STRING> pStrings)
	{
		List<STRING> strings = new ArrayList<STRING>();
		for (STRING string : pStrings)
			strings.add(string.getDecodedValue() != null ? string : new STRING("", string.isDecoded()));
		return strings;
	}

	private void addReferenced(Object pValue)
	{
		if (pValue instanceof Entity)
		{
			Entity entity = (Entity)pValue;
			for (int i = 0; i < entity.getAttributeCount(); i++)
			{
				Object value = entity.getAttribute(i);
				if (value instanceof Entity && !mObjects.contains(value))
				{
					addObject((Entity)value);
					addReferenced(value);
				}
				else if (value instanceof Collection)
					for (Object member : (Collection<?>)value)
						if (member instanceof Entity && !mObjects.contains(member))
						{
							addObject((Entity)member);
							addReferenced(member);
						}
			}
		}
	}

	private static StringBuilder encode(StringBuilder s, Object pValue)
	{
		if (pValue == null)
			s.append('$');
		else if (pValue == Entity.DERIVED)
			s.append('*');
		else if (pValue instanceof ClassInterface)
			s.append('#').append(((ClassInterface)pValue).getStepLineNumber());
		else if (pValue instanceof Entity.Typed)
			encode(s.append(((Entity.Typed)pValue).getTypeName()).append('('), ((Entity.Typed)pValue).getValue()).append(')');
		else if (pValue instanceof STRING)
			encodeString(s, ((STRING)pValue).getDecodedValue(), ((STRING)pValue).isDecoded());
		else if (pValue instanceof String)
			encodeString(s, (String)pValue, false);
		else if (pValue instanceof DOUBLE)
			s.append(real(((DOUBLE)pValue).getValue()));
		else if (pValue instanceof Double || pValue instanceof Float)
			s.append(real(((Number)pValue).doubleValue()));
		else if (pValue instanceof BOOLEAN || pValue instanceof Boolean)
			s.append(pValue.toString().equals("true") ? ".T." : ".F.");
		else if (pValue instanceof ENUM)
			s.append('.').append(pValue.toString().toUpperCase()).append('.');
		else if (pValue instanceof Collection)
		{
			s.append('(');
			boolean first = true;
			for (Object member : (Collection<?>)pValue)
			{
				encode(first ? s : s.append(','), member);
				first = false;
			}
			s.append(')');
		}
		else
			s.append(pValue.toString());	// INTEGER, Integer
		return s;
	}

	private static String real(double pValue)
	{
		String s = Double.toString(pValue);
		return s.endsWith(".0") ? s.substring(0, s.length() - 1) : s.replace(".0E", ".E");
	}

	private static void encodeString(StringBuilder s, String pValue, boolean pDecoded)
	{
		if (pValue == null)
		{
			s.append('$');
			return;
		}
		s.append('\'');
		boolean wide = false;
		for (char c : pValue.toCharArray())
		{
			boolean plain = (c >= 0x20 && c <= 0x7E) || pDecoded;
			if (wide && plain)
			{
				s.append("\\X0\\");
				wide = false;
			}
			if (c == '\'')
				s.append("''");
			else if (c == '\\')
				s.append("\\\\");
			else if (plain)
				s.append(c);
			else
			{
				if (!wide)
					s.append("\\X2\\");
				wide = true;
				s.append(String.format("%04X", (int)c));
			}
		}
		s.append(wide ? "\\X0\\'" : "'");
	}

	// ---------------------------------------------------------------------------------------------- reading

	private void fromStep(String pText) throws IOException
	{
		String text = pText.replaceAll("(?s)/\\*.*?\\*/", "");
		Parser p = new Parser(text);
		int header = text.indexOf("FILE_NAME");
		if (header >= 0)
		{
			p.mPos = header + "FILE_NAME".length();
			List<?> fields = (List<?>)p.value();
			File_Name fileName = new File_Name();
			for (Object author : (List<?>)fields.get(2))
				fileName.addauthor((STRING)author);
			for (Object organization : (List<?>)fields.get(3))
				fileName.addorganization((STRING)organization);
			if (fields.get(5) instanceof STRING)
				fileName.setoriginatingSystem((STRING)fields.get(5));
			mFileName = fileName;
		}
		p.mPos = text.indexOf("DATA;") + 5;
		TreeMap<Integer, Entity> entities = new TreeMap<Integer, Entity>();
		Map<Integer, List<?>> arguments = new HashMap<Integer, List<?>>();
		while (true)
		{
			p.skip();
			if (p.peek() != '#')
				break;
			p.mPos++;
			int line = Integer.parseInt(p.token());
			p.expect('=');
			String name = p.token();
			Entity entity = create(name);
			entity.setStepLineNumber(line);
			entities.put(line, entity);
			arguments.put(line, (List<?>)p.value());
			p.expect(';');
		}
		for (Map.Entry<Integer, Entity> e : entities.entrySet())
			e.getValue().setAttributes(((List<?>)resolve(arguments.get(e.getKey()), entities)).toArray());
		// the file's population replaces what the model held
		mObjects.clear();
		mLastLineNumber = 0;
		for (Entity entity : entities.values())
			addObject(entity);
	}

	private static Object resolve(Object pValue, Map<Integer, Entity> pEntities) throws IOException
	{
		if (pValue instanceof Ref)
		{
			Entity entity = pEntities.get(((Ref)pValue).mLine);
			if (entity == null)
				throw new IOException("Unresolved reference #" + ((Ref)pValue).mLine);
			return entity;
		}
		if (pValue instanceof List)
		{
			LIST<Object> list = new LIST<Object>();
			for (Object member : (List<?>)pValue)
				list.add(resolve(member, pEntities));
			return list;
		}
		if (pValue instanceof Entity.Typed)
			return new Entity.Typed(((Entity.Typed)pValue).getTypeName(), resolve(((Entity.Typed)pValue).getValue(), pEntities));
		return pValue;
	}

	private static synchronized Entity create(String pName) throws IOException
	{
		if (sEntityClasses == null)
		{
			sEntityClasses = new HashMap<String, Class<?>>();
			for (String name : ENTITY_NAMES.split(" "))
				try
				{
					sEntityClasses.put(name.toUpperCase(), Class.forName("com.apstex.ifctoolbox.ifc." + name + "$Ifc2x3$Instance"));
				}
				catch (ClassNotFoundException e)
				{
					try
					{
						sEntityClasses.put(name.toUpperCase(), Class.forName("com.apstex.ifc2x3toolbox.ifc2x3." + name));
					}
					catch (ClassNotFoundException e2)
					{
						throw new IllegalStateException(e2);
					}
				}
		}
		Class<?> c = sEntityClasses.get(pName);
		if (c == null)
			throw new IOException("Unknown entity " + pName);
		try
		{
			Constructor<?> constructor = c.getConstructors()[0];
			return (Entity)constructor.newInstance(new Object[constructor.getParameterCount()]);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IOException(e);
		}
	}

	private static final class Ref
	{
		final int mLine;

		Ref(int pLine)
		{
			mLine = pLine;
		}
	}

	private static final class Parser
	{
		final String mText;
		int mPos;

		Parser(String pText)
		{
			mText = pText;
		}

		char peek()
		{
			return mPos < mText.length() ? mText.charAt(mPos) : 0;
		}

		void skip()
		{
			while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos)))
				mPos++;
		}

		void expect(char pChar) throws IOException
		{
			skip();
			if (peek() != pChar)
				throw new IOException("'" + pChar + "' expected at " + mPos);
			mPos++;
		}

		String token()
		{
			skip();
			int start = mPos;
			while (mPos < mText.length() && (Character.isLetterOrDigit(peek()) || "_+-.".indexOf(peek()) >= 0))
				mPos++;
			return mText.substring(start, mPos);
		}

		Object value() throws IOException
		{
			skip();
			char c = peek();
			if (c == '$' || c == '*')
			{
				mPos++;
				return c == '$' ? null : Entity.DERIVED;
			}
			if (c == '#')
			{
				mPos++;
				return new Ref(Integer.parseInt(token()));
			}
			if (c == '\'')
				return string();
			if (c == '(')
			{
				mPos++;
				List<Object> list = new ArrayList<Object>();
				skip();
				if (peek() == ')')
					mPos++;
				else
					do
						list.add(value());
					while (next() == ',');
				return list;
			}
			if (c == '.')
			{
				int end = mText.indexOf('.', mPos + 1);
				String literal = mText.substring(mPos + 1, end);
				mPos = end + 1;
				return literal.equals("T") || literal.equals("F") ? new BOOLEAN(literal.equals("T")) : new ENUM(literal);
			}
			String token = token();
			if (Character.isLetter(token.charAt(0)))
			{
				expect('(');
				Object value = value();
				expect(')');
				return new Entity.Typed(token, value);
			}
			return token.contains(".") ? (Object)new DOUBLE(Double.parseDouble(token)) : new INTEGER(Integer.parseInt(token));
		}

		char next() throws IOException
		{
			skip();
			char c = peek();
			if (c != ',' && c != ')')
				throw new IOException("',' or ')' expected at " + mPos);
			mPos++;
			return c;
		}

		STRING string()
		{
			StringBuilder s = new StringBuilder();
			mPos++;
			while (true)
			{
				char c = mText.charAt(mPos++);
				if (c == '\'')
				{
					if (peek() != '\'')
						break;
					mPos++;
					s.append('\'');
				}
				else if (c == '\\' && peek() == '\\')
				{
					mPos++;
					s.append('\\');
				}
				else if (c == '\\' && mText.startsWith("X2\\", mPos))
				{
					int end = mText.indexOf("\\X0\\", mPos);
					for (int i = mPos + 3; i + 4 <= end; i += 4)
						s.append((char)Integer.parseInt(mText.substring(i, i + 4), 16));
					mPos = end + 4;
				}
				else if (c == '\\' && mText.startsWith("X\\", mPos))
				{
					s.append((char)Integer.parseInt(mText.substring(mPos + 2, mPos + 4), 16));
					mPos += 4;
				}
				else if (c == '\\' && mText.startsWith("S\\", mPos))
				{
					s.append((char)(mText.charAt(mPos + 2) + 128));
					mPos += 3;
				}
				else
					s.append(c);
			}
			return new STRING(s.toString(), false);
		}
	}
}
