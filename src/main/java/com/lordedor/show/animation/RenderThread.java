/*
 * Runs the slide show drawing loop on its own thread. While its running flag is set and the view
 * is running, it locks the surface canvas and clears it to black. It asks the renderer for an
 * animated frame or the static slide, reports the result to the view, draws the pen layer and
 * posts the canvas. It then calls waitAnimation or sleeps for 5 ms, and advances the animation
 * engine to the wall-clock time. The renderer serves as the lock for drawing, setRunning and
 * engine updates, so these steps do not interleave. While the view is not running, the thread
 * waits on the view's lock until it is notified.
 */
package com.lordedor.show.animation;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.lordedor.animation.AnimationEngine;

public final class RenderThread extends Thread {
    private AnimationRenderer2 renderer = null;
    private SurfaceHolder holder = null;
    private boolean running = false;
    final SlideShowView slideView;

    public RenderThread(SlideShowView slideView, SurfaceHolder surfaceHolder, AnimationRenderer2 renderer) {
        super();
        this.slideView = slideView;
        this.holder = surfaceHolder;
        this.renderer = renderer;
    }

    public final void setRunning(boolean run) {
        synchronized(this.renderer) {
            this.running = run;
        }
    }

    @Override
    public final void run() {
        // Captured once, so later changes to renderer.running do not change whether this thread
        // updates the engine, although the choice of drawing call below reads the current value.
        boolean presenting = this.renderer.running;
        while(this.running) {
            if(this.slideView.running) {
                try {
                    synchronized(this.holder) {
                        Canvas canvas = this.holder.lockCanvas();
                        // Without a surface (not there yet, or any more) no frame is drawn; the
                        // animation still advances below.
                        if (canvas != null) {
                            synchronized(this.renderer) {
                                canvas.drawRGB(0, 0, 0);
                                int animated = this.renderer.running ? this.renderer.drawFrame(canvas):this.renderer.drawSlide(canvas);
                                this.slideView.setAnimationStatus(animated);
                                SlideShowView.drawPenLayer(this.slideView, canvas);
                            }

                            this.holder.unlockCanvasAndPost(canvas);
                        }
                    }

                    // With nothing animating and touch disabled, the view's waitAnimation is
                    // called; otherwise the loop polls every 5 ms.
                    if(!this.slideView.isAnimating() && !this.slideView.touchEnabled) {
                        this.slideView.waitAnimation(false);
                    } else {
                        sleep(5L);
                    }

                    if(presenting && this.slideView.running) {
                        synchronized(this.renderer) {
                            // Engine time is in seconds as a double; for example, 1500 ms becomes
                            // 1.5. Updates are skipped while rootHandle is 0.
                            double nexttime = System.currentTimeMillis() / 1000.0;
                            if(this.renderer.animationController != null) {
                                AnimationEngine engine = this.renderer.animationController.engine;
                                if(engine.rootHandle != 0L) {
                                    engine.nodeHandler.Update(engine.rootHandle, nexttime);
                                }
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // the slide show is being left (SlideShowController.onHide interrupts)
                    this.running = false;
                } catch (Throwable t) {
                    // Any other error is printed and ends the loop.
                    t.printStackTrace();
                    this.running = false;
                }
            } else {
                synchronized(this.slideView.lock) {
                    try {
                        // An interruption here is only printed, and the loop then checks running
                        // again.
                        this.slideView.lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
