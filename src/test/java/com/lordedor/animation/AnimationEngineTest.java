/*
 * Builds a slide's timing tree through ActorTable calls, plays it with an AnimationEngine against
 * the shape's properties, and samples the animated values at chosen times. setUp enters shape 42
 * and the chain of container nodes, each test adds its effect under the innermost node, and play
 * connects the engine, props and actors. update moves the engine to an absolute time in seconds,
 * and OnClick starts the click group.
 */
package com.lordedor.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordedor.show.animation.AnimationBitmap;
import org.junit.Before;
import org.junit.Test;

/**
 * The slide show's animation engine plays a slide's timing tree, written the way
 * SlideAnimationConverter writes it, on the shapes' properties.
 */
public class AnimationEngineTest {
    private static final long SHAPE = 42;
    private AnimationHost host;
    private ActorTable t;

    @Before
    public void setUp() {
        host = new AnimationHost();
        t = host.actors;
        ShapeAnimationProps.Input in = host.props.nativeApi;
        long p = host.props.handle;
        in.StartVariableInput(p, SHAPE);
        // The shape starts visible with centre (0.5, 0.4), width 0.2 and height 0.1; the expected
        // values below are built from these numbers.
        in.SetVisible(p, true);
        in.SetX(p, 0.5);
        in.SetY(p, 0.4);
        in.SetW(p, 0.2);
        in.SetH(p, 0.1);
        in.FinishVariableInput(p);
        // tmRoot par (indefinite) > main seq > click group (indefinite delay) > par > effect par
        t.target.SetParallel(t.id, 1);
        t.setDuration(0, true);
        t.target.SetOK(t.id, 0);
        t.target.SetSequence(t.id, 2);
        t.target.AddNextCond(t.id, 8, 0, false, 0, 0);
        t.target.SetOK(t.id, 1);
        t.target.SetParallel(t.id, 3);
        // Only this start condition passes true, the click group's indefinite delay, so the
        // effects wait for OnClick.
        t.target.AddStartCond(t.id, 11, 0, true, 4, 0);
        t.target.SetOK(t.id, 2);
        t.target.SetParallel(t.id, 4);
        t.target.AddStartCond(t.id, 11, 0, false, 4, 0);
        t.target.SetOK(t.id, 3);
        t.target.SetParallel(t.id, 5);
        t.target.SetPresetClass(t.id, 0);
        t.target.AddStartCond(t.id, 11, 0, false, 4, 0);
        t.target.SetOK(t.id, 4);
        t.target.SetSet(t.id, 6);
        t.setDuration(1, false);
        t.target.SetTargetElement(t.id, 2, (int) SHAPE);
        t.target.AddAttrName(t.id, "style.visibility");
        t.target.SetToString(t.id, "visible");
        t.target.SetOK(t.id, 5);
    }

    private void play() {
        AnimationEngine e = host.engine;
        e.nativeApi.SetVariableExternFactory(e.handle, host.props.handle, 1);
        e.nativeApi.MakeActors(e.handle, host.actors.handle, 1);
        e.nativeApi.Attach(e.handle, host.props.handle, 1);
    }

    private void update(double seconds) {
        // Afterwards shape 42 is selected again, so the output getters read its values.
        host.engine.nodeHandler.Update(host.engine.rootHandle, seconds);
        host.props.selectShape(SHAPE);
    }

    @Test
    public void entranceEffectPlaysOnClickToItsEndState() {
        t.target.SetAnimEffect(t.id, 7);
        t.setDuration(500, false);
        t.target.SetTargetElement(t.id, 2, (int) SHAPE);
        t.target.SetEffectTranstion(t.id, 0);
        t.target.SetEffectFilter(t.id, "fade");
        t.target.SetOK(t.id, 5);
        play();
        ShapeAnimationProps.Output out = host.props.nodeHandler;
        long p = host.props.handle;

        // Before the click the root state is 2 and the animated visibility (true) is off, while
        // the false form still reports the visible setting from setUp.
        update(100.0);
        assertEquals(2, host.engine.nodeHandler.GetRootActorState(host.engine.rootHandle));
        assertFalse("hidden until its entrance", out.IsVisible(p, true));
        assertTrue(out.IsVisible(p, false));

        host.engine.nativeApi.OnClick(host.engine.handle, 0L);
        // A quarter second into the 500 ms effect gives progress 0.25 / 0.5 = 0.5; fade is
        // reported as filter 16.
        update(100.25);
        assertEquals(1, host.engine.nodeHandler.GetRootActorState(host.engine.rootHandle));
        assertTrue(out.IsVisible(p, true));
        assertEquals(0, out.GetEffectTransition(p, true));
        assertEquals(16, out.GetEffectFilter(p, true));
        assertEquals(0.5, out.GetEffectProgress(p, true), 0.01);
        assertFalse(out.IsDrawable(p, SHAPE));

        // The effect ended at 100.5, so by 101.0 the state is 4, the transition is 2 and the shape
        // is drawable.
        update(101.0);
        assertEquals(4, host.engine.nodeHandler.GetRootActorState(host.engine.rootHandle));
        assertTrue(out.IsVisible(p, true));
        assertEquals(2, out.GetEffectTransition(p, true));
        assertTrue(out.IsDrawable(p, SHAPE));
    }

    @Test
    public void flyInKeyValuesEndAtTheShapesPlace() {
        t.target.SetAnim(t.id, 7);
        t.setDuration(500, false);
        t.target.SetTargetElement(t.id, 2, (int) SHAPE);
        t.target.AddAttrName(t.id, "ppt_y");
        // The key at time 0 starts the shape at 1 + 0.1 / 2 = 1.05, and the key at 100000, the end
        // of the animation, is its own y, 0.4.
        t.target.AddTavString(t.id, 0, false, "", "1+#ppt_h/2");
        t.target.AddTavString(t.id, 100000, false, "", "#ppt_y");
        t.target.SetOK(t.id, 5);
        play();
        update(10.0);
        host.engine.nativeApi.OnClick(host.engine.handle, 0L);
        update(10.0);
        assertEquals(1.05, host.props.getCenterY(true), 1e-9);
        update(10.25);
        // Half way, the value lies linearly between the keys: (1.05 + 0.4) / 2 = 0.725.
        assertEquals((1.05 + 0.4) / 2, host.props.getCenterY(true), 1e-6);
        update(11.0);
        assertEquals(0.4, host.props.getCenterY(true), 1e-9);
        assertEquals(0.5, host.props.getCenterX(true), 1e-9);
    }

    /** A wipe from the left and one from the right, the latter slowed by a time filter. */
    @Test
    public void wipesKeepTheirDirectionAndTimeFilter() {
        ShapeAnimationProps.Input in = host.props.nativeApi;
        in.StartVariableInput(host.props.handle, SHAPE + 1);
        in.FinishVariableInput(host.props.handle);
        String[] filters = {"wipe(left)", "wipe(right)"};
        for (int i = 0; i < 2; i++) {
            t.target.SetAnimEffect(t.id, 7 + i);
            t.setDuration(500, false);
            t.target.SetTargetElement(t.id, 2, (int) SHAPE + i);
            t.target.SetEffectTranstion(t.id, 0);
            t.target.SetEffectFilter(t.id, filters[i]);
            // This time filter maps time to progress through (0, 0), (0.5, 0.25) and (1, 1), so at
            // half time the right wipe is at 0.25 and the unfiltered left one at 0.5.
            t.target.SetTmFilter(t.id, i == 0 ? null : "0,0; 0.5,0.25; 1,1");
            t.target.SetOK(t.id, 5);
        }
        play();
        update(10.0);
        host.engine.nativeApi.OnClick(host.engine.handle, 0L);
        update(10.25);
        ShapeAnimationProps.Output out = host.props.nodeHandler;
        long p = host.props.handle;
        AnimationBitmap.AnimFilter[] shown = new AnimationBitmap.AnimFilter[2];
        for (int i = 0; i < 2; i++) {
            // update reselected shape 42, so each shape is selected again before its values are
            // read.
            host.props.selectShape(SHAPE + i);
            shown[i] = AnimationBitmap.AnimFilter.values()[out.GetEffectFilter(p, true)];
            assertEquals(i == 0 ? 0.5 : 0.25, out.GetEffectProgress(p, true), 0.01);
        }
        assertEquals(AnimationBitmap.AnimFilter.wipe_left, shown[0]);
        assertEquals(AnimationBitmap.AnimFilter.wipe_right, shown[1]);
    }

    @Test
    public void motionPathFollowsItsCurve() {
        t.target.SetAnimMotion(t.id, 7);
        t.setDuration(500, false);
        t.target.SetTargetElement(t.id, 2, (int) SHAPE);
        // At t = 0.5 the cubic's weights 1/8, 3/8, 3/8, 1/8 give x = 0.075 + 0.025 = 0.1 and y =
        // 0.075 + 0.075 = 0.15.
        t.target.SetPath(t.id, "M 0 0 C 0 0.2 0.2 0.2 0.2 0 E");
        t.target.SetOK(t.id, 5);
        play();
        update(10.0);
        host.engine.nativeApi.OnClick(host.engine.handle, 0L);
        update(10.25);
        // half way along the arch is its top, (0.1, 0.15) from the shape's place
        assertEquals(0.6, host.props.getCenterX(true), 1e-6);
        assertEquals(0.55, host.props.getCenterY(true), 1e-6);
    }

    /** Preset formulas take sines and cosines of angles in radians built from pi and the progress. */
    @Test
    public void formulaAnglesAreInRadians() {
        // With progress 0.5 and #ppt_x 0.4, cos(pi × 0.5) is 0 in radians and the result is 0.4;
        // read in degrees, the cosine would be near 1 and the result near 0.5.
        assertEquals(0.4, AnimFormula.evaluate("#ppt_x+cos(pi*$)*0.1", 0.5, 0.4, 0.2, 0.1, 1.0), 1e-9);
    }
}
