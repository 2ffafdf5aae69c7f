/*
 * Alert dialog showing a name and two progress rows, each made of a bar and a text line, inflated
 * from a layout. Several views are public fields that callers update directly. The setters show or
 * hide each row's bar and text together and set the second row's text. onClick does nothing, and
 * this class adds no buttons.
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

public final class TwoLineProgressDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private View progressView;
    public TextView nameView;

    public ProgressBar progressBar1;
    public TextView progressText1;

    public ProgressBar progressBar2;
    private TextView progressText2;

    public TwoLineProgressDialog(Context context) {
        super(context);

        progressView = LayoutInflater.from(context).inflate(R.layout.two_line_progress, null);
        setView(progressView);

        nameView = (TextView) progressView.findViewById(R.id.name);

        progressBar1 = (ProgressBar) progressView.findViewById(R.id.progressbar1);
        progressText1 = (TextView) progressView.findViewById(R.id.progresstext1);

        progressBar2 = (ProgressBar) progressView.findViewById(R.id.progressbar2);
        progressText2 = (TextView) progressView.findViewById(R.id.progresstext2);
    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    public final void setFirstDetailsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden row gives up its space in the layout.
        int visibility = visible ? View.VISIBLE : View.GONE;

        progressBar1.setVisibility(visibility);
        progressText1.setVisibility(visibility);
    }

    public final void setSecondDetailsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        progressBar2.setVisibility(visibility);
        progressText2.setVisibility(visibility);
    }

    public final void setSecondDetailsText(String text) {
        progressText2.setText(text);
    }

    /**
     * Empty body: any click routed here is ignored.
     */
    public final void onClick(DialogInterface dialog, int which) {
    }

}
