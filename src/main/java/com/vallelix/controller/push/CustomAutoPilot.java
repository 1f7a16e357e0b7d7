/*
 * Configures the Airship push SDK at app start and prepares its notification channels. Airship
 * first calls createAirshipConfigOptions, which builds credentials and styling from the current
 * Environment. It then calls onAirshipReady once the SDK is up, which enables user notifications
 * and installs CustomNotificationFactory to build each notification. On Android O and later,
 * onAirshipReady also registers the two channels whose IDs that factory assigns to posts.
 */
package com.vallelix.controller.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.vallelix.Environment;
import com.vallelix.EnvironmentType;
import com.vallelix.dagger.modules.NetworkModule;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

import java.util.Arrays;
import java.util.List;

import nl.vallelix.ritualsconnect.R;

public class CustomAutoPilot extends Autopilot {

    /**
     * CustomNotificationFactory reads these IDs when it routes a post, and a channel with the same
     * ID must be created here, so a rename has to match on both sides.
     */
    public static String PRIVATE_MESSAGES_CHANNEL = "private_messages_channel";
    public static String GENERAL_CHANNEL = "general_channel";

    @Override
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        int color = ContextCompat.getColor(context, R.color.push_notification_background);

        // The same push key and secret fill both the development and production slots, so
        // setInProduction below changes only the mode and log level, not the credentials used.
        Environment environment = NetworkModule.getEnvironment(context);

        return new AirshipConfigOptions.Builder()
                .setDevelopmentAppKey(environment.getPushKey())
                .setDevelopmentAppSecret(environment.getPushSecret())
                .setProductionAppKey(environment.getPushKey())
                .setProductionAppSecret(environment.getPushSecret())
                .setInProduction(environment.getType().equals(EnvironmentType.PRODUCTION))
                .setFcmSenderId("YOUR_FCM_SENDER_ID")
                .setNotificationIcon(R.drawable.ic_notification)
                .setNotificationAccentColor(color)
                .setDevelopmentLogLevel(Log.DEBUG)
                .setProductionLogLevel(Log.ERROR)
                .build();
    }

    @Override
    public void onAirshipReady(UAirship airship) {

        airship.getPushManager().setUserNotificationsEnabled(true);

        CustomNotificationFactory pushNotificationFactory = new CustomNotificationFactory(UAirship.getApplicationContext());
        airship.getPushManager().setNotificationFactory(pushNotificationFactory);

        // NotificationChannel and createNotificationChannels exist only from API 26, so older
        // devices skip this and rely on the priority that the factory sets on each notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setChannels();
        }
    }

    private void setChannels() {
        Context context = UAirship.getApplicationContext();
        List<NotificationChannel> channels = getChannels(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If getSystemService yields no manager, no channels are created.
        if (notificationManager != null) {
            notificationManager.createNotificationChannels(channels);
        }
    }

    /**
     * Private messages get IMPORTANCE_HIGH so they can interrupt, and general posts get
     * IMPORTANCE_DEFAULT. Channel names come from string resources, so they follow the device
     * language.
     */
    private List<NotificationChannel> getChannels(Context context) {
        return Arrays.asList(
                new NotificationChannel(
                        PRIVATE_MESSAGES_CHANNEL,
                        context.getString(R.string.NOTIFICATION_CHANNEL_PRIVATE_MESSAGES),
                        NotificationManager.IMPORTANCE_HIGH
                ),
                new NotificationChannel(
                        GENERAL_CHANNEL,
                        context.getString(R.string.NOTIFICATION_CHANNEL_GENERAL),
                        NotificationManager.IMPORTANCE_DEFAULT
                )
        );
    }
}
