/*
 * Builds and caches one TransitionInfo per slide key from the document's slide-transition markup.
 * getTransition first asks the TransitionTable; on a miss it finds the slide, and buildTransition
 * reads the first child element of its transition to choose a preset from
 * TransitionPropertyDefaultSet. It then derives a speed and a direction flag from the element's
 * attributes. storeTransition writes the result into the table's transitionMap, so later calls for
 * the same key return the stored entry without parsing again. Any missing transition or parsing
 * exception falls back to preset 0 through defaultTransition.
 */
package com.tf.thinkdroid.show.animation;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.TransitionInfo;
import com.tf.show.doc.TransitionTable;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STDirection;
import com.tf.show.doc.anim.STTransitionClockDirectionLordedorType;
import com.tf.show.doc.anim.STTransitionCornerDirectionLordedorType;
import com.tf.show.doc.anim.STTransitionCornerDirectionType;
import com.tf.show.doc.anim.STTransitionEightDirectionLordedorType;
import com.tf.show.doc.anim.STTransitionEightDirectionType;
import com.tf.show.doc.anim.STTransitionInOutDirectionType;
import com.tf.show.doc.anim.STTransitionPivotDirectionLordedorType;
import com.tf.show.doc.anim.STTransitionSideDirectionLordedorType;
import com.tf.show.doc.anim.STTransitionSideDirectionType;
import com.tf.show.doc.anim.STTransitionSpeed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TransitionBuilder {
    /**
     * Shared table that both serves cached entries and receives every newly built one;
     * getTransition and storeTransition both go through it.
     */
    private TransitionTable transitionCache;
    /**
     * Document used only to resolve a slide key to its Slide on a cache miss.
     */
    private ShowDoc doc = null;
    /**
     * Maps an element name, or a hncExtTransition "type" value, to an index into
     * TransitionPropertyDefaultSet.values(), not to a final transition id. Several names share an
     * index, e.g. "cube" and "prism" both give 11, "doorway" and "doors" both give 10.
     */
    private HashMap transitionIds = new HashMap();

    /**
     * Fills transitionIds once per builder; the table and document are kept by reference and read
     * lazily on each cache miss.
     */
    public TransitionBuilder(ShowDoc showDoc, TransitionTable transitionTable) {
        this.transitionCache = transitionTable;
        this.doc = showDoc;
        this.transitionIds.put("wipe", 1);
        this.transitionIds.put("fade", 2);
        this.transitionIds.put("strips", 4);
        this.transitionIds.put("checker", 5);
        this.transitionIds.put("dissolve", 39);
        this.transitionIds.put("push", 6);
        this.transitionIds.put("reflection", 7);
        this.transitionIds.put("helix", 8);
        this.transitionIds.put("scalerotate", 9);
        this.transitionIds.put("newsflash", 9);
        this.transitionIds.put("doorway", 10);
        this.transitionIds.put("doors", 10);
        this.transitionIds.put("cube", 11);
        this.transitionIds.put("pivot", 12);
        this.transitionIds.put("revolvingdoor", 13);
        this.transitionIds.put("tileflip", 14);
        this.transitionIds.put("swap", 15);
        this.transitionIds.put("pageflip", 17);
        this.transitionIds.put("cover", 18);
        this.transitionIds.put("blinds", 19);
        this.transitionIds.put("comb", 20);
        this.transitionIds.put("open", 21);
        this.transitionIds.put("pageroll", 22);
        this.transitionIds.put("subtraction", 23);
        this.transitionIds.put("warp", 24);
        this.transitionIds.put("cut", 25);
        this.transitionIds.put("split", 28);
        this.transitionIds.put("randomBar", 30);
        this.transitionIds.put("wedge", 31);
        this.transitionIds.put("wheel", 32);
        this.transitionIds.put("wheelReverse", 33);
        this.transitionIds.put("circle", 34);
        this.transitionIds.put("diamond", 35);
        this.transitionIds.put("plus", 36);
        this.transitionIds.put("zoom", 37);
        this.transitionIds.put("ripple", 40);
        this.transitionIds.put("honeycomb", 41);
        this.transitionIds.put("gallery", 42);
        this.transitionIds.put("pull", 43);
        this.transitionIds.put("switch", 44);
        this.transitionIds.put("flip", 16);
        this.transitionIds.put("shred", 46);
        this.transitionIds.put("vortex", 47);
        this.transitionIds.put("glitter", 48);
        this.transitionIds.put("reveal", 38);
        this.transitionIds.put("prism", 11);
        this.transitionIds.put("flash", 29);
        this.transitionIds.put("pan", 49);
        this.transitionIds.put("ferris", 50);
        this.transitionIds.put("conveyor", 51);
        this.transitionIds.put("window", 53);
        this.transitionIds.put("flythrough", 55);
    }

    /**
     * Returns the cached entry for key i, or builds, stores and returns one. A slide that cannot
     * be found still gets an entry, because a null SlideTransition leads to the default preset.
     */
    public final TransitionInfo getTransition(int i) {
        TransitionInfo transition = this.transitionCache.getTransition(i);
        if (transition == null) {
            // callers pass the slide's id (SlideTransitionRenderer: slide.slideId)
            Slide slide = this.doc.getSlideById(i);
            return buildTransition(i, slide != null ? slide.findTransition() : null);
        }
        return transition;
    }

    /**
     * Turns a slide's transition element into a stored TransitionInfo in three steps: choose a
     * preset index, work out the speed, then work out the flag. The chosen preset supplies the
     * transitionId and the fallback speed and flag.
     */
    private TransitionInfo buildTransition(int i, SlideTransition slideTransition) {
        int presetIndex;
        int lordedorTransitionSpeed;
        TransitionInfo defaultTransition;
        boolean mirrored;
        try {
            // No transition, or an empty transition element, stores the preset-0 default so the
            // key is still cached.
            if (slideTransition == null || !slideTransition.element.hasChildNodes()) {
                return defaultTransition(i);
            }
            DocElement childNode = slideTransition.element.getChildNode(0);
            // Presets are addressed by position in this array, so every presetIndex and every
            // transitionIds value must be a valid ordinal.
            TransitionPropertyDefaultSet[] values = TransitionPropertyDefaultSet.values();
            String name = childNode.getName();
            // Extension transitions carry their real kind in the "type" attribute; that name is
            // used only for the map lookup below, while the special cases test the raw element
            // name.
            String typeName = name.equals("hncExtTransition") ? childNode.getAttributeValue("type").toString() : name;
            String elementName = childNode.getName();
            if (elementName.equals("fade")) {
                List attributes = childNode.getAttributes();
                // Casts the value of the first attribute to Boolean, whatever that attribute's
                // name is; true selects preset 3, and false or no attributes select preset 2.
                presetIndex = (attributes == null || attributes.size() == 0) ? 2 : ((Boolean) ((DocAttribute) attributes.get(0)).getValue()).booleanValue() ? 3 : 2;
            } else if (elementName.equals("cut")) {
                Object attributeValue = childNode.getAttributeValue("thruBlk");
                // thruBlk true selects preset 26; absent or false selects 25.
                presetIndex = (attributeValue == null || !((Boolean) attributeValue).booleanValue()) ? 25 : 26;
            } else if (elementName.equals("split")) {
                // Scans for an "orient" attribute equal to VERTICAL; finding one selects preset
                // 27, otherwise 28 (horizontal), which is also the map value for "split".
                List splitAttributes = childNode.getAttributes();
                boolean vertical = false;
                if (splitAttributes != null && splitAttributes.size() != 0) {
                    Iterator it = splitAttributes.iterator();
                    while (it.hasNext()) {
                        DocAttribute attribute = (DocAttribute) it.next();
                        if (attribute.getName().equals("orient") && ((STDirection) attribute.getValue()) == STDirection.VERTICAL) {
                            vertical = true;
                            break;
                        }
                    }
                }
                presetIndex = vertical ? 27 : 28;
            } else if (elementName.equals("wheel")) {
                presetIndex = 32;
            } else if (elementName.equals("wheel")) {
                presetIndex = 33;
            } else if (elementName.equals("reveal")) {
                presetIndex = 38;
            } else if (elementName.equals("prism")) {
                // Prism variants depend on two "0"/"1" string attributes parsed as ints: inverted
                // only gives 7, content only gives 52, both give 54. Neither set, or no
                // attributes, falls through to the map entry 11.
                List prismAttributes = childNode.getAttributes();
                if (prismAttributes == null || prismAttributes.size() == 0) {
                    presetIndex = 11;
                } else {
                    boolean inverted = false;
                    boolean content = false;
                    for (DocAttribute attribute : (List<DocAttribute>) prismAttributes) {
                        String attributeName = attribute.getName();
                        if (attributeName.equals("isInverted")) {
                            if (Integer.parseInt((String) attribute.getValue()) == 1) {
                                inverted = true;
                            }
                        } else if (attributeName.equals("isContent") && Integer.parseInt((String) attribute.getValue()) == 1) {
                            content = true;
                        }
                    }
                    if (inverted && !content) {
                        presetIndex = 7;
                    } else if (inverted || !content) {
                        if (!inverted || !content) {
                            presetIndex = -1;
                        } else {
                            presetIndex = 54;
                        }
                    } else {
                        presetIndex = 52;
                    }
                }
            } else {
                presetIndex = -1;
            }
            // Every element other than fade, cut, split, wheel, reveal and prism reaches here with
            // -1.
            Integer presetId = Integer.valueOf(presetIndex);
            // no special preset: look it up by element (or extension type) name, push as fallback
            if (presetId.intValue() == -1) {
                presetId = (Integer) this.transitionIds.get(typeName);
                if (presetId == null) {
                    presetId = 6;
                }
            }
            // From here on, transitionPropertyDefaultSet is the single source for transitionId and
            // for the default speed and flag.
            TransitionPropertyDefaultSet transitionPropertyDefaultSet = values[presetId.intValue()];
            float speed = transitionPropertyDefaultSet.speed;
            if (slideTransition.element != null) {
                // An explicit per-slide duration in milliseconds takes priority over the named
                // speed, e.g. 750 becomes 0.75 seconds.
                lordedorTransitionSpeed = slideTransition.element.getLordedorTransitionSpeed();
                if (lordedorTransitionSpeed == -1) {
                    lordedorTransitionSpeed = -1;
                }
            } else {
                lordedorTransitionSpeed = -1;
            }
            float lordedorSpeed = lordedorTransitionSpeed;
            if (lordedorSpeed != -1.0f) {
                speed = lordedorSpeed / 1000.0f;
            } else {
                // Without a millisecond duration, a named speed maps to seconds (SLOW 2.0, MEDIUM
                // 1.0, FAST 0.5). With no named speed, the preset's own speed stays.
                STTransitionSpeed transitionSpeed = null;
                if (slideTransition.element != null) {
                    transitionSpeed = slideTransition.element.getTransitionSpeed();
                }
                if (transitionSpeed != null) {
                    switch (transitionSpeed) {
                        case SLOW:
                            speed = 2.0f;
                            break;
                        case MEDIUM:
                            speed = 1.0f;
                            break;
                        case FAST:
                            speed = 0.5f;
                            break;
                        default:
                            speed = 0.0f;
                            break;
                    }
                }
            }
            int defaultFlag = transitionPropertyDefaultSet.flag;
            // Direction codes used below: left 1, right 2, up 3, down 4, corners 5 (left-up), 6
            // (left-down), 7 (right-up), 8 (right-down), out 9, in 10, vertical 11, horizontal 12.
            List directionAttributes = childNode.getAttributes();
            int flag;
            if (directionAttributes.size() != 0) {
                // -1 means no direction seen yet; it stays -1 if the element has no "attr" or
                // "dir" attribute.
                flag = -1;
                Object option = null;
                for (DocAttribute attribute : (List<DocAttribute>) directionAttributes) {
                    String attributeName = attribute.getName();
                    // Each "attr" or "dir" attribute resets and recomputes the flag, so the last
                    // one in the list decides the direction.
                    if (attributeName.equals("attr") || attributeName.equals("dir")) {
                        String nodeName = childNode.getName();
                        // these transitions read the direction the opposite way
                        if (nodeName.equals("ripple") || nodeName.equals("gallery") || nodeName.equals("conveyor") || nodeName.equals("ferris") || nodeName.equals("window") || nodeName.equals("flythrough")) {
                            // The mirrored set swaps left and right and swaps up and down, e.g.
                            // LEFT gives 2 instead of 1. For eight-way values the corners swap
                            // diagonally, and in/out trade codes.
                            mirrored = true;
                        } else {
                            mirrored = false;
                        }
                        Object value = attribute.getValue();
                        // a direction value not recognized below leaves the flag unset
                        flag = -1;
                        if (value instanceof STTransitionSideDirectionType) {
                            if (mirrored) {
                                if (((STTransitionSideDirectionType) value) == STTransitionSideDirectionType.LEFT) {
                                    flag = 2;
                                } else if (((STTransitionSideDirectionType) value) == STTransitionSideDirectionType.RIGHT) {
                                    flag = 1;
                                } else if (((STTransitionSideDirectionType) value) == STTransitionSideDirectionType.UP) {
                                    flag = 4;
                                } else if (((STTransitionSideDirectionType) value) == STTransitionSideDirectionType.DOWN) {
                                    flag = 3;
                                }
                            } else if (((STTransitionSideDirectionType) value) == STTransitionSideDirectionType.LEFT) {
                                flag = 1;
                            } else if (((STTransitionSideDirectionType) value) == STTransitionSideDirectionType.RIGHT) {
                                flag = 2;
                            } else if (((STTransitionSideDirectionType) value) == STTransitionSideDirectionType.UP) {
                                flag = 3;
                            } else if (((STTransitionSideDirectionType) value) == STTransitionSideDirectionType.DOWN) {
                                flag = 4;
                            }
                        } else if (value instanceof STTransitionCornerDirectionType) {
                            if (((STTransitionCornerDirectionType) value) == STTransitionCornerDirectionType.LEFT_UP) {
                                flag = 5;
                            } else if (((STTransitionCornerDirectionType) value) == STTransitionCornerDirectionType.LEFT_DOWN) {
                                flag = 6;
                            } else if (((STTransitionCornerDirectionType) value) == STTransitionCornerDirectionType.RIGHT_UP) {
                                flag = 7;
                            } else if (((STTransitionCornerDirectionType) value) == STTransitionCornerDirectionType.RIGHT_DOWN) {
                                flag = 8;
                            }
                        } else if (value instanceof STDirection) {
                            if (((STDirection) value) == STDirection.HORIZONTAL) {
                                flag = 12;
                            } else if (((STDirection) value) == STDirection.VERTICAL) {
                                flag = 11;
                            }
                        } else if (value instanceof STTransitionSideDirectionLordedorType) {
                            if (((STTransitionSideDirectionLordedorType) value) == STTransitionSideDirectionLordedorType.LEFT) {
                                flag = 1;
                            } else if (((STTransitionSideDirectionLordedorType) value) == STTransitionSideDirectionLordedorType.RIGHT) {
                                flag = 2;
                            } else if (((STTransitionSideDirectionLordedorType) value) == STTransitionSideDirectionLordedorType.DOWN) {
                                flag = 4;
                            } else if (((STTransitionSideDirectionLordedorType) value) == STTransitionSideDirectionLordedorType.UP) {
                                flag = 3;
                            }
                        } else if (value instanceof STTransitionClockDirectionLordedorType) {
                            // Only CLOCKWISE sets a code (65536); any other clock value leaves the
                            // flag at -1.
                            if (((STTransitionClockDirectionLordedorType) value) == STTransitionClockDirectionLordedorType.CLOCKWISE) {
                                flag = 65536;
                            }
                        } else if (value instanceof STTransitionPivotDirectionLordedorType) {
                            // The "out" pivots are the matching corner code plus 1048576, e.g.
                            // PIVOTLEFTDOWNOUT is 1048576 + 6 = 1048582, while PIVOTLEFTDOWNIN is
                            // plain 6.
                            if (((STTransitionPivotDirectionLordedorType) value) == STTransitionPivotDirectionLordedorType.PIVOTLEFTDOWNIN) {
                                flag = 6;
                            } else if (((STTransitionPivotDirectionLordedorType) value) == STTransitionPivotDirectionLordedorType.PIVOTLEFTDOWNOUT) {
                                flag = 1048582;
                            } else if (((STTransitionPivotDirectionLordedorType) value) == STTransitionPivotDirectionLordedorType.PIVOTLEFTUPIN) {
                                flag = 5;
                            } else if (((STTransitionPivotDirectionLordedorType) value) == STTransitionPivotDirectionLordedorType.PIVOTLEFTUPOUT) {
                                flag = 1048581;
                            } else if (((STTransitionPivotDirectionLordedorType) value) == STTransitionPivotDirectionLordedorType.PIVOTRIGHTDOWNIN) {
                                flag = 8;
                            } else if (((STTransitionPivotDirectionLordedorType) value) == STTransitionPivotDirectionLordedorType.PIVOTRIGHTDOWNOUT) {
                                flag = 1048584;
                            } else if (((STTransitionPivotDirectionLordedorType) value) == STTransitionPivotDirectionLordedorType.PIVOTRIGHTUPIN) {
                                flag = 7;
                            } else if (((STTransitionPivotDirectionLordedorType) value) == STTransitionPivotDirectionLordedorType.PIVOTRIGHTUPOUT) {
                                flag = 1048583;
                            }
                        } else if (value instanceof STTransitionCornerDirectionLordedorType) {
                            if (((STTransitionCornerDirectionLordedorType) value) == STTransitionCornerDirectionLordedorType.LEFT_DOWN) {
                                flag = 6;
                            } else if (((STTransitionCornerDirectionLordedorType) value) == STTransitionCornerDirectionLordedorType.LEFT_UP) {
                                flag = 5;
                            } else if (((STTransitionCornerDirectionLordedorType) value) == STTransitionCornerDirectionLordedorType.RIGHT_DOWN) {
                                flag = 8;
                            } else if (((STTransitionCornerDirectionLordedorType) value) == STTransitionCornerDirectionLordedorType.RIGHT_UP) {
                                flag = 7;
                            }
                        } else if (value instanceof STTransitionEightDirectionLordedorType) {
                            if (((STTransitionEightDirectionLordedorType) value) == STTransitionEightDirectionLordedorType.LEFT) {
                                flag = 1;
                            } else if (((STTransitionEightDirectionLordedorType) value) == STTransitionEightDirectionLordedorType.RIGHT) {
                                flag = 2;
                            } else if (((STTransitionEightDirectionLordedorType) value) == STTransitionEightDirectionLordedorType.DOWN) {
                                flag = 4;
                            } else if (((STTransitionEightDirectionLordedorType) value) == STTransitionEightDirectionLordedorType.UP) {
                                flag = 3;
                            } else if (((STTransitionEightDirectionLordedorType) value) == STTransitionEightDirectionLordedorType.LEFT_DOWN) {
                                flag = 6;
                            } else if (((STTransitionEightDirectionLordedorType) value) == STTransitionEightDirectionLordedorType.LEFT_UP) {
                                flag = 5;
                            } else if (((STTransitionEightDirectionLordedorType) value) == STTransitionEightDirectionLordedorType.RIGHT_DOWN) {
                                flag = 8;
                            } else if (((STTransitionEightDirectionLordedorType) value) == STTransitionEightDirectionLordedorType.RIGHT_UP) {
                                flag = 7;
                            }
                        } else if (value instanceof STTransitionEightDirectionType) {
                            if (mirrored) {
                                if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.LEFT) {
                                    flag = 2;
                                } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.RIGHT) {
                                    flag = 1;
                                } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.DOWN) {
                                    flag = 3;
                                } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.UP) {
                                    flag = 4;
                                } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.LEFT_DOWN) {
                                    flag = 7;
                                } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.LEFT_UP) {
                                    flag = 8;
                                } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.RIGHT_DOWN) {
                                    flag = 5;
                                } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.RIGHT_UP) {
                                    flag = 6;
                                }
                            } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.LEFT) {
                                flag = 1;
                            } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.RIGHT) {
                                flag = 2;
                            } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.DOWN) {
                                flag = 4;
                            } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.UP) {
                                flag = 3;
                            } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.LEFT_DOWN) {
                                flag = 6;
                            } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.LEFT_UP) {
                                flag = 5;
                            } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.RIGHT_DOWN) {
                                flag = 8;
                            } else if (((STTransitionEightDirectionType) value) == STTransitionEightDirectionType.RIGHT_UP) {
                                flag = 7;
                            }
                        } else if (value instanceof STTransitionInOutDirectionType) {
                            // Unmirrored, IN maps to 10 and OUT to 9; mirrored, the two are
                            // reversed.
                            if (mirrored) {
                                if (((STTransitionInOutDirectionType) value) == STTransitionInOutDirectionType.OUT) {
                                    flag = 10;
                                } else if (((STTransitionInOutDirectionType) value) == STTransitionInOutDirectionType.IN) {
                                    flag = 9;
                                }
                            } else if (((STTransitionInOutDirectionType) value) == STTransitionInOutDirectionType.IN) {
                                flag = 10;
                            } else if (((STTransitionInOutDirectionType) value) == STTransitionInOutDirectionType.OUT) {
                                flag = 9;
                            }
                        } else if (value instanceof Boolean) {
                            // A Boolean direction becomes 1 for true and 0 for false.
                            flag = ((Boolean) value).booleanValue() ? 1 : 0;
                        }
                    } else {
                        // Non-direction modifiers are kept in one slot; if several appear, the
                        // last one wins, and the value is tested by the per-transition rules
                        // below.
                        if (attributeName.equals("pattern") || attributeName.equals("thruBlk") || attributeName.equals("hasBounce")) {
                            option = attribute.getValue();
                        }
                    }
                }
                // Only when neither a direction nor a modifier was found does the preset's flag
                // apply. A modifier alone keeps -1, which some branches below treat as a default
                // direction.
                if (flag == -1 && option == null) {
                    flag = defaultFlag;
                } else {
                    // adjust the direction flag to the convention of the chosen transition
                    int transitionId = transitionPropertyDefaultSet.transitionId;
                    // Transition ids 20 and 5 swap only up (3) and left (1); the other codes pass
                    // through unchanged.
                    if (transitionId != 20 && transitionId != 5) {
                        // Id 43 reverses every side and swaps corners diagonally, e.g. left-down 6
                        // becomes right-up 7.
                        if (transitionId == 43) {
                            if (flag == 4) {
                                flag = 3;
                            } else if (flag == 3) {
                                flag = 4;
                            } else if (flag == 1) {
                                flag = 2;
                            } else if (flag == 2) {
                                flag = 1;
                            } else if (flag == 6) {
                                flag = 7;
                            } else if (flag == 5) {
                                flag = 8;
                            } else if (flag == 8) {
                                flag = 5;
                            } else if (flag == 7) {
                                flag = 6;
                            }
                        } else if (transitionId == 48) {
                            if (option == null || !option.equals("hexagon")) {
                                if (flag == 4) {
                                    flag = 22;
                                } else if (flag == 3) {
                                    flag = 23;
                                } else if (flag == 1) {
                                    flag = 20;
                                } else if (flag == 2) {
                                    flag = 21;
                                }
                            } else if (flag == 4) {
                                flag = 26;
                            } else if (flag == 3) {
                                flag = 27;
                            } else if (flag == 1) {
                                flag = 24;
                            } else if (flag == 2) {
                                flag = 25;
                            }
                        } else if (transitionId == 46) {
                            if (option == null || !option.equals("rectangle")) {
                                if (flag == 9) {
                                    flag = 17;
                                } else if (flag == 10 || flag == -1) {
                                    flag = 16;
                                }
                            } else if (flag == 9) {
                                flag = 19;
                            } else if (flag == 10 || flag == -1) {
                                flag = 18;
                            }
                        } else if (transitionId == 24) {
                            if (flag == 9) {
                                flag = 10;
                            } else if (flag == 10) {
                                flag = 9;
                            }
                        } else if (transitionId == 38) {
                            if (option != null && option.equals("1")) {
                                if (flag == 1 || flag == -1) {
                                    flag = 13;
                                } else if (flag == 2) {
                                    flag = 14;
                                }
                            }
                        } else if (transitionId == 55) {
                            if (option != null && option.equals("1")) {
                                if (flag == 9 || flag == -1) {
                                    flag = 9;
                                } else if (flag == 10) {
                                    flag = 10;
                                }
                            }
                        }
                    } else if (flag == 3) {
                        flag = 1;
                    } else if (flag == 1) {
                        flag = 3;
                    }
                }
            } else {
                flag = defaultFlag;
            }
            // Ids not handled above keep the computed flag, which may still be -1 when only a
            // modifier was present.
            defaultTransition = storeTransition(i, transitionPropertyDefaultSet.transitionId, speed, flag);
        } catch (Exception e) {
            e.printStackTrace();
            defaultTransition = defaultTransition(i);
        }
        return defaultTransition;
    }

    private TransitionInfo defaultTransition(int i) {
        // Preset 0 supplies the transition id, speed and flag used for every fallback.
        TransitionPropertyDefaultSet transitionPropertyDefaultSet = TransitionPropertyDefaultSet.values()[0];
        return storeTransition(i, transitionPropertyDefaultSet.transitionId, transitionPropertyDefaultSet.speed, transitionPropertyDefaultSet.flag);
    }

    private TransitionInfo storeTransition(int slideIndex, int transitionId, float speed, int flag) {
        // Only a nonzero transition id marks the key in AnimationFlags; id 0 stores an entry
        // without setting the flag.
        if (transitionId != 0) {
            AnimationFlags.setFlag(slideIndex, true);
        }
        TransitionTable cache = this.transitionCache;
        // The new entry is bound to the same table it is stored in.
        TransitionInfo transition = new TransitionInfo(cache);
        transition.slideIndex = slideIndex;
        transition.transitionId = transitionId;
        transition.speed = speed;
        transition.flag = flag;
        // Overwrites any existing entry for this key, so the next getTransition call finds it and
        // skips building.
        cache.transitionMap.put(slideIndex, transition);
        // Returns the entry through the table's own lookup, so callers receive exactly what later
        // cache hits will return.
        return this.transitionCache.getTransition(slideIndex);
    }
}
