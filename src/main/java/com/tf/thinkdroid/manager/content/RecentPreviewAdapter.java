/*
 * Shows recent files as ViewPager pages. Each page is a grid of rowCount by columnCount tiles
 * separated by fixed-size divider views, with at most maxItemCount items across all pages.
 * instantiateItem builds a page through populatePage. That method maps each cell to an item index
 * (reversed in right-to-left layouts), fills the tile, wires its buttons to the ItemActionListener
 * and starts a thumbnail load. Each tile's icon view is recorded by page and cell for getViewAt,
 * and hasItemAt reports whether a cell holds an item.
 */
package com.tf.thinkdroid.manager.content;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.manager.ThumbnailCache;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.util.FavoriteUtils;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RecentPreviewAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private int dividerSize = 0;
    /**
     * Keys are Point(page, cell index), values the cell's icon ImageView. Entries are added as
     * pages are built, and a rebuilt page overwrites its own keys.
     */
    private Map viewsByPosition;

    /**
     * Holds the caller's list object as passed in, so changes the caller makes to that list show
     * here.
     */
    ArrayList items;
    Context context;
    /**
     * The four animations are assigned from outside the adapter. The menu open and close handlers
     * pick a pair by layout direction.
     */
    Animation enterAnimation;
    Animation exitAnimation;
    Animation rtlEnterAnimation;
    Animation rtlExitAnimation;

    /**
     * Static, so every adapter instance shares them. getCount, getItemIndex and populatePage all
     * read them, so they must hold the current grid before pages are built.
     */
    static int rowCount;
    static int columnCount;
    static int maxItemCount;

    ItemActionListener listener;

    /**
     * The view map is sized from the initial file count. The divider size is read once from
     * resources, in pixels.
     */
    public RecentPreviewAdapter(Context context, ArrayList<FileItem> files,
            ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(this.context);
        this.items = files;

        this.viewsByPosition = new HashMap(files.size());
        this.dividerSize = context.getResources().getDimensionPixelSize(
                R.dimen.recent_preview_item_divider);
    }

    @Override
    public final int getCount() {
        int pageCount = 0;
        int itemCount = this.items.size();
        // An empty list still reports one page, which populatePage fills with invisible tiles so
        // the pager shows an empty grid.
        if (itemCount == 0) {
            pageCount = 1;
        } else {
            int countPerPage = rowCount * columnCount;
            pageCount = (int) Math.ceil((double) itemCount / countPerPage);
            // Caps pages at what maxItemCount can fill. For example, 2 rows by 3 columns with 14
            // items and maxItemCount 10 gives ceil(14/6)=3 pages, but the cap is ceil(10/6)=2, so
            // 2 pages.
            int recentCount = (int) Math.ceil((double) maxItemCount / countPerPage);
            if (pageCount > recentCount) {
                pageCount = recentCount;
            }
        }
        return pageCount;
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager discard and re-create every page on
        // notifyDataSetChanged, so pages always match the current items.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        boolean b = false;
        if (view == object) {
            b = true;
        }
        return b;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int pageNumber) {
        // Create page LinearLayout
        LinearLayout pageLinear = new LinearLayout(this.context);
        pageLinear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        pageLinear.setOrientation(LinearLayout.VERTICAL);
        pageLinear.setGravity(Gravity.CENTER);
        this.populatePage(container, pageLinear, pageNumber);
        // populatePage runs before the page is attached and reads the container's measured size.
        // destroyItem removes this same view later.
        container.addView(pageLinear, 0);

        return pageLinear;

    }

    /**
     * If the list fits under the cap, the items list itself is returned, not a copy. Otherwise a
     * new list holds the first maxItemCount items. A null or empty list gives a new empty list.
     */
    public final ArrayList getVisibleItems() {
        ArrayList<FileItem> visibleItems = new ArrayList<FileItem>();
        if (this.items != null && this.items.size() != 0) {
            if (this.items.size() <= maxItemCount) {
                visibleItems = this.items;
            } else {
                for (int index = 0; index < maxItemCount; index++) {
                    FileItem item = (FileItem) this.items.get(index);
                    visibleItems.add(item);
                }
            }
        }
        return visibleItems;
    }

    // In right-to-left layouts the items are laid out from the last cell backwards
    private int getItemIndex(int pageNumber, int index) {
        // With 6 cells per page, page 1 cell 2 gives 8. In RTL with 2 pages this becomes
        // 2*6-1-8=3, so the last cell of the last page holds item 0. Any unused cells then fall at
        // the start of page 0. The result can be out of range, and callers check it.
        int realIndex = pageNumber * (columnCount * rowCount) + index;
        boolean b = LayoutDirectionUtil.isRtl(this.context);
        if (b) {
            realIndex = getCount() * (columnCount * rowCount) - 1 - realIndex;
        }
        return realIndex;
    }

    public final boolean hasItemAt(final int pageNumber, final int index) {
        boolean hasItem = true;
        int realIndex = getItemIndex(pageNumber, index);
        // A cell counts as filled only if its index is inside the list and below maxItemCount.
        if (realIndex < 0 || realIndex >= this.items.size() || realIndex >= maxItemCount) {
            hasItem = false;
        }
        return hasItem;
    }

    public final View getViewAt(int pageNumber, int index) {
        // Point compares by value, so a fresh Point with the same page and cell finds the stored
        // view. The result is null for an empty cell or an unbuilt page.
        View imageView = (View) this.viewsByPosition.get(new Point(pageNumber, index));
        return imageView;
    }

    private void populatePage(ViewGroup viewPager, LinearLayout directoryLinear,
            final int pageNumber) {

        // Rows have zero height and weight 1, so they split the page height equally. Each cell is
        // a divider, the tile (zero width, weight 1), then another divider. Adjacent tiles
        // therefore sit two dividers apart, and a row divider goes between rows but not after the
        // last.
        for (int row = 0; row < rowCount; row++) {
            // Create row LinearLayout
            LinearLayout rowLinear = new LinearLayout(this.context);
            rowLinear.setOrientation(LinearLayout.HORIZONTAL);
            rowLinear.setGravity(Gravity.CENTER);

            // Distribute with Weight
            LayoutParams rowItemParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            rowItemParam.weight = 1.0f;

            // Rows are forced left-to-right because getItemIndex already mirrors item order for
            // RTL. Letting the layout mirror as well would undo that.
            ViewUtils.setLayoutLtr(rowLinear);

            rowLinear.setLayoutParams(rowItemParam);
            directoryLinear.addView(rowLinear);

            for (int column = 0; column < columnCount; column++) {
                // Divider
                View viewSpace = new View(this.context);
                rowLinear.addView(viewSpace, new LinearLayout.LayoutParams(this.dividerSize,
                        LayoutParams.MATCH_PARENT));

                FrameLayout itemLayout = (FrameLayout) this.inflater.inflate(
                        R.layout.recent_preview_item, null);
                LayoutParams itemParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                itemParam.weight = 1.0f;

                rowLinear.addView(itemLayout, itemParam);

                final int index = row * columnCount + column;
                final int realIndex = getItemIndex(pageNumber, index);
                // A cell whose index is outside the list keeps its space as an INVISIBLE tile, so
                // the grid keeps its shape.
                if (realIndex >= 0 && items.size() > realIndex) {
                    ViewUtils.setLayoutRtl(itemLayout);

                    final FileItem item = (FileItem) items.get(realIndex);
                    final View titleBar = itemLayout.findViewById(R.id.recent_preview_item_titlebar);
                    final View menuBar = itemLayout.findViewById(R.id.recent_preview_item_menubar);
                    final View openButton = itemLayout.findViewById(R.id.recent_preview_item_menu_open);
                    final View closeButton = itemLayout.findViewById(R.id.recent_preview_item_menu_close);
                    final ImageButton favoriteTopButton = (ImageButton) itemLayout.findViewById(R.id.recent_preview_item_favorite_top_menu);
                    final View favoriteBottomButton = itemLayout.findViewById(R.id.recent_preview_item_favorite_bottom_menu);
                    final ImageView imgView = (ImageView) itemLayout.findViewById(R.id.recent_preview_item_icon);

                    // The menu bar starts hidden. The open and close buttons swap it with the
                    // title bar.
                    menuBar.setVisibility(View.GONE);
                    // Stored under the page-relative cell index, not the item index, which is the
                    // key getViewAt expects.
                    viewsByPosition.put(new Point(pageNumber, index), imgView);
                    // ICON & FILE ACTION
                    imgView.setContentDescription(item.file.getName());
                    imgView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onItemClick(item);
                            }
                        }
                    });

                    // MENU OPEN
                    openButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            titleBar.setVisibility(View.GONE);
                            menuBar.setVisibility(View.VISIBLE);
                            // Visibility changes first, then both bars animate with a pair chosen
                            // by layout direction.
                            if (LayoutDirectionUtil.isRtl(context)) {
                                titleBar.startAnimation(rtlExitAnimation);
                                menuBar.startAnimation(rtlEnterAnimation);
                            } else {
                                titleBar.startAnimation(enterAnimation);
                                menuBar.startAnimation(exitAnimation);
                            }
                        }
                    });
                    // MENU CLOSE
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            titleBar.setVisibility(View.VISIBLE);
                            menuBar.setVisibility(View.GONE);
                            if (LayoutDirectionUtil.isRtl(context)) {
                                titleBar.startAnimation(exitAnimation);
                                menuBar.startAnimation(enterAnimation);
                            } else {
                                titleBar.startAnimation(rtlEnterAnimation);
                                menuBar.startAnimation(rtlExitAnimation);
                            }
                        }
                    });

                    // SET FAVORITE
                    if (!FavoriteUtils.isFavorite(context, item.file)) {
                        favoriteTopButton.setSelected(false);
                        favoriteTopButton.setImageResource(R.drawable.favorite_unselected);
                        favoriteTopButton.setContentDescription(context.getString(R.string.add_to_favorite));
                        favoriteBottomButton.setContentDescription(context.getString(R.string.add_to_favorite));
                    } else {
                        favoriteTopButton.setSelected(true);
                        favoriteTopButton.setImageResource(R.drawable.favorite_selected);
                        favoriteTopButton.setContentDescription(context.getString(R.string.delete_from_favorite));
                        favoriteBottomButton.setContentDescription(context.getString(R.string.delete_from_favorite));
                    }

                    // SET FAVORITE ITEM EVENT
                    favoriteBottomButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onFavoriteClick(view, favoriteTopButton, item);
                            }
                        }
                    });

                    favoriteTopButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onFavoriteClick(favoriteBottomButton, favoriteTopButton,
                                        item);
                            }
                        }
                    });
                    // SEND FILE
                    View sendBottomButton = itemLayout.findViewById(R.id.recent_preview_item_menu_send);
                    sendBottomButton.setVisibility(View.VISIBLE);
                    sendBottomButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onItemSend(item);
                            }
                        }
                    });
                    // UPLOAD FILE (it should be invisible)
                    View uploadButton = itemLayout.findViewById(R.id.recent_preview_item_menu_upload);
                    uploadButton.setVisibility(View.GONE);

                    TextView txtFileName = (TextView) itemLayout.findViewById(R.id.recent_preview_item_name);
                    txtFileName.setText(item.name);
                    ViewUtils.setLocaleTextDirection(txtFileName);

                    // load thumbnail
                    final int parentWidth = viewPager.getMeasuredWidth();
                    final int parentHeight = viewPager.getMeasuredHeight();
                    int maxWidth = parentWidth / columnCount;
                    int maxHeight = parentHeight / rowCount;

                    ThumbnailCache
                            .loadDiskThumbnail(this.context, item, imgView, maxWidth, maxHeight);
                } else {
                    // empty item
                    itemLayout.setVisibility(View.INVISIBLE);
                }
                // Divider
                View viewSpace2 = new View(this.context);
                rowLinear.addView(viewSpace2, new LinearLayout.LayoutParams(this.dividerSize,
                        LayoutParams.MATCH_PARENT));
            }
            if (row < rowCount - 1) {
                View viewSpace = new View(this.context);
                LinearLayout.LayoutParams rowDividerParam = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, this.dividerSize);
                directoryLinear.addView(viewSpace, rowDividerParam);
            }
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The keys the ViewPager hands back are the page layouts from instantiateItem, so removing
        // the view detaches the whole page.
        if (object instanceof View) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
