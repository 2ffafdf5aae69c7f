package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.view.ChartPainter;
import com.tf.cvchart.view.ChartViewContext;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Node in the chart layout tree. Its x and y are relative to the parent, and the absolute offset
 * is the sum of the ancestors' positions.
 */
public abstract class Bounds2 {

	/** Bounds 관련. **/
	public int x, y;
	public int width, height;

	/** 차트 문서 객체. **/
	public ChartBaseObject doc;
	/** 부모 bounds 객체가 필요하면. **/
	public Bounds2 parent;
	/** Renderer 객체. **/
	ChartPainter view;

	/**
	 * Creates a new Bounds2 object.
	 *
	 * @param doc
	 * @param parent
	 */
	public Bounds2(ChartBaseObject doc, Bounds2 parent) {
		this.doc = doc;
		this.parent = parent;
		// Every node starts with a plain ChartPainter; subclasses replace view after calling
		// super.
		view = new ChartPainter(this);
	}

	/**
	 * Gets the horizontalCenter attribute.
	 *
	 * @return double 가로 중심
	 */
	public final double centerX() {
		// Double division keeps the half pixel for odd sizes: x=10, width=5 gives 12.5.
		return x + width / 2.0;
	}

	/**
	 * Gets the verticalCenter attribute.
	 *
	 * @return double 세로 중심
	 */
	public final double centerY() {
		return y + height / 2.0;
	}

	/**
	 * Sets the location attribute.
	 *
	 * @param x
	 * @param y
	 */
	public final void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Sets the size attribute.
	 *
	 * @param width
	 * @param height
	 */
	public final void setSize(int width, int height) {
		setBounds(x, y, width, height);
	}
	
	/**
	 * x, y, width, height값를 Rectangle로 리턴.
	 *
	 * @return Rectangle
	 */
	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}
	
	/**
	 * rect의 x, y, width, height값로 자신의 bounding을 셋팅한다.
	 *
	 * @param rect
	 */
	public final void setBounds(Rectangle rect) {
		setBounds(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * x, y, width, height값로 자신의 bounding을 셋팅한다.
	 *
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public final void setBounds(double x, double y, double width, double height) {
		// The casts truncate toward zero: 2.9 becomes 2 and -2.9 becomes -2.
		setBounds((int) x, (int) y, (int) width, (int) height);
	}

	/**
	 * x, y, width, height값로 자신의 bounding을 셋팅한다.
	 *
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public final void setBounds(int x, int y, int width, int height) {
		boolean sizeChanged = (this.width != width) || (this.height != height);
		boolean positionChanged = (this.x != x) || (this.y != y);

		/*
		 * bounds를 조정한다.
		 */
		if (sizeChanged || positionChanged) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * 조상들부터 해당 객체의 위치를 구한다. <br />
	 * 이 함수는 비용이 큰 함수이니 꼭 필요한 곳에만 쓰도록 한다.
	 *
	 * @return Point 절대 좌표
	 */
	private Point getAbsoluteOffset() {
		// Only ancestors are summed, not this node's own x and y. A node without a parent gets
		// (0,0).
		Point offset = new Point();

		// 부모들의 위치를 모두 합한다.
		Bounds2 parent = this.parent;
		while(parent != null) {
			offset.x += parent.x;
			offset.y += parent.y;
			parent = parent.parent;
		}

		return offset;
	}

	/**
	 * 조상부터 해당 객체의 X 위치를 구한다.
	 *
	 * @return int 절대 좌표
	 */
	public final int getAbsoluteX() {
		return getAbsoluteOffset().x;
	}

	/**
	 * 조상부터 해당 객체의 Y 위치를 구한다.
	 *
	 * @return int 절대 좌표
	 */
	public final int getAbsoluteY() {
		return getAbsoluteOffset().y;
	}

	/**
	 * Paints this object through its view.
	 *
	 * @param render
	 */
	public void render(com.tf.cvchart.view.abs.ChartRenderer render) {
		// Paints through the current view right away; the renderer is not stored.
		view.paint(render);
	}

	/**
	 * Gets the chartViewContext attribute.
	 *
	 * @return ChartViewContext
	 */
	public ChartViewContext getOwnerView() {
		// The walk starts at the parent, so a ChartController finds the context only through its
		// ancestors.
		Bounds2 cur = parent;

		// Requires a ChartController ancestor. Without one the walk reaches null and throws
		// NullPointerException.
		while (!(cur instanceof ChartController)) {
			cur = cur.parent;
		}

		return ((ChartController) cur).view;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer string = new StringBuffer();
		// Indents two spaces per level of depth.
		int count = getDepth();

		for (int i = 0; i < count; i++) {
			string.append("  ");
		}

		string.append("-" + getClass().getName() + ", bounds=" + getBounds());

		return string.toString().toString();
	}

	/**
	 * 모델 객체의 ChartController 객체와의 깊이(depth)를 가져온다.
	 *
	 * @return int 깊이
	 */
	private int getDepth() {
		int count = 0;

		Bounds2 cur = parent;
		if (cur == null) {
			count = 0;
		} else {
			// A direct child of the controller has depth 1 and a grandchild has depth 2. A node
			// with no parent has depth 0.
			count = 1;

			while (!(cur instanceof ChartController)) {
				cur = cur.parent;
				count++;
			}
		}

		return count;
	}
}
