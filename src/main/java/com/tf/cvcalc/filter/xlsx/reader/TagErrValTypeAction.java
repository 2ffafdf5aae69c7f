/*
 * Maps the val of errValType to a source code and writes it to both current error bar entries.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;errValType&gt;: what the error amount is (SERAUXERRBAR ebsrc: 1 percent, 2 fixed value, 3 standard deviation, 4 custom, 5 standard error).
 */
class TagErrValTypeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagErrValTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        String val = attrs.getValue("val");
        // The checks run in order, and any unlisted or missing value falls back to 2; for example,
        // "stdDev" gives 3 and "fixedVal" gives 2.
        byte source = "percentage".equals(val) ? (byte) 1 : "stdDev".equals(val) ? (byte) 3
                : "cust".equals(val) ? (byte) 4 : "stdErr".equals(val) ? (byte) 5 : (byte) 2;
        AxisInformation info = drawingMLChartImporter.axisInformation;
        // Both entries get the same source, and an entry removed by errBarType is skipped.
        if (info.errorBarPlus != null) {
            info.errorBarPlus.dataInfo.byteB = source;
        }
        if (info.errorBarMinus != null) {
            info.errorBarMinus.dataInfo.byteB = source;
        }
    }
}
