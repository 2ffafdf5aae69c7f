package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [lstStyle (List Style)]
 * </p>
 * This element specifies the paragraph properties to be used at each level
 * of a text list.
 */
public class DrawingMLCTTextListStyle extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * defPPr(Default Paragraph Level Properties) Specifies the default text
	 * paragraph properties in this text list
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextParagraphProperties defPPr = null;

	/**
	 * <p class='korean'>
	 * lvl1pPr(Level 1 Paragraph Properties) Specifies the text paragraph properties
	 * to be used at the 1st level in the list
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextParagraphProperties lvl1pPr = null;

	/**
	 * <p class='korean'>
	 * lvl2pPr(Level 2 Paragraph Properties) Specifies the text paragraph properties
	 * to be used at the 2nd level in the list
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextParagraphProperties lvl2pPr = null;

	/**
	 * <p class='korean'>
	 * lvl3pPr(Level 3 Paragraph Properties) Specifies the text paragraph properties
	 * to be used at the 3rd level in the list
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextParagraphProperties lvl3pPr = null;

	/**
	 * <p class='korean'>
	 * lvl4pPr(Level 4 Paragraph Properties) Specifies the text paragraph properties
	 * to be used at the 4th level in the list
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextParagraphProperties lvl4pPr = null;

	/**
	 * <p class='korean'>
	 * lvl5pPr(Level 5 Paragraph Properties) Specifies the text paragraph properties
	 * to be used at the 5th level in the list
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextParagraphProperties lvl5pPr = null;

	/**
	 * <p class='korean'>
	 * lvl6pPr(Level 6 Paragraph Properties) Specifies the text paragraph properties
	 * to be used at the 6th level in the list
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextParagraphProperties lvl6pPr = null;

	/**
	 * <p class='korean'>
	 * lvl7pPr(Level 7 Paragraph Properties) Specifies the text paragraph properties
	 * to be used at the 7th level in the list
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextParagraphProperties lvl7pPr = null;

	/**
	 * <p class='korean'>
	 * lvl8pPr(Level 8 Paragraph Properties) Specifies the text paragraph properties
	 * to be used at the 8th level in the list
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextParagraphProperties lvl8pPr = null;

	/**
	 * <p class='korean'>
	 * lvl9pPr(Level 9 Paragraph Properties) Specifies the text paragraph properties
	 * to be used at the 9th level in the list
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextParagraphProperties lvl9pPr = null;

	/**
	 * <p class='korean'>
	 * extLst(Text List Style Extensions) Specifies the extension list with its
	 * associated extensions for list styles
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTOfficeArtExtensionList extLst = null;
}
