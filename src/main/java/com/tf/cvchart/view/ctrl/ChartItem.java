package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartNode;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.ChartPoint;
import com.tf.cvchart.doc.ChartLegendEntry;
import com.tf.cvchart.doc.rec.ToggleRecord;
import com.tf.cvchart.view.ChartViewContext;
import com.tf.cvchart.view.TitleRenderer;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.cvchart.view.ctrl.text.TextStyle;
import com.tf.cvchart.view.ctrl.util.LineWidthSetter;
import com.tf.spreadsheet.doc.format.FontFormatList;
import java.awt.Rectangle;

/**
 * Label for one series or point, owned by a ChartItemList. parent.parent must be a ChartAxisPart
 * and doc a ChartPoint.
 */
public final class ChartItem extends BaseController implements LineWidthSetter {

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Fields.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/** 레이블 스트링 정보. */
	public String text;
	/** 레이블에 매달린 마커 인덱스(마커가 안보일 경우 -1). */
	private int markerIndex = -1;
	/** 폰트 인덱스. **/
	private short fontIndexValue;
	/** 스타일. **/
	public TextStyle textStyle;
	/** painter. **/
	public TextLayout painter;
	/** 번호. **/
	public int index;
	/** 실제 그려지는 bounds **/
	public Rectangle labelBounds = new Rectangle();

	public boolean filled;

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Methods to override.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new ChartItem object.
	 * 
	 * @param doc
	 * @param parent
	 */
	public ChartItem(ChartBaseObject doc, Bounds2 parent) {
		super(doc, parent);
		// Resolved before index and text are set. Relies only on doc and the ancestors, so those
		// must be in place at construction.
		fontIndexValue = getFontIndex();
		ChartModel labelSubrecord = ((ChartModel)((ChartAxisPart)this.parent.parent).doc);
		// Defaults to unfilled when the sub record or its shape is missing.
		if (labelSubrecord.subRecord != null && labelSubrecord.subRecord.shape != null) {
			filled = ((ChartModel)((ChartAxisPart)this.parent.parent).doc).subRecord.shape.autoColor;
		} else {
			filled = false;
		}
		
		view = new TitleRenderer(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void layout() {
		clearChildren();
		ChartPoint point = (ChartPoint) doc;
		ChartAxisPart axis = (ChartAxisPart) parent.parent;

		// 공유하는 부모인 축 부분의 보이기 여부를 따른다.
		if (((ChartAxisPart) parent.parent).enabled) {
			ItemLabel markerCtrl = new ItemLabel(point, this);
			// The marker inherits this label's index, autoFit, data source (1 when the linked flag
			// is set, else 0) and the axis kind as its mode.
			markerCtrl.valueIndex = index;
			markerCtrl.hasCustom = ((ChartAxisPart) parent.parent).autoFit;
			markerCtrl.sourceType = axis.hasFlag() ? (byte) 1 : (byte) 0;
			markerCtrl.mode = axis.kind;

			markerIndex = addChild(markerCtrl);
		}

		ChartViewContext context = getOwnerView();
		// Painter and style are made once and reused. The style keeps the text seen on the first
		// layout.
		if (painter == null) {
			painter = context.getGraphics();
		}
		if (textStyle == null) {
			textStyle = new TextStyle(text);
		}
		
		// 선 색과 정렬을 지정한다.
		textStyle.offsetY = getColor();
		textStyle.wrapped = true;
		textStyle.horizontalAlign = 1;
		textStyle.verticalAlign = 2;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// New methods.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 이 레이블에 붙어있는 마커 표시객체를 가져온다.
	 * 
	 * @return ItemLabel
	 */
	public final ItemLabel getMarker() {
		return (ItemLabel) getChild(markerIndex);
	}

	/**
	 * 자신의 포인트 기준 폰트 포맷 인덱스를 가져온다.
	 */
	public final short getFontIndex() {
		// Fallback order: the point's own label value data, then the axis part's sub record, then
		// the default label of the main axes.
		ChartDataLabel targetDate = null;
		ToggleRecord tempFont = null;

		if (hasCell()) {
			ChartLegendEntry cell = getCell();
			if (cell != null
					&& (targetDate = cell.label) != null
					&& (tempFont = targetDate.valueData) != null) {
				return tempFont.index;
			}
		}

		if (targetDate == null || tempFont == null) {
			targetDate = ((ChartModel) parent.parent.doc).subRecord;
			if (targetDate != null
					&& (tempFont = targetDate.valueData) != null) {
				return tempFont.index;
			}
		}

		if (targetDate == null || tempFont == null) {
			// The default label's value data is assumed present.
			tempFont = getDefaultFormat().valueData;
		}

		return tempFont.index;
	}

	/**
	 * 레이블 기본 정보에서 선색으로 지정된 색을 기준으로 한다.
	 * 
	 * @return short
	 */
	public final short getColor() {
		ChartDataLabel mainrecord = null;

		if (hasCell()) {
			ChartLegendEntry cell = getCell();
			if (cell != null) {
				mainrecord = cell.label;
			}
		} 
		if (mainrecord == null) {
			mainrecord = ((ChartModel) parent.parent.doc).subRecord;
		}

		// The default is used only when the axis part has no sub record; the chosen record's shape
		// must not be null.
		return (mainrecord == null ? getDefaultFormat() : mainrecord).shape.textColorIndex;
	}

	/**
	 * 셀을 쓰는 정보로서 자신을 가지고 있는지 아닌지 체크한다.
	 * 
	 * @return boolean 셀을 쓰는 종류에 자신이 포함되어 있으면 true, 아니면 false
	 */
	private boolean hasCell() {
		// Cell formatting is used only for unlinked labels that have their own text block.
		return !(((ChartAxisPart) parent.parent).hasFlag()) && getCell() != null;
	}

	/**
	 * baseFont 포맷에 기준해서, 세부 객체들에 따른 폰트를 맞추는데 쓰이는 기준 폰트를 셋팅하는 함수이다.
	 * 
	 * @param fontList 폰트 포맷 목록
	 * @param ratio 배율
	 */
	@Override
	public final void apply(FontFormatList fontList, float ratio) {
		// The enabled check follows the same fallback order as getFontIndex. The scaled index is
		// written only to the cell's own record, never to the axis or the default.
		ChartDataLabel theSource = null;
		ToggleRecord tempFont = null;

		if (hasCell()) {
			ChartLegendEntry cell = getCell();
			if (cell != null
					&& (theSource = cell.label) != null
					&& (tempFont = theSource.valueData) != null) {
			} else {
				theSource = null;
				tempFont = null;
			}
		}

		if (theSource == null || tempFont == null) {
			theSource = ((ChartModel) parent.parent.doc).subRecord;
			if (theSource == null || (tempFont = theSource.valueData) == null) {
				theSource = null;
				tempFont = null;
			}
		}
		
		if (theSource == null || tempFont == null) {
			tempFont = getDefaultFormat().valueData;
		}

		// 원하는 경우에만 셋팅한다.
		if (tempFont.enabled) {
			ChartLegendEntry cell = getCell();
			if (cell != null && cell.label != null
					&& cell.label.valueData != null) {
				// Scales from the index captured at construction, so repeated calls do not
				// compound.
				cell.label.valueData.index = fontList.scaleFont(fontIndexValue, ratio);
			}
		}
	}

	/**
	 * 아이템마다 붙어있는 셀 표시객체를 가져온다.
	 * 
	 * @return ChartLegendEntry
	 */
	private ChartLegendEntry getCell() {
		ChartPoint point = (ChartPoint) doc;
		ChartPlot plain = point.styleRecord;
		// Kind 0 labels stand for whole series, so the series-level label (-1) is looked up; other
		// kinds use the point's index.
		int total = ((ChartAxisPart) parent.parent).kind == 0 ? -1 : point.index;

		return plain.findLabel(total);
	}

	/**
	 * 기본 서식 정보들이 있는 객체를 구한다.
	 * 
	 * @return ChartDataLabel
	 */
	private ChartDataLabel getDefaultFormat() {
		return ((ChartNode) doc).context.mainAxes.dataLabel;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Overriding methods.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public final void onReset() {
		// Makes getMarker invalid until the next layout adds a marker.
		markerIndex = -1;
	}
}
