/*
 * Converts a slide's binary animation records into the XML-style timing tree (a tnLst and a
 * bldLst) that a SlideTiming carries, all inside the constructor. Both builders look up the
 * container's child of record type 5000, take its first child as the tag container, and scan it
 * for a BinaryTagData that has a timing root; a CString whose text is not "___PPT10" ends that
 * scan with no result. The time node tree is converted recursively by addTimeNode. addTimeNode
 * hands each node's behaviour records to one per-kind builder, and every builder wraps the node's
 * cTn in a cBhvr through buildCommonBehavior. Conditions, iterate data and attribute variants are
 * then layered onto the cTn, and numberTimeNodes gives the cTn elements their ids once the tree is
 * complete. The shape map supplies sound files for media targets, the colour scheme feeds colour
 * values, and timingFound records that a timing root was seen.
 */
package com.tf.show.filter.binary.image;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTIndexRange;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLBuildParagraph;
import com.tf.show.doc.anim.CTTLByAnimateColorTransform;
import com.tf.show.doc.anim.CTTLByHslColorTransform;
import com.tf.show.doc.anim.CTTLByRgbColorTransform;
import com.tf.show.doc.anim.CTTLCommandBehavior;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonMediaNodeData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLIterateData;
import com.tf.show.doc.anim.CTTLIterateIntervalPercentage;
import com.tf.show.doc.anim.CTTLIterateIntervalTime;
import com.tf.show.doc.anim.CTTLMediaNodeAudio;
import com.tf.show.doc.anim.CTTLMediaNodeVideo;
import com.tf.show.doc.anim.CTTLPoint;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTextTargetElement;
import com.tf.show.doc.anim.CTTLTimeAnimateValue;
import com.tf.show.doc.anim.CTTLTimeAnimateValueList;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTLTriggerRuntimeNode;
import com.tf.show.doc.anim.CTTLTriggerTimeNodeID;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STIterateType;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateColorDirection;
import com.tf.show.doc.anim.STTLAnimateColorSpace;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin;
import com.tf.show.doc.anim.STTLAnimateMotionPathEditMode;
import com.tf.show.doc.anim.STTLBehaviorAccumulateType;
import com.tf.show.doc.anim.STTLBehaviorAdditiveType;
import com.tf.show.doc.anim.STTLBehaviorTransformType;
import com.tf.show.doc.anim.STTLCommandType;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLParaBuildType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodeMasterRelation;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.anim.STTLTriggerRuntimeNode;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.media.SoundFile;
import com.tf.show.doc.text.TextElement;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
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

import java.util.Iterator;
import java.util.List;

/**
 * Instances are single use: the constructor performs the whole conversion and leaves the result in
 * timing.element, and no other non-private member changes it afterwards.
 */
public final class SlideTimingBuilder2 {

    /** the shape map. */
    private IntegerIdentityMap shapeMap;

    /** the color scheme. */
    private ColorSchemeAtom colorScheme;

    /** timing information. */
    SlideTiming timing;

    /**
     * Starts false and is set to true by either builder once it reaches tag data that has a
     * non-null timing root, even when that data yields no build list.
     */
    boolean timingFound = false;
    boolean timingBuilt = false;
    /**
     * The slide's record container; both builders search it independently for the same child of
     * type 5000, so the scan runs twice per slide.
     */
    private MContainer container;

    /**
     * Constructor.
     *
     * @param container the container.
     * @param shapeMap the shape map.
     * @param colorScheme the color scheme.
     */
    public SlideTimingBuilder2(MContainer container, Slide slide, IntegerIdentityMap shapeMap, ColorSchemeAtom colorScheme) {

        this.container = container;
        this.shapeMap = shapeMap;
        this.colorScheme = colorScheme;
        this.timing = new SlideTiming();

        // The time node list is built first because it decides, below, whether the build list is
        // attached at all.
        CTTimeNodeList tnLst = buildTimeNodeList(slide);
        // Built regardless of the result above, so buildBuildList may still set timingFound even
        // when its list is later dropped.
        CTBuildList bldLst = buildBuildList();

        // A SlideTiming whose element is already set keeps it and has the new lists appended to
        // it; otherwise a fresh "timing" element is made.
        CTSlideTiming tmng = this.timing.element;
        if(this.timing.element == null) {
            tmng = new CTSlideTiming("timing");
        }
        // A bldLst is attached only under a tnLst, so a slide with build paragraphs but no timing
        // root ends up with a timing element that has neither child.
        if (tnLst != null) {
            tmng.appendChildNode(tnLst);
            if (bldLst != null) {
                tmng.appendChildNode(bldLst);
            }
        }
        // The element is stored back even when nothing was appended, so timing.element is non-null
        // after construction.
        this.timing.element = tmng;
    }

    /**
     * Returns null when there is no type-5000 child, when its first child is not a container, when
     * a name string other than "___PPT10" is met first, or when no tag data carries a timing root.
     * Otherwise it returns the first converted timing root, already numbered.
     */
    private CTTimeNodeList buildTimeNodeList(Slide slide) {

        CTTimeNodeList tnLst = null;

        MContainer binaryTagData = (MContainer) this.container.findChildByType(5000);
        if (binaryTagData != null) {
            MRecord[] records = binaryTagData.getChildren();
            // Only the first child is examined; tag data stored under any later child of the
            // type-5000 record is not searched.
            if (records != null && records[0] instanceof MContainer) {
                MContainer timingContainer = (MContainer) records[0];
                records = timingContainer.getChildren();
                for(MRecord record : records) {
                    if (record instanceof CString) {
                        CString str = (CString) record;
                        // The loop returns at the first tag data with a timing root, so a name
                        // string only gates the tag data that comes after it in the list.
                        if(!str.text.equals("___PPT10")) {
                            return null;
                        }
                    }
                    if(record instanceof BinaryTagData) {
                        BinaryTagData data = (BinaryTagData) record;
                        if(data.timingRoot != null) {
                            // The timing root is the top BRTimeNode; everything below it is
                            // reached by recursion in addTimeNode.
                            BRTimeNode timeNode = (BRTimeNode) data.timingRoot;
                            tnLst = new CTTimeNodeList("tnLst");
                            // addTimeNode appends the converted root node to tnLst and recurses
                            // into all of its child and sub time nodes before returning.
                            addTimeNode(slide, timeNode, tnLst);
                            // Numbering waits until the whole tree exists so that ids follow the
                            // final document order. That order includes cTn elements nested inside
                            // behaviours' cBhvr and inside subTnLst lists. The count starts from
                            // 0, so the first cTn gets id 1.
                            numberTimeNodes(tnLst, 0);
                            timingFound = true;
                            return tnLst;
                        }
                    }
                }
            }
        }

        return tnLst;
    }

    /**
     * Numbers the time nodes (cTn) in document order from 1, as a .pptx numbers them: the slide
     * show's player finds each node by its id. Returns the last id given.
     */
    private static int numberTimeNodes(DocElement element, int lastId) {
        // A cTn that already has an id keeps it and uses up no number. A parent is numbered before
        // its children (pre-order), so a root cTn with two nested cTn children gets ids 1, 2 and 3
        // in that order.
        if ("cTn".equals(element.getName()) && element.getAttributeNode("id") == null) {
            element.setAttributeValue("id", Integer.valueOf(++lastId));
        }
        // Children that are not DocElement instances are skipped, so only element subtrees are
        // walked.
        for (Object child : element.getChildNodes()) {
            if (child instanceof DocElement) {
                lastId = numberTimeNodes((DocElement) child, lastId);
            }
        }
        // Returning the running count lets a sibling continue where the previous subtree stopped:
        // starting from 0, a first child whose subtree holds two cTn returns 2, and the next
        // sibling's cTn gets 3.
        return lastId;
    }

    /**
     * Mirrors the search in buildTimeNodeList step for step, so the same tag data is found. It
     * returns null unless that data also has a non-empty build list, and it sets timingFound as
     * soon as the build list is read.
     */
    private CTBuildList buildBuildList() {

        CTBuildList bldLst = null;

        MContainer binaryTagData = (MContainer) this.container.findChildByType(5000);
        if (binaryTagData != null) {
            MRecord[] records = binaryTagData.getChildren();
            if (records != null && records[0] instanceof MContainer) {
                MContainer timingContainer = (MContainer) records[0];
                records = timingContainer.getChildren();
                for(MRecord record : records) {
                    if (record instanceof CString) {
                        CString str = (CString) record;
                        if(!str.text.equals("___PPT10")) {
                            return null;
                        }
                    }
                    if(record instanceof BinaryTagData) {
                        BinaryTagData data = (BinaryTagData) record;
                        if(data.timingRoot != null) {
                            // This is guarded by timingRoot, not by buildList; tag data that has
                            // a timing root but no build list gives no build list.
                            BRBuildList buildList = (BRBuildList) data.buildList;
                            // A timing root without a build list ends the method here, before
                            // timingFound is set in this method.
                            if (buildList == null) {
                                return null;
                            }
                            bldLst = new CTBuildList("bldLst");
                            // Only BRBuildParagraph children produce a bldP; any other record kind
                            // in the list is passed over without error.
                            List<BinaryRecord> bldLstChildren = (List<BinaryRecord>) buildList.children;
                            for(BinaryRecord child : bldLstChildren) {
                                if(child instanceof BRBuildParagraph) {
                                    BRBuildParagraph buildParagraph = (BRBuildParagraph) child;
                                    CTTLBuildParagraph bldP = new CTTLBuildParagraph("bldP");
                                    List<BinaryRecord> bldPChildren = (List<BinaryRecord>) buildParagraph.children;
                                    Iterator<BinaryRecord> it = bldPChildren.iterator();
                                    while (it.hasNext()) {
                                        BinaryRecord ch = it.next();
                                        // Build attributes carry the target shape id and group id,
                                        // which tie the paragraph build to a shape and to the
                                        // timing group that animates it.
                                        if(ch instanceof BRBuildAttributes) {
                                            BRBuildAttributes buildAtr = (BRBuildAttributes) ch;
                                            long tgtID = buildAtr.tgtID.value;
                                            bldP.setShapeID(tgtID);
                                            long groupID = buildAtr.groupID.value;
                                            bldP.setGroupID(groupID);
                                        } else {
                                            // The stored build type indexes STTLParaBuildType by
                                            // ordinal: a value equal to PARAGRAPH's ordinal also
                                            // carries a build level, and every other type is
                                            // written without one.
                                            if(ch instanceof BRBuildParagraphAttributes) {
                                                BRBuildParagraphAttributes buildParaAtr = (BRBuildParagraphAttributes) ch;
                                                BinaryField.SInt type = buildParaAtr.buildType;
                                                STTLParaBuildType buildType = STTLParaBuildType
                                                        .values()[type.getValue()];
                                                bldP.setBuildTypes(buildType);
                                                if(type.value == STTLParaBuildType.PARAGRAPH.ordinal()) {
                                                    bldP.setBuildLevel(buildParaAtr.buildLevel.value);
                                                }
                                                // A stored 1 turns on animateBackground; any other
                                                // value sets the auto-update background flag to
                                                // false through a different setter, so the two
                                                // outcomes write different properties.
                                                boolean autoUpdAnimBg = buildParaAtr.animateBackground.getValue() == 1?
                                                        true : false;
                                                if(autoUpdAnimBg) {
                                                    bldP.setAnimateBackground(true);
                                                } else
                                                    bldP.setAutoUpdateAnimationBackground(false);
                                            }
                                        }
                                    }
                                    // The bldP is added even when neither attribute record was
                                    // present, leaving an element with only its defaults.
                                    bldLst.add(bldP);
                                }
                            }
                            // Reached only when a build list record exists, whether or not it
                            // holds any paragraphs.
                            timingFound = true;

                            // Only a list with no children at all is discarded. A list whose
                            // children are all non-paragraph records still returns as an empty
                            // bldLst.
                            if(buildList.children.size() == 0) {
                                bldLst = null;
                            }
                            return bldLst;
                        }
                    }
                }
            }
        }

        return bldLst;
    }

    /**
     * Converts one binary time node and appends the result to parentTnLst. The steps run in a
     * fixed order: build the cTn, choose its container (seq, behaviours, media or par), apply
     * timing attributes, apply attribute variants, then recurse into child nodes and finally into
     * sub time nodes. The later steps all write onto the same cTn object.
     */
    private void addTimeNode(Slide slide, BRTimeNode tnTimeNode, CTTimeNodeList parentTnLst) {
        DocElement tnElement = null;

        BRCommonTimeNodeData cTn = (BRCommonTimeNodeData) tnTimeNode.findChild(BRCommonTimeNodeData.class);
        // Passing false marks a regular node, so a duration in the record is honoured and no
        // afterEffect is forced.
        CTTLCommonTimeNodeData commonTimeNodeData = buildCommonTimeNodeData(cTn, false);

        // Sequence attributes alone decide whether the node becomes a seq; when they are absent,
        // the node's child records choose the element kind.
        if(tnTimeNode.getSequenceAttributes() != null) {

            // sequence
            CTTLTimeNodeSequence cTnSeq = null;
            BRSequenceAttributes seqAtrs = tnTimeNode.getSequenceAttributes();
            if(seqAtrs != null) {
                cTnSeq = new CTTLTimeNodeSequence("seq");
                cTnSeq.setConcurrent(seqAtrs.concurrent.getValue());
                STTLNextActionType nextAction = null;
                // Only codes 0 and 1 map to a next action; any other code leaves the attribute
                // unset.
                switch(seqAtrs.nextAction.getValue())
                {
                case 0:
                  nextAction = STTLNextActionType.NONE;
                  break;
                case 1:
                  nextAction = STTLNextActionType.SEEK;
                  break;
                }
                if (nextAction != null)
                  cTnSeq.setNextAction(nextAction);
            }
            // The seq is appended to the parent list before the cTn goes inside it, so the cTn
            // becomes the seq's child.
            tnElement = (DocElement) cTnSeq;
            parentTnLst.appendChildNode(tnElement);
            tnElement.appendChildNode(commonTimeNodeData);

            // Conditions are given the seq, not its cTn. As a result, next and previous condition
            // lists land on the seq, while start lists and endSync are routed by addTimeConditions
            // into the cTn child.
            applyTimeNodeConditions(tnTimeNode, tnElement);

        } else {
            // The first behaviour kind present, in this order, decides the branch, and records of
            // any other kind on the same node are not converted. Each builder appends its elements
            // straight to parentTnLst, with no par around them.
            if(tnTimeNode.findChildren(BRSetBehavior.class).size() > 0) {

                addSetBehaviors(slide, tnTimeNode.findChildren(BRSetBehavior.class), parentTnLst, commonTimeNodeData);
            } else if(tnTimeNode.findChildren(BRAnimateBehavior.class).size() > 0) {

                addAnimateBehaviors(slide, tnTimeNode.findChildren(BRAnimateBehavior.class), parentTnLst, commonTimeNodeData);
            } else if(tnTimeNode.findChildren(BRAnimateColorBehavior.class).size() > 0) {

                addAnimateColorBehaviors(slide, tnTimeNode.findChildren(BRAnimateColorBehavior.class),
                        parentTnLst, commonTimeNodeData);
            } else if(tnTimeNode.findChildren(BRAnimateEffectBehavior.class).size() > 0) {

                addAnimateEffectBehaviors(slide, tnTimeNode.findChildren(BRAnimateEffectBehavior.class),
                        parentTnLst, commonTimeNodeData);
            } else if(tnTimeNode.findChildren(BRAnimateMotionBehavior.class).size() > 0) {

                addAnimateMotionBehaviors(slide, tnTimeNode.findChildren(BRAnimateMotionBehavior.class),
                        parentTnLst, commonTimeNodeData);
            } else if(tnTimeNode.findChildren(BRAnimateRotationBehavior.class).size() > 0) {

                addAnimateRotationBehaviors(slide, tnTimeNode.findChildren(BRAnimateRotationBehavior.class),
                        parentTnLst, commonTimeNodeData);
            } else if(tnTimeNode.findChildren(BRAnimateScaleBehavior.class).size() > 0) {

                addAnimateScaleBehaviors(slide, tnTimeNode.findChildren(BRAnimateScaleBehavior.class),
                        parentTnLst, commonTimeNodeData);
            } else if(tnTimeNode.findChildren(BRCommandBehavior.class).size() > 0) {

                addCommandBehaviors(slide, tnTimeNode.findChildren(BRCommandBehavior.class),
                        parentTnLst, commonTimeNodeData);
            } else if (addMediaNode(tnTimeNode, parentTnLst, commonTimeNodeData) == false) {
                CTTLTimeNodeParallel tnParallel = new CTTLTimeNodeParallel("par");
                parentTnLst.add(tnParallel);
                tnParallel.appendChildNode(commonTimeNodeData);
            }

            // Here conditions go onto the cTn itself. For behaviour nodes that cTn already sits
            // inside each behaviour's cBhvr, so the condition lists appear there.
            applyTimeNodeConditions(tnTimeNode, commonTimeNodeData);
        }

        List timingAtrs = tnTimeNode.findChildren(BRTimingAttributes.class);
        if (timingAtrs != null && timingAtrs.size() > 0) {
            BRTimingAttributes attr;

            long timeLong;
            float timeFloat;
            int floatInt;

            Iterator it = timingAtrs.iterator();
            while (it.hasNext()) {
                attr = (BRTimingAttributes) (it.next());
                // The stored value is a float; the repeat count and repeat duration use a
                // truncated whole-number copy, while speed, acceleration, deceleration and
                // autoReverse use the float.
                timeFloat = attr.value.getValue();
                timeLong = (long) timeFloat;

                // Name codes 0 to 5 select repeat count, repeat duration, speed, acceleration,
                // deceleration and auto-reverse; any other code is ignored.
                switch(attr.name.getValue())
                {
                  case 0:
                      // Counts at or above the INDEFINITE value become an indefinite repeat. A
                      // smaller count is multiplied by 1000, so 3 repeats are written as 3000.
                      if (timeLong >= AnimTime.INDEFINITE.value()) {
                          commonTimeNodeData.setRepeatCount(AnimTime.INDEFINITE);
                      } else {
                          commonTimeNodeData.setRepeatCount(AnimTime.valueOf(timeLong * 1000));
                      }
                      break;
                  case 1:
                      // Repeat duration is passed through without scaling, for example 2000 stays
                      // 2000.
                      commonTimeNodeData.setRepeatDuration(AnimTime.valueOf(timeLong));
                      break;
                  case 2:
                      // Speed is scaled by 100000, so a stored 1.5 becomes 150000 and a stored 0.5
                      // becomes 50000.
                      commonTimeNodeData.setSpeed(AnimPercentage
                              .valueOf((int) (timeFloat * 100000)));
                      break;
                  case 3:
                      // Acceleration uses the same scaling, for example 0.25 gives 25000; a result
                      // of zero or less writes nothing.
                      floatInt = (int) (timeFloat * 100000);
                      if (floatInt > 0) {
                          commonTimeNodeData.setAcceleration(AnimPercentage.valueOf(floatInt));
                      }
                      break;
                  case 4:
                      // Deceleration follows the acceleration rule, so 0.3 gives 30000 and 0 is
                      // left out.
                      floatInt = (int) (timeFloat * 100000);
                      if (floatInt > 0) {
                          commonTimeNodeData.setDeceleration(AnimPercentage.valueOf(floatInt));
                      }
                      break;
                  case 5:
                      // Auto-reverse is switched on only by a value of exactly 1; any other value
                      // leaves it unset.
                      if(timeFloat == 1) {
                          commonTimeNodeData.setAutoReverse(true);
                      }
                      break;
                  default:
                      break;
                }
            }
        }

        BRAttributeList commonTnAtlst = (BRAttributeList) tnTimeNode
                .findChild(BRAttributeList.class);
        // A node with no BRAttributeList gets no variants applied.
        if (commonTnAtlst != null) {
            // Variants are applied after the cTn has been placed in its container. They need that
            // placement because the media-related cases read the cTn's parent and grandparent.
            applyAttributeVariants(commonTnAtlst, commonTimeNodeData);
        }

        List subTnLst = tnTimeNode.findChildren(BRTimeNode.class); // child

        Iterator<BRTimeNode> it = subTnLst.iterator();
        CTTimeNodeList childTnLst = null;
        while (it.hasNext()) {
            BRTimeNode subTn = it.next();
            if (subTn != null) {
                // One childTnLst is created on the first non-null child and shared by every later
                // sibling, which keeps the children in record order. A node without child time
                // nodes gets no childTnLst.
                if (childTnLst == null) {
                    childTnLst = new CTTimeNodeList("childTnLst");
                    commonTimeNodeData.appendChildNode(childTnLst);
                    addTimeNode(slide, subTn, childTnLst);
                } else
                    addTimeNode(slide, subTn, childTnLst);
            }
        }

        // A single "subTnLst" is created lazily on the parent cTn and shared by all sub time
        // nodes.
        List subTnTnLst = tnTimeNode.findChildren(BRSubTimeNode.class);

        Iterator<BRSubTimeNode> iter = subTnTnLst.iterator();
        CTTimeNodeList subTnBehaviorLst = null;
        while (iter.hasNext()) {
            BRSubTimeNode subTnSubTn = iter.next();
            if (subTnSubTn != null) {
                if (subTnBehaviorLst == null) {
                    subTnBehaviorLst = new CTTimeNodeList("subTnLst");
                    commonTimeNodeData.setSubTimeNodeList(subTnBehaviorLst);
                }
                // A sub time node without common time node data is skipped entirely; if every sub
                // node is skipped, an empty subTnLst is still left on the cTn.
                BRCommonTimeNodeData subCTn = (BRCommonTimeNodeData) subTnSubTn
                        .findChild(BRCommonTimeNodeData.class);

                if (subCTn != null) {
                    // Passing true gives each sub node a next-click master relation and the
                    // afterEffect flag, and it ignores any duration in the record.
                    CTTLCommonTimeNodeData subCommonTimeNodeData = buildCommonTimeNodeData(subCTn,
                            true);
                    // The same precedence as for regular nodes picks the behaviour kind, but here
                    // the results go into the shared subTnLst instead of the parent list.
                    if (subTnSubTn.findChildren(BRSetBehavior.class).size() > 0) {
                        addSetBehaviors(slide, subTnSubTn.findChildren(BRSetBehavior.class),
                                subTnBehaviorLst, subCommonTimeNodeData);
                    } else if (subTnSubTn.findChildren(BRAnimateBehavior.class).size() > 0) {
                        addAnimateBehaviors(slide, subTnSubTn.findChildren(BRAnimateBehavior.class),
                                subTnBehaviorLst, subCommonTimeNodeData);
                    } else if (subTnSubTn.findChildren(BRAnimateColorBehavior.class).size() > 0) {

                        addAnimateColorBehaviors(slide,
                                subTnSubTn.findChildren(BRAnimateColorBehavior.class),
                                subTnBehaviorLst, subCommonTimeNodeData);
                    } else if (subTnSubTn.findChildren(BRAnimateEffectBehavior.class).size() > 0) {

                        addAnimateEffectBehaviors(slide,
                                subTnSubTn.findChildren(BRAnimateEffectBehavior.class),
                                subTnBehaviorLst, subCommonTimeNodeData);
                    } else if (subTnSubTn.findChildren(BRAnimateMotionBehavior.class).size() > 0) {

                        addAnimateMotionBehaviors(slide,
                                subTnSubTn.findChildren(BRAnimateMotionBehavior.class),
                                subTnBehaviorLst, subCommonTimeNodeData);
                    } else if (subTnSubTn.findChildren(BRAnimateRotationBehavior.class).size() > 0) {

                        addAnimateRotationBehaviors(slide,
                                subTnSubTn.findChildren(BRAnimateRotationBehavior.class),
                                subTnBehaviorLst, subCommonTimeNodeData);
                    } else if (subTnSubTn.findChildren(BRAnimateScaleBehavior.class).size() > 0) {

                        addAnimateScaleBehaviors(slide,
                                subTnSubTn.findChildren(BRAnimateScaleBehavior.class),
                                subTnBehaviorLst, subCommonTimeNodeData);
                    } else if (subTnSubTn.findChildren(BRCommandBehavior.class).size() > 0) {

                        addCommandBehaviors(slide,
                                subTnSubTn.findChildren(BRCommandBehavior.class),
                                subTnBehaviorLst, subCommonTimeNodeData);
                        // Conditions and iterate data for sub nodes are applied in this branch and
                        // in the media/par branch below; the other behaviour branches for sub
                        // nodes do not call it.
                        applySubTimeNodeConditions(subTnSubTn, subCommonTimeNodeData);
                    } else {

                        // A sub node that is neither a behaviour nor a media node becomes a par
                        // inside subTnLst, which carries the afterEffect cTn.
                        if (addMediaNode(subTnSubTn, subTnBehaviorLst, subCommonTimeNodeData) == false) {
                            CTTLTimeNodeParallel tnParallel = new CTTLTimeNodeParallel("par");
                            subTnBehaviorLst.add(tnParallel);
                            tnParallel.appendChildNode(subCommonTimeNodeData);
                        }
                        applySubTimeNodeConditions(subTnSubTn, subCommonTimeNodeData);
                    }
                }
            }
        }

    }// end addTimeNode

    /**
     * Returns true only after appending an audio or video element, that is, when the node's time
     * target holds a BRShapeTarget of type 3 or 4. In every other case it appends nothing and
     * returns false, so the caller can fall back to a par.
     */
    private boolean addMediaNode(BinaryContainer tnTimeNode,
            CTTimeNodeList tnListTags, DocElement commonTnTags) {

        BRTimeTargetElement targetEl = (BRTimeTargetElement) tnTimeNode
                .findChild(BinaryRecordType.TIME_TARGET_ELEMENT);
        if (targetEl == null) {
            return false;
        }

        BRShapeTarget target = null;
        BRAttributeList attrib_list = null;
        List timeAtrs = null;
        BinaryRecord record = targetEl.findChild(BinaryRecordType.SHAPE_TARGET);
        if (record == null || !(record instanceof BRShapeTarget)) {
            return false;
        }
        target = (BRShapeTarget) record;

        boolean audio = false;
        boolean video = false;
        CTTLCommonMediaNodeData mediaNodeData = null;
        // Only types 3 and 4 create a media node; with any other type mediaNodeData stays null and
        // the whole block below is skipped.
        switch (target.type.getValue()) {
        case 3: // sound
            audio = true;
            CTTLMediaNodeAudio mediaNodeAudio = new CTTLMediaNodeAudio("audio");
            mediaNodeData = new CTTLCommonMediaNodeData("cMediaNode");
            mediaNodeAudio.setMediaNodeData(mediaNodeData);
            // The media element is added to the list and the cTn is placed inside cMediaNode
            // before the variants are applied below. applyAttributeVariants finds cMediaNode as
            // the cTn's parent and the video element as its grandparent, so this order matters.
            tnListTags.add(mediaNodeAudio);
            mediaNodeData.appendChildNode(commonTnTags);
            break;
        case 4: // video
            video = true;
            CTTLMediaNodeVideo mediaNodeVideo = new CTTLMediaNodeVideo("video");
            mediaNodeData = new CTTLCommonMediaNodeData("cMediaNode");
            mediaNodeVideo.setMediaNodeData(mediaNodeData);
            tnListTags.add(mediaNodeVideo);
            mediaNodeData.appendChildNode(commonTnTags);
            break;
        }

        if (mediaNodeData != null) {
            // Every attribute list child is applied here, while the media node is in place, so
            // media settings such as volume, mute and full screen reach the media node.
            timeAtrs = tnTimeNode.findChildren(BRAttributeList.class);
            Iterator<BRAttributeList> it = timeAtrs.iterator();
            while (it.hasNext()) {
                attrib_list = it.next();
                // The cast holds because each caller passes the cTn built by
                // buildCommonTimeNodeData.
                applyAttributeVariants(attrib_list, (CTTLCommonTimeNodeData) commonTnTags);
            }

            CTTLTimeTargetElement tgtEl = new CTTLTimeTargetElement("tgtEl");
            int refType = target.refType.getValue();
            // With reference type 2, the stored shape id is read as a sound id. That one number is
            // used three ways: looked up in the shape map, written as the relationship id, and
            // stored as an integer custom object. An id of 7 therefore gives relationship id "7"
            // and custom object 7.
            if (refType == 2) {
                Long id = target.shapeID.getValue();
                // The map may have no entry for the id; the sound target is still written, only
                // without a name or built-in flag.
                SoundFile sound = (SoundFile) shapeMap.get(id.intValue());

                CTEmbeddedWAVAudioFile sndTgt = new CTEmbeddedWAVAudioFile("sndTgt");
                tgtEl.setSoundTarget(sndTgt);
                sndTgt.setTargetAudioRelationshipID(new STRelationshipId(id.toString()));
                sndTgt.setCustomObject(Integer.valueOf(id.toString()));

                if (sound != null) {
                    sndTgt.setSoundName(sound.fileName);
                    // Any non-null built-in id marks the sound as a recognised built-in sound; the
                    // id itself is not copied.
                    if (sound.builtInId != null) {
                        sndTgt.setRecognizedBuiltInSound(true);
                    }
                }
            } else {
                // Every other reference type targets the shape directly by its id.
                CTTLShapeTargetElement spTgt = new CTTLShapeTargetElement("spTgt");
                tgtEl.setShapeTarget(spTgt);
                spTgt.setShapeID(target.shapeID.getValue());
            }

            mediaNodeData.setTargetElement(tgtEl);
        }

        return audio || video;
    }

    /**
     * Conditions are added before iterate data, so an iterate element follows any condition lists
     * appended to the same element.
     */
    private void applyTimeNodeConditions(BRTimeNode tnTimeNode, DocElement tnElement) {
        addTimeConditions(tnTimeNode.findChildren(BRTimeCondition.class), tnElement);
        addIterateData(tnTimeNode.findChildren(BRIterateData.class), tnElement);
    }

    /**
     * Same order as for regular nodes, taking the records from the sub time node.
     */
    private void applySubTimeNodeConditions(BRSubTimeNode subTnSubTn, DocElement tnElement) {
        addTimeConditions(subTnSubTn.findChildren(BRTimeCondition.class), tnElement);
        addIterateData(subTnSubTn.findChildren(BRIterateData.class), tnElement);
    }

    /**
     * Builds one anim element per BRAnimateBehavior. Attributes come first, then by/from/to
     * strings from the behaviour's own variants, then the common behaviour, and finally the
     * keyframe list, whose variants are matched to the value record they follow.
     */
    private void addAnimateBehaviors(Slide slide, List animBehaviorAtr, CTTimeNodeList parentTnLst,
            CTTLCommonTimeNodeData cTnBhvr) {

        BRCommonBehaviorData bhvrData = null;
        Iterator<BRAnimateBehavior> it = animBehaviorAtr.iterator();
        while (it.hasNext()) {
            BRAnimateBehavior animBhvr = it.next();
            if (animBhvr != null) {
                CTTLAnimateBehavior anim = new CTTLAnimateBehavior("anim");

                BRAnimateBehaviorAttributes animAtr = (BRAnimateBehaviorAttributes) animBhvr
                        .findChild(BRAnimateBehaviorAttributes.class);
                STTLAnimateBehaviorCalcMode calMode = null;
                // Calculation modes 0, 1 and 2 map to discrete, linear and formula; any other code
                // leaves calcmode unset.
                switch(animAtr.calculationMode.getValue())
                {
                  case 0:
                    calMode = STTLAnimateBehaviorCalcMode.DISCRETE;
                    break;
                  case 1:
                    calMode = STTLAnimateBehaviorCalcMode.LINEAR;
                    break;
                  case 2:
                    calMode = STTLAnimateBehaviorCalcMode.FORMULA;
                    break;
                }
                if (calMode != null) {
                    anim.setAttributeValue("calcmode", calMode);
                }
                STTLAnimateBehaviorValueType valueType = null;
                // Value types 0, 1 and 2 map to string, number and colour; any other code leaves
                // valueType unset.
                switch(animAtr.valueType.getValue())
                {
                  case 0:
                    valueType = STTLAnimateBehaviorValueType.STRING;
                    break;
                  case 1:
                    valueType = STTLAnimateBehaviorValueType.NUMBER;
                    break;
                  case 2:
                    valueType = STTLAnimateBehaviorValueType.COLOR;
                    break;
                }
                if (valueType != null) {
                    anim.setAttributeValue("valueType", valueType);
                }

                List children = animBhvr.children;
                Iterator<BinaryRecord> var = children.iterator();
                while (var.hasNext()) {
                    BinaryRecord child = var.next();
                    Object var_value = null;
                    // Only the behaviour's direct variant children are read here; variants that
                    // belong to keyframes sit under the tavLst record and are handled below.
                    if (child instanceof BRAnimVariant) {
                        var_value = BinaryAnimValueUtil.readFieldValue(BinaryField.String.class,
                                (BRAnimVariant) child);
                        // Variants whose string value is null or empty are skipped, so they never
                        // overwrite an earlier by, from or to.
                        if (var_value == null) {
                            continue;
                        }
                        String value = String.valueOf(var_value);
                        if (value.equals("")) {
                            continue;
                        }
                        BRAnimVariant atr = (BRAnimVariant) child;
                        int variantId = atr.header.instance;

                        // The variant's instance number picks the target: 1 is by, 2 is from and 3
                        // is to. Other instances are ignored, and a later variant with the same
                        // instance replaces the earlier one.
                        switch (variantId) {
                        case 1:
                            anim.setBy(value);
                            break;
                        case 2:
                            anim.setFrom(value);
                            break;
                        case 3:
                            anim.setTo(value);
                            break;
                        }

                    }
                }

                BRCommonBehaviorData cBhvr = (BRCommonBehaviorData) animBhvr
                        .findChild(BRCommonBehaviorData.class);

                if (cBhvr != null) {
                    bhvrData = cBhvr;
                    // The cBhvr wraps the node's cTn, so every anim built from the same node is
                    // given the same cTn object.
                    CTTLCommonBehaviorData cBvhrData = buildCommonBehavior(slide, bhvrData, cTnBhvr);
                    anim.setBehaviorData(cBvhrData);
                }

                BRTimeAnimateValueList tavLst = (BRTimeAnimateValueList) animBhvr
                        .findChild(BRTimeAnimateValueList.class);
                if (tavLst != null) {
                    CTTLTimeAnimateValueList tAVLst = new CTTLTimeAnimateValueList("tavLst");
                    BRTimeAnimateValue tAV = null;
                    BinaryRecord timeAnimVal = null;
                    List<BinaryRecord> timeAnimateValList = (List<BinaryRecord>) tavLst.children;
                    for (int idx = 0; idx < timeAnimateValList.size(); idx++) {
                        timeAnimVal = timeAnimateValList.get(idx);
                        if (timeAnimVal != null && timeAnimVal instanceof BRTimeAnimateValue) {
                            tAV = (BRTimeAnimateValue) (timeAnimVal);

                            CTTLTimeAnimateValue tmp = new CTTLTimeAnimateValue("tav");
                            // Keyframe times are multiplied by 100, so a stored time of 1000 is
                            // written as 100000.
                            tmp.setTime(tAV.time.getValue().intValue() * 100);

                            // the variants following a value belong to it
                            BinaryRecord brVal = null;
                            // This consumes the variants that follow the value up to the next
                            // BRTimeAnimateValue by advancing the outer index. A record that is
                            // neither a value nor a variant is consumed and skipped.
                            while (idx + 1 < timeAnimateValList.size()) {
                                brVal = timeAnimateValList.get(idx + 1);
                                if (brVal instanceof BRTimeAnimateValue) {
                                    break;
                                }
                                if (brVal instanceof BRAnimVariant) {
                                    BRAnimVariant variant = (BRAnimVariant) brVal;
                                    // Instance 0 gives the keyframe's value and instance 1 gives
                                    // its formula. For example, the list [value A, variant 0,
                                    // variant 1, value B, variant 0] gives A a value and a
                                    // formula, and gives B a value.
                                    if(variant.header.instance == 0) {
                                        CTTLAnimVariant val = BinaryAnimValueUtil.toAnimVariant(variant,
                                                "val");
                                        if(val != null)
                                            tmp.setValue(val);
                                    } else if (variant.header.instance == 1) {
                                        Object s = BinaryAnimValueUtil.readFieldValue(
                                                BinaryField.String.class, variant);
                                        // An empty formula string is not written, so the keyframe
                                        // keeps no formula attribute.
                                        if (!s.equals(""))
                                            tmp.setFormula(s.toString());
                                    }
                                }
                                // Advancing the shared index means the for loop's own increment
                                // then lands on the next value record instead of revisiting a
                                // variant.
                                idx++;
                            }

                            tAVLst.add(tmp);
                        }
                    }
                    // The list is attached whenever a tavLst record exists, even if it produced no
                    // tav entries.
                    anim.setTimeAnimateValueList(tAVLst);
                }

                parentTnLst.appendChildNode(anim);
            }
        }

    }

    /**
     * Builds one animClr element per colour behaviour. Flag bits 3 and 4 set the colour space and
     * direction, and bits 0, 1 and 2 say whether by, from and to values are present.
     */
    private void addAnimateColorBehaviors(Slide slide, List list, CTTimeNodeList parentTnList,
            CTTLCommonTimeNodeData commonTimeNodeData) {

        BRCommonBehaviorData cBhvr = null;
        Iterator<BRAnimateColorBehavior> it = list.iterator();
        while (it.hasNext()) {
            BRAnimateColorBehavior bhvr = it.next();
            if (bhvr != null) {
                CTTLAnimateColorBehavior animClr = new CTTLAnimateColorBehavior("animClr");
                BRAnimateColorBehaviorAttributes animClrAtr = (BRAnimateColorBehaviorAttributes) bhvr
                        .findChild(BRAnimateColorBehaviorAttributes.class);
                STTLAnimateColorSpace colorSpace;
                // Bit 3 set means HSL and clear means RGB, so every animClr gets a colour space.
                if (BinaryAnimValueUtil.isBitSet(animClrAtr.flags.getValue(), 3)) {
                    colorSpace = STTLAnimateColorSpace.HSL;
                } else {
                    colorSpace = STTLAnimateColorSpace.RGB;
                }
                if (colorSpace != null) {
                    animClr.setColorSpace(colorSpace);
                }

                STTLAnimateColorDirection direction;
                // Bit 4 set means clockwise and clear means counter-clockwise, so a direction is
                // always written.
                if (BinaryAnimValueUtil.isBitSet(animClrAtr.flags.getValue(), 4)) {
                    direction = STTLAnimateColorDirection.CLOCKWISE;
                } else {
                    direction = STTLAnimateColorDirection.COUNTER_CLOCKWISE;
                }
                animClr.setDirection(direction);

                BRCommonBehaviorData cBhvrData = (BRCommonBehaviorData) bhvr
                        .findChild(BRCommonBehaviorData.class);
                if (cBhvrData != null) {
                    cBhvr = cBhvrData;
                    CTTLCommonBehaviorData cBvhrData = buildCommonBehavior(slide, cBhvr,
                            commonTimeNodeData);
                    animClr.setBehaviorData(cBvhrData);
                }

                int flag = animClrAtr.flags.getValue();
                // The builder's colour scheme is handed to appendColorChild so that from and to
                // values can be resolved against the slide's scheme.
                ColorSchemeAtom tmpColorScheme = colorScheme;

                if (BinaryAnimValueUtil.isBitSet(flag, 0)) {
                    CTTLByAnimateColorTransform by = new CTTLByAnimateColorTransform("by");
                    Integer[] data = animClrAtr.by.getValue();
                    // The first array entry chooses the colour model: 0 means RGB and 1 means HSL.
                    // Any other value leaves the by element empty but still attaches it.
                    switch (data[0].intValue()) {
                    case 0:
                        CTTLByRgbColorTransform rgb = new CTTLByRgbColorTransform("rgb");
                        // RGB offsets are passed to AnimPercentage unchanged from the array's
                        // second to fourth entries.
                        rgb.setRed(AnimPercentage.valueOf(data[1].intValue()));
                        rgb.setGreen(AnimPercentage.valueOf(data[2].intValue()));
                        rgb.setBlue(AnimPercentage.valueOf(data[3].intValue()));
                        by.setRGB(rgb);
                        break;
                    case 1:
                        CTTLByHslColorTransform hsb = new CTTLByHslColorTransform("hsl");
                        // The HSL entries are scaled: hue by 84705, and saturation and lightness
                        // by 392. For [1, 10, 50, 100] that gives hue 847050, saturation 19600 and
                        // lightness 39200.
                        hsb.setHue(data[1] * 84705);
                        hsb.setSaturation(AnimPercentage.valueOf(data[2] * 392));
                        hsb.setLightness(AnimPercentage.valueOf(data[3] * 392));
                        by.setHSL(hsb);
                        break;
                    }

                    animClr.setBy(by);
                }

                if (BinaryAnimValueUtil.isBitSet(flag, 1)) {
                    CustomElement from = new CustomElement("from");
                    Integer[] data = animClrAtr.from.getValue();
                    // The empty from element is attached first and then filled by appendColorChild
                    // from the stored colour data and the scheme.
                    animClr.setFrom(from);
                    BinaryAnimValueUtil.appendColorChild(data, from, tmpColorScheme);
                }

                if (BinaryAnimValueUtil.isBitSet(flag, 2)) {
                    CustomElement to = new CustomElement("to");
                    Integer[] data = animClrAtr.to.getValue();
                    // The to value follows the same steps as from, using the to array.
                    animClr.setTo(to);
                    BinaryAnimValueUtil.appendColorChild(data, to, tmpColorScheme);
                }

                parentTnList.appendChildNode(animClr);

            }
        }
    }

    /**
     * Builds one animEffect per effect behaviour. Flag bit 0 gates the transition and bit 2 gates
     * the progress variant. The property list, filter and runtime context come from string
     * variants chosen by instance number.
     */
    private void addAnimateEffectBehaviors(Slide slide, List effBhvrAtr,
            CTTimeNodeList tnListTags, CTTLCommonTimeNodeData commonTimeNodeData) {

        BRCommonBehaviorData cBhvr = null;
        Iterator<BRAnimateEffectBehavior> it = effBhvrAtr.iterator();
        while (it.hasNext()) {
            BRAnimateEffectBehavior animEff = it.next();
            if (animEff != null) {
                CTTLAnimateEffectBehavior animateEffect = new CTTLAnimateEffectBehavior("animEffect");
                BRAnimateEffectBehaviorAttributes animEffAtr = (BRAnimateEffectBehaviorAttributes) animEff
                        .findChild(BRAnimateEffectBehaviorAttributes.class);
                if (BinaryAnimValueUtil.isBitSet(animEffAtr.flags.getValue(), 0)) {
                    STTLAnimateEffectTransition transiton;
                    // Transition codes 0, 1 and 2 map to in, out and none; any other code writes
                    // no transition even when bit 0 is set.
                    switch (animEffAtr.transition.getValue()) {
                    case 0:
                        transiton = STTLAnimateEffectTransition.IN;
                        break;
                    case 1:
                        transiton = STTLAnimateEffectTransition.OUT;
                        break;
                    case 2:
                        transiton = STTLAnimateEffectTransition.NONE;
                        break;
                    default:
                        transiton = null;
                    }
                    if (transiton != null) {
                        animateEffect.setTransition(transiton);
                    }
                }

                if (BinaryAnimValueUtil.isBitSet(animEffAtr.flags.getValue(), 2)) {
                    // Progress comes from the first BRAnimVariant child of the behaviour, whatever
                    // its instance number.
                    BRAnimVariant progressVal = (BRAnimVariant) animEff
                            .findChild(BRAnimVariant.class);
                    CTTLAnimVariant progress = BinaryAnimValueUtil.toAnimVariant(progressVal,
                            "progress");
                    animateEffect.setProgress(progress);
                }

                BRCommonBehaviorData cBhvrData = (BRCommonBehaviorData) animEff
                        .findChild(BRCommonBehaviorData.class);
                if (cBhvrData != null) {
                    cBhvr = cBhvrData;
                    CTTLCommonBehaviorData cBvhrData = buildCommonBehavior(slide, cBhvr,
                            commonTimeNodeData);
                    animateEffect.setBehaviorData(cBvhrData);

                    // In the behaviour data's attribute list, only string variants with instance 1
                    // set the property list; when there are several, the last one wins.
                    BRAttributeList attributeList = cBhvr.getAttributeList();
                    if (attributeList != null) {
                        List children = attributeList.findChildren(BRAnimVariant.class);
                        Iterator<BRAnimVariant> var = children.iterator();
                        while (var.hasNext()) {
                            BRAnimVariant variant = var.next();
                            Object value = BinaryAnimValueUtil.readVariantValue(variant);
                            if (value != null && value instanceof String
                                    && variant.header.instance == 1) {
                                String propertyList = (String) value;
                                animateEffect.setPropertyList(propertyList);
                            }
                        }
                    }
                }

                List<BinaryRecord> children = (List<BinaryRecord>) animEff.children;
                Iterator<BinaryRecord> var = children.iterator();
                while (var.hasNext()) {
                    BinaryRecord child = var.next();
                    Object value = null;
                    if (child == null || !(child instanceof BRAnimVariant)) {
                        continue;
                    }

                    // Direct variant children with instance 1 give the filter string; instance 3
                    // gives a runtime context.
                    if (child.header.instance == 1) {
                        BRAnimVariant variant = (BRAnimVariant) child;
                        value = BinaryAnimValueUtil
                                .readVariantValue(variant);
                        if (value != null && value instanceof String) {
                            String filter = (String) value;
                            animateEffect.setFilter(filter);
                        }
                    } else if (child.header.instance == 3) {
                        BRAnimVariant variant = (BRAnimVariant) child;
                        value = BinaryAnimValueUtil
                                .readVariantValue(variant);
                        if (value != null && value instanceof String) {
                            String runtimeContext = (String) value;
                            // The runtime context is written onto the cBhvr built above. Because
                            // this runs later, it replaces any context that buildCommonBehavior
                            // took from an instance-2 attribute variant.
                            CTTLCommonBehaviorData behaviorData = animateEffect.getBehaviorData();
                            behaviorData.setRuntimeContext(runtimeContext);
                        }
                    }
                }

                tnListTags.appendChildNode(animateEffect);
            }
        }
    }

    /**
     * Builds one animMotion per motion behaviour, with its origin, a fixed relative path edit
     * mode, the common behaviour, and a path taken from the first variant child.
     */
    private void addAnimateMotionBehaviors(Slide slide, List egMotion, CTTimeNodeList tnListTags,
            CTTLCommonTimeNodeData commonTimeNodeData) {

        BRCommonBehaviorData cbhvr = null;
        Iterator<BRAnimateMotionBehavior> it = egMotion.iterator();
        Object value = null;
        while (it.hasNext()) {
            BRAnimateMotionBehavior mBhvr = it.next();
            if (mBhvr != null) {
                CTTLAnimateMotionBehavior animMotion = new CTTLAnimateMotionBehavior("animMotion");
                BRAnimateMotionBehaviorAttributes mBhvrAtr = (BRAnimateMotionBehaviorAttributes) mBhvr
                        .findChild(BRAnimateMotionBehaviorAttributes.class);

                STTLAnimateMotionBehaviorOrigin origin = null;
                // Origin code 0 and any unlisted code leave the origin unset; 1 is parent and 2 is
                // layout.
                switch (mBhvrAtr.origin.getValue()) {
                case 0:
                    break;
                case 1:
                    origin = STTLAnimateMotionBehaviorOrigin.PARENT;
                    break;
                case 2:
                    origin = STTLAnimateMotionBehaviorOrigin.LAYOUT;
                    break;
                }
                if (origin != null) {
                    animMotion.setOrigin(origin);
                }

                // Every motion gets the relative edit mode; the binary attributes are not
                // consulted for it.
                animMotion.setPathEditMode(STTLAnimateMotionPathEditMode.RELATIVE);

                BRCommonBehaviorData cBhvrData = (BRCommonBehaviorData) mBhvr
                        .findChild(BRCommonBehaviorData.class);
                if (cBhvrData != null) {
                    // common behavior
                    cbhvr = cBhvrData;
                    CTTLCommonBehaviorData cBvhrData = buildCommonBehavior(slide, cbhvr,
                            commonTimeNodeData);
                    animMotion.setBehaviorData(cBvhrData);
                }
                BRAnimVariant pathVariant = (BRAnimVariant) mBhvr.findChild(BRAnimVariant.class);
                BRAnimVariant variant = pathVariant;
                // Only a string value becomes the path; any other value leaves animMotion without
                // a path.
                value = BinaryAnimValueUtil.readVariantValue(variant);
                if (value instanceof String) {
                    String path = (String) value;
                    animMotion.setPath(path);
                }

                tnListTags.appendChildNode(animMotion);
            }
        }
    }

    /**
     * Builds one animRot per rotation behaviour; flag bits 0, 1 and 2 gate by, from and to, and
     * bits that are clear leave those attributes out.
     */
    private void addAnimateRotationBehaviors(Slide slide, List effBhvrAtr, CTTimeNodeList tnListTag,
            CTTLCommonTimeNodeData commonTimeNodeData) {

        Iterator<BRAnimateRotationBehavior> it = effBhvrAtr.iterator();
        while (it.hasNext()) {
            BRAnimateRotationBehavior animEff = it.next();
            if (animEff != null) {
                CTTLAnimateRotationBehavior animRot = new CTTLAnimateRotationBehavior("animRot");
                BRAnimateRotationBehaviorAttributes aRAtr = (BRAnimateRotationBehaviorAttributes) animEff
                        .findChild(BRAnimateRotationBehaviorAttributes.class);

                Integer val = aRAtr.flags.getValue();
                if (BinaryAnimValueUtil.isBitSet(val, 0)) {
                    // Each angle is converted with intValue and multiplied by 60000, so 90 becomes
                    // 5400000 and -45 becomes -2700000.
                    int valInt = aRAtr.by.getValue().intValue() * 60000;
                    animRot.setBy(valInt);
                }

                if (BinaryAnimValueUtil.isBitSet(val, 1)) {
                    int valInt = aRAtr.from.getValue().intValue() * 60000;
                    animRot.setFrom(valInt);
                }

                if (BinaryAnimValueUtil.isBitSet(val, 2)) {
                    int valInt = aRAtr.to.getValue().intValue() * 60000;
                    animRot.setTo(valInt);
                }

                BRCommonBehaviorData cBhvrData = (BRCommonBehaviorData) animEff
                        .findChild(BRCommonBehaviorData.class);
                if (cBhvrData != null) {
                    CTTLCommonBehaviorData cBvhrData = buildCommonBehavior(slide, cBhvrData,
                            commonTimeNodeData);
                    animRot.setBehaviorData(cBvhrData);
                }

                tnListTag.appendChildNode(animRot);
            }
        }
    }// end addAnimateRotationBehaviors

    /**
     * Builds one cmd per command behaviour. The command type is written only when bit 1 of the
     * properties is set, and the command text comes from the first variant child read as a string.
     */
    private void addCommandBehaviors(Slide slide, List addCommandAtr, CTTimeNodeList tnListTag,
            CTTLCommonTimeNodeData commonTimeNodeData) {

        Iterator<BRCommandBehavior> it = addCommandAtr.iterator();
        while (it.hasNext()) {
            BRCommandBehavior cBhvr = it.next();
            if (cBhvr != null) {
                CTTLCommandBehavior cmd = new CTTLCommandBehavior("cmd");
                BRCommandBehaviorAttributes animEff = (BRCommandBehaviorAttributes) cBhvr
                        .findChild(BRCommandBehaviorAttributes.class);

                animEff.propertiesUsed.isSet(0);

                if (animEff.propertiesUsed.isSet(1)) {
                    STTLCommandType commandType = null;
                    // Command type codes 0, 1 and 2 map to event, call and verb; any other code
                    // writes no type.
                    switch (animEff.commandType.value.intValue()) {
                    case 0:
                        commandType = STTLCommandType.EVENT;
                        break;
                    case 1:
                        commandType = STTLCommandType.CALL;
                        break;
                    case 2:
                        commandType = STTLCommandType.VERB;
                        break;
                    }

                    if (commandType != null) {
                        cmd.setCommandType(commandType);
                    }
                }

                BRAnimVariant atr = (BRAnimVariant) cBhvr.findChild(BRAnimVariant.class);

                String variantValue = BinaryAnimValueUtil
                        .readFieldValue(BinaryField.String.class, atr).toString();
                // The command string is written whatever its content, including an empty string.
                cmd.setCommand(variantValue);

                BRCommonBehaviorData cBhvrData = (BRCommonBehaviorData) cBhvr
                        .findChild(BRCommonBehaviorData.class);
                if (cBhvrData != null) {
                    CTTLCommonBehaviorData cBvhrData = buildCommonBehavior(slide, cBhvrData,
                            commonTimeNodeData);
                    cmd.setBehaviorData(cBvhrData);
                }

                tnListTag.appendChildNode(cmd);
            }
        }
    }// end addCommandBehaviors

    /**
     * Builds one animScale per scale behaviour. The common behaviour comes first, then flag bits 0
     * to 3 gate by, from, to and the zoom-contents setting.
     */
    private void addAnimateScaleBehaviors(Slide slide, List animScaleAnt, CTTimeNodeList tnListTag,
            CTTLCommonTimeNodeData commonTimeNodeData) {

        Iterator<BRAnimateScaleBehavior> it = animScaleAnt.iterator();
        while (it.hasNext()) {
            BRAnimateScaleBehavior aSBhvr = it.next();
            if (aSBhvr != null) {
                CTTLAnimateScaleBehavior animScale = new CTTLAnimateScaleBehavior("animScale");

                BRAnimateScaleBehaviorAttributes aSAnt = (BRAnimateScaleBehaviorAttributes) aSBhvr
                        .findChild(BRAnimateScaleBehaviorAttributes.class);
                BRCommonBehaviorData cBhvrData = (BRCommonBehaviorData) aSBhvr
                        .findChild(BRCommonBehaviorData.class);
                if (cBhvrData != null) {
                    CTTLCommonBehaviorData cBvhrData = buildCommonBehavior(slide, cBhvrData,
                            commonTimeNodeData);
                    animScale.setBehaviorData(cBvhrData);
                }
                int propertiesSet = aSAnt.flags.getValue();
                if (BinaryAnimValueUtil.isBitSet(propertiesSet, 0)) {
                    CTTLPoint by = new CTTLPoint("by");
                    Float[] toData = aSAnt.by.getValue();
                    by.setX(AnimPercentage.valueOf(toData[0] / 100));
                    by.setY(AnimPercentage.valueOf(toData[1] / 100));
                    animScale.setBy(by);
                }
                if (BinaryAnimValueUtil.isBitSet(propertiesSet, 1)) {
                    CTTLPoint from = new CTTLPoint("from");
                    Float[] fromData = aSAnt.from.getValue();
                    // From points use the same division by 100 as the by point.
                    from.setX(AnimPercentage.valueOf(fromData[0] / 100));
                    from.setY(AnimPercentage.valueOf(fromData[1] / 100));
                    animScale.setFrom(from);
                }
                if (BinaryAnimValueUtil.isBitSet(propertiesSet, 2)) {
                    CTTLPoint to = new CTTLPoint("to");
                    Float[] fromData = aSAnt.to.getValue();
                    // To points use the same conversion again.
                    to.setX(AnimPercentage.valueOf(fromData[0] / 100));
                    to.setY(AnimPercentage.valueOf(fromData[1] / 100));
                    animScale.setTo(to);
                }
                if (BinaryAnimValueUtil.isBitSet(propertiesSet, 3)) {
                    int value = aSAnt.zoomContents.getValue();
                    // Only a stored 1 writes zoomContents as false; any other value leaves the
                    // attribute unset even when bit 3 is set.
                    if (value == 1) {
                        animScale.setZoomContent(false);
                    }
                }
                tnListTag.appendChildNode(animScale);
            }
        }
    }// end addAnimateScaleBehaviors

    private void addSetBehaviors(Slide slide, List setBhvrAtr, CTTimeNodeList tnListTag,
            CTTLCommonTimeNodeData commonTimeNodeData) {

        Iterator<BRSetBehavior> it = setBhvrAtr.iterator();
        while (it.hasNext()) {
            BRSetBehavior sBhvr = it.next();
            if (sBhvr != null) {
                CTTLSetBehavior set = new CTTLSetBehavior("set");
                BRSetBehaviorAttributes sBhvrAtr = (BRSetBehaviorAttributes) sBhvr
                        .findChild(BRSetBehaviorAttributes.class);
                BRCommonBehaviorData cBhvrData = (BRCommonBehaviorData) sBhvr
                        .findChild(BRCommonBehaviorData.class);
                if (cBhvrData != null) {
                    CTTLCommonBehaviorData cBvhrData = buildCommonBehavior(slide, cBhvrData,
                            commonTimeNodeData);
                    set.setBehaviorData(cBvhrData);
                }

                // The to value comes from the first variant child, converted by toAnimVariant into
                // an element named "to".
                BRAnimVariant atr = (BRAnimVariant) sBhvr.findChild(BRAnimVariant.class);
                CTTLAnimVariant to = BinaryAnimValueUtil.toAnimVariant(atr, "to");
                set.setTo(to);
                tnListTag.appendChildNode(set);
            }
        }
    }

    /**
     * Wraps the given cTn in a new cBhvr and adds settings drawn from four optional records. Flag
     * bits 0, 1 and 3 gate additive, accumulate and transform type. The shape and slide targets,
     * with optional text ranges, come next, then the attribute names, and last a runtime context
     * from instance-2 string variants.
     */
    private CTTLCommonBehaviorData buildCommonBehavior(Slide slide, BRCommonBehaviorData cBhvr,
            CTTLCommonTimeNodeData commonTimeNodeData) {
        CTTLCommonBehaviorData commonBehaviorData = new CTTLCommonBehaviorData("cBhvr");
        // The cTn is appended before anything else, so it is always the first child of the cBhvr.
        commonBehaviorData.appendChildNode(commonTimeNodeData);
        BRCommonBehaviorDataAttributes commonBhvrAtr = (BRCommonBehaviorDataAttributes) cBhvr
                .findChild(BRCommonBehaviorDataAttributes.class);

        if (commonBhvrAtr != null) {
            int propertiesSet = commonBhvrAtr.flags.getValue();
            if (BinaryAnimValueUtil.isBitSet(propertiesSet, 0)) {
                STTLBehaviorAdditiveType additive = null;
                // Additive codes 0 to 4 map to base, sum, replace, multiply and none; any other
                // code writes nothing.
                switch (commonBhvrAtr.additive.getValue()) {
                case 0:
                    additive = STTLBehaviorAdditiveType.BASE;
                    break;
                case 1:
                    additive = STTLBehaviorAdditiveType.SUM;
                    break;
                case 2:
                    additive = STTLBehaviorAdditiveType.REPLACE;
                    break;
                case 3:
                    additive = STTLBehaviorAdditiveType.MULTIPLY;
                    break;
                case 4:
                    additive = STTLBehaviorAdditiveType.NONE;
                    break;
                }
                if (additive != null) {
                    commonBehaviorData.setAdditive(additive);
                }
            }

            if (BinaryAnimValueUtil.isBitSet(propertiesSet, 1)) {
                STTLBehaviorAccumulateType accumulate = null;
                // Accumulate codes 0 and 1 map to none and always; others write nothing.
                switch (commonBhvrAtr.accumulate.getValue()) {
                case 0:
                    accumulate = STTLBehaviorAccumulateType.NONE;
                    break;
                case 1:
                    accumulate = STTLBehaviorAccumulateType.ALWAYS;
                    break;
                }
                if (accumulate != null) {
                    commonBehaviorData.setAccumulate(accumulate);
                }
            }

            if (BinaryAnimValueUtil.isBitSet(propertiesSet, 3)) {
                STTLBehaviorTransformType transformType = null;
                // Transform codes 0 and 1 map to point and image; others write nothing.
                switch (commonBhvrAtr.transformType.getValue()) {
                case 0:
                    transformType = STTLBehaviorTransformType.POINT;
                    break;
                case 1:
                    transformType = STTLBehaviorTransformType.IMAGE;
                    break;
                }
                if (transformType != null) {
                    commonBehaviorData.setTransformType(transformType);
                }
            }
        }

        BRTimeTargetElement tgtEl = (BRTimeTargetElement) cBhvr
                .findChild(BRTimeTargetElement.class);
        if (tgtEl != null) {
            CTTLTimeTargetElement targetElement = new CTTLTimeTargetElement("tgtEl");
            // Each BRShapeTarget builds its own spTgt, and each one is passed to setShapeTarget in
            // turn.
            List shapeTargets = tgtEl.findChildren(BRShapeTarget.class);
            Iterator<BRShapeTarget> itel = shapeTargets.iterator();
            while (itel.hasNext()) {
                BRShapeTarget shapeTarget = itel.next();
                CTTLShapeTargetElement spTgt = new CTTLShapeTargetElement("spTgt");

                Long shapeId = shapeTarget.shapeID.getValue();
                spTgt.setShapeID(shapeId);

                // A text range is looked for only when both data fields differ from -1; otherwise
                // the spTgt names just the shape.
                if (shapeTarget.data0.value != -1
                        && shapeTarget.data1.value != -1) {
                    // For type 2 targets, the two data fields are character offsets. They are
                    // turned into a paragraph range by matching them to paragraph start and end
                    // offsets in the shape's text.
                    if (shapeTarget.type.value == BinaryField.SInt.of(Integer.valueOf(2)).value) {

                        long startPos = shapeTarget.data0.value.longValue();
                        long endPos = shapeTarget.data1.value.longValue();
                        // The paragraph lookup needs the slide's shapes; with a null slide the
                        // target keeps no text element.
                        if (slide != null) {
                            TextElement textRoot = null;
                            // look the shape up among the slide's shapes and inside groups
                            IShape shape = null;
                            ShapeRange shapeRange = ((ShapeRange) slide.getShapeContainer());
                            long id = shapeId;
                            int shapeCount = shapeRange.shapes.size();
                            // Top-level shapes are checked in order, and each group is searched
                            // with findShapeById. The first match wins, so a top-level shape with
                            // the id ends the search before any later group is looked at.
                            for (int shapeIdx = 0; shapeIdx < shapeCount; shapeIdx++) {
                                IShape candidate = shapeRange.getShape(shapeIdx);
                                if (candidate.getShapeID() == id) {
                                    shape = candidate;
                                    break;
                                }
                                if (candidate instanceof GroupShape) {
                                    shape = ((GroupShape) candidate).findShapeById(id);
                                    if (shape != null) {
                                        break;
                                    }
                                }
                            }
                            if (shape != null) {
                                // The root's children are walked by index, and that index is what
                                // goes into pRg, so the range counts paragraphs, not characters.
                                textRoot = ((ShowClientTextbox) shape.getClientTextbox()).textDoc
                                        .getRootElement();
                                int startIndex = 0;
                                int endIndex = 0;
                                for (int idx = 0; idx < textRoot.getChildCount(); idx++) {
                                    TextElement child = textRoot.getChild(idx);
                                    startIndex = child.getStartOffset();
                                    endIndex = child.getEndOffset();
                                    // The start offset must equal a paragraph's start exactly.
                                    // With paragraphs at [0,10), [10,25) and [25,40), start 10 and
                                    // end 40 give start 1; end 25 does not match, so the inner
                                    // loop moves on to index 2, whose end of 40 matches, and pRg
                                    // runs from 1 to 2.
                                    if (startIndex == startPos) {
                                        CTTLTextTargetElement txEl = new CTTLTextTargetElement(
                                                "txEl");
                                        CTIndexRange pRg = new CTIndexRange("pRg");
                                        pRg.setStart((long) idx);
                                        if (endIndex == endPos) {
                                            pRg.setEnd((long) idx);
                                            txEl.setParagraphTextRange(pRg);
                                            spTgt.setTextElement(txEl);
                                            break;
                                        } else {
                                            // If no later paragraph ends exactly at the end
                                            // offset, the loop runs off the end and no text
                                            // element is set.
                                            while (idx < textRoot.getChildCount()) {
                                                child = textRoot.getChild(idx);
                                                endIndex = child.getEndOffset();
                                                if (endIndex == endPos) {
                                                    pRg.setEnd(new Long(idx));
                                                    txEl.setParagraphTextRange(pRg);
                                                    spTgt.setTextElement(txEl);
                                                    break;
                                                } else
                                                    idx++;
                                            }
                                            // The outer loop stops after the first paragraph whose
                                            // start matches, whether or not an end was found.
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    } else if (shapeTarget.type.value == BinaryField.SInt.of(Integer.valueOf(8)).value) {
                        // Type 8 targets always get a character range whose start and end are both
                        // the fixed value 4294967295.
                        CTTLTextTargetElement txEl = new CTTLTextTargetElement("txEl");

                        CTIndexRange charRg = new CTIndexRange("charRg");
                        charRg.setStart(4294967295L);
                        charRg.setEnd(4294967295L);

                        txEl.setCharacterRange(charRg);

                        spTgt.setTextElement(txEl);
                    }
                }
                targetElement.setShapeTarget(spTgt);
            }

            // A slide target is added alongside any shape target, not in place of it.
            if (tgtEl.findChildren(BRSlideTarget.class).size() > 0) {
                CTEmpty ct = new CTEmpty("sldTgt");
                targetElement.setSlideTarget(ct);
            }

            commonBehaviorData.setTargetElement(targetElement);
        }

        BRBehaviorAttributeNameList attrNameList = (BRBehaviorAttributeNameList) cBhvr
                .findChild(BRBehaviorAttributeNameList.class);

        if (attrNameList != null) {
            CTTLBehaviorAttributeNameList cBhvrAttrNameList = new CTTLBehaviorAttributeNameList(
                    "attrNameLst");
            List attrNameChildren = attrNameList.findChildren(BRAnimVariant.class);
            Iterator<BRAnimVariant> atr = attrNameChildren.iterator();
            String attrName;
            while (atr.hasNext()) {
                BRAnimVariant record = atr.next();
                // Each name variant's value is cast to String and becomes an attrName element, in
                // record order.
                attrName = (String) BinaryAnimValueUtil.readVariantValue(record);

                StringElement sElement = new StringElement("attrName");
                sElement.setTextContent(attrName);
                cBhvrAttrNameList.add(sElement);
            }
            commonBehaviorData.setAttributeNameList(cBhvrAttrNameList);
        }

        BRAttributeList attributeList = cBhvr.getAttributeList();
        if (attributeList != null) {
            List children = attributeList.getVariants();
            Iterator<BRAnimVariant> var = children.iterator();
            while (var.hasNext()) {
                BRAnimVariant variant = var.next();
                Object value = BinaryAnimValueUtil.readVariantValue(variant);
                // Only string variants with instance 2 set the runtime context; when there are
                // several, the last one wins.
                if (value != null && value instanceof String && variant.header.instance == 2) {
                    commonBehaviorData.setRuntimeContext((String) value);
                }
            }
        }

        return commonBehaviorData;
    }

    /**
     * Appends one iterate element per record to the given element, in record order. Flag bits gate
     * four settings: bit 0 for direction, bit 1 for type, bit 2 for reading the interval and bit 3
     * for writing it.
     */
    private static void addIterateData(List iterateDatas, DocElement commonTnTags) {

        if(iterateDatas.size() == 0) {
            return;
        }

        BRIterateData data = null;
        Iterator<BRIterateData> it = iterateDatas.iterator();
        while (it.hasNext()) {
            data = it.next();
            CTTLIterateData iterate = new CTTLIterateData("iterate");

            if (BinaryAnimValueUtil.isBitSet(data.flags.getValue(), 0)) {
                // Only direction 0 marks the iteration as backwards; any other value leaves the
                // default.
                if (data.direction.getValue() == 0) {
                    iterate.setBackwards(true);
                }
            }

            if (BinaryAnimValueUtil.isBitSet(data.flags.getValue(), 1)) {
                STIterateType iterateType = null;
                // Type codes 0, 1 and 2 map to element, word and letter; others write nothing.
                switch (data.type.getValue()) {
                case 0:
                    iterateType = STIterateType.ELEMENT;
                    break;
                case 1:
                    iterateType = STIterateType.WORD;
                    break;
                case 2:
                    iterateType = STIterateType.LETTER;
                    break;
                }
                if (iterateType != null) {
                    iterate.setIterateType(iterateType);
                }
            }

            Float interval = null;
            if (BinaryAnimValueUtil.isBitSet(data.flags.getValue(), 2)) {
                interval = (data.interval.getValue());
            }
            // An interval is written only when bits 2 and 3 are both set, because bit 2 loads the
            // value and bit 3 alone finds it null.
            if (BinaryAnimValueUtil.isBitSet(data.flags.getValue(), 3)) {
                if (interval != null) {
                    long timeInt = 0;
                    if (data.intervalType.getValue() == 0) {
                        CTTLIterateIntervalTime tmAbs = new CTTLIterateIntervalTime("tmAbs");
                        // An absolute interval is multiplied by 1000, so 0.05 becomes 50; a
                        // percentage is divided by 100, so 10 becomes 0.1. Other interval types
                        // write no interval.
                        timeInt = (long) (interval * 1000);
                        tmAbs.setValue(AnimTime.valueOf(timeInt));
                        iterate.setTimeAbsolute(tmAbs);
                    } else if (data.intervalType.getValue() == 1) {
                        CTTLIterateIntervalPercentage tmPct = new CTTLIterateIntervalPercentage(
                                "tmPct");
                        tmPct.setValue(AnimPercentage.valueOf(interval / 100));
                        iterate.setTimePercentage(tmPct);
                    }
                }
            }

            commonTnTags.appendChildNode(iterate);
        }
    }

    /**
     * Turns each condition record that has attributes into a cond element and files it by the
     * record's instance. Instance 1 is start, 2 is end, 3 is next, 4 is previous and 5 is endSync.
     * The lists are created on first use and reused for later conditions of the same kind on that
     * element.
     */
    private static void addTimeConditions(List timeConditions, DocElement commonTnTags) {

        if(timeConditions.size() == 0) {
            return;
        }

        BRTimeCondition data = null;
        Iterator<BRTimeCondition> it = timeConditions.iterator();
        while (it.hasNext()) {
            data = it.next();
            BRTimeConditionAttributes tCAtr = (BRTimeConditionAttributes) data
                    .findChild(BRTimeConditionAttributes.class);

            if (tCAtr != null) {
                CTTLTimeCondition cond = new CTTLTimeCondition("cond");

                // The condition type decides the trigger: 1 is a target element, 2 is a time node
                // id and 3 is a runtime node. Any other type gives a cond with only an event and a
                // delay.
                switch (tCAtr.type.getValue()) {
                case 1: // target element
                    BRTimeTargetElement tcTEl = (BRTimeTargetElement) data
                            .findChild(BRTimeTargetElement.class);
                    if (tcTEl != null) {
                        List slideTgts = tcTEl.findChildren(BRSlideTarget.class);
                        if (slideTgts.size() > 0) {
                            CTTLTimeTargetElement trgtEl = new CTTLTimeTargetElement("tgtEl");
                            CTEmpty ct = new CTEmpty("sldTgt");
                            trgtEl.setSlideTarget(ct);
                            cond.setTargetElement(trgtEl);
                        }

                        List shapeTgts = tcTEl.findChildren(BRShapeTarget.class);
                        if (shapeTgts.size() > 0) {
                            // Only the first shape target is used. It is set after any slide
                            // target, so with both present the shape target is applied last.
                            BRShapeTarget shpTgt = (BRShapeTarget) shapeTgts.get(0);

                            CTTLTimeTargetElement trgtEl = new CTTLTimeTargetElement("tgtEl");

                            CTTLShapeTargetElement spTgt = new CTTLShapeTargetElement("spTgt");
                            spTgt.setShapeID(shpTgt.shapeID.value);

                            trgtEl.setShapeTarget(spTgt);

                            cond.setTargetElement(trgtEl);
                        }
                    }
                    break;
                case 2: // time node
                    Integer trigTimeNode = tCAtr.triggerNode.getValue();
                    if (trigTimeNode != null) {
                        CTTLTriggerTimeNodeID tn = new CTTLTriggerTimeNodeID("tn");
                        tn.setValue((long) trigTimeNode);
                        cond.setTimeNode(tn);
                    }
                    break;
                case 3: // runtime node
                    Integer trigRTNode = tCAtr.triggerNode.getValue();
                    if (trigRTNode != null) {
                        CTTLTriggerRuntimeNode rtn = new CTTLTriggerRuntimeNode("rtn");
                        STTLTriggerRuntimeNode triggerRTNode = null;
                        // Runtime node codes 0, 1 and 2 map to first, last and all; another code
                        // leaves the cond without a runtime trigger.
                        switch (trigRTNode) {
                        case 0:
                            triggerRTNode = STTLTriggerRuntimeNode.FIRST;
                            break;
                        case 1:
                            triggerRTNode = STTLTriggerRuntimeNode.LAST;
                            break;
                        case 2:
                            triggerRTNode = STTLTriggerRuntimeNode.ALL;
                            break;
                        }
                        if (triggerRTNode != null) {
                            rtn.setValue(triggerRTNode);
                            cond.setRuntimeTriggerNode(rtn);
                        }
                    }
                    break;
                }

                STTLTriggerEvent trigEvent = null;
                // Event codes 1 to 11 map as their labels show; code 0 and unknown codes leave the
                // cond without a trigger event.
                switch (tCAtr.event.getValue()) {
                case 1: // OnBegin
                    trigEvent = STTLTriggerEvent.ON_BEGIN;
                    break;
                case 2: // OnEnd
                    trigEvent = STTLTriggerEvent.ON_END;
                    break;
                case 3: // Begin
                    trigEvent = STTLTriggerEvent.BEGIN;
                    break;
                case 4: // End
                    trigEvent = STTLTriggerEvent.END;
                    break;
                case 5: // OnClick
                    trigEvent = STTLTriggerEvent.ON_CLICK;
                    break;
                case 6: // OnDoubleClick
                    trigEvent = STTLTriggerEvent.ON_DOUBLE_CLICK;
                    break;
                case 7: // OnMouseOver
                    trigEvent = STTLTriggerEvent.ON_MOUSE_OVER;
                    break;
                case 8: // OnMouseOut
                    trigEvent = STTLTriggerEvent.ON_MOUSE_OUT;
                    break;
                case 9: // OnNext
                    trigEvent = STTLTriggerEvent.ON_NEXT;
                    break;
                case 10: // OnPrev
                    trigEvent = STTLTriggerEvent.ON_PREVIOUS;
                    break;
                case 11: // OnStopAudio
                    trigEvent = STTLTriggerEvent.ON_STOP_AUDIO;
                    break;
                }
                if (trigEvent != null) {
                    cond.setTriggerEvent(trigEvent);
                }
                Long delay = tCAtr.delay.getValue();
                // Any negative delay becomes indefinite, for example -1. A delay of 0 or more is
                // cast to int and written as is, so 500 stays 500.
                if (delay < 0) {
                    cond.setTriggerDelay(new AnimTime("indefinite"));
                } else {
                    cond.setTriggerDelay(new AnimTime((int) (delay.longValue())));
                }

                List nextConds;
                switch (data.header.instance) {
                case 1: // start
                    // When the element has no stCondLst yet, a childless element receives the new
                    // list directly. An element that has children gets it inside each of its
                    // CTTLCommonTimeNodeData children, which is how a seq's start conditions reach
                    // its cTn.
                    if (commonTnTags.getChildNodes("stCondLst").size() == 0) {
                        CTTLTimeConditionList ctLst = new CTTLTimeConditionList("stCondLst");
                        ctLst.add(cond);

                        List commonsTN = commonTnTags.getChildNodes();
                        if(commonsTN.size() == 0) {
                            commonTnTags.appendChildNode(ctLst);
                        } else {
                            Iterator<DocElement> dEIter = commonsTN.iterator();
                            while (dEIter.hasNext()) {
                                DocElement cTn = dEIter.next();
                                if(cTn instanceof CTTLCommonTimeNodeData) {
                                    cTn.appendChildNode(ctLst);
                                }
                            }
                        }
                    } else {
                        // An existing list found directly on the element collects the new
                        // condition instead of a second list being made.
                        List stCond = commonTnTags.getChildNodes("stCondLst");
                        ((CTTLTimeConditionList) stCond.get(0)).add(cond);
                    }

                    break;
                case 2: // end
                    if (commonTnTags.getChildNodes("endCondLst").size() == 0) {
                        CTTLTimeConditionList ctLst = new CTTLTimeConditionList("endCondLst");
                        ctLst.add(cond);

                        // End conditions always sit directly on the element passed in.
                        commonTnTags.appendChildNode(ctLst);
                    } else {
                        List endCondLst = commonTnTags.getChildNodes("endCondLst");
                        ((CTTLTimeConditionList) endCondLst.get(0)).add(cond);
                    }
                    break;
                case 3: // Next
                    if (commonTnTags.getChildNodes("nextCondLst").size() == 0) {
                        CTTLTimeConditionList ctLst = new CTTLTimeConditionList("nextCondLst");
                        ctLst.add(cond);
                        commonTnTags.appendChildNode(ctLst);
                    } else {
                        List nextCondLst = commonTnTags.getChildNodes("nextCondLst");
                        ((CTTLTimeConditionList) nextCondLst.get(0)).add(cond);
                    }
                    break;
                case 4: // Prev
                    nextConds = null;
                    // An existing next list is taken off and appended again after the previous
                    // list, so prevCondLst comes before nextCondLst among the element's children.
                    if (commonTnTags.getChildNodes("nextCondLst").size() > 0) {
                        nextConds = commonTnTags.getChildNodes("nextCondLst");
                        commonTnTags.removeChildNode("nextCondLst");
                    }
                    if (commonTnTags.getChildNodes("prevCondLst").size() == 0) {
                        CTTLTimeConditionList ctLst = new CTTLTimeConditionList("prevCondLst");
                        ctLst.add(cond);
                        commonTnTags.appendChildNode(ctLst);
                    } else {
                        List prevCondLst = commonTnTags.getChildNodes("prevCondLst");
                        ((CTTLTimeConditionList) prevCondLst.get(0)).add(cond);
                    }
                    if (nextConds != null) {
                        commonTnTags.appendChildNode((DocElement) nextConds.get(0));
                    }
                    break;
                case 5: // end sync
                    // Only the event and delay are copied into endSync; a target or trigger node
                    // on the condition is not carried over.
                    CTTLTimeCondition endSync = new CTTLTimeCondition("endSync");
                    STTLTriggerEvent event = cond.getTriggerEvent();
                    AnimTime delayTime = cond.getTriggerDelay();
                    endSync.setTriggerEvent(event);
                    endSync.setTriggerDelay(delayTime);

                    // The endSync is appended to each CTTLCommonTimeNodeData child of the element,
                    // so it lands in a seq's cTn.
                    List commonTimeNode = commonTnTags.getChildNodes();
                    Iterator<DocElement> cTnIter = commonTimeNode.iterator();
                    while (cTnIter.hasNext()) {
                        DocElement cTnElement = cTnIter.next();
                        if (cTnElement instanceof CTTLCommonTimeNodeData) {
                            cTnElement.appendChildNode(endSync);
                        }
                    }
                    break;
                }

            }// end if
        }
    }

    /**
     * Returns null for a missing record. Otherwise fill and restart are gated by bits 0 and 1.
     * Duration (bit 4) is applied only to regular nodes, because sub time nodes take a next-click
     * master relation and the afterEffect flag in its place.
     */
    private static CTTLCommonTimeNodeData buildCommonTimeNodeData(BRCommonTimeNodeData tnCTn,
            boolean hasAfterEffect) {

        CTTLCommonTimeNodeData cTnTags = null;

        if (tnCTn != null) {
            cTnTags = new CTTLCommonTimeNodeData("cTn");

            int propertiesSet = tnCTn.propertiesSet.getValue();

            if (BinaryAnimValueUtil.isBitSet(propertiesSet, 0)) {
                STTLTimeNodeFillType ftType = null;
                int fillType = tnCTn.fillType.getValue();
                // Fill codes 1 to 4 map to remove, freeze, hold and transition; 0 and unknown
                // codes write no fill.
                switch (fillType) {
                case 1:
                    ftType = STTLTimeNodeFillType.REMOVE;
                    break;
                case 2:
                    ftType = STTLTimeNodeFillType.FREEZE;
                    break;
                case 3:
                    ftType = STTLTimeNodeFillType.HOLD;
                    break;
                case 4:
                    ftType = STTLTimeNodeFillType.TRANSITION;
                    break;
                }
                if (ftType != null) {
                    cTnTags.setFill(ftType);
                }
            }

            if (BinaryAnimValueUtil.isBitSet(propertiesSet, 1)) {
                STTLTimeNodeRestartType restartType = null;
                switch (tnCTn.restartType.getValue()) {
                case 0:
                    restartType = STTLTimeNodeRestartType.ALWAYS;
                    break;
                case 1:
                    restartType = STTLTimeNodeRestartType.NEVER;
                    break;
                case 2:
                    restartType = STTLTimeNodeRestartType.WHEN_NOT_ACTIVE;
                    break;
                case 3:
                    restartType = STTLTimeNodeRestartType.NEVER;
                    break;
                }
                // The restart value is passed on even when the code matched none of the cases and
                // it is still null.
                cTnTags.setRestart(restartType);
            }

            if (hasAfterEffect) {
                cTnTags.setMasterRelation(STTLTimeNodeMasterRelation.NEXT_CLICK);
                cTnTags.setAfterEffect(true);
            } else if (BinaryAnimValueUtil.isBitSet(propertiesSet, 4)) {
                Long duration = tnCTn.duration.getValue();
                // A negative duration becomes indefinite and a positive one is written as an int,
                // for example 2000. A duration of 0 writes nothing.
                if (duration < 0) {
                    cTnTags.setDuration(new AnimTime("indefinite"));
                } else if (duration > 0) {
                    cTnTags.setDuration(new AnimTime((int) duration.longValue()));
                }
            }

        }

        return cTnTags;
    }// end buildCommonTimeNodeData

    /**
     * Applies each variant in the list to the cTn according to its instance number. The media
     * cases (18, 22, 23 and 26) take effect only when the cTn already sits in a cMediaNode, and
     * for full screen in a video element.
     */
    private static void applyAttributeVariants(BRAttributeList deciderAtrs,
            CTTLCommonTimeNodeData commonTimeNodes) {

        // variants
        BRAnimVariant atr;

        List atrs = deciderAtrs.findChildren(BRAnimVariant.class);
        for (int idx = 0; idx < atrs.size(); idx++) {

            atr = (BRAnimVariant) atrs.get(idx);
            Object value = BinaryAnimValueUtil.readVariantValue(atr);

            switch (atr.header.instance) {
            case 2: // display
                // A value of 0 turns display on; any other value turns it off.
                if (((Integer) value) == 0) {
                    commonTimeNodes.setDisplay(true);
                } else
                    commonTimeNodes.setDisplay(false);
                break;
            case 5:
                // The value is not read; the presence of an instance-5 variant alone sets the
                // same-click relation.
                commonTimeNodes.setMasterRelation(STTLTimeNodeMasterRelation.SAME_CLICK);
                break;
            case 9: // presetId
                // Preset id and subtype are parsed from the value's string form, so a value of 10
                // and a value of "10" both give 10.
                commonTimeNodes.setPresetID(Integer.valueOf(value.toString()));
                break;
            case 10: // presetSubtype
                commonTimeNodes.setPresetSubtype(Integer.valueOf(value.toString()));
                break;
            case 11: // presetClass
                STTLTimeNodePresetClassType type = null;
                // Preset class code 0 and unknown codes leave the class unset; 1 to 6 map as
                // labelled.
                switch (Integer.valueOf(value.toString())) {
                case 0: // None
                    break;
                case 1: // Entrance
                    type = STTLTimeNodePresetClassType.ENTRANCE;
                    break;
                case 2: // Exit
                    type = STTLTimeNodePresetClassType.EXIT;
                    break;
                case 3: // Emphasis
                    type = STTLTimeNodePresetClassType.EMPHASIS;
                    break;
                case 4: // Path
                    type = STTLTimeNodePresetClassType.PATH;
                    break;
                case 5: // Verb
                    type = STTLTimeNodePresetClassType.VERB;
                    break;
                case 6: // MediaCall
                    type = STTLTimeNodePresetClassType.MEDIA_CALL;
                    break;
                }
                if (type != null) {
                    commonTimeNodes.setPresetClass(type);
                }
                break;
            case 16: // timefilter
                commonTimeNodes.setTimeFilter(value.toString());
                break;
            case 17: // eventfilter
                commonTimeNodes.setEventFilter(value.toString());
                break;
            case 18: // showWhenStopped: "0" = true
                // Show-when-stopped is written only when the cTn's parent is a cMediaNode; "0"
                // maps to true and any other value to false.
                DocElement cMediaNode = commonTimeNodes.getParentNode();
                if (cMediaNode instanceof CTTLCommonMediaNodeData) {
                    if (value.toString().equals("0")) {
                        ((CTTLCommonMediaNodeData) cMediaNode).setShowWhenStopped(true);
                    } else {
                        ((CTTLCommonMediaNodeData) cMediaNode).setShowWhenStopped(false);
                    }
                }
                break;
            case 19: // grpId
                // Group ids are copied only from Integer values; values of other types are
                // skipped.
                if (value instanceof Integer)
                    commonTimeNodes.setGroupID((long) (Integer) value);
                break;
            case 20: // nodeType
                STTLTimeNodeType nodeType;
                // Node type codes 1 to 9 map as labelled; 0 and unknown codes leave the node type
                // unset.
                switch ((Integer) value) {
                case 0: // None
                    nodeType = null;
                    break;
                case 1: // click effect
                    nodeType = STTLTimeNodeType.CLICK_EFFECT;
                    break;
                case 2: // withEffect
                    nodeType = STTLTimeNodeType.WITH_EFFECT;
                    break;
                case 3: // afterEffect
                    nodeType = STTLTimeNodeType.AFTER_EFFECT;
                    break;
                case 4: // mainSequence
                    nodeType = STTLTimeNodeType.MAIN_SEQUENCE;
                    break;
                case 5: // interactiveSequence
                    nodeType = STTLTimeNodeType.INTERACTIVE_SEQUENCE;
                    break;
                case 6: // click para
                    nodeType = STTLTimeNodeType.CLICK_PARAGRAPH;
                    break;
                case 7: // WithGroup
                    nodeType = STTLTimeNodeType.WITH_GROUP;
                    break;
                case 8: // afterGroup
                    nodeType = STTLTimeNodeType.AFTER_GROUP;
                    break;
                case 9: // timingRoot
                    nodeType = STTLTimeNodeType.TIMING_ROOT;
                    break;
                default:
                    nodeType = null;
                    break;
                }
                if (nodeType != null) {
                    commonTimeNodes.setNodeType(nodeType);
                }
                break;

            case 22: // volume
                DocElement cMedia = commonTimeNodes.getParentNode();
                // Volume is cast to Float and written on the parent cMediaNode; outside a media
                // node it is ignored.
                if (cMedia instanceof CTTLCommonMediaNodeData) {
                    ((CTTLCommonMediaNodeData) cMedia).setVolume(AnimPercentage
                            .valueOf((Float) value));
                }
                break;

            case 23: // mute: "0" = false
                DocElement commonMediaNode = commonTimeNodes.getParentNode();
                // Mute maps "0" to false and any other value to true, and only inside a
                // cMediaNode.
                if (commonMediaNode instanceof CTTLCommonMediaNodeData) {
                    if (value.toString().equals("0")) {
                        ((CTTLCommonMediaNodeData) commonMediaNode).setMute(false);
                    } else {
                        ((CTTLCommonMediaNodeData) commonMediaNode).setMute(true);
                    }
                }
                break;

            case 26: // fullScreen: "0" = false
                // Full screen lives on the video element two levels above the cTn (cTn inside
                // cMediaNode inside video), so audio nodes are passed over.
                DocElement cMediaNodeVideo = commonTimeNodes.getParentNode().getParentNode();
                if (cMediaNodeVideo instanceof CTTLMediaNodeVideo) {
                    if (value.toString().equals("0")) {
                        ((CTTLMediaNodeVideo) cMediaNodeVideo).setFullScreen(false);
                    } else {
                        ((CTTLMediaNodeVideo) cMediaNodeVideo).setFullScreen(true);
                    }
                }
                break;
            default:
                break;
            }
        }
    }
}
