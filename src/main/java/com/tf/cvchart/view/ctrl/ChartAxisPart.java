package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.view.DataLabelRenderer;
import com.tf.cvchart.view.util.ChartLabelUtil;
import com.tf.cvchart.view.ctrl.util.LineWidthSetter;
import com.tf.spreadsheet.doc.format.FontFormatList;
import java.awt.Rectangle;

public final class ChartAxisPart extends BaseController implements LineWidthSetter {

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Fields.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/** 렌더러 아이템 인덱스. */
	private int labelIndex = -1;
	/** 레이블 쓰는 방식. */
	public byte kind = 0;
	/** 레이블 표시여부. */
	public boolean enabled = true;
	/** 폰트 인덱스. */
	private short fontIndex;
	/** 자동 레이블 여부. */
	public boolean autoFit;

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Methods to override.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new ChartAxisPart object.
	 * 
	 * @param mo
	 * @param par
	 */
	public ChartAxisPart(ChartBaseObject mo, Bounds2 par) {
		super(mo, par);
		// Captured once, so apply keeps scaling from this base. Repeated calls do not compound.
		fontIndex = getFontIndex();

		// Replaces the default painter.
		view = new DataLabelRenderer(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void layout() {
		clearChildren();

		// 좌표축 레이블인 경우만 쓰는, 아이템의 레이블 정보들을 셋팅한다.
		if(!(parent instanceof DataLabelTextCtrl)) {

			// Only here are kind and autoFit recomputed; under a DataLabelTextCtrl they keep their
			// current values.
			ChartDocument cur = (ChartDocument) parent.doc;

			// 아이템들을 읽는 작업을 하기 위해 기준 시리즈를 하나 고른다.
			ChartSeries series = cur.findFirstSeriesWithFormula();

			int plainEntryCount = cur.entries.primaryList.size();
			boolean hasExtraSeries = !cur.entries.secondaryList.isEmpty();

			// 기본 값들을 세팅한다.
			kind = ChartLabelUtil.computeLabelFlag(getOwnerView(), series, plainEntryCount, hasExtraSeries);
			// && binds tighter than ||, so kind 2 always fits automatically and kind 1 only when
			// the series info is ready.
			autoFit = kind == 1 && series.isReady() 
					|| kind == 2;
		}

		// 아이템 레이블 표시객체를 생성한다.
		ChartDocument tempContext = ((ChartModel) doc).context;
		// Built on the model's context document. It is laid out before being added, which works
		// because the parent is set by the constructor.
		ChartItemList itemLabel = new ChartItemList(tempContext, this);
		itemLabel.layout();

		// Kept so getItemList can find the list. Until layout, or after onReset, it is -1.
		labelIndex = addChild(itemLabel);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// New methods.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 인덱스에 해당하는 축 아이템 레이블 객체를 가져온다.
	 * 
	 * @return ChartItemList
	 */
	public final ChartItemList getItemList() {
		return (ChartItemList) getChild(labelIndex);
	}

	/**
	 * 기본 폰트 포맷 인덱스를 구한다.
	 */
	public final short getFontIndex() {
		return ChartDataLabel.resolveIndex(((ChartModel) doc).subRecord);
	}

	/**
	 * 연계되어 있는 데이터가 있는지 여부.
	 * 
	 * @return boolean 데이터 연계가 되어있으면 true, 아니면 false
	 */
	public final boolean hasFlag() {
		// Tests bit 5 (mask 0x20) of the plot flags.
		return GeometryMath.isBitSet(((ChartModel) doc).plotRecord.flags, (short)0x20, 5);
	}

	/**
	 * 현재 좌표축 종류를 가져온다.
	 * 
	 * @return byte 좌표축 종류
	 */
	public final byte getType() {
		return ((ChartModel) doc).plotRecord.tag;
	}

	/**
	 * baseFont 포맷에 기준해서, 세부 객체들에 따른 폰트를 맞추는데 쓰이는 기준 폰트를 셋팅하는 함수이다.
	 * 
	 * @param fontList 폰트 포맷 목록
	 * @param ratio 배율
	 */
	@Override
	public final void apply(FontFormatList fontList, float ratio) {
		ChartModel theSource = (ChartModel) doc;

		// Nothing changes for an invisible label, and the index is written only when both text
		// format and value data exist.
		if (!ChartDataLabel.isVisible(theSource.subRecord)) {
			return;
		}

		boolean applyFontIndex = ChartDataLabel.hasTextFormat(theSource.subRecord)
				&& ChartDataLabel.hasValueData(theSource.subRecord);
		
		// 원하는 경우에만 셋팅한다.
		if (applyFontIndex) {
			// Overwrites the record's font index with a scaled copy of the construction-time
			// index.
			theSource.subRecord.valueData.index = fontList.scaleFont(fontIndex, ratio);
		}
	}
	
	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Overriding methods.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Rectangle getBounds2() {
		// getBounds builds a new Rectangle on every call, so changing it has no effect here.
		return getBounds();
	}
	
	@Override
	public final void onReset() {
		labelIndex = -1;
	}
}
