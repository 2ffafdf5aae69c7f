/*
 * Callback receiving the previously and newly selected TargetDrawable whenever the selection
 * changes.
 */
package com.tf.thinkdroid.show.widget;

import com.tf.thinkdroid.common.widget.track.TargetDrawable;

public interface SelectionListener {
    void onSelectionChanged(TargetDrawable oldSelection, TargetDrawable newSelection);
}
