/*
 * Shared helpers for the layout code of a chart view, reached through the owning LayoutManager.
 * Sizes are multiplied by the view's scale, titles get an extra correction factor, and each result
 * is halved while the view's dirty flag is set. The height helpers combine that scaling with
 * checks on the chart: whether an annotation of a given type exists, found by searching the
 * groups' series for a label view, and which type the AH part reports. Text is measured through
 * the view's painter, and fitInside and placeLabel keep measured text and data labels within their
 * parent area.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.ChartAxisPart;
import com.tf.cvchart.view.ctrl.ChartController;
import com.tf.cvchart.view.ctrl.ChartGroup;
import com.tf.cvchart.view.ctrl.LabelCtrl;

import java.awt.Rectangle;

public abstract class LayoutBase {

	public LayoutManager owner;

	/**
	 *
	 * @param owner
	 */
	public LayoutBase(LayoutManager owner) {
		this.owner = owner;
	}

	/**
	 * Returns a size of the argument text.
	 * @param ctrl
	 * @param fontSize
	 * @param str
	 * @return size of the argument text
	 */
	protected static Rectangle measureText(Bounds2 ctrl, short fontSize, String str) {
	    // Only width and height are filled; x and y stay 0.
	    Rectangle rect = new Rectangle(0, 0, 0, 0);

	    com.tf.cvchart.view.abs.ChartRenderer renderer = ctrl.getOwnerView().getPainter();
	    rect.width = renderer.getStringWidth(fontSize, str);
	    rect.height = (int) Math.round(renderer.measureTextHeight(str, fontSize, false, true));

	    return rect;
	}

	/**
	 * Shrinks the source to the destination, wrapping the overflowing width into more rows.
	 * @param src
	 * @param destination
	 */
	protected static void fitInside(Rectangle src, Rectangle destination) {
	    // E.g. text 250 wide and 20 high in a 100x50 box: 250/100 is 2 remainder 50, so 3 rows,
	    // giving 100x60, then cut to 50 high.
	    if (destination.width < src.width || destination.height < src.height) {
	        if (destination.width < src.width) {
	            int quotient = src.width / destination.width;
	            int remainder = src.width % destination.width;
	            int rows = remainder > 0 ? 1 + quotient : quotient;

	            src.width = destination.width;
	            src.height *= rows;
	        }
	        // Height is clipped after wrapping, so added rows can still be cut off.
	        if (destination.height < src.height) {
	            src.height = destination.height;
	        }
	    }
	}

	/**
	 * @param value
	 * @return scaled value
	 */
	protected final int scaleValue(double value) {
		return scaleValueWith(value, false);
	}

	/**
	 * @param value
	 * @param isTitle
	 * @return scaled value
	 */
	protected final int scaleValueWith(double value, boolean isTitle) {
		int newValue;
		// Titles are scaled by an extra factor from the label layout scaler when it has a size,
		// otherwise by 1.
		if (isTitle) {
			ViewScaler scaler = owner.view.view.labelLayout;
			float corrected = 1f;
			if (scaler.hasSize()) {
				corrected = scaler.computeScale(owner.view.view.getScale());
			}
			// The cast to int truncates: 12 at scale 1.5 gives 18, and 9 at 1.5 gives 13.
			newValue = (int) (value * corrected * owner.view.view.getScale());
		} else {
			newValue = (int) (value * owner.view.view.getScale());
		}

		// While the view is dirty the result is halved with integer division, e.g. 13 becomes 6.
		if (owner.view.view.dirty) {
            return newValue / 2;
		}
		return newValue;
	}

	/**
	 *
	 * @param controller
	 * @param type
	 * @return LabelCtrl
	 */
	protected static LabelCtrl findPrimaryPoint(ChartController controller, byte type) {
	    ChartGroup root = controller.getHPart().getItems();

	    // Groups are searched in order; the first one with a series at index type and a label view
	    // for that series' axis type wins, and null is returned when none has one.
	    for (int i = 0, totalSeries = root.childCount(); i < totalSeries; ++i) {
	        AxisInfo series = (AxisInfo) root.getChild(i);
	        Axis axis = series.getSeriesList().getSeriesByIndex(type);

	        if (axis == null) {
	            continue;
	        }

	        int mainPoint = axis.getAxisType();
	        if (series.getLabelView((byte) mainPoint) != null) {
	            return series.getLabelView((byte) mainPoint);
	        }
	    }

	    return null;
	}

	/**
	 * @return maxFontHeight
	 */
	protected final int titleHeight(ChartController controller) {
        // 12 scaled as a title when an AP part exists, else 0.
        return hasChart(controller) ? scaleValueWith(12.0, true) : 0;
	}

	/**
	 * @param controller
	 * @return maxFontHeight
	 */
	protected final int axisLabelHeight(ChartController controller){
		ChartAxisPart axis = controller.getAhPart();
		if(axis == null) {
			return 0;
		}

		// Element types 1 and 2 get 11 with an AP part and 9 without; any other type, like a
		// missing AH part, gets 0.
		if (hasTypedElement(controller, (byte) 2) || hasTypedElement(controller, (byte) 1)) {
			if(hasChart(controller)) {
				return scaleValueWith(11.0, false);
			}
            return scaleValueWith(9.0, false);
		}

		return 0;
	}

	/**
	 * @param controller
	 * @return maxFontHeight
	 */
	protected final int subtitleHeight(ChartController controller){
		if (!hasAnnotation(controller, (byte) 3)) {
			return 0;
		}

		// Needs an annotation of type 3; element types 1 and 2 get 12, otherwise 20 scaled as a
		// title with an AP part, else 15.
		if (hasTypedElement(controller, (byte) 2) || hasTypedElement(controller, (byte) 1)) {
			return scaleValueWith(12.0, false);
		} else if(hasChart(controller)) {
			return scaleValueWith(20.0, true);
		}

		return scaleValueWith(15.0, false);
	}

	protected final int defaultFontHeight(){
        return scaleValueWith(9.0, false);
	}

	/**
	 * @param controller
	 * @return fontHeight
	 */
	protected final int footerHeight(ChartController controller) {
		if (!hasAnnotation(controller, (byte) 1)) {
			return 0;
		}

		// Needs an annotation of type 1; element type 0 gives 11, others 15.
		if (hasTypedElement(controller, (byte) 0)) {
			return scaleValueWith(11.0, false);
		}

		return scaleValueWith(15.0, false);
	}

	/**
	 * @return fontHeight
	 */
	protected final int smallFontHeight() {
        return scaleValueWith(9.0, false);
	}

	/**
	 * @param controller
	 * @return fontHeight
	 */
	protected final int headerHeight(ChartController controller){
		if (!hasAnnotation(controller, (byte) 0)) {
			return 0;
		}

		// Needs an annotation of type 0; element type 4 gives 13, others 15.
		if (hasTypedElement(controller, (byte) 4)) {
			return scaleValueWith(13.0, false);
		}

		return scaleValueWith(15.0, false);
	}

	/**
	 * @return fontHeight
	 */
	protected final int minorFontHeight(){
	    return scaleValueWith(9.0, false);
	}

	/**
	 * @param controller
	 * @return fontHeight
	 */
	protected final int axisTitleHeight(ChartController controller) {
		if (!hasAnnotation(controller, (byte) 2)) {
			return 0;
		}

		// Needs an annotation of type 2; element types 3 and 1 give 13, others 15.
		if (hasTypedElement(controller, (byte) 3) || hasTypedElement(controller, (byte) 1)) {
			return scaleValueWith(13.0, false);
		}

		return scaleValueWith(15.0, false);
	}
	/**
	 * @param controller
	 * @return whether any series is visible
	 */
	protected static boolean anySeriesVisible(ChartController controller) {
		ChartGroup root = controller.getHPart().getItems();

		// True as soon as one group's chart info reports isRadarChart; an empty group list gives
		// false.
		for (int i = 0, totalSeries = root.childCount(); i < totalSeries; ++i) {
			AxisInfo series = (AxisInfo) root.getChild(i);
			// the pie family (pie, doughnut, bar or pie of pie): drawn without axes, in a square
			if (series.getChartInfo().isRadarChart()) {
				return true;
			}
		}

		return false;
	}

	protected static boolean hasDocumentData(ChartController controller) {
		com.tf.cvchart.doc.ChartDocument chartDoc = (com.tf.cvchart.doc.ChartDocument) controller.doc;
		return (chartDoc.getGroup(0).getFirstCategoryData() != null);
	}

	protected final boolean hasNonEmptyData(ChartController controller) {
	    // True when group 0 has a first category value and no group passes anySeriesVisible.
	    return hasDocumentData(controller) && !anySeriesVisible(controller);
	}

	protected static boolean isFirstMarked(ChartController controller) {
		com.tf.cvchart.doc.ChartDocument chartDoc = (com.tf.cvchart.doc.ChartDocument) controller.doc;
		// Reads only the first series of group 0.
		return chartDoc.getGroup(0).getSeries(0).isSurfaceChart();
	}

	protected static boolean hasChart(ChartController controller) {
		return controller.getApPart() != null;
	}

	protected static boolean hasTypedElement(ChartController controller, byte type) {
		ChartAxisPart axis = controller.getAhPart();
		return (axis != null && axis.getType() == type);
	}

	protected final boolean hasAnnotation(ChartController controller, byte type) {
		return findPrimaryPoint(controller, type) != null;
	}

	/**
	 * Returns whether it is empty data label or not.
	 * @param label
	 */
	protected static boolean isEmptyLayout(LabelCtrl label) {
		ChartDataLabel docLabel = (ChartDataLabel)label.doc;
		// A label counts as empty when both extra values of its option are 0.
		return (docLabel.option.extra1 == 0 && docLabel.option.extra2 == 0);
	}

	/**
	 * Places the label inside its chart, keeping it off the edges.
	 * @param label
	 */
	protected final void placeLabel(LabelCtrl label) {
		ChartDataLabel labelOption = (ChartDataLabel) label.doc;
		Bounds2 labeled = label.getOwnerView().getController();

		int parentWidth = labeled.width;
		int parentHeight = labeled.height;

        int requiredWidth = label.width;
        int requiredHeight = label.height;

        int offsetX = 0;
        int offsetY = 0;

        // Shape coordinates are in 4000ths of the parent size, e.g. x 1000 in a 400-wide parent
        // gives 100.
        int initialX =  (int)(labelOption.shape.x * parentWidth / 4000F);
        int initialY = (int)(labelOption.shape.y * parentHeight / 4000F);

        // Label type 6 gets no margin offset and keeps the raw position.
        switch (label.labelType){
            case 6:
                break;
            default:
                // the frame starts the 3-point text margin before the text
                offsetX = scaleValue(3.0);
                offsetY = scaleValue(3.0);
                initialX -= offsetX;
                initialY -= offsetY;
                break;
        }

        // A label reaching the scaled 5-unit right margin moves left so its far edge sits on that
        // margin.
        if (initialX + offsetX + requiredWidth >= parentWidth - scaleValue(5.0)) {
            initialX -= Math.abs((initialX + offsetX + requiredWidth) - (parentWidth - scaleValue(5.0)));
        }

        // Once the bottom reaches the parent height, the label moves up so its bottom sits 5
        // scaled units above it.
        if (initialY + offsetY + requiredHeight >= parentHeight) {
            initialY -= Math.abs((initialY + offsetY + requiredHeight) - (parentHeight - scaleValue(5.0)));
        }

        // Left and top checks run last, so a label too big for its parent ends 5 units in from the
        // left or top even if it then overflows the other side; e.g. initialX -8 with offset 3
        // becomes 2, a visible edge at 5.
        if (initialX + offsetX <= 0) {
        	initialX = initialX + Math.abs(initialX + offsetX) + scaleValue(5.0);
        }

        if (offsetY + initialY <= 0) {
        	initialY = initialY + Math.abs(offsetY + initialY) + scaleValue(5.0);
        }

        label.setLocation(initialX, initialY);

	}
}
