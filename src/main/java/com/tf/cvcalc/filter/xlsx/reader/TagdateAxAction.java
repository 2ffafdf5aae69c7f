/*
 * When a dateAx element closes, adjusts the settings record held in wall of label 0 of the current
 * chart group. It first creates the record with default units if it is absent. When markerSize is
 * non-zero, it converts startRow and startCol from date serials with DateSerialUtil, using the
 * workbook's 1904 flag, and raises fontId and format to at least markerSize.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.ChartSettingsRecord;
import com.tf.cvchart.doc.util.DateSerialUtil;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

// Date Axis
class TagdateAxAction extends TagAction
{
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagdateAxAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void end(String localName)
    {
        ChartGroup chartGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte)0);
        if (chartGroup != null)
        {
            if (chartGroup.wall == null)
            {
                chartGroup.wall = new ChartSettingsRecord();
                drawingMLChartImporter.setAxcExtRecDefaultUnit(chartGroup.wall);
            }
            if (chartGroup.wall.markerSize != 0)
            {
                boolean is1904 = drawingMLChartImporter.book.getFunctionTable().isDate1904();

                try
                {
                    // Each bound is converted only when its flag is false: showLine governs
                    // startRow and showMarker governs startCol. A failed conversion is logged and
                    // the remaining steps still run.
                    if (!chartGroup.wall.showLine)
                    {
                        chartGroup.wall.startRow = DateSerialUtil.serialToUnit(chartGroup.wall.startRow, chartGroup.wall.markerSize, is1904);
                    }
                    if (!chartGroup.wall.showMarker)
                    {
                        chartGroup.wall.startCol = DateSerialUtil.serialToUnit(chartGroup.wall.startCol, chartGroup.wall.markerSize, is1904);
                    }
                }
                catch (SerialNumberConversionException e)
                {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }

                // For example, markerSize 3 with fontId 1 and format 5 leaves fontId 3 and format
                // 5.
                if (chartGroup.wall.markerSize > chartGroup.wall.fontId)
                {
                    chartGroup.wall.fontId = (chartGroup.wall.markerSize);
                }
                if (chartGroup.wall.markerSize > chartGroup.wall.format)
                {
                    chartGroup.wall.format = (chartGroup.wall.markerSize);
                }
            }
        }
    }
}
