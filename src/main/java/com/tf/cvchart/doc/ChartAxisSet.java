/*
 * Groups an optional header record, an ordered list of SheetIdRec items and optional legend and
 * end-block records under one chart node. copyRecord rebuilds the group for another document.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.SheetIdRec;
import com.tf.cvchart.doc.rec.ColorPaletteRecord;
import com.tf.cvchart.doc.rec.FontIndexRecord;
import com.tf.cvchart.doc.rec.SheetIdRec2;

import java.util.ArrayList;

final public class ChartAxisSet extends ChartNode {

    public FontIndexRecord header;

    /**
     * Items stay in insertion order: addItem appends, and getItem reads by zero-based position.
     */
    private ArrayList items = new ArrayList();

    public ColorPaletteRecord legend;
    public SheetIdRec2 endBlock;

    public ChartAxisSet(ChartDocument document) {
        super(document);
    }

    @Override
    public final Object copyRecord(ChartDocument doc) {
        ChartAxisSet cas = new ChartAxisSet(doc);

        if (this.header != null) {
            cas.header = (FontIndexRecord)header.clone();
        }

        // Items are cloned one by one and appended in the same order, so positions used with
        // getItem match in the copy. A null header, legend or endBlock stays null.
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            cas.addItem((SheetIdRec) ((SheetIdRec) items.get(i))
                    .clone());
        }
        if(this.legend != null){
            cas.legend = (ColorPaletteRecord) this.legend.clone();
        }
        if(this.endBlock != null){
            cas.endBlock = (SheetIdRec2) this.endBlock.clone();
        }

        return cas;
    }

    public final void addItem(SheetIdRec cr) {
        items.add(cr);
    }

    public final SheetIdRec getItem(int index) {
        return (SheetIdRec) items.get(index);
    }
}
