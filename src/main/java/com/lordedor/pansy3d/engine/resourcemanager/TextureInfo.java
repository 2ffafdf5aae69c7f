package com.lordedor.pansy3d.engine.resourcemanager;

/**
 * Width and height are overwritten with the bitmap size once uploaded.
 */
public final class TextureInfo {

	public int textureId = 0;

	public int width = 0;

	public int height = 0;

	int state = 0;

	// the state argument is ignored; a new texture always starts in state 0
	public TextureInfo(int textureId, int state, int width, int height) {
		this.textureId = textureId;
		this.state = 0;
		this.width = width;
		this.height = height;
	}

}
