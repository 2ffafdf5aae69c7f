/*
 * Identifies a cached slide background bitmap by layout id together with the slide's linked flag.
 * Two keys are equal only when both fields match. The hash negates the id when the slide is
 * unlinked, so id 7 hashes to 7 or -7.
 */
package com.tf.thinkdroid.show.graphics;

final class LayoutCacheKey {
    private long layoutId;
    private boolean linked;
    public LayoutCacheKey(long layoutId, boolean linked) {
        this.layoutId = layoutId;
        this.linked = linked;
    }
    @Override
    public final int hashCode() {
        int hash = (int)(this.layoutId * (linked? 1 : -1));
        return hash;
    }
    
    @Override
    public final boolean equals(Object object) {
        if(object instanceof LayoutCacheKey) {
            LayoutCacheKey compare = (LayoutCacheKey) object;
            if(this.layoutId == compare.layoutId && this.linked == compare.linked)
                return true;
        }
        return false;
    }
}
