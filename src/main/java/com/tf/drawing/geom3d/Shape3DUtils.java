package com.tf.drawing.geom3d;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;

import java.awt.Color;

/** Shape 3D 관련 Util 클래스 */
public final class Shape3DUtils {

    /**
     * 도형의 Depth를 구한다
     * @param shape 대상 도형
     * @return depth
     */
    public static int getDepth(IShape shape) {
        // Property F converted from EMU to twips and rounded. For example, 12700 EMU (one point)
        // becomes 20 twips.
        long longValue = shape.getShape3DFormat().getLongProperty(Shape3DFormat.shapeLongKeyF);
        return Math.round(CSS2UnitValue.toTwips(Long.toString(longValue), CSS2UnitValue.Unit.emu));
    }

    /**
     * 도형의 채우기 색상을 [0 ~ 1]의 값을 가지는 배열로 반환한다
     * @param shape 대상 도형
     * @return 0 ~ 3 : r, g, b 와 채우기 double 속성 값
     */
    public static float[] getFillRgba(IShape shape) {
        final float[] result = new float[4];
        final FillFormat fill = shape.getFillFormat();

        // Only FILL_INT_1 = 0 uses the first fill colour, with each 0..255 component divided by
        // 255, so 128 gives about 0.502. Any other value yields the fixed (0.5, 0.5, 1.0). The
        // fourth value is FILL_DOUBLE_0 as stored, not clamped.
        switch (fill.getIntProperty(FillFormat.FILL_INT_1)) {
            case 0:
                Color color = fill.getColor1().resolveColor(shape);
                int r = color.getRed();
                int g = color.getGreen();
                int b = color.getBlue();
                result[0] = (r == 0) ? 0f : r / 255f;
                result[1] = (g == 0) ? 0f : g / 255f;
                result[2] = (b == 0) ? 0f : b / 255f;
                result[3] = (float)fill.getDoubleProperty(FillFormat.FILL_DOUBLE_0);
                break;
            default:
                result[0] = 0.5f;
                result[1] = 0.5f;
                result[2] = 1.0f;
                result[3] = (float)fill.getDoubleProperty(FillFormat.FILL_DOUBLE_0);
                break;
        }
        return result;
    }

    /**
     * 도형의 타입을 구해 반환하는데 shape의 종류가 '기타' 타입(999) 인경우에는
     * KEY_3에 저장되있는 2D 도형 패스의 타입을 가져온다.
     * @param shape 대상 도형
     * @return 정수형으로 된 도형의 타입 값
     */
    public static int getEffectiveShapeType(IShape shape) {
        int shapeType = shape.getShapeType();
        // For type 999, SHAPE_KEY_3 must hold an Integer; a missing value throws on unboxing.
        if (shapeType == 999) {
            shapeType = ((Integer) shape.getAdditionalProperty(IShape.SHAPE_KEY_3)).intValue();
        }
        return shapeType;
    }

    /**
     * 해당하는 전면과 후면 Extrusion value 속성 선언 여부를 반환한다
     * @param shape 해당 도형
     * @param flagFront 속성의 전면 속성에 대한 플래그
     * @return 전,후면 속성 유무
     */
    public static boolean hasShape3DProperty(IShape shape, boolean flagFront) {
        boolean result = false;
        final Shape3DFormat shape3DFormat = shape.getShape3DFormat();
        // Only definition is tested, so a property defined as 0 still counts.
        if (flagFront) {
            result = shape3DFormat.isDefined_LongProperty(Shape3DFormat.shapeLongKeyD) ||
                    shape3DFormat.isDefined_LongProperty(Shape3DFormat.shapeLongKeyC);
        } else {
            result = shape3DFormat.isDefined_LongProperty(Shape3DFormat.shapeLongKeyB) ||
                    shape3DFormat.isDefined_LongProperty(Shape3DFormat.shapeLongKeyA);
        }
        return result;
    }
}
