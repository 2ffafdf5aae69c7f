/*
 * Keeps one static registry slot that setInstance overwrites, plus a per-object raw map for
 * subclasses.
 */
package com.tf.common.manager;

import java.util.HashMap;
import java.util.Map;

public abstract class ManagerRegistry {

    protected static ManagerRegistry instance;
    
    protected Map cache = new HashMap();
    
    public static void setInstance(ManagerRegistry instance) {
        ManagerRegistry.instance = instance;
    }
}
