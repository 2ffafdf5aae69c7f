/*
 * Waits on scanTask and, for command 3, builds the text blocks of a page whose data is already in
 * the store, then detects links when that page is the active one. The command and page are copied
 * under the scanTask monitor, and pending is cleared there so a later post wakes the thread again.
 * Command 1 ends the thread; a failure reports code 14 for out of memory or 5 otherwise and marks
 * the page failed.
 */
package com.tf.thinkdroid.pdf.pdf;

final class ScanThread extends Thread {

    final PageRenderer owner;

    @Override
    public final void run() {
        try {
            do {
                int command = 0;
                int pageIndex = 0;
                synchronized (owner.scanTask) {
                    while (!owner.scanTask.pending) {
                        owner.scanTask.wait();
                    }
                    owner.scanTask.pending = false;

                    if (owner.scanTask.command == 1) {
						return;
					}

                    command   = owner.scanTask.command;
                    pageIndex = owner.scanTask.page;
                }

                try {
                    // Holds the page being scanned while the work runs; the error handlers reset
                    // it to 0.
                    owner.scanPageNumber = pageIndex;
                    // Command 3 = build the text blocks of a loaded page
                    if (command == 3 && owner.pageStore.getData(owner.scanPageNumber) != null) {
                        owner.scanCancelled = false;

                        boolean result = owner.prepareBlocks(pageIndex);
                        // Code 10 follows only a true result, but links are still detected for the
                        // active page when prepareBlocks returns false, unless scanCancelled was
                        // set meanwhile.
                        if (result) {
                            owner.setSize(10, pageIndex);
                        }
                        if (!owner.scanCancelled && pageIndex == owner.activePage) {
                            owner.detectLinks(pageIndex);
                        }
                    }
                } catch (OutOfMemoryError oom) {
                    owner.setSize(14, 0);
                    owner.pageStore.markFailed(pageIndex);
                    owner.scanPageNumber = 0;
                } catch (Exception ex) {
                    owner.setSize(5, 0);
                    owner.pageStore.markFailed(pageIndex);
                    owner.scanPageNumber = 0;
                } catch (Error err) {
                    owner.setSize(5, 0);
                    owner.pageStore.markFailed(pageIndex);
                    owner.scanPageNumber = 0;
                }
            } while (true);
        } catch (Exception ex) {
            // Thread exits silently on interrupt or error
        }
    }

    /**
     * @param docRenderer the owning PageRenderer
     */
    ScanThread(PageRenderer docRenderer) {
        this.owner = docRenderer;
    }
}
