/*
 * Stores properties for action bar items in one PropertyMap per id. actionIds and menuIds keep
 * registration order for the two kinds (type 1 and 3), and an id added to both becomes type 4. New
 * entries and changed properties set the public dirty flag and add the id to visibleIds, which the
 * menu code reads and then clears. Ignored ids are neither registered nor given visibility
 * updates.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tf.thinkdroid.common.widget.RangeController;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public final class ActionItemRegistry implements RangeController {
    protected Vector actionIds;
    /**
     * Ids of menu items in registration order; prepareMenu iterates them in this order.
     */
    protected Vector menuIds;
    protected HashMap itemsById;
    /**
     * Ids whose properties changed since the last clear, each held once.
     */
    protected Vector visibleIds;
    protected Vector dirtyIds;
    protected ArrayList ignoredIds;
    /**
     * Set by registration and property changes. The action bar reads and clears it when it
     * refreshes.
     */
    public boolean dirty;

    public ActionItemRegistry() {
        actionIds = new Vector();
        menuIds = new Vector();
        itemsById = new HashMap();
        visibleIds = new Vector();
        dirtyIds = new Vector();
        ignoredIds = new ArrayList();
        dirty = false;
    }

    public final Enumeration getActionIds() {
        return actionIds.elements();
    }

    public final int getActionCount() {
        return actionIds.size();
    }

    public final Enumeration getMenuIds() {
        return menuIds.elements();
    }

    public final Enumeration getVisibleIds() {
        return visibleIds.elements();
    }

    private void addVisibleId(int id) {
        // The int is boxed, and Vector.contains compares by equals, so the check works by value.
        if (!visibleIds.contains(id)) {
            visibleIds.add(id);
        }
    }

    public final void clearVisibleIds() {
        visibleIds.removeAllElements();
    }

    private static PropertyMap createProperties(int id, int type) {
        PropertyMap properties = new HashPropertyMap(id, type);
        return properties;
    }

    public final void ignoreId(Integer id) {
        // Duplicates are allowed and no shown code removes entries. contains still treats a
        // repeated id as ignored.
        ignoredIds.add(id);
    }

    public final void addAction(Integer actionId, String titleStr, Drawable bitmap, boolean specificAction) {
        // Re-adding an existing action id is a no-op, so its first text and icon stay.
        if (!actionIds.contains(actionId)) {
            // type 1: action item
            PropertyMap properties = createProperties(actionId.intValue(), 1);
            properties.putValue("text", titleStr);
            properties.putValue("icon", bitmap);
            properties.putValue("hasSpecificAction", Boolean.valueOf(specificAction));
            addEntry(actionIds, properties);
        }
    }

    public final void addActionWithView(Integer actionId, String titleStr, Drawable bitmap, boolean specificAction, View view,
            boolean actionState) {
        if (!actionIds.contains(actionId)) {
            PropertyMap properties = createProperties(actionId.intValue(), 1);
            properties.putValue("text", titleStr);
            properties.putValue("icon", bitmap);
            properties.putValue("hasSpecificAction", Boolean.valueOf(specificAction));
            if (actionState) {
                // Order 1 sorts ahead of the default 100 that prepareMenu uses.
                properties.putValue("order",Integer.valueOf(1));
            }
            addEntry(actionIds, properties);
        }
    }

    public final void addMenu(int parentId, int actionId, String titleStr, Drawable bitmap, boolean specificAction) {
        if (!menuIds.contains(actionId)) {
            // type 3: menu item
            PropertyMap properties = createProperties(actionId, 3);
            // Stored as 0 regardless of the parentId argument, so getParentId returns 0 for items
            // added here.
            properties.putValue("parentId", Integer.valueOf(0));
            properties.putValue("text", titleStr);
            properties.putValue("icon", bitmap);
            properties.putValue("hasSpecificAction", Boolean.valueOf(specificAction));
            addEntry(menuIds, properties);
        }
    }

    public final void addMenuWithOrder(int parentId, int actionId, String titleStr, Drawable bitmap, boolean specificAction, boolean actionState) {
        if (!menuIds.contains(actionId)) {
            PropertyMap properties = createProperties(actionId, 3);
            properties.putValue("parentId", Integer.valueOf(0));
            properties.putValue("text", titleStr);
            properties.putValue("icon", bitmap);
            properties.putValue("hasSpecificAction", Boolean.valueOf(specificAction));
            if (actionState) {
                properties.putValue("order",Integer.valueOf(1));
            }
            addEntry(menuIds, properties);
        }
    }

    private void addEntry(Vector ids, PropertyMap properties) {
        // Ignored ids are dropped before anything is stored, and dirty stays unchanged.
        if (ignoredIds.contains((Integer)properties.getValue("id"))) {
            return;
        }

        Integer identifier = (Integer)properties.getValue("id");
        ids.add(identifier);
        // A new id is stored, marked changed and sets dirty. A repeated id is appended to the
        // second list but does not set dirty.
        if (!itemsById.containsKey(identifier)) {
            itemsById.put(identifier, properties);
            addVisibleId(identifier.intValue());
            dirty = true;
        } else {
            // already registered: mark as type 4 and fill in missing properties
            PropertyMap existingProps = (PropertyMap)itemsById.get(identifier);
            Set keys = properties.keys();
            existingProps.putValue("type", Integer.valueOf(4));
            Iterator props = keys.iterator();
            while (props.hasNext()) {
                String key = (String)props.next();
                if (existingProps.getValue(key) == null) {
                    existingProps.putValue(key, properties.getValue(key));
                }
            }

        }
    }

    public final void setIcon(int actionId, Drawable icon) {
        putProperty(actionId, "icon", icon);
    }

    public final void setText(int actionId, String text) {
        putProperty(actionId, "text", text);
    }

    public final int getType(int actionId) {
        // An unknown id gives -1, which the base bar treats as having no target.
        PropertyMap properties = (PropertyMap)itemsById.get(actionId);
        return properties == null ? -1 : properties.getIntValue("type");
    }

    public final int getParentId(int actionId) {
        // 0 means a top-level item.
        Object id = getProperty(actionId, "parentId");
        return id == null ? 0 : ((Integer)id).intValue();
    }

    public final Drawable getIcon(int actionId) {
        Object obj = getProperty(actionId, "icon");
        return obj == null ? null : (Drawable)obj;
    }

    public final String getText(int actionId) {
        Object obj = getProperty(actionId, "text");
        return obj == null ? null : (String)obj;
    }

    public final View getCustomView(int actionId) {
        Object obj = getProperty(actionId, "customView");
        return obj == null ? null : (View)obj;
    }

    public final boolean hasSpecificAction(int actionId) {
        Object obj = getProperty(actionId, "hasSpecificAction");
        return obj == null ? false : ((Boolean)obj).booleanValue();
    }

    @Override
    public final void setFlag(int actionId, boolean flag) {
        putProperty(actionId, "enabled", Boolean.valueOf(flag));
    }

    @Override
    public final void updateRange(int actionId, int value) {
        // Ignored ids keep whatever visibility they had before.
        if (ignoredIds.contains(actionId)) {
            return;
        } else {
            putProperty(actionId, "visibility", Integer.valueOf(value));
            return;
        }
    }

    public final Boolean isEnabled(int actionId) {
        Object obj = getProperty(actionId, "enabled");
        // An item never given a flag reads as disabled.
        return obj == null ? Boolean.FALSE : (Boolean)obj;
    }

    public final int getVisibility(int actionId) {
        Object obj = getProperty(actionId, "visibility");
        // Unset visibility reads as 0.
        return obj == null ? 0 : ((Integer)obj).intValue();
    }

    /**
     * A null old or new value always counts as a change. Integer, Boolean and String compare by
     * value, and other types use equals. A change sets dirty and records the id as changed. For an
     * unregistered id the lookup yields null, storing throws, and the catch prints it, so nothing
     * is stored.
     */
    private void putProperty(int actionId, String key, Object value) {
        try {
            boolean changed = false;
            Object oldValue = getProperty(actionId, key);
            if (oldValue == null || value == null) {
                changed = true;
            } else if (oldValue instanceof Integer) {
                changed = ((Integer)oldValue).intValue() != ((Integer)value).intValue();
            } else if (oldValue instanceof Boolean) {
                changed = ((Boolean)oldValue).booleanValue() != ((Boolean)value).booleanValue();
            } else if (oldValue instanceof String) {
                changed = ((String)oldValue).compareTo((String) value) != 0;
            } else {
                changed = !oldValue.equals(value);
            }
    
            if (changed) {
                dirty = true;
                PropertyMap properties = (PropertyMap)itemsById.get(actionId);
                properties.putValue(key, value);
                addVisibleId(actionId);
    
                properties.getIntValue("type");
                for (Object dirtyId : dirtyIds) {
                }
            }
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    /**
     * Returns null for an unknown key. For an unregistered id the lookup throws, the catch prints
     * it, and null is returned.
     */
    protected final Object getProperty(int actionId, String key) {
        Object property=null;
        try {
            PropertyMap properties = (PropertyMap)itemsById.get(actionId);
            property = properties.getValue(key);
    
        } catch ( Exception e) {
            e.printStackTrace();
        }
        return property;
    }
}
