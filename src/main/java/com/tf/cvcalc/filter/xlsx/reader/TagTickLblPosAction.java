/*
 * Reads a tick label position and writes it to the tick record of one axis label of the current
 * chart group; the parent element picks the label: 0 for category and date axes, 1 for value axes,
 * 2 for series axes. Any other parent returns without a change.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;

import org.xml.sax.Attributes;

/**
 * Maps the tick label position val (c:tickLblPos) to the label position of the parent axis.
 */
class TagTickLblPosAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagTickLblPosAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    String movAttValue = attributes.getValue("val");

    // An absent or empty val leaves the label position untouched, as does any unknown value.
    if (movAttValue != null && movAttValue.length() != 0) {
      ChartGroup axisGroup = null;
      // The parent name decides the axis, so this tag only has an effect when read directly inside
      // an axis element; the group is taken from currentChartGroupIndex as it stands at this
      // point.
      if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
        axisGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
      } else if (drawingMLChartImporter.getParent().equals("serAx")) {
        axisGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2);
      } else if (drawingMLChartImporter.getParent().equals("valAx")) {
        axisGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1);
      } else {
        return;
      }

      // Codes: none 0, low 1, high 2, next to the axis 3.
      if (movAttValue.equals("nextTo")) {
        axisGroup.tick.labelPosition = 3;
      } else if (movAttValue.equals("high")) {
        axisGroup.tick.labelPosition = 2;
      } else if (movAttValue.equals("low")) {
        axisGroup.tick.labelPosition = 1;
      } else if (movAttValue.equals("none")) {
        axisGroup.tick.labelPosition = 0;
      }
    }
  }
}
