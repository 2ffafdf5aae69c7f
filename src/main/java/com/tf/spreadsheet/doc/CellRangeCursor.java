package com.tf.spreadsheet.doc;

/**
 * <code>CellRangeCursor</code> 是用来遍历单元格表中一个指定区域的值取的，它的安放就象一个在一个单元格坐标上面的指标，
 * 通过 <code>next()</code> 方法来完成此项任务，它可决定该指标上面是否还有下一个单元格值。
 */
public final class CellRangeCursor {

	/** the table on which we are seeking */
	final SparseBlockArray table;

	/** the flags of this span */
	private byte flags;

	/** the starting block on which we are seeking */
	private short startBlock;

	/** the ending block on which we are seeking */
	private short endBlock;

	/** the offset (row/column part of key) to start the search */
	private short startOffset;

	/** the lowest column passed to the cell iterator */
	private short rowLimit;

	/** the max offset (row/col part of key) to seek */
	private short endOffset;

	/** the highest column passed to the cell iterator */
	private short colLimit;

	/**
	 * the iterator over the cells of the current row
	 */
	public CellIterator reader;

	/**
	 * 是否跳过隐藏的行
	 */
	public boolean skipHidden;
	
	/**
	 * the last row of the range
	 */
	private int endPos;

	/**
	 * Creates a range within the table between (startRow, startCol) and
	 * (endRow, endCol) using the specified <code>flags</code>. The bounds
	 * are ordered before use.
	 */
	protected CellRangeCursor(SparseBlockArray table, byte flags, int startRow, short startCol,
			int endRow, short endCol) {
		this.table = table;
		this.startBlock = -1;
		this.startOffset = -1;
		this.reader = null;
		setRange(flags, startRow, startCol, endRow, endCol);
	}

	/**
	 * Resets the range within the table between (startRow, startCol) and
	 * (endRow, endCol). The bounds are ordered before use.
	 */
	protected final void setRange(byte flags, int startRow, short startCol, int endRow, short endCol) {
		if (endRow < 0 || endCol < 0) {
			this.startBlock = -1;
			return;
		}
		if (startRow > endRow) {
			int t0 = startRow;
			startRow = endRow;
			endRow = t0;
		}
		if (startCol > endCol) {
			short t0 = startCol;
			startCol = endCol;
			endCol = t0;
		}

		this.flags = flags;
		this.rowLimit = startCol;
		this.colLimit = endCol;
		this.endPos=endRow;

		// Keys are split into a block index and an offset within the block, 128 rows per block:
		// row 300 is block 2, offset 44.
		this.startBlock = (short) (startRow / 128);
		this.endBlock = (short) (endRow / 128);

		// With flag bit 1 the range is walked by key alone, so null blocks and empty rows are not
		// skipped here; advanceReader handles them row by row.
		if ((flags & 1) == 1) {
			// offsets are taken directly from the row bounds
			this.startOffset = (short) (startRow - this.startBlock * 128 - 1);
			this.endOffset = (short) (endRow - this.endBlock * 128);
		} else {
			// Sentinels -2 and -1 mean "not yet fixed"; the loops below replace them with real
			// offsets taken from the non-null blocks.
			this.startOffset = -2; // start deferred
			this.endOffset = -1; // end deferred
			short lastBlock = table.getLastBlockIndex();
			if (lastBlock == -1) {
				this.startBlock = -1; // no more non-null blocks
			} else if (table.blocks == null || this.endBlock < table.firstBlock
					|| this.startBlock > lastBlock) {
				this.startBlock = -1; // range lies outside the blocks
										// present in table
			} else {
				// This is the end row's offset inside its own block, checked against the row range
				// of the block that holds data.
				int tailOfTailKey = endRow - this.endBlock * 128;
				if (this.startBlock == lastBlock && this.endBlock == lastBlock
						&& table.getBlock(lastBlock).getMinIndex() > tailOfTailKey) {
					this.startBlock = -1; // range ends before the first row of the last block
				} else {
					int tailOfHeadKey = startRow - this.startBlock * 128;
					if (this.endBlock == table.firstBlock && this.startBlock == table.firstBlock
							&& table.getBlock(table.firstBlock).getMaxIndex() < tailOfHeadKey) {
						this.startBlock = -1; // range starts after the last
												// row of the first block
					} else {
						// Clamping to the last non-null block keeps later table.blocks lookups
						// inside the array.
						if (this.endBlock > lastBlock) {
							this.endBlock = lastBlock; // do not index null
														// blocks
							this.endOffset = (short) table.blocks[lastBlock - table.firstBlock].getMaxIndex();
						}

						if (this.startBlock < table.firstBlock) {
							this.startBlock = table.firstBlock; // do not index
																// null blocks
							this.startOffset = (short) (table.blocks[0]
									.getMinIndex() - 1);
						} else if (this.startOffset == -2) { // not defined by
																// key
							for (int blockIndex = this.startBlock; blockIndex <= this.endBlock; ++blockIndex) {
								if (table.blocks[blockIndex - table.firstBlock] != null) {
									// If the first non-null block is past the requested start
									// block, every row in it lies after the start, so reading
									// begins at its minimum.
									if (blockIndex != this.startBlock) {
										// skip the null blocks
										this.startBlock = (short) blockIndex;
										this.startOffset = (short) (table.blocks[blockIndex - table.firstBlock]
												.getMinIndex() - 1); // beginning
																		// of new
																		// block
										break;
									}
									if (table.blocks[blockIndex - table.firstBlock].getMaxIndex() >= tailOfHeadKey) {
										this.startBlock = (short) blockIndex;
										this.startOffset = (short) (Math.max(table.blocks[
												blockIndex - table.firstBlock].getMinIndex(), tailOfHeadKey) - 1);
										break;
									}
								}
							}
							// The offset is still unset only when no non-null block in the range
							// holds a row at or after the start; -1 marks the cursor as empty.
							if (this.startOffset == -2) {
								this.startBlock = -1; // no block in range holds
														// rows at or after the
														// start
								return;
							}
						}
						if (this.endOffset == -1) { // not defined by key
							for (int blockIndex = this.endBlock; blockIndex >= this.startBlock; --blockIndex) {
								if (table.blocks[blockIndex - table.firstBlock] != null) {
									// A non-null block before the end block lies wholly inside the
									// range, so its last row is the limit.
									if (blockIndex != this.endBlock) {
										// skip null block
										this.endBlock = (short) blockIndex; // use
																			// previous
																			// (non-null)
																			// block
										this.endOffset = (short) table.blocks[blockIndex - table.firstBlock]
												.getMaxIndex();
										break;
									}
									if (table.blocks[blockIndex - table.firstBlock].getMinIndex() <= tailOfTailKey) {
										this.endBlock = (short) blockIndex; // use
																			// last
																			// block
																			// in
																			// key
										this.endOffset = (short) Math.min(table.blocks[blockIndex - table.firstBlock]
												.getMaxIndex(), tailOfTailKey);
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

	/**
	 * Try to advance to the first non-null block at or after
	 * <code>newStartIndex</code>, up to the end block.
	 * 
	 * @param newStartIndex
	 *            the first block to be examined
	 * @return true if the search for a suitable block was successful
	 */
	private boolean seekBlock(short newStartIndex){
		boolean success = false;
		// The index is checked against the last block first, so the loop never reads past the
		// block array.
		if (newStartIndex <= table.getLastBlockIndex()) {
			for (int blockIndex = newStartIndex; blockIndex <= this.endBlock; ++blockIndex) {
				if (table.blocks[blockIndex - table.firstBlock] != null) {
					this.startBlock = (short) blockIndex;
					// An offset of -1 makes next() start at the block's minimum row.
					this.startOffset = -1;
					success = true;
					break;
				}
			}
		}

		return success;
	}

	/**
	 * Continue the search for data to the next contiguous block or until an end
	 * of run block is reached.
	 * 
	 * @return true if there is more data
	 */
	private boolean advanceReader() {
		boolean advance = false;
		
		// The loop keeps moving to the next row until the current row's iterator yields a cell or
		// the range runs out.
		while (this.reader == null || !(advance = this.reader.advance())) {
			Row row = null;
			++this.startOffset;
			// A non-final block is walked to offset 128; the final block stops at endOffset.
			short endValue = (this.startBlock < this.endBlock ? (short) 128
					: this.endOffset);
			if (this.startOffset > endValue) {
				// The offset is reset to 0, not -1, because it has already been incremented for
				// this step.
				this.startOffset = 0;
				++this.startBlock;
				if (this.startBlock > this.endBlock) {
					// All requested values have been exhausted
					break;
				}
			}
			short lastBlockIndex = table.getLastBlockIndex();
			// Rows in missing or null blocks, or outside a run's min/max, stay null, and the
			// iterator is reset over a null row.
			if (lastBlockIndex >= 0 && this.startBlock <= lastBlockIndex) {
				CellRun run = table.blocks[this.startBlock - table.firstBlock];
				if (run != null && this.startOffset >= run.getMinIndex()
						&& this.startOffset <= run.getMaxIndex()) {
					row = run.getRow(this.startOffset);
					// Hidden rows are skipped by looping again. This relies on getRow returning
					// non-null for offsets within the run's bounds.
					if(skipHidden && row.isHidden()) continue;
				}
			}
			if (this.reader == null) {
				this.reader = new CellIterator(row, this.flags, this.rowLimit, this.colLimit);
			} else {
				this.reader.reset(row, this.flags, this.rowLimit, this.colLimit);
			}
			advance = this.reader.advance();
			break;
		}

		return advance;
	}

	/**
	 * Are there more values available in the requested range?
	 * 
	 * @return true if there are more values available in the requested range
	 */
	public final boolean next() {
		boolean hasData = false;
		if ((this.flags & 1) == 1){
			hasData = advanceReader();
		}else if (this.reader != null && this.reader.advance()) {
			hasData = true;
		} else {
			Row row = null;
			// A startBlock of -1 (empty range) is always below firstBlock, so next() returns
			// false.
			if (this.startBlock >= table.firstBlock) {
				while(true) {
					CellRun currentBlock = table.blocks[this.startBlock - table.firstBlock];
					if (currentBlock == null) {
						// the block may not exist if the run is empty
						if (!seekBlock((short) (this.startBlock + 1))) {
							break;
						}
					} else {
						short blockLimit = (this.startBlock == this.endBlock ? this.endOffset
								: (short) currentBlock.getMaxIndex());
						// A limit of -1 means the end block has no rows in range, so the loop
						// stops there.
						if(blockLimit==-1) {
							if (this.startBlock == this.endBlock) break;
							continue;
						}
						// if the block search is complete, advance to next block
						if (this.startOffset == blockLimit) {
							if (!seekBlock((short) (this.startBlock + 1))) {
								break;
							}
						} else {
							// A negative offset means the block has just been entered; reading
							// starts at its lowest row.
							if (this.startOffset < 0) {
								this.startOffset = (short) currentBlock.getMinIndex();
							} else {
								++this.startOffset;
							}
							row = currentBlock.getRow(this.startOffset);
							// Null rows inside a run are passed over, and so are hidden rows when
							// skipHidden is set.
							if (row != null&&(!skipHidden || !row.isHidden())) {
								if (this.reader != null) {
									this.reader.reset(row, this.flags, this.rowLimit, this.colLimit);
								} else {
									this.reader = new CellIterator(row, this.flags, this.rowLimit,
											this.colLimit);
								}
								if (this.reader.advance()) {
									hasData = true;
									break;
								}
							}
						}
					}
				}
			}
		}
		return hasData;
	}

	/**
	 * 获取当前指标上面的坐标位置。
	 */
	public final int position() {
		// This rebuilds the row key from block and offset: block 2, offset 44 gives 300.
		return this.startBlock * 128 + this.startOffset;
	}
	
	/**
	 * Returns the position of the cell iterator.
	 */
	public final short getRow() {
		// This value is cast to short, so a column index above 32767 would wrap.
		return (short) this.reader.position;
	}
}
