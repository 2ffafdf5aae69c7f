/*
 * Builds a controller tree from a ChartDocument. layout clears the children, adds and lays out a
 * ChartGroup, then sorts each AxisInfo's area view, paths, axis list and label views into four
 * EmptyCtrl containers. When getDepth holds, it also adds a DataLabelTextCtrl for the document
 * wall. getDepth, allItemsValid and hasSelection read the ChartGroup through getItems, so they
 * need layout to have run first.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDocument;

public final class ChartGroup2 extends BaseController {

    private int seriesIndex = -1;
    private int itemsIndex = -1;

    public ChartGroup2(ChartBaseObject obj, Bounds2 par) {
    	super(obj, par);
    }
    
    @Override
    public final void layout() {
        // clearChildren also clears nested controllers and calls onReset, so both indexes are -1
        // before the rebuild.
        clearChildren();
        
        ChartDocument doc = (ChartDocument)this.doc;
        ChartGroup grp = new ChartGroup(doc, this);
        this.itemsIndex = addChild(grp);
        // The group must be laid out here, because the loop below reads the AxisInfo children it
        // creates.
        grp.layout();

        EmptyCtrl cat = new EmptyCtrl(null, this);
        EmptyCtrl values = new EmptyCtrl(null, this);
        EmptyCtrl labels = new EmptyCtrl(null, this);
        EmptyCtrl others = new EmptyCtrl(null, this);
        ChartGroup oo = this.getItems();
        int cCount = oo.childCount();

        // Each AxisInfo adds two children to cat and one each to values and labels. It also adds
        // each of its three label views that is not null to others.
        for (int i = 0; i < cCount; i++) {
            AxisInfo to = (AxisInfo) oo.getChild(i);
            cat.addChild(to.getAreaView());
            
            cat.addChild((EmptyCtrl) to.getChild(to.upperPathIndex));
            values.addChild(to.getAxisList());
            labels.addChild((EmptyCtrl) to.getChild(to.lowerPathIndex));

            if (to.getLabelView((byte) 0) != null) {
                others.addChild(to.getLabelView((byte) 0));
            }
            if (to.getLabelView((byte) 1) != null) {
                others.addChild(to.getLabelView((byte) 1));
            }
            if (to.getLabelView((byte) 2) != null) {
                others.addChild(to.getLabelView((byte) 2));
            }
        }
        addChild(cat);
        addChild(values);
        addChild(labels);
        addChild(others);
        // This runs last because getDepth reaches the ChartGroup through itemsIndex, which was set
        // above.
        if (getDepth()) {
            seriesIndex = addChild(new DataLabelTextCtrl(doc.wall, this));
            getSeriesController().layout();
        }
    }

    public final boolean getDepth() {
        return ((ChartDocument)this.doc).wall != null && allItemsValid();
    }

    public final DataLabelTextCtrl getSeriesController() {
    	return (DataLabelTextCtrl)this.getChild(seriesIndex);
    }

    public final ChartGroup getItems() {
        return (ChartGroup) getChild(itemsIndex);
    }

    public final AxisInfo getFirstItem(int index) {
        return (AxisInfo) getItems().getChild(0);
    }

    /**
     * Returns false at the first ChartController2 whose chart type is not 0, 1, 2, 3, 6 or 7. It
     * returns true when there are no items at all.
     */
    public final boolean allItemsValid() {
        boolean result = false;
        ChartGroup grp = getItems();
        int cCount = grp.childCount();
        for (int i = 0; i < cCount; i++) {
            AxisInfo to = (AxisInfo) grp.getChild(i);
            SortedSeriesController csc = to.getAxisList();
            int sCount = csc.childCount();
            for (int j = 0; j < sCount; j++) {
                ChartController2 cc = (ChartController2) csc.getChild(j);

                if (cc.getChartType() == 0
                    || cc.getChartType() == 1
                    || cc.getChartType() == 6
                    || cc.getChartType() == 7
                    || cc.getChartType() == 2
                    || cc.getChartType() == 3) {
                }
                else {
                    return result;
                }
            }
        }
        return true;
    }

    public final boolean hasSelection() {
        ChartGroup grp = getItems();
        int cCount = grp.childCount();
        for (int i = 0; i < cCount; i++) {
            AxisInfo to = (AxisInfo) grp.getChild(i);
            // Returns true at the first AxisInfo whose frame 0 has editable data.
            if (to.getFrame(0).hasEditableData()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Call this method if the children elements are cleared.
     */
    @Override
    public final void onReset() {
    	// An index of -1 makes getChild return null, so the getters give null until the next
    	// layout.
    	seriesIndex = -1;
    	itemsIndex = -1;
    }
}
