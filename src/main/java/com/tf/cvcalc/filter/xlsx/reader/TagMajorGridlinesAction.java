/*
 * Marks major gridlines as manually set on the axis whose element contains them, and creates the
 * gridline axis object first when it is absent.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartGroup;

import org.xml.sax.Attributes;

class TagMajorGridlinesAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagMajorGridlinesAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    ChartGroup axisGroup = null;

    // Category and date axes map to label 0, series axes to label 2 and value axes to label 1 of
    // the current chart group; a parent with any other name returns without changes.
    if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
      axisGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
    } else if (drawingMLChartImporter.getParent().equals("serAx")) {
      axisGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2);
    } else if (drawingMLChartImporter.getParent().equals("valAx")) {
      axisGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1);
    } else {
      return;
    }

    // Created once with code 1 through the setter; a repeated element reuses the existing object
    // and only marks it again.
    if (axisGroup.secondaryAxis == null) {
      axisGroup.setSecondaryAxis(new ChartAxis((short) 1));
    }
    axisGroup.secondaryAxis.markManual(true);
  }
}
