/*
 * Hosts a React Native screen inside an Android fragment. The fragment creates a ReactRootView,
 * starts it with the fragment arguments as props, and forwards host lifecycle, back presses, key
 * presses and locale changes to the injected ReactInstanceManager. A conversation FAB click opens
 * SelectUsersActivity for a result, and the returned user ids are sent to JavaScript as a
 * startConversation event. The screen's configuration goes to a registered
 * ActivityConfigurationReceiver and, when the host activity implements BridgeViewModel, to a
 * shared FragmentBridgeViewModel. Injection happens in onAttach, so the injected fields are only
 * usable from then on.
 */
package com.vallelix.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.vallelix.VallelixApplication;
import com.vallelix.controller.reactnative.VallelixReactPackage;
import com.vallelix.ui.activities.ActivityConfiguration;
import com.vallelix.ui.activities.ActivityConfigurationReceiver;
import com.vallelix.ui.activities.FragmentContainerActionListener;
import com.vallelix.ui.activities.ReactNativeActivity;
import com.vallelix.ui.activities.SelectUsersActivity;
import com.vallelix.ui.view.FabAction;
import com.vallelix.ui.view.FabState;
import com.vallelix.util.Logger;
import com.vallelix.viewmodel.ActivityEvents;
import com.vallelix.viewmodel.BridgeViewModel;
import com.vallelix.viewmodel.FragmentBridgeViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;

import javax.inject.Inject;

import nl.vallelix.ritualsconnect.R;

public class ReactNativeFragment extends Fragment implements FragmentContainerActionListener {

	/**
	 * Request code checked in onActivityResult for the overlay-permission screen; the select-users
	 * result uses the literal 8 instead.
	 */
	private static final int OVERLAY_PERMISSION_REQ_CODE = 1;

	public static final String TAG = ReactNativeFragment.class.getSimpleName();
	public static final String FULL_TAG = ReactNativeFragment.class.getName();

	/**
	 * The props bundle becomes the fragment arguments, which onCreateView passes to
	 * startReactApplication; without it the React view is never started.
	 */
	public static ReactNativeFragment newInstance(Bundle props) {
		ReactNativeFragment reactNativeFragment = new ReactNativeFragment();

		reactNativeFragment.setArguments(props);

		return reactNativeFragment;
	}

	@Inject ReactInstanceManager reactInstanceManager;
	protected ReactRootView reactRootView;

	@Inject VallelixApplication.Companion.ApplicationMode applicationMode;
	@Inject ViewModelProvider.Factory viewModelsFactory;

	/**
	 * True only when the instance manager, its current React context and that context's current
	 * activity all exist. Guards the onHostPause and onHostDestroy calls.
	 */
	private boolean hasRegisteredReactActivity() {
		if(reactInstanceManager == null) return false;

		ReactContext context = reactInstanceManager.getCurrentReactContext();
		if (context == null) return false;

		Activity activity = context.getCurrentActivity();
		if (activity == null) return false;

		return true;
	}

	@Override
	public void onAttach(Context context) {
		// Injection runs before super.onAttach, so reactInstanceManager is already set when the
		// root view is reattached below.
		AndroidSupportInjection.inject(this);
		super.onAttach(context);
		// onResume casts the host activity to ReactNativeActivity, so this check makes that cast
		// hold for any attached host.
		if (!(context instanceof ReactNativeActivity)) {
			throw new Error("ReactNativeFragment can only be attached to activities implementing ReactNativeActivity");
		}
		// A root view left from an earlier view creation is reattached here. onDestroyView clears
		// the field, so this only applies when the view was not destroyed in between.
		if (reactRootView != null) {
			reactInstanceManager.attachRootView(reactRootView);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the fragment, with its injected fields and recorded locale,
		// across activity recreation, so onCreate does not run again.
		setRetainInstance(true);
		// Recorded once per fragment instance, for example en_US. onConfigurationChanged compares
		// new configurations against it.
		currentLocale = getResources().getConfiguration().locale.toString();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A new root view is created each time the view is created; onDestroyView unmounts and
		// clears the previous one.
		reactRootView = new ReactRootView(getActivity());

		reactRootView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		Bundle props = getArguments();
		if (props != null) {
			// The string is the module name passed to startReactApplication; the props are the
			// fragment arguments, passed through unchanged.
			reactRootView.startReactApplication(reactInstanceManager, "VallelixReactNativeApp", props);
		} else {
			Logger.reportWarning(TAG, "No props available; don't know how to start React Native view. You might've forgot to call setProps() inside your activity.");
		}

		return reactRootView;
	}

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model has to exist before onUpdateRequired, which pushes the configuration into
        // it.
        initViewModel();
        onUpdateRequired();
        if (fragmentBridgeViewModel != null) {
            fragmentBridgeViewModel.observeActivityCalls(getViewLifecycleOwner(), events -> {
                // Each event field is read through the object its getter returns, applied to the
                // same events instance. Only the CONVERSATION action opens the user picker.
                FabAction fabAction = (FabAction) events.getFabAction().get(events);
                if (fabAction == FabAction.CONVERSATION) {
                    this.onFabClicked(fabAction);
                }
                Integer keyCode = (Integer) events.getKeyUp().get(events);
                // A null key code means the event carried no key press.
                if (keyCode != null) {
                    this.onKeyUp(keyCode);
                }
            });
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		String configLocaleTag = newConfig.locale.toString();
		// Only an actual locale change rebuilds the React context; other configuration changes,
		// such as rotation, leave it running. For example, en_US changing to nl_NL triggers a
		// rebuild.
		if (!configLocaleTag.equals(currentLocale)) {
			VallelixReactPackage.recreateReactContext(reactInstanceManager);
			currentLocale = configLocaleTag;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On API 23 and above, a toast is shown if drawing over other apps is still not allowed
		// after the settings screen returns.
		if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(getActivity())) {

					// User has still not accepted permission
					Toast.makeText(
							getActivity(),
							"React Native debugging blocked",
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
			// Result from the user picker started with code 8 in openStartConversationActivity. A
			// missing id list is ignored inside emitStartConversationEvent.
			emitStartConversationEvent(data.getStringArrayListExtra("SELECTED_USERS_EIDS"));
		}
	}

	/**
	 * Called when the fragment is visible to the user and actively running.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(reactInstanceManager != null) {
			FragmentActivity activity = getActivity();
			// The cast relies on the onAttach check; the activity is passed both as the host and
			// as the default back-button handler.
			reactInstanceManager.onHostResume(activity, (ReactNativeActivity) activity);
		}
	}

	/**
	 * Called when the Fragment is no longer resumed.
	 * This handles the lifecycle events for the React Native component
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(hasRegisteredReactActivity()) {
			// Skipped when React has no context or no current activity yet, so pausing early never
			// reaches onHostPause.
			reactInstanceManager.onHostPause(getActivity());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(reactRootView != null) {
			// Mirrors the attach in onAttach. The field is kept here, so a later onAttach can
			// reattach the same view if onDestroyView has not cleared it.
			reactInstanceManager.detachRootView(reactRootView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if(hasRegisteredReactActivity()) {
			// Uses the same guard as onPause, so destroying before React has a context or current
			// activity does nothing here.
			reactInstanceManager.onHostDestroy(getActivity());
		}
	}

	@Override
	public void onDestroyView () {
		super.onDestroyView();
		if(reactRootView != null) {
			// Unmounting stops the JavaScript app for this view. Clearing the field keeps onAttach
			// and onDetach from touching a dead view.
			reactRootView.unmountReactApplication();
			reactRootView = null;
		}
	}

	@Override
	public void onFabClicked(FabAction fabAction) {
		openStartConversationActivity();
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		if(reactInstanceManager == null) {
			return false;
		}

		// The Tab key opens the React Native developer menu
		if (keyCode != KeyEvent.KEYCODE_TAB) {
			// Any other key returns false, so the caller can still handle it.
			return false;
		}
		reactInstanceManager.showDevOptionsDialog();
		return true;
	}

	@Override
	public void onShown() {

	}

	@Override
	public void onReshown() {

	}

    @Override
    public boolean onBackPressed() {
        if (reactInstanceManager == null) {
            return false;
        }
        // Back is always reported as handled once a manager exists; React decides whether
        // JavaScript consumes it or it falls back to the activity's handler.
        reactInstanceManager.onBackPressed();
        return true;
    }

    private FragmentBridgeViewModel fragmentBridgeViewModel;

    private void initViewModel() {
        // Scoped to the activity so the fragment shares the view model with its host. It is only
        // fetched for BridgeViewModel hosts; otherwise the field stays null and every bridge call
        // is skipped.
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity(), viewModelsFactory);
        if(requireActivity() instanceof BridgeViewModel) {
            fragmentBridgeViewModel = viewModelProvider.get(FragmentBridgeViewModel.class);
        }
    }

    private ActivityConfigurationReceiver activityConfigurationReceiver;

    public void onUpdateRequired() {
        // Built fresh on each call and sent to whichever of the two targets exists; with neither
        // target present, nothing is sent.
        ActivityConfiguration activityConfiguration = new ActivityConfiguration(getString(R.string.MENU_ITEM_PRIVATE_MESSAGES), 4f, new FabState.SINGLE(FabAction.CONVERSATION), false);
        if (activityConfigurationReceiver != null) {
            activityConfigurationReceiver.update(activityConfiguration);
        }
        if (fragmentBridgeViewModel != null) {
            // The configuration is stored under R.id.inboxScreen in the shared view model.
            fragmentBridgeViewModel.updateActivityConfiguration(R.id.inboxScreen, activityConfiguration);
        }
    }

    @Override
    public void onUpdateRequired(@NonNull ActivityConfigurationReceiver receiver) {
        // The receiver is kept, so later parameterless onUpdateRequired calls also reach it.
        this.activityConfigurationReceiver = receiver;
        onUpdateRequired();
    }

    public void openStartConversationActivity() {
		// Returns quietly when detached, since both the intent and the transition need a host
		// activity.
		if (getActivity() == null) {
			return;
		}
		JavaOnlyMap selectUserParams = new JavaOnlyMap();

		selectUserParams.putBoolean("selectMultiple", true);
		selectUserParams.putString("title", getString(R.string.CONVERSATION_SELECT_PARTICIPANTS));
        String networkEid = VallelixApplication.getAppComponent().getSharedStorageUtils().getNetworkEid();
		// Request code 8 ties the result to the matching branch in onActivityResult. The network
		// eid is read from the application component's shared storage.
		startActivityForResult(SelectUsersActivity.Companion.newIntent(requireActivity(), networkEid, selectUserParams), 8);
		requireActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
	}

	public void emitStartConversationEvent(ArrayList<String> selectedUsersIds) {
		if (selectedUsersIds == null) {
			return;
		}
		WritableArray ids = new WritableNativeArray();
		// Ids are copied in list order; an empty list still sends an event with an empty
		// participantIds array.
		for (String id : selectedUsersIds) {
			ids.pushString(id);
		}

		WritableMap params = new WritableNativeMap();
		params.putArray("participantIds", ids);

		// The event is dropped without notice when no React context is currently available.
		ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
		if (reactContext != null) {
			reactContext
					.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
					.emit("startConversation", params);
		}
	}

	/**
	 * Set in onCreate and replaced in onConfigurationChanged whenever the locale string differs.
	 */
	private String currentLocale;

}
