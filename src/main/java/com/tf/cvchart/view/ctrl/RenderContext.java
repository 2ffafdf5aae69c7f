package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.view.AreaRenderer;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.render.ChartRenderer;
import java.awt.Rectangle;

/**
 * <code>ChartController2</code> 객체에 대한 뷰 객체이다.<br /> 이 객체는 {@link ChartController2}의 자식들 중 실제 그림을 그리는
 * 배경 객체이며, 실제 플로팅 등을 통해 그려진 자식들의 임시적인 정보를 가지고 있다.
 */
public final class RenderContext extends BaseController {

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Fields.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/** 자식들이 그려질 위치 및 크기 정보. 자식들의 bounds는 이 정보에 이용되어 구해진다. **/
	public Rectangle bounds = new Rectangle();

	/** 실제 모델 객체를 그리기 위한 렌더러 객체. **/
	public ChartRenderer renderer;

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Methods to override.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new RenderContext object.
	 *
	 * @param doc
	 * @param parent
	 */
	public RenderContext(ChartBaseObject doc, Bounds2 parent) {
		super(doc, parent);

		// Replaces the default painter from Bounds2 with an area renderer.
		view = new AreaRenderer(this);
	}

	/**
	 * 이 객체는 따로 배치할 것이 없다.
	 */
	@Override
	public final void layout() {
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// New methods.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 원하는 데이터와 일치하는 자식 객체를 구한다. 현재 시리즈 포인트 인덱스와 일치하는 객체를 역순으로 찾는다.
	 */
	public final PositionedCtrl findItem(int seriesIndex, int pointIndex) {
		int count = childCount();
		// Searches from the last child, so the most recently added match wins. Every child must be
		// a PositionedCtrl.
		for (int i = count - 1; i >= 0; i--) {
			PositionedCtrl cur = (PositionedCtrl) getChild(i);
			if (cur.seriesIndex != seriesIndex) {
				continue;
			}

			// 비교한다.
			if (cur instanceof Bar3DCtrl
					&& (pointIndex < 0 || ((Bar3DCtrl) cur).depth == pointIndex)) {
				return cur;
			}
			if (pointIndex < 0 || cur.pointIndex == pointIndex) {
				// 파이 메치하는 모양이라면 리턴한다.
				if (!(cur instanceof PieShapeCtrl)) {
					return cur;
				}
				PieShapeCtrl pie = (PieShapeCtrl) cur;
				// Pie shapes match only with sliceKind 4 or 5. Other pie pieces are skipped and
				// the search goes on.
				if (pie.sliceKind == 4 || pie.sliceKind == 5) {
					return cur;
				}
			}
		}

		return null;
	}

	/**
	 * 원하는 시리즈의 점 도형 모양을 만들어준다.
	 */
	public final PlotPoint getCoordinate(int seriesIndex, int pointIndex, boolean isStacked) {
		// In stacked mode pointIndex is ignored and the series total point is used. The renderer
		// must be set before this call, and null comes back when it has no point.
		PlotPoint pos = isStacked ? renderer.getTotalPoint(seriesIndex)
				: renderer.getPoint(seriesIndex, pointIndex);

		return pos != null ? pos.copy() : null;
	}

	/**
	 * 원하는 시리즈의 꼭지점에 해당하는 점의 도형 모양을 런타임 시에 만들어준다.
	 */
	public final PlotPoint getCoordinateAt(int index, int extraIndex) {
		PlotPoint value = renderer.getExtraPoint(index, extraIndex);
		return value != null ? value.copy() : null;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Overriding methods.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Rectangle getBounds2() {
		// Returns the live field. Changes made by callers alter this context's bounds.
		return bounds;
	}

}
