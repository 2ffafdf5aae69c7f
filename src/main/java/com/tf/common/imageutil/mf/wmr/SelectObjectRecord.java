/*
 * Reads a 16-bit handle and, on render, asks the renderer to select the object stored under that
 * handle.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SelectObjectRecord implements EmfRecord {
	private int handle;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		handle = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.selectObject(handle);
	}

	@Override
	public final String toString() {
		// Uses a fixed label rather than the class name that the other records print.
		return "[SelectObject] handle = " + handle;
	}

}
