package com.tf.common.drm;

/**
 * a collection of static methods for checking DRM status.
 * the methods conveniently avoid throwing exceptions.
 */
public final class DrmChecker
{

    /**
     * Returns false when the manager or the DkSteel class is unavailable; any Throwable from the
     * check is swallowed.
     */
    /**
     * True when a DRM manager with a provider is installed.
     */
    public static boolean isDrmEnabled()
    {
        final DrmManager dm = DrmManager.getInstance();
        return dm != null && dm.getProvider() != null;
    }

    public static boolean isDkSteelActive()
    {
        final DrmManager dm = DrmManager.getInstance();
        if (dm != null) {
            final DrmProvider drmProvider = dm.getProvider();
            try {
                // Looked up by name so this class loads even when the DkSteel provider is not on
                // the classpath.
                Class clazz = Class.forName("com.tf.common.drm.markany.dksteel.DkSteelDRMHandlerSpi");
                if (clazz.isInstance(drmProvider)) {
                    return true;
                }
            }
            catch (Throwable e) {
            }
        }
        return false;
    }

}
