/*
 * Converts one animation time node of a slide's timing tree into an AnimationInfo that records the
 * effect class, preset name, subtype, trigger type, repeat, rewind, delay, iteration, target and
 * speed. The constructor does the work: it reads the node's own attributes, creates the
 * AnimationInfo from the preset class and ID, then walks the node's subtree twice, once for the
 * target shape and text range and once for child durations that decide the speed. The result is
 * read through getAnimationInfo, and subclasses can add handling through onBuilt, which the
 * constructor calls last.
 */
package com.tf.show.editor.filter.slidetiming;

import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLIterateData;
import com.tf.show.doc.anim.CTTLIterateIntervalPercentage;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTextTargetElement;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STIterateType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.editor.filter.slidetiming.type.AnimationEffectType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoNodeType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoRepeat;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSpeed;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSubType;
import com.tf.show.editor.filter.slidetiming.type.Emphasis;
import com.tf.show.editor.filter.slidetiming.type.Entrance;
import com.tf.show.editor.filter.slidetiming.type.Exit;
import com.tf.show.editor.filter.slidetiming.type.MediaCall;
import com.tf.show.editor.filter.slidetiming.type.MotionPaths;

import java.util.List;

/**
 * 슬라이드 정보가 있는 Slide Timing 객체로부터 Animation 에 관한 정보를 읽어와서 Animation 구성정보 AnimationInfo 를 생성하는 유틸리티 클래스
 */
public class AnimationInfoBuilder {
	/**
	 * Time node being converted; applySpeed also reads its end condition list while it walks child
	 * nodes.
	 */
	protected CTTLCommonTimeNodeData commonTimeNode;
	protected Slide slide;
	/**
	 * Set inside the constructor and returned unchanged by getAnimationInfo.
	 */
	protected AnimationInfo animationInfo;

	/**
	 * Locals start as sentinels, with -1 for absent IDs, None repeat and no rewind, so attributes
	 * missing from the node still yield values to store as properties.
	 */
	public AnimationInfoBuilder(CTTLCommonTimeNodeData commonTimeNode, Slide slide) {
		this.commonTimeNode = commonTimeNode;
		this.slide = slide;

		AnimationEffectType presetClass = null;
		int presetID = -1;
		int presetSubtype = -1;
		long groupID = -1;
		AnimationInfoNodeType nodeType = null;
		AnimationInfoRepeat repeat = AnimationInfoRepeat.None;
		boolean rewindOption = false;

		// Preset ID
		if (this.commonTimeNode.getPresetID() != null) {
			presetID = this.commonTimeNode.getPresetID();
		}

		// Preset Class
		if (this.commonTimeNode.getPresetClass() != null) {
			switch (this.commonTimeNode.getPresetClass()) {
			case ENTRANCE: {
				presetClass = AnimationEffectType.Entrance;
				break;
			}
			case EMPHASIS: {
				presetClass = AnimationEffectType.Emphasis;
				break;
			}
			case EXIT: {
				presetClass = AnimationEffectType.Exit;
				break;
			}
			case PATH: {
				presetClass = AnimationEffectType.MotionPaths;
				break;
			}
			case MEDIA_CALL: {
				presetClass = AnimationEffectType.MediaCall;
				break;
			}
			}
		}

		// Preset SubType
		if (this.commonTimeNode.getPresetSubtype() != null) {
			presetSubtype = this.commonTimeNode.getPresetSubtype();
		}

		// Group ID
		if (this.commonTimeNode.getGroupID() != null) {
			groupID = this.commonTimeNode.getGroupID();
		}

		// Animation Node Type 의 타입을 얻어낸다.
		if (this.commonTimeNode.getNodeType() != null) {
			switch (this.commonTimeNode.getNodeType()) {
			case CLICK_EFFECT: {
				// OnClick
				nodeType = AnimationInfoNodeType.OnClick;
				break;
			}
			case AFTER_EFFECT: {
				// After-Previous
				nodeType = AnimationInfoNodeType.AfterPrevious;
				break;
			}
			case WITH_EFFECT: {
				// With-Previous
				nodeType = AnimationInfoNodeType.WithPrevious;
				break;
			}
			}
		}

		// Animation Repeat 의 타입을 얻어낸다.
		if (this.commonTimeNode.getRepeatCount() != null) {
			// The repeat type depends on both the repeat count and the trigger event of the end
			// condition, so the two are read together.
			AnimTime repeatCount = this.commonTimeNode.getRepeatCount();
			STTLTriggerEvent repeatTriggerEvent = null;

			if (this.commonTimeNode.getEndConditionList() != null) {
				// Only the cond child that getChildNode returns is examined.
				CTTLTimeCondition endCond = (CTTLTimeCondition) this.commonTimeNode.getEndConditionList().getChildNode("cond");
				repeatTriggerEvent = endCond.getTriggerEvent();
			}

			// An indefinite count with an on-next end trigger means repeat until the next click;
			// indefinite without it means until the end of the slide.
			if (repeatCount.equals(AnimTime.INDEFINITE) && repeatTriggerEvent == STTLTriggerEvent.ON_NEXT) {
				repeat = AnimationInfoRepeat.UntilNextClick;
			} else if (repeatCount.equals(AnimTime.INDEFINITE)) {
				repeat = AnimationInfoRepeat.UntilEndofSlide;
			} else if (repeatCount.value() == 1000) {
				repeat = AnimationInfoRepeat.Count1;
			} else if (repeatCount.value() == 2000) {
				repeat = AnimationInfoRepeat.Count2;
			} else if (repeatCount.value() == 3000) {
				repeat = AnimationInfoRepeat.Count3;
			} else if (repeatCount.value() == 4000) {
				repeat = AnimationInfoRepeat.Count4;
			} else if (repeatCount.value() == 5000) {
				repeat = AnimationInfoRepeat.Count5;
			} else if (repeatCount.value() == 10000) {
				repeat = AnimationInfoRepeat.Count10;
			}
		}

		// Animation Rewind option 을 얻어낸다.
		if (this.commonTimeNode.getFill() != null) {
			STTLTimeNodeFillType fillType = this.commonTimeNode.getFill();

			// A REMOVE fill type is what marks the effect as rewinding after it plays.
			if (fillType == STTLTimeNodeFillType.REMOVE) {
				rewindOption = true;
			}
		}

		// AnimationInfo 의 객체를 생성한다.
		// 애니메이션 클래스에 따라서 AnimationInfo 객체를 다르게 생성한다.
		switch (presetClass) {
		case Entrance:
			animationInfo = new AnimationInfo(presetClass, Entrance.fromPresetId(presetID).name);
			break;
		case Emphasis:
			animationInfo = new AnimationInfo(presetClass, Emphasis.fromPresetId(presetID).name);
			break;
		case Exit:
			animationInfo = new AnimationInfo(presetClass, Exit.fromPresetID(presetID).name);
			break;
		case MotionPaths:
			animationInfo = new AnimationInfo(presetClass, MotionPaths.forPresetID(presetID).name);
			break;
		case MediaCall:
			animationInfo = new AnimationInfo(presetClass, MediaCall.fromPresetID(presetID).name);
			break;
		}

		// Preset SubType 을 설정한다.
		if (presetSubtype == 0) {
			animationInfo.setPresetSubtype(AnimationInfoSubType.None);
		} else {
			AnimationInfoSubType subType = AnimationInfoSubType.findSubType(presetClass, presetID, presetSubtype);
			animationInfo.setPresetSubtype(subType);
		}

		// AnimationInfo 객체에 속성값을 설정한다.
		animationInfo.setProperty(AnimationInfo.Key.presetID, presetID);
		animationInfo.setProperty(AnimationInfo.Key.groupID, groupID);
		animationInfo.setProperty(AnimationInfo.Key.nodeType, nodeType);
		animationInfo.setProperty(AnimationInfo.Key.repeat, repeat);
		animationInfo.setProperty(AnimationInfo.Key.rewindOption, rewindOption);

		// Delay Time 값을 설정한다.
		long delay = 0;
		// The delay is the trigger delay of the start condition's cond child; a missing list, cond
		// or delay leaves it at 0.
		DocElement stCondLst = this.commonTimeNode.getChildNode("stCondLst");
		if (stCondLst != null) {
			DocElement cond = stCondLst.getChildNode("cond");
			if (cond != null) {
				CTTLTimeCondition condElement = (CTTLTimeCondition) cond;
				AnimTime delayTime = condElement.getTriggerDelay();

				if (delayTime != null) {
					delay = delayTime.value();
				}
			}
		}

		animationInfo.setDelayTime(delay);

		// Iterate Type & Delay 를 설정한다.
		DocElement iterateData = this.commonTimeNode.getChildNode("iterate");

		if (iterateData != null) {
			// The iterate type is stored whenever an iterate child exists, while the interval is
			// stored only when a time percentage is present, converted with permillicent.
			CTTLIterateData ctIterateData = (CTTLIterateData) iterateData;
			STIterateType type = ctIterateData.getIterateType();

			animationInfo.setProperty(AnimationInfo.Key.iterateType, type);

			CTTLIterateIntervalPercentage timeValue = ctIterateData.getTimePercentage();

			if (timeValue != null) {
				Integer deleyTime = timeValue.getValue().permillicent();
				animationInfo.setProperty(AnimationInfo.Key.iterateDeley, deleyTime);
			}
		}

		// 대상 shape ID 와 텍스트 범위를 설정한다.
		applyTarget(animationInfo, this.commonTimeNode);

		// 기본 Speed 값을 설정한다.
		animationInfo.setSpeed(AnimationInfoSpeed.VeryFast);

		// 자식 노드의 duration 으로부터 실제 Speed 값을 설정한다.
		DocElement childTnLst = commonTimeNode.getChildNode("childTnLst");
		// The walk starts at the child time node list, so the top node's own duration does not
		// take part in the speed.
		applySpeed(animationInfo, childTnLst);

		if (animationInfo != null) {
			this.onBuilt();
		}
	}

	/**
	 * Returns the AnimationInfo built by the constructor.
	 */
	public final AnimationInfo getAnimationInfo() {
		return animationInfo;
	}

	/**
	 * 서브클래스에서 getAnimationInfo() 메서드로 반환되는 AnimationInfo 객체가 null 이 아닌 경우 추가적으로 처리하고자 하는 내용에 대하여
	 * 작성한다.
	 */
	protected void onBuilt() {
	}

	/**
	 * 자식 commonTimeNode 를 재귀호출해가면서 duration 과 trigger delay 로부터 얻은 speed 값 중 가장 큰 값을
	 * 애니메이션 정보에 맵핑하는 메서드 <br/>
	 * MediaCall 애니메이션의 경우에는 계산된 값을 그대로 설정한다.
	 */
	private void applySpeed(AnimationInfo aniInfo, DocElement element) {
		// Only common time nodes carry a duration; other elements are passed through to their
		// children.
		if (element instanceof CTTLCommonTimeNodeData) {
			AnimTime elementSpeed = ((CTTLCommonTimeNodeData) element).getDuration();
			CTTLTimeConditionList stCondLstElement = ((CTTLCommonTimeNodeData) element).getStartConditionList();

			AnimTime triggerDelay = null;

			if (stCondLstElement != null) {
				DocElement condElement = stCondLstElement.getChildNode("cond");

				if (condElement != null) {
					triggerDelay = ((CTTLTimeCondition) condElement).getTriggerDelay();
				}
			}

			// duration 값을 읽어낸다.
			int adjustedSpeedValue = (int) elementSpeed.value();

			// trigger delay 값을 읽어냈으면, adjustedSpeedValue 값에 추가해준다.
			if (triggerDelay != null) {
				adjustedSpeedValue += triggerDelay.value();
			}

			AnimationInfoSpeed foundSpeed = null;

			// Indefinite duration selects until-next-click when the builder's own top node has an
			// end condition list, not the child element being visited.
			if (elementSpeed.equals(AnimTime.INDEFINITE)) {
				if (commonTimeNode.getEndConditionList() != null) {
					foundSpeed = AnimationInfoSpeed.UntilNextClick;
				} else {
					foundSpeed = AnimationInfoSpeed.UntilEndOfSlide;
				}
			} else {
				// PowerPoint 의 Speed(duration) 값과 실제 Editor 평용 Speed 값을 일치시키기 위한 로직
				if (aniInfo.getPresetClass() == AnimationEffectType.Emphasis
						&& (aniInfo.getPresetID() == Emphasis.Color_Wave.presetID || aniInfo.getPresetID() == Emphasis.Shimmer.presetID)) {
					// Color Wave and Shimmer emphasis effects double the value, so 1000 becomes
					// 2000 before the speed lookup.
					adjustedSpeedValue *= 2;
				} else if ((aniInfo.getPresetClass() == AnimationEffectType.Entrance && aniInfo.getPresetID() == Entrance.Light_Speed.presetID)
						|| (aniInfo.getPresetClass() == AnimationEffectType.Exit && aniInfo.getPresetID() == Exit.Light_Speed.presetID)) {
					// The compound assignment truncates back to int, so Light Speed entrance or
					// exit turns 500 into 625.
					adjustedSpeedValue *= 1.25;
				}

				foundSpeed = AnimationInfoSpeed.fromValue(adjustedSpeedValue);
			}

			// MediaCall effects keep the raw adjusted number as their advanced value instead of a
			// speed step.
			if (aniInfo.getPresetClass() == AnimationEffectType.MediaCall) {
				aniInfo.setAdvancedValue(adjustedSpeedValue);
			} else if (foundSpeed != null) {
				if (aniInfo.getSpeed() == null) {
					aniInfo.setSpeed(foundSpeed);
				} else {
					// Indefinite speeds always replace the current one; finite speeds replace it
					// only when their value is larger, so the slowest child wins.
					if (foundSpeed == AnimationInfoSpeed.UntilEndOfSlide || foundSpeed == AnimationInfoSpeed.UntilNextClick) {
						aniInfo.setSpeed(foundSpeed);
					} else {
						if (aniInfo.getSpeed().value < foundSpeed.value) {
							aniInfo.setSpeed(foundSpeed);
						}
					}
				}
			}
		}

		// Speed 값을 추가적으로 자식 노드에서 읽어낸다.
		List<DocElement> childNodes = element.getChildNodes();

		if (!childNodes.isEmpty()) {
			for (DocElement childNode : childNodes) {
				applySpeed(aniInfo, childNode);
			}
		}
	}

	/**
	 * CTTLTimeTargetElement 에 shape target 이 있는 경우를 찾아 shapeID 와 텍스트 범위를 AnimationInfo 의 Map 객체에 추가한다.
	 */
	private void applyTarget(AnimationInfo aniInfo, DocElement element) {
		// Every descendant is checked; each shape target found sets the shapeID key again, so the
		// last match in depth-first order is stored.
		if (element instanceof CTTLTimeTargetElement) {
			CTTLShapeTargetElement shapeTarget = ((CTTLTimeTargetElement) element).getShapeTarget();

			if (shapeTarget != null) {
				long shapeID = shapeTarget.getShapeID();
				aniInfo.setProperty(AnimationInfo.Key.shapeID, shapeID);

				if (shapeTarget.getTextElement() != null) {
					CTTLTextTargetElement textElement = shapeTarget.getTextElement();

					if (textElement.getParagraphTextRange() != null) {
						// Only the start of the paragraph range is kept, not its end.
						Long paragraphTextRange = textElement.getParagraphTextRange().getStart();
						aniInfo.setProperty(AnimationInfo.Key.paragraphTextRange, paragraphTextRange);
					}

					if (textElement.getCharacterRange() != null) {
						// Only the start of the character range is kept, as for the paragraph
						// range above.
						Long characterRange = textElement.getCharacterRange().getStart();
						aniInfo.setProperty(AnimationInfo.Key.characterRange, characterRange);
					}
				}
			}
		}

		// Recursion continues below matching nodes too, so targets nested under another target are
		// also visited.
		List<DocElement> childNodes = element.getChildNodes();

		if (!childNodes.isEmpty()) {
			for (DocElement childNode : childNodes) {
				applyTarget(aniInfo, childNode);
			}
		}
	}
}
