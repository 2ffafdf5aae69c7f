package com.lordedor.pansy3d.engine;

// render loop thread for updating and rendering scenes.
final class RenderLoop extends Thread {
  // reference the main engine instance
  final PansyEngine engine;

  /** Creates a new render loop. */
  RenderLoop(final PansyEngine engine) {
    // copy a reference to the main engine.
    this.engine = engine;
  }


  /** Called to start execution of the render loop. */
  @Override
  public final void run() {
    // main thread execution loop.
    while(!engine.stopped) {
      // The loop runs until engine.stopped is set. Each pass requests a frame only when there is
      // work.
      boolean idle = true;
      
      // check for asynchronously loaded items.
      if(!engine.resources.meshBuffers.loader.pending.isEmpty()) {
        // Queued loads need a render pass so onDrawFrame can upload them on the GL thread.
        idle = false;

        // flag the render as active.
        engine.renderFlag.pending = true;

        // refresh the view.
        engine.view.requestRender();
      }

      // request rendering each frame when the timer is active.
      if(engine.frameTimer.running) {
        // While a transition runs, every pass requests a frame, so this loop sets the frame rate.
        idle = false;

        engine.view.requestRender();
      }

      // if no action is required sleep for 10ms.
      if(idle) {
        try {
          // A 10 ms idle sleep keeps the loop from spinning. Interruption is ignored and the loop
          // resumes.
          sleep(10);
        } catch(InterruptedException e) {
        }
      }
    }
    
    // force one last render.
    engine.view.requestRender();
  }
}
