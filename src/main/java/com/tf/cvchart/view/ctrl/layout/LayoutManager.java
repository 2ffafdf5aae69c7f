package com.tf.cvchart.view.ctrl.layout;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.view.ctrl.ChartController;

/**
 * The mainly used layout class.
 * 
 */
public final class LayoutManager implements Refreshable {
    private LabelLayout2 labelLayout = new LabelLayout2(this);
    private LabelLayout groupLayout = new LabelLayout(this);
    private ChartLayout chartLayout = new ChartLayout(this);

    public ChartController view;

    /**
     * Creates a new instance of LayoutManager.
     * 
     * @param view the chart controller to lay out.
     */
    public LayoutManager(ChartController view) {
        this.view = view;
    }

    /**
     * Lays out the main components of a chart and then relays out
     * their elements.
     * 
     * @see ChartController
     */
    @Override
    public final void refresh() {

        // The order matters: labels and titles are measured before the chart areas, axes are laid
        // out before the plot area, and both are relaid out before the labels are placed.
        try {
            // Update text positions
            labelLayout.layoutTitle(view);
            labelLayout.layoutLabelBounds(view);
            groupLayout.addLabelItems(view);
            // A flag of the chart document selects the alternative layout.
            if (!GeometryMath.isBitSet(((com.tf.cvchart.doc.ChartDocument) chartLayout.owner.view.doc).chartOptions.options, (short) 16, 4)) {
                chartLayout.layoutPlotArea(view);
            } else {
                chartLayout.clampPlotBounds(view);
            }
            chartLayout.dataTableLayout.addLabelItems(view);
            chartLayout.plotAreaLayout.layoutChart(view);
            chartLayout.plotAreaLayout.layoutData(view);
            chartLayout.dataTableLayout.placeLabel(view);
            labelLayout.layoutLabels(view);
            
            groupLayout.placeLabel(view);
            
            chartLayout.plotAreaLayout.labels.layoutTitle(view);
        } catch (ArithmeticException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Retrieves the scale of ScaleController.
     * 
     * @return the scale in ScaleController.
     */
    public final float getScale() {
        return view.view.getScale();
    }

}
