package com.tf.thinkdroid.calc.view;

import android.view.SurfaceHolder;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.thinkdroid.calc.CalcViewerActivity;

import java.util.ArrayList;

final class SurfaceRenderThread extends Thread {
	final SurfaceBookView view;
	
	boolean running = false;
	boolean paused = false;
	SurfaceHolder holder;
	
	public SurfaceRenderThread(SurfaceBookView view, SurfaceHolder holder) {
		super();
		
		this.view = view;
		this.holder = holder;
	}
	
	/**
     * Used to signal the thread whether it should be running or not.
     * Passing true allows the thread to run; passing false will shut it
     * down if it's already running. Calling start() after this was most
     * recently called with false will result in an immediate shutdown.
     *
     * @param b true to run, false to shut down
     */
    public final synchronized void setRunning(boolean b) {
        this.running = b;
    }
    
    public final synchronized void setPaused(boolean b) {
        this.paused = b;
    }
    
    /** draws the view on the surface */
    Runnable drawTask = new SurfaceRenderThread$1(this);
	
    @Override
    public final void run() {
    	SheetLayout layout = view.bookView.layout;
    	
        // Keeps looping until setRunning(false); the flag is read here without a lock.
        while (running) {
        	// While paused the thread blocks on the view's lock until it is notified.
        	if (paused) {
	        	synchronized (view.eventLock) {
		        	try {
		        		view.eventLock.wait();
					} catch (InterruptedException e) {
						TFLog.error(Category.CALC, e.getMessage(), e);
					}
        		}
       		
        	} else {
        		view.waitForEvents();
        		// The queued events are applied (and the layout recomputed when they change the
        		// view's appearance) before the frame is drawn.
        		view.processEvents();
    	
        		view.countFrame();
	
				/*
				 * Run on the UI thread to refresh.
				 */
        		((CalcViewerActivity)view.getContext()).runSynchronized(drawTask);

				/*
				 * Perform pending tasks in drawing order.
				 */
				if (view.runnables.size() > 0) {
					for (Object action : view.runnables) {
						((CalcViewerActivity)view.getContext()).runSynchronized((Runnable) action);
					}
					
					// The list is replaced, not cleared, after all actions have been handed off.
					view.runnables = new ArrayList();
				}
				
				// A running fling advances one step per frame.
				if (layout.isScrolling()) {
					layout.scroller.advance();
				}
			}
        }
    }
}
