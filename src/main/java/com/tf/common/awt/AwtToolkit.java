/*
 * Holds one globally installed subclass instance whose abstract fetch and store hooks back the
 * static accessors. Reads require an installed instance; writes are silently dropped without one.
 */
package com.tf.common.awt;

/**
 * This class is the abstract superclass of the Tool Kit.
 * 
 */
public abstract class AwtToolkit {
    public static AwtToolkit instance;

    public static void checkInstalled() {
        if (instance == null)
            throw new IllegalStateException("TOOLKIT");
    }

    public static int getValue() {
        checkInstalled();
        return instance.fetchValue();
    }

    protected abstract int fetchValue();

    public static void setValue(int val) {
        if (instance != null)
            instance.storeValue(val);
    }

    protected abstract void storeValue(int val);
}
