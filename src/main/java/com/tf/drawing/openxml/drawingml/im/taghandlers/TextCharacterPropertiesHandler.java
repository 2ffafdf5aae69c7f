/*
 * Reads text run properties into a model object. start copies the recognized attributes, and
 * getNewHandler and notifyElementEnd build and store the line, fill, effect, highlight, underline,
 * font, hyperlink and extension-list children. Each child slot and each choice group is accepted
 * once, tracked by one flag per slot. The fill, effect and two underline groups are matched by
 * asking a freshly built group handler whether it knows the element name. That handler is started
 * under a synthetic "_EG_" name, which is the key notifyElementEnd uses for its result.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineFill;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineLine;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextNonNegativePoint;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextPoint;

import org.xml.sax.Attributes;

public final class TextCharacterPropertiesHandler extends DrawingMLTagHandler {
	/**
	 * Each flag is set when its slot's handler is handed out and is never cleared, so one instance
	 * of this handler accepts at most one element per slot.
	 */
	private boolean lnParsed = false;
	private boolean fillPropertiesParsed = false;
	private boolean effectPropertiesParsed = false;
	private boolean highlightParsed = false;
	private boolean textUnderlineLineParsed = false;
	private boolean textUnderlineFillParsed = false;
	private boolean latinParsed = false;
	private boolean eaParsed = false;
	private boolean csParsed = false;
	private boolean symParsed = false;
	private boolean hlinkClickParsed = false;
	private boolean hlinkMouseOverParsed = false;
	private boolean extLstParsed = false;

	public TextCharacterPropertiesHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String uri, Attributes atts) {
		super.start(uri, atts);

		object = new DrawingMLCTTextCharacterProperties();

		// Attributes are matched by local name, and names not listed here are skipped without
		// error.
		for (int i = 0, len = atts.getLength(); i < len; i++) {
			String localName = atts.getLocalName(i);
			String value = atts.getValue(i);
			DrawingMLCTTextCharacterProperties object2 = ((DrawingMLCTTextCharacterProperties) object);
			if ("kumimoji".equals(localName)) {
				object2.kumimoji = stringToBoolean(value);
			} else if ("lang".equals(localName)) {
				object2.lang = value;
			} else if ("altLang".equals(localName)) {
				object2.altLang = value;
			} else if ("sz".equals(localName)) {
				object2.sz = DrawingMLSTTextFontSize.parse(value);
			} else if ("b".equals(localName)) {
				object2.b = stringToBoolean(value);
			} else if ("i".equals(localName)) {
				object2.i = stringToBoolean(value);
			} else if ("u".equals(localName)) {
				// u, strike and cap are stored as raw strings, with no check of their values.
				object2.u = value;
			} else if ("strike".equals(localName)) {
				object2.strike = value;
			} else if ("kern".equals(localName)) {
				object2.kern = DrawingMLSTTextNonNegativePoint.parse(value);
			} else if ("cap".equals(localName)) {
				object2.cap = value;
			} else if ("spc".equals(localName)) {
				object2.spc = DrawingMLSTTextPoint.parse(value);
			} else if ("normalizeH".equals(localName)) {
				object2.normalizeH = stringToBoolean(value);
			} else if ("baseline".equals(localName)) {
				object2.baseline = DrawingMLSTPercentage.parse(value);
			} else if ("noProof".equals(localName)) {
				object2.noProof = stringToBoolean(value);
			} else if ("dirty".equals(localName)) {
				object2.dirty = stringToBoolean(value);
			} else if ("err".equals(localName)) {
				object2.err = stringToBoolean(value);
			} else if ("smtClean".equals(localName)) {
				object2.smtClean = stringToBoolean(value);
			} else if ("smtId".equals(localName)) {
				// smtId goes through Integer.parseInt, so a value that is not a decimal int throws
				// NumberFormatException out of start. The other numeric attributes go through the
				// simple-type parse methods instead.
				object2.smtId = Integer.parseInt(value);
			} else if ("bmk".equals(localName)) {
				object2.bmk = value;
			}
		}

	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String uri) {
		// The checks form a chain: a name not claimed by one branch falls to the next, so the
		// order decides which handler gets it. For example, a first "latin" passes the ln test,
		// then builds and drops a FillPropertiesHandler, an EffectPropertiesHandler, an
		// UnderlineLineTagHandler and a TextUnderlineFillHandler when none of them claims it. Only
		// then does it reach its own branch.
		if (uri.equals("ln")) { //$NON-NLS-1$
			if (!lnParsed) {
				LinePropertiesHandler sub = new LinePropertiesHandler(getContext());
				sub.setParent(this);
				lnParsed = true;
				return sub;
			}
		} else if (!fillPropertiesParsed) {
			FillPropertiesHandler sub2 = new FillPropertiesHandler(getContext());
			DrawingMLTagHandler sub3;
			if ((sub3 = sub2.getHandler(uri)) != null) {
				sub2.setParent(this);
				sub2.start("_EG_FillProperties", null);
				fillPropertiesParsed = true;
				return sub3;
			}
		}
		// The effect group has no else-if guard, so while its flag is unset it is asked about
		// every name that reaches this point, including highlight and the font names.
		if (!effectPropertiesParsed) {
			EffectPropertiesHandler sub2 = new EffectPropertiesHandler(getContext());
			DrawingMLTagHandler sub3;
			if ((sub3 = sub2.getHandler(uri)) != null) {
				sub2.setParent(this);
				sub2.start("_EG_EffectProperties", null);
				effectPropertiesParsed = true;
				return sub3;
			}
		}
		if (uri.equals("highlight")) { //$NON-NLS-1$
			if (!highlightParsed) {
				ColorHandler sub = new ColorHandler(getContext());
				sub.setParent(this);
				highlightParsed = true;
				return sub;
			}
		} else if (!textUnderlineLineParsed) {
			UnderlineLineTagHandler sub2 = new UnderlineLineTagHandler(getContext());
			DrawingMLTagHandler sub3;
			if ((sub3 = sub2.getHandler(uri)) != null) {
				sub2.setParent(this);
				sub2.start("_EG_TextUnderlineLine", null);
				textUnderlineLineParsed = true;
				return sub3;
			}
		}
		// The underline-fill group is also unguarded, so it sees every name not claimed above, as
		// long as its flag is unset.
		if (!textUnderlineFillParsed) {
			TextUnderlineFillHandler sub2 = new TextUnderlineFillHandler(getContext());
			DrawingMLTagHandler sub3;
			if ((sub3 = sub2.getHandler(uri)) != null) {
				sub2.setParent(this);
				sub2.start("_EG_TextUnderlineFill", null);
				textUnderlineFillParsed = true;
				return sub3;
			}
		}
		// latin, ea, cs and sym all use TextFontHandler but have separate flags, so one of each is
		// accepted.
		if (uri.equals("latin")) { //$NON-NLS-1$
			if (!latinParsed) {
				TextFontHandler sub1 = new TextFontHandler(getContext());
				sub1.setParent(this);
				latinParsed = true;
				return sub1;
			}
		} else if (uri.equals("ea")) { //$NON-NLS-1$
			if (!eaParsed) {
				TextFontHandler sub1 = new TextFontHandler(getContext());
				sub1.setParent(this);
				eaParsed = true;
				return sub1;
			}
		} else if (uri.equals("cs")) { //$NON-NLS-1$
			if (!csParsed) {
				TextFontHandler sub1 = new TextFontHandler(getContext());
				sub1.setParent(this);
				csParsed = true;
				return sub1;
			}
		} else if (uri.equals("sym")) { //$NON-NLS-1$
			if (!symParsed) {
				TextFontHandler sub1 = new TextFontHandler(getContext());
				sub1.setParent(this);
				symParsed = true;
				return sub1;
			}
		} else if (uri.equals("hlinkClick")) { //$NON-NLS-1$
			// hlinkClick and hlinkMouseOver share HyperlinkHandler and are told apart only by the
			// name passed to notifyElementEnd.
			if (!hlinkClickParsed) {
				HyperlinkHandler sub1 = new HyperlinkHandler(getContext());
				sub1.setParent(this);
				hlinkClickParsed = true;
				return sub1;
			}
		} else if (uri.equals("hlinkMouseOver")) { //$NON-NLS-1$
			if (!hlinkMouseOverParsed) {
				HyperlinkHandler sub1 = new HyperlinkHandler(getContext());
				sub1.setParent(this);
				hlinkMouseOverParsed = true;
				return sub1;
			}
		} else if (uri.equals("extLst")) { //$NON-NLS-1$
			if (!extLstParsed) {
				OfficeArtExtensionListHandler sub1 = new OfficeArtExtensionListHandler(getContext());
				sub1.setParent(this);
				extLstParsed = true;
				return sub1;
			}
		}
		// This is reached by repeats of any slot, by a second member of a group already taken, and
		// by names that no branch or group recognises.
		return null;
	}

	@Override
	public final void notifyElementEnd(String uri, DrawingMLTagHandler subHandler) {
		if (uri.equals("ln")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object).ln = (DrawingMLCTLineProperties) subHandler.getObject();
		} else if (uri.equals("_EG_FillProperties")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object)._EG_FillProperties = (DrawingMLEGFillProperties) subHandler.getObject();
		} else if (uri.equals("_EG_EffectProperties")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object)._EG_EffectProperties = (DrawingMLEGEffectProperties) subHandler.getObject();
		} else if (uri.equals("highlight")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object).highlight = (DrawingMLCTColor) subHandler.getObject();
		} else if (uri.equals("_EG_TextUnderlineLine")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object)._EG_TextUnderlineLine = (DrawingMLEGTextUnderlineLine) subHandler.getObject();
		} else if (uri.equals("_EG_TextUnderlineFill")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object)._EG_TextUnderlineFill = (DrawingMLEGTextUnderlineFill) subHandler.getObject();
		} else if (uri.equals("latin")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object).latin = (DrawingMLCTTextFont) subHandler.getObject();
		} else if (uri.equals("ea")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object).ea = (DrawingMLCTTextFont) subHandler.getObject();
		} else if (uri.equals("cs")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object).cs = (DrawingMLCTTextFont) subHandler.getObject();
		} else if (uri.equals("sym")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object).sym = (DrawingMLCTTextFont) subHandler.getObject();
		} else if (uri.equals("hlinkClick")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object).hlinkClick = (DrawingMLCTHyperlink) subHandler.getObject();
		} else if (uri.equals("hlinkMouseOver")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object).hlinkMouseOver = (DrawingMLCTHyperlink) subHandler.getObject();
		} else if (uri.equals("extLst")) { //$NON-NLS-1$
			((DrawingMLCTTextCharacterProperties) object).extLst = (DrawingMLCTOfficeArtExtensionList) subHandler.getObject();
		}
	}
}
