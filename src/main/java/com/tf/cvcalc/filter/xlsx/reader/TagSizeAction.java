/*
 * Sets the marker size of the element holding the marker to val times 20, so val 7 becomes 140. A
 * size tag whose parent is not marker is ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.TextFormatRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;size&gt;: the marker size in points of a series or point (MARKERFORMAT miSize, in twips).
 */
class TagSizeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        if (!"marker".equals(drawingMLChartImporter.getParent())) {
            return;
        }
        // getMarker finds the marker record from the ancestor name. If it returns null, or val is
        // missing, nothing changes.
        TextFormatRecord marker = TagMarkerAction.getMarker(drawingMLChartImporter, drawingMLChartImporter.getAncestor());
        String val = attrs.getValue("val");
        if (marker != null && val != null) {
            marker.markerSize = XlsxReadUtil.parseInt(val) * 20;
        }
    }
}
