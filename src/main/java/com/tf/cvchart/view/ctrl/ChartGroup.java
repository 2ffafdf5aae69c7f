package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup2;

public final class ChartGroup extends BaseController {

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Methods to override.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new ChartGroup object.
	 *
	 * @param mo
	 * @param par
	 */
	public ChartGroup(ChartBaseObject mo, Bounds2 par) {
		super(mo, par);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void layout() {
		clearChildren();

		ChartDocument doc = (ChartDocument) super.doc;
		int count = doc.groups.size();

		for(int i = 0; i < count; i++) {
			ChartGroup2 group = doc.getGroup(i);

			// One AxisInfo per document group, laid out right after it is added.
			AxisInfo ctrl = new AxisInfo(group, this);
			addChild(ctrl);
			
			ctrl.layout();
		}

		// 자식들 중에 차트 종류로 아무것도 없는 애들은 삭제해버린다.
		int total = childCount();
		// After a removal, i and total step back, so the child that moved into slot i is still
		// checked.
		for (int i = 0; i < total; i++) {
			AxisInfo cur = (AxisInfo) getChild(i);

			if (cur.getAxisList().childCount() == 0) {
				removeChild(cur);
				total--;
				i--;
			}
		}
		
		// 정렬 키 순서로 자식들을 정렬한다.
		for(int i = 0, totalChart = childCount(); i < totalChart; i++) {
			AxisInfo basicInfo = (AxisInfo) getChild(i);
			for (int depth = i + 1; depth < totalChart; depth++) {
			
				AxisInfo chart = (AxisInfo) getChild(depth);
				if(basicInfo.getFrame(0).getRecordType() > chart.getFrame(0).getRecordType()) {
					children.set(depth, basicInfo);
					children.set(i, chart);
					// basicInfo always holds the current smallest key for slot i.
					basicInfo = chart;
				}
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// New methods.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 현재 차트 그룹에서 원하는 id의 차트 종류 영역 객체를 찾는다.
	 *
	 * @param type 원하는 차트 종류의 id
	 * @return AxisInfo
	 */
	public final AxisInfo findColumnById(int type) {
		int count = childCount();

		for(int i = 0; i < count; i++) {
			AxisInfo cur = (AxisInfo) getChild(i);

			// The first child with that chart type wins.
			if(cur.getChartType() == type) {
				return cur;
			}
		}

		return null;
	}
}
