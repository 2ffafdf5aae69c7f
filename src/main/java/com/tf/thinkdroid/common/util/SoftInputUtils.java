/*
 * Decides whether to show the soft input or to treat an attached accessory keyboard as already
 * handling input, before calling InputMethodManager.showSoftInput. It reads the hardware keyboard
 * mode setting, the keyboard fields of the current Configuration, and an accessory keyboard state
 * fetched by reflection through SamsungUtils. The shown-keyboard test repeats the logic of
 * SamsungUtils.evaluateInputViewShown, but with the system InputMethodManager taken from the
 * view's context. Any failure falls back to a plain showSoftInput call.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helpers for showing the soft input while taking accessory keyboards into account.
 */
public final class SoftInputUtils {

    /**
     * Shows the soft input, first notifying the manager of the click when no accessory keyboard is attached.
     *
     * @param manager
     *          a {@link android.view.inputmethod.InputMethodManager} object.
     * @param view
     *          a {@link android.view.View} object.
     * @param flags
     *          a int.
     * @param receiver
     *          a {@link android.os.ResultReceiver} object.
     * @return a boolean.
     */
    public static boolean showSoftInput(InputMethodManager manager, View view, int flags, ResultReceiver receiver) {

        boolean showResult = false;

        try {
            Context context = view.getContext();
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

            Configuration config = context.getResources().getConfiguration();
            // True when the mode setting is 1 or no accessory keyboard is reported (state 0). For
            // example, mode 0 with state 2 gives false.
            boolean isSIPRunning           = !(!isHardwareKeyboardMode(context) && getAccessoryKeyboardState(imm) != 0);
            // The device has no hardware keys, or its hardware keyboard is reported hidden.
            boolean isDockConnected        = (config.keyboard == Configuration.KEYBOARD_NOKEYS)
                                               || (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES);

            boolean isHwKeyboardShown = false;
            if (isSIPRunning) {
                isHwKeyboardShown = isDockConnected;
                if (!isDockConnected) {
                    // Reached only when the first test was true and the Configuration test was
                    // false. It is true only for mode 1 with a nonzero accessory state.
                    isHwKeyboardShown =  (isHardwareKeyboardMode(context) && getAccessoryKeyboardState(imm) != 0);
                }
            }

            if (isHwKeyboardShown) {
                showResult = manager.showSoftInput(view, flags, receiver);
            } else {
                // Queries the caller's manager, not the system manager read above.
                boolean isBTKeyboardShown = (getAccessoryKeyboardState(manager) != 0);
                if (!isBTKeyboardShown) {
                    manager.viewClicked(view);
                    showResult = manager.showSoftInput(view, flags, receiver);
                } else {
                    // Reports success without asking the manager to show anything.
                    showResult = true;
                }
            }

        } catch (Throwable e) {
            // A Throwable from any earlier step, including a failed cast of the reflective result,
            // ends here as a direct show request.
            showResult = manager.showSoftInput(view, flags, receiver);
        }

        return showResult;
    }

    private static int getAccessoryKeyboardState(InputMethodManager manager) {

        int result = 0;
        // Any reflection failure listed below is printed, and the state stays 0.
        try {
            Class<?> samsungUtilsClass = Class.forName("com.tf.thinkdroid.common.util.samsung.SamsungUtils");
            Method method = samsungUtilsClass.getDeclaredMethod("secInputMethodManager_isAccessoryKeyboardState",
                    new Class<?>[]{InputMethodManager.class});

            Object returnValue = method.invoke(null, new Object[]{manager});
            result = ((Integer)returnValue).intValue();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean isHardwareKeyboardMode(Context context) {
        boolean result = false;
        // A missing setting counts as 1, so only an explicit value other than 1 turns hardware
        // keyboard mode off.
        int value = Settings.Secure.getInt(context.getContentResolver(), "hardware_keyboard_mode",1);
        result = value == 1;
        return result;
    }
}
