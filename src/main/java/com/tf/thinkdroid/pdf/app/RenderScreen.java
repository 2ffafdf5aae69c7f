/*
 * Shows a PDF document and the controls around it. An incoming intent's URI is turned into a local
 * file path, copying content URIs into a local file when needed, and handed to RenderView, which
 * holds the document and its RenderState. Around that view the activity manages a thumbnail
 * gallery for each orientation, the page scroll strip, the annotation tool bar, the bookmark
 * fragments, the action-bar search and the options menu, whose items become numeric action codes
 * handled in one switch. Results of launched activities return through onActivityResult by request
 * code. Every layout change funnels into updateConfiguration, which recomputes what is visible and
 * passes the display size to the page layout.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.speech.tts.TextToSpeech;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionStateController;
import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.common.app.Marker;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.ExtendedToast;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.pdf.acroform.AnnotationManager;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.Background;
import com.tf.thinkdroid.pdf.render.MutablePoint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Main activity for displaying the rendered results
 */
public class RenderScreen extends ActionFrameWorkActivity implements Handler.Callback {
	/**
	 * Central view that owns the loaded document; most methods dereference it without a null
	 * check, and onDestroy clears it only after asking it to finish.
	 */
	RenderView renderView;
	/**
	 * Opaque value returned by the bookmarks screen, sent back to it on the next launch and given
	 * to BookmarksFragment; cleared whenever a new intent is loaded.
	 */
	private String cookie;
	AnnotTools annotTools;
	// Thumbnail images on the right bottom window
	GalleryView portraitGallery;
	/**
	 * The two galleries mirror each other's expanded state when one is toggled, so the state
	 * survives a rotation even though only one gallery is visible at a time.
	 */
	GalleryView landscapeGallery;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton downButton;
	private ImageButton upButton;
	// Singular display page view
	protected PdfScrollView pdfScrollView;
	protected Menu optionsMenu;
	/**
	 * Static, so it outlives a single activity instance; handleFindKey checks it for null because
	 * it is only assigned once onCreateOptionsMenu has run.
	 */
	protected static MenuItem searchMenuItem;
	SearchView searchView;
	boolean needsRefresh;
	/**
	 * Uses this activity as its callback, so messages 1001 and 1002 end up in handleMessage on the
	 * thread that created the activity.
	 */
	private Handler messageHandler = new Handler(this);
	/**
	 * Passed straight through to RenderView.initView together with canEditLayout.
	 */
	private boolean keepScrollPosition = true;
	private boolean canEditLayout = true;
	/**
	 * Starts from the editing policy system property in onCreate and can afterwards only be
	 * narrowed: read-only mode in onPostCreate and a non-writable file in onNewIntentContinued
	 * switch it off, and nothing here switches it back on.
	 */
	private boolean editingEnabled = false;
	private boolean galleryViewsVisible = false;
	/**
	 * Captured in onCreate and compared in isUiThread to decide whether a toast can be built
	 * directly or must be posted.
	 */
	private Thread uiThread;
	private BroadcastReceiver navigationReceiver;

	/**
	 * Created lazily by getHandler; posts toasts raised off the UI thread.
	 */
	private Handler callbackHandler;
	/**
	 * Raw list of Integer menu ids that showOnlySearchMenuItem hid, so restoreHiddenMenuItems
	 * brings back exactly those and nothing else.
	 */
	ArrayList hiddenMenuItemIds;
	/**
	 * One-shot flag: showOnlySearchMenuItem sets it and the next updateDecorations2 call hides the
	 * portrait gallery and clears it again.
	 */
	protected boolean galleryHidden;
	// toast which shows status messages
	public ExtendedToast toast;
	/**
	 * Set in onPause and cleared in onResume; showToastWithOffset builds no toast while it is
	 * true.
	 */
	private boolean paused = false;
	/**
	 * Keyword waiting to be replayed into the search view; an empty or null value means there is
	 * nothing to replay.
	 */
	String searchKeyword = "";
	/**
	 * Copy of a modified document made for printing; removeTempSavedDocFile deletes it on the next
	 * resume or before a newer copy is made.
	 */
	protected File tempSavedFile;
	GoToPageDialog goToPageDialog;
	/**
	 * Bookmark fragments are created at most once per orientation and afterwards only attached and
	 * detached; this flag tells updateConfiguration whether to rebuild the panel.
	 */
	boolean bookmarksShown = false;
	BookmarksFragment portBookmarksFragment = null;
	BookmarksFragment landBookmarksFragment = null;

	// Shows again the menu items which were hidden while searching
	static void restoreHiddenMenuItems(RenderScreen screen) {
		// Requires optionsMenu to be set. The previous and next search items are hidden here as
		// well, so the menu is back to its non-search shape.
		for (int idx = 0; idx < screen.optionsMenu.size(); idx++) {
			MenuItem menuItem = screen.optionsMenu.getItem(idx);
			if (isSearchNavigationItem(menuItem.getItemId())) {
				menuItem.setVisible(false);
			} else if (screen.hiddenMenuItemIds != null && screen.hiddenMenuItemIds.contains(menuItem.getItemId())) {
				menuItem.setVisible(true);
			}
		}
	}

	/**
	 * Toggles only the gallery of the current orientation and copies its expanded state to the
	 * other one; a square display reports neither orientation, so nothing is toggled, but the
	 * layout is still refreshed. ORIENTATION_UNDEFINED makes updateConfiguration work out the
	 * orientation from the display metrics.
	 */
	static void toggleGallery(RenderScreen screen) {
		int orientation = screen.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screen.landscapeGallery.toggleLayout();
			screen.portraitGallery.setExpanded(screen.landscapeGallery.isExpanded());
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			screen.portraitGallery.toggleLayout();
			screen.landscapeGallery.setExpanded(screen.portraitGallery.isExpanded());
		}
		screen.updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
	}

	/**
	 * A changed query resets the manager and starts a fresh search; an unchanged query that is
	 * still being searched restarts the search with false as the last argument. The selection then
	 * moves forward with wrap-around: with 3 results, currentMatch 2 selects 0 and currentMatch 1
	 * selects 2. Only this direction stores the query in searchKeyword, which handleFindKey
	 * replays later.
	 */
	static void searchNextMatch(RenderScreen screen) {
		if (screen.validateSearchQuery()) {
			SearchManager manager = SearchManager.getInstance();
			String lastQuery = manager.query;
			String query = screen.searchView.getQuery().toString();
			screen.searchKeyword = query;
			boolean sameQuery = lastQuery.equals(query);
			screen.searchView.clearFocus();
			if (!sameQuery) {
				manager.reset(true);
				manager.setSearchActive(true);
				manager.startSearch(query, 1, true);
			} else if (manager.isSearching()) {
				manager.startSearch(query, 1, false);
			}
			// wrap around to the first match after the last one
			if (manager.currentMatch == manager.results.size() - 1) {
				manager.currentMatch = 0;
				manager.selectResult(manager.currentMatch);
			} else {
				manager.selectResult(manager.currentMatch + 1);
			}
		}
	}

	/**
	 * Same flow as searchNextMatch but moving backwards: with 3 results, currentMatch 0 wraps to 2
	 * and currentMatch 2 selects 1.
	 */
	static void searchPreviousMatch(RenderScreen screen) {
		if (screen.validateSearchQuery()) {
			SearchManager manager = SearchManager.getInstance();
			String lastQuery = manager.query;
			String query = screen.searchView.getQuery().toString();
			boolean sameQuery = lastQuery.equals(query);
			screen.searchView.clearFocus();
			if (!sameQuery) {
				manager.reset(true);
				manager.setSearchActive(true);
				manager.startSearch(query, 1, true);
			} else if (manager.isSearching()) {
				manager.startSearch(query, 1, false);
			}
			// wrap around to the last match before the first one
			if (manager.currentMatch == 0) {
				manager.currentMatch = manager.results.size() - 1;
				manager.selectResult(manager.currentMatch);
			} else {
				manager.selectResult(manager.currentMatch - 1);
			}
		}
	}

	/**
	 * Follows the same steps as toggleGallery: flip the current orientation's gallery, mirror its
	 * state to the other, then re-run the layout update.
	 */
	static void toggleGalleryExpanded(RenderScreen screen) {
		int orientation = screen.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screen.landscapeGallery.toggleLayout();
			screen.portraitGallery.setExpanded(screen.landscapeGallery.isExpanded());
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			screen.portraitGallery.toggleLayout();
			screen.landscapeGallery.setExpanded(screen.portraitGallery.isExpanded());
		}
		screen.updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
	}

	/**
	 * Streams the content behind the URI in 16 KB chunks into a uniquely named local file built
	 * from the sanitized display name; the caller owns the returned file and uses its path as the
	 * document path.
	 */
	private File copyUriToFile(Uri uri, String fileName, boolean isTemporary, boolean isExt) throws IOException
	{
		InputStream is = getContentResolver().openInputStream(uri);
		File destFile = FileUtils.createUniqueFile(this, toLocalFileName(fileName), false, false, "");
		FileOutputStream fos = new FileOutputStream(destFile);
		byte[] buf = new byte[16384];
		int nread;
		while((nread = is.read(buf)) != -1)
		{
			fos.write(buf, 0, nread);
		}
		fos.close();
		is.close();
		return destFile;
	}
	
	/**
	 * Same copy loop, but the destination comes from FileUtils.createTempFile; the send action
	 * uses it so modified annotations can be written into a copy instead of the open document.
	 */
	private File copyUriToFile(Uri uri, String fileName) throws IOException
	{
		InputStream is = getContentResolver().openInputStream(uri);
		File destFile = FileUtils.createTempFile(this, toLocalFileName(fileName));
		FileOutputStream fos = new FileOutputStream(destFile);
		byte[] buf = new byte[16384];
		int nread;
		while((nread = is.read(buf)) != -1)
		{
			fos.write(buf, 0, nread);
		}
		fos.close();
		is.close();
		return destFile;
	}

	/**
	 * Keeps only the last path component, so a display name such as "a/b/report.pdf" becomes
	 * "report.pdf"; null passes through unchanged.
	 */
	private static String toLocalFileName(String name) {
		if (name == null) {
			return null;
		}
		String base = new File(name).getName();
		if (base.equals(".") || base.equals("..")) {
			// "." becomes "_" and ".." becomes "__", so the name can never refer to the current or
			// parent directory.
			base = base.replace('.', '_');
		}
		return base;
	}

	/**
	 * Bundle key under which the print action stores the name to print; the adapter's name is read
	 * back from that bundle through PdfPrintAdapter.documentNameKey.
	 */
	public static String documentNameExtra = "document_name";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10000) {
			// File open
			if (resultCode == RESULT_OK) {
				loadIntent(data, true);
			}
		} else if (requestCode == 10001) {
			// Display bookmarked page, if required
			if (resultCode == RESULT_OK) {
				// The cookie is kept before any navigation so the next bookmarks launch receives
				// it.
				cookie = data.getStringExtra("cookie");
				String uri = data.getStringExtra("uri");
				// A URI result takes priority over a page number; page numbers start at 1, so a
				// missing or 0 page means no navigation.
				if(uri != null) {
					renderView.gotoURI(uri);
				}
				else {
					int page = data.getIntExtra("page_num", 0);
					if (page > 0) {
						int scrollX = data.getIntExtra("x_scroll", 0);
						int scrollY = data.getIntExtra("y_scroll", 0);
						renderView.gotoLocation(page,
								9, 
								new MutablePoint(scrollX, scrollY), 0, false);
					}
				}
			}
		} else if (requestCode == 10002) {
			// text to speech data check
			if (resultCode == 1) {
				renderView.startTTS();
			} else {
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		} else if (requestCode == 10003 || requestCode == 10004 || requestCode == 10005) {
			if(resultCode == RESULT_OK) {				
				try
				{
					RenderState rs = renderView.getRenderState();
					File f = new File(rs.documentPath);
					// selected_dir holds the target chosen in the picker; doSaveAs gets the
					// current document file and that target, and any exception along the way ends
					// in the generic failure alert.
					File newDir = new File(data.getStringExtra("selected_dir"));
					if(!newDir.exists())
					{
						newDir.createNewFile();
					}
					renderView.doSaveAs(f, newDir);
				}
				catch(Exception ex)
				{
					UiUtils.showAlertFromResource(this, R.string.tfp_err_operation_failed, false, false);
				}
			}
			// These close calls sit outside the RESULT_OK check, so 10004 and 10005 close the
			// document even when the picker was cancelled; 10003 leaves it open.
			if(requestCode == 10004)
				renderView.closeDoc(false);
			else if(requestCode == 10005)
				renderView.closeDoc(true);
		} else if (requestCode == 4097) {
			finish();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateConfiguration(newConfig.orientation);
		renderView.currentTool.onConfigChanged(newConfig);
		annotTools.postDelayed(new ToolsRelayoutTask(this), 100);
		renderView.postDelayed(new RenderRelayoutTask(this), 500);
	}
	
		
	/**
	 * This is the parent activity for choosing PDF files and rendering them
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.uiThread = Thread.currentThread();
		
		Intent intent = getIntent();
	
		galleryHidden = false;
		canEditLayout = false;
		// The editing policy property defaults to "disabled"; onPostCreate and
		// onNewIntentContinued can only narrow the result.
		editingEnabled = System.getProperty("com.seltatec.editingpolicy",
				"disabled").equalsIgnoreCase("enabled");

		super.onCreate(savedInstanceState);

		setProgressBarIndeterminateVisibility(true);
		
		setContentView(R.layout.tfp_render);

		renderView = (RenderView) findViewById(R.id.tfp_render_view);

		renderView.setVisibility(View.VISIBLE);

		portraitGallery = (GalleryView) findViewById(R.id.tfp_gallery_port);
		// Both galleries need renderView before updateConfiguration below touches them, which is
		// why they are initialised first.
		portraitGallery.init(renderView, true);

		landscapeGallery = (GalleryView) findViewById(R.id.tfp_gallery_land);
		landscapeGallery.init(renderView, false);

		leftButton = (ImageButton) findViewById(R.id.tfp_btn_left);
		leftButton.setOnClickListener(new LeftButtonClickListener(this));

		rightButton = (ImageButton) findViewById(R.id.tfp_btn_right);
		rightButton.setOnClickListener(new RightButtonClickListener(this));

		upButton = (ImageButton) findViewById(R.id.tfp_btn_up);
		upButton.setOnClickListener(new UpButtonClickListener(this));

		downButton = (ImageButton) findViewById(R.id.tfp_btn_down);
		downButton.setOnClickListener(new DownButtonClickListener(this));
		// This first layout pass needs only the galleries and the arrow buttons; the scroll strip
		// and tool bar are wired afterwards.
		updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
		
		pdfScrollView = (PdfScrollView) findViewById(R.id.tfp_pdf_scroll_view);
		// The strip's width comes from a dimension resource and it is pinned to the left edge in
		// right-to-left layouts and to the right edge otherwise.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) getResources()
						.getDimension(R.dimen.width_pdf_scroll_view),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		if (LayoutDirectionUtil.isRtl(this)) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		pdfScrollView.setLayoutParams(layoutParams);
		pdfScrollView.init(renderView, false);

		annotTools = (AnnotTools) findViewById(R.id.tfp_annot_tools);
		annotTools.renderView = renderView;

		IntentFilter navigationFilter = new IntentFilter("com.tf.intent.action.ACTION_NAVIGATION_RECEIVED");
		navigationReceiver = new NavigationReceiver(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or unregistering throws.
		this.registerReceiver(navigationReceiver, navigationFilter);
		
		// createNew true skips the same-document check and dialog cleanup that onNewIntent
		// performs.
		loadIntent(intent, true);
		
		updateDecorations2(false);
		getWindow().getDecorView().addOnLayoutChangeListener(new DecorLayoutChangeListener(this));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Runs after onCreate, once the action controller is available; read-only mode switches
		// editing off whatever the system property said.
		super.onPostCreate(savedInstanceState);
		if(editingEnabled) {
			if(getActionController().isReadOnlyMode())
				editingEnabled = false;
		}
	}

	/**
	 * Replays a pending keyword: resets and reactivates the search, hides every other menu item,
	 * drops the current selection and expands the search view with the query submitted. It is
	 * reached through message 1002, which onCreateOptionsMenu queues, so the search menu item
	 * already exists when it runs.
	 */
	protected void handleFindKey() {
		if (searchKeyword != null && !searchKeyword.isEmpty()
				&& searchMenuItem != null
				&& renderView != null) {
			if(SearchManager.getInstance() != null) {
		        SearchManager.getInstance().reset(true);
		        SearchManager.getInstance().setSearchActive(true);
			}
			showOnlySearchMenuItem();
			renderView.cancelSelection(true);
			expandSearch(searchKeyword);
		}
	}

	public void showLoadingIndicator() {
		setProgressBarIndeterminateVisibility(true);
	}

	public void hideLoadingIndicator() {
		setProgressBarIndeterminateVisibility(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);    
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.tfp_menu, menu);
		optionsMenu = menu;
		if(!System.getProperty("com.seltatec.aboutpolicy", "enabled").equalsIgnoreCase("disabled"))
			menu.findItem(R.id.tfp_menu_about).setVisible(true);
			searchMenuItem = menu.findItem(R.id.tfp_menu_search);
			searchView = (SearchView) searchMenuItem.getActionView();
			MenuItem searchPrevMenuItem = menu
					.findItem(R.id.tfp_menu_search_prev);
			MenuItem searchNextMenuItem = menu
					.findItem(R.id.tfp_menu_search_next);
			// The search item stays visible but is shown disabled when the document is not
			// searchable.
			if (!renderView.getRenderState().searchable) {
				ViewUtils.setMenuItemEnabled(searchMenuItem, false);
			} else {
				ViewUtils.setMenuItemEnabled(searchMenuItem, true);
			}
			searchMenuItem.setVisible(true);
			// Disable emoticon input on the search text field
			int searchTextViewId = getResources().getIdentifier("android:id/search_src_text", null, null);
			EditText searchTextView = (EditText)searchView.findViewById(searchTextViewId);
			searchTextView.setPrivateImeOptions("disableEmoticonInput=true;");
			// Emoticons are filtered out and the query is limited to 50 characters.
			searchTextView.setFilters(new InputFilter[]{new EmoticonInputFilter(getApplicationContext()), new TextLengthFilter(getApplicationContext(), 50)});
			try {
				searchView.setQueryHint(getString(R.string.search));
				int searchCloseButtonId = getResources().getIdentifier("android:id/search_close_btn", null, null);
				ImageView closeButton = (ImageView) searchView.findViewById(searchCloseButtonId);
				closeButton.setOnClickListener(new SearchCloseClickListener(this));
				
			}
			catch(Resources.NotFoundException e) {
				if(!DebugLog.isDebugEnabled()) {
					throw e;
				}
			}

			searchMenuItem.setOnActionExpandListener(new SearchActionExpandListener(this));
			searchView.setOnQueryTextListener(new SearchQueryListener(this, searchPrevMenuItem,
					searchNextMenuItem));
			// Previous and next stay hidden until the query listener, which receives both items,
			// decides to show them.
			searchPrevMenuItem.setVisible(false);
			searchNextMenuItem.setVisible(false);
			searchPrevMenuItem
					.setOnMenuItemClickListener(new PrevMatchClickListener(this));
			searchNextMenuItem
					.setOnMenuItemClickListener(new NextMatchClickListener(this));
			// Queues message 1002 so that a keyword from the launch intent is replayed only now
			// that the menu exists.
			updateSearch();
		return true;
	}

	@Override
	protected void onDestroy() {
		// renderView is finished and cleared before the receiver is unregistered; later callbacks
		// that check it for null then skip their work.
		if (renderView != null) {
			renderView.doFinish(false);
			renderView = null;
		}
		this.unregisterReceiver(navigationReceiver);
		super.onDestroy();
	}

	/**
	 * Any non-empty query, whitespace included, is accepted; an empty one shows a long error toast
	 * and returns false.
	 */
	final boolean validateSearchQuery() {
		boolean valid = false;
		
		int size = searchView.getQuery().length(); 
		
		if(size <= 0)
		{
			Context context = getApplicationContext();
			CharSequence text = getString(R.string.tfp_err_search_length);
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			
			toast.show();
		}
		else
		{
			valid = true;
		}
		
		return valid;

	}

	final void cancelToast() {
		if (toast != null) {
			toast.toast.cancel();
		}
	}
	
	@Override
	public boolean isUiThread() {
		return this.uiThread == Thread.currentThread();
	}
	
	@Override
	public synchronized Handler getHandler() {
		if (callbackHandler == null) {
			callbackHandler = new Handler();
		}
		return callbackHandler;
	}
	
	public void showToastMessage(String msg)
	{
		if(isUiThread()) {
			// cancel old toast
			if (toast != null) {
				toast.toast.cancel();
			}
			// create new toast
			toast = ExtendedToast.makeText(this, msg, Toast.LENGTH_SHORT);
			// only show in interface is visible
			if(getWindow().getDecorView().isShown()) {
				toast.show();
			}
		}
		else {
			getHandler().post(new ShowToastRunnable(this, msg));
		}
	}
	
	/**
	 * Puts a status toast in the top corner that suits the text direction, top-left for
	 * right-to-left languages and top-right otherwise, shown for 1000 ms through the overload that
	 * works out the offsets.
	 */
	final void showStatusToast(String msg, int delay) {
		UiUtils.checkScreenSize(this, 13);
		UiUtils.checkScreenSize(this, 11);
		int gravity;
		if (UiUtils.isRtlLanguage()) {
			gravity = Gravity.LEFT | Gravity.TOP;
			View lscapePages = findViewById(R.id.tfp_gallery_land);
		    if (lscapePages != null && lscapePages.getVisibility() == View.VISIBLE) {
		    	lscapePages.getWidth();
		    }
			
		} else {
			gravity = Gravity.RIGHT | Gravity.TOP;
		}
		showToastMessage(msg, 1000, gravity);
	}
	
	@TargetApi(13)
	public void showToastMessage(String msg, int duration, int gravity) {
		Rect r = new Rect();
		Window win = getWindow();
		win.getDecorView().getWindowVisibleDisplayFrame(r);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		
		int displayWidth;
		int displayHeight;
		Display dd = wm.getDefaultDisplay();
		Point point = new Point();
		dd.getSize(point);
		displayWidth = point.x;
		displayHeight = point.y;
		
		int offsetY = 0;
		int offsetX = 0;
		int statusBarHeight = 0;
		int actionbarHeight = 0;
		if ((gravity & Gravity.TOP) == Gravity.TOP) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionbarHeight = actionBar.getHeight();
			}
			// Status bar height comes from the framework dimension resource; when the resource is
			// not found it stays 0.
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			}
			// In a split window the offset starts from the window's top: with r.top 800, action
			// bar 112, status bar 48 and content top 48, offsetY is 800 + 112 - 48 = 864.
			if (FullScreener.isSplittedWindow(this)) {
				int windowTop = r.top;
				int actionBarTop = getWindow().findViewById(android.R.id.content).getTop();
				
				offsetY = windowTop + actionbarHeight;
				// the status bar lies inside the window when the content does not start at the top
				if (actionBarTop != 0) {
					offsetY = offsetY - statusBarHeight;
				}
			} else {
				offsetY = actionbarHeight;
			}
		} else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
			// Bottom gravity lifts the toast by the gap between the visible frame and the display
			// bottom, for example the height of an open keyboard.
			offsetY = displayHeight - r.bottom;
		}
		// Both sides add a 5 dp margin, converted through dipToPixels.
		if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
			offsetX = r.left + (int) dipToPixels(this, 5);
		} else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
			offsetX = displayWidth - r.right + (int) dipToPixels(this, 5);
		}
		if(DebugLog.isDebugEnabled()) {
			System.err.println("Screen Width : " + displayWidth);
			System.err.println("Screen Height : " + displayHeight);
			System.err.println("Actionbar Height : " + actionbarHeight);
			System.err.println("temp Top, Left     : " + r.top + "," + r.left);
			System.err.println("temp bottom, Right : " + r.bottom + "," + r.right);
			System.err.println("Offset X : " + offsetX);
			System.err.println("Offset Y : " + offsetY);
		}
		showToastMessage(msg, duration, gravity, offsetX, offsetY);
	}

	public void showToastMessage(final String msg, final int duration, final int gravity, final int offsetX, final int offsetY) {
		// Compares against the main Looper's thread; off that thread the toast is handed to
		// runOnUiThread.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			showToastWithOffset(msg, duration, gravity, offsetX, offsetY);
		} else {
			runOnUiThread(new ShowToastOffsetRunnable(this, msg, duration,
					gravity, offsetX, offsetY));
		}
	}

	@TargetApi(17)
	final void showToastWithOffset(String msg, int duration, int gravity, int offsetX, int offsetY) {
		if (!paused) {
			if (toast != null && Build.VERSION.SDK_INT >= 19) {
				toast.toast.cancel();
			}
			toast = ExtendedToast.makeText(this, "", Toast.LENGTH_SHORT);
			View view = toast.toast.getView();
			if (view instanceof LinearLayout) {
				((LinearLayout) view).setGravity(Gravity.CENTER);
				// In right-to-left layouts the toast text is forced to left-to-right direction.
				if (LayoutDirectionUtil.isRtl(this)) {
					((LinearLayout) view)
							.setTextDirection(View.TEXT_DIRECTION_LTR);
				}
			}
			toast.setDuration(duration);
			toast.setGravity(gravity, offsetX, offsetY);
			toast.setText(msg);
			if(getWindow().getDecorView().isShown()) {
				toast.show();
			}
		}
	}
	
	/**
	 * Hides every visible item except search and its previous and next items and records the ids
	 * it hid, skipping duplicates, so restoreHiddenMenuItems can undo exactly this. It also sets
	 * galleryHidden so the next decoration update hides the portrait gallery once.
	 */
	protected void showOnlySearchMenuItem() {
		galleryHidden = true;
		hiddenMenuItemIds = null;
		hiddenMenuItemIds = new ArrayList();
		int count = optionsMenu.size();
		for (int idx = 0; idx < count; idx++) {
			MenuItem menuItem = optionsMenu.getItem(idx);
			int menuId = menuItem.getItemId();
				if (menuId != R.id.tfp_menu_search &&
						!isSearchNavigationItem(menuId)) {
					if (menuItem.isVisible()) {
						menuItem.setVisible(false);
						if (!hiddenMenuItemIds.contains(menuItem.getItemId())) {
							hiddenMenuItemIds.add(menuItem.getItemId());
						}
					}
				}
				else if(menuId == R.id.tfp_menu_search || 
						isSearchNavigationItem(menuId))
					menuItem.setVisible(true);
		}
	}

	/**
	 * The previous and next items are shown only while a search is active; other methods use this
	 * test to keep them out of the normal menu.
	 */
	private static boolean isSearchNavigationItem(int menuId) {
		return menuId == R.id.tfp_menu_search_prev
				|| menuId == R.id.tfp_menu_search_next;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(! event.isCanceled()) {
	
			RenderState renderState = renderView.getRenderState();
			if(renderState == null || !renderState.autoRotate) {
				return super.onKeyUp(keyCode, event);
			}
			
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				boolean ret = true;
				if (renderView != null) {
					ret = renderView.doFinish(true);
				}
				return ret;
			}

			
			if(renderView.isTTSActive(false))
				return true;
		
			if(renderView.getFindManager().searching) {
				return super.onKeyUp(keyCode, event);
			}
			
			if(renderView.currentTool.isActive()) {
				if(!renderView.onKeyUp(keyCode, event)) {
					return super.onKeyUp(keyCode, event);
				}
				
				return true;
			}

			return super.onKeyUp(keyCode, event);
		}
		
		
		return true;
	}
	
	/**
	 * createNew is true from onCreate and from the 10000 result, false from onNewIntent. For a new
	 * intent it returns without data, shows a toast when the same URI is already open, and
	 * dismisses the open sticky-note and UiUtils dialogs; a dismissed dialog forces the current
	 * document to be closed before the new one opens.
	 */
	private void loadIntent(Intent intent, boolean createNew) {
		boolean needsReopen = false;
		boolean found = false;

		if (!createNew) {
			
			Uri uri = intent.getData();
			if (uri == null || this.getIntent() == null || this.getIntent().getData() == null) {
				return;
			}
			if (uri.equals(this.getIntent().getData())) {
				showToastMessage(getString(R.string.msg_same_document_open));
				return;
			}

			if (renderView != null) {
				renderView.dismissAddStickyNoteAnnotationDialog();
			}
			Dialog dialog = UiUtils.dialog;
			if (dialog != null && dialog.isShowing()) {
				found = true;
				dialog.dismiss();
				UiUtils.dialog = null;
			}

			updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
		}

		try {
			if (messageHandler != null) {
				// Drops a pending 1002 message so the previous document's keyword is not replayed
				// into the new one.
				messageHandler.removeMessages(1002);
			}
			
			if (!createNew) {
				if(searchMenuItem != null) {
					if(searchMenuItem != null) {
						searchMenuItem.collapseActionView();
					}
					if (searchView != null) {
						searchView.setQuery("", false);
					}
					searchKeyword = "";
				}
			}
			
			Bundle extras = intent.getExtras();
			
			// When search key word has been passed, then it is available...
			if(extras != null && extras.containsKey("search-key")) {
				searchKeyword = extras.getString("search-key");
			}
			
			boolean proceed = true;
			if(renderView.getRenderState() != null) {
				if (found) {
					needsReopen = true;
				} else {
					needsReopen = renderView.getRenderState().autoRotate;
				}
				
				if (needsReopen) {
					FindBar findBar = renderView.getFindBar();
					if (findBar != null && findBar.getVisibility() == View.VISIBLE) {
						findBar.show(false);
						renderView.getFindManager().cancelSearch();
					}
					// When closeDocWithSave returns false, onNewIntentContinued is not called from
					// here; the CloseDocCallback is given the intent.
					proceed = renderView.closeDocWithSave(false, new CloseDocCallback(this, intent), createNew, intent);
				}
			}
			if (proceed) {
				onNewIntentContinued(intent, needsReopen);
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		loadIntent(intent, false);
	}

	protected void onNewIntentContinued(Intent intent, boolean reopen) {
		setIntent(intent);
		cookie = null;
		File tempFile = null;
		String filePath = null;
		String fileName = null;
		Uri uri = intent.getData();
		if (uri != null) {
			String scheme = intent.getScheme();
			String path = uri.getLastPathSegment();
			if (scheme.equalsIgnoreCase("content")) {
				// Try to resolve a file path from the last path segment,
				// otherwise copy the content into a local file.
				if(path != null) {
					if (path.toLowerCase(Locale.US).startsWith("file://")) {
						filePath = path.substring("file://".length());
						fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
					}
					else if (path.toLowerCase(Locale.US).endsWith(".pdf")
						&& new File(path).exists()) {
						fileName = path.substring(path.lastIndexOf('/') + 1);
						filePath = path;
					} 
				}
							
				if(fileName == null) {					
					fileName = DisplayNames.getDisplayName(this, uri);
				    try
				    {
						tempFile = copyUriToFile(uri, fileName, false, false);
						filePath = tempFile.getAbsolutePath();
					}
					catch(Exception ex)
					{
						// When the copy fails the user gets an alert and the view is not
						// initialised with this intent.
						UiUtils.showAlertFromResource(this, R.string.tfp_err_open_file, true, false);
						return;
					}
				}
			} else if (scheme.equalsIgnoreCase("file")) {
				filePath = uri.getPath();
				fileName = path;
			} 
		}

		String title = getResources().getString(R.string.tfp_app_name);
		if (fileName != null) {
			title = fileName;
		}	
		
		this.setTitle(title);
		this.mActionbarManager.addLabel(title);
		this.mActionbarManager.setVisible(true);
		
		boolean isReflowed = false;
		if (renderView.getRenderState() != null) {
			isReflowed = renderView.getRenderState().dirty;
		}
		// Picks one of three mode constants from the page scrolling preference: "cont" on a render
		// state that is not dirty gives 131073, "horz" gives 65538, and anything else, including
		// "cont" on a dirty state, gives 131074. The preference is read here only, at load time.
		int continuousMode = (PdfPrefs.getPageScrolling(this)
				.equalsIgnoreCase("cont") && !isReflowed) ? 131073
				: (PdfPrefs.getPageScrolling(this).equalsIgnoreCase("horz") ? 65538
						: 131074);
		if(editingEnabled) {
			if(filePath != null) {				
				// Editing stays enabled only when the resolved file is writable.
				editingEnabled = (new File(filePath)).canWrite(); 
			}
		}
		String password = intent.getStringExtra("password");
		// The temp file, if a copy was made, goes in with the rest, so the view knows which file
		// came from a content copy.
		renderView.initView(uri, fileName, filePath, password, tempFile, 0,
				continuousMode, false, keepScrollPosition, canEditLayout, true,
				true, editingEnabled);
		if(reopen) {
			renderView.invalidate();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Window window = getWindow();
		if(window != null) {
			View decor = window.getDecorView();
			if(decor != null) {
				if (DeviceModels.isSamsung() &&
						goToPageDialog != null &&
						goToPageDialog.isShowing()) {
					goToPageDialog.showKeyboard();
				}
				decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				paused = false;
				removeTempSavedDocFile();
			}
		}
	}
	
	@Override
	protected void onPause() {
		if(SearchManager.getInstance() != null)
			SearchManager.getInstance().setSearchActive(false);
		if(renderView != null) {
			renderView.cancelTTS();
		}
		if(toast != null) {
			toast.toast.cancel();
		}
		paused = true;
		super.onPause();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (renderView.isDrawModeStarted() && getResources().getBoolean(R.bool.enable_change_default_annot_properties)) {
			int count = menu.size();
			for (int idx = 0; idx < count; idx++) {
				MenuItem menuItem = menu.getItem(idx);
				menuItem.setVisible(false);
			}
			MenuItem colorItem = menu.findItem(R.id.tfp_menu_color);
			if (colorItem != null) {
				colorItem.setVisible(true);
			}
			MenuItem thicknessItem = menu.findItem(R.id.tfp_menu_thickness);
			if (thicknessItem != null) {
				thicknessItem.setVisible(true);
			}
			MenuItem cancelItem = menu.findItem(R.id.tfp_menu_cancel);
			if (cancelItem != null) {
				cancelItem.setVisible(true);
			}
		} else {
			SearchManager.getInstance();
			SearchManager.isShowing();
			
			int count = menu.size();
			for (int idx = 0; idx < count; idx++) {
				MenuItem menuItem = menu.getItem(idx);
					if (!isSearchNavigationItem(menuItem.getItemId())) {
							menuItem.setVisible(true);
					}
			}
			
			MenuItem colorItem = menu.findItem(R.id.tfp_menu_color);
			if (colorItem != null) {
				colorItem.setVisible(false);
			}
			MenuItem thicknessItem = menu.findItem(R.id.tfp_menu_thickness);
			if (thicknessItem != null) {
				thicknessItem.setVisible(false);
			}
			MenuItem cancelItem = menu.findItem(R.id.tfp_menu_cancel);
			if (cancelItem != null) {
				cancelItem.setVisible(false);
			}
			
			MenuItem editItem = menu.findItem(R.id.tfp_menu_edit);
			if (editItem != null) {
				if(editingEnabled) {
					editItem.setEnabled(renderView.isUsableAnnotEditTools());
					ViewUtils.setMenuItemEnabled(editItem, renderView.isUsableAnnotEditTools());
				}
				else
				{
					editItem.setVisible(false);
					menu.findItem(R.id.tfp_menu_comments).setVisible(false);
				}
			}
			
			// An online document, marked by the isOnlineFile extra, swaps save and save-as for
			// save-online and save-to-local-folder.
			boolean isOnlineDocument = getIntent().getBooleanExtra("isOnlineFile", false);
			
			MenuItem saveItem = menu.findItem(R.id.tfp_menu_save);
			if (saveItem != null) {
				if (System.getProperty("com.seltatec.savepolicy", "enabled").equalsIgnoreCase("enabled") && !isOnlineDocument) {
					saveItem.setVisible(true);
					saveItem.setEnabled(renderView.canSave(true));
				}
				else
					saveItem.setVisible(false);
			}
			
			MenuItem saveasItem = menu.findItem(R.id.tfp_menu_save_as);
			if (saveasItem != null) {
				if (System.getProperty("com.seltatec.saveaspolicy", "enabled").equalsIgnoreCase("enabled")) {
					if(!isOnlineDocument) {
						saveasItem.setVisible(true);
					}
					else {
						saveasItem.setVisible(false);
					}
				}
				else
					saveasItem.setVisible(false);
			}
			
			MenuItem saveOnlineItem = menu.findItem(R.id.tfp_menu_save_to_seltatec_online);
			if (saveOnlineItem != null) {
				if(isOnlineDocument) {
					saveOnlineItem.setVisible(true);
					saveOnlineItem.setEnabled(renderView.canSave(true));
				} else {
					saveOnlineItem.setVisible(false);
				}
			}
			MenuItem saveLocalItem = menu.findItem(R.id.tfp_menu_save_to_local_folder);
			if (saveLocalItem != null) {
				if(isOnlineDocument) {
					saveLocalItem.setVisible(true);
				} else {
					saveLocalItem.setVisible(false);
				}
			}
			
			MenuItem sendItem = menu.findItem(R.id.tfp_menu_send);
			if (System.getProperty("com.seltatec.sendpolicy", "enabled").equalsIgnoreCase("enabled"))
				sendItem.setVisible(true);
			else
				sendItem.setVisible(false);
			
			MenuItem zoomItem = menu.findItem(R.id.tfp_menu_zoom);
			if (renderView != null) {
				RenderState rs = renderView.getRenderState();
				// Zoom is only adjusted on a dirty render state, where it is enabled exactly when
				// the current page has text; otherwise it keeps its current enabled state.
				if (rs != null && rs.dirty) {
					if (!renderView.checkHasText(rs.currentPage)) {
						zoomItem.setEnabled(false);
					} else {
						zoomItem.setEnabled(true);
					}
				}
			}
			
			MenuItem showitem = menu.findItem(R.id.tfp_menu_show_comments);

			// Show and hide comments are mutually exclusive through the same preference, both are
			// disabled in read mode and both are hidden when editing is off.
			boolean showComment = !PdfPrefs.isShowComments(this);
			showitem.setVisible(showComment);
			if (renderView != null && renderView.getReadMode()) {
				showitem.setEnabled(false);
			}
			if(!editingEnabled) {
				showitem.setVisible(false);
			}
			
			MenuItem hideitem = menu.findItem(R.id.tfp_menu_hide_comments);
			boolean hideComment = PdfPrefs.isShowComments(this);
			hideitem.setVisible(hideComment);
			if (renderView != null && renderView.getReadMode()) {
				hideitem.setEnabled(false);
			}
			
			if(!editingEnabled) {
				hideitem.setVisible(false);
			}
			
			// The layout item's title names the current scrolling mode; its visibility follows the
			// layout policy property.
			MenuItem layoutitem = menu.findItem(R.id.tfp_menu_layout);
			if (PdfPrefs.getPageScrolling(this).equalsIgnoreCase("cont")) {
				layoutitem.setTitle(R.string.tfp_menu_continuous_view);
			} else if (PdfPrefs.getPageScrolling(this).equalsIgnoreCase("horz")) {
				layoutitem.setTitle(R.string.tfp_menu_horz_page_scrolling);
			} else {
				layoutitem.setTitle(R.string.tfp_menu_vert_page_scrolling);
			}
			
			boolean isSecured = System.getProperty("com.seltatec.layoutpolicy", "enabled").equalsIgnoreCase("enabled");
			layoutitem.setVisible(isSecured);

			MenuItem original = menu.findItem(R.id.tfp_menu_original_view);
			// Original and reflow views are offered alternately, depending on whether the reading
			// view is active.
			original.setVisible(renderView.isReadingView());

			MenuItem reflow = menu.findItem(R.id.tfp_menu_reflow_view);
			reflow.setVisible(!renderView.isReadingView());
			
			menu.findItem(R.id.tfp_menu_bookmarks);

			MenuItem printActionMenu= menu.findItem(R.id.tfp_menu_print);
				printActionMenu.setVisible(true);
					// In Knox mode the print item stays visible but is disabled.
					if (SamsungUtils.isKnoxMode(getApplicationContext())) {
						printActionMenu.setEnabled(false);				
						ViewUtils.setMenuItemEnabled(printActionMenu, false);
					}
		}

		return true;
	}

	private void showDrawingToast() {
		Toast toast = Toast.makeText(this, R.string.tfp_toast_drawing_msg, Toast.LENGTH_LONG);
		toast.show();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == android.R.id.home)
		{
			// the home button is handled by the switch below
		}
		else if(id == R.id.tfp_menu_draw_rectangle)
		{
			showDrawingToast();
			id = 53;
		}
		else if(id == R.id.tfp_menu_draw_oval)
		{
			showDrawingToast();
			id = 54;
		}
		else if(id == R.id.tfp_menu_draw_line)
		{
			showDrawingToast();
			id = 55;
		}
		else if(id == R.id.tfp_menu_draw_arrow)
		{
			showDrawingToast();
			id = 56;
		}
		else if(id == R.id.tfp_menu_draw_freehand)
		{
			showDrawingToast();
			id = 57;
		}
		else if(id == R.id.tfp_menu_draw_textbox)
		{
			showDrawingToast();
			id = 58;
		}
		else if(id == R.id.tfp_menu_color)
		{
			renderView.showColorPicker(0);
			return true;
		}
		else if(id == R.id.tfp_menu_cancel)
		{
			renderView.setDrawMode(0);
			return true;
		}
		else if(id == R.id.tfp_menu_comments)
		{
			id = 50;
		}
		else if(id == R.id.tfp_menu_save)
		{
			id = 2;
		}
		else if(id == R.id.tfp_menu_save_as)
		{
			id = 47;
		}
		else if(id == R.id.tfp_menu_save_to_seltatec_online)
		{
			id = 62;
		}
		else if(id == R.id.tfp_menu_save_to_local_folder)
		{
			id = 63;
		}
		else if(id == R.id.tfp_menu_send)
		{
			id = 3;
		}
		else if(id == R.id.tfp_menu_properties)
		{
			id = 16;
		}
		else if(id == R.id.tfp_menu_zoom)
		{
			id = 17;
		}
		else if(id == R.id.tfp_menu_show_comments)
		{
			id = 65;
		}
		else if(id == R.id.tfp_menu_hide_comments)
		{
			id = 66;
		}
		else if(id == R.id.tfp_menu_continuous_view)
		{
			id = 64;
		}
		else if(id == R.id.tfp_menu_horz_page_scrolling)
		{
			id = 60;
		}
		else if(id == R.id.tfp_menu_vert_page_scrolling)
		{
			id = 61;
		}
		else if(id == R.id.tfp_menu_original_view)
		{
			id = 5;
		}
		else if(id == R.id.tfp_menu_reflow_view)
		{
			id = 4;
		}
		else if(id == R.id.tfp_menu_go_to_page)
		{
			id = 8;
		}
		else if(id == R.id.tfp_menu_bookmarks)
		{
			id = 9;
		}
		else if(id == R.id.tfp_menu_print)
		{
			id = 45;
		}
		else if(id == R.id.tfp_menu_about)
		{
			id = 19;
		}
		
		else {
			return true;
		}
		// Read once for the cases that need it; several cases fetch the state again themselves.
		RenderState renderState = renderView.getRenderState();
		switch (id) {
		case 2: // save
			renderView.doSave();
			break;
		// When the render state has a file, the document is copied to a temp file, modified
		// annotations are written into the copy and the copy is shared; this needs mounted
		// external storage. Without a file, unsaved annotation changes block sending with a
		// save-to-continue alert. A null uri means nothing is shared.
		case 3: { // send
			        RenderState rs = renderView.getRenderState();
					Uri uri = Uri.fromFile(new File(rs.documentPath)); 
					if (rs.file != null) {
						if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
							try
							{
								File file = copyUriToFile(uri, rs.documentName);
								renderView.saveModifiedAnnots(file.getPath(), true, false);
								uri = Uri.fromFile(file);
							}
							catch(Exception ex)
							{
								uri = null;
								UiUtils.showAlertFromResource(this, R.string.tfp_err_operation_failed, false, false);
							}
						} else {
							uri = null;
							UiUtils.showAlertFromResource(this, R.string.tfp_err_send_storage, false, false);
						}
					} else {
					    if(rs.pdfDocument.blockerCache != null && rs.pdfDocument.blockerCache.isModified()) {
					    	UiUtils.showAlertFromResource(this, R.string.tfp_save_to_continue, false, false);
					    	uri = null;
					    }
					}
					if(uri != null)
						FileUtils.shareByEmail(this, rs.documentName, uri);
		}
		break;
		// Entering reflow view hides the tool bar, relays the pages, rebuilds the menu so original
		// and reflow swap, and redraws the galleries without moving their selection.
		case 4: // reflow view
			renderView.setReadMode(true);
			if (annotTools.isShown()) {
				annotTools.setToolsVisible(false);
			}
			renderView.updateLayout(); // Re-layout the rendered pages
			invalidateOptionsMenu();
			updateSiblingViews(true);
			break;
		case 5: // original view
			renderView.setReadMode(false);
			// The tool bar is only turned back on when it is not already enabled.
			if (!(annotTools.enabled)) {
				annotTools.setToolsVisible(true);
			}
			renderView.updateLayout(); // Re-layout the rendered pages
			invalidateOptionsMenu();
			updateSiblingViews(true);
			break;
		case 65: // "Show Comments"
			PdfPrefs.setShowComments(this, true);
			invalidateOptionsMenu();
			renderView.postInvalidate();
			updateSiblingViews(true);
			break;
		case 66: // "Hide Comments"
			PdfPrefs.setShowComments(this, false);
			invalidateOptionsMenu();
			// Hiding comments also resets the view's mode before it is redrawn.
			renderView.resetMode(true);
			renderView.postInvalidate();
			updateSiblingViews(true);
			break;
		// Only the preference and the layout change here; the mode constant passed to initView is
		// derived from this preference on the next document load.
		case 60: // horizontal page scrolling
			PdfPrefs.setPageScrolling(this, "horz");
			renderView.updateLayout(); // Re-layout the rendered pages
			break;
		case 61: // vertical page scrolling
			PdfPrefs.setPageScrolling(this, "vert");
			renderView.updateLayout(); // Re-layout the rendered pages
			break;
		case 64: // continuous view
			PdfPrefs.setPageScrolling(this, "cont");
			renderView.updateLayout(); // Re-layout the rendered pages
			break;
		case 47: { // save as
			// Request code 10003 keeps the document open after the save-as result.
			showSaveAs(false, false);
			break;
		}
		case 62: // save to online
			renderView.doSave();
			break;
		case 63: { // save to local folder
			showSaveAs(false, false);
			break;
		}
		case 48: // TextToSpeech
			triggerTTS();
			break;
		case 14:
			renderView.rotate(90);
			break;
		case 13:
			renderView.rotate(-90);
			break;
		case 15:
			renderView.rotate(180);
			break;
		case 11:
			// Change the Marker to allow text selection with the finger.
			if (renderState.doubleTapZoom) {
				if (renderView.isUsableAnnotEditTools()) {
					renderView.startSelection(6);
				} else {
					if (renderState.pdfDocument.isAllowed(16)) {
						renderView.startSelection(6);
					} else {
						UiUtils.showAlertFromResource(this,
								R.string.tfp_security_copy, false, false);
					}
				}
			} else {
				UiUtils.showWaitToast(this);
			}
			break;
		case 10: // Id any find related operations
			renderView.getFindBar().show(true);
			break;
		/**
		 * Annotation edit handling
		 */
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
			if (!renderState.pdfDocument.isTagged()) {
				UiUtils.showAlertFromResource(this,
						R.string.tfp_security_comments, false, false);
			} else {
				if (renderState.dirty) {
					UiUtils.showAlertFromResource(this,
							R.string.tfp_err_create_page_comment, false, false);
				} else if (id == 52) {
					renderView.setDrawMode(1);
				} else if (id == 53) {
					renderView.setDrawMode(3);
				} else if (id == 54) {
					renderView.setDrawMode(4);
				} else if (id == 55) {
					renderView.setDrawMode(5);
				} else if (id == 56) {
					renderView.setDrawMode(6);
				} else if (id == 57) {
					renderView.setDrawMode(2);
				} else if (id == 58) {
					renderView.setDrawMode(7);
				}
			}
			break;
		case 51: { // select all
			renderView.selectAll();
			break;
		}
		// When annotations are enabled and the document has unsaved annotation changes, any
		// earlier temp copy is deleted and the source file is copied to a new uniquely named file
		// in the same folder, remembered in tempSavedFile so onResume can delete it later.
		case 45: { // print
			if(AnnotationManager.isEnabled()) {
				RenderState rs = renderView.getRenderState();
				if(rs != null && rs.pdfDocument != null) {
					if(rs.pdfDocument.blockerCache != null) {
						if (rs.pdfDocument.blockerCache.isModified()) {
							removeTempSavedDocFile();
							File srcFile = new File(rs.documentPath);
							File destFile = FileUtils.createUniqueFile(this,
									renderView.getRenderState().documentName, false, false,
									srcFile.getParent());
							FileUtils.copyFile(getApplicationContext(), new CopyListener(this), srcFile, destFile, true);
							tempSavedFile = destFile;
						}
					}
				}
			}
			// The name to print is that of the temp copy when there is one, otherwise the document
			// name.
			String documentNameToPrint = null;
			if(tempSavedFile != null) {				
				documentNameToPrint = tempSavedFile.getAbsolutePath();
				documentNameToPrint = tempSavedFile.getName();
			}
			else
			{
				renderView.getRenderState();
				documentNameToPrint = renderView.getRenderState().documentName;
			}
			PdfRenderer pdfDocument = new PdfRenderer();
			RenderState renState = renderView.getRenderState();
			try
			{
				// A content document is opened from the render state's file, every other scheme
				// from the URI's path; a failure to open is only printed and the print adapter is
				// still built.
				String scheme = getIntent().getScheme();
				if(scheme.equalsIgnoreCase("content")) {
					RandomAccessFile randomFile = new RandomAccessFile(renderView.getRenderState().file, "r");
					pdfDocument.open(randomFile, renState.password);   
				}
				else if(scheme.equalsIgnoreCase("file"))
				{
					RandomAccessFile randomFile = new RandomAccessFile(renderView.getRenderState().uri.getPath(), "r");
					pdfDocument.open(randomFile, renState.password);       
				}
				else
				{
					RandomAccessFile randomFile = new RandomAccessFile(renderView.getRenderState().uri.getPath(), "r");
					pdfDocument.open(randomFile, renState.password);   
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}       
			final PdfPrintAdapter printService = new PdfPrintAdapter(renderView, pdfDocument, tempSavedFile);
			
			Bundle bundle = new Bundle();
			bundle.putString(documentNameExtra, documentNameToPrint);
			printService.documentName = (String) bundle.get(PdfPrintAdapter.documentNameKey);
			
			PrintManager printManager = (PrintManager) printService.renderView.getContext().getSystemService(PRINT_SERVICE);
			String jobName = "TFM - " + printService.documentName;
			PrintAttributes.Builder buildBuilder = new PrintAttributes.Builder();
			// Only a locale equal to Locale.ENGLISH, which has no country, gets Letter paper and
			// only ko_KR gets A4; en_US, for example, keeps the print framework's default media
			// size.
			if (Locale.getDefault().equals(Locale.ENGLISH)) {
				buildBuilder.setMediaSize(PrintAttributes.MediaSize.NA_LETTER);
			}
			else if (Locale.getDefault().equals(new Locale("ko", "KR"))) {
				buildBuilder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
			}
			printManager.print(jobName, printService, buildBuilder.build());
			break;
		}
		case 8: // go to page
			goToPageDialog = new GoToPageDialog(this, renderView);
			goToPageDialog.show();
			break;
		// Normally five choices with "fit" first; on a dirty render state "fit" is left out, so
		// the same click index means a different zoom there, index 0 being 25%. The "%1"
		// placeholder is written "1%" in right-to-left languages.
		case 17: { // zoom
			RenderView renderView = this.renderView;

			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(R.string.tfp_menu_zoom);

			String format = getString(R.string.tfp_menu_zoom_percent);
			String[] zoomVals = new String[renderView.getRenderState().dirty ? 4 : 5];
			int offset = 0;
			if (!renderView.getRenderState().dirty) {
				zoomVals[offset++] = getString(R.string.tfp_menu_zoom_fit);
			}
			zoomVals[offset++] = UiUtils.replaceString(format, UiUtils.isRtlLanguage() ? "1%" : "%1", "25");
			zoomVals[offset++] = UiUtils.replaceString(format, UiUtils.isRtlLanguage() ? "1%" : "%1", "50");
			zoomVals[offset++] = UiUtils.replaceString(format, UiUtils.isRtlLanguage() ? "1%" : "%1", "75");
			zoomVals[offset++] = UiUtils.replaceString(format, UiUtils.isRtlLanguage() ? "1%" : "%1", "100");
			ab.setItems(zoomVals, new ZoomChoiceListener(renderView));
			AlertDialog srDialog = ab.create();
			srDialog.getListView().setSelector(R.drawable.actionbar_item_bg);
			srDialog.show();
			break;
		}
		case 39: { // display mode
			// Offers three backgrounds; the preselected entry is found by comparing the document's
			// current configuration with the positive and negative ones, and anything else counts
			// as the original display.
			if (renderState != null && renderState.autoRotate) {
				RenderView renderView = this.renderView;
				Resources resources = getResources();
		
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle(R.string.tfp_menu_display_mode);
		
				int index = 0;
				String[] displayVals = new String[3];
				displayVals[index++] = resources.getString(R.string.tfp_misc_original_display);
				displayVals[index++] = resources.getString(R.string.tfp_misc_positive_display);
				displayVals[index++] = resources.getString(R.string.tfp_misc_negative_display);
				
				PageRenderer ctx = renderView.getRenderState().pdfDocument;
		
				Background currConfig = ctx.renderConfig;
				final Background originConfig = new Background();
				final Background positiveConfig = new Background(Color
						.rgb(189, 181, 160), Color.rgb(33, 33, 33));
				final Background negativeConfig = new Background(Color.rgb(25,
						24, 22), Color.rgb(184, 179, 162));
		
				int current;
				if (currConfig.equals(positiveConfig)) {
					current = 1;
				} else if (currConfig.equals(negativeConfig)) {
					current = 2;
				} else {
					current = 0;
				}
		
				ab.setSingleChoiceItems(displayVals, current,
						new PageModeClickListener(current, renderView, ctx,
								originConfig, positiveConfig, negativeConfig));
		
				ab.create().show();
			} else {
				UiUtils.showWaitToast(this);
			}
			break;
		}
		
		case 19: // about
		{
			// The about dialog policy property defaults to disabled, so by default an about
			// activity is started by its action with product name, version and icon extras; a
			// missing activity is reported with the exception text.
			if(System.getProperty("com.seltatec.aboutdlgpolicy", "disabled").equalsIgnoreCase("enabled")) {	// enabling dialog box
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				View customLayoutBody = LayoutInflater.from(this).inflate(R.layout.tfp_about_body, null);
				TextView versionLbl = ((TextView) customLayoutBody.findViewById(R.id.tfp_about_version_lbl));
				versionLbl.setText(UiUtils.replaceString(versionLbl.getText().toString(), "%s", getResources().getString(R.string.tfp_app_name)));
				((TextView) customLayoutBody.findViewById(R.id.tfp_about_version)).setText(UiUtils.getAppVersionName(this));
				((TextView) customLayoutBody.findViewById(R.id.tfp_about_contact_lbl)).setMovementMethod(LinkMovementMethod.getInstance());
				((TextView) customLayoutBody.findViewById(R.id.tfp_about_contact_us2)).setMovementMethod(LinkMovementMethod.getInstance());
				((TextView) customLayoutBody.findViewById(R.id.tfp_about_support_documents)).setMovementMethod(LinkMovementMethod.getInstance());
				((TextView) customLayoutBody.findViewById(R.id.tfp_about_terms_link)).setMovementMethod(LinkMovementMethod.getInstance());
				((TextView) customLayoutBody.findViewById(R.id.tfp_about_privacy_link)).setMovementMethod(LinkMovementMethod.getInstance());
				((TextView) customLayoutBody.findViewById(R.id.tfp_about_tf_lbl)).setMovementMethod(LinkMovementMethod.getInstance());
				((TextView) customLayoutBody.findViewById(R.id.tfp_about_terms_policy)).setMovementMethod(LinkMovementMethod.getInstance());
				alertDialog.setView(customLayoutBody, 0, 0, 0 ,0);
				alertDialog.show();
			} else {
				Intent pdfAbout = new Intent("com.tf.thinkdroid.common.activity.PdfAboutActivity");
				pdfAbout.putExtra("product", getResources().getString(R.string.tfp_app_name));
				pdfAbout.putExtra("version", UiUtils.getAppVersionName(this));
				pdfAbout.putExtra("iconid", R.drawable.tfp_ic_app);
				try {
					startActivity(pdfAbout);
				}
				catch(ActivityNotFoundException e) {
					UiUtils.showAlert(this, e.toString(), false, false);
				}
			}
			break;
		}
		case 16: { // properties
			// Properties are sent as a flat list of label and value pairs: title, author, subject,
			// keywords, then the modification date formatted as locale date plus time, or an empty
			// value when the document has none. The intent is limited to this package.
			if ( renderState != null && renderState.autoRotate ) {
				Resources resources = getResources();
				Intent intent = new Intent("com.tf.intent.action.VIEW_PROPERTIES");
				final Bundle extras = new Bundle();
				ArrayList<String> data = new ArrayList<String>();
				
				String title = renderState.pdfDocument.getString("Title");
				data.add(resources.getString(R.string.tfp_prop_title));
				data.add(title);
				
				String author = renderState.pdfDocument.getString("Author");
				data.add(resources.getString(R.string.tfp_prop_author));
				data.add(author);
				
				String subject = renderState.pdfDocument.getString("Subject");
				data.add(resources.getString(R.string.tfp_prop_subject));		
				data.add(subject);
				
				String keywords = renderState.pdfDocument.getString("Keywords");
				data.add(resources.getString(R.string.tfp_prop_keywords));
				data.add(keywords);
				
				GregorianCalendar cal = renderState.pdfDocument.getDate("ModDate");
				if (cal != null) {
					Date date = new Date(cal.getTimeInMillis());
					String modified = DateFormat.getDateFormat(this).format(date) + " " +DateFormat.getTimeFormat(this).format(date);					
					data.add(resources.getString(R.string.tfp_prop_modified));
					data.add(modified);
				}
				else					
				{
					data.add(resources.getString(R.string.tfp_prop_modified));
					data.add("");
				}
				extras.putStringArrayList("ARRAY_LIST", data);
				intent.putExtra("custom_properties", extras);
				intent.setPackage(getPackageName());
				try {
					startActivity(intent); //Starts Activity to view the Properties
				} catch (Exception e) {
					String exc = e.toString();
					UiUtils.showAlert(this, exc, false, false);
				}
			} else {
				UiUtils.showWaitToast(this);
			}
			break;
		}

		case 50: // comments
			showComments();
			break;
		case 9: // bookmarks
			// The bookmarks screen gets the document through a static init call before launch, and
			// its answer comes back as request 10001 along with the cookie.
			if (renderState != null && renderState.autoRotate) {
				if (renderState.pdfDocument != null) {
					BookmarksScreen.init(renderState.pdfDocument);
					Intent intent = new Intent(this, BookmarksScreen.class);
					intent.setAction(Intent.ACTION_PICK);
					if (cookie != null) {
						intent.putExtra("cookie", cookie);
					}
					startActivityForResult(intent, 10001);
				}
			} else {
				UiUtils.showWaitToast(this);
			}
			break;
		// Home leaves any draw mode before closing the document with save.
		case android.R.id.home:
			renderView.setDrawMode(0);
			renderView.closeDocWithSave(true, null);
			break;
		default:
			break;
		}
		return true;
	}

	@TargetApi(11)
	public int getActionBarHeight() {
		int height = 0;

		ActionBar actionBar = getActionBar();
		if (actionBar != null && actionBar.isShowing()) {
			height = actionBar.getHeight();
		}
		
		return height;
	}

	@TargetApi(13)
	public void showBookmarks() {
		findViewById(R.id.tfp_bottom).setVisibility(View.GONE);
		this.fullScreener.requestFullScreen2(true);
		
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_COOKIE", cookie);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels < dm.heightPixels) {
			findViewById(R.id.tfp_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.tfp_bookmarks_port).setVisibility(View.VISIBLE);
			findViewById(R.id.tfp_bookmarks_list_port).setVisibility(View.VISIBLE);
			if (portBookmarksFragment == null) {
				portBookmarksFragment = new BookmarksFragment(renderView);
				portBookmarksFragment.setArguments(bundle);
				transaction.replace(R.id.tfp_bookmarks_list_port, portBookmarksFragment, "BookmarksListPort");
			} else {
				transaction.attach(portBookmarksFragment);
			}
		} else {
			findViewById(R.id.tfp_right).setVisibility(View.VISIBLE);
			findViewById(R.id.tfp_bookmarks_land).setVisibility(View.VISIBLE);
			findViewById(R.id.tfp_bookmarks_list_land).setVisibility(View.VISIBLE);
			if (landBookmarksFragment == null) {
				landBookmarksFragment = new BookmarksFragment(renderView);
				landBookmarksFragment.setArguments(bundle);
				transaction.replace(R.id.tfp_bookmarks_list_land, landBookmarksFragment, "BookmarksListLand");
			} else {
				transaction.attach(landBookmarksFragment);
			}
		}
		transaction.commit();
		bookmarksShown = true;
		
		findViewById(R.id.tfp_btn_bookmarks_close_port).setOnClickListener(new BookmarksPortCloseClickListener(this));
		findViewById(R.id.tfp_btn_bookmarks_close_land).setOnClickListener(new BookmarksLandCloseClickListener(this));
	}
	
	@TargetApi(13)
	public void hideBookmarks() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (portBookmarksFragment != null) {
			transaction.detach(portBookmarksFragment);
		}
		if (landBookmarksFragment != null) {
			transaction.detach(landBookmarksFragment);
		}
		transaction.commit();
		
		View portBookmarks = findViewById(R.id.tfp_bookmarks_port);
		if (portBookmarks != null && portBookmarks.getVisibility() == View.VISIBLE) {
			portBookmarks.setVisibility(View.GONE);
		}
		View landBookmarks = findViewById(R.id.tfp_bookmarks_land);
		if (landBookmarks != null && landBookmarks.getVisibility() == View.VISIBLE) {
			landBookmarks.setVisibility(View.GONE);
		}
		View rightBookmark = findViewById(R.id.tfp_right);
		if (rightBookmark != null && rightBookmark.getVisibility() == View.VISIBLE) {
			rightBookmark.setVisibility(View.GONE);
		}
		View bottomBookmark = findViewById(R.id.tfp_bottom);
		if (bottomBookmark != null && bottomBookmark.getVisibility() == View.VISIBLE) {
			bottomBookmark.setVisibility(View.GONE);
		}
		bookmarksShown = false;
	}
	
	public void showComments() {
		
		// CommentsScreen receives the document and view through a static init call before the
		// activity starts.
		CommentsScreen.init(renderView.getRenderState().pdfDocument, renderView);
		Intent intent = new Intent(this, CommentsScreen.class);
		startActivity(intent);
	}

	public boolean areGalleryViewsVisible() {
		return galleryViewsVisible;
	}
	
	/**
	 * Acts only when the requested state differs from the current one. Showing collapses both
	 * galleries and turns the tool bar on if it is not enabled; hiding turns the tool bar off.
	 * Both paths re-run the layout update.
	 */
	public void showGalleryViews(boolean flag) {
		if (flag && !galleryViewsVisible) {
			if (!annotTools.enabled) {
				annotTools.setToolsVisible(true);
			}
			galleryViewsVisible = true;
			
			portraitGallery.setExpanded(false);
			landscapeGallery.setExpanded(false);
			
			updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
		} else if (!flag && galleryViewsVisible) {
			annotTools.setToolsVisible(false);
			
			galleryViewsVisible = false;
			
			updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
		}
	}

	/**
	 * Splits the document path at the last separator, so "/sdcard/docs/a.pdf" gives init_dir
	 * "/sdcard/docs" and init_name "a.pdf"; a path with no separator or only a leading one goes in
	 * whole as the name. The request code is 10003 when not finishing, 10004 when finishing
	 * without saving and 10005 when finishing with saving.
	 */
	public void showSaveAs(boolean finish, boolean canSave) {
		Intent saveas = new Intent("com.tf.intent.action.SAVE_AS");
    // Outside debug builds the save-as intent is limited to this package.
    if (!DebugLog.isDebugEnabled()) {
      saveas.setPackage(getPackageName());
    }
		String currPath = renderView.getRenderState().documentPath;		
		if (currPath != null && currPath.length() > 0) {
			int slash = currPath.lastIndexOf(File.separatorChar);
			if (slash > 0) {
				saveas.putExtra("init_dir", currPath.substring(0, slash));
				saveas.putExtra("init_name", currPath.substring(slash + 1));
			} else {
				saveas.putExtra("init_name", currPath);
			}
		}
		saveas.putExtra("title", getString(R.string.tfp_menu_save_as));
		saveas.putExtra("is_select_format", false); //if the format can be changed
		saveas.putExtra("extension", "pdf");
		saveas.putExtra("dir_tag", "local"); //Bring which directory

		saveas.putExtra("office_type", 6);
		int reqcode = 0;
		if (!finish) {
			reqcode = 10003;
		} else if (!canSave) {
			reqcode = 10004;
		} else {
			reqcode = 10005;
		}
		try {
			File saveFile = new File(currPath);
			// Let's check if the file exist
			if (!saveFile.exists()) {
				// A document that no longer exists on disk gets an alert instead of the picker.
				throw new FileNotFoundException();
			}
			startActivityForResult(saveas, reqcode); //finished after
		} catch (ActivityNotFoundException e) {
			UiUtils.showAlert(this, e.toString(), false, false);
		} catch (FileNotFoundException e) {
			UiUtils.showAlertFromResource(this, R.string.tfp_err_file_not_exist, false, false);
		}
	}
	
	// Manually collapse and expand search view
	public void collapseSearch() {
		optionsMenu.findItem(R.id.tfp_menu_search).collapseActionView();
	}
	
	/**
	 * A non-empty query is submitted, an empty one only clears the field, and null leaves the text
	 * as it is; the item is expanded in every case.
	 */
	public void expandSearch(String query) {
		if(query != null) {
			if(query.isEmpty()) {
				searchView.setQuery(query, false);
			} else {
				searchView.setQuery(query, true);
				}
		}
		optionsMenu.findItem(R.id.tfp_menu_search).expandActionView();
	}
	
	protected boolean isShowingSearch() {
		SearchManager.getInstance();
		return SearchManager.isShowing();
	}

	public void triggerTTS() {
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// The check result comes back as request 10002, where text-to-speech either starts or the
		// install screen opens.
		startActivityForResult(checkIntent, 10002);
	}
	
	@TargetApi(11)
	public void updateConfiguration(int orientation) {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			if (dm.widthPixels > dm.heightPixels) {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			} else {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			}
		}
		
		if (renderView != null) {
			RenderState renderState = renderView.getRenderState();
			if (renderState != null && renderState.pageLayout != null) {
				if (Build.VERSION.SDK_INT >= 17) {
					Point size = new Point();
					getWindowManager().getDefaultDisplay().getRealSize(size);
					renderState.pageLayout.setViewSize(size.x, size.y);
				} else {
					renderState.pageLayout.setViewSize(dm.widthPixels, dm.heightPixels);
				}
			}
		}
		if (portraitGallery != null && landscapeGallery != null) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				portraitGallery.setVisibility(View.GONE);
				landscapeGallery.setVisibility(galleryViewsVisible ? View.VISIBLE: View.GONE);
				// Re-applies the gallery's current state so its layout matches the new
				// orientation.
				landscapeGallery.setExpanded(landscapeGallery.isExpanded());
				View thumbShadow = findViewById(R.id.tfp_land_thumb_background_shadow);
				if(thumbShadow != null) {
					thumbShadow.setVisibility((landscapeGallery.isExpanded() && galleryViewsVisible) ? View.VISIBLE: View.GONE);
				}
				View pageShadow = findViewById(R.id.tfp_port_thumb_background_shadow);
				if(pageShadow != null) {
					pageShadow.setVisibility(View.GONE);
				}
				// If the gallery showing state is expanded, show left button,
				// otherwise it should show right button
				leftButton.setVisibility((galleryViewsVisible && landscapeGallery.isExpanded()) ? View.VISIBLE: View.GONE);
				rightButton.setVisibility((galleryViewsVisible && !landscapeGallery.isExpanded()) ? View.VISIBLE: View.GONE);
				
				downButton.setVisibility(View.GONE);
				upButton.setVisibility(View.GONE);
			} else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
				landscapeGallery.setVisibility(View.GONE);
				// The portrait gallery stays collapsed and is hidden in full-screen mode or while
				// search is showing.
				portraitGallery.setVisibility((!fullScreener.isFullScreen2() && !isShowingSearch()) ? View.VISIBLE : View.GONE);
				portraitGallery.setExpanded(false);
				View pageShadow = findViewById(R.id.tfp_port_thumb_background_shadow);
				if(pageShadow != null) {
					pageShadow.setVisibility(!fullScreener.isFullScreen2() ? View.VISIBLE: View.GONE);
				}
				View thumbShadow = findViewById(R.id.tfp_land_thumb_background_shadow);
				if(thumbShadow != null) {
					thumbShadow.setVisibility(View.GONE);
				}
				
				leftButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
				
				downButton.setVisibility(View.GONE);
				upButton.setVisibility(View.GONE);
			}
			
			updateSiblingViews(false);
		}
		
		SearchManager mgr = SearchManager.getInstance(); 
		// While search is showing, its results are reset without ending it and the search view is
		// re-posted for the new layout.
		if(isShowingSearch()) {
			mgr.reset(false);
			searchView.post(new SearchRepostTask(this));
		}
		if (!UiUtils.isSmallScreen(this)) {
			// On larger screens an open bookmark panel is rebuilt so it moves to the container
			// that fits the current orientation.
			if (bookmarksShown) {
				hideBookmarks();
				showBookmarks();
			}
		}
	}
	
	/**
	 * Acts only once the render state exists with autoRotate set. Without force, both galleries
	 * select the current page, gallery indexes being 0-based, so page 3 selects index 2; with
	 * force they are only redrawn.
	 */
	public void updateSiblingViews(boolean force) {
		if (renderView != null && renderView.getRenderState() != null
				&& renderView.getRenderState().autoRotate) {
			if (portraitGallery != null) {
				if (!force) {
					portraitGallery.setSelection(renderView.getPageNum() - 1);
				}
				portraitGallery.postInvalidate();
			}
			if (landscapeGallery != null) {
				if (!force) {
					landscapeGallery.setSelection(renderView.getPageNum() - 1);
				}
				landscapeGallery.postInvalidate();
			}
		}
	}
	
	/**
	 * Applies only in portrait or square displays. force, which is the full-screen flag from
	 * onModeChanged, or an open search hides and collapses the gallery; otherwise galleryHidden
	 * hides it exactly once and clears itself, and on later calls it is shown expanded again.
	 */
	void updateDecorations2(boolean force) {
		if (DebugLog.isDebugEnabled()) {
			Log.d("RenderScreen", "updateDecorations() full ? " + force);
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels <= dm.heightPixels) {
			if (portraitGallery != null) {
				if (isShowingSearch() || force) {
					portraitGallery.setVisibility(View.GONE);
					portraitGallery.setExpanded(false);
				} else {
					if (galleryHidden) {
						portraitGallery.setVisibility(View.GONE);
						portraitGallery.setExpanded(false);
						galleryHidden = false;
					} else {
						portraitGallery.setVisibility(View.VISIBLE);
						portraitGallery.setExpanded(true);
					}
					updateSiblingViews(false);
				}
			}
		}
	}
	
	@Override
	public void onModeChanged(boolean full) {
		updateDecorations2(full);		
	}

	/**
	 * Converts through the display density, so 5 dip at density 2.0 is 10.0 px.
	 */
	public static float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				metrics);
	}

	/**
	 * Any thread may call this; the menu is rebuilt when message 1001 is handled.
	 */
	public void updateOptionsMenu() {
		messageHandler.sendEmptyMessage(1001);
	}
	
	public void updateSearch() {
		messageHandler.sendEmptyMessage(1002);
	}
	
	@Override
	public boolean handleMessage(Message message) {
		if (message.what == 1002) {
			handleFindKey();
		} else if (message.what == 1001) {
			invalidateOptionsMenu();
		}
		return true;
	}
	
	/**
	 * Deletes the print copy if it still exists and forgets it, so the next print makes a fresh
	 * one.
	 */
	protected void removeTempSavedDocFile() {
		if (tempSavedFile != null) {
			if (tempSavedFile.exists()) {
				tempSavedFile.delete();
			}
			tempSavedFile = null;
		}
	}
	
	@Override
	protected Marker createStateUpdater() {
		return null;
	}
	
	@Override
	protected ActionStateController createActionController() {
	    return new PdfActionList(mActionbarManager);
	}
}
