/*
 * Defines a tag action that only keeps the importer and overrides neither start nor end, so this
 * tag gets only what TagAction itself does.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;showDLblsOverMax&gt;: read and left: the chart model keeps no such setting, so labels past the axis maximum are drawn as any other.
 */
class TagShowDLblsOverMaxAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShowDLblsOverMaxAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
}
