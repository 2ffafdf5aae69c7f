/*
 * Empty final class: it declares no fields, constructors or methods.
 */
package com.tf.drawing;

public final class ShapeStub {
}
