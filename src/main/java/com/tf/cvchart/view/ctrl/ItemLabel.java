/*
 * Holds the marker of one chart item label and decides, from the series the point belongs to,
 * which kind of label data it shows. The constructor fixes kind once, from the series type code.
 * The creating item then sets mode, valueIndex, sourceType and hasCustom, and these steer
 * getAxisInfo and getFormatId. getPrecision and buildData both branch on kind and pass through
 * getFormatId.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.ChartPoint;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.util.CodeTable;
import com.tf.cvchart.view.MarkerRenderer;
import com.tf.cvchart.view.ctrl.data.NullRenderData;

public final class ItemLabel extends Bounds2 {

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Fields.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/** 부모의 제공자로부터 받는 정보. */
	public byte mode;
	public int valueIndex;
	public byte sourceType;
	public boolean hasCustom;
	/** 레이블 종류. */
	public byte kind;

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Methods to override.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new ItemLabel object.
	 * 
	 * @param mo
	 * @param par
	 */
	public ItemLabel(ChartBaseObject mo, Bounds2 par) {
		super(mo, par);
		// The four provider fields are reset here; ChartItem.layout assigns them only after
		// construction, so kind must not depend on them.
		int kind = 0;
		mode = 0;
		valueIndex = 0;
		sourceType = 0;
		hasCustom = false;
		ChartPlot plain = ((ChartPoint) doc).styleRecord;

		short index = plain.areaInfo.index;
		byte type = -1;
		// Only a plot without extraInfo looks up its series; otherwise type stays -1 and the label
		// becomes kind 3. A series that isn't found counts as type 0, which gives kind 0.
		if (plain.extraInfo == null) {
			ChartSeries series = getOwnerView().getDocument().findSeries(index);
			type = series != null ? series.typeCode : (byte) 0;
		}

		// 주축 그룹에서 첫번째 시리즈가 숨겨졌는지 구한다.
		boolean firstHidden = getOwnerView().getDocument().getGroup(0).isFirstSeriesHidden();

        switch ( type ){
        case -1:
            kind = 3;
            break;
        case 2:
        case 3:
        case 5:
        case 9:
            // Types 2, 3, 5 and 9 give kind 1 only while the first series of group 0 is shown;
            // with it hidden they stay at kind 0.
            if (!firstHidden) {
                kind = 1;
            }
            break;
        case 11:
            kind = 2;
            break;
        default:
        	break;
		}
		this.kind = (byte) kind;

		this.view = new MarkerRenderer(this);
	}

	/**
	 * 원하는 시리즈의 오차 정보 객체를 구한다.
	 */
	public ChartAxisInfo getErrorBars() {
		ChartDocument context = (ChartDocument) getOwnerView().getController().doc;
		ChartPlot plain = ((ChartPoint) doc).styleRecord;
		ChartSeries series = context.findSeries(plain.areaInfo.index);

		ChartAxisInfo base = series.errorBars;
		return base;
	}

	public ChartAxisInfo getAxisInfo() {
		// 값 계산을 위한 기본 객체이다. 여기서부터 찾아나간다.
		ChartAxisInfo base;
		ChartPlot plain = ((ChartPoint) doc).styleRecord;

		// Modes 1 and 2 look up the axis info by valueIndex. Every path falls back to the plot
		// area when the lookup returns null.
		switch (this.mode) {
		case 1:
		case 2:
			base = plain.findSeries(valueIndex);
			if (base == null) {
				base = plain.plotArea;
			}
			break;

		default:
			// Source type 2 keys the lookup on the parent's lineHeight, so the parent must then be
			// a WrappedTextCtrl.
			if (sourceType == 2) {
				base = plain.findSeries(((WrappedTextCtrl) parent).lineHeight);
				
				if (base == null) {
					base = plain.plotArea;
				}
			} else {
				base = plain.plotArea;
			}
			break;
		}
		return base;
	}

	/**
	 * 해당 포인트가 속한 시리즈의 행 개수를 구한다.
	 * 
	 * @return int
	 */
	public final int getCount() {
		return ((ChartPoint) doc).styleRecord.getRowCount();
	}

	/**
	 * 레이블 종류에 따른 표시 형식 인덱스를 구한다.
	 *
	 * @return short
	 */
	public final short getPrecision() {
		short precision = 0;
        // Kinds 1 and 3 keep precision 0; only kinds 0 and 2 look up a format id, using type 0.
        switch ( kind ){
        case 0:
        case 2:
            precision = getFormatId((byte) 0);
            break;
        default:
            break;
		}
		return precision;
	}

	/**
	 * 레이블의 종류에 따라서 표시 데이터 객체를 만든다.
	 * 
	 * @return NullRenderData
	 */
	public final NullRenderData buildData() {
		NullRenderData text;
        // Kind 1 asks getFormatId for type 1, kind 3 builds fixed data (1, 0), and kinds 0 and 2
        // get empty data.
        switch (kind) {
        case 1:
            text = new NullRenderData((short) 0, getFormatId((byte) 1));
            break;
        case 3:
            text = new NullRenderData((short) 1, 0);
            break;
        default:
            text = new NullRenderData();
            break;
		}

		return text;
    }

    /**
     * 포매팅 인덱스를 가져온다.
     *
     * @param type
     * @return short
     */
    public short getFormatId(byte type) {
        // With sourceType 1 (the axis has its flag set), the lookup ignores valueIndex and
        // hasCustom and passes -1 and true instead.
        if (sourceType != 0 && sourceType != 2) {
            return (short) CodeTable.lookupCode(type, getCount(), -1, true);
        } else {
            return (short) CodeTable.lookupCode(type, getCount(), valueIndex, hasCustom);
        }
    }
}
