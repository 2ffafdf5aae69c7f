/*
 * Holds a document theme's colors, line, fill, background and effect styles and fonts, and hands
 * out copies of them by style index. applyColorScheme, applyFormatScheme and applyFontScheme turn
 * parsed DrawingML model objects into lists of format contexts. The getters then clamp an index
 * into a list and return a copy of that entry, so callers can change the result without changing
 * the theme. Every style list starts with a placeholder at index 0. Fill and background lookups
 * share one index space, in which values of 1000 and above select the background list. copy,
 * reached through clone and getParentFormat, duplicates each list entry.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.theme;

import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinRound;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFillUtil;
import com.tf.drawing.util.ShapeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLThemeCore implements ShapeFormatProvider, Serializable, Cloneable {

	private static final long serialVersionUID = 8911237173816324993L;

	/**
	 * Stays null until applyColorScheme or setColorScheme runs.
	 */
	protected ColorScheme colorScheme = null;
	/**
	 * LineFormatContext entries. Index 0 is a no-stroke placeholder, so style index 1 selects the
	 * first line the theme lists.
	 */
	protected ArrayList lnStyleList = null;
	/**
	 * FillFormatContext entries with a noFill placeholder at index 0. It is built together with
	 * blipStyleList, so both lists always have the same length.
	 */
	protected ArrayList fillStyleList = null;
	/**
	 * Background fills, built like fillStyleList and kept the same length as bgBlipFillList.
	 * Lookups reach this list through indices of 1000 and above.
	 */
	protected ArrayList bgStyleList = null;
	/**
	 * EffectFormatContext entries. Index 0 is a placeholder whose shadow is marked noShadow.
	 */
	protected ArrayList effectStyleList = null;
	
	/**
	 * Entry i holds the duotone colors moved out of fill style i, or an empty BlipFormatContext
	 * when that fill has none.
	 */
	protected ArrayList blipStyleList = null;
	/**
	 * The same as blipStyleList, but parallel to bgStyleList.
	 */
	protected ArrayList bgBlipFillList = null;
	
	/**
	 * Read by resolveFontTypeface. A null value makes every font lookup return null.
	 */
	protected DrawingMLCTFontScheme fontScheme = null;
	/**
	 * The format scheme model last applied, stored as given and shared with copies.
	 */
	protected DrawingMLCTStyleMatrix fmtScheme = null;

	@Override
	public Object clone() {
		// Goes through copy instead of Object.clone, so the clone gets its own style list entries.
		return this.copy();
	}

	/**
	 * Return the copy of format provider
	 */
	@Override
	public final ShapeFormatProvider getParentFormat() {
		// Each call builds a fresh copy, so a caller that edits the parent's styles leaves this
		// theme unchanged.
		return this.copy();
	}

	/**
	 * Apply DrawingML ColorScheme.
	 */
	final public void applyColorScheme(DrawingMLCTColorScheme colorSchemeImp){
		// A null argument keeps the current scheme. Otherwise a new ColorScheme replaces it, so no
		// slot from an earlier scheme survives.
		if (colorSchemeImp != null) {
			colorScheme = new ColorScheme();
			
			// All twelve color elements are dereferenced, so the model must carry each of them.
			// Each one is converted through toColorContext and then copyColor.
			colorScheme.setColor(ColorSchemeKey.dk1, ThemeFactory.toColorContext(colorSchemeImp.dk1._EG_ColorChoice).copyColor());
			colorScheme.setColor(ColorSchemeKey.lt1, ThemeFactory.toColorContext(colorSchemeImp.lt1._EG_ColorChoice).copyColor());
			colorScheme.setColor(ColorSchemeKey.dk2, ThemeFactory.toColorContext(colorSchemeImp.dk2._EG_ColorChoice).copyColor());
			colorScheme.setColor(ColorSchemeKey.lt2, ThemeFactory.toColorContext(colorSchemeImp.lt2._EG_ColorChoice).copyColor());
			colorScheme.setColor(ColorSchemeKey.accent1, ThemeFactory.toColorContext(colorSchemeImp.accent1._EG_ColorChoice).copyColor());
			colorScheme.setColor(ColorSchemeKey.accent2, ThemeFactory.toColorContext(colorSchemeImp.accent2._EG_ColorChoice).copyColor());
			colorScheme.setColor(ColorSchemeKey.accent3, ThemeFactory.toColorContext(colorSchemeImp.accent3._EG_ColorChoice).copyColor());
			colorScheme.setColor(ColorSchemeKey.accent4, ThemeFactory.toColorContext(colorSchemeImp.accent4._EG_ColorChoice).copyColor());
			colorScheme.setColor(ColorSchemeKey.accent5, ThemeFactory.toColorContext(colorSchemeImp.accent5._EG_ColorChoice).copyColor());
			colorScheme.setColor(ColorSchemeKey.accent6, ThemeFactory.toColorContext(colorSchemeImp.accent6._EG_ColorChoice).copyColor());
			colorScheme.setColor(ColorSchemeKey.hlink, ThemeFactory.toColorContext(colorSchemeImp.hlink._EG_ColorChoice).copyColor());
			colorScheme.setColor(ColorSchemeKey.folHlink, ThemeFactory.toColorContext(colorSchemeImp.folHlink._EG_ColorChoice).copyColor());
		}
	}

	/**
	 * Apply DrawingML FormatScheme.
	 */
	@SuppressWarnings("unchecked")
	final public void applyFormatScheme(DrawingMLCTStyleMatrix fmtSchemeImp){
		// A null argument changes nothing, not even fmtScheme.
		if (fmtSchemeImp != null) {
			//line
			if (fmtSchemeImp.lnStyleLst != null) {
				DrawingMLCTLineStyleList lineStyleList = fmtSchemeImp.lnStyleLst;
				lnStyleList = new ArrayList();
				// The placeholder shifts the theme's lines by one, so lns.get(0) ends up at index
				// 1.
				LineFormatContext emptyLine = new LineFormatContext();
				emptyLine.noStroke = true;
				lnStyleList.add(emptyLine);
				
				ArrayList<DrawingMLCTLineProperties> lines = lineStyleList.lns;
				for (DrawingMLCTLineProperties line : lines) {
					LineFormatContext lineContext = new LineFormatContext();
					// The context is added before its fields are set. The list holds the same
					// reference, so the assignments below still land in it.
					lnStyleList.add(lineContext);
					
					// Compound names map to codes 0 to 4. An unrecognized name leaves the field as
					// the constructor set it, and so does every string mapping below.
					if (line.cmpd != null) {
						String innerStr = line.cmpd;
						if ("sng".equals(innerStr)) 
							lineContext.compoundStyle = 0;
						else if ("dbl".equals(innerStr)) 
							lineContext.compoundStyle = 1; 
						else if ("thickThin".equals(innerStr)) 
							lineContext.compoundStyle = 2; 
						else if ("thinThick".equals(innerStr)) 
							lineContext.compoundStyle = 3; 
						else if ("tri".equals(innerStr)) 
							lineContext.compoundStyle = 4; 
					}
					// The cap codes follow their own order: flat becomes 2, rnd 0 and sq 1.
					if(line.cap != null){
						String innerStr = line.cap;
						if ("flat".equals(innerStr)) 
							lineContext.endCapStyle = 2;
						else if ("rnd".equals(innerStr)) 
							lineContext.endCapStyle = 0; 
						else if ("sq".equals(innerStr)) 
							lineContext.endCapStyle = 1; 
					}
					// There are 12700 EMU per point, so 9525 EMU gives 0.75 points. intValue drops
					// any fraction before the division.
					if (line.w != null) {
						// EMU to points
						lineContext.width = line.w.value.value.intValue() / 12700.0;
					}
					// Width and length use one scale, sm 0, med 1 and lg 2.
					if (line.headEnd != null) {
						DrawingMLCTLineEndProperties headEnd = line.headEnd;
						if (headEnd.w != null) {
							String innerStr = headEnd.w;;
							if ("lg".equals(innerStr)) 
								lineContext.headEndWidth = 2;
							else if ("med".equals(innerStr)) 
								lineContext.headEndWidth = 1; 
							else if ("sm".equals(innerStr)) 
								lineContext.headEndWidth = 0; 
						}
						// Arrowhead kinds map to codes 0 to 5, with none as 0 and arrow as 5.
						if (headEnd.type != null) {
							String innerStr = headEnd.type;
							if ("arrow".equals(innerStr)) 
								lineContext.headEndType = 5;
							else if("diamond".equals(innerStr))
								lineContext.headEndType = 3;
							else if ("none".equals(innerStr)) 
								lineContext.headEndType = 0; 
							else if ("oval".equals(innerStr)) 
								lineContext.headEndType = 4;
							else if ("stealth".equals(innerStr)) 
								lineContext.headEndType = 2; 
							else if ("triangle".equals(innerStr)) 
								lineContext.headEndType = 1;
						}
						if (headEnd.len != null) {
							String innerStr = headEnd.len;
							if ("lg".equals(innerStr)) 
								lineContext.headEndLength = 2;
							else if ("med".equals(innerStr)) 
								lineContext.headEndLength= 1;
							else if ("sm".equals(innerStr)) 
								lineContext.headEndLength = 0;
						}
					}
					// The tail end is decoded with exactly the same codes as the head end.
					if (line.tailEnd != null) {
						DrawingMLCTLineEndProperties tailEnd = line.tailEnd;
						if (tailEnd.w != null) {
							String innerStr = tailEnd.w;;
							if ("lg".equals(innerStr)) 
								lineContext.tailEndWidth = 2;
							else if ("med".equals(innerStr)) 
								lineContext.tailEndWidth = 1; 
							else if ("sm".equals(innerStr)) 
								lineContext.tailEndWidth = 0; 
						}
						if (tailEnd.type != null) {
							String innerStr = tailEnd.type;
							if ("arrow".equals(innerStr)) 
								lineContext.tailEndType = 5;
							else if("diamond".equals(innerStr))
								lineContext.tailEndType = 3;
							else if ("none".equals(innerStr)) 
								lineContext.tailEndType = 0; 
							else if ("oval".equals(innerStr)) 
								lineContext.tailEndType = 4;
							else if ("stealth".equals(innerStr)) 
								lineContext.tailEndType = 2; 
							else if ("triangle".equals(innerStr)) 
								lineContext.tailEndType = 1;
						}
						if (tailEnd.len != null) {
							String innerStr = tailEnd.len;;
							if ("lg".equals(innerStr)) 
								lineContext.tailEndLength = 2;
							else if ("med".equals(innerStr)) 
								lineContext.tailEndLength= 1;
							else if ("sm".equals(innerStr)) 
								lineContext.tailEndLength = 0;
						}
					}

					// Only preset dashes are mapped. Any other dash property object leaves
					// dashStyle unset.
					if (line._EG_LineDashProperties != null) {
						if (line._EG_LineDashProperties.object instanceof DrawingMLCTPresetLineDashProperties) {
							DrawingMLCTPresetLineDashProperties lineDashProperties = (DrawingMLCTPresetLineDashProperties)line._EG_LineDashProperties.object;
							String innerStr = lineDashProperties.val;

							if ("solid".equals(innerStr)) 
								lineContext.dashStyle = 0;
							else if ("sysDash".equals(innerStr)) 
								lineContext.dashStyle = 1; 
							else if ("sysDot".equals(innerStr)) 
								lineContext.dashStyle = 2; 
							else if ("sysDashDot".equals(innerStr)) 
								lineContext.dashStyle = 3; 
							else if ("sysDashDotDot".equals(innerStr)) 
								lineContext.dashStyle = 4; 
							else if ("dot".equals(innerStr)) 
								lineContext.dashStyle = 5; 
							else if ("dash".equals(innerStr)) 
								lineContext.dashStyle = 6; 
							else if ("lgDash".equals(innerStr)) 
								lineContext.dashStyle = 7; 
							else if ("dashDot".equals(innerStr)) 
								lineContext.dashStyle = 8; 
							else if ("lgDashDot".equals(innerStr)) 
								lineContext.dashStyle = 9; 
							else if ("lgDashDotDot".equals(innerStr)) 
								lineContext.dashStyle= 10;
						}
					}

					// The join code comes from the class of the join object: bevel 0, miter 1,
					// round 2.
					if(line._EG_LineJoinProperties != null){
						DrawingMLEGLineJoinProperties line_EG_LineJoinProperties = line._EG_LineJoinProperties;
						if(line_EG_LineJoinProperties.object instanceof DrawingMLCTLineJoinRound)
							lineContext.joinStyle = 2;
						else if(line_EG_LineJoinProperties.object instanceof DrawingMLCTLineJoinBevel)
							lineContext.joinStyle = 0;
						else if (line_EG_LineJoinProperties.object instanceof DrawingMLCTLineJoinMiterProperties)
							lineContext.joinStyle = 1;

					}

					// Only solid line fills set color and alpha. Other fill kinds leave both
					// untouched.
					if(line._EG_LineFillProperties != null){
						DrawingMLEGLineFillProperties fillProperties = line._EG_LineFillProperties;
						if(fillProperties.object instanceof DrawingMLCTSolidColorFillProperties){
							DrawingMLCTSolidColorFillProperties solidFillColor = (DrawingMLCTSolidColorFillProperties)fillProperties.object;
							ColorContext cctx = DrawingMLFillUtil.toColorValue(solidFillColor._EG_ColorChoice);
							lineContext.color = cctx.toColor(); 
							// Scales alpha from 0–255 to 0.0–1.0. For example, 255 gives 1.0 and
							// 128 gives about 0.502.
							lineContext.alpha = ((double) cctx.getAlpha())/ 255;
						}
					}
				}
			}

			if (fmtSchemeImp.fillStyleLst != null) {
				// fill
				loadFillStyles(fmtSchemeImp.fillStyleLst);
			}

			if (fmtSchemeImp.bgFillStyleLst != null) {
				loadBgFillStyles(fmtSchemeImp.bgFillStyleLst);
			}

			if (fmtSchemeImp.effectStyleLst != null) {
				loadEffectStyles(fmtSchemeImp.effectStyleLst);
			}

			// Stored only after the lists are rebuilt, and only for a non-null scheme.
			fmtScheme = fmtSchemeImp;
		}
	}

	/**
	 * Rebuilds fillStyleList and blipStyleList in lockstep, each with a placeholder at 0, so index
	 * i in both refers to the same theme fill.
	 */
	private void loadFillStyles(DrawingMLCTFillStyleList fillStyleList) {
		ArrayList<DrawingMLEGFillProperties> fills = fillStyleList._EG_FillPropertiess;
		this.fillStyleList = new ArrayList();
		blipStyleList = new ArrayList();

		FillFormatContext emptyFillFormat = new FillFormatContext();
		emptyFillFormat.noFill = true;
		this.fillStyleList.add(emptyFillFormat);

		BlipFormatContext emptyBlip = new BlipFormatContext();
		blipStyleList.add( emptyBlip );

		for (DrawingMLEGFillProperties fill : fills) {
			FillFormatContext fillctx = DrawingMLFillUtil.applyFillProperties(fill, new FillFormatContext());
			BlipFormatContext blip = new BlipFormatContext();
			// Duotone colors move to the blip and the flag is cleared, so the fill context no
			// longer reports a duotone. When fillType is 3, the fill's own colors are also
			// cleared, leaving them only on the blip.
			if (fillctx.isDuotoneEffect) {
				blip.duotoneColor = fillctx.fillColor;
				blip.duotoneSecondColor = fillctx.secondColor;
				fillctx.isDuotoneEffect = false;
				if (fillctx.fillType.intValue() == 3) {
					fillctx.fillColor = null;
					fillctx.secondColor = null;
				}
			}

			blipStyleList.add(blip);
			this.fillStyleList.add(fillctx);
		}
	}

	/**
	 * Works like loadFillStyles but fills bgStyleList and bgBlipFillList, which getFillFormat and
	 * getBlipFormat read with indices of 1000 and above.
	 */
	private void loadBgFillStyles(DrawingMLCTBackgroundFillStyleList bgFillStyleList) {
		ArrayList<DrawingMLEGFillProperties> bgFills = bgFillStyleList._EG_FillPropertiess;
		this.bgStyleList = new ArrayList();
		bgBlipFillList = new ArrayList();

		FillFormatContext emptyFillFormat = new FillFormatContext();
		emptyFillFormat.noFill = true;
		this.bgStyleList.add( emptyFillFormat );

		BlipFormatContext emptyBlip = new BlipFormatContext();
		bgBlipFillList.add( emptyBlip );

		for (DrawingMLEGFillProperties bgFill : bgFills) {
			FillFormatContext bgFillctx = DrawingMLFillUtil.applyFillProperties(bgFill, new FillFormatContext());
			BlipFormatContext blip = new BlipFormatContext();

			if (bgFillctx.isDuotoneEffect) {
				blip.duotoneColor = bgFillctx.fillColor;
				blip.duotoneSecondColor = bgFillctx.secondColor;
				bgFillctx.isDuotoneEffect = false;
				// The same fillType 3 rule as for ordinary fills: the colors then live only on the
				// blip.
				if (bgFillctx.fillType.intValue() == 3) {
					bgFillctx.fillColor = null;
					bgFillctx.secondColor = null;
				}
			}
			bgBlipFillList.add(blip);
			this.bgStyleList.add(bgFillctx);
		}
	}

	/**
	 * Rebuilds effectStyleList with a noShadow placeholder at index 0, followed by one entry per
	 * effect style.
	 */
	private void loadEffectStyles(DrawingMLCTEffectStyleList effectStyleList) {
		ArrayList<DrawingMLCTEffectStyleItem> effects = effectStyleList.effectStyles;
		this.effectStyleList = new ArrayList();

		EffectFormatContext emptyEffectFormatCtx = new EffectFormatContext();
		ShadowFormatContext emptyShadowCtx = new ShadowFormatContext();
		emptyShadowCtx.noShadow = true;
		emptyEffectFormatCtx.shadowFormatContext = emptyShadowCtx;

		this.effectStyleList.add(emptyEffectFormatCtx);

		for (DrawingMLCTEffectStyleItem effect : effects) {
			EffectFormatContext effectFormatCtx = new EffectFormatContext();
			// The shadow context is attached only when the item has an effect list with an outer
			// shadow. Otherwise shadowFormatContext stays as EffectFormatContext's constructor set
			// it.
			ShadowFormatContext shadowCtx = new ShadowFormatContext();

			if (effect._EG_EffectProperties != null) {
				if (effect._EG_EffectProperties.object instanceof DrawingMLCTEffectList) {
					DrawingMLCTEffectList effectList = (DrawingMLCTEffectList) effect._EG_EffectProperties.object;

					if (effectList.outerShdw != null) {
						ShapeUtil.applyOuterShadow(effectList, shadowCtx);
						effectFormatCtx.shadowFormatContext = shadowCtx;
					}
				}
			}
			this.effectStyleList.add(effectFormatCtx);
		}		
	}

	/**
	 * Apply DrawingML FontScheme.
	 */
	final public void applyFontScheme(DrawingMLCTFontScheme fontSchemeImp){
		// Stores the model object itself. Passing null makes resolveString and
		// resolveStringWithDefault return null.
		fontScheme = fontSchemeImp;
	}

	/**
	 * Set ColorScheme.
	 */
	@Override
	final public void setColorScheme(ColorScheme colorSchemeCtx) {
		// Keeps the caller's object rather than a copy, so later changes to it show through here.
		this.colorScheme = colorSchemeCtx;
	}

	/**
	 * Return the colorScheme.
	 */
	@Override
	final public ColorScheme getColorScheme() {
		return this.colorScheme;
	}

	@Override
	final public LineFormatContext getLineFormat(int styleIdx) {
		// Returns null until line styles are loaded. An index past the end is clamped to the last
		// entry: with 4 entries, index 7 reads entry 3.
		LineFormatContext lnFormatCtx = null;
		if (lnStyleList != null) {
			styleIdx = (styleIdx >= lnStyleList.size()) ? lnStyleList.size() - 1 : styleIdx;
			lnFormatCtx = ((LineFormatContext)lnStyleList.get(styleIdx)).copy();
		}
		return lnFormatCtx;
	}

	/**
	 * Return the fill style.
	 */
	@Override
	final public FillFormatContext getBackgroundFormat(int styleIdx) {
		// Below 1000 this reads fillStyleList, clamped to its last entry. From 1000 up it hands
		// off to getFillFormat, which reads the background list. While fillStyleList is null,
		// every index returns null.
		FillFormatContext bgFormatCtx = null;
		if (fillStyleList != null) {
			if (styleIdx >= 1000) {
				bgFormatCtx = getFillFormat(styleIdx);
			} else {
				// With 3 entries, index 5 is clamped to 2. Index 0 returns a copy of the noFill
				// placeholder.
				styleIdx = (styleIdx >= this.fillStyleList.size()) ? fillStyleList.size() - 1 : styleIdx;
				bgFormatCtx = ((FillFormatContext)fillStyleList.get(styleIdx)).copy();
			}
		}
		return bgFormatCtx;
	}

	/**
	 * Return the fill blip style.
	 */
	@Override
	final public BlipFormatContext getFillBlipFormat(int styleIdx) {
		// Clamping uses fillStyleList's size, which matches blipStyleList because loadFillStyles
		// fills both together.
		BlipFormatContext blipFormatCtx = null;
		if (blipStyleList != null) {
			if (styleIdx >= 1000) {
				blipFormatCtx = getBlipFormat(styleIdx);
			} else {
				styleIdx = (styleIdx >= fillStyleList.size()) ? fillStyleList.size() - 1 : styleIdx;
				blipFormatCtx = ((BlipFormatContext)blipStyleList.get(styleIdx)).copy();
			}
		}
		return blipFormatCtx;
	}

	/**
	 * Return the background fill style; indices of 1000 and above address the background list.
	 */
	@Override
	final public FillFormatContext getFillFormat(int styleIdx) {
		// The two getters send each other only indices the other handles directly, so at most one
		// hand-off happens. For example, 1002 reads bgStyleList entry 2, and with 3 background
		// entries 1005 also reads entry 2.
		FillFormatContext fillFormatCtx = null;
		if (bgStyleList != null) {
			if (styleIdx < 1000) {
				// This path still needs bgStyleList to be non-null, because of the check above.
				fillFormatCtx = getBackgroundFormat(styleIdx);
			} else {
				styleIdx -= 1000;
				styleIdx = (styleIdx >= bgStyleList.size()) ? bgStyleList.size() - 1 : styleIdx;
				fillFormatCtx = ((FillFormatContext)bgStyleList.get(styleIdx)).copy();
			}
		}
		return fillFormatCtx;
	}

	/**
	 * Return the background blip style.
	 */
	@Override
	final public BlipFormatContext getBlipFormat(int styleIdx0) {
		BlipFormatContext blipFormatCtx = null;
		// Indices below 1000 return null here. Ordinary fill blips are served by
		// getFillBlipFormat.
		if (bgBlipFillList != null && styleIdx0 >= 1000) {
			styleIdx0 -= 1000;
			// Clamped by bgStyleList's size, which matches bgBlipFillList because loadBgFillStyles
			// builds both together.
			styleIdx0 = (styleIdx0 >= bgStyleList.size()) ? bgStyleList.size() - 1 : styleIdx0;
			blipFormatCtx = ((BlipFormatContext)bgBlipFillList.get(styleIdx0)).copy();
		}
		return blipFormatCtx;
	}

	/**
	 * Return the effect style.
	 */
	@Override
	final public EffectFormatContext getEffectFormat(int styleIdx) {
		EffectFormatContext returnCtx = null;
		// Index 0 or below returns null instead of the noShadow placeholder. Larger indices are
		// clamped to the last entry.
		if (effectStyleList != null && styleIdx > 0) {
			styleIdx = (styleIdx >= effectStyleList.size()) ? effectStyleList.size() - 1 : styleIdx;
			returnCtx = ((EffectFormatContext)effectStyleList.get(styleIdx)).copy();
		}
		return returnCtx;
	}

	/**
	 * Resolve the theme typeface for the given font type and language.
	 */
	@Override
	final public String resolveString(ThemeFontType fontType, String lang) {
		// Passes true, so east Asian types that find nothing fall back to the latin typeface.
		return resolveFontTypeface(fontType, lang, true);
	}

	/**
	 * Resolve the theme typeface, falling back to the default language when nothing is found.
	 */
	@Override
	final public String resolveStringWithDefault(ThemeFontType themeType, String lang, String defaultLang) {
		// The first pass disables the latin fallback, so the default language's east Asian and
		// supplemental fonts are tried before latin. Only the second pass, run with defaultLang,
		// allows the fallback.
		String returnVal = resolveFontTypeface(themeType, lang, false);
		if (returnVal == null || returnVal.equals("")) {
			returnVal = resolveFontTypeface(themeType, defaultLang, true);
		}
		return returnVal;
	}

	private String resolveFontTypeface(ThemeFontType themeType, String lang, boolean searchEasFont) {
		String returnVal = null;

		// Only these five language tags set a script. Any other tag, or null, leaves script empty.
		String script = "";
		if ( lang != null ) {
			if ( lang.equals("ko-KR") ) {
				script = "Hang";
			} else if ( lang.equals("ja-JP") ) {
				script = "Jpan";
			} else if ( lang.equals("zh-CN") ) {
				script = "Hans";
			} else if ( lang.equals("zh-TW") ) {
				script = "Hant";
			} else if ( lang.equals("th-TH") ) {
				script = "Thai";
			}
		}
		
		// A null fontScheme returns null. Otherwise the result starts as "", so a font type that
		// no branch matches returns "".
		if ( fontScheme != null ) {
			returnVal = "";
			if ( themeType == ThemeFontType.MAJOR_CS ) {
				returnVal = fontScheme.majorFont.cs.typeface;
				// Every typeface read in this method must be non-null, since equals is called on
				// it. For complex script, the chain is the cs typeface, then ThemeFactory's choice
				// for the script, then latin.
				if ( returnVal.equals("") ) {
					returnVal = ThemeFactory.getTypefaceForScript(script);
				}
				if ( returnVal.equals("") ) {
					returnVal = fontScheme.majorFont.latin.typeface;
				}				
			}

			if ( themeType == ThemeFontType.MAJOR_EA ) {
				returnVal = fontScheme.majorFont.ea.typeface;
				if ( returnVal.equals("") ) {
					// Supplemental fonts are scanned in order, and the first one whose script
					// matches wins.
					Iterator it = fontScheme.majorFont.fontIterator();
					while ( it.hasNext() ) {
						DrawingMLCTSupplementalFont suppleFont = (DrawingMLCTSupplementalFont) it.next();
						if ( suppleFont.script.equals(script) ) {
							returnVal = suppleFont.typeface;
							break;
						}
					}
				}
			}

			if ( themeType == ThemeFontType.MAJOR_LATIN ) {
				returnVal = fontScheme.majorFont.latin.typeface;
			}

			if ( themeType == ThemeFontType.MINOR_CS ) {
				returnVal = fontScheme.minorFont.cs.typeface;
				if ( returnVal.equals("") ) {
					returnVal = ThemeFactory.getTypefaceForScript(script);
				}
				if ( returnVal.equals("") ) {
					returnVal = fontScheme.minorFont.latin.typeface;
				}				
			}

			if ( themeType == ThemeFontType.MINOR_EA ) {
				returnVal = fontScheme.minorFont.ea.typeface;
				if ( returnVal.equals("") ) {
					Iterator it = fontScheme.minorFont.fontIterator();
					while ( it.hasNext() ) {
						DrawingMLCTSupplementalFont suppleFont = (DrawingMLCTSupplementalFont) it.next();
						if ( suppleFont.script.equals(script) ) {
							returnVal = suppleFont.typeface;
							break;
						}
					}
				}
			}

			if ( themeType == ThemeFontType.MINOR_LATIN ) {
				returnVal = fontScheme.minorFont.latin.typeface;
			}

			// Only the two east Asian types fall back to latin, and only when searchEasFont is
			// true.
			if ( returnVal.equals("") && searchEasFont ) {
				if ( themeType == ThemeFontType.MAJOR_EA ) {
					returnVal = fontScheme.majorFont.latin.typeface;
				} else if ( themeType == ThemeFontType.MINOR_EA ) {
					returnVal = fontScheme.minorFont.latin.typeface;
				}
			}
		}

		return returnVal;
	}

	// copies every style list entry; font and format schemes are shared
	private DrawingMLThemeCore copy() {
		// Lists that are null here stay null in the copy, so the copy's getters return null in the
		// same cases.
		DrawingMLThemeCore copyCtx = new DrawingMLThemeCore();
		// The color scheme goes through its own copy method, while the style entries below are
		// copied one by one.
		copyCtx.colorScheme = (this.colorScheme != null) ? this.colorScheme.copy() : null;
		if (lnStyleList != null) {
			ArrayList list = new ArrayList();
			LineFormatContext lineFormatCtx;

			for (LineFormatContext line : (ArrayList<LineFormatContext>) lnStyleList) {
				lineFormatCtx = line.copy();
				list.add(lineFormatCtx);
			}
			copyCtx.lnStyleList = list;
		}

		if (fillStyleList != null) {
			ArrayList list = new ArrayList();
			FillFormatContext fillFormatCtx;

			for (FillFormatContext fill : (ArrayList<FillFormatContext>) fillStyleList) {
				fillFormatCtx = fill.copy();
				list.add(fillFormatCtx);
			}
			copyCtx.fillStyleList = list;
		}

		if (bgStyleList != null) {
			ArrayList list = new ArrayList();
			FillFormatContext fillFormatCtx;

			for (FillFormatContext bgFill : (ArrayList<FillFormatContext>) bgStyleList) {
				fillFormatCtx = bgFill.copy();
				list.add(fillFormatCtx);
			}
			copyCtx.bgStyleList = list;
		}

		if (effectStyleList != null) {
			ArrayList list = new ArrayList();
			EffectFormatContext effectFormatCtx;

			for (EffectFormatContext effect : (ArrayList<EffectFormatContext>) effectStyleList) {
				effectFormatCtx = effect.copy();
				list.add(effectFormatCtx);
			}
			copyCtx.effectStyleList = list;
		}

		if (blipStyleList != null) {
			ArrayList list = new ArrayList();
			BlipFormatContext blipFormatCtx;

			for (BlipFormatContext blip : (ArrayList<BlipFormatContext>) blipStyleList) {
				blipFormatCtx = blip.copy();
				list.add(blipFormatCtx);
			}
			copyCtx.blipStyleList = list;
		}

		if (bgBlipFillList != null) {
			ArrayList list = new ArrayList();
			BlipFormatContext bgBlipFormatCtx;
			for (BlipFormatContext bgBlip : (ArrayList<BlipFormatContext>) bgBlipFillList) {
				bgBlipFormatCtx = bgBlip.copy();
				list.add(bgBlipFormatCtx);
			}
			copyCtx.bgBlipFillList = list;
		}
		copyCtx.fontScheme = this.fontScheme;
		copyCtx.fmtScheme = this.fmtScheme;
		return copyCtx;
	}
	
	@Override
	final public DrawingMLCTFontScheme getFontScheme(){
		return fontScheme;
	}

	@Override
	public final void setAdjustValue(int n0, int n1) {
		// Every fill and background entry whose imageIndex equals n0 is renumbered to n1. For
		// example, n0 2 and n1 5 move each reference to image 2 onto image 5. Entries with a null
		// index and the blip lists are left alone.
		if (fillStyleList != null)
		for (FillFormatContext face : (ArrayList<FillFormatContext>)fillStyleList){
			if (face.imageIndex != null && face.imageIndex.intValue() == n0) 
				face.imageIndex = n1;
		}
		if (bgStyleList != null)
		for (FillFormatContext face : (ArrayList<FillFormatContext>)bgStyleList) {
			if (face.imageIndex != null && face.imageIndex.intValue() == n0) 
				face.imageIndex = n1;
		}
	}

}
