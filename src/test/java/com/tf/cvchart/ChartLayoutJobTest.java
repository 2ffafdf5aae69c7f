/*
 * Builds chart documents in memory over a small sheet, lays each one out in a 400 by 300 area and
 * checks the positions and values the layout controllers end up with. setUp fills Sheet1 with
 * names, categories and numbers, and chart() links each series to those cells through compiled
 * formula references. Each test may then patch individual records before layOut runs layout,
 * setBounds and refresh on a TestChartView. That view and MeasuringRenderer give every character a
 * fixed 6 by 12 pixel size and turn painting into no-ops, so the asserted sizes do not depend on
 * real fonts or a display.
 */
package com.tf.cvchart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.common.awt.AwtToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.cvchart.doc.CellTable;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.LegendRecord;
import com.tf.cvchart.doc.rec.SeriesLinkRecord;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.doc.rec.ValueRangeRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRecordBase;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSeriesRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStyleRecord;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.abs.ChartView;
import com.tf.cvchart.view.abs.PixelBuffer;
import com.tf.cvchart.view.abs.ScaleValue;
import com.tf.cvchart.view.abs.StrokePattern;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.data.NullRenderData;
import com.tf.cvchart.view.ctrl.ChartController2;
import com.tf.cvchart.view.ctrl.layout.LayoutManager;
import com.tf.drawing.DrawingContext;
import com.tf.spreadsheet.doc.TextWithRuns;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.thinkdroid.common.util.ResolutionHolder;

import java.awt.Rectangle;
import java.awt.Shape;

import org.junit.Before;
import org.junit.Test;

/**
 * A column chart and a pie chart over a small data range are built into the chart model the way
 * the xlsx chart importer fills it (a chart group, its chart format with the type record, the
 * category and value axes, one plain entry per series whose name, values and categories are
 * formula references into the sheet), then laid out through ChartView and LayoutManager; a line
 * chart with a legend lists its series names in the legend.
 */
public class ChartLayoutJobTest {

    /**
     * Rebuilt before every test; formulas are compiled against its engine in ref(), and getLabels
     * reads cell text from it.
     */
    private WorkbookDocument book;
    /**
     * Sheet index 0, named Sheet1, the name every formula text in this class refers to; it is also
     * the spreadsheet handed to each view.
     */
    private Worksheet sheet;

    @Before
    public void setUp() {
        // The font manager and AwtToolkit.instance are static, so every setUp sets them again
        // before any view is created.
        FontManager.setFontManager(new AndroidFontManager());
        AwtToolkit.instance = new ResolutionHolder();
        AwtToolkit.setValue(160);
        book = new WorkbookDocument();
        book.initXfTable();
        book.insertSheet(0, "Sheet1");
        sheet = book.getSheet(0);
        // A2:A5 the categories, B1/C1 the series names, B2:C5 the values
        String[] categories = {"Q1", "Q2", "Q3", "Q4"};
        // Row i holds North then South for category i; South is always 0.4 of North, which gives
        // the 40 / 16 = 2.5 height ratio checked in the column test.
        double[][] values = {{10, 4}, {20, 8}, {30, 12}, {40, 16}};
        // Row 0 is the header, so B1 and C1 hold the names that each series' type-0 link points
        // at.
        sheet.setCellRich(0, 1, new TextWithRuns("North"), (short) 0);
        sheet.setCellRich(0, 2, new TextWithRuns("South"), (short) 0);
        // Data starts one row down, so sheet rows 1 to 4 are rows 2 to 5 in A1 notation, matching
        // the $2:$5 and $A$2:$A$5 ranges that chart() builds.
        for (int i = 0; i < 4; i++) {
            sheet.setCellRich(i + 1, 0, new TextWithRuns(categories[i]), (short) 0);
            sheet.setCellNumber(i + 1, 1, values[i][0], (short) 0);
            sheet.setCellNumber(i + 1, 2, values[i][1], (short) 0);
        }
    }

    @Test
    public void columnChartLaysOutAxisAndBars() throws Exception {
        // Series 0 reads column B (North) and series 1 reads column C (South).
        ChartDocument doc = chart(new ChartTypeOptionsRecord(), true, "B", "C");
        TestChartView view = layOut(doc);

        // The first chart group and its series controller; the pie, error bar, trendline and 3-D
        // tests reach their controllers the same way.
        AxisInfo group = view.controller.getHPart().getFirstItem(0);
        ChartController2 series = group.getFrame(0);
        assertEquals(2, series.seriesData.getSeriesCount());
        assertEquals(4, series.seriesData.getCategoryCount());

        // the value axis runs from 0 past the largest value, in whole major steps
        com.tf.cvchart.view.ctrl.Axis valueAxis = group.getAxis((byte) 1);
        assertEquals(0.0, valueAxis.min, 0);
        assertTrue("max " + valueAxis.max, valueAxis.max >= 40);
        // The max must be a whole number of major steps: with a step of 10, a max of 40 or 50
        // passes and 45 fails.
        assertEquals(0.0, valueAxis.max % valueAxis.majorUnit, 1e-9);

        // one bar per point; a bar's height follows its value, bars grow upwards
        java.util.List bars = series.getLabels().getChildren();
        // Two series times four categories gives eight shapes.
        assertEquals(8, bars.size());
        Rectangle north1 = bounds(series, 0, 0);
        Rectangle north4 = bounds(series, 0, 3);
        Rectangle south4 = bounds(series, 1, 3);
        // 40 / 10 = 4; the 0.1 tolerance absorbs rounding of the integer bounds.
        assertEquals(4.0, (double) north4.height / north1.height, 0.1);
        assertEquals(2.5, (double) north4.height / south4.height, 0.1);
        // Bottom edges agree within a pixel, so the bars share a baseline and differ only in their
        // tops.
        assertEquals(north1.y + north1.height, north4.y + north4.height, 1);
        assertTrue(north1.x < north4.x);
        // Within Q4 the North bar ends at or before the point where South begins (one pixel of
        // slack), so the series sit side by side from left to right.
        assertTrue(north4.x + north4.width <= south4.x + 1);
    }

    @Test
    public void pieChartLaysOutSliceAngles() throws Exception {
        // No axes are built and only column B is linked, so the pie has four slices of 10, 20, 30
        // and 40.
        ChartDocument doc = chart(new ChartTypeSeriesRecord(), false, "B");
        TestChartView view = layOut(doc);

        AxisInfo group = view.controller.getHPart().getFirstItem(0);
        ChartController2 series = group.getFrame(0);
        assertEquals(1, series.seriesData.getSeriesCount());
        assertEquals(4, series.seriesData.getCategoryCount());
        assertEquals(4, series.getLabels().getChildren().size());
        // values 10, 20, 30, 40 of 100 give slices of 36, 72, 108 and 144 degrees, going
        // clockwise from 12 o'clock: each slice ends (counter-clockwise) where the one before
        // it starts
        double[] expected = {36, 72, 108, 144};
        // Tracing the check: 54 + 36 = 90 for the first slice, then 342 + 72 = 414, which is 54
        // modulo 360; after that 234 + 108 = 342 and 90 + 144 = 234, so the slices close the
        // circle at 90.
        double previousStart = 90;
        for (int i = 0; i < 4; i++) {
            com.tf.cvchart.view.ctrl.PieShapeCtrl slice =
                (com.tf.cvchart.view.ctrl.PieShapeCtrl) series.getLabels().findItem(0, i);
            // The field pieRadius is compared with the slice's sweep in degrees.
            assertEquals(expected[i], slice.pieRadius, 0.01);
            assertEquals(previousStart, (slice.pieEnd + slice.pieRadius) % 360, 0.01);
            previousStart = slice.pieEnd;
        }
    }

    @Test
    public void lineChartLegendListsSeriesNames() throws Exception {
        ChartDocument doc = chart(new ChartTypeStyleRecord(), true, "B", "C");
        // c:legend: kept on the first chart format, docked at the right, vertical
        ChartModel legend = new ChartModel(doc);
        legend.plotRecord.tag = 3;
        legend.plotRecord.setMarked(true);
        // The legend model is hung on the formula field of group 0's first chart format;
        // afterwards the test expects getAhPart to return a part.
        doc.getGroup(0).getSeries(0).formula = legend;
        TestChartView view = layOut(doc);

        com.tf.cvchart.view.ctrl.ChartAxisPart legendPart = view.controller.getAhPart();
        assertNotNull(legendPart);
        com.tf.cvchart.view.ctrl.ChartItemList entries = legendPart.getItemList();
        // One entry per series, with the names read through the links to B1 and C1.
        assertEquals(2, entries.childCount());
        com.tf.cvchart.view.ctrl.ChartItem north = (com.tf.cvchart.view.ctrl.ChartItem) entries.getChild(0);
        com.tf.cvchart.view.ctrl.ChartItem south = (com.tf.cvchart.view.ctrl.ChartItem) entries.getChild(1);
        // The entry text is compared after trim, so padding around the name does not affect the
        // check.
        assertEquals("North", north.text.trim());
        assertEquals("South", south.text.trim());
        // the legend sits right of the plot, its entries one below the other
        Rectangle plot = view.controller.getHPart().getBounds();
        // The legend's left edge is at or past the plot's right edge.
        assertTrue(legendPart.x >= plot.x + plot.width);
        assertTrue(south.y > north.y);
    }

    @Test
    public void categoriesNamingNoRangeAndNoCacheFallBackToNumbers() throws Exception {
        // the category reference gives #NAME? and the chart keeps no cached values
        ChartDocument doc = chart(new ChartTypeOptionsRecord(), true, "B");
        // Only the category link of the single series is replaced; type 2 is the type chart()
        // gives the categories link, and valueCache stays unset.
        doc.getPlainEntry(0).formatLine = link((byte) 2, "=NoSuchName");
        TestChartView view = layOut(doc);

        ChartController2 series = view.controller.getHPart().getFirstItem(0).getFrame(0);
        assertEquals(4, series.getLabels().getChildren().size());
        // With no usable range, the labels are the point numbers 1 to 4, one for each of the four
        // categories.
        assertArrayEquals(new String[] {"1", "2", "3", "4"}, doc.getLabels(0, true, book));
    }

    @Test
    public void cachedCategoriesOfALaterSeriesAreRead() throws Exception {
        // two points of the third series, cached the way the xlsx importer keeps c:strCache
        ChartDocument doc = chart(new ChartTypeOptionsRecord(), true, "B", "C", "C");
        doc.getPlainEntry(2).formatLine.flagValue = 1;
        doc.valueCache = new CellTable();
        // The first argument matches series index 2, and only positions 0 and 1 are filled, so two
        // labels come back instead of the four categories in the sheet.
        doc.valueCache.setTextAt(2, 0, 2, "East", (short) 0);
        doc.valueCache.setTextAt(2, 1, 2, "West", (short) 0);
        assertArrayEquals(new String[] {"East", "West"}, doc.getLabels(2, false, book));
    }

    @Test
    public void valueFilledPointWithPatternFillAndNoGradientIsPainted() {
        // area format with fill pattern 2 and no GelFrame, drawn in style 1 as ValueLabelView
        // does for a value-filled point
        BorderRecord patternFill = new BorderRecord(0, 0, (short) 2, (short) 8, (short) 9, false, false);
        // There is no assertion: the test passes when this draw call returns without throwing,
        // with null records and NullRenderData for everything else.
        new MeasuringRenderer(book).drawSeriesStyled(new Rectangle(0, 0, 20, 10), null, patternFill,
            null, new NullRenderData(), 8, (byte) 1);
    }

    /**
     * A date step that never advances would loop forever; the 10-second timeout turns that into a
     * failure instead of a hang.
     */
    @Test(timeout = 10000)
    public void dateAxisWithUnitBelowOneStepsByWholeDays() throws Exception {
        ChartDocument doc = chart(new ChartTypeOptionsRecord(), true, "B");
        // c:dateAx with c:baseTimeUnit days and c:majorUnit 0.5, which the importer cuts to 0
        com.tf.cvchart.doc.rec.ChartSettingsRecord dates = new com.tf.cvchart.doc.rec.ChartSettingsRecord();
        dates.explode = false;
        dates.smooth = false;
        // A cast to int truncates toward zero, so 0.5 is stored as 0, the cut value the comment
        // above describes.
        dates.endRow = (int) 0.5;
        // The settings go on the category axis, label 0.
        doc.getGroup(0).getLabel((byte) 0).wall = dates;
        TestChartView view = layOut(doc);

        // one label a day for the four categories
        com.tf.cvchart.view.ctrl.Axis dateAxis = view.controller.getHPart().getFirstItem(0).getAxis((byte) 0);
        // Four categories on Q1 to Q4 give one label each.
        assertEquals(4, dateAxis.getLabelView().labels.size());
    }

    @Test
    public void standardErrorBarsReachOneStandardErrorPastEachValue() throws Exception {
        ChartDocument doc = chart(new ChartTypeOptionsRecord(), true, "B");
        // c:errBars with c:errDir y, c:errBarType plus and c:errValType stdErr, on series 0
        ChartPlot errorBar = new ChartPlot(doc);
        errorBar.dataInfo = new com.tf.cvchart.doc.rec.DataFormat();
        errorBar.dataInfo.byteA = 3;
        errorBar.dataInfo.byteB = 5;
        errorBar.legendInfo = new com.tf.cvchart.doc.rec.IndexRecord();
        errorBar.legendInfo.index = 1;
        errorBar.plotArea = new ChartAxisInfo(doc);
        errorBar.plotArea.formatRecord = new FormatRecord2(true);
        // Appended after the one series entry, so it becomes entry 1 of the document.
        doc.addEntry(errorBar);
        TestChartView view = layOut(doc);

        // values 10, 20, 30 and 40: sqrt((100 + 400 + 900 + 1600) / (3 * 4)) = sqrt(250)
        ChartController2 series = view.controller.getHPart().getFirstItem(0).getFrame(0);
        double[] ends = ((com.tf.cvchart.view.ctrl.ErrorBarController) series.getBars().getChild(0)).barEnds;
        // sqrt(250) is about 15.81, so the ends are about 25.81 and 55.81. The 1e-9 tolerance
        // means the ends are compared as data values, not pixels.
        assertEquals(10 + Math.sqrt(250), ends[0], 1e-9);
        assertEquals(40 + Math.sqrt(250), ends[3], 1e-9);
    }

    @Test
    public void movingAverageOfASinglePointDrawsNoCurve() throws Exception {
        ChartDocument doc = chart(new ChartTypeOptionsRecord(), true, "B");
        ChartPlot plot = doc.getPlainEntry(0);
        // With one category, one value and the links narrowed to B2 and A2, the series has a
        // single point of 10.
        plot.info.categoryCount = 1;
        plot.info.valueCount = 1;
        plot.formatFill = link((byte) 1, "=Sheet1!$B$2:$B$2");
        plot.formatLine = link((byte) 2, "=Sheet1!$A$2:$A$2");
        // c:trendline with c:trendlineType movingAvg and c:period 2, on series 0
        ChartPlot trendline = new ChartPlot(doc);
        trendline.extraInfo = new com.tf.cvchart.doc.rec.SerAuxTrendRecord();
        trendline.extraInfo.trendLineType = 4;
        trendline.extraInfo.order = 2;
        trendline.legendInfo = new com.tf.cvchart.doc.rec.IndexRecord();
        trendline.legendInfo.index = 1;
        trendline.plotArea = new ChartAxisInfo(doc);
        trendline.plotArea.formatRecord = new FormatRecord2(true);
        doc.addEntry(trendline);
        // Period 2 needs two points, but there is only one, so the trendline controller is
        // expected to hold no fitted x values and no path.
        TestChartView view = layOut(doc);

        ChartController2 series = view.controller.getHPart().getFirstItem(0).getFrame(0);
        com.tf.cvchart.view.ctrl.TrendlineCtrl curve = (com.tf.cvchart.view.ctrl.TrendlineCtrl) series.getLines().getChild(0);
        assertNull(curve.xFit);
        assertNull(curve.curvePath);
    }

    @Test
    public void pieOfPieSplitsSevenPointsByMask() throws Exception {
        // B6:B8 get 10 each, so B2:B8 reads 10, 20, 30, 40, 10, 10, 10 and sums to 130.
        for (int i = 4; i < 7; i++) {
            sheet.setCellNumber(i + 1, 1, 10, (short) 0);
        }
        com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord type = new com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord();
        ChartDocument doc = chart(type, false, "B");
        ChartPlot plot = doc.getPlainEntry(0);
        plot.info.categoryCount = 7;
        plot.info.valueCount = 7;
        plot.formatFill = link((byte) 1, "=Sheet1!$B$2:$B$8");
        plot.formatLine = link((byte) 2, "=Sheet1!$A$2:$A$8");
        // a custom split whose mask (read from its last byte backwards) moves the first point
        type.setState((short) 3);
        com.tf.cvchart.doc.rec.RawDataRecord mask = new com.tf.cvchart.doc.rec.RawDataRecord();
        mask.id = 7;
        mask.data = new byte[] {(byte) 0x80};
        doc.getGroup(0).getSeries(0).seriesFormat = mask;
        TestChartView view = layOut(doc);

        ChartController2 series = view.controller.getHPart().getFirstItem(0).getFrame(0);
        assertEquals(7, series.seriesData.getCategoryCount());
        // The expected total of 10 matches the first point's value in B2, the one point the mask
        // moves; the full sum of 130 would fail.
        assertEquals(10.0, com.tf.cvchart.view.ctrl.render.PieRenderer.getSliceTotal(series), 1e-9);
    }

    /**
     * Finds the shape controller at series row and category column and returns the integer
     * bounding box of its shape; the assertion message names the missing cell.
     */
    private static Rectangle bounds(ChartController2 series, int row, int col) {
        com.tf.cvchart.view.ctrl.ShapeCtrl bar =
            (com.tf.cvchart.view.ctrl.ShapeCtrl) series.getLabels().findItem(row, col);
        assertNotNull("bar " + row + "," + col, bar);
        return bar.getShape().getBounds();
    }

    /** Compiles a reference to the sheet as the importer does for c:f. */
    private byte[] ref(String text) throws Exception {
        // The compiled bytes become the data of a FormatRecord in link().
        return book.getFormulaEngine().getCompiler().compileText(text, 0, true);
    }

    /**
     * Type 0 is used for a series name, 1 for its values and 2 for its categories; every link
     * starts with flagValue 2.
     */
    private FormatRecord link(byte type, String text) throws Exception {
        FormatRecord format = new FormatRecord(type);
        format.flagValue = 2;
        format.setData(ref(text));
        return format;
    }

    /**
     * Column i becomes series i, in the order given, and columns may repeat. Pie charts pass axes
     * as false, so their group has no axis labels.
     */
    private ChartDocument chart(ChartTypeRecordBase type, boolean axes, String... columns) throws Exception {
        // The cast selects the constructor that takes a DrawingContext for the null argument.
        ChartDocument doc = new ChartDocument((DrawingContext) null);
        ChartGroup2 group = new ChartGroup2(doc);
        ChartSeries format = new ChartSeries(doc, new SeriesLinkRecord((short) 0, (short) 0));
        format.setChartType(type);
        group.addSeries(format);
        if (axes) {
            // c:catAx with c:crossBetween val="between": the category range record's fBetween
            LegendRecord categoryRange = new LegendRecord();
            categoryRange.autoColor = true;
            // Label 0 is the category axis and label 1 the value axis; the 3-D test adds label 2.
            group.setLabel((byte) 0, new ChartGroup(doc, (short) 0, categoryRange, null));
            group.setLabel((byte) 1, new ChartGroup(doc, (short) 1, new ValueRangeRecord(), null));
        }
        doc.addGroup(group);
        for (int i = 0; i < columns.length; i++) {
            String column = columns[i];
            ChartPlot plot = new ChartPlot(doc);
            // the series' own data format (c:ser, c:idx, c:order)
            ChartAxisInfo seriesFormat = new ChartAxisInfo(doc);
            seriesFormat.position.pointIndex = -1;
            // The series index and series number are both set to i, so a series' index and its
            // order agree.
            seriesFormat.setSeriesIndex((short) i);
            seriesFormat.position.seriesNumber = (short) i;
            seriesFormat.formatRecord = new FormatRecord2(true);
            plot.plotArea = seriesFormat;
            plot.areaInfo.index = 0;
            plot.info.categoryType = 1;
            plot.info.valueType = 1;
            // Four categories and values, matching the four data rows.
            plot.info.categoryCount = 4;
            plot.info.valueCount = 4;
            plot.defaultFormat = link((byte) 0, "=Sheet1!$" + column + "$1");
            plot.formatFill = link((byte) 1, "=Sheet1!$" + column + "$2:$" + column + "$5");
            // Every series shares the same categories, A2:A5.
            plot.formatLine = link((byte) 2, "=Sheet1!$A$2:$A$5");
            doc.addEntry(plot);
        }
        return doc;
    }

    private TestChartView layOut(ChartDocument doc) {
        TestChartView view = new TestChartView(doc, sheet);
        // Layout runs first, then the bounds are set, and the refresh below is the last step, so
        // the tests read positions computed for the 400 by 300 area.
        view.controller.layout();
        view.controller.setBounds(0, 0, 400, 300);
        ((LayoutManager) view.layoutManager).refresh();
        return view;
    }

    /** A chart view that measures text with fixed metrics and paints nothing. */
    static final class TestChartView extends ChartView {
        TestChartView(ChartDocument doc, Worksheet sheet) {
            // The theme passed to super is null; createRenderer below ignores its theme argument.
            super(doc, null, sheet);
        }

        @Override
        protected ChartRenderer createRenderer(WorkbookDocument book, DrawingContext theme) {
            // Every renderer this view asks for measures text with the fixed sizes.
            return new MeasuringRenderer(book);
        }

        @Override
        public TextLayout createTextLayout(FontFormatList fonts, ColorPalette styles) {
            // Each character is 6 wide and 12 high, the same figures MeasuringRenderer returns, so
            // both measuring paths agree: "North" is 30 wide either way.
            return new TextLayout(fonts, styles) {
                @Override
                public float getCharWidth(int index) {
                    return 6;
                }

                @Override
                public float getCharHeight(int index) {
                    return 12;
                }
            };
        }

        @Override
        protected ChartView createChart(ChartDocument model) {
            // Charts the view creates from another model are test views too, over the same
            // spreadsheet, so they also use the fixed metrics.
            return new TestChartView(model, getSpreadsheet());
        }
    }

    /** Text is 6 pixels a character and 12 high; painting calls do nothing. */
    static final class MeasuringRenderer extends ChartRenderer {
        MeasuringRenderer(WorkbookDocument book) {
            super(book, null);
        }

        @Override
        public StrokePattern createPainter() {
            // Every stroke hook does nothing, and the pixel buffer is null.
            return new StrokePattern() {
                @Override
                protected void drawLine2(double x1, double y1, double x2, double y2) {
                }

                @Override
                protected void setStyle(int color) {
                }

                @Override
                protected void setDash(float lineWidth, float[] dashArray) {
                }

                @Override
                protected void setClip(Shape shape) {
                }

                @Override
                protected void setTarget(Object target) {
                }

                @Override
                public void setEnabled(boolean flag) {
                }

                @Override
                protected PixelBuffer createBuffer() {
                    return null;
                }
            };
        }

        @Override
        public void fillRect(int x, int y, int w, int h) {
        }

        @Override
        public void reset() {
        }

        @Override
        public void setColor(int c, int rgb) {
        }

        @Override
        public void dispose() {
        }

        @Override
        public void drawText(TextLayout text, Rectangle bounds) {
        }

        @Override
        public void drawPath2(Shape shape, float x, float y, int idx, float x2, float y2, int i) {
        }

        @Override
        public void drawEllipse(Shape shape, float x, float y, float r, int idx, int i) {
        }

        @Override
        public void flush() {
        }

        @Override
        public void fillArea(Shape shape, int pen) {
        }

        @Override
        public void strokeShape(Shape shape, int idx) {
        }

        @Override
        public void fillPattern(Shape outer, int pencolor) {
        }

        @Override
        public void paintFill(Shape part, ShapeRecord shape) {
        }

        @Override
        public float getFontHeight(FontFormat format) {
            // Twelve pixels for any font format.
            return 12;
        }

        @Override
        public int getCharsWidth(int format, char[] c, int i, int j) {
            // Six pixels for each of the j characters; the start offset i does not change the
            // width, so five characters give 30.
            return 6 * j;
        }

        @Override
        public int getStringWidth(int fontIdx, String str) {
            // A null string is 0 wide; "South" is 30.
            return str == null ? 0 : 6 * str.length();
        }

        @Override
        public ScaleValue getScaleValue(int scaledFontIdx) {
            // A scale of 1 leaves the fixed metrics unscaled.
            return new ScaleValue() {
                @Override
                public float getScale() {
                    return 1;
                }
            };
        }
    }

    @Test
    public void threeDColumnGridlinesFollowBothWallsAndTheSeriesAxis() throws Exception {
        ChartDocument doc = chart(new ChartTypeOptionsRecord(), true, "B", "C");
        // c:bar3DChart in a c:view3D with perspective (no right-angle axes), as the importer
        // builds it, with c:serAx and c:majorGridlines on the value and series axes
        ChartSeries format = doc.getGroup(0).getSeries(0);
        // The chart format is marked ready and given a data range record, and the layout takes its
        // 3-D settings from these.
        format.ready = true;
        format.dataRange = new com.tf.cvchart.doc.rec.SeriesRecord();
        format.dataRange.left = 20;
        format.dataRange.top = 15;
        format.dataRange.right = 15;
        format.dataRange.bottom = 94;
        format.dataRange.style = 100;
        format.dataRange.weight = 150;
        format.dataRange.options = 0x15;
        // Label 2 adds the series axis, giving the group three axes along with labels 0 and 1 from
        // chart().
        doc.getGroup(0).setLabel((byte) 2, new ChartGroup(doc, (short) 2,
            new LegendRecord((short) 1, (short) 1, (short) 1, true, false, false), null));
        for (byte axis = 1; axis <= 2; axis++) {
            // The value and series axes each get a ChartAxis marked manual; their major tick views
            // are read below.
            doc.getGroup(0).getLabel(axis).secondaryAxis = new com.tf.cvchart.doc.ChartAxis((short) 1);
            doc.getGroup(0).getLabel(axis).secondaryAxis.markManual(true);
        }
        TestChartView view = layOut(doc);

        AxisInfo group = view.controller.getHPart().getFirstItem(0);
        // a value gridline runs along the back wall and on along the side wall
        java.awt.geom.Point2D[][] values = group.getAxis((byte) 1).getMajorTickView().tickPoints;
        assertTrue(values[0].length > 1);
        for (int i = 0; i < values[0].length; i++) {
            // The first and last points differ for every value gridline, so none of them shrinks
            // to a single point.
            assertTrue(!values[0][i].equals(values[2][i]));
        }
        // every series gridline has its three points
        java.awt.geom.Point2D[][] series = group.getAxis((byte) 2).getMajorTickView().tickPoints;
        // There must be at least one series gridline, and each of its three rows must be filled.
        assertTrue(series[0].length > 0);
        for (int i = 0; i < series[0].length; i++) {
            assertNotNull(series[0][i]);
            assertNotNull(series[1][i]);
            assertNotNull(series[2][i]);
        }
    }
}
