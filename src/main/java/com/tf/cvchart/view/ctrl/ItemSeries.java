package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartPoint;
import java.util.ArrayList;

public final class ItemSeries extends BaseController {
	
	ArrayList series = new ArrayList();

	/** 
	 * Creates a new ItemSeries object.
	 *
	 * @param mo
	 * @param par
	 */
	public ItemSeries(ChartBaseObject mo, Bounds2 par) {
		super(mo, par);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void layout() {
		// Children are rebuilt on every layout, so the early return leaves none.
		clearChildren();

		ChartController2 parent2 = (ChartController2) parent;
		// No error bars are made when there is a category axis or there are no items.
		if(parent2.hasCategoryAxis() || !parent2.hasItems()) {
			return;
		}
		
		// 시리즈가 매달린 각 점들에 대해서 errorBarCtrl을 가한다.
		int count = series.size();
		for(int i = 0; i < count; i++) {
			// Every element of series must be a ChartPoint. The created controllers are added
			// without being laid out.
			ChartPoint point = (ChartPoint) series.get(i);
			
			// errorBar Ctrl을 만든다.
			ErrorBarController errorBar = new ErrorBarController(point, this);
			
			addChild(errorBar);
		}
	}

}
