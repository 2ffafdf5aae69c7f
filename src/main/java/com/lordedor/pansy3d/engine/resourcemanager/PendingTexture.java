package com.lordedor.pansy3d.engine.resourcemanager;

import android.graphics.Bitmap;

/**
 * Queue entry that pairs a TextureInfo with the bitmap to upload and whether to recycle that
 * bitmap afterwards.
 */
final class PendingTexture {

	TextureInfo texture;
	Bitmap bitmap;
	boolean recycleBitmap;

}
