/*
 * Native module, visible to JavaScript as SAActivityManager, that lets React screens control the
 * Android activity hosting them: dismissing or finishing it with a result, setting its title,
 * logging out, resetting the network, and opening conversation, fullscreen image and
 * user-selection screens. Calls that touch the UI are mostly posted to the UI queue thread, and
 * their failures are logged as warnings instead of being returned to JavaScript. User selection
 * takes two steps: startSelectUsersActivity stores a promise and the single/multiple flag, and the
 * host activity later calls onSelectUsersResult, which settles that stored promise.
 */
package com.vallelix.controller.reactnative;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.vallelix.VallelixApplication;
import com.vallelix.feature.file.detail.FullscreenImageActivity;
import com.vallelix.service.NavigationService;
import com.vallelix.ui.activities.ConversationActivity;
import com.vallelix.ui.activities.ReactNativeActivity;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import java.util.ArrayList;

import javax.inject.Inject;

@ReactModule(name = ReactActivityManager.NAME)
public class ReactActivityManager extends ReactContextBaseJavaModule {

    public static final String TAG = "ReactActivityManager";
    /**
     * Error code used for both ways the select-users promise can be rejected: no current activity,
     * or the picker closed without data.
     */
    private static final String LIGHTBOX_REJECTED_CODE = "LightboxRejected";

    static final String NAME = "SAActivityManager";

    /**
     * Filled by the app component in the constructor, not by React.
     */
    @Inject
    NavigationService navigationService;

    @Inject
    SharedStorageUtils sharedStorageUtils;

    /**
     * Shared by startSelectUsersActivity and onSelectUsersResult; only the most recent promise and
     * flag are kept.
     */
    private Promise selectUsersPromise;
    private boolean selectMultiple;

    public ReactActivityManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Must run in the constructor so that both injected services are set before JavaScript can
        // call any React method.
        VallelixApplication.getAppComponent().inject(this);
    }

    /**
     * Reads the SELECTED_USERS_EIDS list from the result intent. In multiple mode it returns every
     * id, as in userIds ["a","b"]. In single mode only the first id is kept, so ["a","b"] gives
     * userId "a". In single mode an empty list makes get(0) throw.
     */
    private static WritableMap createSelectUsersResult(boolean selectMultiple, Intent data) {
        ArrayList<String> selectedUserIds = data.getStringArrayListExtra("SELECTED_USERS_EIDS");

        WritableMap result = new WritableNativeMap();

        if (selectMultiple) {
            WritableArray selectedUserIdsAsArray = new WritableNativeArray();
            for (String userId : selectedUserIds) {
                selectedUserIdsAsArray.pushString(userId);
            }
            result.putArray("userIds", selectedUserIdsAsArray);
        } else {
            result.putString("userId", selectedUserIds.get(0));
        }

        return result;
    }

    /**
     * Dismiss root React component in Activity
     */
    @ReactMethod
    public void dismissActivity() {
        // onBackPressed must run on the UI thread. If there is no current activity, the resulting
        // exception is caught and logged.
        getReactApplicationContext().runOnUiQueueThread(() -> {
            try {
                getCurrentActivity().onBackPressed();
            } catch (Exception e) {
                Logger.reportWarning(TAG, "Cannot dismiss current React activity", e);
            }
        });
    }

    @ReactMethod
    public void logout() {
        getReactApplicationContext().runOnUiQueueThread(() -> {
            try {
                // Each logout request is recorded as a warning, so it appears in reports.
                Logger.reportWarning("ReactActivityManager", "ReactActivityManager.logout()");
                navigationService.logOut();
            } catch (Exception e) {
                Logger.reportWarning(TAG, "Cannot logout via current React activity", e);
            }
        });
    }

    @ReactMethod
    public void resetNetwork() {
        getReactApplicationContext().runOnUiQueueThread(() -> {
            try {
                // The network is reset first, and only then is the current activity closed, if one
                // exists.
                navigationService.resetNetwork(getReactApplicationContext());
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    activity.finish();
                }
            } catch (Exception e) {
                Logger.reportWarning(TAG, "Cannot logout via current React activity", e);
            }
        });
    }

    /**
     * Dismiss root React component in Activity
     * and pass result data to startActivityForResult result.
     */
    @ReactMethod
    public void finishActivity(ReadableMap result) {
        // Unlike the other calls, this one is not posted to the UI queue. If the host is not a
        // ReactNativeActivity, or there is none, the cast or call fails and is only logged.
        try {
            ReactNativeActivity activity = (ReactNativeActivity) getCurrentActivity();
            Intent data = activity.translateResult(result);

            // The result has to be set before finish, so that the caller's onActivityResult
            // receives RESULT_OK together with the translated intent.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } catch (Exception e) {
            Logger.reportWarning(TAG, "Cannot finish current React activity", e);
        }
    }

    /**
     * Copies the strings in their original order into a list sized up front to the array length.
     */
    public static ArrayList<String> readableArrayToStringList(ReadableArray idsReadableArray) {
        ArrayList<String> result = new ArrayList<>(idsReadableArray.size());
        for (int index = 0; index < idsReadableArray.size(); index++) {
            result.add(idsReadableArray.getString(index));
        }

        return result;
    }


    @Override
    public String getName() {
        return NAME;
    }

    /**
     * This method sets proper title to current Activity
     *
     * @param newTitle new title of the Activity
     */
    @ReactMethod
    public void setActivityTitle(final String newTitle) {
        // The title changes only when the host is a ReactNativeActivity; any other host, or none,
        // ends in a logged warning.
        getReactApplicationContext().runOnUiQueueThread(() -> {
            try {
                ((ReactNativeActivity)getCurrentActivity()).setTitle(newTitle);
            } catch (Exception e) {
                Logger.reportWarning(TAG, "Cannot set activity title", e);
            }
        });
    }

    /**
     * This method starts conversation activity
     * that can be entry point of conversation creation
     * based on isNewConversation parameter
     *
     * @param conversationProps conversation properties
     */
    @ReactMethod
    public void startConversationActivity(ReadableMap conversationProps) {
        // Without a network id or a current activity, the call returns quietly and JavaScript gets
        // no signal.
        Activity activity = getCurrentActivity();
        String networkEid = sharedStorageUtils.getNetworkEid();
        if (networkEid == null || activity == null) {
            // can not start conversation activity without network eid or current activity
            return;
        }

        Intent intent = getConversationIntent(conversationProps, networkEid);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Builds the conversation intent from optional props; missing flags default to false and
     * missing strings to null. It returns null when conversationId is absent, or when a one-on-one
     * conversation has otherParticipant but no id in it. If otherParticipant is absent altogether,
     * it goes on with a null participant id. Example: {conversationId:"c1",
     * isOneOnOneConversation:true, otherParticipant:{id:"u2"}} gives an intent with participant
     * "u2" and no thumbnail.
     */
    private Intent getConversationIntent(ReadableMap conversationProps, String networkEid) {
        String conversationId = null;
        if (conversationProps.hasKey("conversationId")) {
            conversationId = conversationProps.getString("conversationId");
        }

        boolean isNewConversation = false;
        if (conversationProps.hasKey("isNewConversation")) {
            isNewConversation = conversationProps.getBoolean("isNewConversation");
        }

        String title = null;
        if (conversationProps.hasKey("title")) {
            title = conversationProps.getString("title");
        }

        if (conversationId == null) {
            // Can not start conversation activity without conversation eid
            return null;
        }

        boolean isOneOnOneConversation = false;
        String otherParticipantId = null;
        String otherParticipantThumbnailUrl = null;
        if (conversationProps.hasKey("isOneOnOneConversation")) {
            isOneOnOneConversation = conversationProps.getBoolean("isOneOnOneConversation");
            if (isOneOnOneConversation && conversationProps.hasKey("otherParticipant")) {
                ReadableNativeMap otherParticipant = (ReadableNativeMap) conversationProps.getMap("otherParticipant");
                if (otherParticipant != null && otherParticipant.hasKey("id")) {
                    otherParticipantId = otherParticipant.getString("id");

                    if (otherParticipant.hasKey("avatarThumbnailUrl")) {
                        otherParticipantThumbnailUrl = otherParticipant.getString("avatarThumbnailUrl");
                    }
                } else {
                    // One on one conversation can not be shown without id of other participant
                    return null;
                }
            }
        }

        // The activity is read again here because this method can be reached without a prior null
        // check, and a null activity ends in a null intent.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }

        return ConversationActivity.getStartIntentForReactNative(activity,
                networkEid,
                conversationId,
                isOneOnOneConversation,
                isNewConversation,
                otherParticipantId,
                otherParticipantThumbnailUrl,
                title
        );
    }

    @ReactMethod
    public void startFullscreenImageActivity(ReadableMap params) {
        Activity activity = getCurrentActivity();
        String imageUrl = params.getString("url");
        String imageFileName = params.getString("fileName");
        // Only the url and an activity are required; a null fileName is passed through to the
        // image screen.
        if (activity == null || imageUrl == null) {
            return;
        }

        activity.startActivity(FullscreenImageActivity.getStartIntent(
                activity,
                imageUrl,
                imageFileName
        ));
    }


    @ReactMethod
    public void startSelectUsersActivity(ReadableMap params, Promise promise) {
        // When the key is absent, selection defaults to multiple users.
        if (params.hasKey("selectMultiple")) {
            selectMultiple = params.getBoolean("selectMultiple");
        } else {
            selectMultiple = true;
        }
        // Stored before the picker is launched, so that onSelectUsersResult can settle it later.
        selectUsersPromise = promise;

        ReactNativeActivity activity = (ReactNativeActivity) getCurrentActivity();
        if (activity != null) {
            activity.startSelectUsersActivity(params);
        } else {
            promise.reject(LIGHTBOX_REJECTED_CODE, "No current activity");
        }
    }

    /**
     * Called by the host activity with the picker's result intent. Null data means the picker
     * closed without a choice and rejects the promise. startSelectUsersActivity must have been
     * called first, otherwise the stored promise is null.
     */
    public void onSelectUsersResult(Intent data) {
        if (data != null) {
            selectUsersPromise.resolve(createSelectUsersResult(selectMultiple, data));
        } else {
            selectUsersPromise.reject(LIGHTBOX_REJECTED_CODE, "Activity closed");
        }
    }
}
