/*
 * Extends MSOColor with an ordered GroupColorOperation that every resolve method applies. Each
 * resolve method takes the superclass color, wraps it in a FloatColor, runs the operations on it,
 * and converts it back. A type of -1 marks a color with no base of its own; merge fills such a
 * color from another one and runs the other color's operations ahead of its own. duplicate, copy
 * and clone all build the copy through duplicate, which copies type and value and takes deepCopy
 * of the operation group.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;

import java.awt.Color;
import java.util.Iterator;

/**
 * <p>このクラスは、描画用の色に関する処理をするためのクラスです。
 *
 */
public class DrawingMLMSOColor extends MSOColor
{
	// 色に関する操作
	public GroupColorOperation colorOperation;
	
	/**
	 * 最初は色を指定しない状態にします。
	 */
	public DrawingMLMSOColor()
	{
		super(0);
		colorOperation = new GroupColorOperation();
		// This is set after super(0) so the new color counts as unset, which is the exact value
		// merge tests for.
		type = -1;
	}
	
	/**
	 * 指定されたシステム色を使うように指定します。
	 * 
	 * @param msoColor システム色
	 */
	public DrawingMLMSOColor(int msoColor)
	{
		super(msoColor);
		colorOperation = new GroupColorOperation();
	}
	
	public DrawingMLMSOColor(MSOColor copyFrom)
	{
		super(copyFrom);
		colorOperation = new GroupColorOperation();
	}
	
	/**
	 * 直接色を指定します。
	 * 
	 * @param col 色
	 */
	public DrawingMLMSOColor(Color col)
	{
		super(col);
		colorOperation = new GroupColorOperation();
		
		// Alphaに関するチェックを追加します。
		// Alphaは255（標準）の場合は処理しない。
		if (col.getAlpha() != 0xff)
		{
			addColorOperation(ColorOperations.setAlpha(col.getAlpha() / 255.0f));
		}
	}

	/**
	 * 色操作を追加します。
	 * 
	 * @param op 色操作
	 */
	public final void addColorOperation(GroupColorOperation op)
	{
		colorOperation.add(op);
	}
	
	/**
	 * このオブジェクトと比較して、自分オブジェクトから色が設定されていない場合は、
	 * その色を使う（色操作も含めて）。
	 * 
	 * @param other 比較相手
	 */
	public final DrawingMLMSOColor merge(DrawingMLMSOColor other)
	{
		// Only an unset color takes the other's type and value; a color with its own base ignores
		// other and returns a plain copy of itself.
		if (type == -1)
		{
			DrawingMLMSOColor result = duplicate();
			result.type = other.type;
			result.value = other.value;
			
			GroupColorOperation newOp = new GroupColorOperation();
			// The other color's operations are added first and this color's after, so if other
			// holds A, B and this holds C, the result applies A, B, C.
			for (Iterator i = other.colorOperation.operations.iterator(); i.hasNext();)
			{
				newOp.add((IColorOperation) i.next());
			}
			
			for (Iterator i = colorOperation.operations.iterator(); i.hasNext();)
			{
				newOp.add((IColorOperation) i.next());
			}
			
			result.colorOperation = newOp;
			
			return result;
		}
		
		return duplicate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Color resolveColorWithAlpha(DrawingContext context, int systemIndex)
	{
		// The operation group changes the FloatColor in place before toColor turns it back into a
		// Color; the two overloads below follow the same steps.
		FloatColor c = new FloatColor(super.resolveColorWithAlpha(context, systemIndex));
		colorOperation.apply(c);
		
		return c.toColor();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Color resolveColor(IShape shape)
	{
		FloatColor c = new FloatColor(super.resolveColor(shape));
		colorOperation.apply(c);
		
		return c.toColor();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Color resolveColorWithAlpha(IShape shape, int systemIndex)
	{
		FloatColor c = new FloatColor(super.resolveColorWithAlpha(shape, systemIndex));
		colorOperation.apply(c);
		
		return c.toColor();
	}

	/**
	 * @return コピーします。
	 */
	public final DrawingMLMSOColor duplicate()
	{
		// type and value are set right after construction so the copy keeps the source's type,
		// including -1 for an unset color.
		DrawingMLMSOColor result = new DrawingMLMSOColor(0);
		result.type = type;
		result.value = value;
		result.colorOperation = colorOperation.deepCopy();
		
		return result;
	}

	/**
	 * このオブジェクトと指定されたオブジェクトを比較します。
	 * 
	 * @param obj 比較対象
	 * @return もし同じなら、trueを返します。
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof DrawingMLMSOColor))
		{
			return false;
		}

		// Equality needs both the same encoded base color and an equal operation group.
		boolean result = encode() == ((DrawingMLMSOColor) obj).encode();
		result = result && colorOperation.equals(((DrawingMLMSOColor) obj).colorOperation);

		return result;
	}
	
	@Override
	public final MSOColor copy() {
		return duplicate();
	}
	
	@Override
	public Object clone()
	{
		return duplicate();
	}
}
