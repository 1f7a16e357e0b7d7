/*
 * Base class for profile screens that have a collapsing toolbar, tabs backed by a ViewPager and an
 * expandable floating button. onCreate requires a NETWORK_EID extra. A subclass must then set a
 * layout containing the profile_tab_activity views and call initOnCreate. That call finds the
 * views, calls the subclass's setupViewPager and links the tabs to the pager. Error handling
 * offers retries that call the subclass's loadProfile. As the app bar expands or collapses, tab,
 * icon and indicator colours switch between white and the network's toolbar colour.
 */
package com.vallelix.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.gson.Gson;
import com.vallelix.error.ErrorHandler;
import com.vallelix.extensions.FrameworkExtensionsKt;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.ui.view.ExpandableFab;
import com.vallelix.ui.view.FabState;
import com.vallelix.ui.view.ScalableTabLayout;
import com.vallelix.util.ColorBrightness;
import com.vallelix.util.ColorUtil;
import com.vallelix.util.NetworkColorUtils;
import com.vallelix.util.NetworkColors;
import com.vallelix.util.NetworkUtils;
import com.vallelix.util.helper.AppBarExpandedChangedListener;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

import nl.vallelix.ritualsconnect.R;

public abstract class ProfileWithTabsActivity extends AppCompatActivity {

  private static final String TAG = ProfileWithTabsActivity.class.getSimpleName();

  @Inject
  Gson gson;

  protected String networkEid;

  protected Toolbar toolbar;
  protected CollapsingToolbarLayout collapsingToolbarLayout;
  protected ScalableTabLayout tabLayout;
  protected ViewPager viewPager;
  protected ExpandableFab expandableFab;

  protected Menu menu;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);

    networkEid = getIntent().getStringExtra("NETWORK_EID");

    // TextUtils.isEmpty is true for both a missing extra (null) and an empty string. In either
    // case the activity stops here with an exception, before any view is set up.
    if (TextUtils.isEmpty(networkEid)) {
      throw new IllegalArgumentException("Argument networkEid has to be specified.");
    }
  }

  /**
   * Keeps the menu so setAppBarExpanded can tint its icons later. Until Android calls this method
   * the field stays null, which is why that tint step checks for null.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.menu = menu;
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Does nothing while the floating button has not been found yet, for example before initOnCreate
   * or when the layout has no expandableFab.
   */
  protected void setFabState(FabState state) {
    if (expandableFab != null) {
      expandableFab.setState(state);
    }
  }

  protected abstract void loadProfile();

  protected abstract void setupViewPager(ViewPager viewPager);

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  /**
   * Only an ApiError carrying a code gets special handling. Maintenance shows an indefinite
   * snackbar with a retry action, and no connection shows the shared no-connection snackbar. In
   * both cases, retry calls loadProfile again. Every other error, including one without a code,
   * goes to the general ErrorHandler.
   */
  public void handleError(Throwable error) {
    ApiError.Code apiErrorCode = null;
    if (error instanceof ApiError) {
      apiErrorCode = ((ApiError) error).getCode();
    }

    // This check is needed because switching on a null enum value throws a NullPointerException.
    if (apiErrorCode == null) {
      ErrorHandler.handleError(this, error);
      return;
    }

    switch (apiErrorCode) {
      case DOWN_FOR_SCHEDULED_MAINTENANCE:
        FrameworkExtensionsKt.makeSnackbar(this, R.string.ERROR_CODE_5000, BaseTransientBottomBar.LENGTH_INDEFINITE)
          .setAction(R.string.RETRY_BUTTON_TITLE, v -> loadProfile())
          .show();

        break;
      case NO_CONNECTION:
        NetworkUtils.showNoConnectionSnackbar(this, v -> loadProfile());
        break;
      default:
        ErrorHandler.handleError(this, error);
    }
  }

  /**
   * Returns -1 as a sentinel when the pager has not been set up, so callers can tell "no pager"
   * apart from page 0.
   */
  public int getCurrentPage() {
    if (viewPager != null) {
      return viewPager.getCurrentItem();
    } else {
      return -1;
    }
  }

  /**
   * The toolbar becomes the action bar before getSupportActionBar is used. initTabLayout runs
   * setupViewPager first, so the subclass configures the pager before the tab layout is attached
   * to it.
   */
  protected void initOnCreate() {
    expandableFab = (ExpandableFab) findViewById(R.id.expandableFab);
    toolbar = (Toolbar) findViewById(R.id.profile_tab_activity_toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    initCollapsingToolbarLayout();
    initTabLayout();
  }

  private void initCollapsingToolbarLayout() {
    collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.profile_tab_activity_collapse_toolbar);
    NetworkColorUtils.updateCollapsingToolbarAndStatusBarColors(this, collapsingToolbarLayout);

    AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.profile_tab_activity_appbar);
    appBarLayout.addOnOffsetChangedListener(new AppBarExpandedChangedListener() {
      @Override
      public void onExpandedChanged(boolean expanded) {
        setAppBarExpanded(expanded);
      }
    });
  }

  private void initTabLayout() {
    viewPager = (ViewPager) findViewById(R.id.profile_tab_activity_view_pager);
    setupViewPager(viewPager);

    tabLayout = (ScalableTabLayout) findViewById(R.id.profile_tab_activity_tab_layout);
    tabLayout.setupWithViewPager(viewPager);
  }

  /**
   * Expanded app bar: selected colour is white and unselected is white_80. Collapsed: selected
   * colour is the network's toolbar foreground colour, and unselected is a lighter version of it
   * from ColorUtil. The same selected colour also tints the indicator, the navigation icon and any
   * menu icons.
   */
  private void setAppBarExpanded(boolean expanded) {
    int unselectedWhite;
    int selectedWhite;

    if (expanded) {
      selectedWhite = ContextCompat.getColor(this, R.color.white);
      unselectedWhite = ContextCompat.getColor(this, R.color.white_80);
    } else {
      selectedWhite = NetworkColors.getInstance().getToolbarFgColor();
      unselectedWhite = ColorUtil.alterColorBrightness(ColorBrightness.LIGHT, selectedWhite);
    }

    tabLayout.setTabTextColors(unselectedWhite, selectedWhite);
    tabLayout.setSelectedTabIndicatorColor(selectedWhite);

    NetworkColorUtils.setToolbarNavigationIconColor(toolbar, selectedWhite);
    if (menu != null) {
      NetworkColorUtils.setMenuIconsTint(menu, selectedWhite);
    }

    // set tint for hidden "overflow menu" - we can't access it to tint it directly.
    Drawable overflowIcon = toolbar.getOverflowIcon();
    if (overflowIcon != null) {
      NetworkColorUtils.tintDrawableSafely(overflowIcon, selectedWhite);
    }
  }
}
