package com.tf.thinkdroid.common.app;

/**
 * The interface for controlling the state of restricted action items.
 */
public interface ActionStateController {
    
    /**
     * Setters change the stored state only; actionStateRebuild brings the UI up to date.
     */
    boolean isCopyPastVisible();
    void setCopyPastVisible(boolean visible);
    
    boolean isSaveVisible();
    void setSaveVisible(boolean visible);
    
    boolean isSaveAsVisible();
    void setSaveAsVisible(boolean visible);
    
    int[] getCopyPastList();
    
    int[] getShareList();   
    
    boolean isReadOnlyMode();
    void setReadOnlyMode(boolean readOnly);
    
    boolean isShareVisible();
    void setShareVisible(boolean visible);
    
    void setPdfExportVisible(boolean visible);
    
    /** refresh action ui state by controller 's values */
    void actionStateRebuild();
}
