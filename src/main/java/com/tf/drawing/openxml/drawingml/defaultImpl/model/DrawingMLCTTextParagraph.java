package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * <p class='korean'>
 * [p (Text Paragraphs)]
 * </p>
 * This element specifies the existence of a single paragraph of text within a
 * body of text.
 */
public class DrawingMLCTTextParagraph extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * pPr(Paragraph properties) Specifies the properties for this paragraph
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextParagraphProperties pPr = null;

	/**
	 * <p class='korean'>
	 * EG_TextRun(Run Contents) Specifies the run contents that exist within this
	 * paragraph.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public ArrayList _EG_TextRuns = new ArrayList();

	/**
	 * <p class='korean'>
	 * endParaRPr(End Paragraph Run Properties) Last run properties which are to be
	 * used for new runs added immediately before the end of the paragraph
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextCharacterProperties endParaRPr = null;
}
