package com.tf.common.api;

/**
 * Retrieve various infos from an application.
 */
public interface ApplicationInfo2 {

    /** Gets an application name */
    String getApplicationName();
    
    /**
     * The meaning of the returned values is defined by implementations.
     */
    int getType();
}
