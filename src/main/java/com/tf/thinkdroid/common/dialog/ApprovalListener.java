package com.tf.thinkdroid.common.dialog;

/** Listener for the input approved in TextInputDialog */
public interface ApprovalListener {
    
    /** Called with the entered text when TextInputDialog is dismissed without being canceled. */
    void onApproved(String input);
}
