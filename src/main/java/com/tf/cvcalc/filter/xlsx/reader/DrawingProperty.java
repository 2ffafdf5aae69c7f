/*
 * Mutable holder that DrawingMLSpreadsheetImporter replaces with a new instance at every anchor
 * element, so no value carries over from one anchor to the next. Its tag actions write it, and
 * initShape, createBounds and mapShapeId read it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;

/**
 * What the anchor elements of a drawing part say about the shape being read: its cells and
 * offsets (from/to), its position and extent, its ratios inside a chart, its xml id and the
 * connector rule it starts.
 */
public class DrawingProperty {
    /** Anchor cells; row offsets in 1/256 of the row height, column offsets in 1/1024 of the width. */
    public int fromRow;
    public int fromCol;
    public short fromRowOff;
    public short fromColOff;
    public int toRow;
    public int toCol;
    public short toRowOff;
    public short toColOff;

    /** Position and extent of an absolute or one-cell anchor. */
    public int posX;
    public int posY;
    /**
     * createBounds passes extX and extY through Units.twipsToPixels, while posX and posY go into a
     * Rectangle unconverted.
     */
    public int extX;
    public int extY;

    /** Extent of a group's children. */
    public int childCx;
    public int childCy;

    /** Corners inside a chart, as ratios of its size. */
    public double fromX;
    public double fromY;
    public double toX;
    public double toY;

    /** The shape's id in the xml (cNvPr/@id). */
    public int id;

    /** The connector rule of the connection shape being read. */
    public Rule.ConnectorRule rule;
}
