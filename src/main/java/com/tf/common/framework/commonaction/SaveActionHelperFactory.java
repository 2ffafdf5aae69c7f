/*
 * Picks the Android or Swing SaveActionHelper subclass based on LockSettings and creates it by
 * reflection; any reflective failure is printed and the method returns null.
 */
package com.tf.common.framework.commonaction;

import com.tf.common.util.LockSettings;

public final class SaveActionHelperFactory {

    public static SaveActionHelper createHelper() {
        String factoryClass;
        if (LockSettings.isAndroid()) {
            factoryClass = "com.tf.common.framework.commonaction.AndroidSaveActionHelper";
        } else {
            factoryClass = "com.tf.common.framework.commonaction.SwingSaveActionHelper";
        }
        SaveActionHelper saveActionHelper = null;
        try {
            // The named class needs a no-argument constructor reachable from this package.
            saveActionHelper = (SaveActionHelper) Class.forName(factoryClass).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return saveActionHelper;
    }

}
