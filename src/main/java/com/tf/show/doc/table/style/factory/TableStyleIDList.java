/*
 * Catalogues the preset table styles: each constant ties together a category, a braced style id
 * and the fully qualified class name of its template. getTableStyleID turns an id from a document,
 * or a constant's name, into a constant; toString gives back the id, and getLocation gives the
 * class name that builds the style. Constants are grouped by category and run Theme, Light,
 * Medium, then Dark, so iterating values() meets them in that order.
 */
package com.tf.show.doc.table.style.factory;

/**
 * The preset table styles: the style id a document names each by, its category, and the template
 * class that builds it. Within a category the order is the order in which the styles are offered.
 */
public enum TableStyleIDList {

	/**
	 * The Theme group: Theme_1 to Theme_7 use the Theme1 template and then its Accent1 to Accent6
	 * variants, in that order, from the theme package.
	 */
	Theme_1(TableStyleCategory.Theme, "{2D5ABB26-0587-4C30-8999-92F81FD0307C}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme1"),

	Theme_2(TableStyleCategory.Theme, "{3C2FFA5D-87B4-456A-9821-1D502468CF0F}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent1"),

	Theme_3(TableStyleCategory.Theme, "{284E427A-3D55-4303-BF80-6455036E1DE7}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent2"),

	Theme_4(TableStyleCategory.Theme, "{69C7853C-536D-4A76-A0AE-DD22124D55A5}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent3"),

	Theme_5(TableStyleCategory.Theme, "{775DCB02-9BB8-47FD-8907-85C794F793BA}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent4"),

	Theme_6(TableStyleCategory.Theme, "{35758FB7-9AC5-4552-8A53-C91805E547FA}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent5"),

	Theme_7(TableStyleCategory.Theme, "{08FB837D-C827-4EFA-A057-4D05807E0F7C}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent6"),

	/**
	 * Theme_8 starts the second family, Theme2, which is laid out the same way through Theme_14;
	 * the constant number does not restart per family.
	 */
	Theme_8(TableStyleCategory.Theme, "{5940675A-B579-460E-94D1-54222C63F5DA}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme2"),

	Theme_9(TableStyleCategory.Theme, "{D113A9D2-9D6B-4929-AA2D-F23B5EE8CBE7}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent1"),

	Theme_10(TableStyleCategory.Theme, "{18603FDC-E32A-4AB5-989C-0864C3EAD2B8}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent2"),

	Theme_11(TableStyleCategory.Theme, "{306799F8-075E-4A3A-A7F6-7FBC6576F1A4}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent3"),

	Theme_12(TableStyleCategory.Theme, "{E269D01E-BC32-4049-B463-5C60D7B0CCD2}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent4"),

	Theme_13(TableStyleCategory.Theme, "{327F97BB-C833-4FB7-BDE5-3F7075034690}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent5"),

	Theme_14(TableStyleCategory.Theme, "{638B1855-1B75-4FBE-930C-398BA8C253C6}",
			"com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent6"),

	/**
	 * The Light group holds three families of seven: Light1, Light2 and Light3, each a base
	 * template followed by Accent1 to Accent6. The constants are numbered straight through, so
	 * Light_n belongs to family (n - 1) / 7 + 1. It is the base when (n - 1) % 7 is zero, and
	 * otherwise accent (n - 1) % 7. For Light_10, (10 - 1) / 7 + 1 = 2 and 9 % 7 = 2, which gives
	 * Light2_Accent2.
	 */
	Light_1(TableStyleCategory.Light, "{9D7B26C5-4107-4FEC-AEDC-1716B250EE53}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light1"),

	Light_2(TableStyleCategory.Light, "{3B4B98B0-60AC-42C2-AFA5-B58CD77FA1E5}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent1"),

	Light_3(TableStyleCategory.Light, "{0E3FDE45-AF77-4B5C-9715-49D594BDF05E}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent2"),

	Light_4(TableStyleCategory.Light, "{C083E6E3-FA7D-4D7B-A595-EF9225AFEA82}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent3"),

	Light_5(TableStyleCategory.Light, "{D27102A9-8310-4765-A935-A1911B00CA55}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent4"),

	Light_6(TableStyleCategory.Light, "{5FD0F851-EC5A-4D38-B0AD-8093EC10F338}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent5"),

	Light_7(TableStyleCategory.Light, "{68D230F3-CF80-4859-8CE7-A43EE81993B5}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent6"),

	/**
	 * Light_8 is the Light2 base; the rule above places it at (8 - 1) / 7 + 1 = 2, with remainder
	 * 0.
	 */
	Light_8(TableStyleCategory.Light, "{7E9639D4-E3E2-4D34-9284-5A2195B3D0D7}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light2"),

	Light_9(TableStyleCategory.Light, "{69012ECD-51FC-41F1-AA8D-1B2483CD663E}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent1"),

	Light_10(TableStyleCategory.Light, "{72833802-FEF1-4C79-8D5D-14CF1EAF98D9}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent2"),

	Light_11(TableStyleCategory.Light, "{F2DE63D5-997A-4646-A377-4702673A728D}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent3"),

	Light_12(TableStyleCategory.Light, "{17292A2E-F333-43FB-9621-5CBBE7FDCDCB}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent4"),

	Light_13(TableStyleCategory.Light, "{5A111915-BE36-4E01-A7E5-04B1672EAD4A}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent5"),

	Light_14(TableStyleCategory.Light, "{912C8C85-51F0-491E-9774-3900AFEF0FD7}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent6"),

	/**
	 * Light_15 opens Light3, the last Light family, which ends at Light_21.
	 */
	Light_15(TableStyleCategory.Light, "{616DA210-FB5B-4158-B5E0-FEB733F419BA}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light3"),

	Light_16(TableStyleCategory.Light, "{BC89EF96-8CEA-46FF-86C4-4CE0E7609802}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent1"),

	Light_17(TableStyleCategory.Light, "{8799B23B-EC83-4686-B30A-512413B5E67A}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent2"),

	Light_18(TableStyleCategory.Light, "{ED083AE6-46FA-4A59-8FB0-9F97EB10719F}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent3"),

	Light_19(TableStyleCategory.Light, "{BDBED569-4797-4DF1-A0F4-6AAB3CD982D8}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent4"),

	Light_20(TableStyleCategory.Light, "{E8B1032C-EA38-4F05-BA0D-38AFFFC7BED3}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent5"),

	Light_21(TableStyleCategory.Light, "{5DA37D80-6434-44D0-B1D1-4A3E25B0A9CB}",
			"com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent6"),

	/**
	 * The Medium group follows the same seven-per-family rule over four families, Medium_1 to
	 * Medium_28. Medium_9 gives (9 - 1) / 7 + 1 = 2 and remainder 1, which is the Medium2_Accent1
	 * template.
	 */
	Medium_1(TableStyleCategory.Medium, "{793D81CF-94F2-401A-BA57-92F5A7B2D0C5}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium1"),

	Medium_2(TableStyleCategory.Medium, "{B301B821-A1FF-4177-AEE7-76D212191A09}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent1"),

	Medium_3(TableStyleCategory.Medium, "{9DCAF9ED-07DC-4A11-8D7F-57B35C25682E}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent2"),

	Medium_4(TableStyleCategory.Medium, "{1FECB4D8-DB02-4DC6-A0A2-4F2EBAE1DC90}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent3"),

	Medium_5(TableStyleCategory.Medium, "{1E171933-4619-4E11-9A3F-F7608DF75F80}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent4"),

	Medium_6(TableStyleCategory.Medium, "{FABFCF23-3B69-468F-B69F-88F6DE6A72F2}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent5"),

	Medium_7(TableStyleCategory.Medium, "{10A1B5D5-9B99-4C35-A422-299274C87663}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent6"),

	Medium_8(TableStyleCategory.Medium, "{073A0DAA-6AF3-43AB-8588-CEC1D06C72B9}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium2"),

	Medium_9(TableStyleCategory.Medium, "{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent1"),

	Medium_10(TableStyleCategory.Medium, "{21E4AEA4-8DFA-4A89-87EB-49C32662AFE8}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent2"),

	Medium_11(TableStyleCategory.Medium, "{F5AB1C69-6EDB-4FF4-983F-18BD219EF322}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent3"),

	Medium_12(TableStyleCategory.Medium, "{00A15C55-8517-42AA-B614-E9B94910E393}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent4"),

	Medium_13(TableStyleCategory.Medium, "{7DF18680-E054-41AD-8BC1-D1AEF772440D}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent5"),

	Medium_14(TableStyleCategory.Medium, "{93296810-A885-4BE3-A3E7-6D5BEEA58F35}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent6"),

	Medium_15(TableStyleCategory.Medium, "{8EC20E35-A176-4012-BC5E-935CFFF8708E}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium3"),

	Medium_16(TableStyleCategory.Medium, "{6E25E649-3F16-4E02-A733-19D2CDBF48F0}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent1"),

	Medium_17(TableStyleCategory.Medium, "{85BE263C-DBD7-4A20-BB59-AAB30ACAA65A}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent2"),

	Medium_18(TableStyleCategory.Medium, "{EB344D84-9AFB-497E-A393-DC336BA19D2E}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent3"),

	Medium_19(TableStyleCategory.Medium, "{EB9631B5-78F2-41C9-869B-9F39066F8104}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent4"),

	Medium_20(TableStyleCategory.Medium, "{74C1A8A3-306A-4EB7-A6B1-4F7E0EB9C5D6}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent5"),

	Medium_21(TableStyleCategory.Medium, "{2A488322-F2BA-4B5B-9748-0D474271808F}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent6"),

	/**
	 * Medium_22 opens Medium4, the last family of the group, and Medium_28 is its Accent6.
	 */
	Medium_22(TableStyleCategory.Medium, "{D7AC3CCA-C797-4891-BE02-D94E43425B78}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium4"),

	Medium_23(TableStyleCategory.Medium, "{69CF1AB2-1976-4502-BF36-3FF5EA218861}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent1"),

	Medium_24(TableStyleCategory.Medium, "{8A107856-5554-42FB-B03E-39F5DBC370BA}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent2"),

	Medium_25(TableStyleCategory.Medium, "{0505E3EF-67EA-436B-97B2-0124C06EBD24}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent3"),

	Medium_26(TableStyleCategory.Medium, "{C4B1156A-380E-4F78-BDF5-A606A8083BF9}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent4"),

	Medium_27(TableStyleCategory.Medium, "{22838BEF-8BB2-4498-84A7-C5851F593DF1}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent5"),

	Medium_28(TableStyleCategory.Medium, "{16D9F66E-5EB9-4882-86FB-DCBF35E3C3E4}",
			"com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent6"),

	/**
	 * The Dark group keeps the rule only for its first family: Dark_1 to Dark_7 are Dark1 and its
	 * six accents.
	 */
	Dark_1(TableStyleCategory.Dark, "{E8034E78-7F5D-4C2E-B375-FC64B27BC917}",
			"com.tf.show.doc.table.style.template.dark.TableStyle_Dark1"),

	Dark_2(TableStyleCategory.Dark, "{125E5076-3810-47DD-B79F-674D7AD40C01}",
			"com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent1"),

	Dark_3(TableStyleCategory.Dark, "{37CE84F3-28C3-443E-9E96-99CF82512B78}",
			"com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent2"),

	Dark_4(TableStyleCategory.Dark, "{D03447BB-5D67-496B-8E87-E561075AD55C}",
			"com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent3"),

	Dark_5(TableStyleCategory.Dark, "{E929F9F4-4A8F-4326-A1B4-22849713DDAB}",
			"com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent4"),

	Dark_6(TableStyleCategory.Dark, "{8FD4443E-F989-4FC4-A0C8-D5A2AF1F390B}",
			"com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent5"),

	Dark_7(TableStyleCategory.Dark, "{AF606853-7671-496A-8E4F-DF71F8EC918B}",
			"com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent6"),

	/**
	 * From Dark_8 the rule breaks. Dark2 has a base and three templates, each named for a pair of
	 * accents (Accent12, Accent34 and Accent56), so the group ends with eleven constants rather
	 * than fourteen.
	 */
	Dark_8(TableStyleCategory.Dark, "{5202B0CA-FC54-4496-8BCA-5EF66A818D29}",
			"com.tf.show.doc.table.style.template.dark.TableStyle_Dark2"),

	Dark_9(TableStyleCategory.Dark, "{0660B408-B3CF-4A94-85FC-2B1E0A45F4A2}",
			"com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent12"),

	Dark_10(TableStyleCategory.Dark, "{91EBBBCC-DAD2-459C-BE2E-F6DE35CF9A28}",
			"com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent34"),

	/**
	 * Dark_11 is the last preset. A new preset belongs inside its category's run, because
	 * declaration order is the order values() returns.
	 */
	Dark_11(TableStyleCategory.Dark, "{46F890A9-2807-4EBB-B81D-B2AA78EC7F39}",
			"com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent56");

	/**
	 * The group of TableStyleCategory the style is offered under; the constructor sets it once.
	 */
	private final TableStyleCategory category;
	/**
	 * The braced id by which a document names the style; getTableStyleID compares it ignoring
	 * case, and toString returns it as is.
	 */
	private final String styleId;
	/**
	 * The fully qualified template class name, kept as text, so this enum has no compile-time link
	 * to the template classes; nothing here checks that the class exists.
	 */
	private final String location;

	/**
	 * Enum constructors run once per constant, in declaration order, when the class initialises;
	 * all three arguments are stored unchanged.
	 */
	TableStyleIDList(TableStyleCategory category, String styleId, String location) {
		this.category = category;
		this.styleId = styleId;
		this.location = location;
	}

	public TableStyleCategory getCategory() {
		return this.category;
	}

	/** The class name of the template that builds the style. */
	public String getLocation() {
		return this.location;
	}

	/** No preset style is left out of the category lists. */
	public boolean isOptionalStyle() {
		// Returns false for every constant; no constant has a body that overrides it.
		return false;
	}

	/**
	 * Resolves a style id, or the constant's own name; null when neither matches.
	 */
	public static TableStyleIDList getTableStyleID(String id) {
		// Scans values() in declaration order and returns the first constant whose id or name
		// matches, so if an id and a name ever coincided, the earlier constant would win.
		for (TableStyleIDList v : values()) {
			// The id test ignores case, but the name test does not.
			// "{5c22544a-7ee6-4342-b048-85bdc9fd1c3a}" finds Medium_9 through its id, and
			// "Medium_9" finds it through its name, but "medium_9" matches nothing and gives null.
			if (v.styleId.equalsIgnoreCase(id) || v.name().equals(id)) {
				return v;
			}
		}
		// Also reached for a null id, since equalsIgnoreCase and equals both return false for
		// null, so callers must handle null rather than an exception.
		return null;
	}

	@Override
	public String toString() {
		// Gives the braced id rather than the constant name, so text built from a constant carries
		// the id, and getTableStyleID maps that text back to the same constant.
		return this.styleId;
	}
}
