package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.view.GroupView;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.doc.ChartBaseObject;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Abstract class for the controller.
 * This class controls the child view by using ArrayList.
 */
public abstract class BaseController extends Bounds2 {
    
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// FIELDS
	
	// ArrayList for children
    protected ArrayList children = new ArrayList();
    
    
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// CONSTRUCTOR
	
    /**
     * @param obj the model of the controller
     * @param par the parent Bounds
     */
    public BaseController(ChartBaseObject obj, Bounds2 par) {
    	super(obj, par);
    	// Painting goes through this GroupView, and setRenderer delegates to it.
    	view = new GroupView(this);
    }
    
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// METHODS
    
    /**
     * Called after the children have been cleared.
     */
    public void onReset() {    }

    /**
     * add a child to the children list.
     * @param ctrl a new arrival child
     * @return the index of the new arrival
     */
    public final int addChild(Bounds2 ctrl) {
        // The returned index is the size before adding. It stays valid only while nothing earlier
        // is removed, because removeChild and clearChildren shift or drop positions that
        // subclasses store.
        int result = children.size();
        children.add(ctrl);
        return result;
    }

    /**
     * add a group to the children list and get the absolute offset.
     * @param ctrl a new arrival group
     * @return the index of the new arrival
     */
    public final int addGroup(BaseController ctrl) {
        // The child is added before it is laid out, so its place is already taken when its own
        // layout runs.
        int result = addChild(ctrl);
        ctrl.layout();
        return result;
    }

    /**
     * Remove a specific child from the child list
     * @param ctrl a specific child
     */
    public final void removeChild(Bounds2 ctrl) {
        // Removal shifts later children down, so stored indexes past this child end up one slot
        // off.
        children.remove(ctrl);
    }

    /**
     * Clear the list of children.
     */
    public final void clearChildren() {
        // Clears depth first: each nested controller empties and resets itself before this list is
        // emptied and this onReset runs.
        int cCount = children.size();
        for (int i = 0; i < cCount; i++) {
            if (getChild(i) instanceof BaseController) {
                ((BaseController)getChild(i)).clearChildren();
            }
        }        
        children.clear();
        this.onReset();
    }

    /**
     * Get a child with a index
     * @param idx index
     * @return a child at the index
     * If it gets out of bounds(less than 0), the result child would be <code>null</code>.
     */
    public final Bounds2 getChild(int idx) {
    	// Any negative index gives null, not just -1. An index at or past the size throws
    	// IndexOutOfBoundsException.
    	if(idx < 0)
    		return null;
        return (Bounds2) children.get(idx);
    }

    /**
     * @return a children list of this controller.
     */
    public final ArrayList getChildren() {
        // Returns the live list, so changes made by the caller change this controller.
        return children;
    }
    
    /**
     * @return the number of children
     */
    public final int childCount() {
        return children.size();
    }
    
    /**
     * @return true for no children
     */
    public final boolean isEmpty() {
        return children.size() == 0;
    }
    
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// Overriden

    /**
     * Paint this object
     */
    @Override
    public void render(ChartRenderer graphics) {
        this.view.paint(graphics);
    }
    
    /**
     * Rebuilds the children from the model.
     */
    public abstract void layout();

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        for (int i = 0; i < children.size(); i++) {
        	// Null children are left out of the text.
        	if(getChild(i) != null){
	            sb.append('\n');
	            sb.append(getChild(i).toString());
        	}
        }
        return sb.toString();
    }
    
    /**
     * Always returns null here.
     */
    public Rectangle getBounds2() {
		return null;
	}
}
