package ch.aliter.jALib;

import ch.aliter.jALib.project.control.ALibActionListener;
import ch.aliter.jALib.project.control.ALibFocusListener;
import ch.aliter.jALib.project.model.ALibModel;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * The programs' tests run in one JVM: a test class that makes models, trees or nodes gives the
 * library's globals back as it found them, so a later test meets its own program's state.
 */
public class KeepGlobals implements BeforeAllCallback, AfterAllCallback
{
	private Object[] mGlobals;

	@Override
	public void beforeAll(ExtensionContext pContext)
	{
		mGlobals = new Object[] {ALibGlobals.getProject(), ALibGlobals.getProjectNode(), ALibGlobals.getProjectTreePanel(),
				ALibGlobals.getModel(), ALibGlobals.getActionListener(), ALibGlobals.getFocusListener()};
	}

	@Override
	public void afterAll(ExtensionContext pContext)
	{
		ALibGlobals.setProject(mGlobals[0]);
		ALibGlobals.setProjectNode(mGlobals[1]);
		ALibGlobals.setProjectTreePanel(mGlobals[2]);
		ALibGlobals.setModel((ALibModel) mGlobals[3]);
		ALibGlobals.setActionListener((ALibActionListener) mGlobals[4]);
		ALibGlobals.setFocusListener((ALibFocusListener) mGlobals[5]);
	}
}
