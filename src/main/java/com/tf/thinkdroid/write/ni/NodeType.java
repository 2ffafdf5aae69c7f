/*
 * Integer codes for document node kinds: composite nodes such as body, table, row, cell and
 * paragraph take 0 to 13, and run nodes take 14 upward. Content is coded 33, binary data 34, and
 * the none marker 35 is the highest code. Each code from 0 to 35 is used once, so one int tells
 * any two kinds apart.
 */
package com.tf.thinkdroid.write.ni;

/**
 *  Node-type들을 정의.
 */
public class NodeType {
    /** composite 노드 **/
    public static final int NODE_COMPOSITE_BODY     = 0;
    public static final int NODE_COMPOSITE_HEADER   = 1;
    public static final int NODE_COMPOSITE_FOOTER   = 2;
    public static final int NODE_COMPOSITE_TEXTBOX  = 3;
    public static final int NODE_COMPOSITE_COMMENT  = 4;
    public static final int NODE_COMPOSITE_FOOTNOTE = 5;
    public static final int NODE_COMPOSITE_ENDNOTE  = 6;
    public static final int NODE_COMPOSITE_NUMBERING = 7;
    public static final int NODE_COMPOSITE_NUMBERING_SPACE = 8;
    public static final int NODE_COMPOSITE_SECTION  = 9;
    public static final int NODE_COMPOSITE_TABLE    = 10;
    public static final int NODE_COMPOSITE_ROW      = 11;
    public static final int NODE_COMPOSITE_CELL     = 12;
    public static final int NODE_COMPOSITE_PARAGRAPH= 13;
 
    /**
     * Run codes start here, one past the last composite code of 13.
     */
    public static final int NODE_RUN_TEXT           = 14;
    public static final int NODE_RUN_SYMBOL         = 15; 
    public static final int NODE_RUN_TAB            = 16;
    public static final int NODE_RUN_SHAPE          = 17;
    public static final int NODE_RUN_SOFT_BREAK     = 18;
    public static final int NODE_RUN_PARAGRAPH_BREAK= 19;
    public static final int NODE_RUN_COLUMN_BREAK   = 20;
    public static final int NODE_RUN_SECTION_BREAK  = 21;
    public static final int NODE_RUN_PAGE_BREAK     = 22;
    public static final int NODE_RUN_BOOKMARK       = 23;
    public static final int NODE_RUN_COMMENT        = 24;
    public static final int NODE_RUN_FOOTNOTE       = 25;
    public static final int NODE_RUN_ENDNOTE        = 26;
    public static final int NODE_RUN_FOOTNOTE_REF   = 27;
    public static final int NODE_RUN_ENDNOTE_REF    = 28;
    /**
     * The begin, separate and end field codes are 29, 30 and 31, in the order those parts appear
     * in a field.
     */
    public static final int NODE_RUN_BEGIN_FIELD    = 29;
    public static final int NODE_RUN_SEPARATE_FIELD = 30;
    public static final int NODE_RUN_END_FIELD      = 31;
    public static final int NODE_RUN_ROW_BREAK      = 32;
    /**
     * A composite kind numbered after the run codes, so a range test of 0 to 13 for composites
     * leaves it out.
     */
    public static final int NODE_COMPOSITE_CONTENT  = 33;
    
    public static final int NODE_RUN_BINDATA = 34;
    
    /**
     * Highest code; no other constant here shares 35.
     */
    public static final int NODE_NONE = 35;
}
