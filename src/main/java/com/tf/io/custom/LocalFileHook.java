/*
 * Callback consulted by FileSystem for local file permission and display name.
 */
package com.tf.io.custom;


public interface LocalFileHook {

    boolean isAllowed();

    String getLocalName();
}
