/*
 * Builds a zoom picker from the integer array write_zoom_values, shows each value with a percent
 * sign, and sends the chosen value to the engine as a scale factor.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tf.thinkdroid.write.ni.R;

/** The zoom dialog: the zoom values of R.array.write_zoom_values, in percent. */
class ZoomList {
    private final Context context;
    private final AbstractWriteActivity activity;

    ZoomList(Context context, AbstractWriteActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    Dialog getDialog() {
        // values is final so that the click listener can read it; the item index which picks the
        // same array slot.
        final int[] values = context.getResources().getIntArray(R.array.write_zoom_values);
        String[] items = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            items[i] = values[i] + "%";
        }
        return new AlertDialog.Builder(context)
                .setTitle(R.string.zoom)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The float division turns the percent into a factor: 150 gives 1.5 and 75
                        // gives 0.75, not 0.
                        activity.getWriteInterface().changeZoom(activity, values[which] / 100f);
                    }
                })
                .create();
    }
}
