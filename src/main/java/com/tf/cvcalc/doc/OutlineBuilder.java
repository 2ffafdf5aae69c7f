/*
 * Turns per-row outline levels into ranges stored in a FillPattern, with one list per level. The
 * scan walks indices in order and keeps a stack of open levels: a deeper level pushes an entry for
 * each level it passes through, a shallower one pops and closes the deeper entries, and an index
 * with no info closes them all. The two constructors run the same scan, either over a sheet's row
 * info or over a ColumnList's spans. levels.maxLevel tracks the deepest level opened.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.OutlineRange;

import java.util.List;
import java.util.Stack;

/**
 * Collects the outline (grouping) ranges of a sheet, level by level.
 */
public final class OutlineBuilder {
    /**
     * levelRanges holds one list of closed ranges per level, at index level - 1, and maxLevel is
     * raised as deeper levels appear.
     */
    protected FillPattern levels;

    final CVSheet sheet;
    protected OutlineBuilder(final CVSheet sheet){

        this.sheet = sheet;

        initLevels();

        // Scans from the sheet's first row through getLastBlockIndex, inclusive.
        this.buildLevels(sheet, sheet.getFirstRow(), sheet.getLastBlockIndex());

    }

    private void buildLevels(CVSheet sheet, int rowIndex, int rowIndexEnd) {
        Stack buffer = new Stack();
        LevelEntry ent;
        Cell rinfo;
        byte level;
        for(;rowIndex <= rowIndexEnd;++rowIndex){

            rinfo = sheet.getRowInfo(rowIndex);

            if(rinfo != null) {
                level = rinfo.getOutlineFlags();
                if(buffer.size() > 0) {

                    ent = (LevelEntry)buffer.peek();

                    if(level < ent.level) {
                        // A drop to a shallower level closes every deeper open range at this row.
                        closeLevels(buffer, level, rowIndex);

                    } else if(level > ent.level) {
                        if(level > levels.maxLevel) levels.maxLevel = level;

                        // open every level between the previous one and this one
                        for(byte i = (byte)(ent.level + 1);i <= level; ++i)
                            buffer.push(new LevelEntry(this, i, rowIndex + 1));
                    }
                } else {
                    if(level > 0) {
                        if(level > levels.maxLevel) levels.maxLevel = level;

                        // A range starts the row after its level first appears: e.g. levels
                        // 0,1,1,0 on rows 0–3 open level 1 at row 2 and close it at row 3.
                        for(int i = 1;i <= level; ++i)
                            buffer.push(new LevelEntry(this, (byte)i, rowIndex + 1));
                    }
                }
            } else {
                        // A row with no info ends every open range at that row.
                        closeLevels(buffer, 0, rowIndex);
            }
        }
        // Any range still open after the last row is closed at rowIndexEnd + 1.
        closeLevels(buffer, 0, rowIndexEnd + 1);
    }

    protected OutlineBuilder(final CVSheet sheet, final ColumnList collist){

        this.sheet = sheet;

        initLevels();

        // Column form of the scan: the ColumnList's indices are walked, and findSpan's result
        // gives the level at each index.
        this.buildLevelsFromRows(collist, collist.firstIndex(), collist.lastIndex());
    }

    private void buildLevelsFromRows(final ColumnList colList, int rowIndex, int rowIndexEnd) {
        Stack buffer = new Stack();
        LevelEntry ent;
        OutlineRange rinfo;
        byte level;

        for(;rowIndex <= rowIndexEnd;++rowIndex){

            rinfo = colList.findSpan(rowIndex);

            if(rinfo != null) {
                level = rinfo.getOutlineFlags();
                if(buffer.size() > 0) {
                    ent = (LevelEntry)buffer.peek();
                    if(level < ent.level) {

                            closeLevels(buffer, level, rowIndex);
                    } else if(level > ent.level) {

                        if(level > levels.maxLevel) levels.maxLevel = level;

                        // open every level between the previous one and this one
                        for(byte i = (byte)(ent.level + 1);i <= level; ++i)
                            buffer.push(new LevelEntry(this, i, rowIndex + 1));
                    }
                } else {
                    if(level > 0) {
                        if(level > levels.maxLevel) levels.maxLevel = level;

                        for(int i = 1;i <= level; ++i)
                            buffer.push(new LevelEntry(this, (byte)i, rowIndex + 1));
                    }
                }
            } else {

                    closeLevels(buffer, 0, rowIndex);
            }
        }
        closeLevels(buffer, 0, rowIndexEnd + 1);
    }

    /**
     * Pops entries deeper than level, top first, and adds each one to its level's list as
     * Position2(start row, closing row, level); it stops at the first entry at or below level.
     */
    private void closeLevels(Stack buffer, int level, int rowIndex) {
        LevelEntry ent;

        while(buffer.size() != 0) {
            ent = (LevelEntry)buffer.peek();
            if(ent.level > level) {
                ent = (LevelEntry)buffer.pop();
                List entries = null;
                if(ent.level <= levels.maxLevel)
                    entries = levels.levelRanges[ent.level - 1];
                entries.add(new Position2(ent.row, rowIndex, ent.level));
            } else
                break;
        }
    }

    private void initLevels() {
        levels = new FillPattern();
    }

}
