/*
 * Receives Airship push lifecycle events and forwards the ones the app acts on. The constructor
 * pulls its dependencies from the application's component, so that component must exist before
 * this receiver is created. Channel IDs from registration go to PushRegistrar, and opened
 * notifications go to NavigationService. Opening one by its body, or dismissing it, also clears
 * that push's count in CustomNotificationFactory.
 */
package com.vallelix.controller.push;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vallelix.VallelixApplication;
import com.vallelix.service.NavigationService;
import com.vallelix.util.Logger;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

public class IntentReceiver extends AirshipReceiver {

    private static final String TAG = IntentReceiver.class.getSimpleName();

    /**
     * Package-visible and assigned only in the constructor.
     */
    Logger logger;
    NavigationService navigationService;
    PushRegistrar pushRegistrar;

    public IntentReceiver() {
        super();
        logger = VallelixApplication.getAppComponent().getLogger();
        // Tags every line this receiver logs with the simple class name.
        logger.setTag(TAG);
        navigationService = VallelixApplication.getAppComponent().getNavigationService();
        pushRegistrar = VallelixApplication.getAppComponent().getPushRegistrar();
    }

    @Override
    protected void onChannelCreated(@NonNull Context context, @NonNull String channelId) {
        logger.info("Channel registration created. Channel ID: " + channelId + ".");
        // Both created and updated forward the ID, so PushRegistrar always holds the latest
        // channel ID whichever event arrives.
        pushRegistrar.onChannelIdUpdated(channelId);
    }

    @Override
    protected void onChannelUpdated(@NonNull Context context, @NonNull String channelId) {
        logger.info("Channel registration updated. Channel ID: " + channelId + ".");
        pushRegistrar.onChannelIdUpdated(channelId);
    }

    @Override
    protected void onChannelRegistrationFailed(@NonNull Context context) {
        logger.report("Channel registration failed.");
    }

    @Override
    protected void onPushReceived(@NonNull Context context, @NonNull PushMessage message, boolean notificationPosted) {
        logger.info("Received push notification. Alert: " + message.getAlert()
                + ". Notification ID: " + message.getCanonicalPushId()
                + " notificationPosted: " + notificationPosted);
    }

    @Override
    protected void onNotificationPosted(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        logger.info("Notification posted: " + notificationInfo.getMessage());
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {

        final PushMessage pushMessage = notificationInfo.getMessage();
        logger.info("User clicked notification. Alert: " + pushMessage.getAlert());

        // Resetting before navigating means the next push for this conversation or type is
        // numbered 1 again.
        CustomNotificationFactory.resetCount(pushMessage);

        navigationService.openPushNotification(context, pushMessage);

        // Returning true reports that this receiver handled the open itself through
        // NavigationService.
        return true;
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo,
                                           @NonNull ActionButtonInfo actionButtonInfo) {
        logger.info("User clicked notification button. Button ID: " + actionButtonInfo.getButtonId()
                + " Alert: " + notificationInfo.getMessage().getAlert());

        // A button tap navigates to the same place as a tap on the notification body.
        navigationService.openPushNotification(context, notificationInfo.getMessage());
        return true;
    }

    @Override
    protected void onNotificationDismissed(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        // A dismissed notification's count restarts as well, so a later push is not numbered on
        // top of messages the user already swiped away.
        CustomNotificationFactory.resetCount(notificationInfo.getMessage());
    }
}
