/*
 * Shows a retained alert dialog where the user types a search query and then confirms or cancels.
 * showSearchDialogFragment creates and shows the fragment under TAG, or only swaps the listener on
 * a fragment already registered there. onCreateDialog builds the dialog and reuses the content
 * view kept from an earlier creation. onStart fetches the OK button and attaches this fragment as
 * a text watcher, and onStop removes it. Each edit runs checkValidation, which enables OK only for
 * non-empty text. Pressing OK strips line breaks and tabs and passes the query to the
 * SearchDismissListener.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.tf.thinkdroid.bridge.wrapper.BridgeCompat;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.util.FileNameFilter;
import com.tf.thinkdroid.manager.util.TextLengthFilter;

/**
 * The same instance handles both the dialog button clicks and the edits to the text field.
 */
public class SearchDialogFragment extends TFDialogFragment implements DialogInterface.OnClickListener, TextWatcher {

    public static final String TAG = "SearchDialogFragment";

    private EditText mEditText;
    /**
     * Holds the last non-empty text seen by checkValidation or the submitted query, and is cleared
     * on Cancel. A freshly inflated field is refilled from it.
     */
    private String mQuery;
    /**
     * Fetched in onStart once the dialog's buttons exist. It is null until then, so
     * checkValidation skips enabling it.
     */
    private transient Button mOkBtn;

    private SearchDismissListener mListener;
    
    /**
     * The inflated content view, kept on the retained instance so a recreated dialog reuses the
     * same EditText and its text.
     */
    private View mDialogView;
    
    /**
     * When true, afterTextChanged skips validation.
     */
    private boolean mIsRestoringState;

    /**
     * A second call while a fragment is registered under TAG only replaces its listener, so
     * dialogs are never stacked. Exceptions from show are printed and swallowed.
     */
    public static final void showSearchDialogFragment(Activity activity, SearchDismissListener listener) {
        final FragmentManager fm = activity.getFragmentManager();
        SearchDialogFragment fragment = (SearchDialogFragment) fm.findFragmentByTag(SearchDialogFragment.TAG);
        if (fragment == null) {
            fragment = new SearchDialogFragment();
            fragment.setOnDismissSearchDialogListener(listener);

            try {
                fragment.show(fm, SearchDialogFragment.TAG);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            fragment.setOnDismissSearchDialogListener(listener);
        }
    }

    public SearchDialogFragment() {
        // Lets TFDialogFragment show the keyboard the first time the dialog starts.
        mShowKeyboardOnResume = true;
    }

    public void setOnDismissSearchDialogListener(SearchDismissListener l) {
        mListener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps mQuery, mDialogView and mListener across activity recreation.
        // TFDialogFragment.onDestroyView checks this to keep the dialog from being dismissed.
        this.setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {

        // On API 19 (KITKAT), a recreation with saved state dismisses the fragment instead of
        // building a dialog.
        if (bundle != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            dismiss();
            return null;
        }
        
        final Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.search_title);
        builder.setNegativeButton(R.string.cancel, this);
        builder.setPositiveButton(R.string.ok, this);

        // Reuse the retained dialog view, detaching it from its old parent first
        if( mDialogView != null) {
        	// Any failure while detaching or attaching clears mDialogView, so the next block
        	// inflates a fresh layout instead.
        	try {
        		ViewGroup parent = (ViewGroup) mDialogView.getParent();
	        	if( parent != null) {
	        		parent.removeView(mDialogView);
	        	}
	        	builder.setView(mDialogView);
        	} catch(Exception e) { e.printStackTrace(); mDialogView = null;}
        }

        // Reached on the first creation or after a failed reuse.
        if ( mDialogView == null) {
        
	        LayoutInflater inflater = LayoutInflater.from(activity);
	        View layout = inflater.inflate(R.layout.enter_text, null);
	        mEditText = (EditText) layout.findViewById(R.id.enter_text);
	        
	        mEditText.setHint(R.string.msg_search_hint);
	        
	        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	
	        // When BridgeCompat.isFlagSet() is true, this replaces the input type set above,
	        // trading the no-suggestions flag for word capitalisation, and adds a private IME
	        // option.
	        if (BridgeCompat.isFlagSet()) {
	        	mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
	        	mEditText.setPrivateImeOptions("inputType=filename");
	        }
	        
	        // Android applies the filters in array order, so FileNameFilter sees the output of
	        // TextLengthFilter.
	        InputFilter[] filters = new InputFilter[] {
	                new TextLengthFilter(activity), new FileNameFilter(activity) };
	        mEditText.setFilters(filters);
	
	        builder.setView(layout);
	        
	        if (mQuery == null) {
	            mEditText.setText(""); // initialize hint
	        } else {
	            mEditText.setText(mQuery);
	            // Puts the caret after the restored query.
	            mEditText.setSelection(mQuery.length());
	        }
	        
	        mDialogView = layout;
        }
        return builder.create();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        // The base step runs only while an activity is attached.
        if(activity != null) {
            super.onActivityCreated(savedInstanceState);
        }
    }    

    @Override
    public void onStart() {
        super.onStart();
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // The buttons can be looked up only after super.onStart has shown the dialog, which is
            // why this waits until here.
            mOkBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        }

        if (mEditText != null) {
            // Sets OK's enabled state for the current text before listening. Because onStop
            // removes the watcher, repeated starts do not add duplicates.
            checkValidation(mEditText.getText().toString(), false);
            mEditText.addTextChangedListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mEditText != null) {
            mEditText.removeTextChangedListener(this);
        }
    }

    @Override
    public EditText getFocusableEditText() {
        return mEditText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Clicks that arrive while the fragment is detached or not resumed are ignored.
        if(!isAdded() || !isResumed()) {
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Rereads the raw field, so leading and trailing spaces that checkValidation trimmed
            // are kept here.
            mQuery = mEditText.getText().toString();
            
            // Strip line breaks and tabs from the query
            mQuery = mQuery.replace("\n", "");
            mQuery = mQuery.replace("\r", "");
            mQuery = mQuery.replace("\t", "");
            
            // The listener is called before the keyboard is hidden and the dialog is dismissed.
            if(mListener != null){
                mListener.onSearchDismissed(mQuery);
            }
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(mEditText.getWindowToken(), 0, null);
            dismiss();

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Cancel drops the query so the retained instance keeps no stale text.
            mQuery = null;
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (mIsRestoringState) {
                return;
            }
            String curName = null;
            // Whitespace-only text trims to an empty string, which checkValidation rejects. For
            // example, "  a " becomes "a" and enables OK.
            if (s != null && s.length() > 0) {
                String tmpName = s.toString();
                if (tmpName != null && tmpName.length() > 0) {
                    curName = tmpName.trim();
                }
            }
            checkValidation(curName, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Enables OK exactly when name is non-empty and stores it in mQuery. Null or empty input
     * leaves mQuery unchanged, and editing is not consulted.
     */
    private void checkValidation(String name, boolean editing) {

        boolean state = !TextUtils.isEmpty(name);

        if (state)
            mQuery = name;

        if (mOkBtn != null) {
            mOkBtn.setEnabled(state);
        }
    }
}
