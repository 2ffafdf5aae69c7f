/*
 * Plain holder filled by ExtendedPropertiesHandler. A field whose element is absent keeps the Java
 * default: null, 0 or false.
 */
package com.tf.common.openxml.types;

/**
 * The extended (application) properties of a package, docProps/app.xml.
 */
public final class ExtendedProperties {

    public String template;
    public String manager;
    public String company;
    public String presentationFormat;
    public String appVersion;
    public int totalTime;
    public int words;
    public int paragraphs;
    public int lines;
    public int slides;
    /**
     * After a read, the handler has copied this into notesCount, so the two hold the same count.
     */
    public int notes;
    public int hiddenSlides;
    public int mmClips;
    public int docSecurity;
    /** the count of the last heading pair (for a presentation, its slide titles) */
    public int headingPairs;
    public boolean scaleCrop;
    public boolean linksUpToDate;
    public boolean hyperlinksChanged;
    public int notesCount;
    public int noteSlides;
    public int mediaClips;
    public int slideNotes;
}
