/*
 * Represents one chart group: a type code; area, wall, frame, tick, format, legend, title,
 * data-table and chart-data records; up to four axes; and an optional ChartAxisSet text body.
 * Every constructor ends in initDefaults, so the primary, secondary and tertiary axes and the tick
 * record are non-null after construction. The axis setters pass a given axis through chooseAxis.
 * copyRecord clones each present part into a new group for another document.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.ValueRangeRecord;
import com.tf.cvchart.doc.rec.ChartSettingsRecord;
import com.tf.cvchart.doc.rec.ScaleRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.LegendRecord;
import com.tf.cvchart.doc.rec.MarkerRecord;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.doc.rec.ToggleRecord;

public final class ChartGroup extends ChartNode {

    /**
     * Type of ChartGroup.
     */
    public short type;

    public ValueRangeRecord chartData;

    public MarkerRecord frame;
    public TickRec tick;
    public ToggleRecord frameFormat;

    public ChartAxis primaryAxis;

    public ChartAxis secondaryAxis;

    public ChartAxis tertiaryAxis;

    public ChartAxis extraAxis;

    public BorderRecord legend;
    public ShapeRecord title;

    public ScaleRec dataTable;

    public ChartAxisSet textBody;
    public LegendRecord area;
    public ChartSettingsRecord wall;
    
    /**
     * Builds a group with only the type, default axes and tick; copyRecord then overwrites the
     * parts that the source has.
     */
    private ChartGroup(ChartDocument chart, short type) {
        super(chart);
        this.type = type;
        initDefaults();
    }

    /**
     * Delegates with every other part null, so initDefaults supplies the axes and tick, and the
     * remaining records stay null.
     */
    public ChartGroup(ChartDocument chart, short type, LegendRecord area, ChartSettingsRecord wall) {
        this(chart, type, area, wall, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    public ChartGroup(ChartDocument chart, short type, LegendRecord area, ChartSettingsRecord wall,
            MarkerRecord frame, TickRec layout, ToggleRecord frameFormatRec,
            ChartAxis primaryAxis, ChartAxis secondaryAxis, ChartAxis tertiaryAxis,
            ChartAxis extraAxis, BorderRecord legend, ShapeRecord title, ScaleRec dataTable,
            ValueRangeRecord chartData, ChartAxisSet textBody) {
        super(chart);
        this.type = type;
        this.area = area;
        this.wall = wall;

        this.frame = frame;
        this.tick = layout;
        this.frameFormat = frameFormatRec;
        this.primaryAxis = primaryAxis;
        this.secondaryAxis = secondaryAxis;
        this.tertiaryAxis = tertiaryAxis;
        this.extraAxis = extraAxis;
        this.legend = legend;
        this.title = title;
        this.dataTable = dataTable;
        this.chartData = chartData;
        this.textBody = textBody;
        initDefaults();
    }

    public ChartGroup(ChartDocument chart, short type, ValueRangeRecord chartData,
            ChartAxis primaryAxis) {
        this(chart, (short) 1, chartData, null, null, null, null, primaryAxis, null, null, null,
                null, null);
    }

    public ChartGroup(ChartDocument chart, short type, ValueRangeRecord chartData, MarkerRecord frame,
            TickRec layout, ToggleRecord frameFormatRec, ChartAxis primaryAxis,
            ChartAxis secondaryAxis, ChartAxis tertiaryAxis, ChartAxis extraAxis, BorderRecord legend,
            ShapeRecord title, ScaleRec dataTable) {
        super(chart);

        this.type = type;

        this.chartData = chartData;
        this.frame = frame;
        this.tick = layout;
        this.frameFormat = frameFormatRec;
        this.primaryAxis = primaryAxis;
        this.secondaryAxis = secondaryAxis;
        this.tertiaryAxis = tertiaryAxis;
        this.extraAxis = extraAxis;
        this.legend = legend;
        this.title = title;
        this.dataTable = dataTable;
        initDefaults();
    }

    public ChartGroup(ChartDocument document, short type, LegendRecord area) {
        this(document, type, null, null, null, null, null, null);
    }

    public ChartGroup(ChartDocument document, short type, LegendRecord area,
            TickRec layout, ToggleRecord frameFormatRec,
            ChartAxis primaryAxis, ChartAxis secondaryAxis, ChartAxis tertiaryAxis) {
        super(document);

        this.type = type;
        this.area = area;
        this.tick = layout;
        this.frameFormat = frameFormatRec;
        this.primaryAxis = primaryAxis;
        this.secondaryAxis = secondaryAxis;
        this.tertiaryAxis = tertiaryAxis;
        initDefaults();
    }


    /**
     * Fills only missing parts. The primary axis gets type 0 through the one-argument ChartAxis
     * constructor. The secondary and tertiary axes get types 1 and 2 through the two-argument
     * constructor, and tick gets a new TickRec. extraAxis and the other records stay null when not
     * given.
     */
    private void initDefaults() {
        if (primaryAxis == null) {
            primaryAxis = new ChartAxis((short) 0);
        }
        if (tick == null) {
            tick = new TickRec();
        }
        if (secondaryAxis == null) {
            secondaryAxis = new ChartAxis((short) 1, (short) 5);
        }
        if (tertiaryAxis == null) {
            tertiaryAxis = new ChartAxis((short) 2, (short) 5);
        }
    }

    /**
     * With a null axis, the current secondary axis is kept and reset rather than cleared, so this
     * setter never leaves the field null.
     */
    public final void setPrimaryAxis(ChartAxis axis) {
        secondaryAxis = chooseAxis(secondaryAxis, axis);
    }

    /**
     * Follows the same rule for the tertiary axis.
     */
    public final void setSecondaryAxis(ChartAxis axis) {
        tertiaryAxis = chooseAxis(tertiaryAxis, axis);
    }

    /**
     * Returns src when given; otherwise resets dst and returns it.
     */
    public static ChartAxis chooseAxis(ChartAxis dst, ChartAxis src) {
        // reset(false) changes the axis record in place, so every holder of dst sees the cleared
        // auto state.
        if (src == null) {
            dst.reset(false);
        }
        else {
            dst = src;
        }
        return dst;
    }

    @Override
    public final Object copyRecord(ChartDocument doc) {
        // The private constructor has already run initDefaults. Axes and tick absent here
        // therefore keep fresh defaults in the copy, while other absent parts stay null.
        ChartGroup copy = new ChartGroup(doc, type);
        copy.type = this.type;

        if (area != null) {
            copy.area = (LegendRecord) area.clone();
        }
        if (wall != null) {
            copy.wall = (ChartSettingsRecord) wall.clone();
        }
        if (frame != null) {
            copy.frame = (MarkerRecord) frame.clone();
        }
        if (tick != null) {
            copy.tick = (TickRec) tick.clone();
        }
        if (chartData != null) {
            copy.chartData = (ValueRangeRecord) chartData.clone();
        }
        if (frameFormat != null) {
            copy.frameFormat = (ToggleRecord) frameFormat.clone();
        }

        if (primaryAxis != null) {
            copy.primaryAxis = (ChartAxis) primaryAxis.clone();
        }
        if (secondaryAxis != null) {
            copy.secondaryAxis = (ChartAxis) secondaryAxis.clone();
        }
        if (tertiaryAxis != null) {
            copy.tertiaryAxis = (ChartAxis) tertiaryAxis.clone();
        }
        if (extraAxis != null) {
            copy.extraAxis = (ChartAxis) extraAxis.clone();
        }

        if (legend != null) {
            copy.legend = (BorderRecord) legend.clone();
        }
        if (title != null) {
            copy.title = (ShapeRecord) title.clone();
        }
        if (dataTable != null) {
            copy.dataTable = (ScaleRec) dataTable.clone();
        }
        // textBody is copied through copyRecord with the target document, not through clone.
        if (textBody != null) {
            copy.textBody = (ChartAxisSet) textBody.copyRecord(doc);
        }

        return copy;
    }

    /**
     * Whether the first series of the document's first plot has type 10.
     */
    public final boolean hasSpecialType() {
        return context.getGroup(0).findSeriesByIndex((short) 0).typeCode == 10;
    }
}
