/*
 * Decides whether the on-screen input view should show by combining three inputs. The first is the
 * configured keyboard type. The second is the secure setting "hardware_keyboard_mode", which
 * counts as on when missing. The third is an isAccessoryKeyboardState method looked up on the
 * input method manager by reflection, which yields -1 when it is unavailable or fails.
 */
package com.tf.thinkdroid.write.ni.util;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

public class WriteInputMethodManagerUtils {
    private static final String HARDWARE_KEYBOARD_MODE = "hardware_keyboard_mode";

    /**
     * evaluate if input view is shown or not according to the environment
     */
    public static boolean evaluateInputViewShown(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Configuration config = context.getResources().getConfiguration();
        boolean isHardKeyboardMode = (config.keyboard != Configuration.KEYBOARD_NOKEYS);
        boolean bOnscreenKeyboardSettingVal = getOnScreenKeyboardSettingValue(context);
        int isAccessoryKeyboardState = isAccessoryKeyboardState(imm);
        // With the setting off and any nonzero accessory state, including the -1 from a failed
        // lookup, the input view is hidden.
        if( (bOnscreenKeyboardSettingVal == false) && (isAccessoryKeyboardState != 0) ) {
            return false;
        }
        // a hardware keyboard is present and not hidden
        else if( (isHardKeyboardMode == true) && (config.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES) ) {
            // With a visible hardware keyboard, the input view shows only when the setting is on
            // and the accessory state is nonzero.
            if( (bOnscreenKeyboardSettingVal == true) && (isAccessoryKeyboardState != 0) ) 
                return true;
            else 
                return false;
        }
        else {
            // no hardware keyboard, or it is hidden
            return true;
        }
    }
    
    private static boolean getOnScreenKeyboardSettingValue(Context context) {
        boolean isOnscreenKeyboardSettingVal = true;
        // A missing setting defaults to 1, which reads as on.
        isOnscreenKeyboardSettingVal  = (Boolean) (Settings.Secure.getInt(context.getContentResolver(), HARDWARE_KEYBOARD_MODE, 1) == 1);
        return isOnscreenKeyboardSettingVal;
    }

    private static int isAccessoryKeyboardState(InputMethodManager imm) {
        int isAccessoryKeyboardState = -1; // error
        try {
            // Looked up at run time because the method is not part of the public
            // InputMethodManager API; any failure leaves -1.
            Method method = imm.getClass().getMethod("isAccessoryKeyboardState"); 
            isAccessoryKeyboardState = (Integer)method.invoke(imm);
        }
        catch (NoSuchMethodException e) {
            // not available on this platform; error is returned
        }
        catch (Exception e) {
        }

        return isAccessoryKeyboardState;
    }
}
