/*
 * Collects document metadata in one HashMap keyed by fixed strings such as "Title" or "Company".
 * Each typed setter forwards to setProperty with the key held in a matching static field.
 * getProperty reads any key back, so a value set through setTitle is found with
 * getProperty("Title"). Keys with no typed setter can be written directly through setProperty, and
 * nothing restricts which keys or value types the map accepts.
 */
package com.tf.show.doc;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Document properties (aka docProps).
 *
 * Use this to set metadata properties like Title, Description, Category etc.
 */
public final class DocumentProperties {

	/**
	 * Each static field holds the literal map key that one setter writes to; changing the string
	 * moves where that setter's value is stored.
	 */
	private static String category = "Category";

	private static String created = "Created";

	private static String creator = "Creator";

	private static String description = "Description";

	private static String keywords = "Keywords";

	private static String lastModifiedBy = "LastModifiedBy";

	private static String lastPrinted = "LastPrinted";

	private static String modified = "Modified";

	private static String subject = "Subject";

    /**
     * Public keys like this one let callers read a value back with
     * getProperty(DocumentProperties.title) without repeating the literal.
     */
    public static String title = "Title";

	private static String application = "Application";

	private static String appVersion = "AppVersion";

	private static String company = "Company";

	private static String docSecurity = "DocSecurity";

	private static String hiddenSlides = "HiddenSlides";

	private static String manager = "Manager";

	private static String mmClips = "MMClips";

	private static String notes = "Notes";

	private static String presentationFormat = "PresentationFormat";

	private static String scaleCrop = "ScaleCrop";

	private static String slides = "Slides";

	private static String template = "Template";

	public static String totalTime = "TotalTime";

	public static String sharedDoc = "SharedDoc";

	public static String language = "Language";

	/**
	 * identifier, contentType, contentStatus and version have no typed setter here, so their
	 * values can only be stored through setProperty with these constants.
	 */
	public static String identifier = "Identifier";

	public static String contentType = "ContentType";

	public static String contentStatus = "ContentStatus";

	public static String version = "Version";

	public static String revision = "Revision";

	private static String words = "Words";

	private static String characters = "Characters";

	public static String charactersWithSpaces = "CharactersWithSpaces";

	private static String pages = "Pages";

	private static String paragraphs = "Paragraphs";

	private static String lines = "Lines";

	public static String hyperlinkBase = "HyperlinkBase";

	public static String hyperlinksChanged = "HyperlinksChanged";

	private static String headingPairs = "HeadingPairs";

	private static String titlesOfParts = "TitlesOfParts";

	private static String linksUpToDate = "LinksUpToDate";

	private static String digSig = "DigSig";

	private static String hLinks = "HLinks";

	/**
	 * Values mix String, Date, Integer, Boolean and BigInteger depending on the setter, so a
	 * caller of getProperty must cast to the type that setter took.
	 */
	private Map properties = new HashMap();

	/**
	 * Replaces any earlier value for the same key; a null value is stored as a mapping instead of
	 * removing the key.
	 */
	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	/**
	 * Returns null both for a key never set and for one set to null, as HashMap does.
	 */
	public Object getProperty(String key) {
		return properties.get(key);
	}

	public final void setCategory(String category) {
		// this.category reads the static key, the same string for every instance; the parameter of
		// the same name is only the value stored.
		setProperty(this.category, category);
	}

	public final void setCreated(Date created) {
		setProperty(this.created, created);
	}

	public final void setCreator(String creator) {
		setProperty(this.creator, creator);
	}

	public final void setDescription(String description) {
		setProperty(this.description, description);
	}

	public final void setKeywords(String keywords) {
		setProperty(this.keywords, keywords);
	}

	public final void setLastModifiedBy(String lastModifiedBy) {
		setProperty(this.lastModifiedBy, lastModifiedBy);
	}

	public final void setLastPrinted(Date lastPrinted) {
		setProperty(this.lastPrinted, lastPrinted);
	}

	public final void setModified(Date modified) {
		setProperty(this.modified, modified);
	}

	/**
	 * Stored under a public key, so getProperty(DocumentProperties.revision) returns this Integer
	 * or null.
	 */
	public final void setRevision(Integer revision) {
		setProperty(this.revision, revision);
	}

	public final void setSubject(String subject) {
		setProperty(this.subject, subject);
	}

	public final void setTitle(String title) {
		setProperty(DocumentProperties.title, title);
	}

	public final void setApplication(String application) {
		setProperty(this.application, application);
	}

	public final void setCharacters(Integer characters) {
		setProperty(DocumentProperties.characters, characters);
	}

	public final void setCompany(String company) {
		setProperty(this.company, company);
	}

	public final void setDocSecurity(Integer docSecurity) {
		setProperty(this.docSecurity, docSecurity);
	}

	public final void setHiddenSlides(Integer hiddenSlides) {
		setProperty(this.hiddenSlides, hiddenSlides);
	}

	public final void setLines(Integer extendedProperties_Lines) {
		setProperty(this.lines, extendedProperties_Lines);
	}

	public final void setLinksUpToDate(Boolean linksUpToDate) {
		setProperty(this.linksUpToDate, linksUpToDate);
	}

	public final void setManager(String manager) {
		setProperty(this.manager, manager);
	}

	public final void setMMClips(Integer mmClips) {
		setProperty(this.mmClips, mmClips);
	}

	public final void setNotes(Integer notes) {
		setProperty(this.notes, notes);
	}

	public final void setPages(Integer pages) {
		setProperty(this.pages, pages);
	}

	public final void setParagraphs(Integer paragraphs) {
		setProperty(this.paragraphs, paragraphs);
	}

	public final void setPresentationFormat(String presentationFormat) {
		setProperty(this.presentationFormat, presentationFormat);
	}

	public final void setScaleCrop(Boolean _ScaleCrop) {
		setProperty(scaleCrop, _ScaleCrop);
	}

	public final void setSlides(Integer slides) {
		setProperty(this.slides, slides);
	}

	public final void setTemplate(String template) {
		setProperty(this.template, template);
	}

	/**
	 * The only setter taking a BigInteger, so the value read back under totalTime must be cast to
	 * BigInteger rather than Integer.
	 */
	public final void setTotalTime(BigInteger totalTime) {
		setProperty(DocumentProperties.totalTime, totalTime);
	}

	public final void setWords(Integer words) {
		setProperty(this.words, words);
	}

}
