/*
 * Gives comment sizes from the static resources field, which must be assigned before any getter is
 * called. Each call reads the dimension again, converted to pixels for the current display.
 */
package com.tf.thinkdroid.show.comment;

import android.content.res.Resources;

import com.tf.thinkdroid.show.common.R;

/**
 * Accessors for the comment dimensions.
 */
public final class CommentDimens {

    public static Resources resources;

    public static float getContentWidth() {
        return resources.getDimension(R.dimen.show_comment_content_width);
    }

    public static float getContentPadding() {
        return resources.getDimension(R.dimen.show_comment_content_padding);
    }

    public static float getButtonTextSize() {
        return resources.getDimension(R.dimen.show_comment_btn_text_size);
    }

    public static float getButtonPadding() {
        return resources.getDimension(R.dimen.show_comment_btn_padding);
    }
}
