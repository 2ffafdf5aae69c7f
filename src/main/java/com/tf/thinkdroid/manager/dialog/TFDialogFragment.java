/*
 * Base dialog fragment that shows and re-shows the soft keyboard for a subclass's text field.
 * Subclasses return that field from getFocusableEditText, and while it is null no keyboard
 * handling or unlock receiver runs. mShowKeyboardOnResume gates showSoftKeyboard, which posts the
 * focus-and-show request and then clears the flag. onPause hides the keyboard and re-arms the flag
 * only when the hide reports RESULT_HIDDEN. BridgeCompat.isFlagSet() decides whether the first
 * show happens in onStart or onResume. onResume also registers a UserPresentReceiver that calls
 * checkAndShowKeyboard, and onPause unregisters it.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tf.thinkdroid.bridge.wrapper.BridgeCompat;
import com.tf.thinkdroid.common.util.SoftInputUtils;

public class TFDialogFragment extends DialogFragment {

    /**
     * Orientation seen at the previous checkAndShowKeyboard call; it starts at 0.
     */
    private int mOldOrientation;
    protected UserPresentReceiver mLockScreenReceiver;
    /**
     * One-shot permission for showSoftKeyboard, used up when a show is posted.
     */
    protected boolean mShowKeyboardOnResume;

    /** Keeps a retained dialog from being dismissed when its view is destroyed. */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getFocusableEditText() != null && !BridgeCompat.isFlagSet()) 
            checkAndShowKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getFocusableEditText() != null) {
        	if (BridgeCompat.isFlagSet())
        		checkAndShowKeyboard();
        	
            // Re-show the keyboard once the screen is unlocked
            mLockScreenReceiver = new UserPresentReceiver(this);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            // A fresh receiver is registered on each resume and unregistered in onPause.
            getActivity().registerReceiver(mLockScreenReceiver, intentFilter);
        }
    }

    /**
     * Re-arms the flag only when the orientation matches the previous call. For example, the first
     * call in portrait (1) against the initial 0 does not re-arm, but a later call still in
     * portrait does. Otherwise the keyboard shows only if the flag was already armed.
     */
    final void checkAndShowKeyboard() {
        int orientation = getActivity().getResources().getConfiguration().orientation;
        if (mOldOrientation == orientation)
            mShowKeyboardOnResume = true;
        mOldOrientation = orientation;
        // Posted with the 500 ms delay.
        showSoftKeyboard(true);
    }

    @Override
    public void onPause() {
        if (mLockScreenReceiver != null) {
            Activity activity = getActivity();
            activity.unregisterReceiver(mLockScreenReceiver);
            mLockScreenReceiver = null;
        }

        final Activity activity = getActivity();
        final EditText focusableEditText = getFocusableEditText();
        if (activity != null && focusableEditText != null) {
            // Cleared before hiding, and the result callback decides whether to re-arm it.
            mShowKeyboardOnResume = false;
            InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(focusableEditText.getWindowToken(), 0, new ResultReceiver(new android.os.Handler()) {

                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    switch (resultCode) {
                    // The keyboard was visible and is now hidden, so the flag is re-armed, and the
                    // keyboard is shown at once if the fragment has resumed by the time this
                    // arrives. Any other result leaves the flag cleared.
                    case InputMethodManager.RESULT_HIDDEN:
                        mShowKeyboardOnResume = true;
                        if (isResumed()) {
                        	showSoftKeyboard(false);
                        }
                        return;
                    }
                    mShowKeyboardOnResume = false;
                }
            });
        }
        super.onPause();
    }

    /**
     * Subclasses override this to return their text field. The null default disables all keyboard
     * handling here.
     */
    public EditText getFocusableEditText() {
        return null;
    };

    public void showSoftKeyboard(boolean delayed) {

        // Does nothing unless the flag is armed. Clearing the flag after posting means repeated
        // calls post only once until it is re-armed.
        if (mShowKeyboardOnResume && getFocusableEditText() != null) {
            Runnable r = new Runnable() {
                @Override
                public final void run() {
                    Activity activity = getActivity();
                    final EditText focusableEditText = getFocusableEditText();
                    // Checked again at run time because the fragment may have detached during the
                    // delay.
                    if (activity != null && focusableEditText != null) {
                        focusableEditText.requestFocus();
                        InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        SoftInputUtils.showSoftInput(inputMgr, focusableEditText, 0, null);
                    }
                }
            };

            Handler hnd = new android.os.Handler();
            // When delayed is true the request waits 500 ms; otherwise it is posted with no delay.
            hnd.postDelayed(r, delayed ? 500 : 0);
            mShowKeyboardOnResume = false;
        }
    }
}
