/*
 * Sizes and positions the controller's axis part, from cc.getAhPart(), and lays out its label
 * items. addLabelItems may rebuild the items of a kind-2 part as numeric range labels taken from
 * the category axis, then calls layoutItems. layoutItems gives each marker, item and text box its
 * size and sets the part's own size. placeLabel picks the part's origin from its type code, the
 * data range area and the controller size, then calls arrangeItems to place items inside the part.
 * placeLabel reads the part size, and arrangeItems reads the item sizes and labelBounds, so
 * layoutItems must run before them.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartPoint;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.view.ctrl.ChartItemList;
import com.tf.cvchart.view.ctrl.ChartAxisPart;
import com.tf.cvchart.view.ctrl.ChartItem;
import com.tf.cvchart.view.ctrl.ItemLabel;
import com.tf.cvchart.view.ctrl.DataRangeCtrl;
import com.tf.cvchart.view.ctrl.ChartController;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.DataLabelTextCtrl;
import com.tf.cvchart.view.ChartViewContext;
import com.tf.cvchart.view.util.ChartLabelUtil;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.util.Units;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * This class layouts the items of ChartAxisPart
 */
public class LabelLayout extends LayoutBase {

    /**
     * Constructor
     * @param layoutManager the layout manager
     */
    public LabelLayout(LayoutManager layoutManager) {
        super(layoutManager);
    }
    
    /**
     * Places the given axis part
     * 
     * @param cc the chart controller
     */
    public void placeLabel(ChartController cc) {
        // When the controller has no such part nothing is placed; otherwise the part is moved and
        // its items are arranged inside it.
        final ChartAxisPart awp = cc.getAhPart();
        if(awp == null) {
            return;
        }
        
        final ChartModel cm = (ChartModel) awp.doc;
        // The first item's area view is the data range; its absolute origin plus its own x and y
        // give the plot's left and top edges in controller coordinates.
        final DataRangeCtrl drc = cc.getHPart().getFirstItem(0).getAreaView();

        final int leftEdge = drc.getAbsoluteX() + drc.x;
        final int topEdge = drc.getAbsoluteY() + drc.y;

        // Serves as the minimum margin on all four sides, horizontal and vertical alike.
        final int leftMargin = scaleValue(5.0);
        
        int x, y;
        int w = awp.width;
        int h = awp.height;
        int containerWidth = cc.width;
        int containerHeight = cc.height;
        byte partType = awp.getType();
        // Each case picks an origin and then falls back to centring in the controller if the part
        // would cross the margin. In case 0, with leftEdge 100, a data range 300 wide and w 80, x
        // = 100 + 110 = 210; x is recomputed only if 210 < margin or 290 > containerWidth -
        // margin.
        switch(partType) {
            case 0:
                x = leftEdge + (drc.width - w) / 2;
                // Bottom placement: the part sits above a gap of one default font height plus one
                // pixel.
                y = containerHeight - defaultFontHeight() - h - 1;
                if ((x < leftMargin) || (x + w > containerWidth - leftMargin)) {
                    x = (containerWidth - w) / 2;
                }
                break;
            case 1:
                // Right-hand placement; y starts below the title, the ap part and the axis label
                // when the controller has a chart, and below the axis label alone otherwise.
                x = containerWidth - smallFontHeight() - w - 1;
                if(hasChart(cc)) {
                    y = titleHeight(cc) + cc.getApPart().height + axisLabelHeight(cc);
                } else {
                    y = axisLabelHeight(cc);
                }
                if ((y < leftMargin) || (y + h > containerHeight - leftMargin)) {
                    y = (containerHeight - h) / 2;
                }
                break;
            case 2:
                x = leftEdge + (drc.width - w) / 2;
                if(hasChart(cc)) {
                    y = titleHeight(cc) + cc.getApPart().height + axisLabelHeight(cc);
                } else {
                    y = axisLabelHeight(cc);
                }
                
                if ((x < leftMargin) || (x + w > containerWidth - leftMargin)) {
                    x = (containerWidth - w) / 2;
                }
                break;
            case 3:
                // Right side, centred vertically on the data range, with a gap of minorFontHeight
                // instead of the smallFontHeight used in case 1.
                x = containerWidth - minorFontHeight() - w - 1;
                y = topEdge + (drc.height - h) / 2;
                if ((y < leftMargin) || (y + h > containerHeight - leftMargin)) {
                    y = (containerHeight - h) / 2;
                }
                break;
            case 4:
                x = smallFontHeight();
                y = topEdge + (drc.height - h) / 2;
                if ((y < leftMargin) || (y + h > containerHeight - leftMargin)) {
                    y = (containerHeight - h) / 2;
                }
                break;
            case 7:
                // stored position is given in 1/4000 of the container size
                x = (int)(cm.layoutRecord.extra1 * containerWidth / 4000.0f);
                y = (int)(cm.layoutRecord.extra2 * containerHeight / 4000.0f);
                // Both coordinates are raised to at least the margin. An overflow on the right or
                // bottom moves the part back by one margin only; it is not clamped to the
                // controller.
                x = Math.max(x, leftMargin);
                y = Math.max(y, leftMargin);
                if (x + w >= containerWidth) {
                    x = x - leftMargin;
                }
                if (y + h >= containerHeight) {
                    y = y - leftMargin;
                }
                break;
            default:
                // Any other type code puts the part at the controller origin.
                x = y = 0;
                break;
        }
        awp.setLocation(x, y);

        // Items are positioned relative to the part, so this can run after the part has been
        // moved.
        arrangeItems(awp);
    }

    /**
     * Adds label items
     * @param cc the chart controller
     */
    public void addLabelItems(ChartController cc) {
        if(cc.getAhPart() != null) {
            // The category axis rescaling and label rebuild run only when isFirstMarked holds; the
            // final layoutItems call does not depend on it.
            if(isFirstMarked(cc)) {
                Axis axis = cc.getHPart().getFirstItem(0).getAxis((byte) 1);
                // The axis is reset and relaid before the extents below are read, so that they
                // reflect its current state.
                axis.reset();
                axis.layout.update();
                
                AxisInfo ai = cc.getHPart().getFirstItem(0);
                int googlex = ai.computeExtent(false) - 1;
                // An extent of 1 would give 0 and a division by zero below, so it is replaced with
                // 1.
                if (googlex == 0) googlex = 1;
                int googley = ai.computeExtent(true) - 1;
                if (googley == 0) googley = 1;
                int googlexypixelwidth  = cc.width / googlex;
                int googlexypixelheight = cc.height / googley;
                
                // Using the smaller cell size for both directions makes square cells. For example,
                // width 600, height 300, googlex 5, googley 2 give cells of 120 and 150; min 120
                // yields 600 by 240, a ratio of 2.5, so rotationDeg = min(600, 240) / 2 = 120.
                int googlexypixelminsize = Math.min(googlexypixelwidth, googlexypixelheight);
                
                googlexypixelwidth  = googlexypixelminsize * googlex;
                googlexypixelheight = googlexypixelminsize * googley;
                
                int rotationDeg;
                
                double diffenent = ((double)googlexypixelwidth / googlexypixelheight);
                if (diffenent < 1) {
                    diffenent = (double)googlexypixelheight / googlexypixelwidth;
                }
                if(diffenent <= 3) {
                    rotationDeg = (Math.min(googlexypixelwidth, googlexypixelheight)) / 2;
                } else {
                    // When one side is more than three times the other, a quarter of the summed
                    // sides is used instead.
                    rotationDeg = (googlexypixelwidth + googlexypixelheight) / 2 / 2;
                }
                
                ChartLayout2.fitLabelRotation(axis, false, rotationDeg);
        
                ChartItemList items = cc.getAhPart().getItemList();
    
                // Only kind-2 parts have their items thrown away and rebuilt as value ranges.
                if(((ChartAxisPart) items.parent).kind == 2) {
                    items.clearChildren(); // clear items
                    ChartViewContext context = items.getOwnerView();
                    ChartController controller = context.getController();
                    Axis categoryAxis = controller.getHPart().getFirstItem(0).getAxis((byte) 1);
                    double xmin = categoryAxis.min;
                    double xmax = categoryAxis.max;
                    double step = categoryAxis.majorUnit;
                    short interval = categoryAxis.labelInterval;
                    // For min 0, max 10 and step 2, itemCount = 10 / 2 - 1 = 4, and it never drops
                    // below 1. Each label takes the current count as its index, and the count
                    // decreases per label, so five labels get 4, 3, 2, 1, 0.
                    int itemCount = (int)(Math.abs(xmax - xmin) / step) - 1;
                    itemCount = itemCount > 0 ? itemCount : 1;
                    ChartPlot plot = ((ChartDocument) controller.doc).getPlainEntry(0);
                    if(categoryAxis.isReversed()) {
                        // The loop condition tests x, which stays at xmin + step, while xmax drops
                        // each pass. With 0..10 step 2 the labels read 8-10, 6-8, 4-6, 2-4, 0-2,
                        // and the loop ends once xmax is below 2.
                        for(double x = xmin + step; x <= xmax; xmax -= step) {
                            ChartItem label = items.createLabel(itemCount, new ChartPoint(items.getOwnerView().getDocument(), itemCount, plot), 
                                    items.formatRange(ChartLabelUtil.roundToScale(xmax - step, step),
                                    ChartLabelUtil.roundToScale(xmax, step), categoryAxis.getNumberFormat(), categoryAxis.isDateAxis(), categoryAxis.baseUnit));
                            items.addChild(label);
                            // Each label is laid out as soon as it is added, so its own size
                            // exists before layoutItems measures the list.
                            label.layout();
                            itemCount--;
                        }
                    } else {
                        // Ascending order: each label covers [x - step, x] with both ends rounded
                        // to the step's scale, so 0..10 step 2 gives 0-2 through 8-10.
                        double x = xmin + step;
                        while(true) {
                            if(x > xmax) {
                                break;
                            }
                            ChartItem label = items.createLabel(itemCount, new ChartPoint(items.getOwnerView().getDocument(), itemCount, plot), 
                                    items.formatRange(ChartLabelUtil.roundToScale(x - step, step),
                                    ChartLabelUtil.roundToScale(x, step), categoryAxis.getNumberFormat(), categoryAxis.isDateAxis(), categoryAxis.baseUnit));
                            items.addChild(label);
                            label.layout();
                            itemCount--;
                            x += step;
                        }
                    }
                }
            }
            // Sizing is skipped for an empty list, whether the items were rebuilt above or not.
            if (cc.getAhPart().getItemList().childCount() > 0) {
                layoutItems(cc.getAhPart(), false);
            }
        }
    }

    /**
     * Layouts the given axis part
     * @param awp the axis part
     * @param scrolled whether to fit into the plot bounds instead of the series bounds
     */
    protected final void layoutItems(ChartAxisPart awp, boolean scrolled) {

        // calculate sizes
        final int maxLength = maxTextHeight(awp);
        // Markers start as a square whose side is the largest scaled text height of any item.
        Rectangle target = new Rectangle(maxLength, maxLength);

        boolean leftLabel = true;
        ChartItemList items = awp.getItemList();
        int count = items.childCount();
        // When any item's marker has kind 1 or 3, every marker is given double width; the labelled
        // break stops the scan at the first match.
        search_left_label:
        for(int i = 0; i < count; i++) {
            ItemLabel il = ((ChartItem) items.getChild(i)).getMarker();
            if(il != null) {
                switch(il.kind) {
                    case 1:
                    case 3:
                        leftLabel = false;
                        break search_left_label;
                }
            }
        }

        if(!leftLabel) {
            target.width = 2 * maxLength;
        }

        items = awp.getItemList();
        count = items.childCount();
        for(int i = 0; i < count; i++) {
            ItemLabel il = ((ChartItem) items.getChild(i)).getMarker();
            if(il != null) {
                // All markers share the same target size, so they line up in one column.
                il.setBounds(target);
            }
        }

        items = awp.getItemList();
        int gap = halfTextHeight(awp);
        // gap is half the largest text height and innerHeight a third of it; with a text height of
        // 12 these are 6 and 4.
        int innerHeight = maxTextHeight(awp) / 3;
        count = items.childCount();
        Rectangle frame = new Rectangle();
        ChartController controller = awp.getOwnerView().getController();
        for(int i = 0; i < count; i++) {
            ChartItem item = (ChartItem) items.getChild(i);
            ItemLabel il = item.getMarker();
            // The measured text is clipped to the series bounds before the 2-pixel allowance is
            // added. item.labelBounds keeps the text rectangle, while the item itself is given the
            // larger frame.
            Rectangle itemBounds = measureText(item, item.getFontIndex(), item.text);
            fitInside(itemBounds, LayoutBounds.getSeriesBounds(controller, (ChartAxisPart) item.parent.parent));
            itemBounds.width += 2;
            
            frame.setBounds(itemBounds);
            int w = frame.width;
            // Without a marker the padding is two gaps, one on each side of the text. With one it
            // is three: before the marker, between marker and text, and after the text. For text
            // 50 wide, gap 6 and a 12-wide marker, the item is 12 + 18 + 50 = 80 wide.
            int padding = il == null ? gap * 2 : gap * 3;
            frame.width = (il == null ? 0 : il.width) + padding + w;
            // Extra vertical room is added, while labelBounds keeps the unpadded text height.
            frame.height += innerHeight;
            item.setBounds(frame);
            item.labelBounds.setBounds(itemBounds);
        }

        items = awp.getItemList();
        target = new Rectangle();
        Rectangle contentSize;

        // A scrolled layout fits into the plot bounds of the controller three parents up;
        // otherwise it fits into the series bounds.
        if(scrolled) {
            contentSize = LayoutBounds.getPlotBounds((ChartController) awp.parent.parent.parent);
        } else {
            contentSize = LayoutBounds.getSeriesBounds((ChartController) awp.parent, awp);
        }

        // Horizontal parts first assume one row: the summed widths by the tallest item.
        if (isHorizontal(awp)) {
            target.width = totalExtent(items, true);
            target.height = maxExtent(items, false);
            int itemWidth = contentSize.width;
            
            // When one row is too wide, the rows are simulated. A new row starts when adding an
            // item would reach or pass the content width. With widths 60, 60, 60, heights 10 and a
            // content width of 100, every item wraps, giving width 60 and height 10 + 10 + 10 + 0
            // = 30.
            if (itemWidth < target.width) {
                int count0 = items.childCount();
                int sum = 0;
                int maxSum = 0;
                target   = new Rectangle();

                if(count0 != 0) {
                    int maxH = 0;
                    int cur = 0;
                    int sumH = ((ChartItem) items.getChild(0)).height;
                    for (int ix = 0; ix < count0; ix++) {
                        ChartItem item = (ChartItem) items.getChild(ix);
                        int newH = item.height;
                        if(cur < newH) {
                            cur = newH;
                        }
                        if ((sum != 0) && (sum + item.width >= itemWidth)) {                            
                            if (maxSum < sum) {
                                maxSum = sum;
                            }
                            sum = item.width;
                            sumH += cur;
                            cur = 0;
                        } else {
                            sum += item.width;
                        }
                    }
                    maxH = sumH + cur;
                    target.width  = maxSum < sum ? sum : maxSum;
                    target.height = maxH;

                    // The wrapped size is then capped to the content size in both directions.
                    if (contentSize.height < target.height) {
                        target.height = contentSize.height;
                    }                    
                    if (contentSize.width < target.width) {
                        target.width = contentSize.width;
                    }                    
                }
            }
        } else {
            // Vertical parts are as wide as the widest item and as tall as the stacked heights,
            // capped at the content height.
            target.width = maxExtent(items, true);
            int maxHeight = totalExtent(items, false);
            target.height = Math.min(contentSize.height, maxHeight);
        }

        awp.setBounds(target);
    }

    /**
     * Checks meeting horizontal condition
     * @param awp the axis part
     * @return true/false
     */
    protected static boolean isHorizontal(ChartAxisPart awp) {
        boolean retVal = false;
        byte partType = awp.getType();

        // Parts whose parent is a DataLabelTextCtrl are always treated as vertical.
        if(!(awp.parent instanceof DataLabelTextCtrl)) {
            // Types 0 and 2 are horizontal. Type 7 is horizontal only when the bit tested by
            // GeometryMath.isBitSet in plotRecord.flags is clear.
            boolean horizontal =
                ((partType == 0) ||
                 (partType == 2) ||
                 ((partType == 7) &&
                  !GeometryMath.isBitSet(((ChartModel) awp.doc).plotRecord.flags, (short) 16, 4)));
            // Type 7 also becomes vertical when extra3, converted from points to twips and then
            // through pointsToMillimeters, is less than twice the widest item.
            retVal = (partType == 7
                  && Units.pointsToMillimeters(Units.pointsToTwips(((ChartModel) awp.doc).layoutRecord.extra3))
                         < 2 * maxExtent(awp.getItemList(), true)) ? false : horizontal;
        }

        return retVal;
    }

    /**
     * Returns the maximum item extent
     * @param items the ChartItem array
     * @param horizontal true for the widths, false for the heights
     * @return the maximum extent
     */
    private static int maxExtent(ChartItemList items, boolean horizontal) {
        // Returns 0 for an empty list, as does totalExtent.
        int count = items.childCount();
        int extent = 0;
        for(int i = 0; i < count; i++) {
            int newExtent = horizontal ? ((ChartItem) items.getChild(i)).width : ((ChartItem) items.getChild(i)).height;
            if(newExtent > extent) {
                extent = newExtent;
            }
        }
        return extent;
    }

    /**
     * Returns the total item extent
     * @param items the ChartItem array
     * @param horizontal true for the widths, false for the heights
     * @return the total extent
     */
    private static int totalExtent(ChartItemList items, boolean horizontal) {
        int total = 0;
        int count = items.childCount();
        for(int i = 0; i < count; i++) {
            total += horizontal ? ((ChartItem) items.getChild(i)).width : ((ChartItem) items.getChild(i)).height;
        }
        return total;
    }

    /**
     * Returns the half of the maximum text height
     * @param awp the axis part
     * @return the half of maximum text height
     */
    private int halfTextHeight(ChartAxisPart awp) {
        return maxTextHeight(awp) / 2;
    }

    /**
     * Returns the maximum text height
     * @param awp the axis part
     * @return the maximum text height
     */
    private static int maxTextHeight(ChartAxisPart awp) {
        ChartItemList items = awp.getItemList();
        int count = items.childCount();

        int length = 0;
        ChartRenderer renderer = awp.getOwnerView().getPainter();
        for(int i = 0; i < count; i++) {
            ChartItem item = (ChartItem) items.getChild(i);
            FontFormat fh = item.getOwnerView().getPainter().getFormat(item.getFontIndex());
            // The font size is scaled by the renderer scale and a 0.63 factor; a 10-point font at
            // scale 1 gives round(6.3) = 6.
            int newLength = Math.round(fh.fontSize * renderer.scale * 0.63f);
            if(newLength > length) {
                length = newLength;
            }
        }
        return length;
    }

    /**
     * Placing the inner label items
     * @param awp the axis part
     */
    protected final void arrangeItems(ChartAxisPart awp) {
        ChartItemList items = awp.getItemList();
        int count = items.childCount();
        int end = count - 1; //last index

        Point p = new Point(0, 0);
        int gap = halfTextHeight(awp);
        int itemHeight = 0;
        boolean horizontal = isHorizontal(awp);

        // Items are grouped into runs by areaInfo.index; the first item's index starts the first
        // run, and an empty list starts at 0.
        short lastGroup = count > 0 ? ((ChartPoint) items.getChild(0).doc).styleRecord.areaInfo.index : 0;
        int head = 0;
        int tail = 0;

        // ordering items by series, reversing a series group where required
        java.util.List<Object> revItemList = new ArrayList<Object>();
        
        // Only a larger index starts a new run; an equal or smaller one extends the current run.
        // Because ^ binds tighter than &&, a run is reversed only when the layout is vertical and
        // exactly one of isBarFilled and hasLeaderLines holds. Every item lands in revItemList
        // exactly once.
        for(int i = 0, groupCount = items.childCount(); i < groupCount; i++) {
            short idx = ((ChartPoint) items.getChild(i).doc).styleRecord.areaInfo.index;
            if(lastGroup < idx) { // different series
                ChartSeries series = ((ChartDocument) items.doc).findSeries(lastGroup);
                if(series.isBarFilled() ^ series.hasLeaderLines() && !horizontal) {
                    for(int j = tail; j >= head; j--) {
                        revItemList.add(items.getChild(j));
                    }
                } else {
                    for(int j = head; j <= tail; j++) {
                        revItemList.add(items.getChild(j));
                    }
                }
                head = i;
                tail = i;
                lastGroup = idx;
            } else {
                tail = i;
            }
            
            // The last run is flushed here, including a single-item run that the last item has
            // just started.
            if (i == groupCount - 1) {
                ChartSeries series = ((ChartDocument) items.doc).findSeries(idx);
                if(series.isBarFilled() ^ series.hasLeaderLines() && !horizontal) {
                    for(int j = tail; j >= head; j--) {
                        revItemList.add(items.getChild(j));
                    }
                } else {
                    for(int j = head; j <= tail; j++) {
                        revItemList.add(items.getChild(j));
                    }
                }
                tail = i;
                lastGroup = idx;
            }
        }

        for(int i = 0; i < count; i++) {
            final ChartItem item = (ChartItem) revItemList.get(i);

            ItemLabel il = item.getMarker();
            Rectangle bounds = item.labelBounds;

            // Each item goes at the current pen position. Its marker sits one gap in from the
            // item's left edge and is centred vertically, and the text box follows after a gap,
            // the marker width and another gap.
            item.setLocation(p.x, p.y);
            if(il != null) {
                int il_y = (item.height - il.height) / 2;
                il.setLocation(gap, il_y);
            }

            bounds.setLocation(p.x + gap + (il == null ? 0 : il.width + gap), p.y + (item.height - bounds.height) / 2);

            if(itemHeight < item.height) {
                itemHeight = item.height;
            }

            // In horizontal mode the pen advances by the item width and wraps to a new row,
            // lowered by the tallest item so far, when the next item would pass the part's width.
            // Vertical mode simply stacks items.
            if(horizontal && i < end) {
                ChartItem next = (ChartItem) revItemList.get(i + 1);
                p.x += item.width;
                if(p.x + next.width > awp.width) {
                    p.x = 0;
                    p.y += itemHeight;
                    itemHeight = 0;
                }
            } else {
                p.y += item.height;
            }
        }
    }
}
