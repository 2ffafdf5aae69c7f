/*
 * Keeps per-document chart element lists and maintains the series and label lists, keyed by
 * data-label position (row index param1, category index param2). putSeries and putLabel replace an
 * entry already at the same position, or else append. findLabelAt searches standalone labels
 * first, then labels owned by series. filterList selects plots, series or labels by index.
 */
package com.tf.cvchart.doc;

import java.util.ArrayList;

public final class ChartElementList {
    protected ChartElementList() {
    }

    /**
     * Requires ds.dataLabel and its position to be set. A series already stored at the same
     * position is replaced in place and keeps its list index.
     */
    protected final void putSeries(DataSeries ds) {
        DataSeries entry = findSeriesAt(ds.dataLabel.position.param1,
                ds.dataLabel.position.param2);
        if (entry != null) {
            int idx = this.seriesList.indexOf(entry);
            this.seriesList.set(idx, ds);
        } else {
            this.seriesList.add(ds);
        }
    }

    protected final void putLabel(ChartDataLabel newLabel) {
        ChartDataLabel label;
        DataSeries entry = findSeriesAt(newLabel.position.param1,
                newLabel.position.param2);
        label = findLabelAt(newLabel.position.param1, newLabel.position.param2);
        if (label != null) {
            // An existing label owned by the series at that position is detached by removing that
            // series, so the new label is stored standalone instead.
            if (entry != null && entry.dataLabel == label) {
                this.seriesList.remove(entry);
                this.labelList.add(newLabel);
            } else {
                int idx = this.labelList.indexOf(label);
                this.labelList.set(idx, newLabel);
            }
        } else {
            this.labelList.add(newLabel);
        }
    }

    public ArrayList primaryList = new ArrayList();
    public ArrayList secondaryList = new ArrayList();
    public ArrayList tertiaryList = new ArrayList();
    public ArrayList labelList = new ArrayList();
    public ArrayList seriesList = new ArrayList();
    public ArrayList unusedList = new ArrayList();

    /**
     * flag 1 picks plots whose legendInfo.index equals targetIndex + 1 (targetIndex 0 matches
     * index 1). flag 2 picks series whose data label param1 equals targetIndex, and flag 3 picks
     * labels the same way. Any other flag yields an empty list.
     */
    ArrayList filterList(ArrayList sourceList, int targetIndex, byte flag) {
        ArrayList destList = new ArrayList();
        for (int i = 0; i < sourceList.size(); i++) {
            DataSeries ds = null;
            ChartDataLabel dl;
            ChartPlot fr;
            switch (flag) {
                case 1:
                    fr = (ChartPlot) sourceList.get(i);
                    if (fr.legendInfo.index == targetIndex + 1) {
                        destList.add(fr);
                    }
                    break;
                case 2:
                    ds = (DataSeries) sourceList.get(i);
                    dl = ds.dataLabel;
                    if (dl != null && dl.matchesIndex(targetIndex)) {
                        destList.add(ds);
                    }
                    break;
                case 3:
                    dl = (ChartDataLabel) sourceList.get(i);
                    if (dl.matchesIndex(targetIndex)) {
                        destList.add(dl);
                    }
                    break;
            }
        }
        return destList;
    }

    protected final DataSeries findSeriesAt(int rowIndex, int categoryIndex) {
        int size = this.seriesList.size();
        for (int i = 0; i < size; i++) {
            DataSeries entry = getSeries(i);
            if (entry.dataLabel != null && entry.dataLabel.matchesPosition(rowIndex, categoryIndex)) {
                return entry;
            }
        }
        return null;
    }

    protected final ChartDataLabel findLabelFor(int series) {
        return findLabelAt(series, -1);
    }

    protected final ChartDataLabel findLabelAt(int rowIndex, int categoryIndex) {
        ChartDataLabel label;
        int catIndex = -1;
        // Any category index below -1 is searched as -1, the series-wide slot used by
        // findLabelFor; for example, (3, -5) looks up (3, -1).
        if (categoryIndex >= -1) {
            catIndex = categoryIndex;
        }
        int size = this.labelList.size();
        for (int i = 0; i < size; i++) {
            label = getLabel(i);
            if (label.matchesPosition(rowIndex, catIndex)) {
                return label;
            }
        }
        // When no standalone label matched, the label carried by a series at that position is
        // returned.
        DataSeries entry = findSeriesAt(rowIndex, catIndex);
        if (entry != null) {
            return entry.dataLabel;
        }
        return null;
    }

    protected final DataSeries getSeries(int index) {
        return (DataSeries) this.seriesList.get(index);
    }

    protected final ChartDataLabel getLabel(int index) {
        return (ChartDataLabel) this.labelList.get(index);
    }

    protected final int count() {
        return this.primaryList.size() + this.secondaryList.size()
                + this.tertiaryList.size();
    }
}
