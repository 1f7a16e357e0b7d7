/*
 * Activity that makes sure React Native has a context, then shows a ReactNativeFragment in a
 * FrameLayout whose view id it generates. The container id is saved in the instance state, because
 * after recreation the restored fragment is found by that id and a new one is added only if none
 * is found. Back presses go to the React instance manager, and invokeDefaultOnBackPressed runs the
 * activity's own back handling when it is called. A user pick started from React runs
 * SelectUsersActivity and hands its result to the ReactActivityManager native module.
 */
package com.vallelix.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.vallelix.VallelixApplication;
import com.vallelix.controller.reactnative.ReactActivityManager;
import com.vallelix.controller.reactnative.VallelixReactPackage;
import com.vallelix.ui.fragments.ReactNativeFragment;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * Hosts one React Native screen in a ReactNativeFragment; the intent's extras are the screen's props.
 */
public class ReactNativeBaseActivity extends AppCompatActivity implements ReactNativeActivity {

    /**
     * Ties the pick started in startSelectUsersActivity to its result in onActivityResult.
     */
    private static final int SELECT_USERS_REQUEST_CODE = 9;
    private static final String STATE_CONTAINER_ID = "react_native_container_id";

    @Inject
    ReactInstanceManager reactInstanceManager;

    protected ReactNativeFragment reactNativeFragment;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate, which restores saved fragments, so the manager is set
        // before any of them is created.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        if (!VallelixReactPackage.isReactContextCreated(reactInstanceManager)) {
            VallelixReactPackage.recreateReactContext(reactInstanceManager);
        }
        if (savedInstanceState != null) {
            // Must be read before setContentView: addReactNativeContainer keeps a nonzero id, so
            // the new container gets the id the restored fragment is attached to. Otherwise a
            // fresh id would leave that fragment without its container.
            containerId = savedInstanceState.getInt(STATE_CONTAINER_ID);
        }
        setContentView(createContentView());
        // Only a recreated activity can already hold a fragment, so a fresh start skips the
        // lookup.
        reactNativeFragment = savedInstanceState != null ? (ReactNativeFragment) getSupportFragmentManager().findFragmentById(containerId) : null;
        if (reactNativeFragment == null) {
            // The extras become the fragment's arguments, or an empty Bundle when the intent has
            // none.
            reactNativeFragment = ReactNativeFragment.newInstance(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            // commitNow attaches the fragment before onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(containerId, reactNativeFragment).commitNow();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    /**
     * The content view: a container holding the React Native fragment.
     */
    protected View createContentView() {
        return addReactNativeContainer(new FrameLayout(this));
    }

    protected FrameLayout addReactNativeContainer(FrameLayout container) {
        // Zero means no id yet, which is also the default getInt returns when the saved state
        // lacks the key.
        if (containerId == 0) {
            containerId = View.generateViewId();
        }
        container.setId(containerId);
        return container;
    }

    @Override
    public void setTitle(String title) {
        // Uses the action bar when there is one, otherwise the window title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void startSelectUsersActivity(ReadableMap settings) {
        String networkEid = VallelixApplication.getAppComponent().getSharedStorageUtils().getNetworkEid();
        startActivityForResult(SelectUsersActivity.Companion.newIntent(this, networkEid, settings), SELECT_USERS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
        // The result is passed on only for the user pick and only while a React context exists; a
        // cancelled pick is reported as null.
        if (requestCode == SELECT_USERS_REQUEST_CODE && reactContext != null) {
            reactContext.getNativeModule(ReactActivityManager.class)
                    .onSelectUsersResult(resultCode == RESULT_OK ? data : null);
        }
    }

    @Override
    public Intent translateResult(ReadableMap result) {
        // Returns no result intent here; subclasses can override this.
        return null;
    }

    @Override
    public void onBackPressed() {
        reactInstanceManager.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Skips the React manager and goes straight to the activity's own back handling.
        super.onBackPressed();
    }
}
