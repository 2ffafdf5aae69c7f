/*
 * Turns a DrawingML chart shape-properties element into chart document records, acting as a SAX
 * tag handler. start gives the shared importer a fresh AutoShape with a FillFormat. end reads that
 * shape together with the importer's has...Information flags and colour contexts, then writes
 * line, solid, gradient or pattern, picture, shadow and no-fill settings into the record named by
 * the enclosing element. Each process method finds its target by comparing getParent, and for
 * titles, gridlines and markers getAncestor, with element names, creating missing records on the
 * way. end clears each flag and context after use and sets the shape back to null, and nothing at
 * all happens while axisInformation.isPivot is set.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.ChartDropBar;
import com.tf.cvchart.doc.SeriesKey;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.OptionsRec;
import com.tf.cvchart.doc.rec.ScaleRec;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.doc.rec.TextFormatRecord;
import com.tf.cvchart.doc.util.ChartStyleUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.spreadsheet.doc.PictureTable;
import com.tf.spreadsheet.doc.Worksheet;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * Keeps no per-element state of its own; everything gathered between start and end lives on the
 * importer, so start and end must run as a pair for the same element.
 */
class TagChartSpPrAction extends TagAction {
    /**
     * DrawingMLImporter object
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Creates new TagAction
     */
    TagChartSpPrAction(DrawingMLChartImporter drawingMLChartImporter) {
        // The importer is shared with the other tag handlers; its shape, flags, colour contexts,
        // book and chartDoc fields are what every method here reads and writes.
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * The start tag handler method.
     *
     * @param localname element name excluding prefix name.
     * @param attrs the Attributes object which will contain the attribute information.
     */
    @Override
    public void start(String localname, Attributes attrs) {
        // While the importer is in pivot mode no shape is created, and end makes the same check,
        // so the whole element is skipped rather than leaving a half-built shape.
        if (!drawingMLChartImporter.axisInformation.isPivot) {
            // A new AutoShape for each element keeps line and fill values from an earlier element
            // from leaking into this one; the process methods read their values from this shared
            // shape in end.
            drawingMLChartImporter.shape = new AutoShape();
            drawingMLChartImporter.shape.setFillFormat(new FillFormat());
        }
    }

    /**
     * The end tag handler method.
     *
     * @param localname element name excluding prefix name.
     */
    @Override
    public void end(String localname) {
        // This guard must match the one in start: the process methods read importer.shape, which
        // only exists when start created it under the same condition.
        if (!drawingMLChartImporter.axisInformation.isPivot) {
            // Marker properties go to the series or point marker record instead of the line and
            // fill records; processMarkerFormat consumes and clears every flag itself, so none of
            // the branches below run for a marker.
            if (drawingMLChartImporter.getParent().equals("marker")) {
                processMarkerFormat();
                drawingMLChartImporter.shape = null;
            } else {
                // The handlers run in a fixed order: line, solid fill, gradient or pattern,
                // picture, shadow, then no-fill. Because no-fill calls getAreaFormat(true), which
                // drops the fill-effect ShapeRecord of series, points and most frames, a fill
                // written earlier in this pass is discarded when the no-fill flag is also set.
                if (drawingMLChartImporter.hasLineFormatInformation) {
                    processLineFormatInformation();
                    // Each flag is reset right after use so the next shape-properties element
                    // starts with no pending work.
                    drawingMLChartImporter.hasLineFormatInformation = false;
                }
                if (drawingMLChartImporter.hasSolidFillFormatInformation) {
                    processSolidFillFormatInformation();
                    drawingMLChartImporter.hasSolidFillFormatInformation = false;
                    // The colour context is released with its flag, which
                    // processSolidFillFormatInformation relies on, since it does nothing when the
                    // context is null.
                    drawingMLChartImporter.solidFillColorContext = null;

                }
                if (drawingMLChartImporter.hasGradPatternFormatInformation) {
                    processGradPatternFormatInformation();
                    drawingMLChartImporter.hasGradPatternFormatInformation = false;
                    // The gradient or pattern context is released so a later element cannot reuse
                    // a stale fill definition.
                    drawingMLChartImporter.gradPatternFillFormatContext = null;
                }
                if (drawingMLChartImporter.hasBlipFillFormatInformation) {
                    processBlipFormatInformation();
                    drawingMLChartImporter.hasBlipFillFormatInformation = false;
                }
                if (drawingMLChartImporter.hasShadowFormatInformation) {
                    processShadowFormatInformation();
                    drawingMLChartImporter.hasShadowFormatInformation = false;
                }
                if (drawingMLChartImporter.hasNoFillInformation) {
                    processNoFillInformation();
                    drawingMLChartImporter.hasNoFillInformation = false;
                }
                // Dropping the shape marks the end of this element; the next start creates a new
                // one.
                drawingMLChartImporter.shape = null;
            }
        }
    }

    /**
     * 선그림의 정보를 입력한다.
     */
    private void processLineFormatInformation() {
        // Finds the FormatRecord2 that holds the line style of the element named by getParent,
        // creating any missing holder objects along the way, then fills it through
        // setupLineFormatValue. For an unknown parent, or an unknown axis ancestor, it clears the
        // line flag and returns without touching any record.
        FormatRecord2 lineRec = null;
        ChartAxisInfo pointFormatRec = null;
        ChartPlot plot;
        ChartAxis axis;
        ChartGroup group;
        ChartDataLabel dataLabel;
        // Used as the axis slot for titles and axes (0 category or date, 1 value, 2 series) or as
        // the point index for data labels; -1 means no specific slot.
        short index = -1;

        // findSeries
        if (drawingMLChartImporter.getParent().equals("ser")) {
            // A series element formats the most recently added plain entry, that is, the series
            // whose element is being parsed; countPlainEntries() - 1 points at that last entry.
            plot = drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1);
            // The plot-area info and its format record are created on demand, so a series without
            // earlier formatting still receives one.
            if (plot.plotArea == null)
                plot.plotArea = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
            if (plot.plotArea.formatRecord == null)
                plot.plotArea.formatRecord = new FormatRecord2();
            lineRec = plot.plotArea.formatRecord;

        } else if (drawingMLChartImporter.getParent().equals("trendline")) {
            // Trend lines are kept in the tertiary list; the last entry there is the trend line
            // currently being read.
            plot =
                    drawingMLChartImporter.chartDoc.getLabeledEntry(drawingMLChartImporter.chartDoc.entries.tertiaryList
                            .size() - 1);
            if (plot.plotArea == null)
                plot.plotArea = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
            if (plot.plotArea.formatRecord == null)
                plot.plotArea.formatRecord = new FormatRecord2();
            lineRec = plot.plotArea.formatRecord;

        } else if (drawingMLChartImporter.getParent().equals("errBars")) {
            // Error bars are kept in the secondary list, and the last entry is the one being read.
            plot =
                    drawingMLChartImporter.chartDoc.getExtraEntry(drawingMLChartImporter.chartDoc.entries.secondaryList
                            .size() - 1);
            if (plot.plotArea == null)
                plot.plotArea = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
            if (plot.plotArea.formatRecord == null)
                plot.plotArea.formatRecord = new FormatRecord2();
            lineRec = plot.plotArea.formatRecord;
            // When at least two error-bar entries exist and the one before the current entry has
            // the same row count, that earlier entry also gets this line style. For example, with
            // three entries whose last two both report 5 rows, entries 1 and 2 are both formatted,
            // entry 1 here and entry 2 by the call at the end of the method.
            if (drawingMLChartImporter.chartDoc.entries.secondaryList.size() > 1) {
                if (drawingMLChartImporter.chartDoc.getExtraEntry(
                        drawingMLChartImporter.chartDoc.entries.secondaryList.size() - 2).getRowCount() == plot
                        .getRowCount()) {
                    ChartPlot errorPlot =
                            drawingMLChartImporter.chartDoc.getExtraEntry(drawingMLChartImporter.chartDoc.entries.secondaryList
                                    .size() - 2);
                    // The earlier entry may never have been formatted, so its holders are created
                    // the same way as for the current entry.
                    if (errorPlot.plotArea == null)
                        errorPlot.plotArea = new ChartAxisInfo(drawingMLChartImporter.chartDoc);

                    if (errorPlot.plotArea.formatRecord == null)
                        errorPlot.plotArea.formatRecord = new FormatRecord2();

                    setupLineFormatValue(errorPlot.plotArea.formatRecord);
                }
            }
        } else if (drawingMLChartImporter.getParent().equals("dPt")
                || drawingMLChartImporter.getParent().equals("bandFmt")) {
            // Band formats always target plain entry 0, while data points target the last series;
            // the point's record is looked up by axisInformation.currentDataIdx and created
            // through makeDataPointFormat when it does not exist yet.
            int index0 = 0;
            if (!drawingMLChartImporter.getParent().equals("bandFmt"))
                index0 = drawingMLChartImporter.chartDoc.countPlainEntries() - 1;
            plot = drawingMLChartImporter.chartDoc.getPlainEntry(index0);
            pointFormatRec = plot.findSeries(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (pointFormatRec == null) {
                pointFormatRec = drawingMLChartImporter.makeDataPointFormat(plot);
            }
            if (pointFormatRec.formatRecord == null)
                pointFormatRec.formatRecord = new FormatRecord2();
            lineRec = pointFormatRec.formatRecord;

        } else if (drawingMLChartImporter.getParent().equals("chartSpace")) {
            // The chart-space element formats the outer chart frame, kept on dataLabels.frame; the
            // record is created once and then reused.
            lineRec = drawingMLChartImporter.chartDoc.dataLabels.frame.styleRecord;
            if (lineRec == null) {
                lineRec = new FormatRecord2();
                drawingMLChartImporter.chartDoc.dataLabels.frame.styleRecord = lineRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("plotArea")) {
            // The plot-area element always uses chart group 0, whatever the current chart group
            // index is.
            lineRec = drawingMLChartImporter.chartDoc.getGroup(0).axisInfo.styleRecord;
            if (lineRec == null) {
                lineRec = new FormatRecord2();
                drawingMLChartImporter.chartDoc.getGroup(0).axisInfo.styleRecord = lineRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("legend")) {
            // The legend writes into the legend frame's style record, which is the same record the
            // dTable branch uses further down.
            ChartModel lgdMdl = drawingMLChartImporter.chartDoc.wall.legend;
            if (lgdMdl.frameFormat.styleRecord == null)
                lgdMdl.frameFormat.styleRecord = new FormatRecord2();
            lineRec = lgdMdl.frameFormat.styleRecord;

        } else if (drawingMLChartImporter.getParent().equals("floor")) {
            // The floor uses label slot 1 and its extra axis, created with type 3 when absent; the
            // line style is kept in that axis's axisData.
            if (drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).extraAxis == null)
                drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).extraAxis = new ChartAxis((short) 3);

            lineRec = drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).extraAxis.axisData;
            if (lineRec == null) {
                lineRec = new FormatRecord2();
                drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).extraAxis.axisData = lineRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("backWall")
                || drawingMLChartImporter.getParent().equals("sideWall")) {
            // Back and side walls share label slot 0 and so share one record; when both walls are
            // described, the values of the later element overwrite the earlier ones.
            if (drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).extraAxis == null)
                drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).extraAxis = new ChartAxis((short) 3);

            lineRec = drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).extraAxis.axisData;
            if (lineRec == null) {
                lineRec = new FormatRecord2();
                drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).extraAxis.axisData = lineRec;
            }

        } else if (drawingMLChartImporter.getParent().equals("title")) {
            // A title directly under the chart formats the chart title; any other title is an axis
            // title, located by the axis element that encloses it.
            if (drawingMLChartImporter.getAncestor().equals("chart")) {
                lineRec = drawingMLChartImporter.chartDoc.title.textInfo.styleRecord;
                if (lineRec == null) {
                    lineRec = new FormatRecord2();
                    drawingMLChartImporter.chartDoc.title.textInfo.styleRecord = lineRec;
                }
            } else {
                // Category and date axes both use slot 0 of the current chart group; a missing
                // axis label is created with the default style font colour applied, so the title
                // text keeps its default colour.
                if (drawingMLChartImporter.getAncestor().equals("catAx")
                        || drawingMLChartImporter.getAncestor().equals("dateAx")) {
                    index = 0;
                    dataLabel =
                            drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                    .getAxisRef((byte) index);

                    if (dataLabel == null) {
                        dataLabel = new ChartDataLabel(drawingMLChartImporter.chartDoc);
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(dataLabel);
                        drawingMLChartImporter.chartDoc.getGroup(
                                drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisRef(
                                (byte) index, dataLabel);
                    }
                } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                    // The value axis uses slot 1 and is created the same way when missing.
                    index = 1;
                    dataLabel =
                            drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                    .getAxisRef((byte) index);

                    if (dataLabel == null) {
                        dataLabel = new ChartDataLabel(drawingMLChartImporter.chartDoc);
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(dataLabel);
                        drawingMLChartImporter.chartDoc.getGroup(
                                drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisRef(
                                (byte) index, dataLabel);
                    }
                } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                    // The series axis uses slot 2.
                    index = 2;
                    dataLabel =
                            drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                    .getAxisRef((byte) index);

                    if (dataLabel == null) {
                        dataLabel = new ChartDataLabel(drawingMLChartImporter.chartDoc);
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(dataLabel);
                        drawingMLChartImporter.chartDoc.getGroup(
                                drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisRef(
                                (byte) index, dataLabel);
                    }
                } else {
                    // A title under any other ancestor has no target, so the pending line
                    // information is dropped.
                    drawingMLChartImporter.hasLineFormatInformation = false;
                    return;
                }

                // A newly created label may have no text info yet; it is built here so the style
                // record below has a holder.
                if (dataLabel.textInfo == null) {
                    dataLabel.textInfo = new AxisFormat(drawingMLChartImporter.chartDoc);
                }

                AxisFormat fmt = dataLabel.textInfo;
                lineRec = fmt.styleRecord;

                if (lineRec == null) {
                    lineRec = new FormatRecord2();
                    fmt.styleRecord = lineRec;
                }
            }
        } else if (drawingMLChartImporter.getParent().equals("catAx")
                || drawingMLChartImporter.getParent().equals("valAx")
                || drawingMLChartImporter.getParent().equals("serAx")
                || drawingMLChartImporter.getParent().equals("dateAx")) {

            // The axis element itself stores its line style in the primary axis of its slot: 0 for
            // category or date, 1 for value, 2 for series.
            index = -1;
            if (drawingMLChartImporter.getParent().equals("catAx")
                    || drawingMLChartImporter.getParent().equals("dateAx")) {
                index = 0;
                group = drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getLabel((byte) index);
            } else if (drawingMLChartImporter.getParent().equals("valAx")) {
                index = 1;
                group = drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getLabel((byte) index);
            } else if (drawingMLChartImporter.getParent().equals("serAx")) {
                index = 2;
                group = drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getLabel((byte) index);
            } else {
                drawingMLChartImporter.hasLineFormatInformation = false;
                return;
            }

            // When the slot has no primary axis yet, one of type 0 is built and passed through
            // ChartGroup.chooseAxis before its format record is created.
            if (group.primaryAxis == null) {
                axis = new ChartAxis((short) 0);
                group.primaryAxis = ChartGroup.chooseAxis(group.primaryAxis, axis);
            }

            if (group.primaryAxis.axisData == null)
                group.primaryAxis.axisData = new FormatRecord2();
            lineRec = group.primaryAxis.axisData;

        } else if (drawingMLChartImporter.getParent().equals("majorGridlines")) {
            index = -1;
            if (drawingMLChartImporter.getAncestor().equals("catAx")
                    || drawingMLChartImporter.getAncestor().equals("dateAx")) {
                index = 0;
                group = drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getLabel((byte) index);
            } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                index = 1;
                group = drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getLabel((byte) index);
            } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                index = 2;
                group = drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getLabel((byte) index);
            } else {
                drawingMLChartImporter.hasLineFormatInformation = false;
                return;
            }

            if (group.secondaryAxis == null) {
                axis = new ChartAxis((short) 1);
                group.setPrimaryAxis(axis);
            }

            // If no axis data exists, a new record is created and stored on the axis.
            if (group.secondaryAxis.axisData == null) {
                lineRec = new FormatRecord2();
                group.secondaryAxis.axisData = lineRec;
            } else {
                lineRec = group.secondaryAxis.axisData;
            }

        } else if (drawingMLChartImporter.getParent().equals("minorGridlines")) {
            index = -1;
            if (drawingMLChartImporter.getAncestor().equals("catAx")
                    || drawingMLChartImporter.getAncestor().equals("dateAx")) {
                index = 0;
                group = drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getLabel((byte) index);
            } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                index = 1;
                group = drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getLabel((byte) index);
            } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                index = 2;
                group = drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getLabel((byte) index);
            } else {
                drawingMLChartImporter.hasLineFormatInformation = false;
                return;
            }

            if (group.tertiaryAxis == null) {
                axis = new ChartAxis((short) 2);
                group.setSecondaryAxis(axis);
            }

            if (group.tertiaryAxis.axisData == null) {
                lineRec = new FormatRecord2();
                group.tertiaryAxis.axisData = lineRec;
            } else {
                lineRec = group.tertiaryAxis.axisData;
            }

        } else if (drawingMLChartImporter.getParent().equals("dLbls")
                || drawingMLChartImporter.getParent().equals("dLbl")) {
            // A dLbls element formats all labels of the last series and uses index -1, while a
            // single dLbl uses the current point index; a missing label is created with
            // makeDataLabelTextDoc using type 4.
            index = -1;
            if (drawingMLChartImporter.getParent().equals("dLbls"))
                index = -1;
            else
                index = drawingMLChartImporter.axisInformation.currentDataIdx;

            dataLabel =
                    drawingMLChartImporter.chartDoc.findAxis(drawingMLChartImporter.chartDoc.countPlainEntries() - 1,
                            index);
            if (dataLabel == null) {
                dataLabel =
                        drawingMLChartImporter.makeDataLabelTextDoc((short) 4,
                                (short) (drawingMLChartImporter.chartDoc.countPlainEntries() - 1), index);
            }

            // Unlike the axis-title branch, textInfo is not created here; the label returned by
            // findAxis or makeDataLabelTextDoc must already carry one.
            AxisFormat fmt = dataLabel.textInfo;
            lineRec = fmt.styleRecord;

            if (lineRec == null) {
                lineRec = new FormatRecord2();
                fmt.styleRecord = lineRec;
            }

        } else if (drawingMLChartImporter.getParent().equals("hiLowLines")) {
            index = -1;
            // High-low lines belong to the series found by axisInformation.chartOrder and are kept
            // on its categoryKey; series lines use nameKey, leader lines use labelKey and drop
            // lines use valueKey.
            SeriesKey hiLowLineKey =
                    drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder).categoryKey;
            lineRec = hiLowLineKey.formatRec;
            if (lineRec == null) {
                lineRec = new FormatRecord2();
                hiLowLineKey.formatRec = lineRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("serLines")) {
            index = -1;
            SeriesKey serLineKey =
                    drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder).nameKey;
            lineRec = serLineKey.formatRec;
            if (lineRec == null) {
                lineRec = new FormatRecord2();
                serLineKey.formatRec = lineRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("leaderLines")) {
            index = -1;
            SeriesKey leaderLineKey =
                    drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder).labelKey;
            lineRec = leaderLineKey.formatRec;
            if (lineRec == null) {
                lineRec = new FormatRecord2();
                leaderLineKey.formatRec = lineRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("dropLines")) {
            index = -1;
            SeriesKey dropLineKey =
                    drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder).valueKey;
            lineRec = dropLineKey.formatRec;
            if (lineRec == null) {
                lineRec = new FormatRecord2();
                dropLineKey.formatRec = lineRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("upBars")
                || drawingMLChartImporter.getParent().equals("downBars")) {
            index = -1;
            // Up bars are kept in the xAxis drop bar of the series found by chart order, and down
            // bars in its yAxis; the line style goes to lineFormat.
            ChartDropBar barFormat =
                    drawingMLChartImporter.getParent().equals("upBars") ? drawingMLChartImporter.chartDoc.findSeries(
                            drawingMLChartImporter.axisInformation.chartOrder).xAxis
                            : drawingMLChartImporter.chartDoc.findSeries(
                                    drawingMLChartImporter.axisInformation.chartOrder).yAxis;
            lineRec = barFormat.lineFormat;
            if (lineRec == null) {
                lineRec = new FormatRecord2();
                barFormat.lineFormat = lineRec;
            }

        } else if (drawingMLChartImporter.getParent().equals("dTable")) {
            // The data-table line record is used as stored and is created when missing.
            lineRec = drawingMLChartImporter.chartDoc.wall.legend.frameFormat.styleRecord;
            // This is the same record the legend branch fills, so when a chart describes both a
            // legend and a data table, whichever element comes later sets the final line style.
            if (lineRec == null) {
                lineRec = new FormatRecord2();
                drawingMLChartImporter.chartDoc.wall.legend.frameFormat.styleRecord = lineRec;
            }
        } else {
            // Elements not listed above, such as view or picture elements, have no line target.
            drawingMLChartImporter.hasLineFormatInformation = false;
            return;
        }

        // Applied to the current target last; for error bars this may be the second record to
        // receive the same style.
        setupLineFormatValue(lineRec);
    }

    /**
     * Copies the shared shape's LineFormat into lineRec. Colour comes from getLineColor after
     * scheme adjustment, the pattern from the start-arrow property or a pattern picture, and the
     * weight from lineJoin and then from the numeric opacity property. The visible flag is checked
     * last.
     */
    private void setupLineFormatValue(FormatRecord2 lineRec) {
        LineFormat lineFormat = drawingMLChartImporter.shape.getLineFormat();
        // Clearing isAuto before the explicit values are written keeps the record from falling
        // back to automatic styling; resetAuto at the end can still undo this for invisible lines.
        lineRec.isAuto = false;
        // The colour is matched against the book's format table and chart owner, so the record
        // gets a value the chart's palette can show.
        ChartStyleUtil.setFormatColor(lineRec, adjustMSOColor(lineFormat.getLineColor()),
                drawingMLChartImporter.book.getFormatTable(), drawingMLChartImporter.chartDoc.owner);

        // Mapping of codes to pattern values: 0 gives 0; 1, 6 and 7 give 1; 2 and 5 give 2; 3, 8
        // and 9 give 3; 4 and 10 give 4. Any other code leaves linePattern as it was, so a code of
        // 9, for example, yields pattern 3.
        int startArrowHead = lineFormat.getIntProperty(LineFormat.startArrowType);

        // 선 종류를 차트 선 스타일 값으로 바꾼다.
        if (startArrowHead == 0) {
            lineRec.linePattern = 0;
        } else if ((startArrowHead == 1)
                || (startArrowHead == 6)
                || (startArrowHead == 7)) {
            lineRec.linePattern = 1;
        } else if ((startArrowHead == 2)
                || (startArrowHead == 5)) {
            lineRec.linePattern = 2;
        } else if ((startArrowHead == 3)
                || (startArrowHead == 9)
                || (startArrowHead == 8)) {
            lineRec.linePattern = 3;
        } else if ((startArrowHead == 4)
                || (startArrowHead == 10)) {
            lineRec.linePattern = 4;
        }

        // A positive value is used as a picture index in the book's picture table, and the pattern
        // index derived from that picture replaces the value chosen above.
        if (lineFormat.getIntProperty(LineFormat.lineCap) > 0) {
            TFPicture palettePic =
                    drawingMLChartImporter.book.pictureTable.getPicture(lineFormat.getIntProperty(LineFormat.lineCap));
            lineRec.linePattern = XlsxReadUtil.getFillEffectPatternIndex(palettePic);
        }

        // lineJoin 1, 2 or 3 gives weight 1, 4 gives weight 2 and 0 gives weight 0; other values
        // leave the weight unchanged at this point.
        int lineJoin = lineFormat.getIntProperty(LineFormat.lineJoin);

        if (lineJoin == 1) {
            lineRec.lineWeight = 1;
        } else if (lineJoin == 2) {
            lineRec.lineWeight = 1;
        } else if (lineJoin == 3) {
            lineRec.lineWeight = 1;
        } else if (lineJoin == 4) {
            lineRec.lineWeight = 2;
        } else if (lineJoin == 0) {
            lineRec.lineWeight = 0;
        }

        // Thresholds on the double value: 3 or more gives weight 2, from 2 up to 3 gives 1, from 1
        // up to 2 gives 0, and anything below 1 gives -1. For example, 2.5 yields 1 and 0.75
        // yields -1; NaN fails every comparison and also yields -1.
        if (lineFormat.getDoubleProperty(LineFormat.opacity) >= 3) {
            lineRec.lineWeight = 2;
        } else if (lineFormat.getDoubleProperty(LineFormat.opacity) >= 2) {
            lineRec.lineWeight = 1;
        } else if (lineFormat.getDoubleProperty(LineFormat.opacity) >= 1) {
            lineRec.lineWeight = 0;
        } else {
            lineRec.lineWeight = -1;
        }

        // Runs after every value is written, so for an invisible line resetAuto has the final say
        // over the record.
        if (!lineFormat.getBooleanProperty(LineFormat.visible)) {
            lineRec.resetAuto();
        }

    }

    /**
     * <p>면의 정보를 입력한다.</p>
     */
    private void processSolidFillFormatInformation() {
        // Without a colour context there is nothing to apply; end still clears the flag
        // afterwards.
        if (drawingMLChartImporter.solidFillColorContext != null) {
            drawingMLChartImporter.solidFillColorContext.toColor();

            // Passing null also clears the target's picture-format field, since
            // getFillEffectFormat stores its argument there, and it makes sure the target's border
            // record exists or is reset to defaults.
            ShapeRecord shapeRecord = getFillEffectFormat(null);
            if (shapeRecord != null) {
                // A fill-effect record without a shape gets a DefaultShape whose container is the
                // chart's owner, so its colours resolve against that owner.
                if (shapeRecord.shape == null) {
                    shapeRecord.shape = new DefaultShape();
                    shapeRecord.shape.setContainer(drawingMLChartImporter.chartDoc.owner);
                }
                // A missing or constant FillFormat is replaced with a new one before being written
                // to.
                if (shapeRecord.shape.getFillFormat() == null || shapeRecord.shape.getFillFormat().isConstant()) {
                    shapeRecord.shape.setFillFormat(new FillFormat(false));
                }
                FillFormat fillFormat = shapeRecord.shape.getFillFormat();
                // The colour goes through adjustMSOColor so scheme indices are turned into the
                // sheet or chart form before being stored.
                fillFormat.setColor1(adjustMSOColor(drawingMLChartImporter.solidFillColorContext.toColor()));
                // Alpha is scaled from 0–255 to 0–1; alpha 255 gives 1.0 and alpha 128 gives about
                // 0.502.
                fillFormat.setFillDouble0(drawingMLChartImporter.solidFillColorContext.getAlpha() / 255d);    
            }

            // false keeps the fill-effect record just filled; only no-fill passes true to drop it.
            BorderRecord borderRecord = getAreaFormat(false);

            if (borderRecord != null) {
                borderRecord.enabled = false;
                // The colour is resolved against the chart owner with alpha forced to 255, so the
                // lookup below sees an opaque colour.
                Color color = drawingMLChartImporter.solidFillColorContext.toColor().resolveColorWithAlpha(drawingMLChartImporter.chartDoc.owner, 255);
                borderRecord.rowIndex = color.getBlue();
                // The closest entry in the book's format table is stored as a short palette index,
                // giving the record a colour index alongside the fill shape.
                borderRecord.colSpan = (short) drawingMLChartImporter.book.getFormatTable().findClosestIndex(color);
            }

        }
    }

    /**
     * 차트스타일 정보를 가지고 있는 Record를 가져온다.
     * @param isTextAxis true이면 기존 채우기 효과를 지운다.
     * @return 해당 BorderRecord, 없으면 null
     */
    private BorderRecord getAreaFormat(boolean isTextAxis) {
        // Finds the BorderRecord of the element named by getParent, creating it when missing. With
        // isTextAxis true it also drops that target's fill-effect ShapeRecord, so a no-fill leaves
        // no earlier fill behind. Returns null for parents not handled here (for example
        // trendline, errBars, gridlines or dTable), and callers then skip the area settings.
        BorderRecord borderRecord = null;
        ChartAxisInfo pointFormatRec;
        ChartPlot plot;
        ChartDataLabel dataLabel;

        // A series uses the plot-area info of the last plain entry, creating the info and border
        // record on demand.
        if (drawingMLChartImporter.getParent().equals("ser")) {
            plot = drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1);
            if (plot.plotArea == null) {
                plot.plotArea = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
            }
            if (plot.plotArea.borderRecord == null)
                plot.plotArea.borderRecord = new BorderRecord();
            borderRecord = plot.plotArea.borderRecord;

            if (isTextAxis) {
                plot.plotArea.shapeRecord = null;
            }

        } else if (drawingMLChartImporter.getParent().equals("dPt")
                || drawingMLChartImporter.getParent().equals("bandFmt")) {
            // Band formats use entry 0 and data points the last entry, the same choice
            // processLineFormatInformation makes, so line and area settings of one point land on
            // the same record.
            short index = 0;
            if (!drawingMLChartImporter.getParent().equals("bandFmt"))
                index = (short) (drawingMLChartImporter.chartDoc.countPlainEntries() - 1);

            plot = drawingMLChartImporter.chartDoc.getPlainEntry(index);
            pointFormatRec = plot.findSeries(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (pointFormatRec == null) {
                pointFormatRec = drawingMLChartImporter.makeDataPointFormat(plot);
            }
            if (pointFormatRec.borderRecord == null) {
                pointFormatRec.borderRecord = new BorderRecord();
            }

            borderRecord = pointFormatRec.borderRecord;

            if (isTextAxis) {
                pointFormatRec.shapeRecord = null;
            }

        } else if (drawingMLChartImporter.getParent().equals("chartSpace")) {
            // For the chart-space, plot-area and legend frames the fill effect is kept in
            // titleRecord, which is the field cleared on no-fill.
            borderRecord = drawingMLChartImporter.chartDoc.dataLabels.frame.borderRecord;
            if (borderRecord == null) {
                borderRecord = new BorderRecord();
                drawingMLChartImporter.chartDoc.dataLabels.frame.borderRecord = borderRecord;
            }
            if (isTextAxis) { 
                drawingMLChartImporter.chartDoc.dataLabels.frame.titleRecord = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("plotArea")) {
            borderRecord = drawingMLChartImporter.chartDoc.getGroup(0).axisInfo.borderRecord;
            if (borderRecord == null) {
                borderRecord = new BorderRecord();
                drawingMLChartImporter.chartDoc.getGroup(0).axisInfo.borderRecord = borderRecord;
            }
            if (isTextAxis) { 
                drawingMLChartImporter.chartDoc.getGroup(0).axisInfo.titleRecord = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("legend")) {
            ChartModel lgdMdl = drawingMLChartImporter.chartDoc.wall.legend;
            if (lgdMdl.frameFormat.borderRecord == null)
                lgdMdl.frameFormat.borderRecord = new BorderRecord();
            borderRecord = lgdMdl.frameFormat.borderRecord;

            if (isTextAxis) { 
                lgdMdl.frameFormat.titleRecord = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("floor")) {            
            // The floor's area record is the legend field of label slot 1 and its fill effect is
            // the title field; the walls use the same fields of slot 0.
            borderRecord = drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).legend;
            if (borderRecord == null) {
                borderRecord = new BorderRecord();
                drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).legend = borderRecord;
            }
            if (isTextAxis) {  
                drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).title = null; 
            } 
        } else if (drawingMLChartImporter.getParent().equals("backWall")
                || drawingMLChartImporter.getParent().equals("sideWall")) {
            borderRecord = drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).legend;
            if (borderRecord == null) {
                borderRecord = new BorderRecord();
                drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).legend = borderRecord;
            }
            if (isTextAxis) {  
                drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).title = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("title")) {
            // For the chart title the border record comes from the title's text info.
            if (drawingMLChartImporter.getAncestor().equals("chart")) {
                AxisFormat titleFormat = drawingMLChartImporter.chartDoc.title.textInfo;
                borderRecord = titleFormat.borderRecord;
                if (borderRecord == null) {
                    borderRecord = new BorderRecord();
                    titleFormat.borderRecord = borderRecord;
                    titleFormat.titleRecord = null;
                }
            } else {
                // Axis titles are looked up with getAxisRef without creating anything, so the
                // label and its text info must already exist, as they do after
                // processLineFormatInformation has handled the same title.
                AxisFormat axisFormat;
                if (drawingMLChartImporter.getAncestor().equals("catAx")
                        || drawingMLChartImporter.getAncestor().equals("dateAx")) {
                    short index2 = 0;
                    dataLabel =
                            drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                    .getAxisRef((byte) index2);
                    axisFormat = dataLabel.textInfo;
                } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                    short index2 = 1;
                    dataLabel =
                            drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                    .getAxisRef((byte) index2);
                    axisFormat = dataLabel.textInfo;
                } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                    short index2 = 2;
                    dataLabel =
                            drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                    .getAxisRef((byte) index2);
                    axisFormat = dataLabel.textInfo;
                } else {
                    // A title under an unhandled ancestor yields null.
                    return borderRecord;
                }
                borderRecord = axisFormat.borderRecord;
                if (borderRecord == null) {
                    borderRecord = new BorderRecord();
                    axisFormat.borderRecord = borderRecord;
                }
                if (isTextAxis) {
                    axisFormat.titleRecord = null;
                }
            }
        } else if (drawingMLChartImporter.getParent().equals("dLbls")
                || drawingMLChartImporter.getParent().equals("dLbl")) {
            // As in the line handler, -1 addresses all labels of the last series and
            // currentDataIdx a single point's label, created with type 4 when missing.
            short index2 = -1;
            if (drawingMLChartImporter.getParent().equals("dLbls"))
                index2 = -1;
            else
                index2 = drawingMLChartImporter.axisInformation.currentDataIdx;

            dataLabel =
                    drawingMLChartImporter.chartDoc.findAxis(drawingMLChartImporter.chartDoc.countPlainEntries() - 1,
                            index2);
            if (dataLabel == null) {
                dataLabel =
                        drawingMLChartImporter.makeDataLabelTextDoc((short) 4,
                                (short) (drawingMLChartImporter.chartDoc.countPlainEntries() - 1), index2);
            }
            borderRecord = dataLabel.textInfo.borderRecord;
            if (borderRecord == null) {
                borderRecord = new BorderRecord();
                dataLabel.textInfo.borderRecord = borderRecord;
            }
            if (isTextAxis) {
                dataLabel.textInfo.titleRecord = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("upBars")
                || drawingMLChartImporter.getParent().equals("downBars")) {
            // Up and down bars keep their area in areaFormat and their fill effect in shapeRecord
            // of the xAxis or yAxis drop bar.
            ChartDropBar barFormat =
                    drawingMLChartImporter.getParent().equals("upBars") ? drawingMLChartImporter.chartDoc.findSeries(
                            drawingMLChartImporter.axisInformation.chartOrder).xAxis
                            : drawingMLChartImporter.chartDoc.findSeries(
                                    drawingMLChartImporter.axisInformation.chartOrder).yAxis;
            borderRecord = barFormat.areaFormat;
            if (borderRecord == null) {
                borderRecord = new BorderRecord();
                barFormat.areaFormat = borderRecord;
            }
            if (isTextAxis) {
                barFormat.shapeRecord = null;
            } 
        }

        return borderRecord;
    }

    /**
     * 면채우기 -없음인 경우
     */
    private void processNoFillInformation() {
        // Dropping the fill-effect record through getAreaFormat(true) and disabling the area
        // together leave the target with no fill; null targets are ignored.
        BorderRecord borderRecord = getAreaFormat(true);
        if (borderRecord != null) {
            borderRecord.enabled = false;
            // rowSpan is set to 0 together with the disabled flag to express that no area is
            // drawn.
            borderRecord.rowSpan = 0;
        }
    }

    /**
     * 그라디언트 또는 패턴인 경우 정보를 입력한다.
     */
    private void processGradPatternFormatInformation() {
        // The area record is fetched first; getFillEffectFormat then finds it present and resets
        // it to default parameters through the importer instead of replacing it.
        BorderRecord baseRec = getAreaFormat(false);
        ShapeRecord fillEffectRec = getFillEffectFormat(null);
        // Both records are needed; for parents without an area or fill target nothing is written.
        if (baseRec != null && fillEffectRec != null) {
            baseRec.enabled = false;
            if (fillEffectRec.shape == null) {
                fillEffectRec.shape = new DefaultShape();
                fillEffectRec.shape.setContainer(drawingMLChartImporter.chartDoc.owner);
            }

            // The fill format is rebuilt from the context collected for this element; end clears
            // that context afterwards.
            FillFormat fillFormat = drawingMLChartImporter.gradPatternFillFormatContext.toFillFormat();

            // A positive FILL_INT_0 is a picture index in the book's table. The picture is taken
            // out of the table's pictures and pictureRefCounts maps, the index is set to -1, and
            // the picture itself is attached as an additional property, so the fill no longer
            // depends on the table entry. When the lookup returns null, only the index is cleared.
            if (fillFormat.getIntProperty(FillFormat.FILL_INT_0) > 0) {
                int pictureIndex = fillFormat.getIntProperty(FillFormat.FILL_INT_0);
                TFPicture pattern = drawingMLChartImporter.book.pictureTable.getPicture(pictureIndex);
                // 패턴 그림을 그림 테이블에서 떼어내어 채우기 속성에 직접 붙인다.
                PictureTable pictureTable = drawingMLChartImporter.book.pictureTable;
                pictureTable.pictures.remove(Integer.valueOf(pictureIndex));
                pictureTable.pictureRefCounts.remove(Integer.valueOf(pictureIndex));
                fillFormat.setFillInt0(-1);
                if (pattern != null) {
                    fillFormat.putAdditionalProperty(FillFormat.FILL_INT_0, pattern);
                }
            }

            // The new fill format replaces any previous one on the fill-effect shape.
            fillEffectRec.shape.setFillFormat(fillFormat);

            // Only for fill type 5 with a fill-to rectangle whose four edges are all exactly 0.5
            // is FillInt1 set to 6; any other rectangle, or no rectangle, keeps the value the
            // context produced.
            if (drawingMLChartImporter.gradPatternFillFormatContext.fillType.intValue() == 5) {
                if (drawingMLChartImporter.gradPatternFillFormatContext.gradientFillToRect != null) {
                    if (drawingMLChartImporter.gradPatternFillFormatContext.gradientFillToRect.bottom == 0.5
                            && drawingMLChartImporter.gradPatternFillFormatContext.gradientFillToRect.top == 0.5
                            && drawingMLChartImporter.gradPatternFillFormatContext.gradientFillToRect.left == 0.5
                            && drawingMLChartImporter.gradPatternFillFormatContext.gradientFillToRect.right == 0.5)

                        fillEffectRec.shape.getFillFormat().setFillInt1(6);
                }
            }
            // Runs after the fill format is in place, so the scheme colours it holds are converted
            // to RGB on the stored shape.
            XlsxReadUtil.convertSchemeColorToRGB(fillEffectRec.shape);
        }
    }

    /**
     * 비트맵 그림 색션을 입력한다.
     */
    private void processBlipFormatInformation() {
        // the picture format (PICF): type 1 (stretched), no scale, no flags
        ScaleRec textureRec = new ScaleRec();
        textureRec.flag1 = false;
        textureRec.scaleValue = Double.NaN;
        textureRec.flag2 = false;
        textureRec.flag3 = false;
        textureRec.flag4 = false;
        textureRec.option1 = 1;

        // The texture record is stored in the target's picture-format field by
        // getFillEffectFormat, so picture fills carry it while solid and gradient fills clear it.
        ShapeRecord fillEffectRec = getFillEffectFormat(textureRec);

        // Null for parents with no fill-effect target, in which case the picture is not applied.
        if (fillEffectRec != null) {
            if (fillEffectRec.shape == null) {
                fillEffectRec.shape = new DefaultShape();
                fillEffectRec.shape.setContainer(drawingMLChartImporter.chartDoc.owner);
            }

            // A fresh fill format is used, so settings from an earlier fill on the same record do
            // not mix with the picture fill.
            FillFormat fillFormat = new FillFormat();
            fillFormat.setFillInt0(-1);
            // The picture is found in the book's table through the blip's primary key and attached
            // as an additional property; the index itself is set to -1, as in the gradient and
            // pattern handler.
            TFPicture pattern =
                    drawingMLChartImporter.book.pictureTable.getPicture(drawingMLChartImporter.shape.getBlipFormat()
                            .getIntProperty(BlipFormat.intKeyPrimary));
            if (pattern != null) {
                fillFormat.putAdditionalProperty(FillFormat.FILL_INT_0, pattern);
            }

            // FillInt1 3 with filled set and FillDouble0 1.0 marks a filled, fully opaque picture
            // fill; 1.0 is what an alpha of 255 gives in the solid-fill handler.
            fillFormat.setFillInt1(3);
            fillFormat.setFilled(true);
            fillFormat.setFillDouble0(1.d);
            fillEffectRec.shape.setFillFormat(fillFormat);
        }
    }

    /**
     * 채우기 효과 정보를 담는 ShapeRecord를 가져온다.
     * @param valRec 함께 설정할 picture format (ScaleRec)
     * @return ShapeRecord, 해당하는 대상이 없으면 null
     */
    private ShapeRecord getFillEffectFormat(ScaleRec valRec) {
        // Finds the ShapeRecord that holds the fill effect of the element named by getParent,
        // creating it when missing. It also stores valRec in that target's picture-format field,
        // where null clears it, and makes sure the target's border record exists: a missing one
        // gets makeDefaultAreaFormatRec and an existing one is reset through
        // setAreaFormatDefaultParameter. Unhandled parents return null.
        ShapeRecord shapeRecord = null;
        ChartAxisInfo pointFormatRec;
        ChartPlot plot;
        ChartDataLabel dataLabel;
        short index = -1;

        if (drawingMLChartImporter.getParent().equals("ser")) {
            plot = drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1);
            if (plot.plotArea == null) {
                plot.plotArea = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
            }

            // valRec is assigned on every call, so a solid or gradient fill removes a texture
            // record that an earlier picture fill left here.
            plot.plotArea.labelFormat = valRec;

            if (plot.plotArea.shapeRecord == null) {
                shapeRecord = new ShapeRecord();
                plot.plotArea.shapeRecord = shapeRecord;
            } else
                shapeRecord = plot.plotArea.shapeRecord;

            // An existing area record is reset to default parameters rather than replaced, which
            // keeps values set on it by getAreaFormat in the same pass.
            if (plot.plotArea.borderRecord == null)
                plot.plotArea.borderRecord = makeDefaultAreaFormatRec();
            else
                drawingMLChartImporter.setAreaFormatDefaultParameter(plot.plotArea.borderRecord);

        } else if (drawingMLChartImporter.getParent().equals("dPt")
                || drawingMLChartImporter.getParent().equals("bandFmt")) {
            // Same entry choice as the other handlers: entry 0 for band formats, the last series
            // for data points.
            int index2 = 0;
            if (!drawingMLChartImporter.getParent().equals("bandFmt"))
                index2 = drawingMLChartImporter.chartDoc.countPlainEntries() - 1;

            plot = drawingMLChartImporter.chartDoc.getPlainEntry(index2);
            pointFormatRec = plot.findSeries(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (pointFormatRec == null) {
                pointFormatRec = drawingMLChartImporter.makeDataPointFormat(plot);
            }
            pointFormatRec.labelFormat = valRec;

            shapeRecord = pointFormatRec.shapeRecord;

            if (shapeRecord == null) {
                shapeRecord = new ShapeRecord();
                pointFormatRec.shapeRecord = shapeRecord;
            }
            if (pointFormatRec.borderRecord == null)
                pointFormatRec.borderRecord = makeDefaultAreaFormatRec();
            else
                drawingMLChartImporter.setAreaFormatDefaultParameter(pointFormatRec.borderRecord);

        } else if (drawingMLChartImporter.getParent().equals("chartSpace")) {
            // For chart-space, plot-area and legend frames the picture format lives in labelRecord
            // and the fill effect in titleRecord.
            drawingMLChartImporter.chartDoc.dataLabels.frame.labelRecord = valRec;

            shapeRecord = drawingMLChartImporter.chartDoc.dataLabels.frame.titleRecord;
            if (shapeRecord == null) {
                shapeRecord = new ShapeRecord();
                drawingMLChartImporter.chartDoc.dataLabels.frame.titleRecord = shapeRecord;
            }

            if (drawingMLChartImporter.chartDoc.dataLabels.frame.borderRecord == null)
                drawingMLChartImporter.chartDoc.dataLabels.frame.borderRecord = makeDefaultAreaFormatRec();
            else
                drawingMLChartImporter.setAreaFormatDefaultParameter(drawingMLChartImporter.chartDoc.dataLabels.frame.borderRecord);

        } else if (drawingMLChartImporter.getParent().equals("plotArea")) {
            drawingMLChartImporter.chartDoc.getGroup(0).axisInfo.labelRecord = valRec;

            shapeRecord = drawingMLChartImporter.chartDoc.getGroup(0).axisInfo.titleRecord;
            if (shapeRecord == null) {
                shapeRecord = new ShapeRecord();
                drawingMLChartImporter.chartDoc.getGroup(0).axisInfo.titleRecord = shapeRecord;
            }
            if (drawingMLChartImporter.chartDoc.getGroup(0).axisInfo.borderRecord == null)
                drawingMLChartImporter.chartDoc.getGroup(0).axisInfo.borderRecord = makeDefaultAreaFormatRec();
            else
                drawingMLChartImporter.setAreaFormatDefaultParameter(drawingMLChartImporter.chartDoc.getGroup(0).axisInfo.borderRecord);

        } else if (drawingMLChartImporter.getParent().equals("legend")) {
            ChartModel lgdMdl = drawingMLChartImporter.chartDoc.wall.legend;

            shapeRecord = lgdMdl.frameFormat.titleRecord;
            if (shapeRecord == null) {
                shapeRecord = new ShapeRecord();
                lgdMdl.frameFormat.titleRecord = shapeRecord;
            }
            lgdMdl.frameFormat.labelRecord = valRec;

            if (lgdMdl.frameFormat.borderRecord == null) {
                lgdMdl.frameFormat.borderRecord = makeDefaultAreaFormatRec();
            } else {
                drawingMLChartImporter.setAreaFormatDefaultParameter(lgdMdl.frameFormat.borderRecord);
            }
        } else if (drawingMLChartImporter.getParent().equals("floor")) {

            // The floor keeps its fill effect in the title field of label slot 1 and its picture
            // format in the dataTable field; the walls use the same fields of slot 0.
            shapeRecord = drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).title;
            if (shapeRecord == null) {
                shapeRecord = new ShapeRecord();
                drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).title = shapeRecord;
            }
            drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).dataTable = valRec;

            if (drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).legend == null)
                drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).legend = makeDefaultAreaFormatRec();
            else
                drawingMLChartImporter.setAreaFormatDefaultParameter(drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 1).legend);
        } else if (drawingMLChartImporter.getParent().equals("backWall")
                || drawingMLChartImporter.getParent().equals("sideWall")) {
            shapeRecord = drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).title;
            if (shapeRecord == null) {
                shapeRecord = new ShapeRecord();
                drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).title = shapeRecord;
            }

            drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).dataTable = valRec;

            if (drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).legend == null)
                drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).legend = makeDefaultAreaFormatRec();
            else
                drawingMLChartImporter.setAreaFormatDefaultParameter(drawingMLChartImporter.chartDoc.getGroup(0).getLabel((byte) 0).legend);

        } else if (drawingMLChartImporter.getParent().equals("title")) {
            // Chart titles use the title's text info; axis titles use the text info of the
            // existing axis label in the current chart group, which must already exist since
            // getAxisRef's result is used directly.
            AxisFormat axisFormat;
            if (drawingMLChartImporter.getAncestor().equals("chart")) {
                axisFormat = drawingMLChartImporter.chartDoc.title.textInfo;
            } else {
                if (drawingMLChartImporter.getAncestor().equals("catAx")
                        || drawingMLChartImporter.getAncestor().equals("dateAx")) {
                    int index2 = 0;
                    dataLabel =
                            drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                    .getAxisRef((byte) index2);
                    axisFormat = dataLabel.textInfo;
                } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                    int index2 = 1;
                    dataLabel =
                            drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                    .getAxisRef((byte) index2);
                    axisFormat = dataLabel.textInfo;
                } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                    int index2 = 2;
                    dataLabel =
                            drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                    .getAxisRef((byte) index2);
                    axisFormat = dataLabel.textInfo;
                } else
                    return shapeRecord;
            }
            shapeRecord = axisFormat.titleRecord;
            if (shapeRecord == null) {
                shapeRecord = new ShapeRecord();
                axisFormat.titleRecord = shapeRecord;
            }
            axisFormat.labelRecord = valRec;

            if (axisFormat.borderRecord == null)
                axisFormat.borderRecord = makeDefaultAreaFormatRec();
            else
                drawingMLChartImporter.setAreaFormatDefaultParameter(axisFormat.borderRecord);
        } else if (drawingMLChartImporter.getParent().equals("dLbls")
                || drawingMLChartImporter.getParent().equals("dLbl")) {
            // -1 selects the series-wide labels for dLbls, the current point index selects one
            // label for dLbl, and a missing label is created with type 4.
            index = -1;
            if (drawingMLChartImporter.getParent().equals("dLbls"))
                index = -1;
            else
                index = drawingMLChartImporter.axisInformation.currentDataIdx;

            dataLabel =
                    drawingMLChartImporter.chartDoc.findAxis(drawingMLChartImporter.chartDoc.countPlainEntries() - 1,
                            index);
            if (dataLabel == null) {
                dataLabel =
                        drawingMLChartImporter.makeDataLabelTextDoc((short) 4,
                                (short) (drawingMLChartImporter.chartDoc.countPlainEntries() - 1), index);
            }
            shapeRecord = dataLabel.textInfo.titleRecord;
            if (shapeRecord == null) {
                shapeRecord = new ShapeRecord();
                dataLabel.textInfo.titleRecord = shapeRecord;
            }
            dataLabel.textInfo.labelRecord = valRec;

            if (dataLabel.textInfo.borderRecord == null)
                dataLabel.textInfo.borderRecord = makeDefaultAreaFormatRec();
            else
                drawingMLChartImporter.setAreaFormatDefaultParameter(dataLabel.textInfo.borderRecord);
        } else if (drawingMLChartImporter.getParent().equals("upBars")
                || drawingMLChartImporter.getParent().equals("downBars")) {

            // Up and down bars only receive a fill-effect record; neither valRec nor an area
            // record is set for them.
            ChartDropBar barFormat =
                    drawingMLChartImporter.getParent().equals("upBars") ? drawingMLChartImporter.chartDoc.findSeries(
                            drawingMLChartImporter.axisInformation.chartOrder).xAxis
                            : drawingMLChartImporter.chartDoc.findSeries(
                                    drawingMLChartImporter.axisInformation.chartOrder).yAxis;

            shapeRecord = barFormat.shapeRecord;
            if (shapeRecord == null) {
                shapeRecord = new ShapeRecord();
                barFormat.shapeRecord = shapeRecord;
            }
        }
        return shapeRecord;
    }

    /**
     * Builds a BorderRecord with both colour indices set to 39 and the fixed arguments shown;
     * getFillEffectFormat uses it when a target has no area record yet.
     */
    private BorderRecord makeDefaultAreaFormatRec() {
        int defaultForeColorIndex = (short) 39;
        int defaultBackColorIndex = (short) 39;
        return new BorderRecord(-1, -1, (short) 1, (short) defaultBackColorIndex,
                (short) defaultForeColorIndex, false, false);
    }

    /**
     * Applies a shadow: series and data points get an OptionsRec set to locked, while legend,
     * titles, data labels, chart space and plot area get frame format 4. Other parents, including
     * band formats, floor and walls, are left unchanged.
     */
    private void processShadowFormatInformation() {
        ChartAxisInfo pointFormatRec;
        ChartPlot plot;
        // 그림자가 있는 경우 프레임 종류를 4로 설정한다.
        if (drawingMLChartImporter.getParent().equals("ser")) {
            // A series locks the options record of the last plain entry, creating the plot-area
            // info and the record when missing.
            plot = drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1);
            if (plot.plotArea == null)
                plot.plotArea = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
            if (plot.plotArea.smoothFormat == null)
                plot.plotArea.smoothFormat = new OptionsRec();
            plot.plotArea.smoothFormat.setLocked(true);
        } else if (drawingMLChartImporter.getParent().equals("dPt")) {
            // Data points always use the last series here, even where other handlers would use
            // entry 0 for band formats.
            plot = drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1);
            pointFormatRec = plot.findSeries(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (pointFormatRec == null) {
                pointFormatRec = drawingMLChartImporter.makeDataPointFormat(plot);
            }
            if (pointFormatRec.smoothFormat == null)
                pointFormatRec.smoothFormat = new OptionsRec();

            pointFormatRec.smoothFormat.setLocked(true);
        } else if (drawingMLChartImporter.getParent().equals("legend")) {
            ChartModel lgdMdl = drawingMLChartImporter.chartDoc.wall.legend;
            // The legend's frame record is used directly, so it must already exist.
            lgdMdl.frameFormat.frameRecord.format = 4;
        } else if (drawingMLChartImporter.getParent().equals("title")) {
            AxisFormat axisFormat;
            // Titles resolve their text info as the other handlers do and then set its frame
            // format; axis titles need an existing axis label, and other ancestors return without
            // changes.
            if (drawingMLChartImporter.getAncestor().equals("chart")) {
                axisFormat = drawingMLChartImporter.chartDoc.title.textInfo;
            } else {
                if (drawingMLChartImporter.getAncestor().equals("catAx")
                        || drawingMLChartImporter.getAncestor().equals("dateAx")) {
                    short index2 = 0;
                    ChartDataLabel label =
                            drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                    .getAxisRef((byte) index2);
                    axisFormat = label.textInfo;
                } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                    short index2 = 1;
                    ChartDataLabel label =
                            drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                    .getAxisRef((byte) index2);
                    axisFormat = label.textInfo;
                } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                    short index2 = 2;
                    ChartDataLabel label =
                            drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                    .getAxisRef((byte) index2);
                    axisFormat = label.textInfo;
                } else
                    return;
            }
            axisFormat.frameRecord.format = 4;
        } else if (drawingMLChartImporter.getParent().equals("dLbls")
                || drawingMLChartImporter.getParent().equals("dLbl")) {
            // -1 addresses all labels of the last series for dLbls, the current point index one
            // label for dLbl; a missing label is created with type 4 before its frame format is
            // set.
            short index2 = -1;
            ChartDataLabel label;
            if (drawingMLChartImporter.getParent().equals("dLbls"))
                index2 = -1;
            else
                index2 = drawingMLChartImporter.axisInformation.currentDataIdx;

            label =
                    drawingMLChartImporter.chartDoc.findAxis(drawingMLChartImporter.chartDoc.countPlainEntries() - 1,
                            index2);
            if (label == null)
                label =
                        drawingMLChartImporter.makeDataLabelTextDoc((short) 4,
                                (short) (drawingMLChartImporter.chartDoc.countPlainEntries() - 1), index2);

            label.textInfo.frameRecord.format = 4;
        } else if (drawingMLChartImporter.getParent().equals("chartSpace")) {
            // The chart-space and plot-area frames also take format 4; plot area always means
            // chart group 0.
            drawingMLChartImporter.chartDoc.dataLabels.frame.frameRecord.format = 4;
        } else if (drawingMLChartImporter.getParent().equals("plotArea")) {
            drawingMLChartImporter.chartDoc.getGroup(0).axisInfo.frameRecord.format = 4;
        }
    }

    /**
     * Writes marker colours for a marker inside a series or a data point, using getAncestor
     * because the parent is the marker itself. The line colour becomes one marker colour, the
     * solid fill colour the other, and no-fill hides the back colour. The gradient, picture and
     * shadow flags are only cleared, since a marker record here takes no such settings.
     */
    private void processMarkerFormat() {
        ChartPlot plot;
        ChartAxisInfo pointFormatRec;

        // Both series and point markers belong to the last plain entry, the series being parsed.
        plot = drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1);

        if (drawingMLChartImporter.getAncestor().equals("ser")) {

            // A series marker is stored on the series' plot-area info, created when missing.
            pointFormatRec = plot.plotArea;
            if (pointFormatRec == null) {
                pointFormatRec = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
                plot.plotArea = pointFormatRec;
            }
        } else if (drawingMLChartImporter.getAncestor().equals("dPt")) {

            // A point marker uses the point's own record, found by the current data index or
            // created through makeDataPointFormat.
            pointFormatRec = plot.findSeries(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (pointFormatRec == null) {
                pointFormatRec = drawingMLChartImporter.makeDataPointFormat(plot);
            }
        } else {
            return;
        }
        // A record without a marker format gets the importer's default one before colours are
        // applied, so unchanged parts keep their defaults.
        if (pointFormatRec.textFormat == null)
            pointFormatRec.textFormat = drawingMLChartImporter.getDefaultMarkerFormatRec();

        TextFormatRecord markerRec = pointFormatRec.textFormat;

        if (drawingMLChartImporter.hasLineFormatInformation) {
            markerRec.isAuto = false;

            // The trailing true sets the line colour; the solid fill below passes false for the
            // fill colour.
            ChartStyleUtil.setTextFormatColor(markerRec, adjustMSOColor(drawingMLChartImporter.shape.getLineFormat().getLineColor()),
                    drawingMLChartImporter.book.getFormatTable(), drawingMLChartImporter.chartDoc.owner, true);
            drawingMLChartImporter.hasLineFormatInformation = false;
        }
        if (drawingMLChartImporter.hasSolidFillFormatInformation) {
            markerRec.isAuto = false;
            // A solid fill makes the back colour visible; a no-fill below hides it, and because it
            // runs later it wins when both flags are set.
            markerRec.notShowBackColor = false;

            ChartStyleUtil.setTextFormatColor(markerRec, adjustMSOColor(drawingMLChartImporter.solidFillColorContext.toColor()),
                    drawingMLChartImporter.book.getFormatTable(), drawingMLChartImporter.chartDoc.owner,
                    false);
            drawingMLChartImporter.hasSolidFillFormatInformation = false;
            drawingMLChartImporter.solidFillColorContext = null;
        }
        if (drawingMLChartImporter.hasNoFillInformation) {
            markerRec.isAuto = false;
            markerRec.notShowBackColor = true;
            drawingMLChartImporter.hasNoFillInformation = false;
        }
        if (drawingMLChartImporter.hasGradPatternFormatInformation) {
            drawingMLChartImporter.hasGradPatternFormatInformation = false;
            drawingMLChartImporter.gradPatternFillFormatContext = null;
        }
        if (drawingMLChartImporter.hasBlipFillFormatInformation) {
            drawingMLChartImporter.hasBlipFillFormatInformation = false;
        }
        if (drawingMLChartImporter.hasShadowFormatInformation) {
            drawingMLChartImporter.hasShadowFormatInformation = false;
        }
    }

    /**
     * Modifies the given colour in place and returns it, so the shape's own colour object changes
     * too. Only for worksheet or ChartData owners, and only when the type is 8 and the value is
     * below 4, is the value passed through convertSchemeIndex; for example, value 2 is replaced,
     * while value 4 or any other owner leaves the colour unchanged.
     */
    private MSOColor adjustMSOColor(MSOColor irigin) {
        DrawingContext context = drawingMLChartImporter.chartDoc.owner;
        // 스킴 색 인덱스를 시트/차트용 인덱스로 바꾼다.
        if ((context instanceof Worksheet || context instanceof ChartData)
                && irigin.type == 8 && irigin.value < 0x04) {
            irigin.value = XlsxReadUtil.convertSchemeIndex(irigin.value);
        }
        return irigin;
    }
}
