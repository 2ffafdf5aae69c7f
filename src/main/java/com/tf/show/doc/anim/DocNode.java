/*
 * Base of the document tree: every node carries a non-null name fixed at construction and an
 * optional custom object. Cloning builds a fresh instance of the runtime class by reflection, then
 * copies the custom object through its own clone method when it has one. Subclasses such as
 * DocElement extend clone to copy their content. Equality depends on the name and the custom
 * object.
 */
package com.tf.show.doc.anim;

import com.tf.base.TFLog;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Document Node
 */
public abstract class DocNode implements Serializable, Cloneable {

    private static final long serialVersionUID = -2875451859095980725L;


    protected final String name;


    public Object custom;


    protected DocNode(String namespace) {

        if (namespace == null) {
            throw new IllegalArgumentException("Node name should be specified.");
        }
        this.name = namespace;
    }


    public String getName() {

        return name;
    }


    public Object getCustomObject() {

        return custom;
    }


    public void setCustomObject(Object custom) {

        this.custom = custom;
    }


    public Object clone() {

        DocNode clonedNode = newInstance();
        if (clonedNode != null) {
            clonedNode.setCustomObject(cloneObject(custom));
        }
        return clonedNode;
    }


    /**
     * Uses getConstructor, which finds only public constructors, so a subclass without a public
     * (String) constructor makes this method log the failure and return null.
     */
    protected DocNode newInstance() {

        DocNode clonedNode;
        try {
            Constructor con = getClass().getConstructor(new Class[] { String.class });
            clonedNode = (DocNode) con.newInstance(new Object[] { name });
        }
        catch (Exception e) {
            clonedNode = null;
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return clonedNode;
    }


    /**
     * Only Cloneable objects with a public clone method are copied. Otherwise, or if the call
     * fails, the failure is logged and the same reference is returned, so the original and the
     * clone share it.
     */
    protected static Object cloneObject(Object element) {

        if (element instanceof Cloneable) {
            try {
                Method method = element.getClass().getMethod("clone", new Class[] {});
                element = method.invoke(element, new Object[] {});
            }
            catch (Exception e) {
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        return element;
    }


    public boolean equals(Object another) {

        boolean isEqual = false;
        if (another instanceof DocNode) {
            DocNode node = (DocNode) another;
            if (name.equals(node.name) &&
                    (custom == null ? node.custom == null : custom.equals(node.custom))) {
                isEqual = true;
            }
        }
        return isEqual;
    }


    /**
     * Returns the same value for every node, so it never disagrees with equals.
     */
    public int hashCode() {

        return DocNode.class.hashCode();
    }


    public String toString() {

        StringBuilder buffer = new StringBuilder(getClass().getName());
        buffer.append("(");
        buffer.append(name);
        if (custom != null) {
            buffer.append("|");
            buffer.append(custom.toString());
        }
        buffer.append(")");
        return buffer.toString();
    }
}
