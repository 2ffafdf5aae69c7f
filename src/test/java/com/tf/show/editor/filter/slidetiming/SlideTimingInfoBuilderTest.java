/*
 * Builds slide timing trees by hand in the nesting a timing part holds: a timing with a time node
 * list, a timing root, a main sequence, and parallel effect nodes, each carrying common time node
 * data. SlideTimingInfoBuilder does its work in its constructor. For the sequence it fills
 * animationInfos with one entry per effect, in list order. For a video node it writes play options
 * onto the slide's media shape with the targeted id. The helpers below each create one node and
 * wire children through the parent's child time node list.
 */
package com.tf.show.editor.filter.slidetiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.drawing.IShape;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonMediaNodeData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLMediaNodeVideo;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.editor.filter.slidetiming.type.AnimationEffectType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoNodeType;

import org.junit.Test;

/**
 * A slide's main sequence (a fade entrance on click, then a spin emphasis after the previous
 * effect) is read into animation infos in the order the timing gives.
 */
public class SlideTimingInfoBuilderTest {

    /**
     * Every node here gets its common time node data from this helper, which sets only the
     * duration; callers add the type, presets and children.
     */
    private static CTTLCommonTimeNodeData timeNode(long duration) {
        CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
        cTn.setDuration(new AnimTime(duration));
        return cTn;
    }

    /**
     * Creates an empty child list and attaches it at once, so items later added to the returned
     * list land under parent.
     */
    private static CTTimeNodeList children(CTTLCommonTimeNodeData parent) {
        CTTimeNodeList list = new CTTimeNodeList("childTnLst");
        parent.setChildTimeNodeList(list);
        return list;
    }

    /** A rotation of the shape, the behaviour that both effects here carry. */
    private static CTTLAnimateRotationBehavior rotation(long shapeId, int by, long duration) {
        // The by value and the duration are stored as given. The shape id is wrapped in a shape
        // target inside a time target element; this is the only place an effect names its shape,
        // and the info's shape id is read from it.
        CTTLAnimateRotationBehavior rot = new CTTLAnimateRotationBehavior("animRot");
        rot.setBy(by);
        CTTLCommonBehaviorData behavior = new CTTLCommonBehaviorData("cBhvr");
        behavior.setTimeNodeData(timeNode(duration));
        CTTLTimeTargetElement target = new CTTLTimeTargetElement("tgtEl");
        CTTLShapeTargetElement shape = new CTTLShapeTargetElement("spTgt");
        shape.setShapeID(shapeId);
        target.setShapeTarget(shape);
        behavior.setTargetElement(target);
        rot.setBehaviorData(behavior);
        return rot;
    }

    private static CTTLTimeNodeParallel effect(STTLTimeNodePresetClassType presetClass, int presetId,
                                               STTLTimeNodeType nodeType, long shapeId) {
        // The preset subtype is fixed at 0. Only the class, preset id, node type and target shape
        // differ between the two effects.
        CTTLTimeNodeParallel par = new CTTLTimeNodeParallel("par");
        CTTLCommonTimeNodeData cTn = timeNode(500);
        cTn.setPresetClass(presetClass);
        cTn.setPresetID(presetId);
        cTn.setPresetSubtype(0);
        cTn.setNodeType(nodeType);
        children(cTn).add(rotation(shapeId, 21600000, 500));
        par.setTimeNodeData(cTn);
        return par;
    }

    @Test
    public void effectsComeInTimingOrder() {
        CTSlideTiming timing = new CTSlideTiming("timing");
        CTTimeNodeList tnLst = new CTTimeNodeList("tnLst");
        timing.setTimeNodeList(tnLst);
        // The root node is typed TIMING_ROOT and holds the main sequence as its only child. The
        // effects go one level lower, under the sequence.
        CTTLTimeNodeParallel root = new CTTLTimeNodeParallel("par");
        CTTLCommonTimeNodeData rootTn = timeNode(500);
        rootTn.setNodeType(STTLTimeNodeType.TIMING_ROOT);
        root.setTimeNodeData(rootTn);
        tnLst.add(root);
        CTTLTimeNodeSequence mainSeq = new CTTLTimeNodeSequence("seq");
        CTTLCommonTimeNodeData seqTn = timeNode(500);
        seqTn.setNodeType(STTLTimeNodeType.MAIN_SEQUENCE);
        mainSeq.setTimeNodeData(seqTn);
        children(rootTn).add(mainSeq);
        CTTimeNodeList steps = children(seqTn);
        // Fade (entrance preset 10) on click, then Spin (emphasis preset 8) after it
        steps.add(effect(STTLTimeNodePresetClassType.ENTRANCE, 10, STTLTimeNodeType.CLICK_EFFECT, 2));
        steps.add(effect(STTLTimeNodePresetClassType.EMPHASIS, 8, STTLTimeNodeType.AFTER_EFFECT, 3));

        SlideTiming slideTiming = new SlideTiming();
        // The builder reaches the CT tree through SlideTiming's element field, which is set
        // directly here.
        slideTiming.element = timing;
        SlideTimingInfoBuilder builder = new SlideTimingInfoBuilder(slideTiming, new Slide(new ShowDoc()));

        // Exactly two infos, so the root and the sequence add none of their own. Entries come back
        // as Object and are cast.
        assertEquals(2, builder.animationInfos.size());
        AnimationInfo first = (AnimationInfo) builder.animationInfos.get(0);
        AnimationInfo second = (AnimationInfo) builder.animationInfos.get(1);
        // Traced: ENTRANCE with CLICK_EFFECT gives Entrance and OnClick for shape 2. EMPHASIS with
        // AFTER_EFFECT gives Emphasis and AfterPrevious for shape 3.
        assertEquals(AnimationEffectType.Entrance, first.getPresetClass());
        assertEquals(10, first.getPresetID());
        assertEquals(2L, first.getShapeID());
        assertEquals(AnimationInfoNodeType.OnClick, first.getProperty(AnimationInfo.Key.nodeType));
        assertEquals(AnimationEffectType.Emphasis, second.getPresetClass());
        assertEquals(8, second.getPresetID());
        assertEquals(3L, second.getShapeID());
        assertEquals(AnimationInfoNodeType.AfterPrevious, second.getProperty(AnimationInfo.Key.nodeType));
    }

    @Test
    public void videoNodeSetsTheMediaShapesPlayOptions() {
        Slide slide = new Slide(new ShowDoc());
        ShowMediaShape movie = new ShowMediaShape();
        movie.setShapeID(5);
        // The movie gets id 5, the id the video node's target names, and is added to the slide
        // that is handed to the builder.
        slide.addShape2(movie);

        CTTLMediaNodeVideo video = new CTTLMediaNodeVideo("video");
        video.setFullScreen(true);
        CTTLCommonMediaNodeData media = new CTTLCommonMediaNodeData("cMediaNode");
        media.setShowWhenStopped(false);
        media.setVolume(AnimPercentage.valueOf(80000));
        CTTLCommonTimeNodeData cTn = timeNode(1000);
        // An INDEFINITE repeat is expected to show up as LOOP below, and the REMOVE fill as a
        // stopOption of 0.
        cTn.setRepeatCount(AnimTime.INDEFINITE);
        cTn.setFill(STTLTimeNodeFillType.REMOVE);
        media.setTimeNodeData(cTn);
        CTTLTimeTargetElement target = new CTTLTimeTargetElement("tgtEl");
        CTTLShapeTargetElement shape = new CTTLShapeTargetElement("spTgt");
        shape.setShapeID(5L);
        target.setShapeTarget(shape);
        media.setTargetElement(target);
        video.setMediaNodeData(media);

        CTSlideTiming timing = new CTSlideTiming("timing");
        CTTimeNodeList tnLst = new CTTimeNodeList("tnLst");
        timing.setTimeNodeList(tnLst);
        // The video node sits directly in the timing's list, with no root or sequence above it.
        tnLst.add(video);
        SlideTiming slideTiming = new SlideTiming();
        slideTiming.element = timing;
        // Only the constructor's effects on the movie shape are checked.
        new SlideTimingInfoBuilder(slideTiming, slide);

        assertTrue(movie.getBooleanProperty(ShowMediaShape.FULL_SCREEN));
        // showWhenStopped false hides the video while it is stopped
        assertTrue(movie.getBooleanProperty(ShowMediaShape.HIDE_WHEN_STOPPED));
        assertTrue(movie.getBooleanProperty(ShowMediaShape.LOOP));
        // A volume of 80000 reaches the shape as 80.
        assertEquals(80, movie.getIntProperty(IShape.INT_PROP_14));
        assertEquals(0, movie.stopOption);
    }
}
