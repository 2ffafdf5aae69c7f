package com.tf.thinkdroid.show.table;

import com.tf.thinkdroid.show.graphics.GraphicItem;

import java.util.HashMap;

/**
 * Small cache for GraphicItem, cleared once it holds more than five entries.
 *
 */
public final class GraphicsCache {
    
    /**
     * Keyed by cell id; static, so every caller shares one cache.
     */
    private static HashMap cache = new HashMap();
    
    public static void put(long cellId, GraphicItem item) {
        // The cache is cleared once it holds six entries, so at most six are kept and all earlier
        // entries are lost at once.
        if(cache.size() > 5) {
            cache.clear(); 
        }
        cache.put(cellId, item);
    }
    
    public static GraphicItem get(long id) {
        return (GraphicItem)cache.get(id);
    }
}
