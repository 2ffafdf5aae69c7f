/*
 * Gives a new AutoShape built-in geometry and flags chosen by its shape type. A static block
 * builds once the handle, text box, formula and point arrays; applyDefaults then sets own
 * properties per type and, for every type ShapeTypes counts as a text box, also sets BOOL_PROP_6
 * to false.
 */
package com.tf.drawing;

import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;

/**
 * Shape options are set based on the shape type.
 */
public final class ShapeDefaults implements DrawingDefaults {
    private static final AdjustHandle[] DEFAULT_HANDLES;
    private static final TextBoxRect DEFAULT_BOUNDS;
    private static final Formula[] DEFAULT_FORMULAS;
    private static final ArgumentPoint[] DEFAULT_POINTS;

    /**
     * Initialize defaults.
     */
    static {
        DEFAULT_HANDLES = new AdjustHandle[1];
        AdjustHandle handle = new AdjustHandle();
        Argument x = Argument.parse("#0");
        Argument y = Argument.parse("TopLeft");
        handle.x = x;
        handle.y = y;
        handle.handleType = 0;
        // The handle moves along x between 0 and 10800 and drives adjust value 0 through the #0
        // argument, which formula @0 reads.
        handle.xRange = new Range(new Argument(0), new Argument(10800));
        handle.switching = true;
        DEFAULT_HANDLES[0] = handle;

        // With the formulas below, the text box is inset by @1 on every side.
        DEFAULT_BOUNDS = new TextBoxRect("@1,@1,@2,@3");

        DEFAULT_FORMULAS = new Formula[4];
        // Each formula is referenced as @ and its index: @0 is adjust value 0, @1 is @0 times
        // 2929/10000, and @2 and @3 are width and height minus @1; with the 3600 set in
        // applyDefaults, @1 comes to about 1054.
        DEFAULT_FORMULAS[0] = new Formula(Equation.parse("val #0"));
        DEFAULT_FORMULAS[1] = new Formula(Equation.parse("prod @0 2929 10000"));
        DEFAULT_FORMULAS[2] = new Formula(Equation.parse("sum width 0 @1"));
        DEFAULT_FORMULAS[3] = new Formula(Equation.parse("sum height 0 @1"));

        DEFAULT_POINTS = new ArgumentPoint[2];
        ArgumentPoint ap0 = new ArgumentPoint(0, 0);
        ArgumentPoint ap1 = new ArgumentPoint(21600, 21600);
        DEFAULT_POINTS[0] = ap0;
        DEFAULT_POINTS[1] = ap1;
    }

    /**
     * Determine the default values that will apply based on the type of
     * AutoShape passed.
     * 
     * @param autoshape
     *            AutoShape whose type is used to determine the correct
     *            defaults.
     */
    public static final void applyDefaults(AutoShape autoshape) {
        int type = autoshape.getShapeType();

        switch (type) {
        // Type 19 sets the arc path and then falls through, so it also gets BOOL_PROP_7 set to
        // true like type 0.
        case 19:
            autoshape.setOwnObjectProperty(IShape.OBJECT_PROP_30, ShapePath.ARC);
            // fall-thru
        case 0:
            autoshape.setOwnBooleanProperty(IShape.BOOL_PROP_7, true);
            break;

        case 1:
        case 75:
        case 201:
            autoshape.setOwnObjectProperty(IShape.OBJECT_PROP_30, ShapePath.RECTANGLE);
            break;

        case 2:
            autoshape.setOwnObjectProperty(IShape.OBJECT_PROP_30, ShapePath.ROUND_RECTANGLE);
            autoshape.setOwnAdjustValue(0, 3600);
            autoshape.setOwnObjectProperty(IShape.OBJECT_PROP_32, DEFAULT_HANDLES);
            autoshape.setOwnObjectProperty(IShape.OBJECT_PROP_9, DEFAULT_BOUNDS);
            autoshape.setOwnObjectProperty(IShape.OBJECT_PROP_31, DEFAULT_FORMULAS);
            break;

        case 3:
            autoshape.setOwnObjectProperty(IShape.OBJECT_PROP_30, ShapePath.ELLIPSE);
            break;

        case 20:
            autoshape.setOwnObjectProperty(IShape.OBJECT_PROP_30, ShapePath.LINE);
            autoshape.setOwnBooleanProperty(IShape.BOOL_PROP_8, false);
            autoshape.setOwnBooleanProperty(IShape.BOOL_PROP_7, true);
            autoshape.setOwnObjectProperty(IShape.OBJECT_PROP_8, DEFAULT_POINTS);
            break;

        default:
            break;
        }

        // Runs after the switch, so a text-box type keeps whatever its case set and only gains
        // this flag.
        if (ShapeTypes.isTextBoxType(type)) {
            autoshape.setOwnBooleanProperty(IShape.BOOL_PROP_6, false);
        }
    }
}
