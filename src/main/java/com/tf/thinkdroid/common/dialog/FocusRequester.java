/*
 * Runnable that TextInputDialog.show posts 100 ms after showing. It gives the input field focus,
 * then asks SoftInputUtils to show the keyboard for that field, passing 0 and null as the last two
 * arguments.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.common.util.SoftInputUtils;

final class FocusRequester implements Runnable {
    
    private final TextInputDialog owner;
    
    FocusRequester(TextInputDialog owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.inputField.requestFocus();
        InputMethodManager imm = (InputMethodManager)owner.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        SoftInputUtils.showSoftInput(imm, owner.inputField, 0, null);
    }
}
