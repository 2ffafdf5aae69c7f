package com.tf.thinkdroid.write.ni.ui;

/**
 * 현재 선택된 셀의 포멧 상태
 */
@SuppressWarnings({"PMD.AvoidDuplicateLiterals"})
public class CellFormatStatus
{

    /**
     * Cell Alignment
     */
    public int mCellAlignment;
    
     /**
      * Cell Margin Enable
      */
    public boolean mCellMarginEnabled;
    
    /**
     * No wrap
     */
    public int mNoWrap;
    
    /**
     * Cell Text flow
     */
    public int mTextFlow;
    
    /**
     * Cell right margin
     */
    public float mTcMarRight;
    
    /**
     * Cell Left margin
     */
    public float mTcMarLeft;
    
    /**
     * Cell top margin
     */
    public float mTcMarTop;
    
    /**
     * Cell bottom margin
     */
    public float mTcMarBottom;
    
    /**
     * Fit text status
     */
    public int mTcFitText;
}
