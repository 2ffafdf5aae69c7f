/*
 * Sizes and positions the data table under the plot and fills its cell texts. addLabelItems lays
 * out the series view and sets the table height to the header row plus the series view, capped at
 * the plot height. placeLabel relies on that height: it arranges the items, widens the table to
 * the plot columns and places it. An offset 3-D chart places it at the axis lines, any other at
 * the bottom of the plot part. It then derives dataBounds, outerBounds, innerBounds and
 * column-sized axisBounds, and fills headers, cells and overflow flags, mirroring column order
 * when the group's first series is hidden. Both methods return at once when there is no controller
 * or getDepth() is false.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ChartViewContext;
import com.tf.cvchart.view.ctrl.DataLabelTextCtrl;
import com.tf.cvchart.view.ctrl.DataRangeCtrl;
import com.tf.cvchart.view.ctrl.ChartAxisPart;
import com.tf.cvchart.view.ctrl.chart3d.Chart3DProjector;

import java.awt.Rectangle;

/**
 * This class positions and sets the size of the data table.
 *
 */
public final class DataTableLayout extends LabelLayout {

	/**
	 * Creates the DataTableLayout object.
	 */
	public DataTableLayout(LayoutManager creator) {
		super(creator);
	}

    /**
     * @see com.tf.cvchart.view.ctrl.layout.LabelLayout#addLabelItems(com.tf.cvchart.view.ctrl.ChartCtrl)
     */
    @Override
    public final void addLabelItems(com.tf.cvchart.view.ctrl.ChartController document) {
        com.tf.cvchart.view.ctrl.ChartGroup2 gCtrl = document.getHPart();
        DataLabelTextCtrl dt = gCtrl.getSeriesController();
        if (dt == null || !gCtrl.getDepth()) {
            return;
        }

        layoutItems(dt.getSeriesView(), true);

        // Height is the series view plus the first item's height, the header row; e.g. 60 + 15 =
        // 75, reduced to 70 when the plot is only 70 high.
        int offsetLines = dt.getSeriesView().height + dt.getSeriesView().getItemList().getChild(0).height;
        Rectangle plotBound = LayoutBounds.getPlotBounds(document);

        if (offsetLines < plotBound.height) {
            dt.setSize(gCtrl.width, offsetLines);
        } else {
            dt.setSize(gCtrl.width, plotBound.height);
        }
    }

    /**
     * @see com.tf.cvchart.view.ctrl.layout.LabelLayout#placeLabel(com.tf.cvchart.view.ctrl.ChartCtrl)
     */
    @Override
    public final void placeLabel(com.tf.cvchart.view.ctrl.ChartController document) {
        com.tf.cvchart.view.ctrl.ChartGroup2 gCtrl = document.getHPart();
        DataLabelTextCtrl dt = gCtrl.getSeriesController();
        if (dt == null || !gCtrl.getDepth()) {
            return;
        }
        arrangeItems(dt.getSeriesView());
        // The width becomes the first group's area width plus the series view width, so row labels
        // sit left of the plot columns.
        int min = ((com.tf.cvchart.view.ctrl.AxisInfo) (gCtrl.getItems()).getChild(0)).getAreaView().width;
        dt.setSize(min + dt.getSeriesView().width, dt.height);

        int left;

        com.tf.cvchart.view.ctrl.ChartGroup2 gPart = (com.tf.cvchart.view.ctrl.ChartGroup2) dt.parent;
        com.tf.cvchart.view.ctrl.AxisInfo firstCA = (com.tf.cvchart.view.ctrl.AxisInfo) gPart.getItems().getChild(0);
        DataRangeCtrl axis = firstCA.getAreaView();

        
        // For 3-D charts the table stays at the bottom unless the part is non-empty, the projector
        // needs an offset and the value axis is not reversed.
        if (firstCA.is3D()) {
            Chart3DProjector projetor = firstCA.coordinates.projector;
            boolean valueAxisPosition = firstCA.getAxis((byte) 0).isReversed();
            if (gPart.isEmpty() || !projetor.needsLabelOffset() || valueAxisPosition) {
                dt.setLocation(0, gPart.height - dt.height);
            } else { //need offset
                Axis valueAxis = firstCA.getAxis((byte) 0);
                Axis categoryAxis = firstCA.getAxis((byte) 1);
                // In the offset case the table's right edge meets the leftmost end of the value
                // axis line and its top meets the lower end, the larger y, of the category axis
                // line.
                int right = (int)Math.min(valueAxis.getLineView().bounds.getP1().getX(), valueAxis.getLineView().bounds.getP2().getX());
                left = right - dt.getSeriesView().getBounds().width;
                int top =  (int)Math.max(categoryAxis.getLineView().bounds.getP1().getY(), categoryAxis.getLineView().bounds.getP2().getY());
                dt.setLocation(left, top);
            }
        
        } else {
            // In 2-D, the left edge is the axis area's offset from the group part minus the series
            // view width, so the columns line up with the plot; it is clamped at 0 and the table
            // is bottom-aligned.
            left = ((axis.getAbsoluteX() + axis.x) - (gPart.getAbsoluteX() + gPart.x)
                    - dt.getSeriesView().width);
            int top = gPart.height - dt.height;
            dt.setLocation(Math.max(left, 0), top);
        }

        // place the series labels below the header row
        ChartAxisPart lgLabel = dt.getSeriesView();
        // The series view moves down by the header row height, leaving that row for the category
        // headers.
        lgLabel.setLocation(0, lgLabel.getItemList().getChild(0).height);
        Rectangle labelBounds = lgLabel.getBounds();

        // store data table bound
        dt.dataBounds.setBounds(labelBounds);
        // dataBounds is the series view's box converted to absolute coordinates.
        dt.dataBounds.setLocation(dt.getAbsoluteX() + labelBounds.x, dt.getAbsoluteY() + labelBounds.y);

        // following code is for table view
        ChartAxisPart lbView = dt.getSeriesView();
        com.tf.cvchart.view.ctrl.ChartGroup2 p = (com.tf.cvchart.view.ctrl.ChartGroup2) dt.parent;
        com.tf.cvchart.view.ctrl.AxisInfo ca0 = ((com.tf.cvchart.view.ctrl.AxisInfo) p.getItems().getChild(0));

        // outerBounds is the header strip over the value columns, one header row high and ending
        // just above the series view.
        dt.outerBounds.height = lbView.getItemList().getChild(0).height;

        if(ca0.is3D()){
            Chart3DProjector projetor0 = ca0.coordinates.projector;
            boolean valueAxisPosition = ca0.getAxis((byte) 0).isReversed();
            if (p.isEmpty() || !projetor0.needsLabelOffset() || valueAxisPosition) {
                // In the non-offset 3-D case the strip width excludes the series view width, while
                // the 2-D case uses the full area width.
                dt.outerBounds.width = ca0.getAreaView().width - lbView.width;
                dt.outerBounds.x = (dt.getAbsoluteX() + dt.getSeriesView().getBounds().x + dt.getSeriesView().getBounds().width);
                dt.outerBounds.y = (dt.getAbsoluteY() + dt.getSeriesView().getBounds().y - dt.outerBounds.height);
            } else { //need offset
                Axis valueAxis = ca0.getAxis((byte) 0);
                Axis categoryAxis = ca0.getAxis((byte) 1);
                dt.outerBounds.width = (int)Math.abs(valueAxis.getLineView().bounds.getP1().getX() - valueAxis.getLineView().bounds.getP2().getX());
                dt.outerBounds.x = (int)Math.min(valueAxis.getLineView().bounds.getP1().getX(), valueAxis.getLineView().bounds.getP2().getX());
                dt.outerBounds.y = (int)Math.max(categoryAxis.getLineView().bounds.getP1().getY(), categoryAxis.getLineView().bounds.getP2().getY());
            }
        } else {
            dt.outerBounds.width = ca0.getAreaView().width;
            dt.outerBounds.x = (dt.getAbsoluteX() + dt.getSeriesView().getBounds().x + dt.getSeriesView().getBounds().width);
            dt.outerBounds.y = (dt.getAbsoluteY() + dt.getSeriesView().getBounds().y - dt.outerBounds.height);
        }

        // innerBounds is the body directly under the header strip, with the same x and width.
        dt.innerBounds.x = dt.outerBounds.x;
        dt.innerBounds.y = dt.outerBounds.y + dt.outerBounds.height;
        dt.innerBounds.width = dt.outerBounds.width;
        dt.innerBounds.height = dt.height - dt.getSeriesView().getItemList().getChild(0).height;

        com.tf.cvchart.doc.ChartDocument chartDoc = dt.getOwnerView().getDocument();
        int length = chartDoc.getMaxCategoryCount();
        // Column width is the inner width divided by the largest category count, rounded: 300 over
        // 4 categories gives 75.
        dt.axisBounds.width = Math.round(dt.innerBounds.width / (float) length);
        dt.axisBounds.height = dt.getSeriesView().getItemList().getChild(0).height;
        // labels of cells
        dt.textStyle.offsetX = dt.getSeriesView().getFontIndex();
        dt.renderer = dt.getOwnerView().getGraphics();
        dt.headers = dt.getOwnerView().getLabels(0, true);
        // With the first series hidden the headers are reversed, e.g. A, B, C becomes C, B, A.
        if (dt.headers != null) {
            if(dt.getOwnerView().getDocument().getGroup(0).isFirstSeriesHidden()) {
                String[] reversedLabels = new String[dt.headers.length];
                int tempInt = dt.headers.length;
                for (int j = 0; j < tempInt; j++) {
                    reversedLabels[tempInt - 1 - j] = dt.headers[j];
                }
                dt.headers = reversedLabels;
            }
        }

        ChartViewContext view = dt.getOwnerView();
        int seriesCount = view.getDocument().countPlainEntries();
        // One row per plain entry; a row whose values are null keeps null cells and flags.
        dt.cells = new String[seriesCount][];
        dt.flags = new boolean[seriesCount][];
        int i, j;
        // The same first-series-hidden test decides whether each row's columns are mirrored like
        // the headers.
        boolean reverse = dt.getOwnerView().getDocument().getGroup(0).isFirstSeriesHidden();
        com.tf.cvchart.view.abs.ChartRenderer painter = view.getPainter();
        short fontId = dt.getSeriesView().getFontIndex();
        String val;
        Double[] values;
        int index;
        
        for (i = 0; i < dt.cells.length; i++) {
            values = view.getValues(i);
            
            if (values != null) {
                dt.cells[i] = new String[values.length];
                dt.flags[i] = new boolean[values.length];
                length = dt.cells[i].length;
                if (!reverse) {
                    for (j = 0; j < length; j++) {
                        // axisBounds.x follows the current column's left edge as j advances.
                        dt.axisBounds.x = dt.innerBounds.x + (dt.axisBounds.width * j);

                        index = DataLabelTextCtrl.getCategoryIndex(view, i, j);
                        
                        if (values[j] != null) {
                            val = DataLabelTextCtrl.formatValue(view, index, values[j].doubleValue());
                            dt.cells[i][j] = val;
                        } else {
                            dt.cells[i][j] = "";
                        }
                        // The flag marks a cell whose text, measured in the series view font, is
                        // wider than one column.
                        if (painter.measureString(fontId, dt.cells[i][j]) > dt.axisBounds.width) {
                            dt.flags[i][j] = true;
                        } else {
                            dt.flags[i][j] = false;
                        }
                    }
                } else {
                    // The mirrored loop formats each value with the category index of its original
                    // position j but stores it at length - 1 - j; with 4 columns, value 0 lands in
                    // column 3.
                    for (j = length - 1; j >= 0; j--) {
                        dt.axisBounds.x = dt.innerBounds.x + (dt.axisBounds.width * j);

                        index = DataLabelTextCtrl.getCategoryIndex(view, i, j);
                        
                        if (values[j] != null) {
                            val = DataLabelTextCtrl.formatValue(view, index, values[j].doubleValue());
                            dt.cells[i][length - 1 - j] = val; //different with normal case
                        } else {
                            dt.cells[i][length - 1 - j] = "";
                        }
                        if (painter.measureString(fontId, dt.cells[i][length - 1 - j]) > dt.axisBounds.width) {
                            dt.flags[i][length - 1 - j] = true;
                        } else {
                            dt.flags[i][length - 1 - j] = false;
                        }
                    }
                }
            }
        }
    }

}
