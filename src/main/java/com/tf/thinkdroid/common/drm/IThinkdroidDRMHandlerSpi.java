/*
 * Contract for a DRM provider that can also say whether DRM is enabled.
 */
package com.tf.thinkdroid.common.drm;

import com.tf.common.drm.DrmProvider;

public interface IThinkdroidDRMHandlerSpi extends DrmProvider {

    public boolean isDrmEnabled();

}
