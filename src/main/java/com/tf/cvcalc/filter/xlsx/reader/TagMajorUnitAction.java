/*
 * Applies an explicit major unit, parsed from the val attribute, to a date axis or a value axis;
 * other parents are ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.ValueRangeRecord;

import org.xml.sax.Attributes;

class TagMajorUnitAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagMajorUnitAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    double dblVal = 0;
    // A value that fails to parse is logged and the element is skipped.
    try {
      dblVal = Double.parseDouble(attributes.getValue("val"));
    } catch (NumberFormatException e1) {
      TFLog.trace(TFLog.Category.CALC, e1.getMessage(), e1);
      return;
    }

    if (drawingMLChartImporter.getParent().equals("dateAx")) {
      // The date axis stores the unit as an int, so 2.7 becomes 2. This path reads the wall record
      // without creating it, so that record must already be set.
      drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).wall.endRow = (int) dblVal;
      drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).wall.smooth = false;
    } else if (drawingMLChartImporter.getParent().equals("valAx")) {
      // Created if absent, so the unit always lands on a value range record.
      if (drawingMLChartImporter.axisInformation.currentAxisDoc.chartData == null) {
        drawingMLChartImporter.axisInformation.currentAxisDoc.chartData = new ValueRangeRecord();
      }
      drawingMLChartImporter.axisInformation.currentAxisDoc.chartData.majorUnit = dblVal;
      drawingMLChartImporter.axisInformation.currentAxisDoc.chartData.autoMajor = false;
    }
  }
}
