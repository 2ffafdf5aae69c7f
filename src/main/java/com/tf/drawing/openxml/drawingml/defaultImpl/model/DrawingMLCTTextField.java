package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [fld (Text Field)]
 * </p>
 * This element specifies a field within the document. A field is a section of
 * text that is dynamically replaced at display time with the current value of
 * the properties the field represents. (e.g.: A field could specify that the
 * current page number is always displayed on each page.)
 */
public class DrawingMLCTTextField extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * rPr(Text Field Run Properties) Specifies the text run propeties that are to
	 * be used on this text field.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextCharacterProperties rPr = null;

	/**
	 * <p class='korean'>
	 * pPr(Text Field Paragraph properties) specifies the text paragraph properties
	 * that are to be used on this text field
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextParagraphProperties pPr = null;

	/**
	 * <p class='korean'>
	 * t(Text Field Text) String toelp substitution field to identify its location.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String t = null;

	/**
	 * <p class='korean'>
	 * id(Text Field ID) Specifies the id for the text field. This value is
	 * arbitrarily created, but it must be a GUID value; it is unique for the
	 * slides in a presentation, but does not change. If a specific instance of text
	 * field is removed, then the id's for the other text field shall be changed.
	 * The id's for the other placeholders does not change.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String id = null;

	/**
	 * <p class='korean'>
	 * type(Field type) Specifies the type of the text field. The text field can
	 * reference various built-in fields. If it is a type that is not recognized
	 * due to one that is similar does not exist in the datetime fields enumeration
	 * ten this shall be treated as the first field in the enumeration.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String type = null;
}
