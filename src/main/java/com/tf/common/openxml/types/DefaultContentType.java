package com.tf.common.openxml.types;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;

/**
 * DefaultContentType
 */
public final class DefaultContentType extends ContentTypeEntry {

    /**
     * path extension
     */
    public String extension = null;

    /**
     * constructor
     * 
     * @param extension
     * @param contentType
     * @throws InvalidContentTypeException
     */
    public DefaultContentType(final String extension,
            final String contentType) throws InvalidContentTypeException {
        // Throws InvalidContentTypeException when the string has no "type/subtype" form, before
        // the extension is stored.
        super(new ContentType(contentType));
        // The extension is stored as given; ContentTypes looks defaults up by lower-case
        // extension, so the map key should be lower case.
        this.extension = extension;

    }

    /**
     * Returns a string representation of the object. In general, the toString
     * method returns a string that "textually represents" this object.
     * 
     * @return a string representation of the object.
     */
    public final String toString() {
        return "Default<" + "Extension : \"" + extension
                + "\", ContentType : \"" + contentType + "\">";
    }
}
