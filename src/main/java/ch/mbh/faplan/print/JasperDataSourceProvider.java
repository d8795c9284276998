/*
 * JasperReports data source provider that fills reports from the model held in FaplanGlobals.
 * create reads that model's printable data at the moment the report asks for rows. Field
 * definitions come straight from the report's main dataset, and dispose has nothing to release.
 * The inner JRBasicField is a plain field holder.
 */
package ch.mbh.faplan.print;

import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.print.dataSources.JasperDataSource;
import ch.mbh.faplan.util.FaplanGlobals;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDataSourceProvider;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRPropertiesHolder;
import net.sf.jasperreports.engine.JRPropertiesMap;
import net.sf.jasperreports.engine.JRPropertyExpression;
import net.sf.jasperreports.engine.JasperReport;

public class JasperDataSourceProvider implements JRDataSourceProvider
{
	@Override
	public JRDataSource create(JasperReport report) throws JRException
	{
		Model model = FaplanGlobals.getModel();
		// The data is fetched on every call, so each report fill reflects the model's state at
		// that time.
		return JasperDataSource.createDatasource(model.getPrintableData());
	}

	@Override
	public void dispose(JRDataSource pDataSource) throws JRException
	{
		// nothing to do
	}

	@Override
	public JRField[] getFields(JasperReport report) throws JRException, UnsupportedOperationException
	{
		// Advertised as supported below, so a caller may rely on this returning the fields
		// declared in the report itself.
		return report.getMainDataset().getFields();
	}

	@Override
	public boolean supportsGetFieldsOperation()
	{
		return true;
	}

	/**
	 * Non-static inner class, so an instance needs an enclosing provider. Only the description can
	 * change after construction, and it reports no properties: null maps, null expressions and
	 * hasProperties false.
	 */
	public class JRBasicField implements JRField
	{
		private String description;
		private String name;
		private Class<?> valueClass;
		private String valueClassName;

		public JRBasicField(String description, String name, Class<?> valueClass, String valueClassName)
		{
			this.description = description;
			this.name = name;
			this.valueClass = valueClass;
			this.valueClassName = valueClassName;
		}

		@Override
		public String getDescription()
		{
			return this.description;
		}

		@Override
		public String getName()
		{
			return this.name;
		}

		@Override
		public Class<?> getValueClass()
		{
			return this.valueClass;
		}

		@Override
		public String getValueClassName()
		{
			return this.valueClassName;
		}

		@Override
		public void setDescription(String desc)
		{
			this.description = desc;
		}

		@Override
		public JRPropertiesHolder getParentProperties()
		{
			return null;
		}

		@Override
		public JRPropertiesMap getPropertiesMap()
		{
			return null;
		}

		@Override
		public JRPropertyExpression[] getPropertyExpressions()
		{
			return null;
		}

		@Override
		public boolean hasProperties()
		{
			return false;
		}

		@Override
		public Object clone()
		{
			// The copy is built from the same four values, so both fields share the same String
			// and Class references.
			return new JRBasicField(this.description, this.name, this.valueClass, this.valueClassName);
		}
	}
}
