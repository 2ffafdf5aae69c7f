package com.tf.thinkdroid.pdf.pdf;

/**
 * Background thread that processes the page requests posted to {@code textTask}.
 * <p>
 * Command 1 ends the thread; command 3 re-renders the elements of a page whose
 * data is already in the page store and signals the UI when that succeeded.
 */
final class TextThread extends Thread {

    final PageRenderer owner;

    @Override
	public final void run() {
        // Exits on command 1 or when wait() is interrupted.
        try {
            do {
                int command, pageIndex = 0;
                int viewWidth = 0, scaleFactor = 0, offsetX = 0, offsetY = 0;

                synchronized (owner.textTask) {
                    while (!owner.textTask.pending) {
                        owner.textTask.wait();
                    }
                    owner.textTask.pending = false;

					// Command 1 = exit thread
					if (owner.textTask.command == 1) {
						return;
					}

                    command   = owner.textTask.command;
                    pageIndex = owner.textTask.page;
                    viewWidth = owner.textTask.viewTopX;
                    scaleFactor = owner.textTask.viewWidthX;
                    offsetX   = owner.textTask.viewOffsetX;
                    offsetY   = owner.textTask.viewOffsetY;
                }

                try {
                    owner.textPageNumber = pageIndex;

                    // Command 3 only acts on pages whose data the render thread has already
                    // loaded; otherwise the request is dropped.
                    if (command == 3 && owner.pageStore.getData(owner.textPageNumber) != null) {
                        owner.textCancelled = false;

                        boolean ok = owner.renderPageElements(
								pageIndex, viewWidth, scaleFactor, offsetX, offsetY);

                        if (ok) {
							// Code 9 is reported only after a successful element render.
							owner.setSize(9, pageIndex);
						}
					}
                } catch (OutOfMemoryError oom) {
                    // Failure marks the page failed and clears textPageNumber so it no longer
                    // appears in progress.
                    owner.setSize(14, 0);
                    owner.pageStore.markFailed(pageIndex);
                    owner.textPageNumber = 0;
                } catch (Exception ex) {
                    owner.setSize(5, 0);
                    owner.pageStore.markFailed(pageIndex);
                    owner.textPageNumber = 0;
                } catch (Error err) {
                    owner.setSize(5, 0);
                    owner.pageStore.markFailed(pageIndex);
                    owner.textPageNumber = 0;
                }
            } while (true);
        } catch (Exception ignored) {
            // Swallow InterruptedException or others
        }
    }

    TextThread(PageRenderer outer) {
        this.owner = outer;
    }
}
