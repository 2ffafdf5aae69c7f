/*
 * Models a chart data label: shape, option, position, flag and text records, plus optional
 * rich-text runs, a series and text info. The static resolvers work out the label's type index,
 * secondary index and visibility. Each falls back from the label itself, to a label in the
 * document's entries list at the same position, and then to the default label of the document's
 * mainAxes. copyRecord rebuilds the label and its parts for another document.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AxisFormatRec;
import com.tf.cvchart.doc.rec.FlagRec;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.rec.ShortPairRec;
import com.tf.cvchart.doc.rec.TextRecord;
import com.tf.cvchart.doc.rec.ToggleRecord;
import com.tf.spreadsheet.doc.text.StyleRun;

import java.util.ArrayList;

public final class ChartDataLabel extends ChartNode {

    public AxisFormatRec shape;
    public ShortPairRec option;
    /**
     * The lookups here and in ChartElementList match param1 as the row or series index and param2
     * as the category index. findMatching also compares state.
     */
    public FlagRec position;

    public FormatRecord flags;

    public TextRecord textFormat;

    public StyleRun[] richText;

    /**
     * When null, the resolvers below fall back to a matching label or to the default label.
     */
    public ToggleRecord valueData;

    public DataSeries series;
    public AxisFormat textInfo;

    public ChartDataLabel(ChartDocument doc) {
        this(doc, new AxisFormatRec());
    }

    public ChartDataLabel(ChartDocument doc, AxisFormatRec shape) {
        this(doc, shape, new ShortPairRec((short) 2,(short) 2), new FormatRecord((byte) 0));
    }

    public ChartDataLabel(ChartDocument doc, AxisFormatRec shape, ShortPairRec option, FormatRecord formatOption) {
        super(doc);

        this.shape = shape;
        this.option = option;
        this.flags = formatOption;
    }

    private short getTypeIndex() {
        return this.valueData != null ? this.valueData.index : -1;
    }

    /**
     * Takes the low four bits of options2; for example, options2 0x23 gives 3. Returns -1 when
     * shape or valueData is absent.
     */
    private short getSecondaryIndex() {
        return this.shape != null && this.valueData != null ? (short) (this.shape.options2 & 15) : (short) -1;
    }

    public static boolean hasTextFormat(ChartDataLabel label) {
        return label != null && label.textFormat != null;
    }

    public static boolean hasValueData(ChartDataLabel label) {
        return label != null && label.valueData != null;
    }

    public final boolean matchesIndex(int index) {
        return this.position != null && this.position.param1 == index;
    }

    public final boolean matchesPosition(int rowIndex, int categoryIndex) {
        return this.position != null && this.position.param1 == rowIndex && this.position.param2 == categoryIndex;
    }

    /**
     * Falls back to the matching original label, then to the document's default label, then to 0.
     */
    public static short resolveIndex(ChartDataLabel label) {
        ChartDataLabel defaultLabel = label.context.mainAxes.dataLabel;
        short index = label != null ? label.getTypeIndex() : -1;
        if (index == -1) {
            ChartDataLabel matchedLabel = findMatching(label);
            if (matchedLabel != null && (index = matchedLabel.getTypeIndex()) != -1) {
                return index;
            }
            index = defaultLabel.getTypeIndex();
            index = index != -1 ? index : 0;
        }
        return index;
    }

    /**
     * Scans the document's entries.labelList for the first label whose position has the same
     * state, param1 and param2. Returns null when the list is null or either position is missing.
     */
    private static ChartDataLabel findMatching(ChartDataLabel label) {
        ArrayList labelList = label.context.entries.labelList;
        if (labelList != null) {
            for (int i = 0; i < labelList.size(); i++) {
                ChartDataLabel oldLabel = (ChartDataLabel) labelList.get(i);
                if (oldLabel != null && oldLabel.position != null && label.position != null
                        && oldLabel.position.state == label.position.state
                        && oldLabel.position.param1 == label.position.param1
                        && oldLabel.position.param2 == label.position.param2) {
                    return oldLabel;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same fallback chain as resolveIndex, but keyed on valueData being present. The last
     * step reads the default label's options2 directly, so it has no -1 fallback.
     */
    public static short resolveSecondary(ChartDataLabel label) {
        ChartDataLabel defaultLabel = label.context.mainAxes.dataLabel;
        short index;

        if (hasValueData(label)) {
            index = label.getSecondaryIndex();
        } else {
            ChartDataLabel matchedLabel = findMatching(label);
            index = matchedLabel != null && hasValueData(matchedLabel)
                ? matchedLabel.getSecondaryIndex() : (short) (defaultLabel.shape.options2 & 15);
        }
        return index;
    }

    /**
     * Uses the label's own valueData, else the default label's. With neither present, the label
     * counts as visible.
     */
    public static boolean isVisible(ChartDataLabel label) {
        ChartDataLabel defaultLabel = label.context.mainAxes.dataLabel;

        ToggleRecord toggle = label.valueData;
        if (toggle == null) {
            toggle = defaultLabel.valueData;
        }
        return toggle == null ? true : toggle.enabled;
    }

    /**
     * shape, option and flags are cloned without null checks, so every label copied must carry
     * them. The other parts are copied only when set, and textInfo and series go through
     * copyRecord with the target document.
     */
    @Override
    public final Object copyRecord(ChartDocument doc) {
        ChartDataLabel label = new ChartDataLabel(doc);
        label.shape = (AxisFormatRec)this.shape.clone();
        label.option = (ShortPairRec)this.option.clone();

        if (valueData != null) {
            label.valueData = (ToggleRecord) this.valueData.clone();
        }

        if (this.richText != null) {
            label.richText = new StyleRun[this.richText.length];
            for (int i = 0; i < this.richText.length; i++) {
                // Each run is rebuilt from charIndex, extent and formatIndex rather than cloned.
                label.richText[i] = new StyleRun(
                        this.richText[i].charIndex,
                        this.richText[i].extent,
                        this.richText[i].formatIndex);
            }
        }
        label.flags = (FormatRecord)this.flags.clone();

        if (this.textFormat != null) {
            label.textFormat = (TextRecord)this.textFormat.clone();
        }

        if (this.textInfo != null){
            label.textInfo = (AxisFormat)this.textInfo.copyRecord(doc);
        }

        if (this.position != null) {
            label.position = (FlagRec)this.position.clone();
        }

        if (this.series != null) {
        	label.series = (DataSeries) this.series.copyRecord(doc);
        }

        return label;    
    }
}
