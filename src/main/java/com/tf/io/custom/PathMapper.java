/*
 * Supplies the path FileSystem.mapPath returns whenever a mapper is set.
 */
package com.tf.io.custom;


public interface PathMapper
{

    String getMappedPath();

}
