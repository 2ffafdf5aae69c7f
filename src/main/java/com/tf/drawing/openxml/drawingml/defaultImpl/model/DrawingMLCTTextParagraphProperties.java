package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextMargin;

/**
 * <p class='korean'>
 * [pPr (Text Paragraph Properties)]
 * </p>
 * This element contains all paragraph level text properties for the containing
 * text paragraph.
 */
public class DrawingMLCTTextParagraphProperties extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * lnSpc(Line Spacing) Specifies the amount of vertical white space that will be
	 * present between lines of text within the paragraph
	 * </p>
	 * <p class='english'>
	 * (Can specify the spcPct or spcPts)
	 * </p>
	 */
	public DrawingMLCTTextSpacing lnSpc = null;

	/**
	 * <p class='korean'>
	 * spcBef(Space Before) Specifies the amount of vertical white space before each
	 * paragraph
	 * </p>
	 * <p class='english'>
	 * (Can specify the spcPct or spcPts)
	 * </p>
	 */
	public DrawingMLCTTextSpacing spcBef = null;

	/**
	 * <p class='korean'>
	 * spcAft(Space After) Specifies the amount of vertical white space after each
	 * paragraph
	 * </p>
	 * <p class='english'>
	 * (Can specify the spcPct or spcPts)
	 * </p>
	 */
	public DrawingMLCTTextSpacing spcAft = null;

	/**
	 * <p class='korean'>
	 * EG_TextBulletColor(Text Bullet Color) Specifies the fill properties to be
	 * applied to this bullet character
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLEGTextBulletColor _EG_TextBulletColor = null;

	/**
	 * <p class='korean'>
	 * EG_TextBulletSize(Text Bullet Size) Specifies the size which will be used for
	 * displaying the bullet character relative to the font size in which the font
	 * is being displayed
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLEGTextBulletSize _EG_TextBulletSize = null;

	/**
	 * <p class='korean'>
	 * EG_TextBulletTypeface(Text Bullet Font) Specifies the font using typeface
	 * attribute to be used to display the bullet
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLEGTextBulletTypeface _EG_TextBulletTypeface = null;

	/**
	 * <p class='korean'>
	 * EG_TextBullet(Bullet Type) Specifies the type of bullet which is to be used
	 * for this paragraph
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLEGTextBullet _EG_TextBullet = null;

	/**
	 * <p class='korean'>
	 * tabLst(Tab List) Specifies the tab size and tab alignment to be used within
	 * the text paragraph
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextTabStopList tabLst = null;

	/**
	 * <p class='korean'>
	 * defRPr(Default Text Run Properties) contains all default run level text
	 * properties for the text runs in this paragraph
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextCharacterProperties defRPr = null;

	/**
	 * <p class='korean'>
	 * extLst(Text Paragraph Properties Extension List) Specifies the extension list
	 * with its associated extensions for text paragraph properties
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTOfficeArtExtensionList extLst = null;

	/**
	 * <p class='korean'>
	 * marL(Left Margin) Specifies the left margin of the paragraph
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTTextMargin marL = null;

	/**
	 * <p class='korean'>
	 * marR(Right Margin) Specifies the right margin of the paragraph
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTTextMargin marR = null;

	/**
	 * <p class='korean'>
	 * lvl(Text Level) Specifies the list text level
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTTextIndentLevelType lvl = null;

	/**
	 * <p class='korean'>
	 * indent(Indent) Specifies the first line indent
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTTextIndent indent = null;

	/**
	 * <p class='korean'>
	 * algn(Algnment) Specifies text alignment which shall be applied to the text
	 * within the paragraph
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String algn = null;

	/**
	 * <p class='korean'>
	 * defTabSz(Default Tab Size) Specifies the default distance between tab stops
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTCoordinate32 defTabSz = null;

	/**
	 * <p class='korean'>
	 * rtl(Right To Left) Specifies the run of text within the parent paragraph has
	 * right to left characteristics
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Boolean rtl = null;

	/**
	 * <p class='korean'>
	 * eaLnBrk(East Asian Word Wrap) Specifies whether a line break occurs between
	 * two East Asian characters
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Boolean eaLnBrk = null;

	/**
	 * <p class='korean'>
	 * fontAlgn(Font Align) Specifies the alignment of the latin portion of the text
	 * on a line. A different relative alignment can be specified for each line
	 * (Auto, Baseline, Bottom, Center, Top)
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String fontAlgn = null;

	/**
	 * <p class='korean'>
	 * latinLnBrk(Latin Line Break) Specifies whether a Latin word may be broken
	 * between two lines in the middle of a word
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Boolean latinLnBrk = null;

	/**
	 * <p class='korean'>
	 * hangingPunct(Hanging Punctuation) Specifies whether a punctuation character
	 * may be forced outside the line extents at the end of a full justified line of
	 * text
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Boolean hangingPunct = null;
}
