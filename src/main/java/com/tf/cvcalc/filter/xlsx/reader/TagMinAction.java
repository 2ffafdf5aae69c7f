/*
 * Sets an explicit axis minimum from the val attribute. It stores the minimum in the label 0
 * settings record for category and date axes, or in the value range for value axes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagMinAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagMinAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    double dblVal = 0;
    try {
      // Parse failures are logged and the element is ignored.
      dblVal = Double.parseDouble(attributes.getValue("val"));
    } catch (NumberFormatException e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      return;
    }

    if (drawingMLChartImporter.getAncestor().equals("catAx") || drawingMLChartImporter.getAncestor().equals("dateAx")) {
      // Truncated to an int, so 3.6 becomes 3, and showLine is cleared with it. The wall record
      // must already exist here.
      drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).wall.startRow = (int) dblVal;
      drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).wall.showLine = false;
    } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
      // Writes into the current axis document's existing value range and clears autoMinimum
      // alongside the value.
      drawingMLChartImporter.axisInformation.currentAxisDoc.chartData.minimum = dblVal;
      drawingMLChartImporter.axisInformation.currentAxisDoc.chartData.autoMinimum = false;
    } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
    }
  }
}
