/*
 * Parses [Content_Types].xml into a fresh ContentTypes on each read call. Default entries go into
 * the defaults map, keyed by lower-cased extension, and Override entries into the overrides map,
 * keyed by lower-cased part name, so later lookups can ignore case. The result sits in a field
 * while parsing, so one instance must not read two packages at the same time.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.openxml.types.DefaultContentType;
import com.tf.common.openxml.types.OverrideContentType;
import com.tf.io.CachedZipFile;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a package's [Content_Types].xml: the content type of each extension and each part.
 */
public final class ContentTypesHandler extends DefaultHandler {

    private ContentTypes contentTypes;

    /**
     * If the archive has no [Content_Types].xml, nothing is parsed and the ContentTypes comes back
     * empty. Malformed XML surfaces from PartXmlReader as IllegalStateException.
     */
    public final ContentTypes read(CachedZipFile archive) {
        contentTypes = new ContentTypes();
        PartXmlReader.parse(archive, "[Content_Types].xml", this);
        return contentTypes;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes atts) {
        try {
            // A missing Extension or PartName makes toLowerCase throw, and the catch below drops
            // just that entry. A repeated key replaces the earlier entry.
            if (localName.equals("Default")) {
                String extension = atts.getValue("Extension");
                contentTypes.defaults.put(extension.toLowerCase(),
                        new DefaultContentType(extension, atts.getValue("ContentType")));
            } else if (localName.equals("Override")) {
                String partName = atts.getValue("PartName");
                contentTypes.overrides.put(partName.toLowerCase(),
                        new OverrideContentType(partName, atts.getValue("ContentType")));
            }
        } catch (Exception e) {
            // an entry with an invalid type or name is left out
        }
    }
}
