/*
 * Consumes render requests posted on renderTask, copying their fields under its monitor and then
 * working without holding it. Each request builds an ordered preload list around the viewed page,
 * trims the page store to that window and walks the list: it parses pages into the store, builds
 * text blocks and hint bitmaps, and fits in thumbnails for pages returned by findUncachedPage.
 * Progress goes back to the owner as setSize codes, and a failure marks the page being handled as
 * failed before the thread waits for the next request.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.os.Build;

import com.tf.thinkdroid.pdf.render.RenderedBitmap;

import java.util.Vector;

/**
 * Background thread that loads and renders the pages requested through
 * {@code renderTask} into the page store.
 *
 * <p>Besides the requested page it plans a window of neighbouring pages, releases
 * pages outside that window, renders thumbnails for pages reported by
 * {@code findUncachedPage()} and keeps hint bitmaps up to date.
 */
final class RenderThread extends Thread {

    final PageRenderer owner;

    /** Main loop for the background rendering thread */
    @Override
	public final void run() {
        // Viewed page of the last request that finished, used to tell whether the user is moving
        // forward.
        int lastPage = 0;

        try {
            do {
                int viewedPage;
                int viewWidth;
                int viewHeight;
                int dpiX;
                boolean fitWidth;
                // pending is cleared under the monitor so a request posted during processing wakes
                // the loop again; the inner loop below also stops as soon as it sees pending set.
                synchronized (owner.renderTask) {
                    while (!owner.renderTask.pending) {
                        owner.renderTask.wait();
                    }
                    owner.renderTask.pending = false;

                    // Command 1 = exit thread
					if (owner.renderTask.command == 1) {
						return;
					}

                    // Command 3 = drop the cached page bitmaps
					if (owner.renderTask.command == 3) {
						// Command 3 has no early exit: after the bitmaps are dropped, the request
						// is processed like any other.
						PageTable store = owner.pageStore;
                        for (int i = store.minIndex; i <= store.maxIndex; i++) {
                            if (store.getSlot(i) != null) {
                                store.recycleBitmap(i);
                            }
                        }
                        owner.clearBitmaps();
                        owner.recycleCachedPages();
                    }

                    // Parse rendering request parameters
                    viewedPage = owner.renderTask.page;
					// viewTopX, viewTopY and viewWidthX serve as view width, view height and the
					// third argument of renderPageElements.
					viewWidth  = owner.renderTask.viewTopX;
                    viewHeight = owner.renderTask.viewTopY;
                    dpiX       = owner.renderTask.viewWidthX;
                    fitWidth = owner.renderTask.zoomToFit;

                    // PageTable.queueTile reads these markers for image subsampling, and each slot
                    // records them to detect a view change.
                    owner.renderMarkerA = owner.renderTask.viewOffsetX;
                    owner.renderMarkerB = owner.renderTask.viewOffsetY;
                }

                // Values used by the error handlers below
                int restoredLastPage = lastPage;
                // The handlers mark failedPage; it follows each planned page but is not updated
                // for thumbnails.
                int failedPage = viewedPage;

                try {
                    // If page is about to be displayed, invalidate the last hint rendering
                    if (viewedPage == owner.activePage) {
						owner.lastRender.valid = false;
					}

                    // Determine which pages to preload around the viewed page
                    int[] preloadPages;
					// A positive budget plans up to maxCachedPages pages, never more than the
					// document has, otherwise only the viewed page; the array needs at least one
					// entry for the next assignment.
					if (owner.memoryBudget > 0) {
						preloadPages = new int[Math.min(owner.maxCachedPages, owner.pageCount)];
					} else {
						preloadPages = new int[1];
					}

					preloadPages[0] = viewedPage; // always include current page

                    int higherBound = viewedPage + 1;
					int lowerBound  = viewedPage - 1;
                    // Staying on the same page counts as moving forward.
                    boolean preferNext = viewedPage >= lastPage;

                    // From here on, a failure still records viewedPage as the last page.
                    restoredLastPage = viewedPage;

                    // Pick the remaining pages, alternating between following and preceding pages
					int loadTo     = viewedPage;
					int minLoadedPage = viewedPage;

                    int pushCount = 0, pullCount = 0;
                    for (int idx = 1; idx < preloadPages.length; idx++) {

                        // Decide which direction to push next page
                        boolean pushHigher;
						if (preferNext) {
                            // Moving forward, the second slot takes an earlier page and afterwards
                            // a later page is taken while later ones number fewer than twice the
                            // earlier ones plus two: page 5 with six slots plans 5, 6, 4, 7, 8, 9.
                            // Moving back alternates, earlier first: 5, 4, 6, 3, 7, 2.
                            pushHigher = idx != 2 && pushCount < pullCount * 2 + 2;
                        } else {
                            pushHigher = pullCount > pushCount;
						}

						if (pushHigher) {
							pushCount++;
							// Pages are numbered from 1; when one side runs out the slot is filled
							// from the other, so near either end of the document the list still
							// fills.
							if (higherBound <= owner.pageCount) {
								preloadPages[idx] = higherBound++;
							} else {
								preloadPages[idx] = lowerBound--;
							}
						} else {
							pullCount++;
							if (lowerBound > 0) {
								preloadPages[idx] = lowerBound--;
							} else {
								preloadPages[idx] = higherBound++;
							}
						}

						if (preloadPages[idx] < minLoadedPage) {
							minLoadedPage = preloadPages[idx];
						}
						if (preloadPages[idx] > loadTo) {
							loadTo = preloadPages[idx];
						}
                    }

                    // Release out‑of‑range pages in the page store
                    PageTable store = owner.pageStore;
					int pageToCheck = owner.activePage;
                    // Locked pages are left alone and pages outside the window are released.
                    // Inside it only text blocks go: outside single-page mode those beyond the
                    // active page's neighbours, and in single-page mode or with no CMapRegistry
                    // instance, every page but the active one.
                    for (int i = store.minIndex; i <= store.maxIndex; i++) {
                        if (store.owner.isPageLocked(i)) continue;

                        if (i >= minLoadedPage && i <= loadTo) {
                            // Drop the text blocks of pages away from the active page
                            boolean tooFar;
							CMapRegistry cfg = CMapRegistry.instance;
                            if (cfg != null && !cfg.isSinglePageMode()) {
                                tooFar = (i <= pageToCheck - 2) || (i >= pageToCheck + 2);
                            } else {
                                tooFar = (i != pageToCheck);
                            }
                            if (tooFar) {
								store.clearBlocker(i);
							}
						} else if (store.getSlot(i) != null) {
                            // Outside the current load window
							store.releasePage(i);
						}
                    }
                    // The store's range becomes the window, so later scans and evictUntil only
                    // look at planned pages.
                    store.minIndex = minLoadedPage;
                    store.maxIndex = loadTo;

                    // Process each preload request (parse + render if requested)
                    int pendingPage = 0;
                    int preloadIdx = 0;

                    // Ends when the list is done and no thumbnail is pending, or as soon as a new
                    // request is posted, dropping the rest of the plan.
                    while ((preloadIdx < preloadPages.length || pendingPage > 0) && !owner.renderTask.pending) {

                        if (pendingPage > 0) {
                            // Render the thumbnail of the page reported by findUncachedPage(), if memory allows
                            setPriority(pendingPage == owner.activePage ? 5 : 1);
                            owner.renderCancelled = false;
                            owner.currentPage = pendingPage;
                            // Thumbnails are made only when eviction brings the estimate within
                            // the budget less 200000 bytes; otherwise control falls through to the
                            // next planned page.
                            if (owner.pageStore.evictUntil(
									owner.activePage,
									owner.memoryBudget - 200000)) {
                                Vector elements = owner.pageStore.getData(pendingPage);
                                int pageWidth;
                                int pageHeight;
                                // A page outside the window is parsed into the shared render
                                // context under renderLock without being stored; a page inside it
                                // is loaded into the store, and its level and count are read back
                                // as width and height.
                                if (elements == null
                                        && (pendingPage < minLoadedPage || pendingPage > loadTo)) {
                                    // Parse pages outside the load window without storing them
                                    owner.renderLock.lock();
                                    try {
                                        owner.core.drawAnnotations(owner.renderContext, pendingPage,
                                                viewWidth, viewHeight, 0, false, true, false);
                                        elements = owner.renderContext.elements;
                                        pageWidth = owner.renderContext.pageWidth;
                                        pageHeight = owner.renderContext.pageHeight;
                                    } finally {
                                        owner.renderLock.unlock();
                                    }
                                } else {
                                    if (elements == null) {
                                        owner.loadPage(pendingPage, viewWidth, viewHeight);
                                        elements = owner.pageStore.getData(pendingPage);
                                    }
                                    pageWidth = owner.pageStore.getLevel(pendingPage);
                                    pageHeight = owner.pageStore.getSize(pendingPage);
                                }
                                if (!owner.renderCancelled) {
                                    owner.scratchRender.prepare(pendingPage, owner.renderDpi,
                                            pageWidth, pageHeight, owner.renderConfig);
                                    owner.scratchRender.render(elements);
                                    // An immutable ARGB_8888 copy goes to putBitmap, and code 19
                                    // reports the thumbnail.
                                    Bitmap bitmap = owner.scratchRender.getBitmap()
                                            .copy(Bitmap.Config.ARGB_8888, false);
                                    owner.putBitmap(pendingPage, bitmap);
                                    // On API 21 and later the page's parsed data is released once
                                    // its thumbnail exists.
                                    if (Build.VERSION.SDK_INT >= 21 && owner.pageStore != null) {
                                        owner.pageStore.releasePage(pendingPage);
                                    }
                                    owner.setSize(19, pendingPage);
                                }
                                pendingPage = owner.findUncachedPage();
                                continue;
                            }
                        }

                        if (preloadIdx >= preloadPages.length) {
                            break;
                        }

                        // Use planned preload order
                        int targetPage = preloadPages[preloadIdx];
                        failedPage = targetPage;
                        setPriority(targetPage == owner.activePage ? 5 : 1);
                        owner.currentPage = targetPage;

                        // Pages already marked failed are skipped; for the active page code 5 is
                        // reported instead.
                        if (!owner.pageStore.isSkipped(targetPage)) {
                            owner.renderCancelled = false;
                            int memAvailable = owner.memoryBudget - owner.pageStore.estimateMemory();

                            // Decide whether to actually fetch/render this page
                            boolean shouldFetch;
							// The active page is always fetched, and others need over 500000 bytes
							// free. Otherwise a page with no data is fetched only if at least
							// preloadIdx + 1 pages in the store range hold data: at preloadIdx 3,
							// four such pages allow it and three do not. A page that already has
							// data is left as is.
							if ((targetPage == owner.activePage) || (memAvailable > 500000)) {
                                shouldFetch = true;
							} else if (owner.pageStore.getData(targetPage) == null) {
                                // No cached data – only fetch if enough pages already hold data
                                int cachedCount = 0;
                                PageTable ps = owner.pageStore;
                                for (int p = ps.minIndex; p <= ps.maxIndex; p++) {
                                    PageSlot slot = ps.getSlot(p);
                                    if (slot != null && slot.size != 0) {
										cachedCount++;
									}
								}
								shouldFetch = cachedCount >= preloadIdx + 1;
                            } else {
                                shouldFetch = false;
                            }

                            // ----- Fetch data into page store -----
							if (shouldFetch) {
                                // First, try to free some memory (evict old pages)
                                boolean enoughFreed = owner.pageStore.evictUntil(
										owner.activePage,
										owner.memoryBudget - 200000);

                                // The active page is processed even when eviction could not reach
                                // the budget.
                                if (enoughFreed || targetPage == owner.activePage) {
                                    // Parse the page elements if not already present
                                    if (owner.pageStore.getData(targetPage) == null) {
                                        owner.loadPage(
												targetPage,
												viewWidth,
												viewHeight);
                                    } else {
                                        // Re-render if view mode changed
                                        PageSlot slot = owner.pageStore.getSlot(targetPage);
                                        // Stored data is rendered again only when the markers
                                        // differ from those the slot recorded; in either case the
                                        // current markers are recorded afterwards.
                                        if (slot.viewWidth != owner.renderMarkerA
                                                || slot.viewHeight != owner.renderMarkerB) {
                                            owner.renderPageElements(
													targetPage,
													viewWidth,
													dpiX,
													owner.renderMarkerA,
													owner.renderMarkerB);
                                        }
                                    }
                                    owner.pageStore.getSlot(targetPage).viewWidth  = owner.renderMarkerA;
                                    owner.pageStore.getSlot(targetPage).viewHeight = owner.renderMarkerB;

                                    // Code 7 follows every fetched page, even when rendering was
                                    // cancelled.
                                    owner.setSize(7, targetPage);

                                    // Build text blocks for high‑priority pages
                                    if (!owner.renderCancelled && isPriorityPage(targetPage)
                                            && fitWidth && owner.prepareBlocks(targetPage)) {
                                        owner.setSize(10, targetPage);
                                        if (!owner.renderCancelled
                                                && targetPage == owner.activePage) {
                                            owner.detectLinks(targetPage);
                                        }
                                    }
                                }

                                // Generate a hint bitmap for the active page
                                if (!owner.renderCancelled && targetPage == owner.activePage) {
                                    owner.setSize(15, targetPage);
                                    // The hint is drawn into lastRender at minRenderArea when the
                                    // page is not rendered and shouldDraw returns false. It is
                                    // stored as a JPEG at quality 95 only when lastRender holds
                                    // this page and the stored hint is missing or its config
                                    // differs from renderConfig.
                                    if (owner.fitToPage) {
                                        if (!owner.isPageRendered(targetPage)
                                                && !owner.shouldDraw()) {
                                            owner.lastRender.prepare(
                                                    targetPage,
                                                    owner.minRenderArea,
                                                    owner.pageStore.getLevel(targetPage),
                                                    owner.pageStore.getSize(targetPage),
                                                    owner.renderConfig);
                                            owner.lastRender.render(
													owner.pageStore.getData(targetPage));
                                            owner.lastRender.valid = true;
                                        }

                                        if (owner.lastRender.valid
                                                && targetPage == owner.lastRender.page
                                                && owner.memoryBudget > 0) {
                                            // Re-use existing hint bitmap if configuration unchanged
                                            RenderedBitmap existingHint =
                                                    owner.pageStore.getBitmap(targetPage);
                                            if (existingHint == null
                                                    || !existingHint.config.equals(owner.renderConfig)) {
                                                RenderedBitmap newHint =
                                                        new RenderedBitmap(
                                                                owner.lastRender.getBitmap(),
                                                                Bitmap.CompressFormat.JPEG,
                                                                95,
                                                                owner.lastRender.bitmapWidth,
                                                                owner.lastRender.bitmapHeight,
                                                                1, 1, false);
                                                owner.pageStore.setBitmap(
														newHint,
														owner.lastRender.background,
														targetPage);
                                            }
                                        }
                                    }
                                }

                                // Independently (re)create a hint bitmap if configuration differs – also for adjacent pages
                                if (!owner.renderCancelled
                                        && owner.fitToPage
                                        && owner.memoryBudget > 0) {
                                    // Any fetched page, not only the active one, gets its hint
                                    // redrawn when the stored one is missing or its config, which
                                    // setBitmap takes from lastRender.background, differs from
                                    // renderConfig; code 16 reports this for pages other than the
                                    // active one.
                                    RenderedBitmap storedHint =
                                            owner.pageStore.getBitmap(targetPage);
                                    if (storedHint == null
                                            || !storedHint.config.equals(owner.renderConfig)) {
                                        owner.lastRender.prepare(
                                                targetPage,
                                                owner.minRenderArea,
                                                owner.pageStore.getLevel(targetPage),
                                                owner.pageStore.getSize(targetPage),
                                                owner.renderConfig);
                                        owner.lastRender.render(
												owner.pageStore.getData(targetPage));
                                        RenderedBitmap newHint =
                                                new RenderedBitmap(
                                                        owner.lastRender.getBitmap(),
                                                        Bitmap.CompressFormat.JPEG,
                                                        95,
                                                        owner.lastRender.bitmapWidth,
                                                        owner.lastRender.bitmapHeight,
                                                        1, 1, false);
                                        owner.pageStore.setBitmap(
												newHint,
												owner.lastRender.background,
												targetPage);
                                        if (targetPage != owner.activePage) {
											owner.setSize(16, targetPage);
										}
									}
                                }
                            }
                        } else if (targetPage == owner.activePage) {
                            // Page was marked as failed – just signal the UI if it's the active page
							owner.setSize(5, 0);
						}

                        // 0 means no page is being worked on.
                        owner.currentPage = 0;

                        // Next page in the preload list
						preloadIdx++;
                        // The second planned page follows the first at once; after that,
                        // findUncachedPage is asked for a thumbnail before each further planned
                        // page. With a single planned page that check comes right after it.
                        if (preloadIdx <= 1 && preloadIdx != preloadPages.length) {
							continue;
						}
                        pendingPage = owner.findUncachedPage();
                    }
                    // lastPage advances whenever the loop ends without an error, including when a
                    // new request cut it short.
                    lastPage = viewedPage;
                } catch (OutOfMemoryError oom) {
                    // Out of memory reports code 14 and other failures code 5; each marks
                    // failedPage failed, resets currentPage and goes back to waiting instead of
                    // ending the thread.
                    lastPage = restoredLastPage;
                    owner.setSize(14, 0);
                    owner.pageStore.markFailed(failedPage);
                    owner.currentPage = 0;
                } catch (Exception ex) {
                    lastPage = restoredLastPage;
                    owner.setSize(5, 0);
                    owner.pageStore.markFailed(failedPage);
                    owner.currentPage = 0;
                } catch (Error err) {
                    lastPage = restoredLastPage;
                    owner.setSize(5, 0);
                    owner.pageStore.markFailed(failedPage);
                    owner.currentPage = 0;
                }
            } while (true);
        } catch (Exception ignored) {
            // Swallow any InterruptedException or similar
        }
    }

    /**
	 * @param outer the owning PageRenderer
     */
    RenderThread(PageRenderer outer) {
        this.owner = outer;
    }

    /** Determines whether the given page should be rendered with priority */
    private boolean isPriorityPage(int candidate) {
        try {
			// With no CMapRegistry instance this call throws, and the catch falls back to the
			// active page alone.
			if (!CMapRegistry.instance.isSinglePageMode()) {
				// Active page and the page after it
				return (candidate == owner.activePage) || (candidate == owner.activePage + 1);
			} else {
				return (candidate == owner.activePage);
			}
        } catch (Exception ignored) {
            return (candidate == owner.activePage);
        }
    }
}
