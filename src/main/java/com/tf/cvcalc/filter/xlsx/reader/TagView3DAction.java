/*
 * Marks the chart as 3-D as soon as a view3D element starts; nothing here sets the flag back to
 * false.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;view3D&gt;: the chart is 3-D: its rotation, elevation, perspective and depth follow (rotX, rotY, perspective, depthPercent, hPercent, rAngAx).
 */
class TagView3DAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagView3DAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        drawingMLChartImporter.axisInformation.is3d = true;
    }
}
