package com.tf.cvcalc.doc;

import java.util.ArrayList;

public final class CVShapeList implements Cloneable
{
    /** Shape items list */
    private ArrayList items;
    
    /**
     * Default constructor
     */
    public CVShapeList()
    {
        items = new ArrayList();
    }
    
    /**
     * private constructor for {@link #clone()}.
     * @param items shape items
     */
    private CVShapeList(ArrayList items)
    {
        this.items = items;
    }
    
    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public final Object clone()
    {
        // The clone is shallow: the list is new, but the shape items in it are shared.
        return new CVShapeList((ArrayList)items.clone());
    }
}
