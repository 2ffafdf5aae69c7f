/*
 * Sets the direction of the current error bars from the val of errDir, updating the type of
 * whichever plus and minus entries still exist.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;errDir&gt;: the direction of the error bars: x or y.
 */
class TagErrDirAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagErrDirAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        AxisInformation info = drawingMLChartImporter.axisInformation;
        // Any val other than "x", including a missing one, means y.
        info.isErrBarDirectionX = "x".equals(attrs.getValue("val"));
        if (info.errorBarPlus != null) {
            // For example, val "x" changes the plus entry from 3 to 1 and the minus entry from 4
            // to 2; an entry already removed by errBarType is null and is skipped.
            info.errorBarPlus.dataInfo.byteA = info.isErrBarDirectionX ? (byte) 1 : (byte) 3;
        }
        if (info.errorBarMinus != null) {
            info.errorBarMinus.dataInfo.byteA = info.isErrBarDirectionX ? (byte) 2 : (byte) 4;
        }
    }
}
