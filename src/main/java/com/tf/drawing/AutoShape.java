/*
 * A shape whose path, formulas, adjust handles and text box rectangle come from a preset chosen by
 * shape type. Changing the type clears those four properties, copies in the preset's values and
 * applies shared defaults. It then fires a model change event carrying the old type, so listeners
 * see the rebuilt shape.
 */
package com.tf.drawing;

public class AutoShape extends DefaultShape {

    public AutoShape() {
        super();
    }

    public AutoShape(int type) {
        this();
        setShapeType(type);
    }

    /**
     * This method changes whole the status of this shape
     * to the input shape type.
     * @see com.tf.drawing.DefaultShape#setShapeType(int)
     */
    @Override
    public void setShapeType(int nType) {

        // An unchanged type that is already set returns early, so nothing is reset and no event
        // fires. The first call proceeds because the property is not yet defined.
        if(isDefined_IntProperty(INT_PROP_8) && getShapeType() == nType) {
            
            return;
        }
        
        int oldType = getShapeType();
        // Clearing before the new type is stored keeps geometry from the old type out of shapes
        // whose preset lacks it.
        removeAutoValues();
        setOwnIntProperty(INT_PROP_8, nType);
        initAutoValues(nType);
        
        fireModelChange(new DrawingModelEvent(this, INT_PROP_8, oldType));
    }

    protected void removeAutoValues() {

        remove(OBJECT_PROP_9);
        remove(OBJECT_PROP_30);
        remove(OBJECT_PROP_31);
        remove(OBJECT_PROP_32);
    }

    protected void initAutoValues(int shapeType) {

        AutoShape autoShape = PresetShapeGeometry.getAutoShape(shapeType);
        if(autoShape != null) {
            
            putAllFrom(autoShape);
        }
        if(shapeType == 3) {
            // shape type 3 takes the connection locations and text box of shape type 96
            autoShape = PresetShapeGeometry.getAutoShape(96);
            setConnectLocation(autoShape.getConnectLocation());
            put(OBJECT_PROP_9, autoShape.getTextboxRect());
        }
        // Type 19 drops the adjust handles copied from its preset, so isAdjustable returns false
        // for it.
        if(shapeType == 19) {

            remove(OBJECT_PROP_32);
        }
        
        ShapeDefaults.applyDefaults(this);
    }

    @Override
    public String toString() {
        return "<AutoShape id=" + getShapeID() + " type="+ getShapeType() + " container: " + getContainer() + ">";
    }
    
    @Override
    public boolean isAdjustable() {
        return getAdjustHandles() != null;
    }

    public ShapePath getPath() {

        return (ShapePath)getObjectProperty(OBJECT_PROP_30);
    }
    
    public void setPath(ShapePath path) {

        setObjectProperty(OBJECT_PROP_30, path);
    }
    
    public Formula[] getFormulas() {

        return (Formula[])getObjectProperty(OBJECT_PROP_31);
    }
    
    public void setFormulas(Formula[] formulas) {

        setObjectProperty(OBJECT_PROP_31, formulas);
    }

    public AdjustHandle[] getAdjustHandles() {

        return (AdjustHandle[])getObjectProperty(OBJECT_PROP_32);
    }
    
    public void setAdjustHandles(AdjustHandle[] handles) {

        setObjectProperty(OBJECT_PROP_32, handles);
    }
}
