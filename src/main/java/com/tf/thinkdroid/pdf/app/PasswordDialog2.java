/*
 * Asks for the password of an encrypted document. OK reloads the render view's current document
 * path with the typed password, and Cancel closes the document. Enter and Back pressed in the
 * field click those buttons. The OK button starts disabled in show() and is enabled only while the
 * field holds text. The field gets focus and the soft keyboard a moment after the dialog appears.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.tf.thinkdroid.common.util.SoftInputUtils;

final public class PasswordDialog2 extends AlertDialog {
    EditText passwordEdit;
    
    protected PasswordDialog2(Context context, final RenderView rv) {
        super(context);

        Resources res = context.getResources();
        View v = LayoutInflater.from(context).inflate(R.layout.tfp_password, null);

        setTitle(R.string.encrypted_document);
        
        passwordEdit = (EditText) v.findViewById(R.id.tfp_password_edit);
        
        // Buttons must be registered before the dialog is shown, because AlertDialog builds the
        // real Button views from them only when it is created.
        setView(v);
        setButton(BUTTON_POSITIVE, res.getString(R.string.tfp_misc_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The path comes from the render view's current state, so the same file is
				// reopened with the typed password.
				rv.loadDoc(rv.getRenderState().documentPath, passwordEdit.getText().toString());
			}
		});
        setButton(BUTTON_NEGATIVE, res.getString(R.string.tfp_misc_cancel), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		rv.closeDoc(true);
        	}
        });
        
        passwordEdit.setOnKeyListener(new android.view.View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean handled = false;
                // Enter acts on key-up and Back on key-down. Each is marked handled even when
                // getButton returns null, which happens before the dialog has been created.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    Button button = getButton(DialogInterface.BUTTON_POSITIVE);
                    if (button != null)
                        button.performClick();
                    handled = true;
                }
                else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    Button button = getButton(BUTTON_NEGATIVE);
                    if (button != null)
                        button.performClick();
                    handled = true;
                }
                else if (keyCode == KeyEvent.KEYCODE_SEARCH)
                    handled = true;
                return handled;
            }
        });
        
        // A tap outside the dialog does not dismiss it, so leaving it that way skips the Cancel
        // handler that closes the document.
        setCanceledOnTouchOutside(false);
	}

    @Override
    public final void show() {
        super.show();
        // getButton returns a view only after super.show() has created the dialog, so OK can only
        // be disabled here.
        getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        if (passwordEdit != null) {
            // Focus and the keyboard request run 100 ms later on the field's own message queue
            // rather than inside show().
            passwordEdit.postDelayed(new Runnable () {
                public void run() {
                    passwordEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    SoftInputUtils.showSoftInput(imm, passwordEdit, 0, null);
                }
            }, 100);
            passwordEdit.addTextChangedListener(new TextWatcher(){
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before, int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				// Any non-empty text enables OK. Clearing the field, for example deleting the
    				// last character, disables it again.
    				if(passwordEdit.getText() != null){
    					if(passwordEdit.getText().toString() != null && !passwordEdit.getText().toString().equals("")){
    						getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
    					}
    					else{
    						getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    					}
    				}
    				else{
    					getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    				}
    			}
    		});
        }
    }
}
