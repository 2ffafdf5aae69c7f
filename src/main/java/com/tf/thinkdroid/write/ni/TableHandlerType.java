/*
 * Table handle codes: 0 when no handle is active, 1 to 8 for the resize handles numbered row by
 * row from top-left to bottom-right, then move, delete, row-height, column-width and
 * cell-selection at 9 to 13.
 */
package com.tf.thinkdroid.write.ni;

/**
 * 테이블 핸들러의 종류
 */
public class TableHandlerType {
    
	// 핸들러가 비활성화된 상태
    public static final int DEACTIVATED = 0;
    
    // 핸들러가 그려지는 상태
    public static final int NW_RESIZE_HANDLER = 1;
    public static final int TOP_RESIZE_HANDLER = 2;
    public static final int NE_RESIZE_HANDLER = 3;
    public static final int LEFT_RESIZE_HANDLER = 4;
    public static final int RIGHT_RESIZE_HANDLER = 5;
    public static final int SW_RESIZE_HANDLER = 6;
    public static final int BOTTOM_RESIZE_HANDLER = 7;
    public static final int SE_RESIZE_HANDLER = 8;
    public static final int MOVE_HANDLER = 9;
    public static final int DELETE_TABLE_HANDLER = 10;
    public static final int ROW_HEIHGT_RESIZE_HANDLER = 11;
    public static final int COLUMN_WIDTH_RESIZE_HANDLER = 12;
    public static final int CELL_SELECTION_HANDLER = 13;
	
}
