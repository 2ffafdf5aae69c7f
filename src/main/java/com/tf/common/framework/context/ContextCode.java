/*
 * Defines the fixed set of shared ContextCode instances, each holding a numeric code, a level and
 * a category. The constructors are private, so these constants are the only instances, and
 * ContextCodeSet.contains compares entries by reference. Some code numbers appear in more than one
 * constant with a different level or category (1003, 1007, 4002), so only object identity tells
 * them apart, never the code value alone. The named aliases at the end refer to the same objects
 * as the ITEM constants they are assigned from.
 */
package com.tf.common.framework.context;

public final class ContextCode {

	/**
	 * Set by both constructors but private with no accessor here, so outside this class only code
	 * and level can be read.
	 */
	private int category;
	/**
	 * Public so callers read them directly; level holds LOW, NORMAL or HIGH, or 0 for ITEM_2002 to
	 * ITEM_2004.
	 */
	public int code, level;
	
	/**
	 * Only categories 1 and 3 are named; 2 and 4 are passed as literal numbers further down.
	 */
	private static final int APPLICATION_ISSUE = 1;
	
	private static final int CHECK = 3;
	
	/**
	 * Levels rise from 1 to 3, and the two-argument constructor always picks the top one.
	 */
	private static final int LOW = 1;
	private static final int NORMAL = 2;
	private static final int HIGH = 3;
	
	/**
	 * Argument order is category, level, code, which differs from the order of the fields;
	 * swapping level and code at a call site still compiles.
	 */
	private ContextCode(int category, int level, int code){
		this.category = category;
		this.code = code;
		this.level = level;
	}
	
	// category 인자는 쓰이지 않고 항상 CHECK, HIGH로 설정된다.
	private ContextCode(int category, int code){
		this.category = CHECK;
		this.code = code;
		this.level = HIGH;
	}
	/**
	 * Each constant is built once when the class loads, and ContextCodeSet.contains matches only
	 * these exact objects.
	 */
	public static final ContextCode ITEM_1001 = new ContextCode(CHECK, LOW, 1001);
	public static final ContextCode ITEM_1002 = new ContextCode(CHECK, NORMAL, 1002);
	public static final ContextCode ITEM_1003 = new ContextCode(CHECK, HIGH, 1003);
	public static final ContextCode ITEM_1004 = new ContextCode(CHECK, NORMAL, 1004);
	public static final ContextCode ITEM_1005 = new ContextCode(CHECK, NORMAL, 1005);
	public static final ContextCode ITEM_1006 = new ContextCode(CHECK, NORMAL, 1006);
	public static final ContextCode ITEM_1007 = new ContextCode(CHECK, NORMAL, 1007);
	public static final ContextCode ITEM_1008 = new ContextCode(CHECK, NORMAL, 1008);
	public static final ContextCode ITEM_1009 = new ContextCode(CHECK, NORMAL, 1009);
	
	/**
	 * These three use level 0, below LOW; ITEM_2003 and ITEM_2004 also use the unnamed category 4.
	 */
	public static final ContextCode ITEM_2002 = new ContextCode(CHECK, 0, 2002);
	public static final ContextCode ITEM_2003 = new ContextCode(4, 0, 2003);
	public static final ContextCode ITEM_2004 = new ContextCode(4, 0, 2004);
	public static final ContextCode ITEM_2005 = new ContextCode(CHECK, LOW, 2005);
	/**
	 * Same code 1003 as ITEM_1003 but level LOW instead of HIGH, so a ContextCodeSet holding
	 * ITEM_1003 returns false for contains(ITEM_1003B).
	 */
	public static final ContextCode ITEM_1003B = new ContextCode(CHECK, LOW, 1003);
	public static final ContextCode ITEM_2008 = new ContextCode(CHECK, NORMAL, 2008);
	public static final ContextCode ITEM_2009 = new ContextCode(CHECK, LOW, 2009);
	public static final ContextCode ITEM_2010 = new ContextCode(CHECK, LOW, 2010);
	public static final ContextCode ITEM_2011 = new ContextCode(CHECK, LOW, 2011);
	public static final ContextCode ITEM_2012 = new ContextCode(APPLICATION_ISSUE, LOW, 2012);
	public static final ContextCode ITEM_2013 = new ContextCode(2, LOW, 2013);
	public static final ContextCode ITEM_2014 = new ContextCode(APPLICATION_ISSUE, LOW, 2014);
	public static final ContextCode ITEM_2015 = new ContextCode(APPLICATION_ISSUE, LOW, 2015);
	public static final ContextCode ITEM_2016 = new ContextCode(APPLICATION_ISSUE, LOW, 2016);
	public static final ContextCode ITEM_2017 = new ContextCode(APPLICATION_ISSUE, LOW, 2017);
	/**
	 * Repeats code 1007 with category 2 and level NORMAL, a separate object from ITEM_1007.
	 */
	public static final ContextCode ITEM_1007B = new ContextCode(2, NORMAL, 1007);
	
	public static final ContextCode ITEM_3000 = new ContextCode(CHECK, HIGH, 3000);
	public static final ContextCode ITEM_3020 = new ContextCode(CHECK, HIGH, 3020);
	public static final ContextCode ITEM_3021 = new ContextCode(CHECK, NORMAL, 3021);
	public static final ContextCode ITEM_3022 = new ContextCode(CHECK, HIGH, 3022);
	public static final ContextCode ITEM_3023 = new ContextCode(CHECK, HIGH, 3023);
	public static final ContextCode ITEM_3046 = new ContextCode(CHECK, HIGH, 3046);
	
	public static final ContextCode ITEM_3043 = new ContextCode(CHECK, HIGH, 3043);
	public static final ContextCode ITEM_3044 = new ContextCode(CHECK, HIGH, 3044);
	public static final ContextCode ITEM_3045 = new ContextCode(CHECK, NORMAL, 3045);
	
	public static final ContextCode ITEM_3031 = new ContextCode(CHECK, HIGH, 3031);
	public static final ContextCode ITEM_3010 = new ContextCode(CHECK, HIGH, 3010);
	public static final ContextCode ITEM_3030 = new ContextCode(CHECK, NORMAL, 3030);
	public static final ContextCode ITEM_3050 = new ContextCode(CHECK, HIGH, 3050);
	public static final ContextCode ITEM_3052 = new ContextCode(CHECK, HIGH, 3052);
	public static final ContextCode ITEM_3053 = new ContextCode(CHECK, HIGH, 3053);
	public static final ContextCode ITEM_3055 = new ContextCode(APPLICATION_ISSUE, LOW, 3055);
	public static final ContextCode ITEM_3056 = new ContextCode(CHECK, HIGH, 3056);
	public static final ContextCode ITEM_3057 = new ContextCode(CHECK, HIGH, 3057);
	public static final ContextCode ITEM_3058 = new ContextCode(CHECK, NORMAL, 3058);
	public static final ContextCode ITEM_3061 = new ContextCode(CHECK, HIGH, 3061);
	
	public static final ContextCode ITEM_4001 = new ContextCode(APPLICATION_ISSUE, LOW, 4001);
	public static final ContextCode ITEM_4002 = new ContextCode(APPLICATION_ISSUE, LOW, 4002);
	/**
	 * Code 4002 again, as CHECK and HIGH, while ITEM_4002 is APPLICATION_ISSUE and LOW.
	 */
	public static final ContextCode ITEM_4002B = new ContextCode(CHECK, HIGH, 4002);
	public static final ContextCode ITEM_4004 = new ContextCode(CHECK, HIGH, 4004);
	public static final ContextCode ITEM_4005 = new ContextCode(CHECK, HIGH, 4005);
	public static final ContextCode ITEM_4006 = new ContextCode(CHECK, HIGH, 4006);
	public static final ContextCode ITEM_4007 = new ContextCode(CHECK, NORMAL, 4007);
	/**
	 * ITEM_4008 through ITEM_4016 use the two-argument constructor, so each ends with category
	 * CHECK and level HIGH.
	 */
	public static final ContextCode ITEM_4008 = new ContextCode(CHECK, 4008);
	public static final ContextCode ITEM_4009 = new ContextCode(CHECK, 4009);
	public static final ContextCode ITEM_4010 = new ContextCode(CHECK, 4010);
	public static final ContextCode ITEM_4011 = new ContextCode(CHECK, 4011);
	public static final ContextCode ITEM_4012 = new ContextCode(CHECK, 4012);
	public static final ContextCode ITEM_4013 = new ContextCode(CHECK, 4013);

	public static final ContextCode ITEM_4014 = new ContextCode(CHECK, 4014);
	public static final ContextCode ITEM_4015 = new ContextCode(CHECK, 4015);

	public static final ContextCode ITEM_4016 = new ContextCode(CHECK, 4016);

	// The names the importers use, for the codes above whose messages they stand for (the
	// unsupported-feature messages are chosen by code).
	public static final ContextCode OLE_CONTROL = ITEM_1001;
	/**
	 * Static fields initialize in textual order, so these aliases must stay below the constants
	 * they name; adding OLE_OBJECT to a ContextCodeSet makes contains(ITEM_1002) true because both
	 * are one object.
	 */
	public static final ContextCode OLE_OBJECT = ITEM_1002;
	public static final ContextCode WORD_ART = ITEM_1004;
	public static final ContextCode DIAGRAM = ITEM_1006;
	public static final ContextCode UNSUPPORTED_CHART_RECORD = ITEM_1007;
	public static final ContextCode HEADER_FOOTER_PICTURE = ITEM_3000;
	public static final ContextCode CUSTOM_VIEW = ITEM_3010;
	public static final ContextCode UNSUPPORTED_NUMBER_FORMAT = ITEM_3021;
	public static final ContextCode PHONETIC = ITEM_3022;
	public static final ContextCode BACKGROUND = ITEM_3023;
	public static final ContextCode SHARED_WORKBOOK = ITEM_3030;
	public static final ContextCode SCENARIO = ITEM_3031;
	public static final ContextCode DATA_VALIDATION = ITEM_3043;
	public static final ContextCode TABLE = ITEM_3044;
	public static final ContextCode DATA_CONSOLIDATION = ITEM_3045;
	public static final ContextCode ENCRYPTION = ITEM_3050;
	public static final ContextCode BIFF7_FORMAT = ITEM_3053;
	public static final ContextCode WORKBOOK_PROTECTION = ITEM_3055;
	public static final ContextCode PROTECTED_RANGE = ITEM_3057;
}
