package com.lordedor.animation;

import java.util.HashMap;

/**
 * The handles the animation objects are known by: each engine, actor table and property set
 * registers itself and is looked up again by its handle. 0 is never given out.
 */
final class Handles {
    private static final HashMap<Long, Object> objects = new HashMap<Long, Object>();
    private static long next = 1;

    private Handles() {
    }

    static synchronized long register(Object object) {
        long handle = next++;
        objects.put(handle, object);
        return handle;
    }

    static synchronized Object get(long handle) {
        return objects.get(handle);
    }

    static synchronized void unregister(long handle) {
        objects.remove(handle);
    }
}
