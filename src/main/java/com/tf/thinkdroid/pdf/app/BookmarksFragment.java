/*
 * Shows a PDF's outline as a flat, single-choice list in which nested bookmarks are items with a
 * depth level, placed directly after their parent. onStart builds the adapter and loads the
 * top-level entries. The context menu offers go-to, collapse (drop the deeper items that follow)
 * and expand (load the node's children and insert them). A tap or go-to resolves the item's action
 * and drives the shared RenderView itself, opening a URI or jumping to a page. The document and
 * view live in static fields set only by the one-argument constructor, so that constructor must
 * run before onStart.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ListFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.Spinner;

import com.tf.thinkdroid.pdf.pdf.Action;
import com.tf.thinkdroid.pdf.pdf.GotoAction;
import com.tf.thinkdroid.pdf.pdf.OutlineItem;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.pdf.UriAction;
import com.tf.thinkdroid.pdf.acroform.PdfUtils;

import java.util.Enumeration;
import java.util.Vector;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BookmarksFragment extends ListFragment {
	/**
	 * Static, so every instance shares the document and view; an instance made with the default
	 * constructor uses whatever the last one-argument constructor stored.
	 */
	private static PageRenderer document;
	private static RenderView renderView;
    int selectedPosition = -1;

	/** Default Constructor */
	public BookmarksFragment() {
    }

      /** Constructor and Initialize fragment object with a RenderView object*/
    public BookmarksFragment(RenderView rView) {
	   BookmarksFragment.renderView = rView;
	   // The document is read from the view's render state once, at construction, so a document
	   // swapped later in the view is not seen here.
	   document = renderView.getRenderState().pdfDocument;
    }
    
    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      inflater.inflate(R.layout.tfp_bookmarks, container, false);
      return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onStart() {
       super.onStart();
       ListView listView = getListView();
       listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
       listView.setSelector(R.drawable.tfp_list_selected_background);
       // A new adapter is created on each start, so every restart rebuilds the list from the top
       // level with nothing expanded.
       setListAdapter(new BookmarkFragmentAdapter(this, this.getActivity()));
       registerForContextMenu(getListView());
       loadBookmarks(null); 
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
       AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
       BookmarkFragmentItem target = (BookmarkFragmentItem)
               ((BookmarkFragmentAdapter)getListAdapter()).getItem(info.position);

       // These ids are the ones onCreateContextMenu adds, so only actions offered for that item
       // can arrive here.
       switch (item.getItemId()) {
       case 1:
           gotoBookmark(target);
           break;
       case 2:
           collapseItem(target);
           break;
       case 3:
           loadBookmarks(target);
           break;
       }
       return true;
   }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo)menuInfo;
        BookmarkFragmentItem target = (BookmarkFragmentItem)((BookmarkFragmentAdapter)getListAdapter()).getItem(info.position);
        menu.setHeaderTitle(target.node.title);
        menu.add(0, 1, 0, R.string.tfp_menu_go_to);
        if (target.expanded) {
            menu.add(0, 2, 0, R.string.tfp_menu_collapse);
        } else {
            // Expand is offered only when the node's first field holds a PdfRef, the sign that it
            // has children to load.
            if (target.node.first instanceof PdfRef) {
                menu.add(0, 3, 0, R.string.tfp_menu_expand);
            }
        }
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        gotoBookmark(((BookmarkFragmentItem)((BookmarkFragmentAdapter)getListAdapter()).getItem(position)));
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
    
    /**
     * Removes the contiguous run after target whose level is deeper and stops at the first item of
     * the same or a shallower level. Example: target at level 1 in position 4, then levels 2, 3,
     * 1: positions 5 and 6 are removed and the level-1 item, now at 5, ends the loop.
     */
    final void collapseItem(BookmarkFragmentItem target) {
        BookmarkFragmentAdapter adapter = (BookmarkFragmentAdapter)getListAdapter();
        // removing shifts the following items into position i, so i stays put
        for (int i=adapter.getPosition(target)+1; i<adapter.getCount(); ) {
            BookmarkFragmentItem src = (BookmarkFragmentItem)adapter.getItem(i);
            if (src.level > target.level) {
                adapter.remove(src);
                continue;
            }
            break;
        }
        target.expanded = false;
    }
    
    final void loadBookmarks(BookmarkFragmentItem src) {
    	BookmarkFragmentAdapter adapter = (BookmarkFragmentAdapter)getListAdapter();
    	if (src == null) {
            Vector outline = document.getOutline();
            if (outline != null) {
                Enumeration items = outline.elements();
                for (int i=0; items.hasMoreElements(); i++) {
                	// Top-level items get the strings "0", "1", … and level 0.
                	BookmarkFragmentItem dest = new BookmarkFragmentItem(this, (OutlineItem) items.nextElement(), Integer.toString(i), 0);
                	adapter.add(dest);
                }
            }
        } else {
            int pos = adapter.getPosition(src);
            // Children get src.title plus "|" plus their index, so a path such as "2|0" records
            // the route down the tree.
            String cookie = src.title+"|";
            int level = src.level+1;
            src.node.loadChildren();
            Enumeration items = src.node.children.elements();
            for (int i=0; items.hasMoreElements(); i++) {
                BookmarkFragmentItem dest = new BookmarkFragmentItem(this, (OutlineItem) items.nextElement(), cookie+Integer.toString(i), level);
                // Pre-incrementing pos puts the first child at src's position + 1 and the others
                // after it, keeping the order of node.children.
                adapter.insert(dest, ++pos);
            }
            // Once the children are in the adapter, the node's vector is cleared, so the adapter
            // items are what hold them afterwards.
            src.node.children = null;
            src.expanded = true;
        }
    }
    
    private void gotoBookmark(BookmarkFragmentItem item) {
        if (item == null) {
            // With no item passed, the list's current selection is used; with no selection nothing
            // happens.
            int pos = getSelectedItemPosition();
            if (pos != Spinner.INVALID_POSITION) {
                item = (BookmarkFragmentItem)((BookmarkFragmentAdapter)getListAdapter()).getItem(pos);
            }
        }

        if (item != null) {
            Action dest = item.node.dest;
            if (dest != null) {
            	
            	// Uri Action
                if (dest.getType() == 4) {
                    // A null result from normalizeLink means nothing is opened.
                    String uri = PdfUtils.normalizeLink(((UriAction)dest).uri);
                    if (uri != null) {
                        Bundle data = new Bundle();
                        data.putString("cookie", item.title);
                        data.putString("uri", uri);
                        renderView.gotoURI(uri);
                    }
                } 
                
                // Goto Action 
                else if (dest.getType() == 1) {
                    PageInfoHolder pageInfo = new PageInfoHolder((GotoAction)dest, document);
                    if (pageInfo.hasPageSpec()) {
                        int pageIndex = pageInfo.getPageIndex();
                        // Only a positive page index leads to navigation.
                        if (pageIndex > 0) {
                            renderView.gotoPage(pageIndex, pageInfo.getPageSize(), true, true);
                        }
                    }
                }
            }
        }
    }
}
