/*
 * Builds a one-sheet workbook holding 10, 20, 30 and 40 in A1:A4 and assembles by hand a chart
 * document with one series that reads that range. It lays the chart out with ChartView.refresh and
 * paints it onto a white 400×300 bitmap. The test then walks the view's controller tree to the
 * controls of the first and last point, and bar() moves their shapes into bitmap coordinates.
 * Pixels are checked there: the inside of the tallest bar is painted, and the plot 20 pixels above
 * the shortest bar stays white.
 */
package com.tf.thinkdroid.calcchart.view.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.tf.common.awt.AwtToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.LegendRecord;
import com.tf.cvchart.doc.rec.SeriesLinkRecord;
import com.tf.cvchart.doc.rec.ValueRangeRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.thinkdroid.common.util.ResolutionHolder;

import java.awt.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A column chart over a sheet range is drawn by the calc viewer's chart view on a canvas: the
 * bars of its data reach the bitmap where the layout put them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartDrawingTest {

    @Test
    public void columnChartIsPaintedOnCanvas() throws Exception {
        // The font manager and the toolkit resolution of 160 are static settings, put in place
        // before any workbook, chart or view is built.
        FontManager.setFontManager(new AndroidFontManager());
        AwtToolkit.instance = new ResolutionHolder();
        AwtToolkit.setValue(160);
        WorkbookDocument book = new WorkbookDocument();
        book.initXfTable();
        book.insertSheet(0, "Sheet1");
        Worksheet sheet = book.getSheet(0);
        // Row i of column A gets 10 * (i + 1), so A1..A4 hold 10, 20, 30 and 40, which the range
        // compiled below refers to.
        for (int i = 0; i < 4; i++) {
            sheet.setCellNumber(i, 0, 10 * (i + 1), (short) 0);
        }

        // one series of a clustered column chart, values in A1:A4 (as the xlsx importer fills it)
        ChartDocument doc = new ChartDocument(sheet);
        ChartGroup2 group = new ChartGroup2(doc);
        ChartSeries format = new ChartSeries(doc, new SeriesLinkRecord((short) 0, (short) 0));
        format.setChartType(new ChartTypeOptionsRecord());
        group.addSeries(format);
        LegendRecord categoryRange = new LegendRecord();
        categoryRange.autoColor = true;
        group.setLabel((byte) 0, new ChartGroup(doc, (short) 0, categoryRange, null));
        group.setLabel((byte) 1, new ChartGroup(doc, (short) 1, new ValueRangeRecord(), null));
        doc.addGroup(group);
        ChartPlot plot = new ChartPlot(doc);
        ChartAxisInfo seriesFormat = new ChartAxisInfo(doc);
        seriesFormat.position.pointIndex = -1;
        seriesFormat.formatRecord = new FormatRecord2(true);
        plot.plotArea = seriesFormat;
        // Both counts are 4, matching the four cells A1:A4 that the series reads.
        plot.info.categoryCount = 4;
        plot.info.valueCount = 4;
        FormatRecord values = new FormatRecord((byte) 1);
        values.flagValue = 2;
        // The range text is compiled against sheet index 0 and becomes the data of the record that
        // the plot keeps as formatFill.
        values.setData(book.getFormulaEngine().getCompiler().compileText("=Sheet1!$A$1:$A$4", 0, true));
        plot.formatFill = values;
        doc.addEntry(plot);

        ChartView view = new ChartView(doc, sheet, sheet);
        // The layout is refreshed before drawing, and the bar positions read further down come
        // from the view's controller after this refresh and the draw.
        view.refresh();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Every pixel starts as Color.WHITE, so the last assertion holds only where nothing was
        // painted.
        bitmap.eraseColor(Color.WHITE);
        view.drawChart(new Canvas(bitmap), 0, 0, 400, 300);

        // the tallest bar (40, the axis maximum) is painted; the plot above the shortest is not
        AxisInfo axes = view.controller.getHPart().getFirstItem(0);
        com.tf.cvchart.view.ctrl.ChartController2 series = axes.getFrame(0);
        // Point 3 is A4 (40) and point 0 is A1 (10).
        Rectangle tallest = bar(view, series, 3);
        Rectangle shortest = bar(view, series, 0);
        assertNotEquals(Color.WHITE, bitmap.getPixel((int) tallest.getCenterX(), (int) tallest.getCenterY()));
        assertEquals(Color.WHITE, bitmap.getPixel((int) shortest.getCenterX(), shortest.y - 20));
    }

    /** The bar of the point on the bitmap: its shape moved by the offsets of its parents. */
    private static Rectangle bar(ChartView view, com.tf.cvchart.view.ctrl.ChartController2 series, int point) {
        // findItem(0, point) looks up the point's control among the series labels; anything other
        // than a ShapeCtrl there fails the cast.
        com.tf.cvchart.view.ctrl.ShapeCtrl shape =
            (com.tf.cvchart.view.ctrl.ShapeCtrl) series.getLabels().findItem(0, point);
        Rectangle r = shape.getShape().getBounds();
        // The shape bounds are local to the labels container, and its absolute offsets turn them
        // into bitmap pixels because drawChart was given origin 0,0.
        r.translate(series.getLabels().getAbsoluteX(), series.getLabels().getAbsoluteY());
        return r;
    }
}
