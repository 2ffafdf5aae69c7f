/*
 * Marks one data point, given by its val index, as part of the second pie of the series at
 * chartOrder by setting a bit in that series' seriesFormat bit array. The array is addressed from
 * the end, with rawData.id as the point count. Bad numbers and indexes outside the array are
 * logged and ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.RawDataRecord;

import org.xml.sax.Attributes;

class TagSecondPiePtAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagSecondPiePtAction(DrawingMLChartImporter drawingMLChartImporter){
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String qName, Attributes attr) {
        try {
            short sliceIdx = Short.parseShort(attr.getValue("val"));
            RawDataRecord rawData = drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder).seriesFormat;
            short sliceCount = rawData.id;
            // Example with 10 points and val 2: the reversed index is 7, the shift is 7 and the
            // byte is 10 / 8 - 7 / 8 = 1, so data[1] gets bit 0x80. Val 0 gives reversed index 9
            // and sets bit 0x02 in data[0].
            sliceIdx = (short)(sliceCount - 1 - sliceIdx);
            
            short shift = (short)(sliceIdx % 8);
            sliceIdx = (short)(sliceCount / 8 - sliceIdx / 8);
            rawData.data[sliceIdx] |= (1 << shift);

        } catch (NumberFormatException ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        } catch (ArrayIndexOutOfBoundsException ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        }
    }
}
