/*
 * Acts as the drawing context for chart shapes. It keeps a shape range, a solver container and the
 * most recently added root shape. It also forwards colour lookups, shape ids and theme access to
 * the owning drawing container when that container is a WorkbookDocument. The public no-arg
 * constructor leaves drawingModel, colorMaps and buffer null, so getNextId needs the two-argument
 * constructor or a later assignment to drawingModel.
 */
package com.tf.cvchart.doc;

import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.filter.FormulaMapper;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * Drawing context holding chart shapes.
 */
public class ChartData
        implements DrawingContext {

    public ChartData() {
        shapeRange = new ShapeRange();
        solverContainer = new SolverContainer();
    }

    /**
     * @param bufferSize a start buffer size
     */
    public ChartData(DrawingContainer drawing, int bufferSize) {
        this(bufferSize);
        drawingModel = drawing;
        // Colour maps are created only on this path, so the no-arg constructor leaves colorMaps
        // null.
        colorMaps = new ChartLookupTables();
    }

    @Override
    public final IShape createShape(int typeID, boolean tab, boolean arrow) {
        // Every shape type is created as a CVAutoShape bound to this context, and the tab and
        // arrow arguments are ignored.
        IShape result = new CVAutoShape();
        result.setShapeType(typeID);
        result.setContainer(this);
        // Only type ID 202 has rotation turned off; every other type keeps the shape's default.
        if (typeID == 202) {
            ((DefaultShape) result).setRotateOK(false);
        }
        return result;
    }

    @Override
    public final ShapeCopyable createRegion(Rectangle rect) {
        // Regions are not supported, so every call throws.
        throw new RuntimeException();
    }

    @Override
    public final IShape findShapeById(long id) {
        IShape result = null;
        IShape shape;
        // The search is depth-first in shape order. A nested DrawingContext is searched through
        // its own findShapeById and its own id is never compared here. When nothing matches, the
        // method returns null.
        for (int i = 0; i < shapeRange.size(); i++) {
            shape = shapeRange.getShapeByOrder(i);
            if (shape instanceof DrawingContext) {
                result = ((DrawingContext) shape).findShapeById(id);
                if (result != null) {
                    return result;
                }
            } else if (shape.getShapeID() == id) {
                return shape;
            }
        }
        return result;
    }

    @Override
    public final DrawingContainer getDrawingContainer() {
        return drawingModel;
    }

    @Override
    public final ShapeContainer getShapeContainer() {
        return shapeRange;
    }

    @Override
    public final SolverContainer getSolverContainer() {
        return solverContainer;
    }

    @Override
    public final IShape getRootShape() {
        return currentShape;
    }

    @Override
    public final void addShape(IShape shape) {
        // Only replaces the root shape. The shape is not added to shapeRange, and a later call
        // overwrites an earlier one.
        currentShape = shape;
    }

    @Override
    public final Color getColor(int index) {
        Color result = null;
        if (drawingModel instanceof WorkbookDocument) {
            WorkbookDocument book = (WorkbookDocument) drawingModel;
            // Theme colours are tried only for indexes up to 15 and only when the workbook has a
            // theme. When the theme yields no colour, the index falls through to the palette
            // lookup.
            if (book.theme != null && index <= 15) {
                MSOColor color = book.theme.getColorScheme().getColorByIndex(index);
                if (color != null) {
                    return color.resolveColorWithAlpha(this, 255);
                }
            }
            // The index is mapped to a byte palette index and looked up in the workbook's format
            // table. Any drawing container that is not a WorkbookDocument gives null.
            byte paletteIndex = FormulaMapper.mapBiffToken(index);
            result = book.getFormatTable().getColor(paletteIndex);
        }
        return result;
    }

    @Override
    public final long getNextId() {
        // Throws NullPointerException when drawingModel is null, as it is after the no-arg
        // constructor.
        return drawingModel.getIdMap().nextId(this);
    }

    @Override
    public final com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider getOpenXmlContext() {
        if (drawingModel instanceof WorkbookDocument) {
            WorkbookDocument book = (WorkbookDocument) drawingModel;
            return book.theme;
        } else {
            return null;
        }
    }

    public int shapeCount;
    public int shapeFlags;
    public DrawingContainer drawingModel;
    public ChartLookupTables colorMaps;
    public byte[] buffer;
    private IShape currentShape;
    private ShapeContainer shapeRange;
    private SolverContainer solverContainer;

    /**
     * @param bufferSize a start buffer size
     */
    private ChartData(int bufferSize) {
        // The assert runs only when assertions are enabled. Without it a negative size makes the
        // array allocation throw NegativeArraySizeException, and a zero size gives an empty
        // buffer.
        assert (bufferSize > 0) : "wrong buffer size: " + bufferSize;

        buffer = new byte[bufferSize];
        shapeRange = new ShapeRange();
        solverContainer = new SolverContainer();
    }
}
