/*
 * Wraps one integer Rectangle that the accessors read and write directly; getBounds, clone and
 * getShapeBounds hand out copies, while getRect exposes the stored rectangle itself.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.io.Serializable;

public class RectangularBounds implements ShapeCopyable,ShapeBoundsProvider,Serializable{
	private static final long serialVersionUID = -6590560909884596219L;
	
	protected Rectangle rect =new Rectangle();
	
	public RectangularBounds(){}
	
	public RectangularBounds(Rectangle v){
		// Copies v's four values, so later changes to v do not reach these bounds.
		rect.setBounds(v);
	}
	
	/**
	 * Callers that change the returned rectangle change these bounds too.
	 */
	public Rectangle getRect(){
		return rect;
	}
	public Rectangle getBounds(){
		return rect.getBounds();
	}
	public int getX(){return rect.x;}
	public int getY(){return rect.y;}
	public int getWidth(){return rect.width;}
	public int getHeight(){return rect.height;}
	
	public void setX(int x){rect.x =x;}
	public void setY(int y){rect.y = y;}
	public void setWidth(int w){rect.width = w;}
	public void setHeight(int h){rect.height = h;}
	
	@Override
	public Object clone(){
		return new RectangularBounds(rect);
	}
	
	@Override
	public String toString(){
		return "Show logical bounds: "+rect ;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RectangularBounds){
			return ((RectangularBounds)obj).rect.equals(rect);
		}else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		return 31+(rect == null ? 0 : rect.hashCode());
	}

	/**
	 * The shape argument is ignored; every caller gets a fresh copy of the stored rectangle.
	 */
	@Override
	public Rectangle getShapeBounds(IShape shape) {
		return getBounds();
	}
}
