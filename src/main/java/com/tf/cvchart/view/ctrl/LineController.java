package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.view.SeriesLineRenderer;
import java.util.ArrayList;

/**
 * 선 모양을 만드는 객체로서 자식의 개념보다는 {@link ChartController2}의 객체의 개념으로 사용한다.
 * 
 */
public final class LineController extends Bounds2 {

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Fields.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 선으로 그릴 모델 객체들이다.
	 */
	public ArrayList items = new ArrayList();

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Methods to override.
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new LineController object.
	 * 
	 * @param mo
	 * @param par
	 */
	public LineController(ChartBaseObject mo, Bounds2 par) {
		super(mo, par);

		// Replaces the default painter. This node has no layout or children; the painter draws
		// from items.
		view = new SeriesLineRenderer(this);
	}

}
