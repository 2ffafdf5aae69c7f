package com.tf.thinkdroid.common.util;

import java.lang.reflect.Method;

/**
 * Readies the process for a viewer's large page bitmaps before the first of them is made: the
 * VM is asked to keep its heap fuller (a higher target utilisation) so that it grows less
 * between collections. Where the VM has no such setting, nothing is set.
 */
public final class RuntimeSetup {

    /** The share of the heap the VM is asked to keep in use after a collection. */
    static final float TARGET_HEAP_UTILIZATION = 0.75f;

    private RuntimeSetup() {
    }

    public static void prepare() {
        try {
            Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
            Object runtime = vmRuntime.getMethod("getRuntime").invoke(null);
            Method setUtilization = vmRuntime.getMethod("setTargetHeapUtilization", float.class);
            setUtilization.invoke(runtime, TARGET_HEAP_UTILIZATION);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            // a VM without the setting keeps its own heap policy
        }
    }
}
