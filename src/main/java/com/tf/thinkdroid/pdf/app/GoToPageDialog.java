/*
 * Builds an alert dialog that asks for a page number, with a label filled in with the document's
 * page count. On OK, a valid number moves the render view to that page, and any other input shows
 * an error toast while the dialog stays open. The dialog stays open through suppressDismiss: the
 * OK handler sets it, and the overridden dismiss consumes it once instead of closing. show()
 * styles both buttons, opens the soft keyboard after a delay and enables OK only while the field
 * holds text, and Enter in the field clicks OK.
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
import android.widget.TextView;
import android.widget.Toast;

import com.tf.thinkdroid.common.util.SoftInputUtils;

/**
 * Dialog for specifying a page number.
 */
public final class GoToPageDialog extends AlertDialog {

    /**
     * Read by the OK handler, watched to enable OK, and focused for the keyboard.
     */
    EditText pageEdit;
    /**
     * Set on invalid input; the next dismiss clears it and skips closing, so each error blocks one
     * dismiss only.
     */
    boolean suppressDismiss;

    
    protected GoToPageDialog(final Context context, final RenderView renderView) {

        super(context);

        final Resources res = context.getResources();
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.tfp_go_to_page, null);

        // Construct page label text
        TextView pageLabel = (TextView) rootView.findViewById(R.id.tfp_page_label);
        String label = pageLabel.getText().toString();
        // Each "%1" in the layout's label text becomes the page count, e.g. 12 for a 12-page
        // document.
        label = UiUtils.replaceString(label, "%1", Integer.toString(renderView.getNumPages()));
        pageLabel.setText(label);

        pageEdit = (EditText) rootView.findViewById(R.id.tfp_page_edit);
        
        setTitle(R.string.tfp_menu_go_to_page);
        setView(rootView);
        setIcon(0); // Disable icon

        setButton(BUTTON_POSITIVE, res.getString(R.string.tfp_misc_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int whichBtn) {
                int pageNum = -1;
                boolean showInvalidPageNumToast = false;
                
                try
                {
                    // Empty or non-numeric text throws NumberFormatException, caught below as
                    // invalid; pages are one-based, so with 12 pages only 1 to 12 pass and 0 or 13
                    // are rejected.
                    pageNum = Integer.parseInt(pageEdit.getText().toString());
                    
                    if (pageNum <= 0 || pageNum > renderView.getNumPages()) {
                        
                        // If a page number is too big or below zero, show a toast that explains this
                        // as well.
                        showInvalidPageNumToast = true;
                        
                    } else if(pageNum != renderView.getPageNum()) {
                        
                        // The keyboard is hidden only when navigating to a different page.
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pageEdit.getWindowToken(), 0);
                        
                        // Go to the specified page immediately
                        renderView.gotoPage(pageNum, null, true, true);
                        // Refreshes the page toast with the page just moved to.
                        renderView.updatePageToast(pageNum);

                    } else if(pageNum == renderView.getPageNum()) {
                        
                        // Entering the page already shown skips navigation and only refreshes the
                        // toast.
                        renderView.updatePageToast(renderView.getPageNum());
                        
                    }
                    
                } catch (NumberFormatException nfe) {

                    // Force to show the invalid page number toast above
                    showInvalidPageNumToast = true;
                    
                }
                
                if(showInvalidPageNumToast) {
                    
                    // Suppress dismiss so the dialog won't close
                    suppressDismiss = true;
                    // Uses the constructor's context, captured by this listener.
                    Toast.makeText(context, R.string.tfp_err_invalid_page_num, Toast.LENGTH_LONG).show();
                }
            }
        });

        setButton(BUTTON_NEGATIVE, res.getString(R.string.tfp_misc_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int whichBtn) {
                // Cancel only hides the keyboard; suppressDismiss stays false, so the dialog
                // closes normally.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pageEdit.getWindowToken(), 0);
            }
        });
        
        // Only the buttons or Back can close the dialog; touches outside it are ignored.
        setCanceledOnTouchOutside(false);

        // If the user pressed enter, "click" the OK button
        pageEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is acted on and consumed, so one press clicks OK once;
                // the key-down and every other key fall through.
                if (((event.getAction() == KeyEvent.ACTION_UP)) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    Button okButton = getButton(BUTTON_POSITIVE);
                    // getButton returns null if the dialog's buttons do not exist yet.
                    if (okButton != null) {
                        okButton.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void dismiss() {
        // Clearing the flag here lets the next dismiss, after a valid entry, close the dialog.
        if(suppressDismiss) {
            suppressDismiss = false;
        } else { 
            super.dismiss();
        }
    }
    
    
    @Override
    public void show() {
        // The dialog's buttons exist only after super.show has created it, so they are fetched
        // afterwards.
        super.show();
        final Button button = getButton(DialogInterface.BUTTON_POSITIVE);
        final Button cancelButton = getButton(DialogInterface.BUTTON_NEGATIVE);        
        
        if (button != null) {
            button.setBackgroundResource(R.drawable.actionbar_item_bg);
        }
        
        if (cancelButton != null) {
            cancelButton.setBackgroundResource(R.drawable.actionbar_item_bg);
        }
        
        showKeyboard();
        
        // The OK button stays disabled until a page number is entered
        button.setEnabled(false);

        pageEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every change, so clearing the field disables OK again.
                button.setEnabled(pageEdit.getText().length() > 0);
            }


            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    
    public void showKeyboard() {
        
        if (pageEdit != null) {
            
            // Focus the page field and show the soft keyboard after a short delay
            pageEdit.postDelayed(new Runnable() {
                public void run() {
                    pageEdit.requestFocus();
                    InputMethodManager inMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    SoftInputUtils.showSoftInput(inMgr, pageEdit, InputMethodManager.RESULT_UNCHANGED_SHOWN, null);
                }
            }, 100);
            
        }

    }
}
