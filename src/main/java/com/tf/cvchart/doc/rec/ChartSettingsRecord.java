/*
 * Carries sixteen chart settings: a row and column range, font, count, format, marker size, angle
 * and eight booleans. The public constructors funnel through the private all-field constructor,
 * clone rebuilds through it, and equals compares every field.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class ChartSettingsRecord extends ChartBaseObject
{
    public int startRow;
    public int startCol;
    public int endRow;
    public short fontId;
    public int count;
    public short format;
    public short markerSize;
    public int angle;
    public boolean showLine;
    public boolean showMarker;
    public boolean smooth;
    public boolean shade;
    public boolean showLabel;
    public boolean explode;
    public boolean invert;
    public boolean reverse;

    public ChartSettingsRecord() {
        // The default record has showLabel set to true.
        this(true);
    }

    public ChartSettingsRecord(final boolean flagValue) {
        // The fixed defaults are start row and column 0, end row 1, count 1, font, format, marker
        // size and angle 0, and every boolean true. Only showLabel comes from flagValue, so new
        // ChartSettingsRecord(false) differs from the default record in showLabel alone.
        this(0, 0, 1, (short)0, 1, (short)0, (short)0, 0, true, true, true, true, flagValue, true, true, true);
    }
    private ChartSettingsRecord(final int startRow, final int startCol, final int endRow, final short fontId, final int count, final short format, final short markerSize, final int angle, final boolean showLine, final boolean showMarker, final boolean smooth, final boolean shade, final boolean showLabel, final boolean explode, final boolean invert, final boolean reverse) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.fontId = fontId;
        this.count = count;
        this.format = format;
        this.markerSize = markerSize;
        this.angle = angle;
        this.showLine = showLine;
        this.showMarker = showMarker;
        this.smooth = smooth;
        this.shade = shade;
        this.showLabel = showLabel;
        this.explode = explode;
        this.invert = invert;
        this.reverse = reverse;
    }

    @Override
    public final Object clone() {
        // Arguments follow the constructor's parameter order, so adding a field means updating
        // this call, the constructor and equals together.
        return new ChartSettingsRecord(this.startRow, this.startCol, this.endRow, this.fontId, this.count, this.format, this.markerSize, this.angle, this.showLine, this.showMarker, this.smooth, this.shade, this.showLabel, this.explode, this.invert, this.reverse);
    }
    @Override
    public final boolean equals(final Object o) {
        // o must be a ChartSettingsRecord, because the cast throws ClassCastException for any
        // other type.
        final ChartSettingsRecord rec = (ChartSettingsRecord)o;
        // All sixteen fields take part, so two records built with the same constructor arguments
        // compare equal.
        return rec.startRow == this.startRow && rec.startCol == this.startCol && rec.endRow == this.endRow && rec.count == this.count && rec.angle == this.angle && rec.fontId == this.fontId && rec.format == this.format && rec.markerSize == this.markerSize && rec.showLine == this.showLine && rec.showMarker == this.showMarker && rec.smooth == this.smooth && rec.shade == this.shade && rec.showLabel == this.showLabel && rec.explode == this.explode && rec.invert == this.invert && rec.reverse == this.reverse;
    }
}
