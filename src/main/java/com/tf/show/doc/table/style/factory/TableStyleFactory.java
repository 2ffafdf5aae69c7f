/*
 * Builds table style objects for a ShowDocument in two ways. The first takes a fully qualified
 * class name and matches it against a fixed chain of string comparisons, each of which calls a
 * style's constructor directly. The second takes a TableStyleIDList entry, loads the class named
 * by its getLocation() through a caller-supplied ClassLoader and constructs it by reflection.
 * hasTemplate lets a caller test the reflective path's class lookup before creating anything. Both
 * creation methods catch exceptions, write a debug log line and return null, so callers must
 * null-check the result, and no state is kept between calls.
 */
package com.tf.show.doc.table.style.factory;

import java.lang.reflect.Constructor;

import com.tf.base.TFLog;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent1;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent2;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent3;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent4;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent5;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent6;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark2;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent12;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent34;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent56;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent1;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent2;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent3;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent4;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent5;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent6;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent1;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent2;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent3;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent4;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent5;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent6;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent1;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent2;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent3;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent4;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent5;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent6;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent1;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent2;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent3;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent4;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent5;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent6;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent1;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent2;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent3;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent4;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent5;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent6;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent1;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent2;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent3;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent4;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent5;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent6;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent1;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent2;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent3;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent4;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent5;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent6;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent6;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent6;

public class TableStyleFactory {
	/**
	 * Package prefix, including its trailing dot, that every class name accepted by newInstance
	 * begins with; appending a sub-package and class name such as dark.TableStyle_Dark1 gives a
	 * full name newInstance recognises.
	 */
	public static final String TableStyle_PPT_Location = "com.tf.show.doc.table.style.template.";
	/**
	 * Sub-package prefix under the same template package, also ending in a dot; none of the names
	 * matched by newInstance start with it, so within this class such styles can be built only
	 * through the ClassLoader overload.
	 */
	public static final String TableStyle_HanShow_Location = "com.tf.show.doc.table.style.template.lordedor.";
	
	/**
	 * Absolute resource directory path that ends in a slash, so one of the archive file names
	 * below can be appended directly to form a full resource path.
	 */
	public static final String TableStyleResource_Location = "/com/tf/show/doc/resources/tablestyle/";	
	/**
	 * File names of zip archives inside TableStyleResource_Location; concatenate one with that
	 * directory constant to get its resource path.
	 */
	public static final String TableStyleResource_PPT = "tablestyle_ppt.zip";
	public static final String TableStyleResource_HanShow = "tablestyle_hanshow.zip";

	/**
	 * Private so the class is used only through its static methods.
	 */
	private TableStyleFactory(){
		
	}
	
	/**
	 * 주어진 table style ID의 클래스를 로드할 수 있는지 확인한다.
	 */
	public static boolean hasTemplate(ClassLoader loader, TableStyleIDList id){
		// Stays false unless loadClass returns normally, so any failure reads as no template.
		boolean result = false;
		try {
			// loadClass throws ClassNotFoundException rather than returning null when the class is
			// absent, so reaching the ternary means the class was found. A null loader or null id
			// throws NullPointerException here, which the catch below also turns into false.
			// Loading constructs nothing, so true does not prove createTableStyle will succeed,
			// for example when the class lacks a public constructor taking a ShowDocument.
			result = (loader.loadClass(id.getLocation()) != null) ? true : false;
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/**
	 * Load table style
	 */
	public static DefaultTableStyle createTableStyle(String id, ShowDocument document) {
		// Exceptions thrown by a style's constructor, or a NullPointerException from a null id
		// inside newInstance, are caught below.
		try {
			// The id must be the exact, case-sensitive fully qualified class name:
			// com.tf.show.doc.table.style.template.dark.TableStyle_Dark1 yields new
			// TableStyle_Dark1(document), while the short name TableStyle_Dark1 matches no branch
			// and comes back as null.
			Object obj = newInstance(id, document);
			// A null from newInstance fails this test, so an unknown name falls through to the
			// null return without any log line; only a thrown exception is logged.
			if (obj instanceof DefaultTableStyle) {
				return (DefaultTableStyle)obj;
			}
		} catch (Exception e) {
			// Logged at debug level only; with a null id the message shows null.
			TFLog.debug(TFLog.Category.SHOW, "[TableStyle] table style import failed. check style-id("+id+").");
		} 
		
		// Reached for unknown names, for objects that are not a DefaultTableStyle, and after a
		// logged failure.
		return null;
	}
	
	/**
	 * table style 객체 생성
	 */
	public static DefaultTableStyle createTableStyle(ClassLoader loader, TableStyleIDList id, ShowDocument document) {
		// A missing id falls back to Theme_8 rather than failing, so null input still produces a
		// style as long as that entry's class can be loaded and built.
		if(id == null) {
			id = TableStyleIDList.Theme_8;
		}

		try {
			// Looks up a public constructor whose only parameter is ShowDocument. A class without
			// one throws NoSuchMethodException and a class that cannot be found throws
			// ClassNotFoundException, both caught below; a null loader fails here with a
			// NullPointerException, also caught.
			Constructor<?> constructor = loader.loadClass(id.getLocation()).getConstructor(new Class[]{ShowDocument.class});
			// The document is passed as given, null included, and an exception thrown inside the
			// style's constructor arrives wrapped in InvocationTargetException. Unlike the string
			// overload, the class comes from the given loader, so the same id can resolve to
			// different classes under different loaders.
			Object obj = constructor.newInstance(new Object[]{document});
			// Guards against a location that names some other loadable type; such an object is
			// dropped and null is returned without a log line.
			if (obj instanceof DefaultTableStyle) {
				return (DefaultTableStyle)obj;
			}

		} catch (Exception e) {
			// id is non-null here because of the default above, so toString() cannot throw. Only
			// Exception subclasses are caught; an Error raised while loading or initializing the
			// class, such as ExceptionInInitializerError from a failing static initializer,
			// propagates to the caller.
			TFLog.debug(TFLog.Category.SHOW, "[TableStyle] table style import failed. check style-id("+id.toString()+").");
		} 
		
		// Shares the null-on-failure contract of the string overload, so callers of either must
		// check for null.
		return null;
	}
	
	/**
	 * create
	 */
	private static Object newInstance(String clazz, ShowDocument doc) {
		// Maps a fully qualified class name to a direct constructor call through one chained
		// conditional: names are compared top to bottom with String.equals, the first equal one
		// decides, and a name matching none yields null. TemporaryTableStyle is the only one built
		// without the document. A null clazz throws NullPointerException at the first comparison.
		// Supporting a new style here needs its import and a new branch before the final null.
		return 
		clazz.equals("com.tf.show.doc.table.style.template.DefaultTableStyle") ? new DefaultTableStyle(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.TemporaryTableStyle") ? new TemporaryTableStyle() :


		clazz.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1") ? new TableStyle_Dark1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent1") ? new TableStyle_Dark1_Accent1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent2") ? new TableStyle_Dark1_Accent2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent3") ? new TableStyle_Dark1_Accent3(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent4") ? new TableStyle_Dark1_Accent4(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent5") ? new TableStyle_Dark1_Accent5(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent6") ? new TableStyle_Dark1_Accent6(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark2") ? new TableStyle_Dark2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent12") ? new TableStyle_Dark2_Accent12(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent34") ? new TableStyle_Dark2_Accent34(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent56") ? new TableStyle_Dark2_Accent56(doc) :

		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1") ? new TableStyle_Light1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent1") ? new TableStyle_Light1_Accent1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent2") ? new TableStyle_Light1_Accent2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent3") ? new TableStyle_Light1_Accent3(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent4") ? new TableStyle_Light1_Accent4(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent5") ? new TableStyle_Light1_Accent5(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent6") ? new TableStyle_Light1_Accent6(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2") ? new TableStyle_Light2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent1") ? new TableStyle_Light2_Accent1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent2") ? new TableStyle_Light2_Accent2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent3") ? new TableStyle_Light2_Accent3(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent4") ? new TableStyle_Light2_Accent4(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent5") ? new TableStyle_Light2_Accent5(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent6") ? new TableStyle_Light2_Accent6(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3") ? new TableStyle_Light3(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent1") ? new TableStyle_Light3_Accent1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent2") ? new TableStyle_Light3_Accent2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent3") ? new TableStyle_Light3_Accent3(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent4") ? new TableStyle_Light3_Accent4(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent5") ? new TableStyle_Light3_Accent5(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent6") ? new TableStyle_Light3_Accent6(doc) :

		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1") ? new TableStyle_Medium1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent1") ? new TableStyle_Medium1_Accent1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent2") ? new TableStyle_Medium1_Accent2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent3") ? new TableStyle_Medium1_Accent3(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent4") ? new TableStyle_Medium1_Accent4(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent5") ? new TableStyle_Medium1_Accent5(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent6") ? new TableStyle_Medium1_Accent6(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2") ? new TableStyle_Medium2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent1") ? new TableStyle_Medium2_Accent1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent2") ? new TableStyle_Medium2_Accent2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent3") ? new TableStyle_Medium2_Accent3(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent4") ? new TableStyle_Medium2_Accent4(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent5") ? new TableStyle_Medium2_Accent5(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent6") ? new TableStyle_Medium2_Accent6(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3") ? new TableStyle_Medium3(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent1") ? new TableStyle_Medium3_Accent1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent2") ? new TableStyle_Medium3_Accent2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent3") ? new TableStyle_Medium3_Accent3(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent4") ? new TableStyle_Medium3_Accent4(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent5") ? new TableStyle_Medium3_Accent5(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent6") ? new TableStyle_Medium3_Accent6(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4") ? new TableStyle_Medium4(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent1") ? new TableStyle_Medium4_Accent1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent2") ? new TableStyle_Medium4_Accent2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent3") ? new TableStyle_Medium4_Accent3(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent4") ? new TableStyle_Medium4_Accent4(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent5") ? new TableStyle_Medium4_Accent5(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent6") ? new TableStyle_Medium4_Accent6(doc) :

		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1") ? new TableStyle_Theme1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent1") ? new TableStyle_Theme1_Accent1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent2") ? new TableStyle_Theme1_Accent2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent3") ? new TableStyle_Theme1_Accent3(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent4") ? new TableStyle_Theme1_Accent4(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent5") ? new TableStyle_Theme1_Accent5(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent6") ? new TableStyle_Theme1_Accent6(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2") ? new TableStyle_Theme2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent1") ? new TableStyle_Theme2_Accent1(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent2") ? new TableStyle_Theme2_Accent2(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent3") ? new TableStyle_Theme2_Accent3(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent4") ? new TableStyle_Theme2_Accent4(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent5") ? new TableStyle_Theme2_Accent5(doc) :
		clazz.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent6") ? new TableStyle_Theme2_Accent6(doc) :

		null;
	}
}
