/*
 * Handles plotArea: the start tag initializes the plot area frame of chart group 0, and the end
 * tag reorders series and applies the axis crossing values collected while the plot area was read.
 * Each crossing is found in two steps, from the axis label object to its id in axisCrossAxIdMap
 * and from that id to a value in axisCrossValueMap, which is either a keyword string or a Double.
 * Both maps and currentAxisDoc are then reset, so each plotArea starts with empty crossing state.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.ChartSettingsRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;plotArea&gt; tag.<br>
 * Initializes the plot area frame and applies axis crossing values at the end
 * tag.
 * 
 */
class TagPlotAreaAction extends TagAction {

    /** Root importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagPlotAreaAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Initializes the plot area frame.
     */
    @Override
    public void start(String name, Attributes attrs) {

        // Always group 0, regardless of the currentChartGroupIndex that the end tag uses.
        drawingMLChartImporter.initPlotAreaFrame(drawingMLChartImporter.chartDoc.getGroup(0));

    }

    @Override
    public void end(String name) {
        // Series order is adjusted before any crossing value is applied.
        drawingMLChartImporter.adjustSeriesOrder();

        ChartGroup axis;
        Integer axisID;
        Object axValue;

        // Category axis.
        axis = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
        // An axis with no entry in the id map, or an id with no value, is left unchanged.
        axisID = (Integer) drawingMLChartImporter.axisInformation.axisCrossAxIdMap.get(axis);

        if (axisID != null) {
            axValue = drawingMLChartImporter.axisInformation.axisCrossValueMap.get(axisID);

            if (axValue != null) {
                if (axis.area == null && axis.chartData != null) {
                    if (axValue instanceof String) {
                        // min and autoZero both give automatic crossing without maxCross, max sets
                        // both flags, and any other string changes nothing.
                        if (axValue.equals("min") || axValue.equals("autoZero")) {
                            axis.chartData.maxCross = false;
                            axis.chartData.autoCross = true;
                        } else if (axValue.equals("max")) {
                            axis.chartData.maxCross = true;
                            axis.chartData.autoCross = true;
                        }
                    } else if (axValue instanceof Double) {
                        // A numeric crossing turns off both automatic flags, so crossValue is used
                        // exactly as given, for example 2.5.
                        axis.chartData.crossValue = ((Double) axValue).doubleValue();
                        axis.chartData.maxCross = false;
                        axis.chartData.autoCross = false;
                    }
                } else {
                    // This branch is taken when the label has an area or lacks chartData; a
                    // missing wall is created with the importer's default units before its invert
                    // flag is written.
                    if (axis.wall == null) {
                        axis.wall = new ChartSettingsRecord(false);
                        drawingMLChartImporter.setAxcExtRecDefaultUnit(axis.wall);
                    }

                    if (axValue instanceof String) {
                        if (axValue.equals("min") || axValue.equals("autoZero")) {
                            axis.area.filled = false;
                            axis.wall.invert = true;
                        } else if (axValue.equals("max")) {
                            axis.area.filled = true;
                            axis.wall.invert = true;
                        }
                    } else if (axValue instanceof Double) {
                        // shortValue truncates toward zero, so a crossing of 2.7 is stored as 2
                        // and -2.7 as -2.
                        axis.area.colorIndex = ((Double) axValue).shortValue();
                        axis.area.filled = false;
                        axis.wall.invert = false;
                    }
                }
            }
        }

        // Value.
        axis = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1);
        axisID = (Integer) drawingMLChartImporter.axisInformation.axisCrossAxIdMap.get(axis);

        if (axisID != null) {
            axValue = drawingMLChartImporter.axisInformation.axisCrossValueMap.get(axisID);
            if (axValue != null) {
                // Unlike the category axis, the value axis is only updated when area is null and
                // chartData is present.
                if (axis.area == null && axis.chartData != null) {
                    if (axValue instanceof String) {
                        if (axValue.equals("min") || axValue.equals("autoZero")) {
                            axis.chartData.maxCross = false;
                            axis.chartData.autoCross = true;
                        } else if (axValue.equals("max")) {
                            axis.chartData.maxCross = true;
                            axis.chartData.autoCross = true;
                        }
                    } else if (axValue instanceof Double) {
                        axis.chartData.crossValue = ((Double) axValue).doubleValue();
                        axis.chartData.maxCross = false;
                        axis.chartData.autoCross = false;
                    }
                }
            }
        }

        // delete information.
        // it should be done after using info.
        drawingMLChartImporter.axisInformation.axisCrossAxIdMap.clear();
        // Clearing happens only after both axes are read; clearing earlier would leave every
        // lookup above empty.
        drawingMLChartImporter.axisInformation.axisCrossValueMap.clear();
        drawingMLChartImporter.axisInformation.currentAxisDoc = null;
    }

}
