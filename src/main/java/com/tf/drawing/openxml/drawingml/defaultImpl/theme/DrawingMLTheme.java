package com.tf.drawing.openxml.drawingml.defaultImpl.theme;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeAndMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColorList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * an implementation for drawingML theme.
 */
public class DrawingMLTheme implements ThemeNameHolder, Serializable, Cloneable {

	/** serial version UID */
	private static final long serialVersionUID = -4861388049328681879L;

	/** theme name */
	protected String name = null;

	/** theme core */
	protected ShapeFormatProvider themeCore = null;

	/** extra color scheme list of theme */
	protected List extraClrSchemeList = new ArrayList();

	/**
	 * Taken from the style sheet as is; null when the theme was built without one.
	 */
	protected DrawingMLCTCustomColorList customColorList = null;

	/**
	 * Shared with copies of this theme, not copied.
	 */
	protected DrawingMLCTObjectStyleDefaults objectStyleDefaults = null;

	/*--------------------------------------------------------------------------------
	 * Constructor
	 *------------------------------------------------------------------------------*/

	/**
	 * Creates a theme with {@link DrawingMLCTOfficeStyleSheet}
	 * 
	 * @param theme
	 *            office style sheet of the theme, may be null
	 */
	public DrawingMLTheme(DrawingMLCTOfficeStyleSheet theme) {
		// A null style sheet leaves themeCore null; every format getter and setter below then
		// throws NullPointerException until the core is set, as copyTheme does.
		if (theme != null) {

			final DrawingMLThemeCore core = new DrawingMLThemeCore();

			// set theme elements

			// color scheme
			core.applyColorScheme(theme.themeElements.clrScheme);
			// format scheme
			core.applyFormatScheme(theme.themeElements.fmtScheme);
			// font scheme
			core.applyFontScheme(theme.themeElements.fontScheme);

			// advanced colors(colormap)
			loadExtraColorSchemes(theme.extraClrSchemeLst);

			// The core is assigned only after the color, format and font schemes are applied. If
			// one of those throws, this theme keeps a null core.
			this.themeCore = core;
			this.customColorList = theme.custClrLst;
			this.objectStyleDefaults = theme.objectDefaults;
		}
	}

	/**
	 * Load and append the advanced colors to the color scheme list.
	 * 
	 * @param extraClrSchemeLst
	 *            the DrawingMLCTColorSchemeList instance
	 */
	private void loadExtraColorSchemes(DrawingMLCTColorSchemeList extraClrSchemeLst) {
		if (extraClrSchemeLst != null) {
			// Each entry must be a DrawingMLCTColorSchemeAndMapping; the cast is unchecked, so
			// another element type fails here with ClassCastException. An empty list adds nothing.
			for (DrawingMLCTColorSchemeAndMapping schemeAndMapping : (ArrayList<DrawingMLCTColorSchemeAndMapping>) extraClrSchemeLst.extraClrSchemes) {
				ColorScheme colorScheme = new ColorScheme();
				DrawingMLCTColorScheme src = schemeAndMapping.clrScheme;

				// Every one of the twelve scheme slots must be present in the source; a missing
				// slot throws NullPointerException and stops the load partway, with earlier
				// entries already added.
				colorScheme.setColor(ColorSchemeKey.dk1, ThemeFactory.toColorContext(src.dk1._EG_ColorChoice).toColor());
				colorScheme.setColor(ColorSchemeKey.lt1, ThemeFactory.toColorContext(src.lt1._EG_ColorChoice).toColor());
				colorScheme.setColor(ColorSchemeKey.dk2, ThemeFactory.toColorContext(src.dk2._EG_ColorChoice).toColor());
				colorScheme.setColor(ColorSchemeKey.lt2, ThemeFactory.toColorContext(src.lt2._EG_ColorChoice).toColor());
				colorScheme.setColor(ColorSchemeKey.accent1,
						ThemeFactory.toColorContext(src.accent1._EG_ColorChoice).toColor());
				colorScheme.setColor(ColorSchemeKey.accent2,
						ThemeFactory.toColorContext(src.accent2._EG_ColorChoice).toColor());
				colorScheme.setColor(ColorSchemeKey.accent3,
						ThemeFactory.toColorContext(src.accent3._EG_ColorChoice).toColor());
				colorScheme.setColor(ColorSchemeKey.accent4,
						ThemeFactory.toColorContext(src.accent4._EG_ColorChoice).toColor());
				colorScheme.setColor(ColorSchemeKey.accent5,
						ThemeFactory.toColorContext(src.accent5._EG_ColorChoice).toColor());
				colorScheme.setColor(ColorSchemeKey.accent6,
						ThemeFactory.toColorContext(src.accent6._EG_ColorChoice).toColor());
				colorScheme.setColor(ColorSchemeKey.hlink, ThemeFactory.toColorContext(src.hlink._EG_ColorChoice).toColor());
				colorScheme.setColor(ColorSchemeKey.folHlink,
						ThemeFactory.toColorContext(src.folHlink._EG_ColorChoice).toColor());

				// colorMap
				ColorMap colorMap = null;
				DrawingMLCTColorMapping src2 = schemeAndMapping.clrMap;
				// A scheme with no mapping is still added, with a null ColorMap, so code reading
				// the extra list must handle a null map.
				if (src2 != null) {
					colorMap = new ColorMap();
					// The mapping keys bg1, tx1, bg2 and tx2 take the value named by the source,
					// for example "dk1" or "lt1", turned into a key with fromName.
					colorMap.putMapping(ColorSchemeKey.bg1, ColorSchemeKey.fromName(src2.bg1));
					colorMap.putMapping(ColorSchemeKey.tx1, ColorSchemeKey.fromName(src2.tx1));
					colorMap.putMapping(ColorSchemeKey.bg2, ColorSchemeKey.fromName(src2.bg2));
					colorMap.putMapping(ColorSchemeKey.tx2, ColorSchemeKey.fromName(src2.tx2));
					colorMap.putMapping(ColorSchemeKey.accent1, ColorSchemeKey.fromName(src2.accent1));
					colorMap.putMapping(ColorSchemeKey.accent2, ColorSchemeKey.fromName(src2.accent2));
					colorMap.putMapping(ColorSchemeKey.accent3, ColorSchemeKey.fromName(src2.accent3));
					colorMap.putMapping(ColorSchemeKey.accent4, ColorSchemeKey.fromName(src2.accent4));
					colorMap.putMapping(ColorSchemeKey.accent5, ColorSchemeKey.fromName(src2.accent5));
					colorMap.putMapping(ColorSchemeKey.accent6, ColorSchemeKey.fromName(src2.accent6));
					colorMap.putMapping(ColorSchemeKey.hlink, ColorSchemeKey.fromName(src2.hlink));
					colorMap.putMapping(ColorSchemeKey.folHlink, ColorSchemeKey.fromName(src2.folHlink));
				}
				// Entries are appended in source order, so an index into extraClrSchemeList
				// matches the position in the file.
				ExtraColorScheme ac = new ExtraColorScheme(colorScheme, colorMap);
				extraClrSchemeList.add(ac);
			}
		}
	}

	/**
	 * @return a copy of this theme
	 */
	@Override
	public Object clone() {
		// The result is a new object built by copyTheme, not by Object.clone, so fields added
		// later must also be copied there by hand.
		return copyTheme();
	}

	/**
	 * Returns a copy of this theme.
	 */
	@Override
	public final ShapeFormatProvider getParentFormat() {
		// Like clone, this hands back a new copy on every call, so changes made to the result do
		// not reach this theme.
		return copyTheme();
	}

	/*--------------------------------------------------------------------------------
	 * Interface to acquire the formats
	 *------------------------------------------------------------------------------*/

	/**
	 * return color scheme
	 * 
	 * @return {@link ColorScheme}
	 */
	@Override
	public final ColorScheme getColorScheme() {
		// Gives the scheme held by the core. Replacing it through setColorScheme changes what this
		// returns.
		return themeCore.getColorScheme();
	}

	/**
	 * return fill format context
	 * 
	 * @param idx
	 *            - fill format index
	 * @return {@link FillFormatContext}
	 */
	@Override
	public final FillFormatContext getFillFormat(int idx) {
		return themeCore.getFillFormat(idx);
	}

	/**
	 * return blip format context
	 * 
	 * @param idx
	 *            - blip format index
	 * @return {@link BlipFormatContext}
	 */
	@Override
	public final BlipFormatContext getBlipFormat(int idx) {
		return themeCore.getBlipFormat(idx);
	}

	/**
	 * return effect format context
	 * 
	 * @param idx
	 *            - effect format index
	 * @return {@link EffectFormatContext}
	 */
	@Override
	public final EffectFormatContext getEffectFormat(int idx) {
		return themeCore.getEffectFormat(idx);
	}

	/**
	 * return background format context
	 * 
	 * @param idx
	 *            - background index
	 * @return {@link FillFormatContext}
	 */
	@Override
	public final FillFormatContext getBackgroundFormat(int idx) {
		return themeCore.getBackgroundFormat(idx);
	}

	/**
	 * return organized blip format for background
	 * 
	 * @param idx
	 *            - background index
	 * @return {@link BlipFormatContext}
	 */
	@Override
	public final BlipFormatContext getFillBlipFormat(int idx) {
		return themeCore.getFillBlipFormat(idx);
	}

	/**
	 * return line format context
	 * 
	 * @param idx
	 *            - line format index
	 * @return {@link LineFormatContext}
	 */
	@Override
	public final LineFormatContext getLineFormat(int idx) {
		return themeCore.getLineFormat(idx);
	}

	/*--------------------------------------------------------------------------------
	 * Interface to modify the formats
	 *------------------------------------------------------------------------------*/

	/**
	 * set color scheme
	 * 
	 * @param scheme
	 *            - {@link ColorScheme}
	 */
	@Override
	public final void setColorScheme(ColorScheme scheme) {
		this.themeCore.setColorScheme(scheme);
	}

	/**
	 * set extra color scheme list
	 * 
	 * @param extraClrSchemeList
	 *            - {@link List}
	 */
	public final void setExtraClrSchemeList(List extraClrSchemeList) {
		// The given list is stored as it is, not copied; later changes by the caller show up in
		// this theme. A null list makes copyTheme throw.
		this.extraClrSchemeList = extraClrSchemeList;
	}

	/**
	 * return real string value according to the type
	 * 
	 * @param type
	 *            - {@link ThemeFontType}
	 * @param value
	 *            - string value to analyze
	 * @return string value of the argument for real font name
	 */
	@Override
	public final String resolveString(ThemeFontType type, String value) {
		return themeCore.resolveString(type, value);
	}

	/*--------------------------------------------------------------------------------
	 * Copy
	 *------------------------------------------------------------------------------*/

	/**
	 * copy theme instance
	 * 
	 * @return {@link DrawingMLTheme}
	 */
	private DrawingMLTheme copyTheme() {
		// Passing null skips all parsing, so the copy starts with a null core and an empty extra
		// list; the fields below are filled in by hand.
		DrawingMLTheme o = new DrawingMLTheme(null);
		if (themeCore != null) {
			// The core is copied through its own getParentFormat rather than shared, so a change
			// to the copy's color scheme or adjust values does not reach this theme.
			o.themeCore = themeCore.getParentFormat();
		}

		// Custom colors and object defaults are shared by reference with the copy, not copied; a
		// change made through either theme shows in both.
		o.customColorList = this.customColorList;
		o.objectStyleDefaults = this.objectStyleDefaults;

		// copy color maps
		for (Iterator i = this.extraClrSchemeList.iterator(); i.hasNext();) {
			// Each extra scheme is copied one by one, so the two themes never share an
			// ExtraColorScheme. The list must hold only ExtraColorScheme, or this cast fails.
			o.extraClrSchemeList.add(((ExtraColorScheme) i.next()).copy());
		}
		o.name = name;
		return o;
	}

	/**
	 * return theme name
	 * 
	 * @return theme name
	 */
	@Override
	public final String getName() {
		return name;
	}

	/**
	 * set theme name
	 * 
	 * @param name
	 *            theme name
	 */
	@Override
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * return font scheme of the theme
	 */
	@Override
	public final DrawingMLCTFontScheme getFontScheme() {
		return themeCore.getFontScheme();
	}

	/**
	 * set adjust value to theme.
	 * 
	 * @param index
	 *            - adjust index
	 * @param value
	 *            - adjust value
	 **/
	@Override
	public final void setAdjustValue(int index, int value) {
		// Passed straight to the core. Copies made before this call keep their own core and do not
		// see the new value.
		themeCore.setAdjustValue(index, value);
	}

	/**
	 * return real string value according to the type, with a default value
	 * 
	 * @param type
	 *            - {@link ThemeFontType}
	 * @param value
	 *            - string value to analyze
	 * @param defaultValue
	 *            - default value
	 * @return string value of the argument for real font name
	 */
	@Override
	public final String resolveStringWithDefault(ThemeFontType type, String value, String defaultValue) {
		return themeCore.resolveStringWithDefault(type, value, defaultValue);
	}

}
