/*
 * Callback contract through which preview tiles report open, send and favorite taps. The favorite
 * callback gets both favorite buttons so their states stay in step.
 */
package com.tf.thinkdroid.manager.content;

import android.view.View;
import android.widget.ImageButton;

import com.tf.thinkdroid.manager.file.FileItem;

public interface ItemActionListener {

    public abstract void onItemClick(FileItem recentFile);

    public abstract void onItemSend(FileItem recentFile);

    public abstract void onFavoriteClick(View bottomFavoriteButton, ImageButton topFavoriteButton,
            FileItem recentFile);
}
