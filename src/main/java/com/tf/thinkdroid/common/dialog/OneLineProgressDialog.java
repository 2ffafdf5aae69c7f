/*
 * Alert dialog showing a name, one progress bar and a progress text line, inflated from a layout.
 * Callers update it through setName, setProgress and setProgressText. setDetailsVisible shows or
 * hides the bar and the text together. setCancelButtonEnabled decides whether a negative button or
 * a touch outside cancels the dialog. The dialog is its own click listener, so the cancel button
 * ends in DialogInterface.cancel.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

public final class OneLineProgressDialog extends AlertDialog
        implements DialogInterface.OnClickListener {

    private View progressView;
    private TextView nameView;
    
    public ProgressBar progressBar;
    private TextView progressTextView;
    
    public OneLineProgressDialog(Context context) {
        super(context);
        
        progressView = LayoutInflater.from(context).inflate(R.layout.one_line_progress, null);
        setView(progressView);
        
        nameView = (TextView)progressView.findViewById(R.id.name);
        progressBar = (ProgressBar)progressView.findViewById(R.id.progressbar);
        progressTextView = (TextView)progressView.findViewById(R.id.progresstext);
    }
    
    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    public final void setName(String name) {
        nameView.setText(name);
    }
    
    public final void setProgress(int value, int max) {
        // A negative value switches the bar to indeterminate and leaves progress and max
        // untouched, so setProgress(-1, 100) only shows the spinning state.
        if (value >= 0) {
            progressBar.setIndeterminate(false);
            // Skips the update when neither progress nor max differs from what the bar already
            // holds, so repeated identical calls do nothing.
            if (progressBar.getProgress() != value || progressBar.getMax() != max) {
                progressBar.setProgress(value);
                progressBar.setMax(max);
            }
        } else {
            progressBar.setIndeterminate(true);
        }
    }
    
    public final void setProgressText(String text) {
        progressTextView.setText(text);
    }
    
    public final void setDetailsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        progressBar.setVisibility(visibility);
        progressTextView.setVisibility(visibility);
    }
    
    /**
     * Sets whether the cancel button is enabled. If the button is enabled,
     * touching outside the dialog no longer cancels it, and the button calls
     * <code>DialogInterface.cancel</code> when pressed.
     */
    public final void setCancelButtonEnabled(boolean enabled) {
        // Both branches leave the dialog cancelable with the back key. They differ only in the
        // added button and in whether a touch outside the dialog cancels it.
        if (enabled) {
            setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel), this);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Only the negative button added by setCancelButtonEnabled(true) uses this dialog as its
        // listener. Its press cancels the dialog, which runs the cancel listener.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.cancel();
        }
    }

}
