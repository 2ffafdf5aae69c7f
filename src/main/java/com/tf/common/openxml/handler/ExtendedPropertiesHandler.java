/*
 * Parses the application properties: text is gathered per element and stored, trimmed, into
 * ExtendedProperties by local name when the element ends. Numbers that do not parse become 0, and
 * a boolean is true only for "true", in any case. inHeadingPairs records whether the parser is
 * inside HeadingPairs, so that only the i4 values there are read.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.ExtendedProperties;
import com.tf.io.CachedZipFile;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the extended properties part (docProps/app.xml).
 */
public final class ExtendedPropertiesHandler extends DefaultHandler {

    private ExtendedProperties properties;
    private final StringBuilder text = new StringBuilder();
    private boolean inHeadingPairs;

    public final ExtendedProperties read(CachedZipFile archive, String path) {
        properties = new ExtendedProperties();
        PartXmlReader.parse(archive, path, this);
        return properties;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes atts) {
        text.setLength(0);
        // Set at this start and cleared at the matching end, so i4 elements anywhere else are
        // ignored.
        if (localName.equals("HeadingPairs")) {
            inHeadingPairs = true;
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    /**
     * "", "12.5" and a value beyond int range all give 0, so one bad number never stops the parse.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        ExtendedProperties p = properties;
        switch (localName) {
        case "HeadingPairs": inHeadingPairs = false; break;
        // Each i4 inside HeadingPairs overwrites the previous one, so pairs with counts 3 and 5
        // leave headingPairs at 5, the last pair's count.
        case "i4": if (inHeadingPairs) { p.headingPairs = toInt(value); } break;
        case "Template": p.template = value; break;
        case "Manager": p.manager = value; break;
        case "Company": p.company = value; break;
        case "PresentationFormat": p.presentationFormat = value; break;
        case "AppVersion": p.appVersion = value; break;
        case "TotalTime": p.totalTime = toInt(value); break;
        case "Words": p.words = toInt(value); break;
        case "Paragraphs": p.paragraphs = toInt(value); break;
        case "Lines": p.lines = toInt(value); break;
        case "Slides": p.slides = toInt(value); break;
        // notesCount and mediaClips copy notes and mmClips, so both names read the same number
        // after a parse.
        case "Notes": p.notes = toInt(value); p.notesCount = p.notes; break;
        case "HiddenSlides": p.hiddenSlides = toInt(value); break;
        case "MMClips": p.mmClips = toInt(value); p.mediaClips = p.mmClips; break;
        case "DocSecurity": p.docSecurity = toInt(value); break;
        case "ScaleCrop": p.scaleCrop = Boolean.parseBoolean(value); break;
        case "LinksUpToDate": p.linksUpToDate = Boolean.parseBoolean(value); break;
        case "HyperlinksChanged": p.hyperlinksChanged = Boolean.parseBoolean(value); break;
        default: break;
        }
        text.setLength(0);
    }
}
