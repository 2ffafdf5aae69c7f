/*
 * Describes embedded WAV audio: a relationship id held as a name-value pair, a name, and a flag.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NameValue;

/**
 * p:CT_EmbeddedWAVAudioFile
 */

public class DrawingMLCTEmbeddedWAVAudioFile extends DrawingMLObject {
    public NameValue rembed = null; // Type ST_RelationshipId
    public String name = null; // Type ST_Xstring
    /**
     * Boxed Boolean, so it can stay null until set.
     */
    public Boolean builtIn = null; // Type boolean
}
