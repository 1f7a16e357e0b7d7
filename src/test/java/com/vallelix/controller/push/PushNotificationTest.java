/*
 * Feeds Firebase data messages to the app's FirebaseMessagingService under Robolectric and
 * inspects the notification it posts: its channel and the intent saved in its tap action. The
 * receive helper builds the message, delivers it, checks that exactly one notification with the
 * given title was posted and returns it. One test signs in first and follows the tap through the
 * main screen to the detail screen. The other posts without a session, so the tap goes to sign-in
 * and carries the parsed push.
 */
package com.vallelix.controller.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.activities.SamlLoginActivity;
import com.vallelix.ui.activities.UpdateDetailActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PushNotificationTest {

    /**
     * Public and static so other tests can post a push the same way; the assertions fail if the
     * service posts no notification or more than one.
     */
    public static Notification receive(String title, String extra) {
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        // Title, body and extra are sent as data entries; extra holds the JSON payload whose type
        // and ids decide the channel and where a tap leads.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("title", title).addData("body", "Tap to read")
                .addData("extra", extra).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow of the notification manager records each posted notification, so
        // the list can be read back directly.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(title, shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        return shown.get(0);
    }

    /** Job 7: a comment push is shown in the general channel; tapping it opens the main screen and then the message. */
    @Test
    public void showsThePushAndOpensItsMessage() {
        // A signed-in session is what makes the tap open the main screen; the second test shows
        // the tap going to sign-in without one.
        TestSession.signIn("anna@example.org", "secret123", "Meadow Labs");
        Notification notification = receive("Ben commented",
                "{\"type\":\"message\",\"messageType\":\"comment\",\"networkEID\":\"net2\",\"messageEID\":\"m7\"}");
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.CHANNEL_GENERAL_KEY), notification.getChannelId());

        // The saved intent is the one wrapped in the PendingIntent, so the tap's target can be
        // read without firing it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The main screen is started with the tap intent and must itself start the detail screen,
        // so the push reaches its message in two steps.
        MainActivity main = TestSession.open(MainActivity.class, tap);
        Intent target = TestSession.nextStarted(main);
        assertEquals(UpdateDetailActivity.class.getName(), target.getComponent().getClassName());
    }

    /** A chat push goes to the private-messages channel; without a session its tap asks to sign in first. */
    @Test
    public void chatPushWithoutSessionOpensSignIn() {
        Notification notification = receive("Ben sent a message",
                "{\"type\":\"conversation\",\"messageType\":\"conversation\",\"networkEID\":\"net1\",\"conversationEID\":\"c1\"}");
        // A conversation-type payload selects the private-messages channel instead of the general
        // one.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.CHANNEL_PRIVATE_MESSAGES_KEY), notification.getChannelId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SamlLoginActivity.class.getName(), tap.getComponent().getClassName());
        // The parsed push travels with the sign-in intent as a parcelable extra, so the
        // conversation id from the JSON is kept until after login.
        assertEquals("c1", ((PushMessage) tap.getParcelableExtra("PUSH_MESSAGE")).getExtra().getConversationEid());
    }
}
