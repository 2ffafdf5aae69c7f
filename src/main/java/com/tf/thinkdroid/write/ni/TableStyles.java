/*
 * Names of predefined table styles as plain strings, plus single-bit LOOK flags for first and last
 * rows and columns and for row and column banding.
 */
package com.tf.thinkdroid.write.ni;

/**
 * 미리 정의된 테이블 스타일
 */
public class TableStyles {
    
    /**
     * Names keep their spaces and capitals, so a string compared with equals must match exactly.
     */
    public static final String BOX_TITLE = "Box Title";
    
    public static final String LIGHT_GRID = "Light Grid";
    
    public static final String LIGHT_GRID_ACCENT = "Light Grid Accent";
    
    public static final String LIGHT_LIST = "Light List";
    
    public static final String LIGHT_LIST_ACCENT = "Light List Accent";
    
    public static final String LIGHT_SHADING = "Light Shading";
    
    public static final String LIGHT_SHADING_ACCENT = "Light Shading Accent";
    
    /**
     * Each accent variant is its own name, formed by adding " Accent" to the base name.
     */
    public static final String MEDIUM_GRID_2 = "Medium Grid 2";
    
    public static final String MEDIUM_GRID_2_ACCENT = "Medium Grid 2 Accent";
    
    public static final String MEDIUM_GRID_3 = "Medium Grid 3";
    
    public static final String MEDIUM_GRID_3_ACCENT = "Medium Grid 3 Accent";
    
    public static final String MEDIUM_SHADING_1 = "Medium Shading 1";
    
    public static final String MEDIUM_SHADING_1_ACCENT = "Medium Shading 1 Accent";
    
    public static final String NO_GRID = "No Grid";
    
    public static final String TABLE_GRID = "Table Grid";

    /**
     * Each LOOK value is a distinct power of two from 32 to 1024, so flags combine with bitwise
     * OR; for example, first row plus row banding gives 32 | 512 = 544.
     */
    public static final int LOOK_COLUMN_BAND = 1024;
    
    public static final int LOOK_FIRST_COLUMN = 128;
    
    public static final int LOOK_FIRST_ROW = 32;
    
    public static final int LOOK_LAST_COLUMN = 256;
    
    public static final int LOOK_LAST_ROW = 64;
    
    public static final int LOOK_ROW_BAND = 512;

}
