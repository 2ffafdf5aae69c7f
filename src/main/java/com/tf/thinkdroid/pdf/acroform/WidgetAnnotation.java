package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.pdf.PdfXrefTable;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * A widget annotation bound to a form field; most appearance getters fall back from the widget's
 * own /DA to the field's, so fieldInfo must be set through setFieldInfo before they run.
 */
public final class WidgetAnnotation extends PdfAnnotation {
	/** Form field control. */
	public FormField fieldInfo;
	/** Object refs of this annotation. */
	PdfRef objectRefs[];
	/** The border appearance of this widget. */
	BorderAppearance appearanceContent;
	/** PDF form appearance set. */
	AppearanceSet appearance;
	/** Writer of the appearance state entries. */
	WidgetStateWriter stateWriter;
	/** Background color. */
	RgbColor backgroundColor;
	/** Caption. */
	String caption;
	/** Default appearance */
	TextStyle defaultAppearance;
	/** Appearance state of a button field. */
	PdfName appearanceState;
	/** Additional actions dictionary. */
	PdfDictionary additionalActions;
	/** Format action code from the format script. */
	int actionCode;
	/** Whether the calculate script is a simple one. */
	boolean actionFlag;
	/** Parent field reference defining the value of a widget. */
	PdfReference parentRef;
	/** Active state name for checkboxes and radios. */
	PdfName onState;
	/** Cross-reference table of the document. */
	PdfXrefTable xrefTable;

	/** Constructs a widget from parsed PDF objects. */
	protected WidgetAnnotation(int pageNumber, PDFDict dict, PdfRef ref, int pageWidth, int pageHeight, AnnotationManager mgr) {
		super(pageNumber, dict, ref, pageWidth, pageHeight, mgr);
		subtype = 21;
		xrefTable = dict.xref;
		// -1 means no format script was found; writeWidgetAttributes writes /AA only when this has
		// changed.
		actionCode = -1;

		// read embedded appearance streams
		Object apObj = dict.lookup("/AP");
		if (apObj instanceof PDFDict) {
			appearance = new AppearanceSet((PDFDict) apObj);
			// An /AP without a normal appearance is dropped, so later code can treat a non-null
			// appearance as having one.
			if (appearance.normal == null) {
				appearance = null;
			}
		}

		// Read the appearance characteristics dictionary.
		Object mkObj = dict.lookup("/MK");
		if (mkObj instanceof PDFDict) {
			PDFDict mk = (PDFDict) mkObj;

			// BC and BG share r, g and b, so a BG entry that is not a number keeps the value read
			// from BC, or 0 if BC had none.
			double r = 0;
			double g = 0;
			double b = 0;

			Object bcObj = mk.lookup("/BC");
			if (bcObj instanceof PDFArray) {
				PDFArray bc = (PDFArray) bcObj;
				Object cs0 = bc.getItem(0);
				if (cs0 instanceof Number) {
					r = ((Number) cs0).doubleValue();
				}
				Object cs1 = bc.getItem(1);
				if (cs1 instanceof Number) {
					g = ((Number) cs1).doubleValue();
				}
				Object cs2 = bc.getItem(2);
				if (cs2 instanceof Number) {
					b = ((Number) cs2).doubleValue();
				}
				int count = bc.items.size();
				// One component is gray and is spread to all three channels; arrays of any other
				// length, such as four, leave the color unset.
				if (count == 1) {
					borderColor = new RgbColor(r, r, r);
				} else if (count == 3) {
					borderColor = new RgbColor(r, g, b);
				}
			}

			Object bgObj = mk.lookup("/BG");
			if (bgObj instanceof PDFArray) {
				PDFArray bg = (PDFArray) bgObj;
				Object cs0 = bg.getItem(0);
				if (cs0 instanceof Number) {
					r = ((Number) cs0).doubleValue();
				}
				Object cs1 = bg.getItem(1);
				if (cs1 instanceof Number) {
					g = ((Number) cs1).doubleValue();
				}
				Object cs2 = bg.getItem(2);
				if (cs2 instanceof Number) {
					b = ((Number) cs2).doubleValue();
				}
				int count = bg.items.size();
				if (count == 1) {
					backgroundColor = new RgbColor(r, r, r);
				} else if (count == 3) {
					backgroundColor = new RgbColor(r, g, b);
				}
			}

			Object caObj = mk.lookup("/CA");
			if (caObj instanceof PDFString) {
				caption = ((PDFString) caObj).value;
			}
			Object rObj = mk.lookup("/R");
			if (rObj instanceof Integer) {
				rotation = ((Integer) rObj).intValue();
			}
		}
		// Both colors are made non-null here, so later code calls isSet on them without a null
		// check.
		if (borderColor == null) {
			borderColor = new RgbColor(0);
		}
		if (backgroundColor == null) {
			backgroundColor = new RgbColor(0);
		}

		// default appearance string
		Object daObj = dict.lookup("/DA");
		if (daObj instanceof PDFString) {
			String da = ((PDFString) daObj).value;
			defaultAppearance = new TextStyle();
			defaultAppearance.parse(da);
		}

		/* Appearance state name */
		Object asObj = dict.lookup("/AS");
		if (asObj instanceof String) {
			appearanceState = new PdfName(asObj);
		}

		/* Additional actions dictionary */
		Object aaObj = dict.lookup("/AA");
		if (aaObj instanceof PDFDict) {
			additionalActions = (PdfDictionary) PdfObject.wrap(aaObj);

			String format = FormField.getFormatScript((PDFDict) aaObj);
			if (format != null && format.length() > 0) {
				actionCode = FormField.getFormatType(format);
			}

			String calculate = FormField.getCalculateScript((PDFDict) aaObj);
			if (calculate != null && calculate.length() > 0) {
				actionFlag = FormField.isSimpleCalculate(calculate);
			}
		}

		/* Parent field reference */
		Object parentObj = dict.get("/Parent");
		if (parentObj instanceof PdfRef) {
			parentRef = new PdfReference((PdfRef) parentObj);
		}

		// Find the on state of a button.
		if (appearance != null) {
			PdfObject normal = appearance.normal;
			if (normal instanceof PdfDictionary) {
				// Scan through the keys looking for the on state.
				Iterator itr = ((PdfDictionary) normal).entries.keySet().iterator();
				while (itr.hasNext()) {
					String key = (String) itr.next();
					// This dictionary's keys are compared without a leading slash; the branch
					// below compares "/Off" with one. The first key that is not Off becomes the on
					// state.
					if (!key.equals("Off")) {
						onState = new PdfName(key);
						break;
					}
				}
			} else {
				PDFDict dict1 = null;
				Object apObj1 = dict.lookup("/AP");
				if (apObj1 instanceof PDFDict) {
					Object nObj = ((PDFDict) apObj1).lookup("/N");
					if (nObj instanceof PDFDict) {
						dict1 = (PDFDict) nObj;
					} else if (nObj instanceof PdfRef) {
						// The normal appearance may be an indirect object, so it is loaded through
						// the cross-reference table.
						dict1 = (PDFDict) xrefTable.loadObject((PdfRef) nObj);
					}
					if (dict1 != null) {
						// Scan through the keys looking for the on state.
						Iterator itr = dict1.keySet().iterator();
						while (itr.hasNext()) {
							String key = (String) itr.next();
							if (!key.equals("/Off")) {
								onState = new PdfName(key);
								break;
							}
						}
					}
				}
			}
		}
	}

	protected final RgbColor getFontColor() {
		RgbColor color = null;
		if (defaultAppearance != null) {
			color = defaultAppearance.color;
		}
		if (color == null) {
			TextStyle state = fieldInfo.getDefaultAppearance(); // inherited
			if (state != null) {
				color = state.color;
			}
		}
		// Each style getter prefers the widget's own /DA, then the field's inherited one, then a
		// fixed default.
		return (color != null ? color : new RgbColor(0));
	}

	/** Text font name */
	final String getFontName() {
		String fontName = null;
		if (defaultAppearance != null) {
			fontName = defaultAppearance.fontName;
		}
		if (fontName == null) {
			TextStyle state = fieldInfo.getDefaultAppearance(); // may be inherited
			if (state != null) {
				fontName = state.fontName;
			}
		}
		return (fontName != null ? fontName : "Helv");
	}

	/** Text font size. */
	@SuppressWarnings("boxing")
    protected final float getFontSize() {
		Float size = null;
		if (defaultAppearance != null) {
			size = defaultAppearance.fontSize;
		}
		if (size == null) {
			TextStyle state = fieldInfo.getDefaultAppearance(); // inherited
			if (state != null) {
				size = state.fontSize;
			}
		}
		// A size of 0 is returned when neither appearance string gives one.
		return (size != null ? size.floatValue() : 0);
	}

	/** Line leading */
	private int getLeading() {
		Integer size = null;
		if (defaultAppearance != null) {
			size = defaultAppearance.leading;
		}
		if (size == null) {
			TextStyle state = fieldInfo.getDefaultAppearance(); // inherited
			if (state != null) {
				size = state.leading;
			}
		}
		return (size != null ? size.intValue() : 0);
	}

	/** Computed text label. */
	public final String getDisplayText() {
		String s = null;
		if (fieldInfo.getKind() == 1) { // button
			FieldValue fieldValue = fieldInfo.findValue();
			if (caption != null && fieldValue != null) {
				// Name values show the caption only when they match the on state; text values show
				// it only when they are non-empty.
				if (!fieldValue.isName() || (onState != null && fieldValue.nameValue.matches(onState.getSlashedName()))) {
					if (!fieldValue.isText() || fieldValue.text.length() != 0) {
						// Don't show radio buttons = 'l' or checkboxes = '8'
						if (!(fieldInfo.isRadioButton() && caption.equals("l")) && !caption.equals("8")) {
							s = caption;
						}
					}
				}
			}

		} else if (fieldInfo.getKind() == 2) { // text
			FieldValue fieldValue = fieldInfo.findValue();
			if (fieldValue != null && fieldValue.isText()) {
				s = fieldValue.text;
				if (fieldInfo.hasFlag(8192)) {
					// Flag 8192 is treated as a masked field: every character is shown as a star,
					// so "abc" becomes "***".
					s = s.replaceAll(".", "*"); // hide with star
				}
			}

		} else if (fieldInfo.getKind() == 3) { // choice
			if (fieldInfo.isComboBox()) {
				// Combo box choice field value is either a PdfText string or a PdfName object
				FieldValue fieldValue = fieldInfo.findValue();
				if (fieldValue == null) {
					return null;
				} else {
					s = null;
					if (fieldValue.isName()) {
						s = fieldValue.nameValue.getSlashedName();
					} else if (fieldValue.isText()) {
						s = fieldValue.text;
					}
					if (s != null) {
						Object options[] = fieldInfo.options;
						String values[] = fieldInfo.exportValues;
						// Export values map by index onto options; if the value matches no export
						// value the result is null, not the raw value.
						if (options != null && values != null && values[0] != null) {
							int i = 0;
							for (String v : values) {
								if (v != null && v.equals(s)) {
									break;
								}
								i++;
							}
							if (i < values.length) {
								// found export value
								return (String) options[i];
							} else {
								return null;
							}
						} else {
							return s;
						}
					}
				}
			} else {
				Object options[] = fieldInfo.options;
				if (options == null) {
					return null;
				} else {
					// A list box shows every string option, one per line; options that are not
					// strings are skipped and do not add a newline.
					s = new String();
					int j = 0;
					for (Object o : options) {
						if (o instanceof String) {
							if (j++ > 0) {
								s += "\n";
							}
							s += (String) o;
						}
					}
				}
			}
		}
		return s;
	}

	/** Extra flags indicating which parts of an annotation must be repainted */
	@Override
	public final int getExtraFlags() {
		// Text and choice fields without a stored appearance need repainting once they hold text
		// or a changed value.
		if ((fieldInfo.getKind() == 2 || fieldInfo.getKind() == 3)
		        && appearance == null) {
			FieldValue value = fieldInfo.findValue();
			if (value != null && (value.isText() || value.dirty)) {
				return 1;
			}
		}
		return 0;
	}

	/** Builds the form XObject appearance stream of this widget. */
	@Override
	public final byte[] getObjectRefBytes(int i) throws IOException {
		// Requires setObjectRefs to have stored at least one reference; the first one numbers the
		// written object.
		PdfRef ref = objectRefs[0];

		ByteArrayOutputStream aos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(aos);
		out.writeBytes(String.format(Locale.US, "%d %d obj\n", Integer.valueOf(ref.objectNumber),
		        Short.valueOf(ref.generation)));

		// Write dictionary entries.
		out.writeBytes("<<");
		out.writeBytes("/Type/XObject");
		out.writeBytes("/Subtype/Form");
		out.writeBytes("/FormType 1");

		// The matrix rotates the form for 90 and 270 degree widgets.
		out.writeBytes("/Matrix");
		if (rotation == 90) {
			// For 90 degrees the form is rotated and shifted by the width so it stays in the
			// positive quadrant; 270 or -90 shifts by the height instead.
			out.writeBytes("[0.0 1.0 -1.0 0.0 " + PdfUtils.formatRatio(rect.width, 4, 100) + " 0.0]");
		} else if (rotation == 270 || rotation == -90) {
			out.writeBytes("[0.0 -1.0 1.0 0.0 0.0 " + PdfUtils.formatRatio(rect.height, 4, 100) + "]");
		} else {
			out.writeBytes("[1.0 0.0 0.0 1.0 0.0 0.0]");
		}

		// resource dictionary options
		out.writeBytes("/Resources ");

		/* Write out the font information. */
		PdfDictionary resources = new PdfDictionary(null);
		String fontName = getFontName();

		PdfReference fontRef = lookupFont(fontName);
		if (fontRef != null) {
			PdfDictionary fontDict = new PdfDictionary(null);
			fontDict.put("/" + fontName, fontRef);
			resources.put("/Font", fontDict);
		}

		// A new resource dictionary never has /ProcSet, so here the first branch always runs.
		PdfArray procSet = (PdfArray) resources.get("/ProcSet");
		if (procSet == null) {
			PdfObject[] data = new PdfObject[] {new PdfName("/PDF"), new PdfName("/Text")};
			resources.put("/ProcSet", new PdfArray(data));
		} else if (!procSetContains(procSet, "Text")) {
			procSet.add(null, new PdfName("/Text"));
		}
		resources.write(out, null);

		// Write out the bounding box section
		XYRect bbox;
		if (rotation == 90 || rotation == 270 || rotation == -90) {
			// A rotated form swaps width and height in its bounding box to match the matrix above.
			bbox = new XYRect(0, 0, rect.height, rect.width);
		} else {
			bbox = new XYRect(0, 0, rect.width, rect.height);
		}
		writeBoundsEntry(out, "/BBox", bbox);

		// The content stream is always deflated.
		out.writeBytes("/Filter/FlateDecode");

		// Build the BorderAppearance to get its bytes. Will be converted into
		// a content stream.
		ByteArrayOutputStream caos = new ByteArrayOutputStream();
		DataOutputStream cao = new DataOutputStream(caos);
		appearanceContent.createEntry(cao);
		cao.flush();
		cao.close();
		byte[] bytes = caos.toByteArray();

		if (bytes == null) {
			bytes = new byte[0];
		}
		// Deflated before encrypting, because /Filter/FlateDecode is written above and readers
		// decrypt before inflating.
		bytes = PdfUtils.deflate(bytes);
		if (xrefTable.encrypted) {
			bytes = xrefTable.decryptBytes(bytes, ref.objectNumber, ref.generation);
		}

		// /Length must be the byte count after deflating and encrypting.
		out.writeBytes("/Length " + Integer.toString(bytes.length) + ">>\n");
		out.writeBytes("stream\n");
		out.write(bytes);
		out.write('\n');
		out.writeBytes("endstream\n");
		out.writeBytes("endobj\n");
		out.flush();
		out.close();
		aos.flush();
		aos.close();
		return aos.toByteArray();
	}

	/**
	 * Returns the reference of the normal appearance stream of a text or
	 * choice field that has a value.
	 */
	@Override
	public final PdfRef[] getAppearanceRefs() {
		PdfRef[] result = null;
		if ((fieldInfo.getKind() == 2 || fieldInfo.getKind() == 3)
		        && appearance != null) {
			FieldValue value = fieldInfo.findValue();
			if (value != null && (value.isText() || value.dirty)) {
				result = new PdfRef[1];
				Object nObj = appearance.normal.value;
				if (nObj instanceof PDFDict) {
					PDFDict dict = (PDFDict) nObj;
					if (dict.size() > 0) {
						// When /N is a state dictionary, the first entry's reference is used.
						result[0] = (PdfRef) dict.values().iterator().next();
					}
				} else if (nObj instanceof PdfRef) {
					result[0] = (PdfRef) nObj;
				}
			}
		}
		return result;
	}

	/**
	 * Rebuilds the existing normal appearance stream for index 0; other
	 * indexes are handled by the superclass.
	 */
	@Override
	public final byte[] getAppearanceBytes(int i) throws IOException {
		if (i == 0) {
			ByteArrayOutputStream aos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(aos);

			// Requires a stored normal appearance; index 0 is only reached when getAppearanceRefs
			// returned one.
			Object nObj = appearance.normal.value;
			PdfRef ref = null;
			if (nObj instanceof PDFDict) {
				PDFDict dict = (PDFDict) nObj;
				ref = (PdfRef) dict.values().iterator().next();
			} else if (nObj instanceof PdfRef) {
				ref = (PdfRef) nObj;
			}

			PDFDict dict = appearance.dict;
			PdfObject normal = PdfObject.wrap(dict.xref.loadObject(ref));
			PdfStream stream = (PdfStream) normal;

			// Build the BorderAppearance to get its bytes. Will be converted into
			// a content stream.
			ByteArrayOutputStream caos = new ByteArrayOutputStream();
			DataOutputStream cao = new DataOutputStream(caos);
			// createEntry supplies the font resource name that is looked up below.
			ChildEntry childEntry = appearanceContent.createEntry(cao);
			cao.flush();
			cao.close();

			byte[] bytes = caos.toByteArray();
			if (bytes == null) {
				bytes = new byte[0];
			}
			bytes = PdfUtils.deflate(bytes);
			stream.data = bytes;

			PdfDictionary streamDict = stream.dictionary;
			streamDict.put("/Filter", new PdfName("/FlateDecode"));
			streamDict.put("/Length", new PdfInteger(bytes.length));

			PdfDictionary resources;
			PdfObject resObj = streamDict.get("/Resources");
			if (resObj instanceof PdfDictionary) {
				resources = (PdfDictionary) resObj;
			} else {
				// Resources stored as an indirect reference are loaded and wrapped so the font and
				// procset can be added.
				Object obj = appearance.dict.xref.loadObject((PdfRef) resObj.value);
				resources = new PdfDictionary(obj);
			}

			// Write out the font information
			PdfReference fontRef = lookupFont(childEntry.name);
			if (fontRef != null) {
				PdfDictionary fontDict = new PdfDictionary(null);
				fontDict.put("/" + childEntry.name, fontRef);
				resources.put("/Font", fontDict);
			}

			PdfArray procSet = (PdfArray) resources.get("/ProcSet");
			if (procSet == null) {
				PdfObject[] data = new PdfObject[] {new PdfName("/PDF"), new PdfName("/Text")};
				resources.put("/ProcSet", new PdfArray(data));
			} else if (!procSetContains(procSet, "Text")) {
				procSet.add(null, new PdfName("/Text"));
			}

			PdfStringWriter objWriter = new PdfStringWriter(writer.encryptor, ref.objectNumber, ref.generation);
			PdfReference xRef = new PdfReference(ref);
			xRef.writeObject(out, objWriter, stream);
			out.flush();

			return aos.toByteArray();

		} else {
			return super.getAppearanceBytes(i);
		}
	}

	/** Returns true if the procset array contains the specified entry */
	private static boolean procSetContains(PdfArray procSet, String entry) {
		boolean result = false;

		// Entries compare against the name without a slash, such as "Text" rather than "/Text".
		if (procSet != null && procSet.items.size() > 0 && entry.length() > 0) {
			Iterator itr = procSet.iterator();
			while (itr.hasNext()) {
				PdfName value = (PdfName) itr.next();
				if (value.value.equals(entry)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/** Gets the font's reference for the given font resource name */
	protected final PdfReference lookupFont(String baseFont) {
		PdfReference resultRef = null;

		PdfDictionary acroForm = null;

		// The first field in the chain with validateAction set supplies the dictionary holding
		// /Font.
		Iterator itr = fieldInfo.getSelfAndAncestors().iterator();
		while (itr.hasNext()) {
			FormField parent = (FormField) itr.next();
			if (parent.validateAction != null) {
				acroForm = parent.validateAction;
				break;
			}
		}

		if (acroForm != null) {
			PdfDictionary fontDict = null;

			PdfObject fontObj = acroForm.get("/Font");
			if (fontObj != null) {
				if (fontObj instanceof PdfReference) {
					PdfRef ref = (PdfRef) fontObj.value;
					Object dict = ((PDFDict) acroForm.value).xref.loadObject(ref);
					if (dict != null && dict instanceof PDFDict) {
						fontDict = new PdfDictionary(dict);
					}
				} else if (fontObj instanceof PdfDictionary) {
					fontDict = (PdfDictionary) fontObj;
				}
			}

			if (fontDict != null) {
				String baseFontName = "/" + baseFont;
				resultRef = (PdfReference) fontDict.get(baseFontName);
			}
		}
		return resultRef;
	}

	@Override
	protected final void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);

		// Write the border style dictionary.
		if (borderWidth != 1 || borderStyle != 1) {
			out.writeBytes("/BS<<");
			if (borderWidth != 1) {
				out.writeBytes("/W ");
				out.writeBytes(PdfUtils.formatFloat(borderWidth, 3));
			}
			if (borderStyle != 1) {
				String bStyle;

				out.writeBytes("/S");
				bStyle = borderStyle == 3 ? "/B" : borderStyle == 4 ? "/I" : borderStyle == 5 ? "/U"
				        : borderStyle == 2 ? "/D" : "/S";
				out.writeBytes(bStyle);
			}
			out.writeBytes(">>");
		}

		if (stateWriter != null) {
			stateWriter.writeState(out);
		}
		// Write panel colors, caption, and rotation.
		out.writeBytes("/MK <<");
		if (borderColor.isSet()) {
			out.writeBytes(String.format("/BC %s", borderColor.toPdfArray()));
		}
		if (backgroundColor.isSet()) {
			out.writeBytes(String.format("/BG %s ", backgroundColor.toPdfArray()));
		}
		if (caption != null && caption.length() > 0) {
			out.writeBytes("/CA");
			writer.writeString(caption, out);
		}
		if (rotation != 0) {
			out.writeBytes(String.format(Locale.US, "/R %d ", Integer.valueOf(rotation)));
		}
		out.writeBytes(">> ");

		// A field merged with its only widget writes its own entries, including its appearance
		// string.
		if (fieldInfo != null && fieldInfo.isSingleChild()) {
			fieldInfo.writeTo(out);
		} else if (defaultAppearance != null) {
			// write default appearance
			out.writeBytes("/DA");
			PdfStringWriter dst = writer;
			StringBuffer buffer = new StringBuffer();
			buffer.append(PdfUtils.fillColorOperator(getFontColor(), false));

			int leading = getLeading();
			if (leading != 0) {
				// Leading is kept in hundredths; 1200 is written as 12.0 TL.
				buffer.append(' ').append(leading / 100f).append(" TL");
			}
			buffer.append(" /").append(appearanceContent.getName()).append(' ')
			        .append(PdfUtils.formatFloat(getFontSize(), 2)).append(" Tf");
			dst.writeString(buffer.toString(), out);
		}
		if (actionCode != -1 && additionalActions != null) {
			out.writeBytes("/AA");
			additionalActions.write(out, writer);
		}
		// A merged single-child field has no separate parent to point to.
		if (parentRef != null && !fieldInfo.isSingleChild()) {
			out.writeBytes("/Parent ");
			parentRef.write(out, null);
		}
	}

	/** Direct reference to widget object data. */
	@Override
	public final PdfRef[] getObjectRefs() {
		return objectRefs;
	}

	/**
	 * Refreshes the appearance of an editable widget that has a border,
	 * a background or a value.
	 */
	@Override
	public final void refreshAppearance() {
		// Only editable widgets with a visible border, a background or a value get a rebuilt
		// appearance.
		if (isEditable() && (borderWidth != 0 && borderColor.isSet() || backgroundColor.isSet() || fieldInfo
		        .findValue() != null)) {
			super.refreshAppearance();
		}
	}

	/** Default length for widgets. */
	@Override
    protected final int getDefaultLength(int i) {
		return 20;
	}

	/** Returns the rectangle of the widget. */
	@Override
	protected final XYRect getRectForField(PDFDict dict, String parentName) {
		return normalizeRect(super.getRectForField(dict, parentName));
	}

	/** Get a list of RenderObjects for a formatted textbox, either selection highlight or text */
	@Override
	public final Vector getAppearance(XYRect clipRect, int type, boolean hasPopupFocus) {
		return appearanceContent.getRenderObjects(clipRect, type, hasPopupFocus);
	}

	/** Sets the back reference to the parsed parent field */
	final void setFieldInfo(FormField field) {
		this.fieldInfo = field;
		// Kind 1 is a button, 2 text and 3 choice; each gets its own appearance builder and state
		// writer.
		if (field.getKind() == 1) {
			appearanceContent = new FormCheckFont(this);
			stateWriter = new WidgetStateWriter(this, this);
			if (caption == null) {
				// Pick caption based on field type.
				if (field.hasFlag(32768)) {
					// Flag 32768 marks a radio button and gets caption "l"; other non-push buttons
					// get "4".
					caption = "l";
				} else if (field.isNotPushButton(65536)) {
					caption = "4";
				}
			}

		} else if (field.getKind() == 2) {
			appearanceContent = new TextFieldAppearance(this);
			stateWriter = new AppearanceStateWriter(this, this);

		} else if (field.getKind() == 3) {
			appearanceContent = new SearchHighlight(this);
			stateWriter = new AppearanceStateWriter(this, this);

		} else {
			appearanceContent = new BorderAppearance(this);
			stateWriter = new WidgetStateWriter(this, this);
		}
	}

	/** Sets the object data references */
	@Override
	public final void setObjectRefs(PdfRef[] refs) {
		// Null or empty arrays are ignored so an earlier non-empty objectRefs is kept.
		if (refs != null && refs.length != 0) {
			objectRefs = refs;
		}
	}

	/**
	 * Returns true if the widget displays input field text, allowing the user
	 * to edit the field directly.
	 */
	@Override
	public final boolean isEditable() {
		boolean result = false;
		if (fieldInfo != null) {
			// Read-only, hidden, masked or flag 1048576 fields are never editable; push buttons
			// are not either.
			if (!fieldInfo.hasFlag(1) && (flags & 2) == 0
			        && !fieldInfo.hasFlag(1048576) && !fieldInfo
			        .hasFlag(8192)) {
				if (fieldInfo.getKind() == 2 || fieldInfo.getKind() == 3) {
					result = true;
				} else if (fieldInfo.getKind() == 1 && fieldInfo.isNotPushButton(65536)) {
					result = true;
				}
			}
		}
		return result;
	}

	/** Can check boxes & text boxes get user input? */
	@Override
	public final boolean isInteractive() {
		return true;
	}

	/** Subtype name of the annotation. */
	@Override
	protected final String getSubtypeName() {
		return "Widget";
	}

	@Override
	public final Vector getAppearanceList() {
		Vector renderList = new Vector(1);
		renderList.addElement(appearance);
		return renderList;
	}

	/** Returns a copy of the annotation rectangle. */
	@Override
	public final XYRect getBounds() {
		// A copy, so callers cannot change this widget's rectangle.
		return new XYRect(rect);
	}

	/** Background color from the appearance characteristics. */
	@Override
	public final RgbColor getBackgroundColor() {
		return backgroundColor;
	}


	/** The border width in whole points, as the appearance streams draw it. */
	final int getLineWidth() {
		return (int) borderWidth;
	}

	/** The border width in points (/BS /W). */
	final float getPdfLineWidth() {
		return borderWidth;
	}

	/** The field's value as text; null when it has none. */
	final String getValue() {
		FieldValue v = fieldInfo != null ? fieldInfo.value : null;
		return v != null ? v.text : null;
	}

	/** The rotation of the widget's page, in degrees. */
	final int getPageRotation() {
		try {
			return manager.document.getPageRotation(physPage);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The font of the default resources (/DR /Font) named name, as a reference; null when absent. */
	final PdfObject findFontResource(String name) {
		Object dr = dict.lookup("/DR");
		if (!(dr instanceof PDFDict) && xrefTable != null) {
			Object form = ((PDFDict) xrefTable.trailer.lookup("/Root")).lookup("/AcroForm");
			dr = form instanceof PDFDict ? ((PDFDict) form).lookup("/DR") : null;
		}
		Object fonts = dr instanceof PDFDict ? ((PDFDict) dr).lookup("/Font") : null;
		Object ref = fonts instanceof PDFDict ? ((PDFDict) fonts).get("/" + name) : null;
		return ref instanceof PdfRef ? PdfObject.wrap(ref) : null;
	}
}
