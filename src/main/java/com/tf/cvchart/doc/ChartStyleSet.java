package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.IntPairRec;
import com.tf.cvchart.doc.rec.OnePairRec;
import com.tf.cvchart.doc.rec.RectRecord;

public final class ChartStyleSet extends ChartNode {
	public RectRecord chartRect = new RectRecord();

	public OnePairRec scale = new OnePairRec();

	public IntPairRec plotGrowth = new IntPairRec();

	public AxisFormat frame;

	public ChartStyleSet(ChartDocument mainRef) {
		super(mainRef);
	}

	/**
	 * The three style records are always cloned; frame is copied only when it is set, and is
	 * tied to the new document.
	 */
	@Override
	public final Object copyRecord( ChartDocument ctx ){
		ChartStyleSet res = new ChartStyleSet( ctx );

		res.chartRect = (RectRecord)chartRect.clone();
		res.scale = (OnePairRec)scale.clone();
		res.plotGrowth = (IntPairRec)plotGrowth.clone();

		if( frame != null ){
			res.frame = (AxisFormat)frame.copyRecord(ctx);
		}
		return res;
	}
}
