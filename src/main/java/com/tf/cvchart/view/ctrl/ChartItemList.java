package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.ChartPoint;
import com.tf.cvchart.doc.ChartLegendEntry;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.view.util.ChartLabelUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class ChartItemList extends BaseController {

	/** 
	 * Creates a new ChartItemList object.
	 *
	 * @param mo
	 * @param par
	 */
	public ChartItemList(ChartBaseObject mo, Bounds2 par) {
		super(mo, par);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void layout() {
		clearChildren();

		// The parent must be a ChartAxisPart. Kind 0 makes one label per series, kind 1 one per
		// point of the first plain entry, and other kinds make none.
		byte kind = ((ChartAxisPart) parent).kind;

		switch(kind) {
		// 이 축의 값들은 카테고리 축의 값들이다. 이 축에 매달린 카테고리 이름들의 bounds를 구한다.
		case 0: {
			ChartDocument doc = (ChartDocument) super.doc;
			
			ArrayList list = doc.entries.primaryList;
			int groupSeriesCount = list.size();
			// A clone is sorted so the document's entry order is left unchanged.
			ArrayList groupSeries = (ArrayList) list.clone();
			
			// Sorts ascending by area type. Collections.sort is stable, so entries of equal type
			// keep their document order.
			Collections.sort(groupSeries, new Comparator() {

				/**
				 * {@inheritDoc} 
				 * 
				 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
				 */
				@Override
				public int compare(Object o1, Object o2) {
					short areaType1 = ((ChartPlot)o1).getAreaType();
					short areaType2 = ((ChartPlot)o2).getAreaType();
					
					if(areaType1 < areaType2) {
						return -1;
					} else if(areaType1 > areaType2) {
						return 1;
					} else {
						return 0;
					}
				}
				
			});

			ChartPlot series;
			// Counts only shown labels, so indexes stay consecutive: if series 1 of three is
			// hidden, series 0 and 2 get 0 and 1.
			int switchedIndex = 0;
			for(int i = 0; i < groupSeriesCount; i++) {
				series = (ChartPlot) groupSeries.get(i);

				// 숨긴 항목은 건너뛴다.
				if(isHidden(series, -1)) {
					continue;
				}
				
				ChartPoint point = new ChartPoint(doc, series.getColumnCount(), series);
				int seriesPointCount = series.getColumnCount();

				String name;
				// The label text comes from the formatted column count.
				name = getOwnerView().formatValue(seriesPointCount, true);
				
				ChartItem label = createLabel(switchedIndex++, point, name);

				addChild(label);
				label.layout();
			}
			
			// Extra labels are added here only when bit 0x20 of the plot flags is clear; kind 1
			// always adds them.
			if( !((ChartAxisPart) parent).hasFlag()){
				addExtraLabels();
			}
			
			break;
		}
		// 이 축의 값들은 항목(시리즈)레이블들이다. 이 축에 매달린 각 포인트들의 bounds를 구한다.
		case 1: {
			ChartDocument doc = (ChartDocument) super.doc;

			// 시리즈의 개수가 0인 경우는 레이블을 표시하지 않는다.
			if(doc.countPlainEntries() == 0) {
				break;
			}

			ChartPlot plainEntry = doc.getPlainEntry(0);
			short pointCount = plainEntry.info.valueCount;
			String[] labels = getOwnerView().getLabels(0, true);

			int switchedIndex = 0;
			for(int i = 0; i < pointCount; i++) {
				// 이미 삭제된 경우는 제외한다.
				boolean isHiddenPoint = isHidden(plainEntry, i);
				if(isHiddenPoint) {
					continue;
				}

				String name;
				// 레이블 배열이 없거나 짧으면 빈 문자열을 쓴다.
				if (labels == null || (labels.length - 1 < i)) {
					name = "";
				} else {
					name = labels[i];
				}
				ChartItem label = createLabel(switchedIndex++, new ChartPoint(doc, i, plainEntry), name);

				addChild(label);
				label.layout();
			}
			
			addExtraLabels();
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Joins both formatted ends with a hyphen and no spaces.
	 */
	public String formatRange(double min, double max, short code, boolean intVar,
			short precision) {
		String minimumStr = ChartLabelUtil.formatValue(code, min, intVar, this, precision);
		String maximumStr = ChartLabelUtil.formatValue(code, max, intVar, this, precision);
		
		return minimumStr + "-" + maximumStr;
	}
	
	/**
	 * 레이블이 안 보인다고 설정되어 있는지 여부.
	 * 
	 * @return boolean 레이블이 안 보일 경우에는 true, 아니면 false
	 */
	private static boolean isHidden(ChartPlot plain, int index) {
		// Index -1 checks the series-level label. Bit 0 of the label flags marks it hidden.
		ChartLegendEntry block = plain.findLabel(index);
		return block != null && GeometryMath.isBitSet(block.record.flags, (short)0x0001, 0);
	}

	private void addExtraLabels() {
		ChartDocument doc = (ChartDocument) super.doc;

		ArrayList extraSeries = doc.entries.secondaryList;
		int extraSeriesCount = extraSeries.size();
		// Only group 0 decides whether extra labels appear.
		ChartGroup2 group = doc.getGroup(0);

		// 범례는 첫번째 시리즈가 숨겨졌다면 범례가 없는 경우이며, 원래 범례로 설정을 해놓았을 때만 그린다.
		if(!group.isFirstSeriesHidden() && group.getLabel((byte) 1) != null) {
			// Numbering continues after the labels already added.
			int switchedIndex = childCount();

			for(int i = 0; i < extraSeriesCount; i++) {
				ChartPlot series = (ChartPlot) extraSeries.get(i);

				// 숨긴 항목은 건너뛴다.
				if(isHidden(series, -1)) {
					continue;
				}

				// With 3 existing children and none hidden, the first extra series gets point
				// index 4 and the second 6.
				ChartPoint output = new ChartPoint(doc, switchedIndex + 1 + i, series);
				
				String name;
				// Used only when the series has no header.
				int date = series.legendInfo.index - 1;
				if (series.header != null) {
					name = series.header.text;
				} else {
					name = ChartLabelUtil.getTypeLabel(getOwnerView(), series.extraInfo, date);
				}
				ChartItem label = createLabel(switchedIndex++, output, name);

				addChild(label);
				label.layout();
			}
		}
	}
	
	/**
	 * 새로운 레이블 표시 객체를 만드는 함수.
	 *
	 * @param switchedIndex
	 * @param output
	 * @param str
	 */
	public ChartItem createLabel(int switchedIndex, ChartPoint output, String str) {
		ChartItem label = new ChartItem(output, this);
		label.index = switchedIndex;
		label.text = str;

		return label;
	}

	/**
	 * 자식 레이블 중 index 번호인 자식을 찾는다.
	 *
	 * @param index
	 * @return ChartItem
	 */
	public final ChartItem findLabel(int index) {
		// The first child with a matching index wins; null when none matches.
		int count = childCount();

		for(int i = 0; i < count; i++) {
			ChartItem cur = (ChartItem) getChild(i);

			if(cur.index == index) {
				return cur;
			}
		}

		return null;
	}

}
