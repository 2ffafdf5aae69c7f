/*
 * Empty abstract base type that declares no members of its own.
 */
package com.tf.common.framework.context.persistence;

public abstract class PersistenceBase {
}
