/*
 * Translates a symbol val into a marker type code on the marker that TagMarkerAction resolves for
 * the enclosing element; when there is no marker, the tag is ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.TextFormatRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;symbol&gt;: the marker shape of a series or point (MARKERFORMAT imk: 0 none, 1 square, 2 diamond, 3 triangle, 4 x, 5 star, 6 dow-jones, 7 standard deviation, 8 circle, 9 plus; -1 automatic).
 */
class TagSymbolAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSymbolAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        TextFormatRecord marker = TagMarkerAction.getMarker(drawingMLChartImporter, drawingMLChartImporter.getAncestor());
        if (marker == null) {
            return;
        }
        String val = attrs.getValue("val");
        // Stays -1 for a missing or unrecognised val, so such a tag leaves the marker automatic.
        short type = -1;
        if ("none".equals(val)) {
            type = 0;
        } else if ("square".equals(val) || "picture".equals(val)) {
            type = 1;
        } else if ("diamond".equals(val)) {
            type = 2;
        } else if ("triangle".equals(val)) {
            type = 3;
        } else if ("x".equals(val)) {
            type = 4;
        } else if ("star".equals(val)) {
            type = 5;
        } else if ("dash".equals(val)) {
            type = 6;
        } else if ("dot".equals(val)) {
            type = 7;
        } else if ("circle".equals(val)) {
            type = 8;
        } else if ("plus".equals(val)) {
            type = 9;
        }
        // Always written, so a later symbol tag overwrites an earlier one on the same marker.
        marker.markerType = type;
    }
}
