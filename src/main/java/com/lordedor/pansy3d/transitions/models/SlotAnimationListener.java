/*
 * Animation callbacks for one slot played by assignAndStart: on start they show the model, call
 * engine.stop() and run the handler if there is one; on end they hide the model, call
 * engine.stop() and clear the owner's slots when a handler was given.
 */
package com.lordedor.pansy3d.transitions.models;

import com.lordedor.pansy3d.engine.model.AnimationListener;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.sidetransition.SideTransitionHandler;

final class SlotAnimationListener extends AnimationListener
{
    final ModelTransitionScene owner;
    final Sprite model;
    final SideTransitionHandler handler;

    SlotAnimationListener(ModelTransitionScene owner, Sprite model, SideTransitionHandler handler)
    {
        super();
        this.owner = owner;
        this.model = model;
        this.handler = handler;
    }

    @Override
    public final void onStart()
    {
        model.onShown();
        owner.engine.stop();
        if (handler != null)
        {
            handler.execute();
        }
    }

    @Override
    public final void onEnd()
    {
        model.onHidden();
        owner.engine.stop();
        // Only the last slot's listener has a handler, so only its end clears slots.
        if (handler != null)
        {
            owner.slots = null;
        }
    }
}
