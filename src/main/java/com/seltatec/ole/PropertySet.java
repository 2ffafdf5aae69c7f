/*
 * Subclasses hold the values by id. The typed getters all go through getProperty and return null,
 * never throwing, when a value is absent or of another type.
 */
package com.seltatec.ole;

import com.seltatec.io.RoBinary;

import java.util.Date;

/**
 * A property set stream (summary information, document summary information) of a compound file.
 */
public abstract class PropertySet {

    /** @return the value of the property in the first section, or null */
    public abstract Object getProperty(int id);

    public abstract void setProperty(int id, Object value);

    public abstract void removeProperty(int id);

    /** @return the property set stream's bytes */
    public abstract RoBinary createRoBinary();

    public abstract void setOSVersion(int osVersion);

    public abstract int getOSVersion();

    public abstract boolean isSummaryInformation();

    public abstract boolean isDocumentSummaryInformation();

    /** @return the property as text, or null when it is not set */
    public String getPropertyString(int id) {
        Object value = getProperty(id);
        // toString turns any value into text, so a set property never yields null here, and a Date
        // comes back in Date's own format.
        return value != null ? value.toString() : null;
    }

    /** @return the property, or null when it is not set or not a date */
    public Date getPropertyDate(int id) {
        Object value = getProperty(id);
        return value instanceof Date ? (Date) value : null;
    }

    /** @return the property, or null when it is not set or not an integer */
    public Integer getPropertyInt(int id) {
        Object value = getProperty(id);
        // The check is on the exact class: an Integer stored under an id comes back, but a Long
        // under that id gives null.
        return value instanceof Integer ? (Integer) value : null;
    }

    /** @return the property, or null when it is not set or not a boolean */
    public Boolean getPropertyBoolean(int id) {
        Object value = getProperty(id);
        // The same rule holds here: only a Boolean value is returned.
        return value instanceof Boolean ? (Boolean) value : null;
    }
}
