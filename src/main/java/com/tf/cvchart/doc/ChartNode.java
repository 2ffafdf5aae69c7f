/*
 * Base for chart nodes that belong to a document; clone copies a node within its own document,
 * while copyRecord can copy it into any document.
 */
package com.tf.cvchart.doc;

/**
 * a chart record
 */
public abstract class ChartNode extends ChartBaseObject {

    @Override
    public Object clone() {
        // Delegates to copyRecord with this node's own context, so every subclass's copy logic is
        // shared by both paths.
        return copyRecord(context);
    }

    public abstract Object copyRecord(ChartDocument tfchartdocument);

    public ChartNode(ChartDocument cdoc) {
        super();
        context = cdoc;
    }

    public ChartDocument context;
}
