/*
 * Reads an axis id. Under a chart type element, the id is only registered. Under an axis element,
 * the id picks the chart group it was registered to, then finds or creates the axis in one of that
 * group's label slots and makes it the current axis for the tags that follow. The chart type's
 * axId must therefore come before the axis element; otherwise the current group index is left as
 * it was.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.rec.LegendRecord;
import com.tf.cvchart.doc.rec.MarkerRecord;
import com.tf.cvchart.doc.rec.ValueRangeRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;axId&gt;: under a chart type, the id of an axis it uses (kept to find its chart group); under an axis, that axis: it becomes the current axis, created in its chart group (category and date axes at 0, value axes at 1, or at 0 for the x axis of an XY chart, series axes at 2) with the default style.
 */
class TagAxIdAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagAxIdAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        int axId;
        try {
            // A missing val also makes parseInt throw NumberFormatException, so missing and
            // malformed ids are traced and skipped alike.
            axId = Integer.parseInt(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        AxisInformation info = drawingMLChartImporter.axisInformation;
        String parent = drawingMLChartImporter.getParent();
        boolean category = "catAx".equals(parent) || "dateAx".equals(parent);
        // Any other parent, such as barChart or scatterChart, is a chart type referring to one of
        // its axes.
        if (!category && !"valAx".equals(parent) && !"serAx".equals(parent)) {
            info.registerAxId(axId);
            return;
        }
        // The table maps axis ids to the group index they were registered under. An unknown id
        // leaves the current group unchanged.
        Object groupIndex = info.axIdChartGroupTable.get(axId);
        if (groupIndex != null) {
            info.currentChartGroupIndex = ((Short) groupIndex).shortValue();
        }
        info.currentAxisId = axId;
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) info.currentChartGroupIndex);
        byte pos;
        if (category) {
            pos = 0;
        } else if ("serAx".equals(parent)) {
            pos = 2;
        } else {
            // the first value axis of an XY (scatter or bubble) chart is its x axis
            byte type = group.series.size() > 0 ? group.getSeries(0).typeCode : -1;
            // For a scatter group (type 5) with slot 0 empty, the first valAx goes to 0, and the
            // second finds 0 filled and goes to 1. A bar group, or one with no series yet (type
            // -1), always puts valAx at 1.
            pos = (type == 5 || type == 11) && group.getLabel((byte) 0) == null ? (byte) 0 : (byte) 1;
        }
        ChartGroup axis = group.getLabel(pos);
        // An axis already in the slot is reused as it is, so the defaults below are applied only
        // when the axis is created.
        if (axis == null) {
            if ("valAx".equals(parent)) {
                // Value axes get a value range record and a ChartAxis; category, date and series
                // axes get a LegendRecord and no ChartAxis.
                axis = new ChartGroup(drawingMLChartImporter.chartDoc, (short) pos, new ValueRangeRecord(), new ChartAxis((short) 0));
                axis.type = pos;
            } else {
                axis = new ChartGroup(drawingMLChartImporter.chartDoc, (short) pos,
                        new LegendRecord((short) 1, (short) 1, (short) 1, true, false, false), null);
            }
            // A valueFormatId below 0 means there is no such format, so the axis gets no
            // MarkerRecord.
            if (pos == 1 && info.valueFormatId >= 0) {
                // a source-linked number format: that of the values
                axis.frame = new MarkerRecord(info.valueFormatId);
            }
            group.setLabel(pos, axis);
            drawingMLChartImporter.applyDefaultStyleToAxisLine(axis);
            // Floor and wall defaults go only to the category and value slots of the first group
            // of a 3-D chart.
            if (info.is3d && info.currentChartGroupIndex == 0 && pos < 2) {
                drawingMLChartImporter.applyDefaultStyleToFloorAndWalls(axis);
            }
        }
        info.currentAxisDoc = axis;
    }
}
