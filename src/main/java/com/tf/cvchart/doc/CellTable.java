/*
 * Keeps chart cell data in four layers, each a grid of value objects indexed by x then y, where
 * each value holds a number or a text plus a short format code. The setters write one cell, first
 * widening the bounds through expand, which reallocates each allocated layer and copies the old
 * columns. A layer is created only on its first write. The getters read one line of a layer, and
 * mode picks the direction: mode 1 walks x at a fixed y, any other mode walks y at a fixed x.
 * getTexts always reads layer 2, and clone copies the bounds, the mode and every cell.
 */
package com.tf.cvchart.doc;

public final class CellTable {

    /**
     * Inclusive bounds: each layer is allocated with countX() = maxX - minX + 1 columns of
     * countY() rows.
     */
    public int minX, minY, maxX, maxY;
    /**
     * Chooses the read direction for getTexts and getNumbers: 1 reads across x for a given y, and
     * any other value reads down y for a given x.
     */
    public byte mode = 1;
    /**
     * Indexed as cells[layer][x][y]. The constructor fixes the outer length at 4, and each layer
     * stays null until a setter writes to it.
     */
    public CellValue[][][] cells;

    public CellTable(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;

        this.maxX = maxX;
        this.maxY = maxY;

        cells = new CellValue[4][][];
    }

    public CellTable() {
        this(0, 0, 0, 0);
    }

    /**
     * Widens the bounds when x or y reaches maxX or maxY, so the index fits in the array. For
     * example, with bounds 0..0 and x = 2, expand sets maxX to 3, giving 4 columns.
     */
    public final void setNumberAt(int t, int x, int y, double val, short format) {
        if (x >= maxX || y >= maxY) {
            expand(x, y);
        }

        // A layer created here uses the bounds as they stand after any expand, so it already
        // covers the cell being written.
        if (cells[t] == null) {
            cells[t] = new CellValue[countX()][countY()];
        }

        if (cells[t][x][y] == null) {
            cells[t][x][y] = new CellValue(val, format);
        } else {
            // setNumber replaces the stored object with a Double, so a cell that held text becomes
            // numeric while the same object stays in place.
            cells[t][x][y].setNumber(val);
            cells[t][x][y].format = format;
        }
    }

    private int countX() {
        return maxX - minX + 1;
    }

    private int countY() {
        return maxY - minY + 1;
    }

    /**
     * Returns null instead of indexing past a column or row that was never allocated, so the
     * getters can probe a whole range of indices.
     */
    private CellValue getCell(int t, int x, int y) {

        return (cells[t] == null) || (x > cells[t].length - 1) ||
                (y > cells[t][x].length - 1) ? null : cells[t][x][y];
    }

    /**
     * Each bound becomes at least index + 1. For example, maxX 3 with x = 5 gives maxX 6 and, with
     * minX 0, 7 columns.
     */
    private void expand(int x, int y) {
        maxX = Math.max(x + 1, maxX);
        maxY = Math.max(y + 1, maxY);

        int maxWidth = countX();
        int maxHeight = countY();

        // Layers that are still null are left alone; the setters later create them at the new size
        // on their first write.
        for (int t = 0; t < 4; t++) {
            CellValue[][] oldD = cells[t];

            if (oldD != null) {
                CellValue[][] newD = new CellValue[maxWidth][maxHeight];

                for (int i = 0; i < oldD.length; i++) {
                    CellValue[] oldCD = oldD[i];
                    if (oldCD != null) {
                        // Each old column is copied into a taller column at the same indices and
                        // replaces the preallocated empty column; columns beyond the old width
                        // stay as fresh empty columns.
                        CellValue[] newCD = new CellValue[maxHeight];
                        System.arraycopy(oldCD, 0, newCD, 0, oldCD.length);
                        newD[i] = newCD;
                    }
                }

                cells[t] = newD;
            }
        }
    }

    /**
     * Works like setNumberAt but stores a String. Its growth test uses > rather than >=.
     */
    public final void setTextAt(int t, int x, int y, String val, short format) {
        if (x > maxX || y > maxY) {
            expand(x, y);
        }

        if (cells[t] == null) {
            cells[t] = new CellValue[countX()][countY()];
        }

        if (cells[t][x][y] == null) {
            cells[t][x][y] = new CellValue(val, format);
        } else {
            // Assigning the String directly turns a numeric cell into a text cell.
            cells[t][x][y].value = val;
            cells[t][x][y].format = format;
        }
    }

    /**
     * Returns null when layer 2 has never been written. The local maxX hides the field: the first
     * loop records the highest index that holds a cell, and the second loop fills the array up to
     * that index. For example, with mode 1, minX 0 and cells at x = 0 and x = 2 in the row, the
     * result has length 3 and its middle entry is "".
     */
    public final String[] getTexts(int row) {
        String[] vec = null;
        int maxX = -1;

        if (cells[2] != null) {

            if (mode == 1) {
                if (cells[2] != null && cells[2][0].length >= row) {
                    for (int i = minX; i <= this.maxX; i++) {
                        if (getCell(2, i, row) != null) {
                            maxX = i;
                        }
                    }

                    // If no cell is found the local stays -1, so with minX 0 the result is an
                    // empty array.
                    vec = new String[maxX - minX + 1];
                    for (int i = minX; i <= maxX; i++) {
                        CellValue cv = getCell(2, i, row);
                        vec[i] = (cv != null) ? cv.getText() : ("");
                    }
                }
            } else {
                // For any mode other than 1, row selects an x column and the scan runs along y.
                if ((cells[2] != null) &&
                        cells[2].length - 1 >= row) {

                    for (int i = minY; i <= maxY; i++) {
                        if (getCell(2, row, i) != null) {
                            maxX = i;
                        }
                    }

                    vec = new String[maxX - minY + 1];
                    for (int i = minY; i <= maxX; i++) {
                        CellValue cv = getCell(2, row, i);
                        vec[i] = (cv != null) ? cv.getText() : ("");
                    }
                }
            }
        }

        return vec;
    }

    /**
     * Same scan as getTexts but for any layer t. A missing cell leaves a null entry rather than 0,
     * and a text cell yields 0.0 through getNumber.
     */
    public Double[] getNumbers(int t, int col) {
        Double[] vec = null;
        int maxX = -1;

        if (mode == 1) {
            if ((cells[t] != null) && cells[t][0].length >= col) {
                for (int i = minX; i <= this.maxX; i++) {
                    if (getCell(t, i, col) != null) {
                        maxX = i;
                    }
                }

                vec = new Double[maxX - minX + 1];
                for (int i = minX; i <= maxX; i++) {
                    CellValue cv = getCell(t, i, col);
                    if (cv != null) {
                        vec[i] = new Double(cv.getNumber());
                    }
                }
            }
        } else if ((cells[t] != null) && cells[t].length - 1 >= col) {
            for (int i = minY; i <= maxY; i++) {
                if (getCell(t, col, i) != null) {
                    maxX = i;
                }
            }

            vec = new Double[maxX - minY + 1];
            for (int i = minY; i <= maxX; i++) {
                CellValue cv = getCell(t, col, i);
                
                if (cv != null) {
                    vec[i] = new Double(cv.getNumber());
                }
            }
        }

        return vec;
    }
    
    /**
     * Layers in the copy are created only when they hold at least one non-null cell, and each
     * copied layer is sized from this table's current bounds. Each cell is duplicated through
     * CellValue.clone.
     */
    @Override
    public final Object clone() {
        CellTable clone =
            new CellTable(this.minX, this.minY, this.maxX, this.maxY);

        for (int i = 0; i < this.cells.length; i++) {
            for (int j = 0; cells[i] != null && j < this.cells[i].length; j++) {
                for (int k = 0; k < this.cells[i][j].length; k++) {
                    if (this.cells[i][j][k] != null) {
                        if (clone.cells[i] == null) {
                            clone.cells[i] = new CellValue[countX()][countY()];
                        }

                        clone.cells[i][j][k] =
                            (CellValue) this.cells[i][j][k].clone();
                    }
                }
            }
        }

        clone.mode = this.mode;
        return clone;
    }
}
