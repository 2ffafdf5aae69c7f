/*
 * Record with no parameters: read consumes nothing, and render calls the renderer's begin.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;

public final class SimpleRecord implements EmfRecord {

	public SimpleRecord() {
	}

	@Override
	public final void read(EmfInputStream dis) {

	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.begin();
	}

	@Override
	public final String toString() {
		return "[" + getClass().getName() + "]";
	}

}
