package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ColorStyleRecord;
import com.tf.cvchart.doc.rec.RectRecord;
import com.tf.cvchart.doc.rec.TextStyleRecord;

public final class ChartStyleSet extends ChartNode {
	public RectRecord layout = new RectRecord();

	public TextStyleRecord textStyle = new TextStyleRecord();

	public ColorStyleRecord colorStyle = new ColorStyleRecord();

	public AxisFormat parentRef;

	public ChartStyleSet(ChartDocument mainRef) {
		super(mainRef);
	}

	/**
	 * The three style records are always cloned; parentRef is copied only when it is set, and is
	 * tied to the new document.
	 */
	@Override
	public final Object copy( ChartDocument ctx ){
		ChartStyleSet res = new ChartStyleSet( ctx );

		res.layout = (RectRecord)layout.clone();
		res.textStyle = (TextStyleRecord)textStyle.clone();
		res.colorStyle = (ColorStyleRecord)colorStyle.clone();

		if( parentRef != null ){
			res.parentRef = (AxisFormat)parentRef.copy(ctx);
		}
		return res;
	}
}
