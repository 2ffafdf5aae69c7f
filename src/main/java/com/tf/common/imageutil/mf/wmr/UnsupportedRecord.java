/*
 * Placeholder for record types that are not handled: it keeps only a name for toString, reads
 * nothing from the stream, and draws nothing.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;

public final class UnsupportedRecord implements EmfRecord {

	private String name;

	public UnsupportedRecord(String name) {
		// Stored only for toString output.
		this.name = name;

	}

	@Override
	public final void read(EmfInputStream dis) {

	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {

	}

	@Override
	public final String toString() {
		return "[Unsupported Record] name = " + name;
	}

}
