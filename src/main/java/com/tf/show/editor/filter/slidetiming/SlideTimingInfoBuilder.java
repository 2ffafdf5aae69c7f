/*
 * Walks a slide's timing tree and build list recursively and turns what it finds into editor data.
 * Time nodes carrying a preset ID become AnimationInfo objects in animationInfos, paragraph build
 * entries become BuildInfo objects, and media nodes write playback settings straight onto the
 * slide's ShowMediaShape objects. The constructor runs the time node list before the build list,
 * so paragraph builds can be matched against animations that are already collected. processElement
 * picks a branch by element type, then recurses into the children, carrying the interactive flag
 * and triggering shape ID downward. The field currentAnimationInfo links a sub time-node list's
 * audio and stop options to the animation built just before it.
 */
package com.tf.show.editor.filter.slidetiming;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTTLBuildParagraph;
import com.tf.show.doc.anim.CTTLCommandBehavior;
import com.tf.show.doc.anim.CTTLCommonMediaNodeData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLMediaNodeAudio;
import com.tf.show.doc.anim.CTTLMediaNodeVideo;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTLParaBuildType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.editor.filter.slidetiming.type.AnimationEffectType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoBuildType;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class process the slide timing data and build the animation information.
 */
public final class SlideTimingInfoBuilder {

    public static final Color HIGHLIGHT_COLOR = new Color(130, 10, 160);

    private SlideTiming slideTiming;
    private Slide slide;
    /**
     * Animations in depth-first order of the timing tree; an entry is added only when its preset
     * class produced a non-null AnimationInfo.
     */
    public LinkedList animationInfos;
    /**
     * One BuildInfo per paragraph build entry, filled while the build list is processed.
     */
    private LinkedList buildInfos;
    /**
     * Result of the most recent presetID node, set even when that result is null. A later
     * "subTnLst" therefore never attaches options to an older animation after an unsupported node.
     */
    private AnimationInfo currentAnimationInfo;

    /**
     * Processes the timing data stored in a slide to build the elements animation data.
     * 
     * @param slideTiming the timing information object for a certain slide
     * @param slide the slide of the timing information
     */
    public SlideTimingInfoBuilder(SlideTiming slideTiming, Slide slide) {

        this.slideTiming = slideTiming;
        this.slide = slide;

        animationInfos = new LinkedList();
        buildInfos = new LinkedList();

        // With no timing data both lists stay empty.
        if (this.slideTiming != null) {
            CTTimeNodeList ctTimeNodeList = slideTiming.getTimeNodeList();

            if (ctTimeNodeList != null) {
                processElement(ctTimeNodeList, false, null);
            }

            // Must run after the time node list: the paragraph-build branch scans animationInfos
            // to decide the background options.
            CTBuildList ctBuildList = slideTiming.getBuildList();

            if (ctBuildList != null) {
                processElement(ctBuildList, false, null);
            }
        }
    }

    /**
     * Manage each timing element.
     * 
     * @param docElement the timing element to process.
     * @param interactive {@code true} if the element is in an interactive
     *        sequence, {@code false} otherwise.
     * @param shapeID the ID of the triggering shape.
     */
    private void processElement(DocElement docElement, boolean interactive, Long shapeID) {

        // Set only for media-call animations outside interactive sequences; it becomes the shape
        // ID handed to the node's children.
        Long zoomShapeID = null;

        if (docElement instanceof CTTLTimeNodeSequence) {
            // Check if we should proceed with an interactive sequence.
            CTTLTimeNodeSequence sequence = (CTTLTimeNodeSequence)docElement;
            // The interactive flag is recomputed for every sequence, so a nested non-interactive
            // sequence clears a flag inherited from its parent.
            CTTLCommonTimeNodeData ctData = sequence.getTimeNodeData();

            // Check the node type and get the shape Id of a shape that may trigger an animation.
            Iterator itAttributes = ctData.getAttributes().iterator();

            // For an interactive sequence, the nodeType attribute is INTERACTIVE_SEQUENCE.
            interactive = false;
            while (itAttributes.hasNext()) {
                DocAttribute attribute = (DocAttribute)itAttributes.next();

                if (attribute.getName().equals("nodeType") && attribute.getValue() == STTLTimeNodeType.INTERACTIVE_SEQUENCE) {
                    interactive = true;
                    break;
                }
            }

            // Get the ID of the shape that triggers the sequence.
            if (interactive) {
                // The trigger shape is read from the first "cond" child of the start conditions;
                // with no such child the shape ID becomes null, and the trigger-shape lookup then
                // yields null.
                CTTLTimeConditionList ctStartList = ctData.getStartConditionList();
                CTTLTimeCondition condition =
                    (CTTLTimeCondition)ctStartList.getChildNode("cond");

                shapeID = condition != null ? condition.getTargetElement().getShapeTarget().getShapeID() : null;
            }

        } else if (docElement instanceof CTTLCommonTimeNodeData) {
            // Only nodes with a presetID define an animation; the others are just traversed.
            Iterator itAttributes = ((CTTLCommonTimeNodeData)docElement).getAttributes().iterator();
            // Only nodes with a presetID attribute define an animation; all others fall through to
            // plain recursion.
            boolean found = false;

            while (itAttributes.hasNext()) {
                DocAttribute attribute = (DocAttribute)itAttributes.next();

                if (attribute.getName().equals("presetID")) {
                    found = true;
                    break;
                }
            }

            if (found) {
                CTTLCommonTimeNodeData ctCommTime = (CTTLCommonTimeNodeData)docElement;

                AnimationInfoBuilder builder = null;

                // A null preset class leaves builder null, so currentAnimationInfo is reset and
                // nothing is added.
                if (ctCommTime.getPresetClass() != null) {
                    switch (ctCommTime.getPresetClass()) {
                        case ENTRANCE:
                        case EXIT:
                        case MEDIA_CALL:
                            builder = new AnimationInfoBuilder(ctCommTime, slide);
                            break;
                        case EMPHASIS:
                            builder = new EmphasisFilter(ctCommTime, slide);
                            break;
                        case PATH:
                            builder = new MotionPathFilter(ctCommTime, slide);
                            break;
                        default:
                            // Unsupported preset class.
                            builder = null;
                            break;
                    }
                }

                AnimationInfo animationInfo = builder != null ? builder.getAnimationInfo() : null;
                currentAnimationInfo = animationInfo;

                if (animationInfo != null) {
                    // For media calls outside interactive sequences, read the start option from the command.
                    if (!interactive && animationInfo.getPresetClass() == AnimationEffectType.MediaCall) {

                        if (docElement instanceof CTTLCommonTimeNodeData) {
                            CTTimeNodeList list = ((CTTLCommonTimeNodeData)docElement).getChildTimeNodeList();

                            if (list != null) {
                                CTTLCommandBehavior ctCommand =
                                    (CTTLCommandBehavior)list.getChildNode("cmd");

                                if (ctCommand != null) {
                                    zoomShapeID = ctCommand.getTargetElementSpecifier().getShapeTarget().getShapeID();

                                    String command = ctCommand.getCommand();

                                    if (command != null) {
                                        IShape shape = findShape(zoomShapeID, false);

                                        if (shape instanceof ShowMediaShape) {
                                            // "play" stores -1 as the start option. Any other
                                            // command has its parenthesised argument parsed as a
                                            // float and truncated: an argument of "2.5" yields
                                            // substring "2.5" and start 2. A command without both
                                            // parentheses stores 0.
                                            if (command.equals("play")) {
                                                ((ShowMediaShape)shape).startOption = -1;
                                            } else {
                                                // Read the start position from the command's argument.
                                                int open = command.indexOf('(');
                                                int close = command.indexOf(')');

                                                if (open >= 0 && close >= 0) {
                                                    String pointNumber = command.substring(open + 1, close);
                                                    // A non-numeric argument makes Float.valueOf throw
                                                    // NumberFormatException, which ends the whole
                                                    // construction.
                                                    int start = Float.valueOf(pointNumber).intValue();
                                                    ((ShowMediaShape)shape).startOption = start;
                                                } else {
                                                    ((ShowMediaShape)shape).startOption = 0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The command's target replaces the inherited shape ID, so the children of
                        // a media call see the media shape. Without a "cmd" child it becomes null.
                        shapeID = zoomShapeID;
                    }

                    // Inside an interactive sequence the animation stores a copy of the triggering
                    // shape, not the slide's instance; a missing shape stores null.
                    if (interactive) {
                        // Attach a copy of the triggering shape.
                        IShape shape = findShape(shapeID, true);
                        animationInfo.setProperty(AnimationInfo.Key.triggerShape, shape);
                    }

                    animationInfos.add(animationInfo);
                }
            }
        } else if (docElement instanceof CTTimeNodeList) {
			// Get media player options
			if (docElement.getName().equals("subTnLst")) {
				CTTimeNodeList tnList = (CTTimeNodeList) docElement;
				DocElement audio = tnList.getChildNode("audio");
				if (audio != null && audio instanceof CTTLMediaNodeAudio) {
					CTTLCommonMediaNodeData commonNodeAudioData = ((CTTLMediaNodeAudio) audio).getMediaNodeData();
					Object customObject = commonNodeAudioData.getTargetElement().getSoundTarget().getCustomObject();
					if (customObject != null) {
						// The sound target's custom object is read as a decimal integer media ID;
						// non-numeric text throws NumberFormatException.
						Integer mediaID = Integer.valueOf(customObject.toString());
						AnimationSubInfo ainfoData = new AnimationSubInfo();

						boolean isData = mediaID != null;
						if (isData) {
							if (ainfoData.values.containsKey(AnimationSubInfo.Key.Sound_ID)) {
								ainfoData.values.remove(AnimationSubInfo.Key.Sound_ID);
							}

							ainfoData.values.put(AnimationSubInfo.Key.Sound_ID, mediaID);
							ainfoData.enabled = true;
						} else {
							ainfoData.enabled = false;
						}

						// Get volume
						AnimPercentage volume = commonNodeAudioData.getVolume();
						// A missing volume is stored as 0. A present one is truncated to an int
						// percent.
						int volValue = (int) (volume != null ? volume.percent() : 0);

						if (ainfoData.values.containsKey(AnimationSubInfo.Key.Sound_Volume)) {
							ainfoData.values.remove(AnimationSubInfo.Key.Sound_Volume);
						}

						ainfoData.values.put(AnimationSubInfo.Key.Sound_Volume, volValue);

						// Set sub option
						AnimationInfo ainfo = currentAnimationInfo;
						// Options attach to the animation built just before this list. If the list
						// holds both audio and a stop command, setSubInfo is called twice on the
						// same animation.
						if (ainfo != null) {
							ainfo.setSubInfo(ainfoData);
						}
					}
				}

				// Get stop media
				DocElement cmdNode = tnList.getChildNode("cmd");
				if (cmdNode != null && cmdNode instanceof CTTLCommandBehavior) {
					String strCmd = ((CTTLCommandBehavior) cmdNode).getCommand();
					// Only the "onstopaudio" command produces stop-sound sub info; other commands
					// are ignored here.
					if (strCmd.equals("onstopaudio")) {
						AnimationSubInfo ainfoData = new AnimationSubInfo();
						if (ainfoData.values.containsKey(AnimationSubInfo.Key.Stop_Sound)) {
							ainfoData.values.remove(AnimationSubInfo.Key.Stop_Sound);
						}

						ainfoData.values.put(AnimationSubInfo.Key.Stop_Sound, true);

						// Set sub option
						AnimationInfo ainfo = currentAnimationInfo;
						if (ainfo != null) {
							ainfo.setSubInfo(ainfoData);
						}
					}
				}
				// Returning here skips the recursion below, so no child of a "subTnLst" is
				// processed as a time node.
				return;
			}
		} else if (docElement instanceof CTTLMediaNodeVideo) {
            CTTLCommonMediaNodeData ctCommMediaData =
                ((CTTLMediaNodeVideo)docElement).getMediaNodeData();

            if (ctCommMediaData != null) {
                // Video nodes pass their full-screen flag; audio nodes pass null so the shape's
                // full-screen property is left untouched.
                applyMediaNodeOptions(ctCommMediaData, ((CTTLMediaNodeVideo)docElement).getFullScreen());
            }
        } else if (docElement instanceof CTTLMediaNodeAudio) {
            CTTLCommonMediaNodeData ctCommMediaData =
                ((CTTLMediaNodeAudio)docElement).getMediaNodeData();

            if (ctCommMediaData != null) {
                applyMediaNodeOptions(ctCommMediaData, null);
            }
        } else if (docElement instanceof CTTLBuildParagraph) {
            // Process paragraph information to configure a new BuildInfo object.
            CTTLBuildParagraph ctBuildParagraph = (CTTLBuildParagraph)docElement;

            BuildInfo buildInfo = new BuildInfo(AnimationInfoBuildType.Paragraph);

            STTLParaBuildType paraBuildType = STTLParaBuildType.WHOLE;
            // The shape ID and group ID are unboxed below without a null check, so a paragraph
            // build entry is expected to carry both.
            Long shapeId = ctBuildParagraph.getShapeID() != null ? ctBuildParagraph.getShapeID() : null;
            Long groupId = ctBuildParagraph.getGroupID() != null ? ctBuildParagraph.getGroupID() : null;

            if (ctBuildParagraph.getBuildTypes() != null) {
                paraBuildType = ctBuildParagraph.getBuildTypes();
            }

            buildInfo.setOption(BuildInfo.Key.shapeID, shapeId.longValue());
            buildInfo.setOption(BuildInfo.Key.groupID, groupId.longValue());
            buildInfo.setOption(BuildInfo.Key.paraBuildType, paraBuildType);

            if (ctBuildParagraph.getBuildLevel() != null) {
                long buildLevel = ctBuildParagraph.getBuildLevel();
                buildInfo.setOption(BuildInfo.Key.buildLevel, buildLevel);
            }

            if (ctBuildParagraph.getAutoAdvanceTime() != null) {
                long aat = ctBuildParagraph.getAutoAdvanceTime().value();
                buildInfo.setOption(BuildInfo.Key.autoAdvanceTime, aat);
            }

            boolean animateBackground = false;

            boolean isAnimated = false;

            // Compares against animations collected while processing the time node list, because
            // the constructor processes that list first.
            for (AnimationInfo animationInfo : (List<AnimationInfo>)animationInfos) {
                Long tempShapeId = animationInfo.getShapeID();
                Long tempGroupId = (Long)animationInfo.getProperty(
                                    AnimationInfo.Key.groupID);

                // A missing group ID counts as 0 so it can match a build entry with group 0.
                tempGroupId = tempGroupId != null ? tempGroupId : 0;

                // For example, with shape 5 and group 0: an animation on that pair with a
                // paragraph or character range leaves isAnimated false. One with neither range
                // sets it true.
                if (shapeId.equals(tempShapeId) && groupId.equals(tempGroupId)) {
                    Long tempValue = (Long)animationInfo.getProperty(
                                        AnimationInfo.Key.paragraphTextRange);

                    if (tempValue == null) {
                        // No paragraph effect; check the character range.
                        tempValue = (Long)animationInfo.getProperty(
                                        AnimationInfo.Key.characterRange);

                        if (tempValue == null) {
                            // Neither paragraph nor character effect has been found.
                            isAnimated = true;
                        }
                    }
                }
            }

            // The same flag drives all three background options; it is true only when some
            // matching animation animates the shape as a whole.
            animateBackground = isAnimated;

            buildInfo.setOption(
                BuildInfo.Key.animateAttachedShapeOption, animateBackground);

            buildInfo.setOption(
                BuildInfo.Key.autoUpdateAnimationBackground, animateBackground);

            buildInfo.setOption(
                BuildInfo.Key.animateBackground, animateBackground);

            buildInfos.add(buildInfo);
        }

        // Recursion for every branch except "subTnLst". Each child gets this call's interactive
        // flag and shape ID, which a sequence or media-call node may have changed, while siblings
        // higher up keep their own values.
        List subElements = docElement.getChildNodes();

        if (!subElements.isEmpty()) {
            for (DocElement element : (List<DocElement>)subElements) {
                processElement(element, interactive, shapeID);
            }
        }
    }

    /**
     * Read media node possible options. Options are:
     * <ul>
     * <li>Loop playback ( uses the {@code repeatCount} attribute to see if it
     * has the "indefinite" value).
     * <li>Rewind when the media ends (uses the {@code fill} attribute to see
     * if it has the "remove" value).
     * <li>Volume.
     * <li>Number of slides to play.
     * <li>Show media when stopped ( uses the {@code showWhenStopped}).
     * </ul>
     * @param ctCommonMedia the time node containing the information of the
     * video/sound linked.
     * @param fullScreen the full screen option controls wether the video should
     * be shown in a full screen projection.
     */
    private void applyMediaNodeOptions(CTTLCommonMediaNodeData ctCommonMedia,
                                       Boolean fullScreen) {

        // Every step tolerates a missing target, and a null shape ID makes the lookup return null.
        CTTLTimeTargetElement targetElement = ctCommonMedia.getTargetElement();
        CTTLShapeTargetElement shapeTarget =
            targetElement != null ? targetElement.getShapeTarget() : null;
        Long shapeID = shapeTarget != null ? shapeTarget.getShapeID() : null;
        IShape shape = findShape(shapeID, false);

        // Options are written only to media shapes; other shapes found under the ID are left
        // alone.
        if (shape != null && shape instanceof ShowMediaShape) {

            ShowMediaShape media = (ShowMediaShape)shape;

            if (fullScreen != null) {
                media.setBooleanProperty(ShowMediaShape.FULL_SCREEN, fullScreen);
            }

            // Show media when stopped.
            Boolean showWhenStopped = ctCommonMedia.getShowWhenStopped();

            // The document stores "show when stopped", while the shape keeps the inverse "hide
            // when stopped".
            if (showWhenStopped != null) {
                media.setBooleanProperty(
                    ShowMediaShape.HIDE_WHEN_STOPPED, !showWhenStopped);
            }

            // Loop playback.
            AnimTime repeatCount = ctCommonMedia.getTimeNodeData().getRepeatCount();

            // Looping is only ever switched on here, never cleared, so an existing LOOP property
            // survives a finite repeat count.
            if (repeatCount != null && repeatCount.equals(AnimTime.INDEFINITE)) {
                media.setBooleanProperty(
                    ShowMediaShape.LOOP, true);
            }

            // Rewind when ends.
            STTLTimeNodeFillType fill = ctCommonMedia.getTimeNodeData().getFill();

            // The rewind-when-ends flag is true only for fill "remove"; every other fill, or none,
            // stores false.
            if (fill != null && fill.equals(STTLTimeNodeFillType.REMOVE)) {
                media.setBooleanValue(true);
            } else {
                media.setBooleanValue(false);
            }

            // An end condition triggered by ON_NEXT means playback stops on the next click rather
            // than after a slide count.
            boolean isInteractive = false;
            CTTLTimeConditionList ctEndList = ctCommonMedia.
                                                  getTimeNodeData().
                                                  getEndConditionList();

            if (ctEndList != null) {
                List<DocElement> endListChilds = ctEndList.getChildNodes();

                for (DocElement docElement : endListChilds) {
                    if (docElement instanceof CTTLTimeCondition) {
                        STTLTriggerEvent triggerEvent =
                            ((CTTLTimeCondition)docElement).getTriggerEvent();

                        if (triggerEvent != null && triggerEvent == STTLTriggerEvent.ON_NEXT) {
                            isInteractive = true;
                        }
                    }
                }
            }

            // Number of slides to play.
            if (isInteractive) {
                // -1 marks click-to-stop. Otherwise the slide count is used, or 0 when the
                // document gives none.
                media.stopOption = -1;
            } else {
                Long numberOfSlides =
                    ctCommonMedia.getNumberOfSlides();

                if (numberOfSlides != null) {
                    media.stopOption = numberOfSlides.intValue();
                } else {
                    media.stopOption = 0;
                }
            }

            // Volume.
            AnimPercentage ctVolume =
                ctCommonMedia.getVolume();

            if (ctVolume != null) {
                int volume = (int)ctVolume.percent();
                media.setIntValue(volume);
            } else {
                // A missing volume gives 50, unlike the sub-info path above, which stores 0.
                media.setIntValue(50); // Default value.
            }

            // Mute.
            if (ctCommonMedia.getMute() != null) {
                // Runs after the volume step, so any present mute setting overrides the volume
                // with 0.
                media.setIntValue(0);
            }
        }
    }

    /**
     * Find the shape with a given shape ID in the slide's shape container.
     * 
     * @param shapeID the shape to find.
     * @param copy {@code true} to return the copy of the shape.
     * @return the shape to search for or the shape to search copy.
     */
    private IShape findShape(Long shapeID, boolean copy) {

        // Linear scan in shape order that returns the first shape whose ID matches. A null ID, or
        // no match, gives null.
        ShapeContainer container = slide.getShapeContainer();
        IShape shape = null;

        if (shapeID != null) {
            for (int i = 0; i < container.size(); i++) {
                shape = container.getShapeByOrder(i);

                if (shape.getShapeID() == shapeID.longValue()) {
                    // Trigger shapes are copied so the animation does not share the slide's
                    // instance; media options are written to the original.
                    return copy ? shape.copy() : shape;
                }
            }
        }

        return null;
    }
}
