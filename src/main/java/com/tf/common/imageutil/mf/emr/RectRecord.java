/*
 * Reads four ints, left, top, right and bottom, then skips the rest. render passes them to
 * scaleViewportExt, while EllipseRecord reuses this read and overrides render.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public class RectRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

	int left;
	int top;
	int right;
	int bottom;

	@Override
	public final void read(EmfInputStream in) throws IOException {
		super.read(in);
		in.setLimit(recordSize - 8);
		left = in.readInt();
		top = in.readInt();
		right = in.readInt();
		bottom = in.readInt();
		in.skipRemaining();
	}

	@Override
	public void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer) {
		renderer.scaleViewportExt(left, top, right, bottom);
	}
}
