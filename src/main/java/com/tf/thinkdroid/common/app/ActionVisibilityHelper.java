/*
 * Tracks which groups of action-bar items should be hidden: read-only items, share, copy/paste,
 * save, save-as and PDF export. actionStateRebuild applies these flags to an ActionBarManager. The
 * constructor reads the item ids once from overridable getters; in this class those return 0 or
 * null, which makes the matching rebuild step do nothing, so subclasses supply the real ids.
 * Setters only record flags, and nothing changes on screen until actionStateRebuild runs.
 */
package com.tf.thinkdroid.common.app;

import com.tf.thinkdroid.common.widget.ActionBarManager;

public class ActionVisibilityHelper implements ActionStateController{

    protected ActionBarManager mActionbarManager;

    /**
     * Defaults mean nothing is hidden: read-only is off and every group is visible.
     */
    protected boolean mReadOnlyMode = false;
    protected boolean mSaveVisible = true;
    protected boolean mSaveAsVisible = true;
    protected boolean mPdfExportVisible = true;
    protected boolean mShareVisible = true;
    protected boolean mCopyPasteVisible = true;

    /**
     * The ids are cached at construction, so a later change in what the getters return is not
     * seen.
     */
    private int[] mShareIdList;
    private int mSaveID;
    private int mSaveAsID;
    private int mPdfExportID;
    private int[] mCopyPasteList;
    private int[] mReadOnlyInvisibleList;

    public ActionVisibilityHelper(ActionBarManager actionbarManager) {
        mActionbarManager = actionbarManager;

        // These overridable getters run inside the constructor, before any subclass field
        // initializers, so an override that reads its own subclass fields sees their default
        // values.
        mSaveAsID = getSaveAsID();
        mSaveID = getSaveID();
        mPdfExportID = getPdfExportID();
        mShareIdList = getShareList();
        mCopyPasteList = getCopyPastList();
        mReadOnlyInvisibleList = getReadOnlyInvisibleList();
    }

    @Override
    public void setReadOnlyMode(boolean readOnly) {
        this.mReadOnlyMode = readOnly;
    }

    @Override
    public boolean isReadOnlyMode() {
        return mReadOnlyMode;
    }

    @Override
    public void setShareVisible(boolean visibility) {
        this.mShareVisible = visibility;
    }

    @Override
    public boolean isShareVisible() {
        return mShareVisible;
    }

    @Override
    public void setSaveVisible(boolean visibility) {
        this.mSaveVisible = visibility;
    }

    @Override
    public boolean isSaveVisible() {
        return mSaveVisible;
    }

    @Override
    public void setSaveAsVisible(boolean visibility) {
        this.mSaveAsVisible = visibility;
    }

    @Override
    public boolean isSaveAsVisible() {
        return mSaveAsVisible;
    }

    @Override
    public void setPdfExportVisible(boolean visibility) {
        this.mPdfExportVisible = visibility;
    }

    public boolean isPdfExportVisible() {
        return mPdfExportVisible;
    }

    @Override
    public void setCopyPastVisible(boolean visibility) {
        this.mCopyPasteVisible = visibility;
    }

    @Override
    public boolean isCopyPastVisible() {
        return mCopyPasteVisible;
    }

    /**
     * Acts only on groups marked hidden: for each such id it calls updateRange(id, 4) and then
     * selectItem(id). A visible group gets no call at all, so setting a flag back to true does not
     * by itself restore an item hidden by an earlier rebuild.
     */
    @Override
    public final void actionStateRebuild() {
        // Without a manager the rebuild does nothing.
        if (mActionbarManager != null) {
            // Read-only hiding is applied regardless of the other flags, so an id that appears in
            // both the read-only list and, for example, the share list is processed twice.
            if (mReadOnlyMode) {
                if (mReadOnlyInvisibleList != null) {
                    for (int i = 0; i < mReadOnlyInvisibleList.length; i++) {
                        mActionbarManager.updateRange(mReadOnlyInvisibleList[i], 4);
                        mActionbarManager.selectItem(mReadOnlyInvisibleList[i]);
                    }
                }
            }

            if (!mShareVisible && (mShareIdList != null)) {
                for (int i = 0; i < mShareIdList.length; i++) {
                    mActionbarManager.updateRange(mShareIdList[i], 4);
                    mActionbarManager.selectItem(mShareIdList[i]);
                }
            }

            if (!mCopyPasteVisible && (mCopyPasteList != null)) {
                for (int i = 0; i < mCopyPasteList.length; i++) {
                    mActionbarManager.updateRange(mCopyPasteList[i], 4);
                    mActionbarManager.selectItem(mCopyPasteList[i]);
                }
            }

            // An id of 0 means "no such item", which is what the base getters return, so the step
            // is skipped.
            if (!mSaveVisible && (mSaveID != 0)) {
                mActionbarManager.updateRange(mSaveID, 4);
                mActionbarManager.selectItem(mSaveID);
            }

            if (!mSaveAsVisible && (mSaveAsID != 0)) {
                mActionbarManager.updateRange(mSaveAsID, 4);
                mActionbarManager.selectItem(mSaveAsID);
            }

            if (!mPdfExportVisible && (mPdfExportID != 0)) {
                mActionbarManager.updateRange(mPdfExportID, 4);
                mActionbarManager.selectItem(mPdfExportID);
            }
        }
    }

    /**
     * Returns 0 here, so the save step of actionStateRebuild is skipped unless a subclass returns
     * a real item id.
     */
    public int getSaveID() {
        return 0;
    }

    public int getSaveAsID() {
        return 0;
    }

    public int getPdfExportID() {
        return 0;
    }

    @Override
    public int[] getShareList() {
        return null;
    }

    @Override
    public int[] getCopyPastList() {
        return null;
    }

    public int[] getReadOnlyInvisibleList() {
        return null;
    }
}
