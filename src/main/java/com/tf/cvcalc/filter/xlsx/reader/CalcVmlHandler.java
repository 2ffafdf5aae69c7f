/*
 * Parses VML shapes for one worksheet and places them on the sheet's cell grid. Shapes are created
 * through the sheet. After the common shape attributes are applied, the CSS margin-left,
 * margin-top, width and height values are turned into a CellAnchor: a start and end column and
 * row, each with an offset inside its cell. Column offsets are scaled to 1024 parts of the column
 * width and row offsets to 256 parts of the row height.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.ShapeCallback;
import com.tf.drawing.openxml.vml.importer.VmlShapeParser;
import com.tf.spreadsheet.doc.Worksheet;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The VML parser for spreadsheet sheets.
 */
public class CalcVmlHandler extends VmlShapeParser {

    private Worksheet sheet;
    
    public CalcVmlHandler( ShapeCallback callback, Stack tagContext, Worksheet sheet ) {
        super( callback, tagContext );
        this.sheet = sheet;
    }

    /**
     * The sheet creates the shape with both of its flags false.
     */
    public IShape newShape( int shapeId ) {
        return sheet.createShape( shapeId, false, false );
    }
    
    /**
     * Bounds are computed only after the parser's common attribute handling, so the current shape
     * and its style map are already filled.
     */
    public void setCommonShapeAttrs( Attributes attrs, HashMap shapeStyle, boolean fill ) throws SAXException {
        super.setCommonShapeAttrs( attrs, shapeStyle, fill );

        // Position
        setBounds( attrs, shapeStyle );
    }
    
    /**
     * Bounds are set only for elements that carry an id attribute; other shapes keep whatever
     * bounds they had.
     */
    private void setBounds( Attributes attrs, HashMap shapeStyle ) {
        IShape shape = getCurrentShape();

        shape.getFillFormat();

        String id = attrs.getValue( "id" );

        if ( id != null ) {

            short width = 0, height = 0;

            String element;
            double dbw, dbh;

            // Each value is parsed by CSS2UnitValue with the pt unit and truncated to a whole
            // number, so 96.5pt gives 96. A missing width or height stays 0.
            if ( shapeStyle.containsKey("width") ) {
                element = (String)shapeStyle.get( "width" ); // NOI18N
                dbw = (int)CSS2UnitValue.parseDouble( element.toLowerCase(), CSS2UnitValue.Unit.pt );
                width = (short)dbw;
            }
            if ( shapeStyle.containsKey("height") ) {
                element = (String)shapeStyle.get( "height" ); // NOI18N
                dbh = (int)CSS2UnitValue.parseDouble( element.toLowerCase(), CSS2UnitValue.Unit.pt );
                height = (short)dbh;
            }

            // A missing margin is treated as 0pt, which anchors the shape at the sheet's left
            // edge.
            short offsetX = 0;
            if ( shapeStyle.containsKey("margin-left") ) // NOI18N
            {
                element = (String)shapeStyle.get( "margin-left" ); // NOI18N
            }
            else
                element = "0pt"; // NOI18N

            double dbx = CSS2UnitValue.parseDouble( element.toLowerCase(), CSS2UnitValue.Unit.pt );
            offsetX = (short)dbx;

            int colIndexs[] = new int[2];
            // colIndexs[0] is read as the start column for the left edge.
            ShapeBounds.locateColumn( sheet, 1, 0, offsetX, colIndexs );
            int colIndex = colIndexs[0];
            int offsetColumnX = 0;

            // The offset is the distance past the start column's left edge, in 1024ths of that
            // column's width. Example: with two 64-wide columns before start column 2 and offsetX
            // 160, initWidth is 128 and the offset is (160 - 128) * 1024 / 64 = 512, half way
            // across.
            if ( colIndex != 0 ) {
                // The shape does not start in the first column: take the offset
                // relative to the left edge of its start column.
                int initWidth = 0;

                for ( int i = 0; i < colIndex; i++ ) {
                    initWidth += sheet.getColumnModel().getScaledSize(i, 1f);
                }

                int colSizeX = getRowColSize( colIndex, false ); // This is vertical.
                // A column of size 0 leaves the offset at 0 instead of dividing by zero.
                if ( colSizeX != 0 ) {
                    offsetColumnX = (offsetX - initWidth) * 1024 / colSizeX;
                }
            } else {
                // In column 0 nothing precedes the shape, so offsetX itself is scaled.
                int colSize = getRowColSize( colIndex, false ) ; // This is vertical.
                if ( colSize != 0 ) {
                    offsetColumnX = offsetX * 1024 / colSize;
                }
            }

            // The right edge is offsetX + width, cast to short, so a sum above 32767 wraps around.
            short rightSide = (short)(offsetX + width);

            int cols[] = new int[2];
            ShapeBounds.locateColumn( sheet, 1, 0, rightSide, cols );

            int endColumnIndex = cols[0];
            int endColumnOffset = 0;

            // The end column offset is derived the same way as the start offset, measured at the
            // right edge.
            if ( endColumnIndex != 0 ) {
                int initWidth = 0;

                for ( int i = 0; i < endColumnIndex; i++ ) {
                    initWidth += sheet.getColumnModel().getScaledSize(i, 1f);
                }

                int endColSizeX = getRowColSize( endColumnIndex, false ); // This is
                // vertical.
                if ( endColSizeX != 0 ) {
                    endColumnOffset = (rightSide - initWidth) * 1024 / endColSizeX;
                }
            } else {
                int endColSizeX = getRowColSize( endColumnIndex, false ); // This is
                // vertical.
                if ( endColSizeX != 0 ) {
                    endColumnOffset = rightSide * 1024 / endColSizeX;
                }
            }


            // Rows repeat the column steps using pixel row heights at scale 1, in 256ths of a row.
            // Example: with 20-pixel rows, offsetY 50 in row 2 gives absoluteHeight 40 and an
            // offset of 256 * 10 / 20 = 128.
            short offsetY = 0;

            if ( shapeStyle.containsKey("margin-top") ) // NOI18N
            {
                element = (String)shapeStyle.get( "margin-top" ); // NOI18N
            }
            else
                element = "0pt"; // NOI18N

            double dbY = CSS2UnitValue.parseDouble( element.toLowerCase(), CSS2UnitValue.Unit.pt );
            offsetY = (short)dbY;

            int rowIndex[] = new int[2];
            ShapeBounds.locateRow( sheet, 1, 0, offsetY, rowIndex );		
            int rowI = rowIndex[0];
            int offset = 0;

            // rowIndex 0 while the shape origin is on top.
            if ( rowI != 0 ) {
                int absoluteHeight = 0;

                for ( int i = 0; i < rowI; i++ ) {
                    absoluteHeight += sheet.getRowHeightPx( i, 1, false );
                }

                int rowSize = getRowColSize( rowI, true ); // This is horizontal
                if ( rowSize != 0 ) {
                    offset = 256 * (offsetY - absoluteHeight) / rowSize;
                }
            } else {
                int rowSize = getRowColSize( rowI, true ); // This is horizontal
                if ( rowSize != 0 ) {
                    offset = 256 * offsetY / rowSize;
                }
            }

            // Bottom edge coordinate, offsetY + height, which is located and scaled in the same
            // way as the top edge.
            short rowEIndex = (short)(offsetY + height);
            int offsetN = 0;

            int endRowIndex[] = new int[2];
            ShapeBounds.locateRow( sheet, 1, 0, rowEIndex, endRowIndex );
            int rowEI = endRowIndex[0];

            if ( rowEI != 0 ) {
                int absoluteEndHeight = 0;

                for ( int i = 0; i < rowEI; i++ ) {
                    absoluteEndHeight += sheet.getRowHeightPx( i, 1, false );
                }

                int rowSizeN = getRowColSize( rowEI, true ); // This is horizontal
                if ( rowSizeN != 0 ) {
                    offsetN = 256 * (rowEIndex - absoluteEndHeight) / rowSizeN;
                }
            } else {
                int rowSizeN = getRowColSize( rowEI, true ); // This is horizontal
                if ( rowSizeN != 0 ) {
                    offsetN = 256 * rowEIndex / rowSizeN;
                }
            }

            // Argument order is start row, row offset, start column, column offset, then the same
            // four values for the end cell.
            CellAnchor cellAnchor = new CellAnchor( rowI, offset, colIndex, offsetColumnX, rowEI,
                    offsetN, endColumnIndex, endColumnOffset );

            ShapeBounds bounds = new ShapeBounds( cellAnchor );
            
            getCurrentShape().setBounds( bounds );

            getCurrentShape().getBounds();
        }
    }

    /**
     * isRow selects the row height in pixels; otherwise the column's scaled size at factor 1,
     * truncated to int. The result is the divisor for the offsets above.
     */
    private int getRowColSize( int index, boolean isRow ) {
        int size = 0;

        if ( isRow ) {
            size = sheet.getRowHeightPx( index, 1, false ); // This is horizontal
        } else {
            size = (int)(sheet.getColumnModel().getScaledSize(index, 1f)); // This is
            // vertical.
        }

        return size;
    }	
}
