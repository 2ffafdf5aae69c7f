/*
 * Sets the end-cap flag on whichever plus and minus error bars the shared axis information
 * currently holds.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;noEndCap&gt;: error bars without end caps (SERAUXERRBAR fTeeTop cleared).
 */
class TagNoEndCapAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagNoEndCapAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // A true val yields cap false; any other val yields cap true.
        boolean cap = !XlsxReadUtil.isTrue(attrs.getValue("val"));
        AxisInformation info = drawingMLChartImporter.axisInformation;
        // A missing bar is skipped, so an element read before its error bars exist changes
        // nothing.
        if (info.errorBarPlus != null) {
            info.errorBarPlus.dataInfo.flag = cap;
        }
        if (info.errorBarMinus != null) {
            info.errorBarMinus.dataInfo.flag = cap;
        }
    }
}
