/*
 * Applies a chart number format read from a formatCode attribute to either an axis label or a
 * series data label, for non-pivot charts only. The format string is compiled against the
 * workbook's cell formats and registered in the book's xfTable, and the returned short id is what
 * gets stored on the chart records. The target is chosen from the parent element recorded by
 * DrawingMLChartImporter: an axis element selects a label of the current chart group through the
 * axisInformation indexes, while dLbls under ser selects the last plain entry.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.rec.MarkerRecord;
import com.tf.cvchart.doc.rec.FlagRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRecordBase;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStyleRecord;
import com.tf.cvchart.doc.rec.charttype.TypeFlagsRecord;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.FormatException;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;numFmt&gt; tag.<br>
 * Sets number format of axis, data labels.
 * 
 */
class TagNumFmtAction extends TagAction {

    /** Root importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /** Constructor */
    TagNumFmtAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Start element
     */
    @Override
    public void start(String name, Attributes attrs) {
        if (!drawingMLChartImporter.axisInformation.isPivot) {
            // Without a formatCode attribute nothing is pooled and no chart record is touched.
            String format = attrs.getValue("formatCode");
            if (format != null) {

                FormatCode fc = new FormatCode();
                try {
                    // If compilation throws FormatException it is only traced, and execution
                    // continues on to register fc in the pool.
                    fc.setData(format, drawingMLChartImporter.sheet.getBook().cellFormats.compileFormat(format));
                } catch (FormatException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
                // add format to document pool.
                short formatID = drawingMLChartImporter.sheet.getBook().xfTable.getOrAdd(fc);

                if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx") || drawingMLChartImporter.getParent().equals("valAx") || drawingMLChartImporter.getParent().equals("serAx")) {

                    // The chart type record of the series at currentChartFormatIndex, in the group
                    // at currentChartGroupIndex, decides whether an axis format is applied at all.
                    ChartTypeRecordBase base = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeries((int) drawingMLChartImporter.axisInformation.currentChartFormatIndex).chartType;
                    // The axis format is skipped when any of these three record kinds has the
                    // tested flag set; chart type records of other kinds always pass.
                    if (!(base instanceof ChartTypeOptionsRecord && ((ChartTypeOptionsRecord) base).isFlag3()) && !(base instanceof TypeFlagsRecord && ((TypeFlagsRecord) base).isFlag2()) && !(base instanceof ChartTypeStyleRecord && ((ChartTypeStyleRecord) base).isFlag2())) {

                        ChartGroup axis = null;
                        // Label index mapping used below: valAx reads label 1, serAx label 2, and
                        // catAx and dateAx label 0.
                        if (drawingMLChartImporter.getParent().equals("valAx")) {
                            axis = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1);
                        } else if (drawingMLChartImporter.getParent().equals("serAx")) {
                            axis = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2);
                        } else if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
                            axis = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
                        } else {
                            return;
                        }

                        // A missing frame is created carrying the format id; an existing one keeps
                        // its other state and only has its id replaced.
                        if (axis.frame == null) {
                            axis.frame = new MarkerRecord(formatID);
                        } else {
                            axis.frame.id = formatID;
                        }
                    }
                } else if (drawingMLChartImporter.getParent().equals("dLbls") && drawingMLChartImporter.getAncestor().equals("ser")) {
                    // Both lookups use the index countPlainEntries() - 1, so the format goes to
                    // the most recently added plain entry; with three entries that is index 2.
                    ChartDataLabel dataLabel = drawingMLChartImporter.chartDoc.findAxis(drawingMLChartImporter.chartDoc.countPlainEntries() - 1, -1);
                    ChartPlot plot = drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1);

                    // If no data label, create it.
                    if (dataLabel == null) {
                        // The new label is built from the same three values (4, the plot's row
                        // count, -1) that the position FlagRec below receives, keeping both in
                        // step.
                        dataLabel = drawingMLChartImporter.makeDataLabelTextDoc((short) 4, (short) plot.getRowCount(), (short) -1);
                    }

                    if (dataLabel.position == null) {
                        dataLabel.position = new FlagRec();
                        dataLabel.position.state = 4;
                        dataLabel.position.param1 = (short) plot.getRowCount();
                        dataLabel.position.param2 = -1;
                    }
                    // These flags are overwritten whatever they held before, so this label always
                    // shows the new format id.
                    dataLabel.flags.type = 0;

                    // set formatId
                    dataLabel.flags.startIndex = formatID;
                    dataLabel.flags.flagValue = 1;
                    dataLabel.flags.visible = true;

                    // Propagates the id to the other labels returned for this row count that have
                    // no text format and still hold startIndex 0; with id 7, a label at 0 becomes
                    // 7 and visible, while one already at 5 keeps 5 and its visibility.
                    for (Object object : drawingMLChartImporter.chartDoc.getAxes(plot.getRowCount())) {
                        ChartDataLabel defaultLabel = (ChartDataLabel) object;
                        FormatRecord format2 = defaultLabel.flags;
                        if (!dataLabel.equals(object) && defaultLabel.textFormat == null && format2.startIndex == 0) {
                            format2.visible = true;
                            format2.startIndex = formatID;
                        }
                    }
                }
            }
        }
    }
}
