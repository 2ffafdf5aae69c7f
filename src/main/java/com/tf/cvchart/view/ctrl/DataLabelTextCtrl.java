/*
 * Controls a chart's data table grid, drawn by a TableGridView. The constructor takes the
 * autoColor flag from the legend model's sub-record shape, when one is present. layout rebuilds
 * the single child ChartAxisPart, which getSeriesView later reads back from child slot 0. It then
 * fills a reused TextStyle with font indices, alignment codes, rotation and wrapping. getBounds2
 * grows the base bounds by a padding chosen from the frame's line weight, and the two static
 * helpers resolve and apply a value cell's number format.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.Rectangle;

import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.ChartViewContext;
import com.tf.cvchart.view.TableGridView;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.cvchart.view.ctrl.text.TextStyle;
import com.tf.spreadsheet.doc.format.FormatCode;

public final class DataLabelTextCtrl extends BaseController 
{
    public String[][] cells;
    public String[] headers;
    public boolean[][] flags;
    public Rectangle outerBounds = new Rectangle();
    public Rectangle innerBounds = new Rectangle();
    public Rectangle dataBounds = new Rectangle();
    public Rectangle axisBounds = new Rectangle();
    /**
     * Returned by getBounds2; the same instance is refilled on every call, so a caller must copy
     * it to keep a value.
     */
    public Rectangle paddedBounds = new Rectangle();
 
    public TextLayout renderer;
    public TextStyle textStyle;
    
    /**
     * Stays false unless the legend model has a sub-record with a shape.
     */
    public boolean showLabels = false; 
    
    public DataLabelTextCtrl(ChartBaseObject s, Bounds2 p) 
    {
        super(s, p);
        view = new TableGridView(this);
        ChartModel model = ((com.tf.cvchart.doc.ChartDataTable)s).legend;
        if(model != null && model.subRecord != null && model.subRecord.shape != null) {
            showLabels = model.subRecord.shape.autoColor;
        }
    }
    
    @Override
    public final void layout() 
    {
        // Removes the previous child so that the axis part added below is again child 0, the slot
        // getSeriesView reads.
        clearChildren();
        
        ChartAxisPart p = new ChartAxisPart(((com.tf.cvchart.doc.ChartDataTable)doc).legend, this);
        // Enabled follows a bit test on the table header's options.
        p.enabled = GeometryMath.isBitSet(((com.tf.cvchart.doc.ChartDataTable)doc).header.options, (short)8, 3);
        addChild((Bounds2)p);
        p.layout();
        
        // Init utility classes.
        if(renderer == null) 
        {
            // Graphics from the owner view are fetched once and reused on later layouts.
            this.renderer = getOwnerView().getGraphics();
        }
        if(this.textStyle == null) 
        {
            // Created once; its fields are overwritten on each layout below.
            this.textStyle = new TextStyle("");
        }
        // Setters
        TextStyle textStyle = this.textStyle;
        {
            // Both offset fields receive font indices: the series view's own index and a secondary
            // one resolved from its data-label sub-record.
            short dlp1 = getSeriesView().getFontIndex();
            short dlp2 = ChartDataLabel.resolveSecondary(((ChartModel)getSeriesView().doc).subRecord);
            
            ChartAxisPart chartAxisPart = getSeriesView();
            ChartModel chartModel = (ChartModel)chartAxisPart.doc;
            ChartDataLabel dataLabel = ((ChartModel)chartAxisPart.doc).subRecord;
            
            // Rotation is read from the data-label sub-record's shape.
            short dl = (chartModel.subRecord != null && chartModel.subRecord.textFormat != null ? chartModel.subRecord.shape : dataLabel.shape).rotation;            

            textStyle.offsetX = dlp1;
            textStyle.offsetY = dlp2;
            // Alignment code 2 is used for both directions, and the text wraps.
            textStyle.horizontalAlign = 2;
            textStyle.verticalAlign = 2;
            textStyle.rotation = dl;
            textStyle.wrapped = true;
        }
    }    
    
    /**
     * True only when the parent group's first item has an axis in slot 0 and that axis's group
     * document shows its primary axis.
     */
    public final boolean hasFirstSeriesData() {
        
        AxisInfo i = ((ChartGroup2)parent).getFirstItem(0);
        return i.getAxis((byte)0) != null && ((com.tf.cvchart.doc.ChartGroup) i.getAxis((byte)0).doc).primaryAxis.isVisible();
    }
    
    public static String formatValue(ChartViewContext context, int index, double value) 
    {
        // The index selects a FormatCode from the context's cell format table, and the workbook's
        // 1904-date setting is passed on so that date serials are formatted against that epoch.
        FormatCode formatCode = (FormatCode)context.getCellFormat().getFormat(index);
        boolean is1904Date = context.getSpreadsheet().getBook().getFunctionTable().isDate1904();
        return new String(context.getFormat().formatNumber(formatCode.bytes, value, is1904Date, true));
    }
    
    /**
     * The number format of one value cell: the series' value link (formatFill) gives one format
     * per cell when it holds cell data, else one format for all.
     */
    public static int getCategoryIndex(ChartViewContext context, int seriesGroupIndex, int categoryIndex) {
        com.tf.cvchart.doc.rec.FormatRecord values = context.getDocument().getPlainEntry(seriesGroupIndex).formatFill;
        // Example: with no per-cell data every category gets startIndex; with data, category 3
        // reads a short through readShort at categoryIndex 3.
        return values.data == null ? values.startIndex : context.readShort(values.data, categoryIndex);
    }
    
    public final ChartAxisPart getSeriesView() {
        // Assumes layout has run, so child 0 is the ChartAxisPart that it created.
        return (ChartAxisPart)getChild(0);
    }    
    
    @Override
    public final Rectangle getBounds2() {
        
        ChartAxisPart p = getSeriesView();
        AxisFormat af = ((ChartModel)p.doc).frameFormat;
        FormatRecord2 format = af != null ? af.styleRecord : null;
        int extendedWidthOffset;
        // A missing frame format or style record is treated as weight 0.
        switch(format != null ? format.lineWeight : (short)0) 
        {
        // Weights -1 and 0 pad by 1 unit, 1 by 2, 2 by 3, and any other value by 1; for example, a
        // 100x40 base with weight 1 becomes 102x42.
        case -1:
        case 0:
            extendedWidthOffset = 1;
            break;
        case 1:
            extendedWidthOffset = 2;
            break;
        case 2:
            extendedWidthOffset = 3;
            break;
        default:
            extendedWidthOffset = 1;
            break;
        }
        
        paddedBounds.setBounds(getBounds());
        paddedBounds.width+=extendedWidthOffset;
        paddedBounds.height+=extendedWidthOffset;            
        return paddedBounds;
    }
}
