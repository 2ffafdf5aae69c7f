package com.tf.thinkdroid.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;

/**
 * DialogFragment that builds a title-less dialog anchored to the bottom of the screen. The dialog
 * holds a text field prefilled with initialText and a done view that dismisses it. Focusing the
 * field forces the soft keyboard visible, and onResume stretches the window to full width.
 * onDestroyView reports to the cancel listener whenever the view is torn down. The dialog field is
 * shared with the listeners created in onCreateDialog.
 */
public class TextEditDialog extends DialogFragment {

    TextEditCallback callback;
    Dialog dialog;

    private String initialText;
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Set from the hosting activity in onCreateDialog, before inflation.
     */
    private Context context;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = getActivity();
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout dialogView = (LinearLayout) inflator.inflate(R.layout.textedit_dialog, null);

        final EditText edit = (EditText) dialogView.findViewById(R.id.textedit_edit);
        edit.setText(initialText);
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Applied each time the field gains focus. Losing focus leaves the soft input
                    // mode as it was.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        View doneView = dialogView.findViewById(R.id.textedit_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (callback != null) {
                    edit.getText().toString();
                }
                // The dialog is dismissed whether or not callback is set.
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);

        // Edits the window's current attributes and writes them back. A dimAmount of 0.2 on the
        // 0-to-1 scale gives a light dim behind the dialog.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.2f;

        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the full width and wrap-content height are applied again each
        // time the fragment returns.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Called on any teardown of the fragment's view, not only on cancel, and passes the dialog
        // built in onCreateDialog.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
