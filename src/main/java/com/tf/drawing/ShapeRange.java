/*
 * Holds an ordered list of shapes and acts both as a container and as one shape. Every property
 * setter and remover is forwarded to each member in list order. The getters return the first
 * member's value unless the members differ: by value for get, by whether the key is defined for
 * the typed getters. In that case they return null, false or -1. addShape, setShape and
 * removeShape notify registered ShapeListChangeListeners at once on the calling thread;
 * removeShapeAt and insertShape change the list without any event.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class ShapeRange extends DefaultShape implements ShapeContainer {
    /**
     * Members in order. Because the field is public, code that edits it directly bypasses the
     * change events.
     */
    public ArrayList shapes;
    /**
     * Registered ShapeListChangeListeners; marked transient, so it is not serialized with the
     * range.
     */
    private transient Vector listeners; 
    
    public ShapeRange() {
        shapes = new ArrayList();
        listeners = new Vector();
    }
    
    /**
     * Copies the other container's members in their order through addShape; no listener can be
     * registered yet, so the events reach no one.
     */
    public ShapeRange(ShapeContainer s) {
        this();
        for (int i = 0, size = s.size(); i < size; i++) {
            addShape(s.getShapeByOrder(i));
        }
    }
    
    public final ShapeRange getShapeRange(int startIndex, int length)
    {
        ShapeRange range = new ShapeRange();
        
        // Reading starts at startIndex, and startIndex + length must not exceed
        // size().
        for(int i=0; i<length; i++){
            IShape shape = getShapeByOrder(startIndex + i);
            range.addShape(shape);
        }
        
        return range;
    }

    /**
     * Collects, in order, only the members whose FLAGGED boolean property is set, into a new
     * range.
     */
    public final ShapeRange getAllShapes() {
        ShapeRange s = new ShapeRange();
        for (int i = 0, size = shapes.size(); i < size; i++) {
            IShape shape = getShapeByOrder(i);
            if(shape.getBooleanProperty(IShape.FLAGGED))
                s.addShape(shape);
        }
        return s;
    }
    
    /**
     * Writes the key to every member; on an empty range it does nothing.
     */
    public void put(IShape.Key key, Object value) {
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).put(key, value);
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    // simple properties
    public void setBooleanProperty(IShape.Key key, boolean value) {
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).setBooleanProperty(key, value);
        }
    }

    public void setIntProperty(IShape.Key key, int value) {
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).setIntProperty(key, value);
        }
    }

    public void setLongProperty(IShape.Key key, long value) {
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).setLongProperty(key, value);
        }
    }

    public void setDoubleProperty(IShape.Key key, double value) {
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).setDoubleProperty(key, value);
        }
    }

    public void setObjectProperty(IShape.Key key, Object value) {
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).setObjectProperty(key, value);
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    // format properties
    public void putAllFrom(com.tf.drawing.Format format) {
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).putAllFrom(format);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // search properties
    public Object get(IShape.Key key) {
        // Keeps the first member's value only if every later member holds an equal one; the first
        // mismatch gives null. Values A, A, B give null, A, A, A gives A, and an empty range or
        // all-null values give null.
        Object value = null;
        if (shapes.size() != 0) {
            value = getShapeByOrder(0).get(key);
            for (int i = 1; i < shapes.size(); i++) {
                Object tmpvalue = getShapeByOrder(i).get(key);
                if (value == null && tmpvalue != null) {
                    value = null;
                    break;
                }
                if (value != null && !value.equals(tmpvalue)) {
                    value = null;
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Returns the first member's value, or false when one member defines the key and another does
     * not. Values are not compared, so true and false on two members that both define the key give
     * true; an empty range gives false.
     */
    public boolean getBooleanProperty(IShape.Key key) {
        boolean retbool = false;
        if (shapes.size() != 0) {
            retbool = getShapeByOrder(0).getBooleanProperty(key);
            for (int i = 1; i < shapes.size(); i++) {
                if (!getShapeByOrder(0).isDefined(key) && getShapeByOrder(i).isDefined(key)) {
                    retbool = false;
                    break;
                }
                if (getShapeByOrder(0).isDefined(key) && !getShapeByOrder(i).isDefined(key)) {
                    retbool = false;
                    break;
                }
            }
        }
        return retbool;
    }
    
    /**
     * Same rule as getBooleanProperty, with -1 as the result for mixed definedness or an empty
     * range, so a caller cannot tell that case from a stored -1.
     */
    public int getIntProperty(IShape.Key key) {
        int retint = -1;
        if (shapes.size() != 0) {
            retint = getShapeByOrder(0).getIntProperty(key);
            for (int i = 1; i < shapes.size(); i++) {
                if (!getShapeByOrder(0).isDefined(key) && getShapeByOrder(i).isDefined(key)) {
                    retint = -1;
                    break;
                }
                if (getShapeByOrder(0).isDefined(key) && !getShapeByOrder(i).isDefined(key)) {
                    retint = -1;
                    break;
                }
            }
        }
        return retint;
    }

    /**
     * Same definedness rule, with -1L as the mixed or empty result.
     */
    public long getLongProperty(IShape.Key key) {
        long retlong = -1L;
        if (shapes.size() != 0) {
            retlong = getShapeByOrder(0).getLongProperty(key);
            for (int i = 1; i < shapes.size(); i++) {
                if (!getShapeByOrder(0).isDefined(key) && getShapeByOrder(i).isDefined(key)) {
                    retlong = -1L;
                    break;
                }
                if (getShapeByOrder(0).isDefined(key) && !getShapeByOrder(i).isDefined(key)) {
                    retlong = -1L;
                    break;
                }
            }
        }
        return retlong;
     }

    /**
     * Same definedness rule, with -1.0 as the mixed or empty result.
     */
    public double getDoubleProperty(IShape.Key key) {
        double retdb = -1D;
        if (shapes.size() != 0) {
            retdb = getShapeByOrder(0).getDoubleProperty(key);
            for (int i = 1; i < shapes.size(); i++) {
                if (!getShapeByOrder(0).isDefined(key) && getShapeByOrder(i).isDefined(key)) {
                    retdb = -1D;
                    break;
                }
                if (getShapeByOrder(0).isDefined(key) && !getShapeByOrder(i).isDefined(key)) {
                    retdb = -1D;
                    break;
                }
            }
        }
        return retdb;
    }
    
    /**
     * Same definedness rule, with null as the mixed or empty result.
     */
    public Object getObjectProperty(IShape.Key key) {
        Object retobj = null;
        if (shapes.size() != 0) {
            retobj = getShapeByOrder(0).getObjectProperty(key);
            for (int i = 1; i < shapes.size(); i++) {
                if (!getShapeByOrder(0).isDefined(key) && getShapeByOrder(i).isDefined(key)) {
                    retobj = null;
                    break;
                }
                if (getShapeByOrder(0).isDefined(key) && !getShapeByOrder(i).isDefined(key)) {
                    retobj = null;
                    break;
                }
            }
        }
        return retobj;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // remove properties
    public void remove(IShape.Key key) {
        // Removes the key from every member.
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).remove(key);
        }
    }

    public void removeBooleanProperty(IShape.Key key) {
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).removeBooleanProperty(key);
        }
    }
    
    public void removeIntProperty(IShape.Key key) {
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).removeIntProperty(key);
        }
    }

    public void removeLongProperty(IShape.Key key) {
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).removeLongProperty(key);
        }
    }

    public void removeDoubleProperty(IShape.Key key) {
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).removeDoubleProperty(key);
        }
    }
    
    public void removeObjectProperty(IShape.Key key) {
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            ((IShape)i.next()).removeObjectProperty(key);
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    
    public final void addShape(IShape shape){
        // Appends at the end, so the event index equals the size before the call.
        setShape(shapes.size(), shape);
    }
    
    /**
     * Inserts rather than replaces, shifting later members right. The index may range from 0 to
     * size(); beyond that ArrayList throws before any event is fired. Listeners then get type 0
     * with the inserted shape.
     */
    public final void setShape(int index, IShape shape){
        shapes.add(index, shape);
        
        ShapeListChangeEvent event = new ShapeListChangeEvent(this, shape, index, 0);
        fireChange(event);
    }
    
    /**
     * Only the first member equal to the shape is removed. A null or unknown shape returns without
     * an event; otherwise listeners get type 1 with the removed shape and its former index.
     */
    public final void removeShape(IShape shape){
        int index = indexOfShape(shape);
        if (index == -1) {
            return;
        }
        shapes.remove(index);
        ShapeListChangeEvent event = new ShapeListChangeEvent(this, shape, index, 1);
        fireChange(event);
    }
    
    /**
     * True only when an equal member is found and the element stored at that index is non-null;
     * isShapeAttached applies the same test.
     */
    public final boolean containsShape(IShape shape)
    {
        int index = indexOfShape(shape);
        
        if(index == -1)
            return false;
        else
            return (getShape(index) != null);
    }
    
    public final IShape getShape(int index)
    {
        return (IShape) shapes.get(index);
    }

    public final boolean isShapeAttached(IShape shape)
    {
        int index = indexOfShape(shape);
        
        if(index == -1)
            return false;
        else
            return (getShape(index) != null);
    }
    
    /**
     * Removes by position without firing an event and returns the removed shape; an out-of-range
     * index throws.
     */
    public final IShape removeShapeAt(int index) 
    {
        return (IShape)shapes.remove(index);
    }
    
    public final void insertShape(int index, IShape shape)
    {
        // no event is fired
        shapes.add(index, shape);
    }
    public final IShape getShapeByOrder(int index) 
    {
        return (IShape)shapes.get(index);
    }
    
    /**
     * Null gives -1 without searching; otherwise matching uses equals, so the first equal member's
     * index is returned.
     */
    public final int indexOfShape(IShape shape)
    {
        return shape == null ? -1 : shapes.indexOf(shape);
    }

    public final boolean hasShape(IShape shape){
        return (indexOfShape(shape) != -1);
    }
    
    public final int size()
    {
        return shapes.size();
    }

    /**
     * A new range holding the same shape objects in the same order, not copies of them, and
     * without this range's listeners.
     */
    public final ShapeContainer copyRange()
    {
        return getShapeRange(0, shapes.size());
    }
    
    public IShape copy()
    {
        return (IShape) copyRange();
    }
    
    public String toString(){
        return shapes.toString();
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    private void fireChange(ShapeListChangeEvent event)
    {
        // Listeners are called in registration order; an exception thrown by one stops the others
        // from being notified.
        for(int i=0, isize = listeners.size(); i < isize; i++)
        {
            ShapeListChangeListener listener = (ShapeListChangeListener) listeners.get(i);
            listener.onShapeListChanged(event);
        }
    }
    
    public final void addShapeListener(ShapeListChangeListener listener)
    {
        // Vector allows duplicates, so a listener added twice is notified twice per change.
        listeners.add(listener);
    }
    
    public final void removeShapeListener(ShapeListChangeListener listener)
    {
        // Removes only one occurrence of the listener.
        listeners.remove(listener);
    }
    
    /**
     * Two ShapeList Objects are equal if the ShapeList of the other objects 
     *   equals to the ShapeList of this object.<br>
     * And, even if they are not the same objects, if their 
     *   ShapeList are equal, it returns true.
     * @param obj     an object to be compared.
     * @return true if this object is the same as the obj argument.
     */
    public boolean equals(Object obj)
    {
        // Compares only the member lists, in order and element by element with equals; listeners
        // are ignored.
        boolean result = false;
        
        if(obj instanceof ShapeRange){
            ShapeRange out = (ShapeRange) obj;
            result = this.shapes.equals(out.shapes);
        }
        
        return result;
    }
    
}
