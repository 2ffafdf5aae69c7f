/*
 * Reads a record made of a flags word and four 16-bit edges, then replays them as a single
 * drawEllipse call on the renderer. read must run before render, because every field starts at
 * zero.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class Arc implements EmfRecord{
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int flags;
	
    
	@Override
	public final void read(EmfInputStream in) throws IOException {
		// The stream stores the fields in reverse: the 32-bit flags first, then bottom, right, top
		// and left, each short widened to int with its sign kept.
		flags = in.readInt();
		bottom = in.readShort();
		right = in.readShort();
		top = in.readShort();
		left = in.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer g) {
    	g.drawEllipse(left, top, right, bottom, flags);
    }

}
