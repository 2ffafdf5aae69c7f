/*
 * Base record: read stores the first int as recordSize. Subclass reads call super.read first, then
 * pass recordSize - 8 to setLimit. render does nothing unless a subclass overrides it.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;

import java.io.IOException;

public class MetaRecord implements EmfRecord {

	int recordSize;

	@Override
	public void read(EmfInputStream instream) throws IOException {

		recordSize = instream.readInt();
	}

	@Override
	public void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer) {
	}

}
