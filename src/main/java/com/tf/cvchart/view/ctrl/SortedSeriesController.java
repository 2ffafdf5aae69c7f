/*
 * Builds one ChartController2 per series of a chart group, drops those whose data is empty, and
 * orders the rest by record type, lowest first. The empty ones are first gathered in a static list
 * shared by all instances, guarded by a lock on the class, and then removed.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartGroup2;

import java.util.ArrayList;

public class SortedSeriesController extends BaseController {

    private static ArrayList sortedSeries = new ArrayList();

    /**
     * @param parent the parent
     * @param model  the model
     */
    public SortedSeriesController(ChartBaseObject model, Bounds2 parent) {
        super(model, parent);
    }

    /**
     * @see BaseController#loadSeries()
     */
    @Override
    public final void layout() {
        this.clearChildren();
        ChartGroup2 chartgroup = (ChartGroup2) this.doc;
        int count = chartgroup.series.size();
        for (int index = 0; index < count; index++) {
            ChartController2 sr = new ChartController2(chartgroup.getSeries(index), this);
            this.addGroup(sr);
        }

        // The list is static, so the lock keeps two layouts from clearing or filling it at the
        // same time.
        synchronized (SortedSeriesController.class) {
            int count1 = childCount();
            sortedSeries.clear();
            // Series without data are removed.
            for (int i = 0; i < count1; i++) {
                ChartController2 sr = (ChartController2) getChild(i);
                if (sr.seriesData.size() == 0) {
                    sortedSeries.add(sr);
                }
            }

            for (int i = 0; i < sortedSeries.size(); i++) {
                removeChild((Bounds2) sortedSeries.get(i));
            }
        }
        int count2 = childCount();
        // This is a selection sort that leaves the lowest remaining record type at position i, so
        // types 3, 1, 2 become 1, 2, 3. The swaps do not keep equal types in their original order.
        for (int i = 0; i < count2; i++) {
            ChartController2 sn = (ChartController2) getChild(i);
            for (int j = i + 1; j < count2; j++) {
                ChartController2 sr = (ChartController2) getChild(j);
                if (sn.getRecordType() > sr.getRecordType()) {
                    this.children.set(j, sn);
                    this.children.set(i, sr);
                    // sn follows the controller now at i, so later comparisons use the current
                    // minimum.
                    sn = sr;
                }
            }
        }
    }

}
