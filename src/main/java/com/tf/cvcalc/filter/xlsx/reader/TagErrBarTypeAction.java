/*
 * Removes one of the two error bar entries created by errBars, according to the val of errBarType,
 * and clears the matching reference in the axis information.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;errBarType&gt;: which error bars are drawn: both, plus or minus; the entry not drawn is removed.
 */
class TagErrBarTypeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagErrBarTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        AxisInformation info = drawingMLChartImporter.axisInformation;
        String val = attrs.getValue("val");
        // "plus" removes the minus entry and "minus" removes the plus entry; "both", a missing val
        // or any other value keeps both.
        if ("plus".equals(val) && info.errorBarMinus != null) {
            drawingMLChartImporter.chartDoc.entries.secondaryList.remove(info.errorBarMinus);
            // errDir and errValType skip null references, so clearing this one keeps them from
            // changing the removed entry; a second errBarType also finds it null and does nothing.
            info.errorBarMinus = null;
        } else if ("minus".equals(val) && info.errorBarPlus != null) {
            drawingMLChartImporter.chartDoc.entries.secondaryList.remove(info.errorBarPlus);
            info.errorBarPlus = null;
        }
    }
}
