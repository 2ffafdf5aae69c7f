/*
 * Flips the selected state of one property row's value text on every click, using the ItemHolder
 * captured when that row was created, so recycled rows toggle only their own value view.
 */
package com.tf.thinkdroid.common.activity;

import android.view.View;

/**
 * OnClickListener that toggles the selection of the value view
 */
final class ItemClickListener implements View.OnClickListener {
    final FilePropertiesAdapter adapter;

    final ItemHolder holder;

    ItemClickListener(FilePropertiesAdapter adapter, ItemHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    public final void onClick(View view) {

        if (holder.valueView.isSelected()) {
            holder.valueView.setSelected(false);

        }
        else
        {
            holder.valueView.setSelected(true);

        }
    }
}
