/*
 * Plain mutable holder that pairs a Sprite with two textures and two indices; a new slot starts
 * enabled.
 */
package com.lordedor.pansy3d.engine.model;

import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;

public final class RenderSlot {
	public int primaryIndex;
	public int secondaryIndex;
	public Sprite model;
	public boolean enabled ;
	public TextureInfo mesh;
	public TextureInfo texture;
	
	public RenderSlot()
	{
		enabled = true;
	}
	/**
	 * Stores the references as given: primary goes to mesh and secondary goes to texture.
	 */
	public final void setTextures(TextureInfo primary, TextureInfo secondary)
	{
		this.mesh = primary;
		this.texture = secondary;
	}
}
