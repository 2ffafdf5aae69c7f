/*
 * Parses and prints a DrawingML formula string whose first whitespace-separated token names the
 * operation and whose remaining tokens are its arguments. parse finds the Type by exact text
 * match, then turns each later token into an AdjustValue in order. toString writes the type and
 * arguments back in the same order, separated by single spaces.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.Argument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * <p>このクラスは、描画に関するフォーミュラ用のクラスです。
 *
 */
public final class DrawingMLFormula
{
	// 指定された数式のタイプ（*/、+-、など）
	public Type type = null;
	
	// 数式タイプ別の引数のリスト
	public ArrayList arguments = new ArrayList();
	
	@Override
	public final String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(type.toString());
		
		for (Iterator i = arguments.iterator(); i.hasNext();)
		{
			AdjustValue av = (AdjustValue) i.next();
			sb.append(" ");
			sb.append(av.toString());
		}
		
		return sb.toString();
	}
	
	public static DrawingMLFormula parse(String text)
	{
		StringTokenizer arguments = new StringTokenizer(text);
		// Assume the first argument is a type.
		Argument[] args = new Argument[arguments.countTokens() - 1];
		
		Type type = Type.fromString(arguments.nextToken());
		// An unknown first token such as "foo 1 2" makes the whole parse return null instead of a
		// formula without a type.
		if (type == null)
		{
			return null;
		}
		
		DrawingMLFormula formu = new DrawingMLFormula();
		formu.type = type;
		for (int j = 0; j < args.length; j++)
		{
			String next = arguments.nextToken();
			AdjustValue av = AdjustValue.fromString(next);
			formu.arguments.add(av);
		}
		
		return formu;
	}
	
	/**
	 * 数式のタイプ
	 */
	public static enum Type
	{
		MUL_DIV("*/"),
		ADD_SUB("+-"),
		ADD_DIV("+/"),
		IF_ELSE("?:"),
		ABS("abs"),
		ATAN("at2"),
		COS_ATAN("cat2"),
		COS("cos"),
		MAX("max"),
		MIN("min"),
		MOD("mod"),
		PIN("pin"),
		SIN_ATAN("sat2"),
		SIN("sin"),
		SQRT("sqrt"),
		TAN("tan"),
		VAL("val");

		public final String value;

		Type(String v)
		{
			value = v;
		}

		public static Type fromString(String v)
		{
			// A linear, case-sensitive search over the 17 codes, so "ABS" matches nothing while
			// "abs" matches ABS.
			for (Type c : Type.values())
			{
				if (c.value.equals(v))
				{
					return c;
				}
			}
			return null;
		}
		
		@Override
		public final String toString()
		{
			return value;
		}
	}
}
