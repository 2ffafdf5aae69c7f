package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextNonNegativePoint;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextPoint;

/**
 * <p class='korean'>
 * [rPr (Text Run Properties)]
 * </p>
 * This element contains all run level text properties for the text runs within
 * each paragraph.
 */
public class DrawingMLCTTextCharacterProperties extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * ln(Text Outline Properties) Specifies the Outline properties of the text run
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTLineProperties ln = null;

	/**
	 * <p class='korean'>
	 * EG_FillProperties(Text Fill Properties) Specifies the fill properties of the
	 * text run
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLEGFillProperties _EG_FillProperties = null;

	/**
	 * <p class='korean'>
	 * EG_EffectProperties(Text Effect Properties) Specifies the effect properties
	 * of the text run
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLEGEffectProperties _EG_EffectProperties = null;

	/**
	 * <p class='korean'>
	 * highlight(Highlight Color) Specifies the highlight color
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTColor highlight = null;

	/**
	 * <p class='korean'>
	 * EG_TextUnderlineLine(Underline) Specifies the underline stroking properties
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLEGTextUnderlineLine _EG_TextUnderlineLine = null;

	/**
	 * <p class='korean'>
	 * EG_TextUnderlineFill(Underline Fill) Specifies the underline fill properties
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLEGTextUnderlineFill _EG_TextUnderlineFill = null;

	/**
	 * <p class='korean'>
	 * latin(Latin Font) Specifies the latin font to be used for this text run
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextFont latin = null;

	/**
	 * <p class='korean'>
	 * ea(East Asian Font) Specifies the east asian font to be used for this text run
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextFont ea = null;

	/**
	 * <p class='korean'>
	 * cs(Complex Script Font) Specifies the complex script font to be used for
	 * this text run
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextFont cs = null;

	/**
	 * <p class='korean'>
	 * sym(Symbol Font) Specifies the symbol font to be used for this text run
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextFont sym = null;

	/**
	 * <p class='korean'>
	 * hlinkClick(Clickable Hyperlink) Specifies that when a run of text is clicked
	 * while in Presentation mode, then a hyperlink shall be followed
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTHyperlink hlinkClick = null;

	/**
	 * <p class='korean'>
	 * hlinkMouseOver(Hyperlink for Hover) Specifies that when a run of text is
	 * hovered over in Presentation mode, then a hyperlink thall be followed
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTHyperlink hlinkMouseOver = null;

	/**
	 * <p class='korean'>
	 * extLst(Text Character Properties Extension List) Specifies the extension
	 * list with its associated extensions
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTOfficeArtExtensionList extLst = null;

	/**
	 * <p class='korean'>
	 * kumimoji(Kumimoji) When the characters for this run are put into vertical
	 * text then the characters from this run are rotated. If the text is set in
	 * horizontal mode then nothing is done to this run.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Boolean kumimoji = null;

	/**
	 * <p class='korean'>
	 * lang(Text Language ID) Defines the Language Identifier to be associated with
	 * the parent run properties element
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String lang = null;

	/**
	 * <p class='korean'>
	 * altLang(Alternate Language Identifier) Defines the alternate language
	 * identifier that can be used to get the correct run properties if the current
	 * language variant's run properties do not specify them
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String altLang = null;

	/**
	 * <p class='korean'>
	 * sz(Font Size) Specifies the size which all glyphs shall be rendered at on
	 * this run of text
	 * </p>
	 * <p class='english'>
	 * (In DrawingML, text doesn't have only unspecified value. That means, it is a
	 * fixed value. Type of default value of this attribute != null.)
	 * </p>
	 */
	public DrawingMLSTTextFontSize sz = null;

	/**
	 * <p class='korean'>
	 * b(Bold) Specifies whether the text in this run shall have bold formatting
	 * applied
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Boolean b = null;

	/**
	 * <p class='korean'>
	 * i(Italics) Italics specifies whether to use an italic font
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Boolean i = null;

	/**
	 * <p class='korean'>
	 * u(Underline) Specifies the formatting for the underline format which is to
	 * be applied to the contents of this text run
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String u = null;

	/**
	 * <p class='korean'>
	 * strike(Strike Through) Specifies whether the text in this run shall have
	 * each character struck through with a line through the center horizontally
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String strike = null;

	/**
	 * <p class='korean'>
	 * kern(Kerning) Specifies the minimum font size at which character kerning
	 * occurs for this text run
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTTextNonNegativePoint kern = null;

	/**
	 * <p class='korean'>
	 * cap(Capital) Specifies that the lower-case characters in this text run shall
	 * be formatted so that they appear in their small capitals form
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String cap = null;

	/**
	 * <p class='korean'>
	 * spc(Spacing between characters) Specifies the spacing between characters
	 * expressed as a percentage of the normal font size. Positive value is used to
	 * expand space between characters. Negative value is used to condense space
	 * between characters
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTTextPoint spc = null;

	/**
	 * <p class='korean'>
	 * normalizeH(Normalize Heights) Specifies that the heights for a normal set of
	 * characters should be equalized
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Boolean normalizeH = null;

	/**
	 * <p class='korean'>
	 * baseline(Baseline) This specifies a percentage value used in determining the
	 * amount of shift that should be placed on this run of text between the base
	 * line of the text preceding the run and the base line of the text of the run
	 * </p>
	 * <p class='english'>
	 * (In DrawingML, text doesn't have only unspecified value. That means, it is a
	 * fixed value. Type of default value of this attribute != null.)
	 * </p>
	 */
	public DrawingMLSTPercentage baseline = null;

	/**
	 * <p class='korean'>
	 * noProof(No Proofing) no proofing means that whenever the spell check and
	 * helping takes place for a run of text with the no proof attribute specified,
	 * this run of text shall be ignored by the checker
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Boolean noProof = null;

	/**
	 * <p class='korean'>
	 * dirty(Dirty) Specifies that the contents of the run that text offsets are
	 * determined by need to be regenerated because the contents of the run have
	 * changed
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Boolean dirty = null;

	/**
	 * <p class='korean'>
	 * err(Proofing Error) May be attached to any run of text to specify that the
	 * contents of this run have failed the proofing check since the last time the
	 * document was edited
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Boolean err = null;

	/**
	 * <p class='korean'>
	 * smtClean(Smart Tag Clean)
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Boolean smtClean = null;

	/**
	 * <p class='korean'>
	 * smtId(Smart Tag ID) A Integer id which uniquely identifies the smart tag
	 * recognition run that caused the smart tag to get applied to the text
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Integer smtId = null;

	/**
	 * <p class='korean'>
	 * bmk(Bookmark Name) Specifies the bookmark name of the bookmark contained
	 * within this run properties
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String bmk = null;
}
