/*
 * Keeps connection sites in an untyped list that starts empty rather than null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * a:CT_ConnectionSiteList
 */

public class DrawingMLCTConnectionSiteList extends DrawingMLObject {
    public ArrayList cxns = new ArrayList();
}
