package com.tf.thinkdroid.common.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ItemHolder to hold ImageView and TextViews
 */
final class FolderViewHolder {
    /**
     * Stored as the row's tag so recycled rows skip findViewById.
     */
    public ImageView icon;
    public TextView title;
    public TextView description;

    FolderViewHolder() {

    }

}
