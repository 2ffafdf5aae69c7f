/*
 * Marker subtype of FileObject that adds no members, for instanceof checks.
 */
package com.tf.io.custom;


public abstract interface CustomWrappingFileObject extends FileObject
{

}
