/*
 * Opens and closes one chart series. start appends a ChartPlot whose plot area holds the
 * whole-series format built from the shared marker and smoothing flags. It also clears the
 * category, value and bubble maps that nested handlers fill while the series is read. end copies
 * whatever those maps hold into the chart's value cache, first creating an empty CellTable if the
 * chart has none.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.CellTable;
import com.tf.cvchart.doc.CellValue;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.OptionsRec;

import java.util.HashMap;
import java.util.Iterator;

import org.xml.sax.Attributes;

class TagSerAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagSerAction(DrawingMLChartImporter drawingMLChartImporter){
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String qName, Attributes attr) {
        
        ChartPlot chartPlot = new ChartPlot(drawingMLChartImporter.chartDoc);
        ChartAxisInfo axisInfo = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        
        // -1 addresses the series as a whole rather than one point.
        axisInfo.position.pointIndex = -1;
        axisInfo.formatRecord = new FormatRecord2(true);
        
        // For surface charts the marker format is left as the ChartAxisInfo constructor made it.
        // Other charts get no marker record when markers are hidden, and the default marker record
        // otherwise.
        if (!drawingMLChartImporter.getParent().equals("surfaceChart") && !drawingMLChartImporter.getParent().equals("surface3DChart")) {
            
            if (!drawingMLChartImporter.axisInformation.chartMarkerVisible) {
                axisInfo.textFormat = null;
            } else {
                axisInfo.textFormat = drawingMLChartImporter.getDefaultMarkerFormatRec();
            }
        }
        
        chartPlot.plotArea = axisInfo;
        
        // The series takes the current chartOrder; TagRadarChartAction advances that counter when
        // its chart element closes.
        chartPlot.areaInfo.index = drawingMLChartImporter.axisInformation.chartOrder;
        chartPlot.info.categoryType = 1;
        chartPlot.info.valueType = 1;
        
        if (drawingMLChartImporter.axisInformation.chartLineSmooth) {
            axisInfo.smoothFormat = new OptionsRec();
            axisInfo.smoothFormat.setEnabled(true); 
        }
        
        drawingMLChartImporter.chartDoc.addEntry(chartPlot);
        
        // Cleared here so that values from the previous series are not written again under this
        // one.
        drawingMLChartImporter.chartDataCategory.clear();
        drawingMLChartImporter.chartDataValue.clear();
        drawingMLChartImporter.chartDataBubble.clear();
        
        drawingMLChartImporter.axisInformation.errorbarCount = 0;
    }
    
    public void end(String tag) {
        if ((!drawingMLChartImporter.chartDataValue.isEmpty() || !drawingMLChartImporter.chartDataCategory.isEmpty() ||
                !drawingMLChartImporter.chartDataBubble.isEmpty()) && drawingMLChartImporter.chartDoc.valueCache == null && drawingMLChartImporter.chartDoc.valueCache == null) {
            
            CellTable cellTable = new CellTable(0, 0, 0, 0);
            drawingMLChartImporter.chartDoc.valueCache = cellTable;
        }
        
        // The type codes passed to the table are 3 for bubble sizes, 1 for values and 2 for
        // categories.
        if (!drawingMLChartImporter.chartDataBubble.isEmpty()) {
            setValuesToChartDataSheet(drawingMLChartImporter.chartDataBubble, (byte) 3);
        }
        
        if (!drawingMLChartImporter.chartDataValue.isEmpty()) {
            setValuesToChartDataSheet(drawingMLChartImporter.chartDataValue, (byte) 1);
        }
        
        if (!drawingMLChartImporter.chartDataCategory.isEmpty()) {
            setValuesToChartDataSheet(drawingMLChartImporter.chartDataCategory, (byte) 2);
        }
    }
    
    private void setValuesToChartDataSheet(HashMap map, byte type) {
        // Each cell is addressed by type, map key and this series number. Example: with
        // seriesNumber 2 and a type-1 map {0: 12.5, 1: "n/a"}, the calls are setNumberAt(1, 0, 2,
        // 12.5, format) and setTextAt(1, 1, 2, "n/a", format).
        short currentOrder = drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).plotArea.position.seriesNumber;
        
        CellTable ct = drawingMLChartImporter.chartDoc.valueCache;
        ct.mode = 1;
        Iterator iterator = map.keySet().iterator();
        short key;
        CellValue value;
        
        while (iterator.hasNext()) {
            // Keys must be Short. The key -1 is skipped, and values that are neither Double nor
            // String are not written.
            key = (Short)iterator.next();
            if(key != -1){
                value = (CellValue)map.get(key);
                
                if (value.value instanceof Double) {
                    ct.setNumberAt(type, key, currentOrder,
                            value.getNumber(), value.format);
                    
                } else if (value.value instanceof String) {
                    ct.setTextAt(type, key, currentOrder,
                            value.getText(), value.format);
                }
            }
        }
    }
}
