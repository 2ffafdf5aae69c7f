/*
 * Home screen that lets the user pick a section (recent, storage, all documents, favorites) and
 * starts it through ActivityHelper. On tablets a SlidingMenu holds the section buttons beside the
 * content pane. A tap records the section in selectedViewId and closes the menu if it is open, and
 * the menu's close listener then opens the section; otherwise the section opens at once. The
 * sliding behaviour is recomputed whenever the menu's size changes, and the selection and menu
 * state survive recreation through the saved bundle. Results from child screens arrive in
 * onActivityResult, which refreshes or reconfigures the fragment in the home_content container.
 */
package com.tf.thinkdroid.manager;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.util.CacheServiceStopper;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.manager.content.FavoriteFragment;
import com.tf.thinkdroid.manager.content.RecentFragment;
import com.tf.thinkdroid.manager.local.AllFilesFragment;
import com.tf.thinkdroid.manager.local.ListFilesTask;
import com.tf.thinkdroid.manager.local.LocalFragment;
import com.tf.thinkdroid.manager.online.OnlineActivity;
import com.tf.thinkdroid.manager.online.OnlineFragment;
import com.tf.thinkdroid.manager.online.OnlineServiceFactory;
import com.tf.thinkdroid.manager.online.SelectOnlineActivity;
import com.tf.thinkdroid.manager.util.ManagerUtils;
import com.tf.thinkdroid.manager.viewer.R;

/**
 * The home screen
 */
public class HomeActivity extends LordedorActivity implements View.OnClickListener, View.OnLongClickListener {

  protected View recentButton;
  protected View storageButton;
  protected View allDocsButton;
  protected View favoriteButton;
  /**
   * Id of the selected section button, or -1 when none is selected; openSelectedSection compares
   * it against the four section ids.
   */
  protected int selectedViewId = -1;

  /**
   * Created only on tablets, so code that runs on both phones and tablets checks it for null
   * before use.
   */
  protected SlidingMenu slidingMenu;
  protected boolean isTablet = false;

  /**
   * Display size with the status bar height taken off y; updateSlidingMode compares the menu's
   * measured size against it.
   */
  private Point screenSize;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(false);
      actionBar.setTitle("");
    }

    setContentView(R.layout.home);

    isTablet = getResources().getBoolean(R.bool.isTablet);

    screenSize = ManagerUtils.getScreenSize(this);
    // Modifies the returned Point in place, so screenSize.y is the usable height, for example 800
    // - 25 = 775.
    screenSize.y -= ManagerUtils.getStatusBarHeight(this);

    findViewById(R.id.home_content);

    // Only tablets get the sliding menu, its listeners and an initial content fragment; phones
    // only wire the buttons below.
    if (isTablet) {

      slidingMenu = new SlidingMenu(this);

      if (LayoutDirectionUtil.isRtl(this)) {
        slidingMenu.setMode(1);
      } else {
        slidingMenu.setMode(0);
      }
      slidingMenu.setTouchModeAbove(1);
      slidingMenu.setBehindScrollScale(0.0f);
      slidingMenu.setBehindWidthRes(R.dimen.slidingmenu_behind_width);
      slidingMenu.setFadeEnabled(false);

      slidingMenu.setMenu(R.layout.home_menu);
      slidingMenu.setSelectorEnabled(true);
      slidingMenu.setSelectorDrawable(R.drawable.side_menu_select);
      slidingMenu.attachToActivity(this, 0);

      slidingMenu.setOnSizeChangedListener(new SlidingMenu.OnSizeChangedListener() {
        @Override
        public final void onSizeChanged(int w, int h) {
          // Re-runs the orientation and size check each time the menu is resized, so sliding and
          // offsets follow layout changes.
          updateSlidingMode(w, h);
        }
      });

      slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
        @Override
        public final void onClosed() {
          // Closing the menu is the second half of a tap: onClick hides the menu, and only once it
          // has closed is the chosen section started.
          openSelectedSection();
        }
      });
      // Runs once now because the size listener may not fire before the first layout; a width or
      // height of 0 is ignored by updateSlidingMode.
      updateSlidingMode(slidingMenu.getWidth(), slidingMenu.getHeight());

      FragmentManager fm = getFragmentManager();
      final int homeContentId = R.id.home_content;
      Fragment currentFragment = fm.findFragmentById(homeContentId);
      // RecentFragment is added only when the container is empty, because after recreation the
      // FragmentManager has already restored the previous fragment.
      if (currentFragment == null) {
        Fragment fragment = new RecentFragment();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(homeContentId, fragment, "RecentFragment");
        ft.commit();
      }
    }

    recentButton = findViewById(R.id.home_recent);
    if (recentButton != null) {
      recentButton.setOnClickListener(this);
      recentButton.setOnLongClickListener(this);
    }

    // Storage and favorite buttons are used without a null check, so the home layout must contain
    // them; recent and all-docs may be absent.
    storageButton = findViewById(R.id.home_storage);
    storageButton.setOnClickListener(this);
    storageButton.setOnLongClickListener(this);

    allDocsButton = findViewById(R.id.home_alldocs);
    if (allDocsButton != null) {
      allDocsButton.setOnClickListener(this);
      allDocsButton.setOnLongClickListener(this);
    }

    favoriteButton = findViewById(R.id.home_favorite);
    favoriteButton.setOnClickListener(this);
    favoriteButton.setOnLongClickListener(this);
    onlineButton = findViewById(R.id.home_online);

    if (onlineButton != null) {
      onlineButton.setVisibility(View.GONE);
    }
    View extendedMenuButton = findViewById(R.id.home_menu_extended);
    if (extendedMenuButton != null) {
      extendedMenuButton.setVisibility(View.GONE);
    }

    View menuFrame = findViewById(R.id.home_menu_frame);
    if (menuFrame != null) {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuFrame.getLayoutParams();
      // Halves the top margin and copies it to the bottom, for example a top of 40 becomes 20 on
      // both sides, so the centered menu has even spacing.
      params.topMargin = params.topMargin / 2;
      params.bottomMargin = params.topMargin;
      params.gravity = Gravity.CENTER;

      menuFrame.setLayoutParams(params);
    }

    // On recreation the previous selection, tooltip flag and open-menu state are restored from the
    // keys written in onSaveInstanceState.
    if (savedInstanceState != null) {
      final int prevSelectedViewId = savedInstanceState.getInt("selectedViewId");
      isTooltipShowing = savedInstanceState.getBoolean("tooltip-isShowing");

      if (prevSelectedViewId != -1) {
        View selectedView = findViewById(prevSelectedViewId);
        if (selectedView != null) {
          selectView(selectedView);
          if (slidingMenu != null) {
            slidingMenu.setSelectedView(selectedView);
          }
        }
      }

      if (slidingMenu != null) {
        boolean isSlideMenuShowing = savedInstanceState.getBoolean("slidingmenu-isMenuShowing");
        if (isSlideMenuShowing) {
          showSlidingMenu();
        }
      }

    } else {
      // On a fresh start Recent is preselected and, on tablets, the menu is opened so the sections
      // are visible.
      selectView(recentButton);

      if (slidingMenu != null) {
        slidingMenu.setSelectedView(recentButton);
        showSlidingMenu();
      }
    }

    if (slidingMenu != null) {
      // Registers the section buttons as ignored views so that touches on them are handled as taps
      // rather than as drags of the menu.
      slidingMenu.addIgnoredView(recentButton);
      slidingMenu.addIgnoredView(favoriteButton);
      slidingMenu.addIgnoredView(storageButton);
      if (allDocsButton != null) {
        slidingMenu.addIgnoredView(allDocsButton);
      }

      if (onlineButton != null) {
        slidingMenu.addIgnoredView(onlineButton);
      }
    }

    this.isTooltipConfirmed = ManagerPrefs.getInstance(this).prefs.getBoolean("confirmed_tooltip", false);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Only on a fresh start, and only on tablets, the above view is moved 500 ms after creation.
    if (savedInstanceState == null) {
      if (slidingMenu != null) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          @SuppressWarnings("synthetic-access")
          public void run() {
            // Skipped when the activity is already finishing, so a delayed post does not touch a
            // closing screen.
            if (!isFinishing()) {
              slidingMenu.mViewAbove.setCurrentItemInternal(1, true, false, 5);
            }
          }
        }, 500);
      }
    }
  }

  /**
   * Decides from the menu's measured size whether the menu slides over the content or stays
   * docked. Example with screenSize 1280x775: w = 1000 is narrower than the screen, so portrait
   * mode is forced and the selector turned off, and sliding is enabled with the smaller above
   * margin. With w = 1280 and h = 775 in landscape, nothing is overridden, so sliding is disabled
   * and the content is offset by the full menu width. Values of 0, meaning not yet measured, are
   * ignored.
   */
  final void updateSlidingMode(int w, int h) {

    boolean configurationModePort = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    boolean selectorEnabled = true;

    if (screenSize != null) {
      if (w > 0 && w < screenSize.x) {
        configurationModePort = true;
        selectorEnabled = false;
      }

      if (h > 0 && h < screenSize.y) {
        selectorEnabled = false;
      }

    } else {
      selectorEnabled = true;
    }

    slidingMenu.setSelectorEnabled(selectorEnabled);
    // Forces a redraw so the selector change shows at once.
    slidingMenu.mViewAbove.invalidate();

    if (configurationModePort) {
      slidingMenu.setSlidingEnabled(true);
      slidingMenu.setAboveOffsetRes(R.dimen.slidingmenu_above_margin);
    } else {
      slidingMenu.setSlidingEnabled(false);
      slidingMenu.setAboveOffsetRes(R.dimen.slidingmenu_behind_width);
    }
  }

  /**
   * Used on a fresh start and when restoring an open menu; without a sliding menu there is nothing
   * to show.
   */
  private void showSlidingMenu() {
    if (slidingMenu == null) {
      return;
    }

    // The menu is shown only when isSlidingEnabled() reports true; otherwise the call does nothing.
    if (!slidingMenu.isSlidingEnabled()) {
      return;
    }

    slidingMenu.showMenu(true);
  }

  /** Leaves the online storage (after its logout) for the recent files. */
  public final void closeOnline() {
    // Goes straight to the recent section without touching the sliding menu's open state.
    selectView(recentButton);
    openSelectedSection();
  }

  /**
   * Has effect only on tablets; an id not found in the layout is ignored.
   */
  public final void selectViewById(int viewId) {
    if (slidingMenu == null) {
      return;
    }

    View view = findViewById(viewId);
    if (view != null) {
      selectView(view);
      slidingMenu.setSelectedView(view);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Cancels any tooltip so it does not stay on screen over the next activity.
    if (tooltipToast != null) {
      tooltipToast.cancel();
    }
  }

  /**
   * Starts the section that matches selectedViewId; any other id, such as -1 or the online button,
   * starts nothing. Above-content touch is re-enabled here in every case, undoing the disable done
   * by hideSlidingMenu once the menu has closed.
   */
  protected final void openSelectedSection() {
    if (selectedViewId == R.id.home_storage) {
      ActivityHelper.get().startLocal(this);
    } else if (selectedViewId == R.id.home_recent) {
      ActivityHelper.get().startRecent(this);
    } else if (selectedViewId == R.id.home_favorite) {
      ActivityHelper.get().startFavorite(this);
    } else if (selectedViewId == R.id.home_alldocs) {
      ActivityHelper.get().startAllDocs(this, 0);
    }

    if (slidingMenu != null) {
      slidingMenu.setAboveTouchEnabled(true);
    }
  }

  /**
   * Disables touch on the content while the menu slides shut; openSelectedSection, reached through
   * the close listener, turns it back on.
   */
  private void hideSlidingMenu() {
    slidingMenu.setAboveTouchEnabled(false);

    if (slidingMenu == null) {
      return;
    }

    if (!slidingMenu.isSlidingEnabled()) {
      return;
    }

    slidingMenu.showContent(true);
  }

  @Override
  public void onClick(View v) {

    final int viewId = v.getId();
    // Each of the four section buttons follows the same path: it selects and highlights itself. If
    // the menu is open and can slide, it closes the menu and lets onClosed open the section;
    // otherwise it opens the section directly.
    if (viewId == R.id.home_storage) {
      selectView(v);
      if (slidingMenu != null) {
        slidingMenu.setSelectedView(v);
        if (slidingMenu.isSlidingEnabled()) {
          if (slidingMenu.isMenuShowing()) {
            hideSlidingMenu();
            return;
          }
        }
      }
      openSelectedSection();
    } else if (viewId == R.id.home_alldocs) {
      selectView(v);
      if (slidingMenu != null) {
        slidingMenu.setSelectedView(v);
        if (slidingMenu.isSlidingEnabled()) {
          if (slidingMenu.isMenuShowing()) {
            hideSlidingMenu();
            return;
          }
        }
      }

      openSelectedSection();
    } else if (viewId == R.id.home_recent) {
      selectView(v);
      if (slidingMenu != null) {
        slidingMenu.setSelectedView(v);
        if (slidingMenu.isSlidingEnabled()) {
          if (slidingMenu.isMenuShowing()) {
            hideSlidingMenu();
            return;
          }
        }
      }

      openSelectedSection();
    } else if (viewId == R.id.home_favorite) {
      selectView(v);
      if (slidingMenu != null) {
        slidingMenu.setSelectedView(v);
        if (slidingMenu.isSlidingEnabled()) {
          if (slidingMenu.isMenuShowing()) {
            hideSlidingMenu();
            return;
          }
        }
      }

      openSelectedSection();
    } else if (viewId == R.id.home_online) {
      // For the one service type named here the online activity opens directly. Any other service
      // type starts SelectOnlineActivity with mode 0 and request code 112, whose result is handled
      // in onActivityResult.
      switch (OnlineServiceFactory.getServiceType()) {
        case LGCLOUD_SERVICE:
          Intent i = new Intent(this, OnlineActivity.class);
          startActivity(i);
          break;

        default:
          Intent intent = new Intent(this, SelectOnlineActivity.class);
          intent.putExtra("mode", 0);
          startActivityForResult(intent, 112);
          break;
      }
    }
  }

  /**
   * Same flow as a storage tap, but without a sliding menu only selectedViewId changes and nothing
   * is opened.
   */
  public final void openStorage() {
    selectView(storageButton);
    if (slidingMenu != null) {
      slidingMenu.setSelectedView(storageButton);
      if (slidingMenu.isSlidingEnabled() && slidingMenu.isMenuShowing()) {
        hideSlidingMenu();
      } else {
        openSelectedSection();
      }
    }
  }

  /**
   * selectedViewId is always updated; the highlight is applied only on tablets, where all buttons
   * are cleared first so exactly one stays selected.
   */
  private void selectView(View view) {
    selectedViewId = view.getId();

    if (isTablet) {
      if (recentButton != null) {
        recentButton.setSelected(false);
      }
      if (allDocsButton != null) {
        allDocsButton.setSelected(false);
      }
      if (onlineButton != null) {
        onlineButton.setSelected(false);
      }
      storageButton.setSelected(false);
      favoriteButton.setSelected(false);
      view.setSelected(true);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("selectedViewId", selectedViewId);
    outState.putBoolean("tooltip-isShowing", isTooltipShowing);
    if (slidingMenu != null) {
      // The menu state is saved only on tablets, matching the check in onCreate.
      outState.putBoolean("slidingmenu-isMenuShowing", slidingMenu.isMenuShowing());
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // Both menu resources are inflated into the same menu, and MenuHelper adjusts the combined
    // items.
    inflater.inflate(R.menu.menu_default, menu);
    inflater.inflate(R.menu.menu_home, menu);
    MenuHelper.setupMenu(this, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Runs setup again before each showing so item states reflect the current state of the app.
    MenuHelper.setupMenu(this, menu);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Returns false for the home item, leaving it unhandled instead of passing it to MenuHelper
      // or the superclass.
      return false;

    } else if (MenuHelper.handleMenuItem(this, item)) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // Result code 1001 reopens the current section, and 500 finishes the activity and ends the
    // process. All other results fall through to the request-code checks, which are independent,
    // so more than one can apply to a single result.
    if (resultCode == 1001) {
      openSelectedSection();

    } else if (resultCode == 500) {
      finish();
      android.os.Process.killProcess(android.os.Process.myPid());
    } else {

      if (requestCode == 107 && intent != null && intent.getBooleanExtra("showHiddenFilesOptionChanged", false)) {
        refreshContent();
      }

      if (requestCode == 107 && intent != null && intent.getBooleanExtra("showHiddenFilesOptionChanged", false)) {
        refreshContent();
      }

      if (requestCode == 99) {
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.home_content);
        // For request 99, when a local folder is shown with sort type 0 or 3, its listing is run
        // again through ListFilesTask for the current directory.
        if (currentFragment != null && currentFragment.isAdded() && currentFragment instanceof LocalFragment) {
          LocalFragment lf = (LocalFragment) currentFragment;
          if (lf.getSortType() == 0 || lf.getSortType() == 3) {
            ListFilesTask.start(this, lf.getFileHandler(), lf.getCurrentDir());
          }
        }
      }

      // Result of the SelectOnlineActivity launch from onClick: the online button is highlighted
      // and the menu closed. The offlineMode extra then chooses how the online section starts for
      // the returned onlineTag account.
      if (requestCode == 112
          && resultCode == RESULT_OK
          && intent != null) {
        String accountTagName = intent.getStringExtra("onlineTag");
        selectView(onlineButton);

        if (slidingMenu != null) {
          slidingMenu.setSelectedView(onlineButton);
          if (slidingMenu.isSlidingEnabled()) {
            if (slidingMenu.isMenuShowing()) {
              hideSlidingMenu();
            }
          }
        }

        Bundle bundle = intent.getExtras();
        boolean offlineMode = bundle.getBoolean("offlineMode", false);

        if (offlineMode) {
          ActivityHelper.get().startOnline(this, accountTagName, true);
        } else {
          ActivityHelper.get().startOnline(this, accountTagName, false);
        }
      }

      if (requestCode == 125) {
        if (resultCode == RESULT_OK) {
          // Remembers the tooltip confirmation in preferences; onCreate reads the same
          // confirmed_tooltip key into isTooltipConfirmed.
          ManagerPrefs.getInstance(this).prefs.edit().putBoolean("confirmed_tooltip", true).commit();
        }
      }

      if (requestCode == 104) {
        refreshContent();
      }

      // Requests 107 and 108 ask whichever list fragment is showing to update its options.
      if (requestCode == 107
          || requestCode == 108) {
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.home_content);
        if (currentFragment != null && currentFragment.isAdded()) {
          if (currentFragment instanceof LocalFragment) {
            ((LocalFragment) currentFragment).updateOptions(false);
          } else if (currentFragment instanceof AllFilesFragment) {
            ((AllFilesFragment) currentFragment).updateOptions(false);
          } else if (currentFragment instanceof FavoriteFragment) {
            ((FavoriteFragment) currentFragment).updateOptions(false);
          } else if (currentFragment instanceof RecentFragment) {
            ((RecentFragment) currentFragment).updateOptions(false);
          }
        }
      }

      // Requests 100 and 99 reconnect the online service when an OnlineFragment is showing.
      if (requestCode == 100
          || requestCode == 99) {

        if (findViewById(R.id.home_content) != null) {
          Fragment currentFragment = getFragmentManager().findFragmentById(R.id.home_content);
          if (currentFragment instanceof OnlineFragment && currentFragment != null && currentFragment.isAdded()) {
            ((OnlineFragment) currentFragment).connectService();
          }
        }
      }
    }
  }

  /**
   * A local fragment is refreshed by navigating again to its current directory; the other list
   * fragments reload their lists.
   */
  private void refreshContent() {
    Fragment currentFragment = getFragmentManager().findFragmentById(R.id.home_content);
    if (currentFragment != null && currentFragment.isAdded()) {
      if (currentFragment instanceof LocalFragment) {
        LocalFragment lFragment = (LocalFragment) currentFragment;
        lFragment.navigateTo(lFragment.getCurrentDir());
      } else if (currentFragment instanceof AllFilesFragment) {
        ((AllFilesFragment) currentFragment).reloadList(true);
      } else if (currentFragment instanceof FavoriteFragment) {
        ((FavoriteFragment) currentFragment).reloadList(true);
      } else if (currentFragment instanceof RecentFragment) {
        ((RecentFragment) currentFragment).reloadList(true);
      }
    }
  }

  @Override
  public void onBackPressed() {
    Fragment currentFragment = getFragmentManager().findFragmentById(R.id.home_content);
    // A fragment that implements ActiveCheck and reports itself as not active consumes the back
    // press, so the activity is not closed.
    if (currentFragment != null && currentFragment instanceof ActiveCheck) {
      if (!((ActiveCheck) currentFragment).isActive()) {
        return;
      }
    }
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Stops the cache service when the home screen is destroyed.
    CacheServiceStopper.stopCacheService(this);
  }

  /**
   * Kept so that a new long press or onPause can cancel the tooltip that is showing.
   */
  private Toast tooltipToast;
  private boolean isTooltipShowing = false;
  private boolean isTooltipConfirmed = false;
  protected View onlineButton;

  @Override
  public boolean onLongClick(View v) {
    boolean result = false;
    CharSequence desc = v.getContentDescription();
    if (!TextUtils.isEmpty(desc)) {
      if (tooltipToast != null) {
        tooltipToast.cancel();
      }
      tooltipToast = Toast.makeText(this, desc, Toast.LENGTH_SHORT);

      int[] location = new int[2];
      v.getLocationOnScreen(location);
      if (isTablet) {
        Rect rect = new Rect();
        v.getWindowVisibleDisplayFrame(rect);
        if (LayoutDirectionUtil.isRtl(this)) {
          // The toast's bottom sits at the button's top. For example, with a frame bottom of 800
          // and a button top of 600 the y offset is 200. In RTL layouts x starts at the button's
          // right edge instead of its left.
          tooltipToast.setGravity(Gravity.BOTTOM | Gravity.LEFT, location[0] + v.getWidth(), rect.bottom - location[1]);
        } else {
          tooltipToast.setGravity(Gravity.BOTTOM | Gravity.LEFT, location[0], rect.bottom - location[1]);
        }

      } else {
        Point point = ManagerUtils.getScreenSize(this);
        int statusBarHeight = ManagerUtils.getStatusBarHeight(this);

        // The toast's right edge is placed at the button's horizontal center. For example, a
        // screen width of 720, left 600 and width 80 give 720 - 600 - 40 = 80, so the edge lies at
        // x 640. The top is aligned with the button's top below the status bar.
        tooltipToast.setGravity(Gravity.TOP | Gravity.RIGHT, point.x - location[0] - v.getWidth() / 2, location[1]
            - statusBarHeight);

      }
      tooltipToast.show();
      result = true;
    }
    return result;
  }
}
