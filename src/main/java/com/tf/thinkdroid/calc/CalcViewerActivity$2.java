/*
 * Enables the dialog's positive button only while its EditText holds at least one character, and
 * re-checks after every edit. The other two callbacks stay empty because the check only needs the
 * final text.
 */
package com.tf.thinkdroid.calc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class CalcViewerActivity$2 implements TextWatcher {
    final CalcViewerActivity activity;
    final EditText editText;
    final AlertDialog dialog;
    
    CalcViewerActivity$2(CalcViewerActivity activity, EditText editText, AlertDialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        // A null Editable is treated like empty text, so the button is disabled without calling
        // toString on null.
        if (editText.getText() == null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            return;
        }
        String text = editText.getText().toString();
        if (text == null || text.length() == 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            return;
        }
        // Example: typing "a" into an empty field enables the button, and deleting it disables the
        // button again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
