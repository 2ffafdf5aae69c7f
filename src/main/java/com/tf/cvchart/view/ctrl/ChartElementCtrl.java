/*
 * Holds a list of PointData items, line segments and rectangles, that subclasses fill through
 * addLine and addRect and that the PointRenderer set in the constructor draws. Each subclass also
 * supplies a FormatRecord2 through getData.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.PointRenderer;
import com.tf.cvchart.view.ctrl.data.PointData;

public abstract class ChartElementCtrl extends Bounds2{
    
    public ArrayList dataItems = new ArrayList();

    public ChartElementCtrl(ChartBaseObject cm, Bounds2 parent) {
        super(cm, parent);
        view = new PointRenderer(this);
    }

    public abstract FormatRecord2 getData();
    
    // lines are always stored with index -1, whatever index is passed
    protected final void addLine(int c, java.awt.geom.Point2D s, java.awt.geom.Point2D f) {
        dataItems.add(new PointData(-1,s,f));
    }

    /**
     * The index r is stored with the rectangle, unlike lines, so drawing code can tell rectangles
     * apart.
     */
    protected final void addRect(int r, double x1,double y1,double x2,double y2) {
        dataItems.add(new PointData(r,x1,y1,x2,y2));
    }
}
