/*
 * Builds a tree of AcroForm fields from PDF field dictionaries, answers inheritable attributes,
 * exports values to DOM nodes and serialises each field back as a PDF object. create parses one
 * dictionary and recurses into its /Kids; bindWidget then attaches widget annotations registered
 * in the AcroForm. Getters such as getKind, getFlags, getQuadding, getDefaultAppearance and
 * findValue walk self-then-ancestors through FieldParentIterator and return the nearest value that
 * is set. toBytes wraps writeTo's dictionary body in obj/endobj framing.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFDocEncoding;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FormField {

	/**
	 * Kind codes set by create: 1 for /Btn, 2 for /Tx, 3 for /Ch, 4 for /Sig, and 0 when /FT is
	 * missing or unrecognised.
	 */
	protected static final int BTN_FIELD = 1;
	protected static final int CH_FIELD = 3;

	/**
	 * Format codes returned by getFormatType from the /AA format script and kept in actionFlags.
	 */
	protected static final int FORMAT_NONE = 0;

	// AFNumber_Format()
	protected static final int FORMAT_INTEGER = 1;

	// AFPercent_Format()
	public static final int FORMAT_PERCENT = 2;

	// AFDate_FormatEx()
	public static final int FORMAT_DATE = 3;

	// AFTime_FormatEx()
	public static final int FORMAT_TIME = 4;

	// AFSpecial_Format("0") ZIP Code 5-Digit Format
	public static final int FORMAT_ZIP_5DIGIT = 5;

	// AFSpecial_Format("1") ZIP Code 9-Digit Format
	public static final int FORMAT_ZIP_9DIGIT = 6;

	// AFSpecial_Format("2") Phone Number Format
	public static final int FORMAT_PHONE_NUMBER = 7;

	// AFSpecial_Format("3") SSN Format
	public static final int FORMAT_SSN = 8;

	// 플래그 없음
	protected static final int FLAG_NONE = 0x00000000;

	// Radio Button
	public static final int FLAG_RADIO = 0x00008000;

	// 푸시 버튼(Push Button)
	public static final int FLAG_PUSH_BUTTON = 0x00010000;

	// Combo box
	protected static final int FLAG_COMBO = 0x00020000;

	/**
	 * Source dictionary; bindWidget reads /Kids from it again, so create must have set it before
	 * binding.
	 */
	private PDFDict dict;

	public FieldValue value;
	private FieldValue defaultValue;
	
	/**
	 * Partial name decoded from /T; getFullName joins these along the chain.
	 */
	String fieldName;
	private String alternateName;
	private String mappingName;
	FormField parent;
	/**
	 * Insertion-ordered map from a PdfRef's string form to a FieldEntry for a child field or
	 * widget; a second entry under the same ref replaces the first.
	 */
	Map children;
	private FieldInfo info;

	public PdfRef ref;
	
	/**
	 * 0 means unset, and getKind then takes the nearest ancestor's kind.
	 */
	private int kind;

	/**
	 * 0 means unset, and getFlags then takes the nearest ancestor's nonzero flags.
	 */
	int fieldFlags;

	private TextStyle appearance;

	String[] exportValues;

	/**
	 * -1 means unset (set in the constructor); getQuadding inherits past it, and writeTo omits
	 * both -1 and 0.
	 */
	private int quadding;

	Object[] options;

	private Integer maxLength;

	/**
	 * Fallback returned by getDefaultAppearance when no field in the chain has a /DA.
	 */
	TextStyle defaultAppearance;

	PdfDictionary actions;
	/**
	 * Format code from getFormatType; writeTo emits /AA only when it is nonzero.
	 */
	int actionFlags;
	PdfDictionary validateAction;
	private boolean hasCalculate;
	private PdfBoolean comb;
	
	/**
	 * Built from the document xref and this field's object and generation numbers, and used for
	 * every string that writeTo emits.
	 */
	private PdfStringWriter stringWriter;

	public static FormField create(PdfRef ref, PDFDict dict,
			FormField parent) {
		// The kind comes from the /FT prefix; a missing or unknown /FT leaves 0, which getKind
		// resolves from the parent.
		String fieldType = null;
		int kind = 0;
		Object obj = null;
		if (dict != null) {
			obj = dict.lookup("/FT");
			if (obj instanceof String) {
				fieldType = (String) obj;
				if (fieldType.startsWith("/Btn"))
					kind = 1;
				else if (fieldType.startsWith("/Tx"))
					kind = 2;
				else if (fieldType.startsWith("/Ch"))
					kind = 3;
				else if (fieldType.startsWith("/Sig"))
					kind = 4;
			}
		}
		FormField field;
		// Kinds 1 and 3 get subclasses, and 0, 2 and 4 use the base class. Switch labels match by
		// value, so kind 3 still reaches the ChoiceField case even though it comes after default.
		switch (kind) {
		case BTN_FIELD:
			field = new ButtonField(ref, kind, parent);
			break;
		default:
			field = new FormField(ref, kind, parent);
			break;
		case 3:
			field = new ChoiceField(ref, kind, parent);
		}

		field.info.fieldType = fieldType;

		// Requires non-null dict and ref, since both are dereferenced from here on.
		field.dict = dict;
		field.stringWriter = 
				new PdfStringWriter(field.dict.xref,
				field.ref.objectNumber, 
				field.ref.generation);
		
		// /Parent is fetched with get and kept only when it is a PdfRef, so writeTo can emit it as
		// a reference.
		obj = dict.get("/Parent");
		if ((obj instanceof PdfRef)) {
			field.info.parentRef = ((PdfRef) obj);
		}

		obj = dict.lookup("/T");
		if ((obj instanceof PDFString)) {
			field.fieldName = ((PDFString) obj).value;

			// A name starting with chars FE FF is decoded as UTF-16BE, two bytes per char with the
			// high byte first ('\b' is 8, the shift), so FE FF 00 41 gives "A"; an odd trailing
			// byte is dropped by the length-1 bound. Other names map each byte through
			// PDFDocEncoding.table.
			String decoded = "";
			if (field.fieldName.startsWith("þÿ")) {
				for (int j = 2; j < field.fieldName.length() - 1; j += 2)
					decoded = decoded
							+ (char) (
									(field.fieldName.charAt(j) & 0xFF) << '\b' 
									| field.fieldName.charAt(j + 1) & 0xFF);
			}
			else {
				for (int k = 0; k < field.fieldName.length(); k++)
					decoded = decoded
							+ (char) PDFDocEncoding.table[
							field.fieldName.charAt(k) & 0xFF];
			}
			field.fieldName = decoded;
		}

		obj = dict.lookup("/TU");
		if ((obj instanceof PDFString)) {
			field.alternateName = ((PDFString) obj).value;
		}

		obj = dict.lookup("/TM");
		if ((obj instanceof PDFString)) {
			field.mappingName = ((PDFString) obj).value;
		}

		// createValue is virtual, so a ChoiceField turns array values into multi-text values here.
		obj = dict.lookup("/V");
		if (obj != null) {
			field.value = field.createValue(obj);
		}

		obj = dict.lookup("/DV");
		if (obj != null) {
			field.defaultValue = field.createValue(obj);
		}

		// The whole additional-actions dictionary is kept for rewriting, and its format (/F) and
		// calculate (/C) scripts are classified. Without a format script, actionFlags stays 0.
		obj = dict.lookup("/AA");
		if ((obj instanceof PDFDict)) {
			field.actions = (PdfDictionary) PdfContainer.create(obj);
			String formatScript = getFormatScript((PDFDict) obj);
			if ((formatScript != null) && (formatScript.length() > 0)) {
				field.actionFlags = getFormatType(formatScript);
			}
			String calculateScript = getCalculateScript((PDFDict) obj);
			if ((calculateScript != null) && (calculateScript.length() > 0)) {
				field.hasCalculate = isSimpleCalculate(calculateScript);
			}
		}

		obj = dict.lookup("/Ff");
		if ((obj instanceof Integer)) {
			field.fieldFlags = ((Integer) obj).intValue();
		}

		// Display texts come from the virtual getOptionValues; export values come from pair
		// entries and are null for plain-string entries.
		obj = dict.lookup("/Opt");
		if ((obj instanceof PDFArray)) {
			field.options = field.getOptionValues((PDFArray) obj);
			field.exportValues = getOptionExportValues((PDFArray) obj);
		}

		obj = dict.lookup("/DA");

		if ((obj instanceof PDFString)) {
			String source = ((PDFString) obj).value;
			field.appearance = new TextStyle();
			field.appearance.parse(source);
		}

		obj = dict.lookup("/Q");
		if ((obj instanceof Integer)) {
			field.quadding = ((Integer) obj).intValue();
		}

		obj = dict.lookup("/MaxLen");
		if ((obj instanceof Integer)) {
			field.maxLength = ((Integer) obj).intValue();
		}

		obj = dict.lookup("/comb");
		if ((obj instanceof Boolean)) {
			field.comb = new PdfBoolean(((Boolean) obj).booleanValue());
		}
		if (field.children != null) {
			obj = dict.lookup("/Kids");
			if ((obj instanceof PDFArray)) {
				PDFArray kids = (PDFArray) obj;
				for (int m = 0; m < kids.items.size(); m++) {
					// The raw reference is compared before getItem resolves it, and a kid pointing
					// at this field or an ancestor is skipped, which keeps a cyclic /Kids from
					// recursing forever.
					Object kidRef = kids.getRawItem(m);
					if (!(kidRef instanceof PdfRef)) {
						continue;
					}
					if (isSelfOrAncestorRef(field, (PdfRef) kidRef)) {
						continue;
					}
					Object kid = kids.getItem(m);
					if (!(kid instanceof PDFDict)) {
						continue;
					}
					boolean hasSubtype = ((PDFDict) kid).lookup("/Subtype") instanceof String;

					boolean hasFieldType = ((PDFDict) kid).lookup("/FT") instanceof String;
					// A kid becomes a child field when it has no /Subtype (a pure field) or has
					// both /Subtype and /FT (a merged field and widget); pure widgets are left for
					// bindWidget.
					if ((!hasSubtype) || ((hasSubtype) && (hasFieldType))) {
						FormField child = create((PdfRef) kidRef,
								(PDFDict) kid,
								field);
						field.children.put(
								((PdfRef) kidRef).toString(),
								new FieldEntry(field, child));
					}
				}
				// The kids array is stored even if no child field was created; writeTo emits /Kids
				// only when children is non-empty.
				field.info.kidsArray = ((PDFArray) obj);
			}

		}

		return field;
	}

	/**
	 * Matches by object and generation number while walking parent links; fields with a null ref
	 * are passed over.
	 */
	private static boolean isSelfOrAncestorRef(FormField field, PdfRef ref) {
		for (FormField f = field; f != null; f = f.parent) {
			if ((f.ref != null)
					&& (f.ref.objectNumber == ref.objectNumber)
					&& (f.ref.generation == ref.generation)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Two passes: the nearest /V on self or any ancestor wins, and only if none has /V is the
	 * nearest /DV returned; null when neither exists.
	 */
	public FieldValue findValue() {
		FormField field;
		
		Iterator iterator = getSelfAndAncestors().iterator();
		while (iterator.hasNext()) {
			field = (FormField) iterator.next();
			if (field.value != null) {
				return field.value;
			}
		}
		iterator = getSelfAndAncestors().iterator();
		while (iterator.hasNext()) {
			field = (FormField) iterator.next();
			if (field.defaultValue != null) {
				return field.defaultValue;
			}
		}
		return null;
	}

	public final void writeValue(Document document, Node node) {
		if (this.value != null) {
			FieldValue fieldValue = this.value;
			if (fieldValue.isText()) {
				node.setTextContent(fieldValue.text);
			} else if (fieldValue.isName()) {
				PdfName name = fieldValue.nameValue;
				// For a radio group with more than one child, the name's value is parsed as a
				// decimal index and written one-based, so 2 becomes 3; a non-numeric value throws
				// NumberFormatException. Otherwise /Off gives 0 and any other name gives 1.
				if ((isRadioButton()) && (!isSingleChild())) {
					node.setTextContent(Integer.toString(Integer
							.parseInt(name.value) + 1));
				} else if (name.matches("/Off")) {
					node.setTextContent("0");
				} else {
					node.setTextContent("1");
				}
			} else if (fieldValue.isArray()) {
				if (fieldValue.texts.length > 0) {
					for (String str : fieldValue.texts) {
						Element element = document.createElement("value");
						element.setTextContent(str);
						node.appendChild(element);
					}
				}
			}
		}
	}

	/**
	 * Unlike writeValue, a name is written as its raw value and an array as one space-separated
	 * string; an empty array sets no attribute.
	 */
	public final void writeAttribute(Document document,
			Element element, String attributeName) {
		if (this.value != null) {
			FieldValue fieldValue = this.value;
			if (fieldValue.isText()) {
				element.setAttribute(attributeName, fieldValue.text);
			} else if (fieldValue.isName()) {
				element.setAttribute(attributeName,
						fieldValue.nameValue.value);
			} else if (fieldValue.isArray()) {
				if (fieldValue.texts.length > 0)
					element.setAttribute(attributeName,
							DelimitedJoiner.joinWrapped("", "",
									fieldValue.texts, " "));
			}
		}
	}

	/**
	 * Walks from self to the root, prepending each non-empty partial name with a dot, stripping a
	 * trailing [n] index and dropping #subform segments. For example leaf "name[0]", middle
	 * "#subform[0]" and root "form1[0]" give "form1.name". Returns null when no segment
	 * contributes.
	 */
	public final String getFullName() {
		String str = null;
		Iterator iterator = getSelfAndAncestors().iterator();
		while (iterator.hasNext()) {
			FormField field = (FormField) iterator.next();
			String name = field.fieldName;
			if ((name == null) || (name.length() <= 0))
				continue;
			Matcher matcher = Pattern.compile("(.+)\\[[0-9]+\\]$")
					.matcher(name);
			if (matcher.matches()) {
				name = matcher.group(1);
			}
			if (str == null) {
				if (!name.equals("#subform")) {
					str = name;
				}
			} else if (!name.equals("#subform")) {
				str = name + "." + str;
			}
		}
		return str;
	}

	/**
	 * True only when the sole child entry is a widget whose object ref equals this field's ref, as
	 * when bindWidget binds a widget registered under the field's own reference.
	 */
	public final boolean isSingleChild() {
		if (this.children.size() == 1) {
			FieldEntry entry = (FieldEntry) getChildEntries()
					.iterator().next();
			if ((entry != null)
					&& (entry.widget != null)
					&& (entry.widget.getObjectRef().equals(this.ref))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True if bit 0x01000000 is set in the inherited flags, or if a /comb entry is present and its
	 * stored boolean is true.
	 */
	public final boolean isRichFormat() {
		return (hasFlag(16777216))
				|| ((this.comb != null) && (this.comb.value2));
	}

	/**
	 * Returns the /JS string of the /F action in an additional-actions dictionary, or null when
	 * the action or script is missing or not a string; getCalculateScript does the same for /C.
	 */
	public static String getFormatScript(PDFDict actionDict) {
		Object obj = actionDict.lookup("/F");
		if ((obj instanceof PDFDict)) {
			obj = ((PDFDict) obj).lookup("/JS");
			if ((obj instanceof PDFString)) {
				return ((PDFString) obj).value;
			}
		}
		return null;
	}

	public static String getCalculateScript(PDFDict actionDict) {
		Object obj = actionDict.lookup("/C");
		if ((obj instanceof PDFDict)) {
			obj = ((PDFDict) obj).lookup("/JS");
			if ((obj instanceof PDFString)) {
				return ((PDFString) obj).value;
			}
		}
		return null;
	}

	/**
	 * A String starting with '/' becomes a name value and any other String becomes text. A
	 * PDFString is decoded and becomes a name if it begins with '/', else text. Other source types
	 * give null here.
	 */
	FieldValue createValue(Object source) {
		FieldValue result = null;

		if ((source instanceof String)) {
			String str = (String) source;
			result = str.charAt(0) == '/' ? 
					new FieldValue(this, new PdfName(PdfUtils.decodeTextString(str))) :
						new FieldValue(this, (String) source);
		} else if ((source instanceof PDFString)) {
			String str = ((PDFString) source).value;
			result = (str.length() != 0) && (str.charAt(0) == '/') ? 
					new FieldValue(this, new PdfName(PdfUtils.decodeTextString(str))) :
						new FieldValue(this, PdfUtils.decodeTextString(str));
		}

		return result;
	}

	/**
	 * Wraps writeTo's body as a complete indirect object; object 12, generation 0 gives "12 0
	 * obj\n<<...>>\nendobj\n". Locale.US keeps the digits ASCII.
	 */
	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteStream);

		dataStream.writeBytes(String.format(Locale.US, "%d %d obj\n",
				new Object[] { Integer.valueOf(ref.objectNumber),
						Short.valueOf(ref.generation) }));
		dataStream.writeBytes("<<");
		writeTo(dataStream);
		dataStream.writeBytes(">>\n");
		dataStream.writeBytes("endobj\n");
		dataStream.flush();
		return byteStream.toByteArray();
	}

	/**
	 * Emits dictionary entries without the surrounding << >>, each only when set; all strings go
	 * through the per-object stringWriter.
	 */
	public final void writeTo(DataOutput output) throws IOException {
		if (this.info.fieldType != null) {
			output.writeBytes(String.format("/FT %s ",
					new Object[] { this.info.fieldType }));
		}
		if (this.info.parentRef != null) {
			output.writeBytes(String.format("/Parent %s ",
					new Object[] { this.info.parentRef.toString() }));
		}

		if ((this.info.kidsArray != null) && (this.children.size() > 0)) {
			output.writeBytes(String.format("/Kids %s ",
					new Object[] { this.info.kidsArray.toString() }));
		}

		if (this.appearance != null) {
			output.writeBytes("/DA ");
			stringWriter.writeString(this.appearance.source, output);
		}

		if ((this.quadding != -1) && (this.quadding != 0)) {
			output.writeBytes(String.format(Locale.US, "/Q %d ",
					new Object[] { Integer.valueOf(this.quadding) }));
		}

		if ((this.fieldName != null) && (this.fieldName.length() > 0)) {
			output.writeBytes("/T ");
			stringWriter.writeString(this.fieldName, output);
		}

		if ((this.alternateName != null) && (this.alternateName.length() > 0)) {
			output.writeBytes("/TU ");
			stringWriter.writeString(this.alternateName, output);
		}

		if ((this.mappingName != null) && (this.mappingName.length() > 0)) {
			output.writeBytes("/TM ");
			stringWriter.writeString(this.mappingName, output);
		}

		if (this.fieldFlags != 0) {
			output.writeBytes(String.format(Locale.US, "/Ff %d ",
					new Object[] { Integer.valueOf(this.fieldFlags) }));
		}

		if (this.value != null) {
			output.writeBytes("/V ");
			this.value.write(output, stringWriter);
		}

		if (this.defaultValue != null) {
			output.writeBytes("/DV ");
			this.defaultValue.write(output, stringWriter);
		}

		// /AA is written only when actionFlags is nonzero, that is, when getFormatType recognised
		// the format script.
		if ((this.actionFlags != 0) && (this.actions != null)) {
			output.writeBytes("/AA");
			this.actions.write(output, null);
		}

		// Each option is written as a plain string, or as a two-element array of export string
		// then display string when a non-empty export value exists at the same index.
		if ((this.options != null) && (this.options.length > 0)) {
			output.writeBytes("/Opt[");

			String[] optionValues = (String[]) this.options;
			String[] exports = this.exportValues;

			for (int i = 0; i < optionValues.length; i++) {
				boolean hasExport = (exports != null) 
						&& (exports.length > i) 
						&& (exports[i] != null)
						&& (exports[i].length() > 0);
				if (hasExport) {

					output.writeBytes("[");
					stringWriter.writeString(exports[i], output);
				}
				stringWriter.writeString(optionValues[i], output);
				if (hasExport) {
					// 93 is ASCII ']', which closes the pair opened above.
					output.writeByte(93);
				}
			}
			output.writeBytes("] ");

			// For a multi-select value, /I lists the zero-based index of each selected text's
			// first matching option, in selection order. For example, options A,B,C and value
			// [C,A] give 2 and 0. Texts that match no option are skipped, and /I is omitted when
			// none match.
			if ((this.value != null) && (this.value.isArray())) {
				String[] optionTexts = (String[]) this.options;
				ArrayList indices = new ArrayList();
				for (String selected : this.value.texts) {
					for (int m = 0; m < optionTexts.length; m ++) {
						if (optionTexts[m].equals(selected)) {
							indices.add(Integer.valueOf(m));
							break;
						}
					}
				}

				if (indices.size() > 0) {
					output.writeBytes("/I [");
					DelimitedJoiner joiner = new DelimitedJoiner(' ');

					Iterator iterator = indices.iterator();
					while (iterator.hasNext()) {
						Integer index = (Integer) iterator.next();
						output.writeBytes(
								joiner + Integer.toString(index.intValue()));
					}
					output.writeBytes("]");
				}
			}

		}

		if (this.maxLength != null) {
			output.writeBytes("/MaxLen ");
			output.writeBytes(Integer.toString(this.maxLength.intValue()));
		}
		if (this.comb != null) {
			output.writeBytes("/comb ");
			this.comb.write(output, stringWriter);
		}
	}

	/**
	 * Attaches AcroForm widget annotations to this subtree. A widget registered under this field's
	 * own ref and not yet claimed is bound and makes the method return true. Otherwise it recurses
	 * into child fields, ignoring their results, and only a field with no child fields scans its
	 * /Kids for /Widget dictionaries. The hidden mark claims an entry so these checks skip it
	 * later.
	 */
	final boolean bindWidget(AcroForm acroForm) {
		FieldEntry2 entry = acroForm.getFieldEntry(this.ref);

		if ((entry != null) && (entry.hidden == false)) {
			this.children.put(this.ref.toString(), 
					new FieldEntry(this, entry.field));
			entry.field.setFieldInfo(this);
			entry.hidden = true;
			return true;
		}

		boolean hasChildFields = false;
		Iterator iterator = getChildEntries().iterator();
		while (iterator.hasNext()) {
			FieldEntry child = (FieldEntry) iterator.next();
			if (child.isField()) {
				child.field.bindWidget(acroForm);
				hasChildFields = true;
			}
		}

		if (!hasChildFields) {
			Object kidsObject = this.dict.lookup("/Kids");
			if ((kidsObject instanceof PDFArray)) {
				PDFArray kids = (PDFArray) kidsObject;
				for (int i = 0; i < kids.items.size(); i++) {
					Object kidRef = kids.getRawItem(i);

					if (!(kidRef instanceof PdfRef))
						continue;
					Object kid = kids.getItem(i);

					if (!(kid instanceof PDFDict))
						continue;
					Object subtype = ((PDFDict) kid).lookup("/Subtype");

					if ((subtype == null) || (!(subtype instanceof String))
							|| (!((String) subtype).equals("/Widget"))) {
						continue;
					}
					FieldEntry2 widgetEntry = acroForm.getFieldEntry((PdfRef) kidRef);
					if ((widgetEntry == null) || (widgetEntry.hidden == true)) {
						continue;
					}
					// Keyed by the widget's own object ref, so a widget seen twice under one
					// parent keeps a single entry.
					this.children.put(widgetEntry.field.getObjectRef().toString(), new FieldEntry(this, widgetEntry.field));
					widgetEntry.field.setFieldInfo(this);
					widgetEntry.hidden = true;
				}
			}
		}

		return false;
	}

	/**
	 * Base version reads every /Opt item as a PDFString; ChoiceField overrides it to also accept
	 * pairs. Returns null for a null or empty array.
	 */
	String[] getOptionValues(PDFArray array) {
		String[] values = null;

		if ((array == null) || (array.items.size() == 0)) return null;

		values = new String[array.items.size()];

		for (int i = 0; i < array.items.size(); i++) {
			values[i] = ((PDFString) array.getItem(i)).value;
		}

		return values;
	}
	/**
	 * Parallel to the option values: index i holds the first element of a pair entry, or null for
	 * a plain entry, so [(a) [(x)(b)]] gives {null, "x"}.
	 */
	private static String[] getOptionExportValues(PDFArray array) {
		String[] values = null;

		if ((array == null) || (array.items.size() == 0)) { return null; }

		values = new String[array.items.size()];

		for (int i = 0; i < array.items.size(); i++) {
			Object value = array.getItem(i);
			if ((value instanceof PDFArray)) {
				values[i] = ((PDFString)((PDFArray) value).getItem(0)).value;
			}
		}

		return values;
	}

	/**
	 * quadding starts at -1 so getQuadding can inherit; children starts empty so create and
	 * bindWidget can add to it.
	 */
	FormField(PdfRef ref, int kind, FormField parent) {
		this.ref = ref;
		this.kind = kind;
		this.quadding = -1;
		this.fieldFlags = FLAG_NONE;
		this.parent = parent;
		this.children = new LinkedHashMap();
		this.info = new FieldInfo(this, (byte) 0);
	}

	/**
	 * Classifies by substring, checking number, percent, date and time in that order, so a script
	 * naming both AFNumber and AFPercent gives FORMAT_INTEGER. The special case needs the whole
	 * script to be exactly AFSpecial_Format(n); with n from 0 to 3, so "AFSpecial_Format(2);"
	 * gives FORMAT_PHONE_NUMBER, while any surrounding text gives FORMAT_NONE.
	 */
	public static int getFormatType(String script) {
		int result = FORMAT_NONE;

		if (script.indexOf("AFNumber") != -1) {
			result = FORMAT_INTEGER;
		} else if (script.indexOf("AFPercent") !=-1) {
			result = FORMAT_PERCENT;
		} else if (script.indexOf("AFDate") != -1) {
			result = FORMAT_DATE;
		} else if (script.indexOf("AFTime") != -1) {
			result = FORMAT_TIME;
		} else if (script.indexOf("AFPercent") != -1) {
			result = FORMAT_PERCENT;
		} else {
			Matcher matcher = Pattern.compile("AFSpecial_Format\\(([0-3])\\);")
					.matcher(script);
			String str = matcher.matches() ? matcher.group(1) : null;
			if ((str != null) && (str.length() > 0)) {
				switch (str.charAt(0)) {
				case '0':
					result = FORMAT_ZIP_5DIGIT;
					break;
				case '1':
					result = FORMAT_ZIP_9DIGIT;
					break;
				case '2':
					result = FORMAT_PHONE_NUMBER;
					break;
				case '3':
					result = FORMAT_SSN;
				}
			}
		}
		return result;
	}

	/**
	 * Whole-script match: text around the call makes it false, and since '.' does not match line
	 * breaks, a multi-line argument also fails.
	 */
	public static boolean isSimpleCalculate(String script) {
		return Pattern.compile("AFSimple_Calculate\\(.*\\);")
				.matcher(script).matches();
	}

	/**
	 * Returns the nearest nonzero /Ff; flags are not combined, so a child with any flag set hides
	 * all of its ancestors' flags.
	 */
	private int getFlags() {
		Iterator iterator = getSelfAndAncestors().iterator();
		while (iterator.hasNext()) {
			FormField field = (FormField) iterator.next();
			if (field.fieldFlags != 0) {
				return field.fieldFlags;
			}
		}
		return 0;
	}

	/**
	 * A kid with no /FT takes its nearest ancestor's type, so a widget-only kid under a /Btn
	 * parent reports BTN_FIELD.
	 */
	public final int getKind() {
		Iterator iterator = getSelfAndAncestors().iterator();
		while (iterator.hasNext()) {
			FormField field = (FormField) iterator.next();
			if (field.kind != 0) {
				return field.kind;
			}
		}
		return 0;
	}

	public final boolean hasFlag(int flag) {
		return (getFlags() & flag) != FLAG_NONE;
	}
	/**
	 * Returns the nearest /DA in the chain, else the defaultAppearance field.
	 */
	public final TextStyle getDefaultAppearance() {
		Iterator iterator = getSelfAndAncestors().iterator();
		while (iterator.hasNext()) {
			FormField field = (FormField) iterator.next();
			if (field.appearance != null) {
				return field.appearance;
			}
		}
		return this.defaultAppearance;
	}
	
	public final boolean isNotPushButton(int flag) {
		return (getFlags() & FLAG_PUSH_BUTTON) == 0;
	}

	/**
	 * Returns -1 when no field in the chain has /Q.
	 */
	public final int getQuadding() {
		Iterator iterator = getSelfAndAncestors().iterator();
		while (iterator.hasNext()) {
			FormField field = (FormField) iterator.next();
			if (field.quadding != -1) {
				return field.quadding;
			}
		}
		return -1;
	}

	/**
	 * Not inherited; 0 when /MaxLen is absent.
	 */
	public final int getMaxLength() {
		return this.maxLength == null ? 0 : this.maxLength.intValue();
	}

	/**
	 * A live view of the children map, in insertion order.
	 */
	public final Iterable getChildEntries() {
		return this.children.values();
	}

	/**
	 * The base class answers false for each type test; the subclasses override these.
	 */
	public boolean isComboBox() {
		return false;
	}

	public boolean isPushButton() {
		return false;
	}

	public boolean isRadioButton() {
		return false;
	}

	//자신부터 시작해 상위 필드들을 차례로 순회하는 Iterable을 리턴합니다.
	final Iterable getSelfAndAncestors() {
		return new FieldParentIterator(this, this);
	}
}
