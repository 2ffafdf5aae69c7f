/*
 * Empty base class that the model element classes extend, making each of them Serializable through
 * inheritance.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.io.Serializable;

public class DrawingMLObject implements Serializable {
    private static final long serialVersionUID = -82136421006747368L;

}
