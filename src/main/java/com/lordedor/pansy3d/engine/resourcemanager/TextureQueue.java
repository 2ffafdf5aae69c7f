/*
 * First-in, first-out queue of PendingTexture entries. Each uploadNext call generates a GL texture
 * name, assigns it to the head entry's TextureInfo, uploads the bitmap, optionally recycles it,
 * and removes the entry.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.opengl.GLES20;

import java.util.ArrayList;

public final class TextureQueue {

	final TextureManager manager;

	public ArrayList pending;

	TextureQueue(TextureManager manager) {
		this.manager = manager;
		this.pending = new ArrayList();
	}

	public final boolean uploadNext() {

		if (this.pending.isEmpty() == false) {

			// A new name is generated for each attempt, overwriting any id already in the
			// TextureInfo.
			GLES20.glGenTextures(1, this.manager.textureIds, 0);
			int textureId = manager.textureIds[0];

			PendingTexture pendingTexture = (PendingTexture) this.pending
					.get(0);
			pendingTexture.texture.textureId = textureId;
			TextureManager.uploadBitmap(pendingTexture.bitmap,
					pendingTexture.texture);

			if (pendingTexture.recycleBitmap) {
				pendingTexture.bitmap.recycle();
			}

			// Removed only after a successful upload; if uploadBitmap throws, the entry stays at
			// the head and the next call generates another name for it.
			this.pending.remove(0);
			return true;
		}

		return false;

	}

}
