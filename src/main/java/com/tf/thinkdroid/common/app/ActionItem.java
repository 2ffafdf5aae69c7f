/*
 * Provides the base for a user command that can be started from a view click, a menu item or code,
 * with its parameters passed in an ActionExtras. action runs three steps in a fixed order:
 * beforeAction, the subclass's doIt, then fireActionPerformed. It runs them directly on the UI
 * thread and posts them through the host's handler from any other thread. beforeAction turns an OK
 * result intent that carries a "color" extra into a selection value, then may call restartInput.
 * fireActionPerformed reports an ActionRecord to one optional listener. The static helpers read
 * and write the extras under the keys declared here.
 */
package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.UiHost;

public abstract class ActionItem implements MenuItem.OnMenuItemClickListener, View.OnClickListener {
    
    /**
     * The getters below cast whatever is stored under these keys, so storing a value of the wrong
     * type under a key causes a ClassCastException when it is read.
     */
    public static final String EXTRA_KEYEVENT = "thinkdroid.action.keyevent";
    public static final String EXTRA_CLOSEPOPUP = "thinkdroid.action.closepopup";
    public static final String EXTRA_PREVPOPUP = "thinkdroid.action.previewpopup";
    public static final String EXTRA_DATA = "thinkdroid.action.data";
    public static final String EXTRA_INTENT = "thinkdroid.action.intent";
    public static final String EXTRA_STRING = "thinkdroid.action.string";
    public static final String EXTRA_SELECTED = "thinkdroid.action.selected";
    public static final String EXTRA_FILENAME = "thinkdroid.action.filename";
    public static final String EXTRA_RESULT_CODE = "thinkdroid.action.result_code";
    public static final String EXTRA_RESTART_INPUT = "thinkdroid.action.restart.input";
    
    public static final String EXTRA_PASTE_CLIPDESCRIPTION = "thinkdroid.action.paste.clipdescription";
    public static final String EXTRA_PASTE_CLIPDATA = "thinkdroid.action.paste.clipdata";
    public static final String EXTRA_SAVE_CALLBACK = "thinkdroid.action.savecallback";
    
    public static final String EXTRA_ACTION_TYPE = "thinkdroid.action.type";
    public static final String EXTRA_NEY_VALUE = "thinkdroid.action.new_value";
    public static final String EXTRA_OLD_VALUE = "thinkdroid.action.old_value";
    
    public Object object;
    protected boolean isSelected;
    
    /**
     * The host is also cast to Activity by getActivity, so it must be an Activity as well as a
     * UiHost.
     */
    private UiHost mActivity;
    private int mActionID;
    private ActionPerformedListener mActionListener;
    
    /** marker value of an automatic selection **/
    public static final Object SELECTED_AUTOMATIC = new Object();
    
    
    public ActionItem(UiHost activity, int actionID) {
        mActivity = activity;
        mActionID = actionID;
    }
    
    /**
     * Fails with a ClassCastException if the UiHost passed to the constructor is not an Activity.
     */
    public Activity getActivity() {
        return (Activity) mActivity;
    }
    
    public int getActionID() {
        return mActionID;
    }
    
    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    public void setActionListener(ActionPerformedListener listener) {
        mActionListener = listener;
    }
    
    public void removeActionListener() {
        mActionListener = null;
    }
    
    /**
     * The same three steps run in the same order on either path. The posted path returns before
     * doIt has run, so callers on other threads must not expect its effects right away.
     */
    public void action(ActionExtras actionExtras) {
        if (((UiHost) getActivity()).isUiThread() == true) {
            this.beforeAction(actionExtras);
            doIt(actionExtras);
            this.fireActionPerformed(actionExtras);
        } else {
            ((UiHost) getActivity()).getHandler().post(new ActionItemRunnable(this, actionExtras));
        }
    }
    
    /**
     * Package-private so that ActionItemRunnable can run it on the UI thread.
     */
    final void beforeAction(ActionExtras actionExtras) {
        
        Intent intent = getExtraIntent(actionExtras);
        Integer resultCode = getExtraResultCode(actionExtras);
        
        // All three must hold: an intent is present, a result code is present, and that code
        // equals RESULT_OK. A RESULT_CANCELED code leaves the selection untouched.
        if (intent != null && resultCode != null && resultCode.intValue() == android.app.Activity.RESULT_OK) {
            
            // Any exception while reading the intent extras is swallowed, so a malformed result
            // simply leaves EXTRA_SELECTED as it was.
            try {
                if (intent.hasExtra("color")) {
                    // The "automatic" flag takes precedence over the color value. When it is true,
                    // the selection becomes the SELECTED_AUTOMATIC marker, which callers recognise
                    // by reference.
                    if (intent.getBooleanExtra("automatic", false)) {
                        ActionItem.setExtraSelected(
                                actionExtras, SELECTED_AUTOMATIC);
                    } else {
                        // The int is autoboxed to an Integer. If the intent lacks an int under
                        // "color", BLACK is used.
                        ActionItem.setExtraSelected(actionExtras, intent.getIntExtra("color", Color.BLACK));
                        
                    }
                    
                }
                
            } catch (Throwable e) {
            }
        }
        
        // Input is restarted unless the extras explicitly hold false, so the empty extras built by
        // onClick restart it too.
        if (isExtraRestartInput(actionExtras) == true) {
            restartInput();
        }
        
    }
    
    /**
     * Does nothing here; subclasses override it to act when beforeAction requests an input
     * restart.
     */
    protected void restartInput() {
    }
    
    protected ActionBarManager getActionbarManager() {
        return mActivity.getActionbarManager();
    }
    
    /**
     * Receives the same extras that beforeAction may already have changed, for example with
     * EXTRA_SELECTED filled in from a result intent.
     */
    abstract protected void doIt(ActionExtras actionExtras);
    
    /**
     * Package-private so that ActionItemRunnable can call it after doIt.
     */
    final void fireActionPerformed(ActionExtras actionExtras) {
        
        boolean fire = true;
        
        if (mActionListener != null) {
            
            final Object oldValue = ActionItem.getExtraOldValue(actionExtras);
            final Object newValue = ActionItem.getExtraNewValue(actionExtras);
            
            // The listener fires when both values are null or when they differ by equals. For
            // example, old Integer 5 and new Integer 5 do not fire, while old null and new 5 do.
            fire = newValue == null && oldValue == null;
            
            if (fire == false && newValue != null) {
                fire = !newValue.equals(oldValue);
            }
            
            if (fire == false && oldValue != null) {
                fire = !oldValue.equals(newValue);
            }
            
            if (fire == true) {
                // The action type is passed as null when EXTRA_ACTION_TYPE was never set.
                mActionListener.actionPerformed(new ActionRecord(mActionID,
                        ActionItem.getExtraActionType(actionExtras), oldValue, newValue));
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // A click carries no parameters, so beforeAction finds no result intent and only restarts
        // input.
        action(new ActionExtras());
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        action(new ActionExtras());
        
        // Returning true marks the menu click as consumed.
        return true;
    }
    
    /**
     * Empty hook that subclasses can override to adjust their menu item before it is shown.
     */
    public void onPrepareMenuItem(MenuItem menuItem) {
        
    }
    
    public boolean isSelected() {
        return isSelected;
    }
    
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    
    /**
     * Every action reports itself as enabled unless a subclass overrides this.
     */
    public boolean isEnabled() {
        return true;
    }
    
    /**
     * Each getter returns null for null extras. Each setter dereferences its extras argument, so
     * passing null to a setter throws a NullPointerException.
     */
    public static Uri getExtraData(ActionExtras actionExtras) {
        return actionExtras != null ? (Uri) actionExtras.getExtra(EXTRA_DATA) : null;
    }
    
    public static void setExtraData(ActionExtras actionExtras, Uri data) {
        actionExtras.putExtra(EXTRA_DATA, data);
    }
    
    public static Intent getExtraIntent(ActionExtras actionExtras) {
        return actionExtras != null ? (Intent) actionExtras.getExtra(EXTRA_INTENT) : null;
    }
    
    public static void setExtraIntent(ActionExtras actionExtras, Intent intent) {
        actionExtras.putExtra(EXTRA_INTENT, intent);
    }
    
    public static String getExtraFileName(ActionExtras actionExtras) {
        return actionExtras != null ? (String) actionExtras.getExtra(EXTRA_FILENAME) : null;
    }
    
    public static void setExtraFileName(ActionExtras actionExtras, String fileName) {
        actionExtras.putExtra(EXTRA_FILENAME, fileName);
    }
    
    public static Integer getExtraResultCode(ActionExtras actionExtras) {
        return actionExtras != null ? (Integer) actionExtras.getExtra(EXTRA_RESULT_CODE) : null;
    }
    
    public static void setExtraResultCode(ActionExtras actionExtras, int i) {
        // The int is boxed because getExtraResultCode casts the stored value to Integer.
        actionExtras.putExtra(EXTRA_RESULT_CODE, Integer.valueOf(i));
    }
    
    public static String getExtraString(ActionExtras actionExtras) {
        return actionExtras != null ? (String) actionExtras.getExtra(EXTRA_STRING) : null;
    }
    
    public static void setExtraString(ActionExtras actionExtras, String s) {
        actionExtras.putExtra(EXTRA_STRING, s);
    }
    
    
    public static Object getExtraSelected(ActionExtras actionExtras) {
        return actionExtras != null ? actionExtras.getExtra(EXTRA_SELECTED) : null;
    }
    
    public static void setExtraSelected(ActionExtras actionExtras, Object selected) {
        actionExtras.putExtra(EXTRA_SELECTED, selected);
    }
    
    public static KeyEvent getExtraKeyEvent(ActionExtras actionExtras) {
        return actionExtras != null ? (KeyEvent) actionExtras.getExtra(EXTRA_KEYEVENT) : null;
    }
    
    public static void setExtraKeyEvent(ActionExtras actionExtras, KeyEvent keyEvent) {
        actionExtras.putExtra(EXTRA_KEYEVENT, keyEvent);
    }
    
    public static Boolean getExtraClosePopup(ActionExtras actionExtras) {
        return actionExtras != null ? (Boolean) actionExtras.getExtra(EXTRA_CLOSEPOPUP) : null;
    }
    
    public static void setExtraClosePopup(ActionExtras actionExtras, Boolean isCloseFlag) {
        actionExtras.putExtra(EXTRA_CLOSEPOPUP, isCloseFlag);
    }
    
    public static Boolean getExtraPrevPopup(ActionExtras actionExtras) {
        return actionExtras != null ? (Boolean) actionExtras.getExtra(EXTRA_PREVPOPUP) : null;
    }
    
    public static void setExtraPrevPopup(ActionExtras actionExtras, Boolean isCloseFlag) {
        actionExtras.putExtra(EXTRA_PREVPOPUP, isCloseFlag);
    }
    
    /**
     * Returns true when there are no extras or the key is absent, so only an explicitly stored
     * false disables the restart. A stored null would throw when it is unboxed.
     */
    public static boolean isExtraRestartInput(ActionExtras actionExtras) {
        if (actionExtras == null  || actionExtras.hasExtra(EXTRA_RESTART_INPUT) == false) {
            return true;
        }
        
        return (Boolean) actionExtras.getExtra(EXTRA_RESTART_INPUT);
    }
    
    public static void setExtraRestartInput(ActionExtras actionExtras, boolean isRestart) {
        // The boolean is autoboxed, which matches the Boolean unboxing in isExtraRestartInput.
        actionExtras.putExtra(EXTRA_RESTART_INPUT, isRestart);
    }
    
    
    public static void setExtraNewValue(ActionExtras actionExtras, Object newValue) {
        actionExtras.putExtra(EXTRA_NEY_VALUE, newValue);
    }
    
    /**
     * These getters and setters feed fireActionPerformed, which compares the stored old and new
     * values to decide whether to notify the listener.
     */
    public static Object getExtraNewValue(ActionExtras actionExtras) {
        return actionExtras != null ? actionExtras.getExtra(EXTRA_NEY_VALUE) : null;
    }
    
    public static void setExtraOldValue(ActionExtras actionExtras, Object oldValue) {
        actionExtras.putExtra(EXTRA_OLD_VALUE, oldValue);
    }
    
    public static Object getExtraOldValue(ActionExtras actionExtras) {
        return actionExtras != null ? actionExtras.getExtra(EXTRA_OLD_VALUE) : null;
    }
    
    public static void setExtraActionType(ActionExtras actionExtras, String actionType) {
        actionExtras.putExtra(EXTRA_ACTION_TYPE, actionType);
    }
    
    public static String getExtraActionType(ActionExtras actionExtras) {
        return actionExtras != null ? (String) actionExtras.getExtra(EXTRA_ACTION_TYPE) : null;
    }
}
