/*
 * Computes minimum column widths and row heights of a table shape from its cell margins, and
 * converts between the drawing layer's FillFormat and LineFormat and the table's fill and line
 * contexts. It also applies or reads one fill across the selected cells, or across all cells when
 * nothing is selected. applyFillFormat and getFillFormat go through fillFormatToFillContext and
 * fillContextToFillFormat, so the integer fill-kind codes in those two must stay in step. Two span
 * helpers compare the merge spans of neighbouring cells by walking the row and cell lists.
 */
package com.tf.show.doc.table;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import com.tf.show.util.UnitConverter;

import java.awt.Insets;

public class TableUtils {
    
    /**
     * Computed once when the class loads and shared by every width calculation below.
     */
    private static Integer MinimumTextWidth = UnitConverter.convertUnitsRounded(
            25400, 3, 2);
    
    /**
     * A new Insets is built on each call because callers overwrite its fields per cell; a shared
     * instance would carry one cell's margins into the next. The defaults are 72 top and bottom
     * and 144 left and right.
     */
    public static Insets getDefaultTextMargin(){
        return new Insets(72, 144, 72, 144);
    }
    public static Integer getMinimumTextWidth() {
        return MinimumTextWidth;
    }
    
    /**
     * For each row it takes the cell at columnIndex and replaces the default left and right insets
     * with the cell's own margins where they are set. It keeps the largest left + minimum text
     * width + right. With no margins set, every row gives 144 + minimum + 144. It returns -1 when
     * the table has no rows, and every row must hold a cell at columnIndex.
     */
    public static int getMaximumCellWidth(ShowTableShape table, int columnIndex) {
        int width = -1;
        Integer minimumTextWidth = getMinimumTextWidth();
        for(TableRow row : (Iterable<TableRow>)table.getTableRowList()){
            TableCell cell = (TableCell)row.getTableCellList().get(columnIndex);
            TableCellProperties props = cell.getTableCellProperties();
            
            Insets inset = getDefaultTextMargin();
            STCoordinate left = props.getLeftMargin();
            if(left != null){
                inset.left = left.getValue().intValue();
            }
            STCoordinate right = props.getRightMargin();
            if(right != null){
                inset.right = right.getValue().intValue();
            }
            
            int c = inset.left + minimumTextWidth + inset.right;
            width = width < c ? c : width;
        }
        return width;
    }
    
    /**
     * Same approach for one row: the largest top + bottom margin over its cells, with no allowance
     * for text. With the defaults this is 72 + 72 = 144. It returns -1 for a row with no cells.
     */
    public static int getMaximumCellHeight(ShowTableShape table, int rowIndex) {
        int height = -1;
        
        TableRow row = (TableRow)table.getTableRowList().get(rowIndex);
        for(TableCell cell : (Iterable<TableCell>)row.getTableCellList()){
            TableCellProperties props = cell.getTableCellProperties();
            
            Insets inset = getDefaultTextMargin();
            STCoordinate top = props.getTopMargin();
            if(top != null){
                inset.top = top.getValue().intValue();
            }
            STCoordinate bottom = props.getBottomMargin();
            if(bottom != null){
                inset.bottom = bottom.getValue().intValue();
            }
            
            int c = inset.top + inset.bottom;
            height = height < c ? c : height;
        }
        return height;
    }
    
    /**
     * Converts once and assigns that same context object to every target cell. When the selection
     * model has a selection, only selected cells are targets; otherwise every cell is.
     */
    public static void applyFillFormat(ShowTableShape table, FillFormat format){
        TableFillContext context = fillFormatToFillContext(format);
        
        TableSelectionModel selectionModel = TableSelectionModel.createSelectionModel(table);
        for(TableRow row : (Iterable<TableRow>)table.getTableRowList()){
            for(TableCell cell : (Iterable<TableCell>)row.getTableCellList()){
                if(selectionModel.hasSelection() && !cell.isSelected()){
                    continue;
                }
                
                TableCellProperties props = cell.getTableCellProperties();
                props.setFillContext(context);
            }
        }
    }
    
    /**
     * Picks target cells the same way as applyFillFormat. The first context seen becomes the
     * reference, and the first cell whose context does not equal it ends the scan with no common
     * fill.
     */
    public static FillFormat getFillFormat(ShowTableShape table){
        TableFillContext rootContext = null;
        
        TableSelectionModel selectionModel = TableSelectionModel.createSelectionModel(table);
        RowLoop:
        for(TableRow row : (Iterable<TableRow>)table.getTableRowList()){
            for(TableCell cell : (Iterable<TableCell>)row.getTableCellList()){
                if(selectionModel.hasSelection() && !cell.isSelected()){
                    continue;
                }
                
                TableCellProperties props = cell.getTableCellProperties();
                TableFillContext context = props.getFillContext();
                if(rootContext == null){
                    rootContext = context;
                } else {
                    if(!rootContext.equals(context)){
                        rootContext = null;
                        // The labeled break leaves both the cell loop and the row loop at once.
                        break RowLoop;
                    }
                }
            }
        }
        FillFormat rootFormat = new FillFormat();
        if(rootContext != null){
            rootFormat = fillContextToFillFormat(rootContext);
        } else {
            // A FillInt1 of -1 marks that no single fill exists, either because the cells differ
            // or because no cell was visited.
            rootFormat.setFillInt1(-1);
        }
        return rootFormat;
    }

    /**
     * Builds a picture fill whose blip index comes from the blip's primary int property; colours
     * and alpha keep the TableFillContext defaults.
     */
    public static TableFillContext blipFormatToFillContext(BlipFormat format){        
        TableFillContext context = new TableFillContext();
        context.fillType = TableFillContext.FillType.PictureFill;
        context.setBlipIndex(format.getIntProperty(BlipFormat.intKeyPrimary));
        
        return context;
    }
    /**
     * An unfilled format gives NoFill and nothing else is copied. Otherwise the colours, both
     * alphas and the blip index are copied, and FILL_INT_1 picks the kind: 0 solid, 10 gradient
     * (which also copies the gradient), 1 pattern, 2 texture, 3 picture. Any other code leaves
     * fillType at the context default.
     */
    public static TableFillContext fillFormatToFillContext(FillFormat format){
        TableFillContext context = new TableFillContext();
        
        boolean filled = format.getBooleanProperty(FillFormat.FILLED);
        
        if(!filled) {
            context.fillType = TableFillContext.FillType.NoFill;
        } else {
            context.firstColor = format.getColor1();
            context.secondColor = format.getColor2();
            // The alpha doubles are scaled to 0–255 and truncated, so 0.5 * 255 = 127.5 becomes
            // 127.
            context.setAlpha((int)(format.getDoubleProperty(FillFormat.FILL_DOUBLE_0) * 255));
            context.setSecondAlpha((int)(format.getDoubleProperty(FillFormat.FILL_DOUBLE_1) * 255));
            context.setBlipIndex(format.getIntProperty(FillFormat.FILL_INT_0));
            
            switch(format.getIntProperty(FillFormat.FILL_INT_1)) {
                case 0 :
                    context.fillType = TableFillContext.FillType.SolidFill;
                    break;
                case 10 :
                    context.fillType = TableFillContext.FillType.GradientFill;
                    context.gradientProperty = format.getGradient();
                    break;
                case 1 :
                    context.fillType = TableFillContext.FillType.PatternFill;
                    break;
                case 2 :
                    context.fillType = TableFillContext.FillType.TextureFill;
                    break;
                case 3 :
                    context.fillType = TableFillContext.FillType.PictureFill;
                    break;
                default :
                    break;
            }
        }
        return context;
    }
    /**
     * Reverse mapping using the same codes. Only the first alpha is written back, divided by 255,
     * so 127 gives about 0.498 and a round trip can drift slightly. NoFill and TableStyleFill both
     * become an unfilled format, and the blip index is written only for pattern, picture and
     * texture fills.
     */
    public static FillFormat fillContextToFillFormat(TableFillContext context){
        FillFormat format = new FillFormat();
        
        format.setColor1(context.firstColor);
        format.setColor2(context.secondColor);
        format.setFillDouble0(context.getAlpha() / 255d);
        
        switch(context.fillType){
            case GradientFill :
                format.setFillInt1(10);
                format.setGradient(context.gradientProperty);
                break;
            case NoFill :
            case TableStyleFill :
                format.setFilled(false);
                break;
            case PatternFill :
                format.setFillInt1(1);
                format.setFillInt0(context.getBlipIndex());
                break;
            case PictureFill :
                format.setFillInt1(3);
                format.setFillInt0(context.getBlipIndex());
                break;
            case SolidFill :
                format.setFillInt1(0);
                break;
            case TextureFill :
                format.setFillInt1(2);
                format.setFillInt0(context.getBlipIndex());
                break;
        }
        
        return format;
    }
    
    /**
     * Returns null for an invisible line, which lineContextToLineFormat turns back into an
     * invisible format. The compound-line kind is read from the lineJoin property (codes 0–4), the
     * dash from startArrowType and the width from opacity. A lineJoin outside 0–4 leaves
     * compoundLine unset.
     */
    public static TableLineContext lineFormatToLineContext(LineFormat format){
        TableLineContext context = null;
        boolean prop = format.getBooleanProperty(LineFormat.visible);
        if (prop){
            context = new TableLineContext();
            context.setLineColor(format.getLineColor());
            switch(format.getIntProperty(LineFormat.lineJoin)){
                case 0: context.compoundLine = STCompoundLine.SingleLine;   break;
                case 1: context.compoundLine = STCompoundLine.DoubleLines;   break;
                case 2: context.compoundLine = STCompoundLine.ThickThinDoubleLines;   break;
                case 3: context.compoundLine = STCompoundLine.ThinThickDoubleLines;   break;
                case 4: context.compoundLine = STCompoundLine.ThinThickThinTripleLines;   break;
            }
            context.setLineDashVal(
                    STPresetLineDashVal.getValue(
                            format.getIntProperty(
                                    LineFormat.startArrowType)));
            double lineWidth = format.getDoubleProperty(LineFormat.opacity);
            context.setLineWidth(lineWidth);
        }
        
        return context;
    }
    /**
     * Mirrors lineFormatToLineContext, writing the same codes into the same properties so a
     * context survives a round trip. A null context gives a format with visible set to false. The
     * colour object is cast to MSOColor, so the context must hold one.
     */
    public static LineFormat lineContextToLineFormat(TableLineContext context){
        LineFormat format = new LineFormat();
        if(context != null){
            switch(context.compoundLine){
                case DoubleLines: format.setLineJoin(1);   break;
                case SingleLine: format.setLineJoin(0);   break;
                case ThickThinDoubleLines: format.setLineJoin(2);   break;
                case ThinThickDoubleLines: format.setLineJoin(3);   break;
                case ThinThickThinTripleLines: format.setLineJoin(4);   break;
            }
            format.setStartArrowType(context.getLineDashVal().toDrawingConstantValue());
            double lineWidth = context.getLineWidth(null);
            format.setOpacity(lineWidth);
            format.setLineColor((MSOColor)context.getLineColorObject());
        } else {
            format.setVisible(false);
        }
        return format;
    }

    /**
     * Walks left from column-1 to the first cell whose grid span is above 1. On row 0 it returns
     * false. Otherwise it scans the row above, moving left from column: the first spanning cell
     * found gives true only if its span is equal, and a cell that is neither horizontally merged
     * nor spanning gives false. The loops end only by returning, so column must be at least 1 and
     * a spanning cell must lie to its left.
     */
    public static boolean hasSameGridSpanValue(ShowTableShape tableShape, int row, int column){
        boolean sameValue = false;
        TableElementList tableRowList = tableShape.getTableRowList();

        TableElementList tableCellList = 
            ((TableRow)tableRowList.get(row)).getTableCellList();

        int nCol = column;
        for(TableCell curCell = (TableCell)tableCellList.get(--nCol);true;curCell = (TableCell)tableCellList.get(--nCol)){

            // 左方向に結合元のセルを探す。
            if(curCell.getGridSpan() > 1){
                int charOffset = curCell.getGridSpan();
                // まず、1行前のセルをみる。
                if(row > 0){
                    tableCellList = ((TableRow)tableRowList.get(row-1)).getTableCellList();

                    // The post-decrement means the first cell read in the row above is at column
                    // itself, not column-1.
                    for(curCell = (TableCell)tableCellList.get(column--);true;curCell = (TableCell)tableCellList.get(column--)){
                        if(curCell.getGridSpan() > 1){
                            sameValue = (charOffset == curCell.getGridSpan());
                            return sameValue;
                        }
                        // 結合されていないセルに達したら終了する。
                        if(!curCell.isHorizontalMerge() && curCell.getGridSpan() == 1) {
                            return sameValue;
                        }

                    }
                }else{
                    return sameValue;
                }
            }
        }
    }
    /**
     * Vertical counterpart of hasSameGridSpanValue: walks up from row-1 in the same column to the
     * first cell whose row span is above 1, and returns false on column 0. Otherwise it reads the
     * cell in column-1, starting at row and moving up one row per pass, and compares spans the
     * same way. Row must be at least 1.
     */
    public static boolean hasSameRowSpanValue(ShowTableShape tableShape, int row, int column){
        boolean sameValue = false;
        TableElementList tableRowList = tableShape.getTableRowList();

        int nRow = row;
        for(TableCell cell = (TableCell)((TableRow)tableRowList.get(--nRow)).getTableCellList().get(column);true;cell = (TableCell)((TableRow)tableRowList.get(--nRow)).getTableCellList().get(column)){
            // 上方向に結合元のセルを探す。
            if(cell.getRowSpan() > 1){
                int charOffset = cell.getRowSpan();
                // まず、1列前のセルをみる。
                if(column > 0){
                    for(cell = (TableCell)((TableRow)tableRowList.get(row)).getTableCellList().get(column-1);true;cell = (TableCell)((TableRow)tableRowList.get(row)).getTableCellList().get(column-1)){
                        if(cell.getRowSpan() > 1){
                            sameValue = (charOffset == cell.getRowSpan());
                            return sameValue;
                        }
                        // 結合されていないセルに達したら終了する。
                        if(!cell.isVerticalMerge() && cell.getRowSpan() == 1) {
                            return sameValue;
                        }
                        // Moves the comparison in column-1 up one row for the next pass.
                        row--;
                    }
                }else{
                    return sameValue;
                }
            }
        }
    }
}
