/*
 * Only records the tag's val in one of two flags of the importer's axis information, picked by the
 * enclosing element; the chart document itself is not touched here.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * Whether data labels show the legend key (c:showLegendKey), for all labels (dLbls) or one (dLbl).
 */
class TagShowLegendKeyAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShowLegendKeyAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        boolean show = XlsxReadUtil.isTrue(attrs.getValue("val"));
        // Any parent other than dLbl sets the flag for the whole label set, and comparing from the
        // literal means a null parent also lands there.
        if ("dLbl".equals(drawingMLChartImporter.getParent())) {
            drawingMLChartImporter.axisInformation.isDLblShowLegendKey = show;
        } else {
            drawingMLChartImporter.axisInformation.isDLblsShowLegendKey = show;
        }
    }
}
