package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import java.util.ArrayList;

public final class FormatList extends BaseController {
	
	/**
	 * 추세선들의 리스트
	 */
	ArrayList items = new ArrayList();

	/** 
	 * Creates a new FormatList object.
	 *
	 * @param mo
	 * @param par
	 */
	public FormatList(ChartBaseObject mo, Bounds2 par) {
		super(mo, par);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void layout() {
		// Children are rebuilt each time, so the early return leaves none.
		clearChildren();

		ChartController2 parent2 = (ChartController2) parent;
		// No trendlines are made with a category axis or without items.
		if(parent2.hasCategoryAxis() || !parent2.hasItems()) {
			return;
		}
		
		// 추세선의 개수를 가져온다. 각 추세선에 대해서 추세선 제어기(차트객체에 대한)를 만든다.
		int count = items.size();
		for(int i = 0; i < count; i++) {
			ChartBaseObject mo = (ChartBaseObject) items.get(i);
			TrendlineCtrl item = new TrendlineCtrl(mo, this);
			
			// Each trendline is laid out before it is added to this list.
			item.layout();
			addChild(item);
		}
	}

}
