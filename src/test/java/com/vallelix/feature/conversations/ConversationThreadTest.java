/*
 * Robolectric tests for the chat screens: the native ConversationThreadActivity, opened on chat c1
 * or on a new chat with picked users, and the React Native ConversationActivity, opened from a
 * push or a start intent. Native-chat tests start from MainScreen.relaunched, which applies the
 * feature toggles stored in the first run, and tests using MainScreen.open stay in the first run's
 * React Native chat. Compose content is read through ComposeTree, while send and shows wrap the
 * composer and the waiting. A second socket.io client, signed in as ben, drives presence. The
 * remaining tests cover recreation from saved state and the listeners left on the app's emitter
 * socket after a chat is destroyed.
 */
package com.vallelix.feature.conversations;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.settings.ComposeTree;
import com.vallelix.feature.conversations.thread.ConversationThreadActivity;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ConversationThreadTest {

    /** Types the message into the thread's composer and, once the composer lets it, sends it. */
    public static void send(ConversationThreadActivity thread, String text) {
        // The composer is looked up until it exists and then until it is shown; send is clicked
        // only once enabled, because the composer disables it for blank text, as
        // readsAndSendsMessagesAndShowsPresence checks.
        EditText input = TestSession.waitFor(() -> (EditText) thread.findViewById(R.id.commentContentEditText));
        TestSession.waitFor(() -> input.isShown());
        input.setText(text);
        View send = thread.findViewById(R.id.commentSendImageButton);
        TestSession.waitFor(send::isEnabled);
        send.performClick();
    }

    /** Waits until the Compose screen under root shows the text. */
    public static void shows(View root, String text) {
        try {
            TestSession.waitFor(() -> ComposeTree.find(root, text) != null);
        } catch (AssertionError e) {
            // The timeout is rethrown with the missing text in its message, so a failing test
            // names what never appeared.
            throw new AssertionError("not shown: " + text, e);
        }
    }

    /** Job 29: a chat shows its messages and the other user's presence; a blank message cannot be sent, a typed one appears. */
    @Test
    public void readsAndSendsMessagesAndShowsPresence() {
        MainActivity main = MainScreen.relaunched();
        ConversationThreadActivity thread = TestSession.open(ConversationThreadActivity.class,
                ConversationThreadActivity.Companion.getExistingConversationIntent(main, "c1"));
        View root = thread.getWindow().getDecorView();
        // Both messages, Ben's name and the offline label are all expected on the screen for c1
        // before anything is typed.
        for (String shown : List.of("Hi Anna, do you have a minute?", "Sure, what is up?", "Ben Okafor", thread.getString(R.string.CONVERSATION_STATE_OFFLINE))) {
            shows(root, shown);
        }

        EditText input = TestSession.waitFor(() -> (EditText) thread.findViewById(R.id.commentContentEditText));
        View sendButton = thread.findViewById(R.id.commentSendImageButton);
        // "Hello" must enable send and three spaces must disable it again, so text made only of
        // whitespace counts as blank.
        input.setText("Hello");
        TestSession.waitFor(sendButton::isEnabled);
        input.setText("   ");
        TestSession.waitFor(() -> !sendButton.isEnabled());
        // The nanoTime suffix keeps the sent text unique, so shows cannot match a message left in
        // c1 by an earlier send.
        String text = "Lunch at noon? " + System.nanoTime();
        send(thread, text);
        shows(root, text);
    }

    /** Presence: when the other user comes online (the socket server tells the chat's presence channel), the chat says so. */
    @Test
    public void showsTheOtherUserComingOnline() throws Exception {
        MainActivity main = MainScreen.relaunched();
        ConversationThreadActivity thread = TestSession.open(ConversationThreadActivity.class,
                ConversationThreadActivity.Companion.getExistingConversationIntent(main, "c1"));
        View root = thread.getWindow().getDecorView();
        shows(root, thread.getString(R.string.CONVERSATION_STATE_OFFLINE));

        // The third backend address is used as the socket.io server URL; this socket belongs to
        // the test, not to the app.
        Socket ben = IO.socket(TestApplication.backend()[2]);
        try {
            ben.connect();
            // The presence event claims user u2 in net1 is online, authenticated with ben's own
            // token.
            JSONObject online = new JSONObject().put("accessToken", TestSession.token("ben@example.org", "secret456"))
                    .put("user", "u2").put("network", "net1").put("connectionId", "test").put("status", "online");
            TestSession.waitFor(ben::connected);
            // The server keeps no change for a socket that is not yet subscribed: repeated until the app listens.
            long[] next = {0};
            // next[0] holds the earliest time of the next emit; it starts at 0 so the first check
            // emits at once, then at most every 3 seconds until the online label shows.
            String shownOnline = thread.getString(R.string.CONVERSATION_STATE_ONLINE);
            TestSession.waitFor(() -> {
                if (System.currentTimeMillis() > next[0]) {
                    next[0] = System.currentTimeMillis() + 3_000;
                    ben.emit("presence", online);
                }
                return ComposeTree.find(root, shownOnline) != null;
            });
        } finally {
            // Runs even when the wait fails: u2 is set back to offline, the state these tests
            // start from, before the socket is closed.
            ben.emit("presence", new JSONObject().put("accessToken", TestSession.token("ben@example.org", "secret456"))
                    .put("user", "u2").put("network", "net1").put("connectionId", "test").put("status", "offline"));
            ben.close();
        }
    }

    /** Job 29: a chat started with a user is created by its first message; leaving it asks first, then closes it. */
    @Test
    public void startsAChatWithItsFirstMessageAndLeavesIt() {
        MainActivity main = MainScreen.relaunched();
        ConversationThreadActivity thread = TestSession.open(ConversationThreadActivity.class,
                ConversationThreadActivity.Companion.getConversationWithUsersIntent(main, List.of("u3")));
        View root = thread.getWindow().getDecorView();
        shows(root, "Carla Diaz");
        String text = "Welcome aboard " + System.nanoTime();
        send(thread, text);
        shows(root, text);

        // ComposeTree.click is retried until the options button is there and the click lands.
        TestSession.waitFor(() -> ComposeTree.click(root, thread.getString(R.string.ACCESSIBILITY_OPTIONS_BUTTON)));
        View leave = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.conversationOptionLeave));
        // A chat with one user offers the user's profile, in words.
        org.junit.Assert.assertNotNull(TestSession.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "View profile"));
        // The first sheet is kept so that the second opening of the options can be told apart from
        // it.
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.conversationOptionUserProfile).performClick();
        // Tapping the profile option starts UserActivity with the network and the user EID as
        // extras, checked next.
        android.content.Intent profile = TestSession.nextStarted(thread);
        assertEquals(com.vallelix.feature.user.profile.UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("net1", profile.getStringExtra("NETWORK_EID"));
        assertEquals("u3", profile.getStringExtra("USER_EID"));
        TestSession.waitFor(() -> ComposeTree.click(root, thread.getString(R.string.ACCESSIBILITY_OPTIONS_BUTTON)));
        // Waiting for a dialog other than the first sheet makes sure leave is clicked on the newly
        // opened sheet, not the one already used.
        leave = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() == sheet ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.conversationOptionLeave));
        leave.performClick();
        // Leaving asks for confirmation in an AlertDialog; its positive button confirms, after
        // which the screen finishes and a toast reports the leave.
        AlertDialog confirm = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.waitFor(thread::isFinishing);
        assertEquals(thread.getString(R.string.CONVERSATION_ACTIVE_USER_LEFT), ShadowToast.getTextOfLatestToast());
    }

    /** Job 29: a group chat that was started keeps its conversation and messages when the screen is recreated (rotation). */
    @Test
    public void startedGroupChatSurvivesRecreation() {
        MainActivity main = MainScreen.relaunched();
        // An ActivityController is used so the test can drive the lifecycle steps of a
        // configuration change by hand.
        org.robolectric.android.controller.ActivityController<ConversationThreadActivity> chat = org.robolectric.Robolectric.buildActivity(
                ConversationThreadActivity.class, ConversationThreadActivity.Companion.getConversationWithUsersIntent(main, List.of("u2", "u3"))).setup();
        String text = "Group hello " + System.nanoTime();
        send(chat.get(), text);
        shows(chat.get().getWindow().getDecorView(), text);
        android.os.Bundle saved = new android.os.Bundle();
        // The steps run in lifecycle order, and the state saved on the way is what the rebuilt
        // activity receives.
        chat.pause().saveInstanceState(saved).stop().destroy();
        // The new activity gets the same intent, still naming u2 and u3, plus the saved bundle;
        // the sent text appearing is what the test takes as the started chat being kept.
        ConversationThreadActivity again = org.robolectric.Robolectric.buildActivity(ConversationThreadActivity.class, chat.getIntent()).setup(saved).get();
        shows(again.getWindow().getDecorView(), text);
    }

    /** Job 29 in the app's first run, where chats are React Native screens: a chat push opens ConversationActivity with the chat's props. */
    @Test
    public void firstRunChatPushOpensTheReactNativeConversation() {
        // open, not relaunched: the first run, in which a chat push leads to the React Native
        // screen.
        MainScreen.open();
        android.app.Notification notification = com.vallelix.controller.push.PushNotificationTest.receive("Ben sent a message",
                "{\"type\":\"conversation\",\"messageType\":\"conversation\",\"networkEID\":\"net1\",\"conversationEID\":\"c1\"}");
        // The intent is read out of the notification's PendingIntent, as tapping the notification
        // would start it.
        android.content.Intent tap = org.robolectric.Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(com.vallelix.ui.activities.ConversationActivity.class.getName(), tap.getComponent().getClassName());
        com.vallelix.ui.activities.ConversationActivity chat = TestSession.open(com.vallelix.ui.activities.ConversationActivity.class, tap);
        // The single fragment carries the chat id in its arguments, and its view is a
        // ReactRootView.
        androidx.fragment.app.Fragment screen = chat.getSupportFragmentManager().getFragments().get(0);
        assertEquals("c1", screen.getArguments().getString("conversationId"));
        assertEquals(com.facebook.react.ReactRootView.class, screen.getView().getClass());
    }

    /** A React Native chat is recreated from its saved state: the restored chat is kept in its container, not joined by a second one. */
    @Test
    public void reactNativeConversationSurvivesRecreation() {
        android.content.Intent intent = com.vallelix.ui.activities.ConversationActivity.getStartIntent(MainScreen.open(), "net1", "c1");
        android.os.Bundle state = new android.os.Bundle();
        // The first activity is stopped and its state saved, and it is never destroyed; only the
        // bundle is carried over.
        org.robolectric.Robolectric.buildActivity(com.vallelix.ui.activities.ConversationActivity.class, intent).setup().pause().stop().saveInstanceState(state);
        com.vallelix.ui.activities.ConversationActivity chat = org.robolectric.Robolectric.buildActivity(com.vallelix.ui.activities.ConversationActivity.class, intent).setup(state).get();
        // Exactly one fragment means the restored fragment is used and onCreate adds no second
        // one.
        assertEquals(1, chat.getSupportFragmentManager().getFragments().size());
    }

    /** A React Native chat that is closed leaves no connection-status listener of its own on the app's socket. */
    @Test
    public void closedConversationLeavesNoSocketListener() throws Exception {
        android.content.Intent intent = com.vallelix.ui.activities.ConversationActivity.getStartIntent(MainScreen.open(), "net1", "c1");
        org.robolectric.android.controller.ActivityController<com.vallelix.ui.activities.ConversationActivity> chat =
                org.robolectric.Robolectric.buildActivity(com.vallelix.ui.activities.ConversationActivity.class, intent).setup();
        // finish before destroy makes the teardown a real close rather than a configuration
        // change.
        chat.get().finish();
        chat.pause().stop().destroy();
        com.vallelix.service.emitter.EmitterSocket socket = ((TestApplication) org.robolectric.RuntimeEnvironment.getApplication()).getEmitterSocket();
        // statusListeners is private, so it is read by reflection; its values are lists of
        // listeners, and none may be a ConversationViewModel once the chat is gone.
        java.lang.reflect.Field field = com.vallelix.service.emitter.EmitterSocket.class.getDeclaredField("statusListeners");
        field.setAccessible(true);
        for (Object listeners : ((java.util.Map<?, ?>) field.get(socket)).values()) {
            for (Object listener : (List<?>) listeners) {
                org.junit.Assert.assertFalse(listener instanceof com.vallelix.viewmodel.conversation.ConversationViewModel);
            }
        }
    }
}
