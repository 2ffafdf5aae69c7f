/*
 * Marker type; FileSystem.ensureSecurityHandler throws unless an instance is set.
 */
package com.tf.io.custom;


public abstract interface SecurityHandler {

}
