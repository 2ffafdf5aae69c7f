/*
 * Converts a legend position attribute into a numeric placement code and an on/off flag, and
 * stores both on the plot record of the chart document's first formula reference.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagLegendPosAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagLegendPosAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    // A missing attribute keeps the defaults, code 7 with the flag on. "tr", "b", "t", "l" and "r"
    // give 1, 0, 2, 4 and 3, and any other string also falls back to 7.
    String val = attributes.getValue("val");
    int option = 7;
    // false only for legends laid out horizontally (top and bottom)
    boolean on = true;
    if (val != null) {
      if (val.equals("tr")) {
        on = true;
        option = 1;
      } else if (val.equals("b")) {
        on = false;
        option = 0;
      } else if (val.equals("t")) {
        on = false;
        option = 2;
      } else if (val.equals("l")) {
        on = true;
        option = 4;
      } else if (val.equals("r")) {
        on = true;
        option = 3;
      } else {
        on = true;
        option = 7;
      }
    }

    // For example, "b" stores tag 0 and marked false.
    drawingMLChartImporter.chartDoc.findFirstFormulaRef().plotRecord.tag = (byte) option;
    drawingMLChartImporter.chartDoc.findFirstFormulaRef().plotRecord.setMarked(on);
  }
}
