package com.tf.cvcalc.filter.xls.chart;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.LockSettings;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeCopyable;
import com.tf.spreadsheet.dex.ChartImageMaker;
import com.tf.spreadsheet.doc.util.Units;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;

/**
 * A helper class to make chart images.
 * 
 * @see com.tf.spreadsheet.dex.ChartImageMaker
 * 
 */
public class ChartImageUtil {
	/**
	 * make chart image.
	 * @param control chart(un supported chart) control shape.
	 * @param bounds shape's bounds.
	 * @return if success, a picture of the chart image. else <code>null</code>.
	 * 
	 */
	public static TFPicture makeChartImage(CVHostControlShape control, ShapeCopyable bounds) {
		IShape oldShape = control;
		// The helper is loaded by name so that only the chart view for the current platform has to
		// be present.
		String helperClassName = LockSettings.isAndroid() ? "com.tf.thinkdroid.calcchart.view.filter.xls.AndroidChartImageHelper" : 
			"com.tf.cvchart.view.filter.SwingChartImageHelper";
		
		try {
			Class imageHelperClass = Class.forName(helperClassName);
			ChartImageMaker imageMaker = (ChartImageMaker) imageHelperClass.getMethod("getInstance").invoke(null);
			
			if (control.isChartShape() == false) {
				return null;
			}
			CalcChartDoc chartModel = (CalcChartDoc)control.getShapeData();
			int w = 0;
			int h = 0;
			if (bounds instanceof RectangularBounds) {
				w = ((RectangularBounds)bounds).getWidth();
				h = ((RectangularBounds)bounds).getHeight();
			}
			else if (bounds instanceof ChildBounds) {
				Rectangle outterBounds = (Rectangle)control.getObjectProperty(CVAutoShape.OBJECT_PROP_29);
				if (outterBounds == null) {
					// With no stored outer rectangle, the loop climbs all enclosing groups, so the
					// last group with rectangular bounds supplies the rectangle.
					while(oldShape.getContainer() instanceof GroupShape) {
						GroupShape parentShape = (GroupShape)oldShape.getContainer();
						oldShape = parentShape;
						if (oldShape.getBounds() instanceof RectangularBounds) {
							outterBounds = ((RectangularBounds)oldShape.getBounds()).getRect();
						}
					}
				}
				RatioBounds rBound = ((ChildBounds)bounds).ratioBounds;
				// The ratio span is scaled by the outer size; for
				// example, width 1000 and span 0.5 give 500 twips.
				w = (int)(outterBounds.width * (rBound.right - rBound.left));
				double height = outterBounds.height;
				h = (int)((rBound.bottom - rBound.top) * height);
			}
			w = Units.twipsToPixels(w);
			h = Units.twipsToPixels(h);
			// A zero size after converting twips to pixels falls back to a 100 by 100 pixel image.
			if (w == 0 || h == 0) {
				TFLog.warn(Category.CALC, "Chart bounds is invalidate");
				w = h = 100;
			}
			byte[] imgByte = imageMaker.makeByteArrayOfChartImage(chartModel, chartModel.sheet, w, h);
			if (imgByte != null) {
				// add a chart image as a picture source.
				TFPicture pic = new TFPicture(RoBinary.wrap(imgByte), 4);
				pic.chartImage = true;
				return pic;
			}
		}
		catch (Throwable ex) {
			TFLog.warn(Category.CALC, ex.getMessage(), ex);
		}
		return null;
	}
}
