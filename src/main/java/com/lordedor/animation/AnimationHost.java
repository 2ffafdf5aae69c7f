package com.lordedor.animation;


/**
 * What plays one slide's animations: the engine, the shapes' properties and the timing tree.
 */
public class AnimationHost {
    public AnimationEngine engine;
    public ShapeAnimationProps props;
    public ActorTable actors;

    public AnimationHost() {
        engine = new AnimationEngine();
        props = new ShapeAnimationProps();
        actors = new ActorTable();
    }

    public void release() {
        if (engine != null) {
            engine.release();
            engine = null;
        }
        if (props != null) {
            props.release();
            props = null;
        }
        if (actors != null) {
            actors.release();
            actors = null;
        }
    }
}
