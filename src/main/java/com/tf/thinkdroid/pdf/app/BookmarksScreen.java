/*
 * Lists the outline of the PDF given to init in an activity, using the same flat model as the
 * fragment: items carry a depth level, children are inserted right after their parent, and
 * collapse removes the deeper run that follows. Instead of navigating, choosing a bookmark ends
 * the activity with a result: a URI in the "uri" extra, or a page in "page_num", "x_scroll" and
 * "y_scroll", each with the item's title as "cookie". An incoming "cookie" extra, a "|"-separated
 * path of indexes, is used at startup to re-expand the tree and select the earlier choice. init
 * must be called before the activity starts, or the list stays empty.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import java.util.regex.Pattern;

public class BookmarksScreen extends ListActivity {
    /**
     * Static and set only by init, so every instance shows the same document.
     */
    private static PageRenderer document;
    
    public static void init(PageRenderer doc) {
        document = doc;
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.tfp_menu_bookmarks);
		// The theme must be set before super.onCreate and setContentView for it to apply, so the
		// property check comes first.
		String model = System.getProperty("com.seltatec.whitethemepolicy", "disabled");
		if(model.equalsIgnoreCase("enabled")){
			this.setTheme(android.R.style.Theme_Light);
		}
        super.onCreate(savedInstanceState);
        if(getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(true);
        }
        setContentView(R.layout.tfp_bookmarks);
        
        BookmarkScreenAdapter adapter = new BookmarkScreenAdapter(this, this);
        setListAdapter(adapter);
        registerForContextMenu(getListView());
        loadBookmarks(null);
        String cookie = getIntent().getStringExtra("cookie");
        if (cookie != null) {
            // Rebuilds the path to a bookmark. For "2|1": pos starts at 2, item 2 is expanded so
            // its children fill positions 3, 4, …, then pos += 1+1 gives 4, the second child. Each
            // deeper part repeats this from the new pos. The offsets are only right because the
            // list was just loaded with nothing expanded.
            String[] levels = Pattern.compile("[|]").split(cookie);
            int pos = Integer.parseInt(levels[0]);
            for (int i=1; i<levels.length; i++) {
                loadBookmarks((BookmarkScreenItem) adapter.getItem(pos));
                pos += Integer.parseInt(levels[i])+1;
            }
            setSelection(pos);
        }
        if (getListView() != null) {
        	getListView().setSelector(R.drawable.actionbar_item_bg);
        }
        // Runs full screen and drops layout-in-screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
        BookmarkScreenItem target = (BookmarkScreenItem) 
        			((BookmarkScreenAdapter)getListAdapter()).getItem(info.position);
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
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo)menuInfo;
        BookmarkScreenItem target = (BookmarkScreenItem)(((BookmarkScreenAdapter)getListAdapter()).getItem(info.position));
        // A null item gets no menu at all.
        if(target != null){
	        menu.setHeaderTitle(target.node.title);
	        menu.add(0, 1, 0, R.string.tfp_menu_go_to);
	        if (target.expanded) {
	            menu.add(0, 2, 0, R.string.tfp_menu_collapse);
	        } else {
	            if (target.node.first instanceof PdfRef) {
	                menu.add(0, 3, 0, R.string.tfp_menu_expand);
	            }
	        }
        }
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        gotoBookmark(((BookmarkScreenItem)((BookmarkScreenAdapter)getListAdapter()).getItem(position)));
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Every options item, including the action bar's up button, closes the activity.
       finish();
       return true;
    }
    
    /**
     * Same collapse as the fragment: drop the following items deeper than target, stopping at the
     * first that is not.
     */
    final void collapseItem(BookmarkScreenItem target) {
        BookmarkScreenAdapter adapter = (BookmarkScreenAdapter)getListAdapter();
        // removing shifts the following items into position i, so i stays put
        for (int i=adapter.getPosition(target)+1; i<adapter.getCount(); ) {
        	BookmarkScreenItem src = (BookmarkScreenItem)adapter.getItem(i);
            if (src.level > target.level) {
                adapter.remove(src);
                continue;
            }
            break;
        }
        target.expanded = false;
    }
    
    final void loadBookmarks(BookmarkScreenItem src) {
    	BookmarkScreenAdapter adapter = (BookmarkScreenAdapter)getListAdapter();
    	if(adapter != null){
    		if (src == null) {
                if (document != null) {
                	Vector outline = document.getOutline();
                	
                	if (outline != null) {
                		Enumeration items = outline.elements();
                   		// i only advances for non-null elements, so the indexes written into
                   		// titles match adapter offsets. The startup cookie walk relies on that
                   		// when it adds index+1 to a position.
                   		for (int i = 0; items.hasMoreElements(); ) {
                   			if(items != null){
                   				OutlineItem outlineItem = (OutlineItem) items.nextElement();
                   				if(outlineItem != null){
                   					BookmarkScreenItem dest = new BookmarkScreenItem(this, outlineItem, Integer.toString(i), 0);
                   					adapter.addBookmark(dest);
                   					i++;
                   				}
                   			}
                   		}
                   	
                	}
                }
            } else {
                int pos = adapter.getPosition(src);
                String cookie = src.title + "|";
                int level = src.level + 1;
                
                // With no node, nothing is inserted and src is not marked expanded.
                if(src.node != null){
                	src.node.loadChildren();
                	
                	Vector children = src.node.children;
                	
                	if(children != null){
                		Enumeration items = src.node.children.elements();
                		for (int i = 0; items.hasMoreElements(); ) {
                			if(items != null){
                				OutlineItem outlineItem = (OutlineItem)items.nextElement();
                				if(outlineItem != null){
                					BookmarkScreenItem dest = new BookmarkScreenItem(this, outlineItem, cookie+Integer.toString(i), level);
                					adapter.insert(dest, ++pos);
                					i++;
                				}
                			}
                		}
                	}
                	
                	// The node's child vector is cleared once its entries are in the adapter.
                	src.node.children = null;
                	src.expanded = true;
                }   
            }
    	}
    }
    
    private void gotoBookmark(BookmarkScreenItem item) {
        if (item == null) {
            int pos = getSelectedItemPosition();
            if (pos != Spinner.INVALID_POSITION) {
                item = (BookmarkScreenItem)((BookmarkScreenAdapter)getListAdapter()).getItem(pos);
            }
        }

        if (item != null) {
        	Action dest = item.node.dest;
            // An item without an action closes the screen without setting a result.
            if (dest == null) {
                this.finish();
            } else {
            	
            	// Uri Action
                if (dest.getType() == 4) {
                    String uri = PdfUtils.normalizeLink(((UriAction)dest).uri);
                    // If the link normalizes to null, nothing is returned and the screen stays
                    // open.
                    if (uri != null) {
                        Intent data = new Intent();
                        data.putExtra("cookie", item.title);
                        data.putExtra("uri", uri);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } 
                
                // Goto Action 
                else if (dest.getType() == 1) {
                    PageInfoHolder pageInfo = new PageInfoHolder((GotoAction)dest, document);
                    if (pageInfo.hasPageSpec()) {
                        int pageIndex = pageInfo.getPageIndex();
                        // Only a positive page index is returned; otherwise the screen stays open.
                        if (pageIndex > 0) {
                            Intent data = new Intent();
                            data.putExtra("cookie", item.title);
                            data.putExtra("page_num", pageIndex);
                            if (pageInfo.renderSize == null) {
                                // When the holder has no render size yet, the page size is used,
                                // and its x and y are sent as the scroll extras.
                                pageInfo.renderSize = pageInfo.getPageSize();
                            }
                            data.putExtra("x_scroll", pageInfo.renderSize.x);

                            if (pageInfo.renderSize == null) {
                                pageInfo.renderSize = pageInfo.getPageSize();
                            } 
                            data.putExtra("y_scroll", pageInfo.renderSize.y);
                            
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }
                
                //Goto Remote Action
                else if(dest.getType() == 7){
                	finish();
                }
            }
        }
    }
}
