/*
 * Keeps up to 32 released GeneralPath objects in a shared list, used as a stack under its own
 * lock. createPath pops one, or makes a new one when the list is empty. release clears a path
 * before pushing it, so a borrowed path never carries an old outline or winding rule.
 */
package com.tf.common.util;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

/**
 * Lends GeneralPath objects for the short-lived outlines of drawing code: a path is taken with
 * createPath (empty) or toPath (holding a shape) and handed back with release, after which the
 * caller must not use it.
 */
public final class GeometryUtil {

    private static final int POOL_SIZE = 32;
    private static final ArrayList<GeneralPath> pool = new ArrayList<GeneralPath>(POOL_SIZE);

    private GeometryUtil() {
    }

    /** @return an empty path */
    public static GeneralPath createPath() {
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return pool.remove(pool.size() - 1);
            }
        }
        return new GeneralPath();
    }

    /** @return a path holding the outline of the shape */
    public static GeneralPath toPath(Shape shape) {
        GeneralPath path = createPath();
        path.append(shape, false);
        return path;
    }

    /** Takes a path back; null is ignored. */
    public static void release(GeneralPath path) {
        if (path == null) {
            return;
        }
        // reset and the non-zero winding rule bring a path back to the state of a new
        // GeneralPath().
        path.reset();
        path.setWindingRule(GeneralPath.WIND_NON_ZERO);
        synchronized (pool) {
            // Past 32 kept paths, the extra one is dropped. The contains check keeps a path
            // released twice from being handed to two callers.
            if (pool.size() < POOL_SIZE && !pool.contains(path)) {
                pool.add(path);
            }
        }
    }
}
