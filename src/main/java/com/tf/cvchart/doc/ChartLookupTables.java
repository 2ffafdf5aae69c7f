/*
 * Creates four empty HashMaps, so the public nameMap and idMap start non-null.
 */
package com.tf.cvchart.doc;

import java.util.HashMap;
import java.util.Map;

public final class ChartLookupTables {

    private Map pendingMap;
    public Map nameMap;
    private Map cacheMap;
    public Map idMap;

    public ChartLookupTables() {
        pendingMap = new HashMap();
        nameMap = new HashMap();
        cacheMap = new HashMap();
        idMap = new HashMap();
        
    }
}
