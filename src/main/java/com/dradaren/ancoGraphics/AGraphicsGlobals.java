package com.dradaren.ancoGraphics;

import java.util.LinkedHashMap;
import java.util.Map;

import ch.mbh.graphics3D.shapes.I_GraphicElement3D;

import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ancoGraphics.gui.AEditorNG;

/**
 * The editors of the application, its frame and the graphics listener of the main editor.
 */
public final class AGraphicsGlobals
{
	private static AEditor mEditor = null;
	private static final Map<String, AEditorNG> mEditors = new LinkedHashMap<String, AEditorNG>();
	private static ADefaultGraphicsListener mGraphicsListener = null;
	private static Object mAppFrame = null;
	private static boolean mAutoResizeEditors = false;
	private static I_GraphicElement3D mSelected3dShape = null;

	private AGraphicsGlobals()
	{
	}

	/** The main editor: the one set last, else the last editor added. */
	public static AEditor getEditor()
	{
		if(mEditor == null && !mEditors.isEmpty())
		{
			AEditor last = null;
			for(AEditor editor : mEditors.values())
			{
				last = editor;
			}
			return last;
		}
		return mEditor;
	}

	public static void setEditor(AEditor pEditor)
	{
		mEditor = pEditor;
	}

	public static AEditorNG getEditor(String pKey)
	{
		return mEditors.get(pKey);
	}

	public static Map<String, AEditorNG> getEditors()
	{
		return mEditors;
	}

	public static void addEditor(String pKey, AEditorNG pEditor)
	{
		mEditors.put(pKey, pEditor);
	}

	public static ADefaultGraphicsListener getGraphicsListener()
	{
		return mGraphicsListener;
	}

	public static void setGraphicsListener(ADefaultGraphicsListener pGraphicsListener)
	{
		mGraphicsListener = pGraphicsListener;
	}

	public static Object getAppFrame()
	{
		return mAppFrame;
	}

	public static void setAppFrame(Object pAppFrame)
	{
		mAppFrame = pAppFrame;
	}

	public static boolean getAutoResizeEditors()
	{
		return mAutoResizeEditors;
	}

	public static void setAutoResizeEditors(boolean pAutoResizeEditors)
	{
		mAutoResizeEditors = pAutoResizeEditors;
	}

	/** The 3D element selected last. */
	public static I_GraphicElement3D getSelected3dShape()
	{
		return mSelected3dShape;
	}

	public static void setSelected3dShape(I_GraphicElement3D pShape)
	{
		mSelected3dShape = pShape;
	}
}
