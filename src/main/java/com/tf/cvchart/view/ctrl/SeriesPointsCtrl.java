/*
 * Builds the line and rectangle items for a series from the layout of sibling label items.
 * layoutLines clears dataItems and then works by the parent's chart type: for type 15 it draws two
 * leader lines from a pie arc to the hidden items, and for type 1 it joins items in consecutive
 * rows. minCorner and maxCorner reduce the hidden items to the end points of those two lines.
 * Items are drawn by the ScatterRenderer set in the constructor, which replaces the renderer set
 * by the superclass.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.geom.Point2D;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.util.ArrayList;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.ScatterRenderer;

public final class SeriesPointsCtrl extends ChartElementCtrl {
    
    public SeriesPointsCtrl(ChartBaseObject model, Bounds2 parent) {
        super(model,parent);
        view = new ScatterRenderer(this);
    }

    public final void layoutLines() {
        // Clearing first makes each call rebuild the items instead of adding to the previous
        // layout; every early return leaves the list empty.
        dataItems.clear();
        boolean isPie = ((com.tf.cvchart.view.ctrl.AxisInfo)parent).getChartType() == 15;
        if(isPie) {
            // lines from the arc to the items that are not visible
            com.tf.cvchart.view.ctrl.AxisInfo pc = (com.tf.cvchart.view.ctrl.AxisInfo)parent;
            RenderContext wr = pc.getFrame(0).getLabels();
            // The item is looked up with column 0 and a row argument equal to the first frame's
            // row count; if it is absent, no lines are made.
            PieShapeCtrl s = (PieShapeCtrl) wr.findItem(0, pc.getFrame(0).seriesData.getRowCount());
            if(s==null) return;
            ArrayList oes = new ArrayList();
            int w_size = wr.childCount();
            // Every child of the labels context is cast to PositionedCtrl, and those not visible
            // are collected.
            for(int i=0; i<w_size; i++) {
                PositionedCtrl pw = (PositionedCtrl ) wr.getChild(i);
                if(!pw.visible) {
                    oes.add(pw);
                }
            }
            if(oes.size()==0) {
                return;
            }
            Arc2D a = (Arc2D) s.getShape();
            java.awt.geom.Point2D  l1s,
                        l2s;
            // The start points depend on which side of the arc the point from getStartPoint() lies,
            // compared with getCenterX().
            if (a.getStartPoint().getX() > a.getCenterX()) {
                // When the start point lies right of the center, the first line starts at the
                // arc's end point and the second at its start point; otherwise they start at the
                // top center and bottom center of the arc's frame.
                l1s = new java.awt.geom.Point2D.Double(a.getEndPoint().getX(), a.getEndPoint().getY());
            } else {
                l1s = new java.awt.geom.Point2D.Double(a.getCenterX(), a.getY());
            }
            
            if (a.getStartPoint().getX() > a.getCenterX()) {
                l2s = new java.awt.geom.Point2D.Double(a.getStartPoint().getX(), a.getStartPoint().getY());
            } else {
                l2s = new java.awt.geom.Point2D.Double(a.getCenterX(), a.getMaxY());
            }
            
            // The hidden items give the far ends: the upper corner for the first line and the
            // lower corner for the second.
            java.awt.geom.Point2D  l1e = minCorner(oes);
            java.awt.geom.Point2D  l2e= maxCorner(oes);
            addLine(-1, l1s, l1e);
            addLine(-1, l2s, l2e);
        }else if(((com.tf.cvchart.view.ctrl.AxisInfo)parent).getChartType() == 1) {
          layoutGrid();
        }
    }

    // connects each column's item with the item of the same column in the next row
    private void layoutGrid() {
        com.tf.cvchart.view.ctrl.AxisInfo pc = (com.tf.cvchart.view.ctrl.AxisInfo)parent;
        RenderContext wr = pc.getFrame(0).getLabels();
        int rows = pc.getFrame(0).seriesData.getRowCount();
        int cols = pc.getFrame(0).seriesData.getCategoryCount();
        // The loop stops at rows-1 because each row is paired with the next one; with fewer than
        // two rows nothing is added.
        for(int j=0; j<rows-1; j++) {
            for(int i=0; i<cols; i++) {
                PositionedCtrl
                    pw1 = wr.findItem(i, j),
                        pw2 = wr.findItem(i, j+1);
                // A missing item in either row skips only that pair.
                if (pw1 == null || pw2 == null) {
                  continue;
                }
                
                Rectangle r1 = pw1.getBounds();
                Rectangle r2 = pw2.getBounds();
                boolean horizontal = pc.getChartInfo().isBarFilled();
                // The rectangle runs from the top-right of the first item to the second item's
                // bottom-right when isBarFilled is true, else to its top-left. Example:
                // r1=(10,20,5,30), r2=(40,15,5,10) gives (15,20)-(45,25) or (15,20)-(40,15).
                addRect(i, (r1.x+r1.width),r1.y, 
                    (horizontal ? r2.x + r2.width : r2.x),
                    (horizontal ? r2.y + r2.height : r2.y)
                );
            }
        }
    }

    private static java.awt.geom.Point2D minCorner(ArrayList struct) {
        // The first item alone decides the branch; layoutLines calls this only with a non-empty
        // list.
        boolean isPie = struct.get(0) instanceof PieShapeCtrl;
        int size = struct.size();
        double x=0, y=0;
        if(isPie) {
            // the last arc that contains 90 degrees
            Arc2D a = null;
            for(int i=0;i<size;i++) {
                ShapeCtrl v = (ShapeCtrl)struct.get(i);
                // If no arc contains 90 degrees, a stays null and the result is (0,0).
                a = ((Arc2D)v.getShape()).containsAngle(90.0) ? (Arc2D)v.getShape() : a;
                ((Arc2D)v.getShape()).containsAngle(270.0);
            }
            if(a!=null) {
                // The top center of the chosen arc's frame.
                x = a.getCenterX();
                y = a.getY();
            }
        } else {
            // For non-pie items, x is the first item's left edge and y the smallest top edge; for
            // example, tops 30, 12 and 25 give y=12.
            ShapeCtrl v = (ShapeCtrl)struct.get(0);
            x = v.getShape().getBounds().x;
            y = v.getShape().getBounds().y;
            for(int i=1;i<size; i++) {
                v = (ShapeCtrl)struct.get(i);
                y = (y>v.getBounds().y)?
                                v.getBounds().y : y;
            }
        }
        return new java.awt.geom.Point2D.Double(x,y);
    }
    
    private static java.awt.geom.Point2D maxCorner(ArrayList struct) {
        boolean isPie = struct.get(0) instanceof PieShapeCtrl;
        int size = struct.size();
        double x=0, y=0;
        if(isPie) {
            // the last arc that contains 270 degrees
            Arc2D a = null;
            for (int i = 0; i < size; i++) {
                ShapeCtrl v = (ShapeCtrl) struct.get(i);
                ((Arc2D)v.getShape()).containsAngle(90.0);
                a = ((Arc2D)v.getShape()).containsAngle(270.0) ? (Arc2D)v.getShape() : a;
            }
            if(a!=null) {
                x = a.getCenterX();
                // The bottom center of the chosen arc's frame, or (0,0) when no arc contains 270
                // degrees.
                y = a.getMaxY();
            }
        } else {
            // x is the first item's left edge and y the largest bottom edge; for example,
            // (y=10,h=5) and (y=8,h=20) give y=28.
            x = ((ShapeCtrl)struct.get(0)).getBounds().x;
            y = ((ShapeCtrl)struct.get(0)).getBounds().y;
            y += ((ShapeCtrl)struct.get(0)).getBounds().height;
            for(int i=1;i<size; i++) {
                ShapeCtrl v = (ShapeCtrl)struct.get(i);
                y = (y<v.getBounds().y+v.getBounds().height)?
                                v.getBounds().y+v.getBounds().height : y;
            }
        }
        return new java.awt.geom.Point2D.Double(x,y);
    }

    @Override
    public final FormatRecord2 getData() {
        // Reached through the series model's name key.
        return ((ChartSeries)doc).nameKey.formatRec;
    }
}
