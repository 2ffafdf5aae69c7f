/*
 * Builds in-memory animation timing trees for one shape, and each node is created with its element
 * name string. Each of the three public factories returns a "par" node. Its "cTn" carries an
 * entrance preset and one start condition, followed by a "childTnLst" holding a "set" that makes
 * style.visibility visible. The fly variant also adds an "animEffect" with a barn filter. The
 * package-private helpers build the shared pieces (cTn, condition list, target element, attribute
 * name list, animate values). The callers nest each returned node under its parent with
 * appendChildNode or a setter, so the order of those calls fixes the child order.
 */
package com.tf.show.filter.binary.image;

import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimVariantFloatVal;
import com.tf.show.doc.anim.CTTLAnimVariantIntegerVal;
import com.tf.show.doc.anim.CTTLAnimVariantStringVal;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTimeAnimateValue;
import com.tf.show.doc.anim.CTTLTimeAnimateValueList;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLBehaviorAdditiveType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;

public final class AnimTimeNodeBuilder {
   /**
    * Returns a par for a plain appearance: preset ID 1, subtype 0, fill HOLD and start delay
    * AnimTime.ZERO. Its one set behavior has duration 1 and hold fill, and nodeType is passed
    * through unchanged to the cTn.
    */
   public static CTTLTimeNodeParallel createShowParallel(Long shapeId, STTLTimeNodeType nodeType) {
      CTTLTimeNodeParallel parallel = new CTTLTimeNodeParallel("par");
      CTTLCommonTimeNodeData timeNodeData = createPresetTimeNodeData(Integer.valueOf(1), STTLTimeNodePresetClassType.ENTRANCE, Integer.valueOf(0), STTLTimeNodeFillType.HOLD, nodeType, AnimTime.ZERO);
      parallel.setTimeNodeData(timeNodeData);
      CTTimeNodeList childList = new CTTimeNodeList("childTnLst");
      // createPresetTimeNodeData has already appended the stCondLst, so the child list lands
      // second under cTn.
      timeNodeData.appendChildNode(childList);
      AnimTime duration = new AnimTime(1L);
      CTTLSetBehavior setBehavior = createSetBehavior(shapeId, duration, STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
      childList.appendChildNode(setBehavior);
      return parallel;
   }

   /**
    * Works like createShowParallel but uses preset ID 16, with a subtype and a barn filter both
    * chosen from anim.m_flyDirection. For example, m_flyDirection 1 gives subtype 26 and
    * barn(inHorizontal). Any value other than 0, 1 or 2 falls to the default pair, 21 and
    * barn(inVertical).
    */
   public static CTTLTimeNodeParallel createFlyParallel(Long shapeId, AnimationInfoAtom anim, STTLTimeNodeType nodeType) {
      CTTLTimeNodeParallel parallel = new CTTLTimeNodeParallel("par");
      int presetSubtype;
      switch(anim.m_flyDirection) {
      case 0:
         presetSubtype = 42;
         break;
      case 1:
         presetSubtype = 26;
         break;
      case 2:
         presetSubtype = 37;
         break;
      default:
         presetSubtype = 21;
      }

      CTTLCommonTimeNodeData timeNodeData = createPresetTimeNodeData(Integer.valueOf(16), STTLTimeNodePresetClassType.ENTRANCE, Integer.valueOf(presetSubtype), STTLTimeNodeFillType.HOLD, nodeType, AnimTime.ZERO);
      parallel.setTimeNodeData(timeNodeData);
      CTTimeNodeList childList = new CTTimeNodeList("childTnLst");
      timeNodeData.appendChildNode(childList);
      AnimTime duration = new AnimTime(1L);
      CTTLSetBehavior setBehavior = createSetBehavior(shapeId, duration, STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
      String filter;
      // Uses the same three cases as the subtype switch above, so each direction keeps a matched
      // subtype and filter; adding a direction means editing both switches.
      switch(anim.m_flyDirection) {
      case 0:
         filter = "barn(outHorizontal)";
         break;
      case 1:
         filter = "barn(inHorizontal)";
         break;
      case 2:
         filter = "barn(outVertical)";
         break;
      default:
         filter = "barn(inVertical)";
      }

      // The effect's cTn gets duration 500 while the set's gets 1, and the effect has neither a
      // fill nor a start condition of its own.
      AnimTime duration1 = new AnimTime(500L);
      CTTLAnimateEffectBehavior effectBehavior = createEffectBehavior(shapeId, STTLAnimateEffectTransition.IN, filter, duration1);
      // The set is appended before the effect, so the visibility change comes first in the child
      // list.
      childList.appendChildNode(setBehavior);
      childList.appendChildNode(effectBehavior);
      return parallel;
   }

   /**
    * Uses preset ID 11 with subtype 0. Unlike createShowParallel, its set lasts 1000 and has no
    * fill attribute, because a null fill makes createTimeNodeData skip setFill.
    */
   public static CTTLTimeNodeParallel createDelayedShowParallel(Long shapeId, STTLTimeNodeType nodeType) {
      CTTLTimeNodeParallel parallel = new CTTLTimeNodeParallel("par");
      CTTLCommonTimeNodeData timeNodeData = createPresetTimeNodeData(Integer.valueOf(11), STTLTimeNodePresetClassType.ENTRANCE, Integer.valueOf(0), STTLTimeNodeFillType.HOLD, nodeType, AnimTime.ZERO);
      parallel.setTimeNodeData(timeNodeData);
      CTTimeNodeList childList = new CTTimeNodeList("childTnLst");
      timeNodeData.appendChildNode(childList);
      AnimTime duration = new AnimTime(1000L);
      CTTLSetBehavior setBehavior = createSetBehavior(shapeId, duration, null, AnimTime.ZERO, "style.visibility", "visible");
      childList.appendChildNode(setBehavior);
      return parallel;
   }

   /**
    * Builds an animEffect whose cBhvr holds a cTn with only the given duration, then a tgtEl for
    * the shape. Unlike createSetBehavior, it adds no attribute name list and no start condition.
    */
   static CTTLAnimateEffectBehavior createEffectBehavior(Long shapeId, STTLAnimateEffectTransition transition, String filter, AnimTime duration) {
      CTTLAnimateEffectBehavior effectBehavior = new CTTLAnimateEffectBehavior("animEffect");
      effectBehavior.setTransition(transition);
      effectBehavior.setFilter(filter);
      CTTLCommonBehaviorData commonBehaviorData = new CTTLCommonBehaviorData("cBhvr");
      CTTLCommonTimeNodeData timeNodeData = createTimeNodeData(duration, null);
      CTTLTimeTargetElement targetElement = createTargetElement(shapeId);
      commonBehaviorData.appendChildNode(timeNodeData);
      commonBehaviorData.appendChildNode(targetElement);
      effectBehavior.appendChildNode(commonBehaviorData);
      return effectBehavior;
   }

   /**
    * calcMode, valueType, additiveType and timeAnimateValueList are each left unset when null,
    * while the cTn always gets fill HOLD. The cBhvr children go in as cTn, tgtEl, then
    * attrNameLst, and the cBhvr is attached with setBehaviorData rather than appendChildNode.
    */
   static CTTLAnimateBehavior createAnimateBehavior(Long shapeId, STTLAnimateBehaviorCalcMode calcMode, STTLAnimateBehaviorValueType valueType, STTLBehaviorAdditiveType additiveType, AnimTime duration, String targetAttribute, CTTLTimeAnimateValueList timeAnimateValueList) {
      CTTLAnimateBehavior animateBehavior = new CTTLAnimateBehavior("anim");
      if(calcMode != null) {
         animateBehavior.setCalculationMode(calcMode);
      }

      if(valueType != null) {
         animateBehavior.setValueType(valueType);
      }

      CTTLCommonBehaviorData commonBehaviorData = new CTTLCommonBehaviorData("cBhvr");
      if(additiveType != null) {
         commonBehaviorData.setAdditive(additiveType);
      }

      CTTLCommonTimeNodeData timeNodeData = createTimeNodeData(duration, STTLTimeNodeFillType.HOLD);
      CTTLTimeTargetElement targetElement = createTargetElement(shapeId);
      CTTLBehaviorAttributeNameList behaviorAttributeNameList = createAttributeNameList(targetAttribute);
      commonBehaviorData.appendChildNode(timeNodeData);
      commonBehaviorData.appendChildNode(targetElement);
      commonBehaviorData.appendChildNode(behaviorAttributeNameList);
      animateBehavior.setBehaviorData(commonBehaviorData);
      if(timeAnimateValueList != null) {
         animateBehavior.setTimeAnimateValueList(timeAnimateValueList);
      }

      return animateBehavior;
   }

   /**
    * time and formula are set only when non-null. The runtime class of value picks the variant: a
    * Float such as 0.5f gives fltVal and an Integer gives intVal. Everything else falls to strVal,
    * including null, a Long or a Double such as 0.5. In every case the object is passed as is to
    * setAttributeValue under val.
    */
   static CTTLTimeAnimateValue createTimeAnimateValue(Integer time, String formula, Object value) {
      CTTLTimeAnimateValue timeAnimateValue = new CTTLTimeAnimateValue("tav");
      CTTLAnimVariant animVariant;
      if(time != null) {
         timeAnimateValue.setTime(time);
      }

      if(formula != null) {
         timeAnimateValue.setFormula(formula);
      }

      animVariant = new CTTLAnimVariant("val");
      if(value instanceof Float) {
         CTTLAnimVariantFloatVal floatVal = new CTTLAnimVariantFloatVal("fltVal");
         floatVal.setAttributeValue("val", value);
         animVariant.setFloatValue(floatVal);
      } else if(value instanceof Integer) {
         CTTLAnimVariantIntegerVal intVal = new CTTLAnimVariantIntegerVal("intVal");
         intVal.setAttributeValue("val", value);
         animVariant.setIntegerValue(intVal);
      } else {
         CTTLAnimVariantStringVal strVal = new CTTLAnimVariantStringVal("strVal");
         strVal.setAttributeValue("val", value);
         animVariant.setStringValue(strVal);
      }

      timeAnimateValue.setValue(animVariant);
      return timeAnimateValue;
   }

   /**
    * Always returns exactly one attrName entry; a null attrName leaves that entry without text
    * instead of omitting it.
    */
   static CTTLBehaviorAttributeNameList createAttributeNameList(String attrName) {
      CTTLBehaviorAttributeNameList nameList = new CTTLBehaviorAttributeNameList("attrNameLst");
      StringElement stringElement = new StringElement("attrName");
      if(attrName != null) {
         stringElement.setTextContent(attrName);
      }

      nameList.add(stringElement);
      return nameList;
   }

   /**
    * Wraps an spTgt carrying the shape ID in a tgtEl; shapeId reaches setShapeID with no null
    * check.
    */
   static CTTLTimeTargetElement createTargetElement(Long shapeId) {
      CTTLTimeTargetElement timeTargetElement = new CTTLTimeTargetElement("tgtEl");
      CTTLShapeTargetElement shapeTarget = new CTTLShapeTargetElement("spTgt");
      shapeTarget.setShapeID(shapeId);
      timeTargetElement.appendChildNode(shapeTarget);
      return timeTargetElement;
   }

   /**
    * The last parameter is not a duration of this cTn: it becomes the trigger delay of the single
    * start condition. Unlike createTimeNodeData, every attribute is set here even when its
    * argument is null.
    */
   static CTTLCommonTimeNodeData createPresetTimeNodeData(Integer presetId, STTLTimeNodePresetClassType presetClass, Integer presetSubtype, STTLTimeNodeFillType fill, STTLTimeNodeType nodeType, AnimTime duration) {
      CTTLCommonTimeNodeData timeNodeData = new CTTLCommonTimeNodeData("cTn");
      timeNodeData.setFill(fill);
      timeNodeData.setPresetID(presetId);
      timeNodeData.setPresetClass(presetClass);
      timeNodeData.setPresetSubtype(presetSubtype);
      timeNodeData.setNodeType(nodeType);
      CTTLTimeConditionList timeConditionList = createTimeConditionList(duration);
      timeNodeData.appendChildNode(timeConditionList);
      return timeNodeData;
   }

   /**
    * Sets fill and duration only when non-null, so callers pass null to leave an attribute out, as
    * createDelayedShowParallel and createEffectBehavior do for fill.
    */
   static CTTLCommonTimeNodeData createTimeNodeData(AnimTime duration, STTLTimeNodeFillType fill) {
      CTTLCommonTimeNodeData timeNodeData = new CTTLCommonTimeNodeData("cTn");
      if(fill != null) {
         timeNodeData.setFill(fill);
      }

      if(duration != null) {
         timeNodeData.setDuration(duration);
      }

      return timeNodeData;
   }

   /**
    * Returns a stCondLst with exactly one cond; triggerDelay is set without a null check.
    */
   static CTTLTimeConditionList createTimeConditionList(AnimTime triggerDelay) {
      CTTLTimeConditionList timeConditionList = new CTTLTimeConditionList("stCondLst");
      CTTLTimeCondition timeCondition = new CTTLTimeCondition("cond");
      timeCondition.setTriggerDelay(triggerDelay);
      timeConditionList.add(timeCondition);
      return timeConditionList;
   }

   /**
    * The cBhvr gets, in order, a cTn (duration, optional fill, and a start condition at
    * triggerDelay), then the tgtEl, then the name list. The value goes into a strVal under a to
    * node appended after cBhvr. createShowParallel, for instance, passes 1, HOLD, ZERO,
    * style.visibility and visible.
    */
   static CTTLSetBehavior createSetBehavior(Long shapeId, AnimTime duration, STTLTimeNodeFillType fill, AnimTime triggerDelay, String attrNames, String value) {
      CTTLSetBehavior set = new CTTLSetBehavior("set");
      CTTLCommonBehaviorData behavior = new CTTLCommonBehaviorData("cBhvr");
      CTTLCommonTimeNodeData timeNodeData = createTimeNodeData(duration, fill);
      CTTLTimeConditionList timeConditionList = createTimeConditionList(triggerDelay);
      timeNodeData.appendChildNode(timeConditionList);
      CTTLTimeTargetElement targetElement = createTargetElement(shapeId);
      CTTLBehaviorAttributeNameList nameList = createAttributeNameList(attrNames);
      behavior.appendChildNode(timeNodeData);
      behavior.appendChildNode(targetElement);
      behavior.appendChildNode(nameList);
      CTTLAnimVariant to = new CTTLAnimVariant("to");
      CTTLAnimVariantStringVal strVal = new CTTLAnimVariantStringVal("strVal");
      strVal.setValue(value);
      to.appendChildNode(strVal);
      set.appendChildNode(behavior);
      set.appendChildNode(to);
      return set;
   }
}
