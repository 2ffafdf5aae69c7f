/*
 * Image view for one preview slide that carries its slide index and always measures to its owner's
 * contentWidth by contentHeight, ignoring the measure specs it is given.
 */
package com.tf.thinkdroid.show.common.view;

import android.content.Context;
import android.widget.ImageView;

final class PreviewSlideImageView extends ImageView {
    /**
     * Holds -1 only until the constructor assigns the given index.
     */
    public int index = -1;

    final PreviewSlideView owner;

    public PreviewSlideImageView(PreviewSlideView owner, Context context, int index) {
        super(context);
        this.owner = owner;
        this.index = index;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(owner.contentWidth, owner.contentHeight);
    }
}
