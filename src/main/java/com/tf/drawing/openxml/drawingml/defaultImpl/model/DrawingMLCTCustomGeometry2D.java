/*
 * Describes a custom 2D shape through adjust-value and guide lists, adjust handles, connection
 * sites, a geometry rectangle and a path list, all null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTCustomGeometry2D extends DrawingMLObject {
    public DrawingMLCTGeomGuideList avLst = null;
    public DrawingMLCTGeomGuideList gdLst = null;
    public DrawingMLCTAdjustHandleList ahLst = null;
    public DrawingMLCTConnectionSiteList cxnLst = null;
    public DrawingMLCTGeomRect rect = null;
    public DrawingMLCTPath2DList pathLst = null;
}
