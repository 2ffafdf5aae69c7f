package com.tf.spreadsheet.doc;

/**
 * <code>ReverseCellRangeCursor</code> 是用来遍历单元格表中一个指定区域的行。
 */
final public class ReverseCellRangeCursor {

	/** the table on which we are seeking */
    final SparseBlockArray table;
    
    /** the first column to filter on */
    private short hintColumn;
    
    /** the last column to filter on; -1 disables the filter */
    private short matchLimit;

    /** the starting block on which we are seeking */
    private short startBlock;
    
    /** the ending block on which we are seeking */
    private short endBlock;
    
    /** the next row offset to process */
    private short offset;
    
    /** the max offset to seek */
    private short endOffset;
    
    /**
     * the most recently read row
     */
    public Row entry;
 
    /** whether hidden rows are skipped */
    public boolean  hidden;   
    
    
    /**
     * Creates a cursor over the rows between the two given rows.
     */
    protected ReverseCellRangeCursor(SparseBlockArray table, int endRow, int startRow) {
        this.table = table;
        this.startBlock = -1;
        this.offset = -1;
        this.entry = null;        
        // A match limit of -1 turns column filtering off in next().
        setRange(endRow, (short) 0, startRow, (short) -1);
    }
    
    protected ReverseCellRangeCursor(SparseBlockArray table, int endRow, short hintColumn, int startRow, short matchLimit) {
        this.table = table;
        this.startBlock = -1;
        this.offset = -1;
        this.entry = null;        
        setRange(endRow, hintColumn, startRow, matchLimit);
    }
    
    private void setRange(int endRow, short hintColumn, int startRow, short matchLimit) {
        if (startRow < 0) {
            this.startBlock = -1;
            return;
        }
        // The bounds are swapped so that endRow is the lower row and startRow the higher; the
        // names are reversed from how they are used.
        if (endRow > startRow) {
        	int t0 = endRow;
        	endRow = startRow;
        	startRow = t0;
        }
        
        this.offset = -1;
        this.hidden = false;
        this.endOffset = -1;
        this.hintColumn = hintColumn;
        this.matchLimit = matchLimit;
        
        short lastBlock = table.getLastBlockIndex();
        if (lastBlock == -1) {
            this.startBlock = -1; // no more non-null blocks
        } else {
            // The walk goes from the lower row's block (startBlock) up to the higher row's block
            // (endBlock), 128 rows per block.
            this.startBlock = (short) (endRow / 128);
            this.endBlock = (short) (startRow / 128);
            
            if (table.blocks == null) {
                this.startBlock = -1; // no blocks
            } else if (this.endBlock < table.firstBlock || this.startBlock > lastBlock) {
                this.startBlock = -1; // range lies outside the blocks
                                        // present in table
            } else {
            	// This is the higher row's offset within its block. Row 260 gives block 2, offset
            	// 4.
            	int tailKeyOfTailOffset = startRow - this.endBlock * 128;
                if (this.startBlock == lastBlock && this.endBlock == lastBlock && table.getBlock(lastBlock).getMinIndex() > tailKeyOfTailOffset) {
                    this.startBlock = -1; // range ends before the first row of the last block
                } else {
                    int tailKeyOfHeadOffset = endRow - this.startBlock * 128;
                    if (this.endBlock == table.firstBlock && this.startBlock == table.firstBlock && table.getBlock(table.firstBlock).getMaxIndex() < tailKeyOfHeadOffset) {
                        this.startBlock = -1; // range starts after the last
                                                // row of the first block
                    } else {
                        if (this.startBlock < table.firstBlock) {
                            this.startBlock = table.firstBlock; // do not index null blocks                      
                            // The start is moved to the first existing block, one before its
                            // lowest row so that the first increment lands on it.
                            this.offset = (short) (table.blocks[0].getMinIndex() - 1);
                        }
                        if (this.endBlock > lastBlock) {
                            this.endBlock = lastBlock; // do not index null blocks                      
                            this.endOffset = (short) table.blocks[lastBlock - table.firstBlock].getMaxIndex();
                        }
                        // An offset of -1 means the start was not clamped above, so it is searched
                        // for among the non-null blocks.
                        if (this.offset == -1) { // not defined by the start row
                            for (int i = this.startBlock; i <= this.endBlock; i++) {                        	
                                if (table.blocks[i - table.firstBlock] != null) {
                                    if (i != this.startBlock) {
                                        // skip the null blocks
                                        this.startBlock = (short) i;
                                        this.offset = (short) (table.blocks[i - table.firstBlock].getMinIndex() - 1); // beginning of new block
                                        break;
                                    }
                                    if (table.blocks[i - table.firstBlock].getMaxIndex() >= tailKeyOfHeadOffset) {
                                        this.startBlock = (short) i;
                                        this.offset = (short) (Math.max(
                                        		table.blocks[i - table.firstBlock].getMinIndex(),
                                                tailKeyOfHeadOffset) - 1);
                                        break;
                                    }
                                    // If even the end block has no row at or after the start, the
                                    // offset is set to its maximum, so next() finds the block
                                    // finished right away.
                                    if (i == this.endBlock) {
                                        // no row at or after the start: position at the block end
                                        this.startBlock = (short) i;
                                        this.offset = (short) table.blocks[i - table.firstBlock].getMaxIndex();
                                        break;
                                    }
                                }
                            }
                        }
                        // An end offset of -1 means it was not clamped to the last block and must
                        // be derived from the higher row.
                        if (this.endOffset == -1) { // not defined by the end row
                            for (int i = this.endBlock; i >= this.startBlock; --i) {
                                if (table.blocks[i - table.firstBlock] != null) {
                                    if (i != this.endBlock) {
                                        // skip the null blocks
                                        this.endBlock = (short) i;
                                        this.endOffset = (short) table.blocks[i - table.firstBlock].getMaxIndex();
                                        break;
                                    }

                                    if (table.blocks[i - table.firstBlock].getMinIndex() <= tailKeyOfTailOffset) {
                                        this.endBlock = (short) i;
                                        this.endOffset = (short) Math.min( table.blocks[i - table.firstBlock].getMaxIndex(), tailKeyOfTailOffset);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }    

    private boolean seekBlock(short newStartKey) {
        boolean success = false;
        if (newStartKey <= table.getLastBlockIndex()) {
            for (int i = newStartKey; i <= this.endBlock; ++i) {
                if (table.blocks[i - table.firstBlock] != null) {
                    this.startBlock = (short) i;
                    this.offset = -1;
                    success = true;
                    break;
                }
            }
        }
        return success;
    }
    
    /**
     * 查找有效的数据范围。
     */
    final public boolean next() {
        boolean hasMore = false;
        if (this.startBlock >= table.firstBlock) {
            while (true) {
                CellRun currentBlock = table.blocks[this.startBlock - table.firstBlock];
                if (currentBlock == null) {
                    // the block may not exist if the run is empty
                    if (!seekBlock((short) (this.startBlock + 1))) {
                        break;
                    }
                } 
                else {
                    // A blockLimit of -1 on the end block means nothing is in range there.
                    short blockLimit = startBlock == endBlock ? endOffset : (short) currentBlock.getMaxIndex();
                    if(blockLimit==-1) {
                        if (startBlock == endBlock) break;
                        continue;
                    }
                    // When the offset reaches the limit, the block is finished and the cursor
                    // moves to the next non-null block.
                    if (this.offset == blockLimit) {
                        // block done, move to the next one
                        if (!seekBlock((short) (this.startBlock + 1))) {
                            break;
                        }
                    } else {
                        if (this.offset < 0) {
                            this.offset = (short) currentBlock.getMinIndex();
                        } else {
                            ++(this.offset);
                        }
                        this.entry = currentBlock.getRow(this.offset);
                        // A row is returned only if it exists, passes the column filter when
                        // matchLimit is not -1, and is not hidden when the hidden flag is set.
                        if (this.entry != null&&(matchLimit==-1||this.entry.matches(hintColumn, matchLimit))&&(!this.entry.isHidden()||!hidden)) {
                            hasMore = true;
                            break;
                        }
                    }
                }                    

            }
        }

        return hasMore;
    }
    
    final public int position() {
    	// The position is block times 128 plus offset.
    	return this.startBlock * 128 + this.offset;
    }
}
