/*
 * Collects each element's text in a buffer. When the element ends, it stores the text, trimmed,
 * into the CoreProperties field chosen by the local name, whatever the namespace prefix. The
 * buffer is emptied at every start and end, so only the text just before an end tag counts.
 * Elements with no matching case are dropped. read creates new properties each time and returns
 * them empty when the part is missing.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.CoreProperties;
import com.tf.io.CachedZipFile;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the core properties part (docProps/core.xml): title, creator, dates and the like.
 */
public final class CorePropertiesHandler extends DefaultHandler {

    private CoreProperties properties;
    private final StringBuilder text = new StringBuilder();

    public final CoreProperties read(CachedZipFile archive, String path) {
        properties = new CoreProperties();
        PartXmlReader.parse(archive, path, this);
        return properties;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes atts) {
        // Clearing here drops the whitespace between the previous tag and this one.
        text.setLength(0);
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // Values stay text, dates included: "  Deck 1 " is stored as "Deck 1", and an element with
        // no text stores "".
        String value = text.toString().trim();
        CoreProperties p = properties;
        // Matching is by local name alone, so dc:title and dcterms:created both hit their cases,
        // and a repeated element overwrites the earlier value.
        switch (localName) {
        case "category": p.category = value; break;
        case "contentStatus": p.contentStatus = value; break;
        case "contentType": p.contentTypeName = value; break;
        case "created": p.created = value; break;
        case "creator": p.creator = value; break;
        case "description": p.description = value; break;
        case "identifier": p.identifier = value; break;
        case "keywords": p.keywords = value; break;
        case "language": p.language = value; break;
        case "lastModifiedBy": p.lastModifiedBy = value; break;
        case "lastPrinted": p.lastPrinted = value; break;
        case "modified": p.modified = value; break;
        case "revision": p.revision = value; break;
        case "subject": p.subject = value; break;
        case "title": p.title = value; break;
        case "version": p.version = value; break;
        default: break;
        }
        // Clearing after each end means an enclosing element sees only the text after its last
        // child; the root's value is whitespace and matches no case anyway.
        text.setLength(0);
    }
}
