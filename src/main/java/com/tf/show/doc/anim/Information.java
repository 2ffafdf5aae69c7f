/*
 * Kept at run time and limited to fields so reflection can read it from the key constants, as the
 * CTTL classes do with values such as "java.lang.Long".
 */
package com.tf.show.doc.anim;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the class of an element's child or attribute. It annotates the static constant that holds
 * the tag or attribute name; the importer reads it at run time to build the element tree. A
 * generic form such as "A&lt;B, C&gt;" names the value class and its element classes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Information {
    /**
     * A fully qualified class name, for example "com.tf.show.doc.anim.AnimTime".
     */
    String value();
}
