/*
 * Keeps bounds as a double-precision Rectangle2D while still serving the int-based
 * RectangularBounds API. The int getters truncate each value by casting, getRect, getBounds and
 * getShapeBounds return the smallest enclosing Rectangle, and the getPrecise getters return the
 * exact doubles. Each setter, whether int or double, replaces one value and keeps the other three.
 */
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
	
	public FloatRectangularBounds(Rectangle2D rect) {
		// setRect copies the values into this instance's own rectangle, so later changes to the
		// argument do not reach these bounds.
		this.rect.setRect(rect);
	}
	
	@Override
	public final Rectangle getRect() {
		// The enclosing rectangle rounds outward: x 1.5 with width 2.0 gives x 1 and width 3,
		// because the right edge 3.5 becomes 4.
		return rect.getBounds();
	}
	
	public final Rectangle2D getRect2D() {
		// Returns the field itself, so changes made through it change these bounds.
		return rect;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Rectangle getBounds() {
		return rect.getBounds();
	}
	@Override
	public final int getX() {
		// The cast truncates toward zero, so x -1.5 reads as -1 here while getRect() gives -2 for
		// the same value.
		return (int)rect.getX();
	}
	@Override
	public final int getY() {
		return (int)rect.getY();
	}
	@Override
	public final int getWidth() {
		// Width 2.9 reads as 2 here, while getPreciseWidth returns 2.9.
		return (int)rect.getWidth();
	}
	@Override
	public final int getHeight() {
		return (int)rect.getHeight();
	}
	
	public final double getPreciseX() {
		return rect.getX();
	}
	public final double getPreciseY() {
		return rect.getY();
	}
	public final double getPreciseWidth() {
		return rect.getWidth();
	}
	public final double getPreciseHeight() {
		return rect.getHeight();
	}
	
	
	@Override
	public final void setX(int x) {
		rect.setRect(x, rect.getY(), rect.getWidth(), rect.getHeight());
	}
	@Override
	public final void setY(int y) {
		rect.setRect(rect.getX(), y, rect.getWidth(), rect.getHeight());
	}
	@Override
	public final void setWidth(int w) {
		rect.setRect(rect.getX(), rect.getY(), w, rect.getHeight());
	}
	@Override
	public final void setHeight(int h) {
		rect.setRect(rect.getX(), rect.getY(), rect.getWidth(), h);
	}
	
	public final void setX(double x) {
		rect.setRect(x, rect.getY(), rect.getWidth(), rect.getHeight());
	}
	public final void setY(double y) {
		rect.setRect(rect.getX(), y, rect.getWidth(), rect.getHeight());
	}
	public final void setWidth(double w) {
		rect.setRect(rect.getX(), rect.getY(), w, rect.getHeight());
	}
	public final void setHeight(double h) {
		rect.setRect(rect.getX(), rect.getY(), rect.getWidth(), h);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object clone() {
		// The constructor copies the values of rect, so the clone has its own rectangle.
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
		// Only the double rectangles are compared.
		return newBounds.rect.equals(rect);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int rVal = super.hashCode();
		
		// Combines the superclass hash with the rectangle's hash using the multiplier 31.
		rVal = 31 * rVal + (rect == null ? 0 : rect.hashCode());
		
		return rVal;
	}
	
	@Override
	public final Rectangle getShapeBounds(IShape shape) {
		return rect.getBounds();
	}

}
