/*
 * Uses reflection on a class loader's pathList object, asking its makeDexElements method to build
 * elements for the given files. It then stores a new dexElements array with those elements placed
 * after the existing ones. Each field and method is found by walking up the class hierarchy and is
 * made accessible first. Any failure is logged and swallowed, and the loader is left as it was,
 * because the array is replaced only as the very last step.
 */
package com.tf.thinkdroid.multidex;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds dex files to an existing class loader of the platform (a dalvik.system.BaseDexClassLoader):
 * the elements made for the files are appended to the loader's path list, so its classes resolve
 * through the application's own loader.
 */
public final class SecondaryDexInstaller {

    private static final String TAG = "SecondaryDexInstaller";

    private SecondaryDexInstaller() {
    }

    public static void install(ClassLoader loader, File optimizedDir, List files) {
        try {
            // Throws, and so ends in the catch, if no class in the loader's hierarchy declares
            // pathList.
            Object pathList = findField(loader.getClass(), "pathList").get(loader);
            Method make = findMethod(pathList.getClass(), "makeDexElements",
                    List.class, File.class, List.class, ClassLoader.class);
            List<IOException> suppressed = new ArrayList<IOException>();
            // Called with a null receiver, so makeDexElements must be static; the files are copied
            // into a new list. Errors for single files are gathered in suppressed and not examined
            // further.
            Object[] added = (Object[]) make.invoke(null, new ArrayList(files), optimizedDir, suppressed, loader);
            Field elementsField = findField(pathList.getClass(), "dexElements");
            Object[] original = (Object[]) elementsField.get(pathList);
            // The new array takes the original's element type, so the field accepts it.
            Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(),
                    original.length + added.length);
            System.arraycopy(original, 0, combined, 0, original.length);
            // Added elements come after the originals, so a class held by both is found in the
            // original files first, since elements are searched in array order.
            System.arraycopy(added, 0, combined, original.length, added.length);
            elementsField.set(pathList, combined);
        } catch (Exception e) {
            Log.e(TAG, "failed to install " + files + " into " + loader, e);
        }
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        // Walks from the given class up to Object, and the first class that declares the name
        // wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name + " in " + type);
    }

    private static Method findMethod(Class<?> type, String name, Class<?>... params) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, params);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name + " in " + type);
    }
}
