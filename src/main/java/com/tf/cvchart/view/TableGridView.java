/*
 * Paints a chart data table: a header row and a grid of cell texts, plus outline lines, vertical
 * column lines and horizontal row lines, each set under its own option bit. Every cell is laid out
 * by moving one shared rectangle, the controller's own axisBounds, across the table, so after
 * painting it holds the last cell's position. The line format comes from the model's frame format
 * and is null when there is none.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.ChartDataTable;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartGroup2;
import com.tf.cvchart.view.ctrl.DataLabelTextCtrl;
import com.tf.cvchart.view.ctrl.data.NullRenderData;
import com.tf.cvchart.view.ctrl.text.TextStyle;

import java.awt.Rectangle;

public final class TableGridView extends GroupView {

    /**
	 * Constructs a new instance of this class with the specified model.
	 * 
	 * @param controller	a model of this view.
	 */
	public TableGridView(Bounds2 controller) {
        super(controller);
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public final void paintSeries(ChartRenderer renderer) {
        DataLabelTextCtrl c = (DataLabelTextCtrl) ctrl;
        ChartModel model = (ChartModel) c.getSeriesView().doc;
        AxisFormat format = model.frameFormat;
        FormatRecord2 fmt = null;
        
        if (format != null) {
            fmt = format.styleRecord;
        }

        String[][] cells = c.cells;
        String[] headers = c.headers;
        boolean[][] flags = c.flags;
        Rectangle area = c.axisBounds;
        Rectangle inner = c.innerBounds;
        Rectangle outer = c.outerBounds;
        Rectangle data = c.dataBounds;
        
        TextStyle style = c.textStyle;
        TextLayout view = c.renderer;
        
        // Headers sit on the outer top edge and step right from outer.x by the cell width; with
        // width 40, header 2 starts at outer.x + 80.
        area.y = c.outerBounds.y;
        
        for (int i = 0; headers != null && i < headers.length; ++i) {
            area.x = outer.x + area.width * i;
            drawCellText(renderer, headers[i], area, false, style, view);
        }

        // Body rows step down from inner.y by the cell height, and columns step right from
        // inner.x. flags must hold an entry for every cell, and that entry decides whether the
        // cell wraps.
        for (int i = 0; cells != null && i < cells.length; ++i) {
            area.y = inner.y + area.height * i;
            for (int j = 0; cells[i] != null && j < cells[i].length; ++j) {
                area.x = inner.x + area.width * j;
                drawCellText(renderer, cells[i][j], area, flags[i][j], style, view);
            }
        }

        // When the 0x4 option test passes, the outline is drawn: top and bottom edges ending at
        // the inner right edge, the data bounds' top edge, a line from the data bounds' origin to
        // the bottom left corner, and two verticals.
        if (GeometryMath.isBitSet(((ChartDataTable) c.doc).header.options, (short) 0x4, 2)) {
            Rectangle rect = c.getBounds2();
            NullRenderData d = new NullRenderData();
            // top
            renderer.drawLineCoords(rect.x + data.width, rect.y, inner.x + inner.width, rect.y, fmt, d);
            renderer.drawLineCoords(rect.x, data.y, inner.x + inner.width, data.y, fmt, d);
            // bottom
            renderer.drawLineCoords(rect.x, rect.y + rect.height, inner.x + inner.width, rect.y + rect.height, fmt, d);
            renderer.drawLineCoords(data.x, data.y, rect.x, rect.y + rect.height, fmt, d);
            // vertical left.
            renderer.drawLineCoords(rect.x + data.width, rect.y, rect.x + data.width, rect.y + rect.height, fmt, d);
            // right
            renderer.drawLineCoords((double) (inner.x + inner.width), (double) rect.y, (double) (inner.x + inner.width), rect.y + rect.height, fmt, d);
        }

        if (GeometryMath.isBitSet(((ChartDataTable) c.doc).header.options, (short) 0x2, 1)) {
            // vertical category axis.
            ChartGroup2 chart = (ChartGroup2) c.parent;
            AxisInfo axis = (AxisInfo) chart.getItems().getChild(0);
            int count = axis.computeExtent(false);

            NullRenderData d = new NullRenderData();
            // Columns are evenly spaced: an outer width of 300 and a count of 4 give dx 75, with
            // lines at outer.x + 75, 150 and 225, each running down to the inner bottom edge.
            float dx = (float) outer.width / (float) count;
            
            for (int i = 1; i < count; ++i) {
                float x = outer.x + i * dx;
                renderer.drawLineCoords(x, outer.y, x, inner.y + inner.height, fmt, d);
            }
        }

        if (GeometryMath.isBitSet(((ChartDataTable) c.doc).header.options, (short) 0x1, 0)) {
            int left = c.outerBounds.x;
            NullRenderData d = new NullRenderData();
            int rowCount = cells.length;
            
            for (int i = 1; i < rowCount; ++i) {
                int y = (int) (inner.y + (area.height + 0.4) * i);
                renderer.drawLineCoords(left, y, inner.x + inner.width, y, fmt, d);
            }
        }
    }

    /**
     * Draw cell text.
     * 
     * @param renderer renderer
     * @param text text
     * @param area area
     * @param wrapped whether to wrap the text
     * @param style text style
     * @param layout text layout
     */
    private void drawCellText(ChartRenderer renderer, String text, Rectangle area, boolean wrapped, TextStyle style, TextLayout layout) {
    	// set wrapped
        style.wrapped = wrapped;
        // set VerticalAlignment
        if (wrapped) {
            // Wrapped cells use vertical alignment 1 and unwrapped cells use 2. The style is
            // shared, so its wrap, alignment and text are reset for each cell before layout.
            style.verticalAlign = 1;
        } else {
            style.verticalAlign = 2;
        }
        style.text = text;
        layout.layout(style, area, ((DataLabelTextCtrl) ctrl).showLabels);
        renderer.drawText(layout, area);
    }
}
