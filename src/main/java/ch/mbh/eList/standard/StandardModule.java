package ch.mbh.eList.standard;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.swing.AButton;
import ch.aliter.jALib.utils.AUtil;
import ch.aliter.jALib.versionControl.ALibAccessManager;
import ch.mbh.eList.model.A_IronListModel;
import ch.mbh.eList.project.I_PositionDAO;
import ch.mbh.eList.properties.dao.I_CustomerProperties;
import ch.mbh.eList.utils.CustomerModule;

import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.project.AProject;
import com.dradaren.ironList.properties.dao.AProperties;
import com.dradaren.ironList.shapeDB.AShapeDB;

import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JToolBar;

/**
 * Kundenmodul "Standard" der Eisenliste: die Positionen, Projekte und das Modell ohne eigene
 * Formen oder Anschlüsse, der Produktkatalog aus Dateien (StandardCatalogDAO) und die Ausdrucke
 * im Paket print. Das Modul trägt beim ersten Start seinen Katalog-DAO in die Einstellungen ein
 * und legt die Formendatenbank "standard" an.
 */
public class StandardModule extends CustomerModule
{
	private static final long serialVersionUID = 1L;

	/** Die eingebauten Formen (a: Biegerolle 1, b: Biegerolle 3, c: Biegerolle 2). */
	private static final String[]	FORMS	= {"11", "21a", "22a", "23a", "24a", "31a", "33a", "34a", "35a", "40a"};

	public StandardModule()
	{
		super();
		AProperties properties = (AProperties) ALibGlobals.getProperties();
		if (properties != null && properties.getDAOClassName() == null)
		{
			properties.setDAOClassName(StandardCatalogDAO.class.getName());
			properties.saveProperties();
		}
		if (properties != null)
		{
			installShapeDatabase(new File(properties.getShapeDatabase()));
		}
		ALibAccessManager.addComponent(this);
	}

	/** Legt die Formendatenbank "standard" (noch ohne Formen) an, falls sie fehlt. */
	private static void installShapeDatabase(File pFile)
	{
		if (!pFile.exists())
		{
			pFile.getParentFile().mkdirs();
			AShapeDB database = new AShapeDB();
			database.setDatabaseFile(pFile);
			database.setDatabaseName("standard");
			database.setOwner("Standard");
			database.save();
		}
	}

	@Override
	public void buildAccessKeyDependentGUI()
	{
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				mMainFrame.buildAccessKeyDependentComponents(mProperties.getAccessKey());
			}
		});
	}

	/**
	 * Nur die Hauptposition (keine kombinierten Positionen) und in der Werkzeugleiste je eine
	 * Schaltfläche der eingebauten Formen: Befehl 611, die Form im Namen der Schaltfläche.
	 */
	@Override
	public void buildModuleDependentGUI()
	{
		mMainFrame.setCombinedPanel(false);
		JToolBar toolBar = mMainFrame.getToolBar();
		toolBar.add(AUtil.getToolBarSeparator24());
		for (String form : FORMS)
		{
			AButton button = new AButton();
			button.setText(form);
			button.setName(form);
			button.setActionCommand("611");
			button.setMargin(new Insets(1, 3, 1, 3));
			button.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent pEvent)
				{
					ALibGlobals.getActionListener().actionPerformed(pEvent);
				}
			});
			toolBar.add(button);
		}
	}

	@Override
	public void setTextStrings()
	{
	}

	@Override
	public AProject createProject(AProperties pProps)
	{
		return new AProject(pProps);
	}

	@Override
	public APosition createPosition(I_PositionDAO pPos)
	{
		APosition position = new APosition(pPos);
		position.setModul(getModuleName());
		position.setModulKey(getModuleKey());
		return position;
	}

	@Override
	public A_IronListModel createModel()
	{
		return new StandardIronListModel();
	}

	/** Das Modell der Position; ohne Stahlsorte erhalten Position und Einstellungen die des Modells. */
	@Override
	public A_IronListModel createModel(APosition pPos, AProperties pProps)
	{
		A_IronListModel model = new StandardIronListModel(pPos, pProps);
		if (pProps.getSteelType() == null)
		{
			pProps.setSteelType(model.getDefaultSteelType());
		}
		if (pPos.getSteelType() == null)
		{
			pPos.setSteelType(pProps.getSteelType());
		}
		return model;
	}

	@Override
	public I_CustomerProperties createCustomerProperties()
	{
		return new StandardCustomerProperties();
	}
}
