/* Stands in for the apstex IFC toolbox (not served by any registry): a solid shape of a displayed object that switches
 * between its own, a transparent, a selected and a highlight appearance. Its user data is its object.
 */
package com.apstex.gui.core.j3d.model.cadobjectmodel;

import com.apstex.javax.media.j3d.Shape3D;

import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;

public class MultiAppearanceShape3D extends Shape3D
{
	private static final float TRANSPARENCY = 0.7f;

	private final Color mColor;
	private final float mTransparency;

	public MultiAppearanceShape3D(Geometry pGeometry, Color pColor, CadObjectJ3D pCadObject)
	{
		super(pGeometry);
		mColor = pColor;
		mTransparency = 1f - pColor.getAlpha() / 255f;
		setUserData(pCadObject);
		setCapability(ALLOW_APPEARANCE_WRITE);
		setAppearance(createAppearance(pColor, null, mTransparency));
	}

	/** Applies the appearance for the state: highlight colour before selection before the own colour. */
	void update(boolean pSelected, Material pSelectedMaterial, boolean pTransparent, Color pHighlight)
	{
		float transparency = pTransparent ? Math.max(TRANSPARENCY, mTransparency) : mTransparency;
		if (pHighlight != null)
			setAppearance(createAppearance(pHighlight, null, transparency));
		else
			setAppearance(createAppearance(mColor, pSelected ? pSelectedMaterial : null, transparency));
	}

	private static Appearance createAppearance(Color pColor, Material pMaterial, float pTransparency)
	{
		Appearance appearance = new Appearance();
		Color3f color = new Color3f(pColor);
		appearance.setMaterial(pMaterial != null ? pMaterial : new Material(color, new Color3f(0, 0, 0), color, new Color3f(0.15f, 0.15f, 0.15f), 16));
		PolygonAttributes polygons = new PolygonAttributes();
		polygons.setCullFace(PolygonAttributes.CULL_NONE);
		polygons.setBackFaceNormalFlip(true);
		appearance.setPolygonAttributes(polygons);
		if (pTransparency > 0)
			appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.NICEST, pTransparency));
		return appearance;
	}
}
