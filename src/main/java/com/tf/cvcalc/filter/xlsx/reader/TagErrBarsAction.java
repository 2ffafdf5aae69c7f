/*
 * Starts the error bars of a series by resetting the x-direction flag and creating a plus entry
 * and a minus entry. Both entries are added to the chart document and kept in the shared axis
 * information. The errDir, errBarType and errValType actions later read those references to change
 * or remove the entries. Each errBars replaces the previous references, so those settings reach
 * only the pair made by the latest errBars.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.DataFormat;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.IndexRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;errBars&gt;: error bars of the series just read: a plus and a minus entry (SERAUXERRBAR, linked to the series as SERPARENT index + 1), y direction, fixed value, with end caps, until errDir, errBarType, errValType, noEndCap and val say otherwise.
 */
class TagErrBarsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagErrBarsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        AxisInformation info = drawingMLChartImporter.axisInformation;
        // Reset so that a missing errDir leaves the default y direction instead of the previous
        // error bars' direction.
        info.isErrBarDirectionX = false;
        // Types 3 and 4 are the y-direction defaults; errDir switches them to 1 and 2.
        info.errorBarPlus = create((byte) 3);
        info.errorBarMinus = create((byte) 4);
        // The count rises once per errBars element, not once per entry.
        info.errorbarCount++;
    }

    /** An error bar entry of the given type (SERAUXERRBAR sertm: 1 x plus, 2 x minus, 3 y plus, 4 y minus). */
    private ChartPlot create(byte type) {
        AxisInformation info = drawingMLChartImporter.axisInformation;
        ChartPlot errorBar = new ChartPlot(drawingMLChartImporter.chartDoc);
        errorBar.dataInfo = new DataFormat();
        errorBar.dataInfo.byteA = type;
        // Starts as the fixed-value source, which errValType overwrites.
        errorBar.dataInfo.byteB = 2;
        errorBar.dataInfo.flag = true;
        errorBar.legendInfo = new IndexRecord();
        // For example, currentIdx 0 gives index 1.
        errorBar.legendInfo.index = (short) (info.currentIdx + 1);
        // The entry takes the chartOrder of the chart format being read.
        errorBar.areaInfo.index = info.chartOrder;
        ChartAxisInfo format = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        format.position.pointIndex = -1;
        format.formatRecord = new FormatRecord2(true);
        errorBar.plotArea = format;
        // Each entry is added as soon as it is built, so the plus entry is added before the minus
        // entry.
        drawingMLChartImporter.chartDoc.addEntry(errorBar);
        return errorBar;
    }
}
