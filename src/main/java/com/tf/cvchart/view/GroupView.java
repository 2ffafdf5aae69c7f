/*
 * Paints a group controller in a fixed order: its frame, an optional background rectangle, each
 * child controller, then its own series and labels. Each child is rendered between a setColor call
 * with the group's x and y and one with their negatives, so every child starts from the same
 * renderer state.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.BaseController;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartGroup;
import com.tf.cvchart.view.ctrl.DataLabelsCtrl;

import java.awt.Rectangle;
import java.util.ArrayList;

public class GroupView extends ChartPainter {

    /**
	 * Constructs a new instance of this class with the specified model.
	 * 
	 * @param controller	a model of this view.
	 */
	public GroupView(Bounds2 controller) {
        super(controller);
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public void paint(ChartRenderer renderer) {
        this.paintFrame(renderer);
        
        BaseController group = (BaseController) ctrl;
        ArrayList children = group.getChildren();
        int size = children.size();

        Rectangle rect = group.getBounds2();
        if (rect != null) {
            // This reset is paired with the flush at the end; both happen only when the group has
            // bounds.
            renderer.reset();
            renderer.fillRect(rect.x, rect.y, rect.width, rect.height);
        }

        for (int i = 0; i < size; i += 1) {
            Bounds2 controller = (Bounds2) children.get(i);

            // Null children, ChartGroup children and DataLabelsCtrl children are skipped.
            boolean ignored = controller == null 
            		|| controller instanceof ChartGroup
                    || controller instanceof DataLabelsCtrl;
            if (!ignored) {
                renderer.setColor(group.x, group.y);
                controller.render(renderer);
                renderer.setColor(-group.x, -group.y);
            }
        }
        
        this.paintSeries(renderer);
        this.paintLabels(renderer);

        if (rect != null) {
            renderer.flush();
        }
    }

}
