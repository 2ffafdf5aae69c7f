/*
 * Sizes and places a chart's plot area inside the chart controller. layoutPlotArea subtracts four
 * margins from the controller's width and height, each built by a private helper and floored at
 * scaleValue(5.0). It then trims the area for inside data labels and enforces a minimum size. A
 * lone type-15 group is fitted to its format ratios; otherwise, with visible series, the area is
 * reshaped to an angle-derived or square aspect. clampPlotBounds instead places the area from
 * stored fractions of the chart size, clamped to the same margins, and both methods write the
 * result through getHPart().setBounds.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.common.util.LockSettings;
import com.tf.cvchart.view.ctrl.ChartGroup;

import java.awt.Rectangle;

/**
 * This class computes the size of charts.
 */
public final class ChartLayout extends LayoutBase {

    /**
     * Minimum plot width and height before scaling; layoutPlotArea raises it to 120 when
     * LockSettings is enabled and a series is visible.
     */
    private static byte defaultSize = 45;
    
    DataTableLayout dataTableLayout;

    ChartLayout2 plotAreaLayout;
    /**
     * Creates the ChartLayout object.
     */
    public ChartLayout(LayoutManager creator) {
        super(creator);
        // Both helper layouts are built on the same layout manager as this one.
        dataTableLayout = new DataTableLayout(creator);
        plotAreaLayout = new ChartLayout2(creator);
    }

    // plotArea[x,y,w,h] = DOC[OUTER] - DOC[INNER].
    // DOC[INNER] = margin[top,bottom,left,right] (consider title and axis title)
    // DOC[OUTER] = contentRect
    void layoutPlotArea(com.tf.cvchart.view.ctrl.ChartController doc) {
        // Each margin is at least scaleValue(5.0); e.g. a doc width of 400 with left margin 20 and
        // right margin 10 gives x 20 and width 370.
        Rectangle plotRect = doc.getHPart().getBounds();
        int topMarginWidth = Math.max(topMargin(doc), scaleValue(5.0));
        int bottomMarginWidth = Math.max(bottomMargin(doc), scaleValue(5.0));
        int leftMarginWidth = Math.max(leftMargin(doc), scaleValue(5.0));
        int rightMarginWidth = Math.max(rightMargin(doc), scaleValue(5.0));
        plotRect.y = topMarginWidth;
        plotRect.height = doc.height - (topMarginWidth + bottomMarginWidth);
        plotRect.x = leftMarginWidth;
        plotRect.width = doc.width - (leftMarginWidth + rightMarginWidth);
        doc.getHPart().setBounds(plotRect);

        com.tf.cvchart.view.ctrl.ChartGroup host = doc.getHPart().getItems();
        Rectangle plotBounds = doc.getHPart().getBounds();

        // The group count is taken here and later selects the single-group fit.
        final int len = host.childCount();

        if (anySeriesVisible(doc)) {
            //shrink the plot area, if the first series have label at inside.
            int axisCalculatorCount = host.childCount();
            com.tf.cvchart.view.abs.ChartRenderer painter = host.getOwnerView().getPainter();
            
            // Only groups whose chart info reports a radar chart while isRadar() is false take
            // part; the first series whose first label has getStyle2() 1, 9 or 0 shrinks the
            // bounds by the label's text width on both sides and its text height top and bottom.
            // The break leaves only the series loop, so each later group may shrink the bounds
            // again.
            for (int i = 0; i < axisCalculatorCount; i++) {
                com.tf.cvchart.view.ctrl.AxisInfo item = (com.tf.cvchart.view.ctrl.AxisInfo)host.getChild(i);
                int seriesCount = item.getAxisList().childCount();
                for (int j = 0; j < seriesCount; j++) {
                    com.tf.cvchart.view.ctrl.ChartController2 series = item.getFrame(j);
                    com.tf.cvchart.view.ctrl.DataLabelController list = series.getPlotArea();
                    if (!item.getChartInfo().isRadarChart() || item.isRadar() || list.childCount() == 0) {
                        continue;
                    }
                    com.tf.cvchart.view.ctrl.WrappedTextCtrl item0 = (com.tf.cvchart.view.ctrl.WrappedTextCtrl)list.getChild(0);
                    if (item0.getStyle2() == 1 || item0.getStyle2() == 9 || item0.getStyle2() == 0) {
                        double labelWidth = painter.getStringWidth(item0.getStyle(), item0.displayText);
                        double labelHeight = painter.measureTextHeight(null, item0.getStyle(), true, false);
                        plotBounds.width -= 2 * labelWidth;
                        plotBounds.height -= 2 * labelHeight;
                        plotBounds.x += labelWidth;
                        plotBounds.y += labelHeight;
                        break;
                    }
                }
            }
        }

        // With scale 2, min 45 gives scaledMin 90; a width of 70 moves x left by (90 - 70) / 2 =
        // 10 to keep the area centred, and width is then set to min.
        byte min = defaultSize; // default size
        if (LockSettings.isEnabled() && anySeriesVisible(doc)) {
            min = 120;
        }
        int scaledMin = (int) (min * owner.getScale());
        if (plotBounds.width < scaledMin) {
            plotBounds.x -= (scaledMin - plotBounds.width) / 2;
            plotBounds.width = min;
        }
        if (plotBounds.height < scaledMin) {
            plotBounds.y -= (scaledMin - plotBounds.height) / 2;
            plotBounds.height = min;
        }

        // Changes for pie3D chart
        if (len == 1) {
            com.tf.cvchart.view.ctrl.ChartGroup chartHost = doc.getHPart().getItems();
            /*
             * Adjust the size of the chart by its format values if any chart
             * group is a bar or pie of pie (type 15; a 3-D one is drawn as a plain pie).
             */
            boolean is3DChart = false;
            
            for (int i = 0, chartHostSize = chartHost.childCount(); i < chartHostSize; i++) {
                com.tf.cvchart.view.ctrl.AxisInfo chartAxis = (com.tf.cvchart.view.ctrl.AxisInfo)chartHost.getChild(i);
                if (chartAxis.getChartInfo().typeCode == 15) {
                    is3DChart = true;
                    break;
                }
            }
            if (is3DChart) {
                com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord type = ((com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord) ((com.tf.cvchart.doc.ChartSeries)((com.tf.cvchart.view.ctrl.AxisInfo)host.getChild(0))
                        .getFrame(0).doc).chartType);
                // The gap and the second plot's size are percentages of the first pie, so 150
                // gives a factor of 1.5.
                float rotX = type.count / 100f;
                float rotY = type.offset / 100f;
                // Width is derived from height: count 150 and offset 75 give rotX 1.5 and rotY
                // 0.75, so a height of 200 yields 150 + 150 + 200 = 500 in the non-flat formula;
                // kind 2 halves both added terms.
                int chartWidth, chartHeight = plotBounds.height;
                boolean flaty = (type.kind == 2);

                if (flaty) {
                    chartWidth = (int)(chartHeight / 2.0F * rotY) + (int)(chartHeight / 4.0F * rotX) + chartHeight;
                } else {
                    chartWidth = (int)(chartHeight * rotY) + (int)(chartHeight / 2.0F * rotX) + chartHeight;
                }

                // if chartWidth is greater than the available plotArea width then fit
                // the chart to plotBoundWidth.
                if (chartWidth > plotBounds.width) {
                    chartHeight = (int)(((float)plotBounds.width / (float)chartWidth) * plotBounds.height);
                    if (flaty) {
                        chartWidth = (int)(chartHeight / 2 * rotY) + (int)(chartHeight / 4 * rotX) + chartHeight;
                    } else {
                        chartWidth = (int)(chartHeight * rotY) + (int)(chartHeight / 2 * rotX) + chartHeight;
                    }
                }

                // The fitted chart is centred in the remaining space, here delX 0 and delY (200 -
                // 160) / 2 = 20; returning skips the aspect step below.
                int delX = (plotBounds.width - chartWidth) / 2;
                int delY = (plotBounds.height - chartHeight) / 2;
                plotBounds.x += delX;
                plotBounds.y += delY;
                plotBounds.width = chartWidth;
                plotBounds.height = chartHeight;
                doc.getHPart().setBounds(plotBounds);
                return;
            }
        }

        // axisBound refers to the same Rectangle as plotBounds, so its width is the trimmed width.
        Rectangle axisBound = plotBounds;

        if (anySeriesVisible(doc)) {
            if (hasDocumentData(doc)) {
                com.tf.cvchart.view.ctrl.ChartController2 series = ((com.tf.cvchart.view.ctrl.AxisInfo)host.getChild(0)).getFrame(0);
                int width = axisBound.width;
                com.tf.cvchart.doc.ChartSeries item = ((com.tf.cvchart.doc.ChartSeries)series.doc);
                short angle = item.dataRange.top;

                // Height-to-width ratio from the angle in dataRange.top: (width/8 * cos + width *
                // sin) / width, so 30 degrees gives about 0.608 and a width of 400 a height of
                // 244.
                double ratio = (width / 8d * Math.cos(Math.toRadians(angle)) + width * Math.sin(Math.toRadians(angle)))
                        / width;
                int height = Math.round((float) ratio * width + 1.0F);

                // When that height exceeds the plot height the width shrinks proportionally and is
                // centred; a plot height of 200 gives width 328, and the height is recomputed from
                // the ratio as 201.
                if (height > plotBounds.height) {
                    int changeWidth = Math.round((plotBounds.height / (float)height) * width);
                    plotBounds.x += (plotBounds.width - changeWidth) / 2;
                    plotBounds.width = changeWidth;
                    height = Math.round((float) changeWidth * (float) ratio + 1.0F);
                }
                plotBounds.y += (plotBounds.height - height) / 2;
                plotBounds.height = height;
            } else {
                // Without document data the area becomes a square of the smaller side, centred;
                // 200 wide by 300 high becomes 200 by 200 with y moved down 50.
                if (plotBounds.height > plotBounds.width) {
                    float y = plotBounds.height - plotBounds.width;
                    plotBounds.height = plotBounds.width;
                    plotBounds.y += (y / 2f);
                } else if (plotBounds.height < plotBounds.width) {
                    float x = plotBounds.width - plotBounds.height;
                    plotBounds.width = plotBounds.height;
                    plotBounds.x += (x / 2f);
                }
            }
        }
        doc.getHPart().setBounds(plotBounds);
    }

    // Places the plot area from the stored group layout (in 1/4000 of the chart size),
    // kept inside the computed margins.
    void clampPlotBounds(com.tf.cvchart.view.ctrl.ChartController document) {
        com.tf.cvchart.doc.ChartGroup2 group = ((com.tf.cvchart.doc.ChartDocument)document.doc).getGroup(0);
        int docWidth = document.width;
        int docHeight = document.height;
        // Stored extras are in 1/4000 of the chart size: extra1 of 400 on an 800-wide chart gives
        // left 80.
        final float marginFrom4k = 4000.0F;
        int left = (int)(group.groupStyle.extra1 * docWidth / marginFrom4k);
        int top = (int)(group.groupStyle.extra2 * docHeight / marginFrom4k);
        int right = (int)(group.groupStyle.extra3 * docWidth / marginFrom4k);
        int bottom = (int)(group.groupStyle.extra4 * docHeight / marginFrom4k);
        // right and bottom act as width and height: the checks below bound left + right and top +
        // bottom so the area stays inside the chart with a scale-sized gap.
        int scale = scaleValue(5.0);
        left = Math.max(left, scale);
        top = Math.max(top, scale);
        right = Math.min(right, docWidth - scale * 2);
        bottom = Math.min(bottom, docHeight - scale * 2);
        if ((top + bottom + scale) >= docHeight) {
            bottom = docHeight - top - scale;
        }
        if ((left + right + scale) >= docWidth) {
            right = docWidth - left - scale;
        }

        // The same floored margins as layoutPlotArea; the stored placement may not intrude into
        // them.
        int topMarginWidth = Math.max(topMargin(document), scaleValue(5.0));
        int bottomMarginWidth = Math.max(bottomMargin(document), scaleValue(5.0));
        int leftMarginWidth = Math.max(leftMargin(document), scaleValue(5.0));
        int rightMarginWidth = Math.max(rightMargin(document), scaleValue(5.0));

        // if top margin is less than the top margin we have computed for
        // elements then reduce the plot height by the difference.
        if (top < topMarginWidth) {
            // topMarginWidth keeps the larger of the computed margin and the stored top and
            // becomes the top edge.
            bottom -= (Math.abs(topMarginWidth - top));
        } else {
            topMarginWidth = top;
        }
        if (left < leftMarginWidth) {
            right -= (Math.abs(leftMarginWidth - left));
            left = leftMarginWidth;
        }
        // Overhang past the right margin is cut from right; left 80 plus right 700 on an 800-wide
        // chart with a right margin of 40 cuts 20, leaving right 680.
        if (((left + right) > (docWidth - rightMarginWidth))) {
            right -= (Math.abs((docWidth - rightMarginWidth) - (left + right)));
        }
        if (((topMarginWidth + bottom) > (docHeight - bottomMarginWidth))) {
            bottom -= (Math.abs((docHeight - bottomMarginWidth) - (topMarginWidth + bottom)));
        }
        
        document.getHPart().setBounds(left, topMarginWidth, right, bottom);
    }

    /**
     * Sums the space above the plot: the main title when a chart exists and its part has an empty
     * layout, typed elements 2 or 1 with the axis label height, and annotation 3 only without
     * document data. Exactly one padding is then added, chosen in order: annotation 3 without
     * data, typed elements, a chart, else axisLabelSize.
     */
    private int topMargin(com.tf.cvchart.view.ctrl.ChartController doc) {
        int margin = 0;
        // place main title
        if (hasChart(doc) && isEmptyLayout(doc.getApPart())) {
            margin += (titleHeight(doc) + doc.getApPart().height);
        }
        // place legend
        if (hasTypedElement(doc, (byte) 2) || hasTypedElement(doc, (byte) 1)) {
            margin += axisLabelHeight(doc) + doc.getAhPart().height;
        }
        if (hasAnnotation(doc, (byte) 3) && isEmptyLayout(findPrimaryPoint(doc, (byte) 3))) {
            if(!hasDocumentData(doc)) {
               margin += subtitleHeight(doc) + findPrimaryPoint(doc, (byte) 3).height;
            }
        }
        if (hasAnnotation(doc, (byte) 3)&&!hasDocumentData(doc)) {
            margin += scaleValue(0.0);
        } else if (hasTypedElement(doc, (byte) 2) || hasTypedElement(doc, (byte) 1)) {
            margin += scaleValue(12.0);
        } else if (hasChart(doc)) {
            margin += scaleValue(20.0);
        } else {
            margin += axisLabelSize(doc);
        }
        return margin;
    }

    /**
     * Bottom space from typed element 0 plus the part height and annotation 1 without document
     * data; the padding is chosen in the same order, with scaleValue(11.0) for typed elements.
     */
    private int bottomMargin(com.tf.cvchart.view.ctrl.ChartController doc) {
        int size = 0;
        if (hasTypedElement(doc, (byte) 0)) {
            size += defaultFontHeight() + doc.getAhPart().height;
        }
        if (hasAnnotation(doc, (byte) 1) && isEmptyLayout(findPrimaryPoint(doc, (byte) 1))) {
            if(!hasDocumentData(doc)) {
                size += footerHeight(doc) + findPrimaryPoint(doc, (byte) 1).height;
            }
        }
        if (hasAnnotation(doc, (byte) 1)&&!hasDocumentData(doc)) {
            size += scaleValue(0.0);
        } else if(hasTypedElement(doc, (byte) 0)) {
            size += scaleValue(11.0);
        } else {
            size += axisLabelSize(doc);
        }
        return size;
    }

    /**
     * Left space from typed element 4 plus the part width and annotation 0 without document data;
     * padding is scaleValue(13.0) for typed elements, else axisLabelSize.
     */
    private int leftMargin(com.tf.cvchart.view.ctrl.ChartController doc) {
        int size = 0;
        if (hasTypedElement(doc, (byte) 4)) {
            size += smallFontHeight() + doc.getAhPart().width;
        }
        if (hasAnnotation(doc, (byte) 0) && isEmptyLayout(findPrimaryPoint(doc, (byte) 0))) {
            if(!hasDocumentData(doc)) {
                size += headerHeight(doc) + findPrimaryPoint(doc, (byte) 0).width;
            }
        }
        if (hasAnnotation(doc, (byte) 0)&&!hasDocumentData(doc)) {
            size += scaleValue(0.0);
        } else if(hasTypedElement(doc, (byte) 4)) {
            size += scaleValue(13.0);
        } else {
            size += axisLabelSize(doc);
        }
        return size;
    }

    /**
     * Right space counts both annotations 2 and 4 when their layouts are empty and there is no
     * document data, but the padding choice looks only at annotation 2.
     */
    private int rightMargin(com.tf.cvchart.view.ctrl.ChartController doc) {
        int size = 0;
        if (hasTypedElement(doc, (byte) 3) || hasTypedElement(doc, (byte) 1)) {
            size += minorFontHeight() + doc.getAhPart().width;
        }
        if (hasAnnotation(doc, (byte) 2)
                && isEmptyLayout(findPrimaryPoint(doc, (byte) 2))) {
            if(!hasDocumentData(doc)) {
                size += axisTitleHeight(doc) + findPrimaryPoint(doc, (byte) 2).width;
            }
        }
        if (hasAnnotation(doc, (byte) 4)
                && isEmptyLayout(findPrimaryPoint(doc, (byte) 4))) {
            if(!hasDocumentData(doc)) {
                size += axisTitleHeight(doc) + findPrimaryPoint(doc, (byte) 4).width;
            }
        }
        if (hasAnnotation(doc, (byte) 2)&&!hasDocumentData(doc)) {
            size += scaleValue(0.0);
        } else if (hasTypedElement(doc, (byte) 3) || hasTypedElement(doc, (byte) 1)) {
            size += scaleValue(13.0);
        } else {
            size += axisLabelSize(doc);
        }
        return size;
    }

    /**
     * Fallback padding: scaleValue(28.0) with visible series; otherwise scaleValue(20.0) if any
     * group isEmpty(), else scaleValue(15.0). The search stops at the first empty group.
     */
    private int axisLabelSize(com.tf.cvchart.view.ctrl.ChartController doc) {
        int size = 0;

        if (anySeriesVisible(doc)) {
            size = scaleValue(28.0);
        } else {
            com.tf.cvchart.view.ctrl.ChartGroup host = doc.getHPart().getItems();
            int len = host.childCount();
            boolean hasCollapsedAxis = false;
            for (int i = 0; i < len; i++) {
                com.tf.cvchart.view.ctrl.AxisInfo ca = (com.tf.cvchart.view.ctrl.AxisInfo)host.getChild(i);
                if (ca.isEmpty()) {
                    hasCollapsedAxis = true;
                    break;
                }
            }
            size = hasCollapsedAxis ? scaleValue(20.0) : scaleValue(15.0);
        }
        return size;
    }

}
