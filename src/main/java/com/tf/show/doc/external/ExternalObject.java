/*
 * Serializable base type, with no members, for the external objects in this package.
 */
package com.tf.show.doc.external;

import java.io.Serializable;

public abstract class ExternalObject implements Serializable{
}
