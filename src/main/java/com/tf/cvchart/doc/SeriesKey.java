/*
 * Pairs a short id with a FormatRecord2, by default one built from 0; clone copies the id and
 * clones the record.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.FormatRecord2;

public final class SeriesKey extends ChartBaseObject {
	public short id;

	public FormatRecord2 formatRec;

	public SeriesKey(short sid) {
		this(sid, new FormatRecord2((short) 0));
	}

	public SeriesKey(short id, FormatRecord2 formatRec) {
		this.id = id;
		this.formatRec = formatRec;
	}

	@Override
	public final Object clone() {
		return new SeriesKey(this.id, (FormatRecord2) this.formatRec.clone());
	}
}
