/*
 * Sets up the default chart frame, area, axes and options when the chart element sits directly
 * under chartSpace, and runs the importer's post-processing when that element closes. Start builds
 * a ChartStyleSet sized from the importer's chart dimensions. It fills an AxisFormat whose line
 * and area come either from an automatic or empty state or from the document's shape format
 * provider, picked by chartDoc.flags. That result is stored on chartDoc, then font defaults, a
 * chart group, a primary axis group and option bits are set. The handler keeps no state of its
 * own; everything is written to the shared importer and its chartDoc.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartStyleSet;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.doc.ChartAxisGroup;
import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.ChartFormatRecord;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * tag action for CHART object.
 */
class TagChartAction extends TagAction {

    /**
     * Shared importer whose chartDoc, sizes and helpers this handler reads and writes; the same
     * instance is used by start and end.
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attr) {
        // Only a chart element whose parent is chartSpace is handled; any other parent makes start
        // do nothing.
        if (this.drawingMLChartImporter.getParent().equals("chartSpace")) {
            // chart style 설정
            ChartStyleSet chartStyle = new ChartStyleSet(this.drawingMLChartImporter.chartDoc);
            // The chart rectangle is 75% of the importer's size, truncated by the int cast: a
            // height of 401 gives 300.75, stored as 300.
            chartStyle.chartRect.bottom = (int) (this.drawingMLChartImporter.chartHeight * 0.75);
            chartStyle.chartRect.right = (int) (this.drawingMLChartImporter.chartWidth * 0.75);

            // The frame format starts from three new, empty records, so every value it ends up
            // with comes from the steps below.
            AxisFormat parentFormat =
                            new AxisFormat(this.drawingMLChartImporter.chartDoc, new ChartFormatRecord(),
                                           new FormatRecord2(), new BorderRecord());

            parentFormat.frameRecord.setFromFlags((short) 2);

            // spf may be null; the line branch passes it on as is, while the area branch checks it
            // before use.
            ShapeFormatProvider spf = this.drawingMLChartImporter.chartDoc.getDrawingStyleOrDefault();

            // With another module and a style number up to 32 the line is cleared, otherwise the default line style applies.
            if (this.drawingMLChartImporter.isAnotherModuleSupported()
                            && this.drawingMLChartImporter.chartDoc.flags <= 32) {
                // chartDoc.flags is where TagChartStyleAction stores the chart style value, so
                // this branch depends on that value having been set first.
                parentFormat.styleRecord.resetAuto();
            } else {
                this.drawingMLChartImporter.applyDefaultLineStyleToFloorNChartAreaNDataTable(spf, parentFormat.styleRecord, false);
            }

            // Same condition for the area; otherwise the background fill is taken from the shape format provider.
            if (this.drawingMLChartImporter.isAnotherModuleSupported()
                            && this.drawingMLChartImporter.chartDoc.flags <= 32) {
                // Same test as for the line: with the other module and a style of 32 or less the
                // area is turned off and its row span zeroed, and no fill is read.
                parentFormat.borderRecord.enabled = false;
                parentFormat.borderRecord.rowSpan = 0;
            } else if (spf != null) {
                // When the provider has no background format at index 1, titleRecord keeps
                // whatever the new AxisFormat gave it.
                FillFormatContext fillFormat = spf.getBackgroundFormat(1);
                if (fillFormat != null) {
                    Color defaultColor;

                    // The fallback colour follows the style: up to 40 uses the scheme's lt1 and
                    // anything above uses dk1, so style 42 gives dk1.
                    if (this.drawingMLChartImporter.chartDoc.flags <= 32) {
                        defaultColor =
                                        spf.getColorScheme().getAwtColor(
                                                        ColorSchemeKey.lt1);
                    } else if (this.drawingMLChartImporter.chartDoc.flags <= 40) {
                        defaultColor =
                                        spf.getColorScheme().getAwtColor(
                                                        ColorSchemeKey.lt1);
                    } else {
                        defaultColor =
                                        spf.getColorScheme().getAwtColor(
                                                        ColorSchemeKey.dk1);
                    }

                    // The fill format, the fallback colour and the border record are turned into
                    // the area format kept in titleRecord.
                    parentFormat.titleRecord =
                                    this.drawingMLChartImporter.makeFillEffectFormatNsetAreaFormatColor(fillFormat,
                                                                                                        defaultColor,
                                                                                                        null,
                                                                                                        parentFormat.borderRecord);
                }
            }
            // The finished frame format is attached only after both line and area are settled.
            chartStyle.frame = parentFormat;

            short mask = 1;
            chartStyle.scale.x = mask;

            short stateMask = 1;
            chartStyle.scale.y = stateMask;

            // The whole style set is published on chartDoc only once its frame and scale are
            // filled in.
            this.drawingMLChartImporter.chartDoc.dataLabels = chartStyle;
            this.drawingMLChartImporter.chartDoc.mainAxes.axisLink.value = 2;
            // 이하 defaultFontStyle 설정.
            this.drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(this.drawingMLChartImporter.chartDoc.mainAxes.dataLabel);

            // 챠트 그룹 추가.
            this.drawingMLChartImporter.addNewChartGroup();

            // A new primary axis group replaces any earlier one before its data label gets the
            // default font colour.
            this.drawingMLChartImporter.chartDoc.primaryAxisGroup = new ChartAxisGroup(this.drawingMLChartImporter.chartDoc);
            this.drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(this.drawingMLChartImporter.chartDoc.primaryAxisGroup.dataLabel);
            this.drawingMLChartImporter.chartDoc.primaryAxisGroup.axisLink.value = 3;

            this.drawingMLChartImporter.chartDoc.chartOptions.options = GeometryMath.combineFlags(this.drawingMLChartImporter.chartDoc.chartOptions.options,
                                                                           (short) 0x0010, false);
            this.drawingMLChartImporter.chartDoc.chartOptions.options = GeometryMath.combineFlags(this.drawingMLChartImporter.chartDoc.chartOptions.options,
                                                                           (short) 0x0001, false);
            this.drawingMLChartImporter.chartDoc.chartOptions.options = GeometryMath.combineFlags(this.drawingMLChartImporter.chartDoc.chartOptions.options,
                                                                           (short) 0x0002, false);
            this.drawingMLChartImporter.chartDoc.chartOptions.options = GeometryMath.combineFlags(this.drawingMLChartImporter.chartDoc.chartOptions.options,
                                                                           (short) 0x0008, false);
            // The options field is set to 6 directly, and empty cells are set to 1.
            this.drawingMLChartImporter.chartDoc.chartOptions.options = 6;
            this.drawingMLChartImporter.chartDoc.chartOptions.emptyCells = 1;
        }
    }

    @Override
    public void end(String name) {
        // Post-processing runs only for the chartSpace-level chart element, the same test that
        // start uses.
        if (this.drawingMLChartImporter.getParent().equals("chartSpace")) {
            this.drawingMLChartImporter.doPostProcessForChartDoc();
        }
    }
}
