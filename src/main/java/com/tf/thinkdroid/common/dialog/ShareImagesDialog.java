/*
 * Alert dialog that asks for an image share type and a quality, each chosen from a spinner filled
 * from a string-array resource. Pressing OK passes the two selected positions to the public
 * listener field, if it is set. The cancel button has no listener, so it only closes the dialog.
 * show restyles both buttons after the base show has created them.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.tf.thinkdroid.common.R;

public final class ShareImagesDialog extends AlertDialog
        implements DialogInterface.OnClickListener {

    private Spinner typeSpinner;
    private Spinner qualitySpinner;
    
    /**
     * The caller assigns this before OK is pressed. When it is null, OK only closes the dialog.
     */
    public ShareOptionsListener listener;

    public ShareImagesDialog(Context context) {
        super(context);
        setTitle(R.string.share);

        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.ok), this);
        // The cast picks the setButton overload that takes a DialogInterface.OnClickListener,
        // because a bare null would match the Message overload too.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.cancel), (OnClickListener) null);

        LayoutInflater inflater = LayoutInflater.from(context);
        View container = inflater.inflate(R.layout.share_images_options, null);
        setView(container);

        typeSpinner = (Spinner) container.findViewById(R.id.share_images_type_spinner);
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(
                context, R.array.image_share_types, android.R.layout.simple_spinner_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);

        qualitySpinner = (Spinner) container.findViewById(R.id.share_images_quality_spinner);
        ArrayAdapter<CharSequence> qualityAdapter = ArrayAdapter.createFromResource(
                context, R.array.image_quality_items, android.R.layout.simple_spinner_item);
        qualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        qualitySpinner.setAdapter(qualityAdapter);
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            if (listener != null) {
                // Positions are zero-based indexes into image_share_types and image_quality_items,
                // not the strings themselves. For example, the second quality entry arrives as 1.
                int type = typeSpinner.getSelectedItemPosition();
                int quality = qualitySpinner.getSelectedItemPosition();
                listener.onOk(dialog, type, quality);
            }
        }
    }

    @Override
    public final void show() {
        super.show();

        // AlertDialog creates its buttons while showing, so this must follow super.show. getButton
        // can still return null, hence the checks.
        Button ok = getButton(BUTTON_POSITIVE);
        Button cancel = getButton(BUTTON_NEGATIVE);

        if (ok != null) {
            ok.setBackgroundResource(R.drawable.actionbar_item_bg);
        }

        if (cancel != null) {
            cancel.setBackgroundResource(R.drawable.actionbar_item_bg);
        }
    }
}
