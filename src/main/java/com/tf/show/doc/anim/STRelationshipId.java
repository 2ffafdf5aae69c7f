/*
 * Serializable holder for one public, reassignable string that its constructor sets.
 */
package com.tf.show.doc.anim;

import java.io.Serializable;

/**
 * Relationship ID
 */
public class STRelationshipId implements Serializable {

    private static final long serialVersionUID = -3861019353639546060L;


    public String value;


    public STRelationshipId(String value) {

        this.value = value;
    }
}
