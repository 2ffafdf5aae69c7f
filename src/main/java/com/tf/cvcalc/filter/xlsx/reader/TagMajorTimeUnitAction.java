/*
 * Sets the major time unit code on label 0 of the current chart group from a days, months or years
 * attribute.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.ChartSettingsRecord;

import org.xml.sax.Attributes;

class TagMajorTimeUnitAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagMajorTimeUnitAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    // days, months and years map to 0, 1 and 2; a missing or unrecognized value gives 0.
    int c2Unit = 0;
    String unitStr = attributes.getValue("val");
    if (unitStr != null) {
      if (unitStr.equals("days")) {
        c2Unit = 0;
      } else if (unitStr.equals("months")) {
        c2Unit = 1;
      } else if (unitStr.equals("years")) {
        c2Unit = 2;
      } else {
        c2Unit = 0;
      }
    }

    ChartGroup chGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
    if (chGroup != null) {
      // A new settings record first receives the importer's default units, and then the lines
      // below overwrite smooth and fontId on it.
      if (chGroup.wall == null) {
        chGroup.wall = new ChartSettingsRecord();
        drawingMLChartImporter.setAxcExtRecDefaultUnit(chGroup.wall);
      }
      chGroup.wall.smooth = false;
      chGroup.wall.fontId = (short) c2Unit;
    }
  }
}
