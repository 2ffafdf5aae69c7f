/*
 * Applies a table style's per-region text styles to the paragraphs in a table's cells, and
 * switches the table's first/last row, first/last column and banding flags. getTableStyle finds
 * the style through the document that holds the shape. For each region, the code uses the region's
 * own context when its flag is on and the style defines it, and otherwise falls back to
 * Whole_Table; each paragraph then gets the named style for its level. Row regions are styled
 * before column regions, and column passes skip rows already claimed by an active first/last row
 * flag. applyMasterStyleToDoc works separately: it binds cells of two text types to styles from a
 * slide master.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextChangeListener;

import java.util.Iterator;

public class TableStyleHandler {
    /**
     * Public toggle kinds accepted by applyStyle; each value corresponds to one boolean flag on
     * TableProperties.
     */
    public enum TableStyleType {
        First_Row,
        Last_Row,
        First_Column,
        Last_Column,
        Row_Banding,
        Column_Banding
    }

    private TableStyleHandler () {}

    /**
     * Casts the shape's drawing container to ShowDoc, so the shape must sit in a container whose
     * drawing container is a ShowDoc; the document's table style collection then picks the style
     * for this shape.
     */
    public static DefaultTableStyle getTableStyle(ShowTableShape tableshape) {
        ShowDoc doc = (ShowDoc)tableshape.getContainer().getDrawingContainer();

        DefaultTableStyle tableStyle = doc.getTableStyles().getTableStyle(tableshape);
        return tableStyle;
    }

    /**
     * Treats the call as a first pass, so no cell fill or border is reset before styling.
     */
    public static void applyAllStyle(ShowTableShape shape) {
    	applyAllStyle(shape, true);
    }
    
    /**
     * A null shape does nothing. With firstIteration false, the table-level fill context is
     * dropped first; every cell goes back to TableStyleFill and has all four border overrides
     * cleared, so the style's own fill and lines apply again. Rows are passed applyWholeStyle true
     * so the row passes do not also restyle columns; the column passes below do that once.
     */
    public static void applyAllStyle(ShowTableShape shape, boolean firstIteration) {
        if (shape != null) {
            TableProperties tableProperties =shape.getTableProperties();
            
            if (!firstIteration) {
                tableProperties.fillContext = null;
                
                TableElementList rows = shape.getTableRowList();
                for(Iterator iter = rows.iterator(); iter.hasNext();) {
                    TableRow row = (TableRow)iter.next();
                    for (TableCell cell : (Iterable<TableCell>) row.getTableCellList()) {
                        TableCellProperties cellProperties = cell.getTableCellProperties();
                        cellProperties.getFillContext().fillType = TableFillContext.FillType.TableStyleFill;
                        cellProperties.setLeftBorderLineProperties(null);
                        cellProperties.setTopBorderLineProperties(null);
                        cellProperties.setRightBorderLineProperties(null);
                        cellProperties.setBottomBorderLineProperties(null);
                    }
                }
            }
            
            
            // Rows come before columns, and applyTableStyleToColumn skips row 0 and the last row
            // while their flags are on. A corner cell therefore keeps the row style.
            if (tableProperties.isFirstRow()) {
                applyRowStyle(shape, tableProperties, TableStyleElement.First_Row, true, firstIteration);
            }
    
            if (tableProperties.isLastRow()) {
                applyRowStyle(shape, tableProperties, TableStyleElement.Last_Row, true, firstIteration);
            }
    
            if (tableProperties.isFirstColumn()) {
                applyColumnStyle(shape, tableProperties, TableStyleElement.First_Colume, firstIteration);
            }
    
            if (tableProperties.isLastColumn()) {
                applyColumnStyle(shape, tableProperties, TableStyleElement.Last_Colume, firstIteration);
            }
    
            // Notifies listeners once, after every enabled region has been styled.
            shape.fireTableBoundsChangeEvent();
        }
    }
    
    private static void applyWholeStyle(ShowTableShape shape, boolean firstIteration) {
        DefaultTableStyle tableStyle = getTableStyle(shape);
        TableStyleContext tableStyleElement = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        MasterStyleContext ctx = 
            tableStyleElement != null && tableStyleElement.style != null ?
                tableStyleElement.style : null;

        TableElementList rows = shape.getTableRowList();
        for (int i = 0; i < rows.size(); i++) {
            TableElementList cols = ((TableRow)rows.get(i)).getTableCellList();
            for (int j = 0; j < cols.size(); j++) {
                applyTableStyleToDoc(ctx, (TableCell)cols.get(j), firstIteration);
            }
        }
    }

    /**
     * Each edge type flips its flag and restyles that edge; the two banding types only flip their
     * flag and restyle no cell.
     */
    public static void applyStyle(ShowTableShape shape, TableStyleType styleType) {
        switch (styleType) {
            case First_Row:
                applyFirstRowStyle(shape);
                break;
            case Last_Row:
                applyLastRowStyle(shape);
                break;
            case First_Column:
                applyFirstColumnStyle(shape);
                break;
            case Last_Column:
                applyLastColumnStyle(shape);
                break;
            case Row_Banding:
                applyRowBandingStyle(shape);
                break;
            case Column_Banding:
                applyColumnBandingStyle(shape);
                break;
        }
    }


    /**
     * Flips the first-row flag, then restyles row 0 with applyWholeStyle false, so the active
     * column edges are styled again afterwards. When the flag has just been turned off, row 0 gets
     * the Whole_Table context.
     */
    private static void applyFirstRowStyle(ShowTableShape shape) {
        TableProperties tableProperties = shape.getTableProperties();

        if (tableProperties.isFirstRow()) {
            tableProperties.setFirstRow(false);
        } else {
            tableProperties.setFirstRow(true);
        }

        applyRowStyle(shape, tableProperties, TableStyleElement.First_Row, false, false);
    }

    /**
     * Same as applyFirstRowStyle, but for the last row's flag and the final row of the table.
     */
    private static void applyLastRowStyle(ShowTableShape shape) {
        TableProperties tableProperties = shape.getTableProperties();

        if (tableProperties.isLastRow()) {
            tableProperties.setLastRow(false);
        } else {
            tableProperties.setLastRow(true);
        }

        applyRowStyle(shape, tableProperties, TableStyleElement.Last_Row, false, false);
    }

    /**
     * Flips the first-column flag and restyles column 0; rows held by active first/last row flags
     * keep their row style.
     */
    private static void applyFirstColumnStyle(ShowTableShape shape) {
        TableProperties tableProperties = shape.getTableProperties();

        if (tableProperties.isFirstColumn()) {
            tableProperties.setFirstColumn(false);
        } else {
            tableProperties.setFirstColumn(true);
        }

        applyColumnStyle(shape, tableProperties, TableStyleElement.First_Colume, false);
    }

    /**
     * Same as applyFirstColumnStyle, but for the last column, at index getColumnSize() - 1.
     */
    private static void applyLastColumnStyle(ShowTableShape shape) {

        TableProperties tableProperties = shape.getTableProperties();

        if (tableProperties.isLastColumn()) {
            tableProperties.setLastColumn(false);
        } else {
            tableProperties.setLastColumn(true);
        }

        applyColumnStyle(shape, tableProperties, TableStyleElement.Last_Colume, false);
    }

    /**
     * Picks the context for the row, then styles it. With applyWholeStyle false, the column edges
     * are styled after the row. If the matching row flag is off, the columns then cover this row
     * too, so its corner cells take the column style.
     */
    private static void applyRowStyle(ShowTableShape shape, TableProperties tableProperties, TableStyleElement styleElement,
                              boolean applyWholeStyle, boolean firstIteration) {
        MasterStyleContext ctx = null;
        DefaultTableStyle tableStyle = getTableStyle(shape);
        TableStyleContext tableStyleElement = null;
        // && binds tighter than ||, so the region context is looked up only when the element
        // matches its own enabled flag.
        if (styleElement == TableStyleElement.First_Row && tableProperties.isFirstRow() || styleElement == TableStyleElement.Last_Row && tableProperties.isLastRow()) {
            tableStyleElement = tableStyle.getTableStyleContext(styleElement);
        }

        // Also reached when the style defines no context for the region, so a style without that
        // region falls back to the body style; ctx is null when neither context has a style.
        if (tableStyleElement == null) {
            tableStyleElement = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        }

        ctx = tableStyleElement != null && tableStyleElement.style != null ?
              tableStyleElement.style : null;
        
        TableRow row = null;

        // Any element other than First_Row selects the last row.
        if (styleElement == TableStyleElement.First_Row) {
            row = (TableRow)shape.getTableRowList().get(0);

        } else {
            TableElementList rows = shape.getTableRowList();
            row = (TableRow)rows.get(rows.size() - 1);
        }

        if (applyWholeStyle) {
            applyTableStyleToRow(ctx, row, false, false, firstIteration);
        } else {
            applyTableStyleToRow(ctx, row, tableProperties.isFirstColumn(), tableProperties.isLastColumn(), firstIteration);
            if (tableProperties.isFirstColumn()) {
                applyColumnStyle(shape, tableProperties, TableStyleElement.First_Colume, firstIteration);
            }
            if (tableProperties.isLastColumn()) {
                applyColumnStyle(shape, tableProperties, TableStyleElement.Last_Colume, firstIteration);
            }
        }
    }

    /**
     * Uses the same region-or-Whole_Table choice as applyRowStyle, then styles one column: index 0
     * for First_Colume and getColumnSize() - 1 for anything else.
     */
    private static void applyColumnStyle(ShowTableShape shape, TableProperties tableProperties, TableStyleElement styleElement, boolean firstIteration) {
        MasterStyleContext ctx = null;
        DefaultTableStyle tableStyle = getTableStyle(shape);
        TableStyleContext tableStyleElement = null;
        if (styleElement == TableStyleElement.First_Colume && tableProperties.isFirstColumn() || styleElement == TableStyleElement.Last_Colume && tableProperties.isLastColumn()) {
            tableStyleElement = tableStyle.getTableStyleContext(styleElement);
        }

        if (tableStyleElement == null) {
            tableStyleElement = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        }
        ctx = tableStyleElement != null && tableStyleElement.style != null ?
              tableStyleElement.style : null;
        
        applyTableStyleToColumn(ctx, shape.getTableRowList(),
                styleElement == TableStyleElement.First_Colume ? 0 :  shape.getColumnSize() - 1,
                tableProperties.isFirstRow(), tableProperties.isLastRow(), firstIteration);
    }

    /**
     * Only flips the banded-rows flag; no cell is restyled here.
     */
    private static void applyRowBandingStyle(ShowTableShape shape) {
        TableProperties tableProperties = shape.getTableProperties();

        if (tableProperties.isBandedRows()) {
            tableProperties.setBandedRows(false);
        } else {
            tableProperties.setBandedRows(true);
        }
    }

    /**
     * Only flips the banded-columns flag; no cell is restyled here.
     */
    private static void applyColumnBandingStyle(ShowTableShape shape) {
        TableProperties tableProperties = shape.getTableProperties();

        if (tableProperties.isBandedColumns()) {
            tableProperties.setBandedColumns(false);
        } else {
            tableProperties.setBandedColumns(true);
        }
    }

    /**
     * Styles every cell in the row in order, passing firstIteration through to each one.
     */
    private static void applyTableStyleToRow(MasterStyleContext ctx, TableRow row, boolean applyOddRow, boolean applyEvenRow,
                                     boolean firstIteration) {
        TableElementList cellList = row.getTableCellList();
        int cellSize = cellList.size();
        TableCell curCell = null;
        // Apply style to each cell of the row
        for (int i = 0; i < cellSize; i++) {
            curCell = (TableCell)cellList.get(i);
            applyTableStyleToDoc(ctx,curCell, firstIteration);
        }
    }

    /**
     * Trims the row range around the row regions. Example: with 5 rows and both flags set, start
     * is 1 and the end bound is 4, so rows 1 to 3 are styled. With 1 row and both flags set, start
     * 1 is not below end 0, and no cell is touched.
     */
    private static void applyTableStyleToColumn(MasterStyleContext ctx, TableElementList rows, int columnIndex, boolean applyFirstRow, boolean applyLastRow,
                                        boolean firstIteration) {
        int start = 0;
        int rowSize = rows.size();
        if (applyFirstRow) {
            start = 1;
        }
        if (applyLastRow) {
            rowSize = rows.size() - 1;
        }

        for (int i = start; i < rowSize; i++) {
            // Reads the cell at columnIndex from every row, so each row in the range needs at
            // least columnIndex + 1 cells.
            TableCell cell = (TableCell)((TableRow)rows.get(i)).getTableCellList().get(columnIndex);
            applyTableStyleToDoc(ctx, cell, firstIteration);
        }
    }

    /**
     * Treats each direct child of the cell document's root element as a paragraph. The style
     * chosen for it is applied at the paragraph's start offset.
     */
    private static void applyTableStyleToDoc(MasterStyleContext ctx, TableCell cell, boolean firstIteration) {
        DefaultStyledDocument doc = cell.getTextBody().doc;  

        if (doc != null) {
           setBulletAttr(doc);
        }
        
        TextElement dfs = doc.getRootElement();
        
        if (dfs != null)
        {
            // Each paragraph's style is chosen by its level through getLevelName.
            for (int curLevel = 0; curLevel < dfs.getChildCount(); curLevel++) {
                TextElement tf = dfs.getChild(curLevel);
    
                int fLevel = tf.getLevel();
                doc.setParagraphStyle(tf.getStartOffset(), ctx.getStyle(DefaultTableStyle.getLevelName(fLevel)));
                // Set inside the loop, so the document's context changes only when the root
                // element has at least one child.
                doc.styleContext = ctx;    
            }
        }
    }

    private static void setBulletAttr(DefaultStyledDocument doc) {
    }

    /**
     * Visits the shapes of slideFL by position from 0 to size - 1 and, in table shapes only,
     * restyles cells whose text type is 7 or 4; cells of any other text type keep their styles.
     */
    public static void applyMasterStyleToDoc(Master master, ShapeContainer slideFL) {
        
        for (int shapePos = 0; shapePos < slideFL.size(); shapePos++) {
            IShape slideDE = slideFL.getShapeByOrder(shapePos);

            if (slideDE instanceof ShowTableShape) {
                TableElementList rows = ((ShowTableShape)slideDE).getTableRowList();

                
                for(Iterator iter = rows.iterator(); iter.hasNext();) {
                    TableRow row = (TableRow)iter.next();
                    for (TableCell cell : (Iterable<TableCell>) row.getTableCellList()) {
                        DefaultStyledDocument doc = cell.getTextBody().doc;
                        
                        if (doc.txType == 7 ||
                        	doc.txType == 4) {
                            int styleType;
                            ShowDocument document;
                        	// For txType 7, level styles come from the master with style type 10.
                        	// For txType 4, they come from the master's document with style type 7.
                        	if (doc.txType == 7) {
                        		document = master;
                            	styleType = 10;
                        	} else {
                        		document = master.doc;
                            	styleType = 7;
                        	}
                            
                            TextElement dfs = doc.getRootElement();
                            // Each direct child of the root element is a paragraph, taken in
                            // order; its level picks the master text range.
                            int maxLevel = dfs.getChildCount();
                            
                            for (int curLevel = 0; curLevel < maxLevel; curLevel++) {
                                TextElement tf = dfs.getChild(curLevel);
                                int fLevel = tf.getLevel();
                                // The text range returned for this style type and level becomes
                                // the paragraph's style, set at the paragraph's start offset.
                                TextChangeListener newListener = document.getTextRange(styleType, fLevel);
                                doc.setParagraphStyle(tf.getStartOffset(), newListener);
                            }
                        }
                    }
                }
            }
        }
    }
}
