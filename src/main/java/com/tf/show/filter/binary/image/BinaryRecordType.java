/*
 * Maps the numeric record type ids of the animation records to their record classes, and builds an
 * empty record of the right class from a header. Each constant carries its id and class. A static
 * table indexes the constants by id, so a caller can turn a type number into a constant with
 * fromId and then call createRecord with that constant and a header. BinaryContainer.findChild
 * uses a constant's class to pick out a child of that type. The ids are all distinct, so the table
 * holds one entry per constant.
 */
package com.tf.show.filter.binary.image;

import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAttributeList;
import com.tf.show.filter.binary.record.anim.BRBehaviorAttributeNameList;
import com.tf.show.filter.binary.record.anim.BRBuildAttributes;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRBuildParagraph;
import com.tf.show.filter.binary.record.anim.BRBuildParagraphAttributes;
import com.tf.show.filter.binary.record.anim.BRCommandBehavior;
import com.tf.show.filter.binary.record.anim.BRCommandBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorData;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorDataAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonTimeNodeData;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRIterateData;
import com.tf.show.filter.binary.record.anim.BRSequenceAttributes;
import com.tf.show.filter.binary.record.anim.BRSetBehavior;
import com.tf.show.filter.binary.record.anim.BRSetBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRShapeTarget;
import com.tf.show.filter.binary.record.anim.BRSlideTarget;
import com.tf.show.filter.binary.record.anim.BRSubTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValue;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValueList;
import com.tf.show.filter.binary.record.anim.BRTimeCondition;
import com.tf.show.filter.binary.record.anim.BRTimeConditionAttributes;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeTargetElement;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;

import java.util.HashMap;
import java.util.Map;

public enum BinaryRecordType {

    /**
     * The id is what fromId looks up. The class is what findChild compares children against by
     * exact equality; for every constant here it is the same class that createRecord builds for
     * that constant.
     */
    SHAPE_TARGET(11003, BRShapeTarget.class),
    HASH_CODE(11008, BRHashCodeAtom.class),
    SLIDE_TARGET(11009, BRSlideTarget.class),
    BUILD_LIST(11010, BRBuildList.class),
    BUILD_ATTRIBUTES(11011, BRBuildAttributes.class),
    BUILD_PARAGRAPH(11016, BRBuildParagraph.class),
    BUILD_PARAGRAPH_ATTRIBUTES(11017, BRBuildParagraphAttributes.class),
    /**
     * From here the ids jump from the 11000 range to the 61700 range. No constant has 61734, so
     * fromId(61734) returns null.
     */
    TIME_CONDITION(61733, BRTimeCondition.class),
    COMMON_TIME_NODE_DATA(61735, BRCommonTimeNodeData.class),
    TIME_CONDITION_ATTRIBUTES(61736, BRTimeConditionAttributes.class),
    TIMING_ATTRIBUTES(61737, BRTimingAttributes.class),
    COMMON_BEHAVIOR_DATA(61738, BRCommonBehaviorData.class),
    ANIMATE_BEHAVIOR(61739, BRAnimateBehavior.class),
    ANIMATE_COLOR_BEHAVIOR(61740, BRAnimateColorBehavior.class),
    ANIMATE_EFFECT_BEHAVIOR(61741, BRAnimateEffectBehavior.class),
    ANIMATE_MOTION_BEHAVIOR(61742, BRAnimateMotionBehavior.class),
    ANIMATE_ROTATION_BEHAVIOR(61743, BRAnimateRotationBehavior.class),
    ANIMATE_SCALE_BEHAVIOR(61744, BRAnimateScaleBehavior.class),
    SET_BEHAVIOR(61745, BRSetBehavior.class),
    COMMAND_BEHAVIOR(61746, BRCommandBehavior.class),
    COMMON_BEHAVIOR_DATA_ATTRIBUTES(61747, BRCommonBehaviorDataAttributes.class),
    ANIMATE_BEHAVIOR_ATTRIBUTES(61748, BRAnimateBehaviorAttributes.class),
    ANIMATE_COLOR_BEHAVIOR_ATTRIBUTES(61749, BRAnimateColorBehaviorAttributes.class),
    ANIMATE_EFFECT_BEHAVIOR_ATTRIBUTES(61750, BRAnimateEffectBehaviorAttributes.class),
    ANIMATE_MOTION_BEHAVIOR_ATTRIBUTES(61751, BRAnimateMotionBehaviorAttributes.class),
    /**
     * Declared before the rotation attributes although its id is one lower, so ordinal and
     * values() order do not follow id order. Nothing here relies on that order, since lookups go
     * through the id table.
     */
    ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES(61753, BRAnimateScaleBehaviorAttributes.class),
    ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES(61752, BRAnimateRotationBehaviorAttributes.class),
    SET_BEHAVIOR_ATTRIBUTES(61754, BRSetBehaviorAttributes.class),
    COMMAND_BEHAVIOR_ATTRIBUTES(61755, BRCommandBehaviorAttributes.class),
    TIME_TARGET_ELEMENT(61756, BRTimeTargetElement.class),
    ATTRIBUTE_LIST(61757, BRAttributeList.class),
    BEHAVIOR_ATTRIBUTE_NAME_LIST(61758, BRBehaviorAttributeNameList.class),
    TIME_ANIMATE_VALUE_LIST(61759, BRTimeAnimateValueList.class),
    ITERATE_DATA(61760, BRIterateData.class),
    SEQUENCE_ATTRIBUTES(61761, BRSequenceAttributes.class),
    ANIM_VARIANT(61762, BRAnimVariant.class),
    TIME_ANIMATE_VALUE(61763, BRTimeAnimateValue.class),
    TIME_NODE(61764, BRTimeNode.class),
    SUB_TIME_NODE(61765, BRSubTimeNode.class);

    /**
     * Creates a new record of the class tied to type and hands the header on unchanged; for
     * example, createRecord(TIME_NODE, h) returns a new BRTimeNode holding h. A null type throws
     * NullPointerException at the switch, as switching on a null enum does.
     */
    public static BinaryRecord createRecord(BinaryRecordType type, BinaryRecordHeader header) {
        switch (type) {
            case SHAPE_TARGET:
                return new BRShapeTarget(header);
            case HASH_CODE:
                return new BRHashCodeAtom(header);
            case SLIDE_TARGET:
                return new BRSlideTarget(header);
            case BUILD_LIST:
                return new BRBuildList(header);
            case BUILD_ATTRIBUTES:
                return new BRBuildAttributes(header);
            case BUILD_PARAGRAPH:
                return new BRBuildParagraph(header);
            case BUILD_PARAGRAPH_ATTRIBUTES:
                return new BRBuildParagraphAttributes(header);
            case TIME_CONDITION:
                return new BRTimeCondition(header);
            case COMMON_TIME_NODE_DATA:
                return new BRCommonTimeNodeData(header);
            case TIME_CONDITION_ATTRIBUTES:
                return new BRTimeConditionAttributes(header);
            case TIMING_ATTRIBUTES:
                return new BRTimingAttributes(header);
            case COMMON_BEHAVIOR_DATA:
                return new BRCommonBehaviorData(header);
            case ANIMATE_BEHAVIOR:
                return new BRAnimateBehavior(header);
            case ANIMATE_COLOR_BEHAVIOR:
                return new BRAnimateColorBehavior(header);
            case ANIMATE_EFFECT_BEHAVIOR:
                return new BRAnimateEffectBehavior(header);
            case ANIMATE_MOTION_BEHAVIOR:
                return new BRAnimateMotionBehavior(header);
            case ANIMATE_ROTATION_BEHAVIOR:
                return new BRAnimateRotationBehavior(header);
            case ANIMATE_SCALE_BEHAVIOR:
                return new BRAnimateScaleBehavior(header);
            case SET_BEHAVIOR:
                return new BRSetBehavior(header);
            case COMMAND_BEHAVIOR:
                return new BRCommandBehavior(header);
            case COMMON_BEHAVIOR_DATA_ATTRIBUTES:
                return new BRCommonBehaviorDataAttributes(header);
            case ANIMATE_BEHAVIOR_ATTRIBUTES:
                return new BRAnimateBehaviorAttributes(header);
            case ANIMATE_COLOR_BEHAVIOR_ATTRIBUTES:
                return new BRAnimateColorBehaviorAttributes(header);
            case ANIMATE_EFFECT_BEHAVIOR_ATTRIBUTES:
                return new BRAnimateEffectBehaviorAttributes(header);
            case ANIMATE_MOTION_BEHAVIOR_ATTRIBUTES:
                return new BRAnimateMotionBehaviorAttributes(header);
            case ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES:
                return new BRAnimateScaleBehaviorAttributes(header);
            case ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES:
                return new BRAnimateRotationBehaviorAttributes(header);
            case SET_BEHAVIOR_ATTRIBUTES:
                return new BRSetBehaviorAttributes(header);
            case COMMAND_BEHAVIOR_ATTRIBUTES:
                return new BRCommandBehaviorAttributes(header);
            case TIME_TARGET_ELEMENT:
                return new BRTimeTargetElement(header);
            case ATTRIBUTE_LIST:
                return new BRAttributeList(header);
            case BEHAVIOR_ATTRIBUTE_NAME_LIST:
                return new BRBehaviorAttributeNameList(header);
            case TIME_ANIMATE_VALUE_LIST:
                return new BRTimeAnimateValueList(header);
            case ITERATE_DATA:
                return new BRIterateData(header);
            case SEQUENCE_ATTRIBUTES:
                return new BRSequenceAttributes(header);
            case ANIM_VARIANT:
                return new BRAnimVariant(header);
            case TIME_ANIMATE_VALUE:
                return new BRTimeAnimateValue(header);
            case TIME_NODE:
                return new BRTimeNode(header);
            case SUB_TIME_NODE:
                return new BRSubTimeNode(header);

        }
        // Every constant has a case above, so this line is reached only if a constant is added
        // without its case. Callers then get null rather than an exception.
        return null;
    }
    
    /**
     * Looks up the constant with the given id. The int is boxed to an Integer key, matching how
     * the static block stored the ids. An id with no constant, such as 0 or 61734, gives null, so
     * callers must check the result before using it.
     */
    static BinaryRecordType fromId(final int id) {
        return (BinaryRecordType) typesById.get(id);
    }
    
    /**
     * Enum constructors run while the constants are created, before the static block below.
     * typesById is still null at that point and must not be touched from this constructor.
     */
    BinaryRecordType(int id, Class clazz) {
        this.id = id;
        this.clazz = clazz;
    }

    /**
     * Numeric type id, unique among the constants and used as the key of typesById.
     */
    public final int id;
    
    /**
     * Record class for this type. It is package-private and read by BinaryContainer.findChild to
     * match children by exact class.
     */
    final Class clazz;

    /**
     * Id-to-constant table, filled once in the static block and only read afterwards through
     * fromId. The raw types hold Integer keys and BinaryRecordType values.
     */
    private static final Map typesById;

    static {
        final BinaryRecordType[] types = values();
        // The 39 constants request a capacity of 39, which HashMap rounds up to 64 with a
        // threshold of 48, so filling the map never resizes it.
        typesById = new HashMap(types.length);
        for (int i = 0; i < types.length; i++) {
            final BinaryRecordType type = types[i];
            // The int id is autoboxed here. If two constants ever shared an id, the later one in
            // declaration order would replace the earlier one in the table, and fromId could no
            // longer return the earlier one.
            typesById.put(type.id, type);
        }
    }
}
