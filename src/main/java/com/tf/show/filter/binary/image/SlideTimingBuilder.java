/*
 * Converts the binary animation records carried by a slide's shapes into a timing tree of
 * animation elements (tnLst, par, seq, cTn and behaviours), stored in a new SlideTiming. The
 * constructor does all the work. buildTimeNodeList first collects every shape whose
 * AnimationInfoAtom under SHAPE_KEY_11 has a non-zero fly method and build type into
 * animatedShapes, keyed by order id, and then walks those ids in order. For each shape it reads
 * flag bits to decide whether the effect starts on a click, with the previous effect or after it.
 * It then builds an effect node from the fly method and direction through AnimTimeNodeBuilder and
 * nests that node into click groups made by addParallelGroup. Finally addSequenceConditions puts
 * the previous/next triggers on the main sequence, and the atoms are removed from the shapes, so a
 * second pass over the same slide would find none.
 */
package com.tf.show.filter.binary.image;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimVariantStringVal;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLTimeAnimateValueList;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLBehaviorAdditiveType;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 슬라이드의 애니메이션 타이밍 정보를 생성하기 위한
 * 객체
 */
public final class SlideTimingBuilder {
	
	/** 대상 슬라이드 */
	private Slide slide;
	
	/**
	 * Holds the result of the build; the constructor gives its element the time node list. The
	 * field is package-visible, and this class has no getter for it.
	 */
	SlideTiming timing;
	
	/**
	 * Maps an order id (boxed Integer) to the shape animated at that position. buildTimeNodeList
	 * fills it in its first loop and reads it in its second. Nothing in this class clears it, and
	 * buildTimeNodeList is called only once, from the constructor.
	 */
	private Hashtable animatedShapes;
	
	/**
	 * 생성자
	 * @param slide
	 */
	public SlideTimingBuilder(Slide slide) {
		this.slide = slide;
		// Both animatedShapes and slide must be set before buildTimeNodeList runs, because that
		// method reads slide and fills the table.
		animatedShapes = new Hashtable();
		timing = new SlideTiming();
		// The whole timing tree is built here, during construction. The result is null when no
		// shape carries an atom with a non-zero fly method and build type.
		CTTimeNodeList timeNodeList = buildTimeNodeList();
		// An element named "timing" is created only if the SlideTiming constructor left element
		// null, so setTimeNodeList below always has a target.
		if (timing.element == null)
			timing.element = new CTSlideTiming("timing");
		// This runs even when timeNodeList is null, so a slide without animation still gets a
		// timing element whose node list is null.
		timing.element.setTimeNodeList(timeNodeList);
	}
	
	/**
	 * timeNodeList를 생성한다.
	 * @return 애니메이션이 없으면 null
	 */
	private CTTimeNodeList buildTimeNodeList() {
		// Shapes are read by order index. A slide with zero shapes leaves animatedShapes empty,
		// and the method returns null.
		ShapeContainer slideShapes = slide.getShapeContainer();
		int shapeCount = slideShapes.size();
		
		//Generate Animated Shape Table
		for (int i = 0; i < shapeCount; i++) {
			IShape shape = slideShapes.getShapeByOrder(i);
			// The binary animation record travels on the shape as an additional property under
			// SHAPE_KEY_11; shapes without one are skipped.
			AnimationInfoAtom animInfo = (AnimationInfoAtom) shape.getAdditionalProperty(IShape.SHAPE_KEY_11);
			if (animInfo != null) {
				// Only atoms whose m_flyMethod and m_buildType are both non-zero count as
				// animations. The rest stay out of the table, although their atoms are still
				// removed at the end if anything was animated.
				if ((animInfo.m_flyMethod != 0) && (animInfo.m_buildType != 0)) {
					int orderID = animInfo.m_orderID;
					// Duplicate order ids are bumped up to the next free key, so no shape is lost.
					// Example: shapes carrying order ids 2, 2 and 3, in container order, are
					// stored under 2, 3 and 4. A taken key at Integer.MAX_VALUE wraps to
					// Integer.MIN_VALUE through int overflow.
					while (animatedShapes.containsKey(orderID)) {
						orderID += 1;
					}
					animatedShapes.put(orderID, shape);
				}
			}
		}
		
		
		// This stays null when nothing is animated; the constructor then passes that null to
		// setTimeNodeList.
		CTTimeNodeList tnLst = null;
		
		// With an empty table, the method skips both the building and the atom removal below and
		// returns null.
		if (animatedShapes.size() == 0) {
			//There Is No Animation
		} else {
			// Shape of the tree built below: tnLst > par > root cTn > childTnLst > seq >
			// main-sequence cTn > childTnLst > one par per click group. Each click group holds
			// inner pars, and those inner pars hold the effect nodes.
			tnLst = new CTTimeNodeList("tnLst");
			
			// This outer par receives the root cTn only after the loop, once everything beneath it
			// is complete.
			CTTLTimeNodeParallel par = new CTTLTimeNodeParallel("par");
			CTTLCommonTimeNodeData cTnData = new CTTLCommonTimeNodeData("cTn");
			// The root time node never restarts and has indefinite duration, so it spans the whole
			// slide.
			cTnData.setRestart(STTLTimeNodeRestartType.NEVER);
			cTnData.setDuration(AnimTime.INDEFINITE);
			cTnData.setNodeType(STTLTimeNodeType.TIMING_ROOT);
			// childTnLst is attached to cTnData at once but receives the seq only after every
			// shape has been processed.
			CTTimeNodeList childTnLst = new CTTimeNodeList("childTnLst");
			cTnData.appendChildNode(childTnLst);
			
			CTTLTimeNodeSequence seq = new CTTLTimeNodeSequence("seq");
			// The main sequence is non-concurrent and uses SEEK as its next action. Its prev/next
			// triggers are added by addSequenceConditions after the loop.
			seq.setConcurrent(false);
			seq.setNextAction(STTLNextActionType.SEEK);
			CTTLCommonTimeNodeData seqCTnData = new CTTLCommonTimeNodeData("cTn");
			seqCTnData.setDuration(AnimTime.INDEFINITE);
			seqCTnData.setNodeType(STTLTimeNodeType.MAIN_SEQUENCE);
			// seqCTnData is appended now, so it precedes the prevCondLst and nextCondLst that
			// addSequenceConditions appends to seq later.
			seq.appendChildNode(seqCTnData);
			// Collects one outer par per click group. It is attached to seqCTnData only after the
			// loop.
			CTTimeNodeList seqChildTnLst = new CTTimeNodeList("childTnLst");
			
			
			// Order IDs are visited from 0 upwards, negative IDs after the non-negative ones
			int[] orderIDs = new int[animatedShapes.size()];
			int orderCount = 0;
			// Hashtable.keys() gives the keys in no defined order, which is why they are copied
			// into an int array and sorted.
			for (Enumeration keys = animatedShapes.keys(); keys.hasMoreElements(); ) {
				// XOR with Integer.MIN_VALUE flips the sign bit, so a plain signed sort orders the
				// keys as if they were unsigned. Example: keys 3, -2 and 0 become MIN_VALUE+3,
				// MAX_VALUE-1 and MIN_VALUE. Sorting gives MIN_VALUE, MIN_VALUE+3, MAX_VALUE-1,
				// which decode back to 0, 3, -2.
				orderIDs[orderCount++] = ((Integer) keys.nextElement()).intValue() ^ Integer.MIN_VALUE;
			}
			// The sort runs on the flipped values; the loop below must flip each one back before
			// using it as a key.
			Arrays.sort(orderIDs);
			
			// cTnGroup1 is the childTnLst of the inner par that effect nodes go into. cTnGroup0 is
			// the childTnLst of the current click-level par that holds those inner pars. Both are
			// null until the first effect is placed.
			CTTimeNodeList cTnGroup1 = null;
			CTTimeNodeList cTnGroup0 = null;
			for (int n = 0; n < orderIDs.length; n++) {
				// Applying the same XOR again restores the original signed key.
				int currentOrderID = orderIDs[n] ^ Integer.MIN_VALUE;
				IShape shape = (IShape) animatedShapes.get(currentOrderID);
				if (shape == null) {
					continue;
				}
				AnimationInfoAtom animInfo = (AnimationInfoAtom) shape.getAdditionalProperty(IShape.SHAPE_KEY_11);
				if (animInfo == null) {
					continue;
				}
				
				// This is fetched with the same key as shape, so it is the current shape's atom.
				// Its flags decide whether this effect is tied to the one before it.
				AnimationInfoAtom previousAnimInfo = (AnimationInfoAtom) ((IShape) animatedShapes.get(currentOrderID)).getAdditionalProperty(IShape.SHAPE_KEY_11);
				// Reversing Long.toBinaryString puts bit 0 first, so charAt(k) is bit k. Example:
				// m_flags 4 gives "100", reversed to "001", and charAt(2) is '1'.
				String strBinaryFlags = new StringBuffer(Long.toBinaryString(previousAnimInfo.m_flags)).reverse().toString();
				
				STTLTimeNodeType cTnType;
				// Bit 2 set makes this a with- or after-previous effect. Values below 4 produce
				// fewer than three digits, which means bit 2 is clear, so they fall through to
				// CLICK_EFFECT.
				if ((strBinaryFlags.length() >= 3) && (strBinaryFlags.charAt(2) == '1')) {
					//With-Previous / After-Previous
					IShape previousShape = (IShape) animatedShapes.get(currentOrderID - 1);
					// The shape stored exactly one order id lower decides between with and after.
					// When no shape has that key, for example after a gap in the ids, the fixed
					// fallback flags are used instead.
					long befprevFlags = 17412L;
					if (previousShape != null) {
						AnimationInfoAtom befprevAnimInfo = (AnimationInfoAtom) previousShape.getAdditionalProperty(IShape.SHAPE_KEY_11);
						befprevFlags = befprevAnimInfo.m_flags;
					}
					// Same bit reversal as above, read this time at bit 10.
					String strBinaryBefPrevFlags = new StringBuffer(Long.toBinaryString(befprevFlags)).reverse().toString();
					// Bit 10 clear gives WITH_EFFECT and bit 10 set gives AFTER_EFFECT. A value
					// below 1024 has fewer than 11 binary digits, so the length test fails and
					// such values take the AFTER_EFFECT branch.
					if ((strBinaryBefPrevFlags.length() >= 11) && (strBinaryBefPrevFlags.charAt(10) == '0')) {
						cTnType = STTLTimeNodeType.WITH_EFFECT;
					} else {
						cTnType = STTLTimeNodeType.AFTER_EFFECT;
					}
				} else {
					// With bit 2 clear, the effect waits for a click, and the grouping step below
					// opens a new click group for it.
					cTnType = STTLTimeNodeType.CLICK_EFFECT;
				}
				
				// The target id passed to every behaviour built in the switch below.
				Long shapeID = shape.getShapeID();
				
				// Each case below sets effectParallel for one fly method. Most cases build par >
				// preset cTn > childTnLst, holding a set behaviour that turns style.visibility to
				// visible, followed by the behaviours that move, resize or filter the shape.
				CTTLTimeNodeParallel effectParallel;
				// Effect에 따른 Animation Element 추가
				switch (animInfo.m_flyMethod) {
					case 0: {
						effectParallel = AnimTimeNodeBuilder.createShowParallel(shapeID, cTnType);
						break;
					}
					case 1: {
						effectParallel = new CTTLTimeNodeParallel("par");
						// createPresetTimeNodeData takes, in order: a preset number, the ENTRANCE
						// class, a subtype, HOLD fill, the click/with/after type worked out above,
						// and a zero delay. Across the cases, only the preset number and subtype
						// change.
						CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
								createPresetTimeNodeData(
										Integer.valueOf(24),
										STTLTimeNodePresetClassType.ENTRANCE,
										Integer.valueOf(0),
										STTLTimeNodeFillType.HOLD,
										cTnType,
										AnimTime.ZERO);
						effectParallel.setTimeNodeData(cTnEffectParallel);
						
						CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
						cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
						
						// createSetBehavior takes the shape id, duration 1, HOLD fill, zero delay,
						// the attribute style.visibility and the value visible. The same call
						// recurs in nearly every case below.
						CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
						
						// An animate behaviour with duration 1 and no additive type, attribute
						// name or value list.
						CTTLAnimateBehavior animate = AnimTimeNodeBuilder.createAnimateBehavior(shapeID, STTLAnimateBehaviorCalcMode.LINEAR, STTLAnimateBehaviorValueType.NUMBER, null, new AnimTime(1L), null, null);
						
						// The set behaviour goes first in the child list, then the animate
						// behaviour.
						cTnEffectParallelTnLst.appendChildNode(set);
						cTnEffectParallelTnLst.appendChildNode(animate);
						
						break;
					}
					case 2: {
						effectParallel = new CTTLTimeNodeParallel("par");
						
						// Direction 0 maps to subtype 5 with vertical blinds; any other direction
						// maps to subtype 10 with horizontal blinds. The ternary choosing the
						// filter below must stay in step with this one.
						int subtype = animInfo.m_flyDirection == 0 ? 5 : 10;

						CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
								createPresetTimeNodeData(
										Integer.valueOf(3),
										STTLTimeNodePresetClassType.ENTRANCE,
										Integer.valueOf(subtype),
										STTLTimeNodeFillType.HOLD,
										cTnType,
										AnimTime.ZERO);
						effectParallel.setTimeNodeData(cTnEffectParallel);
						
						CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
						cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
						
						CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
						
						// Blinds filter with transition IN and duration 500, selected by the same
						// direction test as the subtype.
						CTTLAnimateEffectBehavior animEffect = animInfo.m_flyDirection == 0
								? AnimTimeNodeBuilder.createEffectBehavior(shapeID, STTLAnimateEffectTransition.IN, "blinds(vertical)", new AnimTime(500L))
								: AnimTimeNodeBuilder.createEffectBehavior(shapeID, STTLAnimateEffectTransition.IN, "blinds(horizontal)", new AnimTime(500L));
						
						cTnEffectParallelTnLst.appendChildNode(set);
						cTnEffectParallelTnLst.appendChildNode(animEffect);
						
						break;
					}
					case 3: {
						effectParallel = new CTTLTimeNodeParallel("par");
						
						// This maps the opposite way from the blinds case. Direction 0 gives
						// subtype 10 with checkerboard(across), and any other direction gives 5
						// with checkerboard(down).
						int subtype = animInfo.m_flyDirection == 0 ? 10 : 5;

						CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
								createPresetTimeNodeData(
										Integer.valueOf(5),
										STTLTimeNodePresetClassType.ENTRANCE,
										Integer.valueOf(subtype),
										STTLTimeNodeFillType.HOLD,
										cTnType,
										AnimTime.ZERO);
						effectParallel.setTimeNodeData(cTnEffectParallel);
						
						CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
						cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
						
						CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
						
						CTTLAnimateEffectBehavior animEffect = animInfo.m_flyDirection == 0
								? AnimTimeNodeBuilder.createEffectBehavior(shapeID, STTLAnimateEffectTransition.IN, "checkerboard(across)", new AnimTime(500L))
								: AnimTimeNodeBuilder.createEffectBehavior(shapeID, STTLAnimateEffectTransition.IN, "checkerboard(down)", new AnimTime(500L));
						
						cTnEffectParallelTnLst.appendChildNode(set);
						cTnEffectParallelTnLst.appendChildNode(animEffect);
						
						break;
					}
					case 4:		case 6:		case 7:		case 10:
					case 17:	case 18:	case 19:	case 20:
					case 21:	case 22:	case 23:	case 24:
					case 25:	case 26:	case 27: {
						// These fly methods get no effect of their own. createShowParallel builds
						// their node from only the shape id and the node type.
						effectParallel = AnimTimeNodeBuilder.createShowParallel(shapeID, cTnType);
						break;
					}
					case 5: {
						effectParallel = new CTTLTimeNodeParallel("par");
						
						CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
								createPresetTimeNodeData(
										Integer.valueOf(9),
										STTLTimeNodePresetClassType.ENTRANCE,
										Integer.valueOf(0),
										STTLTimeNodeFillType.HOLD,
										cTnType,
										AnimTime.ZERO);
						effectParallel.setTimeNodeData(cTnEffectParallel);
						
						CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
						cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
						
						CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
						CTTLAnimateEffectBehavior animEffect = null;
						// Dissolve does not depend on direction, so the subtype above is 0 and the
						// filter string is fixed.
						animEffect = AnimTimeNodeBuilder.createEffectBehavior(shapeID, STTLAnimateEffectTransition.IN, "dissolve", new AnimTime(500L));
						
						cTnEffectParallelTnLst.appendChildNode(set);
						cTnEffectParallelTnLst.appendChildNode(animEffect);
						
						break;
					}
					case 8: {
						effectParallel = new CTTLTimeNodeParallel("par");
						
						// Here direction 1, not 0, is the special value. Direction 1 gives subtype
						// 5 and randombar(vertical); anything else gives 10 and
						// randombar(horizontal).
						int subtype = animInfo.m_flyDirection == 1 ? 5 : 10;

						CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
								createPresetTimeNodeData(
										Integer.valueOf(14),
										STTLTimeNodePresetClassType.ENTRANCE,
										Integer.valueOf(subtype),
										STTLTimeNodeFillType.HOLD,
										cTnType,
										AnimTime.ZERO);
						effectParallel.setTimeNodeData(cTnEffectParallel);
						
						CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
						cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
						
						CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
						
						// Uses the same direction test as the subtype above, so the two cannot
						// disagree.
						String filter = animInfo.m_flyDirection == 1 ? "randombar(vertical)" : "randombar(horizontal)";
						CTTLAnimateEffectBehavior animEffect = AnimTimeNodeBuilder.createEffectBehavior(shapeID, STTLAnimateEffectTransition.IN, filter, new AnimTime(500L));
						
						cTnEffectParallelTnLst.appendChildNode(set);
						cTnEffectParallelTnLst.appendChildNode(animEffect);
						
						break;
					}
					case 9: {
						effectParallel = new CTTLTimeNodeParallel("par");
						
						int subtype;
						// Directions 4, 5 and 6 each have their own subtype and strips filter.
						// Every other direction, including 0 to 3 and 7, takes subtype 6 with
						// strips(downRight). The filter switch below uses the same cases.
						switch (animInfo.m_flyDirection) {
							case 4: {
								subtype = 9;
								break;
							}
							case 5: {
								subtype = 3;
								break;
							}
							case 6: {
								subtype = 12;
								break;
							}
							default: {
								subtype = 6;
								break;
							}
						}

						CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
								createPresetTimeNodeData(
										Integer.valueOf(18),
										STTLTimeNodePresetClassType.ENTRANCE,
										Integer.valueOf(subtype),
										STTLTimeNodeFillType.HOLD,
										cTnType,
										AnimTime.ZERO);
						effectParallel.setTimeNodeData(cTnEffectParallel);
						
						CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
						cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
						
						CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
						
						String filter;
						switch (animInfo.m_flyDirection) {
							case 4: {
								filter = "strips(upLeft)";
								break;
							}
							case 5: {
								filter = "strips(upRight)";
								break;
							}
							case 6: {
								filter = "strips(downLeft)";
								break;
							}
							default: {
								filter = "strips(downRight)";
								break;
							}
						}
						// Transition IN and duration 500, like the other filter-based entrances.
						CTTLAnimateEffectBehavior animEffect = AnimTimeNodeBuilder.createEffectBehavior(shapeID, STTLAnimateEffectTransition.IN, filter, new AnimTime(500L));
						
						cTnEffectParallelTnLst.appendChildNode(set);
						cTnEffectParallelTnLst.appendChildNode(animEffect);
						
						break;
					}
					case 11: {
						effectParallel = new CTTLTimeNodeParallel("par");
						
						// Direction 0 gives subtype 32 and box(out); any other direction gives 16
						// and box(in).
						int subtype = animInfo.m_flyDirection == 0 ? 32 : 16;

						CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
								createPresetTimeNodeData(
										Integer.valueOf(4),
										STTLTimeNodePresetClassType.ENTRANCE,
										Integer.valueOf(subtype),
										STTLTimeNodeFillType.HOLD,
										cTnType,
										AnimTime.ZERO);
						effectParallel.setTimeNodeData(cTnEffectParallel);
						
						CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
						cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
						
						// Unlike the other cases, the set behaviour is assembled by hand. It has a
						// cBhvr with a duration-1 HOLD cTn carrying a zero-delay start condition,
						// the target element and the style.visibility attribute, followed by a to
						// value of visible.
						CTTLSetBehavior set = new CTTLSetBehavior("set");
						CTTLCommonBehaviorData cBhvr = new CTTLCommonBehaviorData("cBhvr");
						CTTLCommonTimeNodeData cTn = AnimTimeNodeBuilder.createTimeNodeData(new AnimTime(1L), STTLTimeNodeFillType.HOLD);
						cTn.appendChildNode(AnimTimeNodeBuilder.createTimeConditionList(AnimTime.ZERO));
						CTTLTimeTargetElement tgtEl = AnimTimeNodeBuilder.createTargetElement(shapeID);
						CTTLBehaviorAttributeNameList attrNameLst = AnimTimeNodeBuilder.createAttributeNameList("style.visibility");
						cBhvr.appendChildNode(cTn);
						cBhvr.appendChildNode(tgtEl);
						cBhvr.appendChildNode(attrNameLst);
						CTTLAnimVariant to = new CTTLAnimVariant("to");
						CTTLAnimVariantStringVal strVal = new CTTLAnimVariantStringVal("strVal");
						strVal.setValue("visible");
						to.appendChildNode(strVal);
						set.appendChildNode(cBhvr);
						set.appendChildNode(to);
						
						CTTLAnimateEffectBehavior animEffect = new CTTLAnimateEffectBehavior("animEffect");
						// Both branches set transition IN; only the box filter differs.
						if (animInfo.m_flyDirection == 0) {
							animEffect.setTransition(STTLAnimateEffectTransition.IN);
							animEffect.setFilter("box(out)");
						} else {
							animEffect.setTransition(STTLAnimateEffectTransition.IN);
							animEffect.setFilter("box(in)");
						}
						CTTLCommonBehaviorData animCBhvr = new CTTLCommonBehaviorData("cBhvr");
						// The fill is null, so createTimeNodeData is asked for duration 500 with
						// no fill setting.
						CTTLCommonTimeNodeData animCTn = AnimTimeNodeBuilder.createTimeNodeData(new AnimTime(500L), null);
						animCBhvr.appendChildNode(animCTn);
						// The tgtEl built for the set behaviour is appended here too, so both
						// behaviours refer to the same target node object.
						animCBhvr.appendChildNode(tgtEl);
						animEffect.appendChildNode(animCBhvr);
						
						cTnEffectParallelTnLst.appendChildNode(set);
						cTnEffectParallelTnLst.appendChildNode(animEffect);
						
						break;
					}
					case 12: {
						// Fly method 12 branches again on m_flyDirection into the groups 0-7,
						// 8-11, 12-15, 16-21, 22-26, 27 and 28. Each group has its own preset
						// number and behaviours.
						switch (animInfo.m_flyDirection) {
							case 0:	case 1:	case 2:	case 3:
							case 4:	case 5:	case 6:	case 7: {
								effectParallel = new CTTLTimeNodeParallel("par");
								int subtype;
								// Direction 5 has no case of its own and takes the default subtype
								// 3. The position switch below follows the same pattern.
								switch (animInfo.m_flyDirection) {
									case 0: {
										subtype = 8;
										break;
									}
									case 1: {
										subtype = 1;
										break;
									}
									case 2: {
										subtype = 2;
										break;
									}
									case 3: {
										subtype = 4;
										break;
									}
									case 4: {
										subtype = 9;
										break;
									}
									case 6: {
										subtype = 12;
										break;
									}
									case 7: {
										subtype = 6;
										break;
									}
									default: {
										subtype = 3;
										break;
									}
								}
	
								CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
										createPresetTimeNodeData(
												Integer.valueOf(2),
												STTLTimeNodePresetClassType.ENTRANCE,
												Integer.valueOf(subtype),
												STTLTimeNodeFillType.HOLD,
												cTnType,
												AnimTime.ZERO);
								effectParallel.setTimeNodeData(cTnEffectParallel);
								
								CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
								cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
								
								CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
								
								// Two value lists, one per axis, filled by the next switch and
								// each consumed by its own animate behaviour.
								CTTLTimeAnimateValueList tavLstX = new CTTLTimeAnimateValueList("tavLst");
								CTTLTimeAnimateValueList tavLstY = new CTTLTimeAnimateValueList("tavLst");
								
								// Each direction picks a start x and y. Both lists end at #ppt_x
								// and #ppt_y at time 100000, the end of the behaviour. 0-#ppt_w/2
								// and 1+#ppt_w/2 (likewise with h) start the shape just outside
								// the left/top or right/bottom slide edge, while #ppt_x or #ppt_y
								// holds that axis still. Example: direction 2 starts at x
								// 1+#ppt_w/2 with y unchanged.
								switch (animInfo.m_flyDirection) {
									case 0: {
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "0-#ppt_w/2"));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_y"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										break;
									}
									case 1: {
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_x"));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "0-#ppt_h/2"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										break;
									}
									case 2: {
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "1+#ppt_w/2"));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_y"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										break;
									}
									case 3: {
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_x"));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "1+#ppt_h/2"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										break;
									}
									case 4: {
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "0-#ppt_w/2"));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "0-#ppt_h/2"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										break;
									}
									case 6: {
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "0-#ppt_w/2"));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "1+#ppt_h/2"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										break;
									}
									case 7: {
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "1+#ppt_w/2"));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "1+#ppt_h/2"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										break;
									}
									// Within 0-7, only direction 5 reaches this branch. The shape
									// starts from the right (1+#ppt_w/2) and the top (0-#ppt_h/2),
									// which pairs with the default subtype 3 above.
									default: {
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "1+#ppt_w/2"));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "0-#ppt_h/2"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										break;
									}
								}
								// X and Y are animated by separate behaviours, each with duration
								// 500, additive BASE, on ppt_x and ppt_y respectively.
								CTTLAnimateBehavior animX = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												STTLBehaviorAdditiveType.BASE,
												new AnimTime(500L),
												"ppt_x",
												tavLstX);
								CTTLAnimateBehavior animY = AnimTimeNodeBuilder.
								createAnimateBehavior(
										shapeID,
										STTLAnimateBehaviorCalcMode.LINEAR,
										STTLAnimateBehaviorValueType.NUMBER,
										STTLBehaviorAdditiveType.BASE,
										new AnimTime(500L),
										"ppt_y",
										tavLstY);
								
								// Order in the child list: the visibility set, then x, then y.
								cTnEffectParallelTnLst.appendChildNode(set);
								cTnEffectParallelTnLst.appendChildNode(animX);
								cTnEffectParallelTnLst.appendChildNode(animY);
								
								break;
							}
							case 8:	case 9:	case 10:	case 11: {
								effectParallel = new CTTLTimeNodeParallel("par");
								int subtype;
								// Direction 11 takes the defaults, subtype 1 and slide(fromTop).
								// The filter switch below uses the same cases, so the pair stays
								// consistent.
								switch (animInfo.m_flyDirection) {
									case 8: {
										subtype = 8;
										break;
									}
									case 9: {
										subtype = 4;
										break;
									}
									case 10: {
										subtype = 2;
										break;
									}
									default: {
										subtype = 1;
										break;
									}
								}
		
								CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
										createPresetTimeNodeData(
												Integer.valueOf(12),
												STTLTimeNodePresetClassType.ENTRANCE,
												Integer.valueOf(subtype),
												STTLTimeNodeFillType.HOLD,
												cTnType,
												AnimTime.ZERO);
								effectParallel.setTimeNodeData(cTnEffectParallel);
								
								CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
								cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
								
								CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
								
								String filter;
								switch (animInfo.m_flyDirection) {
									case 8: {
										filter = "slide(fromLeft)";
										break;
									}
									case 9: {
										filter = "slide(fromBottom)";
										break;
									}
									case 10: {
										filter = "slide(fromRight)";
										break;
									}
									default: {
										filter = "slide(fromTop)";
										break;
									}
								}
								// Only the slide filter moves the shape in this group; there are
								// no position behaviours.
								CTTLAnimateEffectBehavior animEffect = AnimTimeNodeBuilder.createEffectBehavior(shapeID, STTLAnimateEffectTransition.IN, filter, new AnimTime(500L));
								
								cTnEffectParallelTnLst.appendChildNode(set);
								cTnEffectParallelTnLst.appendChildNode(animEffect);
								
								break;
							}
							case 12:	case 13:	case 14:	case 15: {
								effectParallel = new CTTLTimeNodeParallel("par");
								
								int subtype;
								// Direction 15 takes the default subtype 4. The formula switch
								// below gives it x unchanged and y starting at 1+#ppt_h/2.
								switch (animInfo.m_flyDirection) {
									case 12: {
										subtype = 8;
										break;
									}
									case 13: {
										subtype = 1;
										break;
									}
									case 14: {
										subtype = 2;
										break;
									}
									default: {
										subtype = 4;
										break;
									}
								}
	
								CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
										createPresetTimeNodeData(
												Integer.valueOf(7),
												STTLTimeNodePresetClassType.ENTRANCE,
												Integer.valueOf(subtype),
												STTLTimeNodeFillType.HOLD,
												cTnType,
												AnimTime.ZERO);
								effectParallel.setTimeNodeData(cTnEffectParallel);
								
								CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
								cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
								
								CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
								
								String formulaX;
								String formulaY;
								// Only one axis starts off the slide per direction; the other
								// starts at its final value. Example: direction 13 starts y at
								// 0-#ppt_h/2 and keeps x at #ppt_x.
								switch (animInfo.m_flyDirection) {
									case 12: {
										formulaX = "0-#ppt_w/2";
										formulaY = "#ppt_y";
										break;
									}
									case 13: {
										formulaX = "#ppt_x";
										formulaY = "0-#ppt_h/2";
										break;
									}
									case 14: {
										formulaX = "1+#ppt_w/2";
										formulaY = "#ppt_y";
										break;
									}
									default: {
										formulaX = "#ppt_x";
										formulaY = "1+#ppt_h/2";
										break;
									}
								}
								CTTLTimeAnimateValueList tavLstX = new CTTLTimeAnimateValueList("tavLst");
								tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, formulaX));
								tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
								// Duration 1000 here, twice the 500 used by the 0-7 group.
								CTTLAnimateBehavior animX = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												STTLBehaviorAdditiveType.BASE,
												new AnimTime(1000L),
												"ppt_x",
												tavLstX);
								
								CTTLTimeAnimateValueList tavLstY = new CTTLTimeAnimateValueList("tavLst");
								tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, formulaY));
								tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
								CTTLAnimateBehavior animY = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												STTLBehaviorAdditiveType.BASE,
												new AnimTime(1000L),
												"ppt_y",
												tavLstY);
								
								cTnEffectParallelTnLst.appendChildNode(set);
								cTnEffectParallelTnLst.appendChildNode(animX);
								cTnEffectParallelTnLst.appendChildNode(animY);
								
								break;
							}
							case 16:	case 17:	case 18:
							case 19:	case 20:	case 21: {
								effectParallel = new CTTLTimeNodeParallel("par");
								
								int subtype;
								// Directions 16 to 21 each have an explicit case, so the default
								// here is reached only for 21.
								switch (animInfo.m_flyDirection) {
									case 16: {
										subtype = 16;
										break;
									}
									case 17: {
										subtype = 272;
										break;
									}
									case 18: {
										subtype = 32;
										break;
									}
									case 19: {
										subtype = 288;
										break;
									}
									case 20: {
										subtype = 528;
										break;
									}
									default: {
										subtype = 36;
										break;
									}
								}
		
								CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
										createPresetTimeNodeData(
												Integer.valueOf(23),
												STTLTimeNodePresetClassType.ENTRANCE,
												Integer.valueOf(subtype),
												STTLTimeNodeFillType.HOLD,
												cTnType,
												AnimTime.ZERO);
								effectParallel.setTimeNodeData(cTnEffectParallel);
								
								CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
								cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
								
								CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
								
								CTTLTimeAnimateValueList tavLstW = new CTTLTimeAnimateValueList("tavLst");
								CTTLTimeAnimateValueList tavLstH = new CTTLTimeAnimateValueList("tavLst");
								// tavLstX and tavLstY stay null unless direction 20 or 21 creates
								// them; the null checks below depend on that.
								CTTLTimeAnimateValueList tavLstX = null;
								CTTLTimeAnimateValueList tavLstY = null;
								
								// Width and height start at a direction-specific size and end at
								// #ppt_w and #ppt_h. Example: direction 17 starts at 2/3 of full
								// size, 18 at four times it, 19 at 4/3, and 16 and 20 at zero.
								switch (animInfo.m_flyDirection) {
									case 16: {
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.0f)));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_w"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.0f)));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_h"));
										break;
									}
									case 17: {
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "2/3*#ppt_w"));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_w"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "2/3*#ppt_h"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_h"));
										break;
									}
									case 18: {
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "4*#ppt_w"));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_w"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "4*#ppt_h"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_h"));
										break;
									}
									case 19: {
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "4/3*#ppt_w"));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_w"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "4/3*#ppt_h"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_h"));
										break;
									}
									case 20: {
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.0f)));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_w"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.0f)));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_h"));
										tavLstX = new CTTLTimeAnimateValueList("tavLst");
										tavLstY = new CTTLTimeAnimateValueList("tavLst");
										// Direction 20 starts from the slide centre, 0.5 and 0.5,
										// at zero size, and moves to its place while growing.
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.5)));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.5)));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										break;
									}
									case 21: {
										// The start factor (6*m-7.4)/-.7 uses m, the area w*h
										// clamped to the range 0.3 to 1. Example: an area of 0.1
										// clamps to 0.3, giving (1.8-7.4)/-0.7 = 8, so the shape
										// starts at eight times its size. An area of 1 or more
										// gives (6-7.4)/-0.7 = 2.
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "(6*min(max(#ppt_w*#ppt_h,.3),1)-7.4)/-.7*#ppt_w"));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_w"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "(6*min(max(#ppt_w*#ppt_h,.3),1)-7.4)/-.7*#ppt_h"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_h"));
										tavLstX = new CTTLTimeAnimateValueList("tavLst");
										tavLstY = new CTTLTimeAnimateValueList("tavLst");
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.5)));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										// Y starts at 1 plus half the enlarged height, below the
										// bottom edge. With a factor of 8 that is 1+4*#ppt_h.
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "1+(6*min(max(#ppt_w*#ppt_h,.3),1)-7.4)/-.7*#ppt_h/2"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										break;
									}
									default: {
										break;
									}
								}
								
								// Size behaviours run for duration 2000 with no additive type.
								CTTLAnimateBehavior animW = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												null,
												new AnimTime(2000L),
												"ppt_w",
												tavLstW);
								CTTLAnimateBehavior animH = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												null,
												new AnimTime(2000L),
												"ppt_h",
												tavLstH);
								
								CTTLAnimateBehavior animX = null;
								// X and Y behaviours exist only when direction 20 or 21 filled
								// their value lists.
								if (tavLstX != null) {
									animX = AnimTimeNodeBuilder.createAnimateBehavior(shapeID, STTLAnimateBehaviorCalcMode.LINEAR, STTLAnimateBehaviorValueType.NUMBER, null, new AnimTime(2000L), "ppt_x", tavLstX);
								}
								CTTLAnimateBehavior animY = null;
								if (tavLstY != null) {
									animY = AnimTimeNodeBuilder.createAnimateBehavior(shapeID, STTLAnimateBehaviorCalcMode.LINEAR, STTLAnimateBehaviorValueType.NUMBER, null, new AnimTime(2000L), "ppt_y", tavLstY);
								}
								
								cTnEffectParallelTnLst.appendChildNode(set);
								cTnEffectParallelTnLst.appendChildNode(animW);
								cTnEffectParallelTnLst.appendChildNode(animH);
								// Position behaviours, when present, follow the visibility set and
								// the size behaviours.
								if (animX != null) {
									cTnEffectParallelTnLst.appendChildNode(animX);
								}
								if (animY != null) {
									cTnEffectParallelTnLst.appendChildNode(animY);
								}
								
								break;
							}
							case 22:	case 23:	case 24:
							case 25:	case 26: {
								effectParallel = new CTTLTimeNodeParallel("par");
								
								int subtype;
								// Direction 22 has no case of its own and takes the default
								// subtype 10.
								switch (animInfo.m_flyDirection) {
									case 23: {
										subtype = 8;
										break;
									}
									case 24: {
										subtype = 1;
										break;
									}
									case 25: {
										subtype = 2;
										break;
									}
									case 26: {
										subtype = 4;
										break;
									}
									default: {
										subtype = 10;
										break;
									}
								}
	
								CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
										createPresetTimeNodeData(
												Integer.valueOf(17),
												STTLTimeNodePresetClassType.ENTRANCE,
												Integer.valueOf(subtype),
												STTLTimeNodeFillType.HOLD,
												cTnType,
												AnimTime.ZERO);
								effectParallel.setTimeNodeData(cTnEffectParallel);
								
								CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
								cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
								
								CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
								
								// tavLstX stays null for direction 22. tavLstY is assigned in
								// every branch, so it is definitely set before the null test
								// below.
								CTTLTimeAnimateValueList tavLstX = null;
								CTTLTimeAnimateValueList tavLstW = new CTTLTimeAnimateValueList("tavLst");
								CTTLTimeAnimateValueList tavLstH = new CTTLTimeAnimateValueList("tavLst");
								CTTLTimeAnimateValueList tavLstY;
								
								// Each of 23 to 26 grows one dimension from 0 while the matching
								// position starts half a size away. Example: direction 23 starts
								// at width 0 with x at #ppt_x-#ppt_w/2, so the shape opens out
								// from its left edge; 24, 25 and 26 do the same from the top,
								// right and bottom.
								switch (animInfo.m_flyDirection) {
									case 23: {
										tavLstX = new CTTLTimeAnimateValueList("tavLst");
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_x-#ppt_w/2"));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY = new CTTLTimeAnimateValueList("tavLst");
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_y"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.0f)));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_w"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_h"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_h"));
										break;
									}
									case 24: {
										tavLstX = new CTTLTimeAnimateValueList("tavLst");
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_x"));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY = new CTTLTimeAnimateValueList("tavLst");
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_y-#ppt_h/2"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_w"));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_w"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.0f)));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_h"));
										break;
									}
									case 25: {
										tavLstX = new CTTLTimeAnimateValueList("tavLst");
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_x+#ppt_w/2"));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY = new CTTLTimeAnimateValueList("tavLst");
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_y"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.0f)));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_w"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_h"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_h"));
										break;
									}
									case 26: {
										tavLstX = new CTTLTimeAnimateValueList("tavLst");
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_x"));
										tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_x"));
										tavLstY = new CTTLTimeAnimateValueList("tavLst");
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_y+#ppt_h/2"));
										tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_y"));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_w"));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_w"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.0f)));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_h"));
										break;
									}
									// Direction 22 only grows width from 0 in place. tavLstX keeps
									// its null initial value and tavLstY is set to null, so only
									// the width and height behaviours are added.
									default: {
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.0f)));
										tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_w"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, "#ppt_h"));
										tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_h"));
										tavLstY = null;
										break;
									}
								}
								
								// All four behaviours in this group use duration 500 with additive
								// BASE.
								CTTLAnimateBehavior animX = null;
								if (tavLstX != null) {
									animX = AnimTimeNodeBuilder.createAnimateBehavior(shapeID, STTLAnimateBehaviorCalcMode.LINEAR, STTLAnimateBehaviorValueType.NUMBER, STTLBehaviorAdditiveType.BASE, new AnimTime(500L), "ppt_x", tavLstX);
								}
								CTTLAnimateBehavior animY = null;
								if (tavLstY != null) {
									animY = AnimTimeNodeBuilder.createAnimateBehavior(shapeID, STTLAnimateBehaviorCalcMode.LINEAR, STTLAnimateBehaviorValueType.NUMBER, STTLBehaviorAdditiveType.BASE, new AnimTime(500L), "ppt_y", tavLstY);
								}
								CTTLAnimateBehavior animW = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												STTLBehaviorAdditiveType.BASE,
												new AnimTime(500L),
												"ppt_w",
												tavLstW);
								CTTLAnimateBehavior animH = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												STTLBehaviorAdditiveType.BASE,
												new AnimTime(500L),
												"ppt_h",
												tavLstH);
								
								// Order in the child list: set, x, y, width, height, with x and y
								// skipped for direction 22.
								cTnEffectParallelTnLst.appendChildNode(set);
								if (animX != null) {
									cTnEffectParallelTnLst.appendChildNode(animX);
								}
								if (animY != null) {
									cTnEffectParallelTnLst.appendChildNode(animY);
								}
								cTnEffectParallelTnLst.appendChildNode(animW);
								cTnEffectParallelTnLst.appendChildNode(animH);
								
								break;
							}
							case 27: {
								effectParallel = new CTTLTimeNodeParallel("par");
								
								// Preset 19 with a fixed subtype 10; the direction plays no
								// further part.
								CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
										createPresetTimeNodeData(
												Integer.valueOf(19),
												STTLTimeNodePresetClassType.ENTRANCE,
												Integer.valueOf(10),
												STTLTimeNodeFillType.HOLD,
												cTnType,
												AnimTime.ZERO);
								effectParallel.setTimeNodeData(cTnEffectParallel);
								
								CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
								cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
								
								CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
								
								CTTLTimeAnimateValueList tavLstW = new CTTLTimeAnimateValueList("tavLst");
								// The value runs from 0 to 1 while width follows
								// #ppt_w*sin(2.5*pi*$), over duration 2000. At $ = 0.2,
								// sin(0.5*pi) = 1 gives full width; at $ = 1, sin(2.5*pi) = 1 ends
								// at #ppt_w.
								tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), "#ppt_w*sin(2.5*pi*$)", new Float(0.0f)));
								tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, new Float(1.0f)));
								CTTLAnimateBehavior animw = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												null,
												new AnimTime(2000L),
												"ppt_w",
												tavLstW);
								CTTLTimeAnimateValueList tavLstH = new CTTLTimeAnimateValueList("tavLst");
								tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), "", "#ppt_h"));
								tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), "", "#ppt_h"));
								CTTLAnimateBehavior animh = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												null,
												new AnimTime(2000L),
												"ppt_h",
												tavLstH);
								
								cTnEffectParallelTnLst.appendChildNode(set);
								cTnEffectParallelTnLst.appendChildNode(animw);
								cTnEffectParallelTnLst.appendChildNode(animh);
								
								break;
							}
							case 28: {
								effectParallel = new CTTLTimeNodeParallel("par");
								
								// Preset 15 with subtype 0.
								CTTLCommonTimeNodeData cTnEffectParallel = AnimTimeNodeBuilder.
										createPresetTimeNodeData(
												Integer.valueOf(15),
												STTLTimeNodePresetClassType.ENTRANCE,
												Integer.valueOf(0),
												STTLTimeNodeFillType.HOLD,
												cTnType,
												AnimTime.ZERO);
								effectParallel.setTimeNodeData(cTnEffectParallel);
								
								CTTimeNodeList cTnEffectParallelTnLst = new CTTimeNodeList("childTnLst");
								cTnEffectParallel.appendChildNode(cTnEffectParallelTnLst);
								
								CTTLSetBehavior set = AnimTimeNodeBuilder.createSetBehavior(shapeID, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, "style.visibility", "visible");
								
								// Width and height both grow from 0 to full size over duration
								// 1000.
								CTTLTimeAnimateValueList tavLstW = new CTTLTimeAnimateValueList("tavLst");
								tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.0f)));
								tavLstW.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_w"));
								CTTLAnimateBehavior animw = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												null,
												new AnimTime(1000L),
												"ppt_w",
												tavLstW);
								CTTLTimeAnimateValueList tavLstH = new CTTLTimeAnimateValueList("tavLst");
								tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), null, new Float(0.0f)));
								tavLstH.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, "#ppt_h"));
								CTTLAnimateBehavior animh = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												null,
												new AnimTime(1000L),
												"ppt_h",
												tavLstH);
								
								CTTLTimeAnimateValueList tavLstX = new CTTLTimeAnimateValueList("tavLst");
								// The value runs from 0 to 1. The (1-$) factor shrinks the offset
								// to zero, so at $ = 1 x equals #ppt_x. Before that, the offset
								// (-#ppt_x, 1-#ppt_y) is rotated by -2*pi*(1-$) and scaled by
								// (1-$).
								tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), "#ppt_x+(cos(-2*pi*(1-$))*-#ppt_x-sin(-2*pi*(1-$))*(1-#ppt_y))*(1-$)", new Float(0.0f)));
								tavLstX.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, new Float(1.0f)));
								CTTLAnimateBehavior animX = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												null,
												new AnimTime(1000L),
												"ppt_x",
												tavLstX);
								
								CTTLTimeAnimateValueList tavLstY = new CTTLTimeAnimateValueList("tavLst");
								// At $ = 0 this gives #ppt_y+(1-#ppt_y) = 1, and the x formula
								// gives 0, so the shape starts at the slide's bottom-left corner.
								// The concatenation forms one formula string.
								tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(0), "#ppt_y+(sin(-2*pi*(1-$))*-#ppt_x+cos(-2*pi*(1-$))*" + "(1-#ppt_y))*(1-$)", new Float(0.0f)));
								tavLstY.appendChildNode(AnimTimeNodeBuilder.createTimeAnimateValue(Integer.valueOf(100000), null, new Float(1.0f)));
								CTTLAnimateBehavior animY = AnimTimeNodeBuilder.
										createAnimateBehavior(
												shapeID,
												STTLAnimateBehaviorCalcMode.LINEAR,
												STTLAnimateBehaviorValueType.NUMBER,
												null,
												new AnimTime(1000L),
												"ppt_y",
												tavLstY);
								
								// Order in the child list: set, width, height, x, y.
								cTnEffectParallelTnLst.appendChildNode(set);
								cTnEffectParallelTnLst.appendChildNode(animw);
								cTnEffectParallelTnLst.appendChildNode(animh);
								cTnEffectParallelTnLst.appendChildNode(animX);
								cTnEffectParallelTnLst.appendChildNode(animY);
								
								break;
							}
							default: {
								// Directions outside 0-28 under method 12 are passed to
								// createFlyParallel together with the whole atom.
								effectParallel = AnimTimeNodeBuilder.createFlyParallel(shapeID, animInfo, cTnType);
								break;
							}
						}
						
						break;
					}
					case 13: {
						// Fly method 13 hands the whole atom to createFlyParallel, so direction
						// handling for it happens there.
						effectParallel = AnimTimeNodeBuilder.createFlyParallel(shapeID, animInfo, cTnType);
						break;
					}
					case 14: {
						// Fly method 14 uses createDelayedShowParallel with just the shape id and
						// node type.
						effectParallel = AnimTimeNodeBuilder.createDelayedShowParallel(shapeID, cTnType);
						break;
					}
					default: {
						// Unrecognised fly methods are logged, Thread.dumpStack prints the current
						// stack to standard error, and effectParallel is left null for the
						// grouping step below.
						TFLog.debug(Category.SHOW, "-- Unknown Animation Effect Type");
						Thread.dumpStack();
						effectParallel = null;
						break;
					}
				}
				
				// A WITH effect joins the current inner group. If no effect has been placed yet,
				// no group exists, so a new click-level group is opened just as for a click.
				if (cTnType.equals(STTLTimeNodeType.WITH_EFFECT)) {
					if (cTnGroup1 != null) {
						cTnGroup1.appendChildNode(effectParallel);
					} else {
						cTnGroup0 = addParallelGroup(seqChildTnLst, STTLTimeNodeFillType.HOLD, AnimTime.INDEFINITE);
						cTnGroup1 = addParallelGroup(cTnGroup0, STTLTimeNodeFillType.HOLD, AnimTime.ZERO);
						cTnGroup1.appendChildNode(effectParallel);
					}
				} else if (cTnType.equals(STTLTimeNodeType.AFTER_EFFECT)) {
					// An AFTER effect opens a new inner par, with a trigger delay of 500, inside
					// the current click-level group. Example: click A, with B, after C produce one
					// outer par holding inner par(delay 0){A, B} and inner par(delay 500){C}.
					if (cTnGroup0 != null) {
						cTnGroup1 = addParallelGroup(cTnGroup0, STTLTimeNodeFillType.HOLD, new AnimTime(500L));
						cTnGroup1.appendChildNode(effectParallel);
					} else {
						cTnGroup0 = addParallelGroup(seqChildTnLst, STTLTimeNodeFillType.HOLD, AnimTime.INDEFINITE);
						cTnGroup1 = addParallelGroup(cTnGroup0, STTLTimeNodeFillType.HOLD, AnimTime.ZERO);
						cTnGroup1.appendChildNode(effectParallel);
					}
				} else { // STTLTimeNodeType.CLICK_EFFECT
					// A click opens a new outer par (delay INDEFINITE) under the main sequence and
					// an inner par (delay 0) inside it. It replaces both group pointers, so later
					// WITH and AFTER effects attach to this group.
					cTnGroup0 = addParallelGroup(seqChildTnLst, STTLTimeNodeFillType.HOLD, AnimTime.INDEFINITE);
					cTnGroup1 = addParallelGroup(cTnGroup0, STTLTimeNodeFillType.HOLD, AnimTime.ZERO);
					cTnGroup1.appendChildNode(effectParallel);
				}
			}
			
			// Assembly runs bottom-up. The filled list goes under the main-sequence cTn, the
			// triggers go on seq after its cTn, and then seq, the root cTn and par are linked up
			// to tnLst.
			seqCTnData.appendChildNode(seqChildTnLst);
			addSequenceConditions(seq);
			childTnLst.appendChildNode(seq);
			par.appendChildNode(cTnData);
			tnLst.appendChildNode(par);
			
			//Remove AdditionalProperty
			ShapeContainer slideShapes2 = slide.getShapeContainer();
			for (int i = 0; i < slideShapes2.size(); i++) {
				IShape shape = slideShapes2.getShapeByOrder(i);
				if (shape.isAdditionalPropertyDefined(IShape.SHAPE_KEY_11)) {
					shape.removeAdditionalProperty(IShape.SHAPE_KEY_11);
				}
			}
		}
		
		return tnLst;
	}
	
	/**
	 * parent 아래에 par 노드를 추가하고 그 childTnLst를 반환한다.
	 * @param parent
	 * @param fill
	 * @param delay
	 * @return 추가된 par 노드의 childTnLst
	 */
	private static CTTimeNodeList addParallelGroup(DocElement parent, STTLTimeNodeFillType fill, AnimTime delay) {
		// Builds par > cTn > (stCondLst with one cond, childTnLst), links the par under parent,
		// and returns the still-empty childTnLst so the caller can add nodes into it.
		CTTLTimeNodeParallel cTnPar = new CTTLTimeNodeParallel("par");
		CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
		// A null fill or delay leaves that attribute unset; every call in this class passes both.
		if (fill != null) {
			cTn.setFill(fill);
		}
		
		CTTLTimeConditionList stCondLst = new CTTLTimeConditionList("stCondLst");
		CTTLTimeCondition cond = new CTTLTimeCondition("cond");
		if (delay != null) {
			cond.setTriggerDelay(delay);
		}
		// The start condition carries only a delay, with no trigger event or target.
		stCondLst.add(cond);
		
		CTTimeNodeList cTnLst = new CTTimeNodeList("childTnLst");
		
		cTnPar.appendChildNode(cTn);
		// stCondLst is appended before childTnLst, so they sit under cTn in that order.
		cTn.appendChildNode(stCondLst);
		cTn.appendChildNode(cTnLst);
		// The parent is the main sequence's childTnLst for click groups, or a click group's
		// childTnLst for inner groups.
		parent.appendChildNode(cTnPar);
		
		return cTnLst;
	}
	
	/**
	 * 시퀀스에 prevCondLst, nextCondLst를 추가한다.
	 * @param sequence
	 */
	private static void addSequenceConditions(CTTLTimeNodeSequence sequence) {
		// prevCondLst fires on the ON_PREVIOUS event aimed at the slide, with zero delay.
		CTTLTimeConditionList prevCondLst = new CTTLTimeConditionList("prevCondLst");
		CTTLTimeCondition cond1 = new CTTLTimeCondition("cond");
		cond1.setTriggerEvent(STTLTriggerEvent.ON_PREVIOUS);
		cond1.setTriggerDelay(AnimTime.ZERO);
		// Each condition gets its own tgtEl, holding an empty sldTgt child, rather than sharing
		// one node.
		CTTLTimeTargetElement tgtEl1 = new CTTLTimeTargetElement("tgtEl");
		tgtEl1.setSlideTarget(new CTEmpty("sldTgt"));
		cond1.setTargetElement(tgtEl1);
		prevCondLst.add(cond1);
		
		// nextCondLst mirrors prevCondLst but fires on ON_NEXT.
		CTTLTimeConditionList nextCondLst = new CTTLTimeConditionList("nextCondLst");
		CTTLTimeCondition cond2 = new CTTLTimeCondition("cond");
		cond2.setTriggerEvent(STTLTriggerEvent.ON_NEXT);
		cond2.setTriggerDelay(AnimTime.ZERO);
		CTTLTimeTargetElement tgtEl2 = new CTTLTimeTargetElement("tgtEl");
		tgtEl2.setSlideTarget(new CTEmpty("sldTgt"));
		cond2.setTargetElement(tgtEl2);
		nextCondLst.add(cond2);
		
		// prevCondLst comes before nextCondLst, and both follow the cTn that buildTimeNodeList
		// appended to the sequence first.
		sequence.appendChildNode(prevCondLst);
		sequence.appendChildNode(nextCondLst);
	}
}
