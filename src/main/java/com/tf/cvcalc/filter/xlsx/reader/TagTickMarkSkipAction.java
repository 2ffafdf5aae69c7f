/*
 * Reads a tick mark skip count and stores it in the lineWidth field of the area record of the
 * parent axis's label in the current chart group. This is the same record whose lineStyle field
 * TagTickLblSkipAction fills. Category and date axes use label 0, value axes 1, series axes 2.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;

import org.xml.sax.Attributes;

/**
 * Maps the tick mark skip val (c:tickMarkSkip: a tick mark every n categories) to the category range of the parent axis.
 */
class TagTickMarkSkipAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagTickMarkSkipAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    String movAttValue = attributes.getValue("val");

    // An absent, empty or non-numeric val leaves the range untouched.
    if (movAttValue != null && movAttValue.length() != 0) {
      ChartGroup axisGroup = null;
      if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
        axisGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
      } else if (drawingMLChartImporter.getParent().equals("serAx")) {
        axisGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2);
      } else if (drawingMLChartImporter.getParent().equals("valAx")) {
        axisGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1);
      } else {
        return;
      }

      short skip;
      try {
        // Short.parseShort fails on text and on values beyond 32767, for example "abc" or "40000",
        // which end the tag with nothing written.
        skip = Short.parseShort(movAttValue);
      } catch (NumberFormatException e) {
        return;
      }
      // The category range record keeps the skip counts (catLabel, catMark); a value axis has none.
      if (axisGroup != null && axisGroup.area != null) {
        axisGroup.area.lineWidth = skip;
      }
    }
  }
}
