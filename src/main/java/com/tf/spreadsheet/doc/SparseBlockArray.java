/*
 * Stores rows sparsely by index in blocks of 128, each a CellRun, in one array covering a
 * contiguous run of block numbers. Block number b lives at blocks[b - firstBlock], and slots for
 * blocks never written stay null. setCell grows the array in either direction through
 * ensureCapacity and creates blocks on demand. Reads return null, or a shared empty accessor, for
 * anything not stored. The class also builds cursors over row and column areas of itself.
 */
package com.tf.spreadsheet.doc;

public class SparseBlockArray {
   public short firstBlock;
   public CellRun[] blocks;

   /**
    * Index 300 lands in block 2 (300 / 128) at position 44 inside it (300 - 256). Clearing with a
    * null row never allocates: it returns early when the block is absent and otherwise passes null
    * on to the block.
    */
   public final void setCell(int index, Row row) {
      short blockIndex = (short)(index / 128);
      int blockStart = blockIndex * 128;
      if (row == null) {
         if (this.blocks == null || blockIndex < this.firstBlock || blockIndex > this.getLastBlockIndex() || this.blocks[blockIndex - this.firstBlock] == null) {
            return;
         }
      } else {
         // Growth must come before the slot lookup below, because blockIndex - firstBlock is only
         // a valid position once the array covers blockIndex.
         short lastBlock = this.getLastBlockIndex();
         if (this.blocks == null || blockIndex < this.firstBlock || blockIndex > lastBlock) {
            this.ensureCapacity(blockIndex);
         }

         if (this.blocks[blockIndex - this.firstBlock] == null) {
            this.blocks[blockIndex - this.firstBlock] = this.newBlock();
         }
      }

      this.blocks[blockIndex - this.firstBlock].setCell(index - blockStart, row);
   }

   public CellRun newBlock() {
      return new CellRun();
   }

   public CellRun newEmptyBlock() {
      return new CellRun(true);
   }

   /**
    * -1 marks an empty array, which includes an array holding just one null slot.
    */
   public final short getLastBlockIndex() {
      return this.blocks != null && (this.blocks.length != 1 || this.blocks[0] != null) ? (short)(this.firstBlock + this.blocks.length - 1) : -1;
   }

   public final int getFirstRow() {
      // An empty array reports row 0; otherwise the first block is asked for its start, given its
      // base index firstBlock * 128.
      return this.blocks != null && (this.blocks.length != 1 || this.blocks[0] != null) ? this.blocks[0].startRow(this.firstBlock * 128) : 0;
   }

   public final int getLastRow() {
      // An empty array reports -1; otherwise the last block answers, given its base index.
      return this.blocks != null && (this.blocks.length != 1 || this.blocks[0] != null) ? this.blocks[this.blocks.length - 1].endRow((this.firstBlock + this.blocks.length - 1) * 128) : -1;
   }

   public Row getCell(int index) {
      short blockIndex = (short)(index / 128);
      // With no blocks the last block index is -1, so the range test fails and null comes back
      // without touching blocks.
      return blockIndex >= this.firstBlock && blockIndex <= this.getLastBlockIndex() && this.blocks[blockIndex - this.firstBlock] != null ? this.blocks[blockIndex - this.firstBlock].getCell(index - blockIndex * 128) : null;
   }

   public final CellAttributeAccessor getCellAccessor(int index, int column) {
      Row row = this.getCell(index);
      // Absent rows yield the shared Row.emptyCell instead of null.
      return row == null ? Row.emptyCell : row.getAccessor(column);
   }

   public CellRun getBlock(int blockIndex) {
      return blockIndex >= this.firstBlock && blockIndex <= this.getLastBlockIndex() ? this.blocks[blockIndex - this.firstBlock] : null;
   }

   /**
    * Growing downwards shifts existing blocks right: with firstBlock 5 holding blocks 5 to 7,
    * asking for block 2 makes a 6-slot array with the old blocks at positions 3 to 5 and
    * firstBlock 2. A block already inside the range changes nothing.
    */
   protected final void ensureCapacity(short blockIndex) {
      if (this.blocks == null) {
         this.blocks = new CellRun[1];
         this.firstBlock = blockIndex;
      } else if (blockIndex < this.firstBlock) {
         CellRun[] grown = new CellRun[this.getLastBlockIndex() - blockIndex + 1];
         System.arraycopy(this.blocks, 0, grown, this.firstBlock - blockIndex, this.blocks.length);
         this.blocks = grown;
         this.firstBlock = blockIndex;
      } else if (blockIndex > this.getLastBlockIndex()) {
         CellRun[] grown = new CellRun[blockIndex - this.firstBlock + 1];
         System.arraycopy(this.blocks, 0, grown, 0, this.blocks.length);
         this.blocks = grown;
      }

   }

   /**
    * Reconfigures an existing cursor instead of allocating one, casting the columns to short, and
    * returns it for chaining.
    */
   public static CellRangeCursor setRange(CellRangeCursor cursor, byte mode, int firstRow, int firstCol, int lastRow, int lastCol) {
      cursor.setRange(mode, firstRow, (short)firstCol, lastRow, (short)lastCol);
      return cursor;
   }

   public final CellRangeCursor createRange(byte mode, int firstRow, int firstCol, int lastRow, int lastCol) {
      return new CellRangeCursor(this, mode, firstRow, (short)firstCol, lastRow, (short)lastCol);
   }

   public final ReverseCellRangeCursor createRowSpan(int firstRow, int lastRow) {
      return new ReverseCellRangeCursor(this, firstRow, lastRow);
   }

   public final ReverseCellRangeCursor createColumnSpan(int firstRow, int firstCol, int lastRow, int lastCol) {
      // The span starts at firstCol.
      return new ReverseCellRangeCursor(this, firstRow, (short)firstCol, lastRow, (short)lastCol);
   }
}
