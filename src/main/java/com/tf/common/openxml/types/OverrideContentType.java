package com.tf.common.openxml.types;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * OverrideContentType
 */
public final class OverrideContentType extends ContentTypeEntry {

    /**
     * part name
     */
    public URI partName = null;

    /**
     * constructor
     * 
     * @param partNameString
     * @param contentTypeString
     * @throws InvalidContentTypeException
     * @throws URISyntaxException
     */
    public OverrideContentType(final String partNameString,
            final String contentTypeString) throws InvalidContentTypeException,
            URISyntaxException {
        // The content type is checked first, so an invalid type is reported even when the part
        // name is also bad.
        super(new ContentType(contentTypeString));
        // Throws URISyntaxException for an invalid part name; ContentTypes looks overrides up by
        // lower-cased part name.
        this.partName = new URI(partNameString);
    }

    /**
     * Returns a string representation of the object. In general, the toString
     * method returns a string that "textually represents" this object.
     * 
     * @return a string representation of the object.
     */
    public final String toString() {
        return "Override<" + "PartName : \"" + partName + "\", ContentType : \""
                + contentType + "\">";
    }
}
