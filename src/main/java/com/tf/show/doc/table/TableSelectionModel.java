/*
 * Computes a rectangular cell selection over a ShowTableShape and answers queries about it.
 * selectedGrid holds the selection, with x as the column index, y as the row index and width and
 * height counted in cells. It is built by one of the two factories. The first takes the bounding
 * union of every cell whose selected flag is set, and the second takes a single given cell. Either
 * way, each seed cell is widened to the whole merged block it belongs to, by first walking back to
 * the merge anchor (searchFirstElement) and then counting the continuation cells after it
 * (searchElementSize). The list methods walk the grid row by row and return cells, positions or
 * documents.
 */
package com.tf.show.doc.table;

import com.tf.show.ShowConfig;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

public class TableSelectionModel {
    private ShowTableShape table;
    private Rectangle selectedGrid;
    
    private TableSelectionModel(ShowTableShape table) {
        this.table = table;
    }
    
    /**
     * Scans every cell in row-major order. For each selected cell it builds the merge-expanded
     * grid and unions it with the grid so far. isSelected() is unboxed here, so every cell must
     * hold a non-null flag. Example: selected cells at row 0 col 0 and row 1 col 2, with no
     * merges, give (x0,y0,w1,h1) then (x2,y1,w1,h1), and the union is (x0,y0,w3,h2).
     */
    public static TableSelectionModel createSelectionModel(ShowTableShape table) {
        TableSelectionModel model = new TableSelectionModel(table);
        TableElementList rowList = table.getTableRowList();
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            TableRow row = (TableRow) rowList.get(rowIndex);
            TableElementList cellList = row.getTableCellList();
            for (int colIndex = 0; colIndex < cellList.size(); colIndex++) {
                TableCell cell = (TableCell) cellList.get(colIndex);
                if(cell.isSelected()){
                    Rectangle newSelectedGrid = model.createSelectedGrid(rowIndex, colIndex);
                    if (model.selectedGrid == null) {
                        model.selectedGrid = newSelectedGrid;
                    } else {
                        // Unless the new rectangle already contains the previous one,
                        // create a rectangle that contains both rectangles.
                        Rectangle prevSelection = model.selectedGrid;
                        int prevSelectionStartX = prevSelection.x;
                        int prevSelectionStartY = prevSelection.y;
                        // These are inclusive end indexes. A grid at x 2 with width 3 ends at
                        // column 4, which is the last cell Rectangle.contains accepts, since
                        // contains takes points from x up to x+width-1.
                        int prevSelectionEndX = prevSelection.width + prevSelectionStartX - 1;
                        int prevSelectionEndY = prevSelection.height + prevSelectionStartY - 1;

                        boolean contains = newSelectedGrid.contains(prevSelectionStartX, prevSelectionStartY) && newSelectedGrid.contains(prevSelectionEndX, prevSelectionEndY);
                        if (!contains) {
                            // The union uses exclusive ends (x+width). Example: (x0,w1) and
                            // (x2,w1) give startX 0 and endX 3, so the width is 3.
                            int startX = Math.min(model.selectedGrid.x, newSelectedGrid.x);
                            int startY = Math.min(model.selectedGrid.y, newSelectedGrid.y);
                            int endX = Math.max(model.selectedGrid.x + model.selectedGrid.width, newSelectedGrid.x + newSelectedGrid.width);
                            int endY = Math.max(model.selectedGrid.y + model.selectedGrid.height, newSelectedGrid.y + newSelectedGrid.height);
                            model.selectedGrid = new Rectangle(startX, startY, endX - startX, endY - startY);
                        }
                    }
                }
            }
        }
        return model;
    }

    /**
     * Does not read any selected flags. The grid is just the merged block containing the given row
     * and column.
     */
    public static TableSelectionModel createSelectionModel(ShowTableShape table, int selectionRow, int selectionCol) {
        TableSelectionModel model = new TableSelectionModel(table);
        model.selectedGrid = model.createSelectedGrid(selectionRow, selectionCol);
        return model;
    }
    
    
    /**
     * True when every cell inside the grid is selected. With no selection the cell list is empty
     * and the result is true.
     */
    public boolean isRectangle(){
        boolean rectangle = true;
        Iterator iterator = toCellList().iterator();
        while(iterator.hasNext()){
            TableCell cell = (TableCell)iterator.next();
            if(!cell.isSelected()){
                rectangle = false;
                break;
            }
        }
        return rectangle;
    }
    
    /**
     * Returns 0 when there is no selection, which looks the same as column 0. Check hasSelection
     * first. The same holds for the three getters below.
     */
    public int getCol() {
        return selectedGrid != null ? selectedGrid.x : 0;
    }

    public int getRow() {
        return selectedGrid != null ? selectedGrid.y : 0;
    }

    public int getWidth() {
        return selectedGrid != null ? selectedGrid.width : 0;
    }

    public int getHeight() {
        return selectedGrid != null ? selectedGrid.height : 0;
    }

    public boolean hasSelection() {
        return selectedGrid != null;
    }

    /**
     * Returns every cell inside the grid, selected or not, in row-major order. When
     * ShowConfig.checkBounds is set, rows or columns past the end of the table are skipped.
     * Otherwise the index goes to get unchecked.
     */
    public ArrayList toCellList() {
        ArrayList list = new ArrayList();
        if (selectedGrid != null) {
            TableElementList rowList = table.getTableRowList();
            for (int row = selectedGrid.y; row < selectedGrid.y + selectedGrid.height; row++) {
                if(ShowConfig.checkBounds && row >= rowList.size()){
                    continue;
                }
                TableRow tableRow = (TableRow) rowList.get(row);
                TableElementList cellList = tableRow.getTableCellList();
                for (int col = selectedGrid.x; col < selectedGrid.x + selectedGrid.width; col++) {
                    if(ShowConfig.checkBounds && col >= cellList.size() ){
                        continue;
                    }
                    TableCell cell = (TableCell) cellList.get(col);
                    list.add(cell);
                }
            }
        }
        return list;
    }

    /**
     * Each Point holds the row in x and the column in y, which is the reverse of selectedGrid's
     * layout. Only cells whose selected flag is set are listed.
     */
    public ArrayList toLocationList() {
        ArrayList list = new ArrayList();
        if (selectedGrid != null) {
            TableElementList rowList = table.getTableRowList();
            for (int row = selectedGrid.y; row < selectedGrid.y + selectedGrid.height; row++) {
                if(ShowConfig.checkBounds && row >= rowList.size()){
                    continue;
                }
                TableRow tableRow = (TableRow) rowList.get(row);
                TableElementList cellList = tableRow.getTableCellList();
                for (int col = selectedGrid.x; col < selectedGrid.x + selectedGrid.width; col++) {
                    if(ShowConfig.checkBounds && col >= cellList.size()){
                        continue;
                    }
                    TableCell cell = (TableCell) cellList.get(col);
                    if (cell.isSelected()) {
                        list.add(new Point(row, col));
                    }
                }
            }
        }
        return list;
    }
    
    /**
     * Skips out-of-range rows and columns whatever the ShowConfig setting. It lists only selected
     * cells that are not merge continuations, so a merged block appears once, at its anchor cell.
     */
    public ArrayList toViewLocationList() {
        ArrayList list = new ArrayList();
        if (selectedGrid != null) {
            TableElementList rowList = table.getTableRowList();
            for (int row = selectedGrid.y; row < selectedGrid.y + selectedGrid.height; row++) {
                if(row >= rowList.size()){
                    continue;
                }
                TableRow tableRow = (TableRow) rowList.get(row);
                TableElementList cellList = tableRow.getTableCellList();
                for (int col = selectedGrid.x; col < selectedGrid.x + selectedGrid.width; col++) {
                    if(col >= cellList.size()){
                        continue;
                    }
                    TableCell cell = (TableCell) cellList.get(col);
                    if (cell.isSelected() && !cell.isVerticalMerge() && !cell.isHorizontalMerge()) {
                        list.add(new Point(row, col));
                    }
                }
            }
        }
        return list;
    }

    /**
     * With no selection, the range covers the whole table as reported by getRowSize and
     * getColumnSize. Each cell, merged continuations included, contributes the doc of its text
     * body.
     */
    public ArrayList toDocumentList() {
        ArrayList list = new ArrayList();
        int startRow = 0;
        int endRow = 0;
        int startCol = 0;
        int endCol = 0;
        if (selectedGrid != null) {
            startRow = selectedGrid.y;
            endRow = selectedGrid.y + selectedGrid.height;
            startCol = selectedGrid.x;
            endCol = selectedGrid.x + selectedGrid.width;
        } else {
            endRow = table.getRowSize();
            endCol = table.getColumnSize();
        }
        TableElementList rowList = table.getTableRowList();
        for (int row = startRow; row < endRow; row++) {
            if(ShowConfig.checkBounds && row >= rowList.size()){
                continue;
            }
            TableRow tableRow = (TableRow) rowList.get(row);
            TableElementList cellList = tableRow.getTableCellList();
            for (int col = startCol; col < endCol; col++) {
                if(ShowConfig.checkBounds && col >= cellList.size()){
                    continue;
                }
                TableCell cell = (TableCell) cellList.get(col);
                list.add(cell.getTextBody().doc);
            }
        }
        return list;
    }
    
    
    /**
     * The origin must be moved to the merge anchor before the size is measured. This is because
     * searchElementSize reads the spans of the cell at the grid origin.
     */
    private Rectangle createSelectedGrid(int rowIndex, int colIndex) {
        Rectangle grid = new Rectangle(0, 0, 1, 1);
        searchFirstElement(grid, rowIndex, colIndex);
        searchElementSize(grid);
        return grid;
    }

    /**
     * Sets y and x to the given cell, then moves them back to the anchor of a vertical or
     * horizontal merge. A walk stops at the first earlier cell with rowSpan or gridSpan above 1,
     * which becomes the origin. It also stops at a cell that is not merged, or at the table edge,
     * and in that case the origin stays at the given cell. Example: a gridSpan of 3 at column 1
     * with column 3 selected; column 2 is merged with span 1, so the walk goes on, and column 1
     * has span 3, so x becomes 1.
     */
    private void searchFirstElement(Rectangle element, int rowIndex, int colIndex) {
        TableElementList rowList = table.getTableRowList();
        TableRow selectedRow = (TableRow) rowList.get(rowIndex);
        TableElementList cellList = selectedRow.getTableCellList();
        TableCell selectedCell = ((TableCell) cellList.get(colIndex));

        // search the first element of vertical merged element
        int currentRow = rowIndex;
        element.y = currentRow;
        if (selectedCell.isVerticalMerge()) {
            // The vertical walk checks the same cell index in each earlier row, and it only
            // changes y, not x.
            int cellIndex = cellList.indexOf(selectedCell);
            while (true) {
                int prevRowIndex = currentRow - 1;
                if (prevRowIndex < 0) {
                    break;
                }
                TableRow prevRow = (TableRow) rowList.get(prevRowIndex);
                TableElementList prevCellList = prevRow.getTableCellList();
                TableCell prevCell = (TableCell) prevCellList.get(cellIndex);
                if (prevCell.getRowSpan().intValue() > 1) {
                    element.y = prevRowIndex;
                    break;
                } else if (!prevCell.isVerticalMerge()) {
                    break;
                }
                currentRow = prevRowIndex;
            }
        }

        // search the first element of horizontal merged element
        int currentCol = colIndex;
        element.x = currentCol;
        if (selectedCell.isHorizontalMerge()) {
            int cellIndex = cellList.indexOf(selectedCell);
            while (true) {
                int prevCellIndex = cellIndex - 1;
                if (prevCellIndex < 0) {
                    break;
                }
                TableCell prevCell = (TableCell) cellList.get(prevCellIndex);
                if (prevCell.getGridSpan().intValue() > 1) {
                    element.x = prevCellIndex;
                    break;
                } else if (!prevCell.isHorizontalMerge()) {
                    break;
                }
                cellIndex = prevCellIndex;
            }
        }
    }

    /**
     * Grows width by one for each horizontally merged cell that follows the anchor in its row. It
     * grows height by one for each vertically merged cell below it at the same index. The counts
     * come from those flags, not from the span values. Continuing the example, the anchor at
     * column 1 has merged cells at columns 2 and 3 and an ordinary cell at column 4, so the width
     * becomes 3.
     */
    private void searchElementSize(Rectangle element) {
        TableElementList rowList = table.getTableRowList();
        TableRow selectedRow = (TableRow) rowList.get(element.y);
        TableElementList cellList = selectedRow.getTableCellList();
        TableCell selectedCell = (TableCell) cellList.get(element.x);

        if (selectedCell.getGridSpan().intValue() > 1) {
            int cellIndex = cellList.indexOf(selectedCell);
            while (true) {
                int nextCellIndex = cellIndex + 1;
                if (nextCellIndex >= cellList.size()) {
                    break;
                }
                TableCell nextCell = (TableCell) cellList.get(nextCellIndex);
                if (!nextCell.isHorizontalMerge()) {
                    break;
                } else {
                    element.width++;
                    cellIndex = nextCellIndex;
                }
            }
        }
        
        if (selectedCell.getRowSpan().intValue() > 1) {
            int rowIndex = element.y;
            int cellIndex = cellList.indexOf(selectedCell);
            while (true) {
                int nextRowIndex = rowIndex + 1;
                if (nextRowIndex >= rowList.size()) {
                    break;
                }
                TableRow nextRow = (TableRow) rowList.get(nextRowIndex);
                TableElementList nextCellList = nextRow.getTableCellList();
                TableCell nextCell = (TableCell) nextCellList.get(cellIndex);
                if (!nextCell.isVerticalMerge()) {
                    break;
                } else {
                    element.height++;
                    rowIndex = nextRowIndex;
                }
            }
        }
    }

}
