/*
 * Builds a PartList with one PartInfo per property element, named from its name attribute. Inside
 * a property, a child element's local name becomes the format and that child's text the value.
 * current ties the child events to the open property and is null outside one, so text at other
 * levels is ignored.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.PartInfo;
import com.tf.common.openxml.types.PartList;
import com.tf.io.CachedZipFile;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the custom properties part (docProps/custom.xml): one PartInfo per property, its name,
 * its value type (format, e.g. "lpwstr") and its value as text.
 */
public final class CustomPropertiesHandler extends DefaultHandler {

    private PartList properties;
    private PartInfo current;
    private final StringBuilder text = new StringBuilder();

    public final PartList read(CachedZipFile archive, String path) {
        properties = new PartList();
        PartXmlReader.parse(archive, path, this);
        return properties;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes atts) {
        text.setLength(0);
        // Each property is appended when it starts, so the list keeps document order, and a
        // property without children keeps a null format and value.
        if (localName.equals("property")) {
            current = new PartInfo();
            current.name = atts.getValue("name");
            properties.items.add(current);
        } else if (current != null) {
            // With nested children, such as a vector holding lpwstr items, each start overwrites
            // format, so the last child to start names the format.
            current.format = localName;
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        if (localName.equals("property")) {
            current = null;
        } else if (current != null) {
            // The value is not trimmed. Since text is cleared only at starts, an enclosing child's
            // end rewrites value with all the text read since the last start.
            current.value = text.toString();
        }
    }
}
