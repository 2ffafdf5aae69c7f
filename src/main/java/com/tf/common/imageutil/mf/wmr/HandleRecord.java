/*
 * Reads one 16-bit handle and, on render, asks the renderer to delete the object stored under it.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class HandleRecord implements EmfRecord {
	/**
	 * Package-private, unlike the other records' fields, so classes in this package can read it
	 * directly.
	 */
	int handle;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		handle = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.deleteObject(handle);
	}

	@Override
	public final String toString() {
		return "[" + getClass().getName() + "] handle = " + handle;
	}

}
