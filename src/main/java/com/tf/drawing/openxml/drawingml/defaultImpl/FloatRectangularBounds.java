package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * <p>このクラスは、DrawingMLのレンダラー用のバウンドです。
 * 
 */
public class FloatRectangularBounds extends RectangularBounds {
	/** 精度のあるバウンド。 */
	protected Rectangle2D rect = new Rectangle2D.Double();
	
	public FloatRectangularBounds() {
	}
	
	/**
	 * Copies the given rectangle's values into this object's own rectangle, so later changes to
	 * the argument do not reach it.
	 */
	public FloatRectangularBounds(Rectangle2D rect) {
		this.rect.b(rect);
	}
	
	@Override
	public final Rectangle getRect() {
		return rect.d();
	}
	
	/**
	 * Returns the internal rectangle itself, so changes made through it change these bounds.
	 */
	public final Rectangle2D getRect2D() {
		return rect;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Rectangle getBounds() {
		return rect.d();
	}
	@Override
	public final int getX() {
		// The integer getters cast toward zero, so 2.7 gives 2 and -2.7 gives -2. Use the precise
		// getters when fractions matter.
		return (int)rect.a();
	}
	@Override
	public final int getY() {
		return (int)rect.b();
	}
	@Override
	public final int getWidth() {
		return (int)rect.f();
	}
	@Override
	public final int getHeight() {
		return (int)rect.e();
	}
	
	public final double getPreciseX() {
		return rect.a();
	}
	public final double getPreciseY() {
		return rect.b();
	}
	public final double getPreciseWidth() {
		return rect.f();
	}
	public final double getPreciseHeight() {
		return rect.e();
	}
	
	
	/**
	 * Each setter rebuilds the rectangle from the current values and replaces only one of them, so
	 * the other three are kept.
	 */
	@Override
	public final void setX(int x) {
		rect.a_(x, rect.b(), rect.f(), rect.e());
	}
	@Override
	public final void setY(int y) {
		rect.a_(rect.a(), y, rect.f(), rect.e());
	}
	@Override
	public final void setWidth(int w) {
		rect.a_(rect.a(), rect.b(), w, rect.e());
	}
	@Override
	public final void setHeight(int h) {
		rect.a_(rect.a(), rect.b(), rect.f(), h);
	}
	
	public final void setX(double x) {
		rect.a_(x, rect.b(), rect.f(), rect.e());
	}
	public final void setY(double y) {
		rect.a_(rect.a(), y, rect.f(), rect.e());
	}
	public final void setWidth(double w) {
		rect.a_(rect.a(), rect.b(), w, rect.e());
	}
	public final void setHeight(double h) {
		rect.a_(rect.a(), rect.b(), rect.f(), h);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object clone() {
		// Creates a copy through the copying constructor, so the clone does not share its
		// rectangle.
		return new FloatRectangularBounds(rect);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return "Show logical bounds: " + rect;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof FloatRectangularBounds == false) {
			return false;
		}
		
		FloatRectangularBounds newBounds = (FloatRectangularBounds)obj;
		return newBounds.rect.equals(rect);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Mixes the superclass hash with the rectangle's hash using the usual multiply-by-31 step.
		int rVal = super.hashCode();
		
		rVal = 31 * rVal + (rect == null ? 0 : rect.hashCode());
		
		return rVal;
	}
	
	@Override
	public final Rectangle getShapeBounds(IShape shape) {
		return rect.d();
	}

}
