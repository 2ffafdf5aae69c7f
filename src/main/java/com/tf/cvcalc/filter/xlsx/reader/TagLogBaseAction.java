/*
 * Turns on logarithmic scaling for the axis that encloses a log base element, as long as its value
 * parses and is at least 2.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagLogBaseAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagLogBaseAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    try {
      // Unparseable values are logged and ignored. A value below 2, such as 1.5, leaves the axis
      // unchanged, while 10 goes on to enable log scale.
      double val = Double.parseDouble(attributes.getValue("val"));

      if (val < 2) {
        return;
      }
    } catch (NumberFormatException e1) {
      TFLog.trace(TFLog.Category.CALC, e1.getMessage(), e1);
      return;
    }

    // A value axis sets the flag on the current axis document. Category and series axes set it on
    // labels 0 and 2 of the current group, and only when that label already has chart data; any
    // other ancestor does nothing.
    if (drawingMLChartImporter.getAncestor().equals("valAx")) {
      drawingMLChartImporter.axisInformation.currentAxisDoc.chartData.logScale = true;
    } else if (drawingMLChartImporter.getAncestor().equals("catAx")
               && drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).chartData != null) {
      drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).chartData.logScale = true;
    } else if (drawingMLChartImporter.getAncestor().equals("serAx")
               && drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2).chartData != null) {
      drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2).chartData.logScale = true;
    }
  }
}
