/*
 * Reads two shorts, y then x, and on render passes them as setCurrentPos(x, y) to the renderer.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SetWindowOrg implements EmfRecord {

	private int x;
	private int y;

	@Override
	public final void read(EmfInputStream in) throws IOException {
		y = in.readShort();
		x = in.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer g) {
		g.setCurrentPos(x, y);
	}
}
