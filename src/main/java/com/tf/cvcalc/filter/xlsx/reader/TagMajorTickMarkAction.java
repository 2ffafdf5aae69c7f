/*
 * Translates a majorTickMark val into a numeric tick type on the axis label group of the current
 * chart group. The label slot is chosen by the enclosing axis element.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;

import org.xml.sax.Attributes;

/**
 * Maps the major tick mark val to a tick type on the parent axis layout.
 */
class TagMajorTickMarkAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagMajorTickMarkAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    String movAttValue = attributes.getValue("val");

    // An absent or empty val leaves the tick type untouched, as does any unknown value.
    if (movAttValue != null && movAttValue.length() != 0) {
      ChartGroup axisGroup = null;
      // Category and date axes share slot 0, value axes use 1 and series axes use 2; the
      // orientation action uses the same slots.
      if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
        // The chart group comes from currentChartGroupIndex, so the axis is always taken from the
        // group most recently selected.
        axisGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
      } else if (drawingMLChartImporter.getParent().equals("serAx")) {
        axisGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2);
      } else if (drawingMLChartImporter.getParent().equals("valAx")) {
        axisGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1);
      } else {
        // Under any other parent there is no axis to update, so the value is dropped.
        return;
      }

      // Codes: none 0, in 1, out 2, cross 3.
      if (movAttValue.equals("cross")) {
        axisGroup.tick.majorType = 3;
      } else if (movAttValue.equals("in")) {
        axisGroup.tick.majorType = 1;
      } else if (movAttValue.equals("none")) {
        axisGroup.tick.majorType = 0;
      } else if (movAttValue.equals("out")) {
        axisGroup.tick.majorType = 2;
      }
    }
  }
}
