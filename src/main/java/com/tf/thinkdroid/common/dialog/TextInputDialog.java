/*
 * Alert dialog that collects one line of text, optionally as a password, and reports the result.
 * It installs its own CancelHandler and DismissHandler on the base dialog. It overrides
 * setOnCancelListener and setOnDismissListener to only store the caller's listeners, which those
 * handlers then forward to. CancelHandler sets canceled, and DismissHandler reads it to either
 * publish the text to the approval listener or clear lastInput. onStart resets canceled and keeps
 * OK disabled while the field is empty, and show posts a FocusRequester to bring up the keyboard.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;

public class TextInputDialog extends AlertDialog {
    
    /**
     * Caller's cancel listener, stored by the overridden setOnCancelListener and called by
     * CancelHandler after it sets canceled.
     */
    DialogInterface.OnCancelListener cancelListener;
    
    DialogInterface.OnDismissListener dismissListener;
    
    /**
     * Receives the text only on a dismissal that was not a cancel, through DismissHandler.
     */
    ApprovalListener approvalListener;
    
    /**
     * Set to true by CancelHandler, reset to false in each onStart, and read by DismissHandler
     * through isCanceled.
     */
    boolean canceled;
    
    /**
     * Text captured at the last dismissal, or null if that dismissal came from a cancel. It is
     * also null before the first dismissal.
     */
    String lastInput;
    
    private TextView messageLabel;
    
    /**
     * Package-visible so DismissHandler and FocusRequester can read it.
     */
    EditText inputField;

    /** Whether the dialog displays a single-line field for a password */
    private boolean passwordMode;
    
    /**
     * Copied into the field on each onStart when it is not null. A null value leaves whatever the
     * field already holds.
     */
    private String initialText;
    
    public TextInputDialog(Context context) {
        super(context);
        init();
    }
    
    public TextInputDialog(Context context, int theme) {
        super(context, theme);
        init();
    }
    
    public TextInputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dlg_input, null);
        setView(view);
        
        messageLabel = (TextView)view.findViewById(R.id.label_input_msg);
        inputField = (EditText)view.findViewById(R.id.field_input);
        
        // Right-to-left layouts align the field text to the right and keep it vertically centered.
        if (LayoutDirectionUtil.isRtl(getContext()))
        {
            inputField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        
        // Uses super because this class overrides both setters to only store the caller's
        // listeners. Unqualified calls would not register the handlers.
        super.setOnCancelListener(new CancelHandler(this));
        super.setOnDismissListener(new DismissHandler(this));
        
        // OK has no click listener. The base dialog dismisses on the press, and DismissHandler
        // treats that as approval because canceled stays false.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), (OnClickListener)null);
        // Cancel goes through cancel(), so CancelHandler marks the dialog canceled before the
        // dismissal that cancel triggers.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),  new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Reset so that a dialog shown again after a cancel starts as not canceled.
        canceled = false;
        if (initialText != null) {
            inputField.setText(initialText);
        }
        // Selecting all the text lets typing replace the initial text.
        inputField.selectAll();
        // OK starts disabled. The watcher added below enables it only after an edit made once
        // onStart has run.
        getButton(BUTTON_POSITIVE).setEnabled(false);
        inputField.addTextChangedListener(new TextWatcher() {
            
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            public final void afterTextChanged(Editable s) {
                // Enables OK exactly when the field holds at least one character. Whitespace
                // counts, so a single space enables it.
                if(inputField.getText() != null){
                    if(inputField.getText().toString() != null && !inputField.getText().toString().equals("")){
                        getButton(BUTTON_POSITIVE).setEnabled(true);
                    }else{
                        getButton(BUTTON_POSITIVE).setEnabled(false);
                    }
                }else{
                    getButton(BUTTON_POSITIVE).setEnabled(false);
                }
            }
        });
    }
    
    /** Clear the input field */
    public void clearInput() {
        // Null empties the field. If the field held text, this fires the watcher, which disables
        // OK.
        inputField.setText(null);

    }
    
    @Override
    public void setOnCancelListener(OnCancelListener cancelListener) {
        // Does not call super. The caller's listener is only stored and is run by CancelHandler,
        // which must stay the base dialog's registered listener.
        this.cancelListener = cancelListener;
    }
    
    @Override
    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** Sets a listener to listen approval event */
    public void setApprovalListener(ApprovalListener approvalListener) {
        this.approvalListener = approvalListener;
    }
    
    @Override
    public void setMessage(CharSequence message) {
        // Overrides AlertDialog's message so the text goes to the label in the custom layout
        // instead.
        messageLabel.setText(message);
    }
    
    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }
    
    /** Switches the dialog to or from password input mode. */
    public void setPasswordMode(boolean passwordMode) {
        // Acts only on an actual change, so repeated calls with the same value do nothing.
        if (this.passwordMode != passwordMode) {
            this.passwordMode = passwordMode;
            if (passwordMode) {
                // Set the password-mode-only items
                setTitle(R.string.encrypted_document);
                setMessage(R.string.msg_enter_password);
                // The password variation masks the typed characters.
                inputField.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                inputField.setHint(R.string.password);

            } else {
                // Clear the password-mode-only items
                setTitle(null);
                // Leaving password mode clears the title, message and hint, including any the
                // caller had set before.
                setMessage(null);
                inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                inputField.setHint(null);
            }
        }
    }
    
    public void setSingleLine(boolean singleLine) {
        // if password mode, this field must be single line
        if (!passwordMode) {
            inputField.setSingleLine(singleLine);
        }
    }

    /** Sets the text that will be in the input field initially upon showing the dialog. */
    public void setInitialText(int resId) {
        setInitialText(getContext().getString(resId));
    }

    /** Sets the text that will be in the input field initially upon showing the dialog. */
    public void setInitialText(CharSequence text) {
        // Stored as a String copy. The field receives it only at the next onStart.
        initialText = (text == null) ? null : text.toString();
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String getLastInput() {
        return lastInput;
    }

    @Override
    public void show() {
        super.show();
        // Focus and the keyboard are requested 100 ms later through a FocusRequester posted on the
        // field.
        inputField.postDelayed(new FocusRequester(this), 100);
    }
}
