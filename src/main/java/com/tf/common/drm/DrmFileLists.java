package com.tf.common.drm;

import java.util.List;

/**
 * a pair of lists
 */
public final class DrmFileLists {
    /**
     * Raw lists with no element type fixed here; either may be null as nothing initialises them.
     */
    public List primary;
    public List secondary;
}
