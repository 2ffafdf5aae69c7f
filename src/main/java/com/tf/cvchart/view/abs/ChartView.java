/*
 * Binds a chart document to the worksheet it tracks and exposes both through the view context. The
 * constructor builds the controller first, then the layout objects that depend on it, and finally
 * the renderer through a subclass hook. Most accessors read data through the controller's document
 * or the sheet's workbook. Subclasses supply the renderer, the text layout and the copy used by
 * clone.
 */
package com.tf.cvchart.view.abs;

import com.tf.base.DebugLog;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ReferenceEvaluator;
import com.tf.cvchart.doc.exception.ChartException;
import com.tf.cvchart.doc.util.ItemNameResources;
import com.tf.cvchart.view.ChartViewContext;
import com.tf.cvchart.view.ctrl.ChartController;
import com.tf.cvchart.view.ctrl.layout.LayoutManager;
import com.tf.cvchart.view.ctrl.layout.Refreshable;
import com.tf.cvchart.view.ctrl.layout.ViewScaler;
import com.tf.cvchart.view.util.ChartLabelUtil;
import com.tf.drawing.DrawingContext;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FormatCodeTable;
import com.tf.spreadsheet.doc.format.FontFormatList;

/**
 * An abstract chart view.
 */
public abstract class ChartView implements ChartViewContext {

    public boolean dirty = false;

    /**
     * The chart controller.
     */
    public ChartController controller;

    /**
     * The layout manager. 
     */
    public Refreshable layoutManager;
    
    public ViewScaler labelLayout;
    
    /**
     * The renderer to paint borders, lines and strings.
     */
    protected ChartRenderer renderer;
    
    protected int pointCount;
    protected int pointIndex;
    public int width;
    public int height;
    
    /**
     * Constructor.
     * @param model document model of chart.
     * @param theme the drawing context.
     * @param spreadsheet spreadsheet that this chart tracks.
     */
    public ChartView(ChartDocument model, DrawingContext theme, Worksheet spreadsheet) {
        // The controller gets this view as its context, so it must exist before the layout manager
        // and scaler that are built from it.
        controller = new ChartController(model, theme, spreadsheet, this);
        layoutManager = new LayoutManager(controller);
        labelLayout = new ViewScaler(this);
        ItemNameResources.loadNames(LocaleUtil.getCurrentLocale(), this);
        // createRenderer runs while this constructor is still executing, so an overriding
        // implementation cannot rely on its own subclass fields being initialized yet.
        renderer = createRenderer(spreadsheet.getBook(), model.owner);
    }
    
    /**
     * Re-initializes the controller.
     */
    public final void refresh() {
        try {
            // Any Exception thrown by layout is swallowed, so refresh never propagates one; the
            // stack trace is printed only when debug logging is on.
            controller.layout();
        } catch (Exception exc) {
            if (DebugLog.isDebugEnabled()) {
                exc.printStackTrace();
            }
        }
    }
    
    @Override
    public final ChartController getController() {
        return controller;
    }
    
    @Override
    public final ChartDocument getDocument() {
        return (ChartDocument)controller.doc;
    }

    @Override
    public final TextLayout getGraphics() {
        // Builds a new layout on every call from the same number formats and format table that the
        // renderer constructor takes from the workbook.
        return createTextLayout( controller.sheet.getBook().numberFormats , controller.sheet.getBook().getFormatTable());
    }
    
    @Override
    public final Worksheet getSpreadsheet() {
        return controller.sheet;
    }

    public final WorkbookDocument getDocument2() {
        return controller.sheet.getBook();
    }

    public final float getScale() {
        // The scale lives on the renderer, so a setScale call on the renderer changes what this
        // returns.
        return renderer.scale;
    }
    
    @Override
    public final ChartDataLabel getChartDocument() {
        return ((ChartDocument)(controller.doc)).mainAxes.dataLabel;
    }

    @Override
    public final Double[] getValues(int index) {
        return controller.getValues(index);
    }

    @Override
    public final String[] getLabels(int index, boolean a) {
        ChartController controller = this.controller;
        return ((ChartDocument)(controller.doc)).getLabels(index, a, controller.sheet.getBook());
    }

    @Override
    public final Double[] getNumbers(int index, boolean a) {
        // The flag argument is passed through to the document.
        return ((ChartDocument)(controller.doc)).getValues(index, a);
    }

    @Override
    public final short readShort(byte[] bytes, int row) {
        final ReferenceEvaluator evaluator = ((ChartDocument)controller.doc).formulaEvaluator;
        // Null bytes, or a formula that does not evaluate to a sheet region, yield 0.
        short val = 0x0;
        if (bytes != null) {
            final Object rt = evaluator.book.getFormulaEngine().getEvaluator().evaluate(bytes);
            if (!(rt instanceof SheetRegion)) {
                return val;
            }
            final SheetRegion flag = (SheetRegion)rt; // not null, check above.
            final Worksheet sheet = evaluator.book.getSheet(flag.getSheetIndex(evaluator.book));
            // Only the first range of the region is used.
            final CellRange region = flag.get(0);
            if(sheet == null) {
                val = 0;
            }
            else if (region.colCount() == 1) {
                val = sheet.getCellFormat(region.firstRow + row, region.firstCol).numFormatIndex;
            } else {
                val = sheet.getCellFormat(region.firstRow, region.firstCol + row).numFormatIndex;
            }
        }
        return val;
    }
    
    @Override
    public final String formatValue(int col, boolean a) {
        WorkbookDocument book = getDocument2();
        String str = ( (ChartDocument)controller.doc ).getSeriesName( book, col, a );
        return str;
    }
    
    @Override
    public final FontFormatList getNumberFormat() {
        return getDocument2().numberFormats;
    }

    @Override
    public final FormatCodeTable getCellFormat() {
        return getDocument2().xfTable;
    }
    
    @Override
    public final CellFormatTable getFormat() {
        return getDocument2().cellFormats;
    }
    
    @Override
    public final boolean isEnabled() {
        return controller.isFlagged();
    }
    
    @Override
    public Object clone() {
        // The document is cloned before a new view is made from it, so the copy gets its own
        // controller and renderer rather than sharing this view's.
        return createChart((ChartDocument)getDocument().clone());
    }

    @Override
    public final ChartRenderer getPainter() {
        return renderer;
    }
    
    /**
     * Returns false only when the chart has no series and its data
     * validates without error.
     */
    protected boolean isValid() {
        boolean valid = true;
        if(!controller.hasSeries()) {
            // Validation runs only when the chart has no series, so any chart with series stays
            // valid.
            try {
                ChartLabelUtil.validateData(getDocument());
                valid = false;
            } catch (ChartException e) {
            }
        }
        
        return valid;
    }
    
    /**
     * Create corresponding renderer for use.
     * @param book
     * @param theme the drawing context.
     * @return the renderer.
     */
    protected abstract ChartRenderer createRenderer(WorkbookDocument book, DrawingContext theme);
    
    public abstract TextLayout createTextLayout(FontFormatList fonts, ColorPalette styles);
    
    /**
     * Factory used by clone to wrap a copied document in a view of the same concrete kind.
     */
    protected abstract ChartView createChart(ChartDocument model);
    
}
