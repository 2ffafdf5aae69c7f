/*
 * Declares the Java side of a native recognizer in the freewrite-jni library, together with the
 * integer constants its calls use. jtFW_Init takes three file regions (base, user and shared
 * user), each given as a descriptor, offset and length, plus a device id and a jtFWResultCB.
 * jtFW_Recognize takes an array of short point values with a count. jtFW_GetParam and
 * jtFW_SetParam read and change settings keyed by the JFW_PARAM_* ids, using the value groups
 * defined for each id.
 */
package com.velvalia;

import java.io.FileDescriptor;

public class FreeWriteJNI {
	// single char
	public static final int JFW_MAX_CHARNUM = 32;
	// 最多候选字个数
	public static final int JFW_MAX_CANDCOUNT = 10;

	// update params
	public static final int JFW_UPDATE = 0;
	public static final int JFW_NOTUPDATE = 1;

	// 定义全半角输出
	public static final int JFW_FH_FULL = 0;
	public static final int JFW_FH_HALF = 1;

	// 识别范围
	public static final int JFW_RECOG_RANGE_NUMBER = 	0x0001;
	/**
	 * The range values are bit masks, and the wider sets below are ORs of them; the four low
	 * values together give 0x000F, which JFW_RECOG_RANGE_ALL adds to JFW_RECOG_RANGE_GBK's 0x3FF00
	 * to make 0x3FF0F.
	 */
	public static final int JFW_RECOG_RANGE_UPPERCASE = 	0x0002;
	public static final int JFW_RECOG_RANGE_LOWERCASE = 	0x0004;
	public static final int JFW_RECOG_RANGE_SYMBOL = 	0x0006;
	public static final int JFW_RECOG_RANGE_INTERPUNCTION = 	0x0008;

	// GB1 byte1头字节所有可能的范围
	public static final int JFW_RECOG_RANGE_GB1 = 0x0700;
	/**
	 * These three are the bits of JFW_RECOG_RANGE_GB1: 0x0100 | 0x0200 | 0x0400 = 0x0700.
	 */
	public static final int JFW_RECOG_RANGE_GB1_BIG51 = 0x0200;
	public static final int JFW_RECOG_RANGE_GB1_BIG52 = 0x0400;
	public static final int JFW_RECOG_RANGE_GB1_ONLY = 	0x0100;

	// GB2 byte1头字节所有可能的范围
	public static final int JFW_RECOG_RANGE_GB2 = 0x3800;
	/**
	 * These three are the bits of JFW_RECOG_RANGE_GB2: 0x0800 | 0x1000 | 0x2000 = 0x3800, and GB1
	 * | GB2 gives JFW_RECOG_RANGE_GB, 0x3F00.
	 */
	public static final int JFW_RECOG_RANGE_GB2_BIG51 = 0x1000;
	public static final int JFW_RECOG_RANGE_GB2_BIG52 = 0x2000;
	public static final int JFW_RECOG_RANGE_GB2_ONLY = 	0x0800;

	// GB和BIG5兼容扩展
	public static final int JFW_RECOG_RANGE_GBK = 0x3FF00;
	/**
	 * JFW_RECOG_RANGE_GBK is GB 0x3F00 | BIG5 0xF600 | this 0x10000 | GB2_RADICAL 0x20000 =
	 * 0x3FF00.
	 */
	public static final int JFW_RECOG_RANGE_GBK_ONLY = 	0x10000;

	// GB字符集
	public static final int JFW_RECOG_RANGE_GB = 0x03F00;
	// BIG5字符集
	public static final int JFW_RECOG_RANGE_BIG5 = 0xF600;
	/**
	 * BIG51 0x5200 is BIG51_ONLY 0x4000 | GB2_BIG51 0x1000 | GB1_BIG51 0x0200, and BIG52 0xA400 is
	 * 0x8000 | 0x2000 | 0x0400; together they give BIG5, 0xF600.
	 */
	public static final int JFW_RECOG_RANGE_BIG51 = 0x5200;
	public static final int JFW_RECOG_RANGE_BIG51_ONLY = 0x4000;
	public static final int JFW_RECOG_RANGE_BIG52 = 0xA400;
	public static final int JFW_RECOG_RANGE_BIG52_ONLY = 0x8000;
	// BIG5的GB2和GB可兼容部份
	public static final int JFW_RECOG_RANGE_GB2_RADICAL = 0x20000;
	// 扩展字符集
	public static final int JFW_RECOG_RANGE_ALL = 0x3FF0F;

	// 单字符切分模式
	public static final int JFW_SPLITMODE_LINE = 2;
	/**
	 * Value constants reuse the same small integers as the parameter ids below, so jtFW_SetParam
	 * tells an id from a value only by its argument position.
	 */
	public static final int JFW_SPLITMODE_OVERLAP = 3;
//////////////////////////////////////////////////////////////////////////////
//下面是参数设置类型定义
//////////////////////////////////////////////////////////////////////////////
	// 倾斜角度
	public static final int JFW_PARAM_OPENSLANT = 0;
	// 记录笔画范围，固定输入框的左右边界
	public static final int JFW_PARAM_RECORANG = 3;
	// 候选个数
	public static final int JFW_PARAM_CANDNUM = 1;
	// 是否实时刷新
	public static final int JFW_PARAM_REALTIME = 9;
	// 内码编码方式
	public static final int JFW_PARAM_DISPCODE = 4;
	// 全半角
	public static final int JFW_PARAM_FULLHALF = 5;
	// 单字符模式
	public static final int JFW_PARAM_SINGLE = 6;
	// 语言
	public static final int JFW_PARAM_LANGUAGE = 7;
	// 西文模式参数
	public static final int JFW_PARAM_WORDMODE = 8;
	// 是否重置
	public static final int JFW_PARAM_UPDATE = 2;
	// 单字切分方式
	public static final int JFW_PARAM_SPLITMODE = 10;
///////////////////////////////////////////////////////////////////////////////////////
//下面是参数类型对应的参数值定义
//////////////////////////////////////////////////////////////////////////////////////
	// 倾斜角度
	public static final int JFW_OPENSLANT_NO = 0;
	public static final int JFW_OPENSLANT_YES = 1;
	// 是否实时刷新
	public static final int JFW_REALTIME_NO = 0;
	public static final int JFW_REALTIME_YES = 1;
	// 单字符模式
	public static final int JFW_SINGLE_NO = 0;
	public static final int JFW_SINGLE_YES = 1;
	// 设置语言值
	public static final int JFW_LANGUAGE_CH = 0;
	public static final int JFW_LANGUAGE_EN = 1;
	// 设置西文模式参数
	public static final int JFW_WESTWORD_MIXED = 0;
	/**
	 * These word-mode values run 0 to 3 in sequence and, unlike the range masks, do not combine
	 * bitwise.
	 */
	public static final int JFW_WESTWORD_CAPITAL = 1;
	public static final int JFW_WESTWORD_LOWERCASE = 2;
	public static final int JFW_WESTWORD_INITIAL = 3;
//////////////////////////////////////////////////////////////////////////////////////
//繁简转换
/////////////////////////////////////////////////////////////////////////////////////
	// 不转
	public static final int JFW_DP_NOCHANGE = 0;
	// 到简体
	public static final int JFW_DP_TOSIMPLIFIED = 1;
	// 到繁体
	public static final int JFW_DP_TOTRADITIONAL = 2;
//////////////////////////////////////////////////////////////////////////////////////
//识别引擎相关
/////////////////////////////////////////////////////////////////////////////////////

	public static final native int jtFW_Init(FileDescriptor m_descBase,
			long m_baseOffset, long m_baseLength, FileDescriptor m_descUser,
			long m_userOffset, long m_userLength, FileDescriptor m_descSharedUser,
			long m_sharedUserOffset,long m_sharedUserLength,int m_deviceID,jtFWResultCB m_cb);

	public static final native int jtFW_Recognize(short[] points, int nCount);

	/**
	 * paramType is one of the JFW_PARAM_* ids, which are not declared in numeric order.
	 */
	public static final native int jtFW_GetParam(int paramType);

	/**
	 * Pairs an id with a value from its matching group, for example JFW_PARAM_FULLHALF (5) with
	 * JFW_FH_HALF (1).
	 */
	public static final native int jtFW_SetParam(int paramType, int paramValue);

	public static final native int jtFW_Uninit();

	public static final native String jtFW_GetVersion();

	static {
		try {
			// Runs once, when the class is first initialized, so the library is loaded before any
			// native method here can be called.
			System.loadLibrary("freewrite-jni");
		} catch (Exception e) {
			System.out.println("Load freewrite-jni failed");
		}
	}
}
