/*
 * When a geometry element ends, feeds the adjust values, guides, paths, connection sites and text
 * rectangle gathered in the shared ShapeProperties into PresetGeometryBuilder, and copies its
 * results onto the target AutoShape. The shape's coordinate space comes from the path width and
 * height when both are non-zero. Otherwise it comes from the context's pending coordinate space,
 * which is cleared either way. Literal text box bounds are rescaled into that coordinate space
 * before the text rectangle is stored on the shape.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.Formula;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapePath;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.PresetGeometryBuilder;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;
import com.tf.drawing.vml.TextBoxRect.TextBoxBounds;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;

final class ShapeGeometryHandler
    extends BaseDrawingMLHandler
{
    public ShapeGeometryHandler( DrawingMLContentHandler contentHandler )
    {
        super( contentHandler, new String[0] );
    }

    @Override
	public final void endElement( String qName )
    {
        final Collection adjustValues = getContext().adjustValues;
        final Collection guides = getContext().guides;
        final DrawingMLCTPath2DList pathList = getContext().pathList;
        final Collection connectionPoints = getContext().connectionPoints;
        final Collection connectionAngles = getContext().connectionAngles;
        final DrawingMLCTGeomRect rect = getContext().rect;
        
        final PresetGeometryBuilder pbuilder =
            new PresetGeometryBuilder( adjustValues, guides, pathList.paths.iterator(), connectionPoints, connectionAngles, rect );

        final int[] resultAdjustValues = pbuilder.getAdjustValues();
        final ShapePath resultPath = pbuilder.path;
        final Formula[] formulas = pbuilder.getFormulas();
        final ArgumentPoint[] connectionSites = pbuilder.connectionPoints;
        final int[] connectionSiteIndexes = pbuilder.connectionSiteIndexes;

        // Later paths overwrite earlier ones, so the last non-null w and the last non-null h win,
        // even when they come from different paths; for example, paths with w=100 and then w=200
        // give a width of 200.
        long shapeWidth = 0;
        long shapeHeight = 0;
        for( Iterator itor = pathList.paths.iterator(); itor.hasNext(); ) {
            final DrawingMLCTPath2D path = (DrawingMLCTPath2D)itor.next();
            if( path.w != null ) {
                shapeWidth = path.w.value;
            }
            if( path.h != null ) {
                shapeHeight = path.h.value;
            }
        }

        CoordinateSpace coordSpace = null;
        // A zero width or height, including a path list with no w or h at all, leaves coordSpace
        // null, so the pending space from the context is used instead.
        if( shapeWidth != 0 && shapeHeight != 0 ) {
            final Rectangle coordSpaceRect = new Rectangle( 0, 0, (int)shapeWidth, (int)shapeHeight );
            coordSpace = new CoordinateSpace( coordSpaceRect );
        }

        final TextBoxRect textBoxRect = pbuilder.textBoxRect;

        final AutoShape autoShape = (AutoShape)getTargetShape();
        autoShape.setShapeType( 0 );
        // Adjust values are written by position, with index i taking the builder's i-th value.
        for( int i = 0; i < resultAdjustValues.length; ++i ) {
            autoShape.setAdjustValue( i, resultAdjustValues[i] );
        }
        // Each builder result is applied only when it is non-null, so a null result keeps whatever
        // the shape already holds.
        if( resultPath != null ) {
            autoShape.setPath( resultPath );
        }
        if( formulas != null ) {
            autoShape.setFormulas( formulas );
        }
        if( connectionSites != null ) {
            autoShape.setConnectLocation( connectionSites );
        }
        if( connectionSiteIndexes != null ) {
            autoShape.setConnectAngles( connectionSiteIndexes );
        }
        if( coordSpace != null ) {
            autoShape.setCoordinateSpace( coordSpace );
        } else {
            final CoordinateSpace parentCoordSpase = getContext().coordinateSpace;
            autoShape.setCoordinateSpace( parentCoordSpase );
        }
        // Cleared after use so that a coordinate space pending for this shape is not applied to
        // the next one.
        getContext().coordinateSpace = null;
        if( textBoxRect != null ) {
            // Only the first bounds entry is examined and rescaled.
            final TextBoxBounds bounds = textBoxRect.textBoxBounds[0];
            final Argument x1 = bounds.x1;
            final Argument x2 = bounds.x2;
            final Argument y1 = bounds.y1;
            final Argument y2 = bounds.y2;

            // Bounds that are all formula indexes are resolved through the formulas and need no
            // rescaling; any single literal bound is enough to enter this block.
            if( !( x1 instanceof Argument.FormulaIndex ) ||
                !( x2 instanceof Argument.FormulaIndex ) ||
                !( y1 instanceof Argument.FormulaIndex ) ||
                !( y2 instanceof Argument.FormulaIndex ) ) {
                Rectangle rect2 = new Rectangle();
                // The shape's width and height are converted to EMU using the twip unit, and these
                // converted values serve as the divisors in the ratios below.
                if( autoShape.getBounds() instanceof RectangularBounds) {
                	rect2 = ( (RectangularBounds)autoShape.getBounds() ).getBounds();
                	rect2.width  = Math.round( CSS2UnitValue.toEmu( String.valueOf( rect2.width ), CSS2UnitValue.Unit.twip ));
                	rect2.height = Math.round( CSS2UnitValue.toEmu( String.valueOf( rect2.height ), CSS2UnitValue.Unit.twip ));
                }
                final CoordinateSpace space = autoShape.getCoordinateSpace();

                if( !( x1 instanceof Argument.FormulaIndex ) && rect2.width != 0 ) {
                    // Example: x1 of 457200 with a space width of 21600 and a shape width of
                    // 914400 gives 10800. A zero shape width, which includes a shape whose bounds
                    // are not rectangular, leaves the value as it is.
                    bounds.x1.value = (int)Math.round(x1.value * space.space.width / rect2.width);
                }
                if( !( x2 instanceof Argument.FormulaIndex ) && rect2.width != 0 ) {
                    bounds.x2.value = (int)Math.round(x2.value * space.space.width / rect2.width);
                }
                if( !( y1 instanceof Argument.FormulaIndex ) && rect2.height != 0 ) {
                    bounds.y1.value = (int)Math.round(y1.value * space.space.height / rect2.height);
                }
                if( !( y2 instanceof Argument.FormulaIndex ) && rect2.height != 0 ) {
                    bounds.y2.value = (int)Math.round(y2.value * space.space.height / rect2.height);
                }
            }

            // The text rectangle is stored under OBJECT_PROP_9 whether or not any bound was
            // rescaled.
            autoShape.put( IShape.OBJECT_PROP_9, textBoxRect );
        }
    }
}
