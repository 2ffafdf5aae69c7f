package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * a:CT_DashStopList
 * 
 * <p>
 * This element defines a list of custom dashes that shall be used on a line end for the desired custom line definition.
 * </p>
 */

public class DrawingMLCTDashStopList extends DrawingMLObject {

    /**
     * {@link DrawingMLCTDashStop}*
     */

    public ArrayList dss=new ArrayList();
}
