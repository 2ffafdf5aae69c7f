/*
 * Adjusts the last series' formats and counts around a cached number block, but only when
 * isAnotherModuleSupported and haveNoXLSX both hold. At start it resets the value or category
 * format of the last plain entry. At end it caps that entry's value, category or bubble size count
 * using the keys of the importer's chartDataValue, chartDataCategory or chartDataBubble map,
 * chosen by the enclosing element.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.rec.SeriesInfoRecord;

import java.util.Iterator;
import java.util.Set;

import org.xml.sax.Attributes;

class TagNumCacheAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagNumCacheAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX()) {
      FormatRecord format = null;

      // val and yVal reset formatFill, while cat and xVal reset formatLine; any other ancestor
      // leaves format null and nothing changes.
      if (drawingMLChartImporter.getAncestor().equals("val") || drawingMLChartImporter.getAncestor().equals("yVal")) {
        format = drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).formatFill;
      } else if (drawingMLChartImporter.getAncestor().equals("cat") || drawingMLChartImporter.getAncestor().equals("xVal")) {
        format = drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).formatLine;
      }

      if (format != null) {

        // The chosen format becomes type 1 with its data cleared.
        format.type = 1;
        format.setData(null);
      }
    }
  }

  @Override
  public void end(String localName) {
    if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX()) {
      String ancestor = drawingMLChartImporter.getAncestor();
      // Counts are only ever lowered. With cached keys 0, 1 and 4 the cap is 5, so a count of 8
      // becomes 5 while a count of 3 stays 3; an empty map skips the check.
      SeriesInfoRecord sCRec = drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).info;

      if ((ancestor.equals("val") || ancestor.equals("yVal")) && !drawingMLChartImporter.chartDataValue.isEmpty()) {
        short cnt = getKeyCount(drawingMLChartImporter.chartDataValue.keySet());

        if (sCRec.valueCount > cnt) {
          sCRec.valueCount = cnt;
        }
      } else if ((ancestor.equals("cat") || ancestor.equals("xVal")) && !drawingMLChartImporter.chartDataCategory.isEmpty()) {
        short cnt = getKeyCount(drawingMLChartImporter.chartDataCategory.keySet());

        if (sCRec.categoryCount > cnt) {
          sCRec.categoryCount = cnt;
        }
      } else if (ancestor.equals("bubbleSize") && !drawingMLChartImporter.chartDataBubble.isEmpty()) {
        short cnt = getKeyCount(drawingMLChartImporter.chartDataBubble.keySet());

        if (sCRec.bubbleSizeCount > cnt) {
          sCRec.bubbleSizeCount = cnt;
        }
      }
    }
  }

  // Returns the largest key plus one.
  private short getKeyCount(Set keySet) {
    // Starting at 0 means negative keys never raise the result. The keys must be Short objects, or
    // the cast throws.
    short vv = 0;

    for (Iterator iter = keySet.iterator(); iter.hasNext();) {
      Short k = (Short) iter.next();
      vv = (vv < k.shortValue() ? k.shortValue() : vv);
    }

    return (short) (vv + 1);
  }
}
